// Stand-in for the payment SDK (a billing service, not rebuilt): the pay channels the plug-in names.
package com.talvatia.pay.sdk;

public enum FUPayType {
    ALL_PAY, UNPAY, CMB, ICBC, CCB, ABC, ALIPAYJL, ALIAPPLETPAY, WX_MINI_PROGRAM, QUICK_PAY, INSTALL_PAY, BOC, WEIQIFUPAY
}
