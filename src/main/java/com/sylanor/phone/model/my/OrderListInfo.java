/*
 * Wraps a list of payment orders, each a nested ListBean that holds a description, a notice time,
 * a fee and a trade number, all as read-only strings.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单 (pay.GetPayDetailsList reply).
 */
public class OrderListInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One order; passed to OrderDetailsActivity in the Intent.
     */
    public static class ListBean implements Serializable {

        private String description;
        private String notice_time;
        /**
         * The fee stays the text as received, so any sum or comparison must parse it first.
         */
        private String total_fee;
        private String out_trade_no;

        public String getDescription() {
            return description;
        }

        public String getNotice_time() {
            return notice_time;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
