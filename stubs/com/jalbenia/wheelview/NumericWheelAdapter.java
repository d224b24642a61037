// Stand-in for the wheel picker (com.jalbenia.wheelview), not served: the numbers min..max as wheel items, formatted when a format is given.
package com.jalbenia.wheelview;

public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) return null;
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
