/*
 * Shown when a drug search finds nothing. It sets the title and back button, and its search button
 * opens ShopSearchDrug and closes this screen.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.os.Bundle;
import android.widget.Button;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

public class ShopDrugSearchNoResult extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_search_no_result);
		initLogTag();

	}

	private void initLogTag() {
		setupViews();
	}

	private void setupViews() {
		setTitle2("搜索结果");
		initBackButton();

		Button searchButton = (Button) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new SearchButtonListener(this));
	}


	/** The search again: the shop's search screen. */
	static class SearchButtonListener implements android.view.View.OnClickListener {
		private final ShopDrugSearchNoResult activity;

		SearchButtonListener(ShopDrugSearchNoResult activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.startActivity(new android.content.Intent(activity, ShopSearchDrug.class));
			// Finishing here means back from the new search screen skips this no-result page.
			activity.finish();
		}
	}
}
