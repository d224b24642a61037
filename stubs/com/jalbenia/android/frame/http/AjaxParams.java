// Stand-in for the afinal-style library com.jalbenia.android.frame, not served (its other classes are in the code): request parameters; the code passes them on as a type only.
package com.jalbenia.android.frame.http;

public class AjaxParams {
}
