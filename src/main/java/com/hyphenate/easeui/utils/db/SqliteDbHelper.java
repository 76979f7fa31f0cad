/*
 * Opens the SQLite database, creating tables for the model classes through DBUtil on first run. On
 * a version change it rebuilds each existing table and keeps its data. Each table is renamed to a
 * _temp copy, the schema is recreated from the model classes, the columns both versions share are
 * copied back, and the copy is dropped. An optional SqlUpdate callback then receives the same
 * upgrade call for further steps.
 */
package com.hyphenate.easeui.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class SqliteDbHelper extends SQLiteOpenHelper {
    private List<Class<?>> model;

    private SqlUpdate sqlUpdate;

    public SqliteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version,List<Class<?>> list,SqlUpdate sqlUpdate) {
        super(context, name, factory, version);
        this.model = list;
        this.sqlUpdate = sqlUpdate;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DBUtil.mgtCreateTable(model,db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	if (!db.isOpen()) {
            db =  this.getWritableDatabase();
        }
        final List<String> tbls = DBUtil.getALLTableName(db);
        for (String tbl : tbls) {
            try {
				// The old column list is read before upgradeTables renames the table, then passed
				// as one comma-joined string.
				this.upgradeTables(db,tbl, StringUtil.Join(",", DBUtil.getColumnNames(db, tbl)));
			} catch (Exception e) {
				// tables that fail to migrate are skipped
			}
        }
        if (sqlUpdate != null) {
            sqlUpdate.onUpgrade(db, oldVersion, newVersion);
        }
    }

    private void upgradeTables(SQLiteDatabase db , String tbl, String columns) {
        String tmpTable = tbl + "_temp";
        DBUtil.execSQL(db ,"ALTER TABLE " + tbl + " RENAME TO "
                + tmpTable);
        
        DBUtil.mgtCreateTable(model,db);
        // Only the old columns that the new table still has are copied back.
        List<String> kept = DBUtil.getColumnNames(db, tbl);
        // For old columns a,b,c and new columns a,c,d, only a,c are copied back, and d gets its
        // default.
        kept.retainAll(Arrays.asList(columns.split(",")));
        columns = StringUtil.Join(",", kept);

        DBUtil.execSQL(db, "INSERT INTO "+tbl+" (" + columns
                + ")  SELECT " + columns + " FROM " + tmpTable);
        DBUtil.execSQL(db, "DROP TABLE IF EXISTS " + tmpTable);


    }

    public interface SqlUpdate {
        void onUpgrade(final SQLiteDatabase db, int oldVersion,
                int newVersion);
    }

}
