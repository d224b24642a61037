/*
 * Binds a list of NearStoreList records to the item views of an AdapterView, one row per pharmacy.
 * getView inflates a row once and caches its child views in a StoreItemHolder kept as the view's
 * tag. On every call, whether the row is new or recycled, it resets each child's visibility and
 * content from the record, so nothing carries over from another position. Settings chosen by the
 * constructor apply to all rows: hiding the top separator, showing a bottom line, and a search
 * keyword to highlight in the name. After filling a row it measures the title and shop label
 * against a width derived from the screen, and narrows the title so the label still fits.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.List;

/**
 * 附近的药店列表的Adapter
 */
public class DrugStoreListAdapter extends BaseAdapter {

	/**
	 * This must be an Activity, because getView casts it to read the screen width; it is also used
	 * to inflate rows and load images.
	 */
	private final Context context;
	/** 是否隐藏分割线 */
	private boolean hasSeparate; 
	/**
	 * The caller's list is held by reference and read on each getCount, getItem and getView call,
	 * so it must be non-null.
	 */
	public  List<NearStoreList> list;
	/**
	 * Only the five-argument constructor sets this; otherwise the name is shown without
	 * highlighting.
	 */
	private String keyword;
	
	private boolean showBottomLine = false;
	
	/**
	 * The Boolean arguments are unboxed into primitive fields, so passing null throws a
	 * NullPointerException. This form leaves showBottomLine false and keyword null.
	 */
	public DrugStoreListAdapter(Context context,List<NearStoreList> list,Boolean hasSeparate) {
		this.list = list;
		this.hasSeparate = hasSeparate;
		this.context = context;
	}
	
	public DrugStoreListAdapter(Context context,List<NearStoreList> list,Boolean hasSeparate,Boolean showBottomLine) {
		this.list = list;
		this.hasSeparate = hasSeparate;
		this.showBottomLine = showBottomLine;
		this.context = context;
	}
	
	public DrugStoreListAdapter(Context context, List<NearStoreList> list, String keyword, Boolean hasSeparate, Boolean showBottomLine){
		this.list = list;
		this.hasSeparate = hasSeparate;
		this.keyword = keyword;
		this.showBottomLine = showBottomLine;
		this.context = context;
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recomputed from scratch in every getView call and read only within that same call.
	 */
	private int titleLayoutWidth = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreItemHolder storeItemHolder = null;
		View view = null;
		if (convertView == null) {
			storeItemHolder = new StoreItemHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			view = inflater.inflate(R.layout.drug_detail_store__item, null);

			storeItemHolder.line = view.findViewById(R.id.line);
			storeItemHolder.lineBottom = view.findViewById(R.id.line_bottom);
			storeItemHolder.image = (ImageView) view.findViewById(R.id.store_around_yaodian_item_img);
			storeItemHolder.title = (TextView) view.findViewById(R.id.store_around_yaodian_item_title);

			storeItemHolder.tagsLayout = view.findViewById(R.id.store_around_yaodian_item_tags_layout);
			// 送
			storeItemHolder.tagSonghuo = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_songhuo);
			// 24小时
			storeItemHolder.tag24h = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_24h);
			// 医保
			storeItemHolder.tagYibao = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_yibao);
			//坐堂
			storeItemHolder.tagZuotang = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_zuotang);
			//中草药
			storeItemHolder.tagZhongcaoyao = (ImageView) view.findViewById(R.id.store_around_yaodian_item_tag_zhongcaoyao);
			//凹
			storeItemHolder.tagAo = (ImageView)view.findViewById(R.id.store_around_yaodian_item_tag_ao);
			//券
			storeItemHolder.tagQuan = (ImageView)view.findViewById(R.id.store_around_yaodian_item_tag_quan);

			//评分星星
			storeItemHolder.commentStar = (ScoreView) view
					.findViewById(R.id.store_around_yaodian_item_comment_star);
			//评论数量
			storeItemHolder.commentAmount = (TextView) view
					.findViewById(R.id.store_around_yaodian_item_comment_amount);

			storeItemHolder.distance = (TextView) view.findViewById(R.id.store_around_yaodian_item_distance);
			storeItemHolder.iconLayout = view.findViewById(R.id.layout_icon);
			storeItemHolder.onsaleImage = view.findViewById(R.id.img_onsale);
			
			storeItemHolder.onsaleImage2 = view.findViewById(R.id.img_onsale2);
			
			storeItemHolder.storeTag = (TextView) view.findViewById(R.id.tv_store_tag);
			
			view.setTag(storeItemHolder);
		} else {
			view = convertView;
			storeItemHolder = (StoreItemHolder) view.getTag();
		}

		// Reset to wrap_content on every bind, so a narrowed width set for an earlier position on
		// a recycled view does not carry over.
		storeItemHolder.title
				.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		final NearStoreList nearStoreList = list.get(position);
		
		String title1 = nearStoreList.storeLabel;
		if(title1 != null && !"".equals(title1)){
			storeItemHolder.storeTag.setVisibility(View.VISIBLE);
			storeItemHolder.storeTag.setText(nearStoreList.storeLabel);
		}else{
			storeItemHolder.storeTag.setVisibility(View.GONE);
		}
		
		if(hasSeparate){
			storeItemHolder.line.setVisibility(View.GONE);
		}else{
			storeItemHolder.line.setVisibility(View.VISIBLE);
		}
		
		if(showBottomLine){
			storeItemHolder.lineBottom.setVisibility(View.VISIBLE);
		}else{
			storeItemHolder.lineBottom.setVisibility(View.GONE);
		}
		
		String storepic = nearStoreList.storePic;
		// With a picture, onsaleImage carries the sale marker and onsaleImage2 is hidden. Without
		// one, the whole icon layout is hidden and onsaleImage2 shows the marker instead. Only the
		// exact string "1" counts as on sale.
		if (!TextUtils.isEmpty(storepic)) {

			storeItemHolder.iconLayout.setVisibility(View.VISIBLE);
			storeItemHolder.image.setVisibility(View.VISIBLE);
			
			storeItemHolder.onsaleImage2.setVisibility(View.GONE);
			
			ImageLoaderUtil.displayImageNoScale(context, storeItemHolder.image, storepic);
			
			if("1".equals(nearStoreList.onsale)){
				storeItemHolder.onsaleImage.setVisibility(View.VISIBLE);
			}else{
				storeItemHolder.onsaleImage.setVisibility(View.GONE);
			}
			
		} else {
			//图片没有的话就取消显示了
			storeItemHolder.iconLayout.setVisibility(View.GONE);
			if("1".equals(nearStoreList.onsale)){
				storeItemHolder.onsaleImage2.setVisibility(View.VISIBLE);
			}else{
				storeItemHolder.onsaleImage2.setVisibility(View.GONE);
			}

		}

		String title =nearStoreList.storeName;
		if (!TextUtils.isEmpty(title)) {
			if(StringUtils.isEmpty(keyword)){
				storeItemHolder.title.setText(title);
			}else{
				storeItemHolder.title.setText(StringUtils.highlightText(nearStoreList.storeName, keyword));
			}
		} else {
			storeItemHolder.title.setText("");
		}

		// equals is called on each tag string, so these fields must be non-null. Only the exact
		// value "1" shows the matching badge.
		String istag1 = nearStoreList.tag1;// 是否医保准点
		String istag2 = nearStoreList.tag2;// 是否坐堂问诊
		String istag3 = nearStoreList.tag3;// 是否是24小时 
		String istag4 = nearStoreList.tag4;// 是否是配送
		String istag5 = nearStoreList.tag5;//是否是凹
		String istag6 = nearStoreList.tag6;//是否有中草药
		String istag7 = nearStoreList.isCoupon;//是否有券

		// Counts the badges shown, so that the tag row can be hidden entirely when the count is 0.
		int hasTagNum = 0;
		if (istag1.equals("1")){
			hasTagNum += 1;
			storeItemHolder.tagYibao.setVisibility(View.VISIBLE);
		}else{
			storeItemHolder.tagYibao.setVisibility(View.GONE);
		}

		if (istag2.equals("1")){
			hasTagNum += 1;
			storeItemHolder.tagZuotang.setVisibility(View.VISIBLE);
		}else{
			storeItemHolder.tagZuotang.setVisibility(View.GONE);
		}

		if (istag3.equals("1")){
			hasTagNum += 1;
			storeItemHolder.tag24h.setVisibility(View.VISIBLE);
		}else{
			storeItemHolder.tag24h.setVisibility(View.GONE);
		}

		if (istag4.equals("1")){
			hasTagNum += 1;
			storeItemHolder.tagSonghuo.setVisibility(View.VISIBLE);
		}else{
			storeItemHolder.tagSonghuo.setVisibility(View.GONE);
		}
		
		if (istag5.equals("1")){
			hasTagNum += 1;
			storeItemHolder.tagAo.setVisibility(View.VISIBLE);
		}else{
			storeItemHolder.tagAo.setVisibility(View.GONE);
		}
		
		if (istag6.equals("1")){
			hasTagNum += 1;
			storeItemHolder.tagZhongcaoyao.setVisibility(View.VISIBLE);
		}else{
			storeItemHolder.tagZhongcaoyao.setVisibility(View.GONE);
		}

		if(istag7.equals("1")){
			hasTagNum += 1;
			storeItemHolder.tagQuan.setVisibility(View.VISIBLE);
		}else{
			storeItemHolder.tagQuan.setVisibility(View.GONE);
		}


		if(hasTagNum == 0){
			storeItemHolder.tagsLayout.setVisibility(View.GONE);
		}else {
			storeItemHolder.tagsLayout.setVisibility(View.VISIBLE);
		}

		//评分
		String rank = nearStoreList.rank;
		// rank is parsed with Float.parseFloat, so a non-numeric value throws a
		// NumberFormatException. An empty rank falls back to a score of 2.5.
		if(!TextUtils.isEmpty(rank)){
			storeItemHolder.commentStar.setVisibility(View.VISIBLE);
			storeItemHolder.commentStar.setRank(Float.parseFloat(rank));
		}
		else{
			storeItemHolder.commentStar.setRank(Float.parseFloat("2.5"));
		}

		//评论数量
		String commentNum = nearStoreList.commentNum;
		// Both an empty value and the string "0" hide the count. Any other value is passed through
		// FormatUtils.formatCount and gets the "评" suffix.
		if(TextUtils.isEmpty(commentNum) || "0".equals(commentNum)){
			storeItemHolder.commentAmount.setVisibility(View.GONE);
		}else {
			storeItemHolder.commentAmount.setVisibility(View.VISIBLE);
			storeItemHolder.commentAmount.setText(FormatUtils.formatCount(commentNum)+"评");
		}


		String distance = nearStoreList.distance;
		if (!TextUtils.isEmpty(distance)) {
			storeItemHolder.distance.setVisibility(View.VISIBLE);
			storeItemHolder.distance.setText(distance);
		} else {
			storeItemHolder.distance.setVisibility(View.GONE);
		}

		final LinearLayout title_layout = (LinearLayout) view.findViewById(R.id.layout_title);

		// measure(0, 0) uses an UNSPECIFIED spec, which gives the image's natural width before
		// layout. A GONE image contributes 0.
		storeItemHolder.image.measure(0, 0);
		int imageWidth = 0;
		if(storeItemHolder.image.getVisibility() !=View.GONE)
		{
			imageWidth = storeItemHolder.image.getMeasuredWidth();
		}

		int pageSpace = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int phoneScreenWidth = dm.widthPixels;
		
		// Screen width minus the image minus three page spaces. For example, with a 1080 px
		// screen, a 200 px image and a 30 px space: 1080 - 200 - 90 = 790.
		titleLayoutWidth = phoneScreenWidth - imageWidth - 3*pageSpace; 
		
		// When there is no image width, only the two outer page spaces are subtracted: 1080 - 60 =
		// 1020.
		if(imageWidth == 0){
			titleLayoutWidth = phoneScreenWidth - 2*pageSpace;
		}
		// 标题过长时限制宽度，为店铺标签留出位置
		if (titleLayoutWidth > 0) {
			title_layout.measure(0, 0);
			storeItemHolder.title.measure(0, 0);

			int tagWidth = 0;
			// A hidden label takes no room. A visible one needs its measured width plus a 5 dp
			// gap.
			if (storeItemHolder.storeTag.getVisibility() == View.VISIBLE) {
				tagWidth += storeItemHolder.storeTag.getMeasuredWidth() + DensityUtil.dpToPx(context, 5.0F);
			}

			// Example: title 700 and tag 135 give 835 > 790, so the title is fixed at 790 - 135 =
			// 655 px. A title that fits keeps wrap_content.
			if (storeItemHolder.title.getMeasuredWidth() + tagWidth > titleLayoutWidth) {
				// title layout 的长度 - 标签 的 长度
				storeItemHolder.title.setLayoutParams(new LinearLayout.LayoutParams(titleLayoutWidth - tagWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		return view;
	}

	class StoreItemHolder {

		ImageView image;
		TextView title;
		View tagsLayout;
		ImageView tagYibao,tagZuotang,tag24h,tagSonghuo,tagAo,tagZhongcaoyao,tagQuan;
		TextView distance;
		/** 评论分数 */
		ScoreView commentStar;

		TextView commentAmount;
		View line,lineBottom;
		View iconLayout;
		View onsaleImage,onsaleImage2;
		
		TextView storeTag;
	}

}
