package com.zendador.cloud.platform.strategy.core.business.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;

/**
 * Holds the current data model of a view across configuration changes and hands every update to
 * the observers while their owner is active.
 */
public class DefaultViewModel<DM extends DataModel> extends ViewModel {

    private final MutableLiveData<DM> data = new MutableLiveData<>();

    public MutableLiveData<DM> getData() {
        return data;
    }

    public void observe(LifecycleOwner owner, Observer<DM> observer) {
        data.observe(owner, observer);
    }

    /**
     * Publishes the model. Off the main thread the value is posted, so it arrives on the main
     * thread later; several posts before that arrive as the last one only.
     */
    public void update(DM dataModel) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(dataModel);
        } else {
            data.postValue(dataModel);
        }
    }
}
