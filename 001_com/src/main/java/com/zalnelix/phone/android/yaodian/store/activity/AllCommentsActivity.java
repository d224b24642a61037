/*
 * Shows an employee's comments page by page, filtered by a tag chosen from a grid above the list.
 * onCreate reads employeeId, an optional starting tag position and the tag list from the intent
 * extras, builds both views and loads the first page. Choosing a tag stores its id in
 * selectedTagId and reloads from offset 0, replacing the list; pulling up on the list fetches the
 * next 20 rows for the same tag and appends them. The two loaders share offset, selectedTagId and
 * the comments list, which the comment adapter reads directly.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.message.entity.EmployeeTag;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreCommentListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.CommentList;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.util.ArrayList;
import java.util.List;

public class AllCommentsActivity extends BaseActivity {

    private PullToRefreshListView commentListView;
    private MoreCommentListAdapter commentAdapter;
    private Context mContext;
    private List<YdComment> comments = new ArrayList<YdComment>();
    private GridViewForScrollView tagGrid;
    private View tagGridLine;
    private EmployeeTagAdapter tagAdapter;
    private String employeeId;
    /**
     * Row offset of the last page requested, always a multiple of 20: 0 after loadComments, then
     * 20 higher for each load-more that is not undone.
     */
    private int offset;
    private List<EmployeeTag> tags = new ArrayList<EmployeeTag>();
    /**
     * Tag filter sent with every comments request; replaced whenever a tag is selected.
     */
    private String selectedTagId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comments);
        mContext = this;
        showBackButton();
        showTitle("");
        employeeId = getIntent().getExtras().getString("employeeId");
        // Optional index into tags; it is parsed with Integer.parseInt, so when present it must be
        // a decimal integer.
        String tagPosition = getIntent().getExtras().getString("position");
        tags = (List<EmployeeTag>) getIntent().getExtras().getSerializable("tagList");
        // initViews runs before the position is used, so the position counts the entry prepended
        // at index 0: "2" selects the third entry after prepending, which was the second one
        // passed in.
        initViews();
        if (StringUtils.isNotEmpty(tagPosition)) {
            tagAdapter.setSelection(Integer.parseInt(tagPosition));
            tagAdapter.notifyDataSetChanged();
            selectedTagId = tags.get(Integer.parseInt(tagPosition)).getTagId();
        }
        loadComments();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(mContext);
    }

    private void initViews() {
        tagGrid = (GridViewForScrollView) findViewById(R.id.all_comment_tag_grid);
        tagGridLine = findViewById(R.id.all_comment_tag_grid_line);

        // Visibility is decided before the extra entry is prepended, so the grid is hidden when
        // the passed list is empty even though it will then hold one entry.
        if (tags.size() < 1) {
            tagGrid.setVisibility(View.GONE);
        } else {
            tagGrid.setVisibility(View.VISIBLE);
        }

        EmployeeTag tag = new EmployeeTag();
        tag.setTagId("");
        tag.setSelect_count("");
        tag.setTagName("");
        // The prepended entry has an empty id, count and name and starts out selected, so its id
        // is the filter used when no starting position is given.
        tags.add(0, tag);
        tagAdapter = new EmployeeTagAdapter();
        tagGrid.setAdapter(tagAdapter);
        tagAdapter.setSelection(0);
        tagAdapter.notifyDataSetChanged();
        // Tapping a tag highlights it, switches the filter and reloads from the first page.
        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                tagAdapter.setSelection(position);
                tagAdapter.notifyDataSetChanged();
                selectedTagId = tags.get(position).getTagId();
                loadComments();
            }
        });


        commentListView = (PullToRefreshListView) findViewById(R.id.all_comment_list);
        // Pull-to-refresh starts disabled; it is switched on only after a page comes back full.
        commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadMoreComments();
            }
        });
        commentAdapter = new MoreCommentListAdapter(mContext, comments, true);
        commentListView.setAdapter(commentAdapter);

    }

    private void loadMoreComments() {
        // The offset moves forward before the request, e.g. from 0 to 20 for rows 20 to 39, and is
        // moved back on failure so a retry asks for the same page.
        offset += 20;
        String url = ApiUrls.buildSignedUrl(ApiUrls.commentByLabelUrl, employeeId, selectedTagId, offset + "", "20");
        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isOk(response)) {
                    CommentList commentList = JsonResponseParser.parse(response, CommentList.class);
                    if (commentList != null && commentList.commentList.size() > 0) {
                        comments.addAll(commentList.commentList);
                        commentAdapter.notifyDataSetChanged();
                        commentListView.onRefreshComplete();
                    }
                    // Exactly 20 rows means the page was full and more may exist; any shorter
                    // page, say 13 rows, turns load-more off.
                    if (commentList != null && commentList.commentList.size() == 20) {
                        commentListView.enablePullUpToLoadMore();
                    } else {
                        commentListView.disablePullUpToLoadMore();
                    }
                } else {
                    commentListView.disablePullUpToLoadMore();
                    // The server gave no more rows: paging stops, the offset advance is undone and
                    // a toast is shown.
                    offset -= 20;
                    ToastUtils.show("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9");
                    commentListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                commentListView.disablePullUpToLoadMore();
                commentListView.onRefreshComplete();
                offset -= 20;

            }
        });
    }

    private void loadComments() {
        // Starting over resets paging, so the next load-more asks for offset 20.
        offset = 0;
        String url = ApiUrls.buildSignedUrl(ApiUrls.commentByLabelUrl, employeeId, selectedTagId, offset + "", "20");
        LogUtils.e("=========" + url);
        showLoading();

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    CommentList commentList = JsonResponseParser.parse(response, CommentList.class);
                    // The shown comments are replaced only when the new page has rows; an OK
                    // response with no rows leaves the previous list on screen.
                    if (commentList != null && commentList.commentList.size() > 0) {
                        comments.clear();
                        comments.addAll(commentList.commentList);
                        commentAdapter.notifyDataSetChanged();
                        commentListView.onRefreshComplete();
                    }
                    if (commentList != null && commentList.commentList.size() == 20) {
                        commentListView.enablePullUpToLoadMore();
                    } else {
                        commentListView.disablePullUpToLoadMore();
                    }
                } else {
                    // A non-OK response stops paging and shows an empty-state view whose tap
                    // reruns this first-page load.
                    commentListView.disablePullUpToLoadMore();
                    commentListView.onRefreshComplete();
                    showNoDataWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadComments();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                commentListView.disablePullUpToLoadMore();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadComments();
                    }
                });
            }
        });
    }

    /**
     * Grid adapter over the activity's own tags list and context; as an inner class it reads them
     * directly, so changes to tags appear after notifyDataSetChanged.
     */
    public class EmployeeTagAdapter extends BaseAdapter {

        /**
         * Index of the highlighted tag; -1 highlights none until setSelection is called.
         */
        private int nowPosition = -1;

        public EmployeeTagAdapter() {
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            // Recycled rows are reused through the ViewHolder kept in the view's tag; a row is
            // inflated only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.employee_simple_tag_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.tagText = (TextView) convertView
                        .findViewById(R.id.employee_list_tag);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The count is parsed as a float and capped in the label: "150" shows the name
            // followed by "(99+)", "42" shows "(42)", and an empty count shows the name alone; a
            // count that is not numeric makes parseFloat throw.
            if (StringUtils.isNotEmpty(tags.get(position).getSelect_count())) {
                if (Float.parseFloat(tags.get(position).getSelect_count()) >= 100) {
                    viewHolder.tagText.setText(tags.get(position).getTagName() + "" + "(99+)");
                } else {
                    viewHolder.tagText.setText(tags.get(position).getTagName() + "" + "(" + tags.get(position).getSelect_count() + ")");
                }

            } else {
                viewHolder.tagText.setText(tags.get(position).getTagName());
            }
            // Only the row at nowPosition gets the selected background and all others the plain
            // one, so redrawing after setSelection moves the highlight.
            if (position == nowPosition) {
                viewHolder.tagText
                        .setBackgroundResource(R.drawable.employee_tag_back_select);
                viewHolder.tagText.setTextColor(Color.parseColor(""));
            } else {
                viewHolder.tagText
                        .setBackgroundResource(R.drawable.employee_tag_back);
                viewHolder.tagText.setTextColor(Color.parseColor(""));
            }

            return convertView;
        }

        class ViewHolder {
            TextView tagText;
        }

        /**
         * Only stores the index; callers must call notifyDataSetChanged to redraw.
         */
        public void setSelection(int position) {
            nowPosition = position;
        }
    }

}
