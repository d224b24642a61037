package com.zalnelix.phone.android.guide.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of common symptoms, loaded in the background after creation.
 */
public class MoreSymptomActivity extends BaseActivity {
    LinearLayout titleBar;
    ViewGroup errorLayout;

    List symptomList;
    ResetClickListener adapter;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_more_symptom);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        initGrid();
    }

    private void initTitleBar() {
        setTitle2("常见症用药");
        initBackButton();
        titleBar = ((LinearLayout) findViewById(R.id.title_bar));
        // The layout must contain error_layout, because the listener is attached without a null
        // check.
        errorLayout = ((ViewGroup) findViewById(R.id.error_layout));
        errorLayout.setOnClickListener(new FavAdapter(this));
    }

    private void initGrid() {
        this.symptomList = new ArrayList();
        this.gridView = ((GridView) findViewById(R.id.symptom_grid));
        this.adapter = new ResetClickListener(this);
        // The adapter is attached before the load task starts.
        this.gridView.setAdapter(this.adapter);
        new FavLoadTask(this).execute(new Void[0]);
    }
}
