/*
 * Turns a flat list of row maps into the views of a grouped search result screen and wires each
 * row's taps to the screen it opens. getView reads a row's "groupValue" to pick a branch. It then
 * reads the "isTop" and "isBottom" flags to choose a group header from getTypeGroupView, a "see
 * more" footer from getTypeGroupMoreView, or a body row filled from the entity stored under the
 * groupValue key. The common-questions header reads the questionTypes field, which getView sets
 * from the same row just before building that header. Related search words go through
 * isCompleteMatch, which queries the search API and then opens either an entity page or the global
 * search screen.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DiseaseVideoActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.HospitalDetailActivityNew;
import com.zalnelix.phone.android.yaodian.drug.activity.NearbyHospitalActivityNew;
import com.zalnelix.phone.android.yaodian.drug.activity.SearchResultActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.TestIndicatorSecondActivityNew;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonName;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestion;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestionType;
import com.zalnelix.phone.android.yaodian.drug.entity.DataInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseVideoSource;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugClass;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugsCommonName;
import com.zalnelix.phone.android.yaodian.drug.entity.Experience;
import com.zalnelix.phone.android.yaodian.drug.entity.GlobalSearchData;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.OneAssay;
import com.zalnelix.phone.android.yaodian.drug.entity.RelatedSearchWord;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationToolList;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchNewsList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.TwoDepartment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.activity.StoreActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each row map carries "groupValue" (the branch key), and may carry "isFirst", "isTop" and
 * "isBottom", each counted only when it is the string "1". The row's payload sits under the key
 * equal to its groupValue. A few groups add extra keys such as "position" or
 * "recommendArticleListNum". Rows whose groupValue matches no branch render as an empty View.
 */
public class SpecificSearchResultAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, start activities and load images. Several click handlers cast it to
     * GlobalSearchActivity and the store row casts it to Activity, so those paths need the adapter
     * to be built with such an activity.
     */
    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's list directly. The
     * header builders also scan this whole list for count and payload values.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Describes the entity the result page is about. Its id, type, name, level, parent area and
     * more-doctor URL feed the "see more" links and the count-header links.
     */
    private DataInfo dataInfo;
    /**
     * Highlighted inside titles and handed to the "see more" screens as the search term.
     */
    private String keyword;
    private LayoutInflater layoutInflater;

    /**
     * Wraps the questions list below. That list is edited in place and the adapter is set again,
     * so the list view redraws without a new adapter being created.
     */
    private ListQuestionsAdapter listQuestionsAdapter;
    /**
     * Wraps questionTypes and reads isSelected to mark which type is chosen in the grid.
     */
    private QuestionTypeAdapter questionTypeAdapter;
    /**
     * Assigned in getView from the current questionList row. getTypeGroupView reads it for the
     * header count, so it must be set before that header is built.
     */
    private List<CommonQuestionType> questionTypes;
    private List<CommonQuestion> questions;
    /**
     * Index of the chosen question type. It is kept across getView calls, so a rebuilt questions
     * row keeps the user's last choice instead of going back to the first type.
     */
    private int selectedPostion = 0;
    /**
     * Maps type index to checked state and is shared with QuestionTypeAdapter by reference.
     * initSelect fills keys 0 to n-1 and setSingleChecked flips them, and the adapter sees each
     * change without being rebuilt.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();


    /**
     * Keeps the four inputs as given and creates the inflater once, so every row inflates through
     * the same instance.
     */
    public SpecificSearchResultAdapter(Context context, ArrayList<HashMap<String, Object>> list, String keyword, DataInfo dataInfo) {
        this.context = context;
        this.list = list;
        this.keyword = keyword;
        this.dataInfo = dataInfo;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Reports one use of a health tool. It builds a signed URL from the tool id, logs it and sends
     * a GET with a null callback. The response and any failure are therefore not handled here, and
     * the caller carries on at once without waiting.
     */
    private void countHealthToolMethod(String id) {
        String countHealthToolUrl = ApiUrls.buildSignedUrl(ApiUrls.countHealthToolUrl, id);
        LogUtils.e("统计健康工具：" + countHealthToolUrl);
        HttpClient2.get2(countHealthToolUrl, null);
    }

    /**
     * 初始化isSelected
     */
    private void initSelect(HashMap<Integer, Boolean> isSelected, int length) {
        // Resets the map so it holds exactly the keys 0 to length-1, all false. With length 0 the
        // map ends up empty. setSingleChecked loops by the map's size, so it relies on these keys
        // being contiguous from 0.
        isSelected.clear();
        for (int i = 0; i < length; i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Marks one index with checked and every other index in 0 to size-1 with the opposite value.
     * Called with true, it makes a single selection: for three types and index 1 the map becomes
     * {0:false, 1:true, 2:false}. The selected key is written first, so it is already counted when
     * the loop reads size.
     */
    private void setSingleChecked(HashMap<Integer, Boolean> isSelected, int selectedPostion, boolean checked) {
        isSelected.put(selectedPostion, checked);
        for (int i = 0; i < isSelected.size(); i++) {
            if (i != selectedPostion) {
                isSelected.put(i, !checked);
            }
        }

    }

    /**
     * Turns a count string into a "tested" label. Values 0 to 9999 print as they are: "12" gives
     * "12已测". Larger values, and negative ones, are divided by 10000 and printed through the ".0"
     * pattern: "12345" becomes 1.2345 and then "1.2万已测". A string that is not an int, including
     * null or empty, prints the stack trace and returns the fixed fallback label.
     */
    public String formatNum(String numString) {
        int num;
        try {
            num = Integer.parseInt(numString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0已经测";
        }
        if (num >= 0 && num < 10000) {
            return num + "已测";
        } else {
            // For positive input this branch only sees 10000 or more, so the quotient is at least
            // 1.0. DecimalFormat rounds half-even by default, so a quotient of exactly 1.25 prints
            // as 1.2.
            DecimalFormat df = new DecimalFormat(".0");
            Double d = num / 10000.0;
            return df.format(d) + "万已测";
        }
    }

    @Override
    public int getCount() {
        // One position per map, with headers and footers counted as rows of their own.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw row map. The typed payload has to be read from it under the row's
        // groupValue key.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. BaseAdapter leaves hasStableIds false, so the list does not rely
        // on these ids.
        return 0;
    }

    /**
     * Builds the footer that ends a group. Tapping it opens the full list for this group through
     * openMoreListByType, passing the page's data id and type along with the group key. The text
     * names what more will be shown, and the three drug groups share one label. For any group not
     * listed, the inflated footer is dropped and a bare View is returned. That group then shows no
     * footer, and the click listener goes with the discarded view.
     */
    protected View getTypeGroupMoreView(final String groupValue) {
        View view = layoutInflater.inflate(R.layout.drug_global_search_group_bottom_layout, null);
        view.setTag(groupValue);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openMoreListByType(context, keyword, dataInfo.dataId, dataInfo.dataType, groupValue);
            }
        });

        TextView txtGroupName = (TextView) view.findViewById(R.id.txt_group_name);
        if ("drugStoreList".equals(groupValue)) {
            txtGroupName.setText("查看更多附近药店");
        } else if ("commonDeseaseList".equals(groupValue)) {
            txtGroupName.setText("查看更多疾病");
        } else if ("commonSymptomList".equals(groupValue)) {
            txtGroupName.setText("查看更多症状");
        } else if ("hospitalList".equals(groupValue)) {
            txtGroupName.setText("查看更多相关医院");
        } else if ("drugList".equals(groupValue)) {
            txtGroupName.setText("查看更多相关药品");
        } else if ("commonNameList".equals(groupValue)) {
            txtGroupName.setText("查看更多相关药品");
        } else if ("drugsCommonNameList".equals(groupValue)) {
            txtGroupName.setText("查看更多相关药品");
        } else if ("recommendArticleList".equals(groupValue)) {
            txtGroupName.setText("查看更多推荐文章");
        } else if ("relationToolList".equals(groupValue)) {
            txtGroupName.setText("查看更多检测工具");
        } else {
            view = new View(context);
        }
        return view;
    }

    /**
     * Builds the header that opens a group: a title that highlights the keyword and, for some
     * groups, a "more" control or a clickable title. isFirst hides the top spacer so the first
     * group sits flush with the top of the list. The count headers scan the whole list for their
     * number, so a header's text can depend on rows other than the one being drawn. Groups not
     * named here get a bare View instead.
     */
    protected View getTypeGroupView(final String groupValue, boolean isFirst) {
        View view = layoutInflater.inflate(R.layout.drug_global_search_group_layout, null);
        view.setTag(groupValue);
        // An empty click handler makes the header root take taps and do nothing with them. Only
        // the inner controls given their own handlers below react to a tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView txtGroupName = (TextView) view.findViewById(R.id.txt_group_name);
        View layoutGroupName = view.findViewById(R.id.layout_group_name);
        View txtGroupMore = view.findViewById(R.id.group_more);
        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
        View layoutTop = view.findViewById(R.id.layout_top);
        layoutTop.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        if ("drugStoreList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-去附近药店看看", keyword));
        } else if ("experienceList".equals(groupValue)) {
            txtGroupName.setText(keyword + "的相关经验");
            layoutGroupName.setVisibility(View.GONE);
        } else if ("oneAssay".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-所属化验大项", keyword));
        } else if ("questionList".equals(groupValue)) {
            // Reads questionTypes, which getView assigns from this row right before calling here.
            // The count shown is the size of the first type's list, so questionTypes must hold at
            // least one type.
            txtGroupName.setText(StringUtils.highlightText(keyword + "的常见问题(共" + questionTypes.get(0).list.size() + "个问题）", keyword));
        } else if ("hospitalNum".equals(groupValue)) {
            // Takes the total from the rows. Each row whose "hospitalNum" value is non-empty
            // overwrites it, so the last such row wins, and with none the total stays 0. The value
            // must be a numeric string, or parseInt throws.
            int hospitalNum = 0;
            for (HashMap<String, Object> map : list) {
                if (!StringUtils.isNullOrEmptyObject(map.get(groupValue))) {
                    String num = (String) map.get(groupValue);
                    hospitalNum = Integer.parseInt(num);
                }
            }
            // This header always drops the top spacer, even when it is not the first group.
            layoutTop.setVisibility(View.GONE);
            txtGroupName.setText(StringUtils.highlightText(keyword + "-相关医院(共" + hospitalNum + "家医院)", keyword));
            txtGroupMore.setVisibility(View.VISIBLE);
            layoutGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gotoHospitalListIntent = new Intent(context, NearbyHospitalActivityNew.class);
                    // Passes the area to the nearby hospital list according to the page level.
                    // Level "1" sends the page name as the province. Level "2" sends the parent
                    // area as the province and the page name as the city. Any other level sends no
                    // area extras at all.
                    switch (dataInfo.level) {
                        case "1":
                            gotoHospitalListIntent.putExtra("province", dataInfo.dataName);
                            break;
                        case "2":
                            gotoHospitalListIntent.putExtra("province", dataInfo.parentArea);
                            gotoHospitalListIntent.putExtra("city", dataInfo.dataName);
                            break;
                        default:
                            break;
                    }
                    context.startActivity(gotoHospitalListIntent);
                }
            });
        } else if ("drugStoreNum".equals(groupValue)) {
            // Uses the same last-non-empty-wins scan as the hospital header, here over
            // "drugStoreNum". Tapping the title opens the store screen with no extras.
            int drugStoreNum = 0;
            for (HashMap<String, Object> map : list) {
                if (!StringUtils.isNullOrEmptyObject(map.get(groupValue))) {
                    String num = (String) map.get(groupValue);
                    drugStoreNum = Integer.parseInt(num);
                }
            }
            txtGroupName.setText(StringUtils.highlightText(keyword + "-相关药店(共" + drugStoreNum + "家药店)", keyword));
            txtGroupMore.setVisibility(View.VISIBLE);
            layoutGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gotoPharmacyListIntent = new Intent(context, StoreActivity.class);
                    context.startActivity(gotoPharmacyListIntent);
                }
            });
        } else if ("twoAssayNum".equals(groupValue)) {
            // Uses the same count scan over "twoAssayNum". Tapping opens the second-level test
            // indicator screen with this page's id and name.
            int twoAssayNum = 0;
            for (HashMap<String, Object> map : list) {
                if (!StringUtils.isNullOrEmptyObject(map.get(groupValue))) {
                    String num = (String) map.get(groupValue);
                    twoAssayNum = Integer.parseInt(num);
                }
            }
            txtGroupName.setText(StringUtils.highlightText(keyword + "-化验子项(共" + twoAssayNum + "个指标)", keyword));
            txtGroupMore.setVisibility(View.VISIBLE);
            layoutGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gotoTestListActivity = new Intent(context, TestIndicatorSecondActivityNew.class);
                    gotoTestListActivity.putExtra("id", dataInfo.dataId);
                    gotoTestListActivity.putExtra("name", dataInfo.dataName);
                    context.startActivity(gotoTestListActivity);
                }
            });
        } else if ("gotoAssayTest".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-输入结果，智能分析", keyword));
            ((ImageView) view.findViewById(R.id.img_right_more)).setVisibility(View.VISIBLE);
            // Starts from an empty DataInfo and takes the last non-empty "gotoAssayTest" value
            // found in the rows. On tap, the link is built from that entry's assayUrl with fixed
            // age and gender parameters joined by "&", and the whole URL is signed afterwards.
            DataInfo assayInfo = new DataInfo();
            for (HashMap<String, Object> map : list) {
                if (!StringUtils.isNullOrEmptyObject(map.get(groupValue))) {
                    assayInfo = (DataInfo) map.get(groupValue);
                }
            }
            // Copied into a final local because the anonymous listener can only capture
            // effectively final variables, and assayInfo is reassigned inside the loop.
            final DataInfo finalAssayInfo = assayInfo;
            layoutGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openWebNoShare(context, finalAssayInfo.dataName, ApiUrls.buildSignedUrl(finalAssayInfo.assayUrl + "&age=25&gender=1"));
                }
            });
        } else if ("relationToolList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "相关健康工具", keyword));
        } else if ("oneAssayList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-相关化验指标", keyword));
        } else if ("drugClassList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-相关类别", keyword));
        } else if ("drugList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-相关药品", keyword));
        } else if ("commonDeseaseList".equals(groupValue)) {
            // The disease and symptom headers also show the bottom divider line, which the other
            // headers leave as the layout sets it.
            txtGroupName.setText(StringUtils.highlightText(keyword + "常见疾病", keyword));
            view.findViewById(R.id.group_bottom_line).setVisibility(View.VISIBLE);
        } else if ("commonSymptomList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "常见症状", keyword));
            view.findViewById(R.id.group_bottom_line).setVisibility(View.VISIBLE);
        } else if ("hospitalList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-医院", keyword));
        } else if ("visitDoctorList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-医生", keyword));
        } else if ("hospitalAndDoctor".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-医院和医生", keyword));
        } else if ("storeEmployeeList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-向药师提问", keyword));
            txtGroupMore.setVisibility(View.VISIBLE);
            // The "more" control opens the full pharmacist list with two empty strings as its
            // arguments.
            txtGroupMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openEmployeeList(context, "", "");
                }
            });
        } else if ("videoList".equals(groupValue)) {
            // Gathers the video sources from every row holding a "videoList" value. The header
            // count and the list handed to the video screen therefore cover the whole group. The
            // count is the number of source entries, not of individual videos.
            final List<DiseaseVideoSource> videoList = new ArrayList<>();
            for (HashMap<String, Object> map : list) {
                if (!StringUtils.isNullOrEmptyObject(map.get("videoList"))) {
                    videoList.addAll((List<DiseaseVideoSource>) map.get("videoList"));
                }
            }
            txtGroupName.setText(StringUtils.highlightText(keyword + "科普视频" + "（共" + videoList.size() + "个视频）", keyword));
            txtGroupMore.setVisibility(View.VISIBLE);
            txtGroupMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The gathered ArrayList is put as a Serializable extra. ArrayList is
                    // Serializable, but its DiseaseVideoSource elements must be too for the intent
                    // to carry them.
                    intent.putExtra("videoList", (Serializable) videoList);
                    intent.setClass(context, DiseaseVideoActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if ("searchWordList".equals(groupValue)) {
            // The related-words header has a fixed title that does not include the keyword.
            txtGroupName.setText("相关搜索");
        } else if ("twoDepartmentList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-相关二级子科室", keyword));
        } else if ("commonNameList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-相关药品", keyword));
        } else if ("drugsCommonNameList".equals(groupValue)) {
            txtGroupName.setText(StringUtils.highlightText(keyword + "-相关药品", keyword));
        } else if ("recommendArticleList".equals(groupValue)) {
            // The article count comes from the "recommendArticleListNum" value, read as an Integer
            // and unboxed. The last non-empty value wins, and the count defaults to 0.
            int recommendArticleNum = 0;
            for (HashMap<String, Object> map : list) {
                if (!StringUtils.isNullOrEmptyObject(map.get("recommendArticleListNum"))) {
                    recommendArticleNum = (int) map.get("recommendArticleListNum");
                }
            }
            txtGroupName.setText(StringUtils.highlightText(keyword + "（共" + recommendArticleNum + "篇精品文章）", keyword));
            // When StringUtils judges the count empty, the header is replaced by a bare View, so
            // the group starts without a title.
            if (StringUtils.isNullOrEmptyObject(recommendArticleNum)) {
                view = new View(context);
            }
        } else {
            view = new View(context);
        }
        return view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> item = list.get(position);
        final String groupValue = (String) item.get("groupValue");
        // Only the exact string "1" counts as set. A missing key or any other value gives false.
        final boolean isFirst = "1".equals(item.get("isFirst"));
        View view;
        // A switch on a String throws NullPointerException when the row has no "groupValue", so
        // every row must carry one.
        switch (groupValue) {
            case "drugList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.search_drug_list_item, null);
                    ImageView imgpdicon = (ImageView) view.findViewById(R.id.img_icon);
                    TextView txtdtitle = (TextView) view.findViewById(R.id.tv_title);
                    TextView txtdprice = (TextView) view.findViewById(R.id.tv_price);
                    ImageView imginstrumentType = (ImageView) view.findViewById(R.id.numberType);
                    ImageView txtdacommonTag1 = (ImageView) view.findViewById(R.id.otc);
                    ImageView imgdacommonTag1 = (ImageView) view.findViewById(R.id.xiyao);
                    ImageView imgdacommonTag2 = (ImageView) view.findViewById(R.id.yibao);
                    View layout1 = view.findViewById(R.id.layout_drug);
                    View layoutdTag1 = view.findViewById(R.id.layout_tel);
                    View layoutdTag2 = view.findViewById(R.id.layout_web);
                    TextView txtdacommonTag1Title = (TextView) view.findViewById(R.id.tv_tel);
                    TextView txtdacommonTag2Title = (TextView) view.findViewById(R.id.tv_web);
                    // The payload under "drugList" must be a DrugList. The title joins name,
                    // dosage form and company with two spaces.
                    final DrugList drug = (DrugList) item.get(groupValue);
                    txtdtitle.setText(drug.drugName + "  " + drug.form + "  " + drug.companyName);
                    ImageLoaderUtil.displayImageWithDefault(context, imgpdicon, drug.drugPic);
                    //处理价格显示在末尾
                    if (StringUtils.isEmpty(drug.lowestPrice) && StringUtils.isEmpty(drug.highestPrice)) {
                        // The price text depends on which ends are known. None gives an empty
                        // string. Both ends equal gives "¥10", and different ends give "¥10~¥20".
                        // Only the lowest gives "¥10", and only the highest gives "¥20".
                        txtdprice.setText("");
                    } else if (!StringUtils.isEmpty(drug.lowestPrice) && !StringUtils.isEmpty(drug.highestPrice)) {
                        if (drug.lowestPrice.equals(drug.highestPrice)) {
                            txtdprice.setText("¥" + drug.lowestPrice);
                        } else {
                            txtdprice.setText("¥" + drug.lowestPrice + "~" + "¥" + drug.highestPrice);
                        }
                    } else if (!StringUtils.isEmpty(drug.lowestPrice) && drug.lowestPrice.equals(drug.highestPrice)) {
                        txtdprice.setText("¥" + drug.lowestPrice);
                    } else if (!StringUtils.isEmpty(drug.lowestPrice)) {
                        txtdprice.setText("¥" + drug.lowestPrice);
                    } else {
                        txtdprice.setText("¥" + drug.highestPrice);
                    }

                    // Picks the tag images from numberType. Every case except "4" hides the three
                    // drug tags and shows only the type image with its own drawable, and "0" hides
                    // that too. Case "4" hides the type image and shows the OTC-or-prescription
                    // tag and the western-or-Chinese tag, plus the insurance tag only when yibao
                    // is "1". An unlisted value leaves the tags as the layout inflated them. A
                    // null numberType throws.
                    switch (drug.numberType) {
                        case "0": {//无标签隐藏
                            imgdacommonTag2.setVisibility(View.GONE);
                            imgdacommonTag1.setVisibility(View.GONE);
                            txtdacommonTag1.setVisibility(View.GONE);
                            imginstrumentType.setVisibility(View.GONE);
                        }
                        break;
                        case "1": {//医疗器械
                            imgdacommonTag2.setVisibility(View.GONE);
                            imgdacommonTag1.setVisibility(View.GONE);
                            txtdacommonTag1.setVisibility(View.GONE);
                            imginstrumentType.setVisibility(View.VISIBLE);
                            imginstrumentType.setImageResource(R.drawable.tag_drugtype_instrument);
                        }
                        break;
                        case "2": {//保健品
                            imgdacommonTag2.setVisibility(View.GONE);
                            imgdacommonTag1.setVisibility(View.GONE);
                            txtdacommonTag1.setVisibility(View.GONE);
                            imginstrumentType.setVisibility(View.VISIBLE);
                            imginstrumentType.setImageResource(R.drawable.tag_drugtype_healthcare);
                        }
                        break;
                        case "3": {//参茸
                            imgdacommonTag2.setVisibility(View.GONE);
                            imgdacommonTag1.setVisibility(View.GONE);
                            txtdacommonTag1.setVisibility(View.GONE);
                            imginstrumentType.setVisibility(View.VISIBLE);
                            imginstrumentType.setImageResource(R.drawable.tag_drugtype_ginseng);
                        }
                        break;
                        case "4": {//药品
                            imginstrumentType.setVisibility(View.GONE);
                            txtdacommonTag1.setVisibility(View.VISIBLE);
                            imgdacommonTag1.setVisibility(View.VISIBLE);
                            // equals is called on the field itself, so OTC, xiyao and yibao must
                            // each be non-null for "4" rows.
                            if (drug.OTC.equals("1")) {
                                txtdacommonTag1.setImageResource(R.drawable.tag_drugtype_otc);
                            } else {
                                txtdacommonTag1.setImageResource(R.drawable.tag_drugtype_prescription);
                            }

                            if (drug.xiyao.equals("1")) {
                                imgdacommonTag1.setImageResource(R.drawable.tag_drugtype_western);
                            } else {
                                imgdacommonTag1.setImageResource(R.drawable.tag_drugtype_chinesemade);
                            }

                            if (drug.yibao.equals("1")) {
                                imgdacommonTag2.setVisibility(View.VISIBLE);
                                imgdacommonTag2.setImageResource(R.drawable.tag_drugtype_insurance);
                            } else {
                                imgdacommonTag2.setVisibility(View.GONE);
                            }

                        }
                        break;

                        case "5": {//化妆品
                            imgdacommonTag2.setVisibility(View.GONE);
                            imgdacommonTag1.setVisibility(View.GONE);
                            txtdacommonTag1.setVisibility(View.GONE);
                            imginstrumentType.setVisibility(View.VISIBLE);
                            imginstrumentType.setImageResource(R.drawable.tag_drugtype_makeup);
                        }
                        break;
                        case "6": {//消毒品
                            imgdacommonTag2.setVisibility(View.GONE);
                            imgdacommonTag1.setVisibility(View.GONE);
                            txtdacommonTag1.setVisibility(View.GONE);
                            imginstrumentType.setVisibility(View.VISIBLE);
                            imginstrumentType.setImageResource(R.drawable.tag_drugtype_disinfect);
                        }
                        break;
                    }


                    // This is an optional first action. A non-empty key1 becomes the label and
                    // tapping it dials value1; otherwise the whole block is hidden.
                    if (drug.key1 != null && !"".equals(drug.key1)) {
                        //其他标签显示
                        layoutdTag1.setVisibility(View.VISIBLE);
                        txtdacommonTag1Title.setText(drug.key1);
                        layoutdTag1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ActivityLauncher.dialPhone(context, drug.value1);
                            }
                        });
                    } else {
                        layoutdTag1.setVisibility(View.GONE);
                    }


                    // This is an optional second action. key2 is both the label and the page
                    // title, and value2 is the address opened in a shareable web page.
                    if (drug.key2 != null && !"".equals(drug.key2)) {
                        layoutdTag2.setVisibility(View.VISIBLE);
                        txtdacommonTag2Title.setText(drug.key2);
                        layoutdTag2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityLauncher.openShareWebNoIcon(context, drug.key2, drug.value2);
                            }
                        });
                    } else {
                        layoutdTag2.setVisibility(View.GONE);
                    }

                    // Tapping the main block opens the drug detail screen with the drug name as
                    // its title and the drug id.
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DrugDetailActivity.class);
                            intent.putExtra("title", drug.drugName);
                            intent.putExtra("id", drug.drugId);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            // Rows with groupValue "3" hold a DeseaseInfo, and both their title and intro
            // highlight the keyword.
            case "3":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.drug_golbal_search_normal_item, null);
                    TextView txtdtitle = (TextView) view.findViewById(R.id.tv_title);
                    TextView txtdcontent = (TextView) view.findViewById(R.id.tv_content);
                    View layout1 = view.findViewById(R.id.layout_title);
                    View layoutdTag1 = view.findViewById(R.id.layout_tel);
                    View layoutdTag2 = view.findViewById(R.id.layout_web);
                    TextView txtdacommonTag1Title = (TextView) view.findViewById(R.id.tv_tel);
                    TextView txtdacommonTag2Title = (TextView) view.findViewById(R.id.tv_web);
                    View layoutdacommonSimialar = view.findViewById(R.id.layout_synonym);
                    TextView txtdacommonSimialarTitle = (TextView) view.findViewById(R.id.tv_synonym);
                    TextView txtdacommonSimialarContent = (TextView) view.findViewById(R.id.tv_synonym_origin);
                    final DeseaseInfo deseaseInfo = (DeseaseInfo) item.get(groupValue);
                    txtdtitle.setText(StringUtils.highlightText(deseaseInfo.deseaseName, keyword));
                    txtdcontent.setText(StringUtils.highlightText(deseaseInfo.deseaseIntro, keyword));


                    // Looks for the first synonym that contains the keyword. If one is found and
                    // is non-empty, it is shown with a line saying it usually refers to the
                    // disease name. Example: sameName {"A", "B keyword"} gives numt 1, so "B
                    // keyword" is shown. No match, or a null array, hides the synonym block. Each
                    // entry must be non-null because contains is called on it.
                    int numt = -1;
                    if (deseaseInfo.sameName != null) {
                        for (int i = 0; i < deseaseInfo.sameName.length; i++) {
                            if (deseaseInfo.sameName[i].contains(keyword)) {
                                numt = i;
                                break;
                            }
                        }

                        if (numt == -1 || StringUtils.isEmpty(deseaseInfo.sameName[numt])) {
                            layoutdacommonSimialar.setVisibility(View.GONE);
                        } else {
                            layoutdacommonSimialar.setVisibility(View.VISIBLE);
                            txtdacommonSimialarTitle.setText(deseaseInfo.sameName[numt]);
                            txtdacommonSimialarContent.setText("一般指的是" + deseaseInfo.deseaseName + "。");
                        }
                    } else {
                        layoutdacommonSimialar.setVisibility(View.GONE);
                    }

                    if (deseaseInfo.key1 != null && !"".equals(deseaseInfo.key1)) {
                        //其他标签显示
                        layoutdTag1.setVisibility(View.VISIBLE);
                        txtdacommonTag1Title.setText(deseaseInfo.key1);
                        layoutdTag1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ActivityLauncher.dialPhone(context, deseaseInfo.value1);
                            }
                        });
                    } else {
                        layoutdTag1.setVisibility(View.GONE);
                    }

                    if (deseaseInfo.key2 != null && !"".equals(deseaseInfo.key2)) {
                        layoutdTag2.setVisibility(View.VISIBLE);
                        txtdacommonTag2Title.setText(deseaseInfo.key2);
                        layoutdTag2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityLauncher.openShareWebNoIcon(context, deseaseInfo.key2, deseaseInfo.value2);
                            }
                        });
                    } else {
                        layoutdTag2.setVisibility(View.GONE);
                    }

                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Both branches log the same event, built from the activity's keyword
                            // and the disease name. They differ only in the flag passed on, which
                            // is true when isWeiHu is "1". The cast needs a GlobalSearchActivity
                            // context, and isWeiHu must be non-null.
                            if (deseaseInfo.isWeiHu.equals("1")) {
                                AnalyticsTracker.onEventNoop(context, "搜索结果页疾病点击量", ((GlobalSearchActivity) context).keyword + "+" + deseaseInfo.deseaseName);
                                ActivityLauncher.openSymptomOrDiseaseDetail(context, deseaseInfo.deseaseId, deseaseInfo.deseaseName, true);
                            } else {
                                AnalyticsTracker.onEventNoop(context, "搜索结果页疾病点击量", ((GlobalSearchActivity) context).keyword + "+" + deseaseInfo.deseaseName);
                                ActivityLauncher.openSymptomOrDiseaseDetail(context, deseaseInfo.deseaseId, deseaseInfo.deseaseName, false);
                            }

                        }
                    });
                }

                break;
            // Rows with groupValue "4" hold a SymptomInfo. They follow the disease row above
            // without the synonym block and open the symptom screen.
            case "4":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.drug_golbal_search_normal_item, null);
                    TextView txtdtitle = (TextView) view.findViewById(R.id.tv_title);
                    TextView txtdcontent = (TextView) view.findViewById(R.id.tv_content);
                    View layout1 = view.findViewById(R.id.layout_title);
                    View layoutdTag1 = view.findViewById(R.id.layout_tel);
                    View layoutdTag2 = view.findViewById(R.id.layout_web);
                    TextView txtdacommonTag1Title = (TextView) view.findViewById(R.id.tv_tel);
                    TextView txtdacommonTag2Title = (TextView) view.findViewById(R.id.tv_web);
                    final SymptomInfo symptomInfo = (SymptomInfo) item.get(groupValue);
                    txtdtitle.setText(StringUtils.highlightText(symptomInfo.symptomName, keyword));
                    txtdcontent.setText(StringUtils.highlightText(symptomInfo.symptomIntro, keyword));

                    if (symptomInfo.key1 != null && !"".equals(symptomInfo.key1)) {
                        //其他标签显示
                        layoutdTag1.setVisibility(View.VISIBLE);
                        txtdacommonTag1Title.setText(symptomInfo.key1);
                        layoutdTag1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ActivityLauncher.dialPhone(context, symptomInfo.value1);
                            }
                        });
                    } else {
                        layoutdTag1.setVisibility(View.GONE);
                    }

                    if (symptomInfo.key2 != null && !"".equals(symptomInfo.key2)) {
                        layoutdTag2.setVisibility(View.VISIBLE);
                        txtdacommonTag2Title.setText(symptomInfo.key2);
                        layoutdTag2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityLauncher.openShareWebNoIcon(context, symptomInfo.key2, symptomInfo.value2);
                            }
                        });
                    } else {
                        layoutdTag2.setVisibility(View.GONE);
                    }

                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same pattern as the disease click. The flag passed to openSymptom is
                            // true only when isWeiHu is "1", and the analytics cast needs a
                            // GlobalSearchActivity context.
                            if (symptomInfo.isWeiHu.equals("1")) {
                                AnalyticsTracker.onEventNoop(context, "搜索结果页症状点击量", ((GlobalSearchActivity) context).keyword + "+" + symptomInfo.symptomName);
                                ActivityLauncher.openSymptom(context, symptomInfo.symptomId, symptomInfo.symptomName, true);
                            } else {
                                AnalyticsTracker.onEventNoop(context, "搜索结果页症状点击量", ((GlobalSearchActivity) context).keyword + "+" + symptomInfo.symptomName);
                                ActivityLauncher.openSymptom(context, symptomInfo.symptomId, symptomInfo.symptomName, false);
                            }

                        }
                    });
                }

                break;
            case "hospitalList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {

                    view = layoutInflater.inflate(R.layout.item_durg_nearbyhospital, null);
                    ImageView imgdheanpic = (ImageView) view.findViewById(R.id.headpic);
                    TextView txtdtitle = (TextView) view.findViewById(R.id.hospitalTitle);
                    TextView txtdsubtitle = (TextView) view.findViewById(R.id.hospitalDescription);
                    TextView txtdlevel = (TextView) view.findViewById(R.id.hospitalRank);
                    TextView txtdacommonContent = (TextView) view.findViewById(R.id.tv_characters);
                    TextView txtddistance = (TextView) view.findViewById(R.id.tv_distance);
                    View layout1 = view.findViewById(R.id.layout_character);
                    View viewtop = view.findViewById(R.id.line_top);
                    View viewbottom = view.findViewById(R.id.line_bottom);
                    final Hospital hospitalInfo = (Hospital) item.get(groupValue);

                    // This row shows its top divider and hides the bottom one.
                    viewtop.setVisibility(View.VISIBLE);
                    viewbottom.setVisibility(View.GONE);

                    ImageLoaderUtil.displayImageNoScale(context, imgdheanpic, hospitalInfo.hospitalPic);
                    txtdtitle.setText(hospitalInfo.hospitalName);
                    txtdsubtitle.setText("地址：" + hospitalInfo.hospitalAddress);
                    txtddistance.setText(hospitalInfo.distance);
                    // Prefixes the grade text level2 with a first, second or third grade label for
                    // levels "1" to "3". Any other level shows level2 alone.
                    switch (hospitalInfo.level) {
                        case "1":
                            txtdlevel.setText("一级" + hospitalInfo.level2);
                            break;
                        case "2":
                            txtdlevel.setText("二级" + hospitalInfo.level2);
                            break;
                        case "3":
                            txtdlevel.setText("三级" + hospitalInfo.level2);
                            break;
                        default:
                            txtdlevel.setText("" + hospitalInfo.level2);
                            break;
                    }

                    // Character tags are joined with no separator, so "A" and "B" give "AB". A
                    // null or empty list hides the block.
                    if (hospitalInfo.characterList != null && hospitalInfo.characterList.size() > 0) {
                        layout1.setVisibility(View.VISIBLE);
                        String characterString = "";
                        for (int i = 0; i < hospitalInfo.characterList.size(); i++) {
                            characterString = characterString + hospitalInfo.characterList.get(i).character;
                        }
                        txtdacommonContent.setText(characterString);
                    } else {

                        layout1.setVisibility(View.GONE);
                    }


                    // A tap anywhere on the row opens the hospital detail screen by id.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, HospitalDetailActivityNew.class);
                            intent.putExtra("id", hospitalInfo.hospitalId);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case "visitDoctorList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.item_searchresult_doctor, null);
                    // The inner ListView's local name hides the list field inside this block.
                    final ListView list = (ListView) view.findViewById(R.id.list);
                    View layout1 = view.findViewById(R.id.layout_more);
                    TextView titleTV = (TextView) view.findViewById(R.id.txt_group_name);
                    // The payload is a raw list of doctors handed straight to DoctorAdapter. The
                    // footer opens the more-doctors web page from this page's dataInfo, signed
                    // first.
                    List doctors = (List) item.get(groupValue);

                    list.setAdapter(new DoctorAdapter(context, doctors));

                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openWebNoShare(context, keyword, ApiUrls.buildSignedUrl(dataInfo.moreDoctorUrl));
                        }
                    });
                    titleTV.setText("查看更多相关医生");
                }
                break;
            case "hospitalAndDoctor":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.drug_search_hospital_and_doctor_item, null);

                    final RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_h_and_d);
                    final RadioButton rbHospital = (RadioButton) view.findViewById(R.id.rb_hospital);
                    final RadioButton rbDoctor = (RadioButton) view.findViewById(R.id.rb_doctor);
                    final ListView list = (ListView) view.findViewById(R.id.list);
                    final View layout1 = view.findViewById(R.id.layout_more);
                    final TextView titleTV = (TextView) view.findViewById(R.id.txt_group_name);
                    // The payload is a list of two lists: index 0 holds Hospital items and index 1
                    // holds doctors. Both adapters are built once and swapped on the same inner
                    // ListView when the radio choice changes.
                    List hospitalAndDoctors = (List) item.get(groupValue);
                    final List<Hospital> hospitals = (List<Hospital>) hospitalAndDoctors.get(0);
                    List doctors = (List) hospitalAndDoctors.get(1);

                    final HospitalAdapter hospitalAdapter = new HospitalAdapter(context, hospitals, false);
                    final DoctorAdapter doctorAdapter = new DoctorAdapter(context, doctors);
                    // The starting state repeats the rb_hospital branch below: hospital tab
                    // highlighted, hospital adapter, hospital row click and hospital "more" link
                    // and text.
                    rbHospital.setTextColor(Color.parseColor("#2cadf0"));
                    rbDoctor.setTextColor(Color.parseColor("#333333"));
                    list.setAdapter(hospitalAdapter);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                            ActivityLauncher.openHospitalDetail(context, hospitals.get(position).hospitalId);
                        }
                    });
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NearbyHospitalActivityNew.class);
                            context.startActivity(intent);
                        }
                    });
                    titleTV.setText("查看更多相关医院");
                    // Each change resets tab colours, adapter, row click, footer link and footer
                    // text together, so no handler from the other tab stays attached.
                    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {

                            switch (i) {
                                case R.id.rb_hospital:
                                    rbHospital.setTextColor(Color.parseColor("#2cadf0"));
                                    rbDoctor.setTextColor(Color.parseColor("#333333"));
                                    list.setAdapter(hospitalAdapter);
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                                            ActivityLauncher.openHospitalDetail(context, hospitals.get(position).hospitalId);
                                        }
                                    });
                                    layout1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, NearbyHospitalActivityNew.class);
                                            context.startActivity(intent);
                                        }
                                    });
                                    titleTV.setText("查看更多相关医院");
                                    break;
                                case R.id.rb_doctor:
                                    rbHospital.setTextColor(Color.parseColor("#333333"));
                                    rbDoctor.setTextColor(Color.parseColor("#2cadf0"));
                                    list.setAdapter(doctorAdapter);
                                    // The doctor tab installs an empty row handler. A tap on a
                                    // doctor row then no longer runs the hospital handler, which
                                    // would index hospitals with a doctor position.
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                        }
                                    });
                                    layout1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ActivityLauncher.openWebNoShare(context, keyword, ApiUrls.buildSignedUrl(dataInfo.moreDoctorUrl));
                                        }
                                    });
                                    titleTV.setText("查看更多相关医生");
                                    break;
                            }
                        }
                    });

                }
                break;
            case "14":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.drug_toollist_item, null);
                    TextView txttle = (TextView) view.findViewById(R.id.tv_title);
                    TextView txtsummary = (TextView) view.findViewById(R.id.tv_summary);
                    TextView txtnum = (TextView) view.findViewById(R.id.tv_num);
                    ImageView imgicon = (ImageView) view.findViewById(R.id.img_icon);
                    // Rows with groupValue "14" hold a RelationToolList. Each shows its picture, a
                    // highlighted title and intro, and a use count formatted by FormatUtils.
                    final RelationToolList relationToolList = (RelationToolList) item.get(groupValue);
                    ImageLoaderUtil.displayImageNoScale(context, imgicon, relationToolList.quizPic);
                    txttle.setText(StringUtils.highlightText(relationToolList.quizTitle, keyword));
                    txtsummary.setText(StringUtils.highlightText(relationToolList.quizIntro, keyword));
                    txtnum.setText(FormatUtils.formatCount(relationToolList.quizNum) + "已测");
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Logs the tap and reports the use through countHealthToolMethod
                            // without waiting for it, then opens the tool's URL in
                            // CommonWebActivity. The analytics line needs a GlobalSearchActivity
                            // context.
                            AnalyticsTracker.onEventNoop(context, "搜索结果页测试工具点击量", ((GlobalSearchActivity) context).keyword + "+" + relationToolList.quizTitle);
                            countHealthToolMethod(relationToolList.quizId);
                            Intent gotoToolDetailIntent = new Intent(context, CommonWebActivity.class);
                            gotoToolDetailIntent.putExtra("title", relationToolList.quizTitle);
                            gotoToolDetailIntent.putExtra("url", relationToolList.quizUrl);
                            context.startActivity(gotoToolDetailIntent);
                        }
                    });
                }

                break;
            case "recommendArticleList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.drug_detail_article_item, null);

                    TextView txtintro = (TextView) view.findViewById(R.id.txt_title);
                    TextView txtcontent = (TextView) view.findViewById(R.id.txt_content);
                    View viewSpecialSubject = view.findViewById(R.id.img_special_subject);
                    ImageView imgicon = (ImageView) view.findViewById(R.id.img_icon);
                    final SearchNewsList recommendArticle = (SearchNewsList) item.get(groupValue);
                    ImageLoaderUtil.displayImageNoScale(context, imgicon, recommendArticle.dataPic);
                    // dataType "1" shows the special subject badge, and on tap that item opens as
                    // an album; every other type opens as a data web page.
                    if (recommendArticle.dataType.equals("1")) {
                        viewSpecialSubject.setVisibility(View.VISIBLE);
                    } else {
                        viewSpecialSubject.setVisibility(View.GONE);
                    }
                    txtintro.setText(recommendArticle.dataName);
                    // Cuts the raw content to its first 70 characters before HTML parsing, so
                    // markup counts toward the 70, then keeps only the plain text. content must be
                    // non-null.
                    txtcontent.setText(String.valueOf(Html.fromHtml(recommendArticle.content.length() > 70 ? recommendArticle.content.substring(0, 70) : recommendArticle.content)));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker.onEventNoop(context, "搜索结果页资讯点击量", keyword + "+" + recommendArticle.dataName);
                            if ("1".equals(recommendArticle.dataType)) {
                                ActivityLauncher.openAlbum(context, recommendArticle.dataId, recommendArticle.articleType);
                            } else {
                                // articleType and dataId are parsed as int and long here. They
                                // must be numeric strings, or the tap throws
                                // NumberFormatException.
                                ActivityLauncher.openDataWebPage(context, recommendArticle.dataName, Integer.parseInt(recommendArticle.articleType), Long.parseLong(recommendArticle.dataId), recommendArticle.dataPic, recommendArticle.content);
                            }
                        }
                    });
                }
                break;
            case "relationToolList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    // Uses the same entity as the "14" rows but in the article layout. The intro
                    // is cut to 70 characters, parsed from HTML and then highlighted. The tap
                    // opens the tool page without counting or logging.
                    view = layoutInflater.inflate(R.layout.drug_detail_article_item, null);

                    TextView txtintro = (TextView) view.findViewById(R.id.txt_title);
                    TextView txtcontent = (TextView) view.findViewById(R.id.txt_content);
                    ImageView imgicon = (ImageView) view.findViewById(R.id.img_icon);
                    final RelationToolList relationToolList = (RelationToolList) item.get(groupValue);
                    ImageLoaderUtil.displayImageNoScale(context, imgicon, relationToolList.quizPic);
                    txtintro.setText(StringUtils.highlightText(relationToolList.quizTitle, keyword));
                    txtcontent.setText(StringUtils.highlightText(String.valueOf(Html.fromHtml(relationToolList.quizIntro.length() > 70 ? relationToolList.quizIntro.substring(0, 70) : relationToolList.quizIntro)), keyword));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent gotoToolDetailIntent = new Intent(context, CommonWebActivity.class);
                            gotoToolDetailIntent.putExtra("title", relationToolList.quizTitle);
                            gotoToolDetailIntent.putExtra("url", relationToolList.quizUrl);
                            context.startActivity(gotoToolDetailIntent);
                        }
                    });
                }
                break;
            case "storeEmployeeList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.search_result_employee_item, null);
                    final HorizontalListView grid = (HorizontalListView) view.findViewById(R.id.grid_own_employee);
                    // Pharmacists are shown in a horizontal list. A tap opens the tapped one's
                    // detail by uid, with "0" as the second argument.
                    final List<StoreEmployeeList> employees = (List<StoreEmployeeList>) item.get(groupValue);
                    grid.setAdapter(new OwnEmployeeGridAdapter(context, employees));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ActivityLauncher.openEmployeeDetail(context, employees.get(position).uid, "0");

                        }
                    });
                }
                break;
            case "searchWordList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.search_result_related_word_item, null);
                    GridView grid = (GridView) view.findViewById(R.id.grid_related_search);
                    final List<RelatedSearchWord> words = (List<RelatedSearchWord>) item.get(groupValue);
                    grid.setAdapter(new RelatedSearchWordAdapter(context, words));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A tap searches the tapped word again through isCompleteMatch, which
                            // decides asynchronously which screen to open.
                            isCompleteMatch(words.get(position).keyWord);

                        }
                    });
                }
                break;
            case "twoDepartmentList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    // Each tap opens a new SearchResultActivity for the tapped entry. It passes a
                    // DataInfo with the entry's id, its name and data type "12", and uses the name
                    // as the new keyword. The drug class, generic name, common name and assay rows
                    // below follow the same pattern with their own type codes.
                    view = layoutInflater.inflate(R.layout.search_result_two_department_item, null);
                    final GridView grid = (GridView) view.findViewById(R.id.grid_two_department);
                    final List<TwoDepartment> twoDepartments = (List<TwoDepartment>) item.get(groupValue);
                    grid.setAdapter(new TwoDepartmentAdapter(context, twoDepartments));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.setClass(context, SearchResultActivity.class);
                            DataInfo info = new DataInfo();
                            info.setDataId(twoDepartments.get(position).dataId);
                            info.setDataName(twoDepartments.get(position).dataName);
                            info.setDataType("12");
                            intent.putExtra("dataInfo", info);
                            intent.putExtra("keyword", twoDepartments.get(position).dataName);
                            context.startActivity(intent);
                        }
                    });

                }
                break;
            case "drugClassList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    // Reuses the department grid layout with DrugClassAdapter. A tap opens results
                    // for the tapped class with data type "10".
                    view = layoutInflater.inflate(R.layout.search_result_two_department_item, null);
                    final GridView grid = (GridView) view.findViewById(R.id.grid_two_department);
                    final List<DrugClass> drugClasses = (List<DrugClass>) item.get(groupValue);
                    grid.setAdapter(new DrugClassAdapter(context, drugClasses));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.setClass(context, SearchResultActivity.class);
                            DataInfo info = new DataInfo();
                            info.setDataId(drugClasses.get(position).drugClassId);
                            info.setDataName(drugClasses.get(position).drugClassName);
                            info.setDataType("10");
                            intent.putExtra("dataInfo", info);
                            intent.putExtra("keyword", drugClasses.get(position).drugClassName);
                            context.startActivity(intent);
                        }
                    });

                }
                break;

            case "drugsCommonNameList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {

                    // Shows a generic name and how many drugs it covers. A tap opens results for
                    // that name with data type "9".
                    view = layoutInflater.inflate(R.layout.search_related_drug_list_item, null);
                    TextView txtdtitle = (TextView) view.findViewById(R.id.tv_title);
                    TextView txtdcontent = (TextView) view.findViewById(R.id.tv_num);
                    final DrugsCommonName commonName = (DrugsCommonName) item.get(groupValue);
                    txtdtitle.setText(commonName.drugCommonname);
                    txtdcontent.setText("共" + commonName.drugNum + "种药品");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, SearchResultActivity.class);
                            DataInfo info = new DataInfo();
                            info.setDataId(commonName.drugCommonnameId);
                            info.setDataName(commonName.drugCommonname);
                            info.setDataType("9");
                            intent.putExtra("dataInfo", info);
                            intent.putExtra("keyword", commonName.drugCommonname);
                            context.startActivity(intent);
                        }
                    });
                }

                break;
            case "commonNameList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {

                    // Same pattern as the row above, with an extra intro line. A tap opens results
                    // with data type "8".
                    view = layoutInflater.inflate(R.layout.search_commonname_list_item, null);
                    TextView txtdtitle = (TextView) view.findViewById(R.id.tv_title);
                    TextView txtdcontent = (TextView) view.findViewById(R.id.tv_num);
                    TextView txtdintro = (TextView) view.findViewById(R.id.tv_intro);
                    final CommonName commonName = (CommonName) item.get(groupValue);
                    txtdtitle.setText(commonName.commonName);
                    txtdcontent.setText("共" + commonName.drugNum + "种药品");
                    txtdintro.setText(commonName.commonIntro);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, SearchResultActivity.class);
                            DataInfo info = new DataInfo();
                            info.setDataId(commonName.commonId);
                            info.setDataName(commonName.commonName);
                            info.setDataType("8");
                            intent.putExtra("dataInfo", info);
                            intent.putExtra("keyword", commonName.commonName);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case "drugStoreList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {

                    // Fills a nearby store row: label, picture with an on-sale badge, highlighted
                    // name, up to seven service tags, rating, comment count and distance. Last, it
                    // limits the name's width so the label still fits beside it.
                    view = layoutInflater.inflate(R.layout.drug_detail_store__item, null);
                    final ImageView ivImage = (ImageView) view.findViewById(R.id.store_around_yaodian_item_img);

                    final TextView tvTitle = (TextView) view.findViewById(R.id.store_around_yaodian_item_title);
                    View relTag = view.findViewById(R.id.store_around_yaodian_item_tags_layout);
                    ImageView ivTagSongHuo = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_songhuo);
                    ImageView ivTag24H = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_24h);
                    ImageView ivTagYibao = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_yibao);
                    ImageView ivTagZuotang = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_zuotang);
                    ImageView ivTagzhongcaoyao = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_zhongcaoyao);
                    ImageView ivTagAo = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_ao);
                    ImageView ivTagquan = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_quan);
                    final ScoreView smScore = (ScoreView) view.findViewById(R.id.store_around_yaodian_item_comment_star);
                    final TextView tvComment = (TextView) view.findViewById(R.id.store_around_yaodian_item_comment_amount);
                    TextView tvDistance = (TextView) view.findViewById(R.id.store_around_yaodian_item_distance);
                    View layout1 = view.findViewById(R.id.layout_icon);
                    View imgOnSale = view.findViewById(R.id.img_onsale);
                    final TextView tvStoreLabel = (TextView) view.findViewById(R.id.tv_store_tag);
                    final NearStoreList nearStoreList = (NearStoreList) item.get(groupValue);
                    // Resets the title to wrap content before anything is measured, so the width
                    // limit computed at the end starts from the text's natural width.
                    tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    //店铺标签
                    if (nearStoreList.storeLabel != null && !"".equals(nearStoreList.storeLabel)) {
                        tvStoreLabel.setVisibility(View.VISIBLE);
                        tvStoreLabel.setText(nearStoreList.storeLabel);
                    } else {
                        tvStoreLabel.setVisibility(View.GONE);
                    }


                    // With a picture, the image is loaded and the on-sale badge shows only when
                    // onsale is "1". Without a picture, the whole icon block is hidden.
                    String imageUrl = nearStoreList.storePic;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ivImage.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.displayImageNoScale(context, ivImage, imageUrl);
                        if ("1".equals(nearStoreList.onsale)) {
                            imgOnSale.setVisibility(View.VISIBLE);
                        } else {
                            imgOnSale.setVisibility(View.GONE);
                        }
                    } else {
                        layout1.setVisibility(View.GONE);
                    }
                    String title = nearStoreList.storeName;
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(StringUtils.highlightText(title, keyword));
                    }
                    String tag1 = nearStoreList.tag1;
                    String tag2 = nearStoreList.tag2;
                    String tag3 = nearStoreList.tag3;
                    String tag4 = nearStoreList.tag4;
                    String tag5 = nearStoreList.tag5;
                    String tag6 = nearStoreList.tag6;
                    String quanTag = nearStoreList.isCoupon;
                    // i counts how many tags are shown. When it stays 0, the whole tag row is
                    // hidden rather than left as an empty strip. equals is called on each of the
                    // seven flag fields, so each must be non-null, and only "1" turns a tag on.
                    int i = 0;
                    if (tag1.equals("1")) {
                        i += 1;
                        ivTagYibao.setVisibility(View.VISIBLE);
                    } else {
                        ivTagYibao.setVisibility(View.GONE);
                    }
                    if (tag2.equals("1")) {
                        i += 1;
                        ivTagZuotang.setVisibility(View.VISIBLE);
                    } else {
                        ivTagZuotang.setVisibility(View.GONE);
                    }
                    if (tag3.equals("1")) {
                        i += 1;
                        ivTag24H.setVisibility(View.VISIBLE);
                    } else {
                        ivTag24H.setVisibility(View.GONE);
                    }
                    if (tag4.equals("1")) {
                        i += 1;
                        ivTagSongHuo.setVisibility(View.VISIBLE);
                    } else {
                        ivTagSongHuo.setVisibility(View.GONE);
                    }
                    if (tag5.equals("1")) {
                        i += 1;
                        ivTagAo.setVisibility(View.VISIBLE);
                    } else {
                        ivTagAo.setVisibility(View.GONE);
                    }
                    if (tag6.equals("1")) {
                        i += 1;
                        ivTagzhongcaoyao.setVisibility(View.VISIBLE);
                    } else {
                        ivTagzhongcaoyao.setVisibility(View.GONE);
                    }

                    if (quanTag.equals("1")) {
                        i += 1;
                        ivTagquan.setVisibility(View.VISIBLE);
                    } else {
                        ivTagquan.setVisibility(View.GONE);
                    }
                    if (i == 0) {
                        relTag.setVisibility(View.GONE);
                    } else {
                        relTag.setVisibility(View.VISIBLE);
                    }

                    // A present rank must parse as a float. An empty rank still sets a default of
                    // 2.5 on the score view.
                    String score = nearStoreList.rank;
                    if (!TextUtils.isEmpty(score)) {
                        smScore.setVisibility(View.VISIBLE);
                        smScore.setRank(Float.parseFloat(score));
                    } else {
                        smScore.setRank(Float.parseFloat("2.5"));
                    }

                    String comment = nearStoreList.commentNum;
                    // The comment count is hidden when empty or "0"; otherwise "12" shows as
                    // "12评".
                    if (!TextUtils.isEmpty(comment) && !"0".equals(comment)) {
                        tvComment.setVisibility(View.VISIBLE);
                        tvComment.setText(comment + "评");
                    } else {
                        tvComment.setVisibility(View.GONE);
                    }
                    String distance = nearStoreList.distance;
                    if (!TextUtils.isEmpty(distance)) {
                        tvDistance.setVisibility(View.VISIBLE);
                        tvDistance.setText(distance);
                    } else {
                        tvDistance.setVisibility(View.GONE);
                    }


                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openStoreDetail(context, nearStoreList.storeId, nearStoreList.storeName);

                        }
                    });

                    // Limits the store name so that name plus label fit the row. measure(0, 0)
                    // passes UNSPECIFIED specs, so getMeasuredWidth returns each view's natural
                    // width.
                    final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_title);

                    ivImage.measure(0, 0);
                    int imgWidth = ivImage.getVisibility() == View.GONE ? 0 : ivImage.getMeasuredWidth();
                    int pageSpaceWidth = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);
                    // The space left is screen width minus image width minus three page spaces, or
                    // minus two when the image is hidden. Example: a 1080px screen, 200px image
                    // and 30px space leave 790. A 700px name with a 120px label plus 5dp (15px at
                    // density 3) needs 835, so the name is set to 790 - 135 = 655px. Reading the
                    // screen width needs an Activity context.
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int maxWidth = dm.widthPixels - imgWidth - pageSpaceWidth * 3;
                    if (imgWidth == 0) {
                        maxWidth = dm.widthPixels - pageSpaceWidth * 2;
                    }
                    if (maxWidth > 0) {
                        linearLayout.measure(0, 0);
                        tvTitle.measure(0, 0);
                        int storeLabelWidth = tvStoreLabel.getVisibility() == View.VISIBLE ? tvStoreLabel.getMeasuredWidth() + DensityUtil.dpToPx(context, 5) : 0;
                        if (tvTitle.getMeasuredWidth() + storeLabelWidth > maxWidth) {
                            tvTitle.setLayoutParams(new LinearLayout.LayoutParams(maxWidth - storeLabelWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }


                }
                break;
            case "experienceList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.search_experience_list_item, null);
                    TextView txttle = (TextView) view.findViewById(R.id.tv_title);
                    TextView txtcontent = (TextView) view.findViewById(R.id.tv_content);
                    View longline = view.findViewById(R.id.long_line);
                    View line = view.findViewById(R.id.line);
                    final Experience experience = (Experience) item.get(groupValue);
                    txttle.setText(StringUtils.highlightText(experience.dataName, keyword));
                    txtcontent.setText(experience.content);

                    // The row's "position" value must be an Integer. The first experience hides
                    // both divider lines, later ones show only the short line, and the long line
                    // is always hidden.
                    if ((int) item.get("position") == 0) {
                        longline.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    } else {
                        longline.setVisibility(View.GONE);
                        line.setVisibility(View.VISIBLE);

                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // articleType and dataId must be numeric strings, or parsing throws on
                            // tap.
                            ActivityLauncher.openDataWebPage(context, experience.dataName, Integer.parseInt(experience.articleType), Long.parseLong(experience.dataId), experience.dataPic, experience.content);
                        }
                    });
                }
                break;
            // These count groups only have a header, and any other row of theirs renders as an
            // empty View.
            case "twoAssayNum":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = new View(context);
                }
                break;
            case "hospitalNum":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = new View(context);
                }
                break;
            case "drugStoreNum":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = new View(context);
                }
                break;
            case "commonDeseaseList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {

                    // Plain name rows for common diseases. A tap opens the disease detail with the
                    // flag false.
                    view = layoutInflater.inflate(R.layout.item_common_disease_symptom, null);
                    TextView txtdtitle = (TextView) view.findViewById(R.id.tv_title);
                    final DeseaseInfo commonDisease = (DeseaseInfo) item.get(groupValue);
                    txtdtitle.setText(commonDisease.deseaseName);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openSymptomOrDiseaseDetail(context, commonDisease.deseaseId, commonDisease.deseaseName, false);
                        }
                    });
                }
                break;
            case "commonSymptomList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    // Plain name rows for common symptoms. A tap opens the symptom screen with the
                    // flag false.
                    view = layoutInflater.inflate(R.layout.item_common_disease_symptom, null);
                    TextView txtdtitle = (TextView) view.findViewById(R.id.tv_title);
                    final SymptomInfo commonSymptom = (SymptomInfo) item.get(groupValue);
                    txtdtitle.setText(commonSymptom.symptomName);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ActivityLauncher.openSymptom(context, commonSymptom.symptomId, commonSymptom.symptomName, false);
                        }
                    });
                }
                break;
            case "questionList":
                if ("1".equals(item.get("isTop"))) {
                    // Stores the payload before building the header, because getTypeGroupView
                    // reads questionTypes for its count.
                    questionTypes = (List<CommonQuestionType>) item.get(groupValue);
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.search_result_common_questions, null);
                    final GridView gridView = (GridView) view.findViewById(R.id.grid_common_questions);
                    final ListView listView = (ListView) view.findViewById(R.id.list_common_question);
                    final View layout = view.findViewById(R.id.layout_more_question);
                    questionTypes = (List<CommonQuestionType>) item.get(groupValue);
                    // The "more" link shows only when the first type has more than five questions,
                    // whichever type is selected.
                    if (questionTypes.get(0).list.size() <= 5) {
                        layout.setVisibility(View.GONE);
                    } else {
                        layout.setVisibility(View.VISIBLE);
                    }

                    // Rebuilds the selection map for the current types and re-applies the saved
                    // selectedPostion. The grid then shows the type chosen before this row was
                    // rebuilt.
                    initSelect(isSelected, questionTypes.size());
                    setSingleChecked(isSelected, selectedPostion, true);
                    questionTypeAdapter = new QuestionTypeAdapter(context, questionTypes, isSelected);
                    gridView.setAdapter(questionTypeAdapter);

                    questions = new ArrayList<>();
                    // Show at most five questions from the selected type. subList only returns a view
                    // of the source list, so it is copied into the new questions list. The later
                    // questions.clear() then empties only this copy and never the type's own list.
                    questions.addAll(questionTypes.get(selectedPostion).list.size() > 5 ? questionTypes.get(selectedPostion).list.subList(0, 5) : questionTypes.get(selectedPostion).list);

                    listQuestionsAdapter = new ListQuestionsAdapter(context, questions);
                    listView.setAdapter(listQuestionsAdapter);


                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Reads the questions field at tap time, so it follows whichever type
                            // the grid selected last. The question URL is signed before it is
                            // opened.
                            String url = questions.get(position).url;
                            ActivityLauncher.openWebNoShare(context, questions.get(position).title, ApiUrls.buildSignedUrl(url));
                        }
                    });

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A tap on the type already selected does nothing. Otherwise it moves
                            // the single check and refills the shared questions list with up to
                            // five questions of the new type. It then sets both adapters again so
                            // the grid and the list redraw from the changed data.
                            if (selectedPostion == position) return;
                            selectedPostion = position;
                            setSingleChecked(isSelected, selectedPostion, true);
                            gridView.setAdapter(questionTypeAdapter);
                            questions.clear();
                            questions.addAll(questionTypes.get(position).list.size() > 5 ? questionTypes.get(position).list.subList(0, 5) : questionTypes.get(position).list);
                            listView.setAdapter(listQuestionsAdapter);

                        }
                    });
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the full question list for this page through the same launcher
                            // the group footers use.
                            ActivityLauncher.openMoreListByType(context, keyword, dataInfo.dataId, dataInfo.dataType, "questionList");
                        }
                    });
                }
                break;
            case "oneAssay":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    // Only the first OneAssay of the payload is shown and opened, with data type
                    // "13", so the list must not be empty.
                    view = layoutInflater.inflate(R.layout.search_result_oneassay_item, null);
                    final TextView textView = (TextView) view.findViewById(R.id.tv_oneassay);
                    final List<OneAssay> oneAssays = (List<OneAssay>) item.get(groupValue);
                    textView.setText(oneAssays.get(0).oneAssayName);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, SearchResultActivity.class);
                            DataInfo info = new DataInfo();
                            info.setDataId(oneAssays.get(0).oneAssayId);
                            info.setDataName(oneAssays.get(0).oneAssayName);
                            info.setDataType("13");
                            intent.putExtra("dataInfo", info);
                            intent.putExtra("keyword", oneAssays.get(0).oneAssayName);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case "oneAssayList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.search_result_two_department_item, null);
                    final GridView grid = (GridView) view.findViewById(R.id.grid_two_department);
                    final List<OneAssay> oneAssays = (List<OneAssay>) item.get(groupValue);
                    grid.setAdapter(new TwoAssayAdapter(context, oneAssays));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.setClass(context, SearchResultActivity.class);
                            DataInfo info = new DataInfo();
                            info.setDataId(oneAssays.get(position).oneAssayId);
                            info.setDataName(oneAssays.get(position).oneAssayName);
                            // Entries whose level is "2" open with data type "14"; every other
                            // entry, including one with an empty level, opens with "13".
                            if (!StringUtils.isEmpty(oneAssays.get(position).level) && "2".equals(oneAssays.get(position).level)) {
                                info.setDataType("14");
                            } else {
                                info.setDataType("13");
                            }
                            intent.putExtra("dataInfo", info);
                            intent.putExtra("keyword", oneAssays.get(position).oneAssayName);
                            context.startActivity(intent);
                        }
                    });
                }
                break;

            case "gotoAssayTest":
                if ("1".equals(item.get("isTop"))) {
                    // This group has no footer branch, so every non-header row renders empty. The
                    // header itself carries the link built in getTypeGroupView.
                    view = getTypeGroupView(groupValue, isFirst);
                } else {
                    view = new View(context);
                }
                break;

            case "videoList":
                if ("1".equals(item.get("isTop"))) {
                    view = getTypeGroupView(groupValue, isFirst);
                } else if ("1".equals(item.get("isBottom"))) {
                    view = getTypeGroupMoreView(groupValue);
                } else {
                    view = layoutInflater.inflate(R.layout.search_result_video_item, null);
                    TextView videoTitle = (TextView) view.findViewById(R.id.tv_video_title);
                    TextView videoIntro = (TextView) view.findViewById(R.id.tv_video_intro);
                    ImageView img = (ImageView) view.findViewById(R.id.img_video);
                    final List<DiseaseVideoSource> videoSources = (List<DiseaseVideoSource>) item.get(groupValue);
                    // Shows only the first video of the first source, so both lists must be
                    // non-empty.
                    if (!StringUtils.isEmpty(videoSources.get(0).videos.get(0).videoName)) {
                        videoTitle.setText(videoSources.get(0).videos.get(0).videoName);
                    }
                    if (!StringUtils.isEmpty(videoSources.get(0).videos.get(0).videoIntro)) {
                        videoIntro.setVisibility(View.VISIBLE);
                        videoIntro.setText(videoSources.get(0).videos.get(0).videoIntro);
                    } else {
                        // Without an intro, the title is re-laid out: centred vertically to the
                        // right of the image, with a 20px left margin and at most two lines ending
                        // in an ellipsis.
                        videoIntro.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.layout_video_image);
                        params.setMargins(20, 0, 0, 0);
                        videoTitle.setLayoutParams(params);
                        videoTitle.setMaxLines(2);
                        videoTitle.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    ImageLoaderUtil.displayImageNoScale(context, (View) img, videoSources.get(0).videos.get(0).videoPic);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the first video's path as a web page without sharing, titled
                            // with the video name.
                            ActivityLauncher.openWebNoShare(context, videoSources.get(0).videos.get(0).videoName, videoSources.get(0).videos.get(0).path);
                        }
                    });

                }
                break;
            default:
                // Any groupValue not handled above renders as an empty View.
                view = new View(context);
                break;
        }
        return view;
    }

    /**
     * Looks the word up as an exact search and opens the matching screen. The parameter hides the
     * keyword field, so the fallback below uses the tapped word and not the page keyword.
     */
    public void isCompleteMatch(final String keyword) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.searchKeyWordUrl, keyword);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String jsonString) {
                // An ok response with a dataInfo opens that entity through openByCategory, and an
                // ok response without one does nothing. Code "7" falls back to the global search
                // screen with the word prefilled, and any other code does nothing.
                if (JsonResponseParser.isOk(jsonString)) {
                    GlobalSearchData result = JsonResponseParser.parse(jsonString, GlobalSearchData.class);
                    if (result.dataInfo != null) {
                        ActivityLauncher.openByCategory(context, result.dataInfo.dataName, result.dataInfo.dataId, result.dataInfo.dataType, result.dataInfo.synonymName, result.dataInfo);
                    }
                } else if (JsonResponseParser.getCode(jsonString).equals("7")) {
                    Intent gotoGlobalSearchIntent = new Intent();
                    gotoGlobalSearchIntent.putExtra("search_keyword", keyword);
                    gotoGlobalSearchIntent.setClass(context, GlobalSearchActivity.class);
                    context.startActivity(gotoGlobalSearchIntent);
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error also falls back to the global search screen with the tapped word
                // prefilled.
                Intent gotoGlobalSearchIntent = new Intent();
                gotoGlobalSearchIntent.putExtra("search_keyword", keyword);
                gotoGlobalSearchIntent.setClass(context, GlobalSearchActivity.class);
                context.startActivity(gotoGlobalSearchIntent);
            }
        });
    }

}
