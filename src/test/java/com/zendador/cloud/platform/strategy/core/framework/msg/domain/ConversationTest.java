package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.msg.server.RemoteRelayServer;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.exception.MinaNotConnectedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationTest {

    private RemoteRelayServer server;

    @Before
    public void setUp() throws IOException {
        server = new RemoteRelayServer(0);
        server.start();
        System.setProperty("remote_server.hostPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        RemoteManager.getInstance().closeConnect();
        server.stop();
        System.clearProperty("remote_server.hostPort");
    }

    private static class Outcome extends RemoteMessageCallback {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(RemoteMessage message) {
            results.add(message);
        }

        @Override
        public void onFailure(Throwable throwable) {
            results.add(throwable);
        }

        Object await() throws InterruptedException {
            Object result = results.poll(5, TimeUnit.SECONDS);
            assertNotNull("no outcome", result);
            return result;
        }
    }

    private static RemoteMessage login(String userName, boolean kick) {
        LoginInfoMsg info = new LoginInfoMsg();
        info.setClientId(ClientType.Technician, userName);
        info.kick = kick;
        return RemoteMessageFactory.createRemoteMessage(new BaseControllerMethod("loginController", "login", info) {
        });
    }

    private static ResponseMsg answerOf(Conversation conversation, RemoteMessage message) throws InterruptedException {
        Outcome outcome = new Outcome();
        conversation.send(message, outcome);
        RemoteMessage answer = (RemoteMessage) outcome.await();
        assertEquals(message.getId(), answer.getReplyId());
        return ResponseMsgFactory.parseResponse(answer.getArgs());
    }

    @Test
    public void withoutSessionNothingIsSent() throws Exception {
        assertFalse(Conversation.isConnected());
        assertFalse(new Conversation().send(login("tech1", false)).isSent());

        Outcome outcome = new Outcome();
        new Conversation().send(login("tech1", false), outcome);
        assertTrue(outcome.await() instanceof MinaNotConnectedException);
    }

    @Test
    public void loginIsAnsweredAndRepeatedLoginNeedsKick() throws Exception {
        assertTrue(RemoteManager.getInstance().connect());
        assertTrue(Conversation.isConnected());

        assertTrue(answerOf(new Conversation(), login("tech1", false)).isSuccessful());

        // A second session of the same client id.
        RemoteManager.getInstance().closeConnect();
        RemoteRelayPeer older = new RemoteRelayPeer(server.getPort(), "tech2");
        assertTrue(RemoteManager.getInstance().connect());
        ResponseMsg repeated = answerOf(new Conversation(), login("tech2", false));
        assertFalse(repeated.isSuccessful());
        assertEquals(ConversationCode.LOGIN_REPEATED.getCode(), repeated.getCode());
        assertEquals("This user is already logged in", repeated.getMessage(RuntimeEnvironment.getApplication()));

        assertTrue(answerOf(new Conversation(), login("tech2", true)).isSuccessful());
        older.close();
    }

    @Test
    public void answerTextFollowsTheCode() {
        Application context = RuntimeEnvironment.getApplication();
        ResponseMsg unknownWithText = ResponseMsgFactory.parseResponse(Collections.singletonList("{\"code\":1005,\"message\":\"No box bound\"}"));
        assertEquals(1005, unknownWithText.getCode());
        assertEquals("No box bound", unknownWithText.getMessage(context));

        ResponseMsg unknownWithoutText = ResponseMsgFactory.parseResponse(Collections.singletonList("{\"code\":1005}"));
        assertEquals("Unknown error", unknownWithoutText.getMessage(context));

        ResponseMsg missing = ResponseMsgFactory.parseResponse(Collections.emptyList());
        assertFalse(missing.isSuccessful());
        assertEquals(ConversationCode.ERROR_UNKNOWN.getCode(), missing.getCode());
    }

    @Test
    public void messagesToOtherClientsAreRelayed() throws Exception {
        assertTrue(RemoteManager.getInstance().connect());
        assertTrue(answerOf(new Conversation(), login("tech1", false)).isSuccessful());
        RemoteRelayPeer expert = new RemoteRelayPeer(server.getPort(), "expert1");

        RemoteMessage forward = new RemoteMessage("routerController", "forward", "page");
        forward.setTo("expert1");
        assertEquals(MessageStatus.SENT, new Conversation().send(forward));
        RemoteMessage received = expert.read();
        assertEquals(forward.getId(), received.getId());
        assertEquals("tech1", received.getFrom());

        RemoteMessage request = new RemoteMessage("assistantController", "request");
        request.setTo("expert2");
        ResponseMsg offline = answerOf(new Conversation(), request);
        assertEquals(ConversationCode.ASSISTANT_EXPERT_OFFLINE.getCode(), offline.getCode());
        expert.close();
    }

    /**
     * Another client of the relay server, logged in over a plain socket as an expert.
     */
    public static class RemoteRelayPeer {

        private final Socket socket;
        private final BufferedReader in;
        private final Writer out;

        public RemoteRelayPeer(int port, String clientId) throws IOException {
            socket = new Socket("localhost", port);
            socket.setSoTimeout(5000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            Map<String, Object> info = new HashMap<>();
            info.put("clientId", clientId);
            info.put("clientType", "Expert");
            write(new RemoteMessage("loginController", "login", info));
            assertTrue(read().getArgs().get(0).toString().contains("\"code\":0"));
        }

        public void write(RemoteMessage message) throws IOException {
            out.write(GsonConvertFactory.getInstance().toJson(message) + "\n");
            out.flush();
        }

        public RemoteMessage read() throws IOException {
            return GsonConvertFactory.getInstance().fromJson(in.readLine(), RemoteMessage.class);
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
