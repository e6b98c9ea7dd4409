/*
 * Waits, up to a timeout, for a client to appear on the hotspot and reports the outcome to a
 * WifiClientListener. A scan runs hasClientConnected on an io thread, which takes mLock, starts a
 * polling interval and parks on mCondition. Each tick runs WifiClientObserver, which also takes
 * mLock and reads the neighbour table through WifiApHelper. It signals the condition once the
 * wanted client shows up, or any client when no MAC is given. The single instance shares the lock,
 * the flag, the interval's Disposable and the listener across calls, so each new scan replaces the
 * listener of any scan still running.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiClientListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class WifiClientScanHelper {

    // 连接超时时间
    private static final int TIMEOUT = 30;

    /**
     * volatile lets the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private volatile static WifiClientScanHelper mInstance;

    private Lock mLock;
    private Condition mCondition;
    private boolean hasClientConnected = false;
    private Disposable mScanClientDisposable;

    private WifiClientListener mWifiClientListener;

    private WifiClientScanHelper(){
        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
    }

    public static WifiClientScanHelper getInstance(){
        if(mInstance == null){
            synchronized (WifiClientScanHelper.class){
                if(mInstance == null){
                    mInstance = new WifiClientScanHelper();
                }
            }
        }

        return mInstance;
    }

    public void setWifiClientListener(WifiClientListener wifiClientListener){
        this.mWifiClientListener = wifiClientListener;
    }

    public void startScanWifiClient(){
        setWifiClientListener(mWifiClientListener);
    }

    public Disposable startScanWifiClient(WifiClientListener wifiClientListener){
        return startScanWifiClient(null, wifiClientListener);
    }

    public Disposable startScanWifiClient(final String targetMacAddress, final WifiClientListener wifiClientListener){
        return startScanWifiClient(targetMacAddress, TIMEOUT, wifiClientListener);
    }

    /**
     * Subscribes at once: the blocking wait runs on Schedulers.io(), and the boolean reaches
     * onClientConnected on the Android main thread, with errors going to onError. timeout is in
     * seconds. Disposing the returned Disposable stops delivery of that result.
     */
    public Disposable startScanWifiClient(final String targetMacAddress, final long timeout, final WifiClientListener wifiClientListener){
        this.mWifiClientListener = wifiClientListener;

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if(hasClientConnected(targetMacAddress, timeout)){
                    emitter.onNext(true);
                }else{
                    emitter.onNext(false);
                }

                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasClientConnected) throws Exception {
                        if (mWifiClientListener != null) {
                            mWifiClientListener.onClientConnected(hasClientConnected);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mWifiClientListener != null) {
                            mWifiClientListener.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Runs on the io thread while holding mLock. await releases the lock so the polling ticks,
     * which run on the interval's scheduler, can take it. The first tick comes after 2 s, then one
     * each second. Whether woken by a signal or after timeout seconds, await must reacquire the
     * lock, so a tick still scanning delays the return past the timeout. Each reachability probe
     * in a tick can take up to 15 s.
     */
    private boolean hasClientConnected(final String targetMacAddress, long timeout){
        mLock.lock();
        // Reset under the lock so a match from an earlier scan does not carry into this one.
        hasClientConnected = false;
        mScanClientDisposable
                = Observable.interval(2000, 1000, TimeUnit.MILLISECONDS)
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe(aLong -> Observable.create(new WifiClientObserver(targetMacAddress)).subscribe(wifiClientScanResultEntities -> {
                    // onClientList runs on the polling thread, not the main thread. Disposing here
                    // stops further ticks after the first match.
                    if(mWifiClientListener != null) {
                        mWifiClientListener.onClientList(wifiClientScanResultEntities);
                    }

                    if(mScanClientDisposable != null){
                        mScanClientDisposable.dispose();
                        mScanClientDisposable = null;
                    }
                }));

        try {
            mCondition.await(timeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Stops polling when the wait ended by timeout or interruption; after a match the tick has
        // already disposed and cleared it before releasing the lock.
        if(mScanClientDisposable != null){
            mScanClientDisposable.dispose();
            mScanClientDisposable = null;
        }

        mLock.unlock();

        return hasClientConnected;
    }

    /**
     * Performs one scan per tick: the ip command first, and /proc/net/arp only when that gives no
     * rows. With a target MAC, a row counts only if its hardware address equals it ignoring case;
     * without one, any row counts. On a match it signals the waiter and emits the list once.
     * Otherwise it emits nothing and the next tick retries.
     */
    private class WifiClientObserver implements ObservableOnSubscribe<List<WifiClientScanResultEntity>>{

        private String targetMacAddress = null;

        public WifiClientObserver() {
        }

        public WifiClientObserver(String targetMacAddress) {
            this.targetMacAddress = targetMacAddress;
        }

        @Override
        public void subscribe(ObservableEmitter<List<WifiClientScanResultEntity>> emitter) throws Exception {
            mLock.lock();
            boolean canAbort = false;
            List<WifiClientScanResultEntity> result = WifiApHelper.getWifiClientScanResultsByCommand();
            if(result!=null && result.size()>0){
                canAbort = true;
            }

            if(!canAbort){
                result = WifiApHelper.getWifiClientScanResults();
                if(result!=null && result.size()>0) {
                    canAbort = true;
                }
            }

            if(canAbort) {
                if(targetMacAddress != null) {
                    for (WifiClientScanResultEntity entity : result){
                        if(targetMacAddress.equalsIgnoreCase(entity.getHardwareAddress())) {
                            hasClientConnected = true;
                        }
                    }
                }else{
                    hasClientConnected = true;
                }

                if(hasClientConnected) {
                    mCondition.signalAll();

                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
            mLock.unlock();
        }
    }

}
