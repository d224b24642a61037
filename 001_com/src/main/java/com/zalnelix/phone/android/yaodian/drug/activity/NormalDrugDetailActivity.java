/*
 * Shows one drug's detail page. onCreate reads the drug id from the intent, then loadDetail
 * fetches the detail JSON, and on success showDetail fills three areas in turn: a picture
 * carousel, the drug info block and a list of related drugs. The info block also wires the share,
 * web-link, store-search and favorite actions. Favorite toggling goes through toggleFav, which
 * first requires login and then calls the add or cancel endpoint chosen by isFav, flipping isFav
 * only after the server reports success. After login, both the LoginMgr callback and
 * onActivityResult retry the toggle.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugPicPagerAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.NormalRecommendDrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.AutoScrollViewPager;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;

import java.util.List;

/**
 * 药品详情
 */
@DeepLink("")
public class NormalDrugDetailActivity extends BaseActivity {
    /**
     * Display width in pixels, read in onCreate and used as the carousel height, so pictures get a
     * square area.
     */
    private int screenWidth = 0;
    /**
     * Id of the drug shown, taken from the intent in onCreate and used in both the detail and the
     * favorite request URLs.
     */
    private String drugId;
    private NormalRecommendDrugAdapter relateDrugAdapter;
    private ImageView favImage;
    private Button bottomButton;
    private View bigPicView;
    /**
     * Favorite state as the client knows it; set in bindDrugInfo and flipped only on a successful
     * toggle response.
     */
    public boolean isFav = false;


    private void initView() {
        favImage = (ImageView) findViewById(R.id.pubblico_layout_right_img_other);
        bottomButton = (Button) findViewById(R.id.btn_bottom);
    }


    /**
     * Requests the signed detail URL for drugId and the current user. A failed response or a null
     * parse result falls back to the no-data view, while a network error shows a retry view whose
     * click calls this method again.
     */
    private void loadDetail() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugInfoUrl, drugId, getUserId2());
        LogUtils.w("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        hideLoading();
                        if (JsonResponseParser.isSuccess(json)) {
                            DrugDetailData detail = JsonResponseParser.parse(json, DrugDetailData.class);
                            if (detail != null) {
                                showDetail(detail);
                            } else {
                                showNoData();
                            }
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDetail();
                            }
                        });
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1221 returning RESULT_OK refreshes the user id and repeats the favorite
        // toggle that was waiting on it.
        switch (requestCode) {
            case 1221:
                if (resultCode == RESULT_OK) {
                    getUserId2();
                    toggleFav(favImage);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_drug_detail);
        showBackButton();
        Intent intent = getIntent();
        // Deep-link launches carry the id in the extras bundle and normal launches pass it as a
        // string extra; both use the key drugId.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            drugId = intent.getExtras().getString("drugId");


        } else {
            drugId = getIntent().getStringExtra("drugId");
        }
        showTitle("");
        WindowManager wm = getWindowManager();
        // Read before loadDetail starts, so showPics has a width when the response arrives.
        screenWidth = wm.getDefaultDisplay().getWidth();
        initView();
        // The rest of the page is filled asynchronously from the detail response.
        loadDetail();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Shows the related-drug section only for a non-empty list. Tapping a row opens another
     * instance of this activity with that row's drugId, so detail pages can stack.
     */
    private void showRelateDrugs(final DrugDetailData detail) {
        View relationView = findViewById(R.id.view_relation);
        ListView relateDrugList = (ListView) findViewById(R.id.list_relate_drug);
        if (detail.drugList != null && detail.drugList.size() > 0) {
            relationView.setVisibility(View.VISIBLE);
            relateDrugAdapter = new NormalRecommendDrugAdapter(activity, detail.drugList);
            relateDrugList.setAdapter(relateDrugAdapter);
            relateDrugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    Intent intent = new Intent(activity, NormalDrugDetailActivity.class);
                    intent.putExtra("drugId", detail.drugList.get(position).drugId);
                    startActivity(intent);
                }

            });
        } else {
            relationView.setVisibility(View.GONE);
        }
    }

    /**
     * Pictures, info and related drugs are bound independently, and each handles its own empty
     * case.
     */
    private void showDetail(final DrugDetailData detail) {
        showPics(detail.drugPicList);
        bindDrugInfo(detail.drugInfo);
        showRelateDrugs(detail);
    }

    private void bindDrugInfo(final DrugInfo drugInfo) {
        // The share text combines the drug name, its share URL and the app preview link, while the
        // picture path and share URL go to ShareManager as separate arguments.
        showRightMoreImage(R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager shareManager = new ShareManager(activity, activity);
                shareManager.setShareInfoWithFlag(drugInfo.drugName, drugInfo.indication, "" + drugInfo.drugName + "" + drugInfo.shareUrl + "|下载掌上药店APP查看更多药品信息" + ApiUrls.appPreviewUrl, drugInfo.picPath, drugInfo.shareUrl, 1);
            }
        });
        TextView sms = (TextView) findViewById(R.id.tv_sms);
        sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link opens only when drugInfo.url is non-empty; otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(drugInfo.url))
                    ActivityLauncher.openWebNoShare(activity, "", drugInfo.url);
            }
        });

        // The store-search button appears only when the drug has a storeId, and it opens
        // MultiSearchActivity searching drugs by this drug's name.
        if (StringUtils.isEmpty(drugInfo.storeId)) {
            bottomButton.setVisibility(View.GONE);
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MultiSearchActivity.class);
                    intent.putExtra("type", "drug");
                    intent.putExtra("keyword", drugInfo.drugName);
                    startActivity(intent);
                }
            });
        }
        // The favorite icon is made visible and given its first image from the detail data, and
        // its click goes through the same toggleFav used after login.
        favImage.setVisibility(View.VISIBLE);
        isFav = "".equals(drugInfo.isFav);
        if (isFav) {
            favImage.setImageResource(R.drawable.icon_drug_fav);
        } else {
            favImage.setImageResource(R.drawable.icon_drug_unfav);
        }
        favImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleFav(favImage);
            }
        });

        TextView drugName = (TextView) findViewById(R.id.tv_drugName);
        ImageView otc = (ImageView) findViewById(R.id.img_otc);
        ImageView xy = (ImageView) findViewById(R.id.img_xy);
        final ImageView zcy = (ImageView) findViewById(R.id.img_zcy);
        ImageView cfy = (ImageView) findViewById(R.id.img_cfy);
        TextView instruction = (TextView) findViewById(R.id.tv_instruction);

        drugName.setText(drugInfo.drugName + " " + drugInfo.form);
        // OTC equal to "1" hides both the OTC and prescription badges, and any other value shows
        // the prescription badge; the OTC badge is hidden in both branches.
        if ("1".equals(drugInfo.OTC)) {
            otc.setVisibility(View.GONE);
            cfy.setVisibility(View.GONE);
        } else {
            otc.setVisibility(View.GONE);
            cfy.setVisibility(View.VISIBLE);
        }
        // xiyao equal to "1" shows the xy badge and any other value shows the zcy badge, so
        // exactly one of the two is visible.
        if ("1".equals(drugInfo.xiyao)) {
            xy.setVisibility(View.VISIBLE);
            zcy.setVisibility(View.GONE);
        } else {
            xy.setVisibility(View.GONE);
            zcy.setVisibility(View.VISIBLE);
        }
        // Prepending an empty string turns a null indication into the text "null" rather than
        // passing null on; the grey span then colors from index 5 to the end.
        SpannableString instructionContent = new SpannableString("" + drugInfo.indication);
        instructionContent.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.warmGreyThree)), 5, instructionContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        instruction.setText(instructionContent);
    }

    /**
     * Shows the carousel only for a non-empty picture list. It sizes the carousel to a
     * screenWidth-tall box and auto-scrolls every 5000 ms; otherwise both the carousel and its
     * divider line are hidden.
     */
    private void showPics(List<DrugPicList> drugPicList) {
        View bigPicLine = findViewById(R.id.v_bigPic_line);
        bigPicView = findViewById(R.id.big_pic_viewPager);
        if (drugPicList != null && drugPicList.size() != 0) {
            bigPicView.setVisibility(View.VISIBLE);
            bigPicLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) bigPicView.getLayoutParams();
            layout.height = screenWidth;
            bigPicView.setLayoutParams(layout);
            AutoScrollViewPager adViewPager = (AutoScrollViewPager) findViewById(R.id.imgPager);
            CirclePageIndicator headerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            adViewPager.setInterval(5000);
            DrugPicPagerAdapter adPagerAdapter = new DrugPicPagerAdapter(activity, drugPicList);
            adViewPager.setAdapter(adPagerAdapter);
            // The dot indicator is attached only when there is more than one picture.
            if (drugPicList.size() > 1) {
                headerIndicator.setViewPager(adViewPager, 0);
            }
            adViewPager.startAutoScroll();
        } else {
            bigPicView.setVisibility(View.GONE);
            bigPicLine.setVisibility(View.GONE);
        }
    }

    /**
     * Without a login this starts authentication and returns at once; a successful login re-enters
     * this method after refreshing the user id, and a cancelled login does nothing.
     */
    private void toggleFav(final ImageView favView) {
        if (!isLoggedIn()) {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    getUserId2();
                    toggleFav(favImage);

                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }

        // 正在收藏
        LoadingDialog.showLoading(activity);
        String url;
        // isFav picks the endpoint: cancel when the drug is currently a favorite, add otherwise.
        // Both URLs take userId, drugId and the type "drug".
        if (isFav) {
            url = ApiUrls.buildSignedUrl(ApiUrls.cancelFavor2Url, userId, drugId, "", "drug");
        } else {
            url = ApiUrls.buildSignedUrl(ApiUrls.favor2Url, userId, drugId, "", "drug");
        }
        LogUtils.w("" + url);
        HttpClient2.get2(url, new HttpCallback() {

                    @Override
                    public void onSuccess(String json) {
                        LoadingDialog.dismissLoading();
                        // The icon and isFav change only on a success response, so a failed or
                        // network-error request leaves the previous state as it was.
                        if (JsonResponseParser.isSuccess(json)) {
                            if (isFav) {
                                MessageToast.show("取消收藏成功");
                                favView.setImageResource(R.drawable.icon_drug_unfav);
                            } else {
                                MessageToast.show("");
                                favView.setImageResource(R.drawable.icon_drug_fav);
                            }
                            // Flipped after the branch, because the branch reads isFav to choose
                            // the message and icon.
                            isFav = !isFav;
                        } else {
                            MessageToast.show("");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The loading dialog is dismissed on error as well as on success, so it
                        // does not stay on screen.
                        LoadingDialog.dismissLoading();
                        MessageToast.showRes(R.string.network_error);
                    }
                }
        );
    }
}
