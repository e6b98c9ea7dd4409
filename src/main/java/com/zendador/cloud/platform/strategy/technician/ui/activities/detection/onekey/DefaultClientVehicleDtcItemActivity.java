package com.zendador.cloud.platform.strategy.technician.ui.activities.detection.onekey;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;

/**
 * Details of one fault code found by the one-key diagnosis, in the technician client.
 */
@RouterName("detection$one_key$dtc_item")
public class DefaultClientVehicleDtcItemActivity extends DefaultVehicleDtcItemActivity {
}
