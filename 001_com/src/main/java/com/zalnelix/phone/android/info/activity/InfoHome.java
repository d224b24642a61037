package com.zalnelix.phone.android.info.activity;

import java.util.Map;
import java.util.List;
import com.zalnelix.phone.android.yaodian.views.PullToRefreshListView.PullToRefreshListener;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import android.webkit.WebView;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalnelix.phone.android.pull.util.DeviceInfoUtil;
import com.zalnelix.phone.android.info.adapter.NewsListAdapter;
import com.zalnelix.phone.android.info.entity.ChannelEntity;
import com.zalnelix.phone.android.info.request.DeviceStatsReporter;
import com.zalnelix.phone.android.info.widget.PullToRefreshListView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.yaodian.pubblico.business.PushStartMsgException;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.FileCacheUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.SerializeUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.TabPageIndicator;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoHome extends BaseActivity implements View.OnClickListener {
    private static final int MAX_VISIBLE_TABS = 8;
    private static final int REQUEST_CODE_SUBSCRIPTION = 100;
    private boolean initialized = false;
    private InfoPagerAdapter pagerAdapter;
    TabPageIndicator tabIndicator;
    ViewPager viewPager;
    /**
     * channels, channelItems, channelViews, headerViews and channelAdapters are parallel lists:
     * entry i of each belongs to the channel on page i. Any code that adds, removes or reorders
     * one must do the same to all five, as onChannelsLoaded and loadUserChannels do.
     */
    ArrayList channels = new ArrayList();
    private ArrayList pendingChannels = new ArrayList();
    ArrayList channelItems = new ArrayList();
    ArrayList channelAdapters = new ArrayList();
    ArrayList channelViews = new ArrayList();
    ArrayList headerViews = new ArrayList();
    private AdvertLoadTask advertTask;
    private ChannelLoadTask channelTask;
    /**
     * Maps a key made of a relevance letter, a channel id and a location to the id of the last
     * advert the user closed there. isAdvertNewer reads it, and saveClosedAdvert writes it and
     * persists the whole map to preferences.
     */
    private HashMap closedAdverts = new HashMap();
    private ProgressDialog progressDialog5;

    private void initPage() {
        setupHeader();
        initContent();
    }

    private void initContent() {
        progressDialog5 = new ProgressDialog(activity);
        // Closed adverts are restored before loadAdverts starts, since isAdvertNewer consults this
        // map when the advert task finishes.
        restoreClosedAdverts();
        // The two tasks run concurrently. Adverts attach only to channels whose header views
        // already exist when the advert task finishes, so adverts that arrive before the channel
        // list are not shown.
        loadChannels();
        loadAdverts();
    }

    private void restoreClosedAdverts() {
        String str = PrefUtils.getString(getApplicationContext(), "pref_channel_close_adv", "");
        // When nothing was saved, the empty map from the field initializer stays in place.
        if (StringUtils.isNotEmpty(str, true)) {
            closedAdverts = (HashMap) SerializeUtil.deserialize(str);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initPage, whose setup steps look up views by id.
        setContentView(R.layout.home);
        initPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadAdverts() {
        restartAdvertTask();
    }

    private void loadChannels() {
        restartChannelTask();
    }

    private void loadUserChannels() {
        // Each cached element is read as a map of string fields; a missing or empty file falls
        // back to fetching the channel list from the server.
        ArrayList subscribedChannels = (ArrayList) FileCacheUtil.readObject(this, "user_channel.bin");
        if (subscribedChannels == null || subscribedChannels.size() == 0) {
            restartChannelTask();
            return;
        }
        int size = subscribedChannels.size();
        ArrayList newChannels = new ArrayList();
        int i;
        for (i = 0; i < size; i++) {
            ChannelEntity channel = new ChannelEntity();
            channel.setId((String) ((HashMap) subscribedChannels.get(i)).get("channel_id"));
            channel.setName((String) ((HashMap) subscribedChannels.get(i)).get("channel_name"));
            channel.setType((String) ((HashMap) subscribedChannels.get(i)).get("relevant_type"));
            String webType = (String) ((HashMap) subscribedChannels.get(i)).get("web_type");
            // Optional fields are set only when present and non-empty, so a cached entry without
            // them keeps the entity's defaults.
            if (!(webType == null || webType.length() <= 0)) {
                channel.setWebType(webType);
            }
            String urlString = (String) ((HashMap) subscribedChannels.get(i)).get("webview_url");
            if (!(urlString == null || urlString.length() <= 0)) {
                channel.setWebUrl(urlString);
            }
            String appUrl = (String) ((HashMap) subscribedChannels.get(i)).get("app_url");
            if (!(appUrl == null || appUrl.length() <= 0)) {
                channel.setAppUrl(appUrl);
            }
            // Only the string "1" counts as true for the head and force flags.
            channel.setHead("1".equals(((HashMap) subscribedChannels.get(i)).get("is_head")));
            channel.setForce("1".equals(((HashMap) subscribedChannels.get(i)).get("is_force")));
            newChannels.add(channel);
        }
        ArrayList itemsData = new ArrayList();
        ArrayList context = new ArrayList();
        ArrayList pageViews = new ArrayList();
        ArrayList headerViews = new ArrayList();
        int j = 0;
        boolean differentFlag = true;
        // For each channel, either the existing page with the same id is carried over with its
        // loaded items, or a fresh empty page is built, so the new lists stay index-aligned with
        // newChannels.
        for (i = 0; i < newChannels.size(); i++) {
            // Reuse the page of a channel that is already shown
            int k = 0;
            while (k < channels.size()) {
                if (newChannels.get(i) == null || ((ChannelEntity) newChannels.get(i)).getId() != ((ChannelEntity) channels.get(k)).getId() && !((ChannelEntity) newChannels.get(i)).getId().equals(((ChannelEntity) channels.get(k)).getId())) {
                    k++;
                    continue;
                }
                itemsData.add(channelItems.get(k));
                context.add(channelAdapters.get(k));
                ((NewsListAdapter) channelAdapters.get(k)).setListener(new ChannelItemClickListener(this, i));
                pageViews.add(channelViews.get(k));
                headerViews.add(this.headerViews.get(k));
                if (differentFlag) {
                    j = i;
                }
                break;
            }
            differentFlag = j != i ? false : differentFlag;
            // itemsData reaches size i+1 only when a match was reused above; otherwise it is still
            // i and a new page is created here. With old channels [A, B] and new [B, C], B at i =
            // 0 reuses old page 1 and C at i = 1 gets a new page.
            if (itemsData.size() <= i) {
                ArrayList<HashMap<String, Object>> pushNews = new ArrayList<HashMap<String, Object>>();
                itemsData.add(i, pushNews);
                LayoutInflater inflater = LayoutInflater.from(this);
                View page =  inflater.inflate(R.layout.root_container, null);
                final PullToRefreshListView listView = (PullToRefreshListView) page.findViewById(R.id.news_list_root);
                listView.setLockScrollWhileRefreshing(true);
                listView.setShowLastUpdatedText(true);
                listView.setLastUpdatedDateFormat(new SimpleDateFormat("MM/dd HH:mm:ss"));
                listView.setOnRefreshListener(new ChannelRefreshListener(this));
                View advertView = inflater.inflate(R.layout.channel_header, null);
                headerViews.add(advertView);
                // The header is added before setAdapter is called on this list, the order that
                // older ListView versions require.
                listView.addHeaderView(advertView);
                if (!listView.isRefreshing()) {
                    listView.setRefreshing();
                }
                pageViews.add(page);
                // The item list passed here is the one stored in itemsData, which the load
                // callbacks later append to by index before notifying the adapter.
                NewsListAdapter adapter = new ChannelNewsAdapter(this, true, this.activity, pushNews, R.layout.news_item, (ListView) ((View) pageViews.get(i)).findViewById(R.id.news_list_root));
                adapter.setListener(new ChannelItemClickListener(this, i));
                ((ListView) ((View) pageViews.get(i)).findViewById(R.id.news_list_root)).setAdapter(adapter);
                adapter.init();
                context.add(adapter);
            }
        }
        // The rebuilt lists are swapped in together; pages of channels no longer in the cached
        // list are not carried over.
        channels = newChannels;
        channelItems = itemsData;
        channelAdapters = context;
        channelViews = pageViews;
        this.headerViews = headerViews;
        tabIndicator.notifyDataSetChanged();
        // Setting the adapter again makes the pager rebuild its pages from the new lists.
        this.viewPager.setAdapter(pagerAdapter);
        // Keeps the current page in range: from page 5 with three channels left, it moves to page
        // 2.
        if (this.viewPager.getCurrentItem() >= channelItems.size()) {
            this.viewPager.setCurrentItem(channelItems.size() - 1);
        }
    }

    private void setupHeader() {
        setTitle2("健康时讯");
        setupChannelTabs();
        setupPager();
        findViewById(R.id.home_main_bottom_tab_layout).setVisibility(View.VISIBLE);
    }

    private void setupPager() {
        pagerAdapter = new InfoPagerAdapter(this);
        viewPager = (ViewPager) findViewById(R.id.chanel_container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ChannelPageChangeListener(this));
        tabIndicator = (TabPageIndicator) findViewById(R.id.channel_tabs);
        tabIndicator.setViewPager(viewPager);
        ((ImageView) findViewById(R.id.add_tag_img)).setOnClickListener(this);
        findViewById(R.id.infoSearch).setOnClickListener(this);
    }

    private void setupChannelTabs() {
        bindHelpButton();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        return super.onKeyDown(i, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_tag_img:
                // Opening the subscription screen hides the new-channel prompt; its result comes
                // back to onActivityResult with REQUEST_CODE_SUBSCRIPTION.
                findViewById(R.id.new_tag_prompt).setVisibility(View.INVISIBLE);
                intent = new Intent();
                intent.setClassName(this.activity, "com.zalnelix.phone.android.info.activity.InfoSubscription");
                startActivityForResult(intent, REQUEST_CODE_SUBSCRIPTION);
                return;
            case R.id.infoSearch:
                intent = new Intent();
                intent.setClassName(this.activity, "com.zalnelix.phone.android.info.activity.InfoSearch");
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    protected void reportDeviceStats() {
        new DeviceStatsReporter(activity, getUserId2(), getUserName(), DeviceInfoUtil.getInstance(this).getDeviceUid()).report();
    }

    private void restartAdvertTask() {
        // An AsyncTask instance runs only once, so each reload creates a new task. A still-running
        // one is cancelled first, so its onPostExecute is not delivered and cannot overwrite the
        // newer result.
        if (advertTask != null && advertTask.getStatus() == AsyncTask.Status.RUNNING) {
            advertTask.cancel(true);
        }
        advertTask = new AdvertLoadTask(this);
        advertTask.execute(new Void[0]);
    }

    private void restartChannelTask() {
        if (channelTask != null && channelTask.getStatus() == AsyncTask.Status.RUNNING) {
            channelTask.cancel(true);
        }
        channelTask = new ChannelLoadTask(this);
        channelTask.execute(new Void[0]);
    }

    public void onChannelsLoaded(ArrayList channels) {
        // A null list means the request failed: the existing pages are kept and a retry notice is
        // shown.
        if (channels == null) {
            Toast.makeText(this, "未请求到频道数据，稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // All five parallel lists are cleared together and rebuilt in channel order, so page i,
        // header i, items i and adapter i all belong to channel i.
        this.channels.clear();
        channelItems.clear();
        channelViews.clear();
        headerViews.clear();
        channelAdapters.clear();
        this.channels.addAll(channels);

        int i;
        for (i = 0; i < this.channels.size(); i++) {
            // Empty item lists are created first, because each adapter below is built around its
            // channel's list.
            ArrayList<HashMap<String, Object>> channelItem = new ArrayList<>();
            channelItems.add(channelItem);
        }
        for (i = 0; i < this.channels.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View page = inflater.inflate(R.layout.root_container, null);
            final PullToRefreshListView listView = (PullToRefreshListView) page.findViewById(R.id.news_list_root);
            listView.setLockScrollWhileRefreshing(true);
            listView.setShowLastUpdatedText(true);
            listView.setLastUpdatedDateFormat(new SimpleDateFormat("MM/dd HH:mm:ss"));
            listView.setOnRefreshListener(new NewsRefreshListener(this));
            View advertView = inflater.inflate(R.layout.channel_header, null);
            headerViews.add(advertView);
            // As in loadUserChannels, the header goes in before the adapter is set in the loop
            // below.
            listView.addHeaderView(advertView);
            if (!listView.isRefreshing()) {
                listView.setRefreshing();
            }
            channelViews.add(page);
        }


        for (i = 0; i < this.channels.size(); i++) {
            NewsListAdapter adapter;
            if ("1".equals(((ChannelEntity) this.channels.get(i)).getWebType())) {
            }

            boolean channelForward = true;
            // The adapter gets the same list object kept in channelItems, which the load callbacks
            // fill by index.
            adapter = new ChannelNewsListAdapter(this, channelForward, this.activity, (ArrayList) channelItems.get(i), R.layout.news_item, (ListView) ((View) channelViews.get(i)).findViewById(R.id.news_list_root));
            // The listener is bound to page i, so its end-of-list event loads news for this
            // channel.
            adapter.setListener(new ChannelNewsClickListener(this, i));
            ((ListView) ((View) channelViews.get(i)).findViewById(R.id.news_list_root)).setAdapter(adapter);
            adapter.init();
            channelAdapters.add(adapter);
        }
        // The pager and tab strip are refreshed only after every list holds an entry for each
        // channel; then the first tab is selected.
        pagerAdapter.notifyDataSetChanged();

        tabIndicator.notifyDataSetChanged();
        tabIndicator.setCurrentItem(0);
    }


    /**
     * Removes every whitespace character, not just those at the ends: "a b\n" becomes "ab". Null
     * or blank input gives an empty string.
     */
    private String cleanText(String str) {
        if (str == null || "".equals(str.trim())) {
            return "";
        }
        // The \s* branch also matches empty spans, which are replaced by nothing and leave the
        // other characters unchanged.
        return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("").trim();
    }

    private void loadChannelNews(int index) {
        // The index travels as the task's parameter and comes back to onMoreNewsLoaded.
        new ChannelNewsLoadTask(this).execute(new Integer[]{Integer.valueOf(index)});
    }

    void refreshChannelNews(int index) {
        new ChannelNewsRefreshTask(this).execute(new Integer[]{Integer.valueOf(index)});
    }

    /**
     * Ends the page's pull-refresh state first, whatever the result, then puts the newer items
     * before the ones shown. An empty result leaves the list untouched and shows a notice.
     */
    public void onNewestNewsLoaded(ArrayList items, int index) {
        ((PullToRefreshListView) ((View) channelViews.get(index)).findViewById(R.id.news_list_root)).onRefreshComplete();
        if (items == null || items.size() == 0) {
            Toast.makeText(this, "该频道暂无最新资讯", Toast.LENGTH_SHORT).show();
            return;
        }
        ((ArrayList) channelItems.get(index)).addAll(0, items);
        ((NewsListAdapter) channelAdapters.get(index)).onLoadComplete();
        ((NewsListAdapter) channelAdapters.get(index)).notifyDataSetChanged();
    }

    /**
     * Appends the next page at the end. An empty result shows a network error notice only when
     * NetworkChangeReceiver reports type 0.
     */
    public void onMoreNewsLoaded(ArrayList items, int index) {
        ((PullToRefreshListView) ((View) channelViews.get(index)).findViewById(R.id.news_list_root)).onRefreshComplete();
        if (items == null || items.size() == 0) {
            if (NetworkChangeReceiver.getNetworkType() == 0) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            ((ArrayList) channelItems.get(index)).addAll(items);
            ((NewsListAdapter) channelAdapters.get(index)).notifyDataSetChanged();
        }
        // onLoadComplete is called whenever the channel holds any items, even if this page brought
        // nothing new; it is skipped for a channel that is still empty.
        if (((ArrayList) channelItems.get(index)).size() != 0) {
            ((NewsListAdapter) channelAdapters.get(index)).onLoadComplete();
            ((NewsListAdapter) channelAdapters.get(index)).notifyDataSetChanged();
        }
    }

    /**
     * Fills the header of page index from one advert map: up to two banners from channel_adv_img
     * and an image pager from channel_info_img.
     */
    private void showChannelAdverts(HashMap adverts, int index) {
        View header = (View) headerViews.get(index);
        ViewPager channelImgAdverts = (ViewPager) header.findViewById(R.id.channelImgAdverts);
        // The tag is set before the null check, so the image pager carries it even when the
        // channel has no adverts.
        channelImgAdverts.setTag("1");
        if (adverts == null) {
            return;
        }
        View channelBanner = header.findViewById(R.id.channel_banner);
        ImageView channelBig = (ImageView) header.findViewById(R.id.channel_banner_img);
        View channelBanner2 = ((View) channelViews.get(index)).findViewById(R.id.channel_banner_two_img_ll);
        ImageView channelBig2 = (ImageView) ((View) channelViews.get(index)).findViewById(R.id.channel_banner_img_second);
        ArrayList channelAdvImgs = (ArrayList) adverts.get("channel_adv_img");
        // With no banner images both banner rows are hidden. Otherwise each banner is shown only
        // if it is newer than the last one the user closed at that slot.
        if (channelAdvImgs == null || channelAdvImgs.size() == 0) {
            channelBanner.setVisibility(View.GONE);
            channelBanner2.setVisibility(View.GONE);
        } else {
            HashMap advert1;
            if (isAdvertNewer((HashMap) channelAdvImgs.get(0))) {
                advert1 = (HashMap) channelAdvImgs.get(0);
                String img = (String) advert1.get("adv_img");
                String url = (String) advert1.get("url");
                // A banner without an image keeps its current visibility.
                if (StringUtils.isNotEmpty(img, true)) {
                    loadImage(channelBig, img, YdApp.screenWidth, getResources().getDimensionPixelSize(R.dimen.channel_banner_img_height));
                    channelBig.setOnClickListener(new AdvertClickListener(this, advert1, url));
                    header.findViewById(R.id.channel_banner_close).setOnClickListener(new AdvertCloseListener(this, advert1));
                    channelBanner.setVisibility(View.VISIBLE);
                }
            }
            // The second banner needs at least two entries and passes its own closed check. Its
            // views are looked up in the page view rather than in the header.
            if (!(channelAdvImgs == null || channelAdvImgs.size() <= 1 || !isAdvertNewer((HashMap) channelAdvImgs.get(1)))) {
                advert1 = (HashMap) channelAdvImgs.get(1);
                String img = (String) advert1.get("adv_img");
                String url = (String) advert1.get("url");
                if (StringUtils.isNotEmpty(img, true)) {
                    loadImage(channelBig2, img, YdApp.screenWidth, getResources().getDimensionPixelSize(R.dimen.channel_banner_img_height));
                    channelBig2.setOnClickListener(new SecondAdvertClickListener(this, advert1, url));
                    ((View) channelViews.get(index)).findViewById(R.id.channel_banner_close_second).setOnClickListener(new SecondAdvertCloseListener(this, advert1));
                    channelBanner2.setVisibility(View.VISIBLE);
                }
            }
        }
        ArrayList channelImgs = (ArrayList) adverts.get("channel_info_img");
        // The image pager is shown only when there are images; it is not hidden otherwise.
        if (channelImgs != null && channelImgs.size() != 0) {
            channelImgAdverts.setAdapter(new ChannelImgPagerAdapter(this, channelImgAdverts, channelImgs, index));
            channelImgAdverts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the subscription screen rebuilds the channels; cancelling
        // keeps the current pages.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SUBSCRIPTION) {
            loadUserChannels();
        }
    }

    private void handleSchemeUrl(String url) {
        String url2 = url.replace("news://", "");
        String[] typeArray = url2.split("\\?");
        if (typeArray.length > 1) {
            String[] temp = typeArray[0].split("=");
            String typeValue = "";
            if (temp.length > 1) {
                typeValue = temp[1];
            }
            LogUtil.i("typeValue:" + typeValue);
            if (StringUtils.isNotEmpty(typeValue, true)) {
                try {
                    if ("app".equals(typeValue)) {
                        // Each branch strips its own "type=...?" prefix and passes the rest on.
                        openAppActivity(url2.replace("type=app?", ""));
                    } else if ("web".equals(typeValue)) {
                        openWebPage(url2.replace("type=web?", ""));
                    } else if ("url".equals(typeValue)) {
                        openUrl(url2.replace("type=url?", ""));
                    }
                } catch (PushStartMsgException e) {
                }
            }
        }
    }

    /**
     * Expects "url=<address>": the check needs an "=" with text after it, and the prefix is
     * removed before the address goes to ACTION_VIEW.
     */
    private void openUrl(String str) throws PushStartMsgException {
        if (str.split("=").length <= 1) {
            throw new PushStartMsgException();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(str.replace("url=", "")));
        startActivity(intent);
    }

    /**
     * Expects "params=<JSON object>". Each key of the object becomes a string extra for
     * CommonWebActivity, with optString turning numbers and booleans into text.
     */
    private void openWebPage(String str) throws PushStartMsgException {
        if (!StringUtils.isNotEmpty(str, true)) {
            throw new PushStartMsgException();
        } else if (str.split("=").length <= 1) {
            throw new PushStartMsgException();
        } else {
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject(str.replace("params=", ""));
            } catch (JSONException e) {
                throw new PushStartMsgException();
            }
            Intent intent = new Intent(this, CommonWebActivity.class);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, jSONObject.optString(key, ""));
            }
            startActivity(intent);
        }
    }

    /**
     * Expects "k=<class>?p=<JSON object>"; the names before each "=" are not checked. The class
     * must lie in the info.activity package, else the link is refused. A class of
     * ...info.activity.InfoDetail with JSON {"id":"5"} starts InfoDetail with extra id = "5".
     * Every failure, including a missing activity, is reported as PushStartMsgException.
     */
    private void openAppActivity(String str) throws PushStartMsgException {
        String[] split = str.split("\\?");
        if (split.length <= 1) {
            throw new PushStartMsgException();
        }
        JSONObject jSONObject;
        Intent intent;
        String[] split2 = split[0].split("=");
        if (split2.length <= 1) {
            throw new PushStartMsgException();
        }
        String className = split2[1];
        if (StringUtils.isNotEmpty(className, true) && className.startsWith("com.zalnelix.phone.android.info.activity.")) {
            // The class part and its "?" are removed, leaving "p=<JSON>"; the text before the
            // first "=" is then removed to get the JSON.
            str = str.replace(split[0] + "?", "");
            split = str.split("=");
            if (split.length <= 1) {
                throw new PushStartMsgException();
            }
            try {
                jSONObject = new JSONObject(str.replace(split[0] + "=", ""));
            } catch (JSONException e) {
                throw new PushStartMsgException();
            }
            intent = new Intent();
            intent.setClassName(this, className);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, jSONObject.optString(key, ""));
            }
            try {
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e2) {
                throw new PushStartMsgException();
            }
        }
        throw new PushStartMsgException();
    }

    /**
     * An advert counts as new when all four fields are present, relevance is "0" or "1", and
     * either nothing was closed at its key or its id sorts after the closed id. For relevance "0",
     * channel "12" and location "1", the key is "i121"; with "5" stored there, id "7" is newer and
     * id "5" is not. Ids are compared as text, ignoring case, not as numbers.
     */
    private boolean isAdvertNewer(HashMap adv) {
        boolean isNewer = false;
        if (adv != null) {
            String relevance = (String) adv.get("relevance");
            String channelId = (String) adv.get("channel_id");
            String id = (String) adv.get("id");
            String location = (String) adv.get("location");
            if (StringUtils.isNotEmpty(relevance, true) && StringUtils.isNotEmpty(channelId, true) && StringUtils.isNotEmpty(id, true) && StringUtils.isNotEmpty(location, true)) {
                String relevanceName = "0".equals(relevance) ? "i" : "1".equals(relevance) ? "m" : null;
                if (relevanceName != null) {
                    String channelKey = relevanceName + channelId + location;
                    String channelVal = (String) closedAdverts.get(channelKey);
                    isNewer = !StringUtils.isNotEmpty(channelVal, true) ? true : id.compareToIgnoreCase(channelVal) > 0;
                }
            }
        }
        return isNewer;
    }

    /**
     * Builds the same key as isAdvertNewer and records the advert's id there, so that advert and
     * any whose id sorts at or before it stay hidden. The whole map is serialized to preferences
     * on each close, so restoreClosedAdverts reads it at the next start. Adverts lacking a field
     * or with another relevance are not recorded.
     */
    private void saveClosedAdvert(HashMap adv) {
        if (adv != null) {
            String relevance = (String) adv.get("relevance");
            String channelId = (String) adv.get("channel_id");
            String id = (String) adv.get("id");
            String location = (String) adv.get("location");
            if (StringUtils.isNotEmpty(relevance, true) && StringUtils.isNotEmpty(channelId, true) && StringUtils.isNotEmpty(id, true) && StringUtils.isNotEmpty(location, true)) {
                String relevanceName = "0".equals(relevance) ? "i" : "1".equals(relevance) ? "m" : null;
                if (relevanceName != null) {
                    String channelKey = relevanceName + channelId + location;
                    closedAdverts.put(channelKey, id);
                    PrefUtils.put(getApplicationContext(), "pref_channel_close_adv", SerializeUtil.serialize(closedAdverts));
                }
            }
        }
    }


    final WebViewClient createWebViewClient() {
        return new ChannelWebViewClient(this);
    }

    /** The channel of a page. */
    ChannelEntity channel(int index) {
        return (ChannelEntity) channels.get(index);
    }

    /** A news item opens the article. */
    static void openNews(InfoHome home, Object item) {
        Intent intent = new Intent(home, InfoDetail.class);
        // The id is turned into text with String.valueOf, so numeric ids work and a missing id is
        // sent as "null".
        intent.putExtra("id", String.valueOf(((Map) item).get("id")));
        intent.putExtra("type", "info");
        home.startActivity(intent);
    }

    /** The channels the user reads (info_channels, those marked as his). */
    static class ChannelLoadTask extends AsyncTask<Void, Void, ArrayList> {
        private final InfoHome home;

        ChannelLoadTask(InfoHome home) {
            this.home = home;
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            // The request carries the user id and the device id.
            ArrayList rows = YaodianManager.getInstance(home).getList("info_channels", "uid", home.getUserId2(), "device",
                    DeviceInfoUtil.getInstance(home).getDeviceUid());
            if (rows == null) {
                return null;
            }
            ArrayList channels = new ArrayList();
            for (Object row : rows) {
                Map map = (Map) row;
                // Only rows whose is_head is 1 become tabs; String.valueOf makes the string "1"
                // and the number 1 both match.
                if (!"1".equals(String.valueOf(map.get("is_head")))) {
                    continue;
                }
                ChannelEntity channel = new ChannelEntity();
                channel.setId((String) map.get("channel_id"));
                channel.setName((String) map.get("channel_name"));
                channel.setType((String) map.get("relevant_type"));
                channel.setWebType((String) map.get("web_type"));
                channel.setWebUrl((String) map.get("webview_url"));
                channel.setHead(true);
                // Unlike is_head, is_force counts only as the string "1".
                channel.setForce("1".equals(map.get("is_force")));
                channels.add(channel);
            }
            return channels;
        }

        @Override
        protected void onPostExecute(ArrayList channels) {
            home.onChannelsLoaded(channels);
        }
    }

    /** The adverts of the channels (info_adverts), each shown on its channel's page. */
    static class AdvertLoadTask extends AsyncTask<Void, Void, ArrayList> {
        private final InfoHome home;

        AdvertLoadTask(InfoHome home) {
            this.home = home;
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            // A null result means the request failed and is ignored in onPostExecute.
            return YaodianManager.getInstance(home).getList("info_adverts");
        }

        @Override
        protected void onPostExecute(ArrayList adverts) {
            if (adverts == null) {
                return;
            }
            for (Object advert : adverts) {
                // An advert is shown on every page whose channel id matches; the bound on
                // headerViews keeps the index within the pages built so far.
                for (int i = 0; i < home.channels.size() && i < home.headerViews.size(); i++) {
                    if (String.valueOf(((Map) advert).get("channel_id")).equals(home.channel(i).getId())) {
                        home.showChannelAdverts((HashMap) advert, i);
                    }
                }
            }
        }
    }

    /** A page of a channel's news after those shown (info_news). */
    static class ChannelNewsLoadTask extends AsyncTask<Integer, Void, ArrayList> {
        final InfoHome home;
        int index;

        ChannelNewsLoadTask(InfoHome home) {
            this.home = home;
        }

        @Override
        protected ArrayList doInBackground(Integer... params) {
            // The index is stored in the task so onPostExecute can pass it back; AsyncTask makes
            // fields set in doInBackground visible there.
            index = params[0];
            // The offset is the number of items already shown: 20 items shown gives start 20.
            return YaodianManager.getInstance(home).getList("info_news", "channel_id", home.channel(index).getId(), "uid",
                    home.getUserId2(), "start", ((List) home.channelItems.get(index)).size());
        }

        @Override
        protected void onPostExecute(ArrayList news) {
            home.onMoreNewsLoaded(news, index);
        }
    }

    /** The news of a channel newer than those shown (all of the first page when none is shown). */
    static class ChannelNewsRefreshTask extends ChannelNewsLoadTask {
        ChannelNewsRefreshTask(InfoHome home) {
            super(home);
        }

        @Override
        protected ArrayList doInBackground(Integer... params) {
            index = params[0];
            // Uses the time of the first item, where refreshes insert new items; an empty list
            // sends an empty since value.
            List shown = (List) home.channelItems.get(index);
            return YaodianManager.getInstance(home).getList("info_news", "channel_id", home.channel(index).getId(), "uid",
                    home.getUserId2(), "since", shown.isEmpty() ? "" : ((Map) shown.get(0)).get("time"));
        }

        @Override
        protected void onPostExecute(ArrayList news) {
            home.onNewestNewsLoaded(news, index);
        }
    }

    /** Pulling a channel's list brings its newest news. */
    static class ChannelRefreshListener implements PullToRefreshListener {
        private final InfoHome home;

        ChannelRefreshListener(InfoHome home) {
            this.home = home;
        }

        @Override
        public void onRefresh() {
            // The channel refreshed is the pager's current page, not the page the listener was
            // attached to.
            home.refreshChannelNews(home.viewPager.getCurrentItem());
        }
    }

    static class NewsRefreshListener extends ChannelRefreshListener {
        NewsRefreshListener(InfoHome home) {
            super(home);
        }
    }

    /** The news of a channel. */
    static class ChannelNewsAdapter extends NewsListAdapter {
        ChannelNewsAdapter(InfoHome home, boolean paged, Context context, List items, int layout, ListView listView) {
            super(home, paged, context, items, layout, listView);
        }
    }

    static class ChannelNewsListAdapter extends ChannelNewsAdapter {
        ChannelNewsListAdapter(InfoHome home, boolean paged, Context context, List items, int layout, ListView listView) {
            super(home, paged, context, items, layout, listView);
        }
    }

    /** A news item of a channel opens; the end of its list loads the next page. */
    static class ChannelItemClickListener implements com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter.Listener {
        private final InfoHome home;
        private final int index;

        ChannelItemClickListener(InfoHome home, int index) {
            this.home = home;
            this.index = index;
        }

        @Override
        public void onItemClick(int position, Object item) {
            openNews(home, item);
        }

        @Override
        public void onLoadMore() {
            // The index fixed at construction selects the channel; loadUserChannels replaces
            // listeners when pages move.
            home.loadChannelNews(index);
        }
    }

    static class ChannelNewsClickListener extends ChannelItemClickListener {
        ChannelNewsClickListener(InfoHome home, int index) {
            super(home, index);
        }
    }

    /** The tab of the page shown. */
    static class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {
        private final InfoHome home;

        ChannelPageChangeListener(InfoHome home) {
            this.home = home;
        }

        @Override
        public void onPageSelected(int position) {
            home.tabIndicator.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** A web channel's page: the app's own links (news://) open their screens, the others load in it. */
    static class ChannelWebViewClient extends WebViewClient {
        private final InfoHome home;

        ChannelWebViewClient(InfoHome home) {
            this.home = home;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("news://")) {
                home.handleSchemeUrl(url);
                return true;
            }
            return false;
        }
    }

    /** An advert opens its page. */
    static class AdvertClickListener implements View.OnClickListener {
        private final InfoHome home;
        private final String url;

        AdvertClickListener(InfoHome home, HashMap advert, String url) {
            this.home = home;
            // The advert map is accepted but only the url is kept.
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            if (url != null && url.startsWith("news://")) {
                home.handleSchemeUrl(url);
            } else if (StringUtils.isNotEmpty(url, true)) {
                home.startActivity(new Intent(home, CommonWebActivity.class).putExtra("url", url));
            }
        }
    }

    static class SecondAdvertClickListener extends AdvertClickListener {
        SecondAdvertClickListener(InfoHome home, HashMap advert, String url) {
            super(home, advert, url);
        }
    }

    /** An advert closed is not shown again (until a newer one comes). */
    static class AdvertCloseListener implements View.OnClickListener {
        final InfoHome home;
        final HashMap advert;

        AdvertCloseListener(InfoHome home, HashMap advert) {
            this.home = home;
            this.advert = advert;
        }

        @Override
        public void onClick(View v) {
            // The id is recorded first, then the close button's parent, the banner row, is hidden.
            home.saveClosedAdvert(advert);
            ((View) v.getParent()).setVisibility(View.GONE);
        }
    }

    static class SecondAdvertCloseListener extends AdvertCloseListener {
        SecondAdvertCloseListener(InfoHome home, HashMap advert) {
            super(home, advert);
        }
    }
}
