/*
 * Maps each model object onto one SQLite row by reflection. columns() picks the declared fields
 * that are not static, transient or synthetic and are not named id. database() runs CREATE TABLE
 * IF NOT EXISTS before each save, query and delete. save() inserts or updates according to
 * baseObjId, and query() rebuilds objects through the no-argument constructor. Booleans are
 * written as 1 or 0, and other non-numeric values as toString(). On reading, only String, boolean
 * and the numeric primitives and their boxes are set, and null columns leave the field at its
 * default.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for LitePal's DataSupport (org.litepal.crud.DataSupport), the base of the app's saved
 * models. Each model class gets a table named after the class (lower case) with an "id" key and
 * one column per declared non-static field; conditions are a where clause with "?" marks and
 * their values, passed to SQLite as parameters.
 */
public class DataSupport {
    /** Row id once saved; a later save() updates that row, and saves nothing if it was deleted. */
    private transient long baseObjId;

    public synchronized boolean save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = tableName(getClass());
        if (baseObjId > 0) {
            db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId != -1;
    }

    /** Forgets the saved row, so the next save() inserts a new one. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(tableName(modelClass), clause(conditions), args(conditions));
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String clause, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor c = database(modelClass).query(tableName(modelClass), null, clause, args,
                null, null, "id");
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T model = ctor.newInstance();
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                    else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                }
                ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndex("id"));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : modelClass.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                    || f.getName().equals("id")) {
                continue;
            }
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    /** The database with this model's table in it (created if missing). */
    private static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(tableName(modelClass)).append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT"
                        : t == double.class || t == Double.class || t == float.class || t == Float.class
                        ? "REAL" : "INTEGER";
                sql.append(", \"").append(f.getName()).append("\" ").append(type);
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}
