/*
 * Fetches the startup splash image entry from the server, decides whether its picture needs
 * downloading, and caches the file and its URLs in preferences. fetchBeautyPic is the entry point:
 * its success callback parses the response into the shared beautyPic field and then calls
 * downloadBeautyPic. downloadBeautyPic asks needsDownload whether to start an asynchronous
 * download. The preference keys beautyurl, beautypath and beautyPicUrl carry the state between
 * runs, and getPicPath and hasCachedPic read it back. needsDownload dereferences beautyPic, so it
 * runs only after the null check in downloadBeautyPic.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.entity.BeautyPicEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyPicManager {
    /**
     * Created lazily by getInstance on its first call, without locking.
     */
    private static BeautyPicManager instance;
    private HttpUtils httpUtils = DownloadManager2.getHttpUtils();
    /**
     * Last entity parsed from the server. It is null until the first successful parse and is
     * replaced by each later one.
     */
    private BeautyPicEntity beautyPic;

    public static BeautyPicManager getInstance() {
        if (instance == null) {
            instance = new BeautyPicManager();
        }
        return instance;
    }

    /**
     * Returns true when the server URL differs from the one saved by the last successful download,
     * or when it matches but the saved file is gone. Example: saved A and new B gives true; saved
     * A and new A with the file deleted gives true; saved A and new A with the file present gives
     * false. An empty server URL clears both stored keys and returns false.
     */
    private boolean needsDownload() {
        String pic_url = PrefsUtils.getString2("beautyurl");
        String pic_path = PrefsUtils.getString2("beautypath");
        File file = new File(pic_path);
        if (!TextUtils.isEmpty(beautyPic.getImg_720_1080())) {
            if (!pic_url.equals(beautyPic.getImg_720_1080())) {// url有变化就直接下载
                return true;
            } else {// url没有变化
                if (!(file.exists() && file.isFile())) {// 缓存的图片不存在，则重新下载
                    return true;
                }
            }
        } else {
            //无返回图片地址 清空本地保存的数据
            PrefsUtils.putString2("beautyurl", "");
            PrefsUtils.putString2("beautypath", "");
        }
        return false;
    }

    private void downloadBeautyPic() {
        // Nothing can be compared or downloaded until fetchBeautyPic has parsed an entity.
        if (beautyPic == null) {
            return;
        }
        if (needsDownload()) {
            // Every download uses the same fixed beauty.jpg in the temp cache directory, so any
            // old copy is deleted first and the new image replaces it.
            String saveFilePath = StorageUtils.getTempCacheDir() + File.separator + "beauty.jpg";
            File file = new File(saveFilePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            LogUtils.w("美图图片====="+beautyPic.getImg_720_1080().trim());
            // The request uses the trimmed URL, but on success the untrimmed value is stored as
            // beautyurl, and that is what needsDownload compares later.
            httpUtils.download(beautyPic.getImg_720_1080().trim(), saveFilePath, true, new RequestCallBack<File>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failure leaves the preferences unchanged, so the next fetch retries if the
                    // URL differs or the file is missing.
                    LogUtils.e("美图下载失败");
                }

                @Override
                public void onSuccess(ResponseInfo<File> pic_path) {
                    LogUtils.w("美图下载成功==========");
                    // The stored path comes from the File returned by the download, not from
                    // saveFilePath.
                    File file = pic_path.result;
                    PrefsUtils.putString2("beautyurl", beautyPic.getImg_720_1080());
                    PrefsUtils.putString2("beautypath", file.getAbsolutePath());
                    // Writes beautyPicUrl again, as fetchBeautyPic already did, and replaces a
                    // missing value with an empty string.
                    if (TextUtils.isEmpty(beautyPic.getImgUrl())) {
                        PrefsUtils.putString2("beautyPicUrl", "");
                    } else {
                        PrefsUtils.putString2("beautyPicUrl", beautyPic.getImgUrl());
                    }
                }
            });
        }
    }

    /**
     * 获取启动页美图
     */
    public void fetchBeautyPic() {
        LocationHelper.getCity();
        // The signed URL is also reused in the error log below.
        final String url = ApiUrls.buildSignedUrl(ApiUrls.startupImageUrl);
        LogUtils.w("美图url======" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                if (JsonResponseParser.isOk(msg)) {
                    try {
                        JSONObject jsb = new JSONObject(msg);
                        Gson gson = new Gson();
                        // Maps the startupImage object under the response data onto the entity. If
                        // the key is missing, org.json throws JSONException and beautyPic keeps
                        // its previous value.
                        beautyPic = gson.fromJson(JsonResponseParser.getData(jsb).getJSONObject("startupImage").toString(), BeautyPicEntity.class);
                        LogUtils.w("imgurl===" + beautyPic.getImgUrl());
                        PrefsUtils.putString2("beautyPicUrl", beautyPic.getImgUrl());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.e("Json parse error!");
                    }
                    // Runs even after a parse failure, so it uses whatever entity the singleton
                    // already held, or returns early if there is none.
                    downloadBeautyPic();
                } else {
                    //请求结果不成功，则清除之前缓存的数据
                    PrefsUtils.putString2("beautyPicUrl", "");
                    PrefsUtils.putString2("beautypath", "");
                    PrefsUtils.putString2("beautyurl", "");
                    LogUtils.e("获取美图接口返回错误=" + JsonResponseParser.getMsg(msg));
                }
            }

            @Override
            public void onError(Exception error) {
                // Network errors leave the stored keys alone, so an earlier cached picture stays
                // available.
                LogUtils.e("获取美图接口错误=" + url);
            }
        });
    }

    /**
     * 获取缓存美图路径
     *
     * @return 图片路径
     */
    public String getPicPath() {
        // Path saved by the last successful download; it is emptied whenever the keys are cleared.
        return PrefsUtils.getString2("beautypath");
    }

    /**
     * 缓存列表是否有已经缓存过的图片
     *
     * @return true/false
     */
    public boolean hasCachedPic() {
        //当前本地没有缓存地址 图片就应该不存在
        if (TextUtils.isEmpty(PrefsUtils.getString2("beautypath"))) {
            return false;
        }
        //列表有该图片的路径数据，则再判断文件是否存在
        String saveFilePath = StorageUtils.getTempCacheDir() + File.separator + "beauty.jpg";
        File file = new File(saveFilePath);
        //判断文件是否存在
        return file.exists() && file.isFile();
    }
}
