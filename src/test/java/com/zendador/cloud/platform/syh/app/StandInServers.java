package com.zendador.cloud.platform.syh.app;

import com.zendador.cloud.platform.sdk.msg.server.RemoteRelayServer;
import com.zendador.cloud.platform.server.PlatformServer;

import org.junit.rules.ExternalResource;

/**
 * The cloud platform and remote-assistance stand-ins on free local ports, with the app's settings
 * pointed at them (the system-property override of the server settings), for one test.
 */
public class StandInServers extends ExternalResource {

    private PlatformServer platform;
    private RemoteRelayServer relay;

    @Override
    protected void before() throws Throwable {
        platform = new PlatformServer(0);
        platform.start();
        relay = new RemoteRelayServer(0);
        relay.start();
        System.setProperty("server.hostPort", String.valueOf(platform.getPort()));
        System.setProperty("remote_server.hostPort", String.valueOf(relay.getPort()));
    }

    public PlatformServer platform() {
        return platform;
    }

    public RemoteRelayServer relay() {
        return relay;
    }

    @Override
    protected void after() {
        System.clearProperty("server.hostPort");
        System.clearProperty("remote_server.hostPort");
        relay.stop();
        platform.stop();
    }
}
