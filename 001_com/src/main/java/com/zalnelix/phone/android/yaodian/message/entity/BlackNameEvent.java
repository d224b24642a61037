/*
 * Empty class with no fields or methods, so only its type sets it apart.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

public class BlackNameEvent {
}
