/*
 * Lists product categories, one row per Product showing its type name. BaseListAdapter supplies
 * mInflater and list, and calls bindView for each row. A recycled view is used when one is given;
 * otherwise a new row is inflated.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.Product;

import java.util.List;

/**
 * 分类
 */
public class ProductsClassifiedAdapter extends BaseListAdapter<Product> {

	public ProductsClassifiedAdapter(Context context, List<Product> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_store_products_classfied, null);
		}

		Product product = list.get(position);
		TextView name = (TextView) ViewFinder.findView(view, R.id.name);
		String typeName = product.getTypeName();
		// A null or empty type name leaves the text as it was, so a recycled row keeps the name of
		// the item it last showed.
		if (!TextUtils.isEmpty(typeName)) {
			name.setText(typeName);
		}

		return view;
	}

}
