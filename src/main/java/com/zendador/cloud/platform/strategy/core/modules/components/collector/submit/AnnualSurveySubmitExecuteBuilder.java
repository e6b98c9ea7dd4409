/*
 * Uploads stored annual survey check records. build() loads every record from the DAO into the
 * executor. execute() sends each record as its own add request, merged through flatMap into one
 * observable that ServiceApiManager runs. A record is deleted locally only after its own request
 * reports success, so records that failed stay stored for the next run.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.dao.AnnualSurveyCheckRecordDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;

import io.reactivex.Observable;

import java.util.List;

public class AnnualSurveySubmitExecuteBuilder extends Builder<AnnualSurveySubmitExecuteBuilder.SubmitExecutor> {


    public static AnnualSurveySubmitExecuteBuilder create() {
        return new AnnualSurveySubmitExecuteBuilder();
    }

    @Override
    public SubmitExecutor build(Object... parameters) {
        SubmitExecutor submitExecutor = new SubmitExecutor();
        submitExecutor.create(parameters);
        return submitExecutor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<AnnualSurveyCheckRecordEntity>, ResponseResult<String>> {

        /**
         * Snapshot taken in create. execute works from this list, not from the current DAO
         * contents.
         */
        private List<AnnualSurveyCheckRecordEntity> list;

        @Override
        public List<AnnualSurveyCheckRecordEntity> create(Object... parameters) {
            // The parameters are not used; every stored record is loaded.
            list = new AnnualSurveyCheckRecordDao().query();
            return list;
        }

        @Override
        public ResponseResult<String> execute() {
            // When there are records, the method returns null after the requests run. With no
            // records it returns a blank ResponseResult and sends nothing.
            if (!Check.isEmpty(list)) {

                try {
                    ServiceApiManager.getInstance().put(
                            Observable.fromIterable(list)
                                    .flatMap(x ->
                                            ServiceApiProvider.getInstance().clientApiProvider().annualSurveyAction()
                                                    .add(x)
                                                    .doOnNext(s -> {
                                                        // Deletion happens per record inside its own
                                                        // response, so one failed upload does not stop the
                                                        // others from being deleted.
                                                        if (s.isSuccessful()) {
                                                            new AnnualSurveyCheckRecordDao().delete(x);
                                                        }
                                                    })
                                    )
                    ).execute();


                } catch (Exception e) {
                    // Records whose deletion had not happened yet stay stored.
                    e.printStackTrace();
                }

                return null;
            }
            return new ResponseResult<>();
        }
    }
}
