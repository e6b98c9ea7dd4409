/*
 * Wraps the maintenance-schedule action's create so its returned URL gets the logged-in user's
 * real name, service station name and user name appended as query parameters. The original create
 * runs first via proceed, then the user info is read from the controller registered as
 * loginController, and each value is cleaned and URL-encoded before appending.
 */
package com.privobex.core.aop;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class MeintenanceScheduleAspect extends BaseAspect {

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl.MaintenanceScheduleActionImpl.create(..))")
    public void create() {

    }

    @Around("create()")
    public String create(final ProceedingJoinPoint joinPoint) throws Throwable {
        String result = (String) joinPoint.proceed();
        IUserInfoEntity userInfo = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).$model().getUserInfo();
        // A missing service station becomes an empty string here; null names are turned into empty
        // values later by parseValue.
        return addParam(result, userInfo.getRealName(), userInfo.getServiceStation() == null ? "" : userInfo.getServiceStation().getName(), userInfo.getUserName());
    }

    //参数追加
    public String addParam(String url, String name, String station, String account) {
        // Always starts with an ampersand, so "u?a=1" with name "A B", station null and account
        // "x" becomes "u?a=1&stationUser=A+B&stationMsg=&stationAccount=x".
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("&");
        builder.append("stationUser");
        builder.append("=");
        builder.append(encodeValue(name));
        builder.append("&");
        builder.append("stationMsg");
        builder.append("=");
        builder.append(encodeValue(station));
        builder.append("&");
        builder.append("stationAccount");
        builder.append("=");
        builder.append(encodeValue(account));
        return builder.toString();
    }

    public String parseValue(String s) {
        // Treats both null and the literal text null in any letter case as absent.
        return s == null || s.equalsIgnoreCase("null") ? "" : s;
    }

    private String encodeValue(String s) {
        try {
            // UTF-8 is a charset every Java runtime must support, so the wrapped exception is not
            // expected in practice.
            return URLEncoder.encode(parseValue(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    public static MeintenanceScheduleAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.core.aop.MeintenanceScheduleAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static MeintenanceScheduleAspect ajc$perSingletonInstance = null;

    static {
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new MeintenanceScheduleAspect();

    }


}
