/*
 * Replaces create and execute of EolRewriteLogSubmitExecuteBuilder.SubmitExecutor so that EOL
 * rewrite log records are read from the local database and sent to the server. Neither advice
 * calls proceed. create loads the rows into the shared field list, and execute uploads that same
 * list. The rows are deleted locally only after the server reports code 0, so rows from a failed
 * upload are read again by the next create. create therefore has to run before execute.
 */
package com.zendador.cloud.platform.syh.aop;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihEolRewriteLogEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.dao.SihEolRewriteDao;
import com.privobex.core.aop.BaseAspect;

import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 替换EolRewriteLogSubmitExecuteBuilder.SubmitExecutor的create与execute，
 * 从本地数据库读取EOL刷写日志并上传，上传成功后删除本地记录
 */
@Aspect
public class SihEolRewriteAspect extends BaseAspect {
    final String create = "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.create(..)";
    final String upload = "com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.execute()";


    /**
     * Holds the rows from the latest create; the upload advice reads it, so it is shared state
     * between the two advised calls.
     */
    List<SihEolRewriteLogEntity> list;

    @Around("execution( * com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.create(..))")
    public List create(ProceedingJoinPoint joinPoint) {
        // Each call queries again and replaces the earlier result, so any rows a previous upload
        // did not delete are picked up again here.
        list = new SihEolRewriteDao().query();
        return list;
    }

    @Around("execution( * com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.execute())")
    public ResponseResult<String> upload(ProceedingJoinPoint joinPoint) {
        // A local final copy lets the anonymous callback capture it, and pins the exact rows that
        // get deleted even if a later create reassigns list before the callback runs.
        final List<SihEolRewriteLogEntity> uploading = list;

        if (!Check.isEmpty(uploading)) {
            try {
                // The provider's sihEolRewriteLogAction request is given the whole list in one add
                // call, so all pending rows go out in a single request.
                ServiceApiManager.getInstance().put(new ClientApiProvider().sihEolRewriteLogAction()
                        .add(uploading)).execute(new Callback<ResponseResult<String>>() {

                    @Override
                    public void onSuccess(ResponseResult<String> data) {
                        int code = data.getCode();
                        // Only a response code of 0 removes the rows; any other code leaves them
                        // in the local database to be sent again.
                        if (code == 0) {
                            new SihEolRewriteDao().delete(uploading);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are printed and
                // swallowed, so the advised execute still returns normally.
                e.printStackTrace();
            }
        } else {
            // With nothing to send, an empty result object is returned instead of null.
            return new ResponseResult<>();
        }

        // The upload path returns null no matter what the callback reports, so the caller cannot
        // learn the upload outcome from this return value.
        return null;
    }

    public static SihEolRewriteAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.syh.aop.SihEolRewriteAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static SihEolRewriteAspect ajc$perSingletonInstance = null;

    static {
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new SihEolRewriteAspect();
    }
}
