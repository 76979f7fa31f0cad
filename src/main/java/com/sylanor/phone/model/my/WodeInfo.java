/*
 * Plain holder of an int icon and a title; not Serializable.
 */
package com.sylanor.phone.model.my;

public class WodeInfo {

    public int icon;
    public String title;

}
