/*
 * Serializable header of one question-type group on an answer card, holding the type code, name,
 * remark and selectType as read-only strings.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

/**
 * 题型 header of an answer card group: type "1".."6", its name, remark and option count.
 */
public class HhatInfo implements Serializable {

    private String type;
    private String typeName;
    private String reMark;
    /**
     * Kept as text, so any code that uses it as an option count must parse it.
     */
    private String selectType;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getReMark() {
        return reMark;
    }

    public String getSelectType() {
        return selectType;
    }
}
