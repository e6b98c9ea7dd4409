package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the CAN monitor lines of the car box into frames, decodes them with a DBC and merges
 * successive batches for the looped display.
 */
public final class CanBusDataParseTools {

    private CanBusDataParseTools() {
    }

    /**
     * One frame per line "index,time,direction,canId,dlc,data", e.g.
     * "12,10:15:02.350,Rx,18FEEE00,8,7D 00 FF FF FF FF FF FF". Lines with fewer than six fields or
     * a non-numeric index or length are skipped; a null list gives an empty one.
     */
    public static List<CanMonitorInfoEntity> parseCanMonitorData(List<String> sources) {
        List<CanMonitorInfoEntity> result = new ArrayList<>();
        if (sources == null) {
            return result;
        }
        for (String line : sources) {
            if (line == null) {
                continue;
            }
            String[] fields = line.split(",", 6);
            if (fields.length < 6) {
                continue;
            }
            try {
                CanMonitorInfoEntity entity = new CanMonitorInfoEntity();
                entity.index = Integer.parseInt(fields[0].trim());
                entity.time = fields[1].trim();
                entity.type = fields[2].trim();
                entity.canId = fields[3].trim();
                entity.dlc = Integer.parseInt(fields[4].trim());
                entity.canData = fields[5].trim();
                result.add(entity);
            } catch (NumberFormatException e) {
                // a malformed line is dropped, the rest of the batch is kept
            }
        }
        return result;
    }

    /**
     * Merges a new batch into the frames shown so far, one entry per direction and CAN id, in
     * order of first appearance. With replace, a frame already shown is replaced in place by the
     * newer one, so the display keeps the latest data of each id; without, the older one stays.
     * The retained list is changed and returned; null starts a new list.
     */
    public static List<CanMonitorInfoEntity> filterCanMonitorData(List<CanMonitorInfoEntity> retained,
                                                                  List<CanMonitorInfoEntity> current, boolean replace) {
        List<CanMonitorInfoEntity> result = retained != null ? retained : new ArrayList<>();
        Map<String, Integer> positions = new HashMap<>();
        for (int i = 0; i < result.size(); i++) {
            positions.put(monitorKey(result.get(i)), i);
        }
        if (current != null) {
            for (CanMonitorInfoEntity entity : current) {
                String key = monitorKey(entity);
                Integer position = positions.get(key);
                if (position == null) {
                    positions.put(key, result.size());
                    result.add(entity);
                } else if (replace) {
                    result.set(position, entity);
                }
            }
        }
        return result;
    }

    /**
     * Decodes the frames with the DBC of the builder. Frames whose id or data cannot be read are
     * left out; frames of ids unknown to the DBC are kept without signals.
     */
    public static List<CanDbcDataInfoEntity> parseDbcAnalysisData(DbcAssistant.Builder builder,
                                                                  List<CanMonitorInfoEntity> monitorInfos) {
        List<CanDbcDataInfoEntity> result = new ArrayList<>();
        if (builder == null || monitorInfos == null) {
            return result;
        }
        DbcAssistant assistant = builder.build();
        for (CanMonitorInfoEntity info : monitorInfos) {
            CanDbcDataInfoEntity entity = assistant.analysis(info.canId, info.time, info.canData);
            if (entity != null) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Like filterCanMonitorData, one entry per CAN id.
     */
    public static List<CanDbcDataInfoEntity> filterCanDbcData(List<CanDbcDataInfoEntity> retained,
                                                              List<CanDbcDataInfoEntity> current, boolean replace) {
        List<CanDbcDataInfoEntity> result = retained != null ? retained : new ArrayList<>();
        Map<String, Integer> positions = new HashMap<>();
        for (int i = 0; i < result.size(); i++) {
            positions.put(String.valueOf(result.get(i).canId), i);
        }
        if (current != null) {
            for (CanDbcDataInfoEntity entity : current) {
                String key = String.valueOf(entity.canId);
                Integer position = positions.get(key);
                if (position == null) {
                    positions.put(key, result.size());
                    result.add(entity);
                } else if (replace) {
                    result.set(position, entity);
                }
            }
        }
        return result;
    }

    private static String monitorKey(CanMonitorInfoEntity entity) {
        return entity.type + "#" + entity.canId;
    }
}
