/*
 * Shows the common questions related to a search as a grid of question categories above a list of
 * the questions in the chosen category. onCreate reads keyword, dataId and dataType from the
 * launching intent, uses the keyword as the title, wires both adapters, and then loadData fetches
 * the categories from a signed URL. The grid adapter and the activity share selectionMap, one
 * Boolean per category index, which setSelected rewrites so that only the chosen index is true.
 * The list adapter shares the questions list, which is refilled from the chosen category whenever
 * the selection changes. Tapping a question opens its signed url in a web page titled with the
 * question.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.QuestionTypeAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestion;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestionType;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchMoreResultData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索相关常见问题
 */
public class SearchResultMoreQuestionActivity extends BaseActivity {
    /**
     * Intent extras read in onCreate: dataId and dataType go into the request URL in loadData, and
     * keyword is used only as the title.
     */
    private String keyword;
    private String dataType;
    private String dataId;
    private GridView gridView;
    private ListView listView;
    private QuestionTypeAdapter typeAdapter;

    /**
     * Handed to typeAdapter by reference, so categories added here appear after
     * notifyDataSetChanged.
     */
    private List<CommonQuestionType> questionTypes = new ArrayList<>();
    private CommonQuestionAdapter questionAdapter;
    /**
     * This same list instance is passed into CommonQuestionAdapter, so clearing and refilling it
     * here changes what the list view shows.
     */
    private List<CommonQuestion> questions = new ArrayList<>();

    /**
     * Starts at 0 because loadData first fills questions from category 0.
     */
    private int selectedIndex = 0; // 默认选中0
    /**
     * Keyed by grid position and shared with QuestionTypeAdapter; it stays empty until loadData
     * succeeds, then holds one entry per category.
     */
    private HashMap<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_common_questions);
        showBackButton();
        keyword = getIntent().getStringExtra("keyword");
        dataId = getIntent().getStringExtra("dataId");
        dataType = getIntent().getStringExtra("dataType");
        showTitle(keyword);
        // initView must run before loadData, because the request callback calls
        // notifyDataSetChanged on adapters that initView creates.
        initView();
        loadData();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.grid_common_questions);
        typeAdapter = new QuestionTypeAdapter(activity, questionTypes, selectionMap);
        gridView.setAdapter(typeAdapter);
        listView = (ListView) findViewById(R.id.list_common_question);
        questionAdapter = new CommonQuestionAdapter(activity, questions);
        listView.setAdapter(questionAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the category already shown returns early and skips refilling the list.
                if (selectedIndex == position) {
                    return;
                }
                selectedIndex = position;
                // With 3 categories and position 2, the map becomes {0:false, 1:false, 2:true}.
                setSelected(selectionMap, selectedIndex, true);
                typeAdapter.notifyDataSetChanged();
                questions.clear();
                // The list is cleared first, so it shows only the tapped category and never
                // accumulates earlier ones.
                questions.addAll(questionTypes.get(position).list);
                questionAdapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Title and url both come from the tapped row; the url is signed before it is
                // opened.
                ActivityLauncher.openWebNoShare(activity, questions.get(position).title,
                        ApiUrls.buildSignedUrl(questions.get(position).url));
            }
        });
    }

    private void loadData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.moreQuestionListUrl, dataId, dataType);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                hideLoading();
                // The payload is parsed only when isOk accepts the response; otherwise a no-data
                // view offers a retry.
                if (JsonResponseParser.isOk(json)) {
                    SearchMoreResultData data = JsonResponseParser.parse(json, SearchMoreResultData.class);
                    // A missing or empty questionList leaves both grid and list empty, with no
                    // further view shown.
                    if (data.questionList != null && data.questionList.size() > 0) {
                        questionTypes.addAll(data.questionList);
                        // initSelection must come first, because setSelected loops up to
                        // selection.size() and needs one entry per category.
                        initSelection(selectionMap, questionTypes.size());
                        setSelected(selectionMap, selectedIndex, true);
                        typeAdapter.notifyDataSetChanged();
                        // Category 0 is shown first, which matches the initial selectedIndex of 0.
                        questions.addAll(questionTypes.get(0).list);
                        questionAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The retry handlers exist only on paths that added nothing to questionTypes,
                    // so reloading does not duplicate categories.
                    showNoDataWithListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Renders one text row per question, showing its title, from the activity's questions list.
     */
    private class CommonQuestionAdapter extends BaseAdapter {

        private Context context;
        private List<CommonQuestion> questions = new ArrayList<>();

        public CommonQuestionAdapter(Context context, List<CommonQuestion> questions) {
            this.context = context;
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            // Recycled rows reuse the ViewHolder stored as their tag, so findViewById runs only
            // once for each inflated row.
            if (convertView == null) {
                h = new ViewHolder();
                // The context is cast to Activity to reach its layout inflater; the constructor
                // receives the activity field.
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.lsit_item_common_question, null);
                h.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }
            CommonQuestion item = questions.get(position);
            h.titleView.setText(item.title);

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    /**
     * Rebuilds the map with keys 0 to count-1, all false; a count of 0 leaves it empty.
     */
    private void initSelection(HashMap<Integer, Boolean> selection, int count) {
        selection.clear();
        for (int i = 0; i < count; i++) {
            selection.put(i, false);
        }
    }

    // Marks index with isSelected and every other entry with the opposite value
    private void setSelected(HashMap<Integer, Boolean> selection, int index, boolean isSelected) {
        // The loop walks keys 0 to size()-1, which matches the map only when its keys run
        // contiguously from 0, as initSelection builds them.
        selection.put(index, isSelected);
        for (int i = 0; i < selection.size(); i++) {
            if (i != index) {
                selection.put(i, !isSelected);
            }
        }
    }
}
