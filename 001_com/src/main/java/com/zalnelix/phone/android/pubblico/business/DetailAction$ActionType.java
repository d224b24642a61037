package com.zalnelix.phone.android.pubblico.business;

/**
 * Login-gated actions that DetailAction queues and replays after the login screen returns.
 */
public enum DetailAction$ActionType {
    COLLECT,
    CANCEL_COLLECT,
    LIKE,
    CANCEL_LIKE
}
