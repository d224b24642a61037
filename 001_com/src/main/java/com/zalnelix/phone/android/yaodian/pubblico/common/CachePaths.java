/*
 * Holds mutable static path pieces: a cache root that starts and ends with a slash, and subfolder
 * names ending in a slash so they join by plain concatenation (pictureDir lies inside imageDir),
 * plus a static enabled flag.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

public class CachePaths {
    public static boolean enabled;

    public static String cacheRoot = "/yaodian/cache/"; // 全局缓存目录
    public static String imageDir = "imgs/"; // 图像缓存目录
    public static String tempDir = "temp/"; // 临时缓存目录
    public static String dbDir = "db/"; // 数据库目录
    public static String downloadDir = "download/"; // 下载目录
    public static String pictureDir = "imgs/picture/"; // 拍照
    public static String fileDir = "file/"; // 文档
}
