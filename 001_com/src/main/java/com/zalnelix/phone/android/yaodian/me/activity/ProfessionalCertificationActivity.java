/*
 * Screen where a user picks a professional title, a position and a workplace store, uploads a
 * certificate image and submits them. onCreate binds the views and calls loadUserInfo. Only when
 * that request succeeds does initView copy the server's values into the id fields and attach the
 * click listeners, so before then the rows do nothing. The dialogs and the photo callback then
 * overwrite postId, professId, storeId, storeName and licenseUrl, and onClick validates them
 * before submitCertification posts them all. The store dialog is built once and shares storeList
 * with its adapter, and searchStores refills that list on every text change.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.certification.DisclaimerActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.NearByStoreAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.NearByStore;
import com.zalnelix.phone.android.yaodian.me.entity.NearbyStoreResponse;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfo;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.me.entity.UserStoreInfo;
import com.zalnelix.phone.android.yaodian.message.common.CustomerServiceHelper;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证专业信息页面
 */
public class ProfessionalCertificationActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_store)
    RelativeLayout rlStore;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_level)
    RelativeLayout rlLevel;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.img_certification)
    ImageView imgCert;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_cert_title)
    TextView tvCertTitle;
    @BindView(R.id.tv_license)
    TextView tvLicense;
    @BindView(R.id.ll_certification)
    View llCertification;
    /**
     * Created together with the activity so that onActivityResult can hand results back to the
     * same picker that pickPhoto started.
     */
    private PhotoPicker imagePicker = new PhotoPicker(this);

    private UserInfo userInfo;
    private UserStoreInfo userStoreInfo;

    /**
     * These start as empty strings rather than null, so the TextUtils.isEmpty checks and the
     * request params work before anything is chosen. initView overwrites each one only with a
     * non-empty server value.
     */
    private String postId = "";
    private String storeId = "";
    private String professId = "";
    private String licenseUrl = "";
    private String storeName = "";
    /**
     * Shared with storeAdapter: searchStores replaces its contents in place and notifies the
     * adapter, and item clicks index into it by position.
     */
    private List<NearByStore> storeList = new ArrayList<>();
    private NearByStoreAdapter storeAdapter;
    /**
     * Holds the store picked from the result list. It is reset to null when the search text is
     * edited to a different name, so that confirm falls back to the typed name.
     */
    private NearByStore selectedStore;
    /**
     * Both flags start true. initView turns them off once the server already has a store or a
     * position, and after that those rows show a toast instead of opening a dialog.
     */
    private boolean canSelectStore = true;
    private boolean canSelectLevel = true;

    /**
     * Built on the first store tap and kept for later taps, so its text, results and listeners
     * survive between openings.
     */
    private SearchStoreDialog searchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_certification);
        showTitle("认证职业信息");
        // The header's right-side text is reused as a customer-service link.
        TextView tvLeft = findViewById(R.id.pubblico_layout_right_text_more);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText("有问题？联系客服");
        tvLeft.setTextSize(13);
        tvLeft.setTextColor(getResources().getColor(R.color.greenishTeal));
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceHelper.startCustomerService(activity);
            }
        });
        // Binding must come before loadUserInfo, because its callback leads to initView, which
        // uses the bound views.
        ButterKnife.bind(this);
        loadUserInfo();
    }

    /**
     * Runs only from a successful loadUserInfo response, with userInfo and userStoreInfo just set
     * from that response.
     */
    private void initView() {
        if (!TextUtils.isEmpty(userInfo.postName)) {
            canSelectLevel = false;
            String praise = userInfo.postName;
        }
        if (!TextUtils.isEmpty(userStoreInfo.storeName)) {
            canSelectStore = false;
        }
        rlStore.setOnClickListener(this);
        rlTitle.setOnClickListener(this);
        rlLevel.setOnClickListener(this);
        imgCert.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        tvLicense.setOnClickListener(this);

        // Each id is copied only when it is non-empty, so fields the server left blank keep their
        // empty defaults.
        if (!TextUtils.isEmpty(userInfo.postId)) {
            postId = userInfo.postId;
        }
        if (!TextUtils.isEmpty(userStoreInfo.drugstoreId)) {
            storeId = userStoreInfo.drugstoreId;
        }
        if (!TextUtils.isEmpty(userStoreInfo.storeName)) {
            storeName = userStoreInfo.storeName;
        }
        if (!TextUtils.isEmpty(userInfo.professId)) {
            professId = userInfo.professId;
        }
        if (!TextUtils.isEmpty(userInfo.certImage)) {
            licenseUrl = userInfo.certImage;
        }
        if (!TextUtils.isEmpty(userStoreInfo.storeName)) {
            tvStore.setText(userStoreInfo.storeName);
        }
        if (!TextUtils.isEmpty(userInfo.postName)) {
            tvLevel.setText(userInfo.postName);
        }
        if (!TextUtils.isEmpty(userInfo.professName)) {
            tvTitle.setText(userInfo.professName);
        }
        if (!TextUtils.isEmpty(userInfo.certImage)) {
            ImageLoaderUtil.displayImageWithFallback(activity, imgCert, userInfo.certImage);
        }
        // The certificate area is hidden when the title is empty or equals the same label that the
        // third option in showTitleDialog sets, and that option also hides the area.
        if (TextUtils.isEmpty(userInfo.professName) || "其他".equals(userInfo.professName)) {
            llCertification.setVisibility(View.GONE);
        } else {
            llCertification.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the picker, together with the callback that
        // compresses and uploads a picked image.
        imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File mImgFile) {
                LogUtils.e("===" + mImgFile.getPath());
                // The compressed copy goes to a fixed file name in the temp cache dir, with 1000
                // passed as the compressor's limit.
                String path = StorageUtils.getTempCacheDir() + "tempImg.jpg";
                File file = ImageCompressor.compress(mImgFile.getPath(), path, 1000);
                RequestParams params = new RequestParams();
                params.put("type", DownloadManager2.avatarFolder);
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {

                        // Only an OK response that parses to a picture updates licenseUrl. Any
                        // other response leaves the old URL and image in place with no message;
                        // only a transport error shows a toast.
                        if (JsonResponseParser.isOk(s)) {
                            BusinessPic picture = JsonResponseParser.parse(s, BusinessPic.class);
                            if (picture != null) {
                                licenseUrl = picture.imgUrl;
                                ImageLoaderUtil.displayImageWithFallback(activity, imgCert, licenseUrl);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.show("上传图片失败");
                    }
                });

			}
		});
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_store:
                if (canSelectStore) {
                    showStoreDialog();
                } else {
                    ToastUtils.show("暂不支持修改");
                }
                break;
            case R.id.rl_title:
                showTitleDialog();
                break;
            case R.id.rl_level:
                if (canSelectLevel) {
                    showLevelDialog();
                } else {
                    ToastUtils.show("暂不支持修改");
                }
                break;
            case R.id.img_certification:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    imagePicker.pickPhoto();
                } else {
                    ToastUtils.show("当前无网络连接，暂无法使用此功能");
                }
                break;
            // The checks run in order and stop at the first failure: the agreement box, then the
            // title, then store and position, which must be both set or both empty. For example,
            // storeName set with postId empty asks for a position, while both empty passes.
            // licenseUrl is not checked here.
            case R.id.btn_commit:
                if (!checkBox.isChecked()) {
                    ToastUtils.show("请勾选同意《掌上药店免责申明》");
                } else if (TextUtils.isEmpty(professId)) {
                    ToastUtils.show("请选择职称");
                } else if (!TextUtils.isEmpty(storeName) && TextUtils.isEmpty(postId)) {
                    ToastUtils.show("请选择职位");
                } else if (!TextUtils.isEmpty(postId) && TextUtils.isEmpty(storeName)) {
                    ToastUtils.show("请选择工作药店");
                } else {
                    submitCertification();
                }
                break;
            case R.id.tv_license:
                navigateTo(DisclaimerActivity.class);
                break;
        }
    }

    private void showStoreDialog() {
        // The dialog is configured only on the first call; later calls just show the existing
        // instance.
        if (null == searchDialog) {
            searchDialog = new SearchStoreDialog(this);

            Window window = searchDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.getDecorView().setBackgroundResource(android.R.color.transparent);
            DisplayMetrics display = getResources().getDisplayMetrics();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is 89% of the screen, truncated: a 1080 px wide screen gives (int) 961.2 =
            // 961.
            layoutParams.width = (int) (0.89 * display.widthPixels);
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.Dialog);
            searchDialog.setCanceledOnTouchOutside(true);
            searchDialog.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Confirm is hidden while the box is empty, so an empty name cannot be
                    // confirmed.
                    if (TextUtils.isEmpty(s.toString())) {
                        searchDialog.btnConfirm.setVisibility(View.GONE);
                    } else {
                        searchDialog.btnConfirm.setVisibility(View.VISIBLE);
                    }
					// Every edit triggers a fresh search with the current text, including the edit
					// made by an item click.
					searchStores(s.toString());
					// 用户有选中对象，但是然后又修改了
					if (selectedStore != null && !(selectedStore.storeName.equals(s.toString()))) {
						Log.e("AlexRiver", "清除已选药店对象");
						selectedStore = null;
						storeId = "";
					}
				}
            });
			searchDialog.listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes storeList directly, which works because the adapter was
                    // built over this same list. Setting the text fires afterTextChanged, which
                    // searches again but keeps the selection because the names match.
                    selectedStore = storeList.get(position);
                    searchDialog.etSearch.setText(selectedStore.storeName);
                }
            });
            searchDialog.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					// With a selection, both the name and the id come from it. Otherwise only the
					// typed name is used, and storeId keeps whatever it already held.
					if (selectedStore != null) {
						storeName = selectedStore.storeName;
						storeId = selectedStore.sid;
					} else {
						storeName = searchDialog.etSearch.getText().toString();
					}
					tvStore.setText(storeName);
					searchDialog.dismiss();
                }
            });

            // The adapter must exist before the first searchStores call, because the search
            // callback notifies it.
            storeAdapter = new NearByStoreAdapter(activity, storeList);
            searchDialog.listResult.setAdapter(storeAdapter);
            // An empty keyword fills the list with an initial set of results as soon as the dialog
            // is first built.
            searchStores("");
        }
        searchDialog.show();
    }

    /**
     * A bottom sheet that reuses the pubblico_select_role layout, and a new one is built on each
     * call. Its take_photo and toAlbum views set postId to 1 or 2 along with their labels, and
     * cancel leaves postId unchanged.
     */
    private void showLevelDialog() {
        final Dialog dialog = new Dialog(activity, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.pubblico_select_role);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.zalnelix.phone.android.yaodian.R.style.mypopwindow_anim_style);
        window.setAttributes(lp);

        final View takePhoto = window.getDecorView().findViewById(R.id.take_photo);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postId = "1";
                tvLevel.setText("店员");
                dialog.dismiss();
            }
        });
        final View toAlbum = window.getDecorView().findViewById(R.id.toAlbum);
        toAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postId = "2";
                tvLevel.setText("店长");
                dialog.dismiss();
            }
        });
        final View cancle = window.getDecorView().findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same bottom-sheet setup. The three choices set professId to 1, 2 or 4, relabel the
     * certificate heading, and show or hide the certificate area the same way initView decides it.
     */
    private void showTitleDialog() {
        final Dialog dialog = new Dialog(activity, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.pubblico_select_level);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.zalnelix.phone.android.yaodian.R.style.mypopwindow_anim_style);
        window.setAttributes(lp);

        final View takePhoto = window.getDecorView().findViewById(R.id.take_photo);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                professId = "1";
                tvTitle.setText("执业药师");
                tvCertTitle.setText("药师资格证（必填）");
                llCertification.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        final View toAlbum = window.getDecorView().findViewById(R.id.toAlbum);
        toAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                professId = "2";
                tvTitle.setText("执业医师");
                tvCertTitle.setText("医师资格证（必填）");
                llCertification.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        final View tvSecret = window.getDecorView().findViewById(R.id.tv_secret);
        tvSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                professId = "4";
                tvTitle.setText("其他");
                tvCertTitle.setText("其他医药行业资格证书（必填）");
                llCertification.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        final View cancle = window.getDecorView().findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts every selected value along with device, version and location fields. The loading
     * dialog is dismissed on both outcomes.
     */
    private void submitCertification() {
        ProgressDialogUtils.showLoading(activity);
        String url = ApiUrls.updateRoleInfoUrl;
        RequestParams params = new RequestParams();
        params.put("uuid", userId);
        params.put("postId", postId);
        params.put("sid", storeId);
        params.put("storeName", storeName);
        params.put("professId", professId);
        params.put("licenseUrl", licenseUrl);
        params.put("os", "android");
        params.put("version", AppUtils.getVersionName(YDApplication.appContext));
        params.put("lat", String.valueOf(LocationHelper.getLatitude()));
        params.put("lng", String.valueOf(LocationHelper.getLongitude()));
        // city stays empty if encoding throws, so the request is still sent.
        String city = "";
        try {
            city = URLEncoder.encode(LocationHelper.getCity(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The sign added next hashes only the text after the first '?' of url; for example,
        // 'x/y?a=1' gives 'a=1'. With no '?', indexOf returns -1, so the whole url is used.
        params.put("city", city);
        // signature over the URL's query part, wrapped in the signing keys
        params.put("sign", StringUtils.md5Hex("YOUR_SIGN_KEY_PREFIX" + url.substring(url.indexOf("?") + 1, url.length()) + "YOUR_SIGN_KEY_SUFFIX"));
        LogUtils.e("url=" + url);
        // The post goes to updateRoleInfoUrl, the same string the sign was computed from.
        HttpClient2.post2(ApiUrls.updateRoleInfoUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String string) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(string);
                // Code "0" shows a toast and closes the screen. Any other code shows the server's
                // message and leaves the screen open for another try.
                switch (code) {
                    case "0":
                        ToastUtils.show("提交成功");
                        finish();
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(string));
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ex.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * One response supplies both the user info and the store info. initView runs only when the
     * response is OK and parses, so on any failure the page keeps its defaults and its rows have
     * no listeners.
     */
    private void loadUserInfo() {
        ProgressDialogUtils.showLoading(activity);
        String urlStr = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, getUserId2());
        LogUtils.e("=========" + urlStr);
        HttpClient2.get2(urlStr, new HttpCallback() {

            @Override
            public void onSuccess(String s) {

                LogUtils.e("tab result =========" + s);
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isOk(s)) {
                    UserInfoData data = JsonResponseParser.parse(s, UserInfoData.class);
                    if (data != null) {
                        userInfo = data.userInfo;
                        userStoreInfo = data.storeInfo;
                        initView();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("获取用户信息失败");
            }
        });
    }

    private void searchStores(String keyword) {
        // The keyword is signed together with the user id. The empty keyword from the first
        // opening is sent as it is.
        String urlStr = ApiUrls.buildSignedUrl(ApiUrls.drugstoreListUrl, getUserId2(), keyword);
        LogUtils.e("=========" + urlStr);
        HttpClient2.get2(urlStr, new HttpCallback() {

            @Override
            public void onSuccess(String s) {

                LogUtils.e("tab result =========" + s);
                if (JsonResponseParser.isOk(s)) {
                    NearbyStoreResponse data = JsonResponseParser.parse(s, NearbyStoreResponse.class);
                    // An empty or missing list leaves the earlier results in place instead of
                    // clearing them.
                    if (data != null && data.storeList != null && data.storeList.size() > 0) {
						storeList.clear();
						storeList.addAll(data.storeList);
						storeAdapter.notifyDataSetChanged();
					}
				}
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.show("获取数据失败");
            }
        });
    }

    /**
     * The search dialog whose fields are filled by the generated binding. Its listeners and sizing
     * are set by showStoreDialog, not here.
     */
    static class SearchStoreDialog extends Dialog {
        @BindView(R.id.et_search)
        EditText etSearch;
        @BindView(R.id.list_store)
        ListView listResult;
        @BindView(R.id.btn_confirm)
        Button btnConfirm;

        private SearchStoreDialog(@NonNull Context context) {
            super(context, R.style.MyDialog);
            setContentView(R.layout.dialog_search_store);
            // Binding must follow setContentView, because the views are looked up in the dialog's
            // content.
            ButterKnife.bind(this);
        }
    }

    /**
     * The intent carries no extras, and everything the screen shows is loaded from the network in
     * onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ProfessionalCertificationActivity.class);
        context.startActivity(starter);
    }
}
