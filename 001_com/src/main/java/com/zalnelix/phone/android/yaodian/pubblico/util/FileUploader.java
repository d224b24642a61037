/*
 * Wraps the image-host upload. The kind goes in a "type" form field beside the file, and
 * HttpClient2 sends the request to ApiUrls' image base URL; the callback gets the reply.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.io.File;

/**
 * A picture of the older chat sent to the image host (HttpClient2.upload); the reply names its address
 * (BusinessPic.imgUrl). The kinds are the folders the host keeps them in.
 */
public class FileUploader {

    /**
     * All three names hold the same DownloadManager2.uploadImgDir value, so passing any of them as
     * the kind sends the same type.
     */
    public static final String UPLOAD_TARGET = DownloadManager2.uploadImgDir;
    public static final String UPLOAD_URL = DownloadManager2.uploadImgDir;
    public static final String CHAT_IMAGE = DownloadManager2.uploadImgDir;

    public static void upload(File file, String kind, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", kind);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params, callback);
    }
}
