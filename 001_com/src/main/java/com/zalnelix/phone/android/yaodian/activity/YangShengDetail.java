/*
 * Shows one wellness item: three labelled rows, a large picture, a description with its image
 * paragraphs removed, a share button and three text-size controls. onCreate takes one of two paths
 * depending on the "from" extra. With "favor", the whole item arrives as the serialized "data"
 * extra and the page is filled at once. With any other value, an "id" arrives and LoadDetailTask
 * fetches the record, then calls fillInfo and initLogTag. On both paths detailData must be set
 * before fillInfo runs. fillInfo adds the statHelper view to the content layout, so it can run
 * only once per screen.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.graphics.Bitmap;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.share.ShareHelper;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.FavorManager;

import java.util.HashMap;

public class YangShengDetail extends BaseActivity {

	/**
	 * The item's fields, as read by fillInfo and initLogTag: id, flag, title, type, type1, imgurl
	 * and content.
	 */
	HashMap detailData;

	private ImageLoader imageLoader;
	private ImageView headerImage;

	boolean favored = false;

	String itemId;
	private String itemName;

	private FavorManager favorManager;
	private View contentView;
	YaodianManager dataManager;

	private AppBusiness statHelper;
	AlertDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yd_activity_base_layout);

		Intent intent = getIntent();

		itemName = intent.getStringExtra("name");

		favorManager = FavorManager.getInstance(this);

		headerImage = (ImageView) findViewById(R.id.detail_head_image);
		onStateChanged(true, false, true, true);
		onAttachContext(this);

		initBackButton();

		statHelper = AppBusiness.getInstance(this);
		statHelper.setEnabled(true);

		// The "from" extra must be present, because getStringExtra returns null for a missing
		// extra and calling equals on null throws.
		if (intent.getStringExtra("from").equals("favor")) {
			detailData = (HashMap) intent.getSerializableExtra("data");
			// The stats view is built from the layout name, the "yangsheng" index and the item id.
			// It is added to the page at the end of fillInfo.
			contentView = statHelper.createView(getString(R.string.feel_detail_layout), "yangsheng",
	                (String) detailData.get("id"));
			
			// A favourite item gets the star in the header, with the favour string stored as the
			// view's tag.
			if (favorManager.isFavored((String) detailData.get("id")))
				setTitleImage(getString(R.string.favor_added));

			fillInfo();

			initLogTag();
		} else {
			/** 加载详细信息 */
			itemId = intent.getStringExtra("id");
	        contentView = statHelper.createView(getString(R.string.feel_detail_layout), "yangsheng",
	                itemId);
	        
			// This dialog is shown by LoadDetailTask before the query runs. It is dismissed when
			// the load ends or in onDestroy.
			loadingDialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("加载详细信息...").setCancelable(true).create();

			dataManager = YaodianManager.getInstance(this);

            if (favorManager.isFavored(itemId))
                setTitleImage(getString(R.string.favor_added));

			new LoadDetailTask(this).execute();
		}
		
		statHelper.load();
		
		// The view event is sent with the name from the "name" extra, on both paths.
		EventHook.getInstance(this).sendEventMsg("养生之道-养生饮食-详细页名称记录", userId, itemName);
		LogUtil.d("name",itemName );
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so that it does not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
	}

	/**
	 * The subtitle follows the item's flag. "food" and "diet" get fixed captions, and "search"
	 * uses the item's type. Any other flag leaves the subtitle unset. The flag must be present, or
	 * equals is called on null.
	 */
	final void initLogTag() {
		if ((detailData.get("flag")).equals("food"))
			setTitle2("养生饮食信息");

		else if ((detailData.get("flag")).equals("diet"))
			setTitle2("养生食谱信息");

		if ((detailData.get("flag")).equals("search"))
			setTitle2((String) detailData.get("type"));

	}

	final void fillInfo() {
		// Foods and recipes label their rows differently and swap type and type1. For "food", row
		// 2 shows type1 and row 3 shows type. For "diet" and "search", row 2 shows type and row 3
		// shows type1.
		if ((detailData.get("flag")).equals("food")) {
			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_1,R.id.yd_detail_row_1_lable,R.id.yd_detail_row_1_text,"饮食名字",(String)detailData.get("title"), this);

			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_2,R.id.yd_detail_row_2_lable,R.id.yd_detail_row_2_text,"饮食类别",(String)detailData.get("type1"), this);
			
			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_3,R.id.yd_detail_row_3_lable,R.id.yd_detail_row_3_text,"饮食功效",(String)detailData.get("type"), this);
		} else if ((detailData.get("flag")).equals("diet")) {
			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_1,R.id.yd_detail_row_1_lable,R.id.yd_detail_row_1_text,"食谱名字",(String)detailData.get("title"), this);

			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_2,R.id.yd_detail_row_2_lable,R.id.yd_detail_row_2_text,"食谱类别",(String)detailData.get("type"), this);
			
			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_3,R.id.yd_detail_row_3_lable,R.id.yd_detail_row_3_text,"食谱功效",(String)detailData.get("type1"), this);
		}

		// "search" fills the same rows as "diet" and also sets the subtitle from type, which
		// initLogTag later sets again.
		if ((detailData.get("flag")).equals("search")) {
			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_1,R.id.yd_detail_row_1_lable,R.id.yd_detail_row_1_text,"食谱名字",(String)detailData.get("title"), this);
			
			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_2,R.id.yd_detail_row_2_lable,R.id.yd_detail_row_2_text,"食谱类别",(String)detailData.get("type"), this);
			
			DetailHtmlRenderer.fillRow(R.id.yd_detail_row_3,R.id.yd_detail_row_3_lable,R.id.yd_detail_row_3_text,"食谱功效",(String)detailData.get("type1"), this);

			setTitle2((String) detailData.get("type"));
		}
		

		/** 加载详细信息中大图 */
		String url = (String) detailData.get("imgurl");

		ImageView image = (ImageView) findViewById(R.id.yd_detail_height);
		image.setTag("image");
		// The default picture stays until ImageLoadCallback either puts in the loaded bitmap or
		// hides the view.
		image.setImageResource(R.drawable.yd_yaodian_default_big);
		imageLoader = new ImageLoader();
		imageLoader.loadImage(url, new ImageLoadCallback(this,image));
		
		String  detailed_describe;
		detailed_describe = ((String) detailData.get("content")).toString();
		String result="";
		
		{
			// Paragraphs that contain an image are dropped, and the rest are rejoined with their
			// "<p>" put back. For example, "intro<p><img src=a><p>text" splits into "intro", "<img
			// src=a>" and "text", which gives "intro<p>text". The piece before the first "<p>"
			// gets no prefix and is dropped too if it holds an image.
			String[] temp = detailed_describe.split("<p>");
			for(int i=0;i<temp.length;i++){
				if(!temp[i].contains("<img")){
					if(i==0)result+=temp[i];
					else result += "<p>"+temp[i];
				}
			}	
		}
		
		// An empty result is passed as it is. Anything else goes through Html.fromHtml, which
		// turns the markup into plain text for the row.
		DetailHtmlRenderer.fillRow(R.id.yd_detail_row_4,R.id.yd_detail_row_4_lable,R.id.yd_detail_row_4_text,"饮食描述","".equals(result) ? "" : Html.fromHtml(result).toString(), this);

		// The "action" key is set to "share" here and overwritten with "look" before
		// statHelper.setParams, so statHelper receives "look".
		HashMap dataParams = new HashMap();
		dataParams.put("indexid", "yangsheng");
		dataParams.put("itemid", detailData.get("id"));
		dataParams.put("data", "");
		dataParams.put("action", "share");
		dataParams.putAll(buildUserParams());
		
		// DetailLoader gets the favourites manager and the item, and bind is given the item id.
		DetailLoader detailLoader = new DetailLoader(this,favorManager,detailData);
		detailLoader.bind("",(String) detailData.get("id"));
		
		// These row and label ids go to the three text-size callbacks, which resize the four text
		// views listed in TextSizeListener.onClick.
		int[] tvResults = new int[] { R.id.yd_detail_row_1,R.id.yd_detail_row_1_lable,
				R.id.yd_detail_row_2,R.id.yd_detail_row_2_lable,
				R.id.yd_detail_row_3,R.id.yd_detail_row_3_lable,
				R.id.yd_detail_row_4,R.id.yd_detail_row_4_lable
		};

		// The three callbacks set the text size to 14, 16 and 19, in that order.
		detailLoader.setCallbacks(new ShareCallbackA(this, tvResults),new ShareCallbackB(this, tvResults),new ShareCallbackC(this, tvResults));

		findViewById(R.id.yd_detail_head_share_btn).setOnClickListener(new ShareClickListener(this));

		dataParams.put("action", "look");
	
		statHelper.setParams(dataParams);
        statHelper.setTitle((String) detailData.get("title"));
		((LinearLayout)findViewById(R.id.content)).addView(contentView);	
	}

	private void setTitleImage(String d) {
		// The image is always the gray star; only the tag carries the passed string.
		headerImage.setImageResource(R.drawable.favor_gray_star);

		headerImage.setTag(d);
	}

	/** Loads the item (yangsheng_detail) by id, then shows it. */
	static class LoadDetailTask extends LoadTask.Record {
		private final YangShengDetail activity;

		LoadDetailTask(YangShengDetail activity) {
			super(activity, "yangsheng_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// loadingDialog is created in onCreate before this task is started, so it is not null
			// here.
			activity.loadingDialog.show();
		}

		@Override
		protected Object[] query(Object[] args) {
			// The query is a flat key/value list: "id" followed by the id from the intent.
			return new Object[] { "id", activity.itemId };
		}

		@Override
		protected void loaded(HashMap result) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// A null or empty record shows a network toast and leaves the page unfilled, so
			// fillInfo runs only with data.
			if (result == null || result.isEmpty()) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			// detailData must be set before fillInfo and initLogTag, because both read it.
			activity.detailData = result;
			activity.fillInfo();
			activity.initLogTag();
		}
	}

	/** The item's picture, when it comes. */
	static class ImageLoadCallback implements ImageLoader.ImageCallback {
		private final ImageView image;

		ImageLoadCallback(YangShengDetail activity, ImageView image) {
			this.image = image;
		}

		@Override
		public void imageLoaded(Bitmap bitmap, String url) {
			// A null bitmap means there is no picture, so the view is hidden instead of keeping
			// the default image.
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setVisibility(View.GONE);
			}
		}
	}

	/** The rows' texts in one of the three sizes. */
	static class TextSizeListener implements View.OnClickListener {
		private final YangShengDetail activity;
		private final int[] rows;
		private final float size;

		TextSizeListener(YangShengDetail activity, int[] rows, float size) {
			this.activity = activity;
			this.rows = rows;
			this.size = size;
		}

		@Override
		public void onClick(View v) {
			// The size applies to these four text views; the rows field is not read.
			int[] texts = { R.id.yd_detail_row_1_text, R.id.yd_detail_row_2_text, R.id.yd_detail_row_3_text, R.id.yd_detail_row_4_text };
			DetailLoader.resize(activity, texts, size);
		}
	}

	static class ShareCallbackA extends TextSizeListener {
		ShareCallbackA(YangShengDetail activity, int[] rows) {
			super(activity, rows, 14);
		}
	}

	static class ShareCallbackB extends TextSizeListener {
		ShareCallbackB(YangShengDetail activity, int[] rows) {
			super(activity, rows, 16);
		}
	}

	static class ShareCallbackC extends TextSizeListener {
		ShareCallbackC(YangShengDetail activity, int[] rows) {
			super(activity, rows, 19);
		}
	}

	/** Shares the item's name. */
	static class ShareClickListener implements View.OnClickListener {
		private final YangShengDetail activity;

		ShareClickListener(YangShengDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// String.valueOf gives "null" for a missing title instead of throwing.
			String title = String.valueOf(activity.detailData.get("title"));
			ShareHelper.getInstance(activity).share(v, null, null, new ShareCardMessage("养生：" + title, title, "", "", null), null);
		}
	}
}
