/*
 * Logs dynamic-test start and setting actions as playback operation items. It reuses the parent's
 * zipped message-file recording for the session itself. A settings call sets a flag, and the next
 * start reads that flag to decide whether its log entry keeps the selected term details. A single
 * lazily created instance is shared.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestOperationRecorder;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

public class DynamicTestOperationRecorder extends CurveChartTestOperationRecorder<DynamicTestDataModel> {

    private static volatile DynamicTestOperationRecorder mInstance;

    private DynamicTestOperationRecorder(){}

    /**
     * Double-checked locking on the volatile field gives one instance across threads.
     */
    public static DynamicTestOperationRecorder getInstance(){
        if(mInstance==null){
            synchronized(DynamicTestOperationRecorder.class){
                if(mInstance==null){
                    mInstance = new DynamicTestOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void onRecordStart(DynamicTestDataModel dataModel) {
        // The parent runs first, so the template and curve chart models are attached to dataModel
        // before it is copied.
        super.onRecordStart(dataModel);
        // The fields are cleared on a copy, so the caller's model keeps its term and status.
        DynamicTestDataModel tempModel = ObservableModelAssistant.copyModel(dataModel);
        // without a prior setting, the logged start item carries no term details
        if(!hasSetting){
            tempModel.setStatus(null);
            tempModel.setSelectedDynamicTestTermSid(null);
            tempModel.setSelectedTerm(null);
            hasSetting = false;
        }
        DynamicInfoEntity infoEntity = tempModel.getSelectedTerm();
        // With no selected term the log text is just the start string with no name prefix.
        String item = infoEntity!=null ? infoEntity.name : "";
        generateTaskOperationLogItem(new DynamicTestControllerHandler.Methods.StartMethod(tempModel),
                item +getContext().getResources().getString(R.string.playback_operation_item_dynamic_test_start));
    }

    /**
     * Set by recordSetting and read by the next onRecordStart.
     */
    private boolean hasSetting = false;

    public void recordSetting(DynamicTestDataModel dataModel){
        hasSetting = true;
        DynamicInfoEntity infoEntity = dataModel.getSelectedTerm();
        String item = infoEntity!=null ? infoEntity.name : "";
        try {
            // A null term makes this dereference throw; the catch leaves item as the empty string,
            // and the entry is still logged.
            if(DynamicTestType.parseModeCode(infoEntity.modeCode)== DynamicTestType.CylinderDeactivation){
                for (DynamicParameterInfoEntity dynamicParameterInfo : infoEntity.dynamicParameterInfos){
                    // If any parameter's value is "1", the recover string is appended to the term
                    // name; several matches give the same text.
                    if(dynamicParameterInfo.value.equals("1")){
                        item = infoEntity.name + getString(R.string.dynamictext_recover);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        generateTaskOperationLogItem(new CurveChartTestControllerHandler.Methods.StartMethod(dataModel),
                item+getContext().getResources().getString(R.string.playback_operation_item_dynamic_test_setting));
    }

}
