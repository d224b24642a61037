/*
 * Shows the comments already carried by a StoreData object passed in through the arguments,
 * without fetching anything. onCreate reads the StoreData, and onCreateView inflates the layout
 * and binds mEvaluationLv through ButterKnife. onActivityCreated fills the list, or with no
 * comments falls back to the base class network-error or no-data state.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreCommentListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;

/**
 * 用户评价
 */
public class UserEvaluationScrollFragment extends LoadStateFragment {
    /**
     * Set by the generated binding in onCreateView and nulled again by unbind in onDestroyView.
     */
    @BindView(R.id.lv_evaluation)
    PullToRefreshListView mEvaluationLv;

    private View rootView;
    private Unbinder unbinder;
    private MoreCommentListAdapter adapter;
    private StoreData storeData;


    @Override
    public View getScrollableView() {
        // Returns the inner ListView rather than its pull-to-refresh wrapper.
        return mEvaluationLv.getRefreshableView();
    }
    public static UserEvaluationScrollFragment newInstance(StoreData storeData){
        Bundle args = new Bundle();
        args.putSerializable("StoreData",storeData);
        UserEvaluationScrollFragment fragment = new UserEvaluationScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示评论信息
     */
    private void loadComments() {
        // The overlay is hidden first; the fallback branches below show it again when there is
        // nothing to list.
        hideLoading();
        StoreData storeData = this.storeData;
        // Needs a non-empty commentList; with no StoreData or no comments, the network check
        // chooses between an error and an empty message.
        if (storeData != null && storeData.commentList.size() > 0) {

            adapter = new MoreCommentListAdapter(getActivity(), storeData.commentList);
            mEvaluationLv.setAdapter(adapter);
            // All comments arrive at once in the arguments, so pulling is switched off.
            mEvaluationLv.setMode(PullToRefreshBase.Mode.DISABLED);//设置为不可刷新模式
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError();
        } else {
            showNoData();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, which has set the contentView that hideLoading and the state methods
        // need.
        loadComments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {

            storeData = (StoreData) args.getSerializable("StoreData");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_evaluation, container, false);
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mEvaluationLv through the generated binding; a second unbind would throw.
        unbinder.unbind();
     }
}
