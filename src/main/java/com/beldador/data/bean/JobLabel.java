/*
 * A selectable job label: id and type have getters only, while name and the selected flag can be
 * changed, so a label can be renamed or toggled in place.
 */
package com.beldador.data.bean;

public class JobLabel {
    private String id;
    private String name;
    private boolean selected;
    /**
     * 2 = created by the user (deletable); a primitive int, so 0 when unset.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }
}
