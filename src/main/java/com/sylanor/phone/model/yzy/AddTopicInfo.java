/*
 * Serializable pair of one HhatInfo and a list of HwhqListInfo entries. Both fields are public, so
 * the getters and setters are optional ways to reach them.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;
import java.util.List;

public class AddTopicInfo implements Serializable {
    public HhatInfo hhat;

    public HhatInfo getHhat() {
        return hhat;
    }

    public void setHhat(HhatInfo hhat) {
        this.hhat = hhat;
    }

    public List<HwhqListInfo> getHwhqList() {
        return hwhqList;
    }

    public void setHwhqList(List<HwhqListInfo> hwhqList) {
        this.hwhqList = hwhqList;
    }

    public List<HwhqListInfo> hwhqList;
}
