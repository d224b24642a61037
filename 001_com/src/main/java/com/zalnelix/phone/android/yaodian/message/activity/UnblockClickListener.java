/*
 * Confirm button of the unblock prompt: it dismisses the activity's current confirm dialog and
 * calls checkAndOpenConversation with the callback's stored target id, type, title and avatar.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.DialogInterface;

class UnblockClickListener implements DialogInterface.OnClickListener {

    final OpenConversationCallback openCallback;

    UnblockClickListener(OpenConversationCallback openCallback) {
        this.openCallback = openCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openCallback.activity.confirmDialog.dismiss();
        openCallback.activity.checkAndOpenConversation(openCallback.targetId, openCallback.type, openCallback.title, openCallback.avatarUrl);
    }

}
