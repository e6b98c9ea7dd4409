package com.zendador.cloud.platform.sdk.carbox.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.functions.DynamicTestInfoFunc;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterMonitorInfoResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.Language;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drives the SDK against the simulated box of stubs/com/lorrazo/carbox, with the vehicle of its
 * vehicle-profile.json copied into a fresh project folder, so every test starts on a new vehicle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarBoxManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CarBoxManager manager;

    @Before
    public void setUp() throws Exception {
        File project = folder.newFolder("project");
        Files.copy(new File("stubs/com/lorrazo/carbox/vehicle-profile.json").toPath(),
                new File(project, "vehicle-profile.json").toPath());
        CarBoxManager.initialize(RuntimeEnvironment.application, project, folder.newFolder("carbox"), Language.English);
        manager = CarBoxManager.getInstance();
        CarBoxDataHolder.getInstance().setVehicleInfoEntities(null);
        CarBoxDataHolder.getInstance().setEcuReadDtcTypes(null);
        CarBoxDataHolder.getInstance().setEcuClearDtcTypes(null);
    }

    @Test
    public void readsTheVehicleThroughTheBox() {
        manager.getAssistantAction().configBox("localhost", 8899);
        BoxInfoJsonResult box = manager.getAssistantAction().checkBox().execute();
        assertTrue(box.enOK);
        assertEquals("ZDBOX_V2", box.info.softwareVersion);

        List<VehicleInfoEntity> vehicle = manager.getAssistantAction().getVehicleInfoList().execute();
        // The linked box's vehicle: the engine, aftertreatment and ABS of the H5-460.
        assertEquals(3, vehicle.size());
        assertEquals("E17C81", vehicle.get(0).protocols.get(0).ecuCode);
        assertEquals(1011, vehicle.get(0).protocols.get(0).sid);

        EcuInfoJsonResult search = manager.getEcuAction().searchEcu("obd").execute();
        assertEquals(Arrays.asList("EDC17C81", "DCU15A"), Arrays.asList(search.infos.get(0).ecuModel, search.infos.get(1).ecuModel));
        assertEquals(Integer.valueOf(2), search.infos.get(1).searchId);

        // The vehicle action: every unit's codes, tagged with its vehicle entry.
        DtcInfoJsonResult vehicleDtcs = manager.getVehicleInfoAction().readVehicleDtcInfo().execute();
        assertEquals(Arrays.asList("P0087:1", "P0401:1", "P20BA:2", "C0035:3"), codes(vehicleDtcs.infos, true));
        assertEquals(Collections.singletonList("P20BA"), codes(manager.getVehicleInfoAction().readVehicleDtcInfo("DCU15A").execute().infos, false));
        assertEquals(Collections.singletonList("P20BA"), codes(manager.getVehicleInfoAction().readVehicleDtcInfoCache().execute().infos, false));

        BoxInfoJsonResult connected = manager.getEcuAction().connectSearchEcu(search.infos.get(0)).execute();
        assertTrue(connected.enOK);
        assertEquals("LZZ1BXND7PW000123", connected.info.vin);
        assertEquals("ISO15765-4 CAN 250K", connected.info.protocol);
        assertEquals(Integer.valueOf(2), manager.getAssistantAction().getStatusLight().execute());
    }

    @Test
    public void readsTheConnectedEcu() throws Exception {
        connectEngine("EDC17C81");

        BasicInfoJsonResult basic = manager.getBasicInfoAction().readBasicInfo().execute();
        assertEquals("VIN", basic.infos.get(0).code);
        assertEquals("1", basic.infos.get(4).value);

        assertEquals(Arrays.asList("P0087", "P0401"), codes(manager.getDtcInfoAction().readDtc(DtcType.A).execute().infos, false));
        FrameInfoJsonResult frame = manager.getDtcInfoAction().readFrameInfo("1").execute();
        assertEquals("Rail pressure", frame.freezeFrameInfos.get(1).name);
        assertEquals("3", frame.xsetInfos.get(0).value);

        assertEquals(23, manager.getIniInfoAction().readIniInfo().execute().infos.size());
        IniInfoJsonResult readyState = manager.getIniInfoAction().readIniInfoByClassify("ReadyState").execute();
        assertEquals(Arrays.asList("rs_misfire", "rs_egr"), Arrays.asList(readyState.infos.get(0).code, readyState.infos.get(1).code));

        // Live data: values swing from the moment monitoring starts.
        ParameterInfoEntity speed = new ParameterInfoEntity();
        speed.sid = 1;
        ParameterInfoEntity brake = new ParameterInfoEntity();
        brake.sid = 4;
        assertTrue(manager.getParameterTestAction().startParameterMonitor(ParameterMonitorType.GeneralMonitoring, Arrays.asList(speed, brake)).execute().enOK);
        ParameterMonitorInfoResult first = manager.getParameterTestAction().obtainParameterMonitorResult().execute();
        Thread.sleep(300);
        ParameterMonitorInfoResult later = manager.getParameterTestAction().obtainParameterMonitorResult().execute();
        assertEquals(4, later.infos.get(1).sid);
        assertEquals("0", later.infos.get(1).value);
        assertNotEquals(first.infos.get(0).value, later.infos.get(0).value);
        assertTrue(Math.abs(Integer.parseInt(later.infos.get(0).value) - 800) <= 60);
    }

    @Test
    public void boxErrorsBecomeSdkErrors() {
        // Before the box is linked.
        BasicInfoJsonResult unlinked = manager.getBasicInfoAction().readBasicInfo().execute();
        assertFalse(unlinked.enOK);
        assertEquals(ErrorCode.BOX_NOT_CONNECTED, unlinked.getErrorCode());
        assertEquals("The box is not connected", unlinked.message);

        manager.getAssistantAction().configBox("localhost", 8899);
        manager.getAssistantAction().checkBox().execute();
        assertEquals(ErrorCode.ECU_NOT_CONNECTED, manager.getIniInfoAction().readIniInfo().execute().getErrorCode());

        BoxInfoJsonResult unknown = manager.getEcuAction().connectEcu("NOPE", 1011).execute();
        assertFalse(unknown.enOK);
        assertEquals(ErrorCode.ECU_NOT_FOUND, unknown.getErrorCode());
        assertEquals("ECU not found: NOPE", unknown.message);
        assertEquals(ErrorCode.ECU_NOT_FOUND, manager.getEcuAction().connectEcu("EDC17C81", 2011).execute().getErrorCode());

        // The DCU has no type D codes and no dynamic tests.
        connectEngine("DCU15A");
        assertEquals(ErrorCode.NOT_SUPPORTED, manager.getDtcInfoAction().readDtc(DtcType.D).execute().getErrorCode());
        assertEquals(ErrorCode.NOT_SUPPORTED, manager.getDynamicTestAction().readDynamicTestInfo().execute().getErrorCode());
        assertEquals(ErrorCode.INVALID_STATE, manager.getParameterTestAction().obtainParameterMonitorResult().execute().getErrorCode());

        // Types outside the ECU's read types are refused by the SDK itself.
        CarBoxDataHolder.getInstance().setEcuReadDtcTypes(Collections.singletonList(DtcType.E));
        DtcInfoJsonResult refused = manager.getDtcInfoAction().readDtc(DtcType.A).execute();
        assertEquals(ErrorCode.NOT_SUPPORTED, refused.getErrorCode());
        assertFalse(refused.enOK);

        assertEquals(ErrorCode.AN_UNKNOWN_ERROR, ErrorCode.parseCode(-77));
    }

    @Test
    public void clearingAndWritingShowOnTheNextRead() throws Exception {
        connectEngine("EDC17C81");

        // P0087 is set as type A and D: clearing A leaves it for D.
        assertTrue(manager.getDtcInfoAction().clearDtc(DtcType.A).execute().enOK);
        assertTrue(manager.getDtcInfoAction().readDtc(DtcType.A).execute().infos.isEmpty());
        assertEquals(Collections.singletonList("P0087"), codes(manager.getDtcInfoAction().readDtc(DtcType.D).execute().infos, false));

        assertTrue(write(1, "100").enOK);
        WriteInfoJsonResult outOfRange = write(1, "200");
        assertFalse(outOfRange.enOK);
        assertEquals("Invalid value for Speed limit: 200", outOfRange.error);
        assertFalse(write(6, "LZZ1BXND7PW000999").enOK);
        assertEquals("100", iniValue("v_speed_limit"));

        // EOL data needs an EOL session and rewrites INI items, read-only ones included.
        File eol = folder.newFolder("eol");
        Files.write(new File(eol, "eolinfo.ini").toPath(), "v_speed_limit=70\nv_vin=LZZ1BXND7PW000999\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(ErrorCode.INVALID_STATE, manager.getEolAction().writeEolFile(eol.getPath()).execute().getErrorCode());
        connectEngine("EDC17C81_EOL");
        assertTrue(manager.getEolAction().checkEolFile(new File(eol, "eolinfo.ini").getPath()).execute().enOK);
        assertTrue(manager.getEolAction().writeEolFile(eol.getPath()).execute().enOK);
        assertEquals("70", iniValue("v_speed_limit"));
        assertEquals("LZZ1BXND7PW000999", iniValue("v_vin"));
    }

    @Test
    public void dynamicTestWaitsForConfirmation() {
        connectEngine("EDC17C81");
        DynamicTestInfoJsonResult tests = manager.getDynamicTestAction().readDynamicTestInfo()
                .transform(upstream -> upstream.map(new DynamicTestInfoFunc()))
                .execute();
        // Values the box left empty start at the first option or at the lower bound.
        assertEquals("1", tests.infos.get(0).dynamicParameterInfos.get(0).value);
        assertEquals("0", tests.infos.get(2).dynamicParameterInfos.get(0).value);

        assertTrue(manager.getDynamicTestAction().setTest(tests.infos.get(1)).execute().enOK);
        NotificationInfoJsonResult dialog = nextNotification();
        assertEquals(RewriteStatus.SHOW_CONFIRM_DIALOG, dialog.getRewriteStatus());
        assertEquals("Confirm", dialog.positiveText);
        assertTrue(manager.getAssistantAction().notificationCallback(2, "").execute().enOK);
        assertEquals(RewriteStatus.DISMISS_DIALOG, nextNotification().getRewriteStatus());
        assertEquals(9, nextNotification().statusCode);
        assertEquals(0, nextNotification().statusCode);
        assertEquals(ErrorCode.INVALID_STATE, manager.getAssistantAction().notificationCallback(2, "").execute().getErrorCode());
    }

    private NotificationInfoJsonResult nextNotification() {
        return manager.getAssistantAction().getNotification().execute();
    }

    private void connectEngine(String ecuKey) {
        manager.getAssistantAction().configBox("localhost", 8899);
        manager.getAssistantAction().checkBox().execute();
        JsonResult result = manager.getEcuAction().connectEcu(ecuKey, ecuKey.startsWith("DCU") ? 2011 : 1011).execute();
        assertTrue(result.enOK);
    }

    private WriteInfoJsonResult write(int sid, String value) {
        IniInfoEntity info = new IniInfoEntity();
        info.sid = sid;
        info.value = value;
        IniInfoJsonResult request = new IniInfoJsonResult();
        request.infos = Collections.singletonList(info);
        return manager.getIniInfoAction().writeIniInfo(request).execute();
    }

    private String iniValue(String code) {
        for (IniInfoEntity info : manager.getIniInfoAction().readIniInfo().execute().infos) {
            if (info.code.equals(code)) {
                return info.value;
            }
        }
        return null;
    }

    private static List<String> codes(List<DtcInfoEntity> infos, boolean withStyle) {
        assertNotNull(infos);
        List<String> codes = new ArrayList<>();
        for (DtcInfoEntity info : infos) {
            codes.add(withStyle ? info.code + ":" + info.style : info.code);
        }
        return codes;
    }
}
