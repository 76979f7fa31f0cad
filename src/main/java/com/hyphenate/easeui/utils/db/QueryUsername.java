/*
 * Looks up contact records in the YJYDB.db database through the BaseBo query helpers: one method
 * maps an account to its user name, the other reports whether any stored contact has a given
 * account.
 */
package com.hyphenate.easeui.utils.db;

import android.content.ContentValues;
import android.content.Context;

import com.sylanor.phone.model.yjt.ContacterInfo;

import java.util.List;

public class QueryUsername extends BaseBo {

    public QueryUsername(Context context, String user) {
        super(context, "YJYDB.db");
    }

    public  String getSvr(String accounts) {
        ContentValues where = new ContentValues();
        where.put("accounts", accounts);
        ContacterInfo contacterInfo=this.boQueryReturnObject(ContacterInfo.class, where, null);
        return contacterInfo.getUserName();
    }
    public Boolean getSvrF(String accounts){
        Boolean Mdata=false;
        List list=this.boQuery(ContacterInfo.class);
        for (int i=0;i<list.size();i++){
            ContacterInfo contacterInfo=(ContacterInfo)list.get(i);
            // Every stored contact is loaded and scanned in memory, and accounts must be non-null
            // because equals is called on it.
            if (accounts.equals(contacterInfo.getAccounts())&& Mdata==false){
                Mdata=true;
            }
        }
        return Mdata;
    }
}
