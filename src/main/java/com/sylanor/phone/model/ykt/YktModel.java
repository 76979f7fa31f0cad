/*
 * Holds an int icon and a title, both set by the constructor.
 */
package com.sylanor.phone.model.ykt;

public class YktModel {
    public int icon;
    public String title;


    public YktModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
