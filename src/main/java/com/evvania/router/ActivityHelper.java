package com.evvania.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the per-page helpers: a subclass names its route key and adds typed extras through its
 * with... methods, then {@link #start(Context)} opens the page. The extras keep their types, so
 * the target reads an int put here as an int.
 */
public class ActivityHelper {

    private final String routerName;

    private final Bundle params = new Bundle();

    public ActivityHelper(String routerName) {
        this.routerName = routerName;
    }

    protected void put(String key, String value) {
        params.putString(key, value);
    }

    protected void put(String key, int value) {
        params.putInt(key, value);
    }

    protected void put(String key, boolean value) {
        params.putBoolean(key, value);
    }

    /**
     * Opens the page with the extras put so far.
     *
     * @return false, after logging, when no activity is registered for the route key
     */
    public boolean start(Context context) {
        Intent intent = Router.createIntent(context, routerName);
        if (intent == null) {
            return false;
        }
        intent.putExtras(params);
        return Router.start(context, intent);
    }
}
