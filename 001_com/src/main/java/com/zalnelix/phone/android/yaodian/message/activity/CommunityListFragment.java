/*
 * Shows one tag's community posts in a pull-to-refresh list, fetched 15 at a time from the
 * feed-list URL built from the tag id, the current user id and an offset. The fragment owns the
 * posts list and hands it to the adapter, so every load, delete and event handler edits it in
 * place and then calls notifyDataSetChanged. initData replaces the list from offset 0, and
 * loadMore appends a page whose offset is the current list size. A full page of 15 keeps pull-up
 * loading on and a shorter page turns it off. The adapter's more-button opens a dialog for delete,
 * report or block, and EventBus events update like state in the rows; the fragment registers in
 * onResume and unregisters in onDestroy.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.CommunityListAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.MyEvent;
import com.zalnelix.phone.android.yaodian.message.entity.PostFrementRefreshDigEvent;
import com.zalnelix.phone.android.yaodian.message.entity.Tag;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.PostFrementRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区tag下的帖子列表页面
 */

public class CommunityListFragment extends BaseFragment {
    private PullToRefreshListView listView;//帖子列表
    private CommunityListAdapter adapter;//列表适配器
    private Context context;
    /**
     * Start index of the next page request. initData resets it to 0 and loadMore sets it to
     * posts.size(), so after two full pages it is 30.
     */
    private int offset = 0;

    /**
     * Backing list shared with the adapter, which is built with this instance in onActivityCreated
     * and is only notified of changes afterwards. It must therefore be changed in place (clear,
     * addAll, remove) and never replaced by a new list.
     */
    private List<CommunityListEntity.Post> posts = new ArrayList<>();


    /**
     * Tag id read from the "title_id" argument in onCreate and sent with every feed-list request;
     * it stays null if the fragment was created without arguments.
     */
    private String titleId;

    /**
     * onPullUpToRefresh appends the next page through loadMore, and onPullDownToRefresh reloads
     * from the start through initData.
     */
    private void setupRefresh() {
        // The listener is attached after the first initData call in onActivityCreated, so the
        // first load does not depend on it.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    /**
     * Reloads the first page. offset goes back to 0, and on success the list is cleared before the
     * new posts are added, so a pull-down never duplicates rows. On a failed response or a network
     * error, pull-up loading is disabled and an empty or error view is shown whose click calls
     * initData again.
     */
    public void initData() {
        String userId = getUserId();
        offset = 0;
        // The page size is passed as the string "15", the same number the row-count check below
        // compares against.
        String url = ApiUrls.buildSignedUrl(ApiUrls.weiboFeedListUrl, titleId, "15", "" + offset, userId);
        LogUtils.e("url===" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                hideLoading();
                if (JsonResponseParser.isSuccess(str)) {
                    CommunityListEntity entity = JsonResponseParser.parse(str, CommunityListEntity.class);

                    //加载数据到列表
                    posts.clear();
                    posts.addAll(entity.getFeedList());
                    adapter.notifyDataSetChanged();
                    // Ends the pull animation, whether the load came from a pull-down or from the
                    // first call in onActivityCreated.
                    listView.onRefreshComplete();
                    // Exactly 15 rows means another page may exist. For example, 15 rows enable
                    // pull-up loading, while 9 rows disable it, so pulling up starts no further
                    // request.
                    if (entity.getFeedList().size() == 15) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    LogUtils.e("社区帖子列表数据读取错误");
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                    showEmptyWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            initData();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                LogUtils.e("社区帖子列表数据网络错误");
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        initData();
                    }
                });
            }
        });

    }

    /**
     * Fetches the next page and appends it. The offset equals the number of posts already held, so
     * 30 posts give offset 30 and the server's next 15 follow them. Unlike initData, this method
     * never clears the list, and a failed response only stops pull-up loading without showing an
     * empty view, so the rows already shown stay.
     */
    public void loadMore() {
        offset = 0;
        offset = posts.size();
        String userId = getUserId();
        String url = ApiUrls.buildSignedUrl(ApiUrls.weiboFeedListUrl, titleId, "15", "" + offset, userId);
        LogUtils.e("url===" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                // hideLoading runs before the response is checked, so the loading view goes away
                // on success and on failure alike.
                hideLoading();
                if (JsonResponseParser.isSuccess(str)) {
                    CommunityListEntity entity = JsonResponseParser.parse(str, CommunityListEntity.class);

                    //加载数据到列表
                    posts.addAll(entity.getFeedList());
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    if (entity.getFeedList().size() == 15) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    LogUtils.e("社区帖子列表数据读取错误");
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e("社区帖子列表数据网络错误");
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                // Retrying from the network-error view reloads from the first page through
                // initData rather than repeating this page request.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        initData();
                    }
                });
            }
        });

    }

    /**
     * Runs after onCreateView, so listView and context are already set when the adapter is built
     * over posts and the first load starts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化列表及适配器
        adapter = new CommunityListAdapter(context, posts);
        listView.setAdapter(adapter);
        initData();
        setupRefresh();
        //更多，举报，删除
        adapter.setCommunityListLister(new CommunityListAdapter.MoreClickListener() {
            @Override
            public void onMoreClick(final String to_user_id,final String feedId, String reason) {
                final Dialog dialog = new Dialog(context, R.style.MyDialog);
                dialog.setContentView(R.layout.miro_community_pop_layout);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                WindowManager.LayoutParams params =
                        dialog.getWindow().getAttributes();//获得dialog的window窗口的attributes属性
                //新建一个显示屏幕的类
                DisplayMetrics dm = new DisplayMetrics();
                //取得屏幕显示参数
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                //屏幕的宽度
                int screenWidth = dm.widthPixels;
                // The dialog width is 84% of the screen width. For example, a 1080 px wide screen
                // gives (int)(0.84 * 1080) = 907 px, and the height wraps the content.
                params.width = (int) (0.84 * screenWidth);//宽度按屏幕大小的百分比设置
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;//对齐方式
                dialog.getWindow().setAttributes(params);//设置生效

                TextView deletePost = (TextView) dialog.findViewById(R.id.delete_post);
                TextView reportPost = (TextView) dialog.findViewById(R.id.report_post);
                TextView shieldPost = (TextView) dialog.findViewById(R.id.shield_post);
                TextView cancelPost = (TextView) dialog.findViewById(R.id.cancel_post);

                View deletePostLine = dialog.findViewById(R.id.delete_post_line);
                View shieldPostLine = dialog.findViewById(R.id.shield_post_line);
                View reportPostLine = dialog.findViewById(R.id.report_post_line);

                //自己发的帖子不能屏蔽或举报
                if (to_user_id.equals(getUserId())) {
                    deletePost.setVisibility(View.VISIBLE);
                    deletePostLine.setVisibility(View.VISIBLE);
                } else {
                    reportPost.setVisibility(View.VISIBLE);
                    reportPostLine.setVisibility(View.VISIBLE);
                    shieldPost.setVisibility(View.VISIBLE);
                    shieldPostLine.setVisibility(View.VISIBLE);
                }

                cancelPost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //删除
                deletePost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                        confirmDialog.setMessage((CharSequence) ("确定删除吗？"));
                        confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The delete request goes to the server first, and the row is
                                // removed locally only after a success response.
                                String url = ApiUrls.buildSignedUrl(ApiUrls.deleteFeedUrl,feedId);
                                HttpClient2.get2(url, new HttpCallback() {
                                    @Override
                                    public void onSuccess(String str) {
                                        if (JsonResponseParser.isSuccess(str)) {
                                            // Removes the first post whose feed id matches. The
                                            // break right after remove is required because the
                                            // list was changed inside a for-each loop, and
                                            // continuing the loop would make the iterator throw.
                                            for (CommunityListEntity.Post post : posts){
                                                if (post.getFeedId().equals(feedId)){
                                                    posts.remove(post);
                                                    break;
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                            listView.onRefreshComplete();
                                               MessageToast.show("删除成功");
                                        } else {
                                            MessageToast.show("删除失败");
                                        }
                                        // Both the confirm dialog and the menu dialog are closed
                                        // whether the delete succeeded or failed.
                                        confirmDialog.dismiss();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        MessageToast.show("网络错误，删除失败");
                                        confirmDialog.dismiss();
                                        dialog.dismiss();
                                    }
                                });


                            }
                        });
                        confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                });
                //举报
                reportPost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report URL takes the current user id, feedId, to_user_id, an empty
                        // string and the reason, in that order.
                        String url = ApiUrls.buildSignedUrl(ApiUrls.reportFeedUrl, getUserId(), feedId, to_user_id, "", "" + reason);
                        HttpClient2.get2(url, new HttpCallback() {
                            @Override
                            public void onSuccess(String str) {
                                // The response code is compared as text: "0" and "6" each get
                                // their own message, and any other code gets a failure message.
                                // The menu dialog closes in every case, including a network error.
                                if (JsonResponseParser.getCode(str).equals("0")) {
                                    MessageToast.show("举报成功");
                                } else if (JsonResponseParser.getCode(str).equals("6")){
                                    MessageToast.show("该帖子已被删除");
                                }else {
                                    MessageToast.show("举报失败");
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Exception e) {
                                MessageToast.show("网络错误，举报失败");
                                dialog.dismiss();
                            }
                        });
                    }
                });
                //屏蔽
                shieldPost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The block request sends only the current user id and to_user_id, so it
                        // acts on the user rather than on the post, and the list is not changed
                        // locally.
                        String url = ApiUrls.buildSignedUrl(ApiUrls.setWeiboBlackUrl, getUserId(), to_user_id);
                        HttpClient2.get2(url, new HttpCallback() {
                            @Override
                            public void onSuccess(String str) {
                                if (JsonResponseParser.isSuccess(str)) {
                                    MessageToast.show("屏蔽成功");
                                } else {
                                    MessageToast.show("屏蔽失败");
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Exception e) {
                                MessageToast.show("网络错误，屏蔽失败");
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Reads the tag id from the arguments that newInstance sets. Without arguments, titleId stays
     * null and the feed request is built with null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("title");
            titleId = getArguments().getString("title_id");
        }


    }

    /**
     * Only inflates the layout and looks up the list. context is taken from the host activity
     * here, so it is null until this method has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community_list, container, false);
        context = getActivity();
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_post);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Pairs with the registration in onResume, and the isRegistered check makes a second call
        // do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    //公共事件总线
    public void onEvent(MyEvent event) {
        // A PostFrementRefreshEvent targets a row by its list position. Type 1 adds one to the
        // digg count and sets isDigg to "1". Any other type subtracts one with a floor of 0 and
        // sets isDigg to "0".
        if (event instanceof PostFrementRefreshEvent) {
            PostFrementRefreshEvent event1 = (PostFrementRefreshEvent) event;
            int position = event1.getPosition();
            if (event1.getType() == 1) {
                int count = Integer.parseInt(posts.get(position).getDiggCount());
                posts.get(position).setDiggCount(""+(count+1));
                posts.get(position).setIsDigg("1");
            } else {
                // The count is kept as a string and parsed on each use, and a result at or below
                // zero is written as "0". For example, "1" becomes "0" and "0" stays "0" instead
                // of "-1".
                if (Integer.parseInt(posts.get(position).getDiggCount()) - 1 <= 0) {
                    posts.get(position).setDiggCount("0");
                } else {
                    posts.get(position).setDiggCount(""+(Integer.parseInt(posts.get(position).getDiggCount())-1));
                }
                posts.get(position).setIsDigg("0");
            }
            adapter.notifyDataSetChanged();
        }else if (event instanceof PostFrementRefreshDigEvent){
            // A PostFrementRefreshDigEvent finds the first post with the same feed id and copies
            // the event type into isDigg. This branch calls no notifyDataSetChanged.
            for (CommunityListEntity.Post post : posts){
                if (post.getFeedId().equals(((PostFrementRefreshDigEvent) event).getFeedId())){
                    post.setIsDigg(((PostFrementRefreshDigEvent) event).getType());
                    break;
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs each time the fragment comes back, but unregistering happens only in
        // onDestroy, so this check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 创建社区列表的fragment
     *
     * @return CommunityList
     */
    public static CommunityListFragment newInstance(Tag tag) {
        // Stores the tag name under "title" and the tag id under "title_id"; onCreate keeps only
        // "title_id".
        CommunityListFragment fragment = new CommunityListFragment();
        Bundle args = new Bundle();
        args.putString("title", tag.getTagName());
        args.putString("title_id", tag.getTagId());
        fragment.setArguments(args);
        return fragment;
    }
}
