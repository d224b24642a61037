/*
 * Marker interface with no methods, implemented by HtmlDigEvent, HtmlFavorEvent and
 * HtmlShareEvent.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public interface HtmlEvent {
}
