/*
 * Serializable holder of public String fields, all starting null, set directly after the no-arg
 * constructor.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;

public class ErrorTaskListInfo implements Serializable {
    /**
     * Numeric-looking values such as totalnum and wrongnum stay as text and need parsing before
     * comparison.
     */
    public String totalnum;
    public String wrongnum;
    public String title;
    public String adddate;
    public String wrongs;
    public String scores;
    public String type;
    public String hwId;

    public ErrorTaskListInfo() {
    }

}
