/*
 * Lists a shop's doctors in a ListView with a footer view. onCreate finds the progress and empty
 * layouts, builds the DrugStoreSymptomLoadTask adapter over the doctors list and attaches
 * item-click and scroll listeners. It then starts DoctorListLoadTask for the first fetch; hasMore
 * starts true.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

public class ShopDrugShopDoctorList extends BaseActivity {
    BaseListAdapter2 adapter = null;
    ArrayList doctors = null;
    LinearLayout progressLayout;
    LinearLayout emptyLayout;
    boolean hasMore = true;
    ListView doctorListView = null;
    FooterView footerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_doctor_list);

        progressLayout = (LinearLayout) findViewById(R.id.no_data_progress_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        // Created before the adapter, so the adapter holds the same list stored in doctors.
        doctors = new ArrayList();
        initBackButton();
        onAttachContext(this);
        setTitle2("坐堂医生");
        showMainLayout();
        footerView = FooterView.getInstance();
        this.adapter = new DrugStoreSymptomLoadTask(this, this, doctors);
        this.doctorListView = (ListView) findViewById(R.id.doctor_listView);
        // 去掉黑色背景
        doctorListView.setCacheColorHint(0x00000000);
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        doctorListView.addFooterView(footerView.createView(this), null, true);
        doctorListView.setAdapter(adapter);
        doctorListView.setOnItemClickListener(new DoctorListItemClickListener(this));
        doctorListView.setOnScrollListener(new DoctorListScrollListener(this));
        DoctorListLoadTask drugStoreDoctorListTask = new DoctorListLoadTask(this);
        drugStoreDoctorListTask.execute(new Void[0]);
    }
}
