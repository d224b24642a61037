// Stand-in for the afinal-style library com.jalbenia.android.frame, not served (its other classes are in the code): the base of its exceptions.
package com.jalbenia.android.frame.exception;

public class AfinalException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AfinalException() {
    }
}
