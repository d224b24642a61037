/*
 * Shows one food, recipe or search item passed as a HashMap in the "data" extra. onCreate picks
 * the labels and title by the item's "flag" and marks it if FavoriteHelper already holds its "id";
 * bindViews fills the fields and wires the buttons. The "content" HTML is split at "<p>": a part
 * containing "<img" loads the item's "imgurl" into the fixed image view, and every other non-empty
 * part becomes a TextView appended to the bottom layout. All share icons share one listener.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.zalnelix.phone.android.yaodian.util.AppConfig;
import com.zalnelix.phone.android.yaodian.util.AppLogger;
import com.zalnelix.phone.android.yaodian.util.ChannelSwitch;
import com.zalnelix.phone.android.yaodian.util.ImageLoader;

import java.util.HashMap;

public class YangShengDetail extends BaseActivity {
	HashMap itemData;
	private TextView shareLabel;
	private ImageView shareIcon;
	private LinearLayout shareButton;
	private LinearLayout favoriteButton;
	private ImageView shareButtonIcon;
	private ImageView favoriteIcon;
	private TextView favoriteLabel;
	private HashMap cachedData = null;
	FavoriteHelper favoriteHelper;
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yangsheng_detail);
		StatsAgent.init(this);
		ActivityStack.getInstance().pushActivity(this);
		// The map needs string values under "id", "flag", "type", "type1", "title" and "content";
		// the casts and equals calls below fail if any of them is missing.
		itemData = (HashMap) getIntent().getSerializableExtra("data");
		favoriteHelper = FavoriteHelper.getInstance(this);
		favoriteIcon = (ImageView) findViewById(R.id.favoriteIcon);
		favoriteButton = (LinearLayout) findViewById(R.id.favoriteContainer);
		shareButtonIcon = (ImageView) findViewById(R.id.shareIcon);
		shareButton = (LinearLayout) findViewById(R.id.shareContainer);
		favoriteLabel = (TextView) findViewById(R.id.favoriteTextView);
		shareLabel = (TextView) findViewById(R.id.shareTextView);
		

		// Only an item already in favourites changes the icon and label; otherwise the layout's
		// defaults stay.
		if (favoriteHelper.isFavorite((String) this.itemData.get("id"))) {
			showFavoriteState(getString(R.string.act_drug_detail_favorite));
		}
		AppLogger.debug(this.itemData.toString());
		TextView titleView = (TextView) findViewById(R.id.titleTextView);
		TextView type = (TextView) findViewById(R.id.type);
		TextView type1 = (TextView) findViewById(R.id.type1);
		TextView type2 = (TextView) findViewById(R.id.type2);
		TextView content = (TextView) findViewById(R.id.content);
		// "food" and "diet" get their own labels; any other flag keeps the labels from the layout.
		if(((String)this.itemData.get("flag")).equals("food")){
			type.setText("饮食名字");
			type1.setText("饮食类别");
			type2.setText("饮食功效");
			content.setText("饮食描述");
			titleView.setText("养生饮食信息");
		}else if(((String)this.itemData.get("flag")).equals("diet")){
			type.setText("食谱名字");
			type1.setText("食谱类别");
			type2.setText("食谱功效");
			content.setText("食谱描述");
			titleView.setText("养生食谱信息");
		}
		// "search" reuses the recipe labels but takes its screen title from the item's "type".
		if(((String)this.itemData.get("flag")).equals("search")){
			type.setText("食谱名字");
			type1.setText("食谱类别");
			type2.setText("食谱功效");
			content.setText("食谱描述");
			titleView.setText((CharSequence) this.itemData.get("type"));
		}
		
				
		
		loadCachedData();
		bindViews();
	}
	
	
	private void loadCachedData() {
		cachedData = AppConfig.getInstance().getCurrent();

	}
	
	private void bindViews() {

		ImageButton backButton = (ImageButton) findViewById(R.id.backImageButton);
		backButton.setOnClickListener(new BackClickListener(this));
		
		TextView title = (TextView) findViewById(R.id.title);
		TextView type = (TextView) findViewById(R.id.type_name);
		TextView type1 = (TextView) findViewById(R.id.type1_name);
		TextView type2 = (TextView) findViewById(R.id.type2_name);
	
		
		final LinearLayout type1layout = (LinearLayout) findViewById(R.id.type1_layout);
		final LinearLayout type2layout = (LinearLayout) findViewById(R.id.type2_layout);
		final LinearLayout contentlayout = (LinearLayout) findViewById(R.id.content_layout);
		final LinearLayout bottom=(LinearLayout)findViewById(R.id.bottom);
		
		title.setText((CharSequence) itemData.get("title"));
		// An empty "type" hides the first row. For "food" the two rows swap fields: with type "X"
		// and type1 "Y", type_name shows Y and type1_name shows X.
		if(((String)this.itemData.get("type")).toString().equals("")){
			type1layout.setVisibility(View.GONE);
		}
		else{
			
		if(((String)this.itemData.get("flag")).equals("food")){
			type.setText((CharSequence) itemData.get("type1"));
		}else{
			type.setText((CharSequence) itemData.get("type"));
		}
		}
		if(((String)this.itemData.get("type1")).toString().equals("")){
			type2layout.setVisibility(View.GONE);
		}else{
			
			if(((String)this.itemData.get("flag")).equals("food")){
				type1.setText((CharSequence) itemData.get("type"));
			}else{
				type1.setText((CharSequence) itemData.get("type1"));
			}
		}
		String content = (String) itemData.get("content");
		content=content.toString();
		if(content.equals("")){
			contentlayout.setVisibility(View.GONE);
			
		}else{
		// Splitting "<p>a<p><img ...>" gives "", "a" and "<img ...>". The leading empty part is
		// skipped, "a" becomes text, and the last part loads the image.
		String[] arry=content.split("<p>");
		
		for (int i = 0; i < arry.length; i++) {
				
			
			if (arry[i].contains("<img")) {
				// Every part containing "<img" uses the item's single "imgurl" value and targets
				// the same drugImageView.
				String url=(String) itemData.get("imgurl");
				Log.i("Log",String.valueOf(url));
				Log.i("Log",arry[i]);
				if(itemData.get("imgurl")!=null){
					Log.i("Log",(String)itemData.get("imgurl"));
				}
				final ImageView image = (ImageView) findViewById(R.id.drugImageView);
				
				image.setTag("image");
				// A placeholder shows until ImageLoadCallback receives the loaded image.
				image.setImageResource(R.drawable.qz_photo_default);
				imageLoader = new ImageLoader();
				imageLoader.load(url, new ImageLoadCallback(this, image));
			} else {
				// Empty parts, such as the one before a leading "<p>", add no view.
				if("".equals(arry[i])||arry[i]==null){
					continue;
				}else{
				String str = arry[i];
				if (str.length()!=0) {
					TextView textView = new TextView(this);
					textView.setTextColor(Color.BLACK);
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					mParams.setMargins(5, 0, 5, 0);
					textView.setLayoutParams(mParams);
					textView.setTextSize(30f);
					
					textView.setLineSpacing(0, 1.5f);
					
					bottom.addView(textView);
					Log.i("d", "eeeeeeeeeeeeeee:"+(int)str.charAt(0));
					// Html.fromHtml renders any inline tags left in the part, since only "<p>" was
					// used for splitting.
					textView.setText(Html.fromHtml(str));
				}
			}
		}
		}
		}
		
		this.favoriteIcon.setOnClickListener(new FavoriteClickListener(this));
		this.shareButton.setOnClickListener(new ShareClickListener(this));
		
		LinearLayout bar = (LinearLayout) findViewById(R.id.ad_bar);
		bar.setBackgroundResource(ChannelSwitch.getBackgroundRes(2));
		
		final LinearLayout pp = (LinearLayout) findViewById(R.id.bottom_bar);
		// The bottom bar starts hidden.
		pp.setVisibility(View.GONE);
		this.favoriteButton.setOnClickListener(new FavoriteButtonClickListener(this));
		this.shareButtonIcon.setOnClickListener(new ShareButtonClickListener(this));

		// One listener instance serves all five share icons, so it must tell them apart by the
		// clicked view.
		ShareIconClickListener sharedClickListener = new ShareIconClickListener(this);
		
		((ImageView) findViewById(R.id.sharedSinaImageView)).setOnClickListener(sharedClickListener);
		((ImageView) findViewById(R.id.sharedTencentImageView)).setOnClickListener(sharedClickListener);
		((ImageView) findViewById(R.id.sharedQZoneImageView)).setOnClickListener(sharedClickListener);
		((ImageView) findViewById(R.id.sharedKaixinImageView)).setOnClickListener(sharedClickListener);
		
		((ImageView) findViewById(R.id.sharedMessage)).setOnClickListener(sharedClickListener);
	}

	/**
	 * The action name goes into both the icon's tag and the label text.
	 */
	private void showFavoriteState(String actionName) {
		this.favoriteIcon.setImageResource(R.drawable.collected_panressed);
		this.favoriteIcon.setTag(actionName);
		this.favoriteLabel.setText(actionName);
	}

	/**
	 * "shoucang" and "fenxiang" switch which pair of icons and backgrounds look selected; any
	 * other name leaves the views unchanged.
	 */
	public void updateActionState(String actionName) {
		if ("shoucang".equals(actionName)) {
			this.shareButton.setBackgroundResource(R.drawable.otc_top_tag_seleted);
			this.favoriteButton.setBackgroundResource(0);
			this.favoriteLabel.setTextColor(Color.WHITE);
			this.shareLabel.setTextColor(2131296295);
			this.favoriteIcon.setImageResource(R.drawable.top_tag_favorite_selected);
			this.shareButtonIcon.setImageResource(R.drawable.top_tag_share_unselected);
		} else if ("fenxiang".equals(actionName)) {
			this.favoriteButton.setBackgroundResource(R.drawable.otc_top_tag_seleted);
			this.shareButton.setBackgroundResource(0);
			this.shareLabel.setTextColor(Color.WHITE);
			this.favoriteLabel.setTextColor(2131296275);
			this.favoriteIcon.setImageResource(R.drawable.top_tag_favorite_unselected);
			this.shareButtonIcon.setImageResource(R.drawable.top_tag_share_selected);
		}
	}
	
}
