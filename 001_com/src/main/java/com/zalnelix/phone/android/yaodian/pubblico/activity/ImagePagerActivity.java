/*
 * Preview pager for a photo picker. The user pages through PhotoInfo items and marks the shown
 * photo with a checkbox, which adds or removes its file path in selectedPaths; maxSize caps the
 * count, and 0 means no cap. The next button shows the current count. Both exits return
 * selectedPaths under "selectedPhoto": the next button uses result code 1, and the back button or
 * back key uses 0. onCreate injects the views and reads every extra before initView, which depends
 * on them.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.PhotoPagerAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.entity.PhotoInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the shown photo, updated by onPageSelected; the checkbox handler uses it to find
     * which path to add or remove.
     */
    private int currentIndex;
    @ViewInject(R.id.pager)
    private ViewPager viewPager;

    @ViewInject(R.id.pic_check)
    private CheckBox selectCheckBox;

    @ViewInject(R.id.pic_select_ok)
    private Button nextButton;

    @ViewInject(R.id.pubblico_tv_title)
    private TextView titleText;
    @ViewInject(R.id.layout_back)
    private  View backButton;

    /**
     * 0 disables the limit; it is checked as maxSize != 0 before comparing with the count.
     */
    private  int maxSize; //最大数量

    private ArrayList<PhotoInfo> infos;
    /**
     * Changed in place by the checkbox and returned on either exit.
     */
    private ArrayList<String> selectedPaths;

    /**
     * 初始化控件
     */
    private void initView() {
        setupTitleBar();
        nextButton.setText("下一步("+selectedPaths.size()+")");
        setupViewPager();

        // With nothing selected the label has no count; otherwise it shows one, for example "(3)".
        if (selectedPaths.size() == 0){
            nextButton.setText("下一步");
        }else {
            nextButton.setText("下一步("+selectedPaths.size()+")");
        }

        selectCheckBox.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The start page is synced by hand, because setupViewPager sets the current item before
        // attaching its listener, so onPageSelected does not run for the first page.
        if (selectedPaths.contains(infos.get(currentIndex).getPath_file())){
            selectCheckBox.setChecked(true);
        }else {
            selectCheckBox.setChecked(false);
        }
    }

    /**
     * Result code 0 marks leaving by back; the current selection is still returned.
     */
    private void returnSelectedPaths(){
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectedPhoto", selectedPaths);
        setResult(0, intent);
        finish();
    }
    private void setupViewPager(){
        viewPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager(), infos));
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                LogUtils.e("onPageScrollStateChanged:" + arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                LogUtils.e("onPageScrolled:" + arg0 + " " + arg1 + " " + arg2);
            }

            @Override
            public void onPageSelected(int arg0) {
                LogUtils.e("onPageSelected:" + arg0);
                currentIndex = arg0;
                // The title shows the raw index over the total; index 2 with 5 photos reads "2/5".
                titleText.setText(String.valueOf(currentIndex) +"/"+ String.valueOf(infos.size()));

                // Each page change makes the checkbox show whether that photo's path is selected.
                if (selectedPaths.contains(infos.get(arg0).getPath_file())){
                    selectCheckBox.setChecked(true);
                }else {
                    selectCheckBox.setChecked(false);
                }
            }
        });
    }

    private void setupTitleBar(){
    	RadioGroup radioGroup = (RadioGroup) findViewById(R.id.pubblico_group_title);
        titleText.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.GONE);
        titleText.setText(String.valueOf(currentIndex) +"/"+ String.valueOf(infos.size()));

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }
    
    /**
     * Result code 1 tells the caller the user confirmed with the next button.
     */
    private void confirmSelection() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectedPhoto", selectedPaths);
        setResult(1, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pic_check:
                // By the time onClick runs, isChecked already reflects the new state.
                if (selectCheckBox.isChecked()) {
                    // At the cap (for example maxSize 9 with 9 selected), the check is undone and
                    // a message shows, so the list never goes past maxSize.
                    if (maxSize != 0 && maxSize == selectedPaths.size()) {
                        selectCheckBox.setChecked(false);
                        MessageToast.show("最多只能上传"+maxSize+"张图片");
                        break;
                    }

                    //判断是否为选中图片
                    if (!selectedPaths.contains(infos.get(currentIndex).getPath_file())){   //未选中
                        selectedPaths.add(infos.get(currentIndex).getPath_file());
                    }

                    nextButton.setText("下一步("+selectedPaths.size()+")");

                }else {
                    // Removes by String value, not by index.
                    selectedPaths.remove(infos.get(currentIndex).getPath_file());

                    if (selectedPaths.size() == 0){
                        nextButton.setText("下一步");
                    }else {
                        nextButton.setText("下一步("+selectedPaths.size()+")");
                    }
                }
                break;
            case R.id.pic_select_ok:
                confirmSelection();
                break;
            case R.id.layout_back:
                returnSelectedPaths();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // Fills the @ViewInject fields; this must follow setContentView and come before initView
        // uses those views.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        infos = intent.getParcelableArrayListExtra("info");
        currentIndex = intent.getIntExtra("current", 0);
        selectedPaths = intent.getStringArrayListExtra("selectedPhoto");


        // A missing extra gives 0, which means no limit.
        maxSize = getIntent().getIntExtra("maxSize",0);

        initView();
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handling the back key on release gives the same result as the back button and consumes
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnSelectedPaths();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
