package com.sylanor.phone.event;

/**
 * Tags carried in an EventMessage that say what an event is about.
 */
public enum EventKeys {
    /**
     * 删除 执教过的用户 标记
     */
    DEL_CHECK_KNOW,

    /**
     * 纸篓 用于删除试卷
     */
    PAPER_BASKET_DEL,
    /**
     * 纸篓 用于删除试卷
     */
    PAPER_BASKET_DEL1,

    /**
     * 上传本地资源 更新ui
     */
    UPLOAD_LOCAL_RESOURCES,

    /**
     * 上传本地资源 传一个文件名
     */
    UPLOAD_FILENAME,

    /**
     *更新  公共题库列表
     */
    PUBLIC_QUESTION_BANK,

    /**
     * 更新我的题库中的数据
     */
    PUBLIC_MY_BANK,

    /**
     * 试卷资料应用多次 更新列表
     */
    PAPER_DATA_MORE,

    /**
     * 试卷资料 删除某个本地文件
     */
    PAPER_DATA_SINGLE,

    REMOVE_PREVIEW,

    /**
     * 给提醒中删除
     */
    DELETE_HWID,

    /**
     * 获取科目列表
     */
    GET_KECHENGLIST

}
