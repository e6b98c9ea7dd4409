/*
 * Sorts entity lists in place, either by their integer index or by CAN id. Three public methods
 * share the generic sort helper, which boxes each index through parseInteger and compares the
 * values in ascending order. Collections.sort is stable, so entities with equal indexes keep their
 * relative order.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortingTools {

    private SortingTools() {
    }

    public static void sortBasicInfo(List<BasicInfoEntity> entities) {
        // Both lambdas read the same field; sort applies the first to the left element and the
        // second to the right element.
        sort(entities, entity -> parseInteger(entity.index), entity -> parseInteger(entity.index));
    }

    public static void sortIniInfo(List<IniInfoEntity> entities) {
        sort(entities, entity -> parseInteger(entity.index), entity -> parseInteger(entity.index));
    }

    public static void sortCanMonitorDataByIndex(List<CanMonitorInfoEntity> entities) {
        sort(entities, entity -> parseInteger(entity.index), entity -> parseInteger(entity.index));
    }

    public static void sortCanMonitorDataByCanId(List<CanMonitorInfoEntity> entities) {
        Collections.sort(entities, new Comparator<CanMonitorInfoEntity>() {
            @Override
            public int compare(CanMonitorInfoEntity infoEntity, CanMonitorInfoEntity infoEntity2) {
                // Order follows canId's own compareTo, so a null canId on the left element throws.
                return infoEntity.canId.compareTo(infoEntity2.canId);
            }
        });
    }

    private static <T> void sort(List<T> entities, SoreIndexAction<T> left, SoreIndexAction<T> right) {
        Collections.sort(entities, new Comparator<T>() {
            @Override
            public int compare(T left2, T right2) {
                Integer leftIndex = left.getIndex(left2);
                Integer rightIndex = right.getIndex(right2);
                // Integer.compareTo gives the sign directly, without the overflow a subtraction
                // would hit between values such as Integer.MIN_VALUE and 1.
                return leftIndex.compareTo(rightIndex);
            }
        });

    }

    private static Integer parseInteger(int src) {
        return src;
    }

    private interface SoreIndexAction<T> {
        Integer getIndex(T t);
    }

}
