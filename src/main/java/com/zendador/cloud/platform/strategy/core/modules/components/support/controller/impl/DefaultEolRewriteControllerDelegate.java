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
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;

/**
 * Builds one EOL rewrite log entry when a rewrite starts and stores it in the EOL rewrite log
 * table when the rewrite reports its outcome; the collection service uploads the table later.
 */
public class DefaultEolRewriteControllerDelegate extends ControllerDelegate implements IEolRewriteControllerDelegate {

    /** Source values: 2 for a remote rewrite, 3 for a local one. */
    private static final int SOURCE_REMOTE = 2;
    private static final int SOURCE_LOCAL = 3;

    private EolRewriteLogEntity entity;
    private long startTime;

    public DefaultEolRewriteControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    /**
     * A failure while reading the ECU or user info leaves no entry, so the outcome stores nothing.
     */
    @Override
    public void acceptEolRewrite(File file) {
        entity = null;
        startTime = System.currentTimeMillis();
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
            entity = log;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void acceptEolSuc() {
        save(true);
    }

    @Override
    public void acceptEolFail() {
        save(false);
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
