/*
 * Shows an employee's review tags and the comments filed under them. onCreate binds the layout,
 * finds the tag grid and the comment list, and requests the comments for the inherited user id
 * with an empty tag code. The inner adapter renders tagList entries as a tag name followed by its
 * selection count.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.message.entity.EmployeeTag;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 药师标签点评详情
 */
public class EmployeeCommentDetailActivity extends BaseActivity {

    private Context context;
    private GridViewForScrollView tagGrid;
    private List<EmployeeTag> tagList = new ArrayList<EmployeeTag>();
    private ListView commentListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_comment_detail);
        context = this;

        initView();
        // The initial request passes an empty tag code.
        loadComments("");
    }

    private void loadComments(String tagHashCode) {

        // The signed URL is built from the user id and the tag code, in that order.
        String url = ApiUrls.buildSignedUrl(ApiUrls.commentByLabelUrl,userId,tagHashCode);
        com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2.get2(url, new com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Exception ex) {
                // A failure is only printed to the stack trace. The user sees no message.
                ex.printStackTrace();
            }
        });

    }

    private void initView() {
        tagGrid = (GridViewForScrollView) findViewById(R.id.edd_tag_grid);
        commentListView = (ListView) findViewById(R.id.edd_tag_list_comment);
    }

    /**
     * Shares the activity's tagList and recycles rows through a ViewHolder stored in the row's
     * tag.
     */
    public class EmployeeTagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public Object getItem(int i) {
            return tagList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder vHolder = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.employee_simple_tag_layout, null);
                vHolder = new ViewHolder();
                vHolder.tagText = (TextView) convertView.findViewById(R.id.employee_list_tag);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }
            // Each label reads as the tag name with its count in brackets, for example a name
            // followed by "(12)".
            vHolder.tagText.setText(tagList.get(i).getTagName()+"("+tagList.get(i).getSelect_count()+")");
            return convertView;
        }

        class ViewHolder {
            TextView tagText;
        }
    }

}
