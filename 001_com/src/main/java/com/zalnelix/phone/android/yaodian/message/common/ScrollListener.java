/*
 * Receives the new vertical scroll offset from each MyScrollView scroll change.
 */
package com.zalnelix.phone.android.yaodian.message.common;

public interface ScrollListener {
    void onScrolled(int scrollY);
}
