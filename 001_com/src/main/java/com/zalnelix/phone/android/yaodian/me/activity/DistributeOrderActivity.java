/*
 * Lets a user hand one order to an online store clerk. onCreate reads the order and store ids from
 * the launching intent, fetches the store's employee list, keeps only entries whose onLine is "1",
 * and shows them through SalesClerkAdapter. Tapping a row sends the order id with that clerk's
 * uid, avatar, name and user type to the allot endpoint. A "0" reply sets RESULT_OK and closes the
 * screen. salesClerks is shared by the click listener and the adapter, so a row position indexes
 * it directly.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.SalesClerk;
import com.zalnelix.phone.android.yaodian.me.entity.SalesClerkData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按导购分配
 * 
 */
public class DistributeOrderActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate before any row is built; the adapter inflates rows and
	 * loads avatars with it.
	 */
	private Context context;

	private String orderId;// 订单ID
	private String storeId;// 门店ID

	/**
	 * Holds only online clerks; it is cleared and refilled on each successful load, and the click
	 * listener indexes it by row position.
	 */
	private List<SalesClerk> salesClerks = new ArrayList<SalesClerk>();// 导购数据
	private ListView salesListView;// 导购列表
	private SalesClerkAdapter salesAdapter;// 导购适配器

	/**
	 * 初始化布局
	 */
	private void initView() {

		showTitle("分配订单");// 标题
		showBackButton();

		// 获取参数 订单ID、门店ID
		orderId = getIntent().getStringExtra("order_id");
		storeId = getIntent().getStringExtra("store_id");

		// 导购列表
		salesListView = (ListView) findViewById(R.id.lv_by_sales);
		// The plain ListView has no header rows, so the clicked position arg2 is the same index
		// into salesClerks that the adapter displayed.
		salesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				assignOrder(
						orderId,
						salesClerks.get(arg2).getUid(),
						salesClerks.get(arg2).getAvatar(),
						salesClerks.get(arg2).getUserName(),
						salesClerks.get(arg2).getUserType());

			}
		});
	}

	/**
	 * 加载导购数据
	 */
	private void loadSalesClerks() {
		// The employee URL is signed with the store id plus the fixed values "0" and "100".
		String url = ApiUrls.buildSignedUrl(ApiUrls.storeEmployeeListUrl,
				storeId, "0", "100");

		LogUtils.e("店员列表：" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String content) {

				hideLoading();
				// Only codes "0", "1" and "7" are handled; any other code just hides the loading
				// view and leaves the list as it was.
				switch (JsonResponseParser.getCode(content)) {
				case "0":
					// 数据获取成功
					// 解析数据
					SalesClerkData SalesData = JsonResponseParser
							.parse(content, SalesClerkData.class);

					// 筛选出在线导购
					List<SalesClerk> onList = new ArrayList<SalesClerk>();
					// A clerk is kept only when onLine is exactly "1"; for example, a reply with
					// three clerks whose onLine values are "1", "0" and "1" gives a two-row list.
					for (SalesClerk s : SalesData.getStoreEmployeeList()) {
						if (s.onLine.equals("1")) {
							onList.add(s);
						}
					}

					// 添加到数据集合中, 设置到列表里
					salesClerks.clear();
					// Clearing before addAll keeps a repeated load from duplicating rows; a fresh
					// adapter is then built from the refilled list.
					salesClerks.addAll(onList);
					salesAdapter = new SalesClerkAdapter(salesClerks);
					salesListView.setAdapter(salesAdapter);

					break;

				case "1":
					// 参数错误
					ToastUtils.show("参数错误");
					showNoData();
					break;
				case "7":
					// 暂无数据
					ToastUtils.show("暂无数据");
					showNoData();
					break;
				}

			}

			@Override
			public void onError(Exception error) {
				hideLoading();// 隐藏进度条
				// The error view's retry button runs the same load again, which shows the loading
				// view anew.
				showNetworkError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						retryLoadSalesClerks();
					}
				});
			}
		});
	}

	/**
	 * 重新加载导购数据
	 */
	private void retryLoadSalesClerks() {
		// 重新拉取数据
		loadSalesClerks();
	}

	/**
	 * 导购适配器
	 * 
	 */
	class SalesClerkAdapter extends ArrayAdapter<SalesClerk> {
		/**
		 * Keeps the list passed to the constructor; rows come from the items copied into
		 * ArrayAdapter by addAll, and this reference only feeds the size check in getView.
		 */
		private List<SalesClerk> clerks;

		SalesClerkAdapter(List<SalesClerk> clerks) {
			this.clerks = clerks;
			this.addAll(clerks);
		}

		/**
		 * Row ids are the clerk object's hashCode, and hasStableIds reports them as stable.
		 */
		@Override
		public long getItemId(int position) {
			SalesClerk clerk = getItem(position);
			return clerk.hashCode();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view;
			// A recycled row already carries its SalesClerkViewHolder tag, so the findViewById
			// lookups run only when a new row is inflated.
			if (convertView != null) {
				view = convertView;
			} else {
				SalesClerkViewHolder holder = new SalesClerkViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.me_fragment_store_order_list_by_sales_item,
						parent, false);

				// 设置ViewHolder中的控件对象
				holder.avatarView = (CircleImageView) view
						.findViewById(R.id.sales_clerk_item_icon);
				holder.nicknameView = (TextView) view
						.findViewById(R.id.sales_clerk_item_nickname);
				holder.servedAmountView = (TextView) view
						.findViewById(R.id.sales_clerk_item_served_amount);
				holder.orderAmountView = (TextView) view
						.findViewById(R.id.sales_clerk_item_order_amount);
				holder.tagIcon = (ImageView) view
						.findViewById(R.id.sales_clerk_item_tag);
				holder.signatureView = (TextView) view
						.findViewById(R.id.sales_clerk_item_content);
				holder.onlineIcon = (ImageView) view
						.findViewById(R.id.tv_state);
				holder.rankView = (TextView) view.findViewById(R.id.tv_rank);
				holder.rankIcon = (ImageView) view.findViewById(R.id.img_rank);

				// 设置标签
				view.setTag(holder);
			}

			// 读取标签
			SalesClerkViewHolder holder = (SalesClerkViewHolder) view.getTag();
			LogUtils.e("size : " + clerks.size());
			// Binding is skipped when the backing list is empty; otherwise position selects the
			// clerk through getItem.
			if (clerks != null && clerks.size() > 0) {
				SalesClerk item = getItem(position);
				String icon = item.getAvatar();
				String content = item.getSignature();
				String clerkTag = item.getUserType();
				String nickName = item.getUserName();
				String servedAmount = item.getServiceNum();
				String orderAmount = item.getOrderNum();

				ImageLoaderUtil.displayImageWithIds(context,
						holder.avatarView, icon,
						R.drawable.icon_userphoto_loading,
						R.drawable.icon_userphoto_loading);

				if (!TextUtils.isEmpty(nickName)) {
					holder.nicknameView.setText(nickName);
				} else {
					holder.nicknameView.setText("");
				}

				if (!TextUtils.isEmpty(content)) {
					holder.signatureView.setText(content);
				} else {
					holder.signatureView.setText("");
				}
				// User type "1" shows the member label and "2" the pro label; other non-empty
				// values leave the icon's image as it was, and an empty type hides it.
				if (!TextUtils.isEmpty(clerkTag)) {
					if (clerkTag.equals("1")) {
						holder.tagIcon
								.setImageResource(R.drawable.label_drugstore_member);
					} else if (clerkTag.equals("2")) {
						holder.tagIcon
								.setImageResource(R.drawable.label_drugstore_chemist_pro);
					}
				} else {
					holder.tagIcon.setVisibility(View.GONE);
				}
				// Counts pass through FormatUtils.formatCount and get a unit suffix; an empty
				// count is shown as "0人" or "0订单".
				if (!TextUtils.isEmpty(servedAmount)) {
					holder.servedAmountView.setText(FormatUtils
							.formatCount(servedAmount) + "人");
				} else {
					holder.servedAmountView.setText("0人");
				}
				if (!TextUtils.isEmpty(orderAmount)) {
					holder.orderAmountView.setText(FormatUtils
							.formatCount(item.getOrderNum()) + "订单");
				} else {
					holder.orderAmountView.setText("0订单");
				}
				// The online icon is hidden for onLine "1" and shown with the offline label
				// otherwise; since the list keeps only online clerks, it stays hidden here.
				if ("1".equals(item.onLine)) {
					holder.onlineIcon.setVisibility(View.GONE);
					holder.onlineIcon
							.setImageResource(R.drawable.label_chemist_online);
				} else {
					holder.onlineIcon.setVisibility(View.VISIBLE);
					holder.onlineIcon
							.setImageResource(R.drawable.label_chemist_offline);
				}
				// The rank text and its icon are shown or hidden together, depending on whether
				// StringUtils accepts the rank string.
				if (StringUtils.isValidString(item.getUserRank(), true)) {
					holder.rankView.setVisibility(View.VISIBLE);
					holder.rankIcon.setVisibility(View.VISIBLE);
					holder.rankView.setText(item.getUserRank());
				} else {
					holder.rankView.setVisibility(View.GONE);
					holder.rankIcon.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}

	/**
	 * Caches one row's views and is stored as that row's tag.
	 */
	static class SalesClerkViewHolder {
		CircleImageView avatarView;
		TextView nicknameView;
		TextView signatureView;
		ImageView tagIcon;
		TextView servedAmountView;
		TextView orderAmountView;
		ImageView onlineIcon;
		TextView rankView;
		ImageView rankIcon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView, whose findViewById calls need the inflated
		// layout.
		setContentView(R.layout.me_activity_distribute_order);
		context = DistributeOrderActivity.this;
		initView();

		// 加载导购数据
		retryLoadSalesClerks();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	 * 分配订单
	 */
	private void assignOrder(String orderId, String clerkId, String clerkIcon,
			String clerkName, String clerkTag) {
		// The order id, clerk uid, avatar URL, name and user type go into the signed allot URL in
		// that order.
		String url = ApiUrls.buildSignedUrl(ApiUrls.allotOrderUrl, orderId,
				clerkId, clerkIcon, clerkName, clerkTag);
		LogUtils.w("分配订单：" + url);
		ProgressDialogUtils.showLoading(context);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String content) {
				// The progress dialog is dismissed first on every reply, whatever the code.
				ProgressDialogUtils.dismissLoading();
				switch (JsonResponseParser.getCode(content)) {
				case "0":// 操作成功
					ToastUtils.show("操作成功");
					// RESULT_OK tells the screen that started this one for a result that the order
					// was assigned.
					setResult(RESULT_OK);
					finish();
					break;

				case "1":// 参数错误
					ToastUtils.show("参数错误");
					break;

				case "6":// 操作失败
					ToastUtils.show("请求失败");
					break;
				}
			}

			@Override
			public void onError(Exception error) {
				// 请求出错
				ProgressDialogUtils.dismissLoading();
				// A failed request only shows a toast; the screen stays open so the user can pick
				// a clerk again.
				ToastUtils.show("请求失败，请重试");
				LogUtils.e("error: " + error.toString());
			}
		});
	}
}
