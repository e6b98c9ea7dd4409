package com.zendador.sdk.knife.base.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zendador.sdk.knife.exception.UnknownSupportException;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSupportAccessTest {

    @Test
    public void unknownNameThrowsUnknownSupportException() {
        ControllerSupportWrapper access = new ControllerSupportWrapper() { };
        try {
            access._get_support("nobodyController");
            fail();
        } catch (UnknownSupportException e) {
            assertEquals("No support registered under the name \"nobodyController\"", e.getMessage());
        }
    }
}
