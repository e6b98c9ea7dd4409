package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import io.reactivex.functions.BooleanSupplier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The monitored parameters' values by sid, filled from the car box's monitor polls. As a
 * BooleanSupplier it reports whether the set is complete: every added sid has a value.
 * <p>
 * For a single read each sid keeps its first value, so the set is one snapshot; while looping a
 * sid always takes the latest value.
 */
public class ParamMonitorValues implements BooleanSupplier {

    private final Map<Integer, String> mValues = new LinkedHashMap<>();
    private boolean mSingle;

    public void setSingle(boolean single) {
        mSingle = single;
    }

    /**
     * Forgets every sid and value.
     */
    public void clear() {
        mValues.clear();
    }

    /**
     * Adds a sid to wait for, with no value yet.
     */
    public void add(int sid) {
        if (!mValues.containsKey(sid)) {
            mValues.put(sid, null);
        }
    }

    /**
     * Records a polled value; values of sids that were not added are ignored.
     */
    public void update(int sid, String value) {
        if (!mValues.containsKey(sid) || value == null) {
            return;
        }
        if (mSingle && mValues.get(sid) != null) {
            return;
        }
        mValues.put(sid, value);
    }

    /**
     * The value of the sid, or null when none arrived yet.
     */
    public String get(int sid) {
        return mValues.get(sid);
    }

    /**
     * True when every added sid has a value.
     */
    @Override
    public boolean getAsBoolean() {
        for (String value : mValues.values()) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }
}
