/*
 * Keeps HwhqListInfo question records in a local store through the inherited BaseBo helpers, for
 * adding and editing homework. insertSvr writes records, delSvrlist clears them all together, and
 * the getters read one record back by id. getSvrF tells whether an id is among the stored records.
 */
package com.sylanor.phone.bo;

import android.content.ContentValues;
import android.content.Context;

import com.hyphenate.easeui.utils.db.BaseBo;
import com.sylanor.phone.model.yzy.HwhqListInfo;

import java.util.List;

/**
 * Describe: //本地数据操作 新增课后题和修改使用
 */

public class TeacherEditTaskDB extends BaseBo {


    public TeacherEditTaskDB(Context c, String tag) {
        super(c, tag);
    }

    /**
     * 加入服务器上题里面
     */
    public void insertSvr(HwhqListInfo info) {
        // A null info is ignored rather than inserted.
        if (info != null) {
            boInsert(info);
        }
    }

    /**
     * 将原来服务器上的题清错
     */
    public void delSvrlist() {
        boDelete(HwhqListInfo.class);
    }

    /**
     * 根据id取答案
     *
     * @param id
     * @return
     */
    public String getAnswerr(String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // The lookup uses the id value only, and the result is read without a null check, so the
        // id must match a stored record or this throws NullPointerException.
        HwhqListInfo hwhqListInfo = boQueryReturnObject(HwhqListInfo.class, values, null);

        return hwhqListInfo.getAnswer();
    }

    //根据id取文件地址
    public String getFilePath(String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // Same id lookup and precondition as getAnswerr.
        HwhqListInfo hwhqListInfo = boQueryReturnObject(HwhqListInfo.class, values, null);

        return hwhqListInfo.getFilePath();
    }

    /**
     * 根据id取题
     *
     * @param id
     * @return
     */
    public String getPrompt(String id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        HwhqListInfo hwhqListInfo = boQueryReturnObject(HwhqListInfo.class, values, null);

        return hwhqListInfo.getPrompt();
    }

    public Boolean getSvrF(String id) {
        List<HwhqListInfo> hlist = boQuery(HwhqListInfo.class);

        for (int i = 0; i < hlist.size(); i++) {
            String getid = hlist.get(i).getId();

            // Scans the stored records in order and returns true at the first equal id. For stored
            // ids "3" and "7", getSvrF("7") returns true on the second pass; an empty store
            // returns false.
            if (id.equals(getid)) {
                return true;
            }
        }
        return false;
    }
}
