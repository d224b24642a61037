/*
 * Lets a user bind an identity card number and photo, or view an existing binding, depending on
 * the boolean "is_bind" intent extra. In entry mode, tapping the photo picks an image. The image
 * is watermarked, saved back over the picked file as a JPEG at quality 50 and uploaded, and the
 * returned URL is kept in idCardPhotoUrl. The confirm button then checks the number and that URL,
 * asks for confirmation, posts uuid, idCode and idCodePhoto, and returns the number to the caller
 * as the "id_card" extra. In view mode the input is disabled, the button only closes the page, and
 * loadBoundInfo shows a masked number and the stored photo.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.BindIdCardEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 绑定身份证页面
 */
public class BoundIdCardActivity extends BaseActivity {
    /** 姓名 */
    private TextView trueNameView;
    /** 绑定提示 */
    private TextView bindTipView;
    /** 身份证号码 */
    private ClearEditText idNumInput;
    /** 确认或返回按钮 */
    private Button boundButton;
    /**
     * Created when the field is initialised, with this activity; onActivityResult passes every
     * result to it along with the callback that runs the watermark and upload chain.
     */
    private PhotoPicker photoPicker = new PhotoPicker(this);
    private ImageView idPhotoView;
    /**
     * Single shared dialog reused for every validation message; its title and content views are
     * rewritten before each show, and after a successful bind its positive listener is replaced so
     * that tapping it finishes the page.
     */
    private ConfirmDialog messageDialog;
    private TextView dialogTitleView, dialogContentView;
    private Context context;
    /**
     * True when the caller says a card is already bound: the page becomes read-only and the button
     * only closes it. False means the user is entering a new binding. It is assigned only in
     * initView, so the mode is fixed for the life of the page.
     */
    private boolean isBindMode;
    /** 上传成功后的图片地址 */
    private String idCardPhotoUrl;

    /**
     * Must run after setContentView, because every view lookup here reads the activity's layout.
     */
    private void initView() {
        context = this;
        showTitle("绑定身份证");
        showBackButton();
        isBindMode = getIntent().getBooleanExtra("is_bind", false);
        trueNameView = (TextView) findViewById(R.id.true_name_bound_id);
        bindTipView = (TextView) findViewById(R.id.bound_id_card_tip);
        idNumInput = (ClearEditText) findViewById(R.id.id_num);
        boundButton = (Button) findViewById(R.id.bound_id_btn);
        idPhotoView = (ImageView) findViewById(R.id.id_photo_view);
        // The dialog's own content and title views are looked up once here and reused by all the
        // messages below.
        messageDialog = new ConfirmDialog(context, R.layout.freeze_money_dialog_layout);
        dialogContentView = (TextView) messageDialog.findViewById(R.id.dialog_content);
        dialogTitleView = (TextView) messageDialog.findViewById(R.id.dialog_title);
        messageDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        messageDialog.setPositiveText("知道了");
        trueNameView.setText(PrefsUtils.getString2("pref_user_real_name"));

        // In entry mode the back button still reports RESULT_OK, but with an empty intent that has
        // no "id_card" extra, so the caller can tell a cancelled entry from a completed bind.
        if (!isBindMode) {
            setBackListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent();
                    BoundIdCardActivity.this.setResult(RESULT_OK, i);
                    finish();
                }
            });
            boundButton.setText("确认");

        } else {
            // View mode clears and disables the input; the masked number arrives later from
            // loadBoundInfo.
            idNumInput.setText("");
            boundButton.setText("返回");
            idNumInput.setEnabled(false);
            bindTipView.setText("相关信息百禾健康会做好保密工作，请放心安全！");
            //显示身份证
            loadBoundInfo();
        }
        // The photo can be picked in either mode until a successful loadBoundInfo reply disables
        // this view.
        idPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPicker.pickPhoto();
            }
        });
        boundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in order and stops at the first failure, showing the shared
                // dialog each time: empty number, length other than 15 or 18, characters rejected
                // by isValidIdCode, then no uploaded photo URL yet. For example
                // "11010519491231002X" passes the first three checks but still fails if no upload
                // has succeeded.
                if (!isBindMode) {
                    final String idCode = idNumInput.getText().toString();

                    if (!StringUtils.isNotEmpty(idCode)) {
                        dialogContentView.setText("请检查您的身份证号码是否填写正确");
                        dialogTitleView.setText("提醒您");
                        messageDialog.show();
                        return;
                    }
                    if (idCode.length() != 15 && idCode.length() != 18) {
                        dialogContentView.setText("请检查您的身份证号码是否填写正确");
                        dialogTitleView.setText("提醒您");
                        messageDialog.show();
                        return;
                    }
                    if (!isValidIdCode(idCode)) {
                        dialogContentView.setText("请检查您的身份证号码是否填写正确");
                        dialogTitleView.setText("提醒您");
                        messageDialog.show();
                        return;
                    }
                    if (!StringUtils.isNotEmpty(idCardPhotoUrl)) {
                        dialogContentView.setText("请检查您的身份证照片是否上传");
                        dialogTitleView.setText("提醒您");
                        messageDialog.show();
                        return;
                    }

                    // A second, separate confirmation dialog warns that the binding cannot be
                    // changed later; only its positive button sends the request.
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setPositiveColor(Color.parseColor("#2cadf0"));
                    dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            RequestParams requestParams = new RequestParams();
                            requestParams.put("uuid", userId);
                            requestParams.put("idCode", idCode);
                            requestParams.put("idCodePhoto", idCardPhotoUrl);
                            ProgressDialogUtils.showLoading(context, "申请提交中", true);
                            // The server reply decides the outcome. A success reply swaps the
                            // shared dialog's positive action, so the user's acknowledgement
                            // returns the entered number to the caller. Any other reply only shows
                            // a toast and leaves the page open for another try.
                            HttpClient2.post2(ApiUrls.bindIdCodeUrl, requestParams, new HttpCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    ProgressDialogUtils.dismissLoading();
                                    if (JsonResponseParser.isSuccess(s)) {
                                        dialogContentView.setText("绑定成功，您可以进行提现!");
                                        dialogTitleView.setText("恭喜您");
                                        messageDialog.setCanceledOnTouchOutside(false);
                                        messageDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent i = new Intent();
                                                i.putExtra("id_card", idCode);
                                                BoundIdCardActivity.this.setResult(RESULT_OK, i);
                                                finish();
                                            }
                                        });
                                        messageDialog.show();

                                    } else {
                                        ToastUtils.show("绑定失败，请重试");
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    ProgressDialogUtils.dismissLoading();
                                    ToastUtils.show("网络出错，请检查网络连接");
                                }
                            });
                        }
                    });
                    dialog.setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setMessage((CharSequence) "请确认您输入的信息正确！绑定后不可再次更改，如有问题需修改请及时联系百禾小助手。");
                    dialog.show();


                } else {
                    BoundIdCardActivity.this.finish();
                }
            }
        });
    }

    //照片选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the picker together with the callback below, which receives
        // the chosen file.
        photoPicker.handleResult(requestCode, resultCode, data,
                new PhotoPicker.PhotoPickCallback() {
                    @Override
                    public void onPhotoPicked(final File newFile) {
                        // Order matters: the watermark is drawn first, the result overwrites the
                        // picked file, and only then is that same file uploaded, so the server
                        // receives the watermarked JPEG. A file that cannot be decoded stops the
                        // chain with no upload and no message.
                        Bitmap bitmap = addWatermark(newFile);
                        if (bitmap == null) {
                            return;
                        }
                        //保存水印图片到本地
                        saveBitmap(bitmap, newFile);
                        uploadIdCardPhoto(newFile);

                    }


                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up all its views from it.
        setContentView(R.layout.activity_bound_id_card);
        initView();
    }

    /**
     * 上传身份证照片
     */
    private void uploadIdCardPhoto(File newFile) {
        // Sends the watermarked file as a multipart upload tagged with the upload directory type,
        // behind a loading dialog that every reply path dismisses.
        ProgressDialogUtils.showLoading(activity, "提交中...");
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", DownloadManager2.uploadImgDir);
        HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), newFile, requestParams, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("result: " + s);
                // The reply code picks the outcome. "0" parses the image URL, stores it in
                // idCardPhotoUrl (the value the bind request later sends) and shows the image in
                // place. "1" and "6" show toasts, and any other code shows nothing. A failed
                // upload leaves any earlier URL in place.
                switch (JsonResponseParser.getCode(s)) {
                    case "0": //成功
                        BusinessPic businessPic = JsonResponseParser.parse(s, BusinessPic.class);
                        if (businessPic != null) {
                            idCardPhotoUrl = businessPic.imgUrl;
                            ImageLoaderUtil.displayImageNoScale((Context) activity, (View) idPhotoView, businessPic.imgUrl);
                            ToastUtils.show("上传身份证成功");
                        }
                        break;
                    case "1":
                        ToastUtils.show("参数错误");
                        break;
                    case "6": //数据库操作失败
                        ToastUtils.show("数据库操作失败");
                        break;
                }

            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    private boolean isValidIdCode(String idCode) {
        // The pattern needs one or more leading digits followed by one or more digits or x/X
        // characters; for example "110105194912310021" and "11010519491231002X" match, while
        // "1101-05" does not. The caller checks the length separately.
        Pattern pattern = Pattern.compile("^[0-9]+(x|X|([0-9]))+$");
        if (pattern.matcher(idCode).matches()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 查询绑定信息
     */
    private void loadBoundInfo() {
        // Fetches the stored binding for userId from a signed URL; the loading view covers the
        // page until a reply arrives.
        showLoading();
        String url = ApiUrls.buildSignedUrl(ApiUrls.darenIdCodeUrl, userId);
        LogUtils.w("url:" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isSuccess(result)) {
                    // Disabling the photo view stops any new photo from being picked once a
                    // binding is confirmed.
                    idPhotoView.setEnabled(false);
                    BindIdCardEntity bindIdCardEntity = JsonResponseParser.parse(result, BindIdCardEntity.class);
                    String idCode = bindIdCardEntity.getDarenIdCodeDetail().getIdCode();
                    // The number is masked to its first six and last two characters, so
                    // "110105194912310021" shows as "110105******21". Empty numbers, and numbers
                    // of seven characters or fewer, show as blank.
                    if (StringUtils.isNotEmpty(idCode) && idCode.length() > 7) {
                        idNumInput.setText(idCode.substring(0, 6) + "******" + idCode.substring(idCode.length() - 2, idCode.length()));
                    } else {
                        idNumInput.setText("");
                    }

                    if (StringUtils.isNotEmpty(bindIdCardEntity.getDarenIdCodeDetail().getIdCodePhoto())) {
                        ImageLoaderUtil.displayImageNoScale((Context) activity, (View) idPhotoView, bindIdCardEntity.getDarenIdCodeDetail().getIdCodePhoto());
                    }

                }

                // hideLoading runs for both success and non-success replies; a non-success reply
                // leaves the page empty with no message.
                hideLoading();
            }

            @Override
            public void onError(Exception e) {
                // 网络错误
                hideLoading();
                // On network failure, the retry click on the error view simply calls this method
                // again.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBoundInfo();

                    }
                });
            }
        });
    }

    /**
     * 打印水印
     */
    public Bitmap addWatermark(File sfile) {
        Canvas canvas;
        Bitmap watermark;
        Bitmap bitmap;
        // Returns null when the picked file cannot be decoded, which makes the caller skip saving
        // and uploading.
        bitmap = decodeFile(sfile);
        if (bitmap == null) {
            return null;
        }
        watermark = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.water_mark_png);
        // The watermark is resized to the photo's full width while keeping its aspect ratio: a
        // 200x50 watermark on a 1000-pixel-wide photo becomes 1000x250.
        watermark = scaleBitmap(watermark, bitmap.getWidth(),
                (float) watermark.getHeight() / (float) watermark.getWidth()
                        * bitmap.getWidth());
        if (bitmap == null) {
            return null;
        } else {
            int left;
            int top;
            int w;
            int h;
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            left = watermark.getWidth();
            top = watermark.getHeight();
            // The photo is copied onto a new ARGB_8888 bitmap of the same size, and the watermark
            // is drawn on that copy.
            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(newb);
            canvas.drawBitmap(bitmap, 0, 0, null); // 在 0，0坐标开始画入


            // The watermark's top-left corner is placed so that its bottom-right corner sits 5
            // pixels beyond the photo's. For a 1000x800 photo and a 1000x250 watermark it is drawn
            // at (5, 555), so a 5-pixel strip on the right and bottom falls outside the canvas.
            top = h - top + 5;
            left = w - left + 5;
            canvas.drawBitmap(watermark, left, top, null);// 在src的右下角画入水印
            canvas.save();
            canvas.restore();
            return newb;
        }
    }

    public Bitmap decodeFile(File f) {
        Bitmap b = null;
        FileInputStream fis = null;
        // If the file cannot be opened, the exception is only printed and the stream stays null.
        // Decoding then yields null, as it also does for data that is not an image, and
        // addWatermark treats that as no photo.
        try {
            fis = new FileInputStream(f.toString());
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        b = BitmapFactory.decodeStream(fis);
        return b;
    }

    public Bitmap scaleBitmap(Bitmap orig, float newWidth, float newHeight) {
        // Turns the target size into per-axis scale factors: targeting 1000x250 from 200x50 gives
        // 5.0 on both axes. createBitmap then applies them with filtering enabled.
        int width = orig.getWidth();
        int height = orig.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(orig, 0, 0, width, height,
                matrix, true);
        return resizedBitmap;
    }

    public void saveBitmap(Bitmap m, File sfile) {
        // Overwrites the picked file in place with a JPEG at quality 50. Errors are only printed,
        // so the caller goes on to upload whatever the file then holds.
        try {
            sfile.createNewFile();
            FileOutputStream m_fileOutPutStream = new FileOutputStream(sfile);
            m.compress(Bitmap.CompressFormat.JPEG, 50, m_fileOutPutStream);
            m_fileOutPutStream.flush();
            m_fileOutPutStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
