/*
 * Replaces the three entry points of DefaultEolRewriteControllerDelegate with around advice that
 * never calls proceed, so the original bodies do not run and each call goes to a
 * SihEolRewriteControllerDelegate instead. The advised acceptEolRewrite creates that delegate and
 * keeps it in an instance field. The success and failure advice reuse the same delegate, so they
 * depend on acceptEolRewrite having been advised first on this single aspect instance.
 */
package com.zendador.cloud.platform.syh.aop;

import com.zendador.cloud.platform.syh.app.collector.SihEolRewriteControllerDelegate;
import com.privobex.core.aop.BaseAspect;

import java.io.File;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class SihEolOnlineLogAspect extends BaseAspect {

    SihEolRewriteControllerDelegate sihEolRewriteControllerDelegate;

    final String start = "com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate.acceptEolRewrite(..)";
    final String eolSuc = "com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate.acceptEolSuc()";
    final String eolFail = "com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate.acceptEolFail()";

    @Around("execution( * com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate.acceptEolRewrite(..))")
    public void startEol(ProceedingJoinPoint joinPoint) {
        // The first argument of the advised call is cast to File, so a call with no arguments or a
        // non-File first argument fails here with an exception.
        File zipFile = (File) (joinPoint.getArgs()[0]);
        // Each new rewrite replaces the previous delegate, so success or failure reports always go
        // to the delegate of the most recent rewrite.
        sihEolRewriteControllerDelegate = new SihEolRewriteControllerDelegate(null);
        sihEolRewriteControllerDelegate.acceptEolRewrite(zipFile);
    }

    @Around("execution( * com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate.acceptEolSuc())")
    public void eolSuc(ProceedingJoinPoint joinPoint) {
        // Until startEol has run the field is still null, so this call then throws a
        // NullPointerException.
        sihEolRewriteControllerDelegate.acceptEolSuc();
    }

    @Around("execution( * com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate.acceptEolFail())")
    public void eolFail(ProceedingJoinPoint joinPoint) {
        sihEolRewriteControllerDelegate.acceptEolFail();
    }

    public static SihEolOnlineLogAspect aspectOf() {
        // The instance is set only by the static initializer; a null here means that initializer
        // threw, and its stored cause is passed on in the exception.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.syh.aop.SihEolOnlineLogAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static SihEolOnlineLogAspect ajc$perSingletonInstance = null;

    static {
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new SihEolOnlineLogAspect();
    }
}
