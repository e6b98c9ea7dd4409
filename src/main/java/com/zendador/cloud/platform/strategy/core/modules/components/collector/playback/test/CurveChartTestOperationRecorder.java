/*
 * Records a curve-chart test session as a zipped message file for playback. On start it creates a
 * timestamped zip path and a text collector in that zip's directory. It links the zip's relative
 * path into the test template model, and attaches a curve chart model built from the template's
 * selections. Monitor samples are then written through the collector. On stop, the collector's
 * files in that directory are zipped into the message file. Start must run before monitor or stop
 * do anything, because both depend on the fields that start sets.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CurveChartDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.CurveChartTestTextCollector;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public abstract class CurveChartTestOperationRecorder<T extends DefaultTestDataModel> extends BasePlaybackRecorder implements CurveChartTestControllerHandler.Methods {

    /**
     * Created on start and never cleared, so monitor data is ignored until the first start.
     */
    private CurveChartTestTextCollector collector;

    /**
     * The zip that the template model points to; stop packs the collected files into it.
     */
    private File currentMsgFile;

    public CurveChartTestOperationRecorder(){}

    public void recordStart(T dataModel) {
        execute(()->{
            onRecordStart(dataModel);
        });
    }

    public void recordStop() {
        execute(this::onRecordStop);
    }

    public void recordMonitor(ParameterMonitorDataModel dataModel) {
        execute(()->{
            onRecordMonitor(dataModel);
        });
    }

    protected void onRecordStart(T dataModel){
        // The file name is the current epoch milliseconds plus ".zip", and its parent directory
        // becomes the collector's working directory.
        currentMsgFile = buildMsgFile("test", System.currentTimeMillis()+".zip");
        collector = CurveChartTestTextCollector.create(currentMsgFile.getParentFile());
        String filePath = gainTaskFileRelativePath(currentMsgFile);
        // The template model comes from the controller registered as "testTemplateController",
        // cast to RmiTestTemplateController.
        TestTemplateDataModel templateDataModel = ((RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController")).$model();
        templateDataModel.setMsgFilePath(filePath);
        dataModel.setTestTemplateModel(templateDataModel);
        CurveChartDataModel curveChartDataModel = new CurveChartDataModel();
        curveChartDataModel.setSelectedItems(templateDataModel.getSelectedParamItems());
        //判断是记录的参数还是生成在图表上面的参数
        if (curveChartDataModel.getSelectedItems()!=null){
            for (ParameterItemModel paramSelected : curveChartDataModel.getSelectedItems()){
                paramSelected.setNameSelected(true);
                for (ParameterItemModel curveSelected : templateDataModel.getSelectedCurveItems()){
                    if (paramSelected.equals(curveSelected)) {
                        paramSelected.setReportSelected(true);
                        break;
                    }
                }
            }
        }
        dataModel.setCurveChartModel(curveChartDataModel);
    }

    protected void onRecordStop(){
        if(currentMsgFile==null) return;
        // Only files ending in the collector's suffix are gathered, so the existing zip and other
        // files in the directory are skipped.
        File[] files = currentMsgFile.getParentFile().listFiles((file)->{
            return file.getName().endsWith(collector.getFileSuffix());
        });
        if(files!=null){
            try {
                // The files are zipped into a second timestamped temp zip, and that zip is then
                // zipped into currentMsgFile, so the message file contains a zip that holds the
                // data files.
                File tempFile = buildMsgFile("test", System.currentTimeMillis()+".zip");
                ZipUtils.zipFiles(Arrays.asList(files), tempFile);
                ZipUtils.zipFiles(Arrays.asList(tempFile), currentMsgFile);
                tempFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
                // On a zipping failure the method returns early, leaving the collected files on
                // disk.
                return;
            }
            // The source files are deleted only after zipping succeeded.
            for(File file : files){
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void onRecordMonitor(ParameterMonitorDataModel dataModel){
        // A monitor call before any start is dropped.
        if(collector==null) return;
        collector.write(dataModel);
    }

}
