package com.talvatia.pay.http.model;

public class AllInstalRateRes {

    /**
     * One installment plan; amounts are in fen.
     */
    public static class RateListBean {
        public long instal_epay_amt;
        public String instal_num;
        public long instal_fpay_fee;
        public long instal_epay_fee;

        /**
         * The whole fee is charged with the first period: a first-period fee and no per-period fee.
         */
        public boolean isOneTimeFeeMode() {
            // Example: a first fee of 900 with a per-period fee of 0 is one-time mode; 900 with 5
            // is not.
            return instal_fpay_fee > 0 && instal_epay_fee == 0;
        }
    }
}
