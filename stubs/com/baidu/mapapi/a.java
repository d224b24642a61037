// Stand-in for an internal class of the old Baidu map SDK: the handler of BMapManager's engine messages, which
// it hands to BMapManager.handleEngineMessage.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Message;

class a extends Handler {

    private final BMapManager manager;

    a(BMapManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        manager.handleEngineMessage(message);
    }
}
