/*
 * Lists the user's drug comments in pages of 20 and lets a long press delete one. initData reloads
 * from offset 0 and replaces the contents of the shared comments list. loadMoreComments advances
 * pageOffset by 20 and appends, winding the offset back when a page fails. Both methods use the
 * page size to decide whether further loading stays enabled: exactly 20 rows keeps it on, and
 * anything else turns it off. A long press maps the row to a list index and asks for confirmation
 * in a dialog; deleteComment then removes that entry only after the server answers code "0".
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zalnelix.phone.android.yaodian.me.entity.DrugCommentList;
import com.zalnelix.phone.android.yaodian.me.entity.DrugCommentListData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentPharmacistFragment extends BaseFragment {
    //   我的点评药品
    private View commentRootView;
    /**
     * Shared with the adapter by reference. Replacing this field instead of mutating it would
     * detach the adapter from the data, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<DrugCommentList> comments = new ArrayList<>();
    private Context hostContext;
    private PullToRefreshListView listView;
    private CommentAdapter2 adapter;
    /**
     * Stays true until the first non-empty page arrives. It controls whether the full-screen
     * loading and network-error views are used, so later reloads happen without them.
     */
    private boolean firstLoad = true;
    /**
     * Offset of the last requested page, stepping in multiples of 20: 0, then 20, then 40.
     */
    private int pageOffset = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored before initView, because the adapter and the dialogs are built from it.
        hostContext = getActivity();//上下文
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        commentRootView = inflater.inflate(R.layout.activity_my_comment_pharmacist, null);
        return commentRootView;
    }

    /**
     * 访问网络获取数据
     */
    private void initData() {
        // Reset so a reload always starts at the first page, however far loadMoreComments had
        // reached.
        pageOffset = 0;
        // 用户所有的点评药品列表
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugCommentUserListUrl, getUserId(), pageOffset + "", "");
        LogUtils.w("药品点评列表：" + url);
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isOk(result)) {

                    DrugCommentListData data = JsonResponseParser.parse(result, DrugCommentListData.class);
                    // An unparseable OK response replaces the list area with the empty view.
                    if (data == null) {
                        showNoData();
                        return;
                    }
                    List<DrugCommentList> list = data.commentList;
                    // Only a non-empty page replaces the rows and ends the refresh indicator; an
                    // empty list keeps whatever was shown before.
                    if (list != null && list.size() > 0) {
                        comments.clear();
                        comments.addAll(data.commentList);
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        firstLoad = false;
                    }
                    // A full page of 20 means more rows may follow, so pulling up stays enabled; a
                    // short or missing list disables it.
                    if (list != null && list.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception ex) {
                listView.onRefreshComplete();
                // After the first successful load, a failed reload only stops the refresh spinner
                // and keeps the current rows.
                if (firstLoad) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
            }
        });
    }


    /**
     * 初始化视图
     */
    private void initView() {
        //初始化自定义的listView
        listView = (PullToRefreshListView) commentRootView.findViewById(R.id.list_my_comment_pharmacist);
        //设置mode模式为只有下拉
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //添加下拉监听器
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新  进行加载更多功能
                loadMoreComments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载  刷新整个页面
                initData();
            }
        });

        // Given the same list instance that the fragment mutates, so notifyDataSetChanged is
        // enough to redraw the rows.
        adapter = new CommentAdapter2(hostContext, comments);
        listView.setAdapter(adapter);

        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header views so the ListView position becomes an index into
                // comments. For example, with one header the first data row arrives as 1 and is
                // passed on as 0.
                showDeleteDialog(position - listView.getRefreshableView().getHeaderViewsCount()); //位置直接传过去
                return true;
            }
        });


    }

    //加载更多评论
    private void loadMoreComments() {
        // 用户所有的点评药品列表
        pageOffset += 20;
        // The offset is advanced before the request so the URL asks for the next page. Each
        // failure path below subtracts 20 again, e.g. a failed request at 20 returns to 0.
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugCommentUserListUrl, getUserId(), pageOffset + "", "");
        LogUtils.w("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    DrugCommentListData data = JsonResponseParser.parse(result, DrugCommentListData.class);
                    // An unparseable response ends the pull, disables further loading and undoes
                    // the offset step.
                    if (data == null) {
                        listView.disablePullUpToLoadMore();
                        listView.onRefreshComplete();
                        pageOffset = pageOffset - 20;
                        return;
                    }

                    List<DrugCommentList> list = data.commentList;
                    if (list != null && list.size() > 0) {
                        // Appends instead of replacing, so earlier pages stay in place above the
                        // new rows.
                        comments.addAll(data.commentList);
                        adapter.notifyDataSetChanged();
                    }
                    listView.onRefreshComplete();

                    if (list != null && list.size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    // A non-OK code is treated as no more content: loading is disabled, the offset
                    // is rolled back and a toast says so.
                    listView.disablePullUpToLoadMore();
                    pageOffset = pageOffset - 20;
                    ToastUtils.show("没有更多内容");
                    listView.onRefreshComplete();

                }
            }

            @Override
            public void onError(Exception e) {
                // Network errors also roll back the offset and disable further loading, but show
                // no message.
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                pageOffset = pageOffset - 20;
            }
        });
    }


    /**
     * 长按删除点评列表列表项
     */
    private void deleteComment(final int position) {    //传进来的是item位置

        // position must be a valid index into comments, as computed by the long-click handler.
        final DrugCommentList comment = comments.get(position);
        if (comment == null) return;
        // dataId is the value sent to the server to identify which comment to delete.
        String id = comments.get(position).dataId;

        // 删除药品点评，user_id，data_id
        String url = ApiUrls.buildSignedUrl(ApiUrls.deleteDrugCommentUrl, getUserId(), id);
        ProgressDialogUtils.showLoading(hostContext);
        LogUtils.e("删除药品评论" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(result);
                // Codes "6" and "1" both report failure, and "0" reports success; any other code
                // only dismisses the progress dialog.
                switch (code) {
                    case "6":
                        ToastUtils.show("删除失败");
                        break;
                    case "1":
                        ToastUtils.show("删除失败");
                        break;
                    case "0":
                        ToastUtils.show("删除成功");
                        // The local row is removed only after the server confirms, so a failed
                        // delete leaves the list unchanged.
                        comments.remove(position);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("删除失败");
            }

        });
    }


    /**
     * 长按药品点评显示删除弹窗
     *
     * @param position 行的index
     */
    private void showDeleteDialog(final int position) {

        // A new dialog is built on each long press; its single button both deletes the row and
        // dismisses the dialog.
        ConfirmDialog dialog = new ConfirmDialog(hostContext, R.layout.pubblico_common_longclick_dialog);
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteComment(position);
                dialog.dismiss();
            }
        });

        dialog.setButtonText("删除");
        dialog.show();
    }


    /**
     * Renders rows from the list it shares with the fragment, reusing inflated rows through
     * ViewHolder tags.
     */
    private class CommentAdapter2 extends BaseAdapter {

        private List<DrugCommentList> comments;//点评列表数据
        private Context context;

        /**
         * 构造方法
         *
         * @param context  上下文
         * @param comments 点评数据
         */
        public CommentAdapter2(Context context, List<DrugCommentList> comments) {
            this.comments = comments;
            this.context = context;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public DrugCommentList getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            // Child views are looked up once per inflated row and cached in the tag; recycled rows
            // read the holder back instead.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_my_comment_item, null);
                holder.itemView = view.findViewById(R.id.store_item);
                holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_comment_title);
                holder.rankView = (ScoreView) view.findViewById(R.id.rank);
                holder.deleteView = (ImageView) view.findViewById(R.id.img_delete);
                holder.contentView = (TextView) view.findViewById(R.id.tv_content);
                holder.storeNameView = (TextView) view.findViewById(R.id.tv_store_name);
                holder.addTimeView = (TextView) view.findViewById(R.id.tv_addtime);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            if (comments != null && comments.size() > 0) {
                //显示网络信息
                holder.storeNameView.setText(comments.get(position).drugName);
                holder.contentView.setText(comments.get(position).content);
                // addTime must be numeric text, because Long.parseLong throws on anything else
                // before DateUtils2 builds the relative label.
                holder.addTimeView.setText(DateUtils2.formatRelative(Long.parseLong(comments.get(position).addTime)));
                // A listener is set on every bind so that a recycled row opens the detail page for
                // its current position, not an earlier one.
                holder.titleLayout.setOnClickListener(new View.OnClickListener() {    // 跳转到药品详情页
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openDrugDetail(context, comments.get(position).drugName, comments.get(position).drugId);
                    }
                });
            }
            return view;
        }

        /**
         * 用户显示信息的ViewHolder
         */
        class ViewHolder {
            LinearLayout titleLayout;
            ScoreView rankView;//评分星级
            View itemView;
            ImageView deleteView;
            TextView contentView;//点评内容
            TextView storeNameView;//药品名称
            TextView addTimeView;//点评时间
        }
    }


}
