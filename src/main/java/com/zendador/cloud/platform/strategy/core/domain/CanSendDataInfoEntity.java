package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.Objects;

/**
 * A stored CAN frame to send, with its position in the send list (order_, counted from 1). Whether
 * it is selected for sending is kept only in memory.
 */
@Table("can_send_data_")
public class CanSendDataInfoEntity extends BaseTableEntity {

    /**
     * 0 standard frame, 1 extended frame.
     */
    @Column("frame_format_")
    private int frameFormat;

    /**
     * 0 data frame, 1 remote frame.
     */
    @Column("frame_type_")
    private int frameType;

    @Column("can_id_")
    private String canId;

    @Column("can_data_")
    private String canData;

    @Column("order_")
    private Long order;

    @Ignore
    private Boolean active = Boolean.FALSE;

    public int getFrameFormat() {
        return frameFormat;
    }

    public void setFrameFormat(int frameFormat) {
        this.frameFormat = frameFormat;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public String getCanId() {
        return canId;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }

    public String getCanData() {
        return canData;
    }

    public void setCanData(String canData) {
        this.canData = canData;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    /**
     * The position as a plain number, 0 when none is set.
     */
    public long order() {
        return order == null ? 0 : order;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * The frame as the box protocol takes it.
     */
    public CanMessageInfoEntity getCanMessageInfo() {
        CanMessageInfoEntity info = new CanMessageInfoEntity();
        info.frameFormat = frameFormat;
        info.frameType = frameType;
        info.canId = canId;
        info.canData = canData;
        return info;
    }

    /**
     * Frames with the same format, type, id and data hash alike, so a new frame gets a stable id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(frameFormat, frameType, canId, canData);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CanSendDataInfoEntity)) {
            return false;
        }
        CanSendDataInfoEntity that = (CanSendDataInfoEntity) o;
        return frameFormat == that.frameFormat && frameType == that.frameType
                && Objects.equals(canId, that.canId) && Objects.equals(canData, that.canData);
    }
}
