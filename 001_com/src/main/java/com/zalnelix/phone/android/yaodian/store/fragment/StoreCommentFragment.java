/*
 * Shows a store's rating summary and comment list inside a scrollable tab. The StoreData passed to
 * newInstance fills the rank, good-rate and comment-count headers during onCreateView and supplies
 * the store id. onActivityCreated then finds the scroll and bottom views and requests the comment
 * list. The response is parsed with Gson into StoreData; it either fills a ListView through
 * DetailCommentAdapter or falls back to the base class's no-data or error overlay. Vertical scroll
 * queries and scroll steps from the host are forwarded to the ScrollView.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.DetailCommentAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Fragment - 药店评价
 */
public class StoreCommentFragment extends ScrollBaseFragment{

    private String storeId;
    View bottomDataView;
    private ScrollView scrollView;
    /**
     * This is separate from the base class's private rootView, but both end up referring to the
     * view inflated in onCreateView, because the base class reads it back through getView().
     */
    private View rootView;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super must come first because it sets httpUtils and the base root view that showLoading
        // and sendRequest use. initViews must run before loadComments, which dereferences
        // bottomDataView.
        super.onActivityCreated(savedInstanceState);
        initViews(rootView);
        loadComments();
    }

    public static StoreCommentFragment newInstance( StoreData data ) {
        StoreCommentFragment fragment = new StoreCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_store_comment, null);
        // Without arguments the headers stay empty and storeId stays null, and that null then goes
        // into the comment URL.
        if (getArguments() != null) {
            bindStoreInfo((StoreData) getArguments().getSerializable("data"));
        }

        return rootView;
    }

    private void bindStoreInfo(StoreData storeData) {
        TextView tv_rank = (TextView) rootView.findViewById(R.id.tv_rank);
        TextView tv_goodRank = (TextView) rootView.findViewById(R.id.tv_goodRank);
        TextView tv_commnetNumber = (TextView) rootView
                .findViewById(R.id.tv_commnet_number);
        tv_rank.setText(storeData.storeInfo.rank);
        // Only the last character is recoloured. For example, "98%" has length 3, so the span
        // covers index 2 to 3, which is just the "%".
        if (storeData.storeInfo.goodRank.endsWith("%")){
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.warmGreyFour));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                    storeData.storeInfo.goodRank);
            spannableStringBuilder.setSpan(colorSpan,storeData.storeInfo.goodRank.length()-1, storeData.storeInfo.goodRank.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_goodRank.setText(spannableStringBuilder);
        }else{
            tv_goodRank.setText(storeData.storeInfo.goodRank);
        }
        tv_commnetNumber.setText("全部评价（" + storeData.storeInfo.commentNum + "）");
        // loadComments reads this id later, so bindStoreInfo has to run first.
        storeId = storeData.storeInfo.storeId;
    }

    final void loadComments(){ //请求评论
        String commentUrl = ApiUrls.buildSignedUrl(ApiUrls.storeCommentsUrl,storeId);
        LogUtils.w("url============"+commentUrl);
        showLoading();
        // The data area stays hidden until showComments succeeds.
        bottomDataView.setVisibility(View.GONE);
        sendRequest(commentUrl,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    StoreData commentData = new Gson().fromJson(
                            responseInfo.result, StoreData.class);
                    // A null result or a missing commentList leads to the no-data overlay. A list
                    // that is present but empty still goes to showComments, where bindCommentList
                    // hides the header and list.
                    if (commentData != null&&commentData.commentList!=null) {
                        showComments(commentData);
                    }else{
                        showNoData();
                    }
                } catch (JsonSyntaxException e) {
                    showError(getString(R.string.empty_data));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showError(getString(R.string.empty_data));
            }
        });
    }

    final void showComments(StoreData data){
        // Removes the overlay and reveals the bottom data area before the list is bound.
        rootView.findViewById(R.id.pubblico_error_and_loading_layout).setVisibility(View.GONE);
        bottomDataView.setVisibility(View.VISIBLE);
        bindCommentList(data.commentList);
    }

    private void bindCommentList(List<YdComment> commentList) {
        View comment_head = rootView.findViewById(R.id.view_commentHead);
        ListView lv_comment = (ListView) rootView.findViewById(R.id.lv_comment);
        // With no comments, both the comment header and the list are hidden, leaving only the
        // summary above them.
        if (commentList == null	|| commentList.size() == 0) {
            comment_head.setVisibility(View.GONE);
            lv_comment.setVisibility(View.GONE);
            return ;
        }
        lv_comment.setAdapter(new DetailCommentAdapter(getActivity(), commentList));
    }



    private void initViews(View view){
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        bottomDataView = view.findViewById(R.id.view_bottom_data);
        final View viewError = view.findViewById(R.id.pubblico_error_and_loading_layout);
        ViewGroup.LayoutParams layoutParams = viewError.getLayoutParams();
        // The error view fills the screen below the status bar and a 93 dp band. For example, with
        // a 1920 px screen, a 72 px status bar and 93 dp converting to 279 px, the height is 1569
        // px.
        layoutParams.height= DensityUtil.getScreenHeight(getActivity()) - getStatusBarHeight() - DensityUtil.dpToPx(getActivity(),93);
        viewError.setLayoutParams(layoutParams);
    }

    @Override
    public boolean canScroll(int dy) {
        // Per View.canScrollVertically, a negative dy asks whether the view can scroll up and a
        // positive dy asks whether it can scroll down.
        return scrollView != null && scrollView.canScrollVertically(dy);
    }

    @Override
    public void scrollBy(int dy, long duration) {
        if (scrollView != null) {
            scrollView.smoothScrollBy(0,dy);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one in onResume, so each analytics page start has a matching
        // end.
        MobclickAgent.onPageEnd("交易药店评价");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("交易药店评价");
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height resource id through reflection. Any
            // failure leaves the result at 0, and the error layout then subtracts only the 93 dp.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;

    }

}
