/*
 * Hosts the live curve-chart monitor for a parameter test and turns remote messages into local
 * CurveChartTestEvent posts, depending on the display role. A ParameterTest monitor fragment is
 * created lazily and reused. For a remote technician, stop becomes prepareReturn and tab changes
 * become changeTab. For a remote expert, only recording data is forwarded. In an expert meeting,
 * recording data, stop and tab changes are all forwarded, and stop also clears the controller's
 * recording flag before posting finish. Each listener is added to both the remote mode bridge and
 * the matching ParameterTestControllerHandler registration.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RouterName("detection$diagnosis$parameter_test_monitor")
@UmengPageTrace
public class DefaultParameterTestMonitorActivity extends AbstractCurveChartMonitorActivity {

    /**
     * Typed as the abstract monitor fragment; set on the first onProvideFragment call and reused
     * after that.
     */
    protected AbstractCurveChartMonitorFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultCurveChartMonitorFragment.ParameterTest();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        //远程技术员接收请求动作
        //service接受测试结束过程
        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest() {
                // On the technician side, stop posts prepareReturn rather than finish, unlike the
                // expert-meeting stop listener below.
                CurveChartTestEvent.prepareReturn().post();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        ParameterTestControllerHandler.registerStopListener(stopListener);

        //移动端接收监听tab
        OnCurveChartChangeTabListener tabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                // The selected tab may be null, and then nothing is posted; a selected tab of 2
                // posts changeTab with 2.
                Integer position = dataModel.getSelectedTab();
                if (position != null) {
                    CurveChartTestEvent.changeTab().post(position);
                }
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(tabListener);
        ParameterTestControllerHandler.registerChangeTabListener(tabListener);
    }

    @Override
    public void onDisplayExpertRemote() {

        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel data) {
                // The data is passed on unchanged; both DefaultParameterMonitorStatusFragment and
                // DefaultParameterMonitorTableFragment subscribe to recording() to receive it.
                CurveChartTestEvent.recording().post(data);
            }
        };

        //设置网络请求监听
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        ParameterTestControllerHandler.registerRecordingListener(recordingListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel data) {
                CurveChartTestEvent.recording().post(data);
            }
        };

        //设置网络请求监听
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        ParameterTestControllerHandler.registerRecordingListener(recordingListener);

        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest() {
                // The cast and the $model() call assume a controller is registered under this
                // name; a null lookup throws NullPointerException.
                RmiParameterTestController controller = (RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController");
                // This clears the flag set by DefaultParameterTestActivity's expert-meeting start
                // listener, and it is cleared before finish is posted.
                controller.$model().setRecording(false);
                CurveChartTestEvent.finish().post();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        ParameterTestControllerHandler.registerStopListener(stopListener);

        //专家同步tab
        OnCurveChartChangeTabListener tabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                // Same null guard as the technician tab listener: a null selected tab posts
                // nothing.
                Integer position = dataModel.getSelectedTab();
                if (position != null) {
                    CurveChartTestEvent.changeTab().post(position);
                }
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(tabListener);
        ParameterTestControllerHandler.registerChangeTabListener(tabListener);
    }
}
