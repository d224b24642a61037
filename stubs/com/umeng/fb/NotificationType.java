// Stand-in for the old Umeng feedback SDK (com.umeng.fb): how a new reply is shown.
package com.umeng.fb;

public enum NotificationType {
    NotificationBar
}
