/*
 * Shows an editable list of drugs, each with its picture, name, pack text, a price and a quantity
 * counter, and writes the user's edits back into the shared DrugList objects. getView builds the
 * row from the entity, then attaches listeners that update that same entity and report the row
 * index and new value through EditCallback. Each drug's isPriceEditable flag picks either an input
 * field or a read-only label for the price. Prices are shown and stored as text with two decimals,
 * rounded half up. setCallback must be called before the user edits anything, because both
 * listeners call the callback directly.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.AddAndSubView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class EditDrugListAdapter extends BaseAdapter {
	private Context context;
	private List<DrugList> drugListData;
	/**
	 * Pattern "##0.00" always gives two decimals and at least one integer digit, so "5" becomes
	 * "5.00" and "0.5" becomes "0.50".
	 */
	private DecimalFormat formatNum = new DecimalFormat("##0.00");
	private EditCallback callback;
	public EditDrugListAdapter(Context context,List<DrugList> drugListData) {
		this.context = context;
		formatNum.setRoundingMode(RoundingMode.HALF_UP);
		this.drugListData = drugListData;
	}

	@Override
	public int getCount() {
		return drugListData.size();
	}

	@Override
	public DrugList getItem(int i) {
		return drugListData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		EditDrugViewHolder editViewHolder = new EditDrugViewHolder();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.employee_edit_druglist_item, null);

		editViewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
		editViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
		editViewHolder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);
		editViewHolder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
		editViewHolder.numberType = (ImageView) convertView.findViewById(R.id.numberType);
		editViewHolder.otc = (ImageView) convertView.findViewById(R.id.otc);
		editViewHolder.xiyao = (ImageView) convertView.findViewById(R.id.xiyao);
		editViewHolder.yibao = (ImageView) convertView.findViewById(R.id.yibao);
		editViewHolder.addAndSubView = (AddAndSubView) convertView.findViewById(R.id.addAndSubView);
		editViewHolder.priceLayout = convertView.findViewById(R.id.layout_price);
		editViewHolder.editPriceLayout = convertView.findViewById(R.id.layout_edit_price);
		editViewHolder.editContent = (EditText) convertView.findViewById(R.id.edit_content2);
		convertView.setTag(editViewHolder);
		
		EditDrugViewHolder viewHolder = (EditDrugViewHolder) convertView.getTag();
		viewHolder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		viewHolder.addAndSubView.setHeight(DensityUtil.dpToPx(context,27.0F));
		if (drugListData != null && drugListData.size() > 0) {
			final DrugList drug = drugListData.get(i);
			viewHolder.title.setText(drug.drugName.trim());
			ImageLoaderUtil.displayImageWithFallback(context, viewHolder.icon, drug.drugPic);
			viewHolder.content1.setText(drug.pack);
			if (drug.isPriceEditable){
				viewHolder.editPriceLayout.setVisibility(View.VISIBLE);
				viewHolder.priceLayout.setVisibility(View.GONE);
				// A missing price, or one of "", "0" or "0.00", leaves the field empty instead of
				// showing a zero price.
				if (drug.drugPrice != null && !"".equals(drug.drugPrice) && !"0".equals(drug.drugPrice) && !"0.00".equals(drug.drugPrice)){
					// The text is set before the watcher is attached, so showing the stored price
					// does not call onPriceChanged.
					viewHolder.editContent.setText(formatNum.format(Float.parseFloat(drug.drugPrice)));
				}else{
					viewHolder.editContent.setText("");
				}
				viewHolder.editContent.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Any text that will not parse as a float, such as an emptied field,
						// clears the stored price to "" and reports "" for this row.
						try {
							float price = Float.parseFloat(s.toString());
							drug.setDrugPrice(formatNum.format(price).toString());
							callback.onPriceChanged(i,formatNum.format(price).toString());
						}catch (Exception e){
							e.printStackTrace();
							drug.setDrugPrice("");
							callback.onPriceChanged(i,"");
						}
					}
				});
			}else {
				viewHolder.editPriceLayout.setVisibility(View.GONE);
				viewHolder.priceLayout.setVisibility(View.VISIBLE);
				// Read-only prices fall back to "0.00" when missing or empty; otherwise they use
				// the same two-decimal format as the editable field.
				if (drug.drugPrice != null && !"".equals(drug.drugPrice)) {
					LogUtils.w("编辑页面=======药品价格" + drug.drugPrice);
					viewHolder.content2.setText(formatNum.format(Float.parseFloat(drug.drugPrice)));
				} else {
					viewHolder.content2.setText("0.00");
				}
			}
			// If drugNum is not an integer, the exception is only printed and the counter keeps no
			// change listener for this row.
			try {
				int temp = Integer.parseInt(drug.drugNum);
				// The listener is removed before setNum and added afterwards, so setting the
				// starting count reports no change to the callback.
				viewHolder.addAndSubView.setNumChangeListener(null);
				viewHolder.addAndSubView.setNum(temp);
				viewHolder.addAndSubView.setEditTextEditable(false);
				viewHolder.addAndSubView.bindNumDialog(context, viewHolder.addAndSubView);
				viewHolder.addAndSubView.setNumChangeListener(new AddAndSubView.NumChangeListener() {
					@Override
					public void onNumChanged(String s) {
						drug.setDrugNum(s);
						callback.onNumChanged(i,s);
					}
				});
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Implemented by the screen that owns the list; position is the row index passed to getView,
	 * and the value is the new text stored in the drug.
	 */
	public interface EditCallback{
		void onNumChanged(int position,String num);
		void onPriceChanged(int position,String price);
	}

	public void setCallback(EditCallback callback){
		this.callback = callback;
	}

	class EditDrugViewHolder {
		ImageView icon, numberType, otc, xiyao, yibao;
		TextView title;
		TextView content1;
		TextView content2;
		AddAndSubView addAndSubView;
		View priceLayout;
		View editPriceLayout;
		EditText editContent;
	}
}
