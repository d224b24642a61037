/*
 * Builds the rows of a grouped search-results list, where each list entry is a HashMap. The
 * entry's "groupValue" string picks the result kind, its "isTop" and "isBottom" flags turn it into
 * a group header or a "see more" footer, and the object stored under the groupValue key is the
 * entity shown in an ordinary row. getView inflates a new layout for each row, fills it from the
 * entity with the search keyword highlighted, and wires taps to ActivityLauncher helpers, detail
 * activities and analytics events. The pharmacist row's consult button runs login, phone-binding
 * and consult checks before a chat contact is saved to MessageDb. Several rows cast the context to
 * Activity, GlobalSearchActivity or BaseActivity, so the context must be an instance of the type
 * each row casts to.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.GlobalSearchActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.HospitalDetailActivityNew;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationToolList;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchNewsList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.me.activity.BindPhoneActivity;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter that mixes headers, footers and several item layouts in one flat list, all chosen
 * per position by getView.
 */
public class SearchResultAdapter extends BaseAdapter {
	/**
	 * Used to inflate layouts, start activities and load images; some rows cast it to an Activity
	 * subclass.
	 */
	private Context context;
	/**
	 * Created once from the context in the constructor and reused for every inflate call.
	 */
	private LayoutInflater lf;
	/**
	 * The caller's list, held by reference: getView reads rows by position, and the consult login
	 * callback reads it again later using a position saved in preferences.
	 */
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Search term highlighted in titles and text, and passed on to the "see more" screen.
	 */
	private String keyword;

	/**
	 * The list is kept as the same object, not copied, so rows added to it by the caller show up
	 * after the list view is refreshed.
	 */
	public SearchResultAdapter(Context context,
			ArrayList<HashMap<String, Object>> list, String keyword) {
		this.context = context;
		this.list = list;
		this.keyword = keyword;
		this.lf = LayoutInflater.from(context);
	}

	// 调用统计测试工具的方法
	private void countHealthToolMethod(String id) {
		// Builds a signed URL from the health-tool counter endpoint and the tool id, logs it, and
		// sends a GET whose response this code does not read; it runs just before a test tool is
		// opened.
		String bottomurl = ApiUrls.countHealthToolUrl;
		String url = ApiUrls.buildSignedUrl(bottomurl, id);
		LogUtils.e("统计健康工具：" + url);
		HttpClient2.get2(url, null);
	}

	/**
	 * Turns a count string into a "tested" label: a value that does not parse returns "0已经测"; 0 to
	 * 9999 returns the plain number, e.g. "5" gives "5已测"; anything else, negatives included, is
	 * divided by 10000 and formatted with one decimal place, e.g. "15000" gives 1.5 and "1.5万已测".
	 */
	public String formatNum(String id) {
		int i = 0;
		try {
			i = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "0已经测";
		}
		if (i >= 0 && i < 10000) {
			return i + "已测";
		} else {
			// Dividing by 10000.0 keeps the fraction; any value of at least 10000 gives at least
			// 1.0, so the ".0" pattern always has an integer part to print.
			Double d = i / 10000.0;
			String format = new DecimalFormat(".0").format(d);
			return format + "万已测";
		}
	}

	@Override
	public int getCount() {
		// Headers and footers are entries of their own, so the count includes them along with the
		// result rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are told apart by position only.
		return 0;
	}

	/**
	 * Builds a group's footer row; tapping it opens the multi-search screen for the current
	 * keyword limited to this type.
	 */
	protected View getTypeGroupMoreView(final String type) {
		View v = lf.inflate(R.layout.drug_global_search_group_bottom_layout,
				null);
		// The type code is kept as the view tag, so a caller holding the view can tell which group
		// it ends.
		v.setTag(type);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.openMultiSearchResult(context,keyword, type);
			}
		});
		TextView txt_name = (TextView) v.findViewById(R.id.txt_group_name);
		// The type codes and their labels must stay in line with getTypeGroupView and the cases in
		// getView; a type added in one place and not the others falls through to an empty view.
		if ("1".equals(type)) {
			txt_name.setText("查看更多相关药店");
		} else if ("2".equals(type)) {
			txt_name.setText("查看更多相关商品");
		} else if ("3".equals(type)) {
			txt_name.setText("查看更多相关疾病");
		} else if ("4".equals(type)) {
			txt_name.setText("查看更多相关症状");
		} else if ("5".equals(type)) {
			txt_name.setText("查看更多相关资讯");
		} else if ("6".equals(type)) {
			txt_name.setText("查看更多相关药材");
		} else if ("7".equals(type)) {
			txt_name.setText("查看更多相关方剂");
		} else if ("8".equals(type)) {
			txt_name.setText("查看更多相关急救");
		} else if ("9".equals(type)) {
			txt_name.setText("查看更多相关大夫");
		} else if ("10".equals(type)) {
			txt_name.setText("查看更多相关养生食谱");
		} else if ("11".equals(type)) {
			txt_name.setText("查看更多相关健康食谱");
		} else if ("12".equals(type)) {
			txt_name.setText("查看更多相关医院");
		} else if ("13".equals(type)) {
			txt_name.setText("查看更多相关百科");
		}else if ("14".equals(type)) {
			txt_name.setText("查看更多测试工具");
		}
		else if ("20".equals(type)) {
			txt_name.setText("查看更多相关文章");
		}else if ("30".equals(type)) {
			txt_name.setText("查看更多相关药师");
		} else {
			// An unknown type returns a bare View with no text and no click handler, in place of
			// the inflated footer.
			return new View(context);
		}
		return v;
	}

	/**
	 * Builds a group's header row with the group title; isFirst hides the top section so the first
	 * group in the list has nothing above it.
	 */
	protected View getTypeGroupView(final String type, boolean isFirst) {
		View v = lf.inflate(R.layout.drug_global_search_group_layout, null);
		v.setTag(type);
		// The listener has an empty body, so the header is clickable but does nothing when tapped.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		TextView txt_name = (TextView) v.findViewById(R.id.txt_group_name);
		ImageView img_icon = (ImageView)v.findViewById(R.id.img_icon);
		View layout_top = v.findViewById(R.id.layout_top);
		// Only the first group skips layout_top; every later header shows it above the title.
		layout_top.setVisibility(isFirst?View.GONE:View.VISIBLE);
		if ("1".equals(type)) {
			txt_name.setText("相关药店");
		} else if ("2".equals(type)) {
			txt_name.setText("相关商品");
		} else if ("3".equals(type)) {
			txt_name.setText("相关疾病");
		} else if ("4".equals(type)) {
			txt_name.setText("相关症状");
		} else if ("5".equals(type)) {
			txt_name.setText("相关资讯");
		} else if ("6".equals(type)) {
			txt_name.setText("相关药材");
		} else if ("7".equals(type)) {
			txt_name.setText("相关方剂");
		} else if ("8".equals(type)) {
			txt_name.setText("相关急救");
		} else if ("9".equals(type)) {
			txt_name.setText("相关大夫");
		} else if ("10".equals(type)) {
			txt_name.setText("相关养生食谱");
		} else if ("11".equals(type)) {
			txt_name.setText("相关健康食谱");
		} else if ("12".equals(type)) {
			txt_name.setText("相关医院");
		} else if ("13".equals(type)) {
			txt_name.setText("相关百科");
		}else if ("14".equals(type)) {
			// Only the test-tool header ("14") makes the icon visible; the other headers leave it
			// as the layout defines it.
			img_icon.setVisibility(View.VISIBLE);
			txt_name.setText("测试工具");
		}
		else if ("20".equals(type)) {
			txt_name.setText("相关文章");
		}else if ("30".equals(type)) {
			txt_name.setText("相关药师");
		} else {
			// An unrecognised type yields a blank View instead of the header layout.
			return new View(context);
		}
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each entry needs a non-null String under "groupValue", because a switch on a null String
		// throws NullPointerException.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) getItem(position);
		final String groupValue = (String) hashMap.get("groupValue");
		// Only the exact string "1" counts as first; a missing flag or any other value shows the
		// header's top section.
		final boolean isFirst = "1".equals(hashMap.get("isFirst"));
		// Every case checks isTop first, then isBottom, and only then builds an item row, so an
		// entry with both flags set renders as a header.
		switch (groupValue) {
		case "1": // 相关药店
			if ("1".equals(hashMap.get("isTop"))) {
				return getTypeGroupView(groupValue, isFirst);
			}
			if ("1".equals(hashMap.get("isBottom"))) {// 查看更多相关药店
				return getTypeGroupMoreView(groupValue);
			}
			// The recycled convertView passed in is replaced by a new inflate, so each call builds
			// fresh widgets and no state carries over from a previous row.
			convertView = lf.inflate(R.layout.drug_detail_store__item, null);
			final ImageView img_store_pic = (ImageView) convertView
					.findViewById(R.id.store_around_yaodian_item_img);
			TextView txt_store_name = (TextView) convertView
					.findViewById(R.id.store_around_yaodian_item_title);
			View layout_tags = convertView
					.findViewById(R.id.store_around_yaodian_item_tags_layout);
			ImageView txt_songhuo = (ImageView) convertView
					.findViewById(R.id.store_around_yaodian_item_tag_songhuo);
			ImageView txt_24h = (ImageView) convertView
					.findViewById(R.id.store_around_yaodian_item_tag_24h);
			ImageView txt_yibao = (ImageView) convertView
					.findViewById(R.id.store_around_yaodian_item_tag_yibao);
			ImageView txt_zuotang = (ImageView) convertView
					.findViewById(R.id.store_around_yaodian_item_tag_zuotang);

			ImageView txt_zhongcaoyao = (ImageView) convertView
					.findViewById(R.id.store_around_yaodian_item_tag_zhongcaoyao);// 中草药
			ImageView txt_ao = (ImageView) convertView
					.findViewById(R.id.store_around_yaodian_item_tag_ao);
			ImageView txt_quan = (ImageView) convertView
					.findViewById(R.id.store_around_yaodian_item_tag_quan);

			ScoreView sv_comment_star = (ScoreView) convertView
					.findViewById(R.id.store_around_yaodian_item_comment_star);
			TextView txt_comment_amount = (TextView) convertView
					.findViewById(R.id.store_around_yaodian_item_comment_amount);
			TextView txt_distance = (TextView) convertView
					.findViewById(R.id.store_around_yaodian_item_distance);
			View layout_icon = convertView
					.findViewById(R.id.layout_icon);
			View imgOnSale = convertView.findViewById(R.id.img_onsale);
			TextView tvLabel = (TextView) convertView.findViewById(R.id.tv_store_tag);
			// The store object is stored under the same key as its group code, here "1".
			final NearStoreList store = (NearStoreList) hashMap.get(groupValue);
			// The title width is reset to wrap_content before the width capping at the end of this
			// case decides whether to shrink it.
			txt_store_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			String label = store.storeLabel;
			
			// An empty or null store label hides the label view, and the title width below then
			// ignores it.
			if(label == null || "".equals(label)){
				tvLabel.setVisibility(View.GONE);
			}else{
				tvLabel.setVisibility(View.VISIBLE);
				tvLabel.setText(store.storeLabel);
			}
			final String picUrl = store.storePic;
			// The on-sale badge is only set when a picture exists; when there is none, the whole
			// icon area is hidden instead.
			if (!TextUtils.isEmpty(picUrl)) {
				img_store_pic.setVisibility(View.VISIBLE);
				// 图片
				ImageLoaderUtil.displayImageWithFallback(context,
						img_store_pic, picUrl);
				if ("1".equals(store.onsale)) {
					imgOnSale.setVisibility(View.VISIBLE);
				} else {
					imgOnSale.setVisibility(View.GONE);
				}

			} else {
				layout_icon.setVisibility(View.GONE);
			}

			// 店铺名
			if (!TextUtils.isEmpty(store.storeName)) {
				txt_store_name.setText(StringUtils.highlightText(
						store.storeName, keyword));
			}

			// 处理标签
			int tagAmount = 0;
			String yibaoTag = store.tag1;
			String zuotang = store.tag2;
			String haoye = store.tag3;
			String youhuiquan = store.tag4;
			String ao = store.tag5;
			String zhongcaoyao = store.tag6;
			String quan = store.isCoupon;
			// The tag fields map to icons as follows: tag1 to the insurance icon, tag2 to zuotang,
			// tag3 to 24h, tag4 to songhuo, tag5 to ao, tag6 to the herbal icon and isCoupon to
			// the coupon icon. equals is called on each field, so each must be non-null.
			if (yibaoTag.equals("1")) {
				tagAmount++;
				txt_yibao.setVisibility(View.VISIBLE);
			} else {
				txt_yibao.setVisibility(View.GONE);
			}
			if (zuotang.equals("1")) {
				tagAmount++;
				txt_zuotang.setVisibility(View.VISIBLE);
			} else {
				txt_zuotang.setVisibility(View.GONE);
			}
			if (haoye.equals("1")) {
				tagAmount++;
				txt_24h.setVisibility(View.VISIBLE);
			} else {
				txt_24h.setVisibility(View.GONE);
			}
			if (youhuiquan.equals("1")) {
				tagAmount++;
				txt_songhuo.setVisibility(View.VISIBLE);
			} else {
				txt_songhuo.setVisibility(View.GONE);
			}
			if (ao.equals("1")) {
				tagAmount++;
				txt_ao.setVisibility(View.VISIBLE);
			} else {
				txt_ao.setVisibility(View.GONE);
			}
			if (zhongcaoyao.equals("1")) {
				tagAmount++;
				txt_zhongcaoyao.setVisibility(View.VISIBLE);
			} else {
				txt_zhongcaoyao.setVisibility(View.GONE);
			}
			if (quan.equals("1")) {
				tagAmount++;
				txt_quan.setVisibility(View.VISIBLE);
			} else {
				txt_quan.setVisibility(View.GONE);
			}
			// With all seven flags off, the tag row is collapsed so it takes no space.
			if (tagAmount == 0) {
				layout_tags.setVisibility(View.GONE);
			} else {
				layout_tags.setVisibility(View.VISIBLE);
			}
			// 星星
			String starNum = store.rank;
			// A present rank must parse as a float or NumberFormatException is thrown; an empty
			// rank shows 2.5 stars without changing the star view's visibility.
			if (!TextUtils.isEmpty(starNum)) {
				sv_comment_star.setVisibility(View.VISIBLE);

				sv_comment_star.setRank(Float.parseFloat(starNum));
			} else {
				sv_comment_star.setRank(Float.parseFloat("2.5"));
			}

			// 评论数
			String comment_amount = store.commentNum;
			// A count of "12" shows "12评"; an empty count or "0" hides the text entirely.
			if (TextUtils.isEmpty(comment_amount)
					|| "0".equals(comment_amount)) {
				txt_comment_amount.setVisibility(View.GONE);
			} else {
				txt_comment_amount.setVisibility(View.VISIBLE);
				txt_comment_amount.setText(comment_amount + "评");
			}

			// 距离
			String distance = store.distance;
			// The distance string is shown as given, with no unit or rounding added.
			if (TextUtils.isEmpty(distance)) {
				txt_distance.setVisibility(View.GONE);
			} else {
				txt_distance.setVisibility(View.VISIBLE);
				txt_distance.setText(distance);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the store detail screen with the id and the unhighlighted name.
					ActivityLauncher.openStoreDetail(
							context,
							store.storeId, store.storeName);
				}
			});
			LinearLayout layoutTitle = (LinearLayout) convertView.findViewById(R.id.layout_title);
			// measure(0,0) uses an UNSPECIFIED spec, giving the picture's natural width without
			// waiting for a layout pass.
			img_store_pic.measure(0,0);
			// A picture view that is GONE counts as zero width, so it takes no space from the
			// title.
			int img_width = (img_store_pic.getVisibility()==View.GONE)?0:img_store_pic.getMeasuredWidth();
			int space = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);
			DisplayMetrics outMetrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay()
	        .getMetrics(outMetrics);
			int screenWidth = outMetrics.widthPixels;
			// Available title width is the screen minus the picture minus three page spaces, or
			// minus two spaces when there is no picture. Example: 1080 px screen, 200 px picture
			// and 30 px space give 1080−200−90 = 790.
			int myTextViewWidth = screenWidth - img_width - space*3;
			if(img_width==0){
				myTextViewWidth = screenWidth - space*2;
			}
			if(myTextViewWidth>0 ){
				layoutTitle.measure(0, 0);
				txt_store_name.measure(0,0);
				int tag_width = 0;
				if(tvLabel.getVisibility()==View.VISIBLE){
					// The visible label needs its measured width plus a 5 dp gap, e.g. 100 px + 15
					// px at density 3 = 115.
					tag_width = tvLabel.getMeasuredWidth()+DensityUtil.dpToPx(context, 5.0F);
				}
				int title_width = txt_store_name.getMeasuredWidth();
				// If label plus title exceed the space, the title is fixed to what is left: with
				// 115 and a 800 px title against 790, the title becomes 675 px and the label stays
				// fully visible.
				if(tag_width+title_width>myTextViewWidth){
					title_width = myTextViewWidth-tag_width;
					txt_store_name.setLayoutParams(new LinearLayout.LayoutParams(title_width, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			break;
		case "2": // 商品
			if ("1".equals(hashMap.get("isTop"))) {
				return getTypeGroupView(groupValue, isFirst);
			}
			if ("1".equals(hashMap.get("isBottom"))) {// 查看更多相关商品
				return getTypeGroupMoreView(groupValue);
			}
			// The product row; the title joins name, form and company with two spaces each before
			// highlighting.
			convertView = lf.inflate(R.layout.search_drug_list_item, null);
			ImageView img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);

			ImageView numberType = (ImageView) convertView
					.findViewById(R.id.numberType);
			ImageView otc = (ImageView) convertView.findViewById(R.id.otc);
			ImageView xiyao = (ImageView) convertView.findViewById(R.id.xiyao);
			ImageView yibao = (ImageView) convertView.findViewById(R.id.yibao);

			View layout_drug = convertView.findViewById(R.id.layout_drug);
			View layout_tel = convertView.findViewById(R.id.layout_tel);// 电话
			View layout_site = convertView.findViewById(R.id.layout_web);// 网站
			TextView tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			TextView tv_site = (TextView) convertView.findViewById(R.id.tv_web);

			final DrugList drug = (DrugList) hashMap.get(groupValue);
			tv_title.setText(StringUtils.highlightText(drug.drugName + "  "
					+ drug.form + "  " + drug.companyName, keyword));

			// 图标
			ImageLoaderUtil.displayImageWithDefault(context, img_icon,
					drug.drugPic);
			// 价格
			if (StringUtils.isEmpty(drug.lowestPrice)
					&& StringUtils.isEmpty(drug.highestPrice))
				tv_price.setText("");
			else if (!StringUtils.isEmpty(drug.lowestPrice)
					&& !StringUtils.isEmpty(drug.highestPrice)
					&& !drug.lowestPrice.equals(drug.highestPrice))
				tv_price.setText("¥" + drug.lowestPrice
						+ "~¥" + drug.highestPrice);
			else if (!StringUtils.isEmpty(drug.lowestPrice)
					&& drug.lowestPrice.equals(drug.highestPrice))
				tv_price.setText("¥" + drug.lowestPrice);
			else if (!StringUtils.isEmpty(drug.lowestPrice))
				tv_price.setText("¥" + drug.lowestPrice);
			else
				tv_price.setText("¥" + drug.highestPrice);

			// 根据商品类型显示标签
			switch (drug.numberType) {
			case "0":
				yibao.setVisibility(View.GONE);
				xiyao.setVisibility(View.GONE);
				otc.setVisibility(View.GONE);
				numberType.setVisibility(View.GONE);
				break;
			case "1":
				yibao.setVisibility(View.GONE);
				xiyao.setVisibility(View.GONE);
				otc.setVisibility(View.GONE);
				numberType.setVisibility(View.VISIBLE);
				numberType
						.setImageResource(R.drawable.tag_drugtype_instrument);
				break;
			case "2":
				yibao.setVisibility(View.GONE);
				xiyao.setVisibility(View.GONE);
				otc.setVisibility(View.GONE);
				numberType.setVisibility(View.VISIBLE);
				numberType
						.setImageResource(R.drawable.tag_drugtype_healthcare);
				break;
			case "3":
				yibao.setVisibility(View.GONE);
				xiyao.setVisibility(View.GONE);
				otc.setVisibility(View.GONE);
				numberType.setVisibility(View.VISIBLE);
				numberType.setImageResource(R.drawable.tag_drugtype_ginseng);
				break;
			case "4":
				numberType.setVisibility(View.GONE);
				otc.setVisibility(View.VISIBLE);
				xiyao.setVisibility(View.VISIBLE);
				// 显示OTC
				if (drug.OTC.equals("1")) {
					otc.setImageResource(R.drawable.tag_drugtype_otc);
				} else {
					otc.setImageResource(R.drawable.tag_drugtype_prescription);
				}
				// 是否显示西药，根据后台提供的xiyao字段来决定
				if (drug.xiyao.equals("1")) {
					xiyao.setImageResource(R.drawable.tag_drugtype_western);
				} else {
					xiyao.setImageResource(R.drawable.tag_drugtype_chinesemade);
				}
				// 是否医保，根据后台提供的yibao字段来决定
				if (drug.yibao.equals("1")) {
					yibao.setVisibility(View.VISIBLE);
					yibao.setImageResource(R.drawable.tag_drugtype_insurance);
				} else {
					yibao.setVisibility(View.GONE);
				}
				break;
			case "5":
				yibao.setVisibility(View.GONE);
				xiyao.setVisibility(View.GONE);
				otc.setVisibility(View.GONE);
				numberType.setVisibility(View.VISIBLE);
				numberType.setImageResource(R.drawable.tag_drugtype_makeup);
				break;
			case "6":
				yibao.setVisibility(View.GONE);
				xiyao.setVisibility(View.GONE);
				otc.setVisibility(View.GONE);
				numberType.setVisibility(View.VISIBLE);
				numberType.setImageResource(R.drawable.tag_drugtype_disinfect);
				break;
			}

			// key1 is the text shown, but value1 is what gets dialled; the phone row appears only
			// when key1 is non-empty.
			final String tel_str = drug.key1;
			if (!(tel_str == null) && !("".equals(tel_str))) {
				layout_tel.setVisibility(View.VISIBLE);
				tv_tel.setText(drug.key1);

				layout_tel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityLauncher.dialPhone(context,
								drug.value1);
					}
				});
			} else {
				layout_tel.setVisibility(View.GONE);
			}
			// The site row shows key2 and, when tapped, passes both key2 and value2 to the web
			// screen that has no share option.
			final String site_str = drug.key2;
			if (!(site_str == null) && !("".equals(site_str))) {
				layout_site.setVisibility(View.VISIBLE);
				tv_site.setText(drug.key2);

				layout_site.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityLauncher.openWebNoShare(
								context, drug.key2,
								drug.value2);
					}
				});
			} else {
				layout_site.setVisibility(View.GONE);
			}
			// Only taps on layout_drug open the detail screen. Before it opens, an analytics event
			// logs "keyword+drugName", read from the GlobalSearchActivity context.
			layout_drug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsTracker.onEventNoop(context, "搜索结果页相关药品点击量", (((GlobalSearchActivity)context).keyword+ "+" + drug.drugName));
					Intent intent = new Intent(context,
							DrugDetailActivity.class);
					intent.putExtra("title", drug.drugName);
					intent.putExtra("id", drug.drugId);
					context.startActivity(intent);
				}
			});
			break;
		case "3":// 疾病
			if ("1".equals(hashMap.get("isTop"))) {
				return getTypeGroupView(groupValue, isFirst);
			}
			if ("1".equals(hashMap.get("isBottom"))) {// 查看更多相关疾病
				return getTypeGroupMoreView(groupValue);
			}
			// Disease and symptom rows share this layout and fill the same title, content, phone
			// and website views.
			convertView = lf.inflate(
					R.layout.drug_golbal_search_normal_item, null);
			TextView tv_dititle = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_dicontent = (TextView) convertView
					.findViewById(R.id.tv_content);
			View layout_title = convertView.findViewById(R.id.layout_title);
			View disease_layout_tel = convertView
					.findViewById(R.id.layout_tel);
			View disease_layout_site = convertView
					.findViewById(R.id.layout_web);
			TextView disease_tv_tel = (TextView) convertView
					.findViewById(R.id.tv_tel);
			TextView dicsease_tv_site = (TextView) convertView
					.findViewById(R.id.tv_web);
			View layout_synonym = convertView.findViewById(R.id.layout_synonym);
			TextView tv_synonym_title = (TextView)convertView.findViewById(R.id.tv_synonym);
			TextView tv_synonym_origin = (TextView)convertView.findViewById(R.id.tv_synonym_origin);
			final DeseaseInfo disease = (DeseaseInfo) hashMap
					.get(groupValue);
			tv_dititle.setText(StringUtils.highlightText(
					disease.deseaseName, keyword));
			
			tv_dicontent.setText(StringUtils.highlightText(
					disease.deseaseIntro, keyword));
			// Finds the first alternate name that contains the keyword. With keyword "胃病" and
			// names ["胃炎","慢性胃病"], index 1 is chosen and the row shows that name with
			// "一般指的是<disease name>。". Each alternate name must be non-null for contains to run.
			if(disease.sameName != null){
				int index = -1;
				for (int i = 0; i < disease.sameName.length; i++) {
					if(disease.sameName[i].contains(keyword)){
						index = i;
						break;
					}
				}
				// The synonym block stays hidden when no alternate name matches or the matching
				// one is empty.
				if(index!=-1 && !StringUtils.isEmpty(disease.sameName[index])){
					layout_synonym.setVisibility(View.VISIBLE);
					tv_synonym_title.setText(disease.sameName[index]);
					tv_synonym_origin.setText("一般指的是"+disease.deseaseName+"。");
				}else{
					layout_synonym.setVisibility(View.GONE);
				}
			}else{
				layout_synonym.setVisibility(View.GONE);
			}
			// Same key/value split as the product row: key1 is shown, value1 is dialled, key2 and
			// value2 go to the web screen.
			final String myhos_tel = disease.key1;
			if (!(myhos_tel == null) && !("".equals(myhos_tel))) {
				disease_layout_tel.setVisibility(View.VISIBLE);
				disease_tv_tel.setText(disease.key1);

				disease_layout_tel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityLauncher.dialPhone(context,
								disease.value1);
					}
				});
			} else {
				disease_layout_tel.setVisibility(View.GONE);
			}
			final String myhos_site = disease.key2;
			if (!(myhos_site == null) && !("".equals(myhos_site))) {
				disease_layout_site.setVisibility(View.VISIBLE);
				dicsease_tv_site.setText(disease.key2);

				disease_layout_site.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityLauncher.openWebNoShare(
								context,
								disease.key2,
								disease.value2);
					}
				});
			} else {
				disease_layout_site.setVisibility(View.GONE);
			}
			// Only the title area is clickable. isWeiHu equal to "1" passes true to the detail
			// launcher, anything else passes false, and the analytics event is logged in both
			// branches.
			layout_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isWeiHu must be non-null, since equals is called on it.
					if(disease.isWeiHu.equals("1")){
						AnalyticsTracker.onEventNoop(context, "搜索结果页疾病点击量", (((GlobalSearchActivity)context).keyword+ "+" + disease.deseaseName));
						ActivityLauncher.openSymptomOrDiseaseDetail(context,
								disease.deseaseId,
								disease.deseaseName, true);
					}else{
						AnalyticsTracker.onEventNoop(context, "搜索结果页疾病点击量", (((GlobalSearchActivity)context).keyword+ "+" + disease.deseaseName));
						ActivityLauncher.openSymptomOrDiseaseDetail(context,
								disease.deseaseId,
								disease.deseaseName, false);
					}
				}
			});
			break;
		case "4":// 症状
			if ("1".equals(hashMap.get("isTop"))) {
				return getTypeGroupView(groupValue, isFirst);
			}
			if ("1".equals(hashMap.get("isBottom"))) {// 查看更多相关症状
				return getTypeGroupMoreView(groupValue);
			}
			convertView = lf.inflate(
					R.layout.drug_golbal_search_normal_item, null);
			TextView tv_syititle = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_sicontent = (TextView) convertView
					.findViewById(R.id.tv_content);
			View layout_title_sy = convertView.findViewById(R.id.layout_title);
			View layout_tel_sy = convertView.findViewById(R.id.layout_tel);
			View layout_web_sy = convertView
					.findViewById(R.id.layout_web);
			TextView tv_tel_sy = (TextView) convertView
					.findViewById(R.id.tv_tel);
			TextView tv_web_sy = (TextView) convertView
					.findViewById(R.id.tv_web);
			// The symptom object is stored under key "4", and the row follows the same steps as
			// the disease row without the synonym block.
			final SymptomInfo symptom=(SymptomInfo)hashMap.get(groupValue);
			tv_syititle.setText(StringUtils.highlightText(
					symptom.symptomName, keyword));
			tv_sicontent.setText(StringUtils.highlightText(
					symptom.symptomIntro, keyword));
			
			final String tel_sy = symptom.key1;
			if (!(tel_sy == null) && !("".equals(tel_sy))) {
				layout_tel_sy.setVisibility(View.VISIBLE);
				tv_tel_sy.setText(symptom.key1);

				layout_tel_sy.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityLauncher.dialPhone(context,
								symptom.value1);
					}
				});
			} else {
				layout_tel_sy.setVisibility(View.GONE);
			}
			final String site_sy = symptom.key2;
			if (!(site_sy == null) && !("".equals(site_sy))) {
				layout_web_sy.setVisibility(View.VISIBLE);
				tv_web_sy.setText(symptom.key2);

				layout_web_sy.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityLauncher.openWebNoShare(
								context,
								symptom.key2,
								symptom.value2);
					}
				});
			} else {
				layout_web_sy.setVisibility(View.GONE);
			}
			layout_title_sy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Mirrors the disease rule: "1" opens the symptom screen with true, any other
					// value with false.
					if(symptom.isWeiHu.equals("1")){
						AnalyticsTracker.onEventNoop(context, "搜索结果页症状点击量", (((GlobalSearchActivity)context).keyword+ "+" + symptom.symptomName));
						ActivityLauncher.openSymptom(context,
								symptom.symptomId,
								symptom.symptomName, true);
					}else{
						AnalyticsTracker.onEventNoop(context, "搜索结果页症状点击量", (((GlobalSearchActivity)context).keyword+ "+" + symptom.symptomName));
						ActivityLauncher.openSymptom(context,
								symptom.symptomId,
								symptom.symptomName, false);
					}
				}
			});
			
			break;
		case "12": // 医院
			if ("1".equals(hashMap.get("isTop"))) {
				return getTypeGroupView(groupValue, isFirst);
			}
			if ("1".equals(hashMap.get("isBottom"))) {
				return getTypeGroupMoreView(groupValue);
			}
			// Hospital row: only the name is highlighted, and the address is shown as plain text.
			convertView = lf.inflate(R.layout.drug_search_hospital_item, null);
			// 找到相应的控件
			ImageView img_icon_myhospital = (ImageView) convertView
					.findViewById(R.id.headpic);

			TextView tv_title_myhospital = (TextView) convertView
					.findViewById(R.id.hospitalTitle);

			TextView tv_content_myhospital = (TextView) convertView
					.findViewById(R.id.hospitalDescription);
			final Hospital hospital = (Hospital) hashMap.get(groupValue);
			// 将值赋值到控件中
			// 图标
			ImageLoaderUtil.displayImageWithFallback(context,
					img_icon_myhospital, hospital.hospitalPic);

			tv_title_myhospital.setText(StringUtils.highlightText(
					hospital.hospitalName, keyword));

			tv_content_myhospital.setText(hospital.hospitalAddress);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens HospitalDetailActivityNew with only the hospital id as an extra.
					Intent intent = new Intent(context,
							HospitalDetailActivityNew.class);
					intent.putExtra("id", hospital.hospitalId);
					context.startActivity(intent);
				}
			});
			break;
		case "14":// 测试工具
			if ("1".equals(hashMap.get("isTop"))) {// 查看全部测试工具
				return getTypeGroupView(groupValue, isFirst);
			}
			if ("1".equals(hashMap.get("isBottom"))) {// 查看更多测试工具
				return getTypeGroupMoreView(groupValue);
			}
			// Test-tool row with picture, highlighted title and summary, and a count made by
			// FormatUtils.formatCount followed by "已测".
			convertView = lf.inflate(R.layout.drug_toollist_item, null);
			TextView tv_titlet = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_summary = (TextView) convertView
					.findViewById(R.id.tv_summary);
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			ImageView img_iconhealth = (ImageView) convertView
					.findViewById(R.id.img_icon);
			final RelationToolList healthtool = (RelationToolList) hashMap
					.get(groupValue);
			ImageLoaderUtil.displayImageWithFallback(context,
					img_iconhealth, healthtool.quizPic);
			tv_titlet.setText(StringUtils.highlightText(healthtool.quizTitle,
					keyword));
			tv_summary.setText(StringUtils.highlightText(healthtool.quizIntro,
					keyword));
			tv_num.setText(FormatUtils.formatCount(healthtool.quizNum) + "已测");

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On tap, an analytics event is logged, then the server counter request is
					// sent, then the tool's URL opens in CommonWebActivity with its title.
					AnalyticsTracker.onEventNoop(context, "搜索结果页测试工具点击量", (((GlobalSearchActivity)context).keyword+ "+" + healthtool.quizTitle));
					// 点击量统计
					countHealthToolMethod(healthtool.quizId);
					Intent intent = new Intent(context,
							CommonWebActivity.class);
					intent.putExtra("title", healthtool.quizTitle);
					intent.putExtra("url", healthtool.quizUrl);
					context.startActivity(intent);
				}
			});

			break;
		case "20": // 文章
			if ("1".equals(hashMap.get("isTop"))) {
				return getTypeGroupView(groupValue, isFirst);
			}
			if ("1".equals(hashMap.get("isBottom"))) {
				return getTypeGroupMoreView(groupValue);
			}
			// Article row; albums get a badge over the picture and open a different screen on tap.
			convertView = lf.inflate(R.layout.drug_detail_article_item, null);
			TextView txt_titleact = (TextView) convertView
					.findViewById(R.id.txt_title);
			TextView txt_contentact = (TextView) convertView
					.findViewById(R.id.txt_content);
			View img_special_subject = convertView
					.findViewById(R.id.img_special_subject);
			ImageView img_iconact = (ImageView) convertView
					.findViewById(R.id.img_icon);

			final SearchNewsList actnews = (SearchNewsList) hashMap
					.get(groupValue);
			ImageLoaderUtil.displayImageWithFallback(context,
					img_iconact, actnews.pic);

			if ("1".equals(actnews.isAlbum)) {
				// 图片左上角专题照片
				img_special_subject.setVisibility(View.VISIBLE);
			} else {
				img_special_subject.setVisibility(View.GONE);
			}

			txt_titleact.setText(StringUtils.highlightText(actnews.dataTitle,
					keyword));
			String news_content = actnews.content;
			// Truncation to 70 characters happens on the raw string, before Html.fromHtml, so any
			// markup counts toward the 70. content must be non-null.
			if (news_content.length() > 70) {
				news_content = news_content.substring(0, 70);
			}
			// String.valueOf drops the spans from the parsed HTML, leaving plain text for the
			// keyword highlighting.
			txt_contentact.setText(StringUtils.highlightText(String.valueOf(Html
					.fromHtml(news_content)), keyword));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Albums open by dataId and infoType as strings. Other articles parse infoType
					// as an int and dataId as a long, so non-numeric values throw
					// NumberFormatException on tap.
					if ("1".equals(actnews.isAlbum)) {
						AnalyticsTracker.onEventNoop(context, "搜索结果页专辑点击量", (((GlobalSearchActivity)context).keyword+ "+" + actnews.dataTitle));
						ActivityLauncher.openAlbum(context,
								actnews.dataId,
								actnews.infoType);
					} else {
						AnalyticsTracker.onEventNoop(context, "搜索结果页资讯点击量", (((GlobalSearchActivity)context).keyword+ "+" + actnews.dataTitle));
						ActivityLauncher.openDataWebPage(context,
								actnews.dataTitle,
								Integer.parseInt(actnews.infoType),
								Long.parseLong(actnews.dataId),
								actnews.pic, actnews.content);
					}
				}
			});
			break;
		case "30":// 药师
			if ("1".equals(hashMap.get("isTop"))) {
				return getTypeGroupView(groupValue, isFirst);
			}
			if ("1".equals(hashMap.get("isBottom"))) {
				return getTypeGroupMoreView(groupValue);
			}
			// Pharmacist row with avatar, highlighted name, service count, rating, departments,
			// skills and a consult button.
			convertView = lf.inflate(R.layout.bigsearch_employee_item, null);
			TextView txt_name = (TextView) convertView
					.findViewById(R.id.tv_title);
			ImageView img_pnumber = (ImageView) convertView
					.findViewById(R.id.img_praisenum);
			ImageView img_photo = (ImageView) convertView
					.findViewById(R.id.img_icon);
			ImageView img_snumber = (ImageView) convertView
					.findViewById(R.id.img_servicenum);
			TextView txt_pnuber = (TextView) convertView
					.findViewById(R.id.tv_pnum);
			TextView txt_snumber = (TextView) convertView
					.findViewById(R.id.tv_snum);
			TextView txt_sectionlist = (TextView) convertView
					.findViewById(R.id.tv_sectionsList);
			TextView txt_skill = (TextView) convertView
					.findViewById(R.id.tv_skill);
			TextView tv_zixun = (TextView) convertView
					.findViewById(R.id.tv_zixun);
			convertView.findViewById(R.id.v_line);
			convertView.findViewById(R.id.short_line);
			final StoreEmployeeList employee = (StoreEmployeeList) hashMap
					.get(groupValue);
			// The same loading drawable is passed for both image-id arguments of the loader.
			ImageLoaderUtil.displayImageWithIds(context, img_photo,
					employee.avatar, R.drawable.icon_userphoto_loading,
					R.drawable.icon_userphoto_loading);

			txt_name.setText(StringUtils.highlightText(employee.userName,
					keyword));

			// A service count of exactly "0" hides both the icon and the number; any other value,
			// empty included, goes through FormatUtils.formatCountPlus.
			if ("0".equals(employee.serviceNum)) {
				img_snumber.setVisibility(View.GONE);
				txt_snumber.setVisibility(View.GONE);
			} else {
				txt_snumber.setVisibility(View.VISIBLE);
				img_snumber.setVisibility(View.VISIBLE);
				txt_snumber
						.setText(FormatUtils.formatCountPlus(employee.serviceNum));
			}
			if (StringUtils.isEmpty(employee.userRank)) {
				img_pnumber.setVisibility(View.GONE);
				txt_pnuber.setVisibility(View.GONE);
			} else {
				txt_pnuber.setVisibility(View.VISIBLE);
				img_pnumber.setVisibility(View.VISIBLE);
				// userRank is multiplied by 10 and truncated: "9.8" gives 98 and "98%". A result
				// of 0, e.g. from "0.05", shows "0" without a percent sign. Non-numeric text
				// throws NumberFormatException.
				int rank = (int) (Float.parseFloat(employee.userRank) * 10);

				if (rank == 0)
					txt_pnuber.setText(String.valueOf(rank));
				else
					txt_pnuber.setText(rank + "%");
			}
			// An empty department list shows "无"; an empty skill shows nothing.
			if (StringUtils.isEmpty(employee.sectionsList))
				txt_sectionlist.setText("无");
			else
				txt_sectionlist.setText(employee.sectionsList);
			if (StringUtils.isEmpty(employee.skill))
				txt_skill.setText("");
			else
				txt_skill.setText(employee.skill);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsTracker.onEventNoop(context, "店员主页点击量", employee.uid);
					// Tapping the row opens the pharmacist's page with uid and "0", after logging
					// an analytics event keyed by uid.
					ActivityLauncher.openEmployeeDetail(context,
							employee.uid, "0");
				}
			});
			// The consult button runs up to three checks: a logged-out user goes to login, a user
			// whose isbd preference is "0" goes to phone binding, and otherwise the consult path
			// runs with a blacklist check.
			tv_zixun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtils.isEmpty(PrefsUtils
							.getString2("pref_user_userid"))) {
						// The row position is saved as a string preference so the login callback
						// can find the same pharmacist; the callback reads it back instead of
						// using this click's position.
						PrefsUtils.putString2("pref_data_position", position + "");
						LoginMgr.getInstance().initAuth((Activity) context, new LoginMgr.LoginListener() {
							@Override
							public void onLoginSuccess() {
								// After login, the list must still hold a pharmacist entry at the
								// saved index, because the entity is read again from list and cast
								// to StoreEmployeeList.
								int position = Integer.parseInt(PrefsUtils
										.getString2("pref_data_position"));
								HashMap data = list.get(position);
								String viewTag = ((String) data.get("groupValue"));
								final StoreEmployeeList employee = (StoreEmployeeList) data
										.get(viewTag);

								String uid = PrefsUtils
										.getString2("pref_user_userid");
								PrefsUtils.getString2("pref_usertype");
								// A user cannot consult themselves; the ids are compared as
								// strings, and the uid preference must be non-null for equals to
								// run.
								if (uid.equals(employee.uid)) {// 不能跟自己聊天
									ToastUtils.show("自己不能和自己聊天");
								} else {
									if (ActivityStack.checkConsultEnabled(context)) {
										// On the login path, the contact is saved without the
										// blacklist check used further below, and the user's own
										// id comes from preferences.
										IUser user = new IUser();
										user.setAvatar(employee.avatar);
										user.setUsername(employee.userName);
										user.setPhone(employee.cellPhone);
										user.setCid(employee.uid);// 店员
										user.setUid(PrefsUtils
												.getString2("pref_user_userid"));// 自己
										user.setUsertype(employee.subscriberType);
										user.setFans(employee.fansNum);
										user.setRank(employee.userRank);
										user.setService(employee.serviceNum);
										user.setSignature(employee.signature);
										user.setIsweixin(0);
										user.setLasttime(String.valueOf(System
												.currentTimeMillis()));
										user.setLat(employee.lat);
										user.setLng(employee.lng);
										user.setStoreid(employee.storeId);
										user.setStorename(employee.storeName);
										MessageDb.getInstance().saveUser(user);
									}
								}
							}

							@Override
							public void onLoginCancel() {

							}
						});
						// The toast shows right after login starts, and the click returns, so
						// nothing below runs until login succeeds through the callback.
						ToastUtils.show("使用消息功能，请先登录");
						return;
					} else if (!StringUtils.isEmpty(PrefsUtils
							.getString2("pref_user_isbd"))
							&& PrefsUtils.getString2("pref_user_isbd")
									.equals("0")) {
						PrefsUtils.putString2("pref_data_position", position + "");
						Intent intent = new Intent(context,
								BindPhoneActivity.class);
						// The result comes back to the hosting BaseActivity with request code 71;
						// the saved position lets that result be tied to this row.
						intent.putExtra("type", "2");
						intent.putExtra("tempUid", ((BaseActivity) context).getUserId2());
						((BaseActivity) context).startActivityForResult(intent, 71);
						return;
					}
					// Reached only when the user is logged in and not flagged for binding; the
					// consult check decides whether anything happens at all.
					if (ActivityStack.checkConsultEnabled(context)) {
						String uid = PrefsUtils
								.getString2("pref_user_userid");
						PrefsUtils.getString2("pref_usertype");
						if (uid.equals(employee.uid)) {// 不能跟自己聊天
							ToastUtils.show("自己不能和自己聊天");
						} else {
							// Saving the contact happens only in onSuccess, after the blacklist
							// check between the pharmacist's uid and the user's id has passed.
							BlacklistChecker.getInstance().checkBlacklist(context, employee.uid, ((BaseActivity)context).getUserId2(), new BlacklistChecker.Callback() {
								@Override
								public void onSuccess() {
									// Builds the chat contact from the pharmacist's profile: cid
									// is the pharmacist, uid is the current user, isweixin is 0
									// and lasttime is the current time in milliseconds.
									IUser user = new IUser();
									user.setAvatar(employee.avatar);
									user.setUsername(employee.userName);
									user.setPhone(employee.cellPhone);
									user.setCid(employee.uid);// 店员
									user.setUid(((BaseActivity)context).getUserId2());// 自己
									user.setUsertype(employee.subscriberType);
									user.setFans(employee.fansNum);
									user.setRank(employee.userRank);
									user.setService(employee.serviceNum);
									user.setSignature(employee.signature);
									user.setIsweixin(0);
									user.setLasttime(String.valueOf(System.currentTimeMillis()));
									user.setLat(employee.lat);
									user.setLng(employee.lng);
									user.setStoreid(employee.storeId);
									user.setStorename(employee.storeName);
									// Saves the contact to MessageDb; this is the only effect of
									// the consult path, as no screen is opened here.
									MessageDb.getInstance().saveUser(user);
								}
							});
						}
					}
				}
			});
			break;
		// Any other group code, including header-only types such as "5" or "13", produces a blank
		// View that takes the row's place.
		default:
			convertView = new View(context);
			break;

		}

		// Reached only by item rows and the default case; header and footer rows return earlier
		// from inside their cases.
		return convertView;
	}

}
