/*
 * Collects the last step of a professional-user certification: a short intro, a skills text and at
 * least one service category. These are posted together with fifteen basic fields handed in by the
 * previous screen. onCreate reads the intent extras and starts loadCategories; when the list
 * arrives and the "again" extra is set, the form is refilled from the saved info. The two texts
 * are edited in EditIntroActivity and come back through onActivityResult, while grid taps toggle
 * each Category's isSelected flag and the selectedCategories list together. The submit button is
 * debounced by isClickAllowed, checked by validateAndSubmit and sent by submitRequest, which on
 * success opens the audit result screen and closes this one.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CategoryGridAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.BigVUserInfo;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.RequestCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.me.activity.certification.AuditResultsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BigVSkillInfoActivity extends BaseActivity {

	// 经验
	TextView experienceText;
	// 专长
	TextView skillText;
	// 分类
	GridView categoryGrid;
	/**
	 * Built over the categories list, so refilling that list and calling notifyDataSetChanged
	 * redraws the grid.
	 */
	CategoryGridAdapter categoryAdapter;

	/**
	 * Set only from editor results or saved info; validateAndSubmit refuses to submit while this
	 * or skilledAt is empty.
	 */
	private String briefIntro;
	private String skilledAt;
	/**
	 * Every category returned by the server; which ones are chosen is kept in each item's
	 * isSelected flag.
	 */
	List<Category> categories = new ArrayList<Category>();
	/**
	 * Comma-joined ids of the selected categories, rebuilt in validateAndSubmit just before
	 * submitRequest sends it as goodCategory.
	 */
	private String categoryIds = "";
	/**
	 * The categories to submit, kept in step with the isSelected flags by the grid click handler
	 * and replaced wholesale by fillBigVInfo.
	 */
	List<Category> selectedCategories = new ArrayList<Category>();
	// 提交所需的基本信息
	private ArrayList<String> intentParams = new ArrayList<String>();
	// 用于回显的已保存信息
	BigVUserInfo savedInfo;
	// 是否为二次编辑操作
	boolean isAgain = false;

	// 判断点击事件中所需用到的变量
	private long clickIntervalMs = 500;
	/**
	 * Time of the last accepted submit tap in milliseconds; starting at zero lets the first tap
	 * through.
	 */
	private long lastClickTime = 0;

	// 专家用户的类型
	private String userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigv_skill_info);

		// Read before any network call because the category callback uses them to decide whether
		// to refill the form.
		isAgain = getIntent().getBooleanExtra("again", false);
		savedInfo = (BigVUserInfo) getIntent().getSerializableExtra(
				"bigVSavedInfo");
		showBackButton();
		showTitle("擅长领域");
		showRightMoreImage(R.drawable.icon_call_phone, new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.dialPhone(BigVSkillInfoActivity.this, getServicePhone2());
			}
		});
		// Fixed value used both in the category list URL and in the extra passed to the audit
		// result screen.
		userType = "1";
		// Must hold the fifteen basic fields in the exact order submitRequest reads them by index.
		intentParams = getIntent().getStringArrayListExtra("params");

		initViews();
		// Refilling happens in this load's callback rather than here, so the grid already holds
		// its items when selections are restored.
		loadCategories();
	}

	private void initViews() {
		experienceText = (TextView) findViewById(R.id.tv_experience);
		skillText = (TextView) findViewById(R.id.tv_skill);
		categoryGrid = (GridView) findViewById(R.id.grid_category);
		categoryAdapter = new CategoryGridAdapter(context, categories);
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping toggles the item: a selected one is cleared and removed from
				// selectedCategories, an unselected one is marked and appended, so a second tap
				// undoes the first.
				Category category = (Category) parent.getAdapter().getItem(
						position);
				if (category.isSelected) {
					// 已经被选中，这里是去掉选中的操作
					category.isSelected = false;
					selectedCategories.remove(categories.get(position));
				} else {
					category.isSelected = true;
					selectedCategories.add(categories.get(position));
				}
				categoryAdapter.notifyDataSetChanged();
			}
		});

		((RelativeLayout) findViewById(R.id.layout_experience))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								EditIntroActivity.class);
						// An empty value sends no "content" extra, so the editor opens blank.
						if (!StringUtils.isEmpty(briefIntro)) {
							intent.putExtra("content", briefIntro);
						}
						intent.putExtra("hint", "个人简介（不超过50字）");
						intent.putExtra("title", "个人简介");
						// Request code 1001 routes the edited text back to briefIntro in
						// onActivityResult; 1002 below does the same for skilledAt.
						startActivityForResult(intent, 1001);
					}
				});

		((RelativeLayout) findViewById(R.id.layout_skill))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								EditIntroActivity.class);
						if (!StringUtils.isEmpty(skilledAt)) {
							intent.putExtra("content", skilledAt);
						}
						intent.putExtra("title", "擅长领域");
						startActivityForResult(intent, 1002);
					}
				});

		// 认证提交
		((TextView) findViewById(R.id.btn_next))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps that come within clickIntervalMs of the last accepted one are
						// dropped, so a double tap cannot post twice.
						if (!isClickAllowed()) {
							return;
						}
						validateAndSubmit();
					}
				});

		// 《执业药师承诺》
		TextView protocolView = (TextView) findViewById(R.id.tv_chemist_agreement);
		FormatUtils.underlineText(protocolView);
		protocolView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BigVSkillInfoActivity.this,
						CommonWebActivity.class);
				intent.putExtra("title", "专业用户协议");
				intent.putExtra("url",
						"http://m.shop.example/mapp/block/viewAgreement");
				startActivity(intent);
			}
		});
	}

	/**
	 * Copies the saved intro, skills and categories into the fields and text views, then marks the
	 * matching loaded categories after a short delay.
	 */
	private void fillBigVInfo(final BigVUserInfo savedInfo) {
		briefIntro = savedInfo.briefIntro;
		skilledAt = savedInfo.skilledAt;
		selectedCategories.clear();
		selectedCategories.addAll(savedInfo.categoryList);
		experienceText.setText(briefIntro);
		skillText.setText(skilledAt);
		// Runs 300 ms later on the grid's queue and matches by categoryId string, clearing every
		// other flag. Example: loaded ids 1, 2, 3 and saved id 2 leave only 2 selected.
		categoryGrid.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (Category category : categories) {
					category.isSelected = false;
					for (Category category2 : savedInfo.categoryList) {
						if (category.categoryId
								.equals(category2.categoryId)) {
							category.isSelected = true;
						}
					}
				}
				categoryAdapter.notifyDataSetChanged();
			}
		}, 300);
	}

	// 验证信息有效性
	final void validateAndSubmit() {
		// Checks run in order (intro, skills, categories) and only the first failing one is shown.
		if (StringUtils.isEmpty(briefIntro)) {
			ToastUtils.show("个人简介不能为空");
		} else if (StringUtils.isEmpty(skilledAt)) {
			ToastUtils.show("擅长领域不能为空");
		} else if (selectedCategories.size() <= 0) {
			ToastUtils.show("请选择一个服务类目");
		} else {
			// Reset first so a repeated submit does not append to the previous string. Example:
			// ids 3 and 7 build "3,7," and the trailing comma is cut to give "3,7".
			categoryIds = "";
			for (Category item : selectedCategories) {
				categoryIds += item.categoryId + ",";
			}
			if (StringUtils.isEmpty(categoryIds)) {
				ToastUtils.show("请选择一个服务类目");
			} else {
				categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
				LogUtils.e("类目id：" + categoryIds);
				submitRequest();
			}
		}
	}

	private void submitRequest() {
		RequestParams params = new RequestParams();

		// Indexes 0 to 14 must match the order the previous screen filled the params extra; a
		// shorter list makes get throw IndexOutOfBoundsException here.
		params.put("uuid", intentParams.get(0));
		params.put("userType", intentParams.get(1));
		params.put("name", intentParams.get(2));
		params.put("phone", intentParams.get(3));
		params.put("avatar", intentParams.get(4));
		params.put("sex", intentParams.get(5));
		params.put("birthday", intentParams.get(6));
		params.put("workPlace", intentParams.get(7));
		params.put("idCode", intentParams.get(8));
		params.put("idCodePhoto", intentParams.get(9));
		params.put("licenseUrl", intentParams.get(10));
		params.put("departmentType", intentParams.get(11));
		params.put("departmentName", intentParams.get(12));
		params.put("jobType", intentParams.get(13));
		params.put("licenseGrade", intentParams.get(14));

		// 简介和擅长领域
		params.put("briefIntro", briefIntro);
		params.put("skilledAt", skilledAt);
		params.put("goodCategory", categoryIds);

		String url = ApiUrls.buildSignedUrl(ApiUrls.bigVAuthSubmit);
		LogUtils.e("=========" + url);
		LoadingDialog.showLoading(context);
		HttpClient2.post2(url, params,
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						LoadingDialog.dismissLoading();
						Intent intent = new Intent(BigVSkillInfoActivity.this,
								AuditResultsActivity.class);
						intent.putExtra("userType", userType);
						intent.putExtra("submitName", "认证信息提交");
						startActivity(intent);
						// Finishing removes this form from the back stack, so going back from the
						// result screen skips it.
						finish();
					}

					@Override
					public void onFailure(String message) {
						LoadingDialog.dismissLoading();
						// The failure message is read as JSON and its tips field is shown; an
						// empty or non-JSON message shows no toast at all.
						if (!StringUtils.isEmpty(message)) {
							try {
								JSONObject object = new JSONObject(message);
								ToastUtils.show(object.optString("tips"));
							} catch (JSONException e) {
							}
						}
					}
				});
	}

	// 获取分类列表
	private void loadCategories() {
		String url = ApiUrls.buildSignedUrl(
				ApiUrls.categoryListUrl, userType, "1");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url,
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						JSONObject json = null;
						try {
							json = (JSONObject) result;
							JSONArray jsonArray = json.getJSONArray("data");
							// The old list is cleared before the empty check, so an empty data
							// array returns without refreshing the grid or refilling the form.
							categories.clear();
							if (jsonArray == null || jsonArray.length() <= 0) {
								return;
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject temp = jsonArray.getJSONObject(i);
								Category item = new Category();
								item.categoryId = temp.optString("categoryId");
								item.categoryName = temp
										.optString("categoryName");
								categories.add(item);
							}
							categoryAdapter.notifyDataSetChanged();
							// 二次编辑时回显已保存的信息
							if (isAgain) {
								fillBigVInfo(savedInfo);
							}

						} catch (JSONException e) {
							// Parse errors are only logged; the grid is not refreshed and the form
							// is not refilled.
							LogUtils.e(e.toString());
						}
					}

					@Override
					public void onFailure(String message) {
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the current text unchanged; the editor returns
		// the text in its name extra.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				briefIntro = data.getStringExtra("name");
				experienceText.setText(briefIntro);
			}
			if (requestCode == 1002) {
				skilledAt = data.getStringExtra("name");
				skillText.setText(skilledAt);
			}
		}
	}

	final boolean isClickAllowed() {
		long time = System.currentTimeMillis();
		// Strictly greater than: with a 500 ms interval, a tap 400 ms after one accepted at 1000
		// returns false and leaves lastClickTime at 1000, so the window runs from the last
		// accepted tap.
		if (time - lastClickTime > clickIntervalMs) {
			lastClickTime = time;
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(context, "认证擅长领域");// 页面统计
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(context, "认证擅长领域");// 页面统计
	}
}
