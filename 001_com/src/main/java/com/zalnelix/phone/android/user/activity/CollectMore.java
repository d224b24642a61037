/*
 * Shows the user's favourites of one kind, given by the intent's "type" (info, mall, drug,
 * symptom, store, goods, hospital or doctor), in a paged list. loadCollectList asks
 * get_user_collect_list for a page starting at the current item count; CollectListCallback appends
 * the page and tells the adapter whether more may follow, and the adapter's onLoadMore calls
 * loadCollectList again. CollectAdapter binds each favourite map to a name, a distance or
 * cleaned-up text, a phone button and a delete button, all wired to listener fields the rows
 * share. A row tap opens a detail screen chosen by type, the phone button dials or offers a
 * chooser, and delete calls cancel_favorite in the background, removing the row when the reply is
 * ok.
 */
package com.zalnelix.phone.android.user.activity;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.adapter.CollectionAdapter;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import java.util.HashMap;
import java.util.List;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.yaodian.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class CollectMore extends BaseActivity {
	private ListView listView;
	/**
	 * Maps from the reply's "list"; the adapter reads this same list, and its size is the start of
	 * the next page.
	 */
	ArrayList items = new ArrayList();
	BaseListAdapter adapter;
	/**
	 * Used in the list URL, the title, the phone event name and the choice of detail screen; it is
	 * null when the intent carries no "type".
	 */
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_more);
		initLogTag();
		initViews();
		loadCollectList();
	}

	public void initLogTag() {
		type = getIntent().getStringExtra("type");
	}

	private void initViews() {
		initBackButton();
		setTitle2(getTitleText());// 设置标题
		listView = (ListView) findViewById(R.id.collect_list);
		// 初始化适配器
		initAdapter();
	}

	/**
	 * With 10 favourites already shown, start=10 asks for the next page.
	 */
	final void loadCollectList() {
		sendRequest(UrlFormatter
				.format("http://api.example/yaodian.php?mod=get_user_collect_list&uid={0}&type={1}&start={2}",
						userId, type, items.size() + ""), new CollectListCallback(
				this));
	}

	protected void showMessage(String text) {
		LogUtil.i(text);
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each comparison is written "x".equals(type), so a null or unknown type falls through to the
	 * general title.
	 */
	private String getTitleText() {
		return "info".equals(type) ? "资讯收藏" : "mall".equals(type) ? "药店收藏" : "drug"
				.equals(type) ? "药品收藏" : "symptom".equals(type) ? "症状收藏"
				: "store".equals(type) ? "网店收藏" : "goods".equals(type) ? "商品收藏"
						: "hospital".equals(type) ? "医院收藏"
								: "doctor".equals(type) ? "大夫收藏" : "我的收藏";
	}

	/**
	 * Listener fields are set when the activity object is constructed, before onCreate, so every
	 * row bound later shares these single instances.
	 */
	View.OnClickListener headerClickListener = new HeaderClickListener(this);

	public void initAdapter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new CollectAdapter(this, false, this, items,
				R.layout.collect_listitem, listView);
		adapter.setListener(new CollectAdapterListener(this));
		adapter.init();
		listView.setAdapter(adapter);
	}

	View.OnTouchListener listTouchListener = new ListTouchListener(this);

	View.OnClickListener itemClickListener = new CollectItemClickListener(this);

	/**
	 * Rounds to two decimals half up, then shows whole metres below one and whole kilometres (cut
	 * down, not rounded) from one up. For example "0.5" gives 500米 and "3.789" gives 3.79 and then
	 * 3公里. "0.996" rounds to 1.00 and so shows 1公里. Text that is not a number makes Float.valueOf
	 * throw.
	 */
	private String formatDistance(String str) {
		String distance = "";
		if (StringUtils.isEmpty(str))
			distance = "";
		else {
			float dis1 = Float.valueOf(str).floatValue();
			BigDecimal bigDecimal = new BigDecimal(dis1);
			float dis2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			if (dis2 < 1.0f) {
				distance = (int) (1000.0f * dis2) + "米";
			} else {
				distance = (int) dis2 + "公里";
			}
		}
		return distance;
	}

	private View.OnTouchListener topTouchListener = new TopTouchListener(this);

	private View.OnTouchListener bottomTouchListener = new BottomTouchListener(this);

	View.OnClickListener menuClickListener = new MenuClickListener(this);

	private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

	/**
	 * A comma anywhere wins, then "、", and ";" is the default, so "123,456;789" splits on commas
	 * only into "123" and "456;789". Returns null when StringUtils.hasText rejects the input.
	 */
	final String[] splitPhones(String phones) {
		String phoneNumbers[] = null;
		if (StringUtils.hasText(phones, true)) {
			String separator = ";";
			if (phones.contains(","))
				separator = ",";
			else if (phones.contains("、"))
				separator = "、";
			String numbers[] = phones.split(separator);
			if (numbers == null)
				phoneNumbers = null;
			else
				phoneNumbers = numbers;
		} else {
			phoneNumbers = null;
		}
		return phoneNumbers;
	}

	/**
	 * One number is dialled at once, and several open the chooser.
	 */
	private void showPhoneChoice(String phones, String eventType) {
		if (StringUtils.hasText(phones, true)) {
			String numbers[] = splitPhones(phones);
			if (numbers != null) {
				if (numbers.length == 1)
					callPhone(numbers[0], eventType);
				else
					showPhonePopup(numbers, eventType);
			}
		}
	}

	/**
	 * Fills the TextView children of linename with numbers in order and stops after the last
	 * number. Extra numbers beyond the TextViews are dropped, and non-TextView children are made
	 * visible without using up a number.
	 */
	private void showPhonePopup(String phones[], String eventType) {
		LayoutInflater layoutInflater = LayoutInflater
				.from(getApplicationContext());
		View view = layoutInflater.inflate(R.layout.phone_choice, null);
		// A non-null background lets outside taps and
		// back dismiss the popup on older Android versions.
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.mapbar_popupwindow_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// A tap on the popup's own background closes it.
		view.setOnClickListener(new PopupDismissListener(this, popupWindow));
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.linename);
		int index = 0;
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view_phone = linearLayout.getChildAt(i);
			view_phone.setVisibility(View.VISIBLE);
			if (view_phone instanceof TextView) {
				String phone = phones[index];
				view_phone.setOnClickListener(new PhoneClickListener(this, popupWindow, phone,
						eventType));
				((TextView) view_phone).setText(phone);
				index++;
				if (index >= phones.length)
					break;
			}
		}

	}

	private void callPhone(String phoneNumber, String eventType) {
		if (StringUtils.hasText(phoneNumber, true)) {
			EventHook.getInstance(this).sendEventMsg(eventType, getUserId2(),
					phoneNumber);
			// The event is sent with the number as given, and the dialled number has every
			// parenthesised part removed, so "12345(front desk)" dials 12345.
			String phone = phoneNumber.replaceAll("[\\(][^\\(\\)]+[\\)]", "");
			// ACTION_CALL dials straight away instead of opening the dialler, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}

	/**
	 * Removes script blocks, style blocks and every remaining tag, then all whitespace, including
	 * spaces between words. For example "<p>Room 5</p>\n" becomes "Room5". Null or blank input
	 * gives an empty string.
	 */
	final String stripHtml(String str) {
		String result;
		if (str == null || "".equals(str.trim()))
			result = "";
		else {
			result = Pattern
					.compile("<script[^>]*?>[\\s\\S]*?<\\/script>",
							Pattern.CASE_INSENSITIVE).matcher(str)
					.replaceAll("");
			result = Pattern
					.compile("<style[^>]*?>[\\s\\S]*?<\\/style>",
							Pattern.CASE_INSENSITIVE).matcher(result)
					.replaceAll("");
			result = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE)
					.matcher(result).replaceAll("");
			result = Pattern.compile("\\s*|\t|\r|\n").matcher(result)
					.replaceAll("").trim();
		}
		return result;
	}

	/**
	 * The {0}, {1} and {2} placeholders take the user id, the favourite type and the favourite's
	 * id, in that order.
	 */
	public static final String CANCEL_FAVORITE_URL = "http://phone.service.example/yaodian.php?mod=cancel_favorite&uid={0}&fav_type={1}&data_id={2}";

	/** A favourite's row: its name and details, its phone and delete buttons. */
	static class CollectAdapter extends BaseListAdapter {
		CollectAdapter(CollectMore activity, boolean paged, Context context, List items, int layout, ListView list) {
			super(activity, paged, context, items, layout, list);
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			CollectMore owner = (CollectMore) activity;
			HashMap favorite = (HashMap) item;
			((TextView) row.findViewById(R.id.collect_item_title)).setText(owner.nameOf(favorite));
			String distance = (String) favorite.get("distance");
			// A non-empty distance wins; otherwise the address, or the summary when there is no
			// address, is passed through stripHtml, and when both are missing stripHtml(null)
			// gives an empty string.
			String desc = distance != null && distance.length() > 0 ? owner.formatDistance(distance)
					: owner.stripHtml((String) (favorite.get("address") != null ? favorite.get("address") : favorite.get("summary")));
			((TextView) row.findViewById(R.id.collect_item_desc)).setText(desc);
			Button phone = (Button) row.findViewById(R.id.collect_item_phone);
			String tel = (String) favorite.get("tel");
			// The phone button is hidden when there is no tel, and its tag carries the number for
			// MenuClickListener.
			phone.setVisibility(tel != null && tel.length() > 0 ? View.VISIBLE : View.GONE);
			phone.setTag(tel);
			phone.setOnClickListener(owner.menuClickListener);
			phone.setOnTouchListener(owner.topTouchListener);
			Button delete = (Button) row.findViewById(R.id.collect_item_delete);
			// The map rides in the tags of the button and the row so that the shared listeners
			// know which favourite was touched.
			delete.setTag(favorite);
			delete.setOnClickListener(owner.deleteClickListener);
			delete.setOnTouchListener(owner.bottomTouchListener);
			row.setTag(favorite);
			row.setOnClickListener(owner.itemClickListener);
			row.setOnTouchListener(owner.listTouchListener);
		}
	}

	/** The list's end asks for the next page. */
	static class CollectAdapterListener implements BaseListAdapter.Listener {
		private final CollectMore activity;

		CollectAdapterListener(CollectMore activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			activity.loadCollectList();
		}
	}

	/** A page of favourites: appended; more are asked for while a page comes full. */
	static class CollectListCallback extends AjaxCallBack<String> {
		private final CollectMore activity;

		CollectListCallback(CollectMore activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String reply) {
			ArrayList page = JsonUtil.getDataList(reply, "list");
			activity.items.addAll(page);
			activity.adapter.notifyDataSetChanged();
			// A full page of ten means more may follow; a shorter page ends the paging.
			activity.adapter.onLoadComplete(page.size() >= 10);
			if (activity.items.isEmpty()) {
				activity.showMessage("暂无" + CollectionAdapter.kindName(activity.type));
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			activity.adapter.onLoadComplete();
			activity.showMessage("网络错误，请重试");
		}
	}

	/** The title goes back to the list's top. */
	static class HeaderClickListener implements View.OnClickListener {
		private final CollectMore activity;

		HeaderClickListener(CollectMore activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.listView.setSelection(0);
		}
	}

	/** Rows and buttons dim while pressed. */
	static class PressTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Alpha drops to 0.6 on ACTION_DOWN and goes back to 1 on any other action, including
			// moves. Returning false lets the click still reach its listener.
			v.setAlpha(event.getAction() == MotionEvent.ACTION_DOWN ? 0.6f : 1f);
			return false;
		}
	}

	static class ListTouchListener extends PressTouch {
		/**
		 * Same dimming as PressTouch; the activity argument is not kept.
		 */
		ListTouchListener(CollectMore activity) {
		}
	}

	static class TopTouchListener extends PressTouch {
		/**
		 * Same dimming as PressTouch; the activity argument is not kept.
		 */
		TopTouchListener(CollectMore activity) {
		}
	}

	static class BottomTouchListener extends PressTouch {
		/**
		 * Same dimming as PressTouch; the activity argument is not kept.
		 */
		BottomTouchListener(CollectMore activity) {
		}
	}

	/** A favourite opens its page. */
	static class CollectItemClickListener implements View.OnClickListener {
		private final CollectMore activity;

		CollectItemClickListener(CollectMore activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			HashMap favorite = (HashMap) v.getTag();
			// String.valueOf accepts a number or a string id; a missing id becomes the text
			// "null".
			String id = String.valueOf(favorite.get("id"));
			Intent intent = new Intent();
			// mall and store share one screen, and so do drug and goods; a hospital passes its
			// whole map, and info or any other type falls through to InfoDetail.
			if ("mall".equals(activity.type) || "store".equals(activity.type)) {
				intent.setClassName(activity, "com.zalnelix.phone.android.mall.activity.MallDetailInfo").putExtra("store_id_i", id)
						.putExtra("store_name_s", (String) favorite.get("storename"));
			} else if ("drug".equals(activity.type) || "goods".equals(activity.type)) {
				intent.setClassName(activity, "com.zalnelix.phone.android.mall.activity.DrugDetailInfo").putExtra("drug_id", id)
						.putExtra("drug_title", (String) favorite.get("cnName"));
			} else if ("hospital".equals(activity.type)) {
				intent.setClassName(activity, "com.zalnelix.phone.android.yaodian.HospitalDetail").putExtra("data", favorite);
			} else if ("doctor".equals(activity.type)) {
				intent.setClassName(activity, "com.zalnelix.phone.android.yaodian.activity.DaifuDetail").putExtra("id", id)
						.putExtra("name", (String) favorite.get("hdf_name"));
			} else if ("symptom".equals(activity.type)) {
				intent.setClassName(activity, "com.zalnelix.phone.android.guide.activity.SymptomDetailInfo").putExtra("symptom_id", id)
						.putExtra("symptom_title", (String) favorite.get("name"));
			} else {
				intent.setClassName(activity, "com.zalnelix.phone.android.info.activity.InfoDetail").putExtra("id", id);
			}
			activity.startActivity(intent);
		}
	}

	/** The phone button: one number is called, several are offered. */
	static class MenuClickListener implements View.OnClickListener {
		private final CollectMore activity;

		MenuClickListener(CollectMore activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The event name carries the kind, for example collect_call_drug.
			activity.showPhoneChoice((String) v.getTag(), "collect_call_" + activity.type);
		}
	}

	/** The delete button: the favourite is no longer kept and leaves the list. */
	static class DeleteClickListener implements View.OnClickListener {
		private final CollectMore activity;

		DeleteClickListener(CollectMore activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			final HashMap favorite = (HashMap) v.getTag();
			// The request runs off the UI thread, and onPostExecute changes the list back on it.
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return JsonUtil.isOk(GlobalUtil.getInstance().httpGet(UrlFormatter.format(CANCEL_FAVORITE_URL,
							activity.userId, activity.type, String.valueOf(favorite.get("id")))));
				}

				@Override
				protected void onPostExecute(Boolean ok) {
					if (ok) {
						// HashMap equality compares contents, so the first favourite with equal
						// entries is the one removed.
						activity.items.remove(favorite);
						activity.adapter.notifyDataSetChanged();
					}
					Toast.makeText(activity, ok ? "已删除" : "删除失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}.execute();
		}
	}

	static class PopupDismissListener implements View.OnClickListener {
		private final PopupWindow popup;

		PopupDismissListener(CollectMore activity, PopupWindow popup) {
			this.popup = popup;
		}

		@Override
		public void onClick(View v) {
			popup.dismiss();
		}
	}

	/** A number of the chooser is called. */
	static class PhoneClickListener implements View.OnClickListener {
		private final CollectMore activity;
		private final PopupWindow popup;
		private final String phone;
		private final String eventType;

		PhoneClickListener(CollectMore activity, PopupWindow popup, String phone, String eventType) {
			this.activity = activity;
			this.popup = popup;
			this.phone = phone;
			this.eventType = eventType;
		}

		@Override
		public void onClick(View v) {
			popup.dismiss();
			activity.callPhone(phone, eventType);
		}
	}

	/** The favourite's name by its kind. */
	final String nameOf(HashMap favorite) {
		// Keys are tried in this order and the first non-null one wins, so a map with both
		// hdf_yy_name and hdf_name shows hdf_yy_name. It returns an empty string when none is
		// present.
		for (String key : new String[] { "storename", "cnName", "hdf_yy_name", "hdf_name", "infoTitle", "name" }) {
			if (favorite.get(key) != null) {
				return String.valueOf(favorite.get(key));
			}
		}
		return "";
	}
}
