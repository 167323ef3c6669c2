/*
 * Drives CCBIfPaySDK end to end under Robolectric against a CcbGateway server. pay builds the SDK
 * with the shared activity and a listener that stores the result map, and await spins the main
 * looper until a value appears. One test checks that the bank app link is started when
 * THIRDAPPINFO is present and the link resolves. Another checks that the H5 page loads the
 * expected address when THIRDAPPINFO is absent. A third checks that each failure reaches the
 * listener as SUCCESS N with a code and a message.
 */
package com.symetor.ifpaysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.CcbGateway;

@RunWith(RobolectricTestRunner.class)
public class CCBIfPaySDKTest {

    /**
     * The epccGwMsg value abc reappears in both the expected app link and the expected H5 address.
     */
    static final String PARAMS = "https://merchant.example/pay?MERCHANTID=1&epccGwMsg=abc";
    /**
     * The app link is registered with a resolver in payStartsTheBankApp so that the package
     * manager finds an app for it.
     */
    static final String APP = "ccbmb://pay?epccGwMsg=abc";

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AtomicReference<Map<String, String>> result = new AtomicReference<>();
    CcbGateway gateway;

    @After
    public void stopGateway() {
        // Each test starts its own gateway, and stopping it here keeps it from outliving that
        // test.
        if (gateway != null) gateway.stop();
    }

    /**
     * Polls for up to ten seconds and idles the main looper each round so posted callbacks run.
     * The assertion fails if the value is still null at the end.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        T v;
        while ((v = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(v);
        return v;
    }

    void pay(String params) {
        // Clearing first keeps await from returning the previous call's result.
        result.set(null);
        new CCBIfPaySDK.Builder().setActivity(activity).setParams(params).setListener(result::set).build().pay();
    }

    Map<String, String> fail(String code, String msg) {
        return Map.of("SUCCESS", "N", "ERRORCODE", code, "ERRORMSG", msg);
    }

    @Test
    public void payStartsTheBankApp() throws Exception {
        gateway = CcbGateway.start();
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse(APP)).addCategory(Intent.CATEGORY_DEFAULT);
        // Without this ResolveInfo no app answers the link; errorsReachTheListener leaves it out
        // and gets code -1 instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app, new ResolveInfo());
        pay(PARAMS + "&THIRDAPPINFO=app1");
        Intent started = await(shadowOf(activity)::getNextStartedActivity);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(APP, started.getDataString());
    }

    @Test
    public void withoutThirdAppInfoTheH5PageShowsTheH5Address() throws Exception {
        gateway = CcbGateway.start();
        pay(PARAMS);
        Intent started = await(shadowOf(activity)::getNextStartedActivity);
        // The captured Intent is replayed into the page activity, so it sees the same extras the
        // SDK put there.
        Activity page = Robolectric.buildActivity(RailwayH5PayActivity.class, started).setup().get();
        // The page's WebView is set as content, so it is the only child of android.R.id.content.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://bank-gateway.example/h5pay?epccGwMsg=abc", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void errorsReachTheListener() throws Exception {
        gateway = CcbGateway.start();
        pay(PARAMS + "&THIRDAPPINFO=app1");
        // These are the same params as in payStartsTheBankApp but with no resolver registered, so
        // the listener gets code -1.
        assertEquals(fail("-1", "请确认是否安装了建行手机银行APP。"), await(result::get));
        pay("https://merchant.example/pay?MERCHANTID=1");
        // When epccGwMsg is absent the listener gets code GW0002 with its own message instead of
        // -1.
        assertEquals(fail("GW0002", "epccGwMsg is missing"), await(result::get));
        pay("");
        // An empty merchant string fails with code -1.
        assertEquals(fail("-1", "商户串不能为空"), await(result::get));
        // With the gateway stopped the request fails, and the listener gets -1 with a message that
        // carries the reference code SDKWL1.
        gateway.stop();
        gateway = null;
        pay(PARAMS);
        assertEquals(fail("-1", "支付失败，请重试。参考码：SDKWL1"), await(result::get));
    }
}
