package com.zendador.cloud.platform.sdk.core.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvania.sqlite.db.EntityTable;
import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Table access for one entity class T, named by the subclass's type argument
 * ({@code class FooDao extends BusinessTableDao<FooEntity>}).
 * <p>
 * A table is created from its entity class on first use, and columns the class gained since are
 * added to it. A single entity is written to the table of its own class. Entities are identified
 * by their primary key (see {@link com.evvania.sqlite.db.annotation.PrimaryKey}): a key of 0 or
 * less means not stored yet.
 */
public abstract class DataBaseDao<T> {

    /**
     * Tables already created or checked, per open database.
     */
    private static final Map<SQLiteDatabase, Set<String>> PREPARED_TABLES =
            Collections.synchronizedMap(new WeakHashMap<SQLiteDatabase, Set<String>>());

    private final Class<T> entityClass;

    @SuppressWarnings("unchecked")
    protected DataBaseDao() {
        Class<?> type = getClass();
        Type argument = null;
        while (type != null && argument == null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type candidate = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (candidate instanceof ParameterizedType) {
                    candidate = ((ParameterizedType) candidate).getRawType();
                }
                if (candidate instanceof Class) {
                    argument = candidate;
                }
            }
            type = type.getSuperclass();
        }
        if (argument == null) {
            throw new IllegalStateException(getClass().getName() + " does not name its entity class");
        }
        this.entityClass = (Class<T>) argument;
    }

    /**
     * The open database this DAO's tables live in.
     */
    protected abstract SQLiteDatabase getDatabase();

    public Class<T> getEntityClass() {
        return entityClass;
    }

    /**
     * Every row of the table, in storage order.
     */
    public ArrayList<T> query() {
        return query(QueryBuilder.create(entityClass));
    }

    /**
     * Rows of the builder's table that match its conditions, in its order. Never null.
     */
    public ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable table = EntityTable.get(builder.getQueryClass());
        SQLiteDatabase db = prepare(table);
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(builder.createStatement(), builder.getWhereArgs())) {
            while (cursor.moveToNext()) {
                list.add(table.<T>fromCursor(cursor));
            }
        }
        return list;
    }

    /**
     * The row with this primary key, or null.
     */
    public T queryById(long id) {
        EntityTable table = keyedTable(entityClass);
        SQLiteDatabase db = prepare(table);
        String sql = "SELECT * FROM " + EntityTable.quote(table.getName())
                + " WHERE " + EntityTable.quote(table.getKeyName()) + " = ?";
        try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? table.<T>fromCursor(cursor) : null;
        }
    }

    /**
     * Number of rows in the table.
     */
    public long queryCount() {
        return queryCount(QueryBuilder.create(entityClass));
    }

    /**
     * Number of rows matching the builder's conditions.
     */
    public long queryCount(QueryBuilder<T> builder) {
        SQLiteDatabase db = prepare(EntityTable.get(builder.getQueryClass()));
        try (Cursor cursor = db.rawQuery(builder.createCountStatement(), builder.getWhereArgs())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * Adds the entity as a new row. A stored key is kept, so a row with that key already present
     * makes it fail. Returns the row id, which the entity then holds, or -1 on failure.
     */
    public long insert(T entity) {
        return write(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    /**
     * Stores the entity: a new row when its key is 0 or less, otherwise the row with its key,
     * replaced or created. Returns the row id, which the entity then holds, or -1 on failure.
     */
    public long save(T entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saves each entity, in one transaction, as {@link #save(Object)} does. Returns how many were
     * stored.
     */
    public int save(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        // The transaction holds the connection: its tables are prepared first (see prepare).
        for (T entity : entities) {
            prepare(EntityTable.get(entity.getClass()));
        }
        SQLiteDatabase db = getDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : entities) {
                if (write(entity, SQLiteDatabase.CONFLICT_REPLACE) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Rewrites the row with the entity's key. Returns the number of rows changed: 0 when the
     * entity was never stored.
     */
    public int update(T entity) {
        if (entity == null) {
            return 0;
        }
        EntityTable table = keyedTable(entity.getClass());
        long id = table.getKeyValue(entity);
        if (id <= 0) {
            return 0;
        }
        return prepare(table).update(EntityTable.quote(table.getName()), table.toValues(entity),
                EntityTable.quote(table.getKeyName()) + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Updates each entity in one transaction. Returns the number of rows changed.
     */
    public int update(Collection<T> entities) {
        return inTransaction(entities, true);
    }

    /**
     * Deletes the row with the entity's key. Returns the number of rows deleted.
     */
    public int delete(T entity) {
        if (entity == null) {
            return 0;
        }
        EntityTable table = keyedTable(entity.getClass());
        long id = table.getKeyValue(entity);
        if (id <= 0) {
            return 0;
        }
        return prepare(table).delete(EntityTable.quote(table.getName()),
                EntityTable.quote(table.getKeyName()) + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes each entity's row in one transaction. Returns the number of rows deleted.
     */
    public int delete(Collection<T> entities) {
        return inTransaction(entities, false);
    }

    /**
     * Deletes the rows of the builder's table that match its conditions; with no condition, every
     * row. Returns the number of rows deleted.
     */
    public int delete(WhereBuilder where) {
        EntityTable table = EntityTable.get(where.getTableClass());
        return prepare(table).delete(EntityTable.quote(table.getName()), where.createWhereString(),
                where.transToStringArray());
    }

    private int inTransaction(Collection<T> entities, boolean update) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        // The transaction holds the connection: its tables are prepared first (see prepare).
        for (T entity : entities) {
            prepare(EntityTable.get(entity.getClass()));
        }
        SQLiteDatabase db = getDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : entities) {
                count += update ? update(entity) : delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private long write(T entity, int conflictAlgorithm) {
        if (entity == null) {
            return -1;
        }
        EntityTable table = EntityTable.get(entity.getClass());
        SQLiteDatabase db = prepare(table);
        ContentValues values = table.toValues(entity);
        long id = table.getKeyValue(entity);
        if (id > 0) {
            values.put(EntityTable.quote(table.getKeyName()), id);
        }
        long rowId;
        try {
            String keyColumn = table.getKeyName() != null ? EntityTable.quote(table.getKeyName()) : null;
            rowId = db.insertWithOnConflict(EntityTable.quote(table.getName()), keyColumn, values, conflictAlgorithm);
        } catch (android.database.SQLException e) {
            return -1;
        }
        if (rowId > 0) {
            table.setKeyValue(entity, rowId);
        }
        return rowId;
    }

    private static EntityTable keyedTable(Class<?> type) {
        EntityTable table = EntityTable.get(type);
        if (table.getKeyName() == null) {
            throw new IllegalStateException(type.getName() + " has no primary key field");
        }
        return table;
    }

    /**
     * Returns the database with the table created and its missing columns added.
     */
    private SQLiteDatabase prepare(EntityTable table) {
        SQLiteDatabase db = getDatabase();
        Set<String> prepared;
        synchronized (PREPARED_TABLES) {
            prepared = PREPARED_TABLES.get(db);
            if (prepared == null) {
                prepared = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
                PREPARED_TABLES.put(db, prepared);
            }
        }
        // A prepared table takes no lock, so a thread in a transaction never waits for one that
        // holds the lock and waits for the transaction's connection.
        if (prepared.contains(table.getName())) {
            return db;
        }
        synchronized (prepared) {
            if (!prepared.contains(table.getName())) {
                db.execSQL(table.createTableSql());
                List<String> columns = new ArrayList<>();
                try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + EntityTable.quote(table.getName()) + ")", null)) {
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    while (cursor.moveToNext()) {
                        columns.add(cursor.getString(nameIndex));
                    }
                }
                for (String sql : table.addColumnSqls(columns)) {
                    db.execSQL(sql);
                }
                prepared.add(table.getName());
            }
        }
        return db;
    }
}
