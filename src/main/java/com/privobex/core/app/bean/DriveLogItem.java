package com.privobex.core.app.bean;

/**
 * One written drive log value: its name, its position (1 to 6), the value read from the EOL, the
 * value written and the factory data type it came from.
 */
public class DriveLogItem {

    private String name;
    private int index;
    private String eolValue;
    private String writeValue;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getEolValue() {
        return eolValue;
    }

    public void setEolValue(String eolValue) {
        this.eolValue = eolValue;
    }

    public String getWriteValue() {
        return writeValue;
    }

    public void setWriteValue(String writeValue) {
        this.writeValue = writeValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
