// Stand-in for LitePal's org.litepal.crud.DataSupport (not served by any registry): only save(),
// where(...).find(...) and deleteAll(...) as the app calls them. Rows live in one SQLite file
// (context.getDatabasePath("litepal.db")); each model class gets a table named after it, with an
// "id" INTEGER PRIMARY KEY AUTOINCREMENT and one column per int/long/boolean/String/float/double
// field found by reflection. Conditions and values always go to SQLite as bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike LitePal, nothing reads litepal.xml and no LitePal.initialize call is needed: the file
 * name is fixed, and the Application is found through ActivityThread.
 */
public class DataSupport {

    private static final String DB_NAME = "litepal.db";
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();
    private static final Set<Class<?>> CREATED = new HashSet<>();
    private static Context context;
    private static SQLiteDatabase db;

    /**
     * Row id of this object once it has been saved or read; 0 while it has no row.
     */
    long baseObjId;

    /**
     * Inserts a new row, or updates this object's row when it was saved or read before (and the
     * row still exists). Returns false when SQLite refuses the write.
     */
    public boolean save() {
        synchronized (LOCK) {
            try {
                Class<?> modelClass = getClass();
                SQLiteDatabase database = database(modelClass);
                String table = table(modelClass);
                ContentValues values = toValues(this);
                if (baseObjId > 0 && database.update(table, values, "id = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0) {
                    return true;
                }
                long id = database.insert(table, "id", values);
                if (id == -1) {
                    return false;
                }
                baseObjId = id;
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * condition is a SQL where-clause with ? placeholders, args their values in order.
     */
    public static ClusterQuery where(String condition, String... args) {
        return new ClusterQuery(condition, args);
    }

    /**
     * conditions[0] is the where-clause with ? placeholders, the rest its values; no conditions
     * deletes every row. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            clause = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        synchronized (LOCK) {
            return database(modelClass).delete(table(modelClass), clause, args);
        }
    }

    static <T> List<T> find(Class<T> modelClass, String condition, String[] args) {
        List<T> result = new ArrayList<>();
        synchronized (LOCK) {
            Cursor cursor = database(modelClass).query(table(modelClass), null, condition, args,
                    null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    result.add(fromCursor(modelClass, cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The database of the running Application. It is opened again when the Application changes
     * (a new process, or a new test), and each model's table is created on first use.
     */
    private static SQLiteDatabase database(Class<?> modelClass) {
        Context app = application();
        if (db == null || !db.isOpen() || app != context) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            context = app;
            File file = app.getDatabasePath(DB_NAME);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            CREATED.clear();
        }
        if (CREATED.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(table(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            // CREATE TABLE IF NOT EXISTS never alters an existing table, so a field added to a
            // model later gets no column, and then save returns false. LitePal upgrades the schema
            // when the version in litepal.xml rises.
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal stand-in: cannot reach the Application", e);
        }
        throw new IllegalStateException("LitePal stand-in: no Application is running yet");
    }

    private static String table(Class<?> modelClass) {
        return "\"" + modelClass.getSimpleName() + "\"";
    }

    /**
     * A field of any other type, such as a Date or an associated model, gets no column in this
     * stub and is neither saved nor read back, while LitePal stores dates and relations.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    /**
     * Instance fields of the model and its superclasses below DataSupport that have a column type;
     * a field named id is left to the id column.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = COLUMNS.get(modelClass);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || sqlType(f.getType()) == null || f.getName().equalsIgnoreCase("id")) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            COLUMNS.put(modelClass, list);
        }
        return list;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                String name = f.getName();
                Class<?> type = f.getType();
                if (type == int.class) {
                    values.put(name, f.getInt(model));
                } else if (type == long.class) {
                    values.put(name, f.getLong(model));
                } else if (type == boolean.class) {
                    values.put(name, f.getBoolean(model) ? 1 : 0);
                } else if (type == float.class) {
                    values.put(name, f.getFloat(model));
                } else if (type == double.class) {
                    values.put(name, f.getDouble(model));
                } else {
                    values.put(name, (String) f.get(model));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            for (Field f : columns(modelClass)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> type = f.getType();
                if (type == int.class) {
                    f.setInt(model, cursor.getInt(i));
                } else if (type == long.class) {
                    f.setLong(model, cursor.getLong(i));
                } else if (type == boolean.class) {
                    f.setBoolean(model, cursor.getInt(i) != 0);
                } else if (type == float.class) {
                    f.setFloat(model, cursor.getFloat(i));
                } else if (type == double.class) {
                    f.setDouble(model, cursor.getDouble(i));
                } else {
                    f.set(model, cursor.getString(i));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal stand-in: cannot build " + modelClass, e);
        }
    }
}
