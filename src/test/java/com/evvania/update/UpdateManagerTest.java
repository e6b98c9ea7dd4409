package com.evvania.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.zendador.sdk.update.AbsUpdateOptions;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;
import com.zendador.sdk.update.VersionTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

    private static final String ANSWER = "{\"code\":0,\"msg\":\"\",\"data\":{\"versionCode\":3,\"versionName\":\"1.2.0\","
            + "\"fileUrl\":\"/files/123456.zip\",\"fileSize\":20,\"remark\":\"fixes\",\"forceUpdate\":false}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final byte[] firmware = new byte[20000];
    private final List<String> checkBodies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upgrade/check", exchange -> {
            checkBodies.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            respond(exchange, 200, ANSWER.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/upgrade/broken", exchange -> respond(exchange, 500, "down".getBytes()));
        server.createContext("/files/123456.zip", exchange -> respond(exchange, 200, firmware));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        RxAndroidPlugins.reset();
    }

    @Test
    public void checkOffersNewerVersionDownloadsItWithProgressAndHonoursSkip() throws Exception {
        Options options = new Options("/upgrade/check");
        Listener listener = new Listener();

        UpdateManager.getInstance().check(options, UpdateInfoEntity.class, listener);
        assertEquals("start", listener.next());
        assertEquals("finish", listener.next());
        assertEquals("update", listener.next());
        assertEquals("customer=ACME+Co&updateType=5", checkBodies.get(0));
        UpdateInfoEntity info = (UpdateInfoEntity) listener.info;
        assertEquals("1.2.0", info.getVersionName());
        assertEquals("fixes", info.getCurrentItem().getRemark());

        listener.informUpdate(info);
        String event;
        while (!(event = listener.next()).equals("progress 100")) {
            assertTrue(event, event.startsWith("progress "));
        }
        assertTrue(listener.progress.size() > 2);
        for (int i = 1; i < listener.progress.size(); i++) {
            assertTrue(listener.progress.get(i) > listener.progress.get(i - 1));
        }
        File file = UpdateManager.getInstance().getDownloadFile(info, options);
        assertEquals("123456.zip", file.getName());
        assertArrayEquals(firmware, Files.readAllBytes(file.toPath()));
        assertFalse(new File(file.getPath() + ".part").exists());

        // A skipped version is not offered again, unlike one the user only put off.
        listener.informSkip(info);
        UpdateManager.getInstance().check(options, UpdateInfoEntity.class, listener);
        assertEquals("start", listener.next());
        assertEquals("finish", listener.next());
        assertEquals("noUpdate", listener.next());
    }

    @Test
    public void serverErrorIsReportedAsHttpException() throws Exception {
        Listener listener = new Listener();
        UpdateManager.getInstance().check(new Options("/upgrade/broken"), UpdateInfoEntity.class, listener);
        listener.next();
        listener.next();
        assertEquals("error HttpException 500", listener.next());
    }

    private class Options extends AbsUpdateOptions {
        private final String checkPath;

        Options(String checkPath) {
            super(RuntimeEnvironment.getApplication());
            this.checkPath = checkPath;
        }

        @Override
        public String getCheckUrl() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + checkPath;
        }

        @Override
        public String getOptionKey() {
            return UpdateType.CarBoxFirmware.name();
        }

        @Override
        public String getPostParams() {
            return createParams("ACME Co", UpdateType.CarBoxFirmware);
        }

        @Override
        public String getFileName() {
            return null;
        }

        @Override
        public String getFileDirectory() {
            return new File(folder.getRoot(), "firmware").getPath();
        }

        @Override
        public boolean isNeedUpdate(int versionCode, String versionName) {
            return VersionTools.compareVersion(versionName, getLocalVersionName());
        }

        @Override
        public int getLocalVersionCode() {
            return 1;
        }

        @Override
        public String getLocalVersionName() {
            return "1.0.0";
        }
    }

    private static class Listener extends AbstractUpdateListener {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        final List<Integer> progress = new ArrayList<>();
        UpdateInfo info;

        String next() throws InterruptedException {
            String event = events.poll(10, TimeUnit.SECONDS);
            assertTrue("no event", event != null);
            return event;
        }

        @Override public void onStart() { events.add("start"); }
        @Override public void onFinish() { events.add("finish"); }
        @Override public void onShowNoUpdateUI() { events.add("noUpdate"); }
        @Override public void onShowUpdateUI(UpdateInfo updateInfo) {
            info = updateInfo;
            events.add("update");
        }
        @Override public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int p) {
            progress.add(p);
            events.add("progress " + p);
        }
        @Override public void onError(Throwable t) {
            events.add("error " + t.getClass().getSimpleName() + " " + ((retrofit2.HttpException) t).code());
        }
        @Override public void exitApp() { events.add("exit"); }
    }

    private static byte[] readAll(InputStream input) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void respond(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body)
            throws java.io.IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
