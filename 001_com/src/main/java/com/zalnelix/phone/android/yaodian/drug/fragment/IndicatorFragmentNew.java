/*
 * Loads a two-level category tree from the server, or from a cached response if the request fails,
 * and shows it in an expandable list. Level-one entries are the groups and their level-two entries
 * are the children. levelOneList is shared with LevelAdapter and refilled in place, so the adapter
 * only needs notifying. hostContext is set in onActivityCreated before loading, and both the
 * adapter's inflation and the child click use it. A child tap opens the second-level screen for
 * the child's group, not for the child itself.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.TestIndicatorSecondActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.TestIndicatorData;
import com.zalnelix.phone.android.yaodian.drug.entity.TestLevelOne;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FileCache;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class IndicatorFragmentNew extends BaseFragment {
    private View contentView;
    /**
     * 一级分类列表数据
     */
    private List<TestLevelOne> levelOneList = new ArrayList<>();
    private ExpandableListView expandableListView;
    private LevelAdapter levelAdapter;
    private String requestUrl;
    /**
     * Null until onActivityCreated assigns it; the adapter's view inflation and the click handler
     * depend on it.
     */
    private Context hostContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_indicator, null);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View view) {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list);
        // Removes the list's built-in group indicator; getGroupView draws its own arrow, rotated
        // by expansion state.
        expandableListView.setGroupIndicator(null);
        levelAdapter = new LevelAdapter(levelOneList);
        expandableListView.setAdapter(levelAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only groupPosition is used, so every child in a group opens the same screen with
                // that group's levelOneId and levelOneName. Returning false reports the click as
                // not handled.
                Intent intent = new Intent(hostContext, TestIndicatorSecondActivity.class);
                intent.putExtra("id", levelOneList.get(groupPosition).levelOneId);
                intent.putExtra("name", levelOneList.get(groupPosition).levelOneName);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before loadLevelList so the views inflated once data arrives have a context.
        hostContext = getActivity();
        loadLevelList();
    }

    /**
     * 获取一二级分类的数据
     */
    private void loadLevelList() {
        // Kept in a field so onError reads the cache under the same key that onSuccess saved it
        // with.
        requestUrl = ApiUrls.buildSignedUrl(ApiUrls.assayLevelListUrl);
        showLoading();
        LogUtils.e("======" + requestUrl);
        HttpClient2.get2(requestUrl, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                hideLoading();
                // Only bodies that pass isSuccess are cached and shown. An empty or missing level
                // list leaves the current groups unchanged.
                if (JsonResponseParser.isSuccess(body)) {
                    new FileCache().saveToCache(requestUrl, body);
                    TestIndicatorData data = JsonResponseParser.parse(body, TestIndicatorData.class);
                    if (data.assayLevelList != null && data.assayLevelList.size() > 0) {
                        levelOneList.clear();
                        levelOneList.addAll(data.assayLevelList);
                        levelAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // The loading state is hidden first, before either the cache path or the retry
                // prompt runs. The retry reloads the whole tree.
                hideLoading();
                String body = new FileCache().readFromCache(requestUrl);
                if (!TextUtils.isEmpty(body)) {
                    TestIndicatorData data = JsonResponseParser.parse(body, TestIndicatorData.class);
                    if (data.assayLevelList != null && data.assayLevelList.size() > 0) {
                        levelOneList.clear();
                        levelOneList.addAll(data.assayLevelList);
                        levelAdapter.notifyDataSetChanged();
                    }
                } else {
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadLevelList();
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示一二级分类的adapter
     */
    class LevelAdapter extends BaseExpandableListAdapter {

        /**
         * The fragment's own levelOneList, so clearing and refilling it in place followed by
         * notifyDataSetChanged shows the new groups.
         */
        private List<TestLevelOne> levelList;

        public LevelAdapter(List<TestLevelOne> levelList) {
            this.levelList = levelList;
        }

        @Override
        public int getGroupCount() {
            return levelList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return levelList.get(groupPosition).assayLevelTwoList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return levelList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return levelList.get(groupPosition).assayLevelTwoList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds returns false, so the list does not rely
            // on them staying the same across refreshes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The first inflation looks up the child views once and stores them in a tag, and
            // recycled views reuse that holder. Group holders leave the two line views null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) hostContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drug_testindicator_group_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.img_arrow);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (null != levelList && levelList.size() > 0) {
                holder.titleView.setText(levelList.get(groupPosition).levelOneName);
            }

            // The arrow is rotated 270 degrees when the group is expanded and 90 when collapsed,
            // and it is set again on every bind.
            int rotation = isExpanded ? 270 : 90;
            holder.arrowView.setImageBitmap(ImageLoaderUtil.rotateBitmap(getActivity(), R.drawable.icon_more_rightforward, rotation));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) hostContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drug_testindicator_child_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.img_arrow);
                holder.shortLineView = convertView.findViewById(R.id.short_line);
                holder.longLineView = convertView.findViewById(R.id.long_line);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (null != levelList && levelList.size() > 0 &&
                    levelList.get(groupPosition).assayLevelTwoList != null && levelList.get(groupPosition).assayLevelTwoList.size() > 0) {
                holder.titleView.setText(levelList.get(groupPosition).assayLevelTwoList.get(childPosition).levelTwoName);
            }
            //判断子项的显示 如果是最后一项显示长线
            if (childPosition == levelList.get(groupPosition).assayLevelTwoList.size() - 1) {
                holder.longLineView.setVisibility(View.VISIBLE);
                holder.shortLineView.setVisibility(View.GONE);
            } else {
                holder.longLineView.setVisibility(View.GONE);
                holder.shortLineView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true; otherwise the list does not deliver child clicks to the
            // OnChildClickListener.
            return true;
        }

        /**
         * Used by both group and child rows, even though only child rows fill shortLineView and
         * longLineView.
         */
        class ViewHolder {
            TextView titleView;
            ImageView arrowView;
            //短竖线
            View shortLineView;
            //长竖线
            View longLineView;
        }
    }
}
