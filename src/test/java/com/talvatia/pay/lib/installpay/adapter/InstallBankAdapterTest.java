/*
 * Tests InstallBankAdapter rows: card label, description, check mark, logo, the nested rate grid,
 * and how a row view is rebound when it is reused. row adds one bank and then builds view i, so i
 * must equal the number of banks already added in that test. Rates tapped in a nested grid land in
 * picked through the listener given to the constructor.
 */
package com.talvatia.pay.lib.installpay.adapter;

import static com.talvatia.pay.lib.installpay.adapter.InstallRateAdapterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.AllInstalListRes.BankListBean;
import com.talvatia.pay.http.model.AllInstalRateRes.RateListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallBankAdapterTest {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<RateListBean> picked = new ArrayList<>();
    /**
     * picked::add is the click listener, so each tapped rate cell is appended to picked.
     */
    final InstallBankAdapter adapter = new InstallBankAdapter(activity, picked::add);

    View row(int i, String logo, String no, String desc, RateListBean... rates) {
        BankListBean b = new BankListBean();
        b.card_nm = "工行";
        b.card_no = no;
        b.bank_desc = desc;
        b.rate_list = List.of(rates);
        b.card_logo = logo;
        adapter.addModel(b);
        return adapter.getView(i, null, new FrameLayout(activity));
    }

    @Test
    public void rowsShowLogoCardDescriptionAndCheckedRateGrid() throws Exception {
        RateListBean r3 = rate(10000, "3", 0, 150), r6 = rate(5000, "6", 0, 80);
        // Position 0 is checked before any bank exists, and row 0 still comes out checked once it
        // is built.
        adapter.setCheck(0);
        // row0's card number yields a (1234) suffix after the name, while row1's, which ends right
        // at the underscore, yields the bare name.
        View row0 = row(0, "src/main/res/drawable/talvatia_bank_zx.png", "6222001234_x", "免息", r3, r6), row1 = row(1, null, "6222001234_", null, r3);
        assertEquals("工行(1234)", text(row0, R.id.tv1));
        assertEquals("工行", text(row1, R.id.tv1));
        assertEquals("免息", text(row0, R.id.tv2));
        // A null bank_desc hides the description line instead of showing empty text.
        assertEquals(View.GONE, row1.findViewById(R.id.tv2).getVisibility());
        assertEquals(R.drawable.talvatia_icon_bank_select, image(row0, R.id.checkImg));
        assertEquals(R.drawable.talvatia_icon_pay_bank_list_choose_false, image(row1, R.id.checkImg));
        GridView grid = row0.findViewById(R.id.installGridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // row1 has a rate but is not checked, and its grid stays hidden.
        assertEquals(View.GONE, row1.findViewById(R.id.installGridView).getVisibility());
        // Clicking the second cell of the nested grid must hand r6, and nothing else, to the
        // listener.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(List.of(r6), picked);
        ImageView logo = row0.findViewById(R.id.img);
        // The logo arrives asynchronously, so the test polls for up to 10 seconds (500 rounds of
        // 20 ms), idling the main looper each round, until a drawable is set.
        for (int n = 0; n < 500 && logo.getDrawable() == null; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Glide's bitmap (null until it comes), not the layout's placeholder
        assertNotEquals(R.drawable.talvatia_icon_bank_zh, image(row0, R.id.img));
        // row0's view reused for a checked bank with no rates offers none of the old bank's rates
        row(2, null, "1", null);
        adapter.setCheck(2);
        adapter.getView(2, row0, null);
        // The grid object taken from row0 earlier is checked directly, so its adapter must be
        // dropped, not merely hidden.
        assertNull(grid.getAdapter());
        // lineTv2 is hidden together with the empty grid.
        assertEquals(View.GONE, row0.findViewById(R.id.lineTv2).getVisibility());
    }

    @Test
    public void cardLabelsMaskTheNumberBeforeTheUnderscore() {
        // Each pair is a card_no and its expected label. Digits before the underscore give the
        // last four, or all of them when there are fewer; nothing before it, or an empty number,
        // gives the bare name.
        String[][] cases = {{"6222001234", "工行(1234)"}, {"12_x", "工行(12)"}, {"_x", "工行"}, {"", "工行"}};
        for (int i = 0; i < cases.length; i++) {
            // Position i matches the i-th bank, because each row call adds one.
            assertEquals(cases[i][1], text(row(i, null, cases[i][0], null), R.id.tv1));
        }
    }
}
