/*
 * Performs the same hotspot handshake as CarBoxSocketClient, split into separate subscriptions
 * that share one socket. start() connects on an io thread. On success it wraps the socket's output
 * in SocketClient and subscribes two streams with no ordering between them. The first reads the
 * hotspot configuration and sends it. The second reads replies until "SET:OK" or end of stream,
 * closes the socket and emits the Boolean on the main thread. Missing callbacks are replaced by
 * logging or printStackTrace, and apart from the connect timeout there is no time limit on the
 * reply.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class CarBoxSocketHelper {

    /**
     * Unlike CarBoxSocketClient's format, this one is wrapped in braces and puts LINK before
     * TIMEOUT, so the choice of class sets the text that is sent.
     */
    private static final String MSG_WIFI_AP_INFO_ORDER = "{SSID:%1s;PASS:%2s;LINK:Y;TIMEOUT:120}";
    private static final String MSG_SET_OK ="SET:OK";

    public static class Builder {
        /**
         * Kept and only used when the send subscription runs, so the hotspot configuration is read
         * after the socket connects.
         */
        private Context context;
        private String host;
        private int port = -1;
        private int socketTimeout = 5000;

        private Consumer<Throwable> socketErrorAction;
        private Consumer<Boolean> resultAction;
        private Consumer<Throwable> resultErrorAction;

        private Builder() {
        }

        public static Builder create(){
            return new Builder();
        }

        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public Builder setHost(String host){
            this.host = host;
            return this;
        }

        public Builder setPort(int port){
            this.port = port;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout){
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder setSocketErrorAction(Consumer<Throwable> consumer){
            socketErrorAction = consumer;
            return this;
        }

        public Builder setResultAction(Consumer<Boolean> consumer){
            resultAction = consumer;
            return this;
        }

        public Builder setResultErrorAction(Consumer<Throwable> consumer){
            resultErrorAction = consumer;
            return this;
        }

        /**
         * Requires the context instead of hotspot text; callbacks are optional because start()
         * substitutes defaults.
         */
        public CarBoxSocketHelper build() throws BuildException{
            if (this.context == null){
                throw new BuildException("The context is not set!");
            }
            if (this.host == null || this.host.length() < 1){
                throw new BuildException("The host is not set!");
            }
            if (this.port < 0){
                throw new BuildException("The port is not set!");
            }
            return new CarBoxSocketHelper(this);
        }

        public static class BuildException extends Exception{
            public BuildException(String message) {
                super(message);
            }
        }
    }

    private Builder mBuilder;

    private CarBoxSocketHelper(Builder builder){
        mBuilder = builder;
    }

    public void start(){
        start(mBuilder);
    }

    /**
     * Copies the builder into finals so the lambdas use the values as they were when this call
     * began.
     */
    private void start(Builder builder){

        final Context context = builder.context;
        final String host = builder.host;
        final int port = builder.port;
        final int socketTimeout = builder.socketTimeout;
        final Consumer<Throwable> socketErrorAction = builder.socketErrorAction;
        final Consumer<Boolean> resultAction = builder.resultAction;
        final Consumer<Throwable> resultErrorAction = builder.resultErrorAction;

        // observeOn io keeps the SocketClient construction and the two inner subscriptions off the
        // main thread.
        Observable.create(new SocketBuildObserver(host, port, socketTimeout))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(socket -> {
                SocketClient client;
                try {
                    // getOutputStream can throw IOException; in that case neither the send nor the
                    // read subscription is started.
                    client = new SocketClient(socket);
                } catch (IOException exception) {
                    if (socketErrorAction != null){
                        socketErrorAction.accept(exception);
                    } else {
                        exception.printStackTrace();
                    }
                    return;
                }


                // Runs on its own io thread; an exception from reading the hotspot configuration
                // reaches resultErrorAction.
                Observable.create(new WifiApConfigurationObserver(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(client::send, resultErrorAction != null ? resultErrorAction : Throwable::printStackTrace);

                // Subscribed straight after the send without waiting for it, which works because
                // read blocks until the reply arrives.
                Observable.create(new SocketInputObserver(socket))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resultAction != null ? resultAction : b -> {
                            // Used only when no resultAction was given.
                            Log.d(CarBoxSocketHelper.class.getSimpleName(), "isSetOk:" + String.valueOf(b));
                        }, resultErrorAction != null ? resultErrorAction : Throwable::printStackTrace);
            },
            socketErrorAction != null ? socketErrorAction : Throwable::printStackTrace);
    }

    /**
     * PrintWriter's autoflush covers only println, printf and format, so send() flushes explicitly
     * after print.
     */
    static class SocketClient {
        private PrintWriter printWriter;

        public SocketClient(Socket socket) throws IOException {
            printWriter = new PrintWriter(socket.getOutputStream(), true);
        }

        public void send(String str){
            printWriter.print(str);
            printWriter.flush();
        }
    }

    private static class SocketBuildObserver implements ObservableOnSubscribe<Socket>{

        private String host;
        private int port;
        private int timeout;

        public SocketBuildObserver(String host, int port, int timeout) {
            this.host = host;
            this.port = port;
            this.timeout = timeout;
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<Socket> e) throws Exception {
            try {
                final Socket socket = new Socket();
                socket.connect(new InetSocketAddress(this.host, this.port), this.timeout);
                WifiLogger.getInstance().getLogWriter().writeLog(String.format(
                        "Socket={\"isBound\":%s,\"isClosed\":%s,\"isConnected\":%s,\"isInputShutdown\":%s,\"isOutputShutdown\":%s,\"localAddress\":\"%s\"}",
                        socket.isBound(),
                        socket.isClosed(),
                        socket.isConnected(),
                        socket.isInputShutdown(),
                        socket.isOutputShutdown(),
                        socket.getLocalAddress().toString()
                ));
                e.onNext(socket);
                e.onComplete();
            } catch (Exception exception){
                e.onError(exception);
            }
        }
    }

    private static class WifiApConfigurationObserver implements ObservableOnSubscribe<String>{

        private Context context;

        public WifiApConfigurationObserver(Context context) {
            this.context = context;
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
            WifiApHelper wifiApHelper = new WifiApHelper(this.context);
            WifiConfiguration wifiConfiguration = wifiApHelper.getWifiApConfiguration();
            String apInfo = String.format(MSG_WIFI_AP_INFO_ORDER, wifiConfiguration.SSID,wifiConfiguration.preSharedKey);
            e.onNext(apInfo);
            e.onComplete();
        }
    }

    private static class SocketInputObserver implements ObservableOnSubscribe<Boolean>{

        private Socket socket;

        public SocketInputObserver(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
            // Stays false unless a chunk matches, so end of stream or an already closed socket
            // yields false.
            boolean isSetOk = false;
            try {
                InputStream inputStream = socket.getInputStream();
                byte[] buffer = new byte[4096];
                while (!socket.isClosed() && !socket.isInputShutdown()){
                    final int readCount;
                    if ((readCount = inputStream.read(buffer)) != -1){
                        // As in the client, each read chunk is compared on its own after trimming,
                        // decoded with the default charset.
                        String data = new String(Arrays.copyOf(buffer, readCount)).trim();
                        // new String never returns null, so only the exact trimmed match decides.
                        if (data != null && data.equals(MSG_SET_OK)){
                            isSetOk = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } catch (IOException exception){
                e.onError(exception);
            } finally {
                try {
                    // Closing here ends the connection that SocketClient also writes to, so any
                    // later send cannot reach the peer.
                    socket.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
                e.onNext(isSetOk);
                e.onComplete();
            }
        }
    }
}
