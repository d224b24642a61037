/*
 * Edit-mode adapter for order pictures, in which an item with an empty pic acts as the add-picture
 * slot. getView gives that slot an add icon and hides its delete button. Real pictures load from
 * their URL and show the delete button. Taps on the image or the delete button are only forwarded,
 * with the item and position, to the listener set through setUploadPic. The adapter never changes
 * the list itself, so the caller edits it and refreshes.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CloseOrderPic;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class CloseOrderPicEditAdapter extends BaseAdapter {
	private Context context;
	private List<CloseOrderPic> list;
	private GridView gv;
	/**
	 * Set only through setUploadPic. Both click handlers call it without a null check, so it must
	 * be set before the user can tap any cell.
	 */
	private CloseOrderPicEditAdapter.UploadPicListener uploadPic;

	public interface UploadPicListener {
		public void onPicClick(CloseOrderPic item, int position);
		public void onDeleteClick(CloseOrderPic item, int position);
	}

	public CloseOrderPicEditAdapter(GridView gv, Context ctx, List<CloseOrderPic> list) {
		this.list = list;
		this.context = ctx;
		this.gv = gv;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CloseOrderPic getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EditPicViewHolder vh = null;
		if (convertView == null) {
			vh = new EditPicViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_close_order_pic_edit, null);
			vh.imageView = (ImageView) convertView.findViewById(R.id.image);
			vh.deleteButton = (Button) convertView.findViewById(R.id.bt_delete);
			convertView.setTag(vh);
		} else {
			vh = (EditPicViewHolder) convertView.getTag();
		}
		vh.deleteButton.setTag(position);
		vh.imageView.setTag(convertView);
		final CloseOrderPic picItem = list.get(position);
		// TextUtils.isEmpty treats both null and "" as empty.
		if (TextUtils.isEmpty(picItem.pic)) {//添加按钮
			vh.imageView.setBackgroundResource(R.drawable.icon_searchlist_addimg);
			// The drawable is cleared so that a recycled cell does not keep its last loaded
			// picture on top of the add icon.
			vh.imageView.setImageDrawable(null);
			// INVISIBLE rather than GONE keeps the button's space in the layout, so the cell's
			// layout does not shift between the add slot and picture cells.
			vh.deleteButton.setVisibility(View.INVISIBLE);
		} else {
			vh.imageView.setBackgroundResource(R.drawable.yaodian_common_img_shap);
			ImageLoaderUtil.displayImageWithFallback(context, vh.imageView, picItem.pic);
			vh.deleteButton.setVisibility(View.VISIBLE);			
		}
		// Both listeners capture this bind's item and position and replace the ones from the
		// cell's earlier use, so taps always report the item now shown.
		vh.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPic.onDeleteClick(picItem, position);
			}
		});
		vh.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPic.onPicClick(picItem, position);
			}
		});
		return convertView;
	}

	public void setUploadPic(UploadPicListener uploadPic) {
		this.uploadPic = uploadPic;
	}

	class EditPicViewHolder {
		ImageView imageView;
		Button deleteButton;
	}
}
