// Stand-in for the wheel picker (com.jalbenia.wheelview), not served: told when the wheel's current item changes (item indexes).
package com.jalbenia.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
