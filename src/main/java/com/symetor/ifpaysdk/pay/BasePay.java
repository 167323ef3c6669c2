/*
 * Drives one payment attempt: pay() shows a loading dialog, checks the activity and merchant
 * string, cuts a full URL down to its query part, then posts an SDKWL1 request. The reply decides
 * the route: app payment first, H5 payment second, passing the chosen URL to jumpAppPay or
 * jumpH5Pay, which subclasses override. Every failure path ends in onSendErrMsg, which closes the
 * dialog and hands a failure message to CcbPayUtil. Subclasses must set params and mActivity
 * before pay() is called.
 */
package com.symetor.ifpaysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.symetor.ifpaysdk.util.CcbPayUtil;
import com.symetor.ifpaysdk.util.HttpUtil;
import com.symetor.ifpaysdk.util.SdkLogUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class BasePay {

    /**
     * Merchant string; pay() may replace it with only its query part, and later key lookups read
     * from that shortened form.
     */
    protected String params;
    protected Activity mActivity;

    /**
     * 入口
     */
    public void pay() {
        showLoadingDialog();

        // On failure the error has already been reported and the dialog closed, so nothing else
        // runs.
        if(validParams()){
            // 中间适配逻辑
            int paramStart = params.indexOf("?");
            if (params.startsWith("http") && -1 != paramStart) {
                params = params.substring(paramStart + 1);
            }
            SdkLogUtil.i("---sdk params---", params);

            //SDKWL1请求
            onSdkWL1Req();
        }

    }

    /**
     * SDKWL1请求
     */
    private void onSdkWL1Req() {
        String epccGwMsg = CcbPayUtil.getInstance().getKeyWords(params, "epccGwMsg=");
        //需要重新使用encode 编码一次
        if(!TextUtils.isEmpty(epccGwMsg)){
            // If encoding throws, only a log is written and the value read from the merchant
            // string is sent as it is.
            try{
                epccGwMsg = URLEncoder.encode(epccGwMsg, "UTF-8");
            }catch (Exception e){
                SdkLogUtil.i("---URLEncoder Exception---", e.getMessage());
            }
        }

        // THIRDAPPINFO is appended as read, without the extra encoding epccGwMsg gets; the leading
        // part comes from getCommonParams, which subclasses may override.
        String data = getCommonParams() + "&TXCODE=SDKWL1&payChannel=APP,H5&THIRDAPPINFO=" + CcbPayUtil.getInstance().getKeyWords(params, "THIRDAPPINFO=")
                + "&epccGwMsg=" + epccGwMsg;

        SdkLogUtil.i("---SDKWL1请求参数---", "https://bank-gateway.example/gateway/B2CMainPlat_13" +"?" + data);
        // The callbacks decide the rest of the flow; an empty reply and a transport error both end
        // with the same SDKWL1 failure message.
        HttpUtil.httpSendPost("https://bank-gateway.example/gateway/B2CMainPlat_13", data, new HttpUtil.SendCallBack() {
            @Override
            public void success(String result) {
                SdkLogUtil.i("---SDKWL1请求结果---", result);
                if (TextUtils.isEmpty(result)) {
                    onSendErrMsg("-1", "支付失败，请重试。参考码：SDKWL1");
                    return;
                }

                getPayPath(result);
            }

            @Override
            public void failed(Exception e) {
                SdkLogUtil.i("---SDKWL1请求异常---", e.getMessage());
                onSendErrMsg("-1", "支付失败，请重试。参考码：SDKWL1");
            }
        });
    }

    /**
     * 解析SDKWL1结果，优先APP支付，其次H5支付
     */
    private void getPayPath(String sdkwl1Value){
        try{
            JSONObject object = new JSONObject(sdkwl1Value);
            // APPURL and H5URL must both be present with an enable flag even when only one is
            // used; a missing key throws and is reported as the generic SDKWL1 failure below.
            if(CcbPayUtil.getInstance().isSuccess(object)){
                JSONObject appurlObj = object.getJSONObject("APPURL");
                boolean appEnable = appurlObj.getBoolean("enable");
                JSONObject h5Obj = object.getJSONObject("H5URL");
                boolean h5Enable = h5Obj.getBoolean("enable");
                // App payment wins when both are enabled; the H5 address is read from the
                // top-level H5PAY key, not from the H5URL object.
                if(appEnable){
                    String appUrl = appurlObj.getString("CCBMB");
                    if(TextUtils.isEmpty(appUrl)){
                        onSendErrMsg("-1", "支付失败，请重试。");
                    }else{
                        jumpAppPay(appUrl);
                    }
                }else if(h5Enable){
                    String h5PayUrl = object.getString("H5PAY");
                    if(TextUtils.isEmpty(h5PayUrl)){
                        onSendErrMsg("-1", "支付失败，请重试。");
                    }else{
                        jumpH5Pay(h5PayUrl);
                    }
                }else{
                    onSendErrMsg("-1", "暂不支持APP和H5支付方式。");
                }

            }else{
                // The server's own code and message are forwarded unchanged.
                String ERRMSG = object.getString("ERRMSG");
                String ERRCODE = object.getString("ERRCODE");
                onSendErrMsg(ERRCODE, ERRMSG);
            }
        }catch (Exception e){
            SdkLogUtil.i("---解析SDKWL1结果异常---", e.getMessage());
            onSendErrMsg("-1", "支付失败，请重试。参考码：SDKWL1");
        }

    }

    /**
     * 跳转H5支付
     */
    protected void jumpH5Pay(String url) {

    }

    /**
     * 跳转APP支付
     */
    protected void jumpAppPay(String url) {

    }

    /**
     * Central failure exit: the dialog is closed first, then a failure message built from the code
     * and text is passed to CcbPayUtil.
     */
    public void onSendErrMsg(String errorCode, String msg){
        dismissLoadingDialog();
        CcbPayUtil.getInstance().onSendResultMsg(CcbPayUtil.getInstance().createMsgFail(errorCode, msg));
    }

    /**
     * 显示dialog框
     */
    protected void showLoadingDialog(){
        CcbPayUtil.getInstance().showUILoadingDialog();
    }

    /**
     * 关闭dialog框
     */
    protected void dismissLoadingDialog(){
        CcbPayUtil.getInstance().dismissUILoadingDialog();
    }

    /**
     * True when the package manager can give a launch intent for the package.
     */
    private boolean checkAppInstalled(String packageName){
        Intent intent =mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        if(intent==null){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 校验Activity和商户串
     */
    private boolean validParams() {
        // Both checks run even after the first fails, so each failing check sends its own message.
        boolean isCorrect = true;
        if(mActivity == null){
            onSendErrMsg("-1", "请传入当前Activity");
            isCorrect = false;
        }
        if (TextUtils.isEmpty(params)) {
            onSendErrMsg("-1", "商户串不能为空");
            isCorrect = false;
        }

        return isCorrect;
    }


    /**
     * 获取请求sdkwl1共同的参数
     */
    protected String getCommonParams(){
        // Fixed prefix of every SDKWL1 request body.
        return "SERVLET_NAME=B2CMainPlat_00&CCB_IBSVersion=V6";
    }

}
