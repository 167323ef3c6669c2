// Stand-in for the payment SDK (a billing service, not rebuilt): the environments a payment can run in.
package com.talvatia.pay.sdk;

public enum EnvType {
    DEV, UAT, PRO
}
