/*
 * Checks three CcbPayUtil helpers in one test: deciding success from a JSON reply, pulling one
 * value out of a merchant string, and turning an ampersand-separated reply into a map.
 */
package com.symetor.ifpaysdk.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CcbPayUtilTest {

    @Test
    public void successKeyWordsAndResultSplitting() throws Exception {
        CcbPayUtil u = CcbPayUtil.getInstance();
        // SUCCESS may be true, or Y in either case. An ERRCODE or ERRORCODE that is present and
        // non-empty must be 000000, or the reply counts as failed.
        String[] ok = {"{SUCCESS:true}", "{SUCCESS:'y',ERRCODE:'',ERRORCODE:'000000'}", "{SUCCESS:'Y',ERRCODE:'000000'}"};
        String[] no = {"{}", "{SUCCESS:false}", "{SUCCESS:'Y',ERRCODE:'E1'}", "{SUCCESS:'Y',ERRCODE:'000000',ERRORCODE:'E1'}"};
        for (String s : ok) assertEquals(s, true, u.isSuccess(new JSONObject(s)));
        for (String s : no) assertEquals(s, false, u.isSuccess(new JSONObject(s)));

        String p = "MERCHANTID=1&epccGwMsg=abc&THIRDAPPINFO=app1";
        assertEquals("abc", u.getKeyWords(p, "epccGwMsg="));
        assertEquals("app1", u.getKeyWords(p, "THIRDAPPINFO="));
        // A missing key, an empty value and a null string each give "".
        assertEquals("", u.getKeyWords(p, "TXCODE="));
        assertEquals("", u.getKeyWords("A=&B=2", "A="));
        assertEquals("", u.getKeyWords(null, "A="));

        // Pairs split on ampersand. A bare key maps to "", empty pieces are skipped, and A=b=c
        // yields b, so text after a second equals sign is dropped.
        assertEquals(Map.of("SUCCESS", "Y", "FLAG", "", "A", "b"), CcbPayUtil.splitResult("SUCCESS=Y&FLAG&&A=b=c"));
        // A null reply gives an empty map, not null.
        assertEquals(Map.of(), CcbPayUtil.splitResult(null));
    }
}
