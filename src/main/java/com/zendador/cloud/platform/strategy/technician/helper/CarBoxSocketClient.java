/*
 * Connects a TCP socket to a given host and port, writes one text message carrying the device's
 * Wi‑Fi hotspot SSID and pre-shared key, and reports whether the peer replies "SET:OK". The nested
 * Builder gathers the hotspot text (read once, in setContext), the address, a connect timeout and
 * three callbacks, and build() refuses to produce a client without them. start() connects and logs
 * the socket state on an io thread, then flatMaps into startSocket, which writes, reads replies
 * and closes the socket. The Boolean result reaches resultAction on the main thread, reply
 * timeouts reach resultErrorAction and every other error reaches socketErrorAction.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CarBoxSocketClient {

    /**
     * Filled by setContext with the SSID first and the pre-shared key second, then sent as a
     * single write with no line terminator appended.
     */
    private static final String MSG_WIFI_AP_INFO_ORDER = "SSID:%1s;PASS:%2s;TIMEOUT:120;LINK:Y";
    /**
     * Matched against each read chunk after trimming, so a reply such as "SET:OK\r\n" still
     * counts.
     */
    private static final String MSG_SET_OK ="SET:OK";

    public static class Builder {
        private String apInfo;
        private String host;
        /**
         * -1 means unset; build() rejects any negative value, so port 0 passes.
         */
        private int port = -1;
        /**
         * Milliseconds given to Socket.connect; by Java's rule, 0 would wait without limit.
         */
        private int socketTimeout = 5000;

        private Consumer<Throwable> socketErrorAction;
        private Consumer<Boolean> resultAction;
        private Consumer<Throwable> resultErrorAction;

        private Builder() {
        }

        public static Builder create(){
            return new Builder();
        }

        /**
         * The hotspot configuration is read now, not when start() runs, and the Context is not
         * kept.
         */
        public Builder setContext(Context context){
            WifiApHelper wifiApHelper = new WifiApHelper(context);
            WifiConfiguration wifiConfiguration = wifiApHelper.getWifiApConfiguration();
            this.apInfo = String.format(MSG_WIFI_AP_INFO_ORDER, wifiConfiguration.SSID,wifiConfiguration.preSharedKey);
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
         * Checks run in order apInfo, host, port and the first failure throws; the three callbacks
         * are not checked.
         */
        public CarBoxSocketClient build() throws BuildException{
            if (this.apInfo == null || this.apInfo.isEmpty()){
                throw new BuildException("The apInfo is not set!");
            }
            if (this.host == null || this.host.length() < 1){
                throw new BuildException("The host is not set!");
            }
            if (this.port < 0){
                throw new BuildException("The port is not set!");
            }
            return new CarBoxSocketClient(this);
        }

        public static class BuildException extends Exception{
            public BuildException(String message) {
                super(message);
            }
        }
    }

    /**
     * The builder object itself is kept, so setters called on it after build() still change what
     * start() reads.
     */
    private Builder mBuilder;

    private CarBoxSocketClient(Builder builder){
        mBuilder = builder;
    }

    /**
     * Each call opens a new socket and returns at once; the work runs on the io scheduler.
     */
    public void start(){
        if (mBuilder == null) return;

        // Connect blocks for up to socketTimeout; if it throws, the error skips startSocket and
        // goes to the error consumer below.
        Observable.just(mBuilder).map(value -> {
            String host = value.host;
            int port = value.port;
            int timeoutMillis = value.socketTimeout;
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), timeoutMillis);

            WifiLogger.getInstance().getLogWriter().writeLog(String.format(
                    "Socket={\"isBound\":%s,\"isClosed\":%s,\"isConnected\":%s,\"isInputShutdown\":%s,\"isOutputShutdown\":%s,\"localAddress\":\"%s\"}",
                    socket.isBound(),
                    socket.isClosed(),
                    socket.isConnected(),
                    socket.isInputShutdown(),
                    socket.isOutputShutdown(),
                    socket.getLocalAddress().toString()
            ));

            return socket;
        }).flatMap(value -> {
            return startSocket(value, mBuilder.apInfo);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(mBuilder.resultAction, throwable -> {
            // Only startSocket's 30-second reply timeout raises a TimeoutException; a connect
            // timeout is a SocketTimeoutException, an IOException, so it goes to
            // socketErrorAction.
            if (throwable instanceof TimeoutException){
                mBuilder.resultErrorAction.accept(throwable);
            } else {
                mBuilder.socketErrorAction.accept(throwable);
            }
        });
    }

    /**
     * Closes only an open socket; a failure while closing is printed, not rethrown.
     */
    private void closeSocket(Socket socket){
        if (!socket.isClosed()){
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("The socket is closed");
        }
    }

    // Sends the hotspot info to the box and waits for it to answer with SET:OK.
    private Observable<Boolean> startSocket(Socket socket, String apInfo){
        // The map above never yields null, so this branch emits false without any I/O.
        if (socket == null) return Observable.just(false);

        final Observable<Boolean> booleanObservable = Observable.create(emitter -> {
            // Marks that the emitter has already terminated, so the fallback false at the end is
            // not emitted a second time.
            boolean isCompleted = false;
            // Closing these streams at the end of the block also closes the socket, by Java's
            // Socket rules.
            try (OutputStream outputStream = socket.getOutputStream();
                 OutputStreamWriter streamWriter = new OutputStreamWriter(outputStream);
                 InputStream inputStream = socket.getInputStream()){

                streamWriter.write(apInfo);
                streamWriter.flush();

                // Each read is treated as a whole message: "SET:OK" split across two reads, or
                // sent together with other text, does not match.
                byte[] buffer = new byte[4096];
                if (!socket.isClosed() && !socket.isInputShutdown()){
                    while (true){
                        final int readCount;
                        // read blocks until data arrives or the peer closes; -1 ends the loop and
                        // the result falls through to false.
                        if ((readCount = inputStream.read(buffer)) != -1){
                            // Decoded with the platform default charset.
                            String data = new String(Arrays.copyOf(buffer, readCount)).trim();
                            if (!data.isEmpty() && data.equals(MSG_SET_OK)){
                                emitter.onNext(true);
                                emitter.onComplete();
                                isCompleted = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            } catch (Exception e){
                // If the subscriber is already disposed, for example after the timeout fired, the
                // exception is dropped.
                if (!emitter.isDisposed()){
                    isCompleted = true;
                    emitter.onError(e);
                }
            }
            // Reached when the stream ended or the socket was unusable before any SET:OK arrived,
            // and nothing has terminated the emitter yet.
            if (!isCompleted && !emitter.isDisposed()){
                emitter.onNext(false);
                emitter.onComplete();
            }
        });

        return booleanObservable
                .timeout(30, TimeUnit.SECONDS, observer -> {
                    observer.onError(new TimeoutException("读取数据超时"));
                })
                .doOnNext(value -> closeSocket(socket))
                .doOnError(value -> closeSocket(socket));
    }
}
