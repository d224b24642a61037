/*
 * Shows the news section as a swipeable pager of channels under a tab strip, and lets the user
 * reorder channels and pick photos. onCreate binds the views and starts loadChannels. loadChannels
 * fetches the user's channel list from a signed URL, caches the raw reply keyed by that URL, and
 * falls back to the cached copy when the request fails. showChannels then puts a headline channel
 * with id -1 first, builds the pager adapter and styles the tab strip. The add button opens
 * ChannelConfigActivity with request code 101; its result rebuilds the pager and sends the new
 * order back to the server.
 */
package com.zalnelix.phone.android.yaodian.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.adapter.ChannelPagerAdapter;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.io.File;
import java.util.ArrayList;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    // 频道tabstrip
    private PagerSlidingTabStrip tabStrip;
    // 资讯频道PagerAdapter
    private ChannelPagerAdapter channelAdapter;
    /**
     * Set in showChannels, before configureTabStrip uses it to convert dp and sp sizes.
     */
    private DisplayMetrics displayMetrics;
    private ViewPager viewPager;
    private ImageButton addButton;
    /** 频道请求url */
    private String channelUrl;
    /** 频道请求 */
    private HttpHandler channelRequest;
    /** 频道订阅请求 */
    private HttpHandler subscribeRequest;

    private int currentPage;
    PhotoPicker photoPicker;

    /**
     * Compresses the image at the given path into a new .jpg in the temp cache directory, named by
     * the current file timestamp, and returns that new path. The value 1080 is passed straight to
     * ImageCompressor.compress.
     */
    private String saveCompressedImage(String imageFilePath) {
        String FIRST_COMPRESS_IMAGE_PATH = StorageUtils.getTempCacheDir()
                + File.separator + DateUtils2.nowFileStamp() + ".jpg";
        ImageCompressor.compress(imageFilePath, FIRST_COMPRESS_IMAGE_PATH, 1080);
        return FIRST_COMPRESS_IMAGE_PATH;
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager_info);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        addButton = (ImageButton) findViewById(R.id.add);
        // The listener goes on the tab strip, not the pager. It records the selected page and
        // reports that tab's title to analytics, reading channelAdapter, which exists once
        // channels are shown.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                AnalyticsTracker.onEventNoop(InfoActivity.this, "频道点击量", (String) channelAdapter
                        .getPageTitle(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Each call shows the loading view and builds the request anew, so the retry handlers below
     * can simply call it again.
     */
    private void loadChannels() {
        showLoading();
        String cityName = LocationHelper.getCity();
        String apptoken = AppUtils.getAppToken(activity);

        // With no located city, a fixed default city name is sent instead.
        if (TextUtils.isEmpty(cityName)) {
            cityName = "苏州";
        }
        // channelUrl is kept in a field so both callbacks use the same cache key. Since the URL
        // contains the city, token and user id, a cached reply is found only for that same
        // combination.
        channelUrl = ApiUrls.buildSignedUrl(ApiUrls.userChannelListUrl,cityName,apptoken,getUserId2());

        LogUtils.d("资讯tab-url--->" + channelUrl);
        HttpClient2.get2(channelUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    // The raw reply is cached only when its status is OK, and before parsing, so a
                    // later failed request can replay it.
                    new FileCache().saveToCache(channelUrl, result);
                    ChannelList channelList = JsonResponseParser.parse(result, ChannelList.class);
                    showChannels(channelList);
                } else {
                    LogUtils.e("资讯数据读取错误");
                    // A non-OK reply shows the no-data view, and a click on it retries the whole
                    // load.
                    showNoDataWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadChannels();
                        }
                    });
                }

            }

            @Override
            public void onError(Exception e) {
                // On a network failure the last good reply for this exact URL is used. Only when
                // none exists does the network-error view appear.
                String content = new FileCache().readFromCache(channelUrl);
                if (!TextUtils.isEmpty(content)) {
                    ChannelList channelList = JsonResponseParser.parse(content, ChannelList.class);
                    showChannels(channelList);
                } else {
                    LogUtils.e("资讯数据读取错误");
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadChannels();
                        }
                    });
                }

            }
        });
    }

    // 对PagerSlidingTabStrip的各项属性进行赋值。
    private void configureTabStrip() {
        // Sizes are converted with displayMetrics: the underline becomes 0 px, the indicator 1 dp
        // and the text 14 sp. At a density of 3 the indicator is 3 px and the text 42 px,
        // truncated by the int cast.
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14.0f, displayMetrics));

        //底栏颜色
        tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
        //被选tab颜色
        tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
        //非选中色
        tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);

        tabStrip.setTabBackground(0);
        tabStrip.setTabPaddingLeftRight(16);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 频道重新排列回调
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            ChannelList channelList = (ChannelList) data.getSerializableExtra("channel");
            setupPager(channelList);
            StringBuffer channelIds = new StringBuffer();
            StringBuffer channelTypes = new StringBuffer();
            int size = channelList.getChannelList().size();
            // The loop starts at 1 to leave out the headline channel at index 0, and adds a comma
            // only between entries. For ids -1, 5, 8 with types 1, 2, 3 it yields ids "5,8" and
            // types "2,3".
            for (int i = 1; i < size; i++) {
                channelIds.append(channelList.getChannelList().get(i).getChannelId());
                channelTypes.append(channelList.getChannelList().get(i).getChannelType());
                if (i < size - 1) {
                    channelIds.append(',');
                    channelTypes.append(',');
                }
            }
            LogUtils.e("订阅频道：" + channelIds);

            String url = ApiUrls.buildSignedUrl(ApiUrls.channelPostUrl,channelIds.toString(), channelTypes.toString(), AppUtils.getAppToken(activity), getUserId2());
            LogUtils.d("订阅URL---》" + url);
            // The reply is only logged; the pager has already been rebuilt from the local list
            // whether or not the server accepts it.
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    if (JsonResponseParser.isOk(result)) {
                        LogUtils.d(getResources().getString(R.string.info_channcel_subscribe_success));
                    } else {
                        LogUtils.e(getResources().getString(R.string.info_channcel_subscribe_fail) + "-->" + JsonResponseParser.getMsg(result));
                    }
                }

                @Override
                public void onError(Exception e) {
                    LogUtils.d(getResources().getString(R.string.info_channcel_subscribe_fail));
                }
            });
        }
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.CropCallback() {
            @Override
            public void onResult(ArrayList<String> imagePaths) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    LogUtils.e("选中地址=" + imagePaths.get(i).replace("file://", ""));
                    LogUtils.e("处理地址=" + saveCompressedImage(imagePaths.get(i).replace("file://", "")));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add button's listener is attached only in showChannels, so channelAdapter is
            // already set by the time this case runs.
            case R.id.add:
                // 频道管理
                Intent intent = new Intent(this, ChannelConfigActivity.class);
                intent.putExtra("channel", channelAdapter.getChannelList());
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView so findViewById finds the layout's views. It must
        // also precede loadChannels, whose callbacks use the pager and tab strip.
        setContentView(R.layout.pubblico_frament_info);
        initView();
        showTitle("资讯");
        loadChannels();
        LogUtils.e("onActivityCreated");
        // onActivityResult relies on photoPicker, which is created here.
        photoPicker = new PhotoPicker(this);
        LogUtils.e("onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request still held in the two handler fields.
        if (channelRequest != null) {
            channelRequest.cancel();
        }
        if (subscribeRequest != null) {
            subscribeRequest.cancel();
        }
    }

    @Override
    protected void onPause() {
        // The analytics pause and resume calls bracket the time the activity is in the foreground.
        AnalyticsTracker.pauseTracking(this);
        super.onPause();

    }

    @Override
    protected void onResume() {
        AnalyticsTracker.resumeTracking(this);
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Used after reordering: it swaps in a new adapter, returns to the first page and asks the tab
     * strip to rebuild its tabs. It does not repeat the tab strip setup done in showChannels.
     */
    private void setupPager(ChannelList channelList) {
        channelAdapter = new ChannelPagerAdapter(getSupportFragmentManager(),
                channelList);
        viewPager.setAdapter(channelAdapter);
        viewPager.setCurrentItem(0);
        tabStrip.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
    }

    private void showChannels(ChannelList channelList) {
        // Makes sure the list starts with a headline channel of id -1, inserting one when the list
        // is empty or its first id differs. For ids 5, 8 the list becomes -1, 5, 8, while a list
        // already starting with -1 is left as is, so no duplicate is added.
        if (channelList.getChannelList().size() == 0
                || channelList.getChannelList().get(0).getChannelId() != -1) {
            Channel channel = new Channel();
            channel.setChannelName("头条");
            channel.setChannelId(-1);
            channelList.getChannelList().add(0, channel);
        }
        hideLoading();
        // displayMetrics must be set before configureTabStrip converts sizes with it.
        displayMetrics = this.getResources().getDisplayMetrics();
        // Because the add button is enabled only now, channel management cannot open before a
        // channel list exists.
        addButton.setOnClickListener(this);
        channelAdapter = new ChannelPagerAdapter(getSupportFragmentManager(),
                channelList);
        viewPager.setAdapter(channelAdapter);
        viewPager.setCurrentItem(0);
        // setViewPager links the strip to the new adapter before configureTabStrip applies the
        // styling.
        tabStrip.setViewPager(viewPager);
        configureTabStrip();
        tabStrip.setFadeEnabled(true);
    }

}
