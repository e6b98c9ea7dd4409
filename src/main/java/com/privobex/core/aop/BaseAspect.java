/*
 * Shared helpers for aspects: casting the advised object and join-point arguments to the caller's
 * type, and reading string resources through the application context.
 */
package com.privobex.core.aop;

import android.content.Context;
import android.support.annotation.StringRes;

import com.privobex.core.app.utils.ApplicationContextHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public abstract class BaseAspect {

    public static final String EXECUTION_START = "execution( * ";
    public static final String EXECUTION_END = ")";


    protected <T> T obtainTarget(JoinPoint joinPoint) throws Exception {
        return (T) joinPoint.getTarget();
    }


    /**
     * Yields null for a null array, an index at or past the length, or a negative index, since
     * each of those failures is caught; the cast is erased, so a wrong type throws at the caller's
     * assignment instead of here.
     */
    protected <T> T obtainParameter(Object[] parameters, int index) {
        try {
            if (parameters.length > index) {
                return (T) parameters[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    /**
     * Same null rules as the array overload, using size and get.
     */
    protected <T> T obtainParameter(List<Object> parameters, int index) {
        try {
            if (parameters.size() > index) {
                return (T) parameters.get(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected Context getContext() {
        return ApplicationContextHelper.getApplicationContext();
    }


    protected String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }


    protected String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

}
