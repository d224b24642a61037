/*
 * Shows a two-pane drug category browser: top-level categories in the left list, and the
 * subcategories and an optional banner image of the chosen one on the right. onCreate reads the
 * stored city and coordinates, wires the back, search and scan buttons, then requests the category
 * tree from the server. On success the first category is marked selected, the left adapter is
 * built over drugClassifyList, and twoClassifyList is filled for the right adapter. Tapping a left
 * row refills twoClassifyList in place and notifies both adapters, while selectedMap keeps one
 * flag per left row that drives its highlight.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.store.adapter.DrugClassifyRightAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugClassifyListData;
import com.zalnelix.phone.android.yaodian.store.entity.TwoClassify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDrugClassifyActivity extends BaseActivity {

	private ListView leftListView;
	private ListView rightListView;
	LeftClassifyAdapter leftAdapter;
	DrugClassifyRightAdapter rightAdapter;

	private View backLayout;
	private View rightLayout;
	private TextView cartNumText;
	private String latitude;
	private String city;
	private String longitude;
	/**
	 * Backing list of the left adapter; the load callback appends to it rather than replacing it.
	 */
	private List<DrugClassifyList> drugClassifyList = new ArrayList<>();
	/**
	 * Handed once to the right adapter; left-row clicks clear and refill this same instance, so
	 * assigning a new list here would leave the right adapter showing stale data.
	 */
	List<TwoClassify> twoClassifyList = new ArrayList<>();
	private View titleLayout;
	/**
	 * Maps each left row position to its selected flag; getView unboxes the value, so every
	 * displayed position needs an entry.
	 */
	HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
	/**
	 * Starts at 0 to match the first category being selected after loading; a click on this
	 * position does nothing further.
	 */
	int selectedPosition = 0;
	ImageView rightImage;
	ScrollView scrollView;
	String selectedClassifyName;
	private View shoppingCartView;

	private void initView() {
		rightLayout = findViewById(R.id.layout_right);
		rightImage = (ImageView) findViewById(R.id.img_right);
		rightListView = (ListView) findViewById(R.id.list_right);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		backLayout = findViewById(R.id.layout_back);
		shoppingCartView = findViewById(R.id.view_shopping_cart);
		titleLayout = findViewById(R.id.layout_title);
		leftListView = (ListView) findViewById(R.id.classifyItem1); // 药品分类大类
		cartNumText = (TextView) findViewById(R.id.cart_num);
		backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		titleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsTracker.onEventNoop(activity, "找药站内搜索点击量", "");
				startActivity(new Intent(activity, DrugSearchActivity.class));
			}

		});

		findViewById(R.id.layout_scan).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, CaptureActivity.class).putExtra("from", "大搜索"));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_drug);
		// drugClassifyList is still empty here, so this only clears the map; entries are created
		// once the server data arrives.
		resetSelection(selectedMap, drugClassifyList.size());
		latitude = PrefsUtils.getString2("pref_location_latitude");
		longitude = PrefsUtils.getString2("pref_location_longitude");
		// Removes the character 市 from the stored city name before it is used in the request URL.
		city = PrefsUtils.getString2("pref_location_city").replace("市", "");
		initView();
		loadClassifyData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(
				activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(
				activity);
		// Refreshes the cart badge each time the screen returns to the foreground.
		RedCircleManager.getInstance().updateVisibility(shoppingCartView);
		RedCircleManager.getInstance().showBadge(cartNumText);
	}

	/**
	 * Builds a signed URL from city and coordinates, shows the loading view and issues a GET; on
	 * error a network error view is shown whose click calls this method again.
	 */
	private void loadClassifyData() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.newDrugClassifyUrl, city, latitude, longitude);
		LogUtils.e("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				// A response that fails isOk, or carries an empty list, only hides the loading
				// view and leaves both panes empty.
				if (JsonResponseParser.isOk(response)) {
					final DrugClassifyListData data = JsonResponseParser.parse(response, DrugClassifyListData.class);
					if (data.drugClassifyList != null && data.drugClassifyList.size() > 0) {
						drugClassifyList.addAll(data.drugClassifyList);
						// 设置选择的第一个
						resetSelection(selectedMap, drugClassifyList.size());
						setSelected(selectedMap, 0, true);
						leftAdapter = new LeftClassifyAdapter(drugClassifyList);
						leftListView.setAdapter(leftAdapter);
						// 装载右侧数据
						twoClassifyList.addAll(data.drugClassifyList.get(0).twoClassify);

						// The banner is shown only when the first category has a picture, and its
						// click opens classifyUrl only when that string is non-empty.
						if (StringUtils.isEmpty(data.drugClassifyList.get(0).classifyPic)) {
							rightImage.setVisibility(View.GONE);
						}else {
							rightImage.setVisibility(View.VISIBLE);
							ImageLoaderUtil.displayImageNoScale((Context) activity, (View) rightImage, data.drugClassifyList.get(0).classifyPic);
							rightImage.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (!TextUtils.isEmpty(data.drugClassifyList.get(0).classifyUrl)) {
										ActivityLauncher.openUriFromActivity(activity, data.drugClassifyList.get(0).classifyUrl);
									}
								}
							});
						}
						
						rightAdapter = new DrugClassifyRightAdapter(activity, twoClassifyList);
						rightListView.setAdapter(rightAdapter);
						// Scrolls the outer ScrollView back to the top 100 ms after the new
						// adapter is set.
						scrollView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								scrollView.smoothScrollTo(0, 0);
							}
						}, 100);
					}
				}
			}

			@Override
			public void onError(Exception error) {
				LogUtils.e("=========onFailure");
				showNetworkError(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadClassifyData();
					}
				});
			}
		});
	}

	/**
	 * Rebuilds the map with false for every position 0 to size-1; a size of 0 leaves it empty.
	 */
	private void resetSelection(HashMap<Integer, Boolean> selectedMap2, int size) {
		selectedMap2.clear();
		for (int i = 0; i < size; i++) {
			selectedMap2.put(i, false);
		}
	}

	/**
	 * Stores the given flag at position and forces every other key from 0 up to the map size minus
	 * one to false; for a four-entry map and position 2, only key 2 ends up true.
	 */
	final void setSelected(HashMap<Integer, Boolean> selectedMap2, int position,
			boolean z) {
		selectedMap2.put(position, z);
		for (int i = 0; i < selectedMap2.size(); i++) {
			if (i != position) {
				selectedMap2.put(i, false);
			}
		}
	}

	/**
	 * Renders category names with a highlight taken from selectedMap; its row click handler is
	 * what switches the right pane.
	 */
	class LeftClassifyAdapter extends BaseAdapter {

		List<DrugClassifyList> classifies;

		public LeftClassifyAdapter(List<DrugClassifyList> classifies) {
			this.classifies = classifies;
		}

		@Override
		public int getCount() {
			return classifies.size();
		}

		@Override
		public Object getItem(int position) {
			return classifies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LogUtils.d(position + "---num");
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Rows are inflated once and reused through the ViewHolder stored in the view tag.
				convertView = activity.getLayoutInflater().inflate(R.layout.item_search_drug_left_classify, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.layout = convertView.findViewById(R.id.kemu_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameText.setText(classifies.get(position).classifyName);
			// The flag is unboxed in the colour choice below, so a position missing from
			// selectedMap would fail there.
			Boolean selectedItem = selectedMap.get(position);

			// A fresh listener is attached on every bind so it captures the current position.
			holder.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The name is recorded and the analytics event sent before the same-position
					// check, so tapping the already selected row is still counted.
					selectedClassifyName = classifies.get(position).classifyName;
					AnalyticsTracker.onEventNoop(activity, "找药药品种类点击量", "找药+" + selectedClassifyName);
					if (selectedPosition == position) {
						return;
					}
					selectedPosition = position;
					// Gives the tapped row white at once; the notifyDataSetChanged that follows
					// redraws every row from selectedMap.
					v.setBackgroundColor(Color.WHITE);
					setSelected(selectedMap, position, true);
					notifyDataSetChanged();
					// Clears and refills the list instance the right adapter holds, which is why
					// rightAdapter.notifyDataSetChanged below is enough to show the new
					// subcategories.
					twoClassifyList.clear();
					twoClassifyList.addAll(classifies.get(position).twoClassify);
					
					if (StringUtils.isEmpty(classifies.get(position).classifyPic)) {
						rightImage.setVisibility(View.GONE);
					}else {
						rightImage.setVisibility(View.VISIBLE);
						ImageLoaderUtil.displayImageNoScale((Context) activity, (View) rightImage, classifies.get(position).classifyPic);
						// Replaces the banner's previous listener, so the banner opens the URL of
						// the category selected last.
						rightImage.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (!TextUtils.isEmpty(classifies.get(position).classifyUrl)) {
									Activity context = activity;
									ActivityLauncher.openUriFromActivity(context, classifies.get(position).classifyUrl);
								}
							}
						});
					}
					
					rightAdapter.notifyDataSetChanged();
					// As after the initial load, the right pane is scrolled back to the top 100 ms
					// after switching.
					scrollView.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							scrollView.smoothScrollTo(0, 0);
						}
					}, 100);
				}
			});

			// Selected rows get a white background with blue text; all others get a grey
			// background with dark text.
			if (selectedItem) {
				holder.layout.setBackgroundColor(Color.WHITE);
				holder.nameText.setTextColor(Color.parseColor("#2cadf0"));
			} else {
				holder.layout.setBackgroundColor(Color.parseColor("#f4f4f4"));
				holder.nameText.setTextColor(Color.parseColor("#333333"));
			}
			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			private View layout;
		}
	}
}
