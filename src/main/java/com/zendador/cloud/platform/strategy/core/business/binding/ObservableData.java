package com.zendador.cloud.platform.strategy.core.business.binding;

/**
 * Observable holding one value; every setValue, also of an equal value, notifies the observers
 * with the new value.
 */
public class ObservableData<T> extends Observable {

    private volatile T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        setChanged();
        notifyObservers(value);
    }
}
