// Stand-in for the scanner module com.base.myzxing, not served: the code uses it as a view type only; it is a plain View.
package com.base.myzxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
