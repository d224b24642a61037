/*
 * Quantity stepper made of minus and plus image buttons around a number text. It keeps the count
 * between minNum and maxNum, which are 1 and 9999. Clicks go through AddSubClickListener, which
 * changes the num field and writes it to the text. Every text change then runs NumTextWatcher,
 * which passes the raw text to the change listener, sets which buttons are enabled and clamps
 * out-of-range values back into range. getNum parses the shown text instead of reading num. Each
 * constructor runs initView before touching any child view.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 选择商品购买数量的自定义控件
 */
public class AddSubView extends RelativeLayout {

    private ImageView addButton, subButton;
    private TextView numberText;
    private Context context;
    /**
     * Upper bound that both the click handler and the text watcher clamp to.
     */
    private int maxNum = 9999;// 最大值
    private int minNum = 1;// 最小值
    private int num = 1;
    /**
     * Pattern "0" prints the int with no grouping or decimals, so 1200 shows as "1200".
     */
    private NumberFormat numberFormat = new DecimalFormat("0");
    // {{ 自定义属性
    private boolean hideWhenZero = false;// 初始num为0的时，将subButton和numberText隐藏
    /**
     * Only the enable logic reads this flag. The over-limit toast depends on showTip.
     */
    private boolean showToast = true;// 为false时，达到最大值后禁用加号按钮
    public boolean showTip = true;//是否显示"超过库存数量"

    /**
     * Both listeners are optional, and each call site checks them for null.
     */
    OnAddClickListener addClickListener;
    OnNumChangeListener numChangeListener;

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public AddSubView(Context context) {
        super(context);
        this.context = context;
        initView(null);
        // Minus starts disabled because num begins at minNum.
        subButton.setEnabled(false);
    }

    /**
     * Shows num in the text. Setting the text runs NumTextWatcher, which enables the minus button
     * above minNum. The add button is disabled only when num >= maxNum and showToast is false.
     */
    public AddSubView(Context context, int num) {
        super(context);
        this.num = num;
        this.context = context;
        initView(null);
        subButton.setEnabled(false);
        numberText.setText(numberFormat.format(num));
        if (num <= minNum) {
            subButton.setEnabled(false);
        } else if (num >= maxNum && !showToast) {
            addButton.setEnabled(false);
        }

    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setHideSubButton(boolean hide) {
    }

    public interface OnNumChangeListener {
        /**
         * Gets the raw text on every change, before clamping, so the value may be empty or out of
         * range.
         */
        public void onNumChanged(String num);
    }

    public void setNumChangeListener(OnNumChangeListener listener) {
        this.numChangeListener = listener;
    }

    public interface OnAddClickListener {
        /**
         * Called before the increment, and only while num is still below maxNum.
         */
        public void onAddClick();
    }

    public void setAddClickListener(OnAddClickListener listener) {
        this.addClickListener = listener;
    }

    /**
     * Changes only the three children. super is not called, so the layout's own enabled flag stays
     * as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        numberText.setEnabled(enabled);
    }

    /**
     * Only turning editing off does anything. Passing true leaves the current key listener in
     * place.
     */
    public void setEditTextEditable(boolean isEnable) {
        if (!isEnable) {
            numberText.setOnKeyListener(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void initView(AttributeSet attrs) {
        View.inflate(context, R.layout.add_sub, this);
        context.obtainStyledAttributes(attrs, R.styleable.AddAndSubView);
        addButton = (ImageView) findViewById(R.id.img_add);
        // The shared click listener tells the two buttons apart by these "+" and "-" tags.
        addButton.setTag("+");
        subButton = (ImageView) findViewById(R.id.img_sub);
        subButton.setTag("-");

        numberText = (TextView) findViewById(R.id.ed_num);
        // 设置点击监听事件
        addButton.setOnClickListener(new AddSubClickListener());
        subButton.setOnClickListener(new AddSubClickListener());
        // 设置EditText文本发生变化的监听
        numberText.addTextChangedListener(new NumTextWatcher());
    }

    class NumTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable textnum) {
            String stringNum = textnum.toString();
            if (numChangeListener != null) {
                numChangeListener.onNumChanged(textnum.toString());
            }
            // Empty text sets num to 0 and leaves the buttons alone. A later tap on either button
            // then sees the empty text and resets the count to minNum.
            if (TextUtils.isEmpty(stringNum)) {
                num = 0;
            } else {
                // Text that is not a valid int, such as letters or a number too large for int,
                // throws NumberFormatException here.
                int intNum = Integer.parseInt(stringNum);
                // 控制加减按钮的可点击状态
                if (intNum <= minNum) {
                    subButton.setEnabled(false);
                    addButton.setEnabled(true);
                } else if (intNum >= maxNum) {
                    subButton.setEnabled(true);
                    if(!showToast){
                        addButton.setEnabled(false);
                    }
                } else {
                    addButton.setEnabled(true);
                    subButton.setEnabled(true);
                }

                // 超出预设的范围后，重置为预设的最小值或最大值
                if (intNum < minNum) {
                    num = minNum;
                    numberText.setText(numberFormat.format(num));
                } else if (intNum > maxNum) {
                    num = maxNum;
                    numberText.setText(numberFormat.format(num));
                } else {
                    num = intNum;
                }
            }
        }
    }

    class AddSubClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            // On empty text, either button just restores minNum and skips the plus or minus logic.
            String stringNum = numberText.getText().toString();
            if (stringNum == null || stringNum.equals("")) {
                num = minNum;
                numberText.setText(numberFormat.format(num));
            } else {
                // Plus notifies the listener, increments, clamps at maxNum with an optional toast,
                // restores the normal minus icon and shows both views.
                if (v.getTag().equals("+")) {

                    MobclickAgent.onEvent(context, "addItemCount");

                    if (addClickListener != null && num < maxNum) {
                        addClickListener.onAddClick();
                    }

                    // With num at 9999, ++num gives 10000, the tip toast shows if showTip is set,
                    // and num goes back to 9999.
                    if (++num > maxNum) {
                        if (showTip) {
                            ToastUtils.showToast("超过库存数量");
                        }
                        num = maxNum;
                    }
                    if (num > minNum) {
                        subButton.setImageResource(R.drawable.ic_cart_sub);
                    }
                    numberText.setText(numberFormat.format(num));
                    numberText.setVisibility(View.VISIBLE);
                    subButton.setVisibility(View.VISIBLE);
                } else if (v.getTag().equals("-")) {

                    MobclickAgent.onEvent(context, "reduceItemCount");

                    // Decrements first and then clamps. From 2 this gives 1, which is at the
                    // floor, so the minus icon turns gray.
                    if (--num <= minNum) {
                        num = minNum;
                        subButton.setImageResource(R.drawable.ic_cart_sub_gray);
                    }
                    numberText.setText(numberFormat.format(num));
                    if (num == 0 && hideWhenZero) {
                        numberText.setVisibility(View.INVISIBLE);
                        subButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Makes both buttons square at the given size and gives the text a width of at least 25dp with
     * 10dp side margins. For a height below 25dp, the text width becomes 25dp.
     */
    public void setHeight(int height) {
        LayoutParams layoutParams = new LayoutParams(height, height);
        // 设置获取焦点的状态为可以
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 中间输入框

        LayoutParams tParams = new LayoutParams(height <= DensityUtil.dpToPx(context, 25) ? DensityUtil.dpToPx(context, 25) : height, LayoutParams.WRAP_CONTENT);
        tParams.setMargins(DensityUtil.dpToPx(context, 10), 0, DensityUtil.dpToPx(context, 10), 0);
        numberText.setGravity(Gravity.CENTER);
        addButton.setLayoutParams(layoutParams);
        subButton.setLayoutParams(layoutParams);
        numberText.setLayoutParams(tParams);
    }


    public TextView getTextView() {
        return numberText;
    }

    public void setNum(int gnum) {
        // setText runs NumTextWatcher, which updates num and the button states. The lines below
        // then disable minus again for values at or below minNum.
        numberText.setText(numberFormat.format(gnum));

        if (gnum <= minNum) {
            subButton.setEnabled(false);
            if (hideWhenZero) {
                subButton.setVisibility(View.INVISIBLE);
                numberText.setVisibility(View.INVISIBLE);
            }
        } else {
            subButton.setVisibility(View.VISIBLE);
            numberText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the shown text, not the num field, and treats empty text as 0.
     */
    public int getNum() {
        int num = 0;
        String text = "0";
        if (!TextUtils.isEmpty(this.numberText.getText())) {
            text = numberText.getText().toString();// 转换成数字
        }
        num = Integer.parseInt(text);
        return num;
    }

    /**
     * 设置是否显示"超过库存数量"
     * @param isShow
     */
    public void setShowTip(boolean isShow){
        this.showTip = isShow;
    }


}
