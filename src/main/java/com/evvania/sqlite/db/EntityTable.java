package com.evvania.sqlite.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Default;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class maps to a table, read once per class from its fields and annotations.
 * <p>
 * Every instance field of the class and its superclasses is a column, transient ones included,
 * except static, synthetic and {@link Ignore} fields. Numbers and booleans are INTEGER (booleans
 * as 1 and 0), floating point numbers REAL, text and chars TEXT, byte arrays BLOB, enums TEXT by
 * name, and any other type TEXT holding its JSON.
 */
public final class EntityTable {

    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private final Class<?> type;
    private final String name;
    private final Property key;
    private final List<Property> properties;

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.name = table != null ? table.value() : type.getName().replaceAll("\\W", "_");
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        Property keyProperty = null;
        List<Property> list = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                Property property = new Property(field);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    keyProperty = property;
                } else {
                    list.add(property);
                }
            }
        }
        this.key = keyProperty;
        this.properties = Collections.unmodifiableList(list);
    }

    /**
     * The mapping of the given entity class.
     */
    public static EntityTable get(Class<?> type) {
        EntityTable table = TABLES.get(type);
        if (table == null) {
            table = new EntityTable(type);
            TABLES.put(type, table);
        }
        return table;
    }

    /**
     * Quotes a table or column name for SQL, e.g. order_ becomes "order_".
     */
    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public String getName() {
        return name;
    }

    /**
     * Name of the primary key column, or null when the class has no {@link PrimaryKey} field.
     */
    public String getKeyName() {
        return key != null ? key.name : null;
    }

    /**
     * CREATE TABLE IF NOT EXISTS statement with every column and its default.
     */
    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        boolean first = true;
        if (key != null) {
            sql.append(quote(key.name)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            first = false;
        }
        for (Property property : properties) {
            if (!first) {
                sql.append(", ");
            }
            sql.append(property.definition());
            first = false;
        }
        return sql.append(')').toString();
    }

    /**
     * ALTER TABLE statements for the columns missing from a table that already has the given
     * columns. The key column cannot be added this way and is left out.
     */
    public List<String> addColumnSqls(List<String> existingColumns) {
        List<String> sqls = new ArrayList<>();
        for (Property property : properties) {
            if (!existingColumns.contains(property.name)) {
                sqls.add("ALTER TABLE " + quote(name) + " ADD COLUMN " + property.definition());
            }
        }
        return sqls;
    }

    /**
     * Row id held by the entity, or 0 when the class has no key or the entity was never stored.
     */
    public long getKeyValue(Object entity) {
        if (key == null) {
            return 0;
        }
        Object value = key.get(entity);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public void setKeyValue(Object entity, long id) {
        if (key != null) {
            key.set(entity, key.field.getType() == int.class || key.field.getType() == Integer.class
                    ? Integer.valueOf((int) id) : Long.valueOf(id));
        }
    }

    /**
     * Values of every column but the key, under quoted column names.
     */
    public ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Property property : properties) {
            property.write(values, property.get(entity));
        }
        return values;
    }

    /**
     * Builds an entity from the cursor's current row. Columns the cursor lacks keep the field's
     * initial value, as do NULLs for primitive fields.
     */
    @SuppressWarnings("unchecked")
    public <T> T fromCursor(Cursor cursor) {
        T entity;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = (T) constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
        if (key != null) {
            key.read(cursor, entity);
        }
        for (Property property : properties) {
            property.read(cursor, entity);
        }
        return entity;
    }

    /**
     * Converts a value to the text bound for a '?' in a where clause: booleans become 1 and 0 as
     * they are stored, enums their name. SQL cannot bind null to '?'; compare with IS NULL instead.
     */
    public static String toArgument(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("A where value cannot be null");
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    /**
     * One mapped field.
     */
    private static final class Property {

        private final Field field;
        private final String name;
        private final Class<?> fieldType;

        Property(Field field) {
            this.field = field;
            Column column = field.getAnnotation(Column.class);
            this.name = column != null ? column.value() : field.getName();
            this.fieldType = field.getType();
        }

        String sqlType() {
            if (isInteger() || isBoolean()) {
                return "INTEGER";
            }
            if (isReal()) {
                return "REAL";
            }
            if (fieldType == byte[].class) {
                return "BLOB";
            }
            return "TEXT";
        }

        String definition() {
            String definition = quote(name) + " " + sqlType();
            Default defaultValue = field.getAnnotation(Default.class);
            if (defaultValue != null) {
                definition += " DEFAULT " + defaultLiteral(defaultValue.value());
            }
            return definition;
        }

        /**
         * The default as an SQL literal: numbers as they are, text quoted.
         */
        private String defaultLiteral(String value) {
            if (isBoolean()) {
                return "true".equalsIgnoreCase(value) || "1".equals(value) ? "1" : "0";
            }
            if (isInteger() || isReal()) {
                try {
                    return isInteger() ? String.valueOf(Long.parseLong(value.trim()))
                            : String.valueOf(Double.parseDouble(value.trim()));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Default of " + field + " is not a number: " + value, e);
                }
            }
            return "'" + value.replace("'", "''") + "'";
        }

        boolean isBoolean() {
            return fieldType == boolean.class || fieldType == Boolean.class;
        }

        boolean isInteger() {
            return fieldType == int.class || fieldType == Integer.class
                    || fieldType == long.class || fieldType == Long.class
                    || fieldType == short.class || fieldType == Short.class
                    || fieldType == byte.class || fieldType == Byte.class;
        }

        boolean isReal() {
            return fieldType == float.class || fieldType == Float.class
                    || fieldType == double.class || fieldType == Double.class;
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void write(ContentValues values, Object value) {
            String column = quote(name);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (isInteger()) {
                values.put(column, ((Number) value).longValue());
            } else if (isReal()) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof String || value instanceof Character) {
                values.put(column, value.toString());
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else if (value instanceof Enum) {
                values.put(column, ((Enum<?>) value).name());
            } else {
                values.put(column, GSON.toJson(value, field.getGenericType()));
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void read(Cursor cursor, Object entity) {
            int index = cursor.getColumnIndex(name);
            if (index < 0) {
                return;
            }
            if (cursor.isNull(index)) {
                if (!fieldType.isPrimitive()) {
                    set(entity, null);
                }
                return;
            }
            Object value;
            if (isBoolean()) {
                value = cursor.getLong(index) != 0;
            } else if (fieldType == int.class || fieldType == Integer.class) {
                value = (int) cursor.getLong(index);
            } else if (fieldType == long.class || fieldType == Long.class) {
                value = cursor.getLong(index);
            } else if (fieldType == short.class || fieldType == Short.class) {
                value = (short) cursor.getLong(index);
            } else if (fieldType == byte.class || fieldType == Byte.class) {
                value = (byte) cursor.getLong(index);
            } else if (fieldType == float.class || fieldType == Float.class) {
                value = (float) cursor.getDouble(index);
            } else if (fieldType == double.class || fieldType == Double.class) {
                value = cursor.getDouble(index);
            } else if (fieldType == String.class) {
                value = cursor.getString(index);
            } else if (fieldType == char.class || fieldType == Character.class) {
                String text = cursor.getString(index);
                if (text.isEmpty()) {
                    return;
                }
                value = text.charAt(0);
            } else if (fieldType == byte[].class) {
                value = cursor.getBlob(index);
            } else if (fieldType.isEnum()) {
                value = Enum.valueOf((Class<? extends Enum>) fieldType, cursor.getString(index));
            } else {
                value = GSON.fromJson(cursor.getString(index), field.getGenericType());
            }
            set(entity, value);
        }
    }
}
