/*
 * Shows the signed-in user's business card in one of four layout variants, with the list of tasks
 * collected on it, and lets the user share the card or pin and delete tasks. Each onResume calls
 * loadCardData, which fetches the card and stores it in carteCard. It copies the card's tasks into
 * taskList, which CardTaskAdapter also holds, then calls updateCardViews to fill every variant and
 * show the one matching the template id. Pin and delete requests come from the adapter's callbacks
 * and hit the collect endpoint, and on success they reload the whole card. The list-item, share
 * and button handlers all read carteCard, which only a successful load sets.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.activity.CashTaskActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.CardTaskAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.BusinessCardEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyBusinessCardActivity extends BaseActivity {

    /**
     * The four groups of name, job, avatar, QR code, goodAt, experience and phone views belong to
     * the four containers layout_info to layout_info4; all four are filled with the same data, so
     * showing another template only takes a visibility change.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.tv_name4)
    TextView tvName4;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_job2)
    TextView tvJob2;
    @BindView(R.id.tv_job3)
    TextView tvJob3;
    @BindView(R.id.tv_job4)
    TextView tvJob4;
    @BindView(R.id.iv_edit_job)
    ImageView ivEditJob;
    @BindView(R.id.iv_edit_job2)
    ImageView ivEditJob2;
    @BindView(R.id.iv_edit_job3)
    ImageView ivEditJob3;
    @BindView(R.id.iv_edit_job4)
    ImageView ivEditJob4;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_avatar2)
    CircleImageView ivAvatar2;
    @BindView(R.id.iv_avatar3)
    CircleImageView ivAvatar3;
    @BindView(R.id.iv_avatar4)
    CircleImageView ivAvatar4;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_code2)
    ImageView ivCode2;
    @BindView(R.id.iv_code3)
    ImageView ivCode3;
    @BindView(R.id.iv_code4)
    ImageView ivCode4;
    @BindView(R.id.tv_goodAt)
    TextView tvGoodAt;
    @BindView(R.id.tv_goodAt2)
    TextView tvGoodAt2;
    @BindView(R.id.tv_goodAt3)
    TextView tvGoodAt3;
    @BindView(R.id.tv_goodAt4)
    TextView tvGoodAt4;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.tv_experience2)
    TextView tvExperience2;
    @BindView(R.id.tv_experience3)
    TextView tvExperience3;
    @BindView(R.id.tv_experience4)
    TextView tvExperience4;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone2)
    TextView tvPhone2;
    @BindView(R.id.tv_phone3)
    TextView tvPhone3;
    @BindView(R.id.tv_phone4)
    TextView tvPhone4;
    @BindView(R.id.iv_edit_good)
    ImageView ivEditGood;
    @BindView(R.id.iv_edit_exp)
    ImageView ivEditExp;
    @BindView(R.id.iv_edit_good2)
    ImageView ivEditGood2;
    @BindView(R.id.iv_edit_exp2)
    ImageView ivEditExp2;
    @BindView(R.id.iv_edit_good3)
    ImageView ivEditGood3;
    @BindView(R.id.iv_edit_exp3)
    ImageView ivEditExp3;
    @BindView(R.id.iv_edit_good4)
    ImageView ivEditGood4;
    @BindView(R.id.iv_edit_exp4)
    ImageView ivEditExp4;
    @BindView(R.id.btn_collect)
    Button btnCollect;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.layout_info)
    View layoutInfo;
    @BindView(R.id.layout_info2)
    View layoutInfo2;
    @BindView(R.id.layout_info3)
    View layoutInfo3;
    @BindView(R.id.layout_info4)
    View layoutInfo4;
    @BindView(R.id.lv_task)
    ListView lvTask;
    @BindView(R.id.tv_no_task)
    TextView tvNoTask;

    /**
     * The adapter is built over taskList itself, so clearing and refilling this list and then
     * calling notifyDataSetChanged is how new tasks reach the ListView.
     */
    private CardTaskAdapter taskAdapter;
    private List<BusinessCardEntity.Task> taskList=new ArrayList<>();
    /**
     * Holds the last card parsed from a load whose response code was "0"; it stays null until
     * then, yet the item click and share handlers dereference it.
     */
    BusinessCardEntity carteCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business_card);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("");
        taskAdapter=new CardTaskAdapter(activity,taskList);
        // Both adapter buttons route to methods that call the collect endpoint and reload the card
        // on success.
        taskAdapter.setBtnClick(new CardTaskAdapter.TaskActionListener() {
            @Override
            public void onDelete(BusinessCardEntity.Task task) {
                deleteTask(task);
            }

            @Override
            public void onTop(BusinessCardEntity.Task task) {
                setTaskTop(task);
            }
        });
        lvTask.setAdapter(taskAdapter);
        lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The link is contentUrl, user id, "android", device id, the clicked task's id and
                // a trailing "2", joined by slashes; for task id 57 it ends in
                // .../android/<deviceId>/57/2. The position indexes both carteCard.taskList and
                // taskList, which hold the same items after each load.
                String shareUrl = ApiUrls.contentUrl + "/" + getUserId2() + "/android" + "/" + AppUtils.getDeviceId(YDApplication.appContext) + "/" + carteCard.taskList.get(position).taskId+"/2";
                String jobName= "".equals(carteCard.carteInfo.jobName)? "":carteCard.carteInfo.jobName;
                // The share text is the real name, the job name directly after it, and a fixed
                // suffix; the share button builds the same text.
                String shareText = carteCard.carteInfo.realname + jobName + "，只为你推荐最优质的健康生活内容！";
                ActivityLauncher.openShareWeb(activity,taskList.get(position).name, shareUrl, taskList.get(position).thumb, shareText);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means edits made in EditBusinessCardActivity, or tasks
        // collected through CashTaskActivity, appear when the user comes back.
        loadCardData();
    }
    private void updateCardViews() {
        // Template ids "1" to "4" map to styles 0 to 3. Any other id leaves style at -1, which
        // matches no case below, so the container visibilities stay as they were.
        int style=-1;
        String templateId=carteCard.carteInfo.templateId;
        // templateId must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (templateId) {
            case "1":
                style=0;
                break;
            case "2":
                style=1;
                break;
            case "3":
                style=2;
                break;
            case "4":
                style=3;
                break;
            default:
                break;
        }
        // Each known style makes exactly one of the four containers visible and removes the other
        // three.
        switch (style) {
        case 0:
            layoutInfo.setVisibility(View.VISIBLE);
            layoutInfo2.setVisibility(View.GONE);
            layoutInfo3.setVisibility(View.GONE);
            layoutInfo4.setVisibility(View.GONE);
            break;
        case 1:
            layoutInfo.setVisibility(View.GONE);
            layoutInfo2.setVisibility(View.VISIBLE);
            layoutInfo3.setVisibility(View.GONE);
            layoutInfo4.setVisibility(View.GONE);
            break;
        case 2:
            layoutInfo.setVisibility(View.GONE);
            layoutInfo2.setVisibility(View.GONE);
            layoutInfo3.setVisibility(View.VISIBLE);
            layoutInfo4.setVisibility(View.GONE);
            break;
        case 3:
            layoutInfo.setVisibility(View.GONE);
            layoutInfo2.setVisibility(View.GONE);
            layoutInfo3.setVisibility(View.GONE);
            layoutInfo4.setVisibility(View.VISIBLE);
            break;
            default:
            break;
        }
        // The avatar and QR image go into all four variants, not only the visible one.
        ImageLoader2.load(ivAvatar,carteCard.carteInfo.careerPhoto);
        ImageLoader2.load(ivAvatar2,carteCard.carteInfo.careerPhoto);
        ImageLoader2.load(ivAvatar3,carteCard.carteInfo.careerPhoto);
        ImageLoader2.load(ivAvatar4,carteCard.carteInfo.careerPhoto);
        ImageLoader2.load(ivCode,carteCard.carteInfo.qrCode);
        ImageLoader2.load(ivCode2,carteCard.carteInfo.qrCode);
        ImageLoader2.load(ivCode3,carteCard.carteInfo.qrCode);
        ImageLoader2.load(ivCode4,carteCard.carteInfo.qrCode);
        tvName.setText(carteCard.carteInfo.realname);
        tvName2.setText(carteCard.carteInfo.realname);
        tvName3.setText(carteCard.carteInfo.realname);
        tvName4.setText(carteCard.carteInfo.realname);

        // An empty or null job name clears the text in every variant. Otherwise the name is shown.
        // The job edit icons are hidden in every branch.
        if(TextUtils.isEmpty(carteCard.carteInfo.jobName)){
            tvJob.setText("");
            tvJob2.setText("");
            tvJob3.setText("");
            tvJob4.setText("");
            ivEditJob.setVisibility(View.GONE);
            ivEditJob2.setVisibility(View.GONE);
            ivEditJob3.setVisibility(View.GONE);
            ivEditJob4.setVisibility(View.GONE);
        }else if(("").equals(carteCard.carteInfo.jobName)){
            tvJob.setVisibility(View.GONE);
            tvJob2.setVisibility(View.GONE);
            tvJob3.setVisibility(View.GONE);
            tvJob4.setVisibility(View.GONE);
            ivEditJob.setVisibility(View.GONE);
            ivEditJob2.setVisibility(View.GONE);
            ivEditJob3.setVisibility(View.GONE);
            ivEditJob4.setVisibility(View.GONE);
        } else{
            tvJob.setText(carteCard.carteInfo.jobName);
            tvJob2.setText(carteCard.carteInfo.jobName);
            tvJob3.setText(carteCard.carteInfo.jobName);
            tvJob4.setText(carteCard.carteInfo.jobName);
            ivEditJob.setVisibility(View.GONE);
            ivEditJob2.setVisibility(View.GONE);
            ivEditJob3.setVisibility(View.GONE);
            ivEditJob4.setVisibility(View.GONE);
        }

        // When goodAt is empty or null, the text views and edit icons are removed. Otherwise the
        // text views are shown again with the value. This matters because an earlier load may have
        // hidden them. The edit icons stay hidden either way.
        if(TextUtils.isEmpty(carteCard.carteInfo.goodAt)||"".equals(carteCard.carteInfo.goodAt)){
            tvGoodAt.setVisibility(View.GONE);
            tvGoodAt2.setVisibility(View.GONE);
            tvGoodAt3.setVisibility(View.GONE);
            tvGoodAt4.setVisibility(View.GONE);
            ivEditGood.setVisibility(View.GONE);
            ivEditGood2.setVisibility(View.GONE);
            ivEditGood3.setVisibility(View.GONE);
            ivEditGood4.setVisibility(View.GONE);
        }else {
            tvGoodAt.setVisibility(View.VISIBLE);
            tvGoodAt2.setVisibility(View.VISIBLE);
            tvGoodAt3.setVisibility(View.VISIBLE);
            tvGoodAt4.setVisibility(View.VISIBLE);
            tvGoodAt.setText(carteCard.carteInfo.goodAt);
            tvGoodAt2.setText(carteCard.carteInfo.goodAt);
            tvGoodAt3.setText(carteCard.carteInfo.goodAt);
            tvGoodAt4.setText(carteCard.carteInfo.goodAt);
            ivEditGood.setVisibility(View.GONE);
            ivEditGood2.setVisibility(View.GONE);
            ivEditGood3.setVisibility(View.GONE);
            ivEditGood4.setVisibility(View.GONE);
        }

        // Experience follows the same rule as goodAt: hidden when empty, shown again with its text
        // otherwise, and its edit icons are hidden in both cases.
        if(TextUtils.isEmpty(carteCard.carteInfo.experience)||"".equals(carteCard.carteInfo.experience)){
            tvExperience.setVisibility(View.GONE);
            tvExperience2.setVisibility(View.GONE);
            tvExperience3.setVisibility(View.GONE);
            tvExperience4.setVisibility(View.GONE);
            ivEditExp.setVisibility(View.GONE);
            ivEditExp2.setVisibility(View.GONE);
            ivEditExp3.setVisibility(View.GONE);
            ivEditExp4.setVisibility(View.GONE);
        }else {
            tvExperience.setVisibility(View.VISIBLE);
            tvExperience2.setVisibility(View.VISIBLE);
            tvExperience3.setVisibility(View.VISIBLE);
            tvExperience4.setVisibility(View.VISIBLE);
            tvExperience.setText(carteCard.carteInfo.experience);
            tvExperience2.setText(carteCard.carteInfo.experience);
            tvExperience3.setText(carteCard.carteInfo.experience);
            tvExperience4.setText(carteCard.carteInfo.experience);
            ivEditExp.setVisibility(View.GONE);
            ivEditExp2.setVisibility(View.GONE);
            ivEditExp3.setVisibility(View.GONE);
            ivEditExp4.setVisibility(View.GONE);
        }
        // Appending "" gives the string form of cellphone whatever its declared type, so setText
        // always receives text.
        tvPhone.setText(carteCard.carteInfo.cellphone + "");
        tvPhone2.setText(carteCard.carteInfo.cellphone + "");
        tvPhone3.setText(carteCard.carteInfo.cellphone + "");
        tvPhone4.setText(carteCard.carteInfo.cellphone + "");
        // This reads taskList, which loadCardData refills just before calling here. An empty list
        // shows the placeholder and hides the ListView.
        if (taskList.size() == 0) {
            tvNoTask.setVisibility(View.VISIBLE);
            lvTask.setVisibility(View.GONE);
        } else {
            tvNoTask.setVisibility(View.GONE);
            lvTask.setVisibility(View.VISIBLE);
        }
    }


    private void loadCardData() {
        // The loading dialog opened here is dismissed in both callbacks, so no path leaves it
        // showing.
        ProgressDialogUtils.showLoading(this);
        // The card URL is signed with the current user id.
        String url = ApiUrls.buildSignedUrl(ApiUrls.mycarteUrl, getUserId2());
        LogUtils.e("initData =" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                hideLoading();
                // Only code "0" updates the screen. Any other code leaves the previous card, list
                // and views in place without a message.
                switch (JsonResponseParser.getCode(result)) {
                case "0":
                    carteCard = JsonResponseParser.parse(result, BusinessCardEntity.class);
                    // Clearing and refilling keeps the same list object the adapter holds.
                    // Assigning a new list to taskList would leave the adapter showing stale rows.
                    taskList.clear();
                    taskList.addAll(carteCard.taskList);
                    // The views are updated before the adapter is notified, so the
                    // empty-placeholder check and the list refresh both see the new tasks.
                    updateCardViews();
                    taskAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                // The retry view appears only when no network is available, and its click reruns
                // this load. Other failures only print the stack trace, leaving the screen as it
                // was.
                if(!NetworkUtils.isNetworkAvailable(context)){
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCardData();
                        }
                    });
                }
                e.printStackTrace();
            }
        });
    }

    @OnClick({R.id.btn_collect, R.id.btn_edit, R.id.btn_share})
    public void OnClick(View view) {
        switch (view.getId()) {
        case R.id.btn_collect:
            navigateTo(CashTaskActivity.class);
            break;
        case R.id.btn_edit:
            navigateTo(EditBusinessCardActivity.class);
            break;
        case R.id.btn_share:
            // Sharing needs at least one collected task, because the first task's name and
            // thumbnail become the share title and image, while the link is the card's shareUrl.
            // With no tasks, a fixed toast is shown instead.
            if (carteCard.taskList != null && carteCard.taskList.size() > 0) {
                String jobName= "".equals(carteCard.carteInfo.jobName)? "":carteCard.carteInfo.jobName;
                String shareText=carteCard.carteInfo.realname + jobName + "，只为你推荐最优质的健康生活内容！";
                ShareManager share=new ShareManager(context,activity);
                // Only the business-card-shared callback reports the share to the server; the
                // generic success callback is empty.
                share.setShareCallback(new ShareManager.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                    }

                    @Override
                    public void onBusinessCardShared() {
                        MyBusinessCardActivity.this.onShareSuccess();
                    }
                });
                share.showBusinessCardDialog(carteCard.taskList.get(0).name, shareText, carteCard.taskList.get(0).thumb, carteCard.shareUrl);
            } else {
                ToastUtils.show("请先收录至少一篇文章后再分享");
            }
            break;
        default:
            break;
        }
    }

    /**
     * Tells the server the card was shared, using the share endpoint signed with the user id. The
     * response is not acted on for any code, and errors are only printed.
     */
    private void onShareSuccess() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.shareCarteUrl,getUserId2());
        LogUtils.e("shareCardSuccess =" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                switch (JsonResponseParser.getCode(result)) {
                case "0":
                    break;
                default:
                    break;
                }
            }
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }
    private void setTaskTop(BusinessCardEntity.Task task){
        // This works as a toggle. A task whose isTop is "1" sends type "4", and any other value
        // sends "3", including null, since "1".equals(null) is false. For example, isTop "0" gives
        // .../<taskId>/3.
        String type="1".equals(task.isTop)?"4":"3";
        String url = ApiUrls.buildSignedUrl(ApiUrls.collectTaskUrl,getUserId2(),task.taskId, type);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before the code check, so both success and rejection
                // close it.
                ProgressDialogUtils.dismissLoading();
                switch (JsonResponseParser.getCode(result)) {
                case "0":
                    // On success the whole card is reloaded rather than reordering rows locally,
                    // so the order shown is whatever the server returns.
                    loadCardData();
                    break;
                default:
                    // A non-"0" code shows the server's own message, while transport failures
                    // below show the generic network-error string.
                    ToastUtils.show(JsonResponseParser.getMsg(result));
                    break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }
    private void deleteTask(BusinessCardEntity.Task task){
        // Deletion uses the same collect endpoint as pinning, with type "2".
        String url = ApiUrls.buildSignedUrl(ApiUrls.collectTaskUrl,getUserId2(), task.taskId, "2");
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                switch (JsonResponseParser.getCode(result)) {
                case "0":
                    // As with pinning, a successful delete reloads the whole card, and that reload
                    // shows its own loading dialog and refreshes the placeholder.
                    loadCardData();
                    break;
                default:
                    ToastUtils.show(JsonResponseParser.getMsg(result));
                    break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }
}
