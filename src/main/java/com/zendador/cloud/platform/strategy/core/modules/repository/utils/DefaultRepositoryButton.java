/*
 * Adds a floating knowledge repository button to chosen activities and keeps the shared repository
 * data model's fault code and init type in step with the page being shown. initTechnician or
 * initExpert registers application-wide lifecycle callbacks. On each activity start, those
 * callbacks add the button through activityAddContentView. On fault code item pages they also
 * store the selected code, mark the model as "withdtcode" and fetch a badge count through
 * initDtcodeNum. Fault list pages, and destroyed item and home pages, set the init type back to
 * "normal". One singleton instance holds the drag flag used by every button it adds.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportKnowledgeRepository;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCodeInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleRewritePageMenuActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultRepositoryButton {
    /**
     * Created eagerly when the class loads, so getInstance hands out this same object.
     */
    private static DefaultRepositoryButton repositoryButton=new DefaultRepositoryButton();
    float startY;
    float moveY;
    /**
     * True means touches fall through to the normal click and long-click handling. A long click
     * sets it false, which lets the button be dragged until the finger lifts. The one field is
     * shared by every button this instance has added.
     */
    boolean NoMove=true;
    private DefaultRepositoryButton(){
    }

    /**
     * Every caller gets the one shared instance, so all buttons share its drag flag.
     */
    public static DefaultRepositoryButton getInstance(){
        if (repositoryButton==null)  repositoryButton=new DefaultRepositoryButton();
        return repositoryButton;
    }


    /**
     * Attaches the knowledge repository button to supported activities and
     * passes the selected fault code to the repository data model.
     */
    public void initTechnician(Application application){
        // The callbacks are application-wide and see every activity, but only onActivityStarted
        // and onActivityDestroyed act on them.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // onActivityStarted also runs when an activity comes back to the foreground, so
                // this path can run many times for one activity. activityAddContentView checks for
                // an existing button before adding one.
                SupportKnowledgeRepository knowledgeRepository = activity.getClass().getAnnotation(SupportKnowledgeRepository.class);
                // An activity annotated with support true gets the button even when it is not in
                // the list below. An activity that is both annotated and listed reaches
                // activityAddContentView twice, and the second call adds nothing.
                if (knowledgeRepository!=null&&knowledgeRepository.support()){
                    activityAddContentView(activity,R.layout.icon_repository_btn);
                }
                // Listed pages get the button whatever their annotation says.
                if (activity instanceof DefaultHomePageActivity
                                ||activity instanceof DefaultVehicleDtcItemActivity
                                ||activity instanceof DefaultDtcItemActivity
                                ||activity instanceof DefaultDetectionMenuActivity
                                ||activity instanceof DefaultIniInfoActivity
                                ||activity instanceof DefaultBasicInfoActivity
                                ||activity instanceof DefaultParameterTestActivity
                                ||activity instanceof DefaultCanBusActivity
                                ||activity instanceof DefaultDtcInfoActivity
                                ||activity instanceof DefaultCodeInfoActivity
                                ||activity instanceof DefaultDynamicTestActivity
                                ||activity instanceof DefaultVehicleDtcInfoActivity
                                ||activity instanceof DefaultVehicleDiagnosisPageMenuActivity
                                ||activity instanceof DefaultOneKeyDiagnoseActivity
                                ||activity instanceof DefaultVehicleEcuSwitchActivity
                                ||activity instanceof DefaultVehicleRewritePageMenuActivity
                ){
                    activityAddContentView(activity,R.layout.icon_repository_btn);
                }

                if (activity instanceof DefaultVehicleDtcItemActivity){
                    // The controller is looked up by name when the page starts, so it must already
                    // be registered under "oneKeyDiagnoseController".
                    RmiOneKeyDiagnoseController diagnoseController = (RmiOneKeyDiagnoseController) ControllerSupportWrapper.getController("oneKeyDiagnoseController");
                    OneKeyDiagnoseDataModel dataModel = diagnoseController.getDataModel().execute();
                    // The fault code comes from the item selected in the one-key diagnose data
                    // model.
                    DtcInfoEntity dtcInfoEntity = dataModel.getSelectedDtcItem();
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    // Code and init type are both written to the repository data model before the
                    // badge count is requested for the same code.
                    repositoryController.getDataModel().execute().setDtCode(dtcInfoEntity.code);
                    repositoryController.getDataModel().execute().InitType="withdtcode";
                    initDtcodeNum(activity,dtcInfoEntity.code);
                }

                if (activity instanceof DefaultDtcItemActivity){
                    RmiDtcController dtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
                    // The id comes from the query part of the starting intent's data URI.
                    String id = activity.getIntent().getData().getQueryParameter("id");
                    DtcInfoDataModel dataModel = dtcController.$model();
                    String dtCode="";
                    // A linear search by id, ignoring case: an id of "ab12" matches an entry whose
                    // id is "AB12". With no match, dtCode stays the empty string, and that empty
                    // code is what the model and the badge request receive.
                    for (DtcInfoEntity infoEntity : dataModel.getSource()) {
                        if (infoEntity.id.equalsIgnoreCase(id)) {
                            dtCode=infoEntity.code;
                            break;
                        }
                    }
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.getDataModel().execute().setDtCode(dtCode);
                    repositoryController.getDataModel().execute().InitType="withdtcode";
                    initDtcodeNum(activity,dtCode);
                }

                // Each time a fault list page starts, it switches the init type back to normal,
                // replacing "withdtcode" set by an item page opened earlier.
                if (activity instanceof DefaultVehicleDtcInfoActivity){
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.$model().setInitType("normal");
                }
                if (activity instanceof DefaultDtcInfoActivity ){
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.$model().setInitType("normal");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Leaving the one-key item page or the home page also sets the init type back to
                // normal.
                if (activity instanceof DefaultVehicleDtcItemActivity){
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.$model().setInitType("normal");
                }
                if (activity instanceof DefaultHomePageActivity ){
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.$model().setInitType("normal");
                }
            }
        });
    }

    /**
     * Shows the number of repository entries for the given fault code on the button badge.
     */
    public void initDtcodeNum(Activity activity,String dtcode){
        // The badge is looked up in the activity's views, so the method returns without a request
        // when no badge view is found, for example on a page without the button.
        final TextView view = activity.findViewById(R.id.repository_dtcode_num_tv);
        if (view==null) return;
        RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        // The controller delivers the count to this consumer. The view is final so the anonymous
        // consumer can capture it.
        repositoryController.getNumByDtcode(new ExecuteConsumer() {
            @Override
            public void accept(Object num) throws Exception {
                // The result is cast to int, so the controller must pass an Integer. A count of 0
                // hides the badge, and a count of 3 shows the text "3".
                int n= (int) num;
                if (n==0){
                    view.setVisibility(View.GONE);
                }else {
                    view.setVisibility(View.VISIBLE);
                    view.setText(n+"");
                }

            }
        },dtcode);
    }

    /**
     * The button is 120 px wide, on the right edge and centred vertically. halfHeight is half the
     * screen height; on a 1920 px screen halfHeight is 960. A finger at rawY 1200 then gives topMargin 240,
     * placing the button 240 px below centre.
     */
    public void activityAddContentView(Activity activity,int resid){
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // Half the screen height in pixels is taken once here. The drag handler uses it as the
        // offset from the vertical centre.
        int halfHeight = screenHeight/2;
        // Inflated with the application context and no parent, so the layout params passed to
        // addContentView below decide the button's size and place.
        View button = LayoutInflater.from(activity.getApplicationContext()).inflate(resid, null);
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long click turns dragging on. Returning true consumes it, so the click that
                // would open the repository does not fire.
                NoMove=false;
                UiHelper uiHelper = new UiHelper(activity);
                uiHelper.showToast(R.string.repository_button_can_move);
                return true;
            }
        });
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While dragging is off, returning false leaves the event to the long-click and
                // click listeners.
                if (NoMove) return false;
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger ends the drag. The event is consumed, so the release
                        // does not also count as a click.
                        NoMove=true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves the button vertically relative to the screen centre
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
                        // A finger above centre gives a negative margin: at rawY 600 on a 1920 px
                        // screen, topMargin is -360, which is 360 px above centre. The cast drops
                        // fractional pixels.
                        layoutParams.topMargin = (int) (event.getRawY() - halfHeight);
                        // Setting the params again makes the button lay out at the new margin, so
                        // it follows the finger.
                        button.setLayoutParams(layoutParams);
                        break;
                }

                return true;
            }
        });
        // The width is a fixed 120 px whatever the screen density; the height follows the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(120,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        // Only one button is kept per activity. Repeated starts inflate a new view each time, but
        // it is dropped when a view with this id is already present. The click listener is set
        // only on the view that was added.
        if (activity.findViewById(R.id.repository_btn)==null){
            activity.addContentView(button,params);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the repository home page only while Conversation reports a
                    // connection. Otherwise an offline toast is shown and nothing is routed.
                    boolean connected = Conversation.isConnected();
                    if (connected)
                    Router.startActivity(activity,"repository$home_page");
                    else {
                        UiHelper uiHelper=new UiHelper(activity);
                        uiHelper.showToast(activity.getResources().getString(R.string.repository_button_offline));
                    }
                }
            });
        }
    }

    /**
     * Same as the technician setup, without the one-key diagnosis and ECU switch pages.
     */
    public void initExpert(Application application){
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                SupportKnowledgeRepository knowledgeRepository = activity.getClass().getAnnotation(SupportKnowledgeRepository.class);
                if (knowledgeRepository!=null&&knowledgeRepository.support()){
                    activityAddContentView(activity,R.layout.icon_repository_btn);
                }
                // Pages left out of this list can still get the button through the annotation
                // check above.
                if (activity instanceof DefaultHomePageActivity
                                ||activity instanceof DefaultVehicleDtcItemActivity
                                ||activity instanceof DefaultDtcItemActivity
                                ||activity instanceof DefaultDetectionMenuActivity
                                ||activity instanceof DefaultIniInfoActivity
                                ||activity instanceof DefaultBasicInfoActivity
                                ||activity instanceof DefaultParameterTestActivity
                                ||activity instanceof DefaultCanBusActivity
                                ||activity instanceof DefaultDtcInfoActivity
                                ||activity instanceof DefaultCodeInfoActivity
                                ||activity instanceof DefaultDynamicTestActivity
                                ||activity instanceof DefaultVehicleDtcInfoActivity
                                ||activity instanceof DefaultVehicleDiagnosisPageMenuActivity
                                ||activity instanceof DefaultVehicleRewritePageMenuActivity
                ){
                    activityAddContentView(activity,R.layout.icon_repository_btn);
                }

                // From here on, fault code handling matches initTechnician step for step, so a
                // change to one path needs the same change in the other.
                if (activity instanceof DefaultVehicleDtcItemActivity){
                    RmiOneKeyDiagnoseController diagnoseController = (RmiOneKeyDiagnoseController) ControllerSupportWrapper.getController("oneKeyDiagnoseController");
                    OneKeyDiagnoseDataModel dataModel = diagnoseController.getDataModel().execute();
                    DtcInfoEntity dtcInfoEntity = dataModel.getSelectedDtcItem();
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.getDataModel().execute().setDtCode(dtcInfoEntity.code);
                    repositoryController.getDataModel().execute().InitType="withdtcode";
                    initDtcodeNum(activity,dtcInfoEntity.code);
                }

                if (activity instanceof DefaultDtcItemActivity){
                    RmiDtcController dtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
                    // Same id lookup as in initTechnician: the match ignores case, and the code
                    // stays empty when no entry matches.
                    String id = activity.getIntent().getData().getQueryParameter("id");
                    DtcInfoDataModel dataModel = dtcController.$model();
                    String dtCode="";
                    for (DtcInfoEntity infoEntity : dataModel.getSource()) {
                        if (infoEntity.id.equalsIgnoreCase(id)) {
                            dtCode=infoEntity.code;
                            break;
                        }
                    }
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.getDataModel().execute().setDtCode(dtCode);
                    repositoryController.getDataModel().execute().InitType="withdtcode";
                    initDtcodeNum(activity,dtCode);
                }

                // As in initTechnician, starting a fault list page sets the init type back to
                // normal.
                if (activity instanceof DefaultVehicleDtcInfoActivity){
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.$model().setInitType("normal");
                }
                if (activity instanceof DefaultDtcInfoActivity ){
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.$model().setInitType("normal");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Same resets on destroy as in initTechnician: the one-key item page and the home
                // page set the init type back to normal.
                if (activity instanceof DefaultVehicleDtcItemActivity){
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.$model().setInitType("normal");
                }
                if (activity instanceof DefaultHomePageActivity ){
                    RmiRepositoryController repositoryController = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    repositoryController.$model().setInitType("normal");
                }
            }
        });
    }

}
