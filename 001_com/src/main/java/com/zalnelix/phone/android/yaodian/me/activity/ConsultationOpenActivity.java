/*
 * Lets the user apply to offer consultations by loading a category list from the server, picking
 * at most three categories, entering experience and skill text and accepting the protocol toggle.
 * Every input listener calls updateSubmitState, which keeps submitEnabled and the button colour in
 * step with whether all four inputs are filled. The submit click sends the form only while
 * submitEnabled is true, and a reply with code "0" opens ConsultationAuditingActivity. When the
 * intent carries an "AuditFailureInfo" extra, restoreAuditFailure refills the form once the
 * categories have loaded. Touching outside the focused field hides the soft keyboard.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.CategoryGridAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.Category;
import com.zalnelix.phone.android.yaodian.me.entity.CategoryListData;
import com.zalnelix.phone.android.yaodian.me.entity.ConsultationAuditFailure;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConsultationOpenActivity extends BaseActivity {

    /**
     * Passed as the first parameter of the category list request.
     */
    private String categoryType = "1";
    /**
     * The last parsed category response; the delayed restore runnable searches its list for the
     * saved ids.
     */
    private CategoryListData categoryListData;
    /**
     * Comma-joined categoryId values, in the order they were selected. An empty value means
     * nothing is chosen and keeps submit disabled.
     */
    private String selectedCategoryIds = "";
    /**
     * Set only by updateSubmitState. The submit button stays clickable, and this flag decides
     * whether a click sends anything.
     */
    private boolean submitEnabled = false;
    private CategoryGridAdapter categoryAdapter;
    /**
     * The same list object is handed to the adapter, so it is refilled in place and then
     * notifyDataSetChanged is called, rather than being replaced.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Categories the user has ticked. The click handler refuses to add a fourth one.
     */
    private List<Category> selectedCategories = new ArrayList<>();

    @BindView(R.id.gv_category)
    GridViewForScrollView mCategoryGv;
    @BindView(R.id.tv_protocol)
    TextView mProtocolTv;
    @BindView(R.id.et_experience)
    EditText mExperieneceEt;
    @BindView(R.id.et_skill)
    EditText mSkillEt;
    @BindView(R.id.bt_submit)
    Button mSubmitBt;
    @BindView(R.id.tb_protocol)
    ToggleButton mProtocolTb;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event outside the focused field hides the keyboard and drops focus, then goes
        // through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditTouch(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有 TouchEvent 了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_open);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("开启咨询");
        initView();
        loadCategories();
    }

    private void initView() {
        // The protocol starts accepted, so only the text fields and the categories are left for
        // the user to fill in.
        mProtocolTb.setChecked(true);

        categoryAdapter = new CategoryGridAdapter(context, categories);
        mCategoryGv.setAdapter(categoryAdapter);
        mCategoryGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked state lives in the item's CheckedTextView, so the click reads and
                // flips that view directly.
                CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.tv);
                if (checkedTextView.isChecked()) {
                    // This branch runs only when the item is already checked, so the view becomes
                    // unchecked and its text turns warmGreyTwo.
                    checkedTextView.setChecked(!checkedTextView.isChecked());
                    checkedTextView.setTextColor(getResources().getColor(checkedTextView.isChecked() ? R.color.white : R.color.warmGreyTwo));
                    for (Category category : selectedCategories) {
                        if (category.categoryName.equals(categories.get(position).categoryName)) {
                            // The first selected entry with the same name is removed. The break
                            // stops iteration right after the removal, because going on with a
                            // for-each over a list changed this way can throw
                            // ConcurrentModificationException.
                            selectedCategories.remove(category);
                            break;
                        }
                    }
                } else {
                    // With three already chosen, a fourth tap only shows the toast. The view stays
                    // unchecked and the list is unchanged.
                    if (selectedCategories.size() >= 3) {
                        ToastUtils.show("最多选择三项");
                    } else {
                        selectedCategories.add(categories.get(position));
                        checkedTextView.setChecked(!checkedTextView.isChecked());
                        checkedTextView.setTextColor(getResources().getColor(checkedTextView.isChecked() ? R.color.white : R.color.warmGreyTwo));
                    }
                }
                // The id string is rebuilt from the whole selection after every click. For
                // example, selecting ids "4" and then "9" gives "4,9", and unticking "4"
                // afterwards gives "9".
                if (selectedCategories.size() > 0) {
                    for (int i = 0; i < selectedCategories.size(); i++) {
                        if (i == 0) {
                            selectedCategoryIds = selectedCategories.get(i).categoryId;
                        } else {
                            selectedCategoryIds = selectedCategoryIds + "," + selectedCategories.get(i).categoryId;
                        }
                    }
                } else {
                    selectedCategoryIds = "";
                }
                // The category part of the submit check has changed, so the button state is
                // recomputed.
                updateSubmitState();
            }
        });
        mProtocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(activity,
                        "药师咨询服务合作协议",
                        "http://phone.example/ydzx/business/apppage/agreement/yaoshihezuoxieyi.html");
            }
        });
        mExperieneceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        mSkillEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        mProtocolTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSubmitState();
            }
        });
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while any input is missing does nothing; there is no message.
                if (submitEnabled) {
                    submitConsultation();
                }
            }
        });
    }

    private void loadCategories() {
        // The request asks for the category list of type categoryType and is built through
        // ApiUrls.buildSignedUrl.
        String url = ApiUrls.buildSignedUrl(ApiUrls.categoryListUrl, categoryType, "1");
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                // Only code "0" fills the grid. Any other code just dismisses the loading dialog
                // and leaves the grid empty.
                switch (code) {
                    case "0":
                        categoryListData = JsonResponseParser.parse(response, CategoryListData.class);
                        // An empty or missing list keeps the previous categories and skips the
                        // restore, because there would be nothing to match the saved ids against.
                        if (categoryListData != null && categoryListData.categoryList != null && categoryListData.categoryList.size() > 0) {
                            categories.clear();
                            categories.addAll(categoryListData.categoryList);
                            categoryAdapter.notifyDataSetChanged();
                            // The restore runs only after the categories arrive, because it looks
                            // up the saved ids in categoryListData.
                            restoreAuditFailure();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("网络连接失败，请检查网络");
            }
        });
    }

    /**
     * The saved category ids split on commas. The delayed runnable in restoreAuditFailure reads
     * them.
     */
    private String[] goodCategoryIds;

    private void restoreAuditFailure() {
        Intent intent = getIntent();
        ConsultationAuditFailure.AuditFailure failure = (ConsultationAuditFailure.AuditFailure) intent.getSerializableExtra("AuditFailureInfo");
        if (failure != null) {
            // Setting these texts fires the afterTextChanged listeners, so updateSubmitState runs
            // for each field.
            mExperieneceEt.setText(failure.briefIntro);
            mSkillEt.setText(failure.skilledAt);
            // The saved id string goes straight into selectedCategoryIds, so submit can be enabled
            // even if no grid cell ends up ticked.
            selectedCategoryIds = failure.goodCategory;
            goodCategoryIds = selectedCategoryIds.split(",");
            // Waits 300 ms after the adapter refresh so the grid has child views to tick. The 300
            // ms is a fixed delay and is not tied to layout finishing.
            mCategoryGv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < goodCategoryIds.length; i++) {
                            for (int j = 0; j < categoryListData.categoryList.size(); j++) {
                                if (categoryListData.categoryList.get(j).categoryId.equals(goodCategoryIds[i])) {
                                    LogUtils.e("categoryId=" + categoryListData.categoryList.get(j).categoryId);
                                    // getChildAt(j) treats the child index as the list index. A
                                    // category with no child view at that index is skipped and is
                                    // not added to selectedCategories.
                                    if (mCategoryGv.getChildAt(j) != null) {
                                        CheckedTextView checkedTextView = (CheckedTextView)
                                                mCategoryGv.getChildAt(j).findViewById(R.id.tv);
                                        checkedTextView.setChecked(true);
                                        checkedTextView.setTextColor(getResources().getColor(checkedTextView.isChecked() ? R.color.white : R.color.warmGreyTwo));
                                        selectedCategories.add(categoryListData.categoryList.get(j));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateSubmitState();
                }
            }, 300);
        }
    }

    private void updateSubmitState() {
        // The button starts each evaluation as disabled and grey, and each failing check returns
        // with it left that way. For example, experience "3" with empty skill text stops at the
        // second check, and the button stays grey.
        submitEnabled = false;
        mSubmitBt.setBackgroundResource(R.color.greyOne);
        if (TextUtils.isEmpty(mExperieneceEt.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(mSkillEt.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(selectedCategoryIds)) {
            return;
        }
        if (!mProtocolTb.isChecked()) {
            return;
        }
        // The button is enabled only when both texts are non-empty, at least one category id is
        // present and the protocol toggle is on.
        submitEnabled = true;
        mSubmitBt.setBackgroundResource(R.color.greenishTeal);
    }

    private void submitConsultation() {
        // The job value is read from preferences under "pref_user_job". userId is inherited from
        // the activity base class.
        String job = PrefsUtils.getString2("pref_user_job");
        // Both texts are trimmed before they go into the request. The emptiness checks in
        // updateSubmitState test the untrimmed text.
        String experience = mExperieneceEt.getText().toString().trim();
        String skill = mSkillEt.getText().toString().trim();
        String url = ApiUrls.buildSignedUrl(ApiUrls.openAdvisoryUrl, userId, job, experience,
                skill, selectedCategoryIds);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0": {
                        // On success the audit screen opens and this activity finishes, so
                        // pressing back does not return to the form. Any other code, and any
                        // network error, leaves the form on screen with no message.
                        navigateTo(ConsultationAuditingActivity.class);
                        finish();
                    }
                    break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }
}
