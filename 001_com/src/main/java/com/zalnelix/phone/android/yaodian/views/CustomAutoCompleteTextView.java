/*
 * Auto-complete field that finishes the host activity when its drop-down closes while the text is
 * empty; setActivity must be called before that can happen, because the stored activity is used
 * directly.
 */
package com.zalnelix.phone.android.yaodian.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {
	private Activity activity = null;
	
	public CustomAutoCompleteTextView(Context context) {
		super(context);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void dismissDropDown() {
		if(getText().toString().equals("")){
			activity.finish();
		}
		// Still runs after finish so the drop-down itself closes.
		super.dismissDropDown();
	}
}
