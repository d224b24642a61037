// Stand-in for xUtils 2 (com.lidroid.xutils), not served: an SQL statement with its bound values, for DbUtils.execNonQuery/execQuery.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {

    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }

    /** The bound values as query arguments (booleans as 1 and 0). */
    public String[] getBindArgsAsStrArray() {
        String[] out = new String[bindArgs.length];
        for (int i = 0; i < out.length; i++) {
            Object v = WhereBuilder.sqlValue(bindArgs[i]);
            out[i] = v == null ? null : String.valueOf(v);
        }
        return out;
    }
}
