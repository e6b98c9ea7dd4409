package com.zendador.cloud.platform.strategy.core.framework.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.sdk.rxbus.BusProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventNamesTest {

    private final Object owner = new Object();

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(owner);
    }

    @Test
    public void statusBuiltFromReceivedCodeReachesTheHandlerOfThatCodeOnly() {
        List<String> received = new ArrayList<>();
        RemoteUpdateStatusEvent.expertCanceled().register(owner, code -> received.add("canceled " + code));
        RemoteUpdateStatusEvent.technicianDisconnected().register(owner, code -> received.add("offline " + code));

        // As DefaultRemoteClientDelegate posts a status message it received.
        ConversationCode code = ConversationCode.parseCode(ConversationCode.TASK_STATUS_HOST_CANCELED.getCode());
        new RemoteUpdateStatusEvent(code).post(code);
        new RemoteUpdateStatusEvent(ConversationCode.TASK_STATUS_HANDING).post(ConversationCode.TASK_STATUS_HANDING);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[canceled TASK_STATUS_HOST_CANCELED]", received.toString());
    }

    @Test
    public void eventsOfDifferentClassesWithTheSameConstantDoNotMeet() {
        List<String> received = new ArrayList<>();
        RemoteCallEvent.finish().register(owner, v -> received.add("remote call"));
        CurveChartTestEvent.finish().register(owner, v -> received.add("curve chart"));
        DetectionVehicleHomeEvent.finish().register(owner, v -> received.add("vehicle home"));
        CanBusEvent.changeTab().register(owner, index -> received.add("can tab " + index));

        CurveChartTestEvent.finish().post();
        CurveChartTestEvent.changeTab().post(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[curve chart]", received.toString());
    }
}
