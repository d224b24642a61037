/*
 * Shows the detail screen for one disease or symptom item, picked by the "type" extra, and fills
 * it from a single signed GET request. loadDetail fetches the JSON, copies the info objects and
 * appends every non-empty list into the activity's fields, then calls bindContent. bindContent
 * lays out the shared sections: articles, the find-type label, drugs, pharmacists, hospitals,
 * tools and the ad. On the symptomType branch it also calls bindDetailViews for the long disease
 * fields. A lazily built popup menu offers share, favorite and home, and its favorite icon follows
 * isFavorite, which toggleFavorite flips after a login check. onActivityResult retries the
 * favorite after login (request 1001) and stores a chosen pharmacist as a chat contact (request
 * 69).
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.HospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.NewsListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.OwnEmployeeGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.ToolListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.Assay;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseImage;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseOrSymptomData;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseVideoSource;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugListData;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.NewsList;
import com.zalnelix.phone.android.yaodian.drug.entity.OtherName;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationAdInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationToolList;
import com.zalnelix.phone.android.yaodian.drug.entity.ShowData;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.widget.MultipleTextViewGroup;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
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
import java.util.List;

/**
 * The data lists below start empty, are appended to in loadDetail's success callback, and some are
 * trimmed in place by bindContent. After binding, each list holds only the rows its adapter shows,
 * so click positions index the lists directly.
 */
public class WeiHuSymptomOrDiseaseDetailActivity extends BaseActivity {


    private Context context;
    /**
     * There are three entries, at positions 0 to 2. They match the popup menu cases in
     * showPopupMenu: share, favorite, home. Only the middle icon changes, between
     * icon_nav_collecte and icon_collecte_active, to show the favorite state.
     */
    private int[] iconIds;
    private String[] iconLabels;
    private ImageView rightMenuImage;
    /**
     * Built on first use by showPopupMenu and reused after that. Every change to iconIds sets it
     * back to null, so the next open builds it again with the current icons.
     */
    private ActionMenu popupMenu;


    private ScrollView scrollView;
    private View infoTitleLayout;
    private View synonymLayout;
    private View drugParentLayout;
    private View firstDrugLayout;
    private View relationAdLayout, zjtLayout, toolLayout, drugDividerLine;
    private ImageView firstDrugImage, relationAdImage;
    private TextView firstDrugTitle, firstDrugContent, titleView, contentText, baikeButton, synonymText, synonymOriginText;
    private ListView recommendListView, toolListView;
    /**
     * Entities are read from the response as drug.entity.DrugList. After bindContent runs with
     * more than one drug, this list holds only the grid items, not the first drug shown in the
     * card.
     */
    private List<DrugList> drugList = new ArrayList<>();
    private List<RelationToolList> relationToolList = new ArrayList<>();
    private List<NewsList> newsList = new ArrayList<>();
    private List<Hospital> hospitals = new ArrayList<>();
    private List<DiseaseImage> diseaseImages = new ArrayList<>();
    private List<DiseaseVideoSource> videoSources = new ArrayList<>();
    private List<Assay> assayList = new ArrayList<>();
    private NewsListAdapter newsAdapter;
    private ToolListAdapter toolAdapter;
    private GridView drugGridView;
    private DrugGridAdapter drugGridAdapter;
    private View recommendArticleLayout, relationToolLayout, hospitalLayout, moreArticleButton, moreToolButton, moreDrugButton, moreHospitalButton;
    private HospitalAdapter hospitalAdapter;
    private ListView hospitalListView;


    /**
     * Compared with the "type" extra to choose the request URL, the info object, the web pages and
     * the sections. The symptomType branch works with diseaseInfo, while the diseaseType branch
     * works with symptomInfo.
     */
    private String symptomType = "";
    private String diseaseType = "2";
    /**
     * Chosen in onCreate from the item kind. loadDetail then fills it through buildSignedUrl,
     * passing six arguments on the symptomType branch and four on the other.
     */
    private String detailUrlTemplate;
    /**
     * Either object may stay null if the response omits it. bindContent checks for null before
     * using them, but the share menu, favorite analytics and bindDetailViews read them directly.
     */
    private SymptomInfo symptomInfo;
    private DeseaseInfo diseaseInfo;
    private RelationAdInfo relationAdInfo;
    private String itemType;
    /**
     * fromSource and classId come from the "from" and "classId" extras. They are forwarded to the
     * detail URL and to the more-drugs screen, and fromSource also picks the find-type label text.
     */
    private String itemId, fromSource, classId, synonymNameExtra;
    /**
     * diseaseName stays empty until bindContent copies the loaded item name into it, and
     * moreToolButton uses it as a guard. titleName is the prefix of most analytics labels.
     */
    private String diseaseName = "", titleName = "";

    /**
     * Pharmacist rows from the response. onActivityResult request 69 indexes this list with the
     * returned position.
     */
    private List<StoreEmployeeList> employeeList = new ArrayList<>();
    /**
     * Chooses between the cancel call and the collect call in toggleFavorite. bindContent sets it
     * from IsFav equal to "1", and it only flips when a favorite request succeeds.
     */
    private Boolean isFavorite = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 is the result of a login screen: the user id is refreshed first, so the
        // favorite request that follows is sent under the new account.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getUserId2();
            toggleFavorite();

        }
        // Request 69 returns the index of a chosen pharmacist in employeeList as the "position"
        // extra. The current user's id is compared with that pharmacist's uid, so a user cannot
        // open a chat with themselves.
        if (requestCode == 69 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            String uid = PrefsUtils.getString2("pref_user_userid");
            PrefsUtils.getString2("pref_usertype");
            if (uid.equals(employeeList.get(position).uid)) {
                MessageToast.show("自己不能和自己聊天");
                return;
            }

            // The contact record keeps the pharmacist's id as cid and the current user's id as
            // uid. Profile, rank, store and location fields are copied from the StoreEmployeeList
            // row.
            IUser iUser = new IUser();
            iUser.setAvatar(employeeList.get(position).avatar);
            iUser.setUsername(employeeList.get(position).userName);
            iUser.setPhone(employeeList.get(position).cellPhone);
            iUser.setCid(employeeList.get(position).uid);
            iUser.setUid(PrefsUtils.getString2("pref_user_userid"));
            iUser.setUsertype(employeeList.get(position).subscriberType);
            iUser.setFans(employeeList.get(position).fansNum);
            iUser.setRank(employeeList.get(position).userRank);
            iUser.setService(employeeList.get(position).serviceNum);
            iUser.setSignature(employeeList.get(position).signature);
            iUser.setIsweixin(0);
            // The current time in milliseconds, as a decimal string, marks when this contact was
            // last used.
            iUser.setLasttime(String.valueOf(System.currentTimeMillis()));
            iUser.setLat(employeeList.get(position).lat);
            iUser.setLng(employeeList.get(position).lng);
            iUser.setStoreid(employeeList.get(position).storeId);
            iUser.setStorename(employeeList.get(position).storeName);
            // The contact is only saved here and no chat screen is opened. Saving the same
            // pharmacist again passes the same fields to saveUser.
            MessageDb.getInstance().saveUser(iUser);
        }
    }

    /**
     * The starting icon set is the not-favorited one. It matches isFavorite being false until
     * bindContent reads IsFav.
     */
    public WeiHuSymptomOrDiseaseDetailActivity() {
        new HttpUtils();
        // The order of these icons must follow the switch cases in showPopupMenu: index 0 shares,
        // 1 toggles the favorite, 2 goes home.
        this.iconIds = new int[]{R.drawable.icon_nav_share, R.drawable.icon_nav_collecte, R.drawable.icon_store_home};
        this.iconLabels = new String[]{"", "", ""};
    }

    /**
     * The order matters here. Extras must be read before initViews, because initViews picks click
     * targets by itemType. initViews must also run before loadDetail, so that the async callback
     * finds every view field already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_symptomordiseasedetail_weihu);
        context = this;
        // Injects annotated views through xUtils before any findViewById lookups below.
        ViewUtils.inject(this);

        showBackButton();
        // The item id read here goes into every detail URL, web page link and launched screen on
        // this activity.
        itemId = getIntent().getStringExtra("");
        fromSource = getIntent().getStringExtra("from");
        classId = getIntent().getStringExtra("classId");
        synonymNameExtra = getIntent().getStringExtra("synonymName");
        // The "type" extra is required: itemType is dereferenced on the next line and throughout
        // the class, so a missing extra fails here.
        itemType = getIntent().getStringExtra("type");

        // If itemType matches neither constant, no title is set and detailUrlTemplate stays null.
        if (itemType.equals(symptomType)) {
            showTitle("");
            detailUrlTemplate = ApiUrls.newDiseaseOwnUrl;
        } else if (itemType.equals(diseaseType)) {
            showTitle("");
            detailUrlTemplate = ApiUrls.newSymptomOwnUrl;
        }

        initViews();
        loadDetail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same popup as the toolbar button. rightMenuImage is only
        // set after a successful load, so before that the key does nothing here and goes straight
        // to super.
        if (keyCode == KeyEvent.KEYCODE_MENU && rightMenuImage != null) {
            this.showPopupMenu();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics tracking is paused here and resumed in onResume, so the two calls stay paired
        // with the activity lifecycle.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Records one use of a health tool by sending a signed GET with a null callback. The response
     * and any failure are ignored, and the tool page opens without waiting for it.
     */
    private void reportVisit(String quizId) {

        String url = ApiUrls.buildSignedUrl(ApiUrls.countHealthToolUrl, quizId);
        LogUtils.e(url + "");
        HttpClient2.get2(url, null);
    }

    // 根据开关决定是否展示入口：is_show 为 "1" 时展示，否则隐藏
    private void loadShowEntry(final String type) {
        // The type argument is the item's display name, passed in from loadDetail. The same name
        // is the switch key, the web page title and the doctor list URL parameter.
        String url = ApiUrls.buildSignedUrl(ApiUrls.visitSwitchUrl, type);
        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String resultJson) {
                // If the response is not OK, or the request fails, zjtLayout keeps the visibility
                // it already has, and an error is only printed.
                if (JsonResponseParser.isOk(resultJson)) {
                    ShowData showData = JsonResponseParser.parse(resultJson, ShowData.class);
                    LogUtils.e("&&&&&&:" + showData.show.is_show);
                    // The check for an empty value comes before equals. Any value other than "1"
                    // hides the entry.
                    if (!StringUtils.isEmpty(showData.show.is_show) && showData.show.is_show.equals("1")) {
                        zjtLayout.setVisibility(View.VISIBLE);
                        zjtLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click opens the doctor list page without a share button,
                                // titled with the item name.
                                ActivityLauncher.openWebNoShare(context, type, ApiUrls.buildSignedUrl(ApiUrls.doctorListPageUrl, type));
                            }
                        });
                    } else {
                        zjtLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Adds or removes this item from the user's favorites, depending on isFavorite. Without a
     * login, it starts the login flow and calls itself again after a successful login, so the
     * request is sent under a fresh userId. A cancelled login changes nothing.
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
                public void onLoginCancel() {

                }
            });
        } else {
            // The loading dialog is dismissed first in every success and error callback below, so
            // it cannot stay on screen after a response.
            LoadingDialog.showLoading(this);

            // The type code sent to FavoriteApi is chosen from the item kind.
            String type = "";
            if (itemType.equals(symptomType)) {
                type = "";
            } else {
                type = "";
            }

            if (isFavorite) {
                FavoriteApi.cancelCollectNews(itemId, type, userId, new HttpCallback() {
                    @Override
                    public void onSuccess(String resultJson) {
                        LoadingDialog.dismissLoading();
                        if (JsonResponseParser.isSuccess(resultJson)) {
                            // On success the flag flips and the not-favorited icon set comes back.
                            // popupMenu is cleared so the next menu open shows the plain favorite
                            // icon.
                            isFavorite = false;
                            iconIds = new int[]{R.drawable.icon_nav_share, R.drawable.icon_nav_collecte, R.drawable.icon_store_home};
                            iconLabels = new String[]{"", "", ""};
                            popupMenu = null;
                            MessageToast.show("取消收藏成功");
                            AnalyticsTracker.onEventNoop(context, "", titleName);
                        } else {
                            MessageToast.show("");
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        LoadingDialog.dismissLoading();
                        MessageToast.show("");
                    }
                });
            } else {
                FavoriteApi.collectNews(itemId, type, userId, new HttpCallback() {
                    @Override
                    public void onSuccess(String resultJson) {
                        LoadingDialog.dismissLoading();
                        if (JsonResponseParser.isSuccess(resultJson)) {
                            // Mirrors the cancel path: the active favorite icon replaces the plain
                            // one, and the menu is rebuilt on the next open.
                            isFavorite = true;
                            iconIds = new int[]{R.drawable.icon_nav_share, R.drawable.icon_collecte_active, R.drawable.icon_store_home};
                            iconLabels = new String[]{"", "", ""};
                            popupMenu = null;
                            AnalyticsTracker.onEventNoop(context, "", titleName);
                            MessageToast.show("");
                            // The extra events below fire only when the "from" extra is non-empty
                            // and matches the compared text. They read diseaseInfo or symptomInfo,
                            // so that info object must have been loaded.
                            if (!StringUtils.isEmpty(getIntent().getStringExtra("from")) && getIntent().getStringExtra("from").equals("")) {
                                if (itemType.equals(symptomType)) {
                                    AnalyticsTracker.onEventNoop(context, "自诊-疾病收藏数", diseaseInfo.deseaseName);
                                }
                            } else if (!StringUtils.isEmpty(getIntent().getStringExtra("from")) && getIntent().getStringExtra("from").equals("")) {
                                if (itemType.equals(symptomType)) {
                                    AnalyticsTracker.onEventNoop(context, "", diseaseInfo.deseaseName);
                                } else {
                                    AnalyticsTracker.onEventNoop(context, "", symptomInfo.symptomName);
                                }
                            }
                        } else {
                            MessageToast.show("");
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        LoadingDialog.dismissLoading();
                        MessageToast.show("");
                    }
                });

            }

        }


    }

    /**
     * Fills the extra disease sections: assay chips, video, diagnosis, taboo, warning, images,
     * names, department and the long text fields. bindContent calls it only on the symptomType
     * branch. It reads diseaseInfo throughout, so the response must have carried a deseaseInfo.
     * Most rows are only made visible here and never hidden, so their default visibility comes
     * from the layout.
     */
    private void bindDetailViews() {

        LinearLayout layout_index = (LinearLayout) findViewById(R.id.layout_index);
        if (assayList.size() > 0) {
            layout_index.setVisibility(View.VISIBLE);

            MultipleTextViewGroup multipleTextViewGroup = (MultipleTextViewGroup) findViewById(R.id.layout_index_parent);
            // Chip labels are added in assayList order, so the click position maps straight back
            // to the same Assay.
            List<String> assays = new ArrayList<>();
            for (Assay assay : assayList) {
                assays.add(assay.assayName);
            }
            multipleTextViewGroup.setTextViews(assays);
            multipleTextViewGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Assay assay = assayList.get(position);
                    // An assayLevel of "2" opens a shareable web page for that assay, and "1"
                    // opens the second-level indicator screen with the assay id and name. Any
                    // other level ignores the click.
                    if (assay.assayLevel.equals("2")) {
                        ActivityLauncher.openShareWeb(context, assay.assayName, ApiUrls.buildSignedUrl(ApiUrls.assayDetailPageUrl, assay.assayId), "", assay.assayName);
                    } else if (assay.assayLevel.equals("1")) {
                        Intent intent = new Intent(context, TestIndicatorSecondActivity.class);
                        intent.putExtra("", assay.assayId);
                        intent.putExtra("name", assay.assayName);
                        startActivity(intent);
                    }
                }
            });

        } else {
            layout_index.setVisibility(View.GONE);
        }

        LinearLayout layout_video = (LinearLayout) findViewById(R.id.layout_video);
        // Only the first video of the first source is shown inline, so the first source must
        // contain at least one video.
        if (videoSources != null && videoSources.size() > 0) {
            layout_video.setVisibility(View.VISIBLE);

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.layout_video_content);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the inline card opens the first video's path as a web page titled
                    // with its name.
                    ActivityLauncher.openWebNoShare(activity,
                            videoSources.get(0).videos.get(0).videoName,
                            videoSources.get(0).videos.get(0).path);
                }
            });

            View moreVideo = findViewById(R.id.layout_more_video);
            moreVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // videoSources is the ArrayList created at the field and is never reassigned,
                    // so the cast to Serializable holds. The whole list goes to
                    // DiseaseVideoActivity.
                    intent.putExtra("videoList", (Serializable) videoSources);
                    intent.setClass(activity, DiseaseVideoActivity.class);
                    startActivity(intent);
                }
            });

            // The more-videos row is hidden only when there is exactly one source holding exactly
            // one video. For example, one source with three videos, or two sources with one video
            // each, both show it.
            if (videoSources.size() != 1 || videoSources.get(0).videos.size() != 1) {
                moreVideo.setVisibility(View.VISIBLE);
                TextView tvNum = (TextView) findViewById(R.id.tv_video_num);
                int num = 0;
                // The count is the sum over all sources. For example, sources with 2 and 3 videos
                // show 5.
                for (DiseaseVideoSource videoSource : videoSources) {
                    num += videoSource.videos.size();
                }
                tvNum.setText("" + num + "");
            } else {
                moreVideo.setVisibility(View.GONE);
            }

            TextView tvTitle = (TextView) findViewById(R.id.tv_video_title);
            TextView tvIntro = (TextView) findViewById(R.id.tv_video_intro);

            if (!StringUtils.isEmpty(videoSources.get(0).videos.get(0).videoName)) {
                tvTitle.setText(videoSources.get(0).videos.get(0).videoName);
            }

            if (!StringUtils.isEmpty(videoSources.get(0).videos.get(0).videoIntro)) {
                tvIntro.setVisibility(View.VISIBLE);
                tvIntro.setText(videoSources.get(0).videos.get(0).videoIntro);
            } else {
                // With no intro, the title is laid out again to sit vertically centred to the
                // right of the thumbnail. It gets a 20-pixel left margin (setMargins uses pixels)
                // and at most two lines, ending with an ellipsis.
                tvIntro.setVisibility(View.GONE);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.layout_video_image);
                titleParams.setMargins(20, 0, 0, 0);
                tvTitle.setLayoutParams(titleParams);
                tvTitle.setMaxLines(2);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            }

            ImageView imageView = (ImageView) findViewById(R.id.img_video);
            ImageLoaderUtil.displayImageNoScale(activity, imageView, videoSources.get(0).videos.get(0).videoPic);

        } else {
            layout_video.setVisibility(View.GONE);
        }

        LinearLayout layout_direction = (LinearLayout) findViewById(R.id.layout_direction);
        // The diagnosis, taboo and warning rows below each show only when their text is non-empty,
        // and are hidden otherwise.
        if (StringUtils.isEmpty(diseaseInfo.dssiagnosis)) {
            layout_direction.setVisibility(View.GONE);
        } else {
            layout_direction.setVisibility(View.VISIBLE);
            TextView tv_direction = (TextView) findViewById(R.id.tv_direction);
            tv_direction.setText(diseaseInfo.dssiagnosis);
        }

        LinearLayout layout_taboo = (LinearLayout) findViewById(R.id.layout_taboo);
        if (StringUtils.isEmpty(diseaseInfo.taboo)) {
            layout_taboo.setVisibility(View.GONE);
        } else {
            layout_taboo.setVisibility(View.VISIBLE);
            TextView tv_taboo = (TextView) findViewById(R.id.tv_taboo);
            tv_taboo.setText(diseaseInfo.taboo);
        }

        LinearLayout layout_warning = (LinearLayout) findViewById(R.id.layout_disease_warning);
        if (StringUtils.isEmpty(diseaseInfo.warn)) {
            layout_warning.setVisibility(View.GONE);
        } else {
            layout_warning.setVisibility(View.VISIBLE);
            TextView tv_warning = (TextView) findViewById(R.id.tv_warning);
            tv_warning.setText(diseaseInfo.warn);
        }

        TextView tv_disease_image = (TextView) findViewById(R.id.tv_disease_image_num);

        // Image paths are collected once, at bind time, in picList order. The viewer opens at
        // index 0, the first image.
        final ArrayList<String> imagePaths = new ArrayList<>();
        for (DiseaseImage diseaseImage : diseaseImages) {
            imagePaths.add(diseaseImage.path);
        }
        tv_disease_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.showImages(activity, 0, imagePaths);
            }
        });
        // The click listener above is attached even when the list is empty, but the label is then
        // hidden, so it cannot be tapped.
        if (diseaseImages != null && diseaseImages.size() > 0) {
            tv_disease_image.setVisibility(View.VISIBLE);
            tv_disease_image.setText(diseaseImages.size() + "");
        } else {
            tv_disease_image.setVisibility(View.GONE);
        }
        // Screen width in pixels and a Paint object, used below to measure whether the symptom or
        // cause text runs past about three lines.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        Paint paint = new Paint();

        // These name rows only become visible when there is text. Nothing here hides them, so
        // otherwise their layout default stays.
        if (!StringUtils.isEmpty(diseaseInfo.ChineseName)) {
            LinearLayout layout_chinese = (LinearLayout) findViewById(R.id.layout_chinese);
            TextView tv_chinese = (TextView) findViewById(R.id.tv_chinese);
            layout_chinese.setVisibility(View.VISIBLE);
            tv_chinese.setText(diseaseInfo.ChineseName);
        }

        if (diseaseInfo.otherNameList != null && diseaseInfo.otherNameList.size() > 0) {
            LinearLayout layout_othername = (LinearLayout) findViewById(R.id.layout_othername);
            TextView tv_chinese = (TextView) findViewById(R.id.tv_othername);
            layout_othername.setVisibility(View.VISIBLE);
            // Blank entries are skipped. If every name is blank, the row is still shown but its
            // text view is left untouched.
            String otherName = "";
            for (OtherName name : diseaseInfo.otherNameList) {
                if (!StringUtils.isEmpty(name.otherName)) {
                    otherName += name.otherName + "";
                }
            }
            // 去掉末尾分隔符
            if (otherName.length() > 0) {
                tv_chinese.setText(otherName.substring(0, otherName.length() - 1));
            }
        }

        if (!StringUtils.isEmpty(diseaseInfo.EnglishName)) {
            LinearLayout layout_english = (LinearLayout) findViewById(R.id.layout_english);
            TextView tv_english = (TextView) findViewById(R.id.tv_english);
            layout_english.setVisibility(View.VISIBLE);
            tv_english.setText(diseaseInfo.EnglishName);
        }

        LinearLayout layout_department = (LinearLayout) findViewById(R.id.layout_department);
        TextView tv_department = (TextView) findViewById(R.id.tv_department);


        // Both levels present gives one joined label, neither hides the row, and exactly one shows
        // that one. For example, level1 set and level2 empty shows only level1.
        if (!StringUtils.isEmpty(diseaseInfo.level1) && !StringUtils.isEmpty(diseaseInfo.level2)) {
            layout_department.setVisibility(View.VISIBLE);
            tv_department.setText(diseaseInfo.level1 + "" + diseaseInfo.level2);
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
            // The text size must be copied from the view before measuring, so the pixel width
            // matches what the TextView draws.
            paint.setTextSize(tv_symptom.getTextSize());
            // The text counts as too long when its drawn width is more than three lines of (screen
            // width minus 82 dp). For example, at 1080 px wide and density 3, 82 dp is 246 px, so
            // the limit is 834 × 3 = 2502 px. Only then does the arrow appear and the row open the
            // full info page.
            if (paint.measureText(tv_symptom.getText().toString()) > (width - DensityUtil.dpToPx(activity, 82.0F)) * 3.0F) {
                ImageView image_symptom = (ImageView) findViewById(R.id.img_symptom);
                image_symptom.setVisibility(View.VISIBLE);
                layout_symptom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openWebNoShare(context, titleView.getText().toString(), ApiUrls.buildSignedUrl(ApiUrls.newDiseaseInfoPageUrl, itemId, ""));
                    }
                });
            }
        }

        if (!StringUtils.isEmpty(diseaseInfo.cause)) {
            LinearLayout layout_pathogeny = (LinearLayout) findViewById(R.id.layout_pathogeny);
            TextView tv_pathogeny = (TextView) findViewById(R.id.tv_pathogeny);
            layout_pathogeny.setVisibility(View.VISIBLE);
            tv_pathogeny.setText(diseaseInfo.cause);
            paint.setTextSize(tv_pathogeny.getTextSize());
            // Same three-line test as for symptom, applied to the cause text, with the same full
            // info page link.
            if (paint.measureText(tv_pathogeny.getText().toString()) > (width - DensityUtil.dpToPx(activity, 82.0F)) * 3.0F) {
                ImageView image_pathogeny = (ImageView) findViewById(R.id.img_pathogeny);
                image_pathogeny.setVisibility(View.VISIBLE);
                layout_pathogeny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openWebNoShare(context, titleView.getText().toString(), ApiUrls.buildSignedUrl(ApiUrls.newDiseaseInfoPageUrl, itemId, ""));
                    }
                });
            }
        }

        // Body part, affected group, infectivity and transmission route each show their row only
        // when the text is non-empty. Otherwise they keep the layout's default visibility.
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
     * Views are looked up on every call. An empty hospitals list hides the section, and otherwise
     * the adapter wraps the hospitals field list directly.
     */
    private void setupHospitalList() {
        hospitalLayout = findViewById(R.id.layout_hospital);
        moreHospitalButton = findViewById(R.id.more_hospital);
        hospitalListView = (ListView) findViewById(R.id.list_hospital);

        if (hospitals.size() == 0) {
            hospitalLayout.setVisibility(View.GONE);
        } else {
            hospitalLayout.setVisibility(View.VISIBLE);

            hospitalAdapter = new HospitalAdapter(context, hospitals, true);
            hospitalListView.setAdapter(hospitalAdapter);

            hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes hospitals, the same list the adapter was given,
                    // so the rows and the entries line up.
                    ActivityLauncher.openHospitalDetail(context, hospitals.get(position).hospitalId);
                }
            });

            moreHospitalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The nearby-hospital screen is filtered by diseaseInfo's two department
                    // levels, so this button reads diseaseInfo whatever the item kind.
                    Intent intent = new Intent(activity, NearbyHospitalActivityNew.class);
                    intent.putExtra("level1", diseaseInfo.level1);
                    intent.putExtra("level2", diseaseInfo.level2);
                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Requests the item detail and fills the activity state from it. Location goes in as decimal
     * strings from LocationHelper. An OK response runs the whole binding path, a non-OK one shows
     * the no-data view, and a network error shows a retry view that calls this method again.
     */
    private void loadDetail() {

        String latitude = Double.toString(LocationHelper.getLatitude());
        String longitude = Double.toString(LocationHelper.getLongitude());
        String url;
        // The symptomType branch also sends fromSource and classId, between userId and the
        // coordinates. Its template takes six values, against four on the other branch.
        if (itemType.equals(symptomType)) {
            url = ApiUrls.buildSignedUrl(detailUrlTemplate, itemId, userId, fromSource, classId, latitude, longitude);
        } else {
            url = ApiUrls.buildSignedUrl(detailUrlTemplate, itemId, userId, latitude, longitude);
        }
        LogUtils.e("=========" + url);

        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String resultJson) {
                hideLoading();
                if (JsonResponseParser.isOk(resultJson)) {
                    // rightMenuImage is set only after a successful response. That is why
                    // onKeyDown's menu key, and the popup anchored to this view, only work from
                    // this point on.
                    rightMenuImage = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
                    showRightMoreButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupMenu();
                        }
                    });

                    DiseaseOrSymptomData data = JsonResponseParser.parse(resultJson, DiseaseOrSymptomData.class);
                    // A response that is OK but cannot be parsed closes the screen instead of
                    // showing empty sections.
                    if (data == null) {
                        LogUtils.e("???????");
                        finish();
                        return;
                    }
                    // Null info objects in the response do not overwrite earlier values, and lists
                    // are only appended when present and non-empty.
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
                        relationToolList.addAll(data.relationToolList);
                    }

                    // Read again as drug.entity.DrugList, the type of this screen's drug card and grid.
                    if (data.drugList != null && data.drugList.size() > 0) {
                        drugList.addAll(JsonResponseParser.parse(resultJson, DrugListData.class).drugList);
                    }

                    if (data.newsList != null && data.newsList.size() > 0) {
                        newsList.addAll(data.newsList);
                    }

                    if (data.storeEmployeeList != null && data.storeEmployeeList.size() > 0) {
                        employeeList.addAll(data.storeEmployeeList);
                    }

                    if (data.hospitalList != null && data.hospitalList.size() > 0) {
                        hospitals.addAll(data.hospitalList);
                    }

                    if (data.picList != null && data.picList.size() > 0) {
                        diseaseImages.addAll(data.picList);
                    }

                    if (data.assayList != null && data.assayList.size() > 0) {
                        assayList.addAll(data.assayList);
                    }

                    // The visit switch is queried with the loaded item's name. It is skipped when
                    // the info object for this kind is missing, which leaves zjtLayout as it is.
                    if (itemType.equals(symptomType)) {
                        if (diseaseInfo != null) {
                            loadShowEntry(diseaseInfo.deseaseName);
                        }
                    } else {
                        if (symptomInfo != null) {
                            loadShowEntry(symptomInfo.symptomName);
                        }
                    }


                    // Binding happens only after every list above has been filled, because
                    // bindContent sizes and trims them.
                    bindContent();
                }else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {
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
     * Finds the views and wires the clicks that depend only on itemType and the extras. Clicks
     * that need loaded data are wired later in bindContent. It must run before loadDetail's
     * callback can reach bindContent, which uses these fields.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv);
        infoTitleLayout = findViewById(R.id.layout_info_title);
        // The header row and the baike button below open the same full info page. The symptomType
        // branch uses newDiseaseInfoPageUrl with an extra argument, and the other branch uses
        // newSymptomInfoPageUrl with only itemId.
        if (itemType.equals(symptomType)) {
            infoTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openWebNoShare(context, titleView.getText().toString(), ApiUrls.buildSignedUrl(ApiUrls.newDiseaseInfoPageUrl, itemId, ""));
                }
            });
        } else {
            infoTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openWebNoShare(context, titleView.getText().toString(), ApiUrls.buildSignedUrl(ApiUrls.newSymptomInfoPageUrl, itemId));
                }
            });
        }

        synonymLayout = findViewById(R.id.layout_synonym);
        synonymText = (TextView) findViewById(R.id.tv_synonym);
        synonymOriginText = (TextView) findViewById(R.id.tv_synonym_origin);

        contentText = (TextView) findViewById(R.id.tv_content1);
        titleView = (TextView) findViewById(R.id.tv_title);
        baikeButton = (TextView) findViewById(R.id.tv_baike);
        if (itemType.equals(symptomType)) {
            baikeButton.setText("");
            baikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openWebNoShare(context, titleView.getText().toString(), ApiUrls.buildSignedUrl(ApiUrls.newDiseaseInfoPageUrl, itemId, ""));
                }
            });
        } else {
            baikeButton.setText("");
            baikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openWebNoShare(context, titleView.getText().toString(), ApiUrls.buildSignedUrl(ApiUrls.newSymptomInfoPageUrl, itemId));
                }
            });
        }

        drugParentLayout = findViewById(R.id.layout_drugParent);
        firstDrugLayout = findViewById(R.id.layout_firstDrug);
        firstDrugImage = (ImageView) findViewById(R.id.imageView);
        drugDividerLine = findViewById(R.id.drug_line);
        firstDrugTitle = (TextView) findViewById(R.id.tv_firstDrugTitle);
        firstDrugContent = (TextView) findViewById(R.id.tv_firstDrugContent);
        drugGridView = (GridView) findViewById(R.id.list_drug);
        moreDrugButton = findViewById(R.id.more_drug);
        moreDrugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more-drugs screen gets the item kind and id. fromSource goes under the key
                // "classId" and classId under "secondClassId".
                Intent intent = new Intent(context, MoreDrugListActivity.class);
                intent.putExtra("type", itemType);
                intent.putExtra("", itemId);
                intent.putExtra("classId", fromSource);
                intent.putExtra("secondClassId", classId);
                startActivity(intent);
            }
        });

        recommendArticleLayout = findViewById(R.id.layout_recommendArticle);
        recommendListView = (ListView) findViewById(R.id.list_recommend);
        moreArticleButton = findViewById(R.id.more_recommendArticle);
        moreArticleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article list type code is "2" for symptomType items and "3" otherwise.
                String type = itemType.equals(symptomType) ? "2" : "3";
                Intent intent = new Intent(context, MoreArticlListActivity.class);
                intent.putExtra("", itemId);
                intent.putExtra("type", type);
                intent.putExtra("", "1");
                startActivity(intent);
            }
        });

        toolLayout = findViewById(R.id.layout_toolParent);
        toolListView = (ListView) findViewById(R.id.list_tool);
        moreToolButton = findViewById(R.id.more_tool);
        moreToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // diseaseName is empty until bindContent has run, so taps before a successful load
                // are ignored.
                if (diseaseName.equals("")) {
                    return;
                }
                Intent intent = new Intent(context, MoreToolListActivity.class);
                intent.putExtra("name", diseaseName);
                startActivity(intent);
            }
        });

        relationAdLayout = findViewById(R.id.layout_relationAd);
        relationAdImage = (ImageView) findViewById(R.id.img_relationAd);
        zjtLayout = findViewById(R.id.layout_zjt);

    }

    /**
     * Builds the menu on first use, anchored to rightMenuImage, with the current icons, then shows
     * it. Clicks close it and act by position: 0 shares the loaded item, 1 toggles the favorite, 2
     * opens MainActivity.
     */
    private void showPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new ActionMenu(context, rightMenuImage, iconIds, iconLabels);
            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            popupMenu.dismiss();
                            ShareManager shareManager = new ShareManager(context, activity);
                            // Share title, description and alias URL come from diseaseInfo on the
                            // symptomType branch and from symptomInfo otherwise. A different
                            // dialog code is passed for each.
                            if (itemType.equals(symptomType)) {
                                shareManager.setShareTitle(diseaseInfo.deseaseName);
                                shareManager.setShareDescription(diseaseInfo.deseaseIntro);
                                shareManager.setShareUrl(ApiUrls.buildSignedUrl(ApiUrls.diseaseDetailPageAliasUrl, diseaseInfo.deseaseId));
                                shareManager.showShareDialog(4);
                            } else {
                                shareManager.setShareTitle(symptomInfo.symptomName);
                                shareManager.setShareDescription(symptomInfo.symptomIntro);
                                shareManager.setShareUrl(ApiUrls.buildSignedUrl(ApiUrls.symptomInfoPageAliasUrl, symptomInfo.symptomId));
                                shareManager.showShareDialog(3);
                            }
                            break;

                        case 1:
                            popupMenu.dismiss();
                            toggleFavorite();
                            break;

                        case 2:
                            popupMenu.dismiss();
                            startActivity(new Intent(context, MainActivity.class));
                            break;

                        default:
                            break;
                    }
                }
            });
        }
        popupMenu.show();
    }

    /**
     * Fills the screen from the loaded fields. First it sets the kind-specific title, content,
     * synonym, scroll title and favorite state, then it binds the sections both kinds share. It is
     * called once per successful loadDetail. It trims newsList, drugList and relationToolList in
     * place, so those lists afterwards hold only the rows on screen.
     */
    public void bindContent() {


        if (itemType.equals(symptomType)) {
            if (diseaseInfo != null) {
                titleView.setText(diseaseInfo.deseaseName);
                contentText.setText(diseaseInfo.content);
                titleName = diseaseInfo.deseaseName;

                // The synonym row shows if either the response's synonymName or the "synonymName"
                // extra is non-empty, and the extra wins. For example, extra "X" and response "Y"
                // shows "X".
                if (!StringUtils.isEmpty(diseaseInfo.synonymName) || !StringUtils.isEmpty(synonymNameExtra)) {
                    synonymLayout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(synonymNameExtra)) {
                        synonymText.setText(synonymNameExtra);
                    } else {
                        synonymText.setText(diseaseInfo.synonymName);
                    }
                    synonymOriginText.setText("" + diseaseInfo.deseaseName + "");
                } else {
                    synonymLayout.setVisibility(View.GONE);
                }

                // The scroll listener swaps in the item name as the toolbar title. It uses a 35 dp
                // threshold here, against 100 dp for symptom items.
                setScrollListener(scrollView, "", diseaseInfo.deseaseName, DensityUtil.dpToPx(context, 35.0F));

                diseaseName = diseaseInfo.deseaseName;
                // IsFav equal to "1" means favorited. Anything else, null included, means not
                // favorited. Clearing popupMenu makes the next menu open show the matching icon.
                if (diseaseInfo.IsFav != null && diseaseInfo.IsFav.equals("1")) {
                    isFavorite = true;
                    iconIds = new int[]{R.drawable.icon_nav_share, R.drawable.icon_collecte_active, R.drawable.icon_store_home};
                    iconLabels = new String[]{"", "", ""};
                    popupMenu = null;
                } else {
                    isFavorite = false;
                    iconIds = new int[]{R.drawable.icon_nav_share, R.drawable.icon_nav_collecte, R.drawable.icon_store_home};
                    iconLabels = new String[]{"", "", ""};
                    popupMenu = null;
                }
            }


            // Runs after the diseaseInfo null check, not inside it.
            bindDetailViews();

        } else if (itemType.equals(diseaseType)) {
            if (symptomInfo != null) {
                titleView.setText(symptomInfo.symptomName);
                contentText.setText(symptomInfo.content);
                titleName=symptomInfo.symptomName;
                setScrollListener(scrollView, "", symptomInfo.symptomName, DensityUtil.dpToPx(context, 100.0F));
                diseaseName = symptomInfo.symptomName;
                if (symptomInfo.IsFav != null && symptomInfo.IsFav.equals("1")) {
                    isFavorite = true;
                    iconIds = new int[]{R.drawable.icon_nav_share, R.drawable.icon_collecte_active, R.drawable.icon_store_home};
                    iconLabels = new String[]{"", "", ""};
                    popupMenu = null;
                } else {
                    isFavorite = false;
                    iconIds = new int[]{R.drawable.icon_nav_share, R.drawable.icon_nav_collecte, R.drawable.icon_store_home};
                    iconLabels = new String[]{"", "", ""};
                    popupMenu = null;
                }
            }

        }

        // Articles: none hides the section, one or two show without a more button, and more than
        // two are trimmed in place to the first two with the more button shown. For example, five
        // articles leave newsList holding items 0 and 1.
        if (newsList.size() == 0) {
            recommendArticleLayout.setVisibility(View.GONE);
        } else {
            if (newsList.size() <= 2) {
                recommendArticleLayout.setVisibility(View.VISIBLE);
                moreArticleButton.setVisibility(View.GONE);
            } else {
                recommendArticleLayout.setVisibility(View.VISIBLE);
                moreArticleButton.setVisibility(View.VISIBLE);
                List<NewsList> newsListNew = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    newsListNew.add(newsList.get(i));
                }
                newsList.clear();
                newsList.addAll(newsListNew);
            }

            newsAdapter = new NewsListAdapter(context, newsList, false);
            recommendListView.setAdapter(newsAdapter);

            recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    AnalyticsTracker.onEventNoop(context, "", titleName + "+" + newsList.get(position).infoTitle);
                    // infoType and infoId must be numeric strings, because Integer.parseInt and
                    // Long.parseLong throw on anything else.
                    ActivityLauncher.openDataWebPage(context, newsList.get(position).infoTitle,
                            Integer.parseInt(newsList.get(position).infoType),
                            Long.parseLong(newsList.get(position).infoId), newsList.get(position).infoLogo, newsList.get(position).infoContent);
                }
            });
        }

        LinearLayout layout_findtype = (LinearLayout) findViewById(R.id.layout_findtype);
        TextView tv_findtype = (TextView) findViewById(R.id.tv_findtype);
        // The find-type row is visible in both branches. Its text is only replaced for fromSource
        // "12" to "17", and other values keep the layout's text.
        if (StringUtils.isEmpty(fromSource)) {
            layout_findtype.setVisibility(View.VISIBLE);
        } else {
            layout_findtype.setVisibility(View.VISIBLE);
            switch (fromSource) {
                case "12":
                    tv_findtype.setText("");
                    break;
                case "13":
                    tv_findtype.setText("");
                    break;
                case "14":
                    tv_findtype.setText("");
                    break;
                case "15":
                    tv_findtype.setText("\u8001\u4EBA\u7528\u836F\uFF0C\u4EC5\u4F9B\u53C2\u8003\uFF0C\u5B9E\u9645\u7528\u836F\u8BF7\u9075\u533B\u5631");
                    break;
                case "16":
                    tv_findtype.setText("");
                    break;
                case "17":
                    tv_findtype.setText("\u975E\u5904\u65B9\u7528\u836F\uFF0C\u4EC5\u4F9B\u53C2\u8003\uFF0C\u5B9E\u9645\u7528\u836F\u8BF7\u9075\u533B\u5631");
                    break;
            }
        }

        // Drugs: none hides the section. One shows only the first-drug card, with the grid,
        // divider and more button hidden. More than one shows the card for drug 0 and up to four
        // more in the grid.
        if (drugList.size() == 0) {  //没有药品的时候，隐藏
            drugParentLayout.setVisibility(View.GONE);
        } else if (drugList.size() == 1) {
            drugParentLayout.setVisibility(View.VISIBLE);
            firstDrugLayout.setVisibility(View.VISIBLE);
            drugGridView.setVisibility(View.GONE);
            drugDividerLine.setVisibility(View.GONE);
            moreDrugButton.setVisibility(View.GONE);
            ImageLoaderUtil.displayImageWithFallback(context, firstDrugImage, drugList.get(0).drugPic);

            firstDrugTitle.setText(drugList.get(0).drugName);
            // Carriage returns and newlines are removed before the HTML is parsed. promotionInfo
            // must be non-null.
            firstDrugContent.setText(Html.fromHtml(drugList.get(0).promotionInfo.replace("\r", "").replace("\n", "")));

            // The first drug is captured before drugList is cleared below, so the card click still
            // opens it after the list has been replaced.
            final DrugList firstDrug = drugList.get(0);
            firstDrugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.onEventNoop(context, "", titleName + "+" + firstDrug.drugName);

                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    intent.putExtra("title", firstDrug.drugName);
                    intent.putExtra("", firstDrug.drugId);
                    startActivity(intent);
                }
            });

        } else if (drugList.size() > 1) {
            drugParentLayout.setVisibility(View.VISIBLE);
            drugGridView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageWithFallback(context, firstDrugImage, drugList.get(0).drugPic);

            firstDrugTitle.setText(drugList.get(0).drugName);
            firstDrugContent.setText(Html.fromHtml(drugList.get(0).promotionInfo.replace("\r", "").replace("\n", "")));

            final DrugList firstDrug = drugList.get(0);
            firstDrugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.onEventNoop(context, "", titleName + "+" + firstDrug.drugName);

                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    intent.putExtra("title", firstDrug.drugName);
                    intent.putExtra("", firstDrug.drugId);
                    startActivity(intent);

                }
            });

            // The more button is hidden with fewer than six drugs. With six or more it keeps the
            // visibility it already has.
            if (drugList.size() < 6) {
                moreDrugButton.setVisibility(View.GONE);
            }

            List<DrugList> drugListNew = new ArrayList<>();
            // The grid takes indexes 1 up to 4. For example, 3 drugs give grid items 1 and 2, and
            // 7 drugs give items 1 to 4, while the first drug stays in the card.
            if (drugList.size() < 5) {
                for (int i = 1; i < drugList.size(); i++) {
                    drugListNew.add(drugList.get(i));
                }
            } else {
                for (int i = 1; i < 5; i++) {
                    drugListNew.add(drugList.get(i));
                }
            }

            // drugList is replaced in place by the grid items, so grid positions index it
            // directly. The first drug is no longer in the list after this.
            drugList.clear();
            drugList.addAll(drugListNew);

            drugGridAdapter = new DrugGridAdapter(context, drugList);
            drugGridView.setAdapter(drugGridAdapter);

            drugGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalyticsTracker.onEventNoop(context, "", titleName + "+" + drugList.get(position).drugName);

                    Intent intent = new Intent(context, DrugDetailActivity.class);
                    intent.putExtra("title", drugList.get(position).drugName);
                    intent.putExtra("", drugList.get(position).drugId);
                    startActivity(intent);


                }
            });
        }

        // Passes the employeeList field, the same list onActivityResult indexes for request 69.
        setupEmployeeList(employeeList);

        setupHospitalList();

        // Tools follow the article rule: none hides, one or two show without a more button, and
        // more than two are trimmed in place to the first two.
        if (relationToolList.size() == 0) {
            toolLayout.setVisibility(View.GONE);
        } else {
            if (relationToolList.size() <= 2) {
                toolLayout.setVisibility(View.VISIBLE);
                moreToolButton.setVisibility(View.GONE);
            } else {
                toolLayout.setVisibility(View.VISIBLE);
                moreToolButton.setVisibility(View.VISIBLE);
                List<RelationToolList> toolListNew = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    toolListNew.add(relationToolList.get(i));
                }
                relationToolList.clear();
                relationToolList.addAll(toolListNew);
            }

            toolAdapter = new ToolListAdapter(context, relationToolList, false);
            toolListView.setAdapter(toolAdapter);

            toolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows are looked up by the row id cast to int, not by position. The use is
                    // reported, then the tool URL opens in CommonWebActivity titled with the quiz
                    // title.
                    AnalyticsTracker.onEventNoop(context, "", titleName + "+" + relationToolList.get((int) id).quizTitle);
                    reportVisit(relationToolList.get((int) id).quizId);
                    Intent intent = new Intent(context, CommonWebActivity.class);
                    intent.putExtra("title", relationToolList.get((int) id).quizTitle);
                    intent.putExtra("url", relationToolList.get((int) id).quizUrl);
                    startActivity(intent);
                }
            });
        }

        // The ad shows only when ad info exists and adPic differs from the compared literal.
        // Nothing here hides the layout otherwise.
        if (relationAdInfo != null && !"".equals(relationAdInfo.adPic)) {
            relationAdLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageNoScale(context, relationAdImage, relationAdInfo.adPic);
            relationAdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openShareWebNoIcon(context, relationAdInfo.adName, relationAdInfo.adUrl);
                }
            });
        }
    }

    /**
     * The parameter shadows the employeeList field, and the item click reads this parameter. An
     * empty list hides the section. More than four pharmacists shows the more indicator and makes
     * the title open the full list, while four or fewer remove the title click.
     */
    private void setupEmployeeList(final List<StoreEmployeeList> employeeList) {
        View view_employee_parent = findViewById(R.id.view_employee_parent);
        HorizontalListView gridView = (HorizontalListView) findViewById(R.id.grid_own_employee);
        View layout_employee_title = findViewById(R.id.employee_title_layout);
        View view_more_employee = findViewById(R.id.view_more_employee);

        if (employeeList.size() == 0) {
            view_employee_parent.setVisibility(View.GONE);
        } else {
            view_employee_parent.setVisibility(View.VISIBLE);

            // For example, five pharmacists show the more indicator, while exactly four show none
            // and clear the title listener.
            if (employeeList.size() > 4) {
                view_more_employee.setVisibility(View.VISIBLE);
                layout_employee_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.onEventNoop(context, "\u66f4\u591a\u836f\u5e08\u70b9\u51fb\u91cf", "");
                        ActivityLauncher.openEmployeeList(context, "", "");
                    }
                });
            } else {
                layout_employee_title.setOnClickListener(null);
                view_more_employee.setVisibility(View.GONE);
            }

            OwnEmployeeGridAdapter adapter = new OwnEmployeeGridAdapter(context, employeeList);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Opens the pharmacist's detail by uid. The position indexes the same list the
                    // adapter was given.
                    ActivityLauncher.openEmployeeDetail(context, employeeList.get(position).uid, "0");

                }
            });
        }
    }

}
