/*
 * A plain holder filled once through the constructor and read through its public fields; the bank
 * list test checks that bankName, lmtDes and the logo found by insCd reach each row.
 */
package com.talvatia.pay.http.model;

/**
 * One bank's quick-pay limits for one card type.
 */
public class LmtQueryLocalModel {
    public String insCd;
    public String bankName;
    public String lmtDes;
    public String cardType;

    public LmtQueryLocalModel(String insCd, String bankName, String lmtDes, String cardType) {
        this.insCd = insCd;
        this.bankName = bankName;
        this.lmtDes = lmtDes;
        this.cardType = cardType;
    }
}
