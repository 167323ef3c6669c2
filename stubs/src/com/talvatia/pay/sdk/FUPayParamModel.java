// Stand-in for the payment SDK (a billing service, not rebuilt): the order the plug-in asks it to pay.
package com.talvatia.pay.sdk;

public class FUPayParamModel {
    public String mchntCd;
    public String subMchntCd;
    public long orderAmt;
    public String orderId;
    public String orderDate;
    public String orderTmStart;
    public String orderTmEnd;
    public String goodsName;
    public String goodsDetail;
    public String pageNotifyUrl;
    public String backNotifyUrl;
    public String miniprogramType;
    public String miniOriginId;
    public String miniPath;
    public String aliXcxAppId;
    public String aliXcxPath;
    public String appScheme;
    public String order_token;
    public boolean isHideQueryDialog;
}
