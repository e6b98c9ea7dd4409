package com.zendador.cloud.platform.strategy.technician.ui.activities.detection.diagnosis;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;

/**
 * Details of one fault code in the technician client.
 */
@RouterName("detection$diagnosis$dtc_item")
public class DefaultClientDtcItemActivity extends DefaultDtcItemActivity {
}
