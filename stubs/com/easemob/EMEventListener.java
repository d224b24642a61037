// Stand-in for the Easemob IM SDK (2.x): the listener of chat events.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
