// Stand-in for the payment SDK (a billing service, not rebuilt): it pays nothing and answers every payment
// unpaid, with a message that tells what it was asked to pay.
package com.talvatia.pay.sdk;

import android.app.Activity;

public class FUPaySDK {
    private static EnvType envType = EnvType.PRO;

    public static void setPayEnvType(EnvType type) {
        envType = type;
    }

    public static void initWXApi(String wxAppId) {
    }

    public static void setShowFUResultView(boolean show) {
    }

    public static void startPayType(Activity activity, FUPayType type, FUPayParamModel model, FUPayCallBack callBack) {
        callBack.payResult(false, "unpaid (stand-in): " + type + " " + envType + " mchntCd=" + model.mchntCd
                + " orderId=" + model.orderId + " orderAmt=" + model.orderAmt, "UNPAID");
    }
}
