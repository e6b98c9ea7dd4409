package com.evvania.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.evvania.router.annotation.RouterParam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens activities by route key. A route is given either as the bare key ("user$login"), as
 * "scheme://key" with the scheme set by {@link #init(String)}, or as "http(s)://host/key" when
 * host equals the one set by {@link #setHttpHost(String)}. The started intent carries the route
 * URL as its data, and an optional "?a=1&b=x" query also becomes String extras;
 * {@link #inject(Activity, Object)} converts them back to the field types.
 */
public class Router {

    private static final String TAG = "Router";

    private static final Map<String, Class<? extends Activity>> sRouters = new HashMap<>();

    private static String sScheme;

    private static String sHttpHost;

    /**
     * Sets the scheme accepted in "scheme://key" routes.
     */
    public static void init(String scheme) {
        sScheme = scheme;
    }

    /**
     * Sets the web host whose "http(s)://host/key" links are opened in the app.
     */
    public static void setHttpHost(String httpHost) {
        sHttpHost = httpHost;
    }

    /**
     * Lets the initializer put its routes into the shared table at once.
     */
    public static void register(RouterInitializer initializer) {
        synchronized (sRouters) {
            initializer.init(sRouters);
        }
    }

    /**
     * Starts the activity of the route. A context that is not an activity starts it in a new task.
     *
     * @return false, after logging, when the route is not registered
     */
    public static boolean startActivity(Context context, String url) {
        Intent intent = createIntent(context, url);
        return intent != null && start(context, intent);
    }

    /**
     * Starts the activity of the route so that the fragment's onActivityResult gets requestCode.
     *
     * @return false, after logging, when the route is not registered or the fragment is detached
     */
    public static boolean startActivityForResult(Fragment fragment, String url, int requestCode) {
        Context context = fragment.getContext();
        if (context == null) {
            Log.w(TAG, "fragment is not attached, cannot open " + url);
            return false;
        }
        Intent intent = createIntent(context, url);
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * Fills the activity's own {@link RouterParam} fields from its intent.
     */
    public static void inject(Activity activity) {
        inject(activity, activity);
    }

    /**
     * Fills the {@link RouterParam} fields of target (an activity or one of its fragments) from
     * the activity's intent extras. Fields whose extra is missing or cannot be converted keep
     * their value.
     */
    public static void inject(Activity activity, Object target) {
        if (activity == null || target == null || activity.getIntent() == null) {
            return;
        }
        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        for (Class<?> type = target.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                RouterParam param = field.getAnnotation(RouterParam.class);
                if (param == null || !extras.containsKey(param.value())) {
                    continue;
                }
                Object value = convert(extras.get(param.value()), field.getType());
                if (value == null) {
                    Log.w(TAG, "cannot set " + field.getName() + " from extra " + param.value());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    Log.w(TAG, "cannot set " + field.getName(), e);
                }
            }
        }
    }

    /**
     * Builds the intent for a route, with the URL as its data and its query parameters as String
     * extras; null when the route is not registered.
     */
    public static Intent createIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "empty route");
            return null;
        }
        String path = url;
        String query = null;
        int queryStart = url.indexOf('?');
        if (queryStart >= 0) {
            path = url.substring(0, queryStart);
            query = url.substring(queryStart + 1);
        }
        String key = routeKey(path);
        Class<? extends Activity> activityClass = null;
        if (key != null) {
            synchronized (sRouters) {
                activityClass = sRouters.get(key);
            }
        }
        if (activityClass == null) {
            Log.w(TAG, "no activity registered for " + url);
            return null;
        }
        Intent intent = new Intent(context, activityClass).setData(Uri.parse(url));
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                intent.putExtra(Uri.decode(name), Uri.decode(value));
            }
        }
        return intent;
    }

    /**
     * Starts the intent, adding FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
     */
    static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The route key of a URL without its query, or null when its scheme or host is not ours.
     */
    private static String routeKey(String path) {
        int schemeEnd = path.indexOf("://");
        if (schemeEnd < 0) {
            return path;
        }
        String scheme = path.substring(0, schemeEnd);
        String rest = path.substring(schemeEnd + 3);
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            int slash = rest.indexOf('/');
            String host = slash >= 0 ? rest.substring(0, slash) : rest;
            if (sHttpHost == null || !sHttpHost.equalsIgnoreCase(host) || slash < 0) {
                return null;
            }
            return trimSlashes(rest.substring(slash + 1));
        }
        if (!scheme.equals(sScheme)) {
            return null;
        }
        return trimSlashes(rest);
    }

    private static String trimSlashes(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') {
            start++;
        }
        while (end > start && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(start, end);
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("android.");
    }

    /**
     * The extra converted to the field type, or null when it does not fit. Text is parsed, so
     * query parameters reach int and boolean fields too.
     */
    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        String text = value.toString().trim();
        try {
            if (type == int.class || type == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
            }
            if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
            }
            if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text);
            }
            if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                return Boolean.valueOf(text);
            }
            return null;
        }
        return type.isInstance(value) ? value : null;
    }
}
