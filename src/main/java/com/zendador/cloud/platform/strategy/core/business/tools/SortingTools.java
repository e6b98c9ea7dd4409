package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;

import java.util.Collections;
import java.util.List;

/**
 * Sorts in place; the sort is stable, so entries with equal keys keep their order.
 */
public final class SortingTools {

    private SortingTools() {
    }

    /**
     * By the running index the box gave each frame, smallest first. A null list is left alone.
     */
    public static void sortCanMonitorDataByIndex(List<CanMonitorInfoEntity> entities) {
        if (entities == null) {
            return;
        }
        Collections.sort(entities, (left, right) -> Integer.compare(left.index, right.index));
    }
}
