/*
 * A quantity stepper made of a minus button, a number text and a plus button, inflated from a
 * layout and kept within minNum..maxNum (0..9999 by default). Clicks change currentNum, clamp it
 * and write it to the text. NumTextWatcher then re-parses the text, switches the buttons on or
 * off, clamps again, stores currentNum and notifies NumChangeListener, so every setText in this
 * class passes through the watcher. With hideWhenZero, the minus button and the number can be
 * hidden at the bottom of the range. bindNumDialog opens a dialog with a second stepper and copies
 * its number back on confirm.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AddAndSubView extends RelativeLayout {
    NumChangeListener numChangeListener;
    AddClickListener addClickListener;
    private ImageView subButton;
    private ImageView addButton;
    private TextView numText;
    private Context context;
    private int maxNum = 9999;//最大数量
    private int minNum = 0;//最小数量
    /**
     * Field initialisers run in order, so this takes minNum's default of 0; constructors may
     * overwrite it.
     */
    private int currentNum = minNum;
    /**
     * Pattern "0" prints plain digits with no grouping separators, so the text parses back with
     * Integer.parseInt.
     */
    private NumberFormat numFormat = new DecimalFormat("0");
    private boolean hideWhenZero = true;//当数值为零隐藏减号和数字
    /**
     * Only when false is plus disabled at maxNum; when true, plus stays enabled and clicks past
     * maxNum are clamped, with an optional toast.
     */
    private boolean limitToMax = true;//为false时达到最大数量后禁用加号
    public boolean showTip = true;//超过最大数量时是否提示

    public interface AddClickListener {
        void onAddClick();
    }

    public interface NumChangeListener {
        void onNumChanged(String num);
    }

    /**
     * Starts at 1 with minus disabled; the text view is not written here.
     */
    public AddAndSubView(Context context) {
        super(context);
        currentNum = 1;
        this.context = context;
        initView(null);
        subButton.setEnabled(false);
    }

    /**
     * XML constructor: currentNum stays 0 and no button state is set.
     */
    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public AddAndSubView(Context context, int currentNum) {//设置当前数量
        super(context);
        this.currentNum = currentNum;
        this.context = context;
        initView(null);
        subButton.setEnabled(false);
        // setText fires NumTextWatcher, which re-enables minus when the value is above minNum, so
        // the disable just before only lasts at or below the minimum.
        numText.setText(numFormat.format(currentNum));
        // 减号不可用
        if (currentNum <= minNum) {
            subButton.setEnabled(false);

        } else if (currentNum >= maxNum) {// 加号不可用
            if (!limitToMax) {
                addButton.setEnabled(false);

            }

        }
    }

    /**
     * Reads the displayed text, not currentNum; empty text gives 0, and non-numeric text makes
     * parseInt throw NumberFormatException.
     */
    public int getNum() {
        if (!TextUtils.isEmpty(numText.getText())) {

            return Integer.parseInt(numText.getText().toString());
        } else {
            return 0;
        }
    }

    public TextView getTextView() {
        return numText;
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Only false does anything: it clears the text's key listener.
     */
    public void setEditTextEditable(boolean canEdit) {
        if (!canEdit) {
            numText.setOnKeyListener(null);
        }
    }

    /**
     * super is not called, so only the three children change state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        numText.setEnabled(enabled);
    }

    /**
     * Both buttons become height×height squares; the text is height wide but at least 25dp, with
     * 10dp margins on each side. Example: height 20dp gives text 25dp; 40dp gives 40dp.
     */
    public void setHeight(int height) {// 通过高度设置三个控件大小
        LayoutParams layoutParams = new LayoutParams(height, height);
        setFocusable(true);//设置为可聚焦
        setFocusableInTouchMode(true);//触摸模式下可聚焦
        LayoutParams textParams = new LayoutParams(height <= DensityUtil.dpToPx(context, 25.0F) ? DensityUtil.dpToPx(context, 25.0F) : height, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(DensityUtil.dpToPx(context, 10.0F), 0, DensityUtil.dpToPx(context, 10.0F), 0);
        numText.setGravity(Gravity.CENTER);
        addButton.setLayoutParams(layoutParams);
        subButton.setLayoutParams(layoutParams);
        numText.setLayoutParams(textParams);
    }

    public void setHideSubButton(boolean isHide) {
    }

    /**
     * setText runs NumTextWatcher first; this method then sets visibility. With the default range
     * 0..9999 and hideWhenZero, setNum(0) hides minus and the number, and setNum(3) shows both.
     */
    public void setNum(int num) {
        numText.setText(numFormat.format(num));

        if (num <= this.minNum) {// 减号不可用
            subButton.setEnabled(false);
            if (hideWhenZero) {
                subButton.setVisibility(View.INVISIBLE);
                numText.setVisibility(View.INVISIBLE);
            }
        } else {// 减号可见
            subButton.setVisibility(View.VISIBLE);
            numText.setVisibility(View.VISIBLE);
        }
    }

    public void setNumChangeListener(NumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    /**
     * Sets limitToMax: false makes reaching maxNum disable plus.
     */
    public void setShowToast(boolean limit) {
        limitToMax = limit;
    }

    /**
     * Tests currentNum against the new bounds without clamping it or rewriting the text, and no
     * button is enabled here.
     */
    public void setRange(int min, int max) {
        this.minNum = min;
        this.maxNum = max;
        // 减号不可用
        if (currentNum <= minNum) {
            subButton.setEnabled(false);

        } else if (currentNum >= maxNum) {// 加号不可用
            if (!limitToMax) {
                addButton.setEnabled(false);

            }

        }
    }

    public void initView(AttributeSet attrs) {
        // Inflates into this layout, so findViewById below finds the children.
        View.inflate(context, R.layout.add_and_sub, this);
        context.obtainStyledAttributes(attrs,
                R.styleable.AddAndSubView);
        addButton = (ImageView) findViewById(R.id.img_add);
        // Both buttons use the same listener class, which tells them apart by these tags.
        addButton.setTag("+");
        subButton = (ImageView) findViewById(R.id.img_sub);
        subButton.setTag("-");
        numText = (TextView) findViewById(R.id.ed_num);

        addButton.setOnClickListener(new ButtonClickListener());
        subButton.setOnClickListener(new ButtonClickListener());
        numText.addTextChangedListener(new NumTextWatcher());
    }

    /**
     * Edittext监听
     */
    class NumTextWatcher implements TextWatcher {

        /**
         * Runs on user edits and on every setText in this class.
         */
        @Override
        public void afterTextChanged(Editable arg0) {
            String temp = arg0.toString();
            // 通知数量变化
            if (numChangeListener != null) {
                // Called before any check, with the raw text; if clamping rewrites the text, it is
                // called again with the clamped value.
                numChangeListener.onNumChanged(arg0.toString());
            }
            if (TextUtils.isEmpty(temp)) {
                // Empty text stores 0 rather than minNum and leaves the buttons as they are.
                currentNum = 0;
            } else {

                int n;
                // Non-numeric text, or digits past int range such as 99999999999, make parseInt
                // throw NumberFormatException.
                n = Integer.parseInt(temp);
                // 减号不可用
                if (n <= minNum) {
                    subButton.setEnabled(false);

                    addButton.setEnabled(true);
                } else if (n >= maxNum) {
                    subButton.setEnabled(true);
                    if (!limitToMax) {
                        addButton.setEnabled(false);

                    }
                } else {// 加减号可用
                    addButton.setEnabled(true);
                    subButton.setEnabled(true);
                }

                // The clamped value is written back, which runs this watcher once more; that pass
                // lands in the last branch, so it stops. Example: range 0..10, typing 15 gives
                // text 10 and currentNum 10.
                if (n < minNum) {// 不够最小数
                    currentNum = minNum;
                    numText.setText(numFormat.format(currentNum));
                } else if (n > maxNum) {
                    currentNum = maxNum;
                    numText.setText(numFormat.format(currentNum));
                } else {
                    currentNum = n;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }
    }

    /**
     * 按钮监听
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Empty text resets to minNum and ignores which button was pressed.
            String numStr = numText.getText().toString();
            if (numStr == null || numStr.equals("")) {
                currentNum = minNum;
                numText.setText(numFormat.format(currentNum));

            } else {
                if (view.getTag().equals("+")) {
                    MobclickAgent.onEvent(context, "addItemCount");
                    // Fires before the increment and only when the increment will not be clamped
                    // back.
                    if (addClickListener != null) {
                        if (currentNum < maxNum) {
                            addClickListener.onAddClick();
                        }
                    }
                    // Example: maxNum 5, currentNum 5 becomes 6, shows the toast if showTip is
                    // set, and is clamped back to 5.
                    currentNum++;
                    // 超过最大数量
                    if (currentNum > maxNum) {
                        if (showTip) {
                            ToastUtils.show("超过库存数量");
                        }

                        currentNum = maxNum;

                    }

                    numText.setText(numFormat.format(currentNum));
                    // Plus always shows the number and minus again after a hide at zero.
                    numText.setVisibility(View.VISIBLE);
                    subButton.setVisibility(View.VISIBLE);
                } else if (view.getTag().equals("-")) {
                    MobclickAgent.onEvent(context, "reduceItemCount");
                    // Example: minNum 1, currentNum 1 becomes 0 and is clamped back to 1.
                    currentNum--;// 减小数字.
                    // 不低于最小数量
                    if (currentNum < minNum) {
                        currentNum = minNum;
                    }

                    numText.setText(numFormat.format(currentNum));
                    // 当大于0时显示edittext为0时不显示
                    if (currentNum == 0 && hideWhenZero) {
                        numText.setVisibility(View.INVISIBLE);
                        subButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 绑定一个dialog 设置和addandsubview一样的添加监听，但样式不同，为输入数字
     */
    public void bindNumDialog(final Context context, final AddAndSubView addAndSubView) {
        // Attaches to the given view's text, which need not be this view; each touch-down builds a
        // new ConfirmDialog holding its own stepper.
        addAndSubView.getTextView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ConfirmDialog dialog = new ConfirmDialog(context,
                            R.layout.pubblico_addandsubview_dialog);
                    final AddAndSubView view = (AddAndSubView) dialog
                            .findViewById(R.id.addAndSubView);
                    LogUtils.w("原始数字" + addAndSubView.getNum());
                    final TextView textView = view.getTextView();
                    textView.setFocusable(true);
                    textView.setFocusableInTouchMode(true);
                    textView.requestFocus();
                    textView.requestFocusFromTouch();
                    // Seeds the dialog stepper with the source's displayed number.
                    view.setNum(addAndSubView.getNum());
                    dialog.setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Compares the dialog's number with this view's minNum. With minNum 0,
                            // a confirmed 0 passes both checks: the source gets 0, then 1. Below a
                            // minNum above 0, except 0, neither check passes and the dialog stays
                            // open.
                            if (view.getNum() >= minNum) {
                                dialogInterface.dismiss();
                                LogUtils.w("结果数字" + view.getNum());
                                addAndSubView.setNum(view.getNum());
                            }
                            if (view.getNum() == 0) {
                                dialogInterface.dismiss();
                                LogUtils.w("结果数字0");
                                addAndSubView.setNum(1);
                            }
                        }
                    });
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Runs once the dialog is shown, when the focused text view is in a
                            // window.
                            InputMethodManager inputManager = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                    dialog.show();

                }
                // Returning false lets the text view handle the touch as usual.
                return false;
            }
        });
    }

}
