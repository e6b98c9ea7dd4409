package com.zendador.cloud.platform.sdk.service.api.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.service.api.LocalServer;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] data = new byte[50000];
    private LocalServer server;
    private ApiService service;

    @Before
    public void setUp() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        server = new LocalServer(exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/data.dbc")) {
                LocalServer.respond(exchange, 200, data);
            } else {
                LocalServer.respond(exchange, 404, "missing");
            }
        });
        service = ApiServiceBuilder.create().setServerConfig(server.config()).build();
    }

    @After
    public void tearDown() {
        server.stop();
        RxAndroidPlugins.reset();
    }

    @Test
    public void downloadIsSavedWithProgressOrFailsWithoutLeavingAFile() throws Exception {
        Recorder ok = download("files/data.dbc", "engine_dbc");
        assertEquals("start", ok.events.take());
        assertEquals("success", ok.events.poll(10, TimeUnit.SECONDS));
        File saved = new File(folder.getRoot(), "dbc/engine_dbc");
        assertEquals("complete " + saved.getAbsolutePath(), ok.events.take());
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
        assertTrue(ok.updates.size() > 2);
        long[] last = ok.updates.get(ok.updates.size() - 1);
        assertEquals(data.length, last[0]);
        assertEquals(data.length, last[1]);
        assertEquals(1, last[2]);
        for (int i = 1; i < ok.updates.size() - 1; i++) {
            assertTrue(ok.updates.get(i)[0] > ok.updates.get(i - 1)[0]);
        }

        Recorder missing = download("files/none.dbc", "none_dbc");
        missing.events.take();
        assertEquals("failure " + HttpExceptionEngine.HTTP_ERROR, missing.events.poll(10, TimeUnit.SECONDS));
        assertFalse(new File(folder.getRoot(), "dbc/none_dbc").exists());
        assertFalse(new File(folder.getRoot(), "dbc/none_dbc.part").exists());
    }

    private Recorder download(String url, String name) {
        DownloadManager.DownloadRequest request = DownloadManager.DownloadRequest.create(RuntimeEnvironment.getApplication())
                .setDownloadObservable(service.download(url))
                .setSavePath(new File(folder.getRoot(), "dbc").getPath())
                .setSaveName(name);
        Recorder recorder = new Recorder();
        DownloadManager.getInstance().post(request).execute(recorder);
        return recorder;
    }

    private static class Recorder extends DownloadProgressCallback<ResponseBody> {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        final List<long[]> updates = new ArrayList<>();

        @Override public void onStart() { events.add("start"); }
        @Override public void onSuccess(ResponseBody result) { events.add("success"); }
        @Override public void onFailure(ErrorResult result) { events.add("failure " + result.getCode()); }
        @Override public void update(long bytesRead, long contentLength, boolean done) {
            updates.add(new long[]{bytesRead, contentLength, done ? 1 : 0});
        }
        @Override public void onComplete(String filePath) { events.add("complete " + filePath); }
    }
}
