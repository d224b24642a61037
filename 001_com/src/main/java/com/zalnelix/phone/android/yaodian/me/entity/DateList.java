/*
 * One date label whose equality compares only the date text.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class DateList {
    public String date = "";

    @Override
    public boolean equals(Object o) {
        // A DateList argument compares date text; anything else falls back to Object identity, so
        // equals(null) returns false.
        if (o instanceof DateList) {
            DateList date = (DateList) o;
            return this.date.equals(date.date);
        }
        return super.equals(o);
    }
}
