/*
 * Hosts the dynamic test curve chart monitor and, for each remote display role, turns incoming
 * remote messages into CurveChartTestEvent posts. The chart fragment is created on first request
 * and the same instance is returned afterwards. Every listener built in the role hooks is added
 * both to the remote mode bridge and to DynamicTestControllerHandler. The technician role handles
 * stop and tab change, the expert remote role handles only recording data, and the expert meeting
 * role handles all three. In the expert meeting role a stop also clears the recording flag on the
 * shared dynamic test model.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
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

@RouterName({
        "detection$diagnosis$dynamic_test_monitor"
})
@UmengPageTrace
public class DefaultDynamicTestMonitorActivity
        extends AbstractCurveChartMonitorActivity {

    // Cached so that onProvideFragment returns one instance across calls; it stays null until the
    // first call.
    protected AbstractCurveChartMonitorFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment only on the first call; later calls return the stored instance
        // instead of building a new one.
        if(fragment == null){
            fragment = new DefaultCurveChartMonitorFragment.DynamicTest();
        }
        return fragment;
    }

    //region [ Remote Mode Display ]

    @Override
    public void onDisplayTechnicianRemote() {
        // In the technician role a remote stop posts prepareReturn, while the expert meeting stop
        // further down clears recording and posts finish instead.
        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest() {
                CurveChartTestEvent.prepareReturn().post();
            }
        };
        // The same listener object goes to both the bridge and the handler; the two registrations
        // are kept together in every role hook of this class.
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        DynamicTestControllerHandler.registerStopListener(stopListener);

        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                DefaultTestDataModel model = dataModel;
                Integer selectedTab = model.getSelectedTab();
                // getSelectedTab returns a boxed Integer, so a model without a selected tab posts
                // nothing rather than posting a null tab.
                if(selectedTab != null){
                    CurveChartTestEvent.changeTab().post(selectedTab);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        DynamicTestControllerHandler.registerChangeTabListener(changeTabListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // The expert remote role only relays recording samples; it registers no stop or tab
        // listener, so those messages get no handling here in that role.
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel dataModel) {
                ParameterMonitorDataModel model = dataModel;
                CurveChartTestEvent.recording().post(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        DynamicTestControllerHandler.registerRecordingListener(recordingListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnCurveChartTestRecordingListener recordingListener = new OnCurveChartTestRecordingListener() {
            @Override
            protected void onRecording(ParameterMonitorDataModel dataModel) {
                ParameterMonitorDataModel model = dataModel;
                CurveChartTestEvent.recording().post(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        DynamicTestControllerHandler.registerRecordingListener(recordingListener);

        OnCurveChartTestStopListener stopListener = new OnCurveChartTestStopListener() {
            @Override
            protected void onStopTest() {
                // The controller is looked up by its string key at the moment the stop arrives,
                // not when the listener is built.
                RmiDynamicTestController controller = ControllerSupportWrapper.getController("dynamicTestController");
                // Recording is set to false before finish is posted, so anything reacting to
                // finish already sees the model as not recording.
                controller.$model().setRecording(false);
                CurveChartTestEvent.finish().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(stopListener);
        DynamicTestControllerHandler.registerStopListener(stopListener);

        OnCurveChartChangeTabListener changeTabListener = new OnCurveChartChangeTabListener() {
            @Override
            protected void onChangeTab(DefaultTestDataModel dataModel) {
                DefaultTestDataModel model = dataModel;
                // Same null filter as the technician tab listener: a missing selected tab is
                // dropped.
                Integer selectedTab = model.getSelectedTab();
                if(selectedTab != null){
                    CurveChartTestEvent.changeTab().post(selectedTab);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        DynamicTestControllerHandler.registerChangeTabListener(changeTabListener);
    }

    //endregion
}
