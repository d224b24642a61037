/*
 * Lets an employee review one drug from a list passed in and set its price, then returns that drug
 * to the caller. onCreate fixes half-up rounding on the shared formatter, binds the views, and
 * then calls bindDrug. bindDrug fills the row only when the intent's drugList holds exactly one
 * entry, picks type icons from its numberType, and narrows the title so that it and the tag icons
 * fit the screen width. The confirm button checks the typed price through fomatePrice and, if it
 * is accepted, writes it into the drug. It then returns the drug as a one-element list under
 * "choosedDrug".
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 店员查看用药单
 */
public class EmployeeSeeCommonDrugListActivity extends BaseActivity {

    private TextView drugNumText;
    private ImageView drugIcon, numberTypeIcon, xiyaoIcon, yibaoIcon, otcIcon;
    private LinearLayout tagLayout;
    private TextView titleText, packText;
    private EditText priceInput;
    private LinearLayout titleRow;
    private List<DrugList> drugList;
    private DrugList selectedDrug;
    private Button confirmButton;
    /**
     * Always prints two decimals. The half-up rounding is set in onCreate, so any use of it must
     * come after that call.
     */
    private DecimalFormat precision = new DecimalFormat("##0.00");
    private Context context;
    private int titleMaxWidth;

    /**
     * Returns the price rounded to two decimals, or "" after a toast when the text is not a number
     * or rounds to zero. For example, "12.345" gives "12.35", "8" gives "8.00", and "0.004" rounds
     * to "0.00" and is rejected.
     */
    private String fomatePrice(String price) {
        try {
            float f = Float.parseFloat(price);
            if ((precision.format(f) + "").equals("0.00")) {
                ToastUtils.show( "请输入正确的价格");
                return "";
            } else {
                return precision.format(f);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.show( "请输入正确的价格");

            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_see_common_druglist);
        precision.setRoundingMode(RoundingMode.HALF_UP);
        context = this;
        initView();
        bindDrug();
    }

    private void initView() {
        showBackButton();
        showTitle("用药单");
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String price = priceInput.getText().toString();
                // The first call validates and shows the toast on failure. Only on success is it
                // called again to get the value that is stored, and it gives the same string.
                if (!fomatePrice(price).equals("")) {
                    // selectedDrug is assigned only by bindDrug's single-item case, and this line
                    // depends on that assignment.
                    selectedDrug.setDrugPrice(fomatePrice(price));
                    ArrayList<DrugList> drugList = new ArrayList<DrugList>();
                    drugList.add(selectedDrug);
                    Intent intent = new Intent();
                    // The chosen drug goes back wrapped in a new ArrayList, so the caller always
                    // reads a one-element list.
                    intent.putExtra("choosedDrug", drugList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        drugIcon = (ImageView) findViewById(R.id.img_icon);
        titleText = (TextView) findViewById(R.id.tv_title);
        packText = (TextView) findViewById(R.id.tv_content1);
        priceInput = (EditText) findViewById(R.id.tv_content2);
        numberTypeIcon = (ImageView) findViewById(R.id.numberType);
        otcIcon = (ImageView) findViewById(R.id.otc);
        xiyaoIcon = (ImageView) findViewById(R.id.xiyao);
        yibaoIcon = (ImageView) findViewById(R.id.yibao);
        drugNumText = (TextView) findViewById(R.id.tv_num);
        titleRow = (LinearLayout) findViewById(R.id.dabiaoti);
        tagLayout = (LinearLayout) findViewById(R.id.biaoqian);
    }

    private void bindDrug() {
        // The intent extra must hold a List of DrugList. A missing extra leaves every view at its
        // layout default.
        drugList = (List<DrugList>) getIntent().getSerializableExtra("drugList");
        if (null != drugList) {
            switch (drugList.size()) {
                // Only a list of exactly one drug is shown. Any other size skips all binding, and
                // selectedDrug stays unassigned.
                case 1:
                    selectedDrug = drugList.get(0);
                    // Resets the title to WRAP_CONTENT so the later measurement sees the full text
                    // width before any narrowing.
                    titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    titleText.setText(selectedDrug.drugName.trim());
                    ImageLoaderUtil.displayImageWithFallback(context,drugIcon,selectedDrug.drugPic);
                    packText.setText(selectedDrug.pack);
                    // A null or empty price leaves the input blank so the employee types one.
                    if (!"".equals(selectedDrug.drugPrice) && null != selectedDrug.drugPrice) {
                        priceInput.setText(selectedDrug.drugPrice);
                    } else {
                        priceInput.setText("");
                    }
                    drugNumText.setText("x" + selectedDrug.drugNum);

                    // numberType picks which icons appear. In cases 0 to 3, 5 and 6 at most one
                    // type icon is shown. Any value not listed leaves the icons as the layout had
                    // them.
                    switch (selectedDrug.numberType) {
                        case "0":
                            //普通0
                            xiyaoIcon.setVisibility(View.GONE);
                            otcIcon.setVisibility(View.GONE);
                            yibaoIcon.setVisibility(View.GONE);
                            numberTypeIcon.setVisibility(View.GONE);
                            break;
                        case "1":
                            //仪器1
                            xiyaoIcon.setVisibility(View.GONE);
                            otcIcon.setVisibility(View.GONE);
                            yibaoIcon.setVisibility(View.GONE);
                            numberTypeIcon.setVisibility(View.VISIBLE);
                            numberTypeIcon.setImageResource(R.drawable.tag_drugtype_instrument);
                            break;
                        case "2":
                            //保健品2
                            xiyaoIcon.setVisibility(View.GONE);
                            otcIcon.setVisibility(View.GONE);
                            yibaoIcon.setVisibility(View.GONE);
                            numberTypeIcon.setVisibility(View.VISIBLE);
                            numberTypeIcon.setImageResource(R.drawable.tag_drugtype_healthcare);

                            break;
                        case "3":
                            //人参3
                            xiyaoIcon.setVisibility(View.GONE);
                            otcIcon.setVisibility(View.GONE);
                            yibaoIcon.setVisibility(View.GONE);
                            numberTypeIcon.setVisibility(View.VISIBLE);
                            numberTypeIcon.setImageResource(R.drawable.tag_drugtype_ginseng);

                            break;
                        case "4":
                            //药品4
                            numberTypeIcon.setVisibility(View.GONE);
                            otcIcon.setVisibility(View.VISIBLE);
                            //西药
                            xiyaoIcon.setVisibility(View.VISIBLE);
                            // In case 4, OTC, xiyao and yibao are each compared with "1". OTC
                            // picks the OTC or the prescription icon, xiyao picks the western or
                            // the Chinese-made icon, and yibao shows or hides the insurance icon.
                            if (selectedDrug.OTC.equals("1")) {
                                otcIcon.setImageResource(R.drawable.tag_drugtype_otc);
                            } else {
                                otcIcon.setImageResource(R.drawable.tag_drugtype_prescription);
                            }
                            if (selectedDrug.xiyao.equals("1")) {
                                xiyaoIcon.setImageResource(R.drawable.tag_drugtype_western); //西药
                            } else {
                                xiyaoIcon.setImageResource(R.drawable.tag_drugtype_chinesemade);//中成药
                            }
                            //yibao=1医保
                            if (selectedDrug.yibao.equals("1")) {
                                yibaoIcon.setVisibility(View.VISIBLE);
                                yibaoIcon.setImageResource(R.drawable.tag_drugtype_insurance);
                            } else {
                                yibaoIcon.setVisibility(View.GONE);
                            }
                            break;
                        case "5":
                            yibaoIcon.setVisibility(View.GONE);
                            xiyaoIcon.setVisibility(View.GONE);
                            otcIcon.setVisibility(View.GONE);
                            numberTypeIcon.setVisibility(View.VISIBLE);
                            numberTypeIcon.setImageResource(R.drawable.tag_drugtype_makeup);
                            //化妆品5
                            break;
                        case "6":
                            yibaoIcon.setVisibility(View.GONE);
                            xiyaoIcon.setVisibility(View.GONE);
                            otcIcon.setVisibility(View.GONE);
                            numberTypeIcon.setVisibility(View.VISIBLE);
                            //消毒产品6
                            numberTypeIcon.setImageResource(R.drawable.tag_drugtype_disinfect);
                            break;
                    }
                    break;
            }
        }
        // The field starts at 0, so this width is worked out once per activity. It is the screen
        // width less one drug icon and three page spaces. For example, 1080 − 180 − 3×30 = 810
        // pixels.
        if(titleMaxWidth == 0){
            int pubblicoDrugIconLength = context.getResources().getDimensionPixelSize(R.dimen.pubblico_durg_icon_length);
            int pubblicoPageSpace = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            titleMaxWidth = metrics.widthPixels - pubblicoDrugIconLength - pubblicoPageSpace*3;
        }

        if (titleMaxWidth > 0) {
            // Measuring with 0 specs, which are UNSPECIFIED, gives each view its natural width
            // before the layout pass.
            titleRow.measure(0, 0);
            titleText.measure(0, 0);
            int tagWidth = tagLayout.getMeasuredWidth();
            // If title plus tags overflow the limit, the title alone is shrunk. For example, a
            // 700-pixel title with 200 pixels of tags exceeds 810, so the title is set to 610.
            if (titleText.getMeasuredWidth() + tagWidth > titleMaxWidth) {
                titleText.setLayoutParams(new LinearLayout.LayoutParams(titleMaxWidth - tagWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the analytics session with the activity lifecycle.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
