// Stand-in for the old Umeng feedback SDK (com.feedback): how a new reply is shown.
package com.feedback;

public enum NotificationType {
    AlertDialog
}
