/*
 * Reports page visits for activities by running advice after onResume and onPause of
 * NucleusActivity, NucleusAppCompatActivity, DefaultSplashActivity and DefaultHomePageActivity.
 * Each advice passes the join point to reportActivityOnResume or reportActivityOnPause. Those
 * methods log the page name and the lifecycle method, then forward the activity to
 * UmengAnalyticsAgent. The page name comes from the UmengPageTrace annotation on the activity's
 * runtime class.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.aspect;

import android.app.Activity;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengAnalyticsAgent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class UmengPageAspect {
    /**
     * Each pointcut combines execution with within() of the same class, which limits the match to
     * the method body written in that class itself.
     */
    public static final String SPLASH_ON_PAUSE ="execution(void com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity.onPause()) && within(com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity)";
    public static final String SPLASH_ON_RESUME ="execution(void com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity.onResume()) && within(com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity)";
    public static final String HOME_ON_PAUSE ="execution(void com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity.onPause()) && within(com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity)";
    public static final String HOME_ON_RESUME ="execution(void com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity.onResume()) && within(com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity)";
    public static final String DEFAULT_ACTIVITY_ON_PAUSE ="execution(void com.zendador.nucleus.view.NucleusActivity.onPause()) && within(com.zendador.nucleus.view.NucleusActivity)";
    public static final String DEFAULT_ACTIVITY_ON_RESUME ="execution(void com.zendador.nucleus.view.NucleusActivity.onResume()) && within(com.zendador.nucleus.view.NucleusActivity)";
    public static final String COMPAT_ACTIVITY_ON_PAUSE ="execution(void com.zendador.nucleus.view.NucleusAppCompatActivity.onPause()) && within(com.zendador.nucleus.view.NucleusAppCompatActivity)";
    public static final String COMPAT_ACTIVITY_ON_RESUME ="execution(void com.zendador.nucleus.view.NucleusAppCompatActivity.onResume()) && within(com.zendador.nucleus.view.NucleusAppCompatActivity)";

    @After(DEFAULT_ACTIVITY_ON_RESUME)
    public void advice_default_activity_onResume(JoinPoint joinPoint) {
        reportActivityOnResume(joinPoint);
    }

    @After(DEFAULT_ACTIVITY_ON_PAUSE)
    public void advice_default_activity_onPause(JoinPoint joinPoint) {
        reportActivityOnPause(joinPoint);
    }

    @After(COMPAT_ACTIVITY_ON_RESUME)
    public void advice_compat_activity_onResume(JoinPoint joinPoint) {
        reportActivityOnResume(joinPoint);

    }

    @After(COMPAT_ACTIVITY_ON_PAUSE)
    public void advice_compat_activity_onPause(JoinPoint joinPoint) {
        reportActivityOnPause(joinPoint);
    }

    @After(SPLASH_ON_RESUME)
    public void advice_splash_onResume(JoinPoint joinPoint) {
        reportActivityOnResume(joinPoint);
    }

    @After(SPLASH_ON_PAUSE)
    public void advice_splash_onPause(JoinPoint joinPoint) {
        reportActivityOnPause(joinPoint);
    }

    @After(HOME_ON_RESUME)
    public void advice_home_onResume(JoinPoint joinPoint) {
        reportActivityOnResume(joinPoint);
    }

    @After(HOME_ON_PAUSE)
    public void advice_home_onPause(JoinPoint joinPoint) {
        reportActivityOnPause(joinPoint);
    }

    public void reportActivityOnResume(JoinPoint joinPoint){
        // The target is the activity instance whose lifecycle method has just run.
        Activity activity = (Activity) joinPoint.getTarget();
        // The name is null when the activity class has no UmengPageTrace, so the log reads
        // "null#onResume"; the agent is still called in that case.
        String name = getViewName(activity);

        Logger.tag("Umeng");
        // For example, a class HomeActivity annotated with an empty value logs
        // "HomeActivity#onResume".
        Logger.d(name + "#" + joinPoint.getSignature().getName());

        UmengAnalyticsAgent.onResume(activity);
    }


    public void reportActivityOnPause(JoinPoint joinPoint){
        Activity activity = (Activity) joinPoint.getTarget();
        String name = getViewName(activity);

        Logger.tag("Umeng");
        Logger.d(name + "#" + joinPoint.getSignature().getName());

        UmengAnalyticsAgent.onPause(activity);
    }

    /**
     * Returns the annotation value, or the simple class name when that value is empty, or null
     * when the annotation is absent. The check is made on the activity's runtime class, not on the
     * class that declared the lifecycle method.
     */
    private String getViewName(Activity activity){
        String name = null;
        Class<? extends Activity> clazz = activity.getClass();

        UmengPageTrace umengTrace = clazz.getAnnotation(UmengPageTrace.class);
        if (umengTrace != null) {
            name = umengTrace.value();
            if (TextUtils.isEmpty(name)) {
                name = clazz.getSimpleName();
            }
        }

        return name;
    }
}
