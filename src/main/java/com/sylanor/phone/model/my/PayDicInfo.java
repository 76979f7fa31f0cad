/*
 * Lists the purchasable service packages, each a ListBean with an id, a description, a fee and a
 * recommend flag, all read-only strings.
 */
package com.sylanor.phone.model.my;

import java.util.List;

/**
 * 考勤服务套餐 (pay.GetPayDic reply). recommend "1" marks the recommended package.
 */
public class PayDicInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String description;
        /**
         * Kept as received text, so parse it before any arithmetic or price comparison.
         */
        private String total_fee;
        private String recommend;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getRecommend() {
            return recommend;
        }
    }
}
