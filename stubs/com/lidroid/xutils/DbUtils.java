// Stand-in for xUtils 2 (com.lidroid.xutils), not served: DbUtils keeps entity classes in SQLite by their annotations
// (@Table, @Column, @Id or a field named id, @Foreign); every field of a plain type is a column.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * None of these methods declares the checked DbException that the xUtils DbUtils methods throw.
 * Failures come out instead as SQLite runtime exceptions or as IllegalStateException.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private String dbDir;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private boolean debug;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database file; a changed version calls the upgrade listener, or drops every table without one. */
    public static synchronized DbUtils create(DaoConfig config) {
        String key = config.dbDir + "/" + config.dbName;
        DbUtils db = INSTANCES.get(key);
        if (db == null || !db.database.isOpen()) {
            SQLiteDatabase sd;
            if (config.dbDir != null) {
                File dir = new File(config.dbDir);
                dir.mkdirs();
                sd = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
            } else {
                sd = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            }
            db = new DbUtils(sd);
            INSTANCES.put(key, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != config.dbVersion) {
            if (oldVersion != 0) {
                if (config.dbUpgradeListener != null) {
                    config.dbUpgradeListener.onUpgrade(db, oldVersion, config.dbVersion);
                } else {
                    db.dropDb();
                }
            }
            db.database.setVersion(config.dbVersion);
        }
        return db;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    // ---- the mapping of an entity class

    private static final class Col {
        Field field;
        String name;
        Foreign foreign;
    }

    private static final class Mapping {
        String table;
        Col id;
        boolean autoIncrement;
        final Map<String, Col> columns = new LinkedHashMap<String, Col>();
    }

    private static final Map<Class<?>, Mapping> MAPPINGS = new HashMap<Class<?>, Mapping>();

    private static synchronized Mapping mapping(Class<?> type) {
        Mapping m = MAPPINGS.get(type);
        if (m != null) return m;
        m = new Mapping();
        Table table = type.getAnnotation(Table.class);
        m.table = table != null && !table.name().isEmpty() ? table.name() : type.getName().replace('.', '_');
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                Col col = new Col();
                col.field = f;
                col.foreign = f.getAnnotation(Foreign.class);
                Column column = f.getAnnotation(Column.class);
                Id id = f.getAnnotation(Id.class);
                if (col.foreign != null) {
                    col.name = col.foreign.column();
                } else if (column != null && !column.column().isEmpty()) {
                    col.name = column.column();
                } else if (id != null && !id.column().isEmpty()) {
                    col.name = id.column();
                } else if (column != null || id != null || sqlType(f.getType()) != null) {
                    col.name = f.getName();
                } else {
                    continue;
                }
                f.setAccessible(true);
                boolean isId = id != null || (m.id == null && (f.getName().equals("id") || f.getName().equals("_id")));
                if (isId && (m.id == null || id != null)) {
                    if (m.id != null) m.columns.put(m.id.name, m.id);
                    m.id = col;
                    Class<?> t = f.getType();
                    m.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
                } else if (!m.columns.containsKey(col.name)) {
                    m.columns.put(col.name, col);
                }
            }
        }
        MAPPINGS.put(type, m);
        return m;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    // ---- tables

    public boolean tableIsExist(Class<?> entityType) {
        Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{mapping(entityType).table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) {
        Mapping m = mapping(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(m.table).append(" (");
        if (m.id != null) {
            sql.append('"').append(m.id.name).append('"')
                    .append(m.autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY").append(", ");
        }
        for (Col col : m.columns.values()) {
            String type = col.foreign != null ? null : sqlType(col.field.getType());
            sql.append('"').append(col.name).append('"').append(type == null ? "" : " " + type).append(", ");
        }
        sql.setLength(sql.length() - 2);
        execNonQuery(sql.append(')').toString());
    }

    public void dropTable(Class<?> entityType) {
        execNonQuery("DROP TABLE IF EXISTS " + mapping(entityType).table);
    }

    private void dropDb() {
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'sqlite_sequence'"
                + " AND name <> 'android_metadata'", null);
        List<String> names = new ArrayList<String>();
        while (c.moveToNext()) names.add(c.getString(0));
        c.close();
        for (String name : names) execNonQuery("DROP TABLE IF EXISTS " + name);
    }

    // ---- writing

    public void saveOrUpdate(Object entity) {
        createTableIfNotExist(entity.getClass());
        Mapping m = mapping(entity.getClass());
        if (idValue(m, entity) == null) {
            long rowId = database.insertOrThrow(m.table, null, values(m, entity, false));
            bindId(m, entity, rowId);
        } else {
            database.replaceOrThrow(m.table, null, values(m, entity, true));
        }
    }

    /** Inserts each entity as it is: an id that is set is kept, one that isn't is left to SQLite. */
    public void saveAll(List<?> entities) {
        if (entities == null || entities.isEmpty()) return;
        createTableIfNotExist(entities.get(0).getClass());
        if (allowTransaction) database.beginTransaction();
        try {
            for (Object entity : entities) {
                Mapping m = mapping(entity.getClass());
                database.insertOrThrow(m.table, null, values(m, entity, idValue(m, entity) != null));
            }
            if (allowTransaction) database.setTransactionSuccessful();
        } finally {
            if (allowTransaction) database.endTransaction();
        }
    }

    public void deleteAll(Class<?> entityType) {
        if (tableIsExist(entityType)) execNonQuery("DELETE FROM " + mapping(entityType).table);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) {
        if (tableIsExist(entityType)) execNonQuery(whereBuilder.toSqlInfo("DELETE FROM " + mapping(entityType).table));
    }

    private static Object idValue(Mapping m, Object entity) {
        if (m.id == null) return null;
        Object v = get(m.id.field, entity);
        if (m.autoIncrement && v != null && ((Number) v).longValue() == 0) return null;
        return v;
    }

    private static void bindId(Mapping m, Object entity, long rowId) {
        if (m.id == null || !m.autoIncrement) return;
        Class<?> t = m.id.field.getType();
        set(m.id.field, entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
    }

    private ContentValues values(Mapping m, Object entity, boolean withId) {
        ContentValues cv = new ContentValues();
        if (withId) putValue(cv, m.id.name, get(m.id.field, entity));
        for (Col col : m.columns.values()) {
            Object v = get(col.field, entity);
            if (col.foreign != null && v != null) {
                Col target = column(mapping(v.getClass()), col.foreign.foreign());
                v = target == null ? null : get(target.field, v);
            }
            putValue(cv, col.name, v);
        }
        return cv;
    }

    private static void putValue(ContentValues cv, String key, Object v) {
        v = v instanceof Boolean ? (Object) ((Boolean) v ? 1 : 0) : v instanceof Date ? (Object) ((Date) v).getTime() : v;
        if (v == null) cv.putNull(key);
        else if (v instanceof String) cv.put(key, (String) v);
        else if (v instanceof Integer || v instanceof Short || v instanceof Byte) cv.put(key, ((Number) v).intValue());
        else if (v instanceof Long) cv.put(key, (Long) v);
        else if (v instanceof Float) cv.put(key, (Float) v);
        else if (v instanceof Double) cv.put(key, (Double) v);
        else if (v instanceof byte[]) cv.put(key, (byte[]) v);
        else cv.put(key, String.valueOf(v));
    }

    private static Col column(Mapping m, String name) {
        if (m.id != null && m.id.name.equals(name)) return m.id;
        return m.columns.get(name);
    }

    // ---- reading

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Class<T> entityType) {
        return (List<T>) findAll(Selector.from(entityType));
    }

    /** null when the entity's table doesn't exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) {
        if (!tableIsExist(selector.getEntityType())) return null;
        List<T> list = new ArrayList<T>();
        Cursor c = execQuery(selector.toSqlInfo(mapping(selector.getEntityType()).table));
        try {
            while (c.moveToNext()) list.add((T) entity(selector.getEntityType(), c));
        } finally {
            c.close();
        }
        return list;
    }

    public <T> T findFirst(Selector selector) {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private Object entity(Class<?> type, Cursor c) {
        Mapping m = mapping(type);
        Object entity;
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            entity = ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
        List<Col> cols = new ArrayList<Col>(m.columns.values());
        if (m.id != null) cols.add(m.id);
        for (Col col : cols) {
            int i = c.getColumnIndex(col.name);
            if (i < 0) continue;
            if (c.isNull(i)) {
                if (!col.field.getType().isPrimitive()) set(col.field, entity, null);
                continue;
            }
            if (col.foreign != null) {
                set(col.field, entity, findFirst(Selector.from(col.field.getType())
                        .where(col.foreign.foreign(), "=", c.getString(i))));
                continue;
            }
            Class<?> t = col.field.getType();
            Object v;
            if (t == String.class) v = c.getString(i);
            else if (t == int.class || t == Integer.class) v = c.getInt(i);
            else if (t == long.class || t == Long.class) v = c.getLong(i);
            else if (t == short.class || t == Short.class) v = c.getShort(i);
            else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
            else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
            else if (t == float.class || t == Float.class) v = c.getFloat(i);
            else if (t == double.class || t == Double.class) v = c.getDouble(i);
            else if (t == Date.class) v = new Date(c.getLong(i));
            else if (t == byte[].class) v = c.getBlob(i);
            else if (t == char.class || t == Character.class) v = c.getString(i).charAt(0);
            else continue;
            set(col.field, entity, v);
        }
        return entity;
    }

    // ---- plain SQL

    public void execNonQuery(String sql) {
        if (debug) LogUtils.d(sql);
        database.execSQL(sql);
    }

    public void execNonQuery(SqlInfo sqlInfo) {
        if (debug) LogUtils.d(sqlInfo.getSql());
        database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
    }

    public Cursor execQuery(String sql) {
        if (debug) LogUtils.d(sql);
        return database.rawQuery(sql, null);
    }

    public Cursor execQuery(SqlInfo sqlInfo) {
        if (debug) LogUtils.d(sqlInfo.getSql());
        return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
