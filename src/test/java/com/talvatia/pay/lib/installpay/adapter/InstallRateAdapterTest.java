/*
 * Tests how InstallRateAdapter draws its amount line, its fee line and its check mark. The static
 * builders and readers here are also imported by InstallBankAdapterTest.
 */
package com.talvatia.pay.lib.installpay.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.AllInstalRateRes.RateListBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallRateAdapterTest {

    /**
     * Amounts and fees are in fen, as RateListBean stores them.
     */
    static RateListBean rate(long amt, String num, long firstFee, long fee) {
        RateListBean b = new RateListBean();
        b.instal_epay_amt = amt;
        b.instal_num = num;
        b.instal_fpay_fee = firstFee;
        b.instal_epay_fee = fee;
        return b;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int image(View row, int id) {
        // Drawables are compared by the resource id they were created from, read through
        // Robolectric's shadow.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Binds every position of a fresh adapter after setCheck(check), giving each row its own
     * parent.
     */
    static View[] rows(int check, RateListBean... rates) {
        InstallRateAdapter adapter = new InstallRateAdapter(RuntimeEnvironment.getApplication());
        adapter.setModels(List.of(rates));
        adapter.setCheck(check);
        View[] rows = new View[rates.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        }
        return rows;
    }

    @Test
    public void rowsShowAmountFeeAndCheckMark() {
        View[] rows = rows(1, rate(10000, "3", 0, 150), rate(20000, "6", 900, 0));
        // Worked example: 10000 fen shows as ￥100.00 followed by the number of periods.
        assertEquals("￥100.00*3期", text(rows[0], R.id.stagesTv));
        // A per-period fee of 150 fen shows as 1.50 yuan per period.
        assertEquals("含手续费1.50元/期", text(rows[0], R.id.rateTv));
        // A first-period fee of 900 with a per-period fee of 0 is one-time mode, so the row shows
        // 9.00 charged once with the first period.
        assertEquals("首期需一次性支付手续费9.00元", text(rows[1], R.id.rateTv));
        assertEquals(R.drawable.talvatia_install_cb_uncheck, image(rows[0], R.id.checkIv));
        // Only position 1 was passed to setCheck, so only its check image is the checked one.
        assertEquals(R.drawable.talvatia_install_cb_check, image(rows[1], R.id.checkIv));
    }

    @Test
    public void oneTimeFeeModeNeedsAFirstFeeAndNoPerPeriodFee() {
        // A 900 first fee with 5 per period is not one-time mode, so the per-period 0.05 shows.
        // With both fees at 0 it is not one-time mode either, and the row shows 0.00 per period.
        View[] rows = rows(-1, rate(5, "12", 900, 5), rate(5, "12", 0, 0));
        assertEquals("含手续费0.05元/期", text(rows[0], R.id.rateTv));
        assertEquals("含手续费0.00元/期", text(rows[1], R.id.rateTv));
    }
}
