package com.privobex.core.app.bean;

import java.util.List;

/**
 * The JSON notification of a dynamic test step: its text, a countdown in seconds, an input hint,
 * the key tiles (count and current key, as decimal text) and the conditions to check.
 */
public class NotificationMessageBean {

    private String content;
    private int time;
    private String inputTip;
    private String keyCount;
    private String currentKey;
    private List<DataBean> data;

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }

    public String getInputTip() {
        return inputTip;
    }

    public String getKeyCount() {
        return keyCount;
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One test condition: its name and state (2 when it is met).
     */
    public static class DataBean {

        private String name;
        private int state;

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }
    }
}
