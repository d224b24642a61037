package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * A delivery time slot ("HH:mm") offered when confirming an order, and whether it is the one
 * picked.
 */
public class TimeEntity {
    public String time;
    private boolean checked;

    public TimeEntity(String time, boolean checked) {
        this.time = time;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
