package com.zendador.cloud.platform.sdk.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonInclude;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import org.junit.Test;

public class GsonConvertFactoryTest {

    static class Sample {
        String plain;
        transient String dropped;
        @GsonInclude
        transient String included;
        @GsonIgnore
        @GsonInclude
        transient String ignoredWins;
        @GsonIgnore
        String ignored;
    }

    @Test
    public void dataModelLeavesOutItsGsonIgnoreFields() {
        DataModel model = new DataModel();
        model.setMessage("done");
        model.setShowLoading(true);
        model.setSuccessful(true);

        String json = GsonConvertFactory.getInstance().toJson(model);

        assertTrue(json, json.contains("\"message\":\"done\"") && json.contains("\"enOK\":true"));
        assertFalse(json, json.contains("showLoading"));
        assertNull(GsonConvertFactory.getInstance()
                .fromJson("{\"showLoading\":true}", DataModel.class).getShowLoading());
    }

    @Test
    public void transientFieldsNeedGsonIncludeAndGsonIgnoreWins() {
        Sample sample = new Sample();
        sample.plain = "p";
        sample.dropped = "d";
        sample.included = "i";
        sample.ignoredWins = "w";
        sample.ignored = "x";

        GsonConvertFactory factory = new GsonConvertFactory();
        assertEquals("{\"plain\":\"p\",\"included\":\"i\"}", factory.toJson(sample));

        Sample read = factory.fromJson(
                "{\"plain\":\"p\",\"dropped\":\"d\",\"included\":\"i\",\"ignoredWins\":\"w\",\"ignored\":\"x\"}",
                Sample.class);
        assertEquals("i", read.included);
        assertNull(read.dropped);
        assertNull(read.ignoredWins);
        assertNull(read.ignored);
    }

    @Test
    public void configRebuildsTheGsonFromTheChangedBuilder() {
        GsonConvertFactory factory = new GsonConvertFactory();
        assertEquals("\"a\"", factory.toJson("a"));

        factory.config(builder -> builder.registerTypeAdapter(String.class,
                (JsonSerializer<String>) (src, type, context) -> new JsonPrimitive(src.toUpperCase())));

        assertEquals("\"A\"", factory.toJson("a"));
    }
}
