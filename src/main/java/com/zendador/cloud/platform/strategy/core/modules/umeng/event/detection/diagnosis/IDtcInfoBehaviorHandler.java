package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IDtcInfoBehaviorHandler {

    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.read";

        public static Read create(DtcType dtcType) {
            Read instance = new Read();
            instance.addParam("dtcType", String.valueOf(dtcType));
            return instance;
        }
    }

    @UmengBehaviorTrace(eventId = Clear.EVENT_ID)
    class Clear extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.clear";

        public static Clear create(DtcType dtcType) {
            Clear instance = new Clear();
            instance.addParam("dtcType", String.valueOf(dtcType));
            return instance;
        }
    }

    @UmengBehaviorTrace(eventId = SelectItem.EVENT_ID)
    class SelectItem extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.selectItem";

        /**
         * The selected item's code is the "code" parameter; empty when nothing is selected.
         */
        public static SelectItem create(DtcInfoDataModel dataModel) {
            SelectItem instance = new SelectItem();
            DtcInfoEntity item = dataModel != null ? dataModel.getSelectedItem() : null;
            instance.addParam("code", item != null ? item.code : "");
            return instance;
        }
    }
}
