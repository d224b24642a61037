/*
 * Shows a store's rating summary and its comment list inside a scrollable fragment. newInstance
 * packs StoreData into the arguments. onCreateView inflates the layout and binds the rank,
 * good-rate and comment count from that data, which also sets storeId. onActivityCreated then
 * sizes the loading overlay and calls loadComments. loadComments fetches the comments for storeId
 * and routes the result to the list, to the no-data overlay, or to the network-error overlay with
 * a retry. getScrollableView hands the ScrollView to the scrollable layout host.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.DetailCommentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * <p> 功能描述："交易药店.评价"页面<br/>
 */
public class StoreCommentScrollFragment extends BaseScrollFragment {
    /**
     * Filled by bindStoreInfo and used by loadComments, so it stays null when the fragment was
     * created without arguments.
     */
    private String storeId;
    private ScrollView scrollView;
    private ListView commentListView;
    /**
     * Hidden while a request runs and shown again only when parsed comment data arrives.
     */
    private View bottomDataView;

    /**
     * This class's own reference to the inflated root, set in onCreateView; the base class keeps a
     * separate one taken from getView.
     */
    private View rootView2;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up after super has cached the base root, and before loadComments, which
        // uses bottomDataView.
        setupViews(rootView2);
        loadComments();
    }

    public static StoreCommentScrollFragment newInstance(StoreData storeData) {
        StoreCommentScrollFragment storeCommentFragment = new StoreCommentScrollFragment();
        Bundle data = new Bundle();
        data.putSerializable("data", storeData);
        storeCommentFragment.setArguments(data);
        return storeCommentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not applied against the
        // container.
        rootView2 = inflater.inflate(R.layout.fragment_store_comment, null);
        if (getArguments() != null) {
            StoreData storeData = (StoreData) getArguments().getSerializable("data");
            bindStoreInfo(storeData);
        }
        return rootView2;
    }

    private void bindStoreInfo(StoreData storeData) {

        TextView tv_rank = (TextView) rootView2.findViewById(R.id.tv_rank);
        TextView tv_goodRank = (TextView) rootView2.findViewById(R.id.tv_goodRank);
        TextView tv_jyDrugStoreCommentTotal = (TextView) rootView2.findViewById(R.id.tv_commnet_number);

        tv_rank.setText(storeData.storeInfo.rank);// 药店评分
        // Only a trailing percent sign is recoloured; for "98%" the span covers index 2 to 3.
        if (storeData.storeInfo.goodRank.endsWith("%")) {
            // 设置%的颜色
            ForegroundColorSpan span = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.warmGreyFour));
            SpannableStringBuilder builder = new SpannableStringBuilder(storeData.storeInfo.goodRank);
            builder.setSpan(span, storeData.storeInfo.goodRank.length() - 1, storeData.storeInfo.goodRank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_goodRank.setText(builder);
        } else {
            tv_goodRank.setText(storeData.storeInfo.goodRank);// 药店好评率
        }
        // The count is shown in full-width brackets, for example 全部评价（12）.
        tv_jyDrugStoreCommentTotal.setText("全部评价（" + storeData.storeInfo.commentNum + "）");// 药店评论数量
        storeId = storeData.storeInfo.storeId;

    }

    private void loadComments() {
        // Signs the comments URL with the store id taken from the arguments.
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeCommentsUrl, storeId);
        LogUtils.w("url============" + url);
        showLoading();
        // Hidden before the request; only the success path with parsed data shows it again, so any
        // failure leaves it hidden.
        bottomDataView.setVisibility(View.GONE);
        HttpClient2.get2(url, new HttpCallback() {
            public void onSuccess(String result) {
                hideLoading();
                // A response the parser counts as failed and a parsed result of null both end in
                // the same no-data message.
                boolean ret = JsonResponseParser.isSuccess(result);

                if (ret) {
                    StoreData storeData = JsonResponseParser.parse(result, StoreData.class);
                    if (storeData == null) {
                        showNoData("药店还没有评价哦\n快去评价一下吧");
                    } else {
                        bottomDataView.setVisibility(View.VISIBLE);
                        showComments(storeData);
                    }
                } else {
                    LogUtils.w("========nodata");
                    showNoData("药店还没有评价哦\n快去评价一下吧");
                }
            }

            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A retry re-runs the whole request, including showing the spinner again.
                        loadComments();
                    }
                });
            }
        });
    }

    private void showComments(StoreData storeData) {
        showCommentList(storeData.commentList);
    }

    private void showCommentList(List<YdComment> commentList) {
        View commentHead = rootView2.findViewById(R.id.view_commentHead);
        commentListView = (ListView) rootView2.findViewById(R.id.lv_comment);
        // For an empty or null list, the header and list are hidden, while the bottom area the
        // caller already made visible stays shown.
        if (commentList == null || commentList.size() == 0) {
            commentHead.setVisibility(View.GONE);
            commentListView.setVisibility(View.GONE);
        } else {
            // 设置adapter
            commentListView.setAdapter(new DetailCommentAdapter(getActivity(), commentList));
        }
    }

    private void setupViews(View rootView) {
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);
        bottomDataView = rootView.findViewById(R.id.view_bottom_data);

        View loadingLayout = rootView.findViewById(R.id.pubblico_error_and_loading_layout);
        ViewGroup.LayoutParams layoutParams = loadingLayout.getLayoutParams();
        // The overlay fills the screen minus the status bar and a 93dp band; for example, on a
        // 1920px, 3x screen with a 72px status bar this gives 1920 - 72 - 279 = 1569 pixels.
        layoutParams.height = DensityUtil.getScreenHeight(getActivity()) - getStatusBarHeight() - DensityUtil.dpToPx(getActivity(), 93f);
        loadingLayout.setLayoutParams(layoutParams);


    }

    public void onPause() {
        super.onPause();

        // Paired with onPageStart in onResume, so analytics counts the time between the two calls.
        MobclickAgent.onPageEnd("交易药店评价");
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("交易药店评价");
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, sbar = 0;
        try {
            // Reads the internal dimen id by reflection; on any exception the method returns 0,
            // and the overlay height then leaves out the status bar.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }


    @Override
    public View getScrollableView() {
        // Null until setupViews has run in onActivityCreated.
        return scrollView;
    }
}
