/*
 * Fetches the department list from the server and shows it in a grid where the user marks
 * departments, then hands the selection back when the back control is pressed. initViews reads the
 * earlier selection names and the "other" text from the intent, looks up the views, and starts
 * loadDepartments. The load callback compares the earlier names with the fetched ones, appends an
 * extra "other" entry, and binds DepartmentGoogAdapter. The back listener packs the adapter's
 * selected ids and names plus the free text into result code 3. setOtherEditVisible is public so
 * the free-text field can be toggled from outside this class.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.DepartmentGoogAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTag;
import com.zalnelix.phone.android.yaodian.message.entity.DepartmentTagEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

import java.util.ArrayList;

/**
 * Lets the user choose the departments they are good at.
 */
public class GoodDepartmentActivity extends BaseActivity {
	private Context context;
	private GridView departmentGrid;
	private ClearEditText otherDepartmentEdit;
	private String sectionNames;
	private DepartmentGoogAdapter departmentAdapter;
	private String otherName;

	private void loadDepartments() {
		showLoading();
		// The section list URL is signed with userId before the request.
		String url = ApiUrls.buildSignedUrl(ApiUrls.sectionsListUrl, userId);
		LogUtils.e(url + "");
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String responseString) {
				// On failure the no-data view is shown, and clicking it repeats the request.
				if (JsonResponseParser.isSuccess(responseString)) {
					DepartmentTagEntity entity = JsonResponseParser.parse(
							responseString, DepartmentTagEntity.class);
					ArrayList<DepartmentTag> departmentList = entity.chemistSectionsList;
					// Extra entry standing for a department outside the fetched list; it is
					// appended last so it sits at the end of the grid.
					DepartmentTag other = new DepartmentTag();
					other.sectionsId = "";
					other.sectionsName = "";
					// Each entry's isGood is reset first, then entries whose name matches an
					// earlier choice are set again, restoring the previous selection.
					for (DepartmentTag d : departmentList) {
						d.isGood = "";
					}
					String[] names = sectionNames.split("");
					if (names.length > 0) {
						for (int i = 0; i < names.length; i++) {
							for (DepartmentTag d : departmentList) {
								if (names[i].equals(d.sectionsName)) {
									d.isGood = "";
								}
							}
						}
					}
					// A non-empty earlier "other" text refills the field and makes it visible.
					if (StringUtils.isNotEmpty(otherName)) {
						other.isGood = "";
						otherDepartmentEdit.setText(otherName);
						otherDepartmentEdit.setVisibility(View.VISIBLE);
					} else {
						other.isGood = "";
					}

					departmentList.add(other);
					// The adapter takes this activity itself rather than a plain Context.
					departmentAdapter = new DepartmentGoogAdapter(
							(GoodDepartmentActivity) context, departmentList);
					departmentGrid.setAdapter(departmentAdapter);
				} else {
					showNoDataWithListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadDepartments();
						}
					});
				}
				// Runs after both the success and the no-data branch.
				hideLoading();
			}

			@Override
			public void onError(Exception error) {
				hideLoading();
				// The network error view retries the request when clicked.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadDepartments();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_department);
		context = this;
		initViews();
	}

	private void initViews() {
		sectionNames = getIntent().getStringExtra("section_names");
		otherName = getIntent().getStringExtra("other");
		showTitle("");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the list never loaded there is no adapter, and the screen closes with result
				// 3 and no data.
				if (departmentAdapter != null) {
					String sectionsId = departmentAdapter.getSelectItemId();
					String sectionsName = departmentAdapter.getSelectItemName();
					Intent dataIntent = new Intent();
					dataIntent.putExtra("tag", sectionsId);
					dataIntent.putExtra("tag_name", sectionsName);
					// A visible field must be filled before leaving, otherwise a toast blocks the
					// exit; a hidden field returns "other" as an empty string.
					if (otherDepartmentEdit.getVisibility() == View.VISIBLE) {
						if (!StringUtils.isNotEmpty(otherDepartmentEdit
								.getText().toString())) {
							ToastUtils.show("请填写其他科室");
							return;
						} else {
							dataIntent.putExtra("other",
									otherDepartmentEdit.getText().toString());

						}
					} else {
						dataIntent.putExtra("other", "");
					}
					// Result code 3 is used instead of RESULT_OK, so the caller has to check for
					// 3.
					setResult(3, dataIntent);
					finish();
				} else {
					setResult(3, null);
					finish();
				}
			}
		});

		departmentGrid = (GridView) findViewById(R.id.department_grid);
		otherDepartmentEdit = (ClearEditText) findViewById(R.id.other_department_edit);

		// The views are looked up before loading because the response callback uses departmentGrid
		// and otherDepartmentEdit.
		loadDepartments();
	}

	/**
	 * True shows the free-text field; false sets it to GONE, removing it from the layout.
	 */
	public void setOtherEditVisible(boolean isGood) {
		if (isGood) {
			otherDepartmentEdit.setVisibility(View.VISIBLE);
		} else {
			otherDepartmentEdit.setVisibility(View.GONE);
		}
	}

}
