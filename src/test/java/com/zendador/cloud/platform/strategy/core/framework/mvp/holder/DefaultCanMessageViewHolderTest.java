package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultCanMessageViewHolderTest {

    private static CanSendDataInfoEntity message(String canId, boolean active) {
        CanSendDataInfoEntity entity = new CanSendDataInfoEntity();
        entity.setCanId(canId);
        entity.setCanData("00 11");
        entity.setActive(active);
        return entity;
    }

    @Test
    public void createSendModel_sendsSelectedMessagesInListOrder() {
        View view = LayoutInflater.from(RuntimeEnvironment.application)
                .inflate(DefaultCanMessageViewHolder.LAYOUT_ID, null);
        DefaultCanMessageViewHolder holder = new DefaultCanMessageViewHolder(view);

        List<CanSendDataInfoEntity> messages = new ArrayList<>();
        messages.add(message("00000001", true));
        messages.add(message("00000002", false));
        messages.add(message("00000003", true));
        messages.add(message("00000004", true));
        holder.getAdapter().set(messages);

        holder.sendTimesEditText.setText("2");
        holder.timeIntervalEditText.setText("");
        holder.frameTimeIntervalEditText.setText("x");
        CanMessageDataModel model = holder.createSendModel();

        assertEquals(3, model.getSendData().size());
        assertEquals("00000001", model.getSendData().get(0).getCanId());
        // Larger orders are sent first, so the first row gets the largest one.
        assertEquals(3L, model.getSendData().get(0).order());
        assertEquals(1L, model.getSendData().get(2).order());
        assertEquals(2, model.getSendTimes());
        assertEquals(DefaultCanMessageViewHolder.DEFAULT_TIME_INTERVAL, model.getTimeInterval());
        assertEquals(DefaultCanMessageViewHolder.DEFAULT_FRAME_TIME_INTERVAL, model.getFrameTimeInterval());
        assertEquals(3, holder.messageCount);
        assertEquals(6, holder.totalCount);
        assertEquals(2, holder.getSendTimes());

        // Zero or blank send times still send one round; nothing selected sends nothing.
        holder.sendTimesEditText.setText("0");
        assertEquals(1, holder.createSendModel().getSendTimes());
        for (CanSendDataInfoEntity entity : messages) {
            entity.setActive(false);
        }
        assertNull(holder.createSendModel());
    }
}
