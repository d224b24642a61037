/*
 * Shows the current user's drug comments in a pull-to-refresh list that pages through the server
 * 20 at a time, and lets a long press delete one entry. onActivityCreated wires the views and then
 * loads the first page. Pull-down reloads from offset 0, and pull-up asks for the next 20. The
 * loaders and the delete call all change commentList in place and then notify the adapter, because
 * the inner adapter holds that same list. offset is the paging cursor: it moves ahead before each
 * load-more request and moves back when that request fails, is not valid, or parses to null.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCommentList;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCommentListData;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品点评
 */
public class DrugCommentFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initViews looks up the list inside it, so it must be set
     * before onActivityCreated runs.
     */
    private View fragmentView;
    private PullToRefreshListView refreshListView;
    private Context context;
    private DrugCommentAdapter adapter;
    /**
     * The adapter holds this same list object, so it must be changed in place; assigning a new
     * list here would leave the adapter showing the old rows.
     */
    private List<DrugCommentList> commentList = new ArrayList<DrugCommentList>();
    /**
     * Stays true until a first-page response brings at least one comment. While it is true,
     * loading shows the full loading view and a network error shows a retry view.
     */
    private boolean isFirstLoad = true;
    /**
     * Index of the first comment in the last page requested, moving in steps of 20: 0 after a
     * refresh, 20 after one pull-up, 40 after two.
     */
    private int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.activity_my_comment_pharmacist, null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Views must exist before loadFirstPage, because its callbacks end the refresh animation
        // and notify the adapter.
        initViews();
        loadFirstPage();
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) fragmentView
                .findViewById(R.id.list_my_comment_pharmacist);
        // Starts with only pull-down enabled; the loaders turn pull-up on later when a page comes
        // back full.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadFirstPage();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }
                });

        adapter = new DrugCommentAdapter(context, commentList);
        refreshListView.setAdapter(adapter);

        refreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view can hold header rows that shift positions, so the header count is
                // subtracted to get the index into commentList; with one header, the row at
                // position 3 maps to index 2.
                showDeleteDialog(position - refreshListView.getRefreshableView().getHeaderViewsCount());
                return true;
            }
        });
    }

    /**
     * position is captured when the dialog opens and is used only when the user confirms.
     */
    private void showDeleteDialog(final int position) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.layout.pubblico_common_longclick_dialog);
        confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(position);
                dialog.dismiss();
            }
        });
        confirmDialog.setConfirmText("删除");
        confirmDialog.show();
    }

    /**
     * Deletes on the server by the entry's dataId, and only on code "0" removes the same index
     * from commentList and redraws the list.
     */
    private void deleteComment(final int position){
        if (commentList.get(position) != null) {
            final String dataId = commentList.get(position).dataId;
            final String urlString = ApiUrls.buildSignedUrl(ApiUrls.deleteDrugCommentUrl, getUserId(), dataId);
            LoadingDialog.showLoading(context);
            LogUtils.e("删除药品评论" + urlString);
            HttpClient2.get2(urlString, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismissLoading();
                    // Codes "6" and "1" both show the failure message; any other code falls
                    // through the switch with no message and no change.
                    switch (JsonResponseParser.getCode(result)) {
                        case "6":
                            ToastUtils.show("删除失败");
                            break;
                        case "1":
                            ToastUtils.show("删除失败");
                            break;
                        case "0":
                            ToastUtils.show("删除成功");
                            commentList.remove(position);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    // On a network error the loading dialog is closed and the list is left
                    // unchanged.
                    LoadingDialog.dismissLoading();
                    ToastUtils.show("删除失败");
                }
            });
        }
    }

    /**
     * Reloads from offset 0 and replaces the list contents only when the response holds at least
     * one comment.
     */
    private void loadFirstPage() {
        offset = 0;
        String urlString = ApiUrls.buildSignedUrl(ApiUrls.drugCommentUserListUrl, getUserId(), offset + "", "");
        LogUtils.w("药品点评列表：" + urlString);
        if (isFirstLoad) {
            // The full loading view appears only before the first successful load; later pull-down
            // refreshes use the list's own indicator.
            showLoading();
        }
        HttpClient2.get2(urlString, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The pull-down animation is ended before parsing, so it stops even when the
                // response is not valid.
                refreshListView.onRefreshComplete();
                if (JsonResponseParser.isValid(result)) {
                    DrugCommentListData data = JsonResponseParser.parse(result, DrugCommentListData.class);
                    if (data == null) {
                        showError();
                        return;
                    } else {
                        // A missing or empty list keeps the rows already shown and leaves
                        // isFirstLoad unchanged.
                        if (data.commentList != null && data.commentList.size() > 0) {
                            commentList.clear();
                            commentList.addAll(data.commentList);
                            adapter.notifyDataSetChanged();
                            isFirstLoad = false;
                        }
                        // A full page of 20 means more may exist, so pull-up is enabled; a shorter
                        // page, for example 7, means the end was reached.
                        if (data.commentList != null && data.commentList.size() == 20) {
                            refreshListView.enablePullUpToLoadMore();
                        } else {
                            refreshListView.disablePullUpToLoadMore();
                        }
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Exception e) {
                refreshListView.onRefreshComplete();
                // After the first success, a failed refresh only ends the animation and keeps the
                // current rows.
                if (isFirstLoad) {
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFirstPage();
                        }
                    });
                }
            }
        });
    }

    /**
     * The cursor moves ahead before the URL is built, so the first pull-up after a refresh asks
     * for offset 20.
     */
    private void loadMore() {
        offset = offset + 20;
        String urlString = ApiUrls.buildSignedUrl(ApiUrls.drugCommentUserListUrl, getUserId(), offset + "", "");
        LogUtils.w("=========" + urlString);
        HttpClient2.get2(urlString, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isValid(result)) {
                    DrugCommentListData listData = JsonResponseParser.parse(result, DrugCommentListData.class);
                    if (listData == null) {
                        refreshListView.disablePullUpToLoadMore();
                        refreshListView.onRefreshComplete();
                        // Steps the cursor back so the next pull-up asks for the same page again.
                        offset = offset - 20;
                    } else {
                        // New rows are appended after the rows already shown.
                        if (listData.commentList != null && listData.commentList.size() > 0) {
                            commentList.addAll(listData.commentList);
                            adapter.notifyDataSetChanged();
                            refreshListView.onRefreshComplete();
                        }
                        // Same rule as the first page: only a full page of 20 keeps pull-up
                        // enabled.
                        if (listData.commentList != null && listData.commentList.size() == 20) {
                            refreshListView.enablePullUpToLoadMore();
                        } else {
                            refreshListView.disablePullUpToLoadMore();
                        }
                    }
                } else {
                    // A response that is not valid is treated as the end of the data: pull-up is
                    // turned off, the cursor steps back and a message is shown.
                    refreshListView.disablePullUpToLoadMore();
                    offset = offset - 20;
                    ToastUtils.show("没有更多内容");
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error turns pull-up off and steps the cursor back, so the same offset
                // is requested again if paging resumes.
                refreshListView.disablePullUpToLoadMore();
                refreshListView.onRefreshComplete();
                offset = offset - 20;
            }
        });
    }

    /**
     * Adapter over the fragment's commentList; getItemId returns the position itself as the id.
     */
    private class DrugCommentAdapter extends BaseAdapter {
        private List<DrugCommentList> comments;
        private Context context;

        public DrugCommentAdapter(Context context, List<DrugCommentList> comments) {
            this.comments = comments;
            this.context = context;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        public DrugCommentList getComment(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getComment(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder stored in the tag saves the
            // findViewById lookups when a row is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.list_my_comment_item, null);
                holder.itemView = convertView.findViewById(R.id.store_item);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_title);
                holder.rankView = (ScoreView) convertView.findViewById(R.id.rank); // 评论星级
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.storeNameView = (TextView) convertView.findViewById(R.id.tv_store_name);
                holder.addTimeView = (TextView) convertView.findViewById(R.id.tv_addtime);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (comments != null && comments.size() > 0) {
                holder.storeNameView.setText(comments.get(position).drugName);
                holder.contentView .setText(comments.get(position).content);
                // addTime must hold a decimal number; Long.parseLong throws NumberFormatException
                // otherwise.
                holder.addTimeView.setText(DateUtils2.formatRelative(Long.parseLong(comments.get(position).addTime)));
                // The listener is set again on every bind, so a recycled row opens the drug for
                // its current position and not the one it was first built for.
                holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openDrugDetail(context,comments.get(position).drugName,
                                comments.get(position).drugId);
                    }
                });
            }
            return convertView;
        }

        /**
         * Cached child views for one row, filled once when the row is inflated.
         */
        class ViewHolder {
            View itemView;
            LinearLayout titleLayout;
            ScoreView rankView; // 评论星级
            ImageView deleteButton; // 删除图标
            TextView contentView;
            TextView storeNameView;
            TextView addTimeView;
        }

    }
}
