/*
 * Bridges a uni-app page to the payment SDK and to two string-transform helpers. goPay reads a
 * JSON options object into an FUPayParamModel, sets the SDK environment, WeChat app id and
 * result-page flag, picks a pay channel, then starts payment on the main looper after 100 ms and
 * answers the JS callback from the SDK's result callback. The environment and result-page settings
 * are static SDK calls made on every goPay, before the delayed start. decrypt and encrypt run off
 * the UI thread and always answer with an object holding "str".
 */
package com.talvatia.paysdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.pay.sdk.EnvType;
import com.talvatia.pay.sdk.FUPayCallBack;
import com.talvatia.pay.sdk.FUPayParamModel;
import com.talvatia.pay.sdk.FUPaySDK;
import com.talvatia.pay.sdk.FUPayType;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

/**
 * Each JS call lands on this module instance, so the only state shared between calls is the
 * pay-type field.
 */
public class AllPayModule extends UniDestroyableModule {

    /**
     * Held on the module; each call's delayed start uses the type that the call itself set.
     */
    FUPayType curFuPayType = FUPayType.ALL_PAY;

    @UniJSMethod(uiThread = true)
    public void goPay(JSONObject options, final UniJSCallback jsCallback) {
        // If the page context is not an Activity, nothing starts and jsCallback is never invoked,
        // so the JS side gets no reply.
        if (!(mUniSDKInstance.getContext() instanceof Activity)) {
            return;
        }
        String merchantId = options.getString("merchantId");
        String subMchntCd = options.getString("subMchntCd");
        String orderDate = options.getString("orderDate");
        String orderId = options.getString("orderId");
        String goodName = options.getString("goodName");
        String goodDetail = options.getString("goodDetail");
        String frontUrl = options.getString("frontUrl");
        String backUrl = options.getString("backUrl");
        String startTime = options.getString("startTime");
        String endTime = options.getString("endTime");
        String wxAppId = options.getString("wxappid");
        String token = options.getString("token");
        // payDev stays boxed, so a missing one falls through to PRO below; a missing orderAmt is 0.
        Integer payDev = options.getInteger("payDev");
        long orderAmt = options.getLongValue("orderAmt");
        //支付渠道
        String payType = options.getString("payType");
        //微信模式
        String miniprogramType = options.getString("miniprogramType");
        //是否隐藏支付结果界面
        String isHidePayResultView = options.getString("isHidePayResultView");
        //是否隐藏弹框
        String isHidePayDialog = options.getString("isHidePayDialog");
        //支付宝拉起app后打开小程序id
        String aliXcxAppId = options.getString("aliXcxAppId");
        //支付宝拉起app后页面参数
        String aliXcxPath = options.getString("aliXcxPath");

        //云闪付跳转微信小程序回付路径
        String miniOriginId = options.getString("miniOriginId");
        String miniPath = options.getString("miniPath");

        FUPayParamModel payModel = new FUPayParamModel();
        payModel.mchntCd = merchantId;
        payModel.orderAmt = orderAmt;
        payModel.orderId = orderId;
        payModel.pageNotifyUrl = frontUrl;
        payModel.backNotifyUrl = backUrl;
        payModel.goodsName = goodName;
        payModel.goodsDetail = goodDetail;
        payModel.orderDate = orderDate;
        payModel.orderTmStart = startTime;
        payModel.orderTmEnd = endTime;
        payModel.miniprogramType = miniprogramType;
        // Each optional field is copied only when non-empty, so a null or "" value leaves the
        // model's own default in place.
        if (!TextUtils.isEmpty(subMchntCd)) {
            payModel.subMchntCd = subMchntCd;
        }
        //云闪付小程序原始ID
        if (!TextUtils.isEmpty(miniOriginId)) {
            payModel.miniOriginId = miniOriginId;
        }
        //云闪付小程序页面路径
        if (!TextUtils.isEmpty(miniPath)) {
            payModel.miniPath = miniPath;
        }
        if (!TextUtils.isEmpty(aliXcxAppId)) {
            payModel.aliXcxAppId = aliXcxAppId;
        }
        if (!TextUtils.isEmpty(aliXcxPath)) {
            payModel.aliXcxPath = aliXcxPath;
        }

        String appScheme = "fuioupay://" + merchantId.toLowerCase() + "/01";
        payModel.appScheme = appScheme;

        // 0 selects DEV, 1 selects UAT, and every other value, including negatives and none, falls
        // through to PRO.
        if (Integer.valueOf(0).equals(payDev)) {
            FUPaySDK.setPayEnvType(EnvType.DEV);
        } else if (Integer.valueOf(1).equals(payDev)) {
            FUPaySDK.setPayEnvType(EnvType.UAT);
        } else {
            FUPaySDK.setPayEnvType(EnvType.PRO);
        }

        // Called on every goPay with whatever wxappid was passed, including none.
        FUPaySDK.initWXApi(wxAppId);

        // The SDK's result is reported once through jsCallback as {"result": isSuc, "message":
        // text}, where text joins the three values, for example "isSuc=false\ncode=...\nmsg=...",
        // and is also logged.
        FUPayCallBack payCallBack = (isSuc, msg, code) -> {
            String s = "isSuc=" + isSuc + "\ncode=" + code + "\nmsg=" + msg;
            FyLogUtils.d(s);

            JSONObject data = new JSONObject();
            data.put("result", isSuc);
            data.put("message", s);
            jsCallback.invoke(data);
        };

        // Matching is exact and case-sensitive, so "unpay", an unknown name or a missing payType
        // all select ALL_PAY.
        if ("UNPAY".equals(payType)) {
            curFuPayType = FUPayType.UNPAY;
        } else if ("CMB".equals(payType)) {
            curFuPayType = FUPayType.CMB;
        } else if ("ICBC".equals(payType)) {
            curFuPayType = FUPayType.ICBC;
        } else if ("CCB".equals(payType)) {
            curFuPayType = FUPayType.CCB;
        } else if ("ABC".equals(payType)) {
            curFuPayType = FUPayType.ABC;
        } else if ("ALIPAYJL".equals(payType)) {
            curFuPayType = FUPayType.ALIPAYJL;
        } else if ("ALIAPPLETPAY".equals(payType)) {
            curFuPayType = FUPayType.ALIAPPLETPAY;
        } else if ("WX_MINI_PROGRAM".equals(payType)) {
            curFuPayType = FUPayType.WX_MINI_PROGRAM;
        } else if ("QUICK_PAY".equals(payType)) {
            curFuPayType = FUPayType.QUICK_PAY;
        } else if ("INSTALL_PAY".equals(payType)) {
            curFuPayType = FUPayType.INSTALL_PAY;
        } else if ("BOC".equals(payType)) {
            curFuPayType = FUPayType.BOC;
        } else if ("WEIQIFUPAY".equals(payType)) {
            curFuPayType = FUPayType.WEIQIFUPAY;
        } else {
            curFuPayType = FUPayType.ALL_PAY;
        }

        //设置是否展示结果页
        FUPaySDK.setShowFUResultView(!"1".equals(isHidePayResultView));
        //设置是否展示查询（loading）框
        payModel.isHideQueryDialog = "1".equals(isHidePayDialog);

        payModel.order_token = token;
        // Starting the SDK is deferred 100 ms on the main looper; the callback captures payModel,
        // payCallBack and this call's pay type, so a later goPay can't change it.
        final FUPayType fuPayType = curFuPayType;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context is cast again when the runnable runs, after the 100 ms delay.
                FUPaySDK.startPayType((Activity) mUniSDKInstance.getContext(), fuPayType, payModel, payCallBack);
            }
        }, 100);

    }

    /**
     * Runs off the UI thread; an empty or missing key or data answers {"str": ""} without calling
     * the helper.
     */
    @UniJSMethod(uiThread = false)
    public void decrypt(JSONObject options, final UniJSCallback jsCallback) {
        String key = options.getString("key");
        String data = options.getString("data");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            JSONObject d = new JSONObject();
            d.put("str", "");
            jsCallback.invoke(d);
            return;
        }
        // The helper takes data first and key second; its return value is passed back unchanged as
        // "str".
        String s = FyRSAUtils.decryptByRsaPri(data, key);
        JSONObject d = new JSONObject();
        d.put("str", s);
        jsCallback.invoke(d);
    }

    /**
     * Mirrors decrypt: an empty or missing key or data gives {"str": ""}, and otherwise data and
     * key go to the encrypting helper.
     */
    @UniJSMethod(uiThread = false)
    public void encrypt(JSONObject options, final UniJSCallback jsCallback) {
        String key = options.getString("key");
        String data = options.getString("data");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            JSONObject d = new JSONObject();
            d.put("str", "");
            jsCallback.invoke(d);
            return;
        }
        String s = FyRSAUtils.encryptByRsaPub(data, key);
        JSONObject d = new JSONObject();
        d.put("str", s);
        jsCallback.invoke(d);
    }

    /**
     * Nothing is released on destroy.
     */
    @Override
    public void destroy() {

    }
}
