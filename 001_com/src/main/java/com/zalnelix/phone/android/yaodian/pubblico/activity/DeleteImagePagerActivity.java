/*
 * Full-screen pager that lets the user delete one image from an edit screen. Image paths come from
 * "image_urls_delete" and the start page from "image_index_delete", and each page is an
 * ImageDetailFragment. The result goes back under "position": back sends int -1, and a confirmed
 * delete sends the shown index as a String, so the caller has to handle both types.
 * currentPositionText is set after setCurrentItem and on each page change, so it always names the
 * page being shown.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.ImageDetailFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.PicViewPager;

import java.util.ArrayList;

/**
 * 删除编辑页面图片
 */
public class DeleteImagePagerActivity extends FragmentActivity {

    private PicViewPager pager;
    private View backButton;
    private View rightButton;
    private TextView titleText;
    private ArrayList<String> imagePaths;
    private int currentIndex;
    private Context context;
    /**
     * Index of the shown page kept as text, because that is the form the delete result sends.
     */
    private String currentPositionText;
    private ConfirmDialog confirmDialog;

    @Override
    public void finish() {
        super.finish();
        // No enter animation and a zoom_out exit, applied to every finish, including both result
        // paths.
        overridePendingTransition(0,R.anim.zoom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_image_pager);
        context = this;
        currentIndex = getIntent().getIntExtra("image_index_delete", 0);
        imagePaths = getIntent().getStringArrayListExtra("image_urls_delete");

        pager = (PicViewPager) findViewById(R.id.pager);
        backButton = findViewById(R.id.layout_back);
        titleText = (TextView) findViewById(R.id.pubblico_tv_title);
        rightButton = findViewById(R.id.pubblico_layout_right);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // -1 tells the caller that nothing was deleted.
                intent.putExtra("position", -1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //弹出对话框操作
                confirmDialog = new ConfirmDialog(context);
                confirmDialog.setMessage((CharSequence) "确定删除这张图片？");
                confirmDialog.setPositiveButtonText("删除");
                confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // Returns the index of the page shown when the user confirmed.
                        intent.putExtra("position", currentPositionText);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                confirmDialog.show();
            }
        });

        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imagePaths);
        pager.setAdapter(mAdapter);
        // The indicator starts at page 1 of the adapter count; onPageSelected rewrites it when the
        // page changes.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        titleText.setText(text);
        // Update the indicator when the pager scrolls
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 2 of 5 shows as 3 of 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
                currentPositionText =position+"";
                titleText.setText(text);
                LogUtils.e("img_position==="+currentPositionText);
            }

        });

        // After recreation, the saved page overrides the index from the intent.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("state_position_delete");
        }

        pager.setCurrentItem(currentIndex);
        // Set here so that deleting works even if the user never changes page.
        currentPositionText = currentIndex+"";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so it does not outlive the activity window.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the shown page, which onCreate restores under the same key.
        outState.putInt("state_position_delete", pager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> imageUrls;

        public ImagePagerAdapter(FragmentManager fm,ArrayList<String> imagePaths) {
            super(fm);
            this.imageUrls = imagePaths;
        }

        @Override
        public int getCount() {
            // A null path list gives an empty pager instead of an exception.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The state adapter creates fragments for positions as they are needed.
            return ImageDetailFragment.newInstance(imageUrls.get(position));
        }

    }
}
