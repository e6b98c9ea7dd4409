package com.zendador.cloud.platform.sdk.service.api.repository.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.LocalServer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.interceptor.TokenInterceptor;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.MultipartFormRequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.server.PlatformServer;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.DtcCollectActionImpl;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        Gson gson = new Gson();
        PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new PreferenceSettingsManager.IPreferenceParser() {
            @Override public String serialize(Object source) { return gson.toJson(source); }
            @Override public <T> T deserialize(Class<T> clazz, String text) { return gson.fromJson(text, clazz); }
        });
        server = new LocalServer(exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/http")) {
                LocalServer.respond(exchange, 500, "{\"code\":500,\"msg\":\"boom\"}");
            } else if (path.endsWith("/business")) {
                LocalServer.respond(exchange, 200, "{\"code\":4001,\"msg\":\"operation failed\"}");
            } else if (path.endsWith("/getTop5DtType")) {
                LocalServer.respond(exchange, 200, "{\"code\":0,\"data\":[\"P0100\",\"U0001\"]}");
            } else if (path.endsWith("/parse")) {
                LocalServer.respond(exchange, 200, "not json");
            } else if (path.endsWith("/slow")) {
                Thread.sleep(1500);
                LocalServer.respond(exchange, 200, "{\"code\":0}");
            } else {
                LocalServer.respond(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":\"saved\"}");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        RxAndroidPlugins.reset();
    }

    @Test
    public void requestsCarryPathAndParameters() throws Exception {
        ApiService service = ApiServiceBuilder.create().setServerConfig(server.config()).build();

        // Through the app's own action: @RequestAction("faults") + "add", form POST.
        DtcCollectActionImpl action = new DtcCollectActionImpl();
        action.service = service;
        ResponseResult<String> result = ServiceApiManager.getInstance().put(action.addDtc("P0100 & more")).execute();
        assertEquals("saved", result.getData());
        LocalServer.Recorded post = server.requests.take();
        assertEquals("POST /ctx/faults/add", post.method + " " + post.uri);
        assertTrue(post.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("param=P0100%20%26%20more", post.body);

        // Query parameters: numbers as text, null values left out.
        service.get("cyclopedia/list", ParameterBuilder.create()
                .addParam("id", 7).addParam("keywords", null).addParam("dtType", "a b").build()).blockingFirst();
        assertEquals("/ctx/cyclopedia/list?id=7&dtType=a%20b", server.requests.take().uri);

        // A list answer is parsed element by element.
        ResponseResult<List<String>> top = action.buildList(
                () -> service.get(action.getActionPath("getTop5DtType"), Collections.emptyMap()), String.class)
                .blockingFirst();
        assertEquals(Arrays.asList("P0100", "U0001"), top.getData());
        assertEquals("/ctx/faults/getTop5DtType", server.requests.take().uri);
    }

    /**
     * Against the platform stand-in, found through the system property override of
     * client_api.properties: an upload is kept and served back, and the token interceptor sends
     * the stored token along.
     */
    @Test
    public void uploadIsServedBackAndCarriesTheStoredToken() throws Exception {
        PlatformServer platform = new PlatformServer(0);
        platform.start();
        System.setProperty("server.hostPort", String.valueOf(platform.getPort()));
        try {
            ApiService service = ApiServiceBuilder.create()
                    .addOtherInterceptor(new TokenInterceptor())
                    .setServerConfig(ServerPropertiesHelper.createServerConfig(
                            ServerPropertiesHelper.getProperties(ClientApiServiceHelper.PROPERTIES_FILE_NAME)))
                    .build();
            DtcCollectActionImpl action = new DtcCollectActionImpl();
            File file = folder.newFile("log.txt");
            Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
            Observable<ResponseResult<JsonElement>> upload = action.build(() -> service.uploadFiles("fileupload/upload",
                    MultipartFormRequestBuilder.create().buildBody(file, "file").parts()), JsonElement.class);

            JsonObject uploaded = ServiceApiManager.getInstance().put(upload).execute().getData().getAsJsonObject();
            assertEquals("log.txt", uploaded.get("ori").getAsString());
            assertEquals(5, uploaded.get("fileSize").getAsInt());
            // Read inside the chain: blockingFirst cancels the streamed call once it has the body.
            String served = service.download(uploaded.get("url").getAsString())
                    .map(body -> body.contentType() + " " + body.string()).blockingFirst();
            assertEquals("text/plain hello", served);
        } finally {
            System.clearProperty("server.hostPort");
            platform.stop();
        }

        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE)
                .edit().putString("token", "t-123").commit();
        ApiService service = ApiServiceBuilder.create().addOtherInterceptor(new TokenInterceptor())
                .setServerConfig(server.config()).build();
        service.get("cyclopedia/getCategory", Collections.emptyMap()).blockingFirst();
        assertEquals("t-123", server.requests.take().token);
    }

    @Test
    public void failuresReachOnFailureWithTheirCodes() throws Exception {
        ApiService service = ApiServiceBuilder.create()
                .addOtherInterceptor(chain -> chain.withReadTimeout(300, TimeUnit.MILLISECONDS).proceed(chain.request()))
                .setServerConfig(server.config())
                .build();
        DtcCollectActionImpl action = new DtcCollectActionImpl();

        ErrorResult http = failure(action, service, "fail/http");
        assertEquals(HttpExceptionEngine.HTTP_ERROR, http.getCode());
        assertEquals("boom", http.getErrorResult(ResponseResult.class).getMsg());

        ErrorResult business = failure(action, service, "fail/business");
        assertEquals(4001, business.getCode());
        assertEquals("operation failed", business.getDisplayMessage());

        assertEquals(HttpExceptionEngine.PARSE_ERROR, failure(action, service, "fail/parse").getCode());
        assertEquals(HttpExceptionEngine.TIMEOUT_ERROR, failure(action, service, "fail/slow").getCode());
    }

    private static ErrorResult failure(BaseApiAction action, ApiService service, String path) throws Exception {
        BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();
        ServiceApiManager.getInstance()
                .put(action.build(() -> service.get(path, Collections.emptyMap()), String.class))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override public void onSuccess(ResponseResult<String> result) { outcome.add(result); }
                    @Override public void onFailure(ErrorResult error) { outcome.add(error); }
                });
        Object result = outcome.poll(10, TimeUnit.SECONDS);
        assertTrue(path + " gave " + result, result instanceof ErrorResult);
        return (ErrorResult) result;
    }
}
