package com.zendador.cloud.platform.sdk.core.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.sdk.rxbus.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseEventImplTest {

    @Test
    public void handlersGetTheValuesOfTheirEventNameOnlyUntilUnregistered() {
        Object owner = new Object();
        List<String> series = new ArrayList<>();
        List<Void> dismissals = new ArrayList<>();
        new BaseEventImpl<String>("SELECT_ECU_SERIES").register(owner, series::add);
        new BaseEventImpl<Void>("DISMISS").register(owner, dismissals::add);

        new BaseEventImpl<String>("SELECT_ECU_SERIES").post(new String[]{"H6"});
        new BaseEventImpl<String>("SELECT_ECU_MODEL").post("ignored");
        new BaseEventImpl<Void>("DISMISS").post();
        new BaseEventImpl<String>("SELECT_ECU_SERIES").post("H7", null);
        shadowOf(Looper.getMainLooper()).idle();

        BusProvider.getInstance().unregister(owner);
        new BaseEventImpl<Void>("DISMISS").post();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[H6, H7, null]", series.toString());
        assertEquals("[null]", dismissals.toString());
    }
}
