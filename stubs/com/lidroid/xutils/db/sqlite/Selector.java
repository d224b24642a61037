// Stand-in for xUtils 2 (com.lidroid.xutils), not served: a query of one entity class with where/and terms, order and limit.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where = WhereBuilder.b();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(columnName).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public SqlInfo toSqlInfo(String tableName) {
        SqlInfo info = where.toSqlInfo("SELECT * FROM " + tableName);
        String sql = info.getSql();
        if (orderBy.length() > 0) sql += " ORDER BY " + orderBy;
        if (limit > 0) sql += " LIMIT " + limit;
        return new SqlInfo(sql, info.getBindArgs());
    }
}
