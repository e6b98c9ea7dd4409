/*
 * Uploads ECU connection log records as one batch, sending both create and execute through
 * EcuConnectAspect around advice. Each public method builds a join point, packs itself into a
 * state array and hands the aspect a closure. When the aspect proceeds, the closure calls the
 * matching static unadvised method, which does the work. The unadvised create loads every stored
 * log into the list. The unadvised execute sends that list and deletes it locally only when the
 * server answers with code 0.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EcuConnectLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.syh.aop.EcuConnectAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <pre>
 *     desc   : ECU连接日志上传
 * </pre>
 */

public class EcuConnectLogSubmitExecuteBuilder extends Builder<EcuConnectLogSubmitExecuteBuilder.SubmitExecutor> {

    public static EcuConnectLogSubmitExecuteBuilder create() {
        return new EcuConnectLogSubmitExecuteBuilder();
    }

    @Override
    public SubmitExecutor build(Object... parameters) {
        SubmitExecutor submitExecutor = new SubmitExecutor();
        submitExecutor.create(parameters);
        return submitExecutor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<EcuConnectLogEntity>, ResponseResult<String>> {

        /**
         * Join point descriptions for create and execute. They are built once in the static
         * initializer, before makeJP needs them.
         */
        private static JoinPoint.StaticPart createStaticPart = null;
        private static JoinPoint.StaticPart executeStaticPart = null;

        /**
         * Package-private so the static unadvised methods can read and replace it through their
         * executor argument.
         */
        List<EcuConnectLogEntity> list;

        static {
            initStaticParts();
        }

        // Join point descriptions used by the EcuConnectAspect around advice.
        private static void initStaticParts() {
            Factory factory = new Factory("EcuConnectLogSubmitExecuteBuilder.java", SubmitExecutor.class);
            createStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("81", "create",
                    "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder$SubmitExecutor",
                    "[Ljava.lang.Object;", "args", "", "java.util.List"), 67);
            executeStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "execute",
                    "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder$SubmitExecutor",
                    "", "", "", "com.zendador.cloud.platform.sdk.service.api.result.ResponseResult"), 74);
        }

        /**
         * Does the actual create work: it replaces the list with all stored records. The
         * parameters and the join point are not used.
         */
        static final List<EcuConnectLogEntity> createUnadvised(SubmitExecutor executor, Object[] parameters, JoinPoint joinPoint) {
            executor.list = new EcuConnectLogTableDao().query();
            return executor.list;
        }

        @Override
        public List<EcuConnectLogEntity> create(Object... parameters) {
            // The join point has this executor as both this and target, with the parameters array
            // as its argument.
            JoinPoint joinPoint = Factory.makeJP(createStaticPart, (Object) this, (Object) this, (Object) parameters);
            EcuConnectAspect aspect = EcuConnectAspect.aspectOf();
            // The order must match the casts in EcuConnectLogCreateClosure: executor, parameters,
            // join point.
            Object[] state = {this, parameters, joinPoint};
            // Returns whatever the aspect's create returns. The DAO query runs only if the aspect
            // proceeds through the closure.
            return (List<EcuConnectLogEntity>) aspect.create(new EcuConnectLogCreateClosure(state)
                    .linkClosureAndJoinPoint(69648));
        }

        /**
         * Sends the whole list in a single add request through a callback and returns null at
         * once, not the server response. An empty list sends nothing and returns a blank
         * ResponseResult.
         */
        static final ResponseResult<String> executeUnadvised(SubmitExecutor executor, JoinPoint joinPoint) {
            if (!Check.isEmpty(executor.list)) {
                try {
                    ServiceApiManager.getInstance()
                            .put(ServiceApiProvider.getInstance().clientApiProvider().ecuConnectLogAction().add(executor.list))
                            .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> result) {
                            // Only code 0 counts as accepted. The entities deleted are exactly the
                            // ones sent from executor.list.
                            if (result.getCode() == 0)
                                new EcuConnectLogTableDao().delete(executor.list);
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            return new ResponseResult<>();
        }

        @Override
        public ResponseResult<String> execute() {
            // This join point has no arguments. The state order, executor then join point, matches
            // the casts in EcuConnectLogExecuteClosure.
            JoinPoint joinPoint = Factory.makeJP(executeStaticPart, this, this);
            EcuConnectAspect aspect = EcuConnectAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The result is whatever the aspect's upload returns. The actual request is sent only
            // if the aspect proceeds through the closure.
            return aspect.upload(new EcuConnectLogExecuteClosure(state)
                    .linkClosureAndJoinPoint(69648));
        }
    }
}
