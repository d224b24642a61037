/*
 * Shows one news channel as a pull-to-refresh list, with an image-carousel header above it, loaded
 * page by page from signed URLs. onActivityCreated and the retry view go through reloadList, which
 * resets paging and calls loadChannelInfo. Pull-down clears the list and header and fetches both
 * without the cache fallback. Pull-up fetches only the next list page, with the fallback. Each
 * good response is saved to FileCache under its URL so that a later failed request can replay it.
 * The callbacks share offset, the adapter's list and headerView, and a sequence counter discards
 * list responses that a newer request has superseded.
 */
package com.zalnelix.phone.android.yaodian.info.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.adapter.ChannelImgPagerAdapter;
import com.zalnelix.phone.android.yaodian.info.adapter.ChannelInfoAdapter;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfo;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfoList;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;

public class InfoFragmentPage extends BaseFragment implements AdapterView.OnItemClickListener{
    private Channel channel;
    /**
     * Carousel header attached to the list, or null. It is kept so it can be removed before a
     * replacement is added, and on pull-down.
     */
    private View headerView;

    private ChannelInfoAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Start index of the next page. It grows by pageSize after each page is shown and returns to 0
     * on reload or pull-down, so 0 means nothing is listed yet.
     */
    private int offset = 0;
    private int pageSize = 20;

    private HttpHandler listHandler;
    private HttpHandler bannerHandler;
    /**
     * Signed URL of the latest list request. It is used both as the request address and as the
     * FileCache key.
     */
    private String listCacheKey;
    private String bannerCacheKey;
    /**
     * Raised once per list request. Callbacks compare their captured number against it to drop
     * responses from earlier requests.
     */
    private int listRequestSeq;

    /**
     * The channel travels in the fragment arguments, so Channel must be Serializable and is still
     * available when the system recreates the fragment.
     */
    public static InfoFragmentPage newInstance(Channel channel) {
        InfoFragmentPage fragment = new InfoFragmentPage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initViews and before any load, because loadChannelInfo and the click handler
        // dereference channel.
        if(getArguments() != null){
            channel = (Channel) getArguments().getSerializable("channel");
        }
        View view = inflater.inflate(R.layout.item_info_page, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view stays up until a list response or a cached replay hides it.
        showLoadingView();
        reloadList();
    }

    private void showErrorWithRetry(){
        showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                reloadList();
            }
        });
    }

    /**
     * Full reload with the banner and the cache fallback. The cleared list is not redrawn here;
     * the next response that adds items notifies the adapter.
     */
    private void reloadList() {
        offset = 0;
        adapter.getChannelInfoList().getChannelinfoList().clear();
        loadChannelInfo(true,true);
    }

    /**
     * 初始化ListView相关
     * @param view
     */
    private void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.pager);
        listView.setLoadCache(true);
        // Only pull-down is enabled at first. The list callbacks turn pull-up on once a full page
        // arrives.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging is reset and the old header is dropped so the carousel is rebuilt from
                // fresh data. useCache false makes a failed refresh show an error or toast instead
                // of stale cached items.
                offset = 0;
                adapter.getChannelInfoList().getChannelinfoList().clear();
                adapter.notifyDataSetChanged();
                if(null != headerView){
                    listView.getRefreshableView().removeHeaderView(headerView);
                    headerView = null;
                }
                loadChannelInfo(true, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Next page at the current offset, without the banner and with the cache fallback
                // allowed.
                loadChannelInfo(false, true);
            }
        });
        adapter = new ChannelInfoAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 加载列表数据
     * @param loadBanner 是否同时加载轮播
     * @param useCache 请求失败时是否读取缓存
     */
    private void loadChannelInfo(boolean loadBanner, final boolean useCache) {
        // offset and pageSize are part of the URL, so each page has its own cache entry. For
        // example, the second page of a normal channel uses offset 20 and size 20.
        if(isSpecialChannel()) {
            listCacheKey = ApiUrls.buildSignedUrl(ApiUrls.topNewsListUrl, String.valueOf(offset), String.valueOf(pageSize));
        }else {
            listCacheKey = ApiUrls.buildSignedUrl(ApiUrls.channelInfoListUrl, String.valueOf(channel.getChannelId()), String.valueOf(channel.getChannelType()), String.valueOf(offset), String.valueOf(pageSize));
        }
        LogUtils.d(channel.getChannelName()  + "--列表---->" + listCacheKey);
        // A later call raises listRequestSeq, which makes this callback's result stale.
        final int requestSeq = ++listRequestSeq;
        HttpClient2.get2(listCacheKey, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                // Stale responses are dropped, as are responses that arrive after the fragment has
                // left its activity.
                if (requestSeq != listRequestSeq || getActivity() == null) {
                    return;
                }
                if (JsonResponseParser.isOk(responseString)) {
                    // Only responses that pass isOk are cached, so each URL's entry holds its last
                    // good page.
                    new FileCache().saveToCache(listCacheKey, responseString);
                    ChannelInfoList channelInfoList = JsonResponseParser.parse(responseString, ChannelInfoList.class);
                    adapter.getChannelInfoList().getChannelinfoList().addAll(channelInfoList.getChannelinfoList());
                    adapter.notifyDataSetChanged();
                    // After a first page offset goes from 0 to 20. A page of exactly pageSize
                    // items enables pull-up; a shorter one is treated as the last page and
                    // disables it.
                    offset = pageSize + offset;
                    if(channelInfoList.getChannelinfoList().size() == pageSize){
                        listView.enablePullUpToLoadMore();
                    }else{
                        listView.disablePullUpToLoadMore();
                    }
                }else {
                    // A non-ok response stops paging. The empty-data view appears only when
                    // nothing is listed yet; otherwise the loaded items stay.
                    listView.disablePullUpToLoadMore();
                    if(offset == 0){
                        showNoData();
                    }
                }
                hideLoadingView();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Exception error) {
                if (requestSeq != listRequestSeq || getActivity() == null) {
                    return;
                }
                // The refresh indicator stops whatever happens next.
                listView.onRefreshComplete();
                if(useCache) {
                    // The cached body for this same URL is handled like a fresh page: offset
                    // advances and the method returns early, so no error is shown.
                    String responseString = new FileCache().readFromCache(listCacheKey);
                    if(!TextUtils.isEmpty(responseString)) {
                        ChannelInfoList channelInfoList = JsonResponseParser.parse(responseString, ChannelInfoList.class);
                        adapter.getChannelInfoList().getChannelinfoList().addAll(channelInfoList.getChannelinfoList());
                        adapter.notifyDataSetChanged();
                        offset = pageSize + offset;
                        if(channelInfoList.getChannelinfoList().size() == pageSize){
                            listView.enablePullUpToLoadMore();
                        }else{
                            listView.disablePullUpToLoadMore();
                        }
                        hideLoadingView();
                        return;
                    }else{
                        // No cached copy exists, so paging stops and the error handling below
                        // runs.
                        listView.disablePullUpToLoadMore();
                    }
                }
                // With nothing listed, the full-screen retry replaces the list. Otherwise a toast
                // appears and the loaded items stay visible.
                if(offset == 0){
                    showErrorWithRetry();
                }else {
                    ToastUtils.showText("获取数据错误");
                }
            }
        });

        // The carousel request runs alongside the list request. It has no sequence check, and the
        // two may finish in either order.
        if(loadBanner){
            if(isSpecialChannel()) {
                // The top channel's carousel URL carries the cached location, city, app version
                // and the zsyd_channel manifest meta-data, which becomes an empty string when
                // absent.
                String lat = String.valueOf(LocationHelper.getCachedLocation().getLatitude());
                String lng = String.valueOf(LocationHelper.getCachedLocation().getLongitude());
                String city_id = LocationHelper.getCity();
                String channel_version = AppUtils.getVersionName(getActivity());
                String channelStr = AppUtils.getMetaData(getActivity(), "zsyd_channel");
                channelStr = channelStr == null ? "" : channelStr;
                bannerCacheKey = ApiUrls.buildSignedUrl(ApiUrls.topLbtListUrl, lat, lng, city_id, "android", channel_version, "13", channelStr);
            }else {
                bannerCacheKey = ApiUrls.buildSignedUrl(ApiUrls.channelCarouselUrl, String.valueOf(channel.getChannelId()), String.valueOf(channel.getChannelType()));
            }
            LogUtils.d(channel.getChannelName() + "--轮播---->"+ bannerCacheKey);
            HttpClient2.get2(bannerCacheKey, new HttpCallback() {
                @Override
                public void onSuccess(String responseString) {
                    // The header is rebuilt only for an ok response. Any other response leaves the
                    // current header as it is.
                    if (JsonResponseParser.isOk(responseString)) {
                        new FileCache().saveToCache(bannerCacheKey, responseString);
                        ChannelInfoList channelInfoList = JsonResponseParser.parse(responseString, ChannelInfoList.class);
                        addBannerHeader(channelInfoList);
                    }

                    listView.onRefreshComplete();
                }

                @Override
                public void onError(Exception error) {
                    listView.onRefreshComplete();
                    // The banner follows the same useCache flag. After a failed pull-down, the
                    // header removed in onPullDownToRefresh is not restored.
                    if(useCache) {
                        String responseString = new FileCache().readFromCache(bannerCacheKey);
                        if(!TextUtils.isEmpty(responseString)) {
                            ChannelInfoList channelInfoList = JsonResponseParser.parse(responseString, ChannelInfoList.class);
                            addBannerHeader(channelInfoList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces any existing header with a ViewPager carousel built from the response. An empty
     * list only removes the old header.
     */
    private void addBannerHeader(ChannelInfoList channelInfoList) {
        // A banner that arrives after the fragment left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        if(null != headerView){
            listView.getRefreshableView().removeHeaderView(headerView);
        }
        if(channelInfoList.getChannelinfoList().size() == 0)
            return;

        View headerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_info_header_layout, null);
        ViewPager imgPager = (ViewPager) headerLayout.findViewById(R.id.imgPager);
        CirclePageIndicator indicator = (CirclePageIndicator) headerLayout.findViewById(R.id.indicator);
        imgPager.setAdapter(new ChannelImgPagerAdapter(channelInfoList, channel, getActivity()));
        // The circle indicator is bound only for two or more images.
        if (channelInfoList.getChannelinfoList().size() > 1) {
            indicator.setViewPager(imgPager, 0);
        }

        headerView = headerLayout;
        // Adding a header shifts row positions, and onItemClick undoes the shift by subtracting
        // getHeaderViewsCount.
        listView.getRefreshableView().addHeaderView(headerLayout);
    }

    @Override
    public void onDestroy() {
        // Cancels the stored request handles, where set, before the fragment is destroyed.
        if(null != listHandler){
            listHandler.cancel();
        }
        if(null != bannerHandler){
            bannerHandler.cancel();
        }
        super.onDestroy();
    }

    /**
     * 是否为特殊频道
     * @return
     */
    private boolean isSpecialChannel() {
        // A channel id of -1 makes loadChannelInfo use the top-news list and top-carousel
        // endpoints.
        if(channel.getChannelId() == -1)
            return true;
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any exception from the lookup or the launch is printed, and the click is ignored.
        try {
            // Header rows count in position. With one carousel header, tapping row 1 maps to
            // adapter item 0.
            ChannelInfo info = adapter.getItem(position - listView.getRefreshableView().getHeaderViewsCount());
            // Items with isAlbum 1 open the album screen. All others open the web article with the
            // channel name, title, type, id, picture and content.
            if(info.getIsAlbum() == 1){
                ActivityLauncher.openAlbum(getActivity(), String.valueOf(info.getDataId()), String.valueOf(info.getInfoType()));
            }else {
                ActivityLauncher.openChannelWeb(getActivity(), channel.getChannelName(), info.getDataTitle(), info.getInfoType(), info.getDataId(), info.getPic(), info.getContent());
            }
            AnalyticsTracker.onEventNoop(getActivity(), "频道-资讯文章点击量+" + channel.getChannelName(), info.getDataTitle());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onFragmentResumeNoop(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onFragmentPauseNoop(getActivity(), this);
    }
}
