/*
 * Loads pending EolRewriteLog rows from EolRewriteLogTableDao and uploads them, with both steps
 * routed through SihEolRewriteAspect around advice. build makes a SubmitExecutor and runs create,
 * which builds a join point and passes a closure to the aspect's create advice; the closure's run
 * calls createAroundBody, which stores the queried rows in the executor's list field. execute
 * follows the same route through the aspect's upload advice to executeAroundBody, which sends that
 * list and deletes the rows once the server answers with code 0. create has to run before execute,
 * because execute only reads the list that create filled.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.syh.aop.SihEolRewriteAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EolRewriteLogSubmitExecuteBuilder extends Builder<EolRewriteLogSubmitExecuteBuilder.SubmitExecutor> {
    public static EolRewriteLogSubmitExecuteBuilder create(){return new EolRewriteLogSubmitExecuteBuilder();}

    @Override
    public SubmitExecutor build(Object... args) {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(args);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<EolRewriteLogEntity>, ResponseResult<String>>{
        /**
         * Filled once by the static initializer and reused on every call; create and execute each
         * pair their static part with the current instance through Factory.makeJP.
         */
        private static JoinPoint.StaticPart createStaticPart = null;
        private static JoinPoint.StaticPart executeStaticPart = null;
        /**
         * Stays null until createAroundBody assigns it; executeAroundBody reads it, and the upload
         * callback deletes exactly these rows.
         */
        List<EolRewriteLogEntity> list;

        static {
            initStaticParts();
        }

        // Join point descriptions handed to SihEolRewriteAspect
        private static void initStaticParts() {
            Factory factory = new Factory("EolRewriteLogSubmitExecuteBuilder.java", SubmitExecutor.class);
            createStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("81", "create",
                    "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder$SubmitExecutor",
                    "[Ljava.lang.Object;", "args", "", "java.util.List"), 62);
            executeStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "execute",
                    "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder$SubmitExecutor",
                    "", "", "", "com.zendador.cloud.platform.sdk.service.api.result.ResponseResult"), 68);
        }

        /**
         * Static so the create closure can call it with the executor it carries; args and
         * joinPoint are unused, and the list is stored on the executor and also returned, so the
         * advice gets the same object that execute later sends.
         */
        static final List<EolRewriteLogEntity> createAroundBody(SubmitExecutor executor, Object[] args, JoinPoint joinPoint) {
            EolRewriteLogTableDao dao = new EolRewriteLogTableDao();
            executor.list = dao.query();
            return executor.list;
        }

        // The query runs inside the aspect's around advice
        @Override
        public List<EolRewriteLogEntity> create(Object... args) {
            JoinPoint joinPoint = Factory.makeJP(createStaticPart, (Object) this, (Object) this, (Object) args);
            SihEolRewriteAspect aspect = SihEolRewriteAspect.aspectOf();
            // Slot order must match what EolRewriteLogCreateAroundClosure.run reads: executor,
            // args, join point; any other order fails its casts.
            Object[] state = {this, args, joinPoint};
            return aspect.create(new EolRewriteLogCreateAroundClosure(state)
                    .linkClosureAndJoinPoint(69648));
        }

        static final ResponseResult<String> executeAroundBody(final SubmitExecutor executor, JoinPoint joinPoint) {
            // An empty list sends nothing and yields a fresh ResponseResult.
            if(!Check.isEmpty(executor.list)){
                ResponseResult<String> result = null;
                try {
                    // One add request carries the whole list; executor is final so the callback
                    // can delete the very rows that were sent.
                    ServiceApiManager.getInstance().put(
                            ServiceApiProvider.getInstance().clientApiProvider()
                                    .eolRewriteLogAction()
                                    .add(executor.list)
                    ).execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> data) {
                            // Local rows are deleted only on code 0; any other code, or onFailure,
                            // leaves them in the table for a later create and execute.
                            if(data.getCode() == 0){
                                EolRewriteLogTableDao dao = new EolRewriteLogTableDao();
                                dao.delete(executor.list);
                            }
                        }

                        @Override
                        public void onFailure(ErrorResult error) {

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    result =  new ResponseResult<>();
                }
                // Stays null when the request was handed off without throwing; only an exception
                // from put or execute turns it into an empty ResponseResult.
                return result;
            }
            return new ResponseResult<>();
        }

        // The upload runs inside the aspect's around advice
        @Override
        public ResponseResult<String> execute(){
            JoinPoint joinPoint = Factory.makeJP(executeStaticPart, this, this);
            SihEolRewriteAspect aspect = SihEolRewriteAspect.aspectOf();
            // Two slots, executor then join point, as EolRewriteLogExecuteAroundClosure.run
            // expects.
            Object[] state = {this, joinPoint};
            return aspect.upload(new EolRewriteLogExecuteAroundClosure(state)
                    .linkClosureAndJoinPoint(69648));
        }

    }
}
