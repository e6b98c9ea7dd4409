package com.zendador.cloud.platform.sdk.core.bridge;

import static org.junit.Assert.assertEquals;

import com.privobex.core.app.tools.HtmlUrlHepler;

import org.junit.After;
import org.junit.Test;

import java.util.Properties;

public class ServerPropertiesHelperTest {

    @After
    public void clearOverrides() {
        System.clearProperty("server.hostName");
        System.clearProperty("server.hostPort");
        System.clearProperty("client_api.hostPort");
        System.clearProperty("bridge_server_test.protocol");
    }

    @Test
    public void withoutFileOrSettingThePagesPointAtLocalhost() {
        assertEquals("http://localhost:8080/sih-replay/replay/", HtmlUrlHepler.getPlayBackPath());
    }

    @Test
    public void systemPropertiesPointThePagesElsewhereAndThePerFileOneWins() {
        System.setProperty("server.hostName", "stub.test");
        System.setProperty("server.hostPort", "7000");
        System.setProperty("client_api.hostPort", "9090");

        assertEquals("http://stub.test:9090/sih-replay/replay/", HtmlUrlHepler.getPlayBackPath());
    }

    @Test
    public void assetsFileIsReadAndStillOverridable() {
        ServerConfig.ConfigInfo info = ServerPropertiesHelper.createServerConfig(
                ServerPropertiesHelper.getProperties("bridge_server_test.properties")).gainConfigInfo();
        assertEquals("https://platform.test:8443/sih-platform", info.gainServerAddress());

        System.setProperty("bridge_server_test.protocol", "HTTP");
        Properties properties = ServerPropertiesHelper.getProperties("bridge_server_test.properties");
        assertEquals("/sih-client", properties.getProperty("serverContext"));
        assertEquals("http://platform.test:8443/sih-platform",
                ServerPropertiesHelper.createServerConfig(properties).gainConfigInfo().gainServerAddress());
    }

    @Test
    public void badValuesKeepTheDefaults() {
        Properties properties = new Properties();
        properties.setProperty("protocol", "ftp");
        properties.setProperty("hostName", " ");
        properties.setProperty("hostPort", "70000");
        properties.setProperty("webContext", "/");

        ServerConfig.ConfigInfo info = ServerPropertiesHelper.createServerConfig(properties).gainConfigInfo();

        assertEquals(ServerConfig.Protocol.HTTP, info.getProtocol());
        assertEquals("http://localhost:8080", info.gainServerAddress());

        properties.setProperty("hostPort", "abc");
        assertEquals(8080, ServerPropertiesHelper.createServerConfig(properties).gainConfigInfo().getHostPort());
    }
}
