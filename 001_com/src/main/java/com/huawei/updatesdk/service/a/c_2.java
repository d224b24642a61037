/*
 * Lazily creates one shared instance holding a URL array taken from e.b, and hands out its store
 * entry only when that array has the expected size.
 */
package com.huawei.updatesdk.service.a;

/**
 * URL配置信息
 * <p>
 */
public final class c_2 {
    private static final Object c = new Object();
    private static c_2 a = null;

    /**
     * 当前读到的URL的集合
     */
    private String[] b = {""};


    private c_2() {
        b = e.b;
    }

    public static c_2 a() {
        // Locking on c makes concurrent first calls create just one instance.
        synchronized (c) {
            if (null == a) {
                a = new c_2();
            }
            return a;
        }
    }

    public String b() {
        // b_2 has one constant, so a one-element array yields its first entry; any other length
        // returns an empty string.
        if (b_2.values().length == b.length) {
            return b[b_2.STORE_URL.ordinal()];
        }
        return "";
    }

    private enum b_2 {
        STORE_URL
    }

    /**
     * 环境类型
     */
    protected enum a {
        ONLINE, MIRROR, DEVELOPER, TEST
    }
}
