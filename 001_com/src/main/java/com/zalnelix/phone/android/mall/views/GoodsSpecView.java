/*
 * Shows product options as rows, one per spec name, each holding a title and tappable option
 * labels, and records the user's pick for each spec. setSpecs supplies a map from spec name to a
 * list of values, and rebuildViews turns it into rows. One shared click listener updates
 * selectedSpecs, recolours the tapped row and notifies the listener.
 */
package com.zalnelix.phone.android.mall.views;

import com.zalnelix.phone.android.mall.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 商品属性的列表视图对象
 */
public class GoodsSpecView extends LinearLayout {

	/** 属性 */
	private HashMap specs = new HashMap();
	/** 用户选中的 */
	HashMap selectedSpecs = new HashMap();
	/** 改动监听器 */
	SpecChangeListener listener = null;

	private Context context;

	/**
	 * createSpecRow uses context, which both constructors set; this one also
	 * keeps the default orientation.
	 */
	public GoodsSpecView(Context context) {
		super(context);
		this.context = context;
	}

	public GoodsSpecView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
	}

	/**
	 * Keys become row titles through toString and each value must be an ArrayList; nothing is
	 * drawn until rebuildViews runs.
	 */
	public GoodsSpecView setSpecs(HashMap specs) {
		this.specs = specs;
		return this;
	}

	public void rebuildViews() {
		this.removeAllViews();

		// Rows appear in HashMap iteration order, not the order the entries were put in.
		for (Map.Entry entry : (Set<Map.Entry>) specs.entrySet()) {
			addView(createSpecRow(entry.getKey().toString(), (ArrayList) entry
					.getValue()));
		}
	}

	private View createSpecRow(final String spec, final ArrayList values) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.goods_spec_item, null);
		TextView tv = (TextView) ll.findViewById(R.id.txtGoodsSpecTitle);
		tv.setText(spec);		
		// Each spec starts with an empty selection, so the listener can see which specs are still
		// unpicked.
		selectedSpecs.put(spec, "");
		LinearLayout ls = (LinearLayout) ll
				.findViewById(R.id.goodsSpecItemLayout);
		TextView txt;
		for (int i = 0; i < values.size(); i++) {
			txt = new TextView(context);
			LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 20-pixel right margin separates the option labels.
			llParam.setMargins(0, 0, 20, 0);
			txt.setLayoutParams(llParam);
			txt.setBackgroundResource(R.drawable.choose_back);
			txt.setText(values.get(i).toString());
			txt.setOnClickListener(clickListener);
			ls.addView(txt);
		}
		return ll;

	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String value = ((TextView) v).getText().toString();
			TextView tp;
			boolean isFind = false;
			for (int i = 0; i < GoodsSpecView.this.getChildCount(); i++) {
				View view = GoodsSpecView.this.getChildAt(i);
				// Relies on each row holding its title TextView as child 0 and its option layout
				// as child 1, as createSpecRow builds it.
				tp = (TextView) (((LinearLayout) view).getChildAt(0));
				String txp = tp.getText().toString();
				// Only the row whose option layout holds the tapped option matches.
				if (((LinearLayout) view).getChildAt(1) == v.getParent()
						&& selectedSpecs.containsKey(txp)) {
					// For spec "size" with values S and M, tapping M stores size -> "M" and turns
					// M white.
					selectedSpecs.put(txp, value);
					((TextView) v).setTextColor(Color.WHITE);
					isFind = true;
					break;
				}
			}
			if (isFind) {
				TextView text = null;
				for (int i = 0; i < GoodsSpecView.this.getChildCount(); i++) {
					View view = GoodsSpecView.this.getChildAt(i);
					LinearLayout g = (LinearLayout) (((LinearLayout) view)
							.getChildAt(1));
					for (int j = 0; j < g.getChildCount(); j++) {
						text = (TextView) g.getChildAt(j);
						// Only options in the tapped row are reset; the tapped value keeps its
						// colour.
						if (g != v.getParent() || text.getText().toString().equals(value)) {
							continue;
						} else {
							// In the tapped row every other label goes back to black, so at most
							// one value per spec looks selected.
							text.setTextColor(Color.BLACK);
						}
					}
				}
			}
			if (listener != null) {
				// The listener receives the live selectedSpecs map, not a copy, and is called on
				// every tap even if no row matched.
				listener.OnSpecChanged(selectedSpecs);
			}
		}
	};

	public void setOnSpecChangeListener(SpecChangeListener listener) {
		this.listener = listener;
	}
}
