package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Common part of the API actions: request paths from the {@link RequestAction} of the action,
 * and parsing of answers into {@link ResponseResult}. JSON goes through the app's shared Gson of
 * GsonConvertFactory.
 */
public abstract class BaseApiAction {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected ApiService service;

    protected BaseApiAction(ApiService service) {
        this.service = service;
    }

    /**
     * The action prefix joined with the method by one "/", without a leading "/", so the path
     * stays below the server's context path: action "/api" and method "/role/getRoleFun" give
     * "api/role/getRoleFun", action "cyclopedia" and method "list" give "cyclopedia/list".
     */
    protected String getActionPath(String method) {
        return joinPath(actionPrefix(getClass()), method);
    }

    /**
     * The request runs when the result is subscribed to; its body is parsed as a
     * ResponseResult carrying a clazz.
     */
    protected <T> Observable<ResponseResult<T>> build(RequestBuilder builder, Class<T> clazz) {
        return parse(builder, TypeToken.getParameterized(ResponseResult.class, clazz).getType());
    }

    /**
     * Like build, for answers whose data is a JSON array of clazz.
     */
    protected <T> Observable<ResponseResult<List<T>>> buildList(RequestBuilder builder, Class<T> clazz) {
        Type listType = TypeToken.getParameterized(List.class, clazz).getType();
        return parse(builder, TypeToken.getParameterized(ResponseResult.class, listType).getType());
    }

    protected Gson gson() {
        return GsonConvertFactory.getInstance().gson();
    }

    /**
     * The user name stored at login, or null.
     */
    protected String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    /**
     * The object as an application/json body.
     */
    public static RequestBody createJson(Object source) {
        return RequestBody.create(JSON, GsonConvertFactory.getInstance().toJson(source));
    }

    private <R> Observable<R> parse(RequestBuilder builder, Type resultType) {
        return Observable.defer(builder::build).map(body -> {
            try (ResponseBody responseBody = body) {
                R result = gson().fromJson(responseBody.charStream(), resultType);
                if (result == null) {
                    throw new JsonParseException("Empty response body");
                }
                return result;
            }
        });
    }

    /**
     * The {@link RequestAction} value of the type, of its interfaces, or of its superclasses and
     * their interfaces, the nearest first; "" when there is none.
     */
    static String actionPrefix(Class<?> type) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            RequestAction action = current.getAnnotation(RequestAction.class);
            if (action != null) {
                return action.value();
            }
            for (Class<?> anInterface : current.getInterfaces()) {
                action = anInterface.getAnnotation(RequestAction.class);
                if (action != null) {
                    return action.value();
                }
            }
        }
        return "";
    }

    static String joinPath(String prefix, String method) {
        String head = trimSlashes(prefix);
        String tail = trimSlashes(method);
        if (head.isEmpty()) {
            return tail;
        }
        return tail.isEmpty() ? head : head + "/" + tail;
    }

    private static String trimSlashes(String path) {
        if (path == null) {
            return "";
        }
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }
}
