/*
 * Logs one EOL rewrite attempt. acceptEolRewrite builds a log entity from the stored ECU target
 * info, the logged-in user, the current vehicle and the source of the request, and notes the start
 * time. acceptEolSuc or acceptEolFail then sets the outcome and elapsed time and saves the entity.
 * The two fields carry state between these calls, so a rewrite must be accepted before a result is
 * reported.
 */
package com.zendador.cloud.platform.syh.app.collector;

import com.blankj.utilcode.util.ActivityUtils;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IEolRewriteControllerDelegate;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihEolRewriteLogEntity;
import com.zendador.cloud.platform.syh.app.dao.SihEolRewriteDao;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol.EolRewriteCacheDetailsActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.bean.CurrentVehicleModel;

import java.io.File;

public class SihEolRewriteControllerDelegate extends ControllerDelegate implements IEolRewriteControllerDelegate {
    /**
     * Set by the latest acceptEolRewrite and read by save; while it is still null, save writes
     * nothing.
     */
    SihEolRewriteLogEntity entity;
    /**
     * Wall-clock milliseconds at the start of the current attempt, used by save to compute the
     * elapsed time.
     */
    long startTtime;

    public SihEolRewriteControllerDelegate(RmiController controller) {
        super(controller);
    }

    @Override
    public void acceptEolRewrite(File file) {
        // A null file is logged with an empty file name rather than failing here.
        String name = file != null ? file.getName() : "";
        // Cleared first so that if any lookup below throws before the new entity is assigned, a
        // later result call saves nothing instead of an earlier attempt's entity.
        entity = null;
        startTtime = System.currentTimeMillis();
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        RmiUserInfoController userInfoController = (RmiUserInfoController)
                ControllerSupportWrapper.getController("loginController");
        IUserInfoEntity userInfo = userInfoController.$model().getUserInfo();
        entity = new SihEolRewriteLogEntity();
        entity.setEcuSeries(ecuInfo.getEcuSeries());
        entity.setEcuModel(ecuInfo.getEcuModel());
        entity.setEcuName(ecuInfo.getEcuName());
        entity.setVehicleSeries(ecuInfo.getVehicleSeries());
        entity.setVehicleModel(ecuInfo.getVehicleModel());
        entity.setVehicleConfig(ecuInfo.getVehicleConfig());
        // A formatted timestamp for the log record, separate from the millisecond startTtime used
        // for the duration.
        entity.setStartTime(DateUtils.getNowTime());
        entity.setEin(ecuInfo.getEin());
        entity.setVin(ecuInfo.getVin());
        entity.setFileName(name);
        entity.setUserName(userInfo.getUserName());
        // The station is set only when the user has a service station; otherwise it stays unset.
        if (userInfo.getServiceStation() != null) {
            entity.setStation(userInfo.getServiceStation().getName());
        }
        String van = PreferenceSettings.getInstance().obtainTargetInfo(CurrentVehicleModel.class).getVan();
        entity.setVanNumber(van);
        // Outside remote mode this empty default is kept and its user name is copied below.
        ExpertUserEntity userEntity = new ExpertUserEntity();
        boolean remoteMode = RemoteAgency.getInstance().isRemoteMode();
        if (remoteMode) {
            // In remote mode this is replaced by the remote user, which may be null, hence the
            // check before copying the name.
            userEntity = (ExpertUserEntity) userInfoController.$model().getRemoteUserInfo();
        }
        // 区分信息来源：2 远程线控，1 缓存详情页，3 其他
        if (remoteMode) {
            entity.setSource(2);
        } else if (ActivityUtils.getTopActivity() instanceof EolRewriteCacheDetailsActivity) {
            entity.setSource(1);
        } else {
            entity.setSource(3);
        }
        // Guards against a null remote user.
        if (userEntity != null) {
            entity.setCuserName(userEntity.getUserName());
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

    /**
     * Stamps elapsed time and outcome onto the pending entity and saves it; for example, a start
     * at 1000 ms and a call at 4500 ms give a useTime of 3500.
     */
    private void save(boolean success){
        if (entity == null) {
            return;
        }
        long currentTtime = System.currentTimeMillis();
        long usetime = currentTtime - startTtime;
        entity.setUseTime(usetime);
        entity.setSuccess(success);
        // A new DAO instance is created for each save.
        SihEolRewriteDao dao = new SihEolRewriteDao();
        dao.save(entity);
    }
}
