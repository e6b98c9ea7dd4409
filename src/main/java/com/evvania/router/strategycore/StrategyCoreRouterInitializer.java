package com.evvania.router.strategycore;

import android.app.Activity;

import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryHomePageActivity;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.actvities.DefaultRepositoryImageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultAboutActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCarInfoFormActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCheckActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyReportActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultSimpleDetectionPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCodeInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateEditActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateOnlinePreviewActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteOfflineActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleRewritePageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteStatusDialogActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultExpertUserDetailActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultExpertUserListActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserLoginActivity;

import java.util.Map;

/**
 * Maps the route keys of the strategy core to its default pages. Each key equals the
 * @RouterName value on the activity. Client modules register their own initializers after this
 * one, so a key they map again opens their page instead.
 */
public class StrategyCoreRouterInitializer implements RouterInitializer {

    @Override
    public void init(Map<String, Class<? extends Activity>> routers) {
        routers.put("app$about", DefaultAboutActivity.class);
        routers.put("app$home", DefaultHomePageActivity.class);
        routers.put("app$splash", DefaultSplashActivity.class);
        routers.put("detection$annual_survey", AnnualSurveyCarInfoFormActivity.class);
        routers.put("detection$annual_survey_check", AnnualSurveyCheckActivity.class);
        routers.put("detection$annual_survey_report", AnnualSurveyReportActivity.class);
        routers.put("detection$connect$vehicle", DefaultVehicleEcuSwitchActivity.class);
        routers.put("detection$diagnosis$assembly", DefaultSimpleDetectionPageMenuActivity.class);
        routers.put("detection$diagnosis$basic_info", DefaultBasicInfoActivity.class);
        routers.put("detection$diagnosis$can_bus_simple", DefaultCanBusActivity.class);
        routers.put("detection$diagnosis$code_info", DefaultCodeInfoActivity.class);
        routers.put("detection$diagnosis$dtc_info", DefaultDtcInfoActivity.class);
        routers.put("detection$diagnosis$dtc_item", DefaultDtcItemActivity.class);
        routers.put("detection$diagnosis$dynamic_test", DefaultDynamicTestActivity.class);
        routers.put("detection$diagnosis$dynamic_test_monitor", DefaultDynamicTestMonitorActivity.class);
        routers.put("detection$diagnosis$ini_info", DefaultIniInfoActivity.class);
        routers.put("detection$diagnosis$parameter_test", DefaultParameterTestActivity.class);
        routers.put("detection$diagnosis$parameter_test_monitor", DefaultParameterTestMonitorActivity.class);
        routers.put("detection$diagnosis$vehicle", DefaultVehicleDiagnosisPageMenuActivity.class);
        routers.put("detection$eol_offline", DefaultEolRewriteOfflineActivity.class);
        routers.put("detection$eol_remote", DefaultEolRewriteActivity.class);
        routers.put("detection$menu$assembly", DefaultDetectionMenuActivity.class);
        routers.put("detection$obd_info", DefaultOBDInfoActivity.class);
        routers.put("detection$one_key", DefaultOneKeyDiagnoseActivity.class);
        routers.put("detection$one_key$dtc_info", DefaultVehicleDtcInfoActivity.class);
        routers.put("detection$one_key$dtc_item", DefaultVehicleDtcItemActivity.class);
        routers.put("detection$parameter_template", DefaultParameterTemplateActivity.class);
        routers.put("detection$parameter_template_edit", DefaultParameterTemplateEditActivity.class);
        routers.put("detection$parameter_template_online_preview", DefaultParameterTemplateOnlinePreviewActivity.class);
        routers.put("detection$remote", DefaultExpertUserListActivity.class);
        routers.put("detection$rewrite$assembly", DefaultSimpleDetectionPageMenuActivity.class);
        routers.put("detection$rewrite$eol_remote", DefaultEolRewriteActivity.class);
        routers.put("detection$rewrite$vehicle", DefaultVehicleRewritePageMenuActivity.class);
        routers.put("remote$calling", DefaultRemoteCallActivity.class);
        routers.put("remote$status", DefaultRemoteStatusDialogActivity.class);
        routers.put("repository$home_page", DefaultRepositoryHomePageActivity.class);
        routers.put("repository$iamge", DefaultRepositoryImageActivity.class);
        routers.put("user$expert_detail", DefaultExpertUserDetailActivity.class);
        routers.put("user$expert_list", DefaultExpertUserListActivity.class);
        routers.put("user$info", DefaultUserInfoActivity.class);
        routers.put("user$login", DefaultUserLoginActivity.class);
    }
}
