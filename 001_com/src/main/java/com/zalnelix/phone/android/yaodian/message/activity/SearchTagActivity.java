/*
 * Lets the user build a set of tags. Tags passed in under "choosedTag" start out selected and show
 * in a grid, and typed text sends a keyword search whose hits fill a list. Tapping a hit adds it
 * unless a tag with the same name is already selected or fourteen are selected, and tapping a grid
 * cell removes it. onCreate and both click handlers share selectedTags, which the grid adapter
 * reads directly, and one visibility block keeps the confirm button and grid in step with whether
 * the selection is empty. Confirming returns the tags not in the starting list, plus a
 * name-to-boolean map telling which starting tags are still selected.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.TagList;
import com.zalnelix.phone.android.yaodian.message.entity.TagListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索标签<br>
 * 可以选择已经选中的标签，或者进行关键字搜索<br>
 */
public class SearchTagActivity extends BaseActivity {
    private Context  context;
    private ClearEditText searchEditText;// 输入搜索标签的框
    private GridView tagGridView;// 显示已选择的标签
    /**
     * Filled only from a non-empty search response, which clears it first. The list click handler
     * indexes it by row position, which works because the result adapter is built on this same
     * list object.
     */
    private List<TagList> searchResults = new ArrayList<TagList>();// 保存搜索到的标签
    /**
     * The working selection, shared by reference with the grid adapter, so each change here is
     * followed by notifyDataSetChanged to redraw the grid.
     */
    private List<TagList> selectedTags = new ArrayList<TagList>();// 保存选中的标签
    private HttpHandler httpHandler;
    private ListView resultListView;// 显示搜索到的标签
    private SearchResultAdapter2 resultAdapter;// 搜索到的标签Adapter
    private TextView confirmButton;
    private SelectedTagAdapter selectedAdapter;
    /**
     * The tags the caller passed in, left unchanged after the copy in onCreate so the confirm
     * handler can compare the final selection against them.
     */
    private List<TagList> originalTags = new ArrayList<TagList>();
    private LinearLayout tagLayout;//放置当前的标签
    private LinearLayout noResultLayout;//搜索结果为空时显示的布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag);
        context = this;
        showTitle("打标签");
        showBackButton();
        // The copy loop below reads this list at once, so the starting intent is expected to carry
        // it. Copying element by element means later removals from selectedTags leave this list
        // intact.
        originalTags = (List<TagList>) this.getIntent().getSerializableExtra(
            "choosedTag");

        for (int i = 0; i < originalTags.size(); i++) {
            selectedTags.add(originalTags.get(i));
        }

        initView();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * 加载视图
     */
    private void initView() {
        noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result);
        searchEditText = (ClearEditText) findViewById(R.id.autocomplete);
        tagGridView = (GridView) findViewById(R.id.grid_tag);
        selectedAdapter = new SelectedTagAdapter(selectedTags);
        tagGridView.setAdapter(selectedAdapter);
        // A ColorDrawable of 0 is fully transparent, so tapping a cell draws no highlight.
        tagGridView.setSelector(new ColorDrawable(0)); // 消除选中时默认背景色
        resultListView = (ListView) findViewById(R.id.list_result);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);

        // 选中状态下，点击去掉已经选择的标签
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is the grid cell index, which equals the index in selectedTags because
                // the adapter draws that same list in order.
                selectedTags.remove(position);
                selectedAdapter.notifyDataSetChanged();

                // With no tags left, the button turns 40% white (alpha 0x66 out of 0xff) and stops
                // taking clicks, and the grid is hidden. Otherwise the button turns fully white
                // and clickable.
                if (selectedTags.size() == 0) {
                    confirmButton.setTextColor(Color.parseColor("#66ffffff"));
                    confirmButton.setClickable(false);
                    tagGridView.setVisibility(View.GONE);
                } else {
                    confirmButton.setTextColor(Color.parseColor("#ffffff"));
                    confirmButton.setClickable(true);
                    tagGridView.setVisibility(View.VISIBLE);
                }
            }
        });

        /** 键入关键词 */
        searchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText,0);
                searchEditText.requestFocus();
                searchEditText.getText().equals("");
            }
        });

        searchEditText.addTextChangedListener(searchWatcher);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The cap is checked before the duplicate scan, so once 14 are selected even a
                // repeat shows the toast. Example: 13 selected plus a new name gives 14, and the
                // next tap is refused.
                if (selectedTags.size() < 14) {
                    boolean selectedTagRepeat = false;
                    // Duplicates are judged by tagName with equals, so two results with the same
                    // name count as one tag.
                    for (int i = 0; i < selectedTags.size(); i++) {
                        if (selectedTags.get(i).tagName.equals(searchResults
                                .get(position).tagName)) {
                            selectedTagRepeat = true;
                        }
                    }
                    if (!selectedTagRepeat) {
                        selectedTags.add(searchResults.get(position));
                    }
                    selectedAdapter.notifyDataSetChanged();
                } else {
                    MessageToast.show("标签最多勾选14个");
                }

                if (selectedTags.size() == 0) {
                    confirmButton.setTextColor(Color.parseColor("#66ffffff"));
                    confirmButton.setClickable(false);
                    tagGridView.setVisibility(View.GONE);
                } else {
                    confirmButton.setTextColor(Color.parseColor("#ffffff"));
                    confirmButton.setClickable(true);
                    tagGridView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Looked up only here, after the two click handlers that use it were built. Those handlers
        // run later on taps, while the state block below needs it assigned first.
        confirmButton = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // newTags collects the selected tags that originalTags.contains does not find,
                // that is, those added on this screen. contains relies on TagList.equals.
                List<TagList> newTags = new ArrayList<TagList>();
                for (int i = 0; i < selectedTags.size(); i++) {
                    if (!originalTags.contains(selectedTags.get(i))) {
                        newTags.add(selectedTags.get(i));
                    }
                }

                // Every starting tag gets an entry keyed by name: true if still selected, false if
                // it was tapped away. Example: start {A,B}, remove B and add C, giving newTags [C]
                // and the map {A=true, B=false}.
                Map<String, Boolean> oldSeletedState = new HashMap<String, Boolean>();
                for (int i = 0; i < originalTags.size(); i++) {
                    if (selectedTags.contains(originalTags.get(i))) {
                        oldSeletedState.put(originalTags.get(i).tagName, true);
                    } else {
                        oldSeletedState.put(originalTags.get(i).tagName, false);
                    }
                }

                LogUtils.e("==" + newTags);

                // Reuses the "choosedTag" key the caller sent. The casts hold because both
                // collections were created as an ArrayList and a HashMap just above.
                intent.putExtra("choosedTag", (ArrayList<TagList>) newTags);
                intent.putExtra("oldSelectState", (HashMap<String, Boolean>) oldSeletedState);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Sets the initial button and grid state from the copied selection before any tap.
        if (selectedTags.size() == 0) {
            confirmButton.setTextColor(Color.parseColor("#66ffffff"));
            confirmButton.setClickable(false);
            tagGridView.setVisibility(View.GONE);
        } else {
            confirmButton.setTextColor(Color.parseColor("#ffffff"));
            confirmButton.setClickable(true);
            tagGridView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 搜索文字变化时监听
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box hides both the result list and the empty-result layout instead of
            // sending a request.
            if ("".equals(searchEditText.getText().toString().trim())) {// 删除完了
                LogUtils.e("afterTextChanged=====0");
                noResultLayout.setVisibility(View.GONE);
                resultListView.setVisibility(View.GONE);

            } else {// 开始搜索
                LogUtils.e("afterTextChanged=====>0");
                // 显示关键字搜索结果
                noResultLayout.setVisibility(View.GONE);
                // Each edit that leaves non-blank text sends a new request with the trimmed text.
                String url = searchEditText.getText().toString().trim();
                searchTags(url);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * 搜索标签
     *
     * @param url 搜索关键字
     */
    private void searchTags(String url) {
        // url holds the trimmed keyword, not a URL; buildSignedUrl combines it with the tag search
        // endpoint.
        String searchTagsUrl = ApiUrls.buildSignedUrl(ApiUrls.searchTagResultUrl, url);
        LogUtils.e("=========" + searchTagsUrl);
        HttpClient2.get2(searchTagsUrl, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                if (JsonResponseParser.isOk(content)) {
                    TagListData data = JsonResponseParser.parse(content,
                            TagListData.class);
                    // A successful response with a null or empty tagList changes nothing, so the
                    // previous results stay on screen.
                    if (data.tagList != null && data.tagList.size() > 0) {
                        searchResults.clear();
                        searchResults.addAll(data.tagList);
                        // A new adapter is set on every hit, each wrapping the same searchResults
                        // list.
                        resultAdapter = new SearchResultAdapter2(searchResults);
                        resultListView.setAdapter(resultAdapter);
                        resultListView.setVisibility(View.VISIBLE);
                    }
                } else if (JsonResponseParser.getCode(content).equals("7")) {
                    resultListView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                } else if (JsonResponseParser.getCode(content).equals("1")) {
                    resultListView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception exp) {
                // A network error hides the list but does not show the no-result layout.
                resultListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Draws each search hit as its name wrapped in # marks; for example, tagName "cold" shows as
     * "#cold#".
     */
    private class SearchResultAdapter2 extends BaseAdapter {
        private List<TagList> tags;

        public SearchResultAdapter2(List<TagList> names) {
            this.tags = names;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call, and convertView is not reused.
            View view = getLayoutInflater().inflate(
                    R.layout.list_tagresult_item, null);
            TextView tagName = (TextView) view.findViewById(R.id.tv_name);
            tagName.setText("#" + tags.get(position).tagName + "#");

            return view;
        }
    }

    /**
     * 选择的标签Adapter
     */
    private class SelectedTagAdapter extends BaseAdapter {
        private List<TagList> tags;

        public SelectedTagAdapter(List<TagList> tags) {
            super();
            this.tags = tags;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.grid_addtag_item,
                    null);
            TextView tagName = (TextView) view.findViewById(R.id.tv_tag);
            CheckBox tagCheck = (CheckBox) view.findViewById(R.id.tag_check);
            // Every cell is a selected tag, so the box is always checked. It is made non-focusable
            // so the tap reaches the grid's item click handler, which removes the tag.
            tagCheck.setChecked(true);
            tagCheck.setFocusable(false);
            tagName.setText(tags.get(position).tagName);
            return view;
        }
    }
}
