package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.syh.app.AppStartTest;
import com.zendador.cloud.platform.syh.app.StandInServers;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The INI screen's job on the booted app: connect the simulated box and the engine ECU through the
 * car box controller, read the ECU's INI values, rewrite the speed limit and read it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class IniInfoRewriteJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void rewritesAnIniValueAndReadsItBack() throws Exception {
        RmiCarBoxController carBox = ControllerSupportWrapper.getController("carBoxController");
        run(carBox.configConnect("localhost", 8899));
        assertTrue(run(carBox.check()).isSuccessful());
        assertTrue(run(carBox.connectEcu("EDC17C81", 1011)).isSuccessful());

        RmiIniInfoController ini = ControllerSupportWrapper.getController("iniInfoController");
        IniInfoEntity speedLimit = find(run(ini.readIniInfo()).getInfos(), "v_speed_limit");
        assertEquals("89", speedLimit.value);

        IniInfoEntity changed = new IniInfoEntity();
        changed.sid = speedLimit.sid;
        changed.value = "100";
        IniInfoDataModel written = run(ini.writeIniInfo(Collections.singletonList(changed)));
        assertTrue(written.getMessage(), written.isSuccessful());

        assertEquals("100", find(run(ini.readIniInfo()).getInfos(), "v_speed_limit").value);
    }

    /**
     * Executes as the screens do: the work runs on the io threads and the car box answers on the
     * main thread, which is run here until the model arrives.
     */
    private static <M extends DataModel> M run(DataModelObservable<M> observable) throws InterruptedException {
        AtomicReference<M> result = new AtomicReference<>();
        observable.execute((ExecuteConsumer<M>) result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("No answer from the controller", result.get());
        return result.get();
    }

    private static IniInfoEntity find(List<IniInfoEntity> infos, String code) {
        for (IniInfoEntity info : infos) {
            if (code.equals(info.code)) {
                return info;
            }
        }
        throw new AssertionError("No INI item " + code + " in " + infos.size() + " items");
    }
}
