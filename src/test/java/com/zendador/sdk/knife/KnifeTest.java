package com.zendador.sdk.knife;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.annotation.inject.ModuleInject;
import com.zendador.sdk.knife.loader.Knife$$KnifeTest$$ControllerLoader;
import com.zendador.sdk.knife.support.ISupportController;
import com.zendador.sdk.knife.support.ISupportModule;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;
import com.zendador.sdk.knife.utils.CacheUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KnifeTest {

    public static class HomeController implements ISupportController { }

    public static class OtherHomeController implements ISupportController { }

    public static class ApiModule implements ISupportModule { }

    public static class HomeLoader implements ControllerLoader {
        @Override public void loadInto(ControllerOptions options) {
            options.addSupport("homePageController", new HomeController());
        }
    }

    public static class ApiLoader implements ModuleLoader {
        @Override public void loadInto(ModuleOptions options) {
            options.addSupport("IClientApiProvider", new ApiModule());
        }
    }

    public static class FirstMenuLoader implements ControllerLoader {
        @Override public void loadInto(ControllerOptions options) {
            options.addSupport("menuController", new HomeController());
        }
    }

    public static class SecondMenuLoader implements ControllerLoader {
        @Override public void loadInto(ControllerOptions options) {
            options.addSupport("menuController", new OtherHomeController());
        }
    }

    static class BasePage {
        @ControllerInject(name = "homePageController")
        private ISupportController inherited;
    }

    static class Page extends BasePage {
        @ControllerInject
        ISupportController homePageController;

        @ModuleInject(name = "IClientApiProvider")
        ISupportModule api;

        @ControllerInject(name = "missingController")
        ISupportController missing = new OtherHomeController();
    }

    @Test
    public void registeredLoadersAreLookedUpAndInjected() {
        ControllerSupportWrapper.register(HomeLoader.class);
        ModuleSupportWrapper.register(ApiLoader.class);

        ISupportController home = ControllerSupportWrapper.getController("homePageController");
        assertTrue(home instanceof HomeController);
        // The loader's one instance is handed out on every lookup.
        assertSame(home, ControllerSupportWrapper.getController("homePageController"));

        Page page = new Page();
        ISupportController kept = page.missing;
        Knife.inject(page);
        assertSame(home, ((BasePage) page).inherited);
        assertSame(home, page.homePageController);
        assertSame(ModuleSupportWrapper.getModule("IClientApiProvider"), page.api);
        assertTrue(page.api instanceof ApiModule);
        // An unregistered key leaves the field alone and a direct lookup gives null.
        assertSame(kept, page.missing);
        assertNull(ControllerSupportWrapper.getController("missingController"));
        assertNull(ModuleSupportWrapper.getModule("missingModule"));
    }

    @Test
    public void laterLoaderReplacesRepeatedKey() {
        ControllerSupportWrapper.register(FirstMenuLoader.class);
        ControllerSupportWrapper.register(SecondMenuLoader.class);

        assertTrue(ControllerSupportWrapper.getController("menuController") instanceof OtherHomeController);
    }

    @Test
    public void initFindsGeneratedLoadersAndLoadsThemAgainFromTheCache() {
        Application application = RuntimeEnvironment.getApplication();

        // First start of this version: the loader package is scanned and the names are cached.
        ControllerSupportWrapper.init(application);
        ISupportController scanned = ControllerSupportWrapper.getController("scannedController");
        assertTrue(scanned instanceof Knife$$KnifeTest$$ControllerLoader.ScannedController);
        assertTrue(CacheUtils.getSupportLoaderSet(application, Controller.class)
                .contains(Knife$$KnifeTest$$ControllerLoader.class.getName()));

        // Same version again: the cached names are loaded, which registers a fresh instance.
        ControllerSupportWrapper.init(application);
        ISupportController cached = ControllerSupportWrapper.getController("scannedController");
        assertTrue(cached instanceof Knife$$KnifeTest$$ControllerLoader.ScannedController);
        assertNotSame(scanned, cached);
    }
}
