package com.zendador.cloud.platform.strategy.core.business.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain observable in the manner of java.util.Observable: observers are told of a change only
 * after setChanged, in the order they were added.
 */
public class Observable {

    /**
     * Told of the changes of an Observable.
     */
    public interface Observer {
        void update(Observable observable, Object arg);
    }

    private final List<Observer> observers = new ArrayList<>();
    private boolean changed;

    /**
     * Adds the observer once; null and an observer already added are ignored.
     */
    public synchronized void addObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyObservers() {
        notifyObservers(null);
    }

    /**
     * Tells every observer when setChanged was called since the last notification, then clears
     * the changed state. The observers run outside the lock, on the calling thread.
     */
    public void notifyObservers(Object arg) {
        Observer[] snapshot;
        synchronized (this) {
            if (!changed) {
                return;
            }
            changed = false;
            snapshot = observers.toArray(new Observer[0]);
        }
        for (Observer observer : snapshot) {
            observer.update(this, arg);
        }
    }

    protected synchronized void setChanged() {
        changed = true;
    }
}
