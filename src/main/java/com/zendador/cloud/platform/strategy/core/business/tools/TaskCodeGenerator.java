package com.zendador.cloud.platform.strategy.core.business.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generates the codes of work orders and their tasks. A code is a prefix, the local time down to
 * the millisecond and a three digit sequence number, e.g. "WO20240102103015123007"; the sequence
 * keeps codes of the same millisecond apart. Codes only hold letters and digits, so they can name
 * files.
 */
public final class TaskCodeGenerator {

    static final String ORDER_PREFIX = "WO";
    static final String TASK_PREFIX = "TK";

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private TaskCodeGenerator() {
    }

    public static String createOrderNumber() {
        return create(ORDER_PREFIX);
    }

    public static String createTaskCode() {
        return create(TASK_PREFIX);
    }

    private static String create(String prefix) {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        int sequence = Math.floorMod(SEQUENCE.getAndIncrement(), 1000);
        return String.format(Locale.US, "%s%s%03d", prefix, time, sequence);
    }
}
