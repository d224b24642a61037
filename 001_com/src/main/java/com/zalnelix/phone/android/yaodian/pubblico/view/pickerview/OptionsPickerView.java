/*
 * Builds a bottom-docked dialog in code: a bar with cancel, title and confirm sits above three
 * equal-width NumberPickers. The wheels show items1, items2[first] and items3[first][second], so
 * each wheel's list depends on the positions to its left. Value-change listeners refill the wheels
 * to the right when the user turns one. A wheel with no list is hidden and kept at value 0, which
 * is what confirm then reports for it. Until setPicker runs, the wheels are never filled.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice of one to three linked options (e.g. province, city, district) on wheels in a sheet at
 * the bottom of the screen; confirming reports the chosen positions to the
 * OnOptionsSelectListener.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    private final TextView titleView;
    /**
     * Indexes 0 to 2 match the three option levels and the three values passed to the listener.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<String> items1;
    private ArrayList<? extends List<String>> items2;
    private ArrayList<? extends List<? extends List<String>>> items3;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button ok = new Button(context);
        ok.setText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            // Keeps focus off the picker's inner text field, so the wheels can only be turned, not
            // typed into.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Full width, docked at the bottom of the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Turning the first wheel resets both dependent wheels to their first item:
                // choosing the 3rd entry shows items2[2] and items3[2][0], both at position 0.
                fill(1, items2 == null ? null : items2.get(newVal), 0);
                fill(2, items3 == null ? null : items3.get(newVal).get(0), 0);
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The third list depends on both wheels, so the first wheel's current value is
                // read here.
                fill(2, items3 == null ? null : items3.get(wheels[0].getValue()).get(newVal), 0);
            }
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            // Values are read after dismiss; a hidden wheel reports 0.
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
            }
        });
    }

    public void setPicker(ArrayList<String> options) {
        setPicker(options, null, null, false);
    }

    public void setPicker(ArrayList<String> options1, ArrayList<? extends List<String>> options2, boolean linkage) {
        setPicker(options1, options2, null, linkage);
    }

    public void setPicker(ArrayList<String> options1, ArrayList<? extends List<String>> options2,
            ArrayList<? extends List<? extends List<String>>> options3, boolean linkage) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        // Starts at the first item of each level; the shorter overloads leave items2 or items3
        // null, which hides those wheels.
        setSelectOptions(0, 0, 0);
    }

    private void fill(int wheel, List<String> items, int selected) {
        NumberPicker picker = wheels[wheel];
        if (items == null || items.isEmpty()) {
            picker.setVisibility(NumberPicker.GONE);
            // Labels are cleared before the range shrinks; max 0 and value 0 make getValue return
            // 0 for a wheel that isn't shown.
            picker.setDisplayedValues(null);
            picker.setMaxValue(0);
            picker.setValue(0);
            return;
        }
        picker.setVisibility(NumberPicker.VISIBLE);
        // NumberPicker checks the displayed array against its range, so the old labels are dropped
        // before the new range is set, and the new labels are set only after it.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        // Clamps the wanted position into the list: 5 in a list of 3 selects 2, and a negative
        // position becomes 0.
        picker.setValue(Math.max(0, Math.min(selected, items.size() - 1)));
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        // Fills left to right because each wheel's list is chosen by the clamped value of the
        // wheel before it; setValue from code doesn't fire the change listeners, so the linking is
        // done here instead.
        fill(0, items1, option1);
        int first = wheels[0].getValue();
        fill(1, items2 == null || items2.isEmpty() ? null : items2.get(first), option2);
        fill(2, items3 == null || items3.isEmpty() ? null : items3.get(first).get(wheels[1].getValue()), option3);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) {
            // Sets whether each wheel wraps from its last item to its first.
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
