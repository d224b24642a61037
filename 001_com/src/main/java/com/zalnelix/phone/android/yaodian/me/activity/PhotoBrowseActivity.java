/*
 * Shows a store's pictures full-screen in a swipeable pager, starting at the index passed in the
 * intent, with a "current/total" title. currentPosition is shared state: it is seeded from the
 * intent, updated by onPageSelected, and read by setCover to pick the picture. The "more" icon and
 * the hardware menu key both open a two-item popup, whose second item sends a set-cover request.
 * When that request succeeds, the current picture becomes the only cover in the local list. The
 * more icon's visibility depends on the stored user type, the showCover flag and whether the
 * picture on screen is already the cover.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StorePicList;
import com.zalnelix.phone.android.yaodian.me.entity.StorePicListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ActionMenu;

import java.util.List;

public class PhotoBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Index into picListData.storePicList of the picture on screen; defaults to -1 when the intent
     * has no "position" extra.
     */
    private int currentPosition;

    private PhotoPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    private ImageView moreImage;

    private Context context;

    private ActionMenu popupMenu;

    /**
     * Its storePicList backs the pager adapter and holds the isCover flags, so setCover's edits
     * are seen by the same list the pager and onPageSelected read.
     */
    private StorePicListData picListData;

    /**
     * Parallel to menuTexts: index i of both arrays makes popup item i, and the item-click switch
     * in showMenu maps 0 and 1 to these entries.
     */
    private int[] menuIcons = {
            R.drawable.icon_nav_deletephoto, R.drawable.icon_nav_setcover
    };

    private String[] menuTexts = {
            "删除照片", "设置封面"
    };

    /**
     * Taken from the "isNotFromDetail" extra (default true); when false, the more icon keeps its
     * layout visibility on every page.
     */
    private boolean showCover = true;

    private String storeId;

    /**
     * Read from preferences; the value "2" skips all visibility changes to the more icon.
     */
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_browse);
        context = PhotoBrowseActivity.this;

        picListData = (StorePicListData) getIntent().getSerializableExtra("entity");
        // Precondition: callers must pass a valid index, because initViews reads the picture at
        // this position.
        currentPosition = getIntent().getIntExtra("position", -1);
        storeId = getIntent().getStringExtra("store_id");
        showCover = getIntent().getBooleanExtra("isNotFromDetail", true);
        userType = PrefsUtils.getString2("pref_usertype");

        showBackButton();
        // The title is 1-based, so position 2 in a list of 5 shows "3/5".
        showTitle((currentPosition + 1) + "/" + picListData.storePicList.size());

        // Runs last because initViews needs picListData, currentPosition, showCover and userType
        // already set.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is still passed to super after opening the menu, so default handling
        // continues.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the shared index in step with the pager, so a later setCover targets the picture
        // now visible.
        currentPosition = arg0;
        showTitle((currentPosition + 1) + "/" + picListData.storePicList.size());
        if (!"2".equals(userType)) {
            if (showCover) {
                // An already-cover picture ("1") hides the icon, since the only menu action that
                // changes state would be redundant; any other value shows it.
                if ("1".equals(picListData.storePicList.get(currentPosition).isCover)) {
                    moreImage.setVisibility(View.GONE);
                } else {
                    moreImage.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Builds one centred ImageView per page on demand and uses that view itself as the page key,
     * so isViewFromObject is a plain identity check.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private List<StorePicList> picList;

        public PhotoPagerAdapter(List<StorePicList> storePicList) {
            this.picList = storePicList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is created with the inherited activity field, while image loading uses the
            // context field; both refer to this activity.
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            ImageLoaderUtil.displayImageNoScale(context, imageView, picList.get(position).bigUrl);

            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void notifyDataSetChanged() {
            getCount();
            super.notifyDataSetChanged();
        }

        /**
         * Returning POSITION_NONE makes ViewPager destroy and rebuild every page after
         * notifyDataSetChanged instead of keeping old views.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private void initViews() {
        pagerAdapter = new PhotoPagerAdapter(picListData.storePicList);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // The page-change listener is registered only at the end, so this jump fires no
        // onPageSelected. That is why the icon visibility is set by hand below.
        viewPager.setCurrentItem(currentPosition);

        moreImage = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
        if (!"2".equals(userType)) {
            if (showCover) {
                // Same rule as onPageSelected, applied to the starting picture.
                if ("1".equals(picListData.storePicList.get(currentPosition).isCover)) {
                    moreImage.setVisibility(View.GONE);
                } else {
                    moreImage.setVisibility(View.VISIBLE);
                }

            }
        }
        moreImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        viewPager.setOnPageChangeListener(this);
    }

    private void deletePhoto() {
    }

    private void setCover() {
        // The signed URL carries the current picture's picId and the storeId taken from the
        // intent.
        String urlString = ApiUrls.buildSignedUrl(ApiUrls.setCoverUrl,
                picListData.storePicList.get(currentPosition).picId, storeId);
        HttpClient2.get2(urlString, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("=========" + JsonResponseParser.getCode(response));
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    // Code "0": every picture is set to "2" before the current one is set to "1",
                    // so exactly one picture in the local list is marked as cover.
                    case "0":
                        StorePicList picList = picListData.storePicList.get(currentPosition);
                        ProgressDialogUtils.dismissLoading();
                        for (int i = 0; i < picListData.storePicList.size(); i++) {
                            picListData.storePicList.get(i).setIsCover("2");
                        }
                        picListData.storePicList.get(currentPosition).setIsCover("1");
                        // The picture on screen is now the cover, so the icon is hidden, matching
                        // the rule in onPageSelected.
                        moreImage.setVisibility(View.GONE);
                        ToastUtils.show("设置封面成功");
                        break;

                    case "1":
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("参数错误");
                        break;
                    case "6":
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("设置封面失败");
                        break;

                    // Any code other than "0", "1" or "6" produces no toast and no change.
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("删除失败");
            }
        });
    }

    private void showMenu() {
        // The first call only builds the menu and attaches its listener; later calls reuse the
        // same instance and call show() on it.
        if (null == popupMenu) {
            popupMenu = new ActionMenu(context, moreImage, menuIcons, menuTexts);
            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            popupMenu.dismiss();
                            deletePhoto();
                            break;
                        case 1:
                            popupMenu.dismiss();
                            setCover();
                            break;
                    }
                }

            });
        } else {
            popupMenu.show();
        }
    }

}
