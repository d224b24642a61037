/*
 * Lets the user edit a business card. The saved card is fetched on create and copied into the
 * form, and on save the edited values go back in a signed GET request. Category and job choices
 * come from the same list endpoint, called with '2' or '1' as an extra argument. They are picked
 * in bottom-sheet grid dialogs whose adapters change the shared categoryList, jobList,
 * selectedCategoryIds and jobId fields. Avatar and QR code images are picked, compressed and
 * uploaded, and pictureTarget decides which URL field receives the returned image URL.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BusinessCardEntity;
import com.zalnelix.phone.android.yaodian.me.entity.CarteCategory;
import com.zalnelix.phone.android.yaodian.me.entity.CarteCategoryResult;
import com.zalnelix.phone.android.yaodian.me.entity.CarteJob;
import com.zalnelix.phone.android.yaodian.me.entity.CarteJobResult;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Form state lives in plain String fields, not in the views. fillCardInfo copies server values
 * into them, and the dialogs and the upload callback update them. saveCard reads the three text
 * fields back just before it validates.
 */
public class EditBusinessCardActivity extends BaseActivity {
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.et_experience)
    EditText etExp;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_bg_1)
    ImageView ivBg1;
    @BindView(R.id.iv_bg_2)
    ImageView ivBg2;
    @BindView(R.id.iv_bg_3)
    ImageView ivBg3;
    @BindView(R.id.iv_bg_4)
    ImageView ivBg4;
    @BindView(R.id.iv_code)
    CircleImageView ivCode;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_good)
    TextView tvGood;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Built on the first showCategoryDialog call and reused after that, so its adapter keeps
     * reading the same categoryList instance.
     */
    private Dialog categoryDialog;
    /**
     * Set only by a successful loadCardInfo response. fillCardInfo reads carteInfo from it, so it
     * must be assigned before that call.
     */
    BusinessCardEntity cardEntity;
    private Dialog jobDialog;
    /**
     * Backing list for CategoryAdapter. loadCategories clears and refills this same instance, so
     * the adapter, which holds no list of its own, sees the new entries.
     */
    private List<CarteCategory> categoryList = new ArrayList();
    private String cellPhone = "";
    private String goodAt = "";
    /**
     * Empty until a job is tapped or the card loads; saveCard refuses to send while it is empty.
     */
    private String jobId = "";
    private List<CarteJob> jobList = new ArrayList();
    private String realName = "";
    /**
     * Ids of the checked categories, sent as a JSON array on save. The list survives each category
     * reload, and loadCategories uses it to re-check freshly fetched entries. The grid refuses to
     * add a seventh id.
     */
    private List<String> selectedCategoryIds = new ArrayList();
    /**
     * One of '1' to '4', matching the highlighted ivBg thumbnail; it stays '1' until the card
     * loads or a thumbnail is tapped.
     */
    private String templateId = "1";
    /**
     * Holds the server URL returned by the upload, not a local file path; saveCard requires it to
     * be non-empty.
     */
    private String avatarUrl = "";
    /**
     * Optional: saveCard sends it even when it is still empty.
     */
    private String qrCodeUrl = "";
    private PhotoPicker imagePicker = new PhotoPicker(this);
    // Which picture the picked image is uploaded for: 0 = avatar, 1 = QR code
    private int pictureTarget = 0;
    private String experience = "";

    /**
     * Multi-select grid over categoryList. Selection is kept twice: each entry's checked flag
     * drives how the row is drawn, and selectedCategoryIds is what gets saved. The click handler
     * updates both in every branch.
     */
    private class CategoryAdapter extends BaseAdapter {
        private CategoryAdapter() {
        }

        @Override
        public int getCount() {
            return EditBusinessCardActivity.this.categoryList.size();
        }

        @Override
        public CarteCategory getItem(int i) {
            return EditBusinessCardActivity.this.categoryList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so each row's listener captures its own
            // position i.
            View inflate = LayoutInflater.from(EditBusinessCardActivity.this.context).inflate(R.layout.item_pop, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_name);
            textView.setText(EditBusinessCardActivity.this.categoryList.get(i).cateName);
            // Checked entries get the green drawable and white text; unchecked ones get the e5e5e5
            // corner shape and black text.
            textView.setBackground(EditBusinessCardActivity.this.getResources().getDrawable(EditBusinessCardActivity.this.categoryList.get(i).checked ? R.drawable.btn_green_corner : R.drawable.shape_corner_e5e5e5_radius5));
            textView.setTextColor(EditBusinessCardActivity.this.getResources().getColor(EditBusinessCardActivity.this.categoryList.get(i).checked ? R.color.white : R.color.black));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "暂无" (none) excludes every other category
                    if (EditBusinessCardActivity.this.categoryList.get(i).cateName.equals("暂无")) {
                        // Example: with ids A and B selected, tapping the none entry clears both
                        // and leaves only its own id selected.
                        EditBusinessCardActivity.this.selectedCategoryIds.clear();
                        for (CarteCategory carteCategory : EditBusinessCardActivity.this.categoryList) {
                            carteCategory.checked = false;
                        }
                        EditBusinessCardActivity.this.selectedCategoryIds.add(EditBusinessCardActivity.this.categoryList.get(i).cateId);
                        EditBusinessCardActivity.this.categoryList.get(i).checked = true;
                    } else {
                        // Tapping a checked entry always unchecks it. The size limit applies only
                        // when adding, so a full set of six can still be reduced.
                        if (EditBusinessCardActivity.this.categoryList.get(i).checked) {
                            EditBusinessCardActivity.this.selectedCategoryIds.remove(EditBusinessCardActivity.this.categoryList.get(i).cateId);
                            EditBusinessCardActivity.this.categoryList.get(i).checked = false;
                        } else if (EditBusinessCardActivity.this.selectedCategoryIds.size() >= 6) {
                            MessageToast.show("最多选择6个选项");
                            return;
                        } else {
                            EditBusinessCardActivity.this.selectedCategoryIds.add(EditBusinessCardActivity.this.categoryList.get(i).cateId);
                            EditBusinessCardActivity.this.categoryList.get(i).checked = true;
                        }
                        // Any other selection or deselection also drops the none entry, so it
                        // never stays checked next to a real category. remove(Object) does nothing
                        // if that id is absent.
                        for (int j = 0; j < EditBusinessCardActivity.this.categoryList.size(); j++) {
                            if (EditBusinessCardActivity.this.categoryList.get(j).cateName.equals("暂无")) {
                                EditBusinessCardActivity.this.selectedCategoryIds.remove(EditBusinessCardActivity.this.categoryList.get(j).cateId);
                                EditBusinessCardActivity.this.categoryList.get(j).checked = false;
                            }
                        }
                    }
                    // The whole grid is redrawn because the none branch and the clearing loop
                    // change flags at other positions.
                    CategoryAdapter.this.notifyDataSetChanged();
                }
            });
            return inflate;
        }
    }

    /**
     * Single-select grid over jobList. A tap marks one job, copies its id to jobId and its name to
     * tvJob, and closes the dialog.
     */
    private class JobAdapter extends BaseAdapter {
        private JobAdapter() {
        }

        @Override
        public int getCount() {
            return EditBusinessCardActivity.this.jobList.size();
        }

        @Override
        public CarteJob getItem(int i) {
            return EditBusinessCardActivity.this.jobList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View inflate = LayoutInflater.from(EditBusinessCardActivity.this.context).inflate(R.layout.item_pop, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_name);
            textView.setText(EditBusinessCardActivity.this.jobList.get(i).jobName);
            textView.setBackground(EditBusinessCardActivity.this.getResources().getDrawable(EditBusinessCardActivity.this.jobList.get(i).checked ? R.drawable.btn_green_corner : R.drawable.shape_corner_e5e5e5_radius5));
            textView.setTextColor(EditBusinessCardActivity.this.getResources().getColor(EditBusinessCardActivity.this.jobList.get(i).checked ? R.color.white : R.color.black));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All flags are reset first, so the toggle on the next line always leaves the
                    // tapped entry checked, since its flag is false by then.
                    for (CarteJob carteJob : EditBusinessCardActivity.this.jobList) {
                        carteJob.checked = false;
                    }
                    EditBusinessCardActivity.this.jobList.get(i).checked = !EditBusinessCardActivity.this.jobList.get(i).checked;
                    EditBusinessCardActivity.this.jobId = EditBusinessCardActivity.this.jobList.get(i).jobId;
                    JobAdapter.this.notifyDataSetChanged();
                    // jobDialog is non-null here, because this adapter is created only inside
                    // showJobDialog after the dialog is assigned.
                    EditBusinessCardActivity.this.jobDialog.dismiss();
                    EditBusinessCardActivity.this.tvJob.setText(EditBusinessCardActivity.this.jobList.get(i).jobName);
                }
            });
            return inflate;
        }
    }

    /**
     * Keeps the counter under the experience field in step with typing, shown as length over 30.
     * For example, 12 characters show as '12/30'.
     */
    private void initView() {
        this.etExp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                EditBusinessCardActivity.this.tvCount.setText(editable.length() + "/30");
            }
        });
    }

    /**
     * Builds the category sheet once; later calls only show it again. Confirm rebuilds goodAt from
     * the checked flags, not from selectedCategoryIds, joining names with a full-width comma.
     * Checked A and B give 'A，B，', which is trimmed to 'A，B'.
     */
    private void showCategoryDialog() {
        if (this.categoryDialog == null) {
            this.categoryDialog = new Dialog(this.context, R.style.ShareDialogStyle);
            this.categoryDialog.setContentView(R.layout.dialog_pop_cate);
            Window window = this.categoryDialog.getWindow();
            // Clears the decor view's padding so the full-width layout reaches both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The dialog spans the full width along the bottom edge.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
            // The changed width only takes effect once the attributes are written back to the
            // window.
            window.setAttributes(attributes);
            ((GridView) this.categoryDialog.findViewById(R.id.grid_view)).setAdapter(new CategoryAdapter());
            Button button = (Button) this.categoryDialog.findViewById(R.id.tv_confirm);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditBusinessCardActivity.this.goodAt = "";
                    for (CarteCategory carteCategory : EditBusinessCardActivity.this.categoryList) {
                        if (carteCategory.checked) {
                            EditBusinessCardActivity.this.goodAt = EditBusinessCardActivity.this.goodAt + carteCategory.cateName + "，";
                        }
                    }
                    // Guards the trim: with nothing checked goodAt is empty, and substring would
                    // get -1 as its end index.
                    if (!TextUtils.isEmpty(EditBusinessCardActivity.this.goodAt)) {
                        EditBusinessCardActivity.this.goodAt = EditBusinessCardActivity.this.goodAt.substring(0, EditBusinessCardActivity.this.goodAt.length() - 1);
                    }
                    EditBusinessCardActivity.this.tvGood.setText(EditBusinessCardActivity.this.goodAt);
                    EditBusinessCardActivity.this.categoryDialog.dismiss();
                }
            });
        }
        this.categoryDialog.show();
    }

    /**
     * Same one-time setup as the category sheet but with no confirm button. JobAdapter's row click
     * records the choice and dismisses the sheet itself.
     */
    private void showJobDialog() {
        if (this.jobDialog == null) {
            this.jobDialog = new Dialog(this.context, R.style.ShareDialogStyle);
            this.jobDialog.setContentView(R.layout.dialog_pop_job);
            Window window = this.jobDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
            window.setAttributes(attributes);
            ((GridView) this.jobDialog.findViewById(R.id.grid_view)).setAdapter(new JobAdapter());
        }
        this.jobDialog.show();
    }

    /**
     * Shows a one-button dialog with fixed steps for getting a QR code image to upload. A new
     * dialog is built on each tap.
     */
    private void showUploadHelp() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.init();
        confirmDialog.setButton("知道了");
        confirmDialog.setTitle("怎么上传");
        confirmDialog.setContent("1、打开微信——我\n2、点击微信号右边的二维码——我的二维码\n3、右上角更多——保存图片\n4、回到掌药点击上传选择之前的图片进行修剪即可\n", 1);
        confirmDialog.show();
    }

    /**
     * One handler for every clickable view on the form, chosen by the clicked view's id.
     * Background taps set templateId and highlight only the chosen thumbnail. The job and good-at
     * fields fetch fresh lists from the server before any dialog opens.
     */
    @OnClick({2131296599, 2131296560, 2131297652, 2131297632, 2131300333, 2131300237, 2131297639, 2131297640, 2131297641, 2131297642, 2131300728})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveCard();
                return;
            case R.id.btn_cancel:
                finish();
                return;
            case R.id.iv_avatar:
                this.imagePicker.pickPhoto();
                // pictureTarget is set at tap time and read later in the upload success callback,
                // which routes the returned URL to avatar or QR code.
                this.pictureTarget = 0;
                break;
            case R.id.iv_bg_1:
                this.templateId = "1";
                this.ivBg1.setBackgroundColor(getResources().getColor(R.color.greenishTealTwo));
                this.ivBg2.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg3.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg4.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                return;
            case R.id.iv_bg_2:
                this.templateId = "2";
                this.ivBg1.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg2.setBackgroundColor(getResources().getColor(R.color.greenishTealTwo));
                this.ivBg3.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg4.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                return;
            case R.id.iv_bg_3:
                this.templateId = "3";
                this.ivBg1.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg2.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg3.setBackgroundColor(getResources().getColor(R.color.greenishTealTwo));
                this.ivBg4.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                return;
            case R.id.iv_bg_4:
                this.templateId = "4";
                this.ivBg1.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg2.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg3.setBackgroundColor(getResources().getColor(R.color.pubblico_transparent));
                this.ivBg4.setBackgroundColor(getResources().getColor(R.color.greenishTealTwo));
                return;
            case R.id.iv_code:
                this.imagePicker.pickPhoto();
                this.pictureTarget = 1;
                break;
            case R.id.tv_good:
                loadCategories();
                return;
            case R.id.tv_job:
                loadJobs();
                return;
            case R.id.tv_tip:
                showUploadHelp();
                return;
            default:
                return;
        }
    }

    /**
     * Passes every activity result, with its request code, to the picker. When a photo comes back
     * it is compressed, uploaded with a loading dialog showing, and the URL from the response is
     * stored and displayed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.imagePicker.handleResult(requestCode, resultCode, intent, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(File file) {
                LogUtils.e("===" + file.getPath());
                // The compressed output path is the fixed name tempImg.jpg under the temp cache
                // directory. The File returned by compress is what gets uploaded, not the picked
                // file.
                File compressFile = ImageCompressor.compress(file.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
                LoadingDialog.showLoading(EditBusinessCardActivity.this.context);
                RequestParams requestParams = new RequestParams();
                // Avatar and QR code uploads send the same type value.
                requestParams.put("type", DownloadManager2.avatarFolder);
                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), compressFile, requestParams, new HttpCallback() {
                    @Override
                    public void onSuccess(String str) {
                        // Loading is dismissed on every path. A response that is not OK or does
                        // not parse shows an error.
                        if (JsonResponseParser.isOk(str)) {
                            // Only imgUrl from the parsed response is used. It is displayed
                            // unscaled and kept for saveCard.
                            BusinessPic businessPic = JsonResponseParser.parse(str, BusinessPic.class);
                            if (businessPic != null) {
                                // Target 1 stores qrCodeUrl and target 0 stores avatarUrl. Any
                                // other value, a null parse or a response that is not OK falls
                                // through to the failure toast below.
                                if (EditBusinessCardActivity.this.pictureTarget == 1) {
                                    EditBusinessCardActivity.this.qrCodeUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageNoScale(EditBusinessCardActivity.this.activity, EditBusinessCardActivity.this.ivCode, EditBusinessCardActivity.this.qrCodeUrl);
                                    LoadingDialog.dismissLoading();
                                    return;
                                } else if (EditBusinessCardActivity.this.pictureTarget == 0) {
                                    EditBusinessCardActivity.this.avatarUrl = businessPic.imgUrl;
                                    ImageLoaderUtil.displayImageNoScale(EditBusinessCardActivity.this.activity, EditBusinessCardActivity.this.ivAvatar, EditBusinessCardActivity.this.avatarUrl);
                                    LoadingDialog.dismissLoading();
                                    return;
                                }
                            }
                        }
                        LoadingDialog.dismissLoading();
                        MessageToast.show("上传二维码失败");
                    }

                    @Override
                    public void onError(Exception exception) {
                        LoadingDialog.dismissLoading();
                        MessageToast.show("上传二维码失败");
                    }
                });
            }
        });
    }

    /**
     * ButterKnife.bind has to run before initView and loadCardInfo, because both use the bound
     * views. The card is requested once here, and again only through the network-error retry.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_business_card);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("我的名片");
        initView();
        loadCardInfo();
    }

    /**
     * Runs on each tap of the good-at field. It fetches the category list with '2' as the extra
     * argument, replaces categoryList in place, and re-checks every entry whose id is in
     * selectedCategoryIds. That restore step carries the selection across reloads before the
     * dialog opens.
     */
    private void loadCategories() {
        String buildSignedUrl = ApiUrls.buildSignedUrl(ApiUrls.carteCategoryListUrl, getUserId2(), "2");
        LogUtils.w(buildSignedUrl);
        LoadingDialog.showLoading(this);
        HttpClient2.get2(buildSignedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                LoadingDialog.dismissLoading();
                // Only code '0' counts as success; any other code shows the server's message and
                // opens no dialog.
                String code = JsonResponseParser.getCode(str);
                switch (code) {
                    case "0":
                        CarteCategoryResult carteCategoryResult = JsonResponseParser.parse(str, CarteCategoryResult.class);
                        EditBusinessCardActivity.this.categoryList.clear();
                        // Adding into the same list instance keeps the adapter that is already
                        // bound to it valid.
                        EditBusinessCardActivity.this.categoryList.addAll(carteCategoryResult.list);
                        for (CarteCategory carteCategory : EditBusinessCardActivity.this.categoryList) {
                            if (EditBusinessCardActivity.this.selectedCategoryIds.contains(carteCategory.cateId)) {
                                carteCategory.checked = true;
                            }
                        }
                        EditBusinessCardActivity.this.showCategoryDialog();
                        return;
                    default:
                        MessageToast.show(JsonResponseParser.getMsg(str));
                        return;
                }
            }

            @Override
            public void onError(Exception exception) {
                LoadingDialog.dismissLoading();
                exception.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Same endpoint as loadCategories but with '1' as the extra argument. Unlike loadCategories,
     * no checked flags are restored from jobId after the reload.
     */
    private void loadJobs() {
        String buildSignedUrl = ApiUrls.buildSignedUrl(ApiUrls.carteCategoryListUrl, getUserId2(), "1");
        LoadingDialog.showLoading(this);
        HttpClient2.get2(buildSignedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(str);
                switch (code) {
                    case "0":
                        CarteJobResult carteJobResult = JsonResponseParser.parse(str, CarteJobResult.class);
                        EditBusinessCardActivity.this.jobList.clear();
                        EditBusinessCardActivity.this.jobList.addAll(carteJobResult.list);
                        EditBusinessCardActivity.this.showJobDialog();
                        return;
                    default:
                        MessageToast.show(JsonResponseParser.getMsg(str));
                        return;
                }
            }

            @Override
            public void onError(Exception exception) {
                LoadingDialog.dismissLoading();
                exception.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Copies the loaded card into both the form views and the String fields that saveCard and the
     * dialogs use.
     */
    private void fillCardInfo() {
        this.avatarUrl = this.cardEntity.carteInfo.careerPhoto;
        this.realName = this.cardEntity.carteInfo.realname;
        this.cellPhone = this.cardEntity.carteInfo.cellphone;
        this.qrCodeUrl = this.cardEntity.carteInfo.qrCode;
        ImageLoader2.load(this.ivAvatar, this.avatarUrl);
        this.etName.setText(this.cardEntity.carteInfo.realname);
        this.etPhone.setText(this.cardEntity.carteInfo.cellphone);
        this.etExp.setText(this.cardEntity.carteInfo.experience);
        this.tvJob.setText(this.cardEntity.carteInfo.jobName);
        this.tvGood.setText(this.cardEntity.carteInfo.goodAt);
        // Sets the counter from the text actually placed in etExp, using the same length-over-30
        // format as the watcher.
        this.tvCount.setText(this.etExp.getText().length() + "/30");
        // jobId and the category ids are restored too, so a card loaded with them set passes
        // saveCard's job and category checks without being edited.
        this.jobId = this.cardEntity.carteInfo.jobId;
        this.selectedCategoryIds.clear();
        this.selectedCategoryIds.addAll(this.cardEntity.carteInfo.goodCategory);
        this.templateId = this.cardEntity.carteInfo.templateId;
        // Exactly one thumbnail is highlighted when templateId is '1' to '4'; any other value
        // leaves all four transparent.
        this.ivBg1.setBackgroundColor(getResources().getColor("1".equals(this.templateId) ? R.color.greenishTealTwo : R.color.pubblico_transparent));
        this.ivBg2.setBackgroundColor(getResources().getColor("2".equals(this.templateId) ? R.color.greenishTealTwo : R.color.pubblico_transparent));
        this.ivBg3.setBackgroundColor(getResources().getColor("3".equals(this.templateId) ? R.color.greenishTealTwo : R.color.pubblico_transparent));
        this.ivBg4.setBackgroundColor(getResources().getColor("4".equals(this.templateId) ? R.color.greenishTealTwo : R.color.pubblico_transparent));
    }

    /**
     * Requests the user's saved card. With a non-'0' code the form keeps its empty defaults and no
     * message is shown. On error, a retry view appears only when the device reports no network,
     * and its click calls this method again.
     */
    private void loadCardInfo() {
        LoadingDialog.showLoading(this);
        String buildSignedUrl = ApiUrls.buildSignedUrl(ApiUrls.mycarteUrl, getUserId2());
        LogUtils.e("initData =" + buildSignedUrl);
        HttpClient2.get2(buildSignedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                LoadingDialog.dismissLoading();
                EditBusinessCardActivity.this.hideLoading();
                String code = JsonResponseParser.getCode(str);
                switch (code) {
                    case "0":
                        EditBusinessCardActivity.this.cardEntity = JsonResponseParser.parse(str, BusinessCardEntity.class);
                        EditBusinessCardActivity.this.fillCardInfo();
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onError(Exception exception) {
                LoadingDialog.dismissLoading();
                if (!NetworkUtils.isNetworkAvailable(EditBusinessCardActivity.this.context)) {
                    EditBusinessCardActivity.this.showNetworkError(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditBusinessCardActivity.this.loadCardInfo();
                        }
                    });
                }
                exception.printStackTrace();
            }
        });
    }

    /**
     * Reads the three text fields into their String fields, then checks in order: avatar, name,
     * phone, job, categories, experience. It stops at the first missing value with that value's
     * own toast. Only when all are present are the values passed to buildSignedUrl in a fixed
     * order and sent as a GET request.
     */
    private void saveCard() {
        this.realName = this.etName.getText().toString();
        this.cellPhone = this.etPhone.getText().toString();
        this.experience = this.etExp.getText().toString();
        // Serialized before validation but used only on the send path. For example, ids '3' and
        // '7' become the text ["3","7"].
        String jSONString = JSON.toJSONString(this.selectedCategoryIds);
        if (TextUtils.isEmpty(this.avatarUrl)) {
            MessageToast.show("请上传头像");
        } else if (TextUtils.isEmpty(this.realName)) {
            MessageToast.show("请填写真实姓名");
        } else if (TextUtils.isEmpty(this.cellPhone)) {
            MessageToast.show("请填写手机号");
        } else if (TextUtils.isEmpty(this.jobId)) {
            MessageToast.show("请选择具体职称");
        } else if (this.selectedCategoryIds.size() == 0) {
            MessageToast.show("请选择擅长领域");
        } else if (TextUtils.isEmpty(this.experience)) {
            MessageToast.show("请填写从业经验");
        } else {
            String buildSignedUrl = ApiUrls.buildSignedUrl(ApiUrls.saveCarteUrl, getUserId2(), this.avatarUrl, this.realName, this.cellPhone, this.jobId, jSONString, this.experience, this.qrCodeUrl, this.templateId);
            LoadingDialog.showLoading(this);
            HttpClient2.get2(buildSignedUrl, new HttpCallback() {
                @Override
                public void onSuccess(String str) {
                    LoadingDialog.dismissLoading();
                    String code = JsonResponseParser.getCode(str);
                    switch (code) {
                        // Code '0' closes the screen. Any other code keeps the form open and shows
                        // the server message, so the user can correct the form and save again.
                        case "0":
                            MessageToast.show("保存成功");
                            EditBusinessCardActivity.this.finish();
                            return;
                        default:
                            MessageToast.show(JsonResponseParser.getMsg(str));
                            return;
                    }
                }

                @Override
                public void onError(Exception exception) {
                    LoadingDialog.dismissLoading();
                    exception.printStackTrace();
                    MessageToast.showRes(R.string.network_error);
                }
            });
        }
    }
}
