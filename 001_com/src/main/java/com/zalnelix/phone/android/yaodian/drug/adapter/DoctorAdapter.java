/*
 * Shows at most two VisitDoctor rows, each with avatar, name, two title fields, hospital,
 * department, skills and two buttons that open a doctor service page in a web view through
 * ActivityLauncher.openWebNoShare. Each button first reads the stored user id from PrefsUtils.
 * Without one, it saves the row position under a preference key, starts login through LoginMgr and
 * shows a toast; on login success the saved position is read back to pick the doctor whose id
 * builds the page URL. With one, the row's own doctorUrl is used. The 预约 button passes type "2"
 * and the 云诊 button type "1".
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.VisitDoctor;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorAdapter extends BaseAdapter {

	private List<VisitDoctor> doctorList = new ArrayList<VisitDoctor>();

	private Context context;

	public DoctorAdapter(Context context, List<VisitDoctor> doctorList) {
		this.context = context;

		this.doctorList = doctorList;
	}

	@Override
	public int getCount() {
		// At most two rows are reported: five doctors give 2 and one doctor gives 1, so later
		// entries are never requested by the list.
		return this.doctorList.size() <= 2 ? this.doctorList.size() : 2;
	}

	@Override
	public Object getItem(int arg0) {
		return doctorList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DoctorHolder holder = null;

		if (convertView == null) {
			holder = new DoctorHolder();
			// The context must be an Activity, since both inflation here and the login calls below
			// cast it; any other Context throws ClassCastException.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.item_durg_visit_doctor, null);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.img_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.serviceCountText = (TextView) convertView
					.findViewById(R.id.tv_snum);
			holder.patientCountText = (TextView) convertView
					.findViewById(R.id.tv_pnum);
			holder.hospitalText = (TextView) convertView
					.findViewById(R.id.hospitalName);
			holder.sectionsText = (TextView) convertView
					.findViewById(R.id.tv_sectionsList);
			holder.skillsText = (TextView) convertView
					.findViewById(R.id.skills);
			holder.videoConsultButton = (TextView) convertView
					.findViewById(R.id.tv_yunzhen);
			holder.consultButton = (TextView) convertView
					.findViewById(R.id.tv_zixun);
			convertView.setTag(holder);
		} else {
			holder = (DoctorHolder) convertView.getTag();
		}
		final VisitDoctor item = doctorList.get(position);
		ImageLoaderUtil.displayImageWithFallback(context, holder.iconImage,
				item.avatarUrl);
		holder.nameText.setText(item.name);
		// title is split on single spaces and must not be null: "12 34" gives "12" and "34", "12"
		// alone hides the second view, and " 34" hides the first because its first token is empty.
		if (!StringUtils.isEmpty(item.title.split(" ")[0])) {
			holder.serviceCountText.setText(item.title.split(" ")[0]);
			holder.serviceCountText.setVisibility(View.VISIBLE);
		} else {
			holder.serviceCountText.setVisibility(View.GONE);
		}
		if (item.title.split(" ").length > 1
				&& !StringUtils.isEmpty(item.title.split(" ")[1])) {
			holder.patientCountText.setText(item.title.split(" ")[1]);
			holder.patientCountText.setVisibility(View.VISIBLE);
		} else {
			holder.patientCountText.setVisibility(View.GONE);
		}

		holder.hospitalText.setText(item.hospitalName);
		holder.sectionsText.setText(item.department);
		holder.skillsText.setText(item.skills);

		// Listeners are set again on every bind, so a recycled row never keeps an earlier row's
		// doctor; each closure holds this row's item and position.
		holder.consultButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid"))) {
					// The position is saved as a string because the login callback reads it back
					// later; both buttons use the same key, so the most recently tapped row is the
					// one opened after login.
					PrefsUtils.putString2("pref_data_position", position + "");
					LoginMgr.getInstance().initAuth((Activity) context,
							new LoginMgr.LoginListener() {

								@Override
								public void onLoginSuccess() {
									int position2 = Integer.parseInt(PrefsUtils
											.getString2("pref_data_position"));
									ActivityLauncher.openWebNoShare(context,
											"预约", ApiUrls
													.buildSignedUrl(
															ApiUrls.doctorServicePageUrl,
															doctorList
																	.get(position2).id,"2"));
								}

								// Cancelling leaves the saved position in place and opens nothing.
								@Override
								public void onLoginCancel() {

								}
							});
					// This toast is shown as soon as login starts, not after it ends.
					ToastUtils.show("使用就诊通，请先登录");

				} else {
					// A logged-in user skips the stored position and uses this row's doctorUrl,
					// with a type placeholder appended and "2" passed for it.
					ActivityLauncher.openWebNoShare(context, "预约",
							ApiUrls.buildSignedUrl(item.doctorUrl+"&type={0}","2"));
				}
			}
		});
		// Same flow as the consult button, but titled 云诊 and with type "1" instead of "2".
		holder.videoConsultButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid"))) {
					PrefsUtils.putString2("pref_data_position", position + "");
					LoginMgr.getInstance().initAuth((Activity) context,
							new LoginMgr.LoginListener() {

								@Override
								public void onLoginSuccess() {
									int position2 = Integer.parseInt(PrefsUtils
											.getString2("pref_data_position"));
									ActivityLauncher.openWebNoShare(context,
											"云诊", ApiUrls
													.buildSignedUrl(
															ApiUrls.doctorServicePageUrl,
															doctorList
																	.get(position2).id,"1"));
								}

								@Override
								public void onLoginCancel() {

								}
							});
					ToastUtils.show("使用就诊通，请先登录");

				} else {
					ActivityLauncher.openWebNoShare(context, "云诊",
							ApiUrls.buildSignedUrl(item.doctorUrl+"&type={0}","1"));
				}
			}
		});

		return convertView;
	}

	class DoctorHolder {

		ImageView iconImage;

		TextView nameText;

		TextView serviceCountText;

		TextView patientCountText;

		TextView hospitalText;

		TextView sectionsText;

		TextView skillsText;

		TextView consultButton;

		TextView videoConsultButton;

	}

}
