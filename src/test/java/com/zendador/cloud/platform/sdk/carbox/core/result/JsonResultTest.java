package com.zendador.cloud.platform.sdk.carbox.core.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

import org.junit.Test;

public class JsonResultTest {

    @Test
    public void baseResultRoundTripsIntoAResultClassWithoutItsErrorCode() {
        JsonResult failed = new JsonResult();
        failed.setSuccessful(false);
        failed.setMessage("no box");
        failed.setErrorCode(ErrorCode.JSON_FORMAT_ERROR);

        DtcInfoJsonResult result = CarBoxGsonAssistant.getInstance().fromJson(failed.toJson(), DtcInfoJsonResult.class);
        assertFalse(result.enOK);
        assertEquals("no box", result.message);
        assertNull(result.getErrorCode());
        assertTrue(CarBoxGsonAssistant.getInstance().fromJson(new JsonResult(true).toJson(), WriteInfoJsonResult.class).enOK);
    }

    @Test
    public void malformedOrEmptyJsonGivesNull() {
        assertNull(CarBoxGsonAssistant.getInstance().fromJson("{\"enOK\":", JsonResult.class));
        assertNull(CarBoxGsonAssistant.getInstance().fromJson("[1,2]", JsonResult.class));
        assertNull(CarBoxGsonAssistant.getInstance().fromJson("", JsonResult.class));
    }

    @Test
    public void resultFilesParseIntoTheirBoundClasses() {
        assertEquals("BoxInfo.json", BoxInfoJsonResult.class.getAnnotation(JsonFile.class).value().getFileName());
        String boxJson = "{\"enOK\":true,\"info\":{\"enOk\":true,\"softwareVersion\":\"2_7\",\"hardwareVersion\":\"H_1_3\"}}";
        BoxInfoJsonResult box = CarBoxGsonAssistant.getInstance().fromJson(boxJson, BoxInfoJsonResult.class);
        assertEquals("2_7", box.info.getSoftwareVersion());
        assertEquals("H_1_3", box.info.hardwareVersion);

        assertEquals(JsonFileType.NotificationInfo, NotificationInfoJsonResult.class.getAnnotation(JsonFile.class).value());
        NotificationInfoJsonResult note = CarBoxGsonAssistant.getInstance().fromJson(
                "{\"enOK\":true,\"statusCode\":1,\"position\":5,\"total\":10}", NotificationInfoJsonResult.class);
        assertEquals(RewriteStatus.REWRITING, note.getRewriteStatus());
        assertEquals(5, note.position);
    }
}
