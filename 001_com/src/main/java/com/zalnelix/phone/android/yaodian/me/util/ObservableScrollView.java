/*
 * A ScrollView that reports every scroll position change to one optional listener, passing itself
 * along with the new and old offsets.
 */
package com.zalnelix.phone.android.yaodian.me.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

  
	public interface ScrollViewListener {

	    void onScrollChanged2(ObservableScrollView scrollView,
	                          int x, int y, int oldx, int oldy);

	}
	
	/**
	 * Null until setScrollViewListener is called; setting it again replaces the previous listener,
	 * and passing null stops the callbacks.
	 */
	private ScrollViewListener scrollListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	 @Override
	    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
	        // The superclass call runs first, so the listener is told only after ScrollView has
	        // handled the change.
	        super.onScrollChanged(x, y, oldx, oldy);
	        if (scrollListener != null) {
	            scrollListener.onScrollChanged2(this, x, y, oldx, oldy);
	        }
	    }
	
    public void setScrollViewListener(ScrollViewListener scrollListener) {  
        this.scrollListener = scrollListener;  
    }  
    
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

}
