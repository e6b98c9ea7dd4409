package com.evvania.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.server.PlatformServer;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = new PlatformServer(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        RxAndroidPlugins.reset();
    }

    @Test
    public void checkOffersNewerVersionDownloadsItWithProgressAndHonoursSkip() throws Exception {
        Options options = new Options("/upgrade/check", UpdateType.CarBoxFirmware);
        Listener listener = new Listener();

        UpdateManager.getInstance().check(options, UpdateInfoEntity.class, listener);
        assertEquals("start", listener.next());
        assertEquals("finish", listener.next());
        assertEquals("update", listener.next());
        UpdateInfoEntity info = (UpdateInfoEntity) listener.info;
        assertEquals("100001", info.getVersionName());
        assertEquals("Car box firmware 100001", info.getCurrentItem().getRemark());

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
        assertEquals("100001.zip", file.getName());
        assertEquals(info.getCurrentItem().getFileSize(), file.length());
        try (ZipFile zip = new ZipFile(file)) {
            assertTrue(zip.getEntry("release.txt") != null);
        }
        assertFalse(new File(file.getPath() + ".part").exists());

        // A skipped version is not offered again, unlike one the user only put off.
        listener.informSkip(info);
        UpdateManager.getInstance().check(options, UpdateInfoEntity.class, listener);
        assertEquals("start", listener.next());
        assertEquals("finish", listener.next());
        assertEquals("noUpdate", listener.next());

        // Nothing is published for NONE: the answer carries no data.
        UpdateManager.getInstance().check(new Options("/upgrade/check", UpdateType.NONE), UpdateInfoEntity.class, listener);
        listener.next();
        listener.next();
        assertEquals("noUpdate", listener.next());
    }

    @Test
    public void serverErrorIsReportedAsHttpException() throws Exception {
        Listener listener = new Listener();
        UpdateManager.getInstance().check(new Options("/upgrade/missing", UpdateType.CarBoxFirmware),
                UpdateInfoEntity.class, listener);
        listener.next();
        listener.next();
        assertEquals("error HttpException 404", listener.next());
    }

    /**
     * update.properties cannot be pointed at another port, so the check URL names the test's
     * server.
     */
    private class Options extends AbsUpdateOptions {
        private final String checkPath;
        private final UpdateType updateType;

        Options(String checkPath, UpdateType updateType) {
            super(RuntimeEnvironment.getApplication());
            this.checkPath = checkPath;
            this.updateType = updateType;
        }

        @Override
        public String getCheckUrl() {
            return "http://localhost:" + server.getPort() + checkPath;
        }

        @Override
        public String getOptionKey() {
            return updateType.name();
        }

        @Override
        public String getPostParams() {
            return createParams("ACME Co", updateType);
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
}
