/*
 * Binds every entry of both limit lists from QuickPayHelp, debit first and then credit, through
 * one BankListAdapter. A single row view is reused throughout, and each entry's name, logo and
 * limit text are checked.
 */
package com.talvatia.pay.lib.quickpay.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.lib.quickpay.help.QuickPayHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankListAdapterTest {

    @Test
    public void limitListsShowEachBankWithItsLogoAndLimit() {
        var activity = Robolectric.buildActivity(Activity.class).setup().get();
        var parent = new FrameLayout(activity);
        var adapter = new BankListAdapter(activity);
        View row = null;
        for (var list : java.util.List.of(QuickPayHelp.getDebitList(), QuickPayHelp.getCreditList())) {
            // setModels replaces the list, so position i always refers to the list being walked.
            adapter.setModels(list);
            for (int i = 0; i < list.size(); i++) {
                var m = list.get(i);
                row = adapter.getView(i, row, parent); // the first row, then recycled
                TextView des = row.findViewById(R.id.desTv);
                int logo = shadowOf(((ImageView) row.findViewById(R.id.picIv)).getDrawable()).getCreatedFromResId();
                assertEquals(m.bankName, ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
                // The logo must be the one getBankImageRes gives for the insCd, and never the
                // generic icon that unknown codes get.
                assertEquals(QuickPayHelp.getBankImageRes(m.insCd), logo);
                assertNotEquals(R.drawable.talvatia_icon_bank_zh, logo);
                // an empty limit hides the line; the next limit shows it again
                assertEquals(m.lmtDes.isEmpty() ? View.GONE : View.VISIBLE, des.getVisibility());
                // The limit text is only compared when its line is shown.
                if (!m.lmtDes.isEmpty()) {
                    assertEquals(m.lmtDes, des.getText().toString());
                }
            }
        }
    }
}
