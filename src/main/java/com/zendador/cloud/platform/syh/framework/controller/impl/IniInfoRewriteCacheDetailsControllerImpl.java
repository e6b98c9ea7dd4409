/*
 * Writes changed INI settings to the connected device through $carbox(). writeIniInfo compares
 * each given entry with the default held by the controller registered as "iniInfoController" and
 * keeps only entries whose value differs, copying just sid and value. When at least one entry
 * differs and the logged-in user name is non-empty, an entry is appended for each info coded
 * "v_station", carrying that name fitted to eight characters. The list is then sent as an
 * IniInfoJsonResult, and the device's answer sets successful and an Alert message. When nothing
 * differs, no write is made and an empty-write alert is emitted instead.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteCacheDetailsController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheDetailsDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@Controller(name = "iniInfoReWriteCacheDetailsController")
@RequiresDataModel(IniInfoRewriteCacheDetailsDataModel.class)
public class IniInfoRewriteCacheDetailsControllerImpl extends AbstractDetectionController<IniInfoRewriteCacheDetailsDataModel>
        implements RmiIniInfoRewriteCacheDetailsController {

    @Override
    public DataModelObservable<IniInfoRewriteCacheDetailsDataModel> writeIniInfo(List<IniInfoEntity> iniInfos) {
        return DataModelObservable.put(emitter -> {

            RmiIniInfoController controller = (RmiIniInfoController) ControllerSupportWrapper.getController("iniInfoController");
            // The INI info model is read synchronously. It supplies both the defaults used for the
            // comparison and the full list searched for the station entry.
            IniInfoDataModel iniInfoDataModel = controller.getDataModel().execute();

            // Only entries that differ from their default value are written
            List<IniInfoEntity> changedInfos = new ArrayList<>();
            for (IniInfoEntity iniInfoEntity : iniInfos) {
                // iniInfoEntity.value must be non-null, since equals is called on it. An entry
                // whose value matches the default for its sid is skipped.
                if (!iniInfoEntity.value.equals(iniInfoDataModel.getDefaultValueBySid(iniInfoEntity.sid))) {
                    // Fresh entities carry only sid and value, so no other field of the caller's
                    // entries is sent.
                    IniInfoEntity entity = new IniInfoEntity();
                    entity.sid = iniInfoEntity.sid;
                    entity.value = iniInfoEntity.value;
                    changedInfos.add(entity);
                }
            }

            // The size check chooses between writing and reporting nothing to write. The station
            // entry is added only inside this branch, so it is never sent on its own.
            if (changedInfos != null && changedInfos.size() > 0) {

                DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

                for (IniInfoEntity iniInfoEntity : iniInfoDataModel.getInfos()) {
                    // code must be non-null for every info in the model, since equals is called on
                    // it.
                    if (iniInfoEntity.code.equals("v_station")) {
                        IniInfoEntity entity = new IniInfoEntity();
                        entity.sid = iniInfoEntity.sid;
                        RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                        String stationName = loginController.getDataModel().execute().getUserInfo().getUserName();
                        // An empty user name adds no station entry; the changed entries are still
                        // written.
                        if (!Utils.isTextEmpty(stationName)) {
                            // Station name is truncated or space-padded to exactly 8 characters
                            if (stationName.length() >= 8) {
                                // For example, "STATION123" becomes "STATION1".
                                stationName = stationName.substring(0, 8);
                            } else {
                                // For example, "AB12" has four spaces appended and becomes "AB12
                                // ".
                                int len = stationName.length();
                                for (int i = 0; i < 8 - len; i++) {
                                    stationName = stationName + " ";
                                }
                            }
                            entity.value = stationName;
                            changedInfos.add(entity);
                        }
                    }
                }

                IniInfoJsonResult jsonResult = new IniInfoJsonResult();
                // enOK is set to true on the request object before it is sent.
                jsonResult.enOK = true;
                jsonResult.infos = changedInfos;

                $carbox().getIniInfoAction().writeIniInfo(jsonResult)
                        .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {

                            @Override
                            public void onSuccessful(WriteInfoJsonResult jsonResult) {
                                // super.onSuccessful runs before the model fields are set. The
                                // device's enOK then decides both successful and whether message
                                // or error becomes the alert text.
                                super.onSuccessful(jsonResult);
                                $model().setSuccessful(jsonResult.enOK);
                                if (jsonResult.enOK) {
                                    $model().setMessage(jsonResult.message);
                                } else {
                                    $model().setMessage(jsonResult.error);
                                }

                                $model().setMessageType(DataModel.MessageType.Alert);
                            }

                            @Override
                            public void onFailure(WriteInfoJsonResult failureResult) {
                                // Failures are left to DefaultCarBoxResultConsumer; no model field
                                // is set here.
                                super.onFailure(failureResult);
                            }

                        });

            } else {
                // Reached when every entry equals its default or the input list is empty. The
                // alert uses a local string resource and is emitted directly, with no device call.
                $model().setSuccessful(false);
                $model().setMessage(getContext().getResources().getString(R.string.dialog_message_write_info_empty));
                $model().setMessageType(DataModel.MessageType.Alert);
                emitter.onNext($model());
            }

        });
    }

}
