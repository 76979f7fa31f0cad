/*
 * Maps plain objects to SQLite rows by reflection. Every public operation opens the named
 * database, lets DBUtil.mgtCreateTable make the tables for the classes involved, runs one
 * statement and closes the database again, so no connection outlives a call. toValues and
 * fromCursor both walk the DBUtil.getFields list, which is what ties each column name to a field
 * name. whereClause turns ContentValues into equality filters for delete and query.
 */
package com.hyphenate.easeui.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the business objects: stores model objects in an app database, one table per model
 * class and one TEXT column per field (lists and other objects as JSON). Tables are created
 * when first used.
 */
public class BaseBo {

    /**
     * Used to open the database on every call; protected so subclasses can use it.
     */
    protected Context context;
    private final String dbName;

    public BaseBo(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /** The third value names the caller's purpose; the database is the second. */
    public BaseBo(Context context, String dbName, String tag) {
        // The tag is not stored; only the context and the database name reach the object.
        this(context, dbName);
    }

    private SQLiteDatabase open(Class<?>... classes) {
        // Each call opens or creates the database file and then makes sure the tables exist, so
        // callers must close what this returns.
        SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        List<Class<?>> list = new ArrayList<Class<?>>();
        Collections.addAll(list, classes);
        DBUtil.mgtCreateTable(list, db);
        return db;
    }

    private static String table(Class<?> cls) {
        // The table name is the class's simple name in double quotes, so names that are SQL
        // keywords still work. Classes with the same simple name in different packages share one
        // table.
        return "\"" + cls.getSimpleName() + "\"";
    }

    public void boInsert(Object object) {
        SQLiteDatabase db = open(object.getClass());
        try {
            db.insert(table(object.getClass()), null, toValues(object));
        } finally {
            db.close();
        }
    }

    public void boInsertList(List<?> list) {
        // A null or empty list returns without opening the database.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // Distinct classes are collected first so that each table in a mixed list is created only
        // once before inserting.
        for (Object object : list) {
            if (!classes.contains(object.getClass())) {
                classes.add(object.getClass());
            }
        }
        SQLiteDatabase db = open(classes.toArray(new Class<?>[classes.size()]));
        try {
            // All inserts run in one transaction. If one throws, endTransaction runs without
            // setTransactionSuccessful and none of the rows are kept.
            db.beginTransaction();
            for (Object object : list) {
                db.insert(table(object.getClass()), null, toValues(object));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /** Deletes every row of the class. */
    public void boDelete(Class<?> cls) {
        boDelete(cls, null);
    }

    /** Deletes the rows whose columns equal all the given values. */
    public void boDelete(Class<?> cls, ContentValues where) {
        SQLiteDatabase db = open(cls);
        try {
            List<String> args = new ArrayList<String>();
            // A null clause deletes every row, and whereClause fills the arguments list in step
            // with its placeholders.
            db.delete(table(cls), whereClause(where, args), args.toArray(new String[args.size()]));
        } finally {
            db.close();
        }
    }

    public <T> List<T> boQuery(Class<T> cls) {
        return query(cls, null, null, null);
    }

    /** The first row whose columns equal all the given values, or null. */
    public <T> T boQueryReturnObject(Class<T> cls, ContentValues where, String orderBy) {
        // A limit of "1" lets SQLite stop after the first row in the given order.
        List<T> list = query(cls, where, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> cls, ContentValues where, String orderBy, String limit) {
        SQLiteDatabase db = open(cls);
        List<T> result = new ArrayList<T>();
        try {
            List<String> args = new ArrayList<String>();
            // A null column list reads all columns, and the field list is fetched once and reused
            // for every row.
            Cursor cursor = db.query(table(cls), null, whereClause(where, args),
                    args.toArray(new String[args.size()]), null, null, orderBy, limit);
            try {
                List<Field> fields = DBUtil.getFields(cls);
                while (cursor.moveToNext()) {
                    result.add(fromCursor(cls, fields, cursor));
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return result;
    }

    private static String whereClause(ContentValues where, List<String> args) {
        if (where == null || where.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : where.valueSet()) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            // Keys are quoted with any inner quotes doubled, and values go in as bound strings:
            // {name="a", age=null} gives "name" = ? AND "age" IS NULL with the argument "a". Since
            // toValues also stores scalars with String.valueOf, a where value of 5 or true matches
            // what was written.
            sb.append('"').append(entry.getKey().replace("\"", "\"\"")).append('"');
            if (entry.getValue() == null) {
                sb.append(" IS NULL");
            } else {
                sb.append(" = ?");
                args.add(String.valueOf(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static ContentValues toValues(Object object) {
        ContentValues values = new ContentValues();
        for (Field field : DBUtil.getFields(object.getClass())) {
            try {
                Object value = field.get(object);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof String || value instanceof Number || value instanceof Boolean
                        || value instanceof Character) {
                    // Scalars are stored as String.valueOf text, the same form that whereClause
                    // compares against and fromText parses back.
                    values.put(field.getName(), String.valueOf(value));
                } else {
                    values.put(field.getName(), JSON.toJSONString(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> cls, List<Field> fields, Cursor cursor) {
        try {
            // The model class needs a no-argument constructor, which may have any visibility
            // because it is made accessible.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                // Columns missing from the table and NULL cells leave the field at whatever the
                // constructor set.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Object value = fromText(field, cursor.getString(index));
                // A null result is skipped for primitive fields, where setting it would throw;
                // boxed and object fields do take null.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(object, value);
                }
            }
            return object;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + cls.getName(), e);
        }
    }

    private static Object fromText(Field field, String text) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return text;
        }
        try {
            if (type == int.class || type == Integer.class) {
                // An int field holding "12" gives 12, while "abc" fails to parse and yields null,
                // so a primitive field keeps its default.
                return Integer.valueOf(text);
            } else if (type == long.class || type == Long.class) {
                return Long.valueOf(text);
            } else if (type == double.class || type == Double.class) {
                return Double.valueOf(text);
            } else if (type == float.class || type == Float.class) {
                return Float.valueOf(text);
            } else if (type == short.class || type == Short.class) {
                return Short.valueOf(text);
            } else if (type == boolean.class || type == Boolean.class) {
                // Any text other than "true", in any letter case, reads as false.
                return Boolean.valueOf(text);
            } else if (type == char.class || type == Character.class) {
                return text.length() > 0 ? text.charAt(0) : null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // Other field types, byte among them, are parsed as JSON against the field's generic type,
        // so a List of models comes back with model elements instead of plain maps.
        return JSON.parseObject(text, field.getGenericType());
    }
}
