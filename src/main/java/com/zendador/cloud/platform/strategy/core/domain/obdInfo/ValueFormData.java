package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

/**
 * One row of an OBD info form: a data item (id, DID, name, unit) with its value, its place in the
 * box's list and whether the user selected it. Rows sort by that place.
 */
public class ValueFormData implements Comparable<ValueFormData> {

    private String id;
    private String did;
    private String name;
    private String value;
    private String unitName;
    private int index;
    private boolean selected;

    public ValueFormData(String id, String did, String name, String value, String unitName, int index) {
        this(id, did, name, value, unitName, index, false);
    }

    public ValueFormData(String id, String did, String name, String value, String unitName, int index, boolean selected) {
        this.id = id;
        this.did = did;
        this.name = name;
        this.value = value;
        this.unitName = unitName;
        this.index = index;
        this.selected = selected;
    }

    /**
     * For the box's numeric parameter id; a null id stays null.
     */
    public ValueFormData(Integer sid, String did, String name, String value, String unitName, int index, boolean selected) {
        this(sid == null ? null : String.valueOf(sid), did, name, value, unitName, index, selected);
    }

    /**
     * A copy of the given row.
     */
    public ValueFormData(ValueFormData source) {
        this(source.id, source.did, source.name, source.value, source.unitName, source.index, source.selected);
    }

    public String getId() {
        return id;
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(ValueFormData other) {
        return Integer.compare(index, other.index);
    }
}
