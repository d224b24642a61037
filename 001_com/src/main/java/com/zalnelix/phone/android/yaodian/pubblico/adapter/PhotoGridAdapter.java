/*
 * Drives a three-column photo picker grid in which position 0 is a camera tile and each later
 * position shows the list entry at index position minus one. Tapping a thumbnail toggles its
 * CheckBox, and the checkbox listener calls select. select adds or removes the photo's file path
 * in the shared selectedPhoto list, enforces maxSize, and updates the caller's button text,
 * background, colour and clickability. getView stores the photo index as the checkbox tag before
 * setting the checked state, because that call can fire select, which reads the tag. The static
 * getPicRotate and reviewPicRotate read a file's EXIF orientation and rotate a bitmap upright,
 * independently of the adapter's state.
 */
package com.zalnelix.phone.android.yaodian.pubblico.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.PicSelectActivity;
import com.zalnelix.phone.android.yaodian.pubblico.entity.PhotoInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: PhotoGridAdapter<br>
 * Description: PhotoGridAdapter<br>
 * 相册 网格适配器
 */
public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PhotoInfo> list;
    /**
     * The cell edge length, one third of the screen width in pixels by integer division; a
     * 1080-pixel screen gives 360, and 1081 also gives 360.
     */
    private int width;
    /**
     * Zero disables the selection limit, because every limit check also requires maxSize != 0.
     */
    private int maxSize = 0;
    /**
     * The caller's list, held by reference; select adds and removes paths in it directly, so the
     * caller sees the current selection.
     */
    private ArrayList<String> selectedPhoto;
    private LayoutInflater mInflater;
    /**
     * Overwritten at each getView, so it only refers to the row being bound in the current call.
     */
    private PhotoViewHolder viewHolder;
    /**
     * The caller's next-step button, whose text, look and clickability select keeps in line with
     * the selection count.
     */
    private Button btn;

    /**
     * The ImageView's tag is set to this CheckBox, which lets the thumbnail click toggle it.
     */
    public class PhotoViewHolder {
        public ImageView photoImage;
        CheckBox checkBox;
    }

    public PhotoGridAdapter(Context context, ArrayList<PhotoInfo> list, Button btn, ArrayList<String> selectedPhoto, int maxSize) {
        // The context must be an Activity, because the cast on the next line throws
        // ClassCastException otherwise.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels / 3;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.btn = btn;
        this.selectedPhoto = selectedPhoto;
        this.maxSize = maxSize;
    }

    // 获取图片角度
    public static int getPicRotate(String path) {
        // Returns 0 when the EXIF data cannot be read or when the orientation is not one of the
        // three plain rotations, so mirrored orientations also give 0.
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif == null)
            return digree;
        // A file with no orientation tag reads as normal, which falls to the default branch.
        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                digree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                digree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                digree = 270;
                break;
            default:
                digree = 0;
                break;
        }
        return digree;
    }

    // 根据角度翻转图片放正
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        // A zero angle returns the same bitmap object; otherwise a rotated copy is made with
        // filtering, so a 400x300 bitmap at 90 degrees becomes 300x400.
        int digree = getPicRotate(path);
        if (digree != 0) {
            Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(digree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);// 从新生成图片
        }
        return bitmap;
    }

    private void select(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            // The tag holds the Integer photo index set in getView, read back through its string
            // form.
            int number = Integer.parseInt(checkBox.getTag().toString());
            PhotoInfo photo = list.get(number);
            // 已选中的图片重新绑定时不受数量上限限制
            if (maxSize != 0 && maxSize == selectedPhoto.size() && !selectedPhoto.contains(photo.getPath_file())) {
                checkBox.setChecked(false);
                ToastUtils.show("最多只能选择" + maxSize + "张图片");
                return;
            }
            LogUtils.e("tag=" + checkBox.getTag());

            // The contains check keeps paths unique when rebinding rechecks a box whose photo is
            // already selected.
            if (!selectedPhoto.contains(photo.getPath_file())) {
                selectedPhoto.add(photo.getPath_file());
            }
            // Any selection enables the button and shows the count, for example "(3)" after the
            // third pick.
            btn.setText("下一步(" + selectedPhoto.size() + ")");
            btn.setBackgroundResource(R.drawable.pic_select_ok_selector);
            btn.setTextColor(Color.WHITE);
            btn.setClickable(true);
        } else {
            int number = Integer.parseInt(checkBox.getTag().toString());
            PhotoInfo photo = list.get(number);
            // Removal is by path string, so an index that was not selected leaves the list
            // unchanged.
            selectedPhoto.remove(photo.getPath_file());
            // When the last photo is removed, the button returns to its plain text, dimmed
            // background, black text and unclickable state.
            if (selectedPhoto.size() == 0) {
                btn.setText("下一步");
                btn.setBackgroundResource(R.drawable.pic_select_ok_dis);
                btn.setTextColor(Color.BLACK);
                btn.setClickable(false);
            } else {
                btn.setText("下一步(" + selectedPhoto.size() + ")");
            }
        }
    }

    /**
     * The context must be a PicSelectActivity, which receives the target file for the camera.
     */
    private void takePhoto(File mVideoFile) {
        ((PicSelectActivity) context).startCamera(mVideoFile);
    }

    @Override
    public int getCount() {
        // One extra slot for the camera tile, so 20 photos give 21 cells.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            convertView = mInflater.inflate(R.layout.item_pic_select_photograph, null);
            ImageButton photograph = (ImageButton) convertView.findViewById(R.id.pic_select_photograph);
            ViewGroup.LayoutParams layoutParams = photograph.getLayoutParams();
            // The button is made square at the same one-third width as the photo cells.
            layoutParams.height = layoutParams.width = this.width;
            photograph.setLayoutParams(layoutParams);
            photograph.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The camera is blocked once the limit is reached, using the same
                    // zero-means-unlimited rule as select.
                    if (selectedPhoto.size() == maxSize && maxSize != 0) {

                        ToastUtils.show("已经选择了" + maxSize + "张图片");
                        return;
                    }

                    // A null cache directory means storage is unavailable, and only a toast is
                    // shown.
                    String filePath = StorageUtils.getVideoCacheDir();
                    if (filePath != null) {
                        File mVideoFile = new File(filePath);
                        takePhoto(mVideoFile);
                    } else {
                        ToastUtils.show("SD卡不存在,请先安装SD卡");
                    }

                }
            });
            return convertView;
        }
        // 第0项是拍照按钮，图片下标需减一
        int photoIndex = position - 1;
        final PhotoInfo item = list.get(photoIndex);

        // A recycled camera tile has no tag, so it is replaced by a freshly inflated photo cell
        // rather than cast to a holder.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new PhotoViewHolder();
            convertView = mInflater.inflate(R.layout.item_pic_select, null);

            viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.pic_view);

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.pic_check);
            viewHolder.photoImage.setTag(viewHolder.checkBox);
            viewHolder.photoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((CheckBox) v.getTag()).toggle();
                    LogUtils.e(v.getTag() != null ? v.getTag().getClass().getName() : "找不到啊");
                }

            });

            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    select((CheckBox) buttonView);
                }

            });

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();

        }

        // The index must be set before setChecked below, because a state change fires select,
        // which reads this tag to find the photo.
        viewHolder.checkBox.setTag(photoIndex);
        // ImageView的宽高等于屏幕宽度的1/3
        ViewGroup.LayoutParams layoutParams = viewHolder.photoImage.getLayoutParams();
        layoutParams.height = layoutParams.width = this.width;
        viewHolder.photoImage.setLayoutParams(layoutParams);

        // A photo with an empty absolute path shows a default drawable instead of being loaded.
        if (TextUtils.isEmpty(item.getPath_absolute())) {
            viewHolder.photoImage.setImageResource(R.drawable.icon_imgloaded_default);
        } else {
            ImageLoaderUtil.displayImageWithIds(context,viewHolder.photoImage, "file://" + item.getPath_absolute(), R.drawable.icon_imgloading, R.drawable.icon_imgloaded_failed);
        }
        // setChecked fires the listener only when the state actually changes; select's duplicate
        // check and its exemption for already-selected paths keep the list consistent during
        // rebinding.
        if (selectedPhoto.contains(item.getPath_file())) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        LogUtils.e("number:" + position);
        return convertView;
    }

    public List<PhotoInfo> getList() {
        return list;
    }

    public ArrayList<String> getSelectedPhoto() {
        return selectedPhoto;

    }

    /**
     * The new list is used on the next getView, which happens only after the caller calls
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<PhotoInfo> list) {
        this.list = list;
    }

    public void setSelectedPhoto(ArrayList<String> selectedPhoto) {
        // Replaces the list that select mutates and getView checks, so the caller must use this
        // reference afterwards.
        this.selectedPhoto = selectedPhoto;
    }
}
