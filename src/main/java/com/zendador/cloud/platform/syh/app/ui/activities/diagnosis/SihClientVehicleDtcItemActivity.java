package com.zendador.cloud.platform.syh.app.ui.activities.diagnosis;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcItemActivity;

/**
 * 车辆一键诊断故障码详情界面
 */
@RouterName("detection$one_key$dtc_item")
@UmengPageTrace
public class SihClientVehicleDtcItemActivity extends DefaultVehicleDtcItemActivity {
}
