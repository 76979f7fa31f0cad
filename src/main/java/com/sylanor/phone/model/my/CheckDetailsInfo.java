/*
 * Serializable container with the same four groups as CheckDetailsBean (early, late, lose,
 * normal). Its nested BeanInfo entries carry only name and accounts, with no count or seconds
 * fields.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;
import java.util.List;

public class CheckDetailsInfo implements Serializable {

    private List<BeanInfo> early;
    private List<BeanInfo> late;
    private List<BeanInfo> lose;
    /**
     * The explicit null has the same effect as the default on the other three lists, so all four
     * start null and getters return null until set.
     */
    private List<BeanInfo> normal = null;

    public List<BeanInfo> getEarly() {
        return early;
    }

    public void setEarly(List<BeanInfo> early) {
        this.early = early;
    }

    public List<BeanInfo> getLate() {
        return late;
    }

    public void setLate(List<BeanInfo> late) {
        this.late = late;
    }

    public List<BeanInfo> getLose() {
        return lose;
    }

    public void setLose(List<BeanInfo> lose) {
        this.lose = lose;
    }

    public List<BeanInfo> getNormal() {
        return normal;
    }

    public void setNormal(List<BeanInfo> normal) {
        this.normal = normal;
    }

    /**
     * BeanInfo is Serializable so that list elements can be written when the outer object is
     * serialized.
     */
    public static class BeanInfo implements Serializable{
        private String name;
        private String accounts;

        public String getAccounts() {
            return accounts;
        }

        public void setAccounts(String accounts) {
            this.accounts = accounts;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
