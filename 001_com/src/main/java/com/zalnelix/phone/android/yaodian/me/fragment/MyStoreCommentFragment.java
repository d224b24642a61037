/*
 * Shows the user's comments on stores in a pull-to-refresh list, opens a store from a row's title,
 * and deletes a comment after a long press. onCreateView inflates the root view. onActivityCreated
 * then stores the activity as context and calls setUpAndLoad, which binds StoreCommentAdapter to
 * the shared storeComments list before the first request. The first load, pull-down refresh and
 * the reload after a delete all run loadStoreComments, which clears and refills that list in
 * place. isFirstLoad chooses between the full loading and retry screens and the quieter refresh
 * behaviour.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CommentList;
import com.zalnelix.phone.android.yaodian.me.entity.MyCommentListData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.ArrayList;
import java.util.List;

public class MyStoreCommentFragment extends BaseFragment {

    /**
     * Set in onCreateView, so it exists by the time initListView looks up the list in
     * onActivityCreated.
     */
    private View rootView;
    private PullToRefreshListView listView;
    /**
     * Never reassigned; the adapter keeps a reference to this exact list.
     */
    private List<CommentList> storeComments = new ArrayList<>();
    private StoreCommentAdapter adapter;
    /**
     * The activity captured in onActivityCreated, used by the adapter to inflate rows and open a
     * store.
     */
    private Context context;
    /**
     * Becomes false only after a reply with at least one comment. Until then a load shows the
     * loading view and a failure shows the retry screen.
     */
    private boolean isFirstLoad = true;

    private void loadStoreComments() {
        // Without a network this only shows a toast; the request below is still sent, and its
        // error path handles the failure.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
        }
        // Signed with userId plus two empty strings in the remaining slots.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userCommentListUrl, userId, "", "");
        LogUtils.e("=========" + url);
        if (isFirstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                hideLoading();
                // Stops the pull indicator on every reply, whether or not it brings data.
                listView.onRefreshComplete();
                // Any reply clears the old rows, refilled in place because the adapter holds this
                // same list object. A null or empty commentList keeps isFirstLoad true.
                storeComments.clear();
                if (JsonResponseParser.isOk(responseString)) {
                    LogUtils.e("========\u6709\u6570\u636e");
                    MyCommentListData data = JsonResponseParser.parse(responseString, MyCommentListData.class);
                    if(data.commentList!= null && data.commentList.size() > 0){
                        storeComments.addAll(data.commentList);
                        isFirstLoad = false;
                    }
                } else {
                    // The no-data view appears only for a non-ok reply. An ok reply with an empty
                    // list shows an empty list without it.
                    showNoData();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {
                // On a failed refresh after data has loaded, the old rows stay and only the
                // indicator stops.
                listView.onRefreshComplete();
                if (isFirstLoad) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadStoreComments();
                        }
                    });
                }
            }
        });
    }

    /**
     * The list must be set up before the load, because the reply callbacks use listView and
     * adapter.
     */
    private void setUpAndLoad() {
        initListView();
        loadStoreComments();
    }

    private void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_my_comment);
        // Only pull-down refresh is enabled, and it reloads the full list; nothing pages in more
        // rows.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadStoreComments();
            }
        });
        // Passes the shared list, so clearing and refilling it followed by notifyDataSetChanged
        // updates the rows.
        adapter = new StoreCommentAdapter(storeComments);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setUpAndLoad();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_my_comment_store, null);
        return rootView;
    }

    /**
     * Backed by the fragment's list by reference; getItemId returns the position.
     */
    private class StoreCommentAdapter extends BaseAdapter {

        private List<CommentList> comments;

        public StoreCommentAdapter(List<CommentList> itemList) {
            this.comments = itemList;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StoreCommentHolder holder;
            // Inflates and looks up the children once per new view; recycled views get their
            // holder back from the tag.
            if (convertView == null) {
                holder = new StoreCommentHolder();
                LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.list_my_comment_item, null);
                holder.itemView = convertView.findViewById(R.id.store_item);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_title);
                holder.rankView = (ScoreView) convertView.findViewById(R.id.rank);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_store_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_addtime);

                convertView.setTag(holder);
            } else {
                holder = (StoreCommentHolder) convertView.getTag();
            }

            if (comments != null && comments.size() > 0) {
                holder.nameText.setText(comments.get(position).storeName);
                holder.contentText.setText(comments.get(position).content);
                // addTime is text holding a number; Long.parseLong throws NumberFormatException
                // when it is null or not numeric.
                holder.timeText.setText(DateUtils2.formatRelative(Long.parseLong(comments.get(position).addTime)));

                // Set on every bind so a recycled view opens the store of its current row, passing
                // storeId and storeName.
                holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openStoreDetail(context, comments.get(position).storeId, comments.get(position).storeName);
                    }
                });

                // Deletion is keyed by dataId, captured when the row is bound.
                final String id = comments.get(position).dataId;
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteDialog(id);
                        return false;
                    }
                });
            }

            return convertView;
        }

        /**
         * Two-item list dialog: index 0 starts the delete and the other item just dismisses it.
         */
        private void showDeleteDialog(final String id) {
            String[] items = {"\u5220\u9664", "\u53d6\u6d88"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        deleteComment(id);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Caches a row's child views between binds.
         */
        class StoreCommentHolder {
            View itemView;
            LinearLayout titleLayout;
            ScoreView rankView;
            ImageView deleteButton;
            TextView contentText;
            TextView nameText;
            TextView timeText;

        }
    }

    /**
     * Unlike the list request, this URL carries the comment id and userId. Code "0" shows a toast
     * and reloads; "1" and "6" show the failure toast; any other code shows nothing.
     */
    private void deleteComment(String id) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.deleteCommentUrl, id, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                LogUtils.e("=========" + JsonResponseParser.getCode(responseString));
                switch (JsonResponseParser.getCode(responseString)) {
                    case "0":
                        ToastUtils.show("\u5220\u9664\u6210\u529f");
                        loadStoreComments();
                        break;
                    case "1":
                        ToastUtils.show("\u5220\u9664\u5931\u8d25");
                        break;

                    case "6":
                        ToastUtils.show("\u5220\u9664\u5931\u8d25");
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.show("\u5220\u9664\u5931\u8d25");
            }
        });
    }

}
