/*
 * Starts AppServer and prints its port, then runs StartRun through JUnitCore, prints each
 * failure's trace, and exits with 0 on success or 1 otherwise.
 */
package com.zalnelix.phone.android.yaodian.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import appserver.AppServer;

/**
 * The start command's entry (README, "Start"): starts the server stand-in, then runs the app under
 * Robolectric (StartRun) from the manifest's launcher.
 */
public class Start {
    public static void main(String[] args) {
        System.out.println("server stand-in on 127.0.0.1:" + AppServer.start().port());
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code lets the calling command tell whether the run failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
