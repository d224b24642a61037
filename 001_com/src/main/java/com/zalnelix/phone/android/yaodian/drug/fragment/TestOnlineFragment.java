/*
 * Loads the first-level test categories from the server and shows them in a cover flow, one bitmap
 * per category. A title, a second-level list and a ViewPager that the user cannot swipe all follow
 * the front cover. A successful response is cached under its request URL, and on a network error
 * the cached copy is used instead, or a retry view if there is none. Gender and age come from
 * preferences when the views are built and are refreshed when AddDiagnosisUserActivity returns OK.
 * The order is initViews, then loadIndicators from onActivityCreated, then setupCoverFlow once
 * data arrives.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.AddDiagnosisUserActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.TestPageAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorData;
import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelOne;
import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelTwo;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.coverFlow.CoverFlowAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.view.coverFlow.CoverFlowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线自测的指标页，用coverflow展示一级分类
 */
public class TestOnlineFragment extends BaseFragment {
    /**
     * Sent as the gender parameter in second-level page URLs and passed to TestPageAdapter.
     */
    public String gender;
    /**
     * Holds the age that FormatUtils.getTimeAgo derives from the stored birthday, and is sent as the
     * age parameter.
     */
    public String birthday;

    private CoverFlowView<CoverFlowBitmapAdapter> coverFlow;
    private ListView listView;
    private ViewPager viewPager;
    private TextView titleView;
    private LevelTwoAdapter levelTwoAdapter;

    private Context context;
    private List<TestLevelOne> levelOneList = new ArrayList<>();
    private List<TestLevelTwo> levelTwoList = new ArrayList<>();
    private TestPageAdapter pageAdapter;
    private List<Bitmap> bitmaps;
    /**
     * Seven icons. Cover position i shows the bitmap decoded from iconIds[i] for levelOneList[i]
     * after the reordering, so at most seven categories get a cover.
     */
    private int[] iconIds = new int[]{R.drawable.icon_large_mianyixue, R.drawable.icon_large_sandachanggui, R.drawable.icon_large_tiye,
            R.drawable.icon_large_ganshenxiangguan, R.drawable.icon_large_linchuanghuaxue, R.drawable.icon_large_linchuangxueye,
            R.drawable.icon_large_jisuxue};
    /**
     * Used both as the request and as the cache key, so the cached response is read back with the
     * same string it was saved under.
     */
    private String requestUrl;
    private TextView userInfoView;
    private TextView editView;
    private View editLayout;

    @Override
    public View onCreateView(LayoutInflater local, ViewGroup root, Bundle savedInstanceState) {
        View rootView = local.inflate(R.layout.fragment_test_online, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        userInfoView = (TextView) view.findViewById(R.id.tv_user_info);
        editView = (TextView) view.findViewById(R.id.tv_edit);
        editLayout = view.findViewById(R.id.layout_edit);
        // Opens the user editor with request code 1002, which onActivityResult handles by
        // reloading the SelfCheck preferences.
        editLayout.setOnClickListener(listener);
        gender = PrefsUtils.getString2("SelfCheckUserInfoGender");
        // The stored birthday goes through FormatUtils.getTimeAgo, and that result is what gets
        // sent as age.
        birthday = FormatUtils.getTimeAgo(PrefsUtils.getString2("SelfCheckUserInfoBirthday"));
        userInfoView.setText(PrefsUtils.getString2("SelfCheckUserInfo"));
        editView.setVisibility(View.VISIBLE);

        titleView = (TextView) view.findViewById(R.id.title);
        listView = (ListView) view.findViewById(R.id.list);
        viewPager = (ViewPager) view.findViewById(R.id.pager_list);
        coverFlow = (CoverFlowView<CoverFlowBitmapAdapter>) view.findViewById(R.id.tabs);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        loadIndicators();
    }

    private void loadIndicators() {
        // The icons are decoded again on every call, including retries, and replace the previous
        // list.
        bitmaps = new ArrayList<>();
        for (int id : iconIds) {
            bitmaps.add(BitmapFactory.decodeResource(getResources(), id));
        }
        requestUrl = ApiUrls.buildSignedUrl(ApiUrls.assayLevelListUrl);
        showLoading();
        LogUtils.e("======" + requestUrl);
        HttpClient2.get2(requestUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (!JsonResponseParser.isSuccess(response)) return;
                FileCache cache = new FileCache();
                // The raw response is cached before parsing, so onError can replay the last
                // successful payload.
                cache.saveToCache(requestUrl, response);
                TestIndicatorData data = JsonResponseParser.parse(response, TestIndicatorData.class);
                if (null == data.assayLevelList || data.assayLevelList.size() <= 0) return;
                List<TestLevelOne> tmpList = new ArrayList<>();
                tmpList.addAll(data.assayLevelList);
                // Rotates the list right by one so the last category comes first. For example
                // [A,B,C,D] becomes [D,A,B,C,D] in tmpList and [D,A,B,C] after the sublist, and
                // [A] becomes [A].
                tmpList.add(0, data.assayLevelList.get(data.assayLevelList.size() - 1));
                levelOneList.clear();
                levelOneList.addAll(tmpList.subList(0, tmpList.size() - 1));
                setupCoverFlow();
            }

            @Override
            public void onError(Exception e) {
                FileCache cache = new FileCache();
                String json = cache.readFromCache(requestUrl);
                // Loading is hidden only when a cached copy exists. Without one, the retry view
                // reruns loadIndicators.
                if (!TextUtils.isEmpty(json)) {
                    hideLoading();
                    TestIndicatorData data = JsonResponseParser.parse(json, TestIndicatorData.class);
                    if (null == data.assayLevelList || data.assayLevelList.size() <= 0) return;
                    List<TestLevelOne> tmpList = new ArrayList<>();
                    tmpList.addAll(data.assayLevelList);
                    tmpList.add(0, data.assayLevelList.get(data.assayLevelList.size() - 1));
                    levelOneList.clear();
                    levelOneList.addAll(tmpList.subList(0, tmpList.size() - 1));
                    setupCoverFlow();
                } else {
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadIndicators();
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts at -1 so the first onTopChanged always refills the second-level list, whatever
     * position it reports.
     */
    int currentIndex = -1;

    private void setupCoverFlow() {
        CoverFlowBitmapAdapter coverFlowAdapter = new CoverFlowBitmapAdapter();
        coverFlow.setAdapter(coverFlowAdapter);
        coverFlow.setCoverFlowListener(new CoverFlowView.CoverFlowListener<CoverFlowBitmapAdapter>() {
            @Override
            public void onScrolling(CoverFlowView<CoverFlowBitmapAdapter> arg0,
                          int arg1, float arg2, float arg3, float arg4, float arg5) {

            }

            @Override
            public void onTopClicked(CoverFlowView<CoverFlowBitmapAdapter> arg0,
                          int position) {
            }


            @Override
            public void onTopChanged(CoverFlowView<CoverFlowBitmapAdapter> arg0, int position) {
                // The pager follows the front cover. Since its touches are consumed below, this is
                // the only way its page changes.
                viewPager.setCurrentItem(position);
                // The second-level list is refilled only when the front cover moves to a different
                // category, while the title is set on every call.
                if (position != currentIndex) {
                    levelTwoList.clear();
                    levelTwoList.addAll(levelOneList.get(position).assayLevelTwoList);
                    levelTwoAdapter.notifyDataSetChanged();
                    currentIndex = position;
                }
                titleView.setText(levelOneList.get(position).levelOneName);
            }

        });
        // Starts on index 1, the server's first entry after the reordering, or on index 0 when
        // there is only one entry. The pager below also starts at 1 to match.
        levelTwoList.addAll(levelOneList.get(Math.min(1, levelOneList.size() - 1)).assayLevelTwoList);
        // The adapter shares the levelTwoList object, so the clear, addAll and
        // notifyDataSetChanged in onTopChanged refresh the rows in place.
        levelTwoAdapter = new LevelTwoAdapter(levelTwoList);
        listView.setAdapter(levelTwoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Age and gender placeholders are appended to the item's URL and filled at click
                // time, so values updated in onActivityResult apply to later clicks.
                ActivityLauncher.openWebNoShare(getActivity(),
                                levelTwoList.get(position).levelTwoName,
                                ApiUrls.buildSignedUrl(levelTwoList.get(position).url + "&age={0}&gender={1}", birthday, gender));
            }
        });
        // TestPageAdapter gets the birthday and gender values current at setup, and later
        // reassignments of these fields do not reach it.
        pageAdapter = new TestPageAdapter(getChildFragmentManager(), levelOneList, birthday, gender);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(1);
        // Returning true consumes every touch, so the user cannot swipe pages and only the cover
        // flow moves the pager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Supplies the cover bitmaps. The count is the smaller of the category and bitmap lists, so
     * nine categories give seven covers, three give three, and getImage stays within range.
     */
    private class CoverFlowBitmapAdapter extends CoverFlowAdapter {

        @Override
        public int getCount() {
            return Math.min(levelOneList.size(), bitmaps.size());
        }

        @Override
        public Bitmap getImage(int pos) {
            return bitmaps.get(pos);
        }
    }

    /**
     * Shows each second-level item's name over the shared levelTwoList. Item ids are positions.
     */
    private class LevelTwoAdapter extends BaseAdapter {
        private List<TestLevelTwo> levelTwoList;

        public LevelTwoAdapter(List<TestLevelTwo> list) {
            levelTwoList = list;
        }

        @Override
        public int getCount() {
            return levelTwoList.size();
        }

        @Override
        public Object getItem(int position) {
            return levelTwoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Rows are inflated once and the name view is cached in the tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new ItemViewHolder();
                LayoutInflater local = getActivity().getLayoutInflater();
                convertView = local.inflate(R.layout.item_indicator_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.nameView.setText(levelTwoList.get(position).levelTwoName);
            return convertView;
        }

        class ItemViewHolder {
            TextView nameView;
        }
    }

    /**
     * Request code 1002 must match the branch in onActivityResult that rereads the SelfCheck
     * preferences.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddDiagnosisUserActivity.class);
            startActivityForResult(intent, 1002);
        }
    };

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        Activity activity = getActivity();
        // Only RESULT_OK updates anything. Code 1101 reloads from the SelfDiagnosis keys, and code
        // 1002, the only one this file starts, reloads from the SelfCheck keys.
        if (arg1 == activity.RESULT_OK) {
            if (arg0 == 1101) {
                userInfoView.setText(PrefsUtils.getString2("SelfDiagnosisUserInfo"));
                gender = PrefsUtils.getString2("SelfDiagnosisUserInfoGender");
                birthday = FormatUtils
                        .getTimeAgo(PrefsUtils
                                .getString2("SelfDiagnosisUserInfoBirthday"));
            }
        }
        if (arg1 == activity.RESULT_OK) {
            if (arg0 == 1002) {
                userInfoView.setText(PrefsUtils.getString2("SelfCheckUserInfo"));
                gender = PrefsUtils.getString2("SelfCheckUserInfoGender");
                birthday = FormatUtils
                        .getTimeAgo(PrefsUtils
                                .getString2("SelfCheckUserInfoBirthday"));
            }
        }
    }

}
