// Stand-in for xUtils 2 (com.lidroid.xutils), not served: a WHERE clause of "column op ?" terms joined by AND, values bound.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) sql.append(" AND ");
        if (value == null && "=".equals(op)) {
            sql.append(columnName).append(" IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            sql.append(columnName).append(" IS NOT NULL");
        } else {
            // Every other operator binds its value to a single ?, unlike xUtils, which writes IN
            // and BETWEEN values out from a collection or array.
            sql.append(columnName).append(' ').append(op).append(" ?");
            args.add(sqlValue(value));
        }
        return this;
    }

    /** The clause and its values; an empty clause when no term was given. */
    public SqlInfo toSqlInfo(String prefix) {
        return new SqlInfo(sql.length() == 0 ? prefix : prefix + " WHERE " + sql, args.toArray());
    }

    static Object sqlValue(Object v) {
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        if (v instanceof Date) return ((Date) v).getTime();
        return v;
    }
}
