/*
 * Provides an abstract Android Application base that sets up the SDK, remote messaging, background
 * services and analytics at start, and tears them down on exit. onCreate stores the instance in
 * _INSTANCE, runs the registerKnifeSupport hook, then initialize, which configures logging, saves
 * the subclass's client type and function mode to preferences, builds the API service builder,
 * starts the remote client and two services, and finally hides the hidden-API warning. The fields
 * mConfiguration and mRemoteClientWrapper are shared with later calls. killProcess, logout and
 * exitApplication are the exit paths that reverse this setup.
 */
package com.zendador.cloud.platform.strategy.core.app;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.config.Configuration;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.sdk.logger.AndroidLogAdapter;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteLoggingFilter;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.interceptor.DefaultTokenInterceptor;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteActivityStacksManager;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.DefaultRemoteAssistantListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.service.CollectionService;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengAnalyticsAgent;
import com.zendador.cloud.platform.strategy.core.ui.services.StrategyCoreService;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @describe   应用对象
 */
public abstract class StrategyApplication extends Application {

    /**
     * 实例
     */
    protected static StrategyApplication _INSTANCE;

    /**
     * @describe 获取实例
     *
     * @return
     */
    public static StrategyApplication getInstance() {
        // getInstance throws until onCreate has stored this object, so any caller that runs before
        // Application.onCreate gets a RuntimeException instead of null.
        if(_INSTANCE == null) {
            throw new RuntimeException("Application is not init!");
        }
        return _INSTANCE;
    }

    /**
     * 全局配置对象
     */
    private Configuration mConfiguration = new Configuration();
    /**
     * 远程客户端包装对象
     */
    private BaseRemoteClientWrapper mRemoteClientWrapper;

    @Override
    public void onCreate() {
        // _INSTANCE is set after super.onCreate but before the hook and initialize, so code
        // reached from registerKnifeSupport, initialize or a subclass override can already call
        // getInstance.
        super.onCreate();
        _INSTANCE = this;

        /***
         * 注册KnifeSupport
         */
        registerKnifeSupport();

        /****
         * 初始化
         */
        initialize();
    }


    /***
     * SDK边界处理
     * 其他SDK初始化
     * SDK监听器对象设置
     * 一些全局配置
     * 。。。
     */
    protected void initialize() {
        // 打印SDK中封装的日志内容
        Logger.addLogAdapter(new AndroidLogAdapter());
        // setShowLog must come before initApiServiceBuilder, which reads isShowLog to choose
        // request logging. The two saveEnumInfo calls that follow invoke the subclass's abstract
        // getters from inside onCreate.
        ZendaDorSDK.setShowLog(true);
        // 保存客户端类型
        PreferenceSettings.getInstance().saveEnumInfo(getClientType());
        // 保存客户端功能版本类型
        PreferenceSettings.getInstance().saveEnumInfo(getClientFunctionMode());

        /**
         * ---------- 数据模块初始化 ----------
         */
        // 初始化接口服务构建对象
        initApiServiceBuilder();



        /**
         * ---------- 远程模块初始化 ----------
         */
        initRemoteClient();

        /**
         * ---------- 数据采集模块初始化 ----------
         */
        StrategyCoreService.start(getApplicationContext());
        // Both services are started with the application context rather than this object, right
        // after the remote client is set up.
        CollectionService.start(getApplicationContext());

        /**
         * ---------- 其他模块初始化 ----------
         */
        // 友盟内容分析监听初始化
        initUmengAnalytics();

        // 解决Android P以上系统警告框问题
        closeAndroidPDialog();
    }

    /**
     * The builder gets logging from the SDK flag and a DefaultTokenInterceptor as a network
     * interceptor, then is handed to the SDK instance for later API services.
     */
    protected void initApiServiceBuilder() {
        ApiServiceBuilder apiServiceBuilder = ApiServiceBuilder.create()
                .setPrintLog(ZendaDorSDK.isShowLog())
                .addNetworkInterceptor(new DefaultTokenInterceptor());

        ZendaDorSDK.getInstance().setApiServiceBuilder(apiServiceBuilder);
    }

    /**
     * Empty here; because it runs before initialize, any registration a subclass makes in an
     * override is in place before the remote client and services start.
     */
    protected void registerKnifeSupport() {

    }

    /**
     * 解决Android P以上系统警告框问题
     */
    protected void closeAndroidPDialog(){
        // Runs only on API levels above O (26), that is 27 and later. The two try blocks are
        // independent, so a failure in the first still lets the second run.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            try {
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver. Setting
                // mHiddenApiWarningShown to true on the returned object marks the hidden-API
                // warning as already shown.
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /***
     * 初始化远程通信Client对象
     */
    protected void initRemoteClient() {
        /**
         * 远程托管应用的状态及消息监听器
         */
        DefaultRemoteAssistantListener assistantListener = new DefaultRemoteAssistantListener();
        // One listener object receives both status and message callbacks from the RemoteManager.
        RemoteManager.getInstance().setOnRemoteStatusListener(assistantListener);
        RemoteManager.getInstance().setOnRemoteMessageListener(assistantListener);

        /***
         * 启动远程托管服务
         */
        RemoteManager.getInstance().startRemote(this);

        /***
         * 注册远程Service自动日志
         */
        RemoteLoggingFilter.Builder builder = RemoteLoggingFilter.newBuilder()
                .addController("lightController");
        // The logging filter names the controller "lightController" and is registered after
        // startRemote has been called.
        RemoteManager.getInstance().setLoggingFilter(builder.build());

        // The wrapper is kept in a field so killProcess can call onDestroy on the same object
        // later.
        mRemoteClientWrapper = new DefaultRemoteClientDelegate(this);
        mRemoteClientWrapper.onCreate();
    }

    /***
     * 设置配置对象
     * @param configuration
     */
    public void config(Configuration configuration) {
        // config replaces the whole object. The field starts as a new Configuration, so
        // getConfiguration returns null only if config(null) was passed.
        this.mConfiguration = configuration;
    }

    /***
     * 获取配置对象
     * @return
     */
    public Configuration getConfiguration() {
        return this.mConfiguration;
    }

    /***
     * 注册自定义路由表
     * @param routerInitializer
     */
    protected void registerRouter(RouterInitializer routerInitializer) {
        Router.register(routerInitializer);
    }

    /***
     * 注册控制器加载器
     * @param controllerLoaderClass
     */
    protected void registerControllerLoader(Class<? extends ControllerLoader> controllerLoaderClass) {
        ControllerSupportWrapper.register(controllerLoaderClass);
    }

    /***
     * 注册模块化加载器
     * @param moduleLoaderClass
     */
    protected void registerModuleLoader(Class<? extends ModuleLoader> moduleLoaderClass) {
        ModuleSupportWrapper.register(moduleLoaderClass);
    }


    /**
     * 以下为客户端功能版本配置信息
     */
    /**
     * @describe 获取客户端类型
     *
     * @return
     */
    protected abstract ClientType getClientType();

    /**
     * @describe 获取客户端功能版本模式
     *
     * @return
     */
    protected abstract ClientFunctionMode getClientFunctionMode();


    /***
     * 应用主动退出
     */
    public void killProcess() {
        /***
         * 关闭远程代理服务
         */
        if(mRemoteClientWrapper != null) {
            // The null check covers killProcess being called before initRemoteClient has assigned
            // the wrapper.
            mRemoteClientWrapper.onDestroy();
        }

        /***
         * 关闭友盟内容分析监听
         */
        exitUmengAnalytics();

        /***
         * 释放远程元素缓存
         */
        RemoteActivityStacksManager.getInstance().clear();
        // ActivityStackManager.killProcess runs last, after the remote wrapper is destroyed,
        // analytics is closed and the remote activity stacks are cleared.
        ActivityStackManager.getInstance().killProcess();
    }

    /***
     * 用户登出
     */
    public void logout() {
        // The controller is looked up by the name "loginController" and cast. A registered
        // controller of another type throws ClassCastException, and execute runs the logout call.
        RmiUserInfoController infoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        infoController.logout().execute();
    }

    public void exitApplication() {
        RmiUserInfoController infoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        String ssid = null;
        // killProcess is called early when there is no network, or when the Wi-Fi SSID contains
        // "ESP". The logout, remote-service stop and final killProcess below follow in code on
        // every path.
        if(!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            killProcess();
        }else{
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.getWifiState();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }
            // isEmpty also covers ssid still being null when getConnectionInfo returned null.
            // contains is a substring test, so quotes that getSSID may put around the name do not
            // change the result.
            if(!TextUtils.isEmpty(ssid) && ssid.contains("ESP")) {
                killProcess();
            }
        }
        infoController.logout().execute();
        RemoteAgency.getInstance().stopRemoteService(this);
        killProcess();
    }


    /**
     * @describe 初始化友盟内容分析数据监听
     */
    protected void initUmengAnalytics() {
        try {
            // Failures are caught and printed so that initialize goes on to closeAndroidPDialog.
            UmengAnalyticsAgent.init(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * @describe 退出友盟内容分析数据监听
     */
    protected void exitUmengAnalytics() {
        try {
            // Failures are caught and printed so that killProcess still clears the stacks and ends
            // the process.
            UmengAnalyticsAgent.onKillProcess(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
