// Part of the stand-in for LitePal's old DataSupport API (served by no registry): maps an entity class to its
// SQLite table, one column per stored field (numbers, text, booleans, bytes) plus an "id" row key.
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Table {

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();

    final String name;
    private final List<Field> fields = new ArrayList<>();
    private Field idField;
    private final String createSql;

    private Table(Class<?> type) {
        name = type.getSimpleName();
        // Tables are made here from the entity class itself the first time it is used, not from
        // the classes listed in litepal.xml as LitePal does.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = type; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String column = columnType(f.getType());
                if (column == null || f.isSynthetic() || (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                    continue;
                }
                f.setAccessible(true);
                if (f.getName().equalsIgnoreCase("id")) {
                    idField = f;
                } else {
                    fields.add(f);
                    sql.append(", \"").append(f.getName()).append("\" ").append(column);
                }
            }
        }
        createSql = sql.append(')').toString();
    }

    static Table of(Class<?> type) {
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private static String columnType(Class<?> t) {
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
        // Any other field type is not stored, such as java.util.Date or a field holding another
        // entity or a list of them. LitePal, unlike this stub, stores Date fields and keeps
        // associations between entity classes.
        return t == byte[].class ? "BLOB" : null;
    }

    SQLiteDatabase db() {
        return LitePal.getDatabase(name, createSql);
    }

    /** The first condition is the WHERE clause as written, the others its ? values. */
    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                Object v = f.get(entity);
                String key = f.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else if (v instanceof byte[]) {
                    values.put(key, (byte[]) v);
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    void setId(Object entity, long id) {
        if (entity instanceof DataSupport) {
            ((DataSupport) entity).savedId = id;
        }
        try {
            if (idField != null) {
                set(entity, idField, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    <T> List<T> find(Class<T> type, String[] conditions, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db().query(name, null, where(conditions), args(conditions), null, null, orderBy, limit)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (!cursor.isNull(i)) {
                        set(entity, f, readValue(cursor, i, f.getType()));
                    } else if (!f.getType().isPrimitive()) {
                        f.set(entity, null);
                    }
                }
                setId(entity, cursor.getLong(cursor.getColumnIndex("id")));
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
        return list;
    }

    List<String> ids(String[] conditions) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = db().query(name, new String[]{"id"}, where(conditions), args(conditions), null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    private static Object readValue(Cursor c, int i, Class<?> t) {
        if (t == boolean.class || t == Boolean.class) {
            return c.getLong(i) != 0;
        }
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == char.class || t == Character.class) {
            return c.getString(i).charAt(0);
        }
        if (t == byte[].class) {
            return c.getBlob(i);
        }
        return t == float.class || t == Float.class || t == double.class || t == Double.class ? c.getDouble(i) : c.getLong(i);
    }

    /** Sets a field from a Long, Double or other value, narrowed to the field's number type. */
    private static void set(Object entity, Field f, Object value) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (t == int.class || t == Integer.class) {
                value = n.intValue();
            } else if (t == short.class || t == Short.class) {
                value = n.shortValue();
            } else if (t == byte.class || t == Byte.class) {
                value = n.byteValue();
            } else if (t == float.class || t == Float.class) {
                value = n.floatValue();
            } else if (t == long.class || t == Long.class) {
                value = n.longValue();
            } else if (t == double.class || t == Double.class) {
                value = n.doubleValue();
            }
        }
        f.set(entity, value);
    }
}
