package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * A remote expert as listed to technicians: online state, whether the expert is in a remote
 * session now and as what, and the number of technicians waiting in the expert's queue.
 */
public class ExpertUserEntity extends UserInfoEntityImpl {

    private boolean online;
    private boolean remote;
    private boolean participant;
    private String deviceId;
    private Integer queueNum;

    public boolean isOnline() {
        return online;
    }

    /**
     * Online and not taken by a remote session, so the expert can accept a request.
     */
    public boolean isIdle() {
        return online && !remote;
    }

    /**
     * True while the expert takes part in a remote session.
     */
    public boolean isRemote() {
        return remote;
    }

    /**
     * True when the expert joined the current session as a participant, not as its host.
     */
    public boolean isParticipant() {
        return participant;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Null when unknown.
     */
    public Integer getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(Integer queueNum) {
        this.queueNum = queueNum;
    }
}
