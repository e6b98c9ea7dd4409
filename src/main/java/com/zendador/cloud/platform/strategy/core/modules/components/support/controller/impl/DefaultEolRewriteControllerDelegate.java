package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IEolRewriteControllerDelegate;
import com.zendador.cloud.platform.syh.aop.SihEolOnlineLogAspect;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Builds one EOL rewrite log entry when a rewrite starts and stores it in the EOL rewrite log
 * table when the rewrite reports its outcome; the collection service uploads the table later.
 * Each of the three calls runs through SihEolOnlineLogAspect's around advice.
 */
public class DefaultEolRewriteControllerDelegate extends ControllerDelegate implements IEolRewriteControllerDelegate {

    /** Source values: 2 for a remote rewrite, 3 for a local one. */
    private static final int SOURCE_REMOTE = 2;
    private static final int SOURCE_LOCAL = 3;

    private EolRewriteLogEntity entity;
    private long startTime;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    static {
        ajc$preClinit();
    }

    // join points of acceptEolRewrite, acceptEolSuc and acceptEolFail, advised by SihEolOnlineLogAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultEolRewriteControllerDelegate.java", DefaultEolRewriteControllerDelegate.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "acceptEolRewrite",
                "com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate", "java.io.File", "file", "", "void"), 62);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "acceptEolSuc",
                "com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate", "", "", "", "void"), 109);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "acceptEolFail",
                "com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate", "", "", "", "void"), 120);
    }

    public DefaultEolRewriteControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    /**
     * A failure while reading the ECU or user info leaves no entry, so the outcome stores nothing.
     */
    @Override
    public void acceptEolRewrite(File file) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, file);
        SihEolOnlineLogAspect.aspectOf().startEol(new DefaultEolRewriteControllerDelegate$AjcClosure1(
                new Object[]{this, file, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void acceptEolRewrite_aroundBody0(DefaultEolRewriteControllerDelegate delegate, File file, JoinPoint joinPoint) {
        delegate.entity = null;
        delegate.startTime = System.currentTimeMillis();
        try {
            EolRewriteLogEntity log = new EolRewriteLogEntity();
            DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            if (ecuInfo != null) {
                log.setEcuSeries(ecuInfo.getEcuSeries());
                log.setEcuModel(ecuInfo.getEcuModel());
                log.setEcuName(ecuInfo.getEcuName());
                log.setVehicleSeries(ecuInfo.getVehicleSeries());
                log.setVehicleModel(ecuInfo.getVehicleModel());
                log.setVehicleConfig(ecuInfo.getVehicleConfig());
                log.setEin(ecuInfo.getEin());
                log.setVin(ecuInfo.getVin());
            }
            log.setStartTime(DateUtils.getNowTime());
            log.setFileName(file != null ? file.getName() : "");
            RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
            IUserInfoEntity userInfo = userInfoController.$model().getUserInfo();
            if (userInfo != null) {
                log.setUserName(userInfo.getUserName());
                if (userInfo.getServiceStation() != null) {
                    log.setStation(userInfo.getServiceStation().getName());
                }
            }
            boolean remoteMode = RemoteAgency.getInstance().isRemoteMode();
            log.setSource(remoteMode ? SOURCE_REMOTE : SOURCE_LOCAL);
            if (remoteMode) {
                IUserInfoEntity remoteUser = userInfoController.$model().getRemoteUserInfo();
                if (remoteUser != null) {
                    log.setCuserName(remoteUser.getUserName());
                }
            }
            delegate.entity = log;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void acceptEolSuc() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        SihEolOnlineLogAspect.aspectOf().eolSuc(new DefaultEolRewriteControllerDelegate$AjcClosure3(
                new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void acceptEolSuc_aroundBody2(DefaultEolRewriteControllerDelegate delegate, JoinPoint joinPoint) {
        delegate.save(true);
    }

    @Override
    public void acceptEolFail() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        SihEolOnlineLogAspect.aspectOf().eolFail(new DefaultEolRewriteControllerDelegate$AjcClosure5(
                new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void acceptEolFail_aroundBody4(DefaultEolRewriteControllerDelegate delegate, JoinPoint joinPoint) {
        delegate.save(false);
    }

    private void save(boolean success) {
        EolRewriteLogEntity log = entity;
        if (log == null) {
            return;
        }
        entity = null;
        log.setUseTime(System.currentTimeMillis() - startTime);
        log.setSuccess(success);
        execute(() -> new EolRewriteLogTableDao().save(log));
    }
}
