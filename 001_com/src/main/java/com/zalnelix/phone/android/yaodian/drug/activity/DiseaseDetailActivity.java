/*
 * Shows the detail screen for one disease. onCreate reads the "id" extra, binds the header views
 * and starts one server request. The success callback copies the disease info and each non-empty
 * list into this activity's fields, then showAllSections fills each section and sets it visible or
 * gone. The lists are only ever appended to, and the section methods read diseaseInfo.deseaseName
 * as their heading. Taps on items open drug, hospital, search or web pages.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DiseaseDetailVideoAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.MultiSearchHospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseOrSymptomData;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseVideo;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.RelatedSearchWord;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.store.adapter.ArticleAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.ArticleList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on helpers from BaseActivity, such as showLoading, showNoData, showNetworkError and
 * setScrollListener, and uses the inherited activity field as the Context for adapters and
 * intents.
 */
public class DiseaseDetailActivity extends BaseActivity {

    /**
     * Each list starts empty and is filled only in onSuccess; the adapters get these same list
     * objects, so an item tap indexes the list that is on screen.
     */
    private List<DrugList> drugs = new ArrayList<>();
    private List<ArticleList> articles = new ArrayList<>();
    private List<Hospital> hospitals = new ArrayList<>();
    private List<DiseaseVideo> videos = new ArrayList<>();
    private List<RelatedSearchWord> searchWords = new ArrayList<>();

    /**
     * Set to this in onCreate; the click listeners and the dp-to-pixel conversion use it.
     */
    private Context activityContext;
    /**
     * Stays null until a response carries deseaseInfo; showBasicInfo checks for null, but the
     * other section methods read its name whenever their own list is non-empty.
     */
    private DeseaseInfo diseaseInfo;

    /**
     * Read from the "id" intent extra in onCreate; it is used to sign both the detail request URL
     * and the fallback encyclopedia page URL.
     */
    private String diseaseId;

    private ScrollView scrollView;
    private TextView introText;
    private View infoTitleLayout;
    private TextView nameText;

    /**
     * Shows the article section only when at least one article arrived, headed by the disease
     * name; otherwise the whole section is set to GONE.
     */
    private void showRecommendArticles() {
        View aboveParentLayout = findViewById(R.id.layout_recommendArticle);
        if (articles != null && articles.size() > 0) {
            aboveParentLayout.setVisibility(View.VISIBLE);
            TextView aboveName = (TextView) findViewById(R.id.tv_article_name);
            aboveName.setText(diseaseInfo.deseaseName);
            ListView aboveList = (ListView) findViewById(R.id.list_recommend);
            aboveList.setAdapter(new ArticleAdapter(activity, articles));
        } else {
            aboveParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each section method sets its own layout to VISIBLE or GONE from its own data, so the order
     * only matters for showBasicInfo, which sets the header texts and the scroll title.
     */
    private void showAllSections() {
        showBasicInfo();
        showVideos();
        showRelatedSearch();
        showHospitals();
        showRecommendArticles();
        showDrugs();
    }

    /**
     * Fills the name and intro, then the diagnosis and taboo blocks, each shown only when its text
     * is non-empty.
     */
    private void showBasicInfo() {
        if (diseaseInfo != null) {
            nameText.setText(diseaseInfo.deseaseName);
            introText.setText(diseaseInfo.deseaseIntro);

            final String diseaseName = diseaseInfo.deseaseName;
            // Replaces the listener set in bindViews, so after data loads the title opens
            // diseaseInfo.url instead of the page built from diseaseId.
            infoTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openWebNoShare(activityContext,
                                                           "疾病百科",
                                                           ApiUrls.buildSignedUrl(diseaseInfo.url));
                }
            });

            // Gives BaseActivity the page title, the disease name and an offset of 35 dp converted
            // to pixels for the current screen.
            setScrollListener(scrollView, "疾病详情", diseaseInfo.deseaseName, DensityUtil.dpToPx(activityContext, 35.0F));
        }

        // With no disease info, the diagnosis and taboo blocks keep whatever visibility the layout
        // file gives them.
        if (diseaseInfo == null) {
            return;
        }
        LinearLayout layoutDirection = (LinearLayout) findViewById(R.id.layout_direction);
        // The diagnosis text is shown under the disease name as its heading; empty or missing text
        // hides the whole block.
        if (!StringUtils.isEmpty(diseaseInfo.dssiagnosis)) {
            layoutDirection.setVisibility(View.VISIBLE);
            TextView directionName = (TextView) findViewById(R.id.tv_direction_name);
            directionName.setText(diseaseInfo.deseaseName);
            TextView direction = (TextView) findViewById(R.id.tv_direction);
            direction.setText(diseaseInfo.dssiagnosis);
        } else {
            layoutDirection.setVisibility(View.GONE);
        }
        LinearLayout layoutTaboo = (LinearLayout) findViewById(R.id.layout_taboo);
        // Same rule as the diagnosis block: non-empty taboo text shows the block, anything else
        // hides it.
        if (!StringUtils.isEmpty(diseaseInfo.taboo)) {
            layoutTaboo.setVisibility(View.VISIBLE);
            TextView tabooName = (TextView) findViewById(R.id.tv_taboo_name);
            tabooName.setText(diseaseInfo.deseaseName);
            TextView taboo = (TextView) findViewById(R.id.tv_taboo);
            taboo.setText(diseaseInfo.taboo);
        } else {
            layoutTaboo.setVisibility(View.GONE);
        }

    }

    /**
     * Lists the related drugs with the inner DrugListAdapter2; a tap opens
     * NormalDrugDetailActivity for that row.
     */
    private void showDrugs() {
        View aboveParentLayout = findViewById(R.id.layout_drugParent);
        if (drugs != null && drugs.size() > 0) {
            aboveParentLayout.setVisibility(View.VISIBLE);
            TextView aboveName = (TextView) findViewById(R.id.tv_drug_name);
            aboveName.setText(diseaseInfo.deseaseName);
            ListView aboveList = (ListView) findViewById(R.id.list_drug);
            aboveList.setAdapter(new DrugListAdapter2(activity, drugs));
            aboveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped row position indexes drugs directly, which matches because no
                    // header views are added to this ListView.
                    startActivity(new Intent(activityContext, NormalDrugDetailActivity.class).putExtra("drugId", drugs.get(i).drugId));
                }
            });
        } else {
            aboveParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists hospitals with MultiSearchHospitalAdapter; a tap passes the hospitalId of that row
     * under the "id" extra.
     */
    private void showHospitals() {
        View aboveParentLayout = findViewById(R.id.layout_hospital);
        if (hospitals != null && hospitals.size() > 0) {
            aboveParentLayout.setVisibility(View.VISIBLE);
            TextView aboveName = (TextView) findViewById(R.id.tv_hospital_name);
            aboveName.setText(diseaseInfo.deseaseName);
            ListView hospitalScopeList = (ListView) findViewById(R.id.list_hospital);
            hospitalScopeList.setAdapter(new MultiSearchHospitalAdapter(activity, hospitals));
            hospitalScopeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(activity, HospitalDetailActivityNew.class)
                                          .putExtra("id", hospitals.get(position).hospitalId));
                }
            });
        } else {
            aboveParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one clickable keyword chip per related search word inside a FlowLayout.
     */
    private void showRelatedSearch() {
        final LinearLayout layoutRelated = (LinearLayout) findViewById(R.id.layout_related_search);
        if (searchWords != null && searchWords.size() > 0) {
            layoutRelated.setVisibility(View.VISIBLE);
            TextView relatedName = (TextView) findViewById(R.id.tv_search_name);
            relatedName.setText(diseaseInfo.deseaseName);
            FlowLayout relationSearch = (FlowLayout) findViewById(R.id.relate_search);
            // Clears earlier chips so that calling this again does not add duplicates.
            relationSearch.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            for (final RelatedSearchWord word : searchWords) {
                // Inflating with the parent but without attaching gives the chip the FlowLayout's
                // layout params; addView below then attaches it once.
                TextView item = (TextView) layoutInflater.inflate(R.layout.tv_item_hospital_nearby,
                                                                  relationSearch, false);
                item.setText(word.keyWord);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a search across all types for the tapped keyword; the final loop
                        // variable lets each listener keep its own word.
                        Intent intent = new Intent(activity, MultiSearchActivity.class);
                        intent.putExtra("type", "all");
                        intent.putExtra("keyword", word.keyWord);
                        startActivity(intent);
                    }
                });
                relationSearch.addView(item);
            }
        } else {
            layoutRelated.setVisibility(View.GONE);
        }
    }

    /**
     * 疾病相关视频
     */
    private void showVideos() {
        // Video cells are in a grid; a tap opens the video's path as a web page titled with its
        // videoName.
        LinearLayout videoParentLayout = (LinearLayout) findViewById(R.id.layout_video);
        if (videos != null && videos.size() > 0) {
            videoParentLayout.setVisibility(View.VISIBLE);
            TextView aboveName = (TextView) findViewById(R.id.tv_video_name);
            aboveName.setText(diseaseInfo.deseaseName);
            GridView aboveList = (GridView) findViewById(R.id.grid_video);
            aboveList.setAdapter(new DiseaseDetailVideoAdapter(activity, videos));
            aboveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ActivityLauncher
                            .openWebNoShare(activityContext, videos.get(i).videoName, videos.get(i).path);
                }
            });
        } else {
            videoParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the disease detail from a signed URL built from diseaseDetailUrl and diseaseId, with
     * a loading indicator shown while the GET request runs.
     */
    private void requestDiseaseDetail() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.diseaseDetailUrl, diseaseId);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // A response that fails the isOk check, or that parses to null, shows the no-data
                // view and leaves every field as it was.
                if (JsonResponseParser.isOk(response)) {
                    DiseaseOrSymptomData data = JsonResponseParser.parse(response, DiseaseOrSymptomData.class);
                    if (data == null) {
                        showNoData();
                        return;
                    }
                    // A missing deseaseInfo keeps any earlier value instead of overwriting it with
                    // null.
                    if (data.deseaseInfo != null) {
                        diseaseInfo = data.deseaseInfo;
                    }
                    // Lists are appended, not replaced; null or empty lists from the server leave
                    // the matching field empty, so that section is hidden.
                    if (data.drugList != null && data.drugList.size() > 0) {
                        drugs.addAll(data.drugList);
                    }
                    if (data.articleList != null && data.articleList.size() > 0) {
                        articles.addAll(data.articleList);
                    }
                    if (data.hospitalList != null && data.hospitalList.size() > 0) {
                        hospitals.addAll(data.hospitalList);
                    }
                    if (data.videoList != null && data.videoList.size() > 0) {
                        videos.addAll(data.videoList);
                    }
                    if (data.searchWordList != null && data.searchWordList.size() > 0) {
                        searchWords.addAll(data.searchWordList);
                    }
                    showAllSections();
                } else {
                    showNoData();
                }
            }

            // On failure nothing is changed; the network-error view's retry button calls this
            // method again with the same diseaseId.
            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDiseaseDetail();
                    }
                });
            }
        });
    }

    /**
     * Caches the header views and gives the title a first click target built from diseaseId, which
     * is used until showBasicInfo replaces it.
     */
    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.sv);
        introText = (TextView) findViewById(R.id.tv_intro);
        nameText = (TextView) findViewById(R.id.tv_name);
        infoTitleLayout = findViewById(R.id.layout_info_title);
        infoTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher
                        .openWebNoShare(activityContext,
                                               "疾病百科",
                                               ApiUrls.buildSignedUrl(ApiUrls.newDiseaseInfoPageUrl,
                                                                             diseaseId,
                                                                             ""));
            }
        });
    }

    /**
     * setContentView must come before any findViewById call. bindViews runs before the request so
     * that the cached views exist when the callback fills them, and diseaseId is read before the
     * request needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_detail);
        activityContext = this;
        ViewUtils.inject(this);

        showBackButton();
        diseaseId = getIntent().getStringExtra("id");
        showTitle("疾病详情");

        bindViews();
        requestDiseaseDetail();
    }

    /**
     * Row adapter for the drug list. It holds the list it is given and inflates one row layout per
     * drug.
     */
    private class DrugListAdapter2 extends BaseAdapter {

        private List<DrugList> drugs;
        private Context context;

        public DrugListAdapter2(Context context, List<DrugList> drugs) {
            this.context = context;
            this.drugs = drugs;
        }

        @Override
        public int getCount() {
            return drugs.size();
        }

        @Override
        public DrugList getItem(int position) {
            return drugs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the position, not this id.
            return 0;
        }

        /**
         * Reuses a recycled row through the ViewHolder kept in its tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row root's layout params from XML are not
                // applied.
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                                                                                                                    .item_multisearch_allresult_drug,
                                                                                                            null);
                holder.picView = (ImageView) view.findViewById(R.id.img_drug_pic);
                holder.cfyIcon = (ImageView) view.findViewById(R.id.icon_cfy);
                holder.titleView = (TextView) view.findViewById(R.id.tv_drug_title);
                holder.indicationView = (TextView) view.findViewById(R.id.tv_drug_indication);
                holder.dividerView = view.findViewById(R.id.layout_divider);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            DrugList item = getItem(position);
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.picView, item.picPath);
            // Joins the name and the dosage form with a space: cnName "Aspirin" and form "tablet"
            // give "Aspirin tablet"; by Java string concatenation a null form prints as "null".
            holder.titleView.setText(item.cnName + " " + item.form);
            // Strips line breaks so the indication reads as one run of text, for example
            // "fever\npain" becomes "feverpain".
            holder.indicationView.setText(item.indication.replace("\n", ""));
            // Hides the divider on the first row only, so dividers appear between rows and not
            // above the list.
            holder.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The icon view is hidden on every row, whatever the drug.
            holder.cfyIcon.setVisibility(View.GONE);
            return view;
        }

        class ViewHolder {
            ImageView picView;
            ImageView cfyIcon;
            TextView titleView;
            TextView indicationView;
            View dividerView;
        }
    }
}
