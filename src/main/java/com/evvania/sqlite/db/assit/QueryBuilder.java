package com.evvania.sqlite.db.assit;

import com.evvania.sqlite.db.EntityTable;

/**
 * Builds a SELECT on the table of one entity class: a where clause (see {@link WhereBuilder})
 * and an ORDER BY.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    /**
     * Uses the given builder's conditions, replacing any set before.
     */
    public QueryBuilder<T> where(WhereBuilder builder) {
        this.whereBuilder = builder;
        return this;
    }

    /**
     * Replaces the conditions with a raw clause such as "userId = ?" and its values.
     */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        whereBuilder.clear();
        whereBuilder.append(" AND ", where, whereArgs);
        return this;
    }

    /**
     * Adds a raw clause with OR: where("a = ?", 1).whereOr("a = ?", 0) matches a being 1 or 0.
     */
    public QueryBuilder<T> whereOr(String where, Object... whereArgs) {
        whereBuilder.append(" OR ", where, whereArgs);
        return this;
    }

    /**
     * Adds column = value with AND.
     */
    public QueryBuilder<T> whereEquals(String column, Object value) {
        whereBuilder.andEquals(column, value);
        return this;
    }

    /**
     * Sorts by the column, smallest first, after any sort added before.
     */
    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column, " ASC");
    }

    /**
     * Sorts by the column, largest first, after any sort added before.
     */
    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column, " DESC");
    }

    private QueryBuilder<T> appendOrder(String column, String direction) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(EntityTable.quote(column)).append(direction);
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /**
     * The SELECT statement; its '?' values come from {@link #getWhereArgs()}.
     */
    public String createStatement() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ")
                .append(EntityTable.quote(EntityTable.get(queryClass).getName()));
        appendWhere(sql);
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    /**
     * SELECT COUNT(*) with the same conditions; order does not apply.
     */
    public String createCountStatement() {
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ")
                .append(EntityTable.quote(EntityTable.get(queryClass).getName()));
        appendWhere(sql);
        return sql.toString();
    }

    public String[] getWhereArgs() {
        return whereBuilder.transToStringArray();
    }

    private void appendWhere(StringBuilder sql) {
        String where = whereBuilder.createWhereString();
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
    }
}
