/*
 * Shows the drug interaction pairs passed in the launching Intent as a list, or a no-data view
 * when there are none. onCreate reads the serialized DrugInteractionData first, and only a
 * non-empty list reaches the inner adapter. The adapter renders each DrugInteraction as a pair
 * name, a severity label and an info text. It also compares the info text's measured width with a
 * screen-based limit to decide whether a fold arrow appears; tapping the info area folds the text
 * to six lines or unfolds it.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInteraction;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInteractionData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class DrugInteractionActivity extends BaseActivity {
	private ListView listView;
	private DrugInteractionAdapter adapter;
	private DrugInteractionData drugInteractionData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_interaction);

		showTitle("配伍禁忌");
		showBackButton();

		// The extra "entity" must be a DrugInteractionData or the cast throws; a missing extra or
		// an empty list goes to the no-data view.
		drugInteractionData = (DrugInteractionData) getIntent().getSerializableExtra("entity");

		if (drugInteractionData == null || drugInteractionData.drugInteractionsList.size() <= 0) {
			showNoData();
		} else {
			showList();
		}
	}

	private void showList() {
		listView = (ListView) findViewById(R.id.list);
		adapter = new DrugInteractionAdapter(drugInteractionData.drugInteractionsList);
		listView.setAdapter(adapter);
	}

	/**
	 * Rows are read straight from the given list, so getItem indexes it by position and getItemId
	 * returns the position itself.
	 */
	private class DrugInteractionAdapter extends BaseAdapter {
		private List<DrugInteraction> interactions;

		public DrugInteractionAdapter(List<DrugInteraction> interactions) {
			this.interactions = interactions;
		}

		@Override
		public int getCount() {
			return interactions.size();
		}

		@Override
		public Object getItem(int position) {
			return interactions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled convertView already carries its ViewHolder as tag, so child views are
			// looked up only once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.drug_interaction_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.levelText = (TextView) convertView.findViewById(R.id.tv_level);
				holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
				holder.infoLayout = convertView.findViewById(R.id.layout_info);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each field is cleared before filling because recycled rows keep the previous row's
			// text; without it an empty name or info would show stale text.
			holder.nameText.setText("");
			if (!StringUtils.isEmpty(interactions.get(position).drugName) && !StringUtils.isEmpty(
					interactions.get(position).interactionsDrugName)) {
				holder.nameText.setText(interactions.get(position).drugName + "和" + interactions
						.get(position).interactionsDrugName);
			}

			holder.levelText.setText("");
			if (!StringUtils.isEmpty(interactions.get(position).interactionsLevel)) {
				// Codes "1" to "4" map to Roman-numbered labels of falling severity; any other or
				// empty code leaves the label blank.
				switch (interactions.get(position).interactionsLevel) {
					case "1":
						holder.levelText.setText("Ⅰ：严重");
						break;
					case "2":
						holder.levelText.setText("Ⅱ：谨慎");
						break;
					case "3":
						holder.levelText.setText("Ⅲ：注意");
						break;
					case "4":
						holder.levelText.setText("Ⅳ：一般");
						break;
				}
			}
			holder.infoText.setText("");
			if (!StringUtils.isEmpty(interactions.get(position).interactionsInfo)) {
				holder.infoText.setText(interactions.get(position).interactionsInfo);
			}

			// A new listener is set on every bind so it captures this row's holder; on click it
			// remeasures and acts only when the text exceeds the limit.
			holder.infoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					Paint paint = new Paint();
					paint.setTextSize(holder.infoText.getTextSize());
					float size = paint.measureText(holder.infoText.getText().toString());
					float limit = (screenWidth - DensityUtil.dpToPx(activity, 241.0F)) * 6.0F;
					if (size > limit) {
						// The current line count picks the direction: over six lines folds to six
						// with an end ellipsis and the down arrow, otherwise the text unfolds and
						// the arrow is drawn rotated 180 degrees.
						if (holder.infoText.getLineCount() > 6) {
							//超过限定行数，折叠
							holder.infoText.setMaxLines(6);
							holder.infoText.setEllipsize(TextUtils.TruncateAt.END);
							holder.arrowImage.setImageResource(R.drawable.icon_address_slide_down);
						} else {//未超过限定行数，展开
							holder.infoText.setSingleLine(false);
							holder.infoText.setEllipsize(null);
							holder.arrowImage.setImageBitmap(
									ImageLoaderUtil.rotateBitmap(activity, R.drawable.icon_address_slide_down, 180));
						}
					}
				}
			});
			// Uses the same limit as the click handler: screen width minus dpToPx(241), times six,
			// against the text's single-line pixel width. With 1080 px and 723 px subtracted the
			// limit is 357 × 6 = 2142 px, so a 2500 px text shows the arrow.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			Paint paint = new Paint();
			paint.setTextSize(holder.infoText.getTextSize());
			float size = paint.measureText(holder.infoText.getText().toString());
			LogUtils.e("size:" + size + "limit:" + (screenWidth - DensityUtil.dpToPx(activity, 241.0F)) * 6);
			float limit = (screenWidth - DensityUtil.dpToPx(activity, 241.0F)) * 6.0F;
			if (size > limit) {
				holder.arrowImage.setVisibility(View.VISIBLE);
			} else {
				holder.arrowImage.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView levelText;
			TextView infoText;
			View infoLayout;
			ImageView arrowImage;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}
}
