// Stand-in for the payment SDK (a billing service, not rebuilt): the result of one payment.
package com.talvatia.pay.sdk;

public interface FUPayCallBack {
    void payResult(boolean isSuc, String msg, String code);
}
