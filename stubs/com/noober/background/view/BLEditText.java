// Stand-in for BackgroundLibrary (com.noober.background), not served: the code uses it as a view type only; it is a plain EditText.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BLEditText extends EditText {

    public BLEditText(Context context) {
        super(context);
    }

    /**
     * The attributes go only to EditText, so bl_ background attributes are never read in this
     * stub, unlike BackgroundLibrary.
     */
    public BLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
