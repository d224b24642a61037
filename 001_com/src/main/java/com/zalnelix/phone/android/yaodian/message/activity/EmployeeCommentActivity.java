/*
 * Lets a user rate a store employee and write a short review, then returns the review to the
 * caller. onCreate reads the employee and message ids from the intent extras, fills the header
 * from the serialized employee, and loads the selectable tags from the server into a grid. The
 * submit click checks, in order: the network, the four ratings, the login state, the optional text
 * length and a one-shot gate. It then calls submitComment, whose success callback finishes the
 * activity with the content, rank and messageId. The inner adapter and the click listener share
 * selectedTagPosition and the adapter's own highlighted position, and both are set on each tap.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.message.entity.EmployeeTag;
import com.zalnelix.phone.android.yaodian.message.entity.EmployeeTagList;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 给店员发表点评
 *
 */
public class EmployeeCommentActivity extends BaseActivity {

    private Context context;
    private String employeeId, imId;
    private HttpHandler httpHandler;
    private EditText commentInput;
    private TextView commentCountText;
    private Button submitButton;
    private String messageId;
    private RatingBar overallRating, professionalSkillRating, serviceAttitudeRating, actionSpeedRating;
    private String rank;
    /**
     * Gate against double submission: true means a submit may start. It is cleared before the
     * request and set back to true only by the failure callbacks.
     */
    private boolean isSubmitting = true;
    private StoreEmployeeList employee;
    private ImageView avatarImage;
    private TextView employeeNameText;
    private TextView serviceNumText;
    private TextView goodRankText;
    private TextView sectionsText;
    private TextView skillText;
    /**
     * Starts empty, so the adapter has nothing to show until loadTags replaces it with the
     * server's list.
     */
    private List<EmployeeTag> tagList = new ArrayList<EmployeeTag>();
    private GridViewForScrollView tagGrid;
    private EmployeeTagAdapter tagAdapter;
    /**
     * Index into tagList of the tapped tag, or -1 when none is chosen, which sends an empty tag
     * id.
     */
    private int selectedTagPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK is dropped here and never reaches super.onActivityResult.
        if(RESULT_OK != resultCode) {
            return;
        }

        switch(requestCode) {
            // For request code 66, the inherited user id is refreshed first and the result is then
            // forwarded to the base class. Other request codes are not forwarded.
            case 66:
                getUserId2();
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_comment);
        context = this;

        // The extras must be present, and employeeInfo must hold a StoreEmployeeList, because
        // initView reads its fields without a null check.
        Bundle bundle = getIntent().getExtras();
        employeeId = bundle.getString("employeeId");
        imId = bundle.getString("imId");
        messageId = bundle.getString("messageId");
        employee = (StoreEmployeeList) bundle.getSerializable("employeeInfo");

        // initView must run before loadTags, because the tag callback sets an adapter on tagGrid,
        // which initView assigns.
        initView();
        loadTags();
    }

    private void initView() {
        showBackButton();
        showTitle("发表点评");
        overallRating = (RatingBar) findViewById(R.id.employee_comment_rating);
        professionalSkillRating = (RatingBar) findViewById(R.id.professional_skill_star);
        serviceAttitudeRating = (RatingBar) findViewById(R.id.service_attitude_star);
        actionSpeedRating = (RatingBar) findViewById(R.id.action_speed_star);
        avatarImage = (ImageView) findViewById(R.id.employee_avatar_icon);
        employeeNameText = (TextView) findViewById(R.id.employee_name_txt);
        serviceNumText = (TextView) findViewById(R.id.tv_snum);
        goodRankText = (TextView) findViewById(R.id.tv_pnum);
        sectionsText = (TextView) findViewById(R.id.tv_sectionsList);
        skillText = (TextView) findViewById(R.id.tv_skill);

        ImageLoaderUtil.displayImageWithFallback(context,avatarImage,employee.avatar);
        employeeNameText.setText(employee.getUserName());
        serviceNumText.setText(employee.serviceNum);
        goodRankText.setText(employee.goodRank);
        sectionsText.setText(employee.sectionsList);
        skillText.setText(employee.skill);

        tagGrid = ((GridViewForScrollView) findViewById(R.id.employee_tag_grid));
        commentInput = (EditText) findViewById(R.id.comment_txt);
        commentCountText = (TextView) findViewById(R.id.txt_count);

        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable edi) {
                // Counts the whole current text, not the cursor position. Below 10 characters it
                // shows how many are still needed (4 typed gives 6 more). From 10 up it shows what
                // is left of 140 (30 typed gives 110).
                int selectionStart = commentInput.getText().length();
                if(selectionStart < 10) {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText("加油，还差" + (10-selectionStart) + "个字！");
                } else {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText("您真棒，还可以写" + (140-selectionStart) + "个字！");
                }
            }
        });

        submitButton = (Button) findViewById(R.id.submit_comment);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtils.isNetworkAvailable(EmployeeCommentActivity.this)) {
                    com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils.show( "请检查网络是否连接");
                    return;
                }
                AnalyticsTracker.onEventNoop(context, "提交点评点击量",employeeId);
                // Each star is worth 2 points and the fraction is cut off as text. For example,
                // 3.5 stars gives 7.0, then "7.0", and the split on the dot leaves "7".
                rank = overallRating.getRating()*2+"";
                rank = rank.split("\\.")[0];
                LogUtils.w("=========rank is :"+rank);
                float pskill = professionalSkillRating.getRating()*2;
                float service = serviceAttitudeRating.getRating()*2;
                float asc = actionSpeedRating.getRating()*2;
                // A value below 1 means no star was given, since even half a star doubles to 1.
                // The sub-scores are checked in this fixed order, and only the first missing one
                // is reported.
                if( pskill< 1) {
                    ToastUtils.show("请对专业能力进行打分");
                    return;
                } else if( service< 1) {
                    ToastUtils.show("请对服务态度进行打分");
                    return;
                } else if( asc< 1) {
                    ToastUtils.show("请对响应速度进行打分");
                    return;
                }
                // Checks the overall rating and the login. If login is still needed, this click
                // ends here and the user must tap again after logging in.
                if(!checkCommentValid())
                    return;
                String tagHashCode = selectedTagPosition == -1 ? "" : tagList.get(selectedTagPosition).getTagId();
                int lengthTxt = commentInput.getText().length();
                // An empty comment passes, because only 1 to 9 characters are rejected. The 140
                // upper bound is only shown by the counter and is not enforced here.
                if(lengthTxt > 0 && lengthTxt < 10) {
                    ToastUtils.show("请填写10~140个字哦~");
                    return;
                }
                // The flag is cleared before the request starts, so repeated taps during a pending
                // request send nothing.
                if(isSubmitting) {
                    isSubmitting = false;
                    submitComment(employeeId,pskill+"", service+"",asc+"", rank, commentInput.getText().toString(), tagHashCode);
                }
            }
        });
    }

    /**
     * Shows a loading dialog while the tag list is fetched. Both callbacks dismiss it.
     */
    private void loadTags() {
        com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils.showLoading(context);
        String url = ApiUrls.buildSignedUrl(ApiUrls.chemistLabelsUrl);

        com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2.get2(url, new com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                // If the response is not a success, nothing happens: no adapter is set, tagList
                // stays empty, and no tag can be chosen.
                if(JsonResponseParser.isSuccess(result)) {
                    EmployeeTagList empTagList = JsonResponseParser.parse(result, EmployeeTagList.class);
                    tagList = empTagList.getTagList();
                    tagAdapter = new EmployeeTagAdapter();
                    tagGrid.setAdapter(tagAdapter);
                    tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The activity's index and the adapter's highlight are set together,
                            // so the tag sent on submit matches the one drawn as selected.
                            selectedTagPosition = position;
                            tagAdapter.setSelection(position);
                            tagAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception ex) {
                com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils.dismissLoading();
                // A network failure only shows a toast. The screen stays usable without tags.
                ToastUtils.show("网络错误，请检查网络连接！");

            }
        });

    }

    /**
     * 检查点评有效性
     *
     * @return true 有效，false 无效
     */
    private boolean checkCommentValid() {
        // Uses the same doubling as the submit click, so any overall rating below half a star is
        // refused.
        if ((overallRating.getRating()*2) < 1) {
            ToastUtils.show("请对综合评价进行打分");
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            // Starts the login flow. On success it only refreshes the inherited user id and does
            // not resubmit.
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    getUserId2();
                }

                @Override
                public void onLoginCancel() {}
            });
            return false;
        }
        return true;
    }

    /**
     * Draws each tag from the activity's tagList. Exactly one tag, at nowPosition, uses the
     * selected background and orange text, and all others are grey.
     */
    public class EmployeeTagAdapter extends BaseAdapter {

        private int nowPosition = -1;

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public Object getItem(int position) {
            return tagList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder = null;
            // Reuses recycled rows through the ViewHolder kept in the view tag, and inflates a new
            // row only when none is given.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.employee_simple_tag_layout, null);
                vHolder = new ViewHolder();
                vHolder.tagText = (TextView) convertView.findViewById(R.id.employee_list_tag);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }
            vHolder.tagText.setText(tagList.get(position).getTagName());
            // Both branches set the background and text colour, so a recycled row never keeps the
            // highlight of the position it showed before.
            if(position == nowPosition) {
                vHolder.tagText.setBackgroundResource(R.drawable.employee_tag_back_select);
                vHolder.tagText.setTextColor(Color.parseColor("#ff9900"));

            } else {
                vHolder.tagText.setBackgroundResource(R.drawable.employee_tag_back);
                vHolder.tagText.setTextColor(Color.parseColor("#999999"));


            }
            return convertView;
        }

        public void setSelection(int position){
            this.nowPosition = position;
        }

        class ViewHolder {
            TextView tagText;
        }
    }

    /**
     * 发表药师点评，成功后把内容和评分返回给调用方
     */
    private void submitComment(final String employeeId, final String professionalSkill, String serviceAttitude,
                               String actionSpeed, final String rank, final String content, String tagHashCode) {
        // The rank string holds the doubled star value and is multiplied by 10 for the request.
        // For example, "7" becomes 70.0 and is sent as "70.0". The sub-scores are sent as float
        // text, such as "8.0".
        float ranking = Float.parseFloat(rank);
        ranking = ranking*10;
        String url = ApiUrls.buildSignedUrl(ApiUrls.commentChemistUrl, employeeId, userId, imId,
                professionalSkill, serviceAttitude, actionSpeed, ranking+"", content, tagHashCode);
        LogUtils.e("发表药师点评URL : " + url);
        LogUtils.e("发表药师点评URL : " + rank);
        com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils.showLoading(context, true);
        com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2.get2(url, new com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils.dismissLoading();
                // Only a response code of "0" counts as success. The result intent then carries
                // the rank before the ×10 step, the raw comment text and the messageId received in
                // the extras.
                if (JsonResponseParser.getCode(result).equals("0")) {
                    Intent data = new Intent();
                    data.putExtra("content", content);
                    data.putExtra("rank", rank);
                    data.putExtra("messageId", messageId);
                    setResult(RESULT_OK, data);
                    EmployeeCommentActivity.this.finish();
                } else {
                    // Reopens the submit gate so the user can retry after a server refusal.
                    isSubmitting = true;
                    ToastUtils.show("评论失败");
                }

            }

            @Override
            public void onError(Exception ex) {
                com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils.dismissLoading();
                // A transport failure also reopens the gate so the user can retry.
                isSubmitting = true;
                ToastUtils.show("评论失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request only if a handler was stored.
        if (null != httpHandler) {
            httpHandler.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

}
