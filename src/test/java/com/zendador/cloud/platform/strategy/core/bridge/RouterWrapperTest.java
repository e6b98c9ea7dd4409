package com.zendador.cloud.platform.strategy.core.bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterWrapperTest {

    @Test
    public void parametersBecomeAnEncodedQuery() {
        Map<String, Object> params = RouterWrapper.ParameterBuilder.create()
                .addParam("id", 12)
                .addParam("title", "a b&c")
                .addParam("skipped", null)
                .build();

        assertEquals("?id=12&title=a%20b%26c", RouterWrapper.generateRouterParams(params));
        assertEquals("", RouterWrapper.generateRouterParams(null));
    }
}
