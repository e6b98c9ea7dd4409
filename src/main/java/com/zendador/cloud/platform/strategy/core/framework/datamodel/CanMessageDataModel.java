package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stored CAN messages and the settings of a send run: the messages to send, how many
 * rounds, the delay between rounds and between frames, and whether sending is in progress.
 */
public class CanMessageDataModel extends DefaultDataModel {

    private List<CanMessageInfoEntity> infos;
    private List<CanSendDataInfoEntity> sendData;
    private int sendTimes;
    private int timeInterval;
    private int frameTimeInterval;
    private Boolean sending;

    public List<CanMessageInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CanMessageInfoEntity> infos) {
        this.infos = infos;
    }

    /**
     * Never null, so the list can be sorted and iterated as is.
     */
    public List<CanSendDataInfoEntity> getSendData() {
        if (sendData == null) {
            sendData = new ArrayList<>();
        }
        return sendData;
    }

    public void setSendData(List<CanSendDataInfoEntity> sendData) {
        this.sendData = sendData;
    }

    public int getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(int sendTimes) {
        this.sendTimes = sendTimes;
    }

    /**
     * Milliseconds between two rounds.
     */
    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Milliseconds between two frames of one round.
     */
    public int getFrameTimeInterval() {
        return frameTimeInterval;
    }

    public void setFrameTimeInterval(int frameTimeInterval) {
        this.frameTimeInterval = frameTimeInterval;
    }

    public boolean isSending() {
        return Boolean.TRUE.equals(sending);
    }

    public void setSending(Boolean sending) {
        this.sending = sending;
    }
}
