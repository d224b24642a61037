/*
 * A plain enum with no fields or behaviour; only the constant names matter.
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode;

/**
 * Where the scan stands: waiting for a decoded frame, a code found, or scanning over.
 */
enum DecodeState {
    PREVIEW, SUCCESS, DONE
}
