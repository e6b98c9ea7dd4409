package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import static com.zendador.cloud.platform.syh.app.JobSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.syh.app.AppStartTest;
import com.zendador.cloud.platform.syh.app.JobSteps;
import com.zendador.cloud.platform.syh.app.StandInServers;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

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
        JobSteps.linkBox();
        JobSteps.connectEcu("EDC17C81", 1011);

        RmiIniInfoController ini = ControllerSupportWrapper.getController("iniInfoController");
        IniInfoEntity speedLimit = find(await(ini.readIniInfo()).getInfos(), "v_speed_limit");
        assertEquals("89", speedLimit.value);

        IniInfoEntity changed = new IniInfoEntity();
        changed.sid = speedLimit.sid;
        changed.value = "100";
        IniInfoDataModel written = await(ini.writeIniInfo(Collections.singletonList(changed)));
        assertTrue(written.getMessage(), written.isSuccessful());

        assertEquals("100", find(await(ini.readIniInfo()).getInfos(), "v_speed_limit").value);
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
