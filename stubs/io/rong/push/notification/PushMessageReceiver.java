// Stand-in for Rong push: the receiver of Rong's push broadcasts. No push server reaches this device, so no
// broadcast comes; the app's subclass answers arrivals and clicks.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty, so the callbacks never run, unlike Rong's, which dispatches push broadcasts to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType,
            PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType,
            PushNotificationMessage message);
}
