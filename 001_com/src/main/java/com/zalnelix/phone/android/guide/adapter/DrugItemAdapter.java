/*
 * Binds drug maps into whichever of the name, maker, size, price and call views the row's layout
 * contains, so one adapter serves both layouts. Every call button dials one shared number set
 * through setTel, which rebinds all rows. openDrug is a static helper that a list's click handler
 * can use to start the detail page with the drug's id and name.
 */
package com.zalnelix.phone.android.guide.adapter;

import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.mall.activity.DrugDetailInfo;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;

import java.util.List;
import java.util.Map;

/**
 * The drugs and leaflets of the drug guide's lists (drug_store_drug_item, guide_drug_medical_list_item): name, maker,
 * size and price, with a button that calls the store they are bought at (when the list has its number). A drug opens
 * the older drug page.
 */
public class DrugItemAdapter extends BaseListAdapter {
	/**
	 * Shared by all rows; null or empty hides every call button.
	 */
	private String tel;

	public DrugItemAdapter(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
		super(activity, paged, context, items, layout, listView);
	}

	/** The store's number the rows' call buttons dial. */
	public void setTel(String tel) {
		this.tel = tel;
		// Rebinding makes the call buttons already on screen show or hide at once.
		notifyDataSetChanged();
	}

	@Override
	protected void bindView(int position, View row, Object item) {
		Map drug = (Map) item;
		show(row, R.id.drug_item_name, text(drug, "name"));
		show(row, R.id.drug_item_factory, text(drug, "factory"));
		show(row, R.id.drug_item_spec, text(drug, "spec"));
		// The currency sign is added only when there is a price, so a missing price shows nothing
		// rather than a bare sign.
		show(row, R.id.drug_item_price, text(drug, "price").length() == 0 ? "" : "￥" + text(drug, "price"));
		View call = row.findViewById(R.id.drug_item_call);
		if (call == null) {
			// Layouts without a call button stop binding here.
			return;
		}
		call.setVisibility(tel == null || tel.length() == 0 ? View.GONE : View.VISIBLE);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads the field at click time, so it dials the number set last.
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
			}
		});
	}

	/** A field of the row, where the row's layout has its view. */
	private static void show(View row, int id, String text) {
		TextView view = (TextView) row.findViewById(id);
		if (view != null) {
			view.setText(text);
		}
	}

	/** Opens a drug's page. */
	public static void openDrug(Activity activity, Object item) {
		Map drug = (Map) item;
		Intent intent = new Intent(activity, DrugDetailInfo.class);
		// A missing id or name is sent as an empty string through text.
		intent.putExtra("drug_id", text(drug, "id"));
		intent.putExtra("drug_title", text(drug, "name"));
		activity.startActivity(intent);
	}

	static String text(Map row, String field) {
		Object value = row.get(field);
		return value == null ? "" : String.valueOf(value);
	}
}
