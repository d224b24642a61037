/*
 * Builds one row per DiseaseVideoSource: a doctor line, an optional source image with its label,
 * and a nested GridView filled from that source's videos by a new VideoGridAdapter. Tapping a grid
 * cell opens that video's path in a web view through ActivityLauncher.openWebNoShare, titled with
 * the video's name. Rows are recycled through a holder kept in the view tag.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseVideoSource;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DiseaseVideoAdapter extends BaseAdapter {

	/**
	 * The only constructor always replaces this empty list with the caller's list, which is then
	 * read on every call.
	 */
	private List<DiseaseVideoSource> list = new ArrayList<DiseaseVideoSource>();

	private Context context;

	public DiseaseVideoAdapter(Context context, List<DiseaseVideoSource> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiseaseVideoHolder holder = null;
		// Lookups run once per inflated row; recycled rows fetch the same four views from the tag.
		if (convertView == null) {
			holder = new DiseaseVideoHolder();
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_disease_video, null);
			holder.doctorText = (TextView) convertView
					.findViewById(R.id.tv_doctor);
			holder.sourceText = (TextView) convertView
					.findViewById(R.id.tv_source);
			holder.sourceImage = (ImageView) convertView
					.findViewById(R.id.img_source);
			holder.videoGrid = (GridView) convertView.findViewById(R.id.grid);
			convertView.setTag(holder);
		} else {
			holder = (DiseaseVideoHolder) convertView.getTag();
		}
		// The doctor line is the name and the intro joined by a full-width comma, so a name A and
		// an intro B give "A，B"; it is written only when the name is not empty.
		if (!StringUtils.isEmpty(list.get(position).doctorName)) {
			holder.doctorText.setText(list.get(position).doctorName + "，"
					+ list.get(position).doctorIntro);
		}

		// The source image and its label share one visibility, decided by sourcePic alone.
		if (!StringUtils.isEmpty(list.get(position).sourcePic)) {
			holder.sourceImage.setVisibility(View.VISIBLE);
			holder.sourceText.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImageNoScale(context, holder.sourceImage,
					list.get(position).sourcePic);
		} else {
			holder.sourceImage.setVisibility(View.GONE);
			holder.sourceText.setVisibility(View.GONE);
		}
		// Only a row with at least one video gets a new grid adapter and click listener. A null or
		// empty videos list clears both.
		if (list.get(position).videos != null
				&& list.get(position).videos.size() > 0) {
			VideoGridAdapter adapter = new VideoGridAdapter(context,
					list.get(position).videos);
			holder.videoGrid.setAdapter(adapter);
			// position is the outer row, captured as final, and position1 is the tapped cell, so
			// the video is looked up in that row's list at tap time.
			holder.videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position1, long arg3) {
					ActivityLauncher.openWebNoShare(context,
							list.get(position).videos.get(position1).videoName,
							list.get(position).videos.get(position1).path);
				}
			});
		} else {
			holder.videoGrid.setAdapter(null);
			holder.videoGrid.setOnItemClickListener(null);
		}

		return convertView;
	}

	private class DiseaseVideoHolder {

		TextView doctorText;

		TextView sourceText;

		ImageView sourceImage;

		GridView videoGrid;

	}

}
