/*
 * Shows one first-aid entry, with sharing, text-size buttons, a favourite toggle and a view
 * statistic. onCreate takes the entry from the intent's "data" map when "from" is "favor";
 * otherwise it loads the entry by its "id" extra with FirstAidDetailLoadTask. Both paths end in
 * showDetail. showDetail renders the entry's HTML content as plain text, gives DetailLoader the
 * share info and three callbacks that set the text size to 14, 17 or 20, attaches the favourite
 * listener, sends a "look" statistic and appends the header view. tag_image marks a kept entry:
 * setStatusIcon sets its image and tag, and the favourite listener clears or sets them again.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.AppBusiness;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.business.FirstAidBusiness;

import java.util.HashMap;

/**
 * 急救详情
 *
 */
public class FirstAidDetail extends BaseActivity implements ActivityCallback {
    /**
     * 滚动组件
     */
    private ScrollView scrollView = null;

    /**
     * 详情模式
     */
    private RelativeLayout detailLayout = null;

    /**
     * 切换特性
     */
    private Animation fadeInAnim = null, fadeOutAnim = null;

    /**
     * 详情数据
     */
    private HashMap detailData = null;

    /**
     * 详情实体对象
     */
    private FirstAidBusiness detailBusiness = null;

    /**
     * ID
     */
    String itemId;

    /**
     * Title from the "name" extra; used only when it is real text.
     */
    private String title;
    /**
     * Closed in onDestroy if it is still showing.
     */
    AlertDialog dialog;
    /**
     * Favourite marker: shows the small status icon and carries the collected text as its tag
     * while the entry is kept.
     */
    private ImageView tag_image;

    /**
     * Builds the header view and sends statistics and share titles for this screen.
     */
    private AppBusiness detailPageBuilder;
    public com.zalnelix.phone.android.yaodian.YaodianManager favoriteManager;
    /**
     * Header built in onCreate and added to the layout by showDetail.
     */
    private View contentView;
    boolean firstLoad = true;
    boolean canClose = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // FavoriteList sends the id as text; the load task queries by it.
        itemId = intent.getStringExtra("id");

        fadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        // Same favourite store FavoriteList uses for first aid, so changes made here show in that
        // list.
        detailBusiness = FirstAidBusiness.getInstance(this);
        this.setContentView(R.layout.first_aid_detail);
        tag_image = (ImageView) findViewById(R.id.tag_image);

        onStateChanged(true, false, true, true);
        dialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("")
                .setCancelable(true)
                .create();
        favoriteManager = com.zalnelix.phone.android.yaodian.YaodianManager.getInstance(this);
        detailPageBuilder = AppBusiness.getInstance(this);
        detailPageBuilder.setEnabled(true);
        // "from" must be present or this throws; FavoriteList sends "list", so its taps take the
        // load-by-id path.
        if (intent.getStringExtra("from").equals("favor")) {
            this.detailData = (HashMap) (intent.getSerializableExtra("data"));
            contentView = detailPageBuilder.createHeaderView(FirstAidDetail.this.getString(R.string.first_aid_title), "", ((String) detailData.get("")));
            if (detailBusiness.isFavorite((String) detailData.get(""))) {
                setStatusIcon(FirstAidDetail.this.getString(R.string.collected));
            }
            showDetail(detailData);
        } else {
            // itemId must not be null on this path.
            if (detailBusiness.isFavorite(itemId.toString())) {
                setStatusIcon(FirstAidDetail.this.getString(R.string.collected));
            }
            contentView = detailPageBuilder.createHeaderView(FirstAidDetail.this.getString(R.string.first_aid_title), "", itemId);
            // Runs in the background; showDetail follows only when a result arrives.
            new FirstAidDetailLoadTask(this).execute();
        }

        title = intent.getStringExtra("name");
        // The text "null" is rejected as well, because callers build the name with String.valueOf,
        // which gives "null" for a missing name.
        if (title != null && title.length() > 0 && !title.equals("null")) {
            setTitle2(title);
        } else {
            setTitle2(this.getResources().getString(R.string.detail));
        }

        onAttachContext(this);
        initBackButton();
        // Runs after the header view is made in either branch.
        detailPageBuilder.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity ends would leak its window, so it is closed
        // here.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 生成详情页结构，显示详情
     *
     * @param detailData
     */
    private void showDetail(HashMap detailData) {
        // Html.fromHtml(...).toString() keeps only the text of the stored HTML content before it
        // is rendered.
        DetailHtmlRenderer.render(R.id.first_aid_fitness_layout, R.id.first_aid_line, R.id.first_aid_fitness_text, "",
                Html.fromHtml((String) detailData.get("content")).toString(), this);

        // Base statistic fields plus the user's parameters from buildUserParams; the copy below
        // reuses them.
        HashMap map = new HashMap();
        map.put("indexid", "");
        map.put("itemid", detailData.get(""));
        map.put("data", "");
        map.put("action", "share");
        map.putAll(this.buildUserParams());
        // Handles sharing and text sizing for this entry's data.
        DetailLoader loader = new DetailLoader(this, detailBusiness, detailData);
        loader.setShareInfo("", (String) detailData.get(""));
        // Despite their names, the three listeners set the entry's text size to 14, 17 and 20.
        loader.setListeners(new FirstAidShareSuccessCallback(this), new FirstAidShareFailureCallback(this), new FirstAidShareCancelCallback(this));

        ImageView favorIcon = (ImageView) findViewById(R.id.first_aid_favour);
        // Bound to the map being shown, so the toggle stores exactly this entry.
        favorIcon.setOnClickListener(new FirstAidFavoriteClickListener(this, detailData));
        // 统计
        HashMap clickStatMap = new HashMap();
        // A copy with action "look" is what gets sent, so map itself keeps "share".
        clickStatMap.putAll(map);
        clickStatMap.put("action", "look");
        detailPageBuilder.sendStatistics(clickStatMap);
        detailPageBuilder.setShareTitle((String) detailData.get("title"));
        LinearLayout internalLayout = (LinearLayout) this.findViewById(R.id.first_aid_detail_layout);
        // The header goes in last, after the content is rendered.
        internalLayout.addView(contentView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides a visible detail layout and fades the scroll view back in; otherwise
        // the default back runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (scrollView != null)
                && (detailLayout != null)
                && (detailLayout.getVisibility() == View.VISIBLE)) {
            detailLayout.startAnimation(fadeOutAnim);
            detailLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            scrollView.startAnimation(fadeInAnim);
            // true consumes the key so the screen stays open.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setStatusIcon(String status) {
        // The tag holds the status text that marks a kept entry; the favourite listener clears
        // both to unmark it.
        tag_image.setImageResource(R.drawable.status_icon_small);
        tag_image.setTag(status);
    }

	/** The entry's texts, resized. */
	static final int[] TEXT_IDS = { R.id.first_aid_fitness_text };

	/** Loads the entry by id, then shows it. */
	static class FirstAidDetailLoadTask extends LoadTask.Record {
		/**
		 * Screen that receives the loaded entry.
		 */
		private final FirstAidDetail activity;

		FirstAidDetailLoadTask(FirstAidDetail activity) {
			// The key names the query this task runs.
			super(activity, "first_aid_detail");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Query arguments as key/value pairs: "id" followed by the entry's id.
			return new Object[] { "id", activity.itemId };
		}

		@Override
		protected void loaded(HashMap result) {
			// null means loading failed; the screen stays empty and shows a network error toast.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Kept so the rest of the screen uses the loaded entry.
			activity.detailData = result;
			// Checked by the id in the result, not the intent's id.
			if (activity.detailBusiness.isFavorite((String) result.get("id"))) {
				activity.setStatusIcon(activity.getString(R.string.collected));
			}
			activity.showDetail(result);
		}
	}

	static class FirstAidShareSuccessCallback implements View.OnClickListener {
		private final FirstAidDetail activity;

		FirstAidShareSuccessCallback(FirstAidDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Smallest text size.
			DetailLoader.resize(activity, TEXT_IDS, 14);
		}
	}

	static class FirstAidShareFailureCallback implements View.OnClickListener {
		private final FirstAidDetail activity;

		FirstAidShareFailureCallback(FirstAidDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Middle text size.
			DetailLoader.resize(activity, TEXT_IDS, 17);
		}
	}

	static class FirstAidShareCancelCallback implements View.OnClickListener {
		private final FirstAidDetail activity;

		FirstAidShareCancelCallback(FirstAidDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Largest text size.
			DetailLoader.resize(activity, TEXT_IDS, 20);
		}
	}

	/** The favourite icon keeps the entry among the first aid favourites (or forgets it). */
	static class FirstAidFavoriteClickListener implements View.OnClickListener {
		private final FirstAidDetail activity;
		private final HashMap data;

		FirstAidFavoriteClickListener(FirstAidDetail activity, HashMap data) {
			this.activity = activity;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// The entry's own "id" decides whether it is already kept.
			String id = (String) data.get("id");
			if (activity.detailBusiness.isFavorite(id)) {
				// Removing the entry also clears the marker image and tag.
				activity.detailBusiness.delete(id);
				activity.tag_image.setImageDrawable(null);
				activity.tag_image.setTag(null);
				Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else {
				// The whole entry map is stored, so FavoriteList can later show it and pass it
				// back as "data".
				activity.detailBusiness.insert(data);
				activity.setStatusIcon(activity.getString(R.string.collected));
				Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
