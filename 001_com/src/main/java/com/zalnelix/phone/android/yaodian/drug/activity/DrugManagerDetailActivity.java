/*
 * Lets a user create or edit a medication reminder: who takes it, which drugs, the start date, a
 * repeat type, how many times a day and at which times, and a note. With a dataId extra it loads
 * the stored record into the views; without one it starts from today's date and an optional drug
 * passed in the extras. The person, date, frequency and repeat-type pickers write their choice
 * straight into TextViews, and the submit button reads those same TextViews back, so the views are
 * the form's state. The shared drugs list backs the list adapter and is sent as JSON on submit.
 * Each change to that list starts an interaction lookup, whose result decides whether the
 * interaction banner shows.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugManagerListAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInteractionData;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationDetails;
import com.zalnelix.phone.android.yaodian.drug.entity.MedicationDetailsData;
import com.zalnelix.phone.android.yaodian.info.entity.AlbumDrug;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.AddAndSubView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Form state lives in the view fields and the drugs list. Any picker may run in any order before
 * submit, which reads the latest text of each view.
 */
public class DrugManagerDetailActivity extends BaseActivity {
    /**
     * Request code used to open the drug search and to recognise its reply in onActivityResult.
     * The notice field gets its focus back only for this code.
     */
    private static final int REQUEST_SEARCH_DRUG = 2929;
    private DrugManagerListAdapter drugListAdapter;
    private PeopleAdapter peopleAdapter;
    private RemindTypeAdapter remindTypeAdapter;
    private ListView drugListView;
    /**
     * These TextViews hold the form's values. Their text formats are what other handlers parse:
     * the count carries a 次 suffix and the times are separated by spaces.
     */
    private TextView peopleNameText;
    private TextView dateText;
    private TextView timeText;
    private TextView frequencyTypeText;
    private TextView takeNumText;
    private EditText noticeEdit;
    private RelativeLayout frequencyLayout;
    private TextView interactionText;
    private LinearLayout peopleLayout;
    private View interactionLayout;
    private ImageView addDrugButton;
    /**
     * Last result of queryDrugInteractions, replaced on every OK reply. The banner's click handler
     * passes it to DrugInteractionActivity as the entity extra.
     */
    private DrugInteractionData interactionData;
    /**
     * Set by loadMedicationDetails. It keeps an earlier value when a later OK reply parses to
     * null.
     */
    private MedicationDetails medicationDetails;
    /**
     * Record id from the dataId extra. When it is non-empty the screen is in edit mode: the title
     * changes, the record is loaded, and submit sends the edit request instead of the add request.
     */
    private String recordId;
    /**
     * Backing list for drugListAdapter, which is given this same instance, so every change here is
     * followed by notifyDataSetChanged. Submit writes each row's dose into it and serialises it
     * with Gson.
     */
    private List<AlbumDrug> drugs = new ArrayList<AlbumDrug>();
    /**
     * Filled once from peopleOptions in initView.
     */
    private ArrayList<String> peopleNames = new ArrayList<String>();
    private ArrayList<String> remindTypes = new ArrayList<String>();
    /**
     * Order matters: PeopleAdapter styles the last entry differently, and the item click compares
     * against that last label to open the custom-name dialog.
     */
    String[] peopleOptions = new String[]{"自己", "儿子", "女儿", "老公", "老婆",
            "爸爸", "妈妈", "自定义"};
    /**
     * These labels must match what getRemindTypeCode compares and what formatRemindType returns,
     * because the repeat type passes through the TextView text in both directions.
     */
    String[] remindOptions = new String[]{"每日", "每2日", "每周"};
    private Context context;

    public DrugManagerDetailActivity() {
        new ArrayList<String>();
        new ArrayList<String>();
        new HttpUtils();
        new DecimalFormat("#####0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_drugmanagementdetail_new);
        context = this;
        recordId = getIntent().getStringExtra("dataId");
        showTitle("用药管理");
        showBackButton();
        initView();
        if (!StringUtils.isEmpty(recordId)) {
            showTitle("用药详情");
            loadMedicationDetails();
        }
    }

    /**
     * Looks up the views, seeds the drug list from the extras and binds every click handler. The
     * handlers share only the activity fields, and most of them read or write the TextViews
     * directly.
     */
    private void initView() {
        // 初始化药列表数据
        initDrugList();
        interactionText = (TextView) findViewById(R.id.tv_interaction);
        interactionText.setText(Html.fromHtml("您添加的药品存在相互作用，<u>点击查看详情</u>"));
        interactionLayout = findViewById(R.id.layout_interaction);
        // Passes whatever interactionData the last lookup stored. That lookup only makes the
        // banner visible when the returned list is non-empty.
        interactionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("entity", interactionData);
                intent.setClass(activity, DrugInteractionActivity.class);
                startActivity(intent);
            }
        });

        addDrugButton = (ImageView) findViewById(R.id.img_add);
        // This listener stays in place until the list reaches five drugs. At that point
        // onActivityResult or loadMedicationDetails swaps in one that only shows a limit toast.
        addDrugButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The notice field is made non-focusable before the search opens. onActivityResult
                // turns it back on when this request code returns.
                noticeEdit.setFocusableInTouchMode(false);
                noticeEdit.setFocusable(false);
                intent.setClass(activity, DrugManageSearchActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH_DRUG);
            }
        });
        // Submit first copies the doses out of the list rows, then validates, then sends either
        // the edit or the add request.
        Button submitButton = (Button) findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doses are read from the list's row views before validation. getChildAt
                // indexes only the rows currently laid out, so the index is offset by the first
                // visible position, and rows that are off screen keep their current dose.
                for (int i = 0; i < drugs.size(); i++) {
                    View view = drugListView.getChildAt(i - drugListView.getFirstVisiblePosition());
                    if (view == null) {
                        continue;
                    }
                    AddAndSubView addAndSubView = (AddAndSubView) view
                            .findViewById(R.id.view_num);
                    drugs.get(i).setDose(String.valueOf(addAndSubView.getNum()));
                }
                if (!validateInput()) {
                    return;
                }
                // Edit when a record id exists, otherwise add. Both calls strip the 次 suffix from
                // the count, so "3次" is sent as 3. Both also turn the space-separated times into a
                // comma list, so "08:00 20:00" becomes "08:00,20:00".
                if (!StringUtils.isEmpty(recordId)) {
                    submitEditMedication(userId, recordId, peopleNameText.getText().toString(),
                            "",
                            dateText.getText().toString(),
                            getRemindTypeCode(),
                            takeNumText.getText().toString().replace("次", ""),
                            "1", timeText.getText().toString().replace(" ", ","),
                            noticeEdit.getText().toString());
                } else {
                    // Only the add path is wrapped, because only submitAddMedication declares
                    // JSONException.
                    try {
                        submitAddMedication(userId, peopleNameText.getText().toString(), "", "1",
                                getRemindTypeCode(),
                                timeText.getText().toString().replace(" ", ","),
                                dateText.getText().toString(),
                                takeNumText.getText().toString().replace("次", ""),
                                noticeEdit.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        peopleLayout = (LinearLayout) findViewById(R.id.ll_people);
        // Copies the option arrays into the adapter lists. initView runs once per activity, so
        // each option appears once.
        for (int i = 0; i < peopleOptions.length; i++) {
            peopleNames.add(peopleOptions[i]);
        }
        for (int i = 0; i < remindOptions.length; i++) {
            remindTypes.add(remindOptions[i]);
        }
        peopleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //显示服药人
                final Dialog peopleDialog = new Dialog(context, R.style.MyDialog);
                peopleDialog.setContentView(R.layout.body_part_dialog);
                peopleDialog.setCanceledOnTouchOutside(true);
                peopleDialog.show();
                WindowManager.LayoutParams lp = peopleDialog.getWindow()
                        .getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The dialog is sized from the screen. On a 1080 by 1920 display it is 907 pixels
                // wide (1080 × 0.84 = 907.2, truncated by the cast) and 1171 tall (1920 × 0.61).
                lp.width = (int) (dm.widthPixels * 0.84);
                lp.height = (int) (dm.heightPixels * 0.61);
                lp.gravity = Gravity.CENTER;
                peopleDialog.getWindow().setAttributes(lp);
                ListView listView = (ListView) peopleDialog
                        .findViewById(R.id.bodypart_list);
                // A new adapter is built on every open, over the same peopleNames list.
                peopleAdapter = new PeopleAdapter(activity, peopleNames);
                listView.setAdapter(peopleAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The list dialog closes first. Picking the last, custom entry then opens
                        // a second dialog with a text field; any other entry is copied directly
                        // into the name view.
                        peopleDialog.dismiss();
                        if (peopleNames.get(position).equals("自定义")) {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(context,
                                    R.layout.setpeople_dialog_edit);
                            final EditText text = (EditText) confirmDialog
                                    .findViewById(R.id.txt_message);
                            confirmDialog.show();
                            confirmDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // An empty entry keeps the dialog open and shows a toast. The
                                    // check does not trim, so a name of only spaces is accepted
                                    // here, but validateInput trims it and rejects it at submit.
                                    if (StringUtils.isEmpty(text.getText()
                                            .toString())) {
                                        ToastUtils.show("您还未填写服药人");
                                    } else {
                                        peopleNameText.setText(text.getText()
                                                .toString());
                                        confirmDialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            peopleNameText.setText(peopleNames.get(position));
                        }
                    }
                });
            }
        });
        peopleNameText = (TextView) findViewById(R.id.et_peopleName);
        dateText = (TextView) findViewById(R.id.tv_date);
        // The default start date is today in yyyy-MM-dd, the same pattern the date dialog writes
        // back with padDateField.
        String currentText = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis()));
        dateText.setText(currentText);
        dateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 跳出时间选择控件
                String startTime = dateText.getText().toString();
                // The picker starts at the date currently shown. An empty text falls back to
                // DateUtils2.calendarFrom1990.
                Calendar c = TextUtils.isEmpty(startTime) ? DateUtils2
                        .calendarFrom1990() : DateUtils2
                        .parseCalendar(startTime);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        DrugManagerDetailActivity.this);
                LinearLayout layout = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.date_dialog, null);
                final DatePicker datepicker = (DatePicker) layout
                        .findViewById(R.id.date_picker);
                datepicker
                        .setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datepicker.setCalendarViewShown(false);
                // DatePicker months are zero-based, which is why the positive button adds 1 to
                // getMonth before padding.
                datepicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), null);
                builder.setView(layout); // 设置视图
                builder.setTitle("选择日期");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                FormatUtils.setDialogShowing(dialog, true);
                                // Builds year-MM-dd. Month index 2 becomes 3 and then "03", and a
                                // day of 14 stays "14".
                                dateText.setText(datepicker.getYear()
                                        + "-"
                                        + padDateField(datepicker
                                        .getMonth() + 1)
                                        + "-"
                                        + padDateField(datepicker
                                        .getDayOfMonth()));
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                FormatUtils.setDialogShowing(dialog, true);
                            }
                        });
                builder.create().show();
            }
        });
        timeText = (TextView) findViewById(R.id.tv_time);
        frequencyTypeText = (TextView) findViewById(R.id.tv_day);
        noticeEdit = (EditText) findViewById(R.id.tv_notice);
        takeNumText = (TextView) findViewById(R.id.tv_numoftimes);
        frequencyLayout = (RelativeLayout) findViewById(R.id.rl_frequency);
        frequencyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 显示用药频率
                final Dialog dialog = new Dialog(context, R.style.MyDialog);
                dialog.setContentView(R.layout.frequency_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                WindowManager.LayoutParams lp = dialog.getWindow()
                        .getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                lp.width = (int) (dm.widthPixels * 0.84);
                // Height wraps the content here, unlike the person dialog, so the dialog grows as
                // time rows are revealed.
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp);
                // numText shows the count with its 次 suffix. The add, subtract and OK handlers all
                // parse it after stripping that suffix.
                final TextView numText = (TextView) dialog
                        .findViewById(R.id.tv_num);
                final ImageView addImage = (ImageView) dialog
                        .findViewById(R.id.img_add);
                final ImageView subImage = (ImageView) dialog
                        .findViewById(R.id.img_sub);
                final LinearLayout layout0 = (LinearLayout) dialog
                        .findViewById(R.id.ll_time0);
                final LinearLayout layout1 = (LinearLayout) dialog
                        .findViewById(R.id.ll_time1);
                final LinearLayout layout2 = (LinearLayout) dialog
                        .findViewById(R.id.ll_time2);
                final LinearLayout layout3 = (LinearLayout) dialog
                        .findViewById(R.id.ll_time3);
                final LinearLayout layout4 = (LinearLayout) dialog
                        .findViewById(R.id.ll_time4);
                final TextView time0Text = (TextView) dialog
                        .findViewById(R.id.tv_time0);
                final TextView time1Text = (TextView) dialog
                        .findViewById(R.id.tv_time1);
                final TextView time2Text = (TextView) dialog
                        .findViewById(R.id.tv_time2);
                final TextView time3Text = (TextView) dialog
                        .findViewById(R.id.tv_time3);
                final TextView time4Text = (TextView) dialog
                        .findViewById(R.id.tv_time4);
                // When a count is already set, the dialog is restored from it: the first n rows
                // are shown and filled from the space-separated times. For "3次" with "08:00 12:00
                // 19:00", rows 0 to 2 show those three times. With no count, the dialog keeps the
                // count and rows from its layout.
                if (!StringUtils.isEmpty(takeNumText.getText().toString()
                        .replace("次", ""))) {
                    numText.setText(takeNumText.getText().toString());
                    String numInt = takeNumText.getText().toString()
                            .replace("次", "");
                    // At a count of 1 the minus icon gets its inactive image, and at 5 the plus
                    // icon does; counts 2 to 4 leave both icons as the layout defines them.
                    // timeText must hold at least as many space-separated times as the count for
                    // the split indexes to exist.
                    switch (numInt) {
                        case "1":
                            subImage.setImageResource(R.drawable.icon_druguser_mngr_minus);
                            layout0.setVisibility(View.VISIBLE);
                            layout1.setVisibility(View.GONE);
                            layout2.setVisibility(View.GONE);
                            layout3.setVisibility(View.GONE);
                            layout4.setVisibility(View.GONE);
                            if (timeText.getText().toString() != null) {
                                time0Text.setText(timeText.getText().toString());
                            }
                            break;
                        case "2":
                            layout0.setVisibility(View.VISIBLE);
                            layout1.setVisibility(View.VISIBLE);
                            layout2.setVisibility(View.GONE);
                            layout3.setVisibility(View.GONE);
                            layout4.setVisibility(View.GONE);
                            if (timeText.getText().toString() != null) {
                                time0Text.setText(timeText.getText().toString()
                                        .split(" ")[0]);
                                time1Text.setText(timeText.getText().toString()
                                        .split(" ")[1]);
                            }
                            break;
                        case "3":
                            layout0.setVisibility(View.VISIBLE);
                            layout1.setVisibility(View.VISIBLE);
                            layout2.setVisibility(View.VISIBLE);
                            layout3.setVisibility(View.GONE);
                            layout4.setVisibility(View.GONE);
                            if (timeText.getText().toString() != null) {
                                time0Text.setText(timeText.getText().toString()
                                        .split(" ")[0]);
                                time1Text.setText(timeText.getText().toString()
                                        .split(" ")[1]);
                                time2Text.setText(timeText.getText().toString()
                                        .split(" ")[2]);
                            }
                            break;
                        case "4":
                            layout0.setVisibility(View.VISIBLE);
                            layout1.setVisibility(View.VISIBLE);
                            layout2.setVisibility(View.VISIBLE);
                            layout3.setVisibility(View.VISIBLE);
                            layout4.setVisibility(View.GONE);
                            if (timeText.getText().toString() != null) {
                                time0Text.setText(timeText.getText().toString()
                                        .split(" ")[0]);
                                time1Text.setText(timeText.getText().toString()
                                        .split(" ")[1]);
                                time2Text.setText(timeText.getText().toString()
                                        .split(" ")[2]);
                                time3Text.setText(timeText.getText().toString()
                                        .split(" ")[3]);
                            }
                            break;
                        case "5":
                            addImage.setImageResource(R.drawable.icon_druguser_mngr_plus);
                            layout0.setVisibility(View.VISIBLE);
                            layout1.setVisibility(View.VISIBLE);
                            layout2.setVisibility(View.VISIBLE);
                            layout3.setVisibility(View.VISIBLE);
                            layout4.setVisibility(View.VISIBLE);
                            if (timeText.getText().toString() != null) {
                                time0Text.setText(timeText.getText().toString()
                                        .split(" ")[0]);
                                time1Text.setText(timeText.getText().toString()
                                        .split(" ")[1]);
                                time2Text.setText(timeText.getText().toString()
                                        .split(" ")[2]);
                                time3Text.setText(timeText.getText().toString()
                                        .split(" ")[3]);
                                time4Text.setText(timeText.getText().toString()
                                        .split(" ")[4]);
                            }
                            break;
                    }

                }

                RelativeLayout okLayout = (RelativeLayout) dialog
                        .findViewById(R.id.rl_ok);
                // Rebuilds timeText from the first n time fields joined by single spaces, so
                // hidden rows left over from a larger count are dropped. The count text is copied
                // last, still with its suffix.
                okLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String numInt = numText.getText().toString()
                                .replace("次", "");
                        switch (numInt) {
                            case "1":
                                timeText.setText(time0Text.getText().toString());
                                break;
                            case "2":
                                timeText.setText(time0Text.getText().toString()
                                        + " " + time1Text.getText().toString());
                                break;
                            case "3":
                                timeText.setText(time0Text.getText().toString()
                                        + " " + time1Text.getText().toString()
                                        + " " + time2Text.getText().toString());
                                break;
                            case "4":
                                timeText.setText(time0Text.getText().toString()
                                        + " " + time1Text.getText().toString()
                                        + " " + time2Text.getText().toString()
                                        + " " + time3Text.getText().toString());
                                break;
                            case "5":
                                timeText.setText(time0Text.getText().toString()
                                        + " " + time1Text.getText().toString()
                                        + " " + time2Text.getText().toString()
                                        + " " + time3Text.getText().toString()
                                        + " " + time4Text.getText().toString());
                                break;
                        }
                        takeNumText.setText(numText.getText().toString());
                    }
                });
                // Each row opens the time picker on its own TextView. The picker reads that view's
                // current HH:mm and writes the choice back into the same view.
                layout0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePicker(time0Text);
                    }
                });
                layout1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showTimePicker(time1Text);
                    }
                });
                layout2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showTimePicker(time2Text);
                    }
                });
                layout3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showTimePicker(time3Text);
                    }
                });
                layout4.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showTimePicker(time4Text);
                    }
                });
                // Counts run from 1 to 5. Below 5, a click adds one and makes the minus icon
                // active, and reaching 5 switches the plus icon to its inactive image; at 5 the
                // count stays put. A count that is not a number is only logged, and the switch
                // below then runs on the unchanged text.
                addImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String numInt = numText.getText().toString()
                                .replace("次", "");
                        int num;
                        try {
                            num = Integer.parseInt(numInt);
                            if (num <= 4) {
                                num = num + 1;
                                numText.setText(num + "次");
                                if (num > 1 && num < 6) {
                                    subImage.setImageResource(R.drawable.icon_druguser_mngr_minus_active);
                                }
                                if (num == 5) {
                                    addImage.setImageResource(R.drawable.icon_druguser_mngr_plus);
                                }
                            } else {
                                addImage.setImageResource(R.drawable.icon_druguser_mngr_plus);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Reveals the row for the new count. Going to 2 sets the second time to
                        // 20:00, and going to 3 resets the second and third times to 12:00 and
                        // 19:00, overwriting earlier picks in those rows. Counts 4 and 5 keep
                        // whatever the new rows already hold.
                        String currentNum = numText.getText().toString()
                                .replace("次", "");
                        switch (currentNum) {
                            case "2":
                                layout1.setVisibility(View.VISIBLE);
                                time1Text.setText("20:00");
                                break;
                            case "3":
                                layout2.setVisibility(View.VISIBLE);
                                time1Text.setText("12:00");
                                time2Text.setText("19:00");
                                break;
                            case "4":
                                layout3.setVisibility(View.VISIBLE);
                                break;
                            case "5":
                                layout4.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });

                // Mirrors the add handler. At 1 nothing changes; otherwise the count drops by one,
                // the minus icon turns inactive at 1, and the plus icon turns active below 5.
                subImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String numInt = numText.getText().toString()
                                .replace("次", "");
                        int num;
                        try {
                            num = Integer.parseInt(numInt);
                            if (num >= 2) {
                                num = num - 1;
                                numText.setText(num + "次");
                                if (num == 1) {
                                    subImage.setImageResource(R.drawable.icon_druguser_mngr_minus);
                                }
                                if (num < 5) {
                                    addImage.setImageResource(R.drawable.icon_druguser_mngr_plus_active);
                                }
                            } else {
                                subImage.setImageResource(R.drawable.icon_druguser_mngr_minus);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String currentNum = numText.getText().toString()
                                .replace("次", "");
                        // Hides the row that fell off the end without clearing its text; OK reads
                        // only the first n rows. Dropping to 2 or 3 restores the same default
                        // times that adding up to those counts sets.
                        switch (currentNum) {
                            case "1":
                                layout1.setVisibility(View.GONE);
                                break;
                            case "2":
                                layout2.setVisibility(View.GONE);
                                time1Text.setText("20:00");
                                break;
                            case "3":
                                layout3.setVisibility(View.GONE);
                                time1Text.setText("12:00");
                                time2Text.setText("19:00");
                                break;
                            case "4":
                                layout4.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
            }
        });
        frequencyTypeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 显示用药的重复频率
                final Dialog typeDialog = new Dialog(context, R.style.MyDialog);
                typeDialog.setContentView(R.layout.body_part_dialog);
                typeDialog.setCanceledOnTouchOutside(true);
                typeDialog.show();
                WindowManager.LayoutParams lp = typeDialog.getWindow()
                        .getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                lp.width = (int) (dm.widthPixels * 0.84);
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                typeDialog.getWindow().setAttributes(lp);
                ListView listView = (ListView) typeDialog
                        .findViewById(R.id.bodypart_list);
                // The adapter ticks the item whose label equals frequencyTypeText, so the current
                // choice is marked each time the dialog opens.
                remindTypeAdapter = new RemindTypeAdapter(activity, remindTypes);
                listView.setAdapter(remindTypeAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position,
                                            long id) {
                        typeDialog.dismiss();
                        // Stores the label itself. getRemindTypeCode turns it into a code at
                        // submit.
                        frequencyTypeText.setText(remindTypes.get(position));
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH_DRUG) {
            noticeEdit.setFocusable(true);
            noticeEdit.setFocusableInTouchMode(true);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEARCH_DRUG) {
                String name = data.getStringExtra("drugName");
                String drugId = data.getStringExtra("drugId");
                // i equals drugs.size() after the loop only when no match was found, because a
                // match breaks early. The size check below therefore works as the not-found flag.
                int i = 0;
                for (; i < drugs.size(); i++) {
                    if (drugId.equals(drugs.get(i).getDrugId())) {
                        ToastUtils.show("亲，您已经添加过此药，不能重复添加哦！");
                        break;
                    }
                }
                if (i == drugs.size()) {
                    // The new drug gets no dose here. The submit handler fills doses from the
                    // visible rows before sending.
                    drugs.add(new AlbumDrug());
                    drugs.get(drugs.size() - 1).setDrugId(drugId);
                    drugs.get(drugs.size() - 1).setDrugName(name);
                    // The whole list is queried, not just the new drug, so the banner reflects the
                    // full current set.
                    queryDrugInteractions(drugs);
                    drugListAdapter.notifyDataSetChanged();
                    // From five drugs on, the button turns grey and its new listener only shows a
                    // limit toast.
                    if (drugs.size() >= 5) {
                        addDrugButton.setImageResource(R.drawable.add_drug_gray);
                        addDrugButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.show("您添加的药品数已达上限！");
                            }

                        });
                    }
                }
                // Focus on the notice field is turned off before the search opens. It is turned
                // back on for any search result, including a cancelled search.
                noticeEdit.setFocusable(true);
                noticeEdit.setFocusableInTouchMode(true);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking is paused and resumed with the activity's own lifecycle, so each onResume is
        // matched by the next onPause.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * Turns a stored repeat-type code into the label shown in frequencyTypeText. It tests 7, 8 and
     * 9 in that order with contains, so a 7 anywhere wins. Any other string has each digit 0 to 6
     * replaced by a weekday name, 0 being 星期日, with other characters kept: "1,3" becomes
     * "星期一,星期三". Later replacements cannot hit earlier ones, because the inserted names contain no
     * digits.
     */
    private static String formatRemindType(String remindType) {
        String type = "";
        if (remindType.contains("7")) {
            type = "每日";
        } else if (remindType.contains("8")) {
            type = "每2日";
        } else if (remindType.contains("9")) {
            type = "每周";
        } else {
            type = remindType.replace("1", "星期一").replace("2", "星期二")
                    .replace("3", "星期三").replace("4", "星期四")
                    .replace("5", "星期五").replace("6", "星期六")
                    .replace("0", "星期日");
        }
        return type;
    }

    /**
     * Pads a date part to two digits for the date text: 3 gives "03", and 12 gives "12".
     */
    private String padDateField(int dateField) {
        if (dateField < 10) {
            return "0" + String.valueOf(dateField);
        }
        return String.valueOf(dateField);
    }

    /**
     * The person is checked first and trimmed, so a name of only spaces fails; a single message is
     * shown even when both checks fail. Requiring at least one drug also means the name-joining in
     * both submit methods always has a trailing comma to cut.
     */
    private boolean validateInput() {
        String errMsg = "";
        if (peopleNameText.getText().toString().trim().equals("")) {
            errMsg = "请填写服药人";
        } else if (drugs.size() < 1) {
            errMsg = "请填写药品";
        }
        if (!errMsg.equals("")) {
            ToastUtils.show(errMsg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inverse of the first three branches of formatRemindType: 每周 gives 9 and 每2日 gives 8. Every
     * other text, including 每日, an empty view or a weekday label, gives 7.
     */
    private String getRemindTypeCode() {
        String code = "";
        if (frequencyTypeText.getText().toString().equals("每周")) {
            code = "9";
        } else if (frequencyTypeText.getText().toString().equals("每2日")) {
            code = "8";
        } else {
            code = "7";
        }
        return code;
    }

    /**
     * Fetches the record for userId and recordId and copies each non-empty field into its view; an
     * empty field leaves the view's current text. Drugs are appended to drugs, so a drug passed in
     * the extras stays at the head of the list.
     */
    private void loadMedicationDetails() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.getMedicationDetailsUrl,
                userId, recordId);
        LogUtils.e("=========" + url);
        showLoading();

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.e("=====");
                if (JsonResponseParser.isOk(json)) {
                    MedicationDetailsData medicationDetailsData = JsonResponseParser.parse(json, MedicationDetailsData.class);
                    if (medicationDetailsData != null) {
                        medicationDetails = medicationDetailsData.medicationDetails;
                    }
                    // A null parsed object and a null details field both end here: the loading
                    // indicator is hidden and the views stay unchanged.
                    if (medicationDetails == null) {
                        hideLoading();
                        return;
                    }
                    if (!StringUtils.isEmpty(medicationDetails.drugPeople)) {
                        peopleNameText.setText(medicationDetails.drugPeople);
                    }
                    if (!StringUtils.isEmpty(medicationDetails.beginTime)) {
                        dateText.setText(medicationDetails.beginTime);
                    }
                    if (!StringUtils.isEmpty(medicationDetails.remindType)) {
                        frequencyTypeText.setText(formatRemindType(medicationDetails.remindType));
                    }
                    if (!StringUtils.isEmpty(medicationDetails.takeNum)) {
                        // The count is stored without a suffix and gets 次 appended, the form the
                        // frequency dialog and submit expect.
                        takeNumText.setText(medicationDetails.takeNum + "次");
                    }
                    if (!StringUtils.isEmpty(medicationDetails.date)) {
                        // Times are stored comma-separated and shown space-separated. Submit
                        // converts them back, so "08:00,20:00" round-trips through "08:00 20:00".
                        timeText.setText(medicationDetails.date.replace(",", " "));
                    }
                    // A non-empty drug list feeds both the list and the interaction query. Its
                    // size then sets the add button: five or more greys it, and fewer rebinds the
                    // normal search launcher.
                    if (medicationDetails.drugList != null && medicationDetails.drugList.size() > 0) {
                        queryDrugInteractions(medicationDetails.drugList);
                        drugs.addAll(medicationDetails.drugList);
                        drugListAdapter.notifyDataSetChanged();
                        if (medicationDetails.drugList.size() >= 5) {
                            addDrugButton.setImageResource(R.drawable.add_drug_gray);
                            addDrugButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtils.show("您添加的药品数已达上限！");
                                }
                            });
                        } else {
                            addDrugButton.setImageResource(R.drawable.add_drug_active);
                            addDrugButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    noticeEdit.setFocusableInTouchMode(false);
                                    noticeEdit.setFocusable(false);
                                    intent.setClass(activity, DrugManageSearchActivity.class);
                                    startActivityForResult(intent, REQUEST_SEARCH_DRUG);
                                }
                            });
                        }

                    } else {
                        // Without a drug list, entries are built from the comma-separated
                        // drugName. These entries carry no drug id, and no interaction query is
                        // made on this path. A drug list that is present but empty adds nothing.
                        if (!StringUtils.isEmpty(medicationDetails.drugName)) {
                            String[] names = medicationDetails.drugName.split(",");
                            for (String name : names) {
                                AlbumDrug drug = new AlbumDrug();
                                drug.setDrugName(name);
                                drugs.add(drug);
                            }
                            if (medicationDetails.drugList != null) {
                                drugs.addAll(medicationDetails.drugList);
                            }
                            drugListAdapter.notifyDataSetChanged();
                            if (drugs.size() >= 5) {
                                addDrugButton.setImageResource(R.drawable.add_drug_gray);
                                addDrugButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtils.show("您添加的药品数已达上限！");
                                    }
                                });
                            } else {
                                addDrugButton.setImageResource(R.drawable.add_drug_active);
                                addDrugButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        noticeEdit.setFocusableInTouchMode(false);
                                        noticeEdit.setFocusable(false);
                                        intent.setClass(activity, DrugManageSearchActivity.class);
                                        startActivityForResult(intent, REQUEST_SEARCH_DRUG);
                                    }
                                });
                            }
                        }
                    }
                    if (!StringUtils.isEmpty(medicationDetails.remarks)) {
                        noticeEdit.setText(medicationDetails.remarks);
                    }
                } else {
                    JsonResponseParser.getCode(json).equals("7");
                }
                hideLoading();
            }

            @Override
            public void onError(Exception e) {
                // The retry reruns the whole load. drugs is only appended on success, so a failed
                // attempt adds nothing to the list.
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        loadMedicationDetails();
                    }
                });
            }
        });
    }

    /**
     * Seeds the list with the drug from the drugName and drugId extras, with dose 1, when a name
     * was passed. It then binds the adapter to the same drugs instance that every later change
     * mutates.
     */
    private void initDrugList() {
        if (!StringUtils.isEmpty(getIntent().getStringExtra("drugName"))) {
            AlbumDrug drug = new AlbumDrug();
            drug.setDrugName(getIntent().getStringExtra("drugName"));
            drug.setDrugId(getIntent().getStringExtra("drugId"));
            drug.setDose("1");
            drugs.add(drug);
        }
        drugListView = (ListView) findViewById(R.id.list_drug);
        drugListAdapter = new DrugManagerListAdapter(this, drugs);
        drugListView.setAdapter(drugListAdapter);
    }

    /**
     * Renders the person options with a view holder cached in each row's tag. The last row has no
     * divider and a different text colour, which marks the custom-name entry.
     */
    class PeopleAdapter extends BaseAdapter {
        private ArrayList<String> items;
        private LayoutInflater inflater;

        class PeopleViewHolder {
            TextView typeTextView;
            View divider;
            View symptomLayout;
        }

        public PeopleAdapter(Context context, ArrayList<String> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PeopleViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new PeopleViewHolder();
                convertView = inflater.inflate(
                        R.layout.setpeople_dialoglist_item, null);
                viewHolder.typeTextView = (TextView) convertView
                        .findViewById(R.id.tx_name);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.symptomLayout = convertView
                        .findViewById(R.id.layout_symptom);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PeopleViewHolder) convertView.getTag();
            }
            viewHolder.typeTextView.setText(items.get(position));
            // Colour and divider are set in both branches because a recycled row keeps the state
            // of the position it showed before.
            if (position == items.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.typeTextView.setTextColor(Color
                        .parseColor("#2cadf0"));
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.typeTextView.setTextColor(Color
                        .parseColor("#333333"));
            }
            return convertView;
        }
    }

    /**
     * Same row layout and holder pattern as PeopleAdapter, plus a tick image on the option whose
     * label equals the current frequencyTypeText.
     */
    class RemindTypeAdapter extends BaseAdapter {
        private ArrayList<String> items;
        private LayoutInflater inflater;

        class RemindTypeViewHolder {
            TextView typeTextView;
            ImageView iconImg;
            View divider;
            View symptomLayout;
        }

        public RemindTypeAdapter(Context context, ArrayList<String> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RemindTypeViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new RemindTypeViewHolder();
                convertView = inflater.inflate(
                        R.layout.setpeople_dialoglist_item, null);
                viewHolder.typeTextView = (TextView) convertView
                        .findViewById(R.id.tx_name);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.symptomLayout = convertView
                        .findViewById(R.id.layout_symptom);
                viewHolder.iconImg = (ImageView) convertView
                        .findViewById(R.id.img_ok);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RemindTypeViewHolder) convertView.getTag();
            }
            viewHolder.typeTextView.setText(items.get(position));
            if (position == items.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            // Compared against the view text each time a row is drawn, so the tick follows the
            // current selection rather than a stored index.
            if (items.get(position).equals(
                    frequencyTypeText.getText().toString())) {
                viewHolder.iconImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconImg.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Two-digit form for the time text: 7 gives "07", and 10 gives "10". showTimePicker relies on
     * this, since it reads the hour from the first two characters and the minute from the last
     * two.
     */
    public String formatTimeUnit(int unit) {
        return unit > 9 ? "" + unit : "0" + unit;
    }

    /**
     * The beginTime argument serves as an accumulator. Starting from the empty string the submit
     * handler passes, each drug name is appended with a comma and the trailing comma is removed,
     * so names A and B give "A,B". The drugs list is also sent as Gson JSON. Success sets
     * RESULT_OK and finishes; a non-success reply and a transport error both show the network
     * error string.
     */
    private void submitAddMedication(String userId, String drugPeople,
                                     String beginTime, String remindFlag, String remindType,
                                     String date, String remindTime, String takeNum, String remarks)
            throws JSONException {
        for (int i = 0; i < drugs.size(); i++) {
            beginTime = beginTime + drugs.get(i).getDrugName() + ",";
        }
        // validateInput guarantees at least one drug, so the joined text always ends in a comma
        // for this to cut.
        beginTime = beginTime.substring(0, beginTime.length() - 1);
        String url = ApiUrls.buildSignedUrl(ApiUrls.addMedicationManagementUrl, userId, drugPeople,
                beginTime, remindFlag,
                remindType, date,
                remindTime, takeNum,
                remarks, new Gson()
                        .toJsonTree(drugs).toString());

        LogUtils.e("=========" + url);
        // Both callbacks dismiss the progress dialog first, before the reply decides between
        // finishing and a toast.
        ProgressDialogUtils.showLoading(context, "添加中...");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(json)) {
                    ToastUtils.show("添加成功");
                    // RESULT_OK tells the calling screen that a record was saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showRes(R.string.network_error);
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Same flow as submitAddMedication, with the record id added and its own progress and success
     * texts. The beginTime argument again collects the comma-joined drug names.
     */
    private void submitEditMedication(String userId, String recordId,
                                      String drugPeople, String beginTime, String date,
                                      String remindType, String remindTime,
                                      String remindFlag, String time, String remarks) {
        for (int i = 0; i < drugs.size(); i++) {
            beginTime = beginTime + drugs.get(i).getDrugName() + ",";
        }
        beginTime = beginTime.substring(0, beginTime.length() - 1);
        String url = ApiUrls.buildSignedUrl(ApiUrls.modifyMedicationManageUrl, userId, recordId,
                drugPeople, beginTime, date, remindType, remindTime, remindFlag, time, remarks, new Gson()
                        .toJsonTree(drugs).toString());
        LogUtils.e("=========" + url);
        ProgressDialogUtils.showLoading(context, "修改中...");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(json)) {
                    ToastUtils.show("修改成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showRes(R.string.network_error);
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Opens a 24-hour TimePicker seeded from the view's text and writes the choice back as HH:mm.
     * The text must be at least two characters long, with numeric first and last pairs: "08:30"
     * gives hour 8 and minute 30. The view's text is the only state, so each row keeps its own
     * time.
     */
    private void showTimePicker(final TextView txtView) {
        Calendar calendar = Calendar.getInstance();
        String str = txtView.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                DrugManagerDetailActivity.this);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.time_dialog, null);
        final TimePicker timepicker = (TimePicker) layout
                .findViewById(R.id.time_picker);
        // FOCUS_BLOCK_DESCENDANTS is the ViewGroup constant reached through DatePicker, so it
        // applies to this TimePicker too. It keeps the picker's child views from taking focus.
        timepicker
                .setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timepicker.setIs24HourView(true);
        timepicker.setCurrentHour(Integer.parseInt(str.substring(0, 2)));
        timepicker.setCurrentMinute(Integer.parseInt(str.substring(str
                .length() - 2)));
        builder.setView(layout); // 设置视图
        builder.setTitle("设置时间");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int h = timepicker.getCurrentHour();
                int m = timepicker.getCurrentMinute();
                txtView.setText(formatTimeUnit(h) + ":" + formatTimeUnit(m));
                dialog.cancel();
            }
        });
        // Cancel only closes the dialog and writes nothing to the view.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Joins the non-empty drug ids with commas and sends them to the interaction endpoint: ids
     * "12", "" and "34" give "12,34". The trailing comma is cut only when at least one id was
     * found; with none, the request goes out with an empty id string. The reply is stored in
     * interactionData for the banner's click handler.
     */
    public void queryDrugInteractions(List<AlbumDrug> medicationDetails) {

        String ids = "";
        for (AlbumDrug drug : medicationDetails) {
            if (!StringUtils.isEmpty(drug.getDrugId())) {
                ids += drug.getDrugId() + ",";
            }
        }
        if (!StringUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugInteractionsUrl, ids);
        LogUtils.e("=========" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                // An OK reply with a non-empty list shows the banner, while an OK reply with an
                // empty list leaves its visibility unchanged. A reply with code 7 hides the
                // banner; other codes and transport errors change nothing.
                if (JsonResponseParser.isOk(json)) {
                    interactionData = JsonResponseParser.parse(json, DrugInteractionData.class);
                    if (interactionData != null && interactionData.drugInteractionsList != null && interactionData.drugInteractionsList.size() > 0) {
                        interactionLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    String code = JsonResponseParser.getCode(json);
                    if (code.equals("7")) {
                        interactionLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
