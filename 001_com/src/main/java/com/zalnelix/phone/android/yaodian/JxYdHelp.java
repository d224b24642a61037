/*
 * Shows one help text. The title comes from the Intent's "data" map and the body is one of six
 * string resources chosen by the "num" extra; the order button is hidden.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class JxYdHelp extends Activity {	
	HashMap dataMap;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, but used only in bindData, which runs after the layout is
        // set.
        dataMap = (HashMap) getIntent().getSerializableExtra("data");
        
        setContentView(R.layout.jxyd_help);
        
        // 添加到Activity堆栈
		ActivityStack.getInstance().pushActivity(this);	
        
        bindData();
    }
    
    private void bindData() {
    	((TextView) findViewById(R.id.title)).setText((CharSequence)dataMap.get("title"));
		TextView option = (TextView)findViewById(R.id.describe);
		// num defaults to 0 and must be between 0 and 5; any other value throws
		// ArrayIndexOutOfBoundsException at strId[num].
		int num = getIntent().getIntExtra("num", 0);
		int[] strId = {R.string.jxyd_help_one, R.string.jxyd_help_two, R.string.jxyd_help_three, 
						R.string.jxyd_help_four, R.string.jxyd_help_five, R.string.jxyd_help_six};
		option.setText(getString(strId[num]));
		
		((Button) findViewById(R.id.directOrderButton)).setVisibility(View.GONE);
	}
    
}
