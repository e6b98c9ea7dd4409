/*
 * Gathers work orders from the local tables, attaches their tasks, operation logs and log items,
 * and uploads each order followed by a zip of its task-data folder. build makes a SubmitExecutor
 * and runs create, which fills the list field with either one order looked up by code or the order
 * dao's query() result; execute or autoSubmitexecute then works from that list. The two upload
 * methods build the same tree and differ in what counts as success and what gets cleaned up
 * afterwards. The order and task daos are static and created lazily, so every executor shares the
 * same two instances.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationItemTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.CollectorEnvironmentConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkOrderSubmitExecutor extends Builder<WorkOrderSubmitExecutor.SubmitExecutor> {
    public static WorkOrderSubmitExecutor create(){return new WorkOrderSubmitExecutor();}

    /**
     * Created on first use by the getters below; read them through getWorkOrderDao and
     * getTaskInfoDao, not directly, since they start out null.
     */
    static WorkOrderInfoTableDao workOrderDao;
    static TaskInfoTableDao taskInfoDao;
    private static WorkOrderInfoTableDao getWorkOrderDao(){
        if(workOrderDao == null){
            workOrderDao = new WorkOrderInfoTableDao();
        }
        return workOrderDao;
    }

    private static TaskInfoTableDao getTaskInfoDao() {
        if(taskInfoDao == null){
            taskInfoDao = new TaskInfoTableDao();
        }
        return taskInfoDao;
    }

    @Override
    public SubmitExecutor build(Object... args) throws Exception {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(args);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<WorkOrderInfoEntity>, ResponseResult<String>>{
        /**
         * Null until create finds something; both upload methods return an empty ResponseResult
         * when Check.isEmpty reports it empty.
         */
        private List<WorkOrderInfoEntity> list;
        @Override
        public List<WorkOrderInfoEntity> create(Object... args) {
            // The first argument is the order code; with no arguments or a non-String first
            // argument, the exception is printed, code stays null and create falls through to the
            // query() branch.
            String code = null;
            try{
                code = (String) args[0];
            }catch (Exception e){
                e.printStackTrace();
            }
            // With a code, an unknown code leaves list untouched, which on a fresh executor means
            // null; without one, list is whatever query() returns.
            if(!Check.isEmpty(code)){
                WorkOrderInfoEntity entity = getWorkOrderDao().queryByCode(code);
                if(entity != null){
                    this.list = new ArrayList<>();
                    list.add(entity);
                }
            }else{
                this.list = getWorkOrderDao().query();
            }
            return list;
        }

        @Override
        public ResponseResult<String> execute(){
            if(!Check.isEmpty(list)){
                for(WorkOrderInfoEntity entity : list) {
                    // The tree is three levels deep: tasks are looked up by the order's code,
                    // operation logs by each task's code, and log items by each log's category; a
                    // level with no rows is simply left unset.
                    List<TaskInfoEntity> tasks = getTaskInfoDao().queryByTaskCode(entity.getCode());
                    if(!Check.isEmpty(tasks)){
                        entity.setItems(tasks);
                        for(TaskInfoEntity taskEntity : tasks){
                            // A new TaskOperationInfoTableDao is made for every task, and likewise
                            // a TaskOperationItemTableDao for every log, unlike the cached order
                            // and task daos.
                            List<TaskOperationLogInfoEntity> operationLogInfo =
                                    new TaskOperationInfoTableDao().queryByCode(taskEntity.getCode());
                            if(!Check.isEmpty(operationLogInfo)){
                                taskEntity.setItems(operationLogInfo);
                                for(TaskOperationLogInfoEntity logItemEntity : operationLogInfo){
                                    List<TaskOperationLogItemEntity> items =
                                            new TaskOperationItemTableDao().queryByCategory(logItemEntity.getCategory());
                                    if(!Check.isEmpty(items)){
                                        logItemEntity.setItems(items);
                                    }
                                }

                            }
                        }
                    }
                }
                ResponseResult<String> result = new ResponseResult<>();
                // This code 0 is overwritten by failCount before the method returns.
                result.setCode(0);
                File dataDirFile = CollectorEnvironmentConfig.getInstance().getTaskDataDirectory();//文件
                // successCount counts only replies with code 0 and failCount only thrown
                // exceptions, so a reply with another code falls in neither; for three orders
                // answered 0, answered 5 and throwing, the message reads 1 succeeded and 1 failed.
                int successCount = 0;
                int failCount = 0;
                for(WorkOrderInfoEntity entity : list){
                    ResponseResult<String> taskResult = null;
                    //将所有工单信息数据上传
                    try{
                        taskResult = ServiceApiManager.getInstance()
                                .put(ServiceApiProvider.getInstance().clientApiProvider()
                                        .taskAction()
                                        .add(entity))
                                .execute();
                        // A null reply or a nonzero code leaves the order in the table and skips
                        // its file upload.
                        if(taskResult != null && taskResult.getCode() == 0){
                            successCount++;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        failCount++;
                    }
                    // Only a reply with code 0 leads on to the file upload. An order without
                    // tasks skips it.
                    if(taskResult != null && taskResult.getCode() == 0 && !Check.isEmpty(entity.getItems())){
                        //数据文件上传
                        File dataZipFile = null;
                        File dataFile = null;
                        try {
                            // The archive is <code>.zip next to the folder named by the code. If
                            // zipping throws, the upload is skipped and the data stays for the next run.
                            dataZipFile = new File(dataDirFile, entity.getCode() + ".zip");
                            dataFile = new File(dataDirFile, entity.getCode());
                            // The data folder for the order is packed into <code>.zip in the same
                            // task-data directory.
                            ZipUtils.zipFiles(Arrays.asList(dataFile), dataZipFile);
                        }catch (Exception e){
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            // Files go up only after the order itself was accepted, so the server
                            // receives the order before its zip.
                            ResponseResult<String> fileResult = ServiceApiManager.getInstance()
                                    .put(ServiceApiProvider.getInstance().clientApiProvider()
                                            .taskAction()
                                            .uploadLogFile(dataZipFile))
                                    .execute();
                            // On code 0 the folder, the zip and then the order row are removed; on
                            // any other reply or an exception all three stay, and the next run
                            // uploads the order again.
                            if(fileResult != null && fileResult.getCode() == 0){
                                //文件上传成功后，删除文件
                                FileUtils.delFolder(dataFile.getAbsolutePath());
                                FileUtils.delFile(dataZipFile.getAbsolutePath());
                                //以及相关数据库信息
                                getWorkOrderDao().delete(entity);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // A code of 0 therefore means no upload request threw, not that every reply had
                // code 0.
                result.setCode(failCount);
                result.setMsg("上传成功数量：" + successCount + ", 上传失败数量：" + failCount);
                return result;
            }
            return new ResponseResult<>();
        }

        /**
         * Builds the same tree as execute, but any add call that returns without throwing counts
         * as a success whatever its code, and the order row is never deleted here.
         */
        public ResponseResult<String> autoSubmitexecute(){
            if(!Check.isEmpty(list)){
                for(WorkOrderInfoEntity entity : list) {
                    List<TaskInfoEntity> tasks = getTaskInfoDao().queryByTaskCode(entity.getCode());
                    if(!Check.isEmpty(tasks)){
                        entity.setItems(tasks);
                        for(TaskInfoEntity taskEntity : tasks){
                            List<TaskOperationLogInfoEntity> operationLogInfo =
                                    new TaskOperationInfoTableDao().queryByCode(taskEntity.getCode());
                            if(!Check.isEmpty(operationLogInfo)){
                                taskEntity.setItems(operationLogInfo);
                                for(TaskOperationLogInfoEntity logItemEntity : operationLogInfo){
                                    List<TaskOperationLogItemEntity> items =
                                            new TaskOperationItemTableDao().queryByCategory(logItemEntity.getCategory());
                                    if(!Check.isEmpty(items)){
                                        logItemEntity.setItems(items);
                                    }
                                }

                            }
                        }
                    }
                }
                ResponseResult<String> result = new ResponseResult<>();
                result.setCode(0);
                File dataDirFile = CollectorEnvironmentConfig.getInstance().getTaskDataDirectory();//文件
                int successCount = 0;
                int failCount = 0;
                // successCount and failCount always add up to the list size, because each order
                // reaches exactly one of the two increments.
                for(WorkOrderInfoEntity entity : list){
                    ResponseResult<String> taskResult = null;
                    //将所有工单信息数据上传
                    try{
                        taskResult = ServiceApiManager.getInstance()
                                .put(ServiceApiProvider.getInstance().clientApiProvider()
                                        .taskAction()
                                        .add(entity))
                                .execute();
                            successCount++;
                    }catch (Exception e){
                        e.printStackTrace();
                        failCount++;
                    }
                    // The file step runs for any non-null reply, with no check of its code.
                    if(taskResult != null && !Check.isEmpty(entity.getItems())){
                        //数据文件上传
                        File dataZipFile = null;
                        File dataFile = null;
                        try {
                            dataZipFile = new File(dataDirFile, entity.getCode() + ".zip");
                            dataFile = new File(dataDirFile, entity.getCode());
                            // If zipping throws, the exception is printed and the upload below is
                            // still attempted with the same zip path.
                            ZipUtils.zipFiles(Arrays.asList(dataFile), dataZipFile);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Folder and zip are deleted once uploadLogFile returns, whatever its
                            // reply; if the upload throws, the deletes are skipped and the files
                            // remain.
                            ResponseResult<String> fileResult = ServiceApiManager.getInstance()
                                    .put(ServiceApiProvider.getInstance().clientApiProvider()
                                            .taskAction()
                                            .uploadLogFile(dataZipFile))
                                    .execute();
                            //文件上传后，删除文件
                            FileUtils.delFolder(dataFile.getAbsolutePath());
                            FileUtils.delFile(dataZipFile.getAbsolutePath());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // As in execute, failCount becomes the result code, so 0 means every add call
                // returned without an exception.
                result.setCode(failCount);
                result.setMsg("上传成功数量：" + successCount + ", 上传失败数量：" + failCount);
                return result;
            }
            return new ResponseResult<>();
        }
    }
}
