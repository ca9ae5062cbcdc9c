/* Stand-in for LitePal (not served): a small ORM that keeps each model class in a table of its own
   (named after the class, one column per simple field, "id" as primary key) in an SQLite database. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static LitePalDB litePalDB;
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    public static void initialize(Context c) {
        // Only the context is kept here; this stub never reads litepal.xml, from which LitePal
        // takes the database name, version and mapped classes.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized void use(LitePalDB newDB) {
        if (db != null) {
            db.close();
            db = null;
        }
        tables.clear();
        // The version and class names of newDB are ignored in this stub. Tables are made lazily on
        // first use and columns are only ever added, whereas LitePal creates the listed tables and
        // upgrades the schema by version.
        litePalDB = newDB;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        FluentQuery q = new FluentQuery().where(conditions);
        return db(modelClass).delete(table(modelClass), q.selection, q.args);
    }

    public static synchronized <T extends LitePalSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase d = db(collection.iterator().next().getClass());
        d.beginTransaction();
        try {
            for (T t : collection) {
                saveRow(t);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String selection, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor c = db(modelClass).query(table(modelClass), null, selection, args, null, null, orderBy);
        try {
            Field idField = idField(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T t = constructor.newInstance();
                long id = c.getLong(c.getColumnIndex("id"));
                if (t instanceof LitePalSupport) {
                    setBaseObjId((LitePalSupport) t, id);
                }
                if (idField != null) {
                    setNumber(idField, t, id);
                }
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        readColumn(f, t, c, i);
                    }
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    public static synchronized boolean saveRow(LitePalSupport model) {
        Class<?> cls = model.getClass();
        try {
            ContentValues values = new ContentValues();
            for (Field f : columns(cls)) {
                putColumn(values, f.getName(), f.get(model));
            }
            Field idField = idField(cls);
            long id = model.getBaseObjId();
            if (id > 0) {
                db(cls).update(table(cls), values, "id = ?", new String[]{String.valueOf(id)});
                return true;
            }
            if (idField != null && ((Number) idField.get(model)).longValue() > 0) {
                values.put("id", ((Number) idField.get(model)).longValue());
            }
            id = db(cls).insertWithOnConflict(table(cls), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (id <= 0) {
                return false;
            }
            setBaseObjId(model, id);
            if (idField != null) {
                setNumber(idField, model, id);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized int deleteRow(LitePalSupport model) {
        if (model.getBaseObjId() <= 0) {
            return 0;
        }
        return db(model.getClass()).delete(table(model.getClass()), "id = ?", new String[]{String.valueOf(model.getBaseObjId())});
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    /** Opens the current database and makes sure the class has its table with every column. */
    private static SQLiteDatabase db(Class<?> cls) {
        if (db == null) {
            String name = litePalDB != null ? litePalDB.dbName : "litepal.db";
            if (!name.endsWith(".db")) {
                name += ".db";
            }
            db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        }
        String table = table(cls);
        if (tables.add(table)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (c.moveToNext()) {
                existing.add(c.getString(1).toLowerCase());
            }
            c.close();
            for (Field f : columns(cls)) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    private static Field idField(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id") && "INTEGER".equals(sqlType(f.getType()))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** Simple, non-static, non-transient fields other than id. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        // A field of any other type, such as Date, byte[], another model or a collection, gets no
        // column here, so it is neither saved nor read back. LitePal stores Date and byte[] fields
        // and maps associations between models.
        return null;
    }

    private static void putColumn(ContentValues values, String name, Object v) {
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof Boolean) {
            values.put(name, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(name, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(name, ((Number) v).longValue());
        } else {
            values.put(name, v.toString());
        }
    }

    private static void readColumn(Field f, Object o, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(o, c.getString(i));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (!s.isEmpty()) {
                f.set(o, s.charAt(0));
            }
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(o, c.getLong(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(o, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(o, c.getDouble(i));
        } else {
            setNumber(f, o, c.getLong(i));
        }
    }

    private static void setNumber(Field f, Object o, long v) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(o, (int) v);
        } else if (t == short.class || t == Short.class) {
            f.set(o, (short) v);
        } else if (t == byte.class || t == Byte.class) {
            f.set(o, (byte) v);
        } else {
            f.set(o, v);
        }
    }

    private static void setBaseObjId(LitePalSupport model, long id) {
        try {
            Field f = LitePalSupport.class.getDeclaredField("baseObjId");
            f.setAccessible(true);
            f.set(model, id);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
