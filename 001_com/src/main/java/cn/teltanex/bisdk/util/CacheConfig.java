/*
 * Shared static values: a lock object and the cache name prefix.
 */
package cn.teltanex.bisdk.util;

public class CacheConfig {
	
	public static Object lock = new Object();
	
	public static String CACHE_PREFIX = "lk_bi_cached_";
}
