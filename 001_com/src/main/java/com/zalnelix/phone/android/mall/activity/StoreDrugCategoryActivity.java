package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.guide.b.DrugTypeAdapter;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Lists drug categories for the store passed in the intent.
 */
public class StoreDrugCategoryActivity extends BaseActivity {
	LinearLayout topLayout;
	ViewGroup backArea;
	ListView categoryList;
	DrugTypeAdapter categoryAdapter;
	ArrayList categories = new ArrayList();
	public static String storeId;
	private View headerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_type_main);
		initLogTag();
		loadData();
	}

	private void initLogTag() {
		initBackButton();
	    Intent intent=getIntent();
	    // storeId is static and is overwritten each time this screen is created, so the most
	    // recently opened store is the one that is visible.
	    storeId=intent.getStringExtra("storeId");
	     setTitle2(intent.getStringExtra("StoreName"));
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		backArea = (ViewGroup) findViewById(R.id.backArea);
		backArea.setOnClickListener(new BackClickListener3(this));
		categoryList = (ListView) findViewById(R.id.drugTypeList);
	}
	
	final void loadData() {
		loadCategories();
	}

	private void loadCategories() {
		String url = "http://phone.store.example/yaodian.php?mod=drug_type";
		// The response is handled by CategoryLoadCallback.
		sendRequest(url, new CategoryLoadCallback(this));
	}

	/**
	 * No extra state is saved. storeId is read from the intent again when the activity is
	 * recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
