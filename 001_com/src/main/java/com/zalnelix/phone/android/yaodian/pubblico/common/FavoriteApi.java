/*
 * Builds signed URLs to add or remove a favourite store or news item and sends each with a GET
 * request to the caller's callback, which alone handles the result. The store URLs take the user
 * id, the item id and the token, while the news URLs put the news id first, whatever order the
 * method parameters use.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class FavoriteApi {

    public static void collectStore(String uid, String id, String token, HttpCallback callback) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeCollectUrl, uid, id, token);
        LogUtils.e("收藏==" + url);
        HttpClient2.get2(url, callback);
    }

    public static void collectNews(String uuid, String token, String newsId, HttpCallback callback) {
        // newsId comes first in the signed URL even though it is the third parameter.
        String url = ApiUrls.buildSignedUrl(ApiUrls.newsFavorUrl, newsId, uuid, token);
        LogUtils.e("收藏-->" + url);
        HttpClient2.get2(url, callback);
    }

    public static void cancelCollectStore(String uid, String id, String token, HttpCallback callback) {
        // Uses the same argument order as collectStore, so the two requests differ only in their
        // endpoint.
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeCancelCollectUrl, uid, id, token);
        LogUtils.e("取消收藏==" + url);
        HttpClient2.get2(url, callback);
    }

    public static void cancelCollectNews(String uuid, String token, String newsId, HttpCallback callback) {
        // Keeps the newsId, uuid and token order from collectNews.
        String url = ApiUrls.buildSignedUrl(ApiUrls.cancelNewsFavorUrl, newsId, uuid, token);
        LogUtils.e("取消收藏-->" + url);
        HttpClient2.get2(url, callback);
    }
}
