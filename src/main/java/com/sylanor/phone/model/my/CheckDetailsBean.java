/*
 * Serializable container that sorts EarlyBean entries into four lists: early, late, lose and
 * normal. The nested EarlyBean holds one entry's name, accounts, a count and a seconds value. All
 * state is plain fields reached through getters and setters, with no logic between them. The same
 * EarlyBean type is used for every group.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;
import java.util.List;

public class CheckDetailsBean implements Serializable {

    /**
     * None of the four lists is initialised, so each getter returns null until its setter runs;
     * callers must check before iterating.
     */
    private List<EarlyBean> early;
    private List<EarlyBean> late;
    private List<EarlyBean> lose;
    private List<EarlyBean> normal;

    public List<EarlyBean> getEarly() {
        return early;
    }

    public void setEarly(List<EarlyBean> early) {
        this.early = early;
    }

    public List<EarlyBean> getLate() {
        return late;
    }

    public void setLate(List<EarlyBean> late) {
        this.late = late;
    }

    public List<EarlyBean> getLose() {
        return lose;
    }

    public void setLose(List<EarlyBean> lose) {
        this.lose = lose;
    }

    public List<EarlyBean> getNormal() {
        return normal;
    }

    public void setNormal(List<EarlyBean> normal) {
        this.normal = normal;
    }

    /**
     * EarlyBean must be Serializable itself, because serializing the outer object also writes
     * every list element; otherwise Java serialization throws NotSerializableException.
     */
    public static class EarlyBean implements Serializable{
        private String name;
        private String accounts;
        /**
         * state_count and state_seconds are primitive ints, so an entry whose values were never
         * set reads as 0 rather than as missing.
         */
        private int state_count;
        private int state_seconds;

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

        public int getState_count() {
            return state_count;
        }

        public void setState_count(int state_count) {
            this.state_count = state_count;
        }

        public int getState_seconds() {
            return state_seconds;
        }

        public void setState_seconds(int state_seconds) {
            this.state_seconds = state_seconds;
        }
    }
}
