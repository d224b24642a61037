/*
 * Builds string ids from an optional parent id, a dot, and the id followed by a process-wide
 * counter value.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static AtomicInteger atomicInteger = new AtomicInteger(0);

    public static String makeId(String parentRid, String rid) {
        StringBuilder sb = new StringBuilder(16);
        if (parentRid != null) {
            sb.append(parentRid).append('.');
        }
        if (rid != null) {
            // Masking clears the sign bit, so after overflow Integer.MIN_VALUE becomes 0 instead
            // of a negative number.
            sb.append(rid).append(atomicInteger.incrementAndGet() & 0x7FFFFFFF);
        }
        return sb.toString();
    }
}
