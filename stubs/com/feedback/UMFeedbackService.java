// Stand-in for the old Umeng feedback SDK (com.feedback): the feedback service can't be had here, so no reply comes.
package com.feedback;

import android.content.Context;

public class UMFeedbackService {

    public static void enableNewReplyNotification(Context context, NotificationType type) {
    }
}
