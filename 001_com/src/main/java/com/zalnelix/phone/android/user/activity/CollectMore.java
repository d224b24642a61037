package com.zalnelix.phone.android.user.activity;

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

/**
 * Lists the user's saved items of the type given by the "type" extra.
 */
public class CollectMore extends BaseActivity {
	private ListView listView;
	ArrayList items = new ArrayList();
	BaseListAdapter adapter;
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

	final void loadCollectList() {
		// start is the number of items already loaded, so each call asks for the next page. For
		// example, 20 loaded gives start=20.
		sendRequest(UrlFormatter
				.format("http://api.example/yaodian.php?mod=get_user_collect_list&uid={0}&type={1}&start={2}",
						userId, type, items.size() + ""), new CollectListCallback(
				this));
	}

	protected void showMessage(String text) {
		LogUtil.i(text);
	}

	private String getTitleText() {
		// Uses "x".equals(type), so a null or unknown type falls back to the generic title.
		return "info".equals(type) ? "资讯收藏" : "mall".equals(type) ? "药店收藏" : "drug"
				.equals(type) ? "药品收藏" : "symptom".equals(type) ? "症状收藏"
				: "store".equals(type) ? "网店收藏" : "goods".equals(type) ? "商品收藏"
						: "hospital".equals(type) ? "医院收藏"
								: "doctor".equals(type) ? "大夫收藏" : "我的收藏";
	}

	View.OnClickListener headerClickListener = new HeaderClickListener(this);

	public void initAdapter() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new CollectAdapter(this, false, this, items,
				R.layout.collect_listitem, listView);
		adapter.setItemListener(new CollectAdapterListener(this));
		listView.setAdapter(adapter);
	}

	View.OnTouchListener listTouchListener = new ListTouchListener(this);

	View.OnClickListener itemClickListener = new CollectItemClickListener(this);

	/**
	 * Empty input gives "". Values round half-up to 2 decimals. Below 1 they are shown in metres,
	 * e.g. "0.4567" gives "460米". Otherwise kilometres are truncated, e.g. "3.789" gives "3公里".
	 * Non-numeric input throws NumberFormatException.
	 */
	private String formatDistance(String str) {
		String distance = "";
		if (StringUtils.isEmpty(str))
			distance = "";
		else {
			float dis1 = Float.valueOf(str).floatValue();
			BigDecimal bigDecimal = new BigDecimal(dis1);
			float dis2 = bigDecimal.setScale(2, 4).floatValue();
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
	 * Only one separator kind is used, chosen in the order comma, "、", then ";". So "a,b;c" gives
	 * "a" and "b;c". Blank input returns null.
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
	 * One number is called directly, several open a chooser, and blank input does nothing.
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

	private void showPhonePopup(String phones[], String eventType) {
		LayoutInflater layoutInflater = LayoutInflater
				.from(getApplicationContext());
		View view = layoutInflater.inflate(R.layout.phone_choice, null);
		// -1 is MATCH_PARENT and 80 is Gravity.BOTTOM. A non-null background lets outside taps and
		// back dismiss the popup on older Android versions.
		PopupWindow popupWindow = new PopupWindow(view, -1, -1);
		popupWindow.setAnimationStyle(R.style.mapbar_popupwindow_anim_style);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
		view.setOnClickListener(new PopupDismissListener(this, popupWindow));
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.linename);
		int index = 0;
		// Every child visited is made visible, but only TextView children take a number. The loop
		// stops after the last number, and numbers beyond the available TextViews are not shown.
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
			// Drops parenthesised parts without nested parentheses, e.g. "010-1234(office)"
			// becomes "010-1234".
			String phone = phoneNumber.replaceAll("[\\(][^\\(\\)]+[\\)]", "");
			// ACTION_CALL dials at once and needs the CALL_PHONE permission.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}

	/**
	 * Null or blank input gives "". Script and style blocks go before other tags so that their
	 * contents are removed too. The last pattern strips all whitespace, so "<p>a b</p>" gives
	 * "ab".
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
}
