/*
 * Exception type for HTTP failures; a subtype of AfinalException with no message or fields of its
 * own.
 */
package com.jalbenia.android.frame.exception;

public class HttpException extends AfinalException {

    private static final long	serialVersionUID	=	1L;

	public HttpException(){
    }

}
