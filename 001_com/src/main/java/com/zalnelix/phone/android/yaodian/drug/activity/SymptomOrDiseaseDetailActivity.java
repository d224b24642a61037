/*
 * Shows a disease or symptom detail screen. onCreate reads the id, from, classId and synonymName
 * extras, picks the request URL, binds views in initViews and calls loadDetail. loadDetail fetches
 * one signed JSON response, copies its parts into the activity's list fields, then calls bindData.
 * bindData fills the header and calls the section builders for questions, search words, hospitals
 * and doctors, articles, drugs, pharmacists, tools and the ad; its disease branch also runs
 * showDetailSections. Any change to isFavorite, iconResIds and menuLabels sets actionMenu to null
 * so showActionMenu rebuilds the menu, and onActivityResult finishes the login, booking and chat
 * flows started from the lists.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.adapter.ArticleListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.DoctorAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.HospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.ListQuestionsAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.OwnEmployeeGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.QuestionTypeAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.RelatedSearchWordAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.ToolListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.Assay;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestion;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestionType;
import com.zalnelix.phone.android.yaodian.drug.entity.DataInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseImage;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseOrSymptomData;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseVideoSource;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.drug.entity.GlobalSearchData;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.OtherName;
import com.zalnelix.phone.android.yaodian.drug.entity.RecommendArticleList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelatedSearchWord;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationAdInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationToolList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.VisitDoctor;
import com.zalnelix.phone.android.yaodian.drug.widget.MultipleTextViewGroup;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.FavoriteApi;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ActionMenu;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 疾病、症状详情
 */
public class SymptomOrDiseaseDetailActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and passed to the adapters, launchers, dialogs and share
     * manager below.
     */
    private Context context;
    private TextView titleText;
    private ImageView firstDrugImage;
    private TextView firstDrugTitle;
    private TextView firstDrugContent;
    private ImageView relationAdImage;
    private View drugLine, synonymLayout;
    private TextView synonymText;
    private View drugLayout, infoTitleLayout, firstDrugLayout, zjtLayout, relationAdLayout, recommendArticleLayout,
        moreArticleButton, toolLayout, moreToolButton, hospitalLayout,
        moreHospitalButton;
    private TextView contentText, baikeText;
    private HttpUtils http = new HttpUtils();
    /**
     * Filled by loadDetail from the response. When there is more than one drug, bindData replaces
     * its contents with only the grid items, so after binding it no longer holds the first drug
     * shown in the card.
     */
    private List<DrugList> drugList = new ArrayList<DrugList>();
    /**
     * Tool entries from the response. bindData cuts the list to its first two entries when there
     * are more than two, and the tool row click reads from this trimmed list.
     */
    private List<RelationToolList> toolList = new ArrayList<RelationToolList>();
    /**
     * Article entries from the response. bindData keeps only the first two when there are more,
     * after it has used the full count in the section title.
     */
    private List<RecommendArticleList> articleList = new ArrayList<RecommendArticleList>();
    /**
     * Hospitals from the nested hospitalDoctorList. Whether this list and visitDoctorList are
     * empty decides which hospital or doctor layout showHospitalDoctorSection builds.
     */
    private List<Hospital> hospitalList = new ArrayList<Hospital>();
    /**
     * Pharmacists shown in the horizontal strip. Request 69 in onActivityResult reads the chosen
     * entry by position from this list to build the chat partner record.
     */
    private List<StoreEmployeeList> employeeList = new ArrayList<StoreEmployeeList>();

    private ScrollView scrollView;
    private ImageView moreImage;
    private HospitalAdapter hospitalAdapter;
    private GridView drugGridView;
    private View moreDrugButton; // 点击更多用药
    private ArticleListAdapter articleListAdapter;
    private DrugGridAdapter drugGridAdapter;
    private ListView toolListView;
    private ToolListAdapter toolAdapter;
    private ListView recommendListView, hospitalListView;
    private String requestUrl, // 请求数据的url
        fromSource, // 上个页面点击的类别名称
        secondClassId; // 二级类别
    private String currentTitle, // 保存当前页面的疾病名称
        synonymName; // 保存同义词
    private String detailType; // 保存当前页面是疾病还是症状
    private String diseaseId; // 保存当前疾病或者症状的id
    /**
     * diseaseType and symptomType are the two values detailType is compared against. onCreate
     * assigns diseaseType to detailType, so the title and requestUrl there come from the disease
     * branch.
     */
    private String diseaseType = "1"; // 判断从什么类型进入该页面 用于展示不同的详情界面
    private String symptomType = "2";
    private DeseaseInfo diseaseInfo; // 疾病详情
    private SymptomInfo symptomInfo; // 症状详情
    private RelationAdInfo relationAdInfo; // 相关广告
    /**
     * Built lazily by showActionMenu from iconResIds and menuLabels. It is set to null whenever
     * those arrays change, so the next show builds a new menu with the current favourite icon and
     * label.
     */
    private ActionMenu actionMenu;
    /**
     * Index 1 of this array and of menuLabels is the favourite entry, which toggleFavorite and
     * bindData swap between the collect and cancel variants. Positions must stay aligned with the
     * switch in showActionMenu: 0 share, 1 favourite, 2 home.
     */
    private int[] iconResIds = new int[] {
            R.drawable.icon_nav_share, R.drawable.icon_nav_collecte,
            R.drawable.icon_store_home
    };
    private String[] menuLabels = new String[] {
            "分享", "收藏", "首页"
    };
    /**
     * True when the item is saved as a favourite. bindData sets it from IsFav, and toggleFavorite
     * flips it only after a successful collect or cancel response.
     */
    private Boolean isFavorite = false;
    /**
     * Name of the loaded disease or symptom. It stays empty until bindData runs, and the more-drug
     * click returns early while it is empty.
     */
    private String currentName = "";

    private TextView synonymOriginText;

    /** 常见问题 **/
    private List<CommonQuestion> commonQuestionList;
    private ListView commonQuestionListView;
    /**
     * Question groups from the response. The first group drives the initial question list, the
     * count in the title and the visibility of the more link in showCommonQuestions.
     */
    private List<CommonQuestionType> questionTypeList = new ArrayList<CommonQuestionType>();
    /**
     * Index of the question group currently shown. It starts at 0, the int default, which matches
     * the first group that showCommonQuestions lists on entry.
     */
    private int selectedQuestionType;
    /**
     * Maps each group index to whether it is selected. QuestionTypeAdapter reads this map, and
     * resetSelection plus setSelection keep the selected index as its one true entry.
     */
    private HashMap<Integer, Boolean> questionTypeSelection = new HashMap<Integer, Boolean>();
    private QuestionTypeAdapter questionTypeAdapter;
    private ListQuestionsAdapter listQuestionsAdapter;

    /** 医院 **/
    private RadioGroup hospitalDoctorGroup;
    private RadioButton hospitalRadio, doctorRadio;
    private View moreHospitalDoctorButton;
    private TextView moreHospitalDoctorText;
    private ListView hospitalDoctorListView;
    /**
     * Image entries whose path values feed the image viewer opened from the image count label.
     */
    private List<DiseaseImage> imageList = new ArrayList<DiseaseImage>();
    // 视频资料
    private List<DiseaseVideoSource> videoSourceList = new ArrayList<DiseaseVideoSource>();

    /**
     * Assay entries, listed as tappable tags in showDetailSections in the same order as this list.
     */
    private List<Assay> assayList = new ArrayList<Assay>();
    /**
     * Related search words. showRelatedSearch shows them in a grid, and tapping one starts
     * openGlobalSearch.
     */
    private List<RelatedSearchWord> searchWordList = new ArrayList<RelatedSearchWord>();
    /**
     * Doctors from hospitalDoctorList. Requests 1001 and 1002 in onActivityResult read an entry
     * from this list by a stored position.
     */
    private List<VisitDoctor> visitDoctorList = new ArrayList<VisitDoctor>();

    /**
     * Handles results from screens opened here: 1001 and 1002 finish a doctor booking or a remote
     * visit once login returns OK, and 69 saves the pharmacist picked for chat. The doctor
     * branches read the list position from the preference pref_data_position, stored as a string.
     * That value must have been written before the screen was left and must parse as an int within
     * visitDoctorList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 runs getUserId2 before the booking page opens further down, so the user id
        // reflects the login that just finished.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // 登录或预约
                getUserId2();
            }
        }

        if (resultCode == RESULT_OK && requestCode == 1001) {
            // 登录或预约
            int position = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));
            // Builds the booking page URL from the chosen doctor's id and the flag "2". Request
            // 1002 uses "1" and the title 云诊 for the same page.
            String url = ApiUrls.buildSignedUrl(ApiUrls.doctorServicePageUrl, visitDoctorList.get(
                position).id, "2");
            ActivityLauncher.openWebNoShare(this.activity, "预约", url);
        }
        if (resultCode == RESULT_OK && requestCode == 1002) {
            // 登录或预约
            int position = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));
            String url = ApiUrls.buildSignedUrl(ApiUrls.doctorServicePageUrl, visitDoctorList.get(
                position).id, "1");
            ActivityLauncher.openWebNoShare(this.activity, "云诊", url);
        }
        if (requestCode == 69) {
            if (resultCode == RESULT_OK) {
                // 来自发起聊天页面返回，保存聊天用户
                int position = data.getIntExtra("position", -1);
                String userId = PrefsUtils.getString2("pref_user_userid");
                PrefsUtils.getString2("pref_usertype");
                // Compares the logged-in user id with the chosen pharmacist's uid, so the user
                // cannot open a chat with themselves.
                if (userId.equals(employeeList.get(position).uid)) {
                    MessageToast.show("自己不能和自己聊天");
                } else {
                    // Builds the chat partner record. cid is the pharmacist's uid and uid is the
                    // current user; profile, rank, store and location are copied from the list
                    // entry, and lasttime is set to the current time in milliseconds.
                    IUser user = new IUser();
                    user.setAvatar(employeeList.get(position).avatar);
                    user.setUsername(employeeList.get(position).userName);
                    user.setPhone(employeeList.get(position).cellPhone);
                    user.setCid(employeeList.get(position).uid);
                    user.setUid(PrefsUtils.getString2("pref_user_userid"));
                    user.setUsertype(employeeList.get(position).subscriberType);
                    user.setFans(employeeList.get(position).fansNum);
                    user.setRank(employeeList.get(position).userRank);
                    user.setService(employeeList.get(position).serviceNum);
                    user.setSignature(employeeList.get(position).signature);
                    user.setIsweixin(0);
                    user.setLasttime(String.valueOf(System.currentTimeMillis()));
                    user.setLat(employeeList.get(position).lat);
                    user.setLng(employeeList.get(position).lng);
                    user.setStoreid(employeeList.get(position).storeId);
                    user.setStorename(employeeList.get(position).storeName);

                    // Stores the partner in the local message database so that it appears among
                    // the chat users.
                    MessageDb.getInstance().saveUser(user);
                }
            }
        }

    }

    /**
     * Reads the launch extras, chooses the title and endpoint, then binds views before requesting
     * data. initViews must run before loadDetail because the response handler and bindData write
     * into the views that initViews finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_symptomordiseasedetail);
        context = this;
        ViewUtils.inject(this);
        showBackButton();
        diseaseId = getIntent().getStringExtra("id");
        fromSource = getIntent().getStringExtra("from");
        secondClassId = getIntent().getStringExtra("classId"); // 上个页面
        synonymName = getIntent().getStringExtra("synonymName"); // 上个页面

        // detailType is assigned diseaseType here, so the disease title and findDiseaseUrl are
        // used. The symptom branch applies only when detailType equals symptomType.
        detailType = diseaseType;
        if (detailType.equals(diseaseType)) {
            showTitle("疾病详情");
            requestUrl = ApiUrls.findDiseaseUrl;
        } else if (detailType.equals(symptomType)) {
            showTitle("症状详情");
            requestUrl = ApiUrls.symptomUrl;
        }
        initViews();
        loadDetail();
    }

    /**
     * The hardware menu key opens the same action menu as the top-right button, but only after a
     * successful load has set moreImage, which the menu anchors to. The key event is still passed
     * to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && moreImage != null) {
            showActionMenu();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses page tracking while the screen is hidden; onResume resumes it, so the two calls stay
     * paired across the lifecycle.
     */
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

    // 右上角图标点击
    private void showActionMenu() {
        // Creates the menu only when none exists for the current icon set. toggleFavorite and
        // bindData null the field after changing iconResIds or menuLabels, which forces a rebuild
        // here with the new favourite entry.
        if (actionMenu == null) {
            // Anchors the popup at moreImage, which loadDetail assigns after a successful
            // response.
            actionMenu = new ActionMenu(context, moreImage, iconResIds, menuLabels);
            actionMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0: // 分享
                            actionMenu.dismiss();
                            ShareManager shareManager = new ShareManager(context, activity);

                            // Sharing reads diseaseInfo on disease pages and symptomInfo
                            // otherwise, so the matching object must have been loaded. The disease
                            // link is signed with id and name, the symptom link with the id only,
                            // and each passes its own dialog mode to showShareDialog.
                            if (detailType.equals(diseaseType)) {
                                AnalyticsTracker.onEventNoop(context, "疾病分享数", diseaseInfo.deseaseName);
                                shareManager.setShareTitle(diseaseInfo.deseaseName);
                                shareManager.setShareDescription(diseaseInfo.deseaseIntro);
                                shareManager.setShareUrl(ApiUrls.buildSignedUrl(
                                    ApiUrls.diseaseDetailPageAliasUrl, diseaseInfo.deseaseId,
                                    diseaseInfo.deseaseName));
                                shareManager.showShareDialog(4);
                            } else {
                                shareManager.setShareTitle(symptomInfo.symptomName);
                                shareManager.setShareDescription(symptomInfo.symptomIntro);
                                shareManager.setShareUrl(ApiUrls.buildSignedUrl(
                                    ApiUrls.symptomInfoPageAliasUrl, symptomInfo.symptomId));
                                shareManager.showShareDialog(3);
                            }
                            break;
                        // Position 1 is the favourite entry, labelled 收藏 or 取消收藏 depending on
                        // isFavorite; toggleFavorite decides which request to send.
                        case 1:
                            // 收藏
                            actionMenu.dismiss();
                            toggleFavorite();
                            break;
                        case 2:
                            actionMenu.dismiss();
                            // The home entry opens MainActivity on top of this screen.
                            startActivity(new Intent(context, MainActivity.class));
                            break;
                    }
                }
            });
        }
        actionMenu.show();
    }

    /**
     * Adds or removes the current item from favourites. Without a login it starts the login flow
     * and returns; on login success it runs getUserId2 and calls itself again, so the request then
     * uses the new userId. With a login it shows a loading dialog and sends collect or cancel
     * depending on isFavorite. On a success response it flips isFavorite and swaps the menu's
     * favourite icon and label.
     */
    private void toggleFavorite() {
        if (!isLoggedIn()) {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    getUserId2();
                    toggleFavorite();
                }

                @Override
                public void onLoginCancel() {}
            });
            return;
        }
        LoadingDialog.showLoading(SymptomOrDiseaseDetailActivity.this);
        // The server type is "disease" on disease pages and "symptom" otherwise; the same
        // diseaseId field carries either id.
        String type = "";
        if (detailType.equals(diseaseType)) {
            type = "disease";
        } else {
            type = "symptom";
        }
        if (isFavorite) {
            FavoriteApi.cancelCollectNews(diseaseId, type, userId, new HttpCallback() {

                @Override
                public void onSuccess(String response) {
                    LoadingDialog.dismissLoading();
                    // Only a response that the parser marks as success changes state. An error
                    // body or a network error leaves isFavorite and the menu unchanged and shows a
                    // failure toast.
                    if (JsonResponseParser.isSuccess(response)) {
                        isFavorite = false;
                        iconResIds = new int[] {
                                R.drawable.icon_nav_share, R.drawable.icon_nav_collecte,
                                R.drawable.icon_store_home
                        };
                        menuLabels = new String[] {
                                "分享", "收藏", "首页"
                        };
                        // Dropping the menu makes the next showActionMenu build one with the plain
                        // collect icon and label.
                        actionMenu = null;
                        MessageToast.show("取消收藏成功");
                    } else {
                        MessageToast.show("取消收藏失败");
                    }
                }

                @Override
                public void onError(Exception e) {
                    LoadingDialog.dismissLoading();
                    MessageToast.show("取消收藏失败");
                }
            });
        } else {
            FavoriteApi.collectNews(diseaseId, type, userId, new HttpCallback() {

                @Override
                public void onSuccess(String response) {
                    LoadingDialog.dismissLoading();
                    if (JsonResponseParser.isSuccess(response)) {
                        isFavorite = true;
                        iconResIds = new int[] {
                                R.drawable.icon_nav_share, R.drawable.icon_collecte_active,
                                R.drawable.icon_store_home
                        };
                        menuLabels = new String[] {
                                "分享", "取消收藏", "首页"
                        };
                        actionMenu = null;
                        MessageToast.show("收藏成功");
                        // Analytics event names depend on the from extra. 自诊 records only disease
                        // favourites, 病症百科 records disease or symptom favourites, and any other or
                        // empty source records nothing.
                        if (!StringUtils.isEmpty(getIntent().getStringExtra("from"))
                            && getIntent().getStringExtra("from").equals("自诊")) {
                            if (detailType.equals(diseaseType)) {
                                AnalyticsTracker.onEventNoop(context, "自诊-疾病收藏数",
                                    diseaseInfo.deseaseName);
                            }
                        } else if (!StringUtils.isEmpty(getIntent().getStringExtra("from"))
                            && getIntent().getStringExtra("from").equals("病症百科")) {
                            if (detailType.equals(diseaseType)) {
                                AnalyticsTracker.onEventNoop(context, "病症百科-疾病收藏数",
                                    diseaseInfo.deseaseName);
                            } else {
                                AnalyticsTracker.onEventNoop(context, "病症百科-症状收藏数",
                                    symptomInfo.symptomName);
                            }
                        }

                    } else {
                        MessageToast.show("收藏失败");
                    }
                }

                @Override
                public void onError(Exception e) {
                    LoadingDialog.dismissLoading();
                    MessageToast.show("收藏失败");
                }
            });
        }

    }

    /** 常见问题 **/
    private void showCommonQuestions() {
        // Returns, leaving the section as laid out, when there are no question groups. Otherwise
        // the title counts the questions in the first group only; for example, groups of 8 and 3
        // questions give 共8个问题, with the disease name highlighted.
        if (questionTypeList == null || questionTypeList.size() <= 0) {
            return;
        }
        TextView tv_question_title = (TextView) findViewById(R.id.tv_question_title);
        tv_question_title.setText(StringUtils.highlightText(diseaseInfo.deseaseName + "的常见问题"
            + "(共" + questionTypeList.get(0).list.size() + "个问题）",
            diseaseInfo.deseaseName));
        // Rebuilds the selection map with one false entry per group, then marks
        // selectedQuestionType true. For three groups and selection 0 the map becomes {0:true,
        // 1:false, 2:false}.
        resetSelection(questionTypeSelection, questionTypeList.size());
        setSelection(questionTypeSelection, selectedQuestionType, true);
        findViewById(R.id.layout_common_question).setVisibility(View.VISIBLE);
        GridView grid_CommonQuestions = (GridView) findViewById(R.id.grid_common_questions);
        commonQuestionListView = (ListView) findViewById(R.id.list_common_question);
        questionTypeAdapter = new QuestionTypeAdapter(context, questionTypeList,
            questionTypeSelection);
        grid_CommonQuestions.setAdapter(questionTypeAdapter);
        // A separate list is filled from the first group, capped at its first five questions.
        // Clearing it on a group change therefore leaves the group's own list intact.
        commonQuestionList = new ArrayList<CommonQuestion>();
        commonQuestionList.addAll(questionTypeList.get(0).list.size() > 5 ? questionTypeList.get(0).list
            .subList(0, 5) : questionTypeList.get(0).list);
        listQuestionsAdapter = new ListQuestionsAdapter(context, commonQuestionList);
        commonQuestionListView.setAdapter(listQuestionsAdapter);
        commonQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the question's page with a signed URL built from its url field, titled
                // with the question title.
                ActivityLauncher.openWebNoShare(activity,
                    commonQuestionList.get(position).title,
                    ApiUrls.buildSignedUrl(commonQuestionList.get(position).url));
            }
        });
        grid_CommonQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Tapping the group that is already selected does nothing. Another group replaces
                // the shown questions with that group's full list, without the five-item cap used
                // for the first group.
                if (selectedQuestionType == position)
                    return;
                selectedQuestionType = position;
                setSelection(questionTypeSelection, selectedQuestionType, true);
                questionTypeAdapter.notifyDataSetChanged();
                commonQuestionList.clear();
                commonQuestionList.addAll(questionTypeList.get(position).list);
                listQuestionsAdapter.notifyDataSetChanged();
                commonQuestionListView.invalidate();

            }
        });
        View moreQuestion = findViewById(R.id.layout_more_question);
        moreQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link opens the full question list for this disease, passing its name
                // and id with the type "2" and the key questionList.
                ActivityLauncher.openMoreListByType(context, diseaseInfo.deseaseName,
                    diseaseInfo.deseaseId, "2", "questionList");
            }
        });
        // The more link appears only when the first group has more than five questions, the same
        // cap used for the initial list.
        if (questionTypeList.get(0).list.size() <= 5) {
            moreQuestion.setVisibility(View.GONE);
        } else {
            moreQuestion.setVisibility(View.VISIBLE);
        }

    }

    /** 化验指标、 视频、方向、禁忌、百科 **/
    private void showDetailSections() {
        // 化验指标(检查指标)
        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.layout_index);
        // Each section from here is shown only when its data is present and hidden otherwise. The
        // titles highlight diseaseInfo.deseaseName, so this method expects diseaseInfo to be
        // loaded.
        if (assayList.size() > 0) {
            indexLayout.setVisibility(View.VISIBLE);
            TextView tv_index_title = (TextView) findViewById(R.id.tv_index_title);
            tv_index_title.setText(StringUtils.highlightText(diseaseInfo.deseaseName + "相关化验指标",
                diseaseInfo.deseaseName));

            // Assay names become tags in list order, so a tag's position is the same index into
            // assayList.
            MultipleTextViewGroup mTextViewGroup = (MultipleTextViewGroup) findViewById(R.id.layout_index_parent);
            List<String> list = new ArrayList<String>();
            for (Assay as : assayList) {
                list.add(as.assayName);
            }
            mTextViewGroup.setTextViews(list);
            mTextViewGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.ItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Tags whose assayLevel is empty do nothing. Others open a search result for
                    // the assay, with level "2" mapped to data type "14" and any other level to
                    // "13".
                    if (!StringUtils.isEmpty(assayList.get(position).assayLevel)) {
                        Intent intent = new Intent();
                        intent.setClass(context, SearchResultActivity.class);
                        DataInfo info = new DataInfo();
                        info.setDataId(assayList.get(position).assayId);
                        info.setDataName(assayList.get(position).assayName);
                        if ("2".equals(assayList.get(position).assayLevel)) {
                            info.setDataType("14");
                        } else {
                            info.setDataType("13");
                        }
                        intent.putExtra("dataInfo", info);
                        intent.putExtra("keyword", assayList.get(position).assayName);
                        context.startActivity(intent);
                    }
                }
            });

        } else {
            indexLayout.setVisibility(View.GONE);
        }
        // 视频
        LinearLayout videoLayout = (LinearLayout) findViewById(R.id.layout_video);
        // The card uses the first video of the first source, so the first source needs at least
        // one video for its title, intro, link and picture.
        if (videoSourceList != null && videoSourceList.size() > 0) {
            videoLayout.setVisibility(View.VISIBLE);
            RelativeLayout videoContentLayout = (RelativeLayout) findViewById(R.id.layout_video_content);
            videoContentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    ActivityLauncher.openWebNoShare(activity, videoSourceList.get(0).videos.get(0).videoName, videoSourceList.get(
                        0).videos.get(0).path);
                }
            });
            View moreVideo = findViewById(R.id.layout_more_video);
            moreVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Passes the whole source list as a Serializable extra, so the list and its
                    // entries must be serializable for the intent to carry them.
                    intent.putExtra("videoList",(Serializable) videoSourceList);
                    intent.setClass(activity, DiseaseVideoActivity.class);
                    startActivity(intent);
                }
            });
            // The more link is hidden only for a single source holding a single video. Otherwise
            // the label totals the videos over all sources; sources with 2 and 3 videos give
            // 共5个视频.
            if (videoSourceList.size() == 1 && videoSourceList.get(0).videos.size() == 1) {
                moreVideo.setVisibility(View.GONE);
            } else {
                moreVideo.setVisibility(View.VISIBLE);
                TextView tv_video_num = (TextView) findViewById(R.id.tv_video_num);
                int vNum = 0;
                for (DiseaseVideoSource diseaseVideo : videoSourceList) {
                    vNum += diseaseVideo.videos.size();
                }
                tv_video_num.setText(StringUtils.highlightText(diseaseInfo.deseaseName
                    + "科普视频（共" + vNum + "个视频）", diseaseInfo.deseaseName));
            }
            TextView tv_video_title = (TextView) findViewById(R.id.tv_video_title);
            TextView tv_video_intro = (TextView) findViewById(R.id.tv_video_intro);
            if (!StringUtils.isEmpty(videoSourceList.get(0).videos.get(0).videoName)) {
                tv_video_title.setText(videoSourceList.get(0).videos.get(0).videoName);
            }
            if (!StringUtils.isEmpty(videoSourceList.get(0).videos.get(0).videoIntro)) {
                tv_video_intro.setVisibility(View.VISIBLE);
                tv_video_intro.setText(videoSourceList.get(0).videos.get(0).videoIntro);
            } else {
                // Without an intro, the title is laid out again to sit vertically centred to the
                // right of the thumbnail. It gets a 20-pixel left margin and wraps to at most two
                // lines, with an ellipsis at the end.
                tv_video_intro.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.layout_video_image);
                params.setMargins(20, 0, 0, 0);
                tv_video_title.setLayoutParams(params);
                tv_video_title.setMaxLines(2);
                tv_video_title.setEllipsize(TextUtils.TruncateAt.END);
            }
            ImageView img_video = (ImageView) findViewById(R.id.img_video);
            ImageLoaderUtil.displayImageNoScale(
                this.activity,
                img_video,
                videoSourceList.get(0).videos.get(0).videoPic);

        } else {
            videoLayout.setVisibility(View.GONE);
        }

        // 方向
        LinearLayout directionLayout = (LinearLayout) findViewById(R.id.layout_direction);
        // The diagnosis direction, taboo and warning sections each depend on one text field of
        // diseaseInfo being non-empty.
        if (!StringUtils.isEmpty(diseaseInfo.dssiagnosis)) {
            directionLayout.setVisibility(View.VISIBLE);
            TextView tv_direction_title = (TextView) findViewById(R.id.tv_direction_title);
            tv_direction_title.setText(StringUtils.highlightText(
                diseaseInfo.deseaseName + "诊疗方向", diseaseInfo.deseaseName));
            TextView tv_direction = (TextView) findViewById(R.id.tv_direction);
            tv_direction.setText(diseaseInfo.dssiagnosis);
        } else {
            directionLayout.setVisibility(View.GONE);
        }

        // 禁忌
        LinearLayout tabooLayout = (LinearLayout) findViewById(R.id.layout_taboo);
        if (!StringUtils.isEmpty(diseaseInfo.taboo)) {
            tabooLayout.setVisibility(View.VISIBLE);
            TextView tv_taboo_title = (TextView) findViewById(R.id.tv_taboo_title);
            tv_taboo_title.setText(StringUtils.highlightText(diseaseInfo.deseaseName + "禁忌",
                diseaseInfo.deseaseName));
            TextView tv_taboo = (TextView) findViewById(R.id.tv_taboo);
            tv_taboo.setText(diseaseInfo.taboo);
        } else {
            tabooLayout.setVisibility(View.GONE);
        }
        // 温馨提示
        LinearLayout warnLayout = (LinearLayout) findViewById(R.id.layout_disease_warning);
        if (!StringUtils.isEmpty(diseaseInfo.warn)) {
            warnLayout.setVisibility(View.VISIBLE);
            TextView tv_warning = (TextView) findViewById(R.id.tv_warning);
            tv_warning.setText(diseaseInfo.warn);
        } else {
            warnLayout.setVisibility(View.GONE);
        }

        // 疾病图片
        TextView tv_disease_image_num = (TextView) findViewById(R.id.tv_disease_image_num);
        // Collects the image paths before the click handler is set. The handler is attached even
        // when the list is empty, but the label is hidden in that case.
        final ArrayList<String> imageUrls = new ArrayList<String>();
        for (DiseaseImage di : imageList) {
            imageUrls.add(di.path);
        }
        tv_disease_image_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image viewer always opens at the first image.
                int index = 0;
                ActivityLauncher.showImages(activity, index, imageUrls);
            }
        });

        if (imageList != null && imageList.size() > 0) {
            tv_disease_image_num.setVisibility(View.VISIBLE);
            tv_disease_image_num.setText(imageList.size() + "张疾病图片");
        } else {
            tv_disease_image_num.setVisibility(View.GONE);
        }

        // Screen width in pixels is read once here and used below to decide whether the symptom
        // and cause texts need more than three lines.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
        Paint paint = new Paint();

        // These fact rows are only ever made visible here, each when its field has text; only the
        // department row below is ever set to GONE.
        if (!StringUtils.isEmpty(diseaseInfo.ChineseName)) {
            LinearLayout layout_chinese = (LinearLayout) findViewById(R.id.layout_chinese);
            TextView tv_chinese = (TextView) findViewById(R.id.tv_chinese);
            layout_chinese.setVisibility(View.VISIBLE);
            tv_chinese.setText(diseaseInfo.ChineseName);
        }
        if (diseaseInfo.otherNameList != null && diseaseInfo.otherNameList.size() > 0) {
            LinearLayout layout_othername = (LinearLayout) findViewById(R.id.layout_othername);
            TextView tv_othername = (TextView) findViewById(R.id.tv_othername);
            layout_othername.setVisibility(View.VISIBLE);
            // Joins the non-empty alternative names with a full-width comma. ["A", "", "B"] builds
            // "A，B，", and the trailing comma is cut below to give "A，B".
            String othername = "";
            for (OtherName on : diseaseInfo.otherNameList) {
                if (!StringUtils.isEmpty(on.otherName)) {
                    othername += on.otherName + "，";
                }
            }
            // 去掉末尾的分隔符
            tv_othername.setText(othername.length() > 0 ? othername.substring(0, othername.length() - 1)
                : othername);
        }

        if (!StringUtils.isEmpty(diseaseInfo.EnglishName)) {
            LinearLayout layout_english = (LinearLayout) findViewById(R.id.layout_english);
            TextView tv_english = (TextView) findViewById(R.id.tv_english);
            layout_english.setVisibility(View.VISIBLE);
            tv_english.setText(diseaseInfo.EnglishName);
        }

        LinearLayout layout_department = (LinearLayout) findViewById(R.id.layout_department);
        TextView tv_department = (TextView) findViewById(R.id.tv_department);
        // The department row shows both levels joined by a comma when both are set, only the one
        // that is set when just one is, and is hidden when neither is.
        if (!StringUtils.isEmpty(diseaseInfo.level1) && !StringUtils.isEmpty(diseaseInfo.level2)) {
            layout_department.setVisibility(View.VISIBLE);
            tv_department.setText(diseaseInfo.level1 + "，" + diseaseInfo.level2);
        } else if (StringUtils.isEmpty(diseaseInfo.level1) && StringUtils.isEmpty(diseaseInfo.level2)) {
            layout_department.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(diseaseInfo.level1)) {
            layout_department.setVisibility(View.VISIBLE);
            tv_department.setText(diseaseInfo.level1);
        } else {
            layout_department.setVisibility(View.VISIBLE);
            tv_department.setText(diseaseInfo.level2);
        }

        if (!StringUtils.isEmpty(diseaseInfo.symptom)) {
            LinearLayout layout_symptom = (LinearLayout) findViewById(R.id.layout_symptom);
            TextView tv_symptom = (TextView) findViewById(R.id.tv_symptom);
            layout_symptom.setVisibility(View.VISIBLE);
            tv_symptom.setText(diseaseInfo.symptom);

            // Measures the text at the view's own size and compares it with three times the usable
            // line width, which is the screen width less 82 dp. On a 1080-pixel screen where 82 dp
            // is 246 px, text wider than 3 × 834 = 2502 px shows the arrow and makes the row open
            // the full section page.
            paint.setTextSize(tv_symptom.getTextSize());

            // 超过三行时显示箭头并可点击查看全文
            if (paint.measureText(tv_symptom.getText().toString()) > (screenWidth - DensityUtil.dpToPx(
                activity, 82.0F)) * 3.0F) {
                ((ImageView) findViewById(R.id.img_symptom)).setVisibility(View.VISIBLE);
                layout_symptom.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opens the disease info page at the 常见症状 section, titled with the current
                        // header text.
                        ActivityLauncher.openWebNoShare(
                            context,
                            titleText.getText().toString(),
                            ApiUrls.buildSignedUrl(
                                ApiUrls.newDiseaseInfoPageUrl,
                                diseaseId, "常见症状"));
                    }
                });
            }
        }
        // Causes use the same three-line width test as symptoms and open the 常见病因 section instead.
        if (!StringUtils.isEmpty(diseaseInfo.cause)) {
            LinearLayout layout_pathogeny = (LinearLayout) findViewById(R.id.layout_pathogeny);
            TextView tv_pathogeny = (TextView) findViewById(R.id.tv_pathogeny);
            layout_pathogeny.setVisibility(View.VISIBLE);
            tv_pathogeny.setText(diseaseInfo.cause);
            paint.setTextSize(tv_pathogeny.getTextSize());
            if (paint.measureText(tv_pathogeny.getText().toString()) > (screenWidth - DensityUtil.dpToPx(
                activity, 82.0F)) * 3.0F) {
                ((ImageView) findViewById(R.id.img_pathogeny)).setVisibility(View.VISIBLE);
                layout_pathogeny.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ActivityLauncher.openWebNoShare(
                            context,
                            titleText.getText().toString(),
                            ApiUrls.buildSignedUrl(
                                ApiUrls.newDiseaseInfoPageUrl,
                                diseaseId, "常见病因"));
                    }
                });
            }
        }
        // The body part, affected group, infectivity and transmission rows are plain text, with no
        // length test and no click action.
        if (!StringUtils.isEmpty(diseaseInfo.part)) {
            LinearLayout layout_bodypart = (LinearLayout) findViewById(R.id.layout_bodypart);
            TextView tv_bodypart = (TextView) findViewById(R.id.tv_bodypart);
            layout_bodypart.setVisibility(View.VISIBLE);
            tv_bodypart.setText(diseaseInfo.part);
        }
        if (!StringUtils.isEmpty(diseaseInfo.multiple)) {
            LinearLayout layout_group = (LinearLayout) findViewById(R.id.layout_group);
            TextView tv_group = (TextView) findViewById(R.id.tv_group);
            layout_group.setVisibility(View.VISIBLE);
            tv_group.setText(diseaseInfo.multiple);
        }
        if (!StringUtils.isEmpty(diseaseInfo.infect)) {
            LinearLayout layout_infectivity = (LinearLayout) findViewById(R.id.layout_infectivity);
            TextView tv_infectivity = (TextView) findViewById(R.id.tv_infectivity);
            layout_infectivity.setVisibility(View.VISIBLE);
            tv_infectivity.setText(diseaseInfo.infect);
        }
        if (!StringUtils.isEmpty(diseaseInfo.route)) {
            LinearLayout layout_transmission = (LinearLayout) findViewById(R.id.layout_transmission);
            TextView tv_transmission = (TextView) findViewById(R.id.tv_transmission);
            layout_transmission.setVisibility(View.VISIBLE);
            tv_transmission.setText(diseaseInfo.route);
        }

    }

    /**
     * Fills the single-list layout with doctors; showHospitalDoctorSection calls it only when
     * there are doctors but no hospitals. The more link opens the signed
     * diseaseInfo.moreDoctorUrl, and taps on a doctor row do nothing.
     */
    private void showHospitalsOnly() {
        hospitalLayout = findViewById(R.id.layout_hospital);
        moreHospitalButton = findViewById(R.id.more_hospital);

        TextView tv_hospital_title = (TextView) findViewById(R.id.tv_hospital_title);
        tv_hospital_title.setText(StringUtils.highlightText("治疗" + diseaseInfo.deseaseName + "的医生",
            "治疗" + diseaseInfo.deseaseName));
        hospitalListView = (ListView) findViewById(R.id.list_hospital);
        // The empty branch hides the layout; the only caller shown has already checked that
        // visitDoctorList has entries.
        if (visitDoctorList.size() == 0) {
            hospitalLayout.setVisibility(View.GONE);
        } else {
            TextView tv_more_hosipitals = (TextView) findViewById(R.id.tv_more_hospital);
            tv_more_hosipitals.setText("查看更多相关医生");
            hospitalLayout.setVisibility(View.VISIBLE);
            hospitalListView.setAdapter(new DoctorAdapter(context, visitDoctorList));
            hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            moreHospitalButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityLauncher.openWebNoShare(context, diseaseInfo.deseaseName,
                        ApiUrls.buildSignedUrl(diseaseInfo.moreDoctorUrl));
                }
            });
        }

    }

    /**
     * Builds the tabbed section used when both hospitals and doctors exist. Both adapters are
     * created once and swapped on the same ListView. Each tab switch also replaces the row click
     * listener, the more action and its label, so those three must change together.
     */
    private void showHospitalsAndDoctors() {
        findViewById(R.id.layout_hospital_doctor).setVisibility(View.VISIBLE);
        TextView tv_doctor_title = (TextView) findViewById(R.id.tv_doctor_title);
        tv_doctor_title.setText(StringUtils.highlightText("治疗" + diseaseInfo.deseaseName
            + "的医院和医生", "治疗" + diseaseInfo.deseaseName));
        hospitalDoctorGroup = (RadioGroup) findViewById(R.id.rg_h_and_d);
        hospitalRadio = (RadioButton) findViewById(R.id.rb_hospital);
        doctorRadio = (RadioButton) findViewById(R.id.rb_doctor);

        hospitalDoctorListView = (ListView) findViewById(R.id.list_hospital_doctor);
        moreHospitalDoctorButton = findViewById(R.id.more_hospital_doctor);
        moreHospitalDoctorText = (TextView) findViewById(R.id.tv_more_hospital_doctor);
        final HospitalAdapter hospitalOnlyAdapter = new HospitalAdapter(context, hospitalList, false);
        final DoctorAdapter doctorAdapter = new DoctorAdapter(context, visitDoctorList);

        // Starts on the hospital tab, blue, with the doctor tab grey, matching the colours the tab
        // listener applies.
        hospitalRadio.setTextColor(Color.parseColor("#2cadf0"));
        doctorRadio.setTextColor(Color.parseColor("#333333"));
        hospitalDoctorListView.setAdapter(hospitalOnlyAdapter);
        hospitalDoctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.openHospitalDetail(context,
                    hospitalList.get(position).hospitalId);
            }
        });
        // The first more action passes the disease's level1 and level2 to the nearby hospital
        // screen.
        moreHospitalDoctorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NearbyHospitalActivityNew.class);
                intent.putExtra("level1", diseaseInfo.level1);
                intent.putExtra("level2", diseaseInfo.level2);
                context.startActivity(intent);
            }
        });
        moreHospitalDoctorText.setText("查看更多相关医院");

        hospitalDoctorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_hospital:
                        hospitalRadio.setTextColor(Color.parseColor("#2cadf0"));
                        doctorRadio.setTextColor(Color.parseColor("#333333"));
                        hospitalDoctorListView.setAdapter(hospitalOnlyAdapter);
                        hospitalDoctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                                ActivityLauncher
                                    .openHospitalDetail(context,
                                        hospitalList.get(position).hospitalId);
                            }

                        });
                        moreHospitalDoctorButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Choosing the hospital tab again sets a more action that starts
                                // the nearby hospital screen with no extras.
                                Intent intent = new Intent(context, NearbyHospitalActivityNew.class);
                                context.startActivity(intent);
                            }
                        });
                        moreHospitalDoctorText.setText("查看更多相关医院");
                        break;
                    case R.id.rb_doctor:
                        hospitalRadio.setTextColor(Color.parseColor("#333333"));
                        doctorRadio.setTextColor(Color.parseColor("#2cadf0"));
                        hospitalDoctorListView.setAdapter(doctorAdapter);
                        // Doctor rows get an empty click handler, and the more action opens the
                        // signed moreDoctorUrl.
                        hospitalDoctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                            }
                        });
                        moreHospitalDoctorButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityLauncher.openWebNoShare(context, diseaseInfo.deseaseName,
                                    ApiUrls.buildSignedUrl(diseaseInfo.moreDoctorUrl));
                            }
                        });
                        moreHospitalDoctorText.setText("查看更多相关医生");
                        break;
                }
            }

        });

    }

    /**
     * Shows the hospital-only list when hospitals exist; nothing changes when the list is null or
     * empty. Rows open hospital detail by hospitalId, and the more link passes level1 and level2
     * to the nearby hospital screen.
     */
    private void showHospitalsSection() {
        // 没有就不展示
        if (hospitalList != null && hospitalList.size() > 0) {
            hospitalLayout = findViewById(R.id.layout_hospital);
            moreHospitalButton = findViewById(R.id.more_hospital);

            TextView tv_hospital_title = (TextView) findViewById(R.id.tv_hospital_title);
            tv_hospital_title.setText(StringUtils.highlightText("治疗" + diseaseInfo.deseaseName
                + "的医院", "治疗" + diseaseInfo.deseaseName));

            hospitalListView = (ListView) findViewById(R.id.list_hospital);
            if (hospitalList.size() == 0) {
                hospitalLayout.setVisibility(View.GONE);
            } else {
                hospitalLayout.setVisibility(View.VISIBLE);
                // The adapter's third argument is true here and false in the tabbed view; what it
                // controls lives in HospitalAdapter.
                hospitalAdapter = new HospitalAdapter(context, hospitalList, true);
                hospitalListView.setAdapter(hospitalAdapter);
                hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityLauncher.openHospitalDetail(context,
                            hospitalList.get(position).hospitalId);
                    }
                });
                moreHospitalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, NearbyHospitalActivityNew.class);

                        intent.putExtra("level1", diseaseInfo.level1);
                        intent.putExtra("level2", diseaseInfo.level2);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    // 显示医院、医生
    private void showHospitalDoctorSection() {
        // Builds one layout or none. Nothing is shown when both lists are empty; the tabs appear
        // when both have entries, the doctor list when only doctors exist, and the hospital list
        // when only hospitals exist.
        if ((hospitalList == null || hospitalList.size() <= 0)
            && (visitDoctorList == null || visitDoctorList.size() <= 0)) {
            return;
        }
        if (visitDoctorList != null && visitDoctorList.size() > 0
            && hospitalList != null && hospitalList.size() > 0) {
            showHospitalsAndDoctors();
        } else if (visitDoctorList != null && visitDoctorList.size() > 0) {
            showHospitalsOnly();
        } else {
            showHospitalsSection();
        }
    }

    // 搜索关键词
    private void showRelatedSearch() {
        // Search words appear in a grid, and tapping one runs openGlobalSearch with its keyWord.
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.layout_related_search);
        if (searchWordList != null && searchWordList.size() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
            GridView searchGridView = (GridView) findViewById(R.id.grid_related_search);
            RelatedSearchWordAdapter relatedAdapter = new RelatedSearchWordAdapter(activity,
                searchWordList);
            searchGridView.setAdapter(relatedAdapter);
            searchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openGlobalSearch(searchWordList.get(position).keyWord);
                }
            });
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求数据
     */
    private void loadDetail() {
        // Sends the current location together with the item id, user id, source and class id as
        // parameters of the signed URL. The coordinates are formatted with Double.toString.
        String latitude = Double.toString(LocationHelper.getLatitude());
        String longitude = Double.toString(LocationHelper.getLongitude());
        String url = ApiUrls.buildSignedUrl(requestUrl, diseaseId, userId, fromSource,
            secondClassId, latitude, longitude);
        LogUtils.e("=========" + url);
        // Shows the loading view. onSuccess hides it, while onError shows a network error view
        // whose retry calls loadDetail again.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    // moreImage is assigned only here, so the menu key and the action menu work
                    // only after a successful response.
                    moreImage = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
                    showRightMoreButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showActionMenu();
                        }
                    });
                    DiseaseOrSymptomData data = JsonResponseParser.parse(response,
                        DiseaseOrSymptomData.class);
                    // Single objects are replaced only when the response carries them. List fields
                    // are appended with addAll to lists created with the activity, and only
                    // non-empty lists are copied.
                    if (data.deseaseInfo != null) {
                        diseaseInfo = data.deseaseInfo;
                    }
                    if (data.symptomInfo != null) {
                        symptomInfo = data.symptomInfo;
                    }

                    if (data.relationAdInfo != null) {
                        relationAdInfo = data.relationAdInfo;
                    }
                    if (data.relationToolList != null && data.relationToolList.size() > 0) {
                        toolList.addAll(data.relationToolList);
                    }
                    // Read again as drug.entity.DrugList, the type of this screen's drug card and grid.
                    if (data.drugList != null && data.drugList.size() > 0) {
                        drugList.addAll(JsonResponseParser.parse(response, DrugListData.class).drugList);
                    }
                    if (data.recommendArticleList != null
                        && data.recommendArticleList.size() > 0) {
                        articleList.addAll(data.recommendArticleList);
                    }
                    if (data.storeEmployeeList != null && data.storeEmployeeList.size() > 0) {
                        employeeList.addAll(data.storeEmployeeList);
                    }
                    // Hospitals and doctors both come from the nested hospitalDoctorList object,
                    // each copied only when that object and its own list exist.
                    if (data.hospitalDoctorList != null
                        && data.hospitalDoctorList.hospitalList != null
                        && data.hospitalDoctorList.hospitalList.size() > 0) {
                        hospitalList.addAll(data.hospitalDoctorList.hospitalList);
                    }

                    // 图片
                    if (data.picList != null && data.picList.size() > 0) {
                        imageList.addAll(data.picList);
                    }
                    if (data.newAssayList != null && data.newAssayList.size() > 0) {
                        assayList.addAll(data.newAssayList);
                    }
                    if (data.searchWordList != null && data.searchWordList.size() > 0) {
                        searchWordList.addAll(data.searchWordList);
                    }
                    if (data.hospitalDoctorList != null
                        && data.hospitalDoctorList.visitDoctorList != null
                        && data.hospitalDoctorList.visitDoctorList.size() > 0) {
                        visitDoctorList.addAll(data.hospitalDoctorList.visitDoctorList);
                    }

                    if (data.questionList != null && data.questionList.size() > 0) {
                        questionTypeList.addAll(data.questionList);
                    }

                    // bindData runs only after every list is filled, because several sections
                    // decide their visibility from list sizes.
                    bindData();
                } else {
                    // A response that is not marked OK shows the no-data view and binds nothing.
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadDetail();
                    }
                });
            }
        });
    }

    /**
     * Finds the views used by bindData and sets the click actions that need no loaded data. The
     * header opens the generic disease info page until bindData replaces that listener with one
     * using diseaseInfo.url. The more buttons for drugs, articles and tools start their list
     * screens with the current id, type or name.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv);
        infoTitleLayout = this.findViewById(R.id.layout_info_title);
        infoTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openWebNoShare(context, titleText.getText().toString(), ApiUrls
                    .buildSignedUrl(ApiUrls.newDiseaseInfoPageUrl, diseaseId, ""));
            }

        });
        synonymLayout = this.findViewById(R.id.layout_synonym);
        synonymText = (TextView) findViewById(R.id.tv_synonym);
        synonymOriginText = (TextView) findViewById(R.id.tv_synonym_origin);
        contentText = (TextView) findViewById(R.id.tv_content1);
        titleText = (TextView) findViewById(R.id.tv_title);
        baikeText = (TextView) findViewById(R.id.tv_baike);

        drugLayout = findViewById(R.id.layout_drugParent);
        firstDrugLayout = findViewById(R.id.layout_firstDrug);
        firstDrugImage = (ImageView) findViewById(R.id.imageView);
        drugLine = findViewById(R.id.drug_line);

        firstDrugTitle = (TextView) findViewById(R.id.tv_firstDrugTitle);

        firstDrugContent = (TextView) findViewById(R.id.tv_firstDrugContent);

        drugGridView = (GridView) findViewById(R.id.list_drug);
        moreDrugButton = findViewById(R.id.more_drug);
        moreDrugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until bindData has set currentName. The extras pass fromSource under the
                // key classId and secondClassId under its own key.
                if (currentName.equals("")) {
                    return;
                }
                Intent intent = new Intent(context, MoreDrugListActivity.class);
                intent.putExtra("type", detailType);
                intent.putExtra("id", diseaseId);
                intent.putExtra("classId", fromSource);
                intent.putExtra("secondClassId", secondClassId);
                intent.putExtra("isWeihu", "0");
                startActivity(intent);
            }
        });
        recommendArticleLayout = findViewById(R.id.layout_recommendArticle);
        moreArticleButton = findViewById(R.id.more_recommendArticle);
        recommendListView = (ListView) findViewById(R.id.list_recommend);
        moreArticleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article list type is "2" on disease pages and "3" otherwise.
                String ctype = "";
                if (detailType.equals(diseaseType)) {
                    ctype = "2";
                } else { // symptomType
                    ctype = "3";
                }
                Intent intent = new Intent(context, MoreArticlListActivity.class);
                intent.putExtra("id", diseaseId);
                intent.putExtra("type", ctype);
                startActivity(intent);
            }
        });
        toolLayout = findViewById(R.id.layout_toolParent);
        toolListView = (ListView) findViewById(R.id.list_tool);
        moreToolButton = findViewById(R.id.more_tool);
        moreToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MoreToolListActivity.class);
                // The tool list screen is keyed by name; before bindData runs, currentName is
                // still empty.
                intent.putExtra("name", currentName);
                startActivity(intent);
            }
        });
        relationAdLayout = findViewById(R.id.layout_relationAd);
        relationAdImage = (ImageView) findViewById(R.id.img_relationAd);
        zjtLayout = findViewById(R.id.layout_zjt);

    }

    /**
     * Resolves a search word through the keyword endpoint. An OK response with dataInfo opens the
     * matching detail screen by its data type. A non-OK response with code "7" falls back to the
     * global search screen with the keyword, and other codes do nothing. A network error also
     * falls back to global search.
     */
    public void openGlobalSearch(final String keyword) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.searchKeyWordUrl, keyword);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isOk(response)) {
                    GlobalSearchData searchData = JsonResponseParser
                        .parse(response, GlobalSearchData.class);
                    if (searchData.dataInfo != null) {
                        ActivityLauncher.openByCategory(context, searchData.dataInfo.dataName,
                            searchData.dataInfo.dataId, searchData.dataInfo.dataType,
                            searchData.dataInfo.synonymName, searchData.dataInfo);
                    }
                } else {
                    if (JsonResponseParser.getCode(response).equals("7")) {
                        Intent intent = new Intent();
                        intent.putExtra("search_keyword", keyword);
                        intent.setClass(context, GlobalSearchActivity.class);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Intent intent = new Intent();
                intent.putExtra("search_keyword", keyword);
                intent.setClass(context, GlobalSearchActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * 绑定数据
     */
    public void bindData() {

        // Fills the header for the loaded type, then builds the shared sections. The sections
        // after the header read diseaseInfo.deseaseName for their titles, so they expect
        // diseaseInfo to be loaded whichever branch ran.
        if (detailType.equals(diseaseType)) { // 疾病
            if (diseaseInfo != null) {
                baikeText.setVisibility(View.VISIBLE);
                // 标题 内容
                titleText.setText(diseaseInfo.deseaseName);
                contentText.setText(diseaseInfo.deseaseIntro);

                currentTitle = diseaseInfo.deseaseName;
                // Replaces the click set in initViews, so the header now opens the page given by
                // diseaseInfo.url.
                infoTitleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLauncher.openWebNoShare(
                            context,
                            titleText.getText().toString(),
                            ApiUrls.buildSignedUrl(diseaseInfo.url));
                    }

                });
                // The synonym row shows when either the intent's synonymName or the server's is
                // non-empty, and the intent value is preferred. The row then states that the word
                // refers to this disease.
                if (!StringUtils.isEmpty(diseaseInfo.synonymName) || !StringUtils.isEmpty(
                    synonymName)) {
                    synonymLayout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(synonymName)) {
                        synonymText.setText(synonymName);
                    } else {
                        synonymText.setText(diseaseInfo.synonymName);
                    }
                    synonymOriginText.setText("一般指的是" + diseaseInfo.deseaseName + "。");
                } else {
                    synonymLayout.setVisibility(View.GONE);
                }
                String employeeNum = diseaseInfo.employeeNum;

                // Passes the scroll view, page title, item name and an offset of 35 dp to the base
                // class scroll listener; the symptom branch uses 125 dp.
                setScrollListener(scrollView, "疾病详情", diseaseInfo.deseaseName, DensityUtil.dpToPx(context, 35.0F));
                currentName = diseaseInfo.deseaseName;
                // IsFav "1" marks a favourite, and any other value or null does not. Either way
                // the icon and label arrays are rebuilt and actionMenu is cleared, so the menu
                // matches.
                if (diseaseInfo.IsFav != null && diseaseInfo.IsFav.equals("1")) {
                    isFavorite = true;
                    iconResIds = new int[] {
                            R.drawable.icon_nav_share, R.drawable.icon_collecte_active,
                            R.drawable.icon_store_home
                    };
                    menuLabels = new String[] {
                            "分享", "取消收藏", "首页"
                    };
                    actionMenu = null;
                } else {
                    isFavorite = false;
                    iconResIds = new int[] {
                            R.drawable.icon_nav_share, R.drawable.icon_nav_collecte,
                            R.drawable.icon_store_home
                    };
                    menuLabels = new String[] {
                            "分享", "收藏", "首页"
                    };
                    actionMenu = null;
                }

            }

            // The disease-specific sections run only in this branch; the symptom branch has no
            // equivalent call.
            showDetailSections();

        } else if (detailType.equals(symptomType) && symptomInfo != null) { // 症状

            // The symptom branch runs only when symptomInfo was returned, and it hides the 百科
            // label that the disease branch shows.
            baikeText.setVisibility(View.GONE);
            titleText.setText(symptomInfo.symptomName);
            contentText.setText(symptomInfo.symptomIntro);

            currentTitle = symptomInfo.symptomName;
            setScrollListener(scrollView, "症状详情", currentTitle, DensityUtil.dpToPx(context, 125.0F));
            currentName = symptomInfo.symptomName;
            if (symptomInfo.IsFav != null && symptomInfo.IsFav.equals("1")) {
                isFavorite = true;
                iconResIds = new int[] {
                        R.drawable.icon_nav_share, R.drawable.icon_collecte_active,
                        R.drawable.icon_store_home
                };
                menuLabels = new String[] {
                        "分享", "取消收藏", "首页"
                };
                actionMenu = null;
            } else {
                isFavorite = false;
                iconResIds = new int[] {
                        R.drawable.icon_nav_share, R.drawable.icon_nav_collecte,
                        R.drawable.icon_store_home
                };
                menuLabels = new String[] {
                        "分享", "收藏", "首页"
                };
                actionMenu = null;
            }

        }
        // These three builders each check their own data and return or hide when it is missing.
        showCommonQuestions();
        showRelatedSearch();
        showHospitalDoctorSection();

        if (articleList.size() == 0) {
            recommendArticleLayout.setVisibility(View.GONE);
        } else {
            TextView tv_article_title = (TextView) findViewById(R.id.tv_article_title);
            // The title count is taken before trimming, so 5 articles read 共5篇 while only the
            // first two are listed and the more button is shown.
            tv_article_title.setText(StringUtils.highlightText(diseaseInfo.deseaseName + "（共"
                + articleList.size() + "篇精品文章）",
                diseaseInfo.deseaseName));
            // Two or fewer articles are all listed with no more button. More than two are cut to
            // the first two, with the more button visible.
            if (articleList.size() <= 2) {
                recommendArticleLayout.setVisibility(View.VISIBLE);
                moreArticleButton.setVisibility(View.GONE);
            } else {
                recommendArticleLayout.setVisibility(View.VISIBLE);
                moreArticleButton.setVisibility(View.VISIBLE);
                List<RecommendArticleList> articleListTemp = new ArrayList<RecommendArticleList>();
                for (int i = 0; i < 2; i++) {
                    articleListTemp.add(articleList.get(i));
                }
                articleList.clear();
                articleList.addAll(articleListTemp);
            }
            // The adapter and the click handler both use the trimmed list, so row positions match
            // list indexes.
            articleListAdapter = new ArticleListAdapter(context, articleList, false);
            recommendListView.setAdapter(articleListAdapter);
            recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalyticsTracker.onEventNoop(context, "推荐文章点击量", currentTitle + "+"
                        + articleList.get(position).dataName);
                    // dataType "1" opens an album. Any other type opens a web page, parsing
                    // articleType as an int and dataId as a long, so both must be numeric strings
                    // there.
                    if ("1".equals(articleList.get(position).dataType)) {
                        ActivityLauncher.openAlbum(context, articleList.get(position).dataId,
                            articleList.get(position).articleType);
                    } else {
                        ActivityLauncher.openDataWebPage(context, articleList.get(position).dataName,
                            Integer.parseInt(articleList.get(position).articleType),
                            Long.parseLong(articleList.get(position).dataId),
                            articleList.get(position).dataPic, articleList.get(position).content);
                    }

                }
            });
        }

        LinearLayout findTypeLayout = (LinearLayout) findViewById(R.id.layout_findtype);
        TextView findTypeText = (TextView) findViewById(R.id.tv_findtype);
        TextView sectionTitle = (TextView) findViewById(R.id.tv_drug_title);
        sectionTitle.setText(StringUtils.highlightText(diseaseInfo.deseaseName + "相关用药",
            diseaseInfo.deseaseName));
        // The hint row is made visible in both branches. Its text is set only for sources "12" to
        // "17", each naming a drug audience; any other source keeps the text from the layout.
        if (StringUtils.isEmpty(fromSource)) {
            findTypeLayout.setVisibility(View.VISIBLE);

        } else {
            findTypeLayout.setVisibility(View.VISIBLE);
            switch (fromSource) {
                case "12":
                    findTypeText.setText("男科用药，仅供参考，实际用药请遵医嘱");
                    break;
                case "13":
                    findTypeText.setText("孕妇哺乳期妇女用药，仅供参考，实际用药请遵医嘱");
                    break;
                case "14":
                    findTypeText.setText("儿童用药，仅供参考，实际用药请遵医嘱");
                    break;
                case "15":
                    findTypeText.setText("老人用药，仅供参考，实际用药请遵医嘱");
                    break;
                case "16":
                    findTypeText.setText("妇科用药，仅供参考，实际用药请遵医嘱");
                    break;
                case "17":
                    findTypeText.setText("非处方用药，仅供参考，实际用药请遵医嘱");
                    break;
            }
        }

        // Drug layout by count: none hides the section, one shows only the first-drug card, and
        // more than one shows the card for the first drug and the grid for the rest.
        if (drugList.size() == 0) {
            drugLayout.setVisibility(View.GONE);

        } else if (drugList.size() == 1) {
            drugLayout.setVisibility(View.VISIBLE);
            firstDrugLayout.setVisibility(View.VISIBLE);
            drugGridView.setVisibility(View.GONE);
            drugLine.setVisibility(View.GONE);
            // With a single drug, the grid, the divider line and the more button are hidden,
            // leaving only the card.
            moreDrugButton.setVisibility(View.GONE);

            ImageLoaderUtil.displayImageWithFallback(context, firstDrugImage, drugList.get(0).drugPic);
            firstDrugTitle.setText(drugList.get(0).drugName);
            // Line breaks are stripped from promotionInfo before it is parsed as HTML, so the
            // layout comes only from the HTML tags.
            firstDrugContent.setText(Html.fromHtml(drugList.get(0).promotionInfo.replace("\r", "")
                .replace("\n", "")));
            final DrugList firstDrug = drugList.get(0);
            firstDrugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.onEventNoop(context, "疾病-相关用药点击量", currentTitle + "+"
                        + firstDrug.drugName);
                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    intent.putExtra("title", firstDrug.drugName);
                    intent.putExtra("id", firstDrug.drugId);
                    startActivity(intent);
                }
            });
        } else if (drugList.size() > 1) {
            drugLayout.setVisibility(View.VISIBLE);
            drugGridView.setVisibility(View.VISIBLE);

            ImageLoaderUtil.displayImageWithFallback(context, firstDrugImage, drugList.get(0).drugPic);
            firstDrugTitle.setText(drugList.get(0).drugName);
            firstDrugContent.setText(Html.fromHtml(drugList.get(0).promotionInfo.replace("\r", "")
                .replace("\n", "")));
            final DrugList firstDrug = drugList.get(0);
            firstDrugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.onEventNoop(context, "疾病-相关用药点击量", currentTitle + "+"
                        + firstDrug.drugName);
                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    intent.putExtra("title", firstDrug.drugName);
                    intent.putExtra("id", firstDrug.drugId);
                    startActivity(intent);
                }
            });

            // The more button is hidden below six drugs; at six or more it keeps its current
            // visibility.
            if (drugList.size() < 6) {
                moreDrugButton.setVisibility(View.GONE);
            }
            List<DrugList> drugListTemp = new ArrayList<DrugList>();
            // The grid takes drugs 1 to 4 at most: 3 drugs give items 1 and 2, and 7 drugs give
            // items 1 to 4. drugList is then replaced with these items, so grid positions index
            // straight into it.
            if (drugList.size() < 5) {
                for (int i = 1; i < drugList.size(); i++) {
                    drugListTemp.add(drugList.get(i));
                }
            } else {
                for (int i = 1; i < 5; i++) {
                    drugListTemp.add(drugList.get(i));
                }
            }

            drugList.clear();
            drugList.addAll(drugListTemp);
            drugGridAdapter = new DrugGridAdapter(context, drugList);
            drugGridView.setAdapter(drugGridAdapter);
            drugGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalyticsTracker.onEventNoop(context, "疾病-相关用药点击量", currentTitle + "+"
                        + drugList.get(position).drugName);
                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    intent.putExtra("title", drugList.get(position).drugName);
                    intent.putExtra("id", drugList.get(position).drugId);
                    startActivity(intent);
                }
            });
        }
        // Passes the field list; showEmployees hides its section when the list is empty.
        showEmployees(employeeList);

        if (toolList.size() == 0) {
            toolLayout.setVisibility(View.GONE);
        } else {
            TextView toolTitle = (TextView) findViewById(R.id.txt_group_name);
            toolTitle.setText(StringUtils.highlightText(diseaseInfo.deseaseName + "相关健康工具",
                diseaseInfo.deseaseName));
            // 当数据大于2条时 显示查看更多
            if (toolList.size() <= 2) {
                toolLayout.setVisibility(View.VISIBLE);
                moreToolButton.setVisibility(View.GONE);
            } else {
                toolLayout.setVisibility(View.VISIBLE);
                moreToolButton.setVisibility(View.VISIBLE);
                List<RelationToolList> toolListTemp = new ArrayList<RelationToolList>();
                for (int i = 0; i < 2; i++) {
                    toolListTemp.add(toolList.get(i));
                }
                toolList.clear();
                toolList.addAll(toolListTemp);
            }
            toolAdapter = new ToolListAdapter(context, toolList, false);
            toolListView.setAdapter(toolAdapter);
            toolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, CommonWebActivity.class);
                    // The click indexes toolList by the row id that ToolListAdapter reports rather
                    // than by position. It opens the quiz URL in the common web screen, titled
                    // with the quiz title.
                    intent.putExtra("title", toolList.get((int) id).quizTitle);
                    intent.putExtra("url", toolList.get((int) id).quizUrl);
                    startActivity(intent);
                }
            });
        }
        // The ad shows when relationAdInfo exists and adPic is not the empty string; a null adPic
        // also passes this test. Nothing in this method hides the ad layout.
        if (relationAdInfo != null && !"".equals(relationAdInfo.adPic)) {
            relationAdLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageWithFallback(context, relationAdImage, relationAdInfo.adPic);
            relationAdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openShareWebNoIcon(context, relationAdInfo.adName, relationAdInfo.adUrl);
                }
            });
        }
    }

    /**
     * Shows the pharmacist strip for the given list and hides it when the list is empty. Above
     * four entries, the title row becomes a link to the full pharmacist list; otherwise its
     * listener is cleared and the more marker hidden. Tapping an entry opens that pharmacist's
     * detail by uid.
     */
    private void showEmployees(final List<StoreEmployeeList> employeeList2) {
        View employeeParent = findViewById(R.id.view_employee_parent);
        final HorizontalListView grid_own_employee = (HorizontalListView) findViewById(R.id.grid_own_employee);
        View employee_title_layout = findViewById(R.id.employee_title_layout);
        View view_more_employee = findViewById(R.id.view_more_employee);
        if (employeeList2.size() == 0) {
            employeeParent.setVisibility(View.GONE);
        } else {
            employeeParent.setVisibility(View.VISIBLE);
            TextView employee_title = (TextView) findViewById(R.id.tv_employee_title);
            employee_title.setText(StringUtils.highlightText(diseaseInfo.deseaseName + "-向药师提问",
                diseaseInfo.deseaseName));
            // Five or more pharmacists show the more marker; the click also records the 更多药师点击量
            // event before opening the list.
            if (employeeList2.size() > 4) {
                view_more_employee.setVisibility(View.VISIBLE);
                employee_title_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.onEventNoop(context, "更多药师点击量", "");
                        ActivityLauncher.openEmployeeList(context, "", "");

                    }
                });

            } else {
                employee_title_layout.setOnClickListener(null);
                view_more_employee.setVisibility(View.GONE);
            }
            OwnEmployeeGridAdapter ownEmployeeGridAdapter = new OwnEmployeeGridAdapter(context,
                employeeList2);
            grid_own_employee.setAdapter(ownEmployeeGridAdapter);
            grid_own_employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    ActivityLauncher.openEmployeeDetail(context, employeeList2.get(position).uid,
                        "0");
                }
            });

        }
    }

    /**
     * Clears the map and refills it with keys 0 to size-1, all false. Size 3 gives {0:false,
     * 1:false, 2:false}, and size 0 leaves the map empty.
     */
    private void resetSelection(HashMap<Integer, Boolean> map, int size) {
        map.clear();
        for (int i = 0; i < size; i++) {
            map.put(i, false);
        }

    }

    /**
     * Sets index to b and every other key from 0 to map.size()-1 to the opposite value. With three
     * keys, index 2 and b true, the map becomes {0:false, 1:false, 2:true}. An index not yet in
     * the map adds a key, which grows the size the loop runs to.
     */
    private void setSelection(HashMap<Integer, Boolean> map, int index, boolean b) {
        map.put(index, b);
        for (int i = 0; i < map.size(); i++) {
            if (i != index) {
                map.put(i, !b);
            }
        }
    }

}
