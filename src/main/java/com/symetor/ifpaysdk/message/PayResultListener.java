package com.symetor.ifpaysdk.message;

import java.util.Map;

/**
 * Handed in by the merchant's app; gets every result of a payment, on the UI thread.
 */
public interface PayResultListener {
    /**
     * Failures come as SUCCESS "N" with ERRORCODE and ERRORMSG.
     */
    void onCallBackResult(Map<String, String> result);
}
