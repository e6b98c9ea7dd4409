/*
 * Adds a floating button, which opens the repository home page, to chosen activities and keeps a
 * repository controller's dtcode and init type in step with the fault-code screens being shown.
 * initExpert registers a lifecycle listener that adds the button only to activities whose class
 * carries an SIHSupportKnowledge annotation with Support() true. initTechnician does the same, and
 * also adds it to two history activities looked up by name and to a fixed list of diagnosis
 * activities. On DTC item screens it turns the item's spn into a hex dtcode, stores it with init
 * type "withdtcode" and shows a count badge. List screens, and the destruction of the item screen
 * or home page, reset the init type to "normal".
 */
package com.example.knowledgerepository.modules.repository.utils;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvania.router.Router;
import com.example.knowledgerepository.R;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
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
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserInfoActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class RepositoryButton {
    /**
     * Created eagerly when the class loads, so getInstance normally returns this object without
     * building a new one.
     */
    private static RepositoryButton repositoryButton = new RepositoryButton();

    public static RepositoryButton getInstance() {
        if (repositoryButton == null) {
            repositoryButton = new RepositoryButton();
        }
        return repositoryButton;
    }

    private RepositoryButton() {
    }

    public void initExpert(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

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
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Read from the activity's runtime class on every start, so returning to an
                // activity repeats the check; duplicate buttons are avoided by the id check in
                // activityAddContentView.
                SIHSupportKnowledge knowledge = activity.getClass().getAnnotation(SIHSupportKnowledge.class);
                if (knowledge != null && knowledge.Support()) {
                    activityAddContentView(activity, R.layout.icon_repository_btn_sih);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }
        });

    }

    public void initTechnician(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                SIHSupportKnowledge knowledge = activity.getClass().getAnnotation(SIHSupportKnowledge.class);
                if (knowledge != null && knowledge.Support()) {
                    activityAddContentView(activity, R.layout.icon_repository_btn_sih);
                }
                // Looked up by name on every start; findClass returns null when a class is absent
                // from the app, and the matching branch is then skipped.
                Class<?> SihHistoryDataFileActivityClass = findClass("com.privobex.core.app.ui.activities.history.SihHistoryDataFileActivity");
                Class<?> SihHistoryDataActivityClass = findClass("com.privobex.core.app.ui.activities.history.SihHistoryDataActivity");

                if (SihHistoryDataFileActivityClass != null && SihHistoryDataFileActivityClass.isInstance(activity)) {
                    activityAddContentView(activity, R.layout.icon_repository_btn_sih);
                } else if (SihHistoryDataActivityClass != null && SihHistoryDataActivityClass.isInstance(activity)) {
                    activityAddContentView(activity, R.layout.icon_repository_btn_sih);
                }

                // An activity can match several branches in this callback; each match calls
                // activityAddContentView again, and only the first call adds a view.
                if (activity instanceof DefaultHomePageActivity
                        || activity instanceof DefaultVehicleDtcItemActivity
                        || activity instanceof DefaultDtcItemActivity
                        || activity instanceof DefaultDetectionMenuActivity
                        || activity instanceof DefaultIniInfoActivity
                        || activity instanceof DefaultBasicInfoActivity
                        || activity instanceof DefaultParameterTestActivity
                        || activity instanceof DefaultCanBusActivity
                        || activity instanceof DefaultDtcInfoActivity
                        || activity instanceof DefaultDynamicTestActivity
                        || activity instanceof DefaultVehicleDtcInfoActivity
                        || activity instanceof DefaultVehicleDiagnosisPageMenuActivity
                        || activity instanceof DefaultVehicleRewritePageMenuActivity
                        || activity instanceof DefaultCodeInfoActivity
                        || activity instanceof DefaultUserInfoActivity
                        || activity instanceof DefaultOneKeyDiagnoseActivity
                        || activity instanceof DefaultVehicleEcuSwitchActivity) {
                    activityAddContentView(activity, R.layout.icon_repository_btn_sih);
                }

                if (activity instanceof DefaultVehicleDtcItemActivity) {
                    // Controllers are fetched by string key, and the cast fails if the key maps to
                    // another type; the selected DTC item comes from the one-key diagnose data
                    // model.
                    RmiOneKeyDiagnoseController diagnoseController = (RmiOneKeyDiagnoseController) ControllerSupportWrapper.getController("oneKeyDiagnoseController");
                    OneKeyDiagnoseDataModel oneKeyDiagnoseDataModel = diagnoseController.getDataModel().execute();
                    DtcInfoEntity selectedDtcItem = oneKeyDiagnoseDataModel.getSelectedDtcItem();

                    RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");

                    String dtcode = "";
                    // A decimal spn becomes lowercase hex, e.g. "520" becomes "208"; a null or
                    // empty spn gives "", and any other spn must be a decimal integer for
                    // parseInt.
                    if (TextUtils.isEmpty(selectedDtcItem.spn)) {
                        dtcode = "";
                    } else {
                        dtcode = Integer.toHexString(Integer.parseInt(selectedDtcItem.spn));
                    }
                    // The dtcode and the "withdtcode" init type are stored before initDtcodeNum
                    // asks the controller for a count.
                    controller.getDataModel().execute().setDtCode(dtcode);
                    controller.getDataModel().execute().InitType = "withdtcode";

                    // Must follow the button's addition earlier in this callback (this activity is
                    // in the list above); otherwise the badge view is not found and no count is
                    // requested.
                    initDtcodeNum(activity, dtcode);
                }
                if (activity instanceof DefaultDtcItemActivity) {
                    RmiDtcController dtcController = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
                    Uri inputUri = activity.getIntent().getData();
                    // The item id comes from the intent's data URI query parameter "id"; the first
                    // entry in the controller's source list whose id matches it ignoring case
                    // supplies the spn, and no match leaves spn "", so dtcode is "".
                    String id = inputUri.getQueryParameter("id");

                    String spn = "";
                    String dtcode = "";
                    List<DtcInfoEntity> dtcInfoEntityList = dtcController.$model().getSource();
                    for (DtcInfoEntity dtcInfoEntity : dtcInfoEntityList) {
                        if (dtcInfoEntity.id.equalsIgnoreCase(id)) {
                            spn = dtcInfoEntity.spn;
                            break;
                        }
                    }
                    RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");

                    if (TextUtils.isEmpty(spn)) {
                        dtcode = "";
                    } else {
                        dtcode = Integer.toHexString(Integer.parseInt(spn));
                    }
                    controller.getDataModel().execute().setDtCode(dtcode);
                    controller.getDataModel().execute().InitType = "withdtcode";

                    initDtcodeNum(activity, dtcode);
                }

                if (activity instanceof DefaultVehicleDtcInfoActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    // Starting either DTC list screen sets the init type back to "normal",
                    // replacing any "withdtcode" left by an item screen.
                    controller.$model().setInitType("normal");
                }
                if (activity instanceof DefaultDtcInfoActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    controller.$model().setInitType("normal");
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
                // Destroying the item screen or the home page also resets the init type to
                // "normal".
                if (activity instanceof DefaultVehicleDtcItemActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    controller.$model().setInitType("normal");
                }
                if (activity instanceof DefaultHomePageActivity) {
                    RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                    controller.$model().setInitType("normal");
                }
            }
        });
    }

    /**
     * Looks for the badge view inside the activity; when it is absent, the method returns without
     * querying the controller.
     */
    public void initDtcodeNum(Activity activity, String dtcode) {
        TextView repository_dtcode_num_tv = activity.findViewById(R.id.repository_dtcode_num_tv);
        if (repository_dtcode_num_tv == null) {
            return;
        }
        RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        controller.getNumByDtcode(new ExecuteConsumer<Integer>() {
            @Override
            public void accept(Integer i) throws Exception {
                // A count of zero hides the badge; any other count is shown as its decimal text,
                // e.g. 3 shows "3".
                if (i.intValue() == 0) {
                    repository_dtcode_num_tv.setVisibility(View.GONE);
                } else {
                    repository_dtcode_num_tv.setVisibility(View.VISIBLE);
                    repository_dtcode_num_tv.setText(i + "");
                }
            }
        }, dtcode);
    }

    /**
     * Shared by every button this singleton creates: true lets touches fall through to click and
     * long-click handling, a long press sets it false to allow dragging, and ACTION_UP sets it
     * back to true.
     */
    boolean NoMove = true;

    public void activityAddContentView(Activity activity, int resLayoutId) {
        //calculate the top value
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Half the screen height, used as the reference for the vertically centred button; e.g.
        // with heightPixels 1920, centerY is 960 and a finger at raw Y 1200 gives topMargin 240,
        // shifting the button about 240 px below centre.
        final int centerY = dm.heightPixels / 2;

        // Inflated with no parent, so its size comes from the layout params built below.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(resLayoutId, null);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NoMove = false;
                new UiHelper(activity).showToast(com.zendador.cloud.platform.strategy.core.R.string.repository_button_can_move);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(NoMove){
                    // Returning false here lets the view's own click and long-click detection
                    // receive the event.
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // This cast relies on addContentView having given the view
                        // FrameLayout.LayoutParams.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

                        params.topMargin = (int) (event.getRawY() - centerY);

                        view.setLayoutParams(params);
                        break;
                    case MotionEvent.ACTION_UP:
                        NoMove = true;
                        break;
                    default:
                        break;
                }
                // While dragging, every event is consumed, so releasing after a drag does not also
                // fire onClick.
                return true;
            }
        });
        //setting the layout parameters
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(120, FrameLayout.LayoutParams.WRAP_CONTENT);
        //set the position on RIGHT, vertically centred
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        //adding view to layout
        if (activity.findViewById(R.id.repository_btn) == null) {
            // Added only when the activity has no view with id repository_btn yet, which keeps
            // repeated starts and multiple matching branches from stacking buttons.
            activity.addContentView(view, params);
            //make the button clickable
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the repository only while Conversation reports a connection;
                    // otherwise it shows an offline toast.
                    if (Conversation.isConnected()) {
                        Router.startActivity(activity, "sihrepository$home_page");
                    } else {
                        new UiHelper(v.getContext().getApplicationContext()).showToast(R.string.repository_button_offline);
                    }
                }
            });
        }
    }

    /**
     * Returns null and logs the stack trace when the named class is not on the classpath, so
     * callers must check for null.
     */
    private Class<?> findClass(String name) {
        Class<?> cls = null;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }
}
