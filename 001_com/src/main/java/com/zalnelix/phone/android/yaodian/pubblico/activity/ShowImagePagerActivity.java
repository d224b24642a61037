/*
 * Shows a swipeable full-screen gallery of the paths or URLs passed in the "image_urls" extra,
 * opening at "image_index", with an "n / total" indicator that the page listener keeps in step.
 * The same listener writes currentIndex, and the save button reads it to pick the entry to store.
 * Entries starting with "http" are downloaded through Glide in ImageSaveTask, inserted into the
 * media store, then resolved back to a file Uri for a scanner broadcast. Other entries are decoded
 * locally, recompressed as JPEG into the camera folder and broadcast directly. The save button is
 * visible only when "image_from" equals "wei".
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.ImageDetailFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.PicViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShowImagePagerActivity extends BaseActivity {

    private PicViewPager pager;
    private TextView indicator;
    private Button saveButton;
    /**
     * Index of the page whose image the save button stores. It is seeded from "image_index", then
     * overwritten by the restored state and by every page selection.
     */
    private int currentIndex;

    /**
     * 解析文件Uri
     */
    private Uri resolveFileUri(String path) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(Uri.parse(path), projection,
                null, null, null);
        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Reads only the first row, since the insert in ImageSaveTask returns a Uri for a single
        // image.
        cursor.moveToFirst();
        // 最后根据索引值获取图片文件路径
        String filePath = cursor.getString(index);
        //转换为uri路径
        File file = new File(filePath);
        Uri fileUri = Uri.fromFile(file);
        LogUtils.w("fileUri==:" + fileUri);

        return fileUri;
    }


    /**
     * Returns null when decoding fails or throws, so callers must check for null before saving.
     */
    public Bitmap loadBitmap(String imagePath) {
        Bitmap mBitmap = null;
        try {
            mBitmap = BitmapFactory.decodeFile(imagePath);
        } catch (Exception e) {
            mBitmap = null;
            e.printStackTrace();
        }
        return mBitmap;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that the zoom_out exit animation replaces the default
        // transition.
        overridePendingTransition(0, R.anim.zoom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);


        currentIndex = getIntent().getIntExtra("image_index", 0);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        String from = getIntent().getStringExtra("image_from");


        pager = (PicViewPager) findViewById(R.id.pager);
        // The adapter holds the same list that the save listener reads, so an index means the same
        // entry in both. A missing extra gives a null list and zero pages.
        ImageFragmentAdapter adapter = new ImageFragmentAdapter(getSupportFragmentManager(), urls);
        pager.setAdapter(adapter);


        indicator = (TextView) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);

        saveButton = (Button) findViewById(R.id.save_image);

        if (StringUtils.isNotEmpty(from) && from.equals("wei")) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);

        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onPageSelected keeps currentIndex on the page being shown, so after swiping to
                // the third page this reads index 2.
                String item = urls.get(currentIndex);
                LogUtils.e("position=" + currentIndex);

                String imageName = System.currentTimeMillis() + ".jpg";
                LogUtils.w("imageName==:" + imageName);
                // Remote entries must be downloaded on a background thread. Anything else is
                // treated as a local file path.
                if (item.startsWith("http")) {
                    new ImageSaveTask().execute(item);
                } else {
                    Bitmap bitmap = loadBitmap(item);
                    File file = new File("/storage/emulated/0/DCIM/Camera/" + imageName);
                    if (bitmap != null) {
                        saveBitmap(bitmap, file);
                    }
                    //保存刷媒体库
                    Uri imgUri = file.length() > 0 ? Uri.fromFile(file) : null;
                    if (imgUri != null) {
                        LogUtils.w("imgUri==:" + imgUri);
                        Intent scanSdIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri);
                        sendBroadcast(scanSdIntent);
                        ToastUtils.show("图片成功保存到相册");
                    } else {
                        ToastUtils.show("保存失败");
                    }

                }


            }
        });

        // Starts at 1 whatever image_index is. If setCurrentItem later moves to another page,
        // onPageSelected fires and corrects the text.
        String text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pages are zero-based and the indicator is one-based, so page 0 of 5 reads as 1
                // of 5.
                String text = getString(R.string.viewpager_indicator, arg0 + 1, pager.getAdapter().getCount());
                indicator.setText(text);
                currentIndex = arg0;

            }

        });
        // A restored position takes precedence over the intent's image_index, so the same page
        // comes back after recreation.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("STATE_POSITION");
        }
        pager.setCurrentItem(currentIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under the key that onCreate reads back.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }


    //将bitmap保存到指定的文件下
    public void saveBitmap(Bitmap bitmap, File file) {
        try {
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
            fOut.flush();
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private class ImageFragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * Shares the activity's list, and getItem indexes it directly.
         */
        public ArrayList<String> urls;


        public ImageFragmentAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }


        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            // FragmentStatePagerAdapter may destroy fragments that leave the range and ask again
            // later, so each call builds a fresh fragment for the url.
            return ImageDetailFragment.newInstance(url);
        }

    }

    private class ImageSaveTask extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... strings) {
            // Only the first argument is used, and the save listener always passes exactly one
            // url.
            String url = strings[0];
            try {
                // 按原始尺寸下载图片文件
                return Glide.with(context)
                        .load(url)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
                // Any failure, including an interrupted blocking get(), falls through to null,
                // which onPostExecute treats as nothing to save.
                e.printStackTrace();

            }
            return null;

        }

        @Override
        protected void onPostExecute(File file) {
            String path = null;
            if (file == null) {
                // A failed download returns quietly, without any toast.
                return;
            }
            path = file.getPath();
            LogUtils.e("path=" + path);

            String pathUri = null;
            String imageName = System.currentTimeMillis() + ".jpg";
            try {
                // Copies the downloaded file into the media store under a timestamp title. It
                // returns the new content Uri as a string, or null.
                pathUri = MediaStore.Images.Media.insertImage(ShowImagePagerActivity.this.getContentResolver(), path, imageName, null);
                LogUtils.e("pathUri=" + pathUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Uri imgUri = null;
            if (pathUri != null) {
                // Turns the content Uri back into a file path so the scanner broadcast can use it.
                imgUri = resolveFileUri(pathUri);
            }
            if (imgUri != null) {
                LogUtils.e("imgUri=" + imgUri);
                Intent scanSdIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri);
                sendBroadcast(scanSdIntent);
                ToastUtils.show("图片成功保存到相册");
            } else {
                ToastUtils.show("保存失败");
            }

        }
    }
}
