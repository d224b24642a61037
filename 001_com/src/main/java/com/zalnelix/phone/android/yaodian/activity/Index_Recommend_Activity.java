/*
 * Shows recommended goods or stores, chosen by the "flag" extra, both as a list and as three
 * columns of tiles, with the bottom button switching between them. RecommendLoadTask fetches each
 * page starting at the number of items held. It appends the page to the items list behind the list
 * adapter and places one tile per row in the columns, continuing the column cycle across pages.
 * Scrolling the list asks for more only while no request is pending and the last page was not
 * empty. A click on a row or tile opens a goods page or a store page chosen by the item's
 * "operation_mode".
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import java.util.List;
import java.util.Map;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.util.AsyncImageLoaderAdapter;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Index_Recommend_Activity extends BaseActivity{
	
	LinearLayout titleLayout;
	LinearLayout emptyLayout;
	LinearLayout recommendLayout;
	LinearLayout column1Layout;
	LinearLayout column2Layout;
	LinearLayout column3Layout;
	ScrollView scrollView;
	ListView listView;
	YaodianManager yaodianManager;
	AsyncImageLoaderAdapter listAdapter;
	private Uri pendingUri;
	ArrayList items = new ArrayList();
	String flag;
	/**
	 * pending is true from a request's start until its result arrives; pageSize is the size of the
	 * last page and starts at 0, so no scroll load happens before a first page brings rows.
	 */
	Boolean pending = false;	
	int pageNo = 0;
	int pageSize = 0;
	private int screeWidth;
	private Display display;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_index_recommend);
		yaodianManager = YaodianManager.getInstance(this);
		Intent intent = this.getIntent();
		flag = intent.getStringExtra("flag");
		
		initViews();
		
		showMainLayout();
		display = getWindowManager().getDefaultDisplay();
		// The screen width sizes the column images in addItemView.
		screeWidth = display.getWidth();
		// A flag other than "good" or "shop", or no flag, leaves listAdapter unset and starts no
		// load.
		if(flag!=null){
			if("good".equals(flag)){
				setTitle2("推荐商品");
				initGoodsAdapter();
				new GoodsLoadTask(this).execute();			
			}else if("shop".equals(flag)){
				setTitle2("推荐店铺");
				initShopAdapter();
				new ShopLoadTask(this).execute();			
			}			
		}
		
		// This check runs after the load has already been started; without a network it only adds
		// the toast and the empty view.
		if (!NetworkUtils.isNetworkAvailable(this))
	    {
	      Toast.makeText(this, R.string.hint_network_unavailable, Toast.LENGTH_SHORT).show();
	      titleLayout.setVisibility(View.GONE);
	      emptyLayout.setVisibility(View.VISIBLE);
	      return;
	    }
	} 


	private void initGoodsAdapter(){
		    
		listAdapter = new GoodsAdapter(this, this,
		        items, R.layout.yd_list_item_goods, new String[] {
		    		"goods_name",
		    		"goods_image", 
		        	"gc_name", 
		        	"goods_store_price", 
		        	"app_old_price",
		        	"goods_price" }, new int[] {
		        R.id.item_name, 
		        R.id.item_image,
		        R.id.yd_index, 
		        R.id.fee });    
		    
		    listView.setAdapter(listAdapter);		
	}
	
	
	private void initShopAdapter(){
	    
		  listAdapter = new ShopAdapter(this, this,
		        items, R.layout.yd_list_item_shop, new String[] {
		    		"store_name",
		    		"store_logo", 
		        	"store_address", 
		        	"description" }, new int[] {
		        R.id.item_name, 
		        R.id.item_image,
		        R.id.yd_index, 
		        R.id.fee });    
		    
		    listView.setAdapter(listAdapter);		
	}	
	
	
	//初始化界面
	private void initViews()
	{
		initBackButton();			
		titleLayout = ((LinearLayout)findViewById(R.id.title));
		titleLayout.setVisibility(View.VISIBLE);
		emptyLayout = ((LinearLayout)findViewById(R.id.search_container));
		recommendLayout = ((LinearLayout)findViewById(R.id.yd_index_recommend_table_panel));
		scrollView = (ScrollView)findViewById(R.id.yd_index_recommend_table_panel_scroll);
		listView = (ListView)findViewById(R.id.yd_index_recommend_list_panel);
		listView.setVisibility(View.GONE);
		column1Layout = (LinearLayout)findViewById(R.id.column1);
		column2Layout = (LinearLayout)findViewById(R.id.column2);
		column3Layout = (LinearLayout)findViewById(R.id.column3);
		listView.setOnScrollListener(new ItemScrollListener(this)); 
		listView.setOnItemClickListener(new ItemClickListener(this));
		Button btnTabButton = (Button)findViewById(R.id.btnTab);
	    setBottomButton("列表",new ListSwitchClickListener(this,btnTabButton));  
	    scrollView.setOnTouchListener(new ScrollTouchListener(this));
	}
	
	//添加商品或店铺 项
	public void addItemView(String type, HashMap data,int i) {
		ImageLoader asyImageLoader;
		if(type.equals("good")){
			View itemView = LayoutInflater.from(this).inflate(R.layout.yd_index_recommend_table_item_goods, null);
			ImageView imageView = (ImageView)itemView.findViewById(R.id.image);
			LayoutParams lp = imageView.getLayoutParams();
			// The image height is a third of the screen width minus 50; e.g. a 1080-pixel-wide
			// screen gives 343.
			lp.height = (screeWidth - 50) / 3;
			
			TextView name = (TextView)itemView.findViewById(R.id.goods_name);
			TextView price = (TextView)itemView.findViewById(R.id.goods_price);
			TextView priceOld = (TextView)itemView.findViewById(R.id.goods_price_old);
			asyImageLoader = new ImageLoader();
			// The image is requested only when store_id is present and not the text "null" and
			// goods_image is present; both parts are URL-encoded into the path.
			if(data.get("store_id")!=null&&!((String)data.get("store_id")).equals("null")&&data.get("goods_image")!=null){
				String image_url;
				try {
					image_url = MessageFormat.format("http://shop.example/upload/store/goods/{0}/{1}",
							URLEncoder.encode((String)data.get("store_id"),
									"UTF-8"),URLEncoder.encode((String)data.get("goods_image"), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					image_url = "http://shop.example/upload/store/goods/{0}/{1}";
				}
				// The tag records the URL this view waits for; ColumnImageCallback sets the bitmap
				// only if the tag still matches.
				imageView.setTag(image_url);
				asyImageLoader.loadImage(image_url, new GoodsImageCallback(this,imageView));
			}
			String defaultStr = "";
			name.setText(data.get("goods_name")==null?defaultStr:(String)data.get("goods_name"));
			// A missing price leaves just the ￥ sign; the red old-price field shows
			// goods_store_price.
			price.setText("￥"+(data.get("goods_price")==null?defaultStr:(String)data.get("goods_price")));
			priceOld.setTextColor(Color.RED);
			priceOld.setText("￥"+(data.get("goods_store_price")==null?defaultStr:(String)data.get("goods_store_price")));
			itemView.setOnClickListener(new GoodsItemClickListener(this,data));
			// i picks column 0 to 2; any other value builds the tile but never adds it.
			switch (i) {
			case 0:
				column1Layout.addView(itemView);
				break;
			case 1:
				column2Layout.addView(itemView);
				break;
			case 2:
				column3Layout.addView(itemView);
				break;
			default:
				break;
			}			
		}else if(type.equals("shop")){
			View itemView = LayoutInflater.from(this).inflate(R.layout.yd_index_recommend_table_item_shop, null);
			ImageView imageView = (ImageView)itemView.findViewById(R.id.image);
			LayoutParams lp = imageView.getLayoutParams();
			lp.height = (screeWidth - 50) / 3;	
			
			TextView name = (TextView)itemView.findViewById(R.id.goods_name);
			// The shop tile reuses the goods ids: the price field holds the description, and the
			// old-price field is hidden.
			TextView description = (TextView)itemView.findViewById(R.id.goods_price);
			TextView priceOld = (TextView)itemView.findViewById(R.id.goods_price_old);
			name.setText((CharSequence)data.get("store_name"));
			priceOld.setVisibility(View.GONE);
			description.setText(data.get("description")==null?"":(String)data.get("description"));
			
			
			asyImageLoader = new ImageLoader();
			// The logo is requested only when store_logo is present and not the text "null".
			if(data.get("store_logo")!=null&&!((String)data.get("store_logo")).equals("null")){
				String image_url;
				try {
					image_url = MessageFormat.format("http://shop.example/upload/store/{0}",
							URLEncoder.encode((String)data.get("store_logo"),
									"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					image_url = "http://shop.example/upload/store/{0}";
				}
				imageView.setTag(image_url);
				asyImageLoader.loadImage(image_url, new ShopImageCallback(this,imageView));
			}			
			itemView.setOnClickListener(new ShopItemClickListener(this,data));
			switch (i) {
			case 0:
				column1Layout.addView(itemView);
				break;
			case 1:
				column2Layout.addView(itemView);
				break;
			case 2:
				column3Layout.addView(itemView);
				break;
			default:
				break;
			}		
		}
	}
	
	//商品点击事件
	void openDetail(HashMap data) {
		Intent intent = new Intent();
		// Only operation_mode "1" or "2" opens anything; "1" goes to the shop detail screen and
		// "2" to the mall detail screen, each given store_id and goods_id.
		if(!"1".equals(data.get("operation_mode"))&&!"2".equals(data.get("operation_mode"))){
			return;
		}
		if("1".equals(data.get("operation_mode"))){
			intent.setClassName(this,"com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
			intent.putExtra("id", (String)data.get("store_id"));
			intent.putExtra("goods_id", (String)data.get("goods_id"));		
		}else if("2".equals(data.get("operation_mode"))){
			intent.setClassName(this,"com.zalnelix.phone.android.mall.activity.DrugShopDetail");
			intent.putExtra("id", (String)data.get("store_id"));
			intent.putExtra("goods_id", (String)data.get("goods_id"));			
		}
		startActivity(intent);
	}	
	
	
	//点击进入店铺
	void openShop(HashMap data) {
		Intent intent = new Intent();
		// A missing, "null" or empty mode starts nothing.
		if(null!=data.get("operation_mode")&&!"null".equals(data.get("operation_mode"))&&!"".equals(data.get("operation_mode"))){
			if("2".equals(data.get("operation_mode"))){
				intent.setClassName(this,"com.zalnelix.phone.android.mall.activity.DrugShop");
				intent.putExtra("id", (String)data.get("store_id"));
				// The mall store screen gets a location map whose lat and lng come from the row's
				// "latitude" and "longtitude" keys, spelled as in the data.
				HashMap location = new HashMap();
				location.put("lat", data.get("latitude"));
				location.put("lng", data.get("longtitude"));
				intent.putExtra("location", location);
				intent.putExtra("from","list");
			}else if("1".equals(data.get("operation_mode"))){
				intent.setClassName(this,"com.zalnelix.phone.android.shop.activity.ShopDrugShop");
				intent.putExtra("id", (String)data.get("store_id"));
			}
		}
		// Only a mode of "1" or "2" sets a component, so any other mode opens nothing.
		if(intent.getComponent()!=null){
			startActivity(intent);
		}
	}

	/** A page of the recommended goods or stores (recommend_items): in the list and in the three columns. */
	static class RecommendLoadTask extends LoadTask.Rows {
		private final Index_Recommend_Activity activity;
		private final String type;

		RecommendLoadTask(Index_Recommend_Activity activity, String type) {
			super(activity, "recommend_items");
			this.activity = activity;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			// Marked pending before the request runs, so ItemScrollListener won't start another.
			activity.pending = true;
		}

		@Override
		protected Object[] query(Object[] args) {
			// start is the count already held; e.g. with 15 items held the request asks from 15.
			return new Object[] { "type", type, "start", activity.items.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			// pending is cleared even on failure, so a later scroll can retry.
			activity.pending = false;
			if (result == null) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			int first = activity.items.size();
			activity.items.addAll(result);
			// pageSize keeps the last page's size, and an empty page sets it to 0, which stops
			// further scroll loads; pageNo only counts pages.
			activity.pageSize = result.size();
			activity.pageNo++;
			activity.listAdapter.notifyDataSetChanged();
			for (int i = 0; i < result.size(); i++) {
				// The column index continues from the items held before this page: with 7 held and
				// 3 new rows, the rows go to columns 1, 2 and 0.
				activity.addItemView(type, (HashMap) result.get(i), (first + i) % 3);
			}
			// The empty view shows only when no item has loaded at all.
			activity.emptyLayout.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	static class GoodsLoadTask extends RecommendLoadTask {
		GoodsLoadTask(Index_Recommend_Activity activity) {
			super(activity, "good");
		}
	}

	static class ShopLoadTask extends RecommendLoadTask {
		ShopLoadTask(Index_Recommend_Activity activity) {
			super(activity, "shop");
		}
	}

	static class GoodsAdapter extends AsyncImageLoaderAdapter {
		GoodsAdapter(Index_Recommend_Activity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	static class ShopAdapter extends AsyncImageLoaderAdapter {
		ShopAdapter(Index_Recommend_Activity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	static class ItemScrollListener extends PageEndListener {
		private final Index_Recommend_Activity activity;

		ItemScrollListener(Index_Recommend_Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Skips while a request is pending, and after a page came back empty or before the
			// first page has arrived.
			if (!activity.pending && activity.pageSize > 0) {
				// The next page uses the same flag as the first, so the list keeps one kind of
				// item.
				new RecommendLoadTask(activity, activity.flag).execute();
			}
		}
	}

	/** A good opens its page in its store; a store opens its store page. */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		private final Index_Recommend_Activity activity;

		ItemClickListener(Index_Recommend_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object row = parent.getItemAtPosition(position);
			// Any row that is not a HashMap is ignored.
			if (!(row instanceof HashMap)) {
				return;
			}
			if ("shop".equals(activity.flag)) {
				activity.openShop((HashMap) row);
			} else {
				activity.openDetail((HashMap) row);
			}
		}
	}

	/** Switches between the list and the three columns. */
	static class ListSwitchClickListener implements View.OnClickListener {
		private final Index_Recommend_Activity activity;
		private final Button button;

		ListSwitchClickListener(Index_Recommend_Activity activity, Button button) {
			this.activity = activity;
			this.button = button;
		}

		@Override
		public void onClick(View v) {
			// The target is whichever view is hidden now; the label flips between the two texts,
			// starting from the one set by setBottomButton in initViews.
			boolean toList = activity.listView.getVisibility() != View.VISIBLE;
			activity.listView.setVisibility(toList ? View.VISIBLE : View.GONE);
			activity.scrollView.setVisibility(toList ? View.GONE : View.VISIBLE);
			String label = toList ? "图表" : "列表";
			if (button != null) {
				button.setText(label);
			}
			// The clicked view is relabelled as well, in case it is not the stored btnTab button.
			if (v instanceof Button) {
				((Button) v).setText(label);
			}
		}
	}

	static class ScrollTouchListener extends KeyboardHider {
		ScrollTouchListener(Index_Recommend_Activity activity) {
			super(activity);
		}
	}

	/** A picture of a column, when it comes (to the view still waiting for it). */
	static class ColumnImageCallback implements ImageLoader.ImageCallback {
		private final ImageView image;

		ColumnImageCallback(Index_Recommend_Activity activity, ImageView image) {
			this.image = image;
		}

		@Override
		public void imageLoaded(Bitmap bitmap, String url) {
			// A null bitmap, a null url, or a view whose tag has moved on to another URL leaves
			// the image untouched.
			if (bitmap != null && url != null && url.equals(image.getTag())) {
				image.setImageBitmap(bitmap);
			}
		}
	}

	static class GoodsImageCallback extends ColumnImageCallback {
		GoodsImageCallback(Index_Recommend_Activity activity, ImageView image) {
			super(activity, image);
		}
	}

	static class ShopImageCallback extends ColumnImageCallback {
		ShopImageCallback(Index_Recommend_Activity activity, ImageView image) {
			super(activity, image);
		}
	}

	static class GoodsItemClickListener implements View.OnClickListener {
		private final Index_Recommend_Activity activity;
		private final HashMap data;

		GoodsItemClickListener(Index_Recommend_Activity activity, HashMap data) {
			this.activity = activity;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// A tile keeps its own row map, so a click opens that row's item whatever the list
			// shows.
			activity.openDetail(data);
		}
	}

	static class ShopItemClickListener implements View.OnClickListener {
		private final Index_Recommend_Activity activity;
		private final HashMap data;

		ShopItemClickListener(Index_Recommend_Activity activity, HashMap data) {
			this.activity = activity;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			activity.openShop(data);
		}
	}
}
