/*
 * Shows the management grid for one store and sends each tap to the screen or action for that
 * cell. onCreate reads the store id, name, type and docking flag from the launching Intent and
 * writes the first three to preferences. It then builds a six-cell GridView whose adapter reads
 * those fields. On every resume the grid is redrawn, so the fan and order badge counts from
 * RedCircleManager are read again after returning from another screen.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class MyStoreActivityNew extends BaseActivity {
    private String storeId;
    /**
     * Copied from the Intent extra "is_docking" in onCreate; the value "0" greys out the
     * order-acceptance cell and turns its tap into a toast instead of a screen launch.
     */
    private String isDocking;
	private String storeName;
	private String storeType;
	
	/**
	 * Cell icons by grid position; getCount takes this array's length and titleIds is read with
	 * the same position, so both arrays must keep equal length and matching order with the cases
	 * in getView and onItemClick.
	 */
	private int[] iconIds = {
		R.drawable.icon_stores_purchase, 
		R.drawable.icon_stores_members, 
		R.drawable.icon_stores_fans, 
		R.drawable.icon_mystores_orders, 
		R.drawable.icon_mystores_receivers, 
		R.drawable.icon_stores_server
	};
	
	private int[] titleIds = {
		R.string.me_my_store_block1,
		R.string.me_my_store_block2,
		R.string.me_my_store_block3,
		R.string.me_my_store_block4,
		R.string.me_my_store_block5,
		R.string.me_my_store_block6
	};
	
	private GridView gridView;
	private StoreGridAdapter gridAdapter;
	
	/**
	 * Feeds the grid straight from the icon and title arrays plus the outer activity's fields;
	 * there is no separate data list, and row index doubles as item and id.
	 */
	private class StoreGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// A cell layout is inflated only when the grid has no recycled view to hand over;
        	// otherwise the old view is refilled.
        	if(convertView == null) {
        		convertView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drug_durguser_home_item, null);
        	}
        	ImageView img = (ImageView) convertView.findViewById(R.id.img_icon);
        	TextView titleText = (TextView) convertView.findViewById(R.id.tv_title);
        	TextView summaryText = (TextView) convertView.findViewById(R.id.tv_summary);
        	
        	// Icon and title are always reset from the arrays first; position 4 may then override
        	// the icon below.
        	img.setImageResource(iconIds[position]);
        	titleText.setText(titleIds[position]);

        	TextView textRedCircle;
    		textRedCircle = (TextView)convertView.findViewById(R.id.red_fans);
    		int storeFansNum;
    		RedCircleManager manager = RedCircleManager.getInstance();
    		// Only positions 2, 3 and 4 get extra handling; the other cells keep whatever the
    		// layout or the recycled view already shows.
    		switch (position) {
			case 2:
				storeFansNum = manager.getStoreFans(storeId);
				// Badge rule: 0 or less hides it; 1 to 9 shows the number on bg_red_circle (e.g. 3
				// fans gives "3"); 10 or more swaps the background to icon_more_red without
				// setting a number.
				if(storeFansNum > 0){
					textRedCircle.setVisibility(View.VISIBLE);
					if (storeFansNum < 10) {
						textRedCircle.setText(storeFansNum + "");
						textRedCircle.setBackgroundResource(R.drawable.bg_red_circle);
					} else {
						textRedCircle.setBackgroundResource((R.drawable.icon_more_red));
					}
				}else{
					textRedCircle.setVisibility(View.GONE);
				}
				break;
			case 4:
				// Docking "0" swaps in the settings icon with the 999999 title colour; any other
				// value restores the normal icon and the 333333 colour.
				if (isDocking.equals("0")) {// 没有接单权限
					img.setImageResource(R.drawable.icon_stores_setting);
					titleText.setTextColor(getResources().getColor(R.color.pubblico_title_color_999999));
				} else {// 有接单权限
					img.setImageResource(iconIds[position]);
					titleText.setTextColor(getResources().getColor(R.color.pubblico_title_color_333333));
				}
				// The summary line is set only for this cell.
				summaryText.setText("打开可收到用户订单");
				break;
			case 3:
				// Unlike the fan count, this order count is not looked up by storeId.
				int storeOrderNum = manager.getStoreOrderNum2();
				LogUtils.w("storeOrderNum: " + storeOrderNum);
				if(storeOrderNum > 0){
					textRedCircle.setVisibility(View.VISIBLE);
					if (storeOrderNum < 10) {
						textRedCircle.setText(storeOrderNum + "");
						textRedCircle.setBackgroundResource(R.drawable.bg_red_circle);
					} else {
						textRedCircle.setBackgroundResource((R.drawable.icon_more_red));
					}
				}else{
					textRedCircle.setVisibility(View.GONE);
				}
				break;
			}

        	return convertView;
        }
        
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_store_new);
		// All four values come from string extras set by the caller, such as MyStoreListActivity.
		storeId = getIntent().getStringExtra("store_id");
		storeName = getIntent().getStringExtra("store_name");
		storeType = getIntent().getStringExtra("store_type");
		isDocking = getIntent().getStringExtra("is_docking");
		LogUtils.w("store_info: " + storeId + "/" + storeName + "/" + storeType);
		// The current store's id, name and type are stored under the order_store_* keys before the
		// grid is built.
		PrefsUtils.putString2("order_store_id", storeId);
		PrefsUtils.putString2("order_store_name", storeName);
		PrefsUtils.putString2("order_store_type", storeType);
		showTitle(storeName);
		showBackButton();
		// Right title button opens VelidateTicketsActivity with no extras.
		showRightTextButton("验证券", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyStoreActivityNew.this, VelidateTicketsActivity.class));
			}
		});
		initView();
	}
	
	private void initView() {
		gridView = (GridView) findViewById(R.id.gv_my_store);
		gridAdapter = new StoreGridAdapter();
		gridView.setAdapter(gridAdapter);
		// Each cell position maps to one destination; positions 0 to 3 pass at least store_id and
		// store_name.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                Intent in = new Intent();
				switch(position){
				case 0:
					AnalyticsTracker.onEventNoop(MyStoreActivityNew.this.activity, "[查看店铺]点击量", storeName);
					in.setClass(MyStoreActivityNew.this.activity, StoreDecorationActivity.class);
					in.putExtra("store_id", storeId);
					in.putExtra("store_name", storeName);
					startActivity(in);
					break;
				case 1:
					AnalyticsTracker.onEventNoop(MyStoreActivityNew.this.activity, "店员管理点击量", storeName);
					in.setClass(MyStoreActivityNew.this.activity, ManageSalesClerkActivity.class);
					in.putExtra("store_id", storeId);
					in.putExtra("store_name", storeName);
					startActivity(in);
					break;
				case 2:
					AnalyticsTracker.onEventNoop(MyStoreActivityNew.this.activity, "粉丝管理点击量", storeName);
					in.setClass(MyStoreActivityNew.this.activity, ManageStoreFunsActivity.class);
					in.putExtra("store_id", storeId);
					in.putExtra("store_name", storeName);
					startActivity(in);
					break;
				case 3:
					// The order counter is cleared before the order list opens, so the badge reads
					// zero when onResume redraws the grid on return.
					RedCircleManager.getInstance().clearStoreOrders();
					AnalyticsTracker.onEventNoop(MyStoreActivityNew.this.activity, "店铺订单点击量", storeName);
					in.setClass(MyStoreActivityNew.this.activity, StoreOrderListActivity.class);
					in.putExtra("store_id", storeId);
					in.putExtra("store_name", storeName);
					in.putExtra("is_docking", isDocking);
					in.putExtra("store_type", storeType);
					startActivity(in);
					break;
				case 4:
					AnalyticsTracker.onEventNoop(MyStoreActivityNew.this.activity, "接单设置点击量", storeName);
					// With docking "0" only a toast appears; otherwise the settings screen gets
					// the store extras plus "status" forwarded from this activity's own Intent.
					if (isDocking.equals("0")) 
						ToastUtils.show("商务合作请与优康客服联系");
					else {
						LogUtils.w("is_docking: " + isDocking);
						in.setClass(MyStoreActivityNew.this.activity, OrdersAcceptedSettingActivity.class);
						in.putExtra("store_id", storeId);
		                in.putExtra("store_name", storeName);
		                in.putExtra("is_docking", isDocking);
		                in.putExtra("store_type", storeType);
		                in.putExtra("status", getIntent().getStringExtra("status"));
						startActivity(in);
					}
					break;
				case 5:
					AnalyticsTracker.onEventNoop(MyStoreActivityNew.this.activity, "掌药客服点击量", storeName);
					// The call is placed only from the confirm button, dialling
					// getServicePhone2(); cancel just dismisses the dialog.
					ConfirmDialog dialog = new ConfirmDialog(MyStoreActivityNew.this.activity);
					dialog.setConfirmListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ActivityLauncher.dialPhone(MyStoreActivityNew.this.activity, getServicePhone2());
						}
					});
					dialog.setCancelListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.setMessage("您将拨打优康客服电话，我们将有专人为您服务。");
					dialog.show();
					break;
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
		// Forces getView to run again so the badge counts pick up changes made while another
		// screen was open.
		gridAdapter.notifyDataSetChanged();
	}
}
