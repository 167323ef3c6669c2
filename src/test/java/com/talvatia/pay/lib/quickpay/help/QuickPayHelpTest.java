/*
 * Covers QuickPayHelp's static lookups from institution codes and card data: bank names and
 * pictures, card type text and masking, agreement files and titles, and reading a text asset.
 */
package com.talvatia.pay.lib.quickpay.help;

import static com.talvatia.pay.lib.quickpay.help.QuickPayHelp.*;
import static org.junit.Assert.*;

import com.talvatia.pay.bank.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickPayHelpTest {

    @Test
    public void bankLookUps() {
        // A full ten-digit code maps to the bank's name and logo, and that name maps in turn to a
        // background.
        assertEquals("中国工商银行", getBankName("0801020001"));
        assertEquals(R.drawable.talvatia_bank_zggsyh, getBankImageRes("0801020001"));
        assertEquals(R.drawable.pic_bg_gongshang, getBankBgImageRes("中国工商银行"));
        // Of these two codes, only 0803080001 counts for isZsBank.
        assertTrue(isZsBank("0803080001"));
        assertFalse(isZsBank("0801020001"));
    }

    @Test
    public void wildcardCodesAndRawFallback() {
        // Six-digit codes resolve as well, so a lookup does not need the full ten-digit code.
        assertEquals("中信银行", getBankName("081302"));
        assertEquals(R.drawable.talvatia_bank_zx, getBankImageRes("081302"));
        assertEquals("中国邮政储蓄银行", getBankName("082100"));
        assertEquals("华夏银行", getBankName("089304"));
        // An unknown code comes back as its own name, with the generic icon, and the background
        // lookup falls back to pic_bg_zhaoshang.
        assertEquals("089999", getBankName("089999"));
        assertEquals(R.drawable.talvatia_icon_bank_zh, getBankImageRes("089999"));
        assertEquals(R.drawable.pic_bg_zhaoshang, getBankBgImageRes("089999"));
    }

    @Test
    public void cardText() {
        assertEquals("借记卡", getCardTypeDes("01"));
        // A null card type gives "", and an unknown type code comes back unchanged.
        assertEquals("", getCardTypeDes(null));
        assertEquals("09", getCardTypeDes("09"));
        // Worked example: the input is trimmed first, then the first four and last four digits are
        // kept, with the middle replaced by exactly four asterisks even though eight digits are
        // hidden.
        assertEquals("6222****7890", keepCardScreat(4, 4, " 6222021234567890 "));
    }

    @Test
    public void agreementsAndAssets() throws Exception {
        assertEquals("payment.pdf", getFyAgrementUrl());
        assertEquals("fy_install_agreement.pdf", getFyInstallAgrementUrl());
        // Agreement files exist for some codes only and come as bare file names; the other code
        // gives "".
        assertEquals("icbc_agreement.pdf", getBankAgrementUrl("0801020001", true));
        assertEquals("", getBankAgrementUrl("0801030001", true));
        // 080102 with a debit card gets a generic card-type title, 081304 gets a bank-specific
        // one, and an unknown code gets "".
        assertEquals("《借记卡快捷支付业务线上服务协议》", getBankAgrementName("080102", false, "借记卡"));
        assertEquals("《华夏银行快捷支付服务协议》", getBankAgrementName("081304", false, "借记卡"));
        assertEquals("", getBankAgrementName("089999", false, "借记卡"));
        // the app ships no asset: add an apk holding one
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/t.txt"));
            zip.write("a\nb\n".getBytes());
        }
        var app = RuntimeEnvironment.getApplication();
        // addAssetPath is not public API, so it is called by reflection; afterwards the app's
        // AssetManager also reads the temp apk's assets folder.
        app.getAssets().getClass().getMethod("addAssetPath", String.class).invoke(app.getAssets(), apk.getPath());
        // Line breaks are dropped when the asset is read, so a, b with trailing newlines comes
        // back as ab. A missing file gives "".
        assertEquals("ab", getFromAssets(app, "t.txt"));
        assertEquals("", getFromAssets(app, "none.txt"));
    }
}
