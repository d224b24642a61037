package com.zalnelix.phone.android.pubblico.common;

/** Marks the older screens and services that the background requests of the older layer report to. */
public interface ActivityCallback {
}
