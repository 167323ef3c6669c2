/*
 * Turns bank institution codes into display names, drawable resources, agreement file names and
 * agreement titles for a quick-pay screen. It also supplies fixed per-bank limit lists, card-type
 * labels, card-number masking and loading of text assets. A code is cut to six characters by
 * getInsCdSub and looked up in bankInsCdAndName; if that fails, a regex fallback is tried. The
 * resulting name then drives the switches in getBankImageRes, getBankAgrementUrl and
 * getBankAgrementName. getBankBgImageRes instead takes a name directly, including short aliases.
 * The only shared state is the static map, which is filled once at class load and only read
 * afterwards.
 */
package com.talvatia.pay.lib.quickpay.help;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.LmtQueryLocalModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickPayHelp {

    private static final String INSCD_PSBC = "080100"; // 中国邮政储蓄银行
    private static final String NAME_PSBC = "中国邮政储蓄银行";
    private static final String NAME_PSBC_1 = "中国邮政";
    private static final String NAME_PSBC_2 = "邮储银行";

    private static final String INSCD_ICBC = "080102"; // 中国工商银行
    private static final String NAME_ICBC = "中国工商银行";

    private static final String INSCD_ABC = "080103"; // 中国农业银行
    private static final String NAME_ABC = "中国农业银行";
    private static final String NAME_ABC_1 = "农业银行";

    private static final String INSCD_BOC = "080104"; // 中国银行
    private static final String NAME_BOC = "中国银行";

    private static final String INSCD_CCB = "080105"; // 中国建设银行
    private static final String NAME_CCB = "中国建设银行";
    private static final String NAME_CCB_1 = "建设银行";

    private static final String INSCD_COMM = "080301"; // 交通银行
    private static final String NAME_COMM = "交通银行";

    private static final String INSCD_CITIC = "080302"; // 中信银行
    private static final String NAME_CITIC = "中信银行";

    private static final String INSCD_CEB = "080303"; // 中国光大银行
    private static final String NAME_CEB = "中国光大银行";

    private static final String INSCD_HXBANK = "080304"; // 华夏银行
    private static final String NAME_HXBANK = "华夏银行";

    private static final String INSCD_CMBC = "080305"; // 中国民生银行
    private static final String NAME_CMBC = "中国民生银行";

    private static final String INSCD_GDB = "080306"; // 广发银行
    private static final String NAME_GDB = "广发银行";

    private static final String INSCD_CMB = "080308"; // 招商银行
    private static final String NAME_CMB = "招商银行";

    private static final String INSCD_CIB = "080309"; // 兴业银行
    private static final String NAME_CIB = "兴业银行";

    private static final String INSCD_SPDB = "080310"; // 上海浦东发展银行
    private static final String NAME_SPDB = "上海浦东发展银行";
    private static final String NAME_SPDB_1 = "浦发银行";

    private static final String INSCD_SHBANK = "080401"; // 上海银行
    private static final String NAME_SHBANK = "上海银行";

    private static final String INSCD_BJBANK = "080403"; // 北京银行
    private static final String NAME_BJBANK = "北京银行";

    private static final String INSCD_SPABANK = "080410"; // 平安银行
    private static final String NAME_SPABANK = "平安银行";

    private static final String INSCD_BOHAIB = "080317"; // 渤海银行
    private static final String NAME_BOHAIB = "渤海银行";

    private static final String INSCD_EGBANK = "080315"; // 恒丰银行
    private static final String NAME_EGBANK = "恒丰银行";

    private static final String TYPE_DEBIT = "01";//借记卡
    private static final String TYPE_CREDIT = "02";//信用卡

    private static final String base_url = "file:////android_asset/fyquickpay/";

    /**
     * Holds 19 entries, keyed by six-character institution code with the full bank name as value.
     * Lookups always go through getInsCdSub, so a longer code still hits its six-character key.
     * Filled only by the static block below.
     */
    private static Map<String, String> bankInsCdAndName = new HashMap<>();

    static {
        bankInsCdAndName.put(INSCD_PSBC, NAME_PSBC);
        bankInsCdAndName.put(INSCD_ICBC, NAME_ICBC);
        bankInsCdAndName.put(INSCD_ABC, NAME_ABC);
        bankInsCdAndName.put(INSCD_BOC, NAME_BOC);
        bankInsCdAndName.put(INSCD_CCB, NAME_CCB);
        bankInsCdAndName.put(INSCD_COMM, NAME_COMM);
        bankInsCdAndName.put(INSCD_CITIC, NAME_CITIC);
        bankInsCdAndName.put(INSCD_CEB, NAME_CEB);
        bankInsCdAndName.put(INSCD_HXBANK, NAME_HXBANK);
        bankInsCdAndName.put(INSCD_CMBC, NAME_CMBC);
        bankInsCdAndName.put(INSCD_GDB, NAME_GDB);
        bankInsCdAndName.put(INSCD_CMB, NAME_CMB);
        bankInsCdAndName.put(INSCD_CIB, NAME_CIB);
        bankInsCdAndName.put(INSCD_SPDB, NAME_SPDB);
        bankInsCdAndName.put(INSCD_EGBANK, NAME_EGBANK);
        bankInsCdAndName.put(INSCD_SHBANK, NAME_SHBANK);
        bankInsCdAndName.put(INSCD_BJBANK, NAME_BJBANK);
        bankInsCdAndName.put(INSCD_SPABANK, NAME_SPABANK);
        bankInsCdAndName.put(INSCD_BOHAIB, NAME_BOHAIB);
    }

    /**
     * Returns true only when the first six characters of insCd equal INSCD_CMB. For example,
     * "0803081234" is cut to "080308" and gives true, while null becomes "null" and gives false.
     */
    public static boolean isZsBank(String insCd) {

        if (INSCD_CMB.equals(getInsCdSub(insCd))) {
            return true;
        }
        return false;
    }

    /**
     * Resolves a code to a name in three steps: truncate to six characters, look up the map, and
     * on a miss try three patterns whose third digit is free. The result is never null, because
     * the fallback is the truncated code itself, which is always a string. For example, "084302"
     * misses the map, matches "08\d302" and yields NAME_CITIC, while an unknown "089999" is
     * returned unchanged as "089999".
     */
    public static String getBankName(String insCd) {
        String insCdSub = getInsCdSub(insCd);

        String bankName = bankInsCdAndName.get(insCdSub);
        // A map miss returns null, which TextUtils.isEmpty treats as empty, so this branch covers
        // every unknown code.
        if (TextUtils.isEmpty(bankName)) {
            bankName = insCdSub;

            // matches() must cover the whole six-character string, so "08\d100" accepts "080100"
            // through "089100" but nothing longer or shorter.
            if (match("08\\d100", insCdSub)) {
                bankName = NAME_PSBC;
            } else if (match("08\\d302", insCdSub)) {
                bankName = NAME_CITIC;
            } else if (match("08\\d304", insCdSub)) {
                bankName = NAME_HXBANK;
            }
        }
        return bankName;
    }

    /**
     * Picks a bank logo by switching on the resolved name, not on the code. An unknown code
     * resolves to the code text, which matches no case, so talvatia_icon_bank_zh is returned. The
     * switch cannot receive null, since getBankName never returns null.
     */
    public static int getBankImageRes(String insCd) {
        int resId = R.drawable.talvatia_icon_bank_zh;
        String bankName = getBankName(insCd);
        // Case labels are the full NAME_ constants, so only names produced by getBankName hit
        // them; the short aliases never come from that method.
        switch (bankName) {
            case NAME_PSBC:
                resId = R.drawable.talvatia_bank_yz;
                break;

            case NAME_ICBC:
                resId = R.drawable.talvatia_bank_zggsyh;
                break;

            case NAME_ABC:
                resId = R.drawable.talvatia_bank_zgnyyh;
                break;

            case NAME_BOC:
                resId = R.drawable.talvatia_bank_zgyh;
                break;

            case NAME_CCB:
                resId = R.drawable.talvatia_bank_zgjsyh;
                break;

            case NAME_HXBANK:
                resId = R.drawable.talvatia_bank_hx;
                break;

            case NAME_CMBC:
                resId = R.drawable.talvatia_bank_ms;
                break;

            case NAME_COMM:
                resId = R.drawable.talvatia_bank_jt;
                break;

            case NAME_CMB:
                resId = R.drawable.talvatia_bank_zs;
                break;

            case NAME_CITIC:
                resId = R.drawable.talvatia_bank_zx;
                break;

            case NAME_CEB:
                resId = R.drawable.talvatia_bank_gd;
                break;

            case NAME_GDB:
                resId = R.drawable.talvatia_bank_gf;
                break;

            case NAME_CIB:
                resId = R.drawable.talvatia_bank_xy;
                break;

            case NAME_SPDB:
                resId = R.drawable.talvatia_bank_pf;
                break;

            case NAME_EGBANK:
                resId = R.drawable.talvatia_bank_hf;
                break;

            case NAME_SHBANK:
                resId = R.drawable.talvatia_bank_sh;
                break;

            case NAME_BJBANK:
                resId = R.drawable.talvatia_bank_bj;
                break;

            case NAME_SPABANK:
                resId = R.drawable.talvatia_bank_pa;
                break;

            case NAME_BOHAIB:
                resId = R.drawable.talvatia_bank_bohai;
                break;


        }

        return resId;
    }

    /**
     * Takes a bank name rather than a code, and also accepts the NAME_PSBC_1, NAME_PSBC_2,
     * NAME_ABC_1, NAME_CCB_1 and NAME_SPDB_1 aliases. bankName must be non-null, because a switch
     * on a null String throws NullPointerException.
     */
    public static int getBankBgImageRes(String bankName) {
        // The default equals the NAME_CMB background, so any name without a case, such as
        // NAME_SHBANK, NAME_EGBANK or NAME_BOHAIB, gets that image.
        int resId = R.drawable.pic_bg_zhaoshang;

        switch (bankName) {
            case NAME_PSBC:
            case NAME_PSBC_1:
            case NAME_PSBC_2:
                resId = R.drawable.pic_bg_youzheng;
                break;

            case NAME_ICBC:
                resId = R.drawable.pic_bg_gongshang;
                break;

            case NAME_ABC:
            case NAME_ABC_1:
                resId = R.drawable.pic_bg_nongye;
                break;

            case NAME_BOC:
                resId = R.drawable.pic_bg_zhongguo;
                break;

            case NAME_CCB:
            case NAME_CCB_1:
                resId = R.drawable.pic_bg_jianshe;
                break;

            case NAME_HXBANK:
                resId = R.drawable.pic_bg_huaxia;
                break;

            case NAME_CMBC:
                resId = R.drawable.pic_bg_minsheng;
                break;

            case NAME_COMM:
                resId = R.drawable.pic_bg_jiaotong;
                break;

            case NAME_CMB:
                resId = R.drawable.pic_bg_zhaoshang;
                break;

            case NAME_CITIC:
                resId = R.drawable.pic_bg_zhongxin;
                break;

            case NAME_CEB:
                resId = R.drawable.pic_bg_guangda;
                break;

            case NAME_GDB:
                resId = R.drawable.pic_bg_guangfa;
                break;

            case NAME_CIB:
                resId = R.drawable.pic_bg_xingye;
                break;

            case NAME_SPDB:
            case NAME_SPDB_1:
                resId = R.drawable.pic_bg_pufa;
                break;

            case NAME_BJBANK:
                resId = R.drawable.pic_bg_beijing;
                break;

            case NAME_SPABANK:
                resId = R.drawable.pic_bg_pingan;
                break;


        }

        return resId;
    }

    /**
     * Compiles the pattern on every call and needs a full match, not a partial find. A null text
     * would throw, but getBankName only passes the non-null result of getInsCdSub.
     */
    private static boolean match(String regex, String text) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * String concatenation turns null into the four-character string "null", so this never returns
     * null and never throws. Inputs of six characters or fewer come back unchanged; longer ones
     * keep their first six, e.g. "08010299" becomes "080102".
     */
    public static String getInsCdSub(String v) {
        String value = "" + v;
        if (value.length() > 6) {
            return value.substring(0, 6);
        }
        return value;
    }

    /**
     * Builds a new list on each call with the same 19 debit entries, always in this fixed order.
     * Each entry is made from an institution code, its name, a limit text and TYPE_DEBIT. Callers
     * may change the returned list without affecting later calls.
     */
    public static List<LmtQueryLocalModel> getDebitList() {
        List<LmtQueryLocalModel> list = new ArrayList<>();

        list.add(new LmtQueryLocalModel(INSCD_ICBC, NAME_ICBC, "1万/笔，5万/日，10万/月", TYPE_DEBIT));
        // An empty limit text is passed where no limits are listed for that bank.
        list.add(new LmtQueryLocalModel(INSCD_ABC, NAME_ABC, "", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_BOC, NAME_BOC, "1万/笔，1万/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_CCB, NAME_CCB, "1万/笔，1万/日，5万/月", TYPE_DEBIT));

        list.add(new LmtQueryLocalModel(INSCD_PSBC, NAME_PSBC, "5000/笔，5000/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_SPABANK, NAME_SPABANK, "5000/笔，5000/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_CEB, NAME_CEB, "5000/笔，5000/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_GDB, NAME_GDB, "1万/笔，1万/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_CITIC, NAME_CITIC, "1万/笔，1万/日，2万/月", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_CIB, NAME_CIB, "5000/笔，5000/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_HXBANK, NAME_HXBANK, "1万/笔，1万/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_CMB, NAME_CMB, "5000/笔，5000/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_SPDB, NAME_SPDB, "2万/笔，2万/日", TYPE_DEBIT));

        list.add(new LmtQueryLocalModel(INSCD_COMM, NAME_COMM, "", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_SHBANK, NAME_SHBANK, "5万/笔，5万/日，100万/月", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_CMBC, NAME_CMBC, "2万/笔，2万/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_BJBANK, NAME_BJBANK, "5000/笔，5000/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_EGBANK, NAME_EGBANK, "2万/笔，2万/日", TYPE_DEBIT));
        list.add(new LmtQueryLocalModel(INSCD_BOHAIB, NAME_BOHAIB, "5万/笔，5万/日，100万/月", TYPE_DEBIT));


        return list;
    }

    /**
     * Mirrors getDebitList with the same 19 banks in the same order, but with credit limit texts
     * and TYPE_CREDIT. Several entries pass an empty limit text.
     */
    public static List<LmtQueryLocalModel> getCreditList() {
        List<LmtQueryLocalModel> list = new ArrayList<>();

        list.add(new LmtQueryLocalModel(INSCD_ICBC, NAME_ICBC, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_ABC, NAME_ABC, "", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_BOC, NAME_BOC, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_CCB, NAME_CCB, "3000/笔，1万/日，2万/月", TYPE_CREDIT));

        list.add(new LmtQueryLocalModel(INSCD_PSBC, NAME_PSBC, "", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_SPABANK, NAME_SPABANK, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_CEB, NAME_CEB, "3000/笔，5000/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_GDB, NAME_GDB, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_CITIC, NAME_CITIC, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_CIB, NAME_CIB, "3000/笔，5000/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_HXBANK, NAME_HXBANK, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_CMB, NAME_CMB, "3000/笔，1万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_SPDB, NAME_SPDB, "3000/笔，2万/日，2万/月", TYPE_CREDIT));

        list.add(new LmtQueryLocalModel(INSCD_COMM, NAME_COMM, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_SHBANK, NAME_SHBANK, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_CMBC, NAME_CMBC, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_BJBANK, NAME_BJBANK, "3000/笔，2万/日，2万/月", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_EGBANK, NAME_EGBANK, "", TYPE_CREDIT));
        list.add(new LmtQueryLocalModel(INSCD_BOHAIB, NAME_BOHAIB, "", TYPE_CREDIT));


        return list;
    }

    /**
     * Maps the codes "01" to "05" to their labels. Null or empty input returns "". Any other code
     * is returned as it is, so "09" comes back as "09".
     */
    public static String getCardTypeDes(String cardType) {
        if (TextUtils.isEmpty(cardType)) {
            return "";
        }
        String result = cardType;
        if ("01".equals(cardType)) {
            result = "借记卡";
        } else if ("02".equals(cardType)) {
            result = "信用卡";
        } else if ("03".equals(cardType)) {
            result = "准贷记卡";
        } else if ("04".equals(cardType)) {
            result = "富友卡";
        } else if ("05".equals(cardType)) {
            result = "非法卡号";
        }

        return result;
    }

    /**
     * Keeps the first left and the last right characters of the trimmed input and puts exactly
     * four asterisks between them, whatever the input length. For example, left 3, right 2 and
     * "ABCDEFGHIJ" give "ABC****IJ". Input must be non-null, and left and right must each be at
     * most the trimmed length, or substring throws StringIndexOutOfBoundsException. The two parts
     * may overlap on short input.
     */
    public static String keepCardScreat(int left, int right, String maskEleCardCd) {
        // Trimming comes before the substring bounds are measured, so surrounding spaces count
        // neither toward left nor toward right.
        maskEleCardCd = maskEleCardCd.trim();

        String lefStr = maskEleCardCd.substring(0, left);
        String rightStr = maskEleCardCd.substring(maskEleCardCd.length() - right);

        maskEleCardCd = lefStr + "****" + rightStr;
        return maskEleCardCd;
    }

    /**
     * Returns a bare file name with no path or scheme, so the caller decides where the file is
     * loaded from.
     */
    public static String getFyAgrementUrl() {
        return "payment.pdf";
    }

    public static String getFyInstallAgrementUrl() {
        return "fy_install_agreement.pdf";
    }

    /**
     * Resolves insCd through getBankName and returns a bare PDF file name for ten of the named
     * banks. NAME_ABC, unmatched names and unknown codes all return "". The switch is safe because
     * getBankName never returns null.
     */
    public static String getBankAgrementUrl(String insCd, boolean isFee) {

        String result = "";
        String bankName = QuickPayHelp.getBankName(insCd);
        // Writes both the raw code and the resolved name to logcat at debug level for each call.
        Log.d("QuickPayHelp", "insCd:" + insCd + ",name:" + bankName);
        switch (bankName) {
            case NAME_ICBC:
                result = "icbc_agreement.pdf";
                break;

            case NAME_ABC:
                break;

            case NAME_BOC:
                result = "boc_agreement.pdf";
                break;

            case NAME_CITIC:
                result = "citic_credit_agreement.pdf";
                break;
            case NAME_CCB:
                result = "cbc_agreement.pdf";
                break;

            case NAME_CMB:
                result = "cmb_agreement.pdf";
                break;
            case NAME_COMM:
                result = "jiaotongbank_agreement.pdf";
                break;
            case NAME_HXBANK:
                result = "huaxia_agreement.pdf";
                break;
            case NAME_CMBC:
                result = "minsheng_agreement.pdf";
                break;
            case NAME_PSBC:
                result = "postal_agreement.pdf";
                break;
            case NAME_SPDB:
                result = "pdfzbank_agreement.pdf";
                break;


        }

        return result;
    }

    /**
     * Builds an agreement title wrapped in 《》. Five banks share one template that embeds the
     * caller's cardType text instead of the bank name, and the other five matched banks embed
     * bankName. Every other name returns "". A null cardType is concatenated as the text "null".
     */
    public static String getBankAgrementName(String insCd, boolean isFee, String cardType) {

        String result = "";
        String bankName = QuickPayHelp.getBankName(insCd);
        switch (bankName) {
            case NAME_ICBC:
            case NAME_CITIC:
            case NAME_CCB:
            case NAME_CMB:
            case NAME_BOC:
                // With cardType "借记卡", this gives "《借记卡快捷支付业务线上服务协议》" for every bank in this
                // group.
                result = "《" + cardType + "快捷支付业务线上服务协议》";
                break;
            case NAME_HXBANK:
                result = "《" + bankName + "快捷支付服务协议》";
                break;
            case NAME_COMM:
                result = "《" + bankName + "借记卡快捷支付服务协议》";
                break;
            case NAME_CMBC:
                result = "《" + bankName + "借记卡快捷支付业务用户协议》";
                break;
            case NAME_SPDB:
                result = "《" + bankName + "个人网上快捷支付业务客户服务协议》";
                break;
            case NAME_PSBC:
                result = "《" + bankName + "借记卡快捷支付业务线上服务协议》";
                break;
        }

        return result;
    }

    /**
     * Line breaks are dropped, because readLine strips them and the lines are joined directly. Any
     * failure, such as a missing asset, yields "" with a stack trace. The reader is closed on every
     * path.
     */
    public static String getFromAssets(Context context, String fileName) {
        String Result = "";
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns "" here rather than Result, so any text read before the exception is
            // dropped.
            return "";
        }
        return Result;
    }
}
