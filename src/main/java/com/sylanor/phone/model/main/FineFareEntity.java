package com.sylanor.phone.model.main;

import java.util.List;

/**
 * 精彩聚焦实体类（闪购）
 */
public class FineFareEntity{

    /**
     * Stays null until assigned; nothing here creates an empty list.
     */
    public List<PanicBean> panic;
    public static class PanicBean{

        public int type;	//0·图1·链接
        public String pic; //图片地址
        public String id; //传递id
        public String title;	//标题文字
        public String href;	//携带url 可跳转时
        /**
         * Unlike the String fields, endtime is a long.
         */
        public long endtime;  //结束时间
        public String share; //分享文字
    }
}
