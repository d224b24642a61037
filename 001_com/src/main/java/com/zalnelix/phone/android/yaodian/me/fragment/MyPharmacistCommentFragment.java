/*
 * Shows the user's own comments on pharmacists in a pull-to-refresh list and lets a long press on
 * a row delete one. onCreateView inflates the root view, and onActivityCreated stores the activity
 * as context and calls setUpAndLoad. That step binds the adapter to the shared pharmacistComments
 * list before the first request, which matters because the reply callbacks use both listView and
 * adapter. The first load, pull-down refresh and the reload after a delete all go through
 * loadPharmacistComments, which refills that one list in place. isFirstLoad decides whether the
 * full loading screen and the retry screen are used.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zalnelix.phone.android.yaodian.me.entity.MyPharmacistCommentListData;
import com.zalnelix.phone.android.yaodian.me.entity.PharmacistComment;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.activity.EmployeeDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPharmacistCommentFragment extends BaseFragment {

    /**
     * Set by onCreateView; initListView looks the list up inside it, so it must exist before
     * onActivityCreated runs.
     */
    private View rootView;
    private PullToRefreshListView listView;
    /**
     * The only list object the adapter ever sees: it is never reassigned, only cleared and
     * refilled.
     */
    private List<PharmacistComment> pharmacistComments = new ArrayList<>();
    private PharmacistCommentAdapter adapter;
    /**
     * Captured in onActivityCreated and used by the adapter to inflate rows and build intents, so
     * it is set before setAdapter can trigger getView.
     */
    private Context context;
    /**
     * Stays true until a reply brings at least one comment. While true, a load shows the loading
     * view and a failure shows the retry screen; afterwards a failed refresh only stops the pull
     * indicator.
     */
    private boolean isFirstLoad = true;

    /**
     * Requests the list from a signed URL built from employeeCommentListUrl and userId, then
     * replaces the rows with whatever the reply holds.
     */
    private void loadPharmacistComments() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.employeeCommentListUrl, userId);
        LogUtils.e("\u836f\u5e08\u70b9\u8bc4\u5217\u8868\uff1a" + url);
        // Later loads rely on the pull indicator instead of the full loading view.
        if (isFirstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                hideLoading();
                // Stops the pull indicator on every reply so a refresh never keeps spinning.
                listView.onRefreshComplete();
                // Clear and refill in place, because the adapter holds this same list object.
                // Assigning a new list would leave the adapter drawing the old one. A reply
                // without comments clears the rows and shows the empty view; isFirstLoad is left
                // as it is.
                pharmacistComments.clear();
                if (JsonResponseParser.isOk(responseString)) {
                    LogUtils.e("========\u6709\u6570\u636e");
                    MyPharmacistCommentListData data = JsonResponseParser.parse(responseString, MyPharmacistCommentListData.class);
                    if(data.getCommentList() != null && data.getCommentList().size() > 0){
                        pharmacistComments.addAll(data.getCommentList());
                        isFirstLoad = false;
                    }
                }
                adapter.notifyDataSetChanged();
                // This covers a non-ok reply as well as an ok reply with no comments, since both
                // leave the list empty.
                if (pharmacistComments.isEmpty()) {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {
                // The old rows stay as they were. The retry button calls the load again, which
                // shows the loading view again because isFirstLoad is still true.
                listView.onRefreshComplete();
                if(isFirstLoad) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPharmacistComments();
                        }
                    });
                }
            }
        });
    }

    /**
     * The list view and adapter must be set up before the load, because its callbacks use both.
     */
    private void setUpAndLoad() {
        initListView();
        loadPharmacistComments();
    }

    private void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_my_comment_pharmacist);
        // Only the pull-down gesture is enabled. It reloads the whole list from the start; there
        // is no paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPharmacistComments();
            }
        });
        // Shares the fragment's list by reference, so notifyDataSetChanged after clear and addAll
        // is enough to redraw.
        adapter = new PharmacistCommentAdapter(pharmacistComments);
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
        rootView = inflater.inflate(R.layout.activity_my_comment_pharmacist, null);
        return rootView;
    }

    /**
     * Reads the fragment's list directly; the item id is just the row position.
     */
    private class PharmacistCommentAdapter extends BaseAdapter {

        private List<PharmacistComment> comments;

        public PharmacistCommentAdapter(List<PharmacistComment> itemList) {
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
            PharmacistCommentHolder holder;
            // Holder pattern: a new row view is inflated and its children looked up once, then the
            // holder is stored in the tag for recycled views.
            if (convertView == null) {
                holder = new PharmacistCommentHolder();
                LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.list_my_comment_pharmacist_item, null);

                holder.itemView = convertView.findViewById(R.id.pharmacist_item);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_title);
                holder.rankView = (ScoreView) convertView.findViewById(R.id.rank);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_pharmacist_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_addtime);

                convertView.setTag(holder);
            } else {
                holder = (PharmacistCommentHolder) convertView.getTag();
            }

            if (comments != null && comments.size() > 0) {
                holder.nameText.setText(comments.get(position).getUserName());
                holder.contentText.setText(comments.get(position).getContent());
                // addTime holds a numeric timestamp as text; Long.parseLong throws
                // NumberFormatException if it is null or not a number, and the row then fails to
                // bind.
                holder.timeText.setText(DateUtils2.formatRelative(Long.parseLong(comments.get(position).getAddTime())));

                // Listeners are set again on every bind so that a recycled view acts on its
                // current position. A tap on the title opens EmployeeDetailActivity with the
                // comment's uid as the "id" extra.
                holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("id", comments.get(position).getUid());
                        intent.setClass(context, EmployeeDetailActivity.class);
                        startActivity(intent);
                    }
                });

                // The comment id is captured at bind time for the long-press dialog. Returning
                // false leaves the long press unconsumed.
                final String id = comments.get(position).getId();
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
         * Shows a two-item list dialog. Index 0 deletes the comment with the given id; any other
         * choice only dismisses the dialog.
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
         * Caches a row's child views so recycled rows skip findViewById.
         */
        class PharmacistCommentHolder {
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
     * The signed URL carries only the comment id. Code "0" shows a toast and reloads the list; "1"
     * and "6" show the failure toast. Any other code does nothing, and a network error also shows
     * the failure toast.
     */
    private void deleteComment(String id) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.delEmployeeCommentUrl, id);
        LogUtils.e("\u5220\u9664\u836f\u5e08\u8bc4\u8bba" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                switch (JsonResponseParser.getCode(responseString)) {
                    case "0":
                        ToastUtils.show("\u5220\u9664\u6210\u529f");
                        loadPharmacistComments();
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
