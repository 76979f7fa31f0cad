/*
 * One grade option with an id and a name, plus an int selection mark that screens flip through
 * setIsSelect. The mark is 0 until set.
 */
package com.sylanor.phone.model.wk;

/**
 * 年级 (listGradeInfo.action reply item); isSelect marks the chosen chip.
 */
public class GradeInfo {

    private String Id;
    private String Name;
    /**
     * An int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int isSelect;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
