/*
 * Sets up the platform SDK from the Application in a single init call. It also offers static
 * accessors for the log and debug flags, the client id and the global context. The order inside
 * init matters: StrategyConfig is initialized before Configuration and Router, because they read
 * the project directory name, router scheme and router host from it.
 */
package com.zendador.cloud.platform.strategy.core.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.evvania.router.Router;
import com.evvania.router.strategycore.StrategyCoreRouterInitializer;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.config.Configuration;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteActivityStackLifecycleCallbacksImpl;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

/**
 * SDK外壳工程
 * 负责SDK的初始化
 */
public class StrategyCoreSDK {
    /**
     * This is seeded once, at class load, from ZendaDorSDK's log flag. After that it changes only
     * through openDebug and closeDebug, so a call to setShowLog alone leaves it as it was.
     */
    private static boolean sDebuggable = ZendaDorSDK.isShowLog();

    /**
     * SDK初始化
     */
    public static void init(Application application) {
        //【1】SDK全局初始化
        ZendaDorSDK.getInstance().init(application);

        //设置
        PreferenceSettingsManager.init(application, new PreferenceParserImpl());

        //注册Activity堆栈生命周期实现类
        application.registerActivityLifecycleCallbacks(new DefaultActivityStackLifecycleCallbacksImpl());
        // With both callbacks registered, every activity lifecycle event reaches the watermark
        // handler and the remote stack handler.
        application.registerActivityLifecycleCallbacks(new RemoteActivityStackLifecycleCallbacksImpl());

        //2.获取默认配置
        StrategyConfig.initialize(application);

        //【3】配置文件管理SDK初始化
        Configuration.init(StrategyConfig.getInstance().projectDirectoryName());

        //【4】控制模块SDK-扩展框架初始化
        Knife.init(application);


        // This registers AccessArrayTypeAdapter.FACTORY on the builder supplied by the shared
        // GsonConvertFactory.
        GsonConvertFactory.getInstance().config((builder) -> {
            return builder.registerTypeAdapterFactory(AccessArrayTypeAdapter.FACTORY);
        });


        String scheme = StrategyConfig.getInstance().routerScheme();
        String httpHost= StrategyConfig.getInstance().routerHttpHost();
        // The scheme is set first, then the HTTP host, and only then is the route initializer
        // registered.
        Router.init(scheme);
        Router.setHttpHost(httpHost);
        Router.register(new StrategyCoreRouterInitializer());
    }

    /**
     * 是否显示日志
     */
    public static boolean isShowLog(){
        return ZendaDorSDK.isShowLog();
    }

    /**
     * 设置是否显示日志
     */
    public static void setShowLog(boolean isShowLog){
        ZendaDorSDK.setShowLog(isShowLog);
    }



    /**
     * 是否是调试模式
     */
    public static boolean debuggable() {
        return sDebuggable;
    }

    public static void openDebug() {
        // The flag is updated first and then passed on, so sDebuggable and the SDK log setting
        // stay in step.
        sDebuggable = true;
        setShowLog(sDebuggable);
    }

    public static void closeDebug() {
        sDebuggable = false;
        setShowLog(sDebuggable);
    }

    /**
     * 获取客户端ID
     */
    public static String getClientId(){
        return ZendaDorSDK.getClientId();
    }

    /**
     * @return 全局 ApplicationContext
     */
    public static Context getApplicationContext(){
        return ZendaDorSDK.getInstance().getApplicationContext();
    }

    /**
     * @return true：当前应用为调试模式
     */
    public static boolean isDebugMode(Context context) {
        // Any failure here, such as a null context, falls through to true, which treats the app as
        // debuggable.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return ( info.flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0;

        } catch (Exception e){

        }

        return true;
    }
}
