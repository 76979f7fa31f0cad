/*
 * Read-only list of per-school settings, in which each nested ListBean pairs a school name with an
 * address string and an IM app key.
 */
package com.sylanor.phone.model;

import java.util.List;

/**
 * 学校配置列表 (GetSchoolConfigList reply): each school's name, server address and IM app key.
 */
public class SchoolConfigListModel {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String school_name;
        /**
         * Held as one string, and nothing here splits the host from the port.
         */
        private String ip_port;
        private String easemob_appkey;

        public String getSchool_name() {
            return school_name;
        }

        public String getIp_port() {
            return ip_port;
        }

        public String getEasemob_appkey() {
            return easemob_appkey;
        }
    }
}
