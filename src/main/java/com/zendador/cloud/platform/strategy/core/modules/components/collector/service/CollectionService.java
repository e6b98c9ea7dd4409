/*
 * Android service that, once created, runs the upload checks one after another on a single
 * background thread. The order is ECU connection and rewrite logs, then task work orders, data
 * files and annual survey records. start() only asks the system to start the service. The work is
 * queued in onCreate, so it runs once per service instance, not once per start request. Most
 * checkers catch their own exceptions; one that escapes a checker ends the task and skips the
 * checks after it.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.AnnualSurveySubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.DataFileSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.WorkOrderSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * <pre>
 *     desc   : 收集服务
 * </pre>
 */

public class CollectionService extends Service {

    private Context mContext;
    /**
     * A single-thread executor, so the queued checks never overlap with another task on this
     * instance.
     */
    private ExecutorService mExecutorService;

    public static void start(Context context) {
        // A null context does nothing.
        if (context == null) return;
        context.startService(new Intent(context, CollectionService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        mExecutorService = Executors.newSingleThreadExecutor();
        check();
    }

    private void check() {
        // Returns true when all four checks finish. It returns false when an exception escapes one
        // of them, and the remaining checks are then skipped.
        FutureTask futureTask = new FutureTask<>(() -> {
            try {
                BehaviorLogChecker.check();
                TaskLogChecker.check();
                DataFileChecker.check();
                AnnualSurveyChecker.check();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        });

        mExecutorService.submit(futureTask);
    }

    @Override
    public void onDestroy() {
        // shutdown lets a check that was already submitted finish but accepts no new tasks.
        mExecutorService.shutdown();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service can only be started.
        return null;
    }


    private static class BehaviorLogChecker {

        public static void check() {
            new BehaviorLogChecker().execute();
        }

        /**
         * ECU connection logs are sent before rewrite logs. Nothing here catches exceptions, so a
         * failure skips the rewrite logs and all the later checkers.
         */
        public void execute() {
            /**
             * 提交ECU连接记录数据
             */
            EcuConnectLogSubmitExecuteBuilder.create().build().execute();

            /**
             * 提交ECU改写日志
             */
            EolRewriteLogSubmitExecuteBuilder.create().build().execute();
        }

    }

    /**
     * 提交任务数据
     */
    private static class TaskLogChecker {

        public static void check() {
            TaskLogChecker taskChecker = new TaskLogChecker();
            taskChecker.execute();
        }

        public void execute() {
            // Work orders are sent only when tasks are created automatically and the stored client
            // type is Technician. Failures, including a failure reading the client type, are
            // printed and ignored.
            if (TaskCodeManager.getInstance().isAutoCreateTask()) {
                try {
                    if (ClientType.Technician == PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class)) {
                        /**
                         * 提交任务数据
                         */
                        WorkOrderSubmitExecutor.create().build().execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 提交任务数据文件
     */
    private static class DataFileChecker {

        public static void check() {
            DataFileChecker taskChecker = new DataFileChecker();
            taskChecker.execute();
        }

        /**
         * build() is called with no arguments, so the tag read in the executor's create falls back
         * to null and the pending-file query runs without a tag.
         */
        public void execute() {
            try {
                /**
                 * 提交任务数据
                 */
                DataFileSubmitExecutor.create().build().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 提交年检数据
     */
    private static class AnnualSurveyChecker {

        public static void check() {
            AnnualSurveyChecker taskChecker = new AnnualSurveyChecker();
            taskChecker.execute();
        }

        public void execute() {
            try {
                // Exceptions from building or executing are printed and do not stop the service.
                AnnualSurveySubmitExecuteBuilder.create().build().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
