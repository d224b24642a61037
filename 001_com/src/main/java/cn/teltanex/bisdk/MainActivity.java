/*
 * Shows the main layout and reports usage through StatsManager: one event at creation, a view
 * close on every pause and a view open on every resume. The close depends on fields the previous
 * open stored.
 */
package cn.teltanex.bisdk;

import android.app.Activity;
import android.os.Bundle;

import cn.teltanex.bisdk.util.DeviceUtils;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        DeviceUtils.getOperatorName(MainActivity.this);

        StatsManager.recordEvent(this, "", "");
    }

    @Override
    protected void onPause() {
        StatsManager.recordClose(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatsManager.recordOpen(this);
        super.onResume();
    }
}
