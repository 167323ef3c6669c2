/*
 * Exercises AllPayModule's JS-facing methods through a real UniSDKInstance: goPay with various
 * order options, and the encrypt and decrypt pair with RSA keys. Every callback's JSONObject is
 * collected into answers. goPay answers are read after the main looper drains, while encrypt and
 * decrypt answers are read right away.
 */
package com.talvatia.paysdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllPayModuleTest {

    private final List<JSONObject> answers = new ArrayList<>();

    /**
     * The context given here decides how goPay behaves. With an Activity it answers once, and with
     * the Application it answers nothing.
     */
    private AllPayModule module(android.content.Context context) {
        AllPayModule module = new AllPayModule();
        module.mUniSDKInstance = new UniSDKInstance(context);
        return module;
    }

    /** amountAndDev: the JSON members for orderAmt and payDev, each left out when not given. */
    private String goPay(String payType, String amountAndDev) {
        answers.clear();
        // merchantId M1, orderId O1 and wxappid wx1 are fixed, and only payType and the optional
        // members vary.
        module(Robolectric.buildActivity(Activity.class).setup().get()).goPay(JSON.parseObject("{\"merchantId\":\"M1\",\"orderId\":\"O1\",\"wxappid\":\"wx1\",\"payType\":\""
                + payType + "\"" + amountAndDev + "}"), data -> answers.add((JSONObject) data));
        // Runs everything posted to the main looper, so the answer has arrived before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(1, answers.size());
        return answers.get(0).getString("message");
    }

    private String call(boolean encrypt, String key, String data) {
        answers.clear();
        JSONObject options = new JSONObject();
        options.put("key", key);
        options.put("data", data);
        AllPayModule module = module(RuntimeEnvironment.getApplication());
        if (encrypt) {
            module.encrypt(options, d -> answers.add((JSONObject) d));
        } else {
            module.decrypt(options, d -> answers.add((JSONObject) d));
        }
        // The answer is read at once, which relies on encrypt and decrypt answering before they
        // return.
        return answers.get(0).getString("str");
    }

    @Test
    public void goPayHandsTheOrderToThePaySdkAndItsAnswerToJs() {
        String message = goPay("CCB", ",\"orderAmt\":100,\"payDev\":1");
        assertEquals(Boolean.FALSE, answers.get(0).getBoolean("result"));
        // The message is made of isSuc, code and msg lines, and the msg ends with the pay type,
        // the environment and the order fields.
        assertTrue(message, message.startsWith("isSuc=false\ncode=UNPAID\nmsg="));
        assertTrue(message, message.endsWith("CCB UAT mchntCd=M1 orderId=O1 orderAmt=100"));
    }

    @Test
    public void payTypeAndEnvRulesAndTheActivityGuard() {
        // Lower-case ccb is not taken as CCB; the order goes as ALL_PAY, and payDev 0 selects DEV.
        assertTrue(goPay("ccb", ",\"orderAmt\":100,\"payDev\":0").contains(" ALL_PAY DEV "));
        // payDev 5 selects PRO, while payDev 1 selected UAT in the first test.
        assertTrue(goPay("WEIQIFUPAY", ",\"orderAmt\":100,\"payDev\":5").contains(" WEIQIFUPAY PRO "));
        // without orderAmt and payDev the order still reaches the pay SDK, in PRO
        assertTrue(goPay("ABC", "").endsWith("ABC PRO mchntCd=M1 orderId=O1 orderAmt=0"));
        answers.clear();
        // With an Application context instead of an Activity, goPay sends no answer at all.
        module(RuntimeEnvironment.getApplication()).goPay(new JSONObject(), data -> answers.add((JSONObject) data));
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertTrue(answers.isEmpty());
    }

    @Test
    public void encryptThenDecryptGivesBackShortAndLongText() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key encrypts in 117-byte chunks. The long text is 40 times six bytes plus 10
        // one-digit and 30 two-digit numbers, 310 UTF-8 bytes in all, so it needs three blocks.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded gives X.509 for the public key and PKCS#8 for the private key, both
        // Base64-encoded here as the module expects.
        String pub = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        String pri = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            longText.append("订单").append(i);
        }
        for (String text : new String[]{"hello", longText.toString()}) {
            String secret = call(true, pub, text);
            // PKCS#1 padding is random, so the test only asserts that the ciphertext differs from
            // the text, not that it equals a fixed value.
            assertNotEquals(text, secret);
            assertEquals(text, call(false, pri, secret));
        }
    }

    @Test
    public void emptyOrUndecodableInputGivesEmptyStr() {
        // An empty key, null data and text that is not a key each give "" in str instead of
        // throwing.
        assertEquals("", call(true, "", "x"));
        assertEquals("", call(false, "key", null));
        assertEquals("", call(true, "not a key", "x"));
    }
}
