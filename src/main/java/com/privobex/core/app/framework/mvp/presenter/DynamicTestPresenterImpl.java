/*
 * Runs the dynamic-test setting step and decides whether parameter monitoring may start once it
 * succeeds. onCreateTask registers a stop-notification handler and the SETTING task. That task
 * first reads two flags from the entity's JSON result, then calls the model, and on success
 * updates the view and may post the start event. The flags are kept in fields and also saved to
 * preferences under "checkStop" and "isNeedParameterTest", where the curve chart presenter reads
 * "checkStop". setting() asks DynamicTestHelper to check the step before it hands off to the
 * superclass, and it may ask for confirmation first.
 */
package com.privobex.core.app.framework.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestPresenterImpl;
import com.privobex.core.R;
import com.privobex.core.app.event.SihDynamicTestEvent;
import com.privobex.core.app.helper.DynamicTestHelper;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicTestPresenterImpl extends DefaultDynamicTestPresenterImpl {
    /**
     * 是否直接进入参数监测
     */
    private boolean isNeedParameterTest = false;
    /**
     * 是否需要停机检测
     */
    private boolean checkStop = false;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreateTask() {
        super.onCreateTask();
        // When the stop-notification event arrives, notifications are stopped, the dismiss event
        // is reposted and the progress indicator is hidden, in that order.
        SihDynamicTestEvent.stopGetNotification().register(this, model -> {
            stopGetNotification();
            SihDynamicTestEvent.dismiss().post();
            getUiHelper().dismissProgress();
        });
        // The first function fixes both flags before the request is made, so the result callback
        // below always sees values for this entity.
        restartableFirst(TaskEnums.SETTING.ordinal(),
                objects -> {
                    DynamicInfoEntity entity = (DynamicInfoEntity) objects[0];
                    if (entity.getResult() != null && !entity.getResult().isEmpty()) {
                        try {
                            // Index 0 must hold "checkstop" and index 1 "isNeedParameterTest". For
                            // example, [{"checkstop":1},{"isNeedParameterTest":0}] gives checkStop
                            // true and isNeedParameterTest false. Any value other than 1 counts as
                            // false.
                            JSONArray jsonArray = new JSONArray(entity.getResult());
                            JSONObject jsonObjectCheckstop = jsonArray.getJSONObject(0);
                            if (jsonObjectCheckstop.getInt("checkstop") == 1) {
                                setCheckStop(true);
                            } else {
                                setCheckStop(false);
                            }
                            JSONObject jsonObjectIsNeedParameterTest = jsonArray.getJSONObject(1);
                            if (jsonObjectIsNeedParameterTest.getInt("isNeedParameterTest") == 1) {
                                setIsNeedParameterTest(true);
                            } else {
                                setIsNeedParameterTest(false);
                            }
                        } catch (JSONException e) {
                            // A missing key or an array shorter than two elements lands here. If
                            // index 0 parsed but index 1 failed, the checkStop already saved is
                            // overwritten with false.
                            setCheckStop(false);
                            setIsNeedParameterTest(true);
                            e.printStackTrace();
                        }
                    } else {
                        setCheckStop(false);
                        setIsNeedParameterTest(true);
                    }
                    return Observable.create(emitter -> {
                        $model().setting(entity, emitter::onNext);
                    });
                },
                (view, model) -> {
                    boolean successful = model.isSuccessful();
                    String status = model.getStatus();
                    // Only successful results are stored in the helper, but the view gets the
                    // model and status either way.
                    if (model.isSuccessful()) {
                        DynamicTestHelper.getInstance().setTestReturn(model);
                    }
                    view.onUpdateDataModel(model);
                    view.onShowTestStatus(successful, status);
                    if (successful) {
                        /*进入参数监测，专家版参数监测自动开始，技师版非远程模式自动开始*/
                        ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
                        // Auto-start needs one of two clients: Expert, or Technician outside
                        // remote mode. It also needs no recording in progress, isNeedParameterTest
                        // true and checkStop false. For example, a Technician in remote mode
                        // returns here without posting the start event.
                        if (!(((clientType == ClientType.Expert) || (clientType == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode()))
                                && !$dataModel().isRecording()
                                && this.isNeedParameterTest
                                && !this.checkStop)) {
                            return;
                        }
                        postStartEvent();
                    }
                },
                (view, throwable) -> {
                    view.getUiHelper().showToastError(throwable.getMessage());
                }
        );
    }

    @Override
    public void setting(DynamicInfoEntity entity) {
        // setTest classifies the request. Success goes on to the superclass; the two error results
        // hide progress and show a toast instead.
        switch (DynamicTestHelper.getInstance().setTest(entity)) {
            case Success:
                // For a one-step entity, progress is hidden while the tip is shown. super.setting
                // runs only after the confirm button is clicked, with progress shown again.
                if (DynamicTestHelper.getInstance().isOneStep(entity)) {
                    getUiHelper().dismissProgress();
                    getUiHelper().showTips(getContext().getResources().getString(R.string.dynamic_test_camera_hint_confirm_distance),
                            getContext().getResources().getString(R.string.dynamic_test_camera_hint_confirm),
                            (DialogInterface.OnClickListener) (dialog, which) -> {
                                getUiHelper().showProgress();
                                super.setting(entity);
                            });
                } else {
                    super.setting(entity);
                }
                break;
            case StepOneError:
                getUiHelper().dismissProgress();
                getUiHelper().showToast(getContext().getResources().getString(R.string.dynamic_test_camera_hint_repetitive_operation));
                break;
            case StepTwoError:
                getUiHelper().dismissProgress();
                // The message depends on the helper's test type. DEFAULT asks the user to run step
                // one first; any other type reports a repeated operation.
                if (DynamicTestHelper.getInstance().getType() == DynamicTestHelper.TestType.DEFAULT) {
                    getUiHelper().showToast(getContext().getResources().getString(R.string.dynamic_test_camera_hint_please_execute_step_one));
                } else {
                    getUiHelper().showToast(getContext().getResources().getString(R.string.dynamic_test_camera_hint_repetitive_operation));
                }

                break;
        }
    }

    /**
     * 保存当前诊断过程是否需要停机检测
     */
    private void setCheckStop(boolean checkStop) {
        // The preference copy lets the curve chart presenter read the value later. The field
        // serves this presenter's SETTING result callback.
        PreferenceSettings.getInstance().saveTargetInfo("checkStop", checkStop);
        this.checkStop = checkStop;
    }

    /**
     * 保存当前诊断过程是否需要进入参数监测
     */
    private void setIsNeedParameterTest(boolean isNeedParameterTest) {
        PreferenceSettings.getInstance().saveTargetInfo("isNeedParameterTest", isNeedParameterTest);
        this.isNeedParameterTest = isNeedParameterTest;
    }
}
