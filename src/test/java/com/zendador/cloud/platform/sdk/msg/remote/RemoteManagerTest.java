package com.zendador.cloud.platform.sdk.msg.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.privobex.core.framework.msg.listeners.OnSelectHistoryDataListener;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageTimeoutException;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.msg.server.RemoteRelayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteManagerTest {

    private RemoteRelayServer server;
    private final List<Socket> peers = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = new RemoteRelayServer(0);
        server.start();
        System.setProperty("remote_server.hostPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws IOException {
        RemoteManager.getInstance().closeConnect();
        RemoteManager.getInstance().setOnRemoteStatusListener(null);
        RemoteManager.getInstance().setOnRemoteMessageListener(null);
        for (Socket peer : peers) {
            peer.close();
        }
        server.stop();
        System.clearProperty("remote_server.hostPort");
    }

    /** The outcome a callback received. */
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

    private static RemoteMessage loginMessage(String clientId, String clientType) {
        Map<String, Object> info = new HashMap<>();
        info.put("clientId", clientId);
        info.put("clientType", clientType);
        return new RemoteMessage("loginController", "login", info);
    }

    /** An expert logged in over a plain socket, reading and writing message lines. */
    private class Peer {
        final BufferedReader in;
        final Writer out;

        Peer(String clientId) throws IOException {
            Socket socket = new Socket("localhost", server.getPort());
            socket.setSoTimeout(5000);
            peers.add(socket);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            write(loginMessage(clientId, "Expert"));
            assertTrue(read().getArgs().get(0).toString().contains("\"code\":0"));
        }

        void write(RemoteMessage message) throws IOException {
            out.write(GsonConvertFactory.getInstance().toJson(message) + "\n");
            out.flush();
        }

        RemoteMessage read() throws IOException {
            return GsonConvertFactory.getInstance().fromJson(in.readLine(), RemoteMessage.class);
        }
    }

    private static void awaitOnMain(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void connectTechnician() throws InterruptedException {
        assertTrue(RemoteManager.getInstance().connect());
        Outcome login = new Outcome();
        RemoteMessage request = loginMessage("tech1", "Technician");
        RemoteManager.getInstance().send(request, login);
        RemoteMessage answer = (RemoteMessage) login.await();
        assertEquals(request.getId(), answer.getReplyId());
        assertTrue(answer.getArgs().get(0).toString().contains("\"code\":0"));
    }

    @Test
    public void sentMessageGetsThePeersAnswer() throws Exception {
        connectTechnician();
        Peer expert = new Peer("expert1");

        Map<String, String> payload = new HashMap<>();
        payload.put("userName", "tech1");
        RemoteMessage request = new RemoteMessage("assistantController", "request", payload);
        request.setTo("expert1");
        Outcome outcome = new Outcome();
        RemoteManager.getInstance().send(request, outcome, 5000);

        RemoteMessage received = expert.read();
        assertEquals("tech1", received.getFrom());
        assertTrue(received.isNeedCallback());
        assertEquals("{\"userName\":\"tech1\"}", received.getArgs().get(0));
        expert.write(received.createReply("accepted"));

        RemoteMessage answer = (RemoteMessage) outcome.await();
        assertEquals(request.getId(), answer.getReplyId());
        assertEquals("", answer.getMethod());
        assertEquals("request", answer.getOperation());
        assertEquals("accepted", answer.getArgs().get(0));
    }

    @Test
    public void sendFailsOnTimeoutOrWithoutConnection() throws Exception {
        Outcome offline = new Outcome();
        RemoteManager.getInstance().send(new RemoteMessage("lightController", "read"), offline, 5000);
        assertTrue(offline.await() instanceof IOException);
        assertFalse(RemoteManager.getInstance().send(new RemoteMessage("lightController", "read")));

        connectTechnician();
        Peer expert = new Peer("expert1");
        RemoteMessage request = new RemoteMessage("lightController", "read");
        request.setTo("expert1");
        Outcome silent = new Outcome();
        long start = System.currentTimeMillis();
        RemoteManager.getInstance().send(request, silent, 300);
        assertEquals(request.getId(), expert.read().getId());
        assertTrue(silent.await() instanceof RemoteMessageTimeoutException);
        assertTrue(System.currentTimeMillis() - start >= 300);
        // A late answer finds nobody waiting and is dropped.
        expert.write(request.createReply("late"));
        Thread.sleep(200);
        assertTrue(silent.results.isEmpty());
    }

    @Test
    public void statusListenerSeesConnectAndDisconnect() throws Exception {
        List<RemoteManager.Status> statuses = new CopyOnWriteArrayList<>();
        RemoteManager.getInstance().setOnRemoteStatusListener(statuses::add);

        connectTechnician();
        Peer expert = new Peer("expert1");
        RemoteMessage request = new RemoteMessage("assistantController", "request");
        request.setTo("expert1");
        Outcome pending = new Outcome();
        RemoteManager.getInstance().send(request, pending, 5000);
        expert.read();

        server.stop();
        assertTrue(pending.await() instanceof IOException);
        awaitOnMain(() -> statuses.size() == 3);
        assertEquals(RemoteManager.Status.CONNECTING, statuses.get(0));
        assertEquals(RemoteManager.Status.CONNECTED, statuses.get(1));
        assertEquals(RemoteManager.Status.DISCONNECTED, statuses.get(2));
        assertFalse(RemoteManager.getInstance().isConnected());

        assertFalse(RemoteManager.getInstance().connect());
        awaitOnMain(() -> statuses.size() == 5);
        assertEquals(RemoteManager.Status.CONNECT_FAILED, statuses.get(4));
    }

    public static class Vehicle {
        String vin;
        int year;
    }

    @Test
    public void incomingMessageReachesRegisteredAndMessageListeners() throws Exception {
        List<String> titles = new CopyOnWriteArrayList<>();
        OnSelectHistoryDataListener selectTitle = new OnSelectHistoryDataListener() {
            @Override
            protected void onSelectHistoryData(String name) {
                titles.add(name);
            }
        };
        List<Vehicle> vehicles = new CopyOnWriteArrayList<>();
        DefaultMessageListener readVehicle = new DefaultMessageListener() {
            @Override
            protected void accept(List<Object> args) {
                vehicles.add(obtainParameter(args, 0, Vehicle.class));
            }
        };
        List<RemoteMessage> all = new CopyOnWriteArrayList<>();
        MessageHandler.registerListener("historyDataController", "selectTitle", selectTitle);
        MessageHandler.registerListener("historyDataController", "selectTitle", selectTitle);
        MessageHandler.registerListener("vehicleController", "read", readVehicle);
        RemoteManager.getInstance().setOnRemoteMessageListener(all::add);
        try {
            connectTechnician();
            Peer expert = new Peer("expert1");

            RemoteMessage select = new RemoteMessage("historyDataController", "selectTitle", "Title A");
            select.setTo("tech1");
            expert.write(select);
            Vehicle vehicle = new Vehicle();
            vehicle.vin = "LVIN123";
            vehicle.year = 2019;
            RemoteMessage read = new RemoteMessage("vehicleController", "read", vehicle);
            read.setTo("tech1");
            expert.write(read);

            awaitOnMain(() -> all.size() == 2);
            assertEquals(1, titles.size());
            assertEquals("Title A", titles.get(0));
            assertEquals("expert1", all.get(0).getFrom());
            assertEquals("LVIN123", vehicles.get(0).vin);
            assertEquals(2019, vehicles.get(0).year);

            MessageHandler.unregisterListener(selectTitle);
            expert.write(select);
            awaitOnMain(() -> all.size() == 3);
            assertEquals(1, titles.size());
        } finally {
            MessageHandler.unregisterListener(selectTitle);
            MessageHandler.unregisterListener(readVehicle);
        }
    }
}
