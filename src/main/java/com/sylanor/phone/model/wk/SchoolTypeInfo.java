/*
 * Public-field chip holding an id, a display name and an int selection mark.
 */
package com.sylanor.phone.model.wk;

/**
 * 学段: one school type chip of the search screen.
 */
public class SchoolTypeInfo {

    public String id;
    public int isSelect;
    public String schoolTypeName;
}
