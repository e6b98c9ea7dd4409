package com.privobex.core.app.bean;

/**
 * One choosable factory value of eolData/getFactoryDataOptNew: the label shown, the value
 * written and the data type recorded with it.
 */
public class FactoryOptionData {

    private String key;
    private String val;
    private int dataType;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public int getDataType() {
        return dataType;
    }
}
