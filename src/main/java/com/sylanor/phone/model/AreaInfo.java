/*
 * Carries a single area name that this class only reads and never sets.
 */
package com.sylanor.phone.model;

/**
 * 地区 (getAreaInfo.action reply item).
 */
public class AreaInfo {

    private String AreaName;

    public String getAreaName() {
        return AreaName;
    }
}
