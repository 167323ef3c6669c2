package com.talvatia.pay.http.model;

import java.util.List;

public class AllInstalListRes {

    /**
     * One card that can pay in installments, with its plans.
     */
    public static class BankListBean {
        public String card_logo;
        public String card_no;
        public String card_nm;
        public String bank_desc;
        /**
         * The plans this card offers; their amounts are in fen, as RateListBean states.
         */
        public List<AllInstalRateRes.RateListBean> rate_list;
    }
}
