/*
 * An HtmlEvent with no fields; its class alone is the message.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class HtmlFavorEvent implements HtmlEvent {
}
