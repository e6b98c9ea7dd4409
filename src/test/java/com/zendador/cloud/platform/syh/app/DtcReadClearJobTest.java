package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A technician's fault code job on the simulated car box: link the box, connect the engine ECU of
 * vehicle-profile.json, read its type A codes, clear them and read again, through the controllers
 * the ECU connect and DTC screens call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class DtcReadClearJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void readClearAndReadAgainLeavesNoCodes() throws Exception {
        RmiCarBoxController carBox = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        await(carBox.configConnect("localhost", 8899));
        assertTrue(await(carBox.check()).isSuccessful());

        EcuInfoEntity engine = null;
        for (EcuInfoEntity ecu : await(carBox.getEcuInfos()).getSourceEcuInfos()) {
            if ("EDC17C81".equals(ecu.ecuModel)) {
                engine = ecu;
            }
        }
        CarBoxDataModel connected = await(carBox.connectEcu(engine.ecuModel, engine.protocols.get(0).id));
        assertTrue(connected.getMessage(), connected.isSuccessful());

        RmiDtcController dtc = (RmiDtcController) ControllerSupportWrapper.getController("dtcController");
        DtcInfoDataModel read = await(dtc.readDtc(DtcType.A));
        assertTrue(read.getMessage(), read.isSuccessful());
        assertEquals("[P0087, P0401]", codes(read.getDtcItems()).toString());

        DtcInfoDataModel cleared = await(dtc.clearDtc(DtcType.A));
        assertTrue(cleared.getMessage(), cleared.isSuccessful());

        DtcInfoDataModel again = await(dtc.readDtc(DtcType.A));
        assertTrue(again.getMessage(), again.isSuccessful());
        assertEquals("[]", codes(again.getDtcItems()).toString());
    }

    /**
     * Runs a controller call as the screens do (work on io, result on the main thread) and waits
     * for its model, letting the main looper deliver the car box results meanwhile.
     */
    static <M extends DataModel> M await(DataModelObservable<M> call) throws InterruptedException {
        AtomicReference<M> result = new AtomicReference<>();
        call.execute((ExecuteConsumer<M>) result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static List<String> codes(List<DtcInfoEntity> items) {
        List<String> codes = new ArrayList<>();
        if (items != null) {
            for (DtcInfoEntity item : items) {
                codes.add(item.code);
            }
        }
        return codes;
    }
}
