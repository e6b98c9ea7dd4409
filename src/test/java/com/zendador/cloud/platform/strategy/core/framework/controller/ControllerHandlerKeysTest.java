package com.zendador.cloud.platform.strategy.core.framework.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxDisconnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A call built from a handler's Methods class must reach the listener registered through the same
 * handler, and only that one.
 */
public class ControllerHandlerKeysTest {

    @Test
    public void methodsReachTheListenersRegisteredForThem() {
        List<Object> received = new ArrayList<>();
        OnCarBoxConnectEcuListener connect = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel dataModel) {
                received.add(dataModel);
            }
        };
        OnCarBoxDisconnectEcuListener disconnect = new OnCarBoxDisconnectEcuListener() {
            @Override
            public void onDisconnectEcu() {
                received.add("disconnected");
            }
        };
        OnRouterForwardListener forward = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                received.add(dataModel);
            }
        };
        CarBoxControllerHandler.registerConnectEcuListener(connect);
        CarBoxControllerHandler.registerDisconnectEcuListener(disconnect);
        RouterControllerHandler.registerForwardListener(forward);
        try {
            CarBoxDataModel carBox = new CarBoxDataModel();
            carBox.setSeries("Bosch");
            assertTrue(MessageHandler.handleMessage(RemoteMessageFactory.createRemoteMessage(
                    new CarBoxControllerHandler.Methods.ConnectEcuMethod(carBox))));
            assertEquals(1, received.size());
            assertEquals("Bosch", ((CarBoxDataModel) received.get(0)).getSeries());

            assertTrue(MessageHandler.handleMessage(RemoteMessageFactory.createRemoteMessage(
                    new CarBoxControllerHandler.Methods.DisconnectEcuMethod())));
            assertEquals("disconnected", received.get(1));

            RouterDataModel router = new RouterDataModel();
            router.setRouterName("detection$menu");
            assertTrue(MessageHandler.handleMessage(RemoteMessageFactory.createRemoteMessage(
                    new RouterControllerHandler.Methods.ForwardMethod(router))));
            assertEquals("detection$menu", ((RouterDataModel) received.get(2)).getRouterName());

            // A key nobody registered for is not delivered.
            assertFalse(MessageHandler.handleMessage(RemoteMessageFactory.createRemoteMessage(
                    new CodeInfoControllerHandler.Methods.ReadMethod(null))));
            assertEquals(3, received.size());
        } finally {
            MessageHandler.unregisterListener(connect);
            MessageHandler.unregisterListener(disconnect);
            MessageHandler.unregisterListener(forward);
        }
    }
}
