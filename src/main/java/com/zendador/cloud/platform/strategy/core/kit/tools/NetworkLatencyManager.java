package com.zendador.cloud.platform.strategy.core.kit.tools;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.strategy.core.framework.event.NetworkLatencyEvent;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Measures the delay to the platform server. The first call to getCurrentDelay starts a
 * measurement every few seconds on a background thread; each result is kept and posted through
 * NetworkLatencyEvent. A failed measurement counts as -1.
 */
public class NetworkLatencyManager {

    private static final long PERIOD_SECONDS = 5;
    private static final int CONNECT_TIMEOUT_MILLS = 3000;
    /** The platform server's settings, the file PlatformApiServiceHelper reads too. */
    private static final String PLATFORM_PROPERTIES = "platform_api.properties";

    private static volatile long currentDelay = 0;
    private static Disposable measuring;

    private NetworkLatencyManager() {
    }

    /**
     * The last measured delay in milliseconds: 0 before the first measurement, -1 when the server
     * could not be reached.
     */
    public static long getCurrentDelay() {
        startMeasuring();
        return currentDelay;
    }

    private static synchronized void startMeasuring() {
        if (measuring != null && !measuring.isDisposed()) {
            return;
        }
        measuring = Observable.interval(0, PERIOD_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .map(tick -> measure())
                .subscribe(delay -> {
                    currentDelay = delay;
                    NetworkLatencyEvent.getInstance().post(delay);
                }, Throwable::printStackTrace);
    }

    /**
     * Times a TCP connection to the platform server.
     */
    private static long measure() {
        try {
            ServerConfig.ConfigInfo server = ServerPropertiesHelper.createServerConfig(
                    ServerPropertiesHelper.getProperties(PLATFORM_PROPERTIES)).gainConfigInfo();
            String host = server.getHostName();
            int port = server.getHostPort();
            if (host == null || port <= 0) {
                return -1;
            }
            long start = System.nanoTime();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLS);
            } finally {
                socket.close();
            }
            return Math.max(1, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
        } catch (Exception e) {
            return -1;
        }
    }
}
