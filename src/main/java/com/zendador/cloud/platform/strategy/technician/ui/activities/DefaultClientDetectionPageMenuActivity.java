package com.zendador.cloud.platform.strategy.technician.ui.activities;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultSimpleDetectionPageMenuActivity;

/**
 * Function menu of the connected ECU (diagnosis or rewrite) in the technician client.
 */
@RouterName({"detection$diagnosis$assembly", "detection$rewrite$assembly"})
public class DefaultClientDetectionPageMenuActivity extends DefaultSimpleDetectionPageMenuActivity {
}
