/*
 * Application base for the technician client. On creation it registers a Wi-Fi broadcast receiver.
 * Its initialize override sets the online connection mode, applies the saved language, starts the
 * car box SDK, installs routing and a crash handler, and starts the configuration service and the
 * bundled firmware copy. The car box language is worked out in initCarBox, which runs at start and
 * again after every language update event. The hotspot manager is created lazily and is shared
 * with disableWifiHotspot, which the crash callback calls before exiting.
 */
package com.zendador.cloud.platform.strategy.technician.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvania.router.Router;
import com.evvania.router.strategyclient.StrategyClientRouterInitializer;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.Language;
import com.zendador.cloud.platform.sdk.core.crash.CrashApplicationHandler;
import com.zendador.cloud.platform.sdk.core.crash.UncaughtExceptionHandlerImpl;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageUpdateEvent;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.helper.PhoneDeviceInfoHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.ui.services.CheckConfigurationService;

public abstract class ClientApplication extends StrategyApplication
        implements CrashApplicationHandler {

    /**
     * Stays null until the first call to getHotSpotManager; that instance is then reused.
     */
    private HotSpotManager hotSpotManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered on the application itself, and no code here unregisters it,
        // so it keeps receiving for the life of the process.
        registerClientBroadcastReceiver();
    }

    protected void registerClientBroadcastReceiver() {
        ClientBroadcastReceiver receiver = new ClientBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The same ACTIONS list gates ClientBroadcastReceiver.onReceive, so adding an action there
        // both subscribes to it and lets it through.
        for (String action : ClientBroadcastReceiver.ACTIONS) {
            intentFilter.addAction(action);
        }
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void initialize() {
        super.initialize();
        ClientSettingsAgency.save_target_info(ConnectionMode.ONLINE_CONNECTION_MODE);
        // Texts read from the application's context, such as controllers' messages, follow the
        // saved language too, from the start and after each language update.
        LanguageManager.updateResources(this);
        initCarBox();

        Router.register(new StrategyClientRouterInitializer());

        // Passing this as the crash handler routes uncaught exceptions to uncaughtException below,
        // which turns the hotspot off and exits. The crash log folder is created under the
        // strategy data directory.
        UncaughtExceptionHandlerImpl.Builder builder = new UncaughtExceptionHandlerImpl.Builder()
                .setContext(this)//上下文
                .setRestartTime(1000)//重启的时间
                .setRestartActivityClass(getRestartActivityClass())//重启的页面
                .setRestartApp(false)//是否重启整个app
                .setDebug(true)//是否打印错误
                .setCrashFolder(StrategyDirectoryConfigHelper.DataFolder.create(StrategyDirectoryConfigHelper.DataFolderEnums.crash).getFile().getAbsoluteFile())//错误日志生成的文件目录
                .setCrashApplicationHandler(this);//处理系统异常的接口
        //必备方法 初始化错误处理类
        UncaughtExceptionHandlerImpl.getInstance().init(builder);

        TaskCodeManager.getInstance().setAutoCreateTask(true);
        PhoneDeviceInfoHelper.getInstance().uploadPhoneDevice();

        LanguageUpdateEvent.create()
                .unregister(this);
        LanguageUpdateEvent.create()
                .register(this, languageInfo -> {
                    LanguageManager.updateResources(this);
                    initCarBox();
                });

        startService(new Intent(this, CheckConfigurationService.class));
        // The copy runs on its own thread, so initialize returns before the bundled firmware
        // reaches the cache.
        new CarBoxFirmwareUpdateOptions(this)
                .initFirmwarePackage();
    }

    /**
     * Subclasses may override this to choose the page handed to the crash handler as the restart
     * target.
     */
    protected Class<? extends Activity> getRestartActivityClass() {
        return DefaultSplashActivity.class;
    }

    @Override
    protected ClientType getClientType() {
        return ClientType.Technician;
    }

    /**
     * Picks Chinese or English for the SDK. It is Chinese when multi-language is off; otherwise
     * the saved value decides, and language_default means the system preferred language. Only zh
     * maps to Chinese, so a system language of fr gives English.
     */
    private void initCarBox() {
        Language language = Language.Chinese;
        if (StrategyConfig.getInstance().isMultiLanguage()) {
            LanguageConfig languageConfig = LanguageConfig.newInstance(this);
            String languageValue = languageConfig.getLanguageValue();
            if (languageValue.equals("language_default")) {
                languageValue = LanguageManager.getSystemPreferredLanguage().getLanguage();
                if (languageValue.equals("zh")) {
                    language = Language.Chinese;
                } else {
                    language = Language.English;
                }
            } else if (languageValue.equals("zh")) {
                language = Language.Chinese;
            } else {
                language = Language.English;
            }
        }
        CarBoxManager.initialize(this, this.getConfiguration().gainProjectCarBoxRelateFile().getCurrent(), null, language);
    }

    public HotSpotManager getHotSpotManager() {
        if (hotSpotManager == null) {
            hotSpotManager = new HotSpotManager(this);
        }
        return hotSpotManager;
    }

    /**
     * Exceptions are caught and printed so the crash path in uncaughtException still reaches
     * exitApplication.
     */
    public void disableWifiHotspot() {
        try {
            getHotSpotManager().turnOffWifiHotSpot();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the crash handler installed in initialize; the hotspot is turned off before the
     * process exits.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        disableWifiHotspot();
        exitApplication();
    }
}
