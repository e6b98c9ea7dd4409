package com.evvania.sqlite.db.assit;

import com.evvania.sqlite.db.EntityTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the where clause of a query or delete on one entity's table. Values always go in as
 * '?' parameters, never into the SQL text.
 * <p>
 * Conditions are joined with AND in the order they are added; the first one needs no
 * connective, so {@code andEquals} may start the clause. With no condition every row matches.
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    /**
     * column = value. A null value matches rows where the column is NULL.
     */
    public WhereBuilder equals(String column, Object value) {
        return andEquals(column, value);
    }

    /**
     * AND column = value. A null value matches rows where the column is NULL.
     */
    public WhereBuilder andEquals(String column, Object value) {
        if (value == null) {
            return append(" AND ", EntityTable.quote(column) + " IS NULL");
        }
        return append(" AND ", EntityTable.quote(column) + " = ?", value);
    }

    /**
     * column &gt; value, joined with AND.
     */
    public WhereBuilder greaterThan(String column, Object value) {
        return append(" AND ", EntityTable.quote(column) + " > ?", value);
    }

    /**
     * Adds a raw condition with its '?' values, in parentheses, joined by the given connective
     * unless it is the first condition.
     */
    WhereBuilder append(String connective, String condition, Object... values) {
        if (where.length() > 0) {
            where.append(connective);
        }
        where.append('(').append(condition).append(')');
        if (values != null) {
            Collections.addAll(args, values);
        }
        return this;
    }

    /**
     * Drops every condition.
     */
    void clear() {
        where.setLength(0);
        args.clear();
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /**
     * The clause without the WHERE keyword, or null when there is no condition.
     */
    public String createWhereString() {
        return where.length() > 0 ? where.toString() : null;
    }

    /**
     * The values for the clause's '?', in order, as bound text (see
     * {@link EntityTable#toArgument(Object)}).
     */
    public String[] transToStringArray() {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = EntityTable.toArgument(args.get(i));
        }
        return values;
    }
}
