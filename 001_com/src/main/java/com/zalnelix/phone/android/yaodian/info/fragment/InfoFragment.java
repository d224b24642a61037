/*
 * Hosts the information tab. It loads the user's channel list from a signed URL built from the
 * current city, app token and user id. A successful response is also written to a file cache, so a
 * later failed request can fall back to it. The list then fills a ViewPager of channel pages with
 * a sliding tab strip, with a headline channel of id -1 always forced to position 0. The add
 * button opens a channel configuration screen with the current list. When that screen returns OK,
 * the pages are rebuilt and the chosen channels after index 0 are posted as comma-separated id and
 * type lists. Activity results are also handed to a PhotoPicker, whose chosen images are
 * compressed into temp files.
 */
package com.zalnelix.phone.android.yaodian.info.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.activity.ChannelConfigActivity;
import com.zalnelix.phone.android.yaodian.info.adapter.PageAdapter;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelList;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import java.io.File;
import java.util.ArrayList;

/**
 * 资讯
 */
public class InfoFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ImageButton addButton;
    /**
     * Null until setupPages runs from the load callback; the add button and the page listener both
     * read it.
     */
    private PageAdapter pageAdapter;
    /**
     * Taken from resources in setupPages and used by initTabStrip to convert dp and sp sizes.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Serves both as the request URL and as the file cache key, so cached data is per city, token
     * and user combination.
     */
    private String tabUrl;
    private HttpHandler channelHandler;
    private HttpHandler subscribeHandler;
    /**
     * Index of the page most recently selected through the tab strip.
     */
    private int currentPosition = 0;
    /**
     * Created in onActivityCreated; onActivityResult calls it on every result, so it must exist
     * before any result arrives.
     */
    PhotoPicker imagePicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.pubblico_frament_info, null);
        initViews(layout);
        LogUtils.e("onCreateView");
        return layout;
    }

    private void initViews(View layout) {
        viewPager = (ViewPager) layout.findViewById(R.id.pager_info);
        tabStrip = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
        addButton = (ImageButton) layout.findViewById(R.id.add);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Records the selected channel's title as an analytics label; the title is cast to
                // String.
                AnalyticsTracker.onEventNoop(getActivity(), "频道点击量", (String) pageAdapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.pubblico_tv_title)).setText("资讯");
        // Starts the asynchronous channel load; the pages appear only once a callback reaches
        // setupPages.
        loadChannels();
        LogUtils.e("onActivityCreated");
        imagePicker = new PhotoPicker(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e("onViewCreated");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add button gets this listener only in setupPages, so pageAdapter is already set
            // when this runs.
            case R.id.add:
                Intent intent = new Intent(getActivity(), ChannelConfigActivity.class);
                intent.putExtra("channel", pageAdapter.getChannelList());
                // Request code 101 is matched in onActivityResult; the current list, including the
                // headline channel, travels as a serializable extra.
                startActivityForResult(intent, 101);
                break;
        }
    }

    private void initTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0);
        // dp and sp values become pixels through the display metrics. For example, at density 3
        // the indicator is 3 px, and the underline at 0 dp is hidden.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                14, displayMetrics));
        tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
        tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
        tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
        tabStrip.setTabBackground(0);
        tabStrip.setTabPaddingLeftRight(16);
    }

    private void setupPages(ChannelList channelList) {
        // Ensures the headline channel at index 0. For example, [A(5), B(7)] becomes
        // [headline(-1), A, B], and an empty list becomes just the headline. A list already
        // starting with -1 is left as is. This mutates the list the adapter keeps and later sends
        // to the config screen.
        if (channelList.getChannelList().size() == 0 || channelList.getChannelList().get(0).getChannelId() != -1) {
            Channel channel = new Channel();
            channel.setChannelName("头条");
            channel.setChannelId(-1);
            channelList.getChannelList().add(0, channel);
        }
        hideLoadingView();
        // Must be set before initTabStrip, which converts sizes using these metrics.
        displayMetrics = getResources().getDisplayMetrics();
        addButton.setOnClickListener(this);
        pageAdapter = new PageAdapter(getChildFragmentManager(), channelList);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // Bound after the adapter is attached, so the strip reads titles from the new adapter.
        tabStrip.setViewPager(viewPager);
        initTabStrip();
        tabStrip.setFadeEnabled(true);
    }

    private void loadChannels() {
        showLoadingView();
        String cityName = LocationHelper.getCity();
        // Falls back to a default city name when location gives no city.
        tabUrl = ApiUrls.buildSignedUrl(ApiUrls.userChannelListUrl, (TextUtils.isEmpty(cityName) ? "苏州" : cityName), AppUtils.getAppToken(getActivity()), getUserId());
        LogUtils.d("资讯tab-url--->" + tabUrl);

        HttpClient2.get2(tabUrl, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                if (JsonResponseParser.isSuccess(responseInfo)) {
                    // Only responses the parser reports as successful are cached, so the fallback
                    // never replays an error reply.
                    new FileCache().saveToCache(tabUrl, responseInfo);
                    ChannelList channelList = JsonResponseParser.parse(responseInfo, ChannelList.class);
                    setupPages(channelList);
                } else {
                    LogUtils.e("资讯数据读取错误");
                    // A server-reported failure does not consult the cache; the retry restarts the
                    // whole load, including the loading view.
                    showErrorWithRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadChannels();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception error) {
                // On a network error, the last good response for the same URL is reused, and
                // setupPages runs just as on success.
                String jsonStr = new FileCache().readFromCache(tabUrl);
                if (!TextUtils.isEmpty(jsonStr)) {
                    ChannelList channelList = JsonResponseParser.parse(jsonStr, ChannelList.class);
                    setupPages(channelList);
                } else {
                    LogUtils.e("资讯数据读取错误");
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadChannels();
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the adapter and refreshes the strip titles. Unlike setupPages, it inserts no
     * headline channel, and it keeps the existing tab strip styling.
     */
    private void resetPages(ChannelList channelList) {
        pageAdapter = new PageAdapter(getChildFragmentManager(), channelList);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        tabStrip.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the extra without a null check, so a RESULT_OK for request 101 must carry the
        // "channel" extra.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            ChannelList channelList = (ChannelList) data.getSerializableExtra("channel");
            resetPages(channelList);
            //提交新的栏目信息
            StringBuffer channelIds = new StringBuffer();
            StringBuffer channelTypes = new StringBuffer();
            int listSize = channelList.getChannelList().size();
            // Starts at 1 to skip index 0, the headline slot. For example, [headline, A(id 5, type
            // 1), B(id 7, type 2)] posts ids "5,7" and types "1,2"; a list holding only the
            // headline posts two empty strings.
            for (int i = 1; i < listSize; i++) {
                channelIds.append(channelList.getChannelList().get(i).getChannelId());
                channelTypes.append(channelList.getChannelList().get(i).getChannelType());
                if (i < listSize - 1) {
                    channelIds.append(',');
                    channelTypes.append(',');
                }
            }
            LogUtils.e("订阅频道：" + channelIds);
            // The subscription outcome is only logged; the rebuilt pages already show the new list
            // whether or not the server accepts it.
            String url = ApiUrls.buildSignedUrl(ApiUrls.channelPostUrl, channelIds.toString(), channelTypes.toString(), AppUtils.getAppToken(getActivity()), getUserId());
            LogUtils.d("订阅URL---》" + url);
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String responseInfo) {
                    if (JsonResponseParser.isSuccess(responseInfo)) {
                        LogUtils.d(getResources().getString(R.string.info_channcel_subscribe_success));
                    } else {
                        LogUtils.e(getResources().getString(R.string.info_channcel_subscribe_fail) + "-->" +
                                JsonResponseParser.getMsg(responseInfo));
                    }
                }

                @Override
                public void onError(Exception error) {
                    LogUtils.d(getResources().getString(R.string.info_channcel_subscribe_fail));
                }
            });

        }
        // Called for every activity result, including the request 101 handled above.
        imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.CropCallback() {
            @Override
            public void onResult(ArrayList<String> data) {
                for (int i = 0; i < data.size(); i++) {
                    LogUtils.e("选中地址=" + data.get(i).replace("file://", ""));
                    LogUtils.e("处理地址=" + compressImage(data.get(i).replace("file://", "")));
                }
            }
        });

    }

    private String compressImage(String srcPath) {
        int outWidth = 1080;
        // The destination is a timestamp-named jpg in the temp cache directory; 1080 is passed to
        // the compressor as the output width.
        String desPath = StorageUtils.getTempCacheDir() + File.separator + DateUtils2.nowFileStamp() + ".jpg";
        ImageCompressor.compress(srcPath, desPath, outWidth);

        // Returns the destination path without checking anything about the compress call.
        return desPath;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight request whose handler is set, so no callback runs against a
        // destroyed fragment.
        if (channelHandler != null) {
            channelHandler.cancel();
        }
        if (subscribeHandler != null) {
            subscribeHandler.cancel();
        }
    }


}
