package com.zendador.cloud.platform.strategy.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens pages by route name through {@link Router}. Parameters travel in the route's query
 * ("name?a=1&amp;b=x"), so the page reads them as text extras (its RouterParam fields convert
 * them back).
 */
public class RouterWrapper {

    private final Context context;
    private final Fragment fragment;
    private final String url;
    private final Integer requestCode;

    private RouterWrapper(Builder builder) {
        this.context = builder.context;
        this.fragment = builder.fragment;
        this.url = builder.routerName + generateRouterParams(builder.params);
        this.requestCode = builder.requestCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context, null);
    }

    /**
     * A page started for a result delivers it to this fragment.
     */
    public static Builder newBuilder(Fragment fragment) {
        return new Builder(fragment.getContext(), fragment);
    }

    /**
     * Starts the page of the route.
     *
     * @return false when no page is registered for it
     */
    public static boolean startActivity(Context context, String routerName) {
        return Router.startActivity(context, routerName);
    }

    /**
     * Starts the page of the route so that the activity's onActivityResult gets requestCode.
     *
     * @return false when no page is registered for it
     */
    public static boolean startActivityForResult(Activity activity, String routerName, int requestCode) {
        Intent intent = Router.createIntent(activity, routerName);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * The route as a URL in the configured scheme, e.g. "zendador://detection$menu".
     */
    public static String getRouterUrl(String routerName) {
        return StrategyConfig.getInstance().routerScheme() + "://" + routerName;
    }

    /**
     * The parameters as a route query: "?a=1&amp;b=x" with names and values URL-encoded and null
     * values left out; "" for none.
     */
    public static String generateRouterParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            query.append(query.length() == 0 ? '?' : '&')
                    .append(Uri.encode(entry.getKey()))
                    .append('=')
                    .append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return query.toString();
    }

    /**
     * Starts the page: for a result when a request code was set, from the fragment when built with
     * one.
     *
     * @return false when no page is registered for the route
     */
    public boolean start() {
        if (requestCode != null) {
            if (fragment != null) {
                return Router.startActivityForResult(fragment, url, requestCode);
            }
            if (context instanceof Activity) {
                return startActivityForResult((Activity) context, url, requestCode);
            }
        }
        return Router.startActivity(context, url);
    }

    public static class Builder {
        private final Context context;
        private final Fragment fragment;
        private String routerName;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private Integer requestCode;

        private Builder(Context context, Fragment fragment) {
            this.context = context;
            this.fragment = fragment;
        }

        public Builder setRouterName(String routerName) {
            this.routerName = routerName;
            return this;
        }

        /**
         * Adds the parameters (a null map adds none).
         */
        public Builder setParams(Map<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder setParams(ParameterBuilder params) {
            return setParams(params != null ? params.build() : null);
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public RouterWrapper build() {
            if (routerName == null) {
                throw new IllegalStateException("No router name set");
            }
            return new RouterWrapper(this);
        }
    }

    /**
     * Collects route parameters in the order they are added.
     */
    public static class ParameterBuilder {
        private final Map<String, Object> params = new LinkedHashMap<>();

        public static ParameterBuilder create() {
            return new ParameterBuilder();
        }

        public ParameterBuilder addParam(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public Map<String, Object> build() {
            return new LinkedHashMap<>(params);
        }
    }
}
