/*
 * Lets the user choose the address to use, either by tapping the locate row to run a location
 * lookup or by opening a search screen. Both paths end by setting RESULT_OK and finishing, so the
 * caller can reread the location. The locate row's label text works as state: it decides whether a
 * tap starts a lookup or just confirms what is already shown. Location results pass through
 * LocationHelper's temporary slot, which is saved on success and committed before finishing. A
 * shared timestamp limits accepted locate taps to one per half second.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.SearchAddressActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换地址
 */
public class HandoverAddressActivity extends BaseActivity {

    //定位管理
    private LocationHelper locationManager = LocationHelper.getInstance(activity);

    private ListView addressListView;//用户地址列表

    private View userLocationTitleView;//"当前地址"文字

    private View locationView;//"定位当前地址" view

    private TextView locationTv;//定位地址

    private ProgressBar progressBar;//定位进度条

    private ImageView locationIv;//定位图片

    /**
     * Minimum gap between accepted taps on the locate row, in milliseconds, read by
     * isClickAllowed.
     */
    private long clickIntervalMs = 500L;

    /**
     * Time of the last accepted tap; starting at 0 means the first tap is always accepted.
     */
    private long lastClickTime = 0;

    private List<Object> manyAddressList = new ArrayList<>();

    private View searchLocationView;//搜索地址

    /**
     * 初始化
     */
    private void initView() {
        searchLocationView = findViewById(R.id.view_search_location);
        searchLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchAddressActivity.class);
                LogUtils.w("city"+LocationHelper.getCity()+"========");
                // The search screen gets the current city from LocationHelper as the "city" extra;
                // onActivityResult matches request code 1001.
                intent.putExtra("city", LocationHelper.getCity());
                startActivityForResult(intent, 1001);
            }
        });

        addressListView = findViewById(R.id.lv_userAddress);
        userLocationTitleView = findViewById(R.id.view_userLocation_title);
        locationView = findViewById(R.id.view_location);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        locationIv = (ImageView) findViewById(R.id.img_locaion);
        locationTv = (TextView) findViewById(R.id.tv_location);

        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within 500 ms of the last accepted one are dropped, so a double tap cannot
                // start two lookups or finish twice.
                if (isClickAllowed()) {
                    // If the label shows either of these two fixed strings, a new lookup starts;
                    // onFailure writes the second one, and any other text goes to the else branch.
                    if (locationTv.getText().toString().equals("\u70b9\u51fb\u5b9a\u4f4d\u5f53\u524d\u5730\u5740") || locationTv.getText().toString().equals("\u5b9a\u4f4d\u5931\u8d25")) {
                        //正在定位
                        progressBar.setVisibility(View.VISIBLE);
                        //定位图标隐藏
                        locationIv.setVisibility(View.GONE);
                        //开始定位
                        locationTv.setText("\u6b63\u5728\u5b9a\u4f4d\u4e2d...");

                        // Success and failure both hide the spinner and show the icon again, so
                        // the row returns to its idle look.
                        locationManager.setCallback(new LocationHelper.LocationCallback() {
                            @Override
                            public void onSuccess(BDLocation location) {
                                progressBar.setVisibility(View.GONE);
                                locationIv.setVisibility(View.VISIBLE);
                                // The fix is saved to the temporary slot first and committed only
                                // after RESULT_OK is set, just before finishing.
                                LocationHelper.saveTempLocation(location);
                                locationTv.setText(location.getAddress().city + location.getAddress().district + location.getAddress().street + location.getAddress().streetNumber);

                                setResult(Activity.RESULT_OK);
                                LocationHelper.commitTempLocation();
                                finish();
                            }

                            @Override
                            public void onFailure() {
                                progressBar.setVisibility(View.GONE);
                                locationIv.setVisibility(View.VISIBLE);
                                // Writing this text makes the next tap match the check above
                                // again, so the user can retry.
                                locationTv.setText("\u5b9a\u4f4d\u5931\u8d25");
                            }
                        });
                    } else {
                        //已经有定位文字，直接返回
                        setResult(Activity.RESULT_OK);
                        // Confirms what the label already shows by committing whatever is in the
                        // temporary slot.
                        LocationHelper.commitTempLocation();
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen closes this screen, and only RESULT_OK
        // is passed on, with no data intent.
        if(1001 == requestCode && Activity.RESULT_OK == resultCode){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_handover_address);

        // 设置标题
        showBackButton();
        showTitle("\u5207\u6362\u5730\u5740");

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onResume so the start and end analytics calls pair up.
        MobclickAgent.onPageEnd("\u5207\u6362\u5730\u5740");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u5207\u6362\u5730\u5740");
    }

    /**
     * Records the time and returns true when more than clickIntervalMs has passed. Example: taps
     * at 1000 and 1400 ms give 400, which is not above 500, so the second is rejected and
     * lastClickTime stays 1000.
     */
    public boolean isClickAllowed() {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime > clickIntervalMs) {
            lastClickTime = currentClickTime;
            return true;
        }
        return false;
    }
}
