/*
 * Feeds a list widget one row per DiseaseVideo, showing the video's name as text and its picture
 * loaded through ImageLoaderUtil.displayImageNoScale. The constructor keeps the caller's list
 * itself rather than a copy, and every count and row is read from that list at call time.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseVideo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class DiseaseDetailVideoAdapter extends BaseAdapter {

	private List<DiseaseVideo> list;

	private Context context;

	public DiseaseDetailVideoAdapter(Context context, List<DiseaseVideo> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids are simply positions, so an id names a slot in the list rather than a particular
		// video.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiseaseDetailVideoHolder holder = null;
		// Only a fresh row inflates the layout and looks up its two child views; the holder saved
		// in the tag lets recycled rows skip those lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_disease_detail_video, null);
			holder = new DiseaseDetailVideoHolder();
			holder.videoImage = (ImageView) convertView
					.findViewById(R.id.img_video);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_video_title);

			convertView.setTag(holder);
		} else {
			holder = (DiseaseDetailVideoHolder) convertView.getTag();
		}
		DiseaseVideo diseaseVideo = list.get(position);

		holder.titleText.setText(diseaseVideo.videoName);
		ImageLoaderUtil.displayImageNoScale(context, holder.videoImage,
				diseaseVideo.videoPic);

		return convertView;
	}

	private class DiseaseDetailVideoHolder {

		ImageView videoImage;

		TextView titleText;
	}

}
