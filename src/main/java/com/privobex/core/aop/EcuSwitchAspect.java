/*
 * Takes over the ECU switch fragment's onShowProtocolList, whose own body does not run because
 * proceed is never called. The incoming protocol list is stored into the fragment's private
 * mProtocolList field through reflection, then a protocol is chosen on the fragment's presenter
 * depending on the client's detection type. In Rewrite mode the list is reversed in place first,
 * which also changes the caller's list object.
 */
package com.privobex.core.aop;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class EcuSwitchAspect extends BaseAspect {

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment.onShowProtocolList(..))")
    public void onShowProtocolList() {

    }

    @Around("onShowProtocolList()")
    public void onShowProtocolList(final ProceedingJoinPoint joinPoint) {
        List<String> protocolList = (List<String>) joinPoint.getArgs()[0];
        DetectionType detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
        // Reversing mutates the list passed in; with [A, B, C] it becomes [C, B, A] before being
        // stored.
        if (detectionType == DetectionType.Rewrite && protocolList != null && protocolList.size() > 0) {
            Collections.reverse(protocolList);
        }
        DefaultVehicleEcuSwitchStandardFragment target = (DefaultVehicleEcuSwitchStandardFragment) joinPoint.getTarget();
        try {
            // Reflection is needed because the field is private; if the lookup or set fails, the
            // error is only printed and the selection below still runs.
            Class<?> clazz = Class.forName("com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment");
            Field protocolListField = clazz.getDeclaredField("mProtocolList");
            protocolListField.setAccessible(true);
            protocolListField.set(target, protocolList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detectionType == DetectionType.Rewrite && protocolList != null && protocolList.size() > 0) {
            // On the reversed list a single entry is picked as is; otherwise index 1 is the
            // original second-to-last entry, so [A, B, C] selects B.
            if (protocolList.size() == 1) {
                target.getPresenter().selectProtocol(protocolList.get(0));
            } else {
                target.getPresenter().selectProtocol(protocolList.get(1));
            }
        }
        // Diagnosis mode keeps the original order and selects the first protocol; other detection
        // types select nothing.
        if (detectionType == DetectionType.Diagnosis && protocolList != null && protocolList.size() > 0) {
            target.getPresenter().selectProtocol(protocolList.get(0));
        }

    }


    public static EcuSwitchAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.core.aop.EcuSwitchAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static EcuSwitchAspect ajc$perSingletonInstance = null;

    static {
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new EcuSwitchAspect();

    }


}
