package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.server.RemoteRelayServer;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationTest.RemoteRelayPeer;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteListenersTest {

    private final List<OnMessageListener> registered = new ArrayList<>();

    @After
    public void tearDown() {
        for (OnMessageListener listener : registered) {
            MessageHandler.unregisterListener(listener);
        }
    }

    @Test
    public void messageArgumentsReachTheListenerAsEntities() {
        List<Object> received = new ArrayList<>();
        OnTaskCancelListener cancel = new OnTaskCancelListener() {
            @Override
            public void onCancelTask(TaskCancelMsg data) {
                received.add(data.reason);
            }
        };
        OnAssistantUpdateStatusListener status = new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg data) {
                received.add(ConversationCode.parseCode(data.getStatus()));
                received.add(data.userName);
            }
        };
        registered.add(cancel);
        registered.add(status);
        MessageHandler.registerListener("taskCancelController", "cancel", cancel);
        MessageHandler.registerListener("assistantController", "updateStatus", status);

        TaskCancelMsg msg = new TaskCancelMsg();
        msg.reason = "engine off";
        assertTrue(MessageHandler.handleMessage(new RemoteMessage("taskCancelController", "cancel", msg)));
        // The relay server's notice when the technician left.
        Map<String, Object> left = new HashMap<>();
        left.put("status", 2014);
        left.put("userName", "tech1");
        left.put("message", "tech1 left");
        assertTrue(MessageHandler.handleMessage(new RemoteMessage("assistantController", "updateStatus", left)));

        assertEquals("engine off", received.get(0));
        assertEquals(ConversationCode.TASK_STATUS_MECHANIC_DISCONNECTED, received.get(1));
        assertEquals("tech1", received.get(2));
    }

    @Test
    public void assistanceRequestIsHandedOnAndAnswered() throws Exception {
        RemoteRelayServer server = new RemoteRelayServer(0);
        server.start();
        System.setProperty("remote_server.hostPort", String.valueOf(server.getPort()));
        try {
            BlockingQueue<RemoteRequestMsg> requests = new LinkedBlockingQueue<>();
            OnAssistantRequestListener listener = new OnAssistantRequestListener() {
                @Override
                public void onRequestRemote(RemoteRequestMsg data) {
                    requests.add(data);
                }
            };
            registered.add(listener);
            MessageHandler.registerListener("assistantController", "request", listener);

            // This client is the expert; the technician is a plain socket.
            assertTrue(RemoteManager.getInstance().connect());
            LoginInfoMsg login = new LoginInfoMsg();
            login.setClientId(ClientType.Expert, "expert1");
            BlockingQueue<Object> loggedIn = new LinkedBlockingQueue<>();
            new Conversation().send(new RemoteMessage("loginController", "login", login), new RemoteMessageCallback() {
                @Override
                public void onSuccess(RemoteMessage message) {
                    loggedIn.add(message);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    loggedIn.add(throwable);
                }
            });
            assertTrue(loggedIn.poll(5, TimeUnit.SECONDS) instanceof RemoteMessage);
            RemoteRelayPeer technician = new RemoteRelayPeer(server.getPort(), "tech1");

            RemoteRequestMsg requestMsg = new RemoteRequestMsg();
            requestMsg.userName = "tech1";
            requestMsg.taskCode = "T-1";
            RemoteMessage request = new RemoteMessage("assistantController", "request", requestMsg);
            request.setTo("expert1");
            request.setNeedCallback(true);
            technician.write(request);

            RemoteRequestMsg received = null;
            for (int i = 0; i < 250 && received == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                received = requests.poll(20, TimeUnit.MILLISECONDS);
            }
            assertNotNull(received);
            assertEquals("tech1", received.userName);
            assertEquals("T-1", received.taskCode);

            RemoteMessage answer = technician.read();
            assertEquals(request.getId(), answer.getReplyId());
            assertEquals("expert1", answer.getFrom());
            assertTrue(ResponseMsgFactory.parseResponse(answer.getArgs()).isSuccessful());
            technician.close();
        } finally {
            RemoteManager.getInstance().closeConnect();
            server.stop();
            System.clearProperty("remote_server.hostPort");
        }
    }

    @Test
    public void lostSessionIsPostedAsClientDisconnected() {
        List<ConversationCode> posted = new ArrayList<>();
        Object owner = new Object();
        RemoteUpdateStatusEvent.clientDisconnected().register(owner, posted::add);

        DefaultRemoteAssistantListener listener = new DefaultRemoteAssistantListener();
        listener.onStatusChanged(RemoteManager.Status.CONNECT_FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.isEmpty());

        listener.onStatusChanged(RemoteManager.Status.DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posted.size());
        assertEquals(ConversationCode.CLIENT_DISCONNECT, posted.get(0));
        RemoteUpdateStatusEvent.clientDisconnected().unregister(owner);
    }
}
