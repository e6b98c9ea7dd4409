package com.evvania.router;

import android.app.Activity;

import java.util.Map;

/**
 * Fills the route table handed over by {@link Router#register(RouterInitializer)}: each key is a
 * route name such as "app$splash", each value the activity it opens.
 */
public interface RouterInitializer {

    /**
     * Puts this module's routes into the router's shared map. A key that is already there is
     * replaced, so the last registered initializer wins.
     */
    void init(Map<String, Class<? extends Activity>> routers);
}
