/*
 * Uploads CSV data files that the data file table reports as waiting for upload. build() passes
 * its first argument to the DAO query as an optional tag. execute() walks the returned records and
 * uploads each file together with its task and task item codes. Each record is then marked
 * uploaded, counted as a failure, or removed when its file is gone. When there were records, the
 * returned response carries code 0 and the counts in its message.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;

import java.io.File;
import java.util.List;

/**
 * <pre>
 *     desc   : 数据文件上传
 * </pre>
 */

public class DataFileSubmitExecutor extends Builder<DataFileSubmitExecutor.SubmitExecutor> {

    public static DataFileSubmitExecutor create() {
        return new DataFileSubmitExecutor();
    }

    @Override
    public SubmitExecutor build(Object... parameters) throws Exception {
        SubmitExecutor submitExecutor = new SubmitExecutor();
        submitExecutor.create(parameters);
        return submitExecutor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<DataFileEntity>, ResponseResult<String>> {

        private List<DataFileEntity> list;

        @Override
        public List<DataFileEntity> create(Object... parameters) {
            // With no arguments, or a first argument that is not a String, the index or cast
            // exception is caught and the tag stays null. Example: build() with no arguments
            // throws ArrayIndexOutOfBoundsException here, which is caught, and the query runs with
            // tag null.
            String tag = null;
            try {
                tag = (String) parameters[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Snapshot used by execute; records added later are not picked up by this executor.
            list = DataFileTableDao.getInstance().queryToUpload(tag);
            return list;
        }

        @Override
        public ResponseResult<String> execute() {
            if (!Check.isEmpty(list)) {
                ResponseResult<String> response = new ResponseResult<>();
                // Code 0 is set whatever the counts are, so failures show up only in the message.
                response.setCode(0);
                int successNo = 0, failureNo = 0;
                // Each file is uploaded separately. When the call returns a successful response,
                // the record is marked uploaded and counted as a success. A path with no regular
                // file has its record deleted, and that counts as neither success nor failure.
                for (DataFileEntity entity : list) {
                    try {
                        String taskCode = entity.getTaskCode();
                        String taskItemCode = entity.getTaskItemCode();
                        File file = new File(entity.getFilePath());
                        // A directory or a missing path counts as no file.
                        if (file != null && file.exists() && file.isFile()) {
                            ResponseResult<String> result = ServiceApiManager.getInstance()
                                    .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction()
                                    .uploadCsv(taskCode, taskItemCode, file)).execute();
                            // A rejected upload leaves the record unchanged and counts as a
                            // failure.
                            if (!result.isSuccessful()) {
                                failureNo++;
                                continue;
                            }
                            // If the update throws after a successful upload, the catch below
                            // counts the record as a failure.
                            entity.setUploaded(true);
                            DataFileTableDao.getInstance().update(entity);
                            successNo++;
                        } else {
                            DataFileTableDao.getInstance().delete(entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, such as a null file path reaching new File, counts as one
                        // failure, and the loop moves on to the next record.
                        failureNo++;
                    }

                }

                // Example: three records, two accepted and one rejected, give the message with 2
                // successes and 1 failure.
                response.setMsg("上传成功数量：" + successNo + ", 上传失败数量：" + failureNo);
                return response;
            }
            // No records gives a blank result without setting a code.
            return new ResponseResult<>();
        }
    }
}
