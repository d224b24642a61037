/*
 * Lists four store-decoration entries, each an icon with a title, and opens a matching screen for
 * the store named by the store_id and store_name extras. The two resource arrays are indexed by
 * list position, and the adapter's row count comes from titleResIds. Both arrays must therefore
 * stay equal in length and in the same order as the cases in the item click switch. A title-bar
 * button opens the store's detail page, and the tracker is paused and resumed along with the
 * activity.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

/**
 * 药店装修
 */
public class StoreDecorationActivity extends BaseActivity {

	/**
	 * Icon per row, indexed by position; it needs at least as many entries as titleResIds, or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	private int[] iconResIds = new int[] {
			R.drawable.icon_stores_model,
			R.drawable.icon_stores_gallery,
			R.drawable.icon_stores_info,
			R.drawable.icon_license_huashi
	};

	/**
	 * Row titles; this array's length sets the row count. Row 3, for example, maps to the fourth
	 * entry here, the fourth icon and case 3 of the click switch.
	 */
	private int[] titleResIds = new int[] {
			R.string.me_store_decoration_block1,
			R.string.me_store_decoration_block2,
			R.string.me_store_decoration_block3,
			R.string.me_store_decoration_block4
	};

	private ListView listView ;

	private DecorationAdapter adapter ;
	private String storeId;
	private String storeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection_b);

		// A missing extra leaves the field null, and that null is passed on as is to the title and
		// to each screen opened below.
		storeId = getIntent().getStringExtra("store_id") ;
		storeName = getIntent().getStringExtra("store_name");
		showTitle(storeName);
		showBackButton();

		showRightTextButton("查看店铺", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.openStoreDetail(activity, storeId, storeName);
			}
		});
		
		initView() ;
	}
	
	private void initView() {
		listView = (ListView) findViewById(R.id.list_my_collection) ;
		adapter = new DecorationAdapter() ;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions follow the order of the resource arrays. Cases 0 and 1 send store_id
				// and store_name, and case 2 sends store_id plus unpass set to "1". Case 3 sends
				// the id under the differently spelled key storeId.
				switch (position) {
				case 0:
					AnalyticsTracker.onEventNoop(activity, "店铺模板点击量",storeName);
					intent.setClass(activity, StoreModelActivity.class) ;
					intent.putExtra("store_id", storeId);
					intent.putExtra("store_name", storeName);
					startActivity(intent); 	
					break;
				case 1:
					AnalyticsTracker.onEventNoop(activity, "店铺相册点击量",storeName);
					intent.setClass(activity, MyStorePhotoActivity.class) ;
					intent.putExtra("store_id", storeId);
					intent.putExtra("store_name", storeName);
					startActivity(intent); 
					break ;
				case 2:
					AnalyticsTracker.onEventNoop(activity, "店铺信息点击量",storeName);		
					intent.setClass(activity, StoreEditActivity.class);
					intent.putExtra("store_id", storeId);
					intent.putExtra("unpass","1");
					startActivity(intent);
					break;
				case 3:
					AnalyticsTracker.onEventNoop(activity, "资质审核点击量",storeName);
					intent.setClass(activity, StoreQualificationActivity.class) ;
					intent.putExtra("storeId", storeId);
					startActivity(intent) ;
					break ;
				}
			}
			
		});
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
	
	private class DecorationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return titleResIds.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no data object; the position itself serves as both the item and the id.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a fresh row is inflated, while a recycled one is reused. The icon and the text
			// are both set every time, so a reused row shows the data for its new position.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_me_my_collection,
						null);
			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.pic);
			TextView textView = (TextView) convertView.findViewById(R.id.name);
			imageView.setImageResource(iconResIds[position]);
			textView.setText(titleResIds[position]);
			return convertView;
		}

	}
}
