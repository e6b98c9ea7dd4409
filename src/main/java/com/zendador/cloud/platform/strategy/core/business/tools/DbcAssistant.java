package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes CAN frames with the messages and signals of a DBC file. Only the BO_ (message) and SG_
 * (signal) lines are read; everything else in the file is skipped.
 */
public class DbcAssistant {

    /**
     * BO_ 2364540158 EEC1: 8 Vector__XXX
     */
    private static final Pattern MESSAGE = Pattern.compile("^BO_\\s+(\\d+)\\s+(\\w+)\\s*:.*");

    /**
     * SG_ EngineSpeed : 24|16@1+ (0.125,0) [0|8031.875] "rpm" Vector__XXX; a multiplexed signal
     * carries "M" or "m0" after its name.
     */
    private static final Pattern SIGNAL = Pattern.compile(
            "^SG_\\s+(\\w+)\\s*(?:[Mm]\\d*)?\\s*:\\s*(\\d+)\\|(\\d+)@([01])([+-])\\s*"
                    + "\\(\\s*([^,\\s]+)\\s*,\\s*([^)\\s]+)\\s*\\)(?:\\s*\\[[^]]*])?\\s*(?:\"([^\"]*)\")?.*");

    /**
     * Bit 31 of a DBC id marks an extended (29 bit) frame.
     */
    private static final long EXTENDED_FLAG = 0x80000000L;
    private static final long ID_MASK = 0x1FFFFFFFL;

    private final Map<Long, Message> messages;

    private DbcAssistant(Map<Long, Message> messages) {
        this.messages = messages;
    }

    /**
     * The frame decoded: its id, time and data, the name of the matching DBC message and the
     * physical values of its signals. A frame whose id is not in the DBC keeps a null message
     * name and no signals; an id or data that is not hex gives null.
     */
    public CanDbcDataInfoEntity analysis(String canId, String time, String canData) {
        byte[] data;
        long id;
        try {
            id = Long.parseLong(canId.trim(), 16) & ID_MASK;
            data = parseData(canData);
        } catch (RuntimeException e) {
            return null;
        }
        CanDbcDataInfoEntity entity = new CanDbcDataInfoEntity();
        entity.canId = canId;
        entity.time = time;
        entity.canData = canData;
        Message message = messages.get(id);
        if (message != null) {
            entity.messageName = message.name;
            for (Signal signal : message.signals) {
                if (signal.start >= 0 && signal.fits(data.length)) {
                    entity.signals.add(new CanDbcDataInfoEntity.Signal(signal.name, signal.decode(data), signal.unit));
                }
            }
        }
        return entity;
    }

    /**
     * "7D 00 FF" or "7D00FF" to bytes.
     */
    static byte[] parseData(String canData) {
        String hex = canData == null ? "" : canData.replaceAll("\\s", "");
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + canData);
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * Reads the DBC text, one line per entry.
     */
    public static class Builder {

        private final List<String> lines;
        private DbcAssistant assistant;

        private Builder(List<String> lines) {
            this.lines = lines;
        }

        public static Builder create(List<String> dbcLines) {
            return new Builder(dbcLines == null ? new ArrayList<>() : dbcLines);
        }

        /**
         * Signal lines belong to the message line before them; signal lines before any message,
         * and lines that do not parse, are skipped. The text is read on the first call; later
         * calls return the same assistant.
         */
        public synchronized DbcAssistant build() {
            if (assistant != null) {
                return assistant;
            }
            Map<Long, Message> messages = new HashMap<>();
            Message current = null;
            for (String raw : lines) {
                if (raw == null) {
                    continue;
                }
                String line = raw.trim();
                Matcher messageMatcher = MESSAGE.matcher(line);
                if (messageMatcher.matches()) {
                    long id = Long.parseLong(messageMatcher.group(1));
                    current = new Message(messageMatcher.group(2));
                    messages.put((id & EXTENDED_FLAG) != 0 ? id & ID_MASK : id, current);
                    continue;
                }
                Matcher signalMatcher = SIGNAL.matcher(line);
                if (current != null && signalMatcher.matches()) {
                    try {
                        current.signals.add(new Signal(signalMatcher.group(1),
                                Integer.parseInt(signalMatcher.group(2)),
                                Integer.parseInt(signalMatcher.group(3)),
                                "1".equals(signalMatcher.group(4)),
                                "-".equals(signalMatcher.group(5)),
                                new BigDecimal(signalMatcher.group(6)),
                                new BigDecimal(signalMatcher.group(7)),
                                signalMatcher.group(8)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            assistant = new DbcAssistant(messages);
            return assistant;
        }
    }

    private static final class Message {
        final String name;
        final List<Signal> signals = new ArrayList<>();

        Message(String name) {
            this.name = name;
        }
    }

    private static final class Signal {
        final String name;
        final int start;
        final int length;
        final boolean littleEndian;
        final boolean signed;
        final BigDecimal factor;
        final BigDecimal offset;
        final String unit;

        Signal(String name, int start, int length, boolean littleEndian, boolean signed,
               BigDecimal factor, BigDecimal offset, String unit) {
            this.name = name;
            this.start = start;
            this.length = length;
            this.littleEndian = littleEndian;
            this.signed = signed;
            this.factor = factor;
            this.offset = offset;
            this.unit = unit == null ? "" : unit;
        }

        /**
         * Whether all bits of the signal lie in a frame of that many bytes.
         */
        boolean fits(int byteCount) {
            if (length <= 0 || length > 64) {
                return false;
            }
            int bit = start;
            for (int i = 0; i < length; i++) {
                if (bit < 0 || bit >= byteCount * 8) {
                    return false;
                }
                bit = nextBit(bit);
            }
            return true;
        }

        /**
         * Intel signals start at their least significant bit and run upwards; Motorola signals
         * start at their most significant bit and run down each byte, then on to the next byte.
         */
        private int nextBit(int bit) {
            if (littleEndian) {
                return bit + 1;
            }
            return bit % 8 == 0 ? bit + 15 : bit - 1;
        }

        String decode(byte[] data) {
            long raw = 0;
            int bit = start;
            for (int i = 0; i < length; i++) {
                long value = (data[bit / 8] >> (bit % 8)) & 1;
                if (littleEndian) {
                    raw |= value << i;
                } else {
                    raw = (raw << 1) | value;
                }
                bit = nextBit(bit);
            }
            if (signed && length < 64 && (raw & (1L << (length - 1))) != 0) {
                raw -= 1L << length;
            }
            BigDecimal physical = BigDecimal.valueOf(raw).multiply(factor).add(offset);
            physical = physical.stripTrailingZeros();
            return physical.scale() < 0 ? physical.setScale(0).toPlainString() : physical.toPlainString();
        }
    }
}
