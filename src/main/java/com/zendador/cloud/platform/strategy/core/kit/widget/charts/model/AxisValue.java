package com.zendador.cloud.platform.strategy.core.kit.widget.charts.model;

/**
 * A value placed on a chart axis, optionally shown as a label instead of the number.
 */
public class AxisValue {

    private float value;
    private char[] label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    /**
     * The label's characters, or null when the number is shown.
     */
    public char[] getLabelAsChars() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label == null ? null : label.toCharArray();
        return this;
    }
}
