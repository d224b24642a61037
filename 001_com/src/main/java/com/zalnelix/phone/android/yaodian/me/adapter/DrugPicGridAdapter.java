/*
 * Renders one grid cell per drug photo slot in one of four states: rejected with a reason, photo
 * already on the server, local photo not yet sent, or an empty add placeholder. An upload result
 * state and a side label are then laid over that state. Tapping a cell either opens
 * CheckBigImgActivity with the remote URL or local path, or asks the shared PhotoPicker for one
 * photo. Every click handler first copies the cell's index into the public mPosition, and
 * setImageView writes a picked path into the item at a given position. Uploads go through the host
 * DrugPicDetailActivity's uploadPhoto, and the listeners change each item's imgState, isAgain and
 * sdPicPath, which decide what the next bind shows.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.takepic.CheckBigImgActivity;
import com.zalnelix.phone.android.yaodian.me.activity.takepic.DrugPicDetailActivity;
import com.zalnelix.phone.android.yaodian.me.entity.DrugPhotosItem;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.BitmapEffectUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ViewFinder;

import java.io.File;
import java.util.List;

public class DrugPicGridAdapter extends BaseListAdapter<DrugPhotosItem> {
    /**
     * Index of the cell last tapped, read from the photo view's tag in every handler; the upload
     * handlers also read the item's path, drug id and type from list at this index.
     */
    public int mPosition;
    /**
     * One picker is shared by all cells; each request in this class asks for one photo and passes
     * null as the second argument.
     */
    public PhotoPicker imageCrop = new PhotoPicker((Activity) mContext);
    /**
     * Stays null when the adapter is built with any other context; both upload handlers call
     * uploadPhoto on it.
     */
    DrugPicDetailActivity activity;
    /**
     * imgPath, imgFile, drugId and type hold the values of the most recent upload tap and are
     * overwritten by each one.
     */
    private String imgPath;
    private String drugId;
    private File imgFile;
    private String type;
    private String photoURL;
    private String uid = PrefsUtils.getString2("pref_user_userid");
    private boolean isAgain = false;

    public DrugPicGridAdapter(Context context, List<DrugPhotosItem> list) {
        super(context, list);
        // Uploads are handed to the photo screen; the check-result screen shows the photos only.
        activity = context instanceof DrugPicDetailActivity ? (DrugPicDetailActivity) context : null;
    }

    /**
     * Maps reason codes "1" to "5" to the text shown on the cell's button; any other code returns
     * an empty string, which bindView treats as a reason it cannot show. The argument must not be
     * null, because a switch on a null String throws NullPointerException; bindView checks for
     * emptiness first.
     */
    private String getReasonTxt(String reason) {
        String reasonTxt = "";
        switch (reason) {
            case "1":
                reasonTxt = "背景色不是纯白";
                break;
            case "2":
                reasonTxt = "药品照片模糊";
                break;
            case "3":
                reasonTxt = "照片信息与药品不符";
                break;
            case "4":
                reasonTxt = "药品原包装有损坏";
                break;
            case "5":
                reasonTxt = "照片重复";
                break;
        }
        return reasonTxt;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.activity_drug_pic_grid_item, null);
        }

        final DrugPhotosItem item = list.get(position);
        final ImageView photoView = (ImageView) ViewFinder.findView(view, R.id.img_pic);
        ImageView stateView = (ImageView) ViewFinder.findView(view, R.id.img_state);
        stateView.setVisibility(View.GONE);
        ImageView backView = (ImageView) ViewFinder.findView(view, R.id.img_back);
        final ImageView clearView = (ImageView) ViewFinder.findView(view, R.id.img_clear);
        clearView.setVisibility(View.GONE);
        final ImageView uploadFailView = (ImageView) ViewFinder.findView(view, R.id.img_upload_fail);
        uploadFailView.setVisibility(View.GONE);
        ProgressBar progressBar = (ProgressBar) ViewFinder.findView(view, R.id.probar_upload);
        progressBar.setVisibility(View.GONE);
        final TextView placeView = (TextView) ViewFinder.findView(view, R.id.tv_place);
        TextView priceView = (TextView) ViewFinder.findView(view, R.id.tv_price);
        // Money "5" is shown as （5元）; an empty value sets no text.
        if (!TextUtils.isEmpty(item.getMoney())) {
            priceView.setText("（" + item.getMoney() + "元）");
        }

        final Button uploadButton = (Button) ViewFinder.findView(view, R.id.btn_upload);
        uploadButton.setVisibility(View.GONE);

        // Each listener reads the index back from this tag into mPosition at click time.
        photoView.setTag(position);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default tap prefers the remote photo, then the local file, and only opens
                // the picker when the slot has neither.
                mPosition = (int) photoView.getTag();
                if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                    Intent intent = new Intent();
                    intent.putExtra("img_url", item.getPhotoUrl());
                    intent.setClass(mContext, CheckBigImgActivity.class);
                    mContext.startActivity(intent);
                } else if (!TextUtils.isEmpty(item.getSdPicPath())) {
                    Intent intent = new Intent();
                    intent.putExtra("img_path", item.getSdPicPath());
                    intent.setClass(mContext, CheckBigImgActivity.class);
                    mContext.startActivity(intent);
                } else {
                    imageCrop.pickPhotos(1, null);
                }
            }
        });

        // 上传或者重拍
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the local path, drug id and type from the tapped item and hands them, with
                // the context, to the host activity, which performs the upload.
                mPosition = (int) photoView.getTag();
                imgPath = list.get(mPosition).getSdPicPath();
                imgFile = new File(imgPath);
                drugId = list.get(mPosition).getDrugId();
                type = list.get(mPosition).getType();
                activity.uploadPhoto(imgFile, drugId, type, mContext);
            }
        });

        // 查看示例图
        TextView checkSample = (TextView) ViewFinder.findView(view, R.id.tv_check_sample);
        checkSample.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        checkSample.getPaint().setAntiAlias(true);
        checkSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The sample viewer receives only this cell's position, so the sample shown
                // depends on the grid index rather than on the item's type.
                intent.putExtra("sample_pos", position);
                intent.setClass(mContext, CheckBigImgActivity.class);
                mContext.startActivity(intent);
            }
        });

        LogUtils.w("isAgain: " + item.getIsAgain() + position);

        // 有审核拒绝换图标准
        if (!TextUtils.isEmpty(item.getReason()) && !item.getIsAgain()) {
            LogUtils.w("ReasonTxt: " + getReasonTxt(item.getReason()));
            // An unknown code gives empty text. The cell then shows no button, and because the
            // other branches of this chain are skipped, no photo is loaded either.
            if (!TextUtils.isEmpty(getReasonTxt(item.getReason()))) {
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText(getReasonTxt(item.getReason()));
                uploadButton.setBackgroundColor(mContext.getResources().getColor(R.color.pubblico_big_button_red_bg_color));
                uploadButton.setClickable(false);

                // Replaces the default tap on a rejected cell: the photo is not opened for
                // viewing; the item is marked for retake and the picker opens.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPosition = (int) photoView.getTag();
                        item.setIsAgain(true);
                        imageCrop.pickPhotos(1, null);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(item.getPhotoUrl())) { // 有审核图片
            ImageLoaderUtil.displayImageNoScale(mContext, photoView, item.getPhotoUrl());
            stateView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_searchlist_ok));
            stateView.setVisibility(View.VISIBLE);
            checkSample.setVisibility(View.INVISIBLE);
            // isCheck "1" replaces the badge with a non-clickable "待审核" label. Any other non-empty
            // value hides the button, and an empty value leaves the badge showing.
            if (!TextUtils.isEmpty(item.getIsCheck())) {
                if (item.getIsCheck().equals("1")) {
                    stateView.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.VISIBLE);
                    uploadButton.setText("待审核");
                    uploadButton.setBackgroundColor(mContext.getResources().getColor(R.color.pubblico_big_button_red_bg_color));
                    uploadButton.setClickable(false);
                } else {
                    uploadButton.setVisibility(View.GONE);
                }
            }
        } else if (!TextUtils.isEmpty(item.getSdPicPath())) { // 有本地图片
            // Decodes the local file straight into the cell, then offers the clear icon and a
            // green upload button for a photo not yet sent.
            photoView.setImageDrawable(BitmapEffectUtil.toDrawable(BitmapFactory.decodeFile(item.getSdPicPath())));
            clearView.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setText("上传");
            uploadButton.setBackgroundColor(mContext.getResources().getColor(R.color.pubblico_big_button_green_bg_color));
        } else { // 加号（默认）
            photoView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_searchlist_addimg));
            stateView.setVisibility(View.GONE);
            checkSample.setVisibility(View.VISIBLE);
            LogUtils.e("====是不是到这儿了？" + position);
        }

        // 本地图片——取消按钮点击效果
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_searchlist_addimg));
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPosition = (int) photoView.getTag();
                        imageCrop.pickPhotos(1, null);
                    }
                });
                uploadButton.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                uploadFailView.setVisibility(View.GONE);
                item.setSdPicPath("");
            }
        });

        // 上传状态
        if (!TextUtils.isEmpty(item.getImgState())) {
            if (item.getImgState().equals("1")) {
                LogUtils.w("1");
                clearView.setVisibility(View.GONE);
                uploadButton.setText("上传成功，再次重拍");
                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPosition = (int) photoView.getTag();
                        // A retake after success resets the state and picks a new photo; the local
                        // path stays until the pick replaces it.
                        item.setImgState("0");
                        imageCrop.pickPhotos(1, null);
                    }
                });
            } else if (item.getImgState().equals("2")) {
                LogUtils.w("2");
                uploadButton.setText("上传失败，再次上传");
                uploadFailView.setVisibility(View.VISIBLE);
                clearView.setVisibility(View.VISIBLE);
                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry after failure hides the failure overlays and uploads the same
                        // local file again, using the same steps as the plain upload handler.
                        uploadFailView.setVisibility(View.GONE);
                        clearView.setVisibility(View.GONE);
                        item.setImgState("0");
                        mPosition = (int) photoView.getTag();
                        imgPath = list.get(mPosition).getSdPicPath();
                        imgFile = new File(imgPath);
                        drugId = list.get(mPosition).getDrugId();
                        type = list.get(mPosition).getType();
                        activity.uploadPhoto(imgFile, drugId, type, mContext);
                    }
                });
            } else {
                LogUtils.w("0");
            }
        } else {
            LogUtils.w("默认状态");
        }

        // The item type chooses the side label; types other than these eight set no text. A null
        // type throws NullPointerException here.
        switch (item.getType()) {
            case "pack":
                placeView.setText("药品内包装");
                break;
            case "face":
                placeView.setText("正面");
                break;
            case "top":
                placeView.setText("顶部");
                break;
            case "back":
                placeView.setText("背面");
                break;
            case "left":
                placeView.setText("左侧面");
                break;
            case "right":
                placeView.setText("右侧面");
                break;
            case "irections":
                placeView.setText("药品说明书正面");
                LogUtils.w("===" + placeView.getText().toString());
                break;
            case "obverse":
                placeView.setText("药品说明书反面");
                break;
        }

        return view;
    }

    /**
     * Stores a picked local path in the item at position; this method does not call
     * notifyDataSetChanged itself. An empty or null list is ignored, but an out-of-range position
     * on a non-empty list throws IndexOutOfBoundsException.
     */
    public void setImageView(int position, String picPath) {
        if (list != null && list.size() > 0) {
            list.get(position).setSdPicPath(picPath);
            LogUtils.e("====" + picPath + "===" + position);
        }
    }

}
