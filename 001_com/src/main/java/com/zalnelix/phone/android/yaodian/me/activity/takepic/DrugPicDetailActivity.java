/*
 * Shows the photos taken of one drug in a grid and uploads new shots for each side of the pack. At
 * start the intent picks one of three loads: the photo record, a lookup of the drug id by name
 * that then loads photos by id, or a load by id straight away. Each load refills the shared photos
 * list, which the grid adapter reads, and sets the notice panels from what the server returns. A
 * picked or cropped image comes back through onActivityResult and is compressed into the grid cell
 * at the adapter's mPosition. uploadPhoto then sends the file to the image server, and
 * uploadToServer registers the returned URL. Both steps mark that same cell's state as "1"
 * (success) or "2" (failure).
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.DrugPicGridAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.DrugIdInfo;
import com.zalnelix.phone.android.yaodian.me.entity.DrugPhotosItem;
import com.zalnelix.phone.android.yaodian.me.entity.DrugphotosData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * 药品拍照详情：展示药品各面图片并上传拍摄的图片
 */
public class DrugPicDetailActivity extends BaseActivity {
    private GridViewForScrollView picGrid;
    /**
     * The same list instance is handed to the adapter, so loads replace its contents in place with
     * clear and addAll rather than assigning a new list. Upload callbacks change the element at
     * picAdapter.mPosition.
     */
    private ArrayList<DrugPhotosItem> photos = new ArrayList<DrugPhotosItem>();
    private Context mContext;
    private DrugPicGridAdapter picAdapter;
    private LinearLayout layoutNoticeN, layoutNoticeY;
    private TextView noticeText1, noticeText2, noticeText3, noticeText4, noticeText5, noticeText6, noticeText7;
    /**
     * Both start as intent extras. drugId is also overwritten by loadDrugIdByName when the name
     * lookup finds an id.
     */
    private String drugId, drugName;
    /**
     * Stays empty unless the name lookup fills it. It is sent with every image registration in
     * uploadToServer.
     */
    private String serverDrugName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_pic_detail);
        // Kept so the anonymous listeners and HTTP callbacks can start activities and resolve
        // colors.
        mContext = this;
        initData();
    }

    private void initData() {
        initView();
        // from_record is tested first, so it wins when both flags are present. With neither flag,
        // photos load by drug_id.
        if (isFromRecord()) {
            loadPhotosDetail();
        } else if (isFromSearchNull()) {
            loadDrugIdByName();
        } else {
            loadPhotosById();
        }
    }

    private void initView() {
        showBackButton();
        // TextUtils.isEmpty treats a missing extra (null) as empty, so absent or blank extras
        // leave the fields null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("drug_name"))) {
            drugName = getIntent().getStringExtra("drug_name");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("drug_id"))) {
            drugId = getIntent().getStringExtra("drug_id");
        }
        if (!TextUtils.isEmpty(drugName)) {
            showTitle(drugName);
        }
        layoutNoticeN = (LinearLayout) findViewById(R.id.layout_notice_n);
        layoutNoticeY = (LinearLayout) findViewById(R.id.layout_notice_y);
        noticeText1 = (TextView) findViewById(R.id.tv_notice1);
        noticeText2 = (TextView) findViewById(R.id.tv_notice2);
        noticeText3 = (TextView) findViewById(R.id.tv_notice3);
        noticeText4 = (TextView) findViewById(R.id.tv_notice4);
        noticeText5 = (TextView) findViewById(R.id.tv_notice5);
        noticeText6 = (TextView) findViewById(R.id.tv_notice6);
        noticeText7 = (TextView) findViewById(R.id.tv_notice7);
        // This link is set up the same way on every path and always opens TakePicProfitsActivity.
        FormatUtils.underlineText(noticeText7);
        noticeText7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, TakePicProfitsActivity.class));
            }
        });
        picGrid = (GridViewForScrollView) findViewById(R.id.grid_pic);
        // The adapter holds the photos list itself, so notifyDataSetChanged after any change to it
        // is enough to redraw the grid.
        picAdapter = new DrugPicGridAdapter(mContext, photos);
        picGrid.setAdapter(picAdapter);
    }

    // 根据ID加载药品照片(其他来源)
    private void loadPhotosById() {
        // With no drugId nothing is requested and no loading indicator appears, so the grid stays
        // empty.
        if (!TextUtils.isEmpty(drugId)) {
            // The detail URL is signed with drugId first and then userId.
            String url = ApiUrls.buildSignedUrl(ApiUrls.drugPhotosDetailUrl, drugId, userId);
            LogUtils.w("url: " + url);
            showLoading();
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    if (JsonResponseParser.isSuccess(result)) {
                        DrugphotosData datas = JsonResponseParser.parse(result, DrugphotosData.class);
                        if (datas != null) {
                            if (datas.getDrugphotosDetail() != null) {
                                // This check only runs when the detail list is non-null.
                                // EditAccountActivity opens with request code 1 while the grid is
                                // still filled behind it. If that screen returns RESULT_OK,
                                // onActivityResult closes this one.
                                if (datas.drugphotosNum.isBD.equals("0")) {
                                    // isBD 为 "0" 时跳转到账户编辑页面
                                    Intent intent = new Intent();
                                    intent.putExtra("from_detail", "detail");
                                    intent.putExtra("is_bd", "0");
                                    intent.setClass(mContext, EditAccountActivity.class);
                                    startActivityForResult(intent, 1);
                                }
                                photos.clear();
                                // sortPhotos always yields eight slots in a fixed order, so each
                                // grid position matches one side of the pack.
                                photos.addAll(sortPhotos(datas.getDrugphotosDetail()));
                                picAdapter.notifyDataSetChanged();
                            }
                            LogUtils.w("type: " + datas.drugphotosNum.type);
                            // The notice panel is used only when type is non-empty. "1" shows the
                            // completion text plus a link, "2" and "3" show their own prompts, and
                            // any other value hides the panel again. For example, type "3" leaves
                            // noticeText1 visible with the not-collected message and noticeText2
                            // gone.
                            if (!TextUtils.isEmpty(datas.drugphotosNum.type)) {
                                layoutNoticeN.setVisibility(View.VISIBLE);
                                noticeText1.setVisibility(View.VISIBLE);
                                noticeText2.setVisibility(View.GONE);
                                layoutNoticeY.setVisibility(View.GONE);
                                if (datas.drugphotosNum.type.equals("1")) {
                                    noticeText1.setText("亲爱的店员，该药品图片已经很完善了，您可选择上传其他药品");
                                    noticeText2.setVisibility(View.VISIBLE);
                                    noticeText2.setText("立即去上传其他药品");
                                    noticeText2.setTextColor(mContext.getResources().getColor(R.color.pubblico_main_color));
                                    FormatUtils.underlineText(noticeText2);
                                    noticeText2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // finish() follows so that Back from the search screen
                                            // does not return to this completed drug.
                                            startActivity(new Intent(mContext, SearchDrugActivity.class));
                                            finish();
                                        }
                                    });
                                } else if (datas.drugphotosNum.type.equals("2")) {
                                    noticeText1.setText("药品图片不完善，立即拍照上传赚现金吧~");
                                } else if (datas.drugphotosNum.type.equals("3")) {
                                    noticeText1.setText("我们没有收录这个药品，快点帮我们拍照完善吧~");
                                } else {
                                    layoutNoticeN.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                    // On failure only the indicator is hidden; the grid and notices keep what they
                    // had.
                    hideLoading();
                }
            });
        }
    }

    // 输入无结果：根据名称获取id
    private void loadDrugIdByName() {
        // hideLoading is called when the lookup returns. If an id comes back, loadPhotosById
        // shows its own loading indicator.
        String url = ApiUrls.buildSignedUrl(ApiUrls.returnDrugIdUrl, drugName);
        LogUtils.w("url: " + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    DrugIdInfo id = JsonResponseParser.parse(result, DrugIdInfo.class);
                    // Each link in the chain is null-checked. A missing or empty drugId ends the
                    // flow here, with no photo request and no message.
                    if (id != null && id.getDrugInfo() != null && !TextUtils.isEmpty(id.getDrugInfo().drugId)) {
                        drugId = id.getDrugInfo().drugId;
                        serverDrugName = id.getDrugInfo().drugName;
                        // Chains into the by-id load, which now has drugId set and sends
                        // serverDrugName with later uploads.
                        loadPhotosById();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
            }
        });
    }

    // 拍摄记录
    private void loadPhotosDetail() {
        // The title is set again because isFromRecord reassigns drugName straight from the extras.
        if (!TextUtils.isEmpty(drugName)) {
            showTitle(drugName);
        }
        showRightText("");
        // Unlike the by-id load, this URL is signed with userId before drugId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkFailUrl, userId, drugId);
        LogUtils.w("url: " + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    DrugphotosData datas = JsonResponseParser.parse(result, DrugphotosData.class);
                    if (datas != null) {
                        if (datas.getDrugphotosDetail() != null) {
                            photos.clear();
                            photos.addAll(sortPhotos(datas.getDrugphotosDetail()));
                            picAdapter.notifyDataSetChanged();
                        }
                        // Runs even when the detail list is null, so the notices still reflect the
                        // counts the server returned.
                        showPhotoStatus(datas);
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
            }
        });
    }

    // 拍摄记录
    private boolean isFromRecord() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from_record"))) {
            getIntent().getStringExtra("from_record");
            drugId = getIntent().getStringExtra("drug_id");
            drugName = getIntent().getStringExtra("drug_name");
            return true;
        }
        return false;
    }

    // 搜索无结果
    private boolean isFromSearchNull() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from_search_null"))) {
            drugName = getIntent().getStringExtra("drug_name");
            return true;
        }
        return false;
    }

    // 从拍摄记录进入
    private void showPhotoStatus(DrugphotosData datas) {
        // The four checks run in order and each matching one overwrites the panels set before it.
        // Example: money "5" and checkFailNum.num "2" end with layoutNoticeN showing "未审核通过图片数：2张"
        // and layoutNoticeY hidden.
        if (!TextUtils.isEmpty(datas.checkSuccessMoney.money)) {
            layoutNoticeN.setVisibility(View.GONE);
            layoutNoticeY.setVisibility(View.VISIBLE);
            noticeText4.setText(datas.checkSuccessMoney.money + "元");
            noticeText5.setText("立即去上传其他药品");
            noticeText5.setTextColor(mContext.getResources().getColor(R.color.pubblico_main_color));
            FormatUtils.underlineText(noticeText5);
            noticeText5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, SearchDrugActivity.class));
                    finish();
                }
            });
        }
        // A pending count set below takes precedence over this failure count, because it runs
        // later.
        if (!TextUtils.isEmpty(datas.checkFailNum.num)) {
            layoutNoticeN.setVisibility(View.VISIBLE);
            layoutNoticeY.setVisibility(View.GONE);
            noticeText1.setVisibility(View.VISIBLE);
            noticeText2.setVisibility(View.VISIBLE);
            noticeText1.setText("未审核通过图片数：" + datas.checkFailNum.num + "张");
            noticeText2.setText("您可选择重新上传赚取现金");
        }
        if (!TextUtils.isEmpty(datas.pendNum.num)) {
            layoutNoticeN.setVisibility(View.VISIBLE);
            layoutNoticeY.setVisibility(View.GONE);
            noticeText1.setVisibility(View.VISIBLE);
            noticeText2.setVisibility(View.VISIBLE);
            noticeText1.setText("待审核通过图片数：" + datas.pendNum.num + "张");
            noticeText2.setText("您可以上传其他图片或药品赚取现金");
        }
        // In this last check the second group of steps runs after the first. The final state is
        // layoutNoticeN visible, layoutNoticeY hidden, and noticeText2 underlined and linking to
        // SearchDrugActivity.
        if (!TextUtils.isEmpty(datas.checkFailNum.isSuccess) && "1".equals(datas.checkFailNum.isSuccess)) {
            layoutNoticeN.setVisibility(View.GONE);
            layoutNoticeY.setVisibility(View.VISIBLE);
            noticeText4.setText("亲爱的店员，该药品图片已经很完善了，您可选择上传其他药品");
            noticeText5.setText("立即去上传其他药品");
            noticeText5.setTextColor(mContext.getResources().getColor(R.color.pubblico_main_color));
            FormatUtils.underlineText(noticeText5);
            noticeText5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, SearchDrugActivity.class));
                    finish();
                }
            });
            layoutNoticeN.setVisibility(View.VISIBLE);
            layoutNoticeY.setVisibility(View.GONE);
            noticeText1.setVisibility(View.VISIBLE);
            noticeText2.setVisibility(View.VISIBLE);
            noticeText1.setText("亲爱的店员，该药品图片已经很完善了，您可选择上传其他药品");
            noticeText2.setText("立即去上传其他药品");
            FormatUtils.underlineText(noticeText2);
            noticeText2.setTextColor(mContext.getResources().getColor(R.color.pubblico_main_color));
            FormatUtils.underlineText(noticeText5);
            noticeText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, SearchDrugActivity.class));
                    finish();
                }
            });
        }
    }

    /**
     * 图片排序，按类型依次为：
     * face, back, irections, obverse, pack, top, left, right
     */
    private ArrayList<DrugPhotosItem> sortPhotos(ArrayList<DrugPhotosItem> info) {
        // Each known type has a fixed index, so the result always has exactly eight entries, with
        // null in the slot of any missing type. Unknown types are dropped, and a repeated type
        // keeps the last one seen. Example: input [top, face] gives [face, null, null, null, null,
        // top, null, null].
        ArrayList<DrugPhotosItem> arr = new ArrayList<DrugPhotosItem>();
        DrugPhotosItem arrays[] = new DrugPhotosItem[8];
        Iterator<DrugPhotosItem> iterator = info.iterator();
        while (iterator.hasNext()) {
            DrugPhotosItem photo = iterator.next();
            if (photo.getType().equals("face")) {
                arrays[0] = photo;
            } else if (photo.getType().equals("back")) {
                arrays[1] = photo;
            } else if (photo.getType().equals("irections")) {
                arrays[2] = photo;
            } else if (photo.getType().equals("obverse")) {
                arrays[3] = photo;
            } else if (photo.getType().equals("pack")) {
                arrays[4] = photo;
            } else if (photo.getType().equals("top")) {
                arrays[5] = photo;
            } else if (photo.getType().equals("left")) {
                arrays[6] = photo;
            } else if (photo.getType().equals("right")) {
                arrays[7] = photo;
            }
        }
        for (int i = 0; i < 8; i++) {
            arr.add(arrays[i]);
        }
        return arr;
    }

    // 上传图片
    public void uploadPhoto(File file, final String drId, final String drType, final Context context) {
        // Upload is two requests: the file goes to the image server first, and only on code "0" is
        // the returned URL registered by uploadToServer.
        ProgressDialogUtils.showLoading(mContext);
        RequestParams params = new RequestParams();
        // The multipart form carries DownloadManager2.avatarDir in its "type" field alongside the
        // file.
        params.put("type", DownloadManager2.avatarDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + result);
                // The dialog is dismissed before branching. Codes "1" and "6" only show a message.
                // Any other code leaves the cell state unchanged with no message.
                switch (JsonResponseParser.getCode(result)) {
                    case "0": // 图片上传成功
                        BusinessPic pic = JsonResponseParser.parse(result, BusinessPic.class);
                        if (pic != null) {
                            // uploadToServer does not reopen the dialog, yet its callbacks dismiss
                            // it again.
                            uploadToServer(pic.imgUrl, drId, drType, context); // 02: 提交图片地址到服务器
                        }
                        break;
                    case "1":// 参数错误
                        ToastUtils.show("参数错误");
                        break;
                    case "6":// 数据库操作失败
                        ToastUtils.show("数据库操作失败");
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                // mPosition is read when the callback fires, so the cell marked is whichever one
                // the adapter points at then.
                photos.get(picAdapter.mPosition).setImgState("2");
                picAdapter.notifyDataSetChanged();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    // 02：提交图片地址到服务器
    private void uploadToServer(String imgUrl, String drId, String drType, Context context) {
        LogUtils.w("drugId + type: " + drId + "//" + drType);
        // Turns a null name from the lookup into an empty string before it is signed into the URL.
        if (TextUtils.isEmpty(serverDrugName)) {
            serverDrugName = "";
        }
        // The parameter order is userId, drug id, side type, image URL, then name.
        String uploadUrl = ApiUrls.buildSignedUrl(ApiUrls.uploadImageUrl, userId, drId, drType, imgUrl, serverDrugName);
        LogUtils.w("uploadUrl: " + uploadUrl);
        HttpClient2.get2(uploadUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    LogUtils.w("上传成功");
                    LogUtils.w("adapterCount1:" + picAdapter.getCount() + "、" + picAdapter.mPosition);
                    // State "1" marks the cell at mPosition as uploaded; both failure paths below
                    // set "2" instead.
                    photos.get(picAdapter.mPosition).setImgState("1");
                    picAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("上传失败");
                    LogUtils.w("adapterCount2:" + picAdapter.getCount());
                    photos.get(picAdapter.mPosition).setImgState("2");
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                photos.get(picAdapter.mPosition).setImgState("2");
                picAdapter.notifyDataSetChanged();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled pick, is ignored, and super is not called for it.
        if (RESULT_OK != resultCode) {
            return;
        }
        // RESULT_OK for request 100 is passed back to this screen's caller, and this screen
        // closes.
        if (requestCode == 100) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Request 1 is the EditAccountActivity launched when isBD is "0". Returning OK from it
        // closes this screen.
        if (requestCode == 1) {
            finish();
        }

        picAdapter.imageCrop.handleResult(requestCode, resultCode, data, new PhotoPicker.CropCallback() {
            @Override
            public void onResult(ArrayList<String> result) {
                for (int i = 0; i < result.size(); i++) {
                    LogUtils.e("haha==" + result.get(i).replace("file://", ""));
                    // The temp name joins the cache dir, a timestamp and a random int, so two
                    // files made within the same timestamp get different names.
                    File file = ImageCompressor.compress(result.get(i).replace("file://", ""),
                            StorageUtils.getTempCacheDir() + DateUtils2.nowFileStamp()
                                    + new Random().nextInt() + ".jpg", 1080);
                    LogUtils.w("file:" + file.getPath());
                    LogUtils.w("position: " + picAdapter.mPosition);
                    picAdapter.setImageView(picAdapter.mPosition, file.getPath());
                    picAdapter.notifyDataSetChanged();
                }
            }
        });

        // Reached only for OK results other than request 100, because of the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking is resumed here and paused in onPause, so the two calls stay paired with the
        // activity's visible time.
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }
}
