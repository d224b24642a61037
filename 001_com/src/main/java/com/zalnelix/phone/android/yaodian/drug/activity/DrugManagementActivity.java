/*
 * Shows the logged-in user's medication reminders and keeps them in step with the server and the
 * local alarms. loadMedications fetches the list, or first runs the login flow, and schedules
 * alarms for every loaded item. Tapping a row opens DrugManagerDetailActivity for that item
 * (request 89), and "添加" opens it empty (request 88). Either one reloads the list when it returns
 * RESULT_OK. A long press deletes an item on the server and cancels its alarm. A row's checkbox
 * sends the current status to the server and flips it locally on success. The activity and
 * MedicationAdapter share one list, so each change to medications appears after
 * notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementList;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationManagementListData;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.reminder.symptom.MedicationAlarmHelper;

import java.util.ArrayList;
import java.util.List;

public class DrugManagementActivity extends BaseActivity {
    private ListView listView;
    private Context context;
    private MedicationAdapter medicationAdapter;
    /**
     * Shared by reference with MedicationAdapter, so clear, addAll, remove and setStatus here
     * change what the list shows.
     */
    private List<MedicationManagementList> medications = new ArrayList<MedicationManagementList>();
    /**
     * Request code for the "add" flow. Row taps use 89, and onActivityResult also handles 1001.
     */
    private int dataRequestCode = 88;

    public DrugManagementActivity() {
        new HttpUtils();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_drugmanagement);
        context = this;
        ViewUtils.inject(this);

        showTitle(getResources().getString(R.string.drug_block7));

        showBackButton();

        initView();

        loadMedications();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_shit);

        medicationAdapter = new MedicationAdapter(medications);
        listView.setAdapter(medicationAdapter);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                LogUtils.e("====dataId:" + medications.get(position).dataId);
                Intent intent = new Intent();
                // Only the item's dataId is passed on. The detail screen works from that id.
                intent.putExtra("dataId", medications.get(position).dataId);
                intent.setClass(activity, DrugManagerDetailActivity.class);
                DrugManagementActivity.this.startActivityForResult(intent, 89);
            }
        });

        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    final int position, long id) {

                final ConfirmDialog dialog = new ConfirmDialog(context,
                        R.layout.pubblico_common_longclick_dialog);
                dialog.setPositiveListener(new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog1, int which) {
                        // The position and dataId are captured at long-press time, and the row is
                        // removed at that same position once the server confirms.
                        deleteMedication(position,
                                medications.get(position).dataId);
                        dialog1.dismiss();
                    }
                });
                dialog.setPositiveText("删除");
                dialog.show();
                return true;
            }
        });

        showRightTextButton("添加", new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DrugManagerDetailActivity.class);
                DrugManagementActivity.this.startActivityForResult(intent,
                        dataRequestCode);
            }
        });
    }

    private void loadMedications() {
        // When not logged in, the user is prompted to log in. Success refreshes userId through
        // getUserId2 before calling loadMedications again, so the list URL carries the new id.
        // Cancelling closes the screen.
        if (!isLoggedIn()) {
            ToastUtils.show("使用用药管理服务，请先登录");
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {

                @Override
                public void onLoginSuccess() {
                    getUserId2();
                    loadMedications();
                }

                @Override
                public void onLoginCancel() {
                    finish();
                }
            });
            return;
        }

        String url = ApiUrls.buildSignedUrl(ApiUrls.medicationManagementListUrl, userId);
        LogUtils.e("=========" + url);
        showLoading();
        // The empty view is hidden before each request, so only a fresh code "7" response can show
        // it again.
        hideEmptyView();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                hideLoading();
                if (JsonResponseParser.isOk(body)) {
                    MedicationManagementListData result = JsonResponseParser
                            .parse(body,
                                    MedicationManagementListData.class);
                    // The list is replaced only when the server returns at least one item. An
                    // empty or null list leaves the rows already shown. Alarms are rescheduled for
                    // every item on each successful load.
                    if (null != result.medicationManagementList && result.medicationManagementList.size() > 0) {
                        medications.clear();
                        medications.addAll(result.medicationManagementList);
                        MedicationAlarmHelper.scheduleAll(activity, result.medicationManagementList);
                        medicationAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Code "7" shows the "no reminders" view. Other failure codes leave the screen
                    // as it was.
                    if (JsonResponseParser.getCode(body).equals("7")) {
                        showEmptyView();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // The retry button reruns the whole load, including the login check.
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMedications();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request codes are checked separately. A result other than OK for 1001 closes
        // this screen, while one for 88 or 89 does nothing.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                getUserId2();
                loadMedications();
            } else {
                finish();
            }
        }
        if (requestCode == dataRequestCode && resultCode == RESULT_OK) {
            loadMedications();
        }
        if (requestCode == 89) {
            if (resultCode == RESULT_OK) {
                loadMedications();
            }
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

    class MedicationAdapter extends BaseAdapter {

        private List<MedicationManagementList> medications;

        public MedicationAdapter(List<MedicationManagementList> medications) {
            super();
            this.medications = medications;
        }

        @Override
        public int getCount() {
            return medications.size();
        }

        @Override
        public Object getItem(int position) {
            return medications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();

                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.drug_drugmanagement_item, null);

                viewHolder.titleView = (TextView) convertView
                        .findViewById(R.id.tv_title);

                viewHolder.contentView = (TextView) convertView
                        .findViewById(R.id.tv_content);

                viewHolder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb);

                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();

            if (null != medications && medications.size() > 0) {
                final MedicationManagementList item = medications.get(position);

                String drugPeople = item.drugPeople;
                String dose = item.dose;
                String remindType = item.remindType;
                String remindTime = item.remindTime;
                String drugName = item.drugName;

                // Title reads "提醒" + person + "服用" + drug name.
                viewHolder.titleView.setText(("提醒" + drugPeople + "服用" + drugName));
                // For remindType "7", takeNum 2 and remindTime "08:00,20:00", this produces
                // "每日2次（08:00 20:00）". Commas in the time list become spaces.
                viewHolder.contentView.setText(formatRepeat(remindType)
                        + item.takeNum + "次（" + remindTime.replace(",", " ") + "）");
                // Status "1" means the reminder is on. Any other value shows the box unchecked.
                if (item.status.equals("1")) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
                viewHolder.checkBox.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a network, redrawing resets the box to the stored status,
                        // undoing the user's tap. Otherwise the stored status, not the box's new
                        // state, is sent to the server.
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            medicationAdapter.notifyDataSetChanged();
                            ToastUtils.showRes(R.string.network_error);
                        } else {
                            toggleStatus(position, item.dataId, item.status);
                        }
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView contentView;
            CheckBox checkBox;
        }
    }

    protected void hideEmptyView() {
        findViewById(R.id.layout_no_reminder).setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        findViewById(R.id.layout_no_reminder).setVisibility(View.VISIBLE);
    }

    private void deleteMedication(final int position, String dataId) {
        // Both the user id and the item's dataId go into the signed URL.
        String url = ApiUrls.buildSignedUrl(ApiUrls.deleteMedicationManagementUrl, userId, dataId);
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(context, "添加中...");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(body)) {
                    ToastUtils.show("删除成功");
                    // The alarm is cancelled before the item is removed, because its dataId is
                    // read from the list at this position.
                    MedicationAlarmHelper.cancelReminder(activity, medications.get(position).dataId);
                    medications.remove(position);
                    medicationAdapter.notifyDataSetChanged();
                    // Removing the last item shows the "no reminders" view without reloading.
                    if (medications.size() == 0) {
                        showEmptyView();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("删除失败");
            }
        });
    }

    /**
     * Codes 7, 8 and 9 win in that order over any weekday digits, so "1,7" gives "每日". Otherwise
     * each digit 0–6 becomes a weekday name and separators are kept: "1,3,5" becomes
     * "星期一,星期三,星期五". The names contain no digits, so later replacements cannot change earlier
     * ones.
     */
    private static String formatRepeat(String repeat) {
        if (repeat.contains("7")) {
            return "每日";
        }
        if (repeat.contains("8")) {
            return "每2日";
        }
        if (repeat.contains("9")) {
            return "每周";
        }
        repeat = repeat.replace("1", "星期一");
        repeat = repeat.replace("2", "星期二");
        repeat = repeat.replace("3", "星期三");
        repeat = repeat.replace("4", "星期四");
        repeat = repeat.replace("5", "星期五");
        repeat = repeat.replace("6", "星期六");
        repeat = repeat.replace("0", "星期日");
        return repeat;
    }

    private void toggleStatus(final int position, String dataId, final String status) {
        // The request carries the current status, and the server is expected to switch it.
        String url = ApiUrls.buildSignedUrl(ApiUrls.modifyMedicationStatusUrl, userId, dataId, status);
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(context, "处理中...");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(body)) {
                    // On success the local status flips: "1" becomes "2", and any other value
                    // becomes "1". The updated item is then saved and its alarm rescheduled.
                    if (status.equals("1")) {
                        medications.get(position).setStatus("2");
                        ToastUtils.show("用药提醒已关闭");
                    } else {
                        medications.get(position).setStatus("1");
                        ToastUtils.show("用药提醒已开启");
                    }
                    medicationAdapter.notifyDataSetChanged();
                    MedicationAlarmHelper.saveAndSchedule(context, medications.get(position));
                    if (medications.size() == 0) {
                        showEmptyView();
                    }
                } else {
                    // On failure the toast repeats the unchanged state (status "1" reports the
                    // reminder still on). The redraw puts the checkbox back to match.
                    if (status.equals("1")) {
                        ToastUtils.show("用药提醒已开启");
                    } else {
                        ToastUtils.show("用药提醒已关闭");
                    }
                    medicationAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error is handled the same way as a failed response: the state is
                // reported unchanged and the row is redrawn.
                ProgressDialogUtils.dismissLoading();
                if (status.equals("1")) {
                    ToastUtils.show("用药提醒已开启");
                } else {
                    ToastUtils.show("用药提醒已关闭");
                }
                medicationAdapter.notifyDataSetChanged();
            }
        });
    }
}
