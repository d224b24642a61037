/*
 * Turns a name that may be percent-encoded into display text, and keeps the input as it came when
 * decoding fails.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Titles that arrive from deep links: percent-encoded or absent. */
public final class TitleUtils {

    private TitleUtils() {
    }

    /** The title to show for a name taken from a link: decoded, trimmed, "" when absent. */
    public static String formatTitle(String name) {
        if (name == null) {
            return "";
        }
        String title = name;
        // Decoding runs only when a '%' is present, so a plain name that contains '+' keeps it
        // instead of having it turned into a space.
        if (title.indexOf('%') >= 0) {
            try {
                title = URLDecoder.decode(title, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // not encoded after all: show it as it came
            }
        }
        return title.trim();
    }
}
