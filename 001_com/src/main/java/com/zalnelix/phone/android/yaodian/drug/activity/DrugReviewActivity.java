/*
 * Collects a free-text drug review, up to three tags and an anonymity choice, and sends them in
 * one signed GET request for the drug whose id comes from the "DrugId" extra. onCreate binds the
 * views and requests the tag list; without a login, the login flow's success reloads the tags and
 * its cancel closes the screen. loadTags replaces tagList and renderTags redraws it, and each tag
 * view's click handler toggles that tag's isChecked and rebuilds selectedTagIds. A successful
 * submit opens the success screen with the points earned and finishes this one.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.integral.entity.IntegralSignIn;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DrugReviewActivity extends BaseActivity {
    @BindView(R.id.et_review)
    EditText etReview;
    @BindView(R.id.cb_anonymous)
    CheckBox cbAnonymous;
    @BindView(R.id.gv_tag)
    FlowLayout gvTag;
    /**
     * Shared by loadTags, renderTags and countCheckedTags; each entry's isChecked flag is the only
     * record of which tags are selected, and the views only mirror it.
     */
    private List<DrugInfo.TagInfo> tagList = new ArrayList<>();
    /**
     * Null until the first tag click, then the checked ids joined by commas with no trailing
     * comma, for example "4,9", or "" once every tag is deselected.
     */
    private String selectedTagIds;
    /**
     * Overwritten from the checkbox in submitReview before every request, so this starting value
     * is never sent.
     */
    private String anonymousFlag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_review);
        initView();
        loadTags();
        // When logged in, tags are requested here; otherwise LoginMgr runs the login, and its
        // listener either loads the tags or closes the activity.
        if (isLoggedIn()) {
            loadTags();
        } else {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadTags();
                }

                @Override
                public void onLoginCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Must run first: addReviewLengthLimit and renderTags below use etReview and gvTag, which
        // are null until bound.
        ButterKnife.bind(this);

        //设置标题 添加铺助事件
        showBackButton();
        showTitle("用药点评");
        // The rules page takes its URL from the "ReviewUrl" extra. tagList is still empty at this
        // point, so the renderTags call below only clears gvTag.
        showRightTextButton("活动规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(context, "活动规则",
                        getIntent().getStringExtra("ReviewUrl"));
            }
        });

        //限制输入框的字数
        addReviewLengthLimit();
        //渲染标签
        renderTags();
    }

    /**
     * 计算已经选中的标签个数
     */
    private int countCheckedTags() {
        // Recounts the whole list on every call; the tag click handler uses it to enforce the
        // limit of three.
        int count = 0;
        for (DrugInfo.TagInfo tag : tagList) {
            if (tag.isChecked) {
                count++;
            }
        }
        return count;
    }

    /**
     * 加载标签列表
     */
    private void loadTags() {
        // A loading dialog stays up until onSuccess or onError dismisses it.
        String url = ApiUrls.buildSignedUrl(ApiUrls.tagListArticleUrl, getUserId2(), "1");
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                ProgressDialogUtils.dismissLoading();

                // Only code "0" is handled; any other code leaves the current tags in place and
                // shows no message.
                switch (JsonResponseParser.getCode(content)) {
                    case "0":
                        DrugInfo response = JsonResponseParser.parse(content, DrugInfo.class);
                        // Clearing before addAll means repeated loads, after login or an activity
                        // result, replace the tags instead of adding duplicates.
                        tagList.clear();
                        tagList.addAll(response.tagList);
                        renderTags();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                exception.printStackTrace();
            }
        });
    }

    /**
     * 渲染标签
     */
    private void renderTags(){
        // Removing the old views first keeps a redraw from stacking a second copy of every tag.
        gvTag.removeAllViews();
        for (final DrugInfo.TagInfo tag : tagList) {
            final TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_result_add, gvTag, false);
            tagView.setText(tag.tagName);
            tagView.setTextColor(getResources().getColor(R.color.blackFive));
            // Every view starts in the unchecked colours and background.
            tagView.setBackgroundResource(R.drawable.shape_disease_tag_unchecked);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tag.isChecked){
                        tag.isChecked = false;
                        tagView.setTextColor(getResources().getColor(R.color.blackFive));
                        tagView.setBackgroundResource(R.drawable.shape_disease_tag_unchecked);
                    }else {
                        // With three tags already checked, a click on a fourth only shows a toast
                        // and changes nothing. Deselecting a checked tag is always allowed.
                        if(countCheckedTags() >= 3){
                            ToastUtils.show("最多选择3个分类");
                        }else {
                            tag.isChecked = true;
                            tagView.setTextColor(getResources().getColor(R.color.white));
                            tagView.setBackgroundResource(R.drawable.shape_disease_tag_checked);
                        }
                    }
                    // Rebuilt from scratch after every click, including a rejected one. With tags
                    // 4 and 9 checked the loop gives "4,9,", which the next step trims to "4,9".
                    selectedTagIds = "";
                    for (DrugInfo.TagInfo checkedTag : tagList) {
                        if(checkedTag.isChecked){
                            selectedTagIds += checkedTag.tagId + ",";
                        }
                    }
                    // Trims the trailing comma only when something was appended, because
                    // substring(0, -1) on an empty string would throw.
                    if(!TextUtils.isEmpty(selectedTagIds)){
                        selectedTagIds = selectedTagIds.substring(0, selectedTagIds.length() - 1);
                    }
                }
            });
            gvTag.addView(tagView);
        }
    }

    /**
     * 限制输入框的字数
     */
    private void addReviewLengthLimit() {
        //限制评论的最大字数
        etReview.addTextChangedListener(new TextWatcher() {
            // Holds the text from before the current edit, so an edit that is too long can be
            // undone.
            String previousText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that goes over 200 characters is undone as a whole, not cut short:
                // pasting 50 characters into 180 restores the 180. The cursor is then moved to the
                // end.
                if (s.length() > 200) {
                    etReview.setText(previousText);
                    etReview.setSelection(etReview.length());
                }
            }
        });
    }

    /**
     * 上传点评
     */
    private void submitReview() {
        // Text made only of whitespace counts as empty and is rejected with a toast before any
        // request is made.
        if (TextUtils.isEmpty(etReview.getText().toString().trim())) {
            ToastUtils.show("请填写点评内容");
            return;
        }
        //调接口
        String drugId = getIntent().getStringExtra("DrugId");
        String review = etReview.getText().toString().trim();
        if(cbAnonymous.isChecked()){
            anonymousFlag = "1";
        }else {
            anonymousFlag = "0";
        }
        // selectedTagIds is still null if no tag was ever clicked, and it is passed as it is.
        String url = ApiUrls.buildSignedUrl(ApiUrls.referDrugReviewUrl, getUserId2(), drugId, review, selectedTagIds, anonymousFlag);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                ProgressDialogUtils.dismissLoading();

                switch (JsonResponseParser.getCode(content)) {
                    // The returned points go to the success screen in the "Integral" extra, and
                    // finish keeps the back button from returning to this form. Other codes close
                    // the dialog and show nothing.
                    case "0":
                        IntegralSignIn mIntegralSignIn = JsonResponseParser.parse(content, IntegralSignIn.class);
                        LogUtils.e("integral=" + mIntegralSignIn.jifen);
                        startActivity(new Intent(context, DrugReviewSuccessActivity.class).putExtra("Integral", mIntegralSignIn.jifen));
                        finish();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                // Only a network failure produces a message here; in loadTags a failure is silent.
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }


    @OnClick(R.id.tv_submit)
    public void OnClick(View view) {
        // The id check repeats what the @OnClick binding already limits to tv_submit.
        if (view.getId() == R.id.tv_submit) {
            submitReview();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1001, RESULT_OK reloads the tags and RESULT_CANCELED closes the screen;
        // other codes and results are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadTags();
        }
        if (requestCode == 1001 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts, under the same page name.
        MobclickAgent.onPageEnd("用药点评");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("用药点评");
    }
}
