/*
 * Shows a store's user comments in a list topped by a rating summary header. newInstance stores a
 * DrugDetailData in the arguments, onCreate reads it back, onCreateView inflates and binds the
 * list, and onActivityCreated sets up the adapter and requests comments for
 * drugDetail.storeDetail.storeId. The response callback fills the shared comments list, refreshes
 * the adapter and adds the header. Android's call order onCreate, onCreateView, onActivityCreated
 * is what makes drugDetail and lvEvaluation ready before the load starts.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreCommentListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评价
 */
public class EvaluationFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.lv_evaluation)
    PullToRefreshListView lvEvaluation;
    private MoreCommentListAdapter adapter;
    /**
     * The adapter is built over this same list, so items appended here show up once
     * notifyDataSetChanged runs.
     */
    private List<YdComment> comments = new ArrayList<>();
    /**
     * Stays null if the fragment was created without the DrugDetailData argument, and then the
     * store id lookup in onActivityCreated throws.
     */
    private DrugDetailData drugDetail;

    private void initAdapter() {
        adapter = new MoreCommentListAdapter(getActivity(), comments);
        lvEvaluation.setAdapter(adapter);
        // DISABLED turns off both pull gestures, so the list neither refreshes nor loads more, and
        // its whole content comes from one request.
        lvEvaluation.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initAdapter();

        // The fragment instance keeps its comments list across view recreation, so clearing it
        // here stops a repeated onActivityCreated from showing old items.
        comments.clear();
        loadComments(drugDetail.storeDetail.storeId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            drugDetail = (DrugDetailData) args.getSerializable("DrugDetailData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_evaluate, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind sets lvEvaluation back to null, and the response callback checks for that null to
        // drop late results.
        unbinder.unbind();
    }

    private void loadComments(String storeId) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeCommentsUrl, storeId);

        LogUtils.e("url=" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onError(Exception e) {
                // Errors are only printed, so the loading state stays as it was.
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response) {
                // The request can finish after the view is destroyed; lvEvaluation is null then,
                // and touching the adapter or header would fail, so the result is dropped.
                if (lvEvaluation == null) {
                    return;
                }
                String code = JsonResponseParser.getCode(response);
                // Only code "0" is handled; any other code does nothing and leaves the loading
                // state unchanged.
                switch (code) {
                    case "0":
                        StoreData storeData = JsonResponseParser.parse(response, StoreData.class);
                        if (storeData.commentList != null && storeData.commentList.size() > 0) {
                            // Appends to the list the adapter already holds; onActivityCreated
                            // empties it before each load.
                            comments.addAll(storeData.commentList);

                            adapter.notifyDataSetChanged();

                            addRatingHeader(storeData);
                            hideLoading();
                        } else {
                            showNoData();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 添加评分头部信息
     */
    private void addRatingHeader(StoreData storeData) {
        // Inflated with a null parent because the header is attached later by addHeaderView, not
        // by the inflater.
        View header = LayoutInflater.from(context).inflate(R.layout.layout_evaluation_header, null);

        TextView tvPraise = (TextView) header.findViewById(R.id.tv_evaluation_praise);
        TextView tvConformity = (TextView) header.findViewById(R.id.tv_evaluation_conformity);
        TextView tvSpeed = (TextView) header.findViewById(R.id.tv_evaluation_speed);
        TextView tvAttitude = (TextView) header.findViewById(R.id.tv_evaluation_attitude);
        TextView tvLogistics = (TextView) header.findViewById(R.id.tv_evaluation_logistics);

        // storeRank goes to praise, goodsRank to conformity, speedRank to speed, serviceRank to
        // attitude and deliveryRank to logistics; storeInfo must be non-null here.
        tvPraise.setText(storeData.storeInfo.storeRank);
        tvConformity.setText(storeData.storeInfo.goodsRank);
        tvSpeed.setText(storeData.storeInfo.speedRank);
        tvAttitude.setText(storeData.storeInfo.serviceRank);
        tvLogistics.setText(storeData.storeInfo.deliveryRank);

        ListView listView = lvEvaluation.getRefreshableView();
        listView.addHeaderView(header);
    }

    /**
     * Pass data only through this factory: the key "DrugDetailData" must match the one onCreate
     * reads, and keeping the data in the arguments Bundle lets it survive fragment recreation.
     */
    public static EvaluationFragment newInstance(DrugDetailData drugDetailData) {
        EvaluationFragment fragment = new EvaluationFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DrugDetailData", drugDetailData);

        fragment.setArguments(bundle);

        return fragment;
    }
}
