/*
 * Reports an analytics event each time a method annotated with UmengBehaviorTrace finishes
 * normally. The around advice runs the method first, then recordBehavior reads the annotation and
 * resolves the event id. If the annotation's eventId is the DEFAULT id, the id of its type is used
 * instead. When even that is DEFAULT, the event also carries the target's class and method names.
 * One shared instance is created when the class loads and is returned by aspectOf.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.aspect;

import android.content.Context;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengAnalyticsAgent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.EventType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class UmengBehaviorAspect {

    @Pointcut("execution(@com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace * *(..))")
    public void methodAnnotated() {}

    @Around("methodAnnotated()")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // The method runs before anything is recorded, so if it throws, the exception propagates
        // and no event is sent; on success, its return value is passed back unchanged.
        Object result = joinPoint.proceed();
        recordBehavior(joinPoint);
        return result;
    }

    public void recordBehavior(ProceedingJoinPoint joinPoint){
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        UmengBehaviorTrace umengTrace = method.getAnnotation(UmengBehaviorTrace.class);;
        // If the resolved method has no annotation, nothing is logged or sent.
        if (umengTrace == null) {
            return;
        }

        EventType eventType = umengTrace.type();
        String eventId = umengTrace.eventId();

        // The comparison ignores case; for example, a DEFAULT eventId with a non-default type
        // falls back to that type's own id.
        if (EventType.DEFAULT.eventId().equalsIgnoreCase(eventId)){
            eventId = eventType.eventId();
        }

        Logger.tag("Umeng");
        Logger.d("onEvent#" + eventId);

        Context context = StrategyApplication.getInstance().getApplicationContext();
        // Reaching DEFAULT here means both eventId and type were DEFAULT, so the class and method
        // names are the only way to tell call sites apart.
        if (EventType.DEFAULT.eventId().equalsIgnoreCase(eventId)){
            HashMap<String, String> params = new HashMap<>();

            String cls = joinPoint.getTarget().getClass().getSimpleName();
            String mtd = method.getName();

            params.put("class",  cls);
            params.put("method", mtd);

            UmengAnalyticsAgent.onEvent(context, eventId, params);

        } else {
            UmengAnalyticsAgent.onEvent(context, eventId);
        }
    }

    public static UmengBehaviorAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            // The exception carries the cause captured during static initialization, so the
            // original failure stays visible.
            throw new NoAspectBoundException("com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static UmengBehaviorAspect ajc$perSingletonInstance = null;

    static {
        // A failure while building the instance is stored in initFailureCause instead of failing
        // class loading, and it surfaces later through aspectOf.
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new UmengBehaviorAspect();
    }
}
