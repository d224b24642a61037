/*
 * Shows one channel's articles as a pull-to-refresh list, with an optional image banner added as a
 * list header. The channel comes from the arguments in onCreateView, then onActivityCreated starts
 * the first load. loadChannelInfo always fetches one page at the current offset and, when
 * refreshing, also fetches the banner; good replies are cached by URL, and failed ones can fall
 * back to that cache. The offset, the adapter's list and the header view are shared state between
 * the pull listeners and the reply callbacks. Tapping an article opens either an album screen or a
 * web article screen.
 */
package com.zalnelix.phone.android.yaodian.info.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.adapter.ChannelBannerAdapter;
import com.zalnelix.phone.android.yaodian.info.adapter.ChannelInfoAdapter;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfo;
import com.zalnelix.phone.android.yaodian.info.entity.ChannelInfoList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;

public class InfoListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private ChannelInfoAdapter adapter;

    /**
     * Position of the next page's first item: it is set to 0 before a full reload and raised by 20
     * after each page is added, so 0 also means nothing has been shown yet, which picks a
     * full-screen view over a toast on failure.
     */
    private int offset = 0;
    /**
     * Sent as the page size in the request, while the callbacks step the offset and test for a
     * full page with the literal 20, so the two must change together.
     */
    private int pageSize = 20;

    /**
     * Set only from the arguments that newInstance fills; every load, title and click reads it.
     */
    private Channel channel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the list view and adapter already exist when the first
        // load begins.
        showLoading();
        resetAndReload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The key must match the one newInstance uses.
            channel = (Channel) getArguments().getSerializable("channel");
        }
        View view = inflater.inflate(R.layout.item_info_page, null);
        initView(view);
        return view;
    }

    private boolean isAllChannel() {
        // A channel id of -1 switches both requests to the top-news and top-banner endpoints
        // instead of the per-channel ones.
        return channel.getChannelId() == -1;
    }

    @Override
    public void onDestroy() {
        if (listHandler != null) {
            listHandler.cancel();
        }
        if (bannerHandler != null) {
            bannerHandler.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Header views such as the banner take up list positions, so they are subtracted; with
            // one header, a tap at position 3 is adapter item 2.
            int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();
            ChannelInfo info = adapter.getItem(realPosition);
            // Album entries open the album screen with id and type as strings; all others open the
            // web article screen with the channel name and the article's title, type, id, picture
            // and content.
            if (info.getIsAlbum() == 1) {
                ActivityLauncher.openAlbum(getActivity(), String.valueOf(info.getDataId()), String.valueOf(info.getInfoType()));
            }
            else {
                ActivityLauncher.openChannelWeb(getActivity(), channel.getChannelName(),
                        info.getDataTitle(), info.getInfoType(), info.getDataId(), info.getPic(), info.getContent());
            }
            AnalyticsTracker.onEventNoop(getActivity(), "频道-资讯文章点击量+" + channel.getChannelName(), info.getDataTitle());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts over from the first page with the list emptied and the cache allowed; the old banner
     * stays until showBanner replaces or removes it.
     */
    private void resetAndReload() {
        offset = 0;
        adapter.getChannelInfoList().getChannelinfoList().clear();
        loadChannelInfo(true, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onFragmentResumeNoop(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onFragmentEndNoop(getActivity(), this);
    }

    private void showRetry() {
        // The retry view shows loading again and reloads from offset 0.
        showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                resetAndReload();
            }
        });
    }

    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.pager);
        listView.setLoadCache(true);
        // Only pull-down is on at first; the reply callbacks turn load-more on or off depending on
        // whether a full page came back.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Loads the next page at the current offset, without a banner reload, and allows
                // the cached copy on error.
                loadChannelInfo(false, true);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down drops the list and the banner, then reloads both with the cache
                // disabled, so a failed refresh shows an error instead of stale data.
                offset = 0;
                adapter.getChannelInfoList().getChannelinfoList().clear();
                if (headerView != null) {
                    listView.getRefreshableView().removeHeaderView(headerView);
                    headerView = null;
                }
                loadChannelInfo(true, false);
            }
        });

        // The adapter owns the entry list that the reply callbacks append to.
        adapter = new ChannelInfoAdapter(getActivity());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Banner currently added to the list, or null; it is kept so the old one can be removed before
     * a new one goes in.
     */
    private View headerView;

    /**
     * The channel travels in the arguments so it is still there when the framework recreates the
     * fragment.
     */
    public static InfoListFragment newInstance(Channel channel) {
        InfoListFragment fragment = new InfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private HttpHandler listHandler;

    /**
     * A field rather than a local: the callbacks read it when the reply arrives, so they use
     * whatever URL the latest load set.
     */
    private String listUrl;
    // isRefresh also reloads the banner; canCache falls back to the cached response on error
    private void loadChannelInfo(final boolean isRefresh, final boolean canCache) {
        // The all-channel URL carries only offset and page size, and a channel URL adds id and
        // type first; the third page of a channel, for example, sends offset 40 and size 20.
        if (isAllChannel()) {
            listUrl = ApiUrls.buildSignedUrl(ApiUrls.topNewsListUrl,
                    String.valueOf(offset), String.valueOf(pageSize));
        }
        else {
            listUrl = ApiUrls.buildSignedUrl(ApiUrls.channelInfoListUrl, String.valueOf(channel.getChannelId()), String.valueOf(channel.getChannelType()),
                    String.valueOf(offset), String.valueOf(pageSize));
        }
        LogUtils.d(channel.getChannelName() +"--列表---->" + listUrl);
        // The list request always goes out; the banner request below follows only on a refresh.
        HttpClient2.get2(listUrl, new HttpCallback() {
            @Override
            public void onSuccess(String raw) {
                // As with the banner, a reply that arrives after the fragment left its activity is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                if (JsonResponseParser.isOk(raw)) {
                    // Only good replies are cached, keyed by the full URL, so each page keeps its
                    // own last good copy.
                    new FileCache().saveToCache(listUrl, raw);
                    ChannelInfoList infoList = JsonResponseParser.parse(raw, ChannelInfoList.class);
                    adapter.getChannelInfoList().getChannelinfoList().addAll(infoList.getChannelinfoList());
                    adapter.notifyDataSetChanged();
                    // After the first page the offset goes from 0 to 20; exactly 20 entries leaves
                    // load-more on, and fewer means the end was reached.
                    offset += 20;
                    if (infoList.getChannelinfoList().size() == 20) {
                        listView.enablePullUpToLoadMore();
                    }
                    else {
                        listView.disablePullUpToLoadMore();
                    }
                }
                else {
                    // A bad reply stops paging; only when nothing is shown yet does it switch to
                    // the no-data view, and items already loaded stay.
                    listView.disablePullUpToLoadMore();
                    if (offset == 0) {
                        showNoData();
                    }
                }
                // Both branches end the loading view and the pull animation.
                hideLoading();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() == null) {
                    return;
                }
                listView.onRefreshComplete();

                // When allowed, a cached reply for the same URL is appended exactly like a fresh
                // one, with the same offset step and paging rule, and the retry view is skipped.
                if (canCache) {
                    FileCache cache = new FileCache();
                    String cachedContent = cache.readFromCache(listUrl);
                    if (!TextUtils.isEmpty(cachedContent)) {
                        ChannelInfoList infoList = JsonResponseParser.parse(cachedContent, ChannelInfoList.class);
                        adapter.getChannelInfoList().getChannelinfoList().addAll(infoList.getChannelinfoList());
                        adapter.notifyDataSetChanged();
                        offset += 20;
                        if (infoList.getChannelinfoList().size() == 20) {
                            listView.enablePullUpToLoadMore();
                        }
                        else {
                            listView.disablePullUpToLoadMore();
                        }
                        hideLoading();
                        return;
                    }
                    else {
                        // With nothing cached, paging stops and the error handling below decides
                        // what to show.
                        listView.disablePullUpToLoadMore();
                    }
                }

                // With nothing shown yet, a full-screen retry appears; otherwise a toast keeps the
                // loaded items visible.
                if (offset == 0) {
                    showRetry();
                }
                else {
                    MessageToast.show("获取数据错误");
                }
            }
        });

        // Load-more requests stop here and leave the banner as it is.
        if (!isRefresh) {
            return;
        }

        if (isAllChannel()) {
            // The top banner request sends the cached location, the city, the platform, the app
            // version, a fixed "13" and a stored preference.
            String latitude = String.valueOf(LocationHelper.getCachedLocation().getLatitude());
            String longitude = String.valueOf(LocationHelper.getCachedLocation().getLongitude());
            String cityName = LocationHelper.getCity();
            String appVersion = AppUtils.getAppVersion(getActivity());
            String zsydChannel = AppUtils.getPrefValue(getActivity(), "zsyd_channel");
            // A missing preference is replaced by an empty value before the URL is built.
            if (zsydChannel == null) {
                zsydChannel = "";
            }

            bannerUrl = ApiUrls.buildSignedUrl(ApiUrls.topLbtListUrl,
                    latitude, longitude, cityName, "android", appVersion, "13", zsydChannel);
        }
        else {
            bannerUrl = ApiUrls.buildSignedUrl(ApiUrls.channelCarouselUrl,
                    String.valueOf(channel.getChannelId()), String.valueOf(channel.getChannelType()));
        }
        LogUtils.d(channel.getChannelName() +"--轮播---->" + bannerUrl);
        // This callback does no activity check of its own; showBanner makes it before touching any
        // view.
        HttpClient2.get2(bannerUrl, new HttpCallback() {
            @Override
            public void onSuccess(String raw) {
                // A bad banner reply leaves the current header unchanged.
                if (JsonResponseParser.isOk(raw)) {
                    new FileCache().saveToCache(bannerUrl, raw);
                    ChannelInfoList infoList = JsonResponseParser.parse(raw, ChannelInfoList.class);
                    showBanner(infoList);
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
                // On error, a cached banner is shown when allowed; otherwise the current header
                // stays.
                if (canCache) {
                    FileCache cache = new FileCache();
                    String cachedContent = cache.readFromCache(bannerUrl);
                    if (!TextUtils.isEmpty(cachedContent)) {
                        ChannelInfoList infoList = JsonResponseParser.parse(cachedContent, ChannelInfoList.class);
                        showBanner(infoList);
                    }
                }
            }
        });
    }

    private void showBanner(ChannelInfoList channelInfoList) {
        // The request is not cancelled at destroy: a banner that arrives after it is dropped.
        if (getActivity() == null) {
            return;
        }
        // The old banner is removed before the empty check, so an empty reply leaves the list with
        // no banner.
        if (headerView != null) {
            listView.getRefreshableView().removeHeaderView(headerView);
        }
        if (channelInfoList.getChannelinfoList().size() == 0) {
            return;
        }
        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_info_header_layout, null);
        ViewPager pager = (ViewPager) bannerView.findViewById(R.id.imgPager);
        CirclePageIndicator indicator = (CirclePageIndicator) bannerView.findViewById(R.id.indicator);
        pager.setAdapter(new ChannelBannerAdapter(channelInfoList, channel, getActivity()));
        // The dot indicator is bound only when there are at least two images.
        if (channelInfoList.getChannelinfoList().size() > 1) {
            indicator.setViewPager(pager, 0);
        }
        headerView = bannerView;
        listView.getRefreshableView().addHeaderView(bannerView);
    }

    private HttpHandler bannerHandler;
    /**
     * Read by the banner callbacks when the reply arrives, in the same way as listUrl.
     */
    private String bannerUrl;
}
