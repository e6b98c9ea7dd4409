/*
 * Sets up the technician Android application, which does its full setup only in the main process.
 * It registers routers and module or controller loaders around the parent class's initialization
 * and fixes the client function mode to Vehicle. It also enables multidex, and on exit it tears
 * down the hotspot, login session and message connection before killing the process.
 * initEcuConnectFailLogger configures a helper for ECU connection failure logs with the project
 * and cache paths and, when a network is available, starts an upload of those logs on an IO
 * thread.
 */
package com.zendador.cloud.platform.syh.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.evvania.router.client.ClientRouterInitializer;
import com.evvania.router.knowledgerepository.KnowledgeRepositoryRouterInitializer;
import com.evvania.router.technician.TechnicianRouterInitializer;
import com.example.knowledgerepository.modules.repository.utils.RepositoryButton;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.repository.utils.DefaultfeedbackButton;
import com.zendador.cloud.platform.strategy.technician.app.ClientApplication;
import com.zendador.sdk.knife.loader.Knife$$Client$$ModuleLoader;
import com.zendador.sdk.knife.loader.Knife$$KnowledgeRepository$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$Technician$$ControllerLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.bean.EcuConnectFailLogEntity;
import com.privobex.core.app.dao.EcuConnectFailLogDao;
import com.privobex.core.app.helper.ECUConnectFailLogHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AndroidApplication extends ClientApplication {
    @Override
    public void onCreate() {
        // The utility library is initialized before the process check, so it is available in
        // secondary processes too, even though the rest of setup is skipped there.
        Utils.init(this);
        //只在主进程中初始化
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        super.onCreate();
        ZendaDorSDK.setShowLog(true);
        RepositoryButton.getInstance().initTechnician(this);


        DefaultfeedbackButton.getInstance().initTechnician(this);
        //自动创建任务
        com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager.getInstance().setAutoCreateTask(true);

    }

    @Override
    protected void initialize() {
        // The client router and module loader are registered before super.initialize, so the
        // parent's initialization already sees them. The technician and knowledge repository
        // routers and controller loaders are added only afterwards.
        registerRouter(new ClientRouterInitializer());
        registerModuleLoader(Knife$$Client$$ModuleLoader.class);
        super.initialize();
        registerRouter(new TechnicianRouterInitializer());
        registerControllerLoader(Knife$$Technician$$ControllerLoader.class);
        registerRouter(new KnowledgeRepositoryRouterInitializer());
        registerControllerLoader(Knife$$KnowledgeRepository$$ControllerLoader.class);
    }

    @Override
    protected ClientFunctionMode getClientFunctionMode() {
        return ClientFunctionMode.Vehicle;
    }

    @Override
    protected void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        //加载当前APK的dex或odex文件，将多个dex加载到指定内存空间
        MultiDex.install(this);
    }


    @Override
    public void exitApplication() {
        // Hotspot shutdown, logout and closing the message connection all run before killProcess,
        // because nothing after killProcess is reached.
        disableWifiHotspot();
        ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).logout().execute();
        MinaClientManager.getInstance().closeConnect();
        killProcess();
    }


    /**
     * 初始化ECU连接失败数据上传Helper
     */
    public void initEcuConnectFailLogger() {
        // Relies on getConfiguration and its project car-box file having a current value; a null
        // there would throw a NullPointerException before the helper is initialized.
        File projectFile = getConfiguration().gainProjectCarBoxRelateFile().getCurrent();
        File cacheDir = getExternalCacheDir();
        // The external cache directory can be null, for example when external storage is
        // unavailable, so the internal cache directory is used as a fallback.
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }
        //初始化ECUConnectFailLogHelper
        ECUConnectFailLogHelper.getInstance().init(projectFile.getPath(), cacheDir.getPath(), new EcuConnectFailLogDao());
        // Without a network connection no upload is started here; the helper is still initialized,
        // so logs can be recorded for a later upload.
        if (NetworkUtils.isNetworkConnected(this)) {
            ECUConnectFailLogHelper.getInstance().upload()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<EcuConnectFailLogEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(EcuConnectFailLogEntity entity) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
