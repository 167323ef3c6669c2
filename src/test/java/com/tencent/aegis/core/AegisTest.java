package com.tencent.aegis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import stubs.servers.AegisCollector;
import stubs.servers.AegisCollector.Upload;

@RunWith(RobolectricTestRunner.class)
public class AegisTest {

    private AegisCollector collector;

    @Before
    public void defaultConfigs() {
        Aegis.setLogConfig(AegisConfigFactory.INSTANCE.defaultLogConfig());
        Aegis.setCustomEventConfig(AegisConfigFactory.INSTANCE.defaultCustomEventConfig());
    }

    @After
    public void stopCollector() {
        if (collector != null) collector.stop();
    }

    /** The upload to path from appid whose payload holds the quoted text, waiting at most ms for it. */
    private Upload upload(String path, String appid, String text, long ms) throws InterruptedException {
        Upload upload = collector.await(u -> u.path().equals(path) && appid.equals(u.query().get("id"))
                && u.query().get("payload").contains('"' + text + '"'), ms);
        assertNotNull(text + " did not arrive", upload);
        return upload;
    }

    private static int size(Upload upload) {
        return JsonParser.parseString(upload.query().get("payload")).getAsJsonArray().size();
    }

    private static boolean logged(String tag, int type, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.type == type && msg.equals(l.msg));
    }

    @Test
    public void logsReachLogcatAndTheCollector() throws Exception {
        collector = AegisCollector.start();
        Aegis.init("app1", "dev1");
        Aegis.error("t", "boom");
        Aegis.debug("t", "quiet");
        Upload boom = upload("/collect/logs", "app1", "boom", 3000);
        assertEquals("dev1", boom.query().get("aid"));
        assertEquals("", boom.query().get("uin"));
        assertTrue(logged("t", Log.ERROR, "boom") && logged("t", Log.DEBUG, "quiet"));

        Aegis.info("t", "a1");
        Aegis.info("t", "a2");
        Aegis.info("t", "a3");
        Aegis.setUin("u1");
        Aegis.error("t", "boom2");
        Upload boom2 = upload("/collect/logs", "app1", "boom2", 3000);
        assertEquals("u1", boom2.query().get("uin"));
        assertFalse(boom2.query().get("payload").contains("a1"));
        // the info lines wait for the cache's five-second timer and go together
        Upload infos = upload("/collect/logs", "app1", "a1", 8000);
        assertEquals(3, size(infos));
        assertEquals("u1", infos.query().get("uin"));
        assertTrue(collector.uploads().stream().noneMatch(u -> u.query().get("payload").contains("quiet")));
    }

    @Test
    public void fiveEventsArriveAsOneBatch() throws Exception {
        collector = AegisCollector.start();
        Aegis.init("app2", "dev2");
        for (int i = 1; i <= 5; i++) Aegis.INSTANCE.event("e" + i, "x", null, null);
        Upload batch = upload("/collect/events", "app2", "e1", 3000);
        assertEquals(5, size(batch));
        assertEquals("dev2", batch.query().get("aid"));
    }

    @Test
    public void theTenthLogFlushesTheCacheAndStrategyNotIsNeverUploaded() throws Exception {
        collector = AegisCollector.start();
        Aegis.init("app3", "dev3");
        Aegis.error("t", "probe");
        upload("/collect/logs", "app3", "probe", 3000);
        for (int i = 0; i < 9; i++) Aegis.info("t", "i" + i);
        Aegis.debug("t", "tenth");
        // well before the timer: nine info lines, without the debug line that made them ten
        Upload batch = upload("/collect/logs", "app3", "i0", 3000);
        assertEquals(9, size(batch));
        assertTrue(collector.uploads().stream().noneMatch(u -> u.query().get("payload").contains("tenth")));
    }

    @Test
    public void whiteOnlyLogsAndEventsLeaveOnlyWhitelistedDevices() throws Exception {
        collector = AegisCollector.start("dev-in");
        LogConfig defaults = AegisConfigFactory.INSTANCE.defaultLogConfig();
        AegisUploadStrategy whiteOnly = new AegisUploadStrategy(AegisUploadStrategy.IMMEDIATELY, true, false);
        Aegis.setLogConfig(new LogConfig(defaults.getDebug(), defaults.getInfo(), whiteOnly, defaults.getFatal()));
        Aegis.setCustomEventConfig(new CustomEventConfig(whiteOnly, 5));
        for (String aid : List.of("dev-out", "dev-in")) {
            Aegis.init("app4", aid);
            Aegis.error("t", "err-" + aid);
            Aegis.INSTANCE.event("ev-" + aid, null, null, null);
            Aegis.fatal("t", "fatal-" + aid);
            upload("/collect/logs", "app4", "fatal-" + aid, 3000);
        }
        upload("/collect/logs", "app4", "err-dev-in", 3000);
        upload("/collect/events", "app4", "ev-dev-in", 3000);
        assertTrue(collector.uploads().stream().noneMatch(u -> u.query().get("payload").matches(".*(err|ev)-dev-out.*")));
    }

    private static void awaitFailedEventUploads(long n) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000;
                ShadowLog.getLogsForTag("Event").stream().filter(l -> l.type == Log.ERROR).count() < n; Thread.sleep(20)) {
            assertTrue("the upload did not fail", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void eventsThatFailedGoAgainWithTheNextBatch() throws Exception {
        Aegis.init("app5", "dev5");
        for (int i = 1; i <= 5; i++) Aegis.INSTANCE.event("lost" + i, null, null, null);
        awaitFailedEventUploads(1);
        collector = AegisCollector.start();
        collector.answerUploads(503);
        for (int i = 1; i <= 5; i++) Aegis.INSTANCE.event("next" + i, null, null, null);
        Upload batch = upload("/collect/events", "app5", "next1", 3000);
        assertEquals(10, size(batch));
        assertTrue(batch.query().get("payload").contains("\"lost1\""));
        // an error status is a failure too: all ten are kept for the next batch
        awaitFailedEventUploads(2);
        collector.answerUploads(200);
        for (int i = 1; i <= 5; i++) Aegis.INSTANCE.event("last" + i, null, null, null);
        assertEquals(15, size(upload("/collect/events", "app5", "last1", 3000)));
    }
}
