package com.evvania.router.client;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.privobex.core.app.ui.activities.JacQuestionFeedbackActivity;
import com.privobex.core.app.ui.activities.RemoteCallActivity;
import com.privobex.core.app.ui.activities.SIhImageActivity;
import com.privobex.core.app.ui.activities.SihDtcInfoActivity;
import com.privobex.core.app.ui.activities.SihIniInfoActivity;
import com.privobex.core.app.ui.activities.SihVehicleEcuSwitchActivity;
import com.privobex.core.app.ui.activities.diagnosis.DynamicTestActivity;
import com.privobex.core.app.ui.activities.diagnosis.DynamicTestMonitorActivity;
import com.privobex.core.app.ui.activities.history.SihHistoryDataActivity;
import com.privobex.core.app.ui.activities.history.SihHistoryDataFileActivity;
import com.privobex.core.ui.activities.detection.rewrite.SihEolRewriteActivity;
import com.privobex.core.ui.activities.obd.SYHAnnualSurveyCarInfoFormActivity;

import java.util.Map;

/**
 * Maps the client module's route keys to its activities. Each key equals the activity's
 * RouterName, character for character.
 */
public class ClientRouterInitializer implements RouterInitializer {

    static {
        // Runs once, when the class is first initialized.
        Router.register(new ClientRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> routers) {
        routers.put("detection$annual_survey", SYHAnnualSurveyCarInfoFormActivity.class);
        routers.put("detection$rewrite$eol_remote", SihEolRewriteActivity.class);
        routers.put("remote$calling", RemoteCallActivity.class);

        routers.put("detection$diagnosis$history_data", SihHistoryDataActivity.class);
        // Alias key of the history data screen, used as a menu view name.
        routers.put("SihHistoryPnl", SihHistoryDataActivity.class);
        routers.put("SihHistoryFile", SihHistoryDataFileActivity.class);

        routers.put("detection$connect$vehicle", SihVehicleEcuSwitchActivity.class);
        routers.put("detection$diagnosis$dtc_info", SihDtcInfoActivity.class);
        routers.put("image", SIhImageActivity.class);
        routers.put("detection$diagnosis$ini_info", SihIniInfoActivity.class);
        routers.put("app$feed_back", JacQuestionFeedbackActivity.class);
        routers.put("detection$diagnosis$dynamic_test", DynamicTestActivity.class);
        routers.put("detection$diagnosis$dynamic_test_monitor", DynamicTestMonitorActivity.class);
    }
}
