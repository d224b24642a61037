/*
 * Shows one album screen. On create it binds its views, installs adapters holding an empty Album,
 * and fetches the album detail over HTTP using the "id" and "type" intent extras. On success the
 * parsed Album goes to both adapters and also drives the intro text and picture, a first-drug card
 * with extra drug rows, and rows of underlined disease links that wrap to the next line when full.
 * The favourite icon reads and writes the isFav flag on the album held by the news adapter, so
 * that adapter's album is the shared state for the toggle. Logging in from the icon reloads the
 * album so the flag matches the user.
 */
package com.zalnelix.phone.android.yaodian.info.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.info.adapter.AlbumNewsAdapter;
import com.zalnelix.phone.android.yaodian.info.adapter.AlbumSimilarAdapter;
import com.zalnelix.phone.android.yaodian.info.entity.Album;
import com.zalnelix.phone.android.yaodian.info.entity.AlbumDisease;
import com.zalnelix.phone.android.yaodian.info.entity.AlbumDrug;
import com.zalnelix.phone.android.yaodian.info.entity.AlbumNews;
import com.zalnelix.phone.android.yaodian.info.entity.AlbumSimilar;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.FavoriteApi;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 专辑activity
 *
 */
public class AlbumActivity extends BaseActivity {

    /**
     * The top-bar right image reused as the favourite toggle; showRightMoreIcon makes it visible
     * once an album has loaded.
     */
    private ImageView collectButton;

    private ImageView pictureView;

    private TextView contentText;

    private ListViewForScrollView newsList;

    private ListViewForScrollView similarAlbumList;

    private ImageView headImage;
    private TextView titleText;
    private TextView descriptionText;
    private LinearLayout relativeDrugLayout;
    private LinearLayout drugContent;
    private LinearLayout firstDrugLayout;

    private LinearLayout similarLayout;

    private ViewGroup diseaseContent;
    private LinearLayout diseaseLayout;

    private AlbumNewsAdapter newsAdapter;
    private AlbumSimilarAdapter similarAdapter;

    /**
     * Looks up the tapped news item by its list position in the news adapter and opens a web page
     * built from its title, type, id, logo and content.
     */
    AdapterView.OnItemClickListener newsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlbumNews albumNews = newsAdapter.getItem(position);
            ActivityLauncher.openDataWebPage(AlbumActivity.this, albumNews.getInfoTitle(), albumNews.getInfoType(),
                    albumNews.getInfoId(), albumNews.getInfoLogo(),
                    albumNews.getInfoContent());
        }
    };

    /**
     * Opens another album screen for the tapped similar album, passing its own id and type.
     */
    AdapterView.OnItemClickListener similarItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlbumSimilar similar = similarAdapter.getItem(position);
            ActivityLauncher.openAlbum(AlbumActivity.this, similar.getAlbumId(), similar.getAlbumType());
        }
    };

    /**
     * Set from the intent on every loadAlbum call and read later by the favourite calls and by the
     * drug and disease click handlers.
     */
    private String albumId;
    private String albumType;

    private void initView() {
        collectButton = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
        collectButton.setImageResource(R.drawable.icon_collecte);

        pictureView = (ImageView) findViewById(R.id.picture);
        contentText = (TextView) findViewById(R.id.text);
        newsList = (ListViewForScrollView) findViewById(R.id.newsList);
        similarAlbumList = (ListViewForScrollView) findViewById(R.id.similarAlbum);
        headImage = (ImageView) findViewById(R.id.head);
        titleText = (TextView) findViewById(R.id.title);
        descriptionText = (TextView) findViewById(R.id.description);
        relativeDrugLayout = (LinearLayout) findViewById(R.id.relativeDrug_layout);
        drugContent = (LinearLayout) findViewById(R.id.drug_content);
        firstDrugLayout = (LinearLayout) findViewById(R.id.drug_first);
        similarLayout = (LinearLayout) findViewById(R.id.similar_layout);
        diseaseContent = (ViewGroup) findViewById(R.id.diseaseContent);
        diseaseLayout = (LinearLayout) findViewById(R.id.disease_layout);
    }

    /**
     * Shows the active icon only when the user is logged in and the loaded album's isFav equals 1;
     * any other flag value, or no login, gives the plain icon. It reads album info without a null
     * check, so it is called only after a successful load has stored a parsed album in the news
     * adapter.
     */
    private void updateCollectIcon() {
        if (isLoggedIn()) {
            Album album = newsAdapter.getAlbum();
            if (album.getAlbumInfo().getIsFav() == 1) {
                collectButton.setImageResource(R.drawable.icon_collecte_active);
            } else {
                collectButton.setImageResource(R.drawable.icon_collecte);
            }
        } else {
            collectButton.setImageResource(R.drawable.icon_collecte);
        }
    }

    private void initListeners() {

        // The loading view goes up before anything is fetched and is cleared by loadAlbum's
        // success path.
        showLoading();

        // Both adapters start with an empty Album so the lists can be bound before the request
        // returns; loadAlbum later swaps in the parsed album.
        newsAdapter = new AlbumNewsAdapter(this, new Album());
        newsList.setAdapter(newsAdapter);
        newsList.setOnItemClickListener(newsItemClickListener);

        similarAdapter = new AlbumSimilarAdapter(this, new Album());
        similarAlbumList.setAdapter(similarAdapter);
        similarAlbumList.setOnItemClickListener(similarItemClickListener);

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoggedIn()) {
                    LoadingDialog.showLoading(AlbumActivity.this);
                    // The album is read at click time, so the icon always acts on the latest
                    // loaded flag: 1 cancels the favourite, anything else adds it. The literal "2"
                    // is passed through to the API as given.
                    final Album album = newsAdapter.getAlbum();
                    if (album.getAlbumInfo().getIsFav() == 1) {
                        FavoriteApi.cancelCollectNews(albumId, "2", getUserId2(), new HttpCallback() {
                            @Override
                            public void onSuccess(String responseBody) {
                                if (JsonResponseParser.isOk(responseBody)) {
                                    // On an OK reply the flag is flipped locally and the icon
                                    // redrawn without reloading the album; on a non-OK reply the
                                    // flag stays and the server message is shown. The dialog is
                                    // dismissed on every path.
                                    newsAdapter.getAlbum().getAlbumInfo().setIsFav(0);
                                    updateCollectIcon();
                                } else {
                                    MessageToast.show(JsonResponseParser.getMsg(responseBody));
                                }

                                LoadingDialog.dismissLoading();
                            }

                            @Override
                            public void onError(Exception error) {
                                MessageToast.show("取消收藏失败");
                                LoadingDialog.dismissLoading();
                            }
                        });
                    } else {
                        FavoriteApi.collectNews(albumId, "2", getUserId2(), new HttpCallback() {
                            @Override
                            public void onSuccess(String responseBody) {
                                if (JsonResponseParser.isOk(responseBody)) {
                                    newsAdapter.getAlbum().getAlbumInfo().setIsFav(1);
                                    updateCollectIcon();
                                } else {
                                    MessageToast.show(JsonResponseParser.getMsg(responseBody));
                                }

                                LoadingDialog.dismissLoading();
                            }

                            @Override
                            public void onError(Exception error) {
                                MessageToast.show("收藏失败");
                                LoadingDialog.dismissLoading();
                            }
                        });
                    }
                } else {
                    // Without a login, the tap starts the login flow instead; on success the album
                    // is fetched again with the new user so isFav reflects that user. The return
                    // value of getUserId2 is ignored here.
                    LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            getUserId2();
                            loadAlbum();
                        }

                        @Override
                        public void onLoginCancel() {
                        }
                    });
                }
            }
        });

        loadAlbum();
    }

    /**
     * Re-reads the intent extras on every call, so retries and post-login reloads fetch the same
     * album. An empty or missing id falls back to id "3" with type "1"; with an id but no type
     * extra, albumType stays null and is passed on as it is.
     */
    private void loadAlbum() {
        albumId = getIntent().getStringExtra("id");
        albumType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(albumId)) {
            albumId = "3";
            albumType = "1";
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugAlbumDetailUrl, albumId, albumType, getUserId2());
        LogUtils.e("专辑列表--->" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The loading view is hidden only on an OK reply; otherwise a no-data view
                // replaces it, and its retry button shows loading again before calling loadAlbum.
                if (JsonResponseParser.isOk(responseBody)) {
                    hideLoading();
                    //加载列表----
                    Album album = JsonResponseParser.parse(responseBody, Album.class);
                    newsAdapter.setAlbum(album);
                    newsAdapter.notifyDataSetChanged();
                    // The similar section is hidden when the list is empty, and the similar
                    // adapter is only updated when it is not, so it can keep earlier data while
                    // hidden.
                    if (album.getSimilarAlbumList().size() == 0) {
                        similarLayout.setVisibility(View.GONE);
                    } else {
                        similarLayout.setVisibility(View.VISIBLE);
                        similarAdapter.setAlbum(album);
                        similarAdapter.notifyDataSetChanged();
                    }

                    contentText.setText(album.getAlbumInfo().getAlbumContent());
                    ImageLoaderUtil.displayImageNoScale(AlbumActivity.this, pictureView, album.getAlbumInfo().getAlbumPic());

                    // Replaces the placeholder title set in onCreate with the album's own title.
                    showTitle(album.getAlbumInfo().getAlbumTitle());

                    showDrugs(album);

                    if (album.getDiseaseList().size() == 0) {
                        diseaseLayout.setVisibility(View.GONE);
                    } else {
                        diseaseLayout.setVisibility(View.VISIBLE);
                        showDiseases(album);
                    }

                    // Runs after the news adapter holds the new album, since updateCollectIcon
                    // reads the flag from there.
                    updateCollectIcon();
                    showRightMoreIcon();
                } else {
                    MessageToast.show(JsonResponseParser.getMsg(responseBody));
                    showNoDataWithListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLoading();
                            loadAlbum();
                        }
                    });
                }
            }

            // Network failure shows a toast and an error view whose retry shows loading and calls
            // loadAlbum again.
            @Override
            public void onError(Exception error) {
                MessageToast.show("专辑获取失败");
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        loadAlbum();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request 1001 with RESULT_OK reloads the album so user-specific data is
        // refreshed; other results only go to the superclass.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getUserId2();
            loadAlbum();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_albumlist);
        ViewUtils.inject(this);

        showTitle("健康专辑");
        showBackButton();

        // initView must run first because initListeners uses the bound views and starts the first
        // load.
        initView();
        initListeners();
    }

    @Override
    protected void onPause() {
        AnalyticsTracker.pauseTracking(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AnalyticsTracker.resumeTracking(this);
        super.onResume();
    }

    @Override
    protected void showRightMoreIcon() {
        collectButton.setVisibility(View.VISIBLE);
    }

    /**
     * The first drug fills the fixed card and every later drug becomes a row in drugContent. For
     * example, with 3 drugs the card shows index 0 and rows are added for indexes 1 and 2; with 1
     * drug drugContent is hidden, and with none the whole drug section is hidden. The card's click
     * passes albumId to the detail page, while the extra rows do not.
     */
    private void showDrugs(Album album) {
        final int drugCount = album.getDrugList().size();
        if (drugCount == 0) {
            relativeDrugLayout.setVisibility(View.GONE);
        } else {
            relativeDrugLayout.setVisibility(View.VISIBLE);
            final AlbumDrug albumDrug = album.getDrugList().get(0);
            // An empty picture URL shows the default image directly instead of starting a load.
            if (TextUtils.isEmpty(albumDrug.getDrugPic())) {
                headImage.setImageResource(R.drawable.icon_imgloaded_default);
            } else {
                ImageLoaderUtil.displayImageWithIds(this, headImage,
                        albumDrug.getDrugPic(), R.drawable.icon_imgloading,
                        R.drawable.icon_imgloaded_failed);
            }

            titleText.setText(albumDrug.getDrugName());
            descriptionText.setText(albumDrug.getPromotionInfo());

            firstDrugLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openDrugDetail(AlbumActivity.this, albumDrug.getDrugName(),
                            albumDrug.getDrugId(), albumId);
                }
            });

            if (drugCount > 1) {
                // Old rows are cleared first so a reload after login or retry does not duplicate
                // them.
                drugContent.removeAllViews();
                drugContent.setVisibility(View.VISIBLE);
                for (int i = 1; i < drugCount; i++) {
                    AlbumDrug drug = album.getDrugList().get(i);
                    drugContent.addView(createDrugView(drug));
                }
            } else {
                drugContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one extra drug row from item_album_drug. It is inflated with a null parent, so the
     * root's XML layout parameters are not applied and addView gives it default ones.
     */
    private View createDrugView(final AlbumDrug drug) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_album_drug, null);
        ImageView icon = (ImageView) view.findViewById(R.id.drugImg);
        TextView title = (TextView) view.findViewById(R.id.drugDescription);

        if (TextUtils.isEmpty(drug.getDrugPic())) {
            icon.setImageResource(R.drawable.icon_imgloaded_default);
        } else {
            ImageLoaderUtil.displayImageWithIds(this, icon, drug.getDrugPic(), R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
        }
        title.setText(drug.getDrugName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openDrugDetail(AlbumActivity.this, drug.getDrugName(), drug.getDrugId());
            }
        });
        return view;
    }

    /**
     * Lays disease names out in horizontal rows, starting a new row when the next name no longer
     * fits. The usable width is the container's measured width minus its left and right padding.
     * Each name's width is its text measured with the item text size plus the template TextView's
     * compound padding.
     */
    private void showDiseases(Album album) {

        LogUtils.e("宽度==" + diseaseContent.getMeasuredWidth() + " " + diseaseContent.getPaddingLeft() + " " + diseaseContent.getPaddingRight());

        int totalWidth = diseaseContent.getMeasuredWidth() - diseaseContent.getPaddingRight() - diseaseContent.getPaddingLeft();

        LayoutInflater mInflater = getLayoutInflater();

        // A bare Paint set to the template's text size gives the same measurement the real item
        // TextViews will use.
        Paint paint = new Paint();
        TextView head = (TextView) mInflater.inflate(R.layout.item_textview, null);
        int padding = head.getCompoundPaddingLeft() + head.getCompoundPaddingRight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        paint.setTextSize(head.getTextSize());
        int curentWidth = totalWidth;

        // The first row is added before the loop; later rows are added after their first item has
        // been placed in them.
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        diseaseContent.removeAllViews();
        diseaseContent.addView(layout);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);

        int count = album.getDiseaseList().size();
        for (int i = 0; i < count; i++) {
            String diseaseName = album.getDiseaseList().get(i).getDiseaseName();

            float textWidth = paint.measureText(diseaseName) + padding;

            LogUtils.e("怎么回事==" + curentWidth + "  " + textWidth);

            // An item goes on the current row if the remaining width is larger than the item's
            // width, or if the row is still empty. That second check places an item wider than the
            // whole line alone on its own row instead of leaving it out.
            if (curentWidth > textWidth || layout.getChildCount() == 0) {
                //当前行剩余宽度足够
                addItem(mInflater, layout, params, album.getDiseaseList().get(i));
            } else {
                //换行，上一行最后一项恢复自适应宽度
                fixLastChildWidth(layout);

                // The width is reset to the full line before the shared subtraction below, so the
                // new row starts with this item's width already counted.
                curentWidth = totalWidth;

                layout = new LinearLayout(this);
                layout.setLayoutParams(lp);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                addItem(mInflater, layout, params, album.getDiseaseList().get(i));
                diseaseContent.addView(layout);
            }
            // The remaining width is rounded to the nearest pixel. Example: a 300 px line and
            // names measuring 120.4 px each leave 300 - 120.4 + 0.5 = 180.1, then 180 px. After
            // the second name 60 px remain, which is less than 120.4, so the third name starts a
            // new row, leaving 180 px there.
            curentWidth = (int) (curentWidth - textWidth + 0.5F);
        }

        // The last row also gets its final child reset. This needs a child in the row, which the
        // caller ensures by calling only when the disease list is not empty.
        fixLastChildWidth(layout);
    }

    /**
     * Replaces the last child's layout params with fresh WRAP_CONTENT ones without margins. It
     * assumes that child is a TextView built by addItem.
     */
    private void fixLastChildWidth(ViewGroup layout) {

        LogUtils.e("怎么回事==" + layout.getChildCount());

        TextView lastChild = (TextView) layout.getChildAt(layout.getChildCount() - 1);

        LinearLayout.LayoutParams lastLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lastChild.setLayoutParams(lastLp);
    }

    /**
     * Every item in a call shares the one params object passed in. setFlags replaces all paint
     * flags with the underline flag alone. A tap opens the symptom page with this album's id, and
     * an isWeiHu value of 1 is passed as true, anything else as false.
     */
    private void addItem(LayoutInflater mInflater, ViewGroup layout, ViewGroup.LayoutParams lp, final AlbumDisease disease) {
        TextView textView = (TextView) mInflater.inflate(R.layout.item_textview, null);

        textView.setText(disease.getDiseaseName());
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openSymptomDetailWithAlbum(AlbumActivity.this, disease.getDiseaseId(), disease.getDiseaseName(),
                        albumId, disease.getIsWeiHu() == 1);
            }
        });
        layout.addView(textView, lp);
    }

}
