/*
 * Groups the analytics event types for the one-key diagnosis flow. Each nested class extends
 * BaseUmengBehaviorImpl and declares its own event id through UmengBehaviorTrace. The create
 * factories build an instance and attach parameters with addParam. Read sends no parameters.
 * SelectAssemblyStyle sends the chosen assembly style, and SelectDtcItem sends the selected
 * DtcInfoEntity's content.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.config.Domain;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IOneKeyDiagnoseBehaviorHandler {
    @UmengBehaviorTrace(
            eventId = Read.EVENT_ID
    )
    class Read extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.oneKey.action.read";
    }

    @UmengBehaviorTrace(
            eventId = SelectAssemblyStyle.EVENT_ID
    )
    class SelectAssemblyStyle extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.oneKey.dtc.action.selectAssemblyStyle";

        public static SelectAssemblyStyle create(int styleId){
            SelectAssemblyStyle instance = new SelectAssemblyStyle();
            // The decimal text of the style id is the fallback; for example, id 3 is sent as "3"
            // when StrategyConfig has no assembly config for it.
            String assemblyStyle = Integer.valueOf(styleId).toString();
            Domain.VehicleAssemblyConfigEntity entity = StrategyConfig.getInstance().vehicleAssemblyConfig(styleId);
            if (entity != null){
                // When a config entry exists, its value replaces the numeric text.
                assemblyStyle = entity.getValue();
            }

            instance.addParam("assemblyStyle", assemblyStyle);
            return instance;
        }
    }

    @UmengBehaviorTrace(
            eventId = SelectDtcItem.EVENT_ID
    )
    class SelectDtcItem extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.oneKey.dtc.action.selectItem";

        public static SelectDtcItem create(DtcInfoEntity entity){
            SelectDtcItem instance = new SelectDtcItem();
            // The entity must not be null, because its field is read directly.
            String title = entity.content;
            instance.addParam("title", title);
            return instance;
        }
    }
}
