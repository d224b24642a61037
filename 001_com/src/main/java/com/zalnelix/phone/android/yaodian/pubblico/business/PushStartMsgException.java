/*
 * Checked exception for the rules that open a page from a push message. It carries either an
 * explicit message, a cause, or an error code that getMessage maps to fixed text.
 */
package com.zalnelix.phone.android.yaodian.pubblico.business;

/** 
 * @Description: 推送详细规则业务异常
 * @ClassName PushStartMsgException 
 */
public class PushStartMsgException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Index i is the text for error code i; codes 0 to 3 are valid.
	 */
	private static final String[] errMsg = { "未初始化", "无法识别的跳转模块", "跳转规则解析出错", "跳转参数解析出错" };
	
    private int errCode = 0;
    public PushStartMsgException() {
        super();
    }
    
    @Override
    public String getMessage() {
        // An explicit message, or the cause's text from the Throwable constructor, comes before
        // the code lookup.
        if (super.getMessage() != null) {
            return super.getMessage();
        }
        // Codes outside 0 to 3 (for example 5 or -1) fall back to the fixed unknown-error text.
        if ((errCode >= 0) && (errCode < errMsg.length)) {
            return errMsg[errCode];
        } else {
            return "未知异常";
        }
    }
    
    public PushStartMsgException(int code) {
        super();
        this.errCode = code;
    }

    public PushStartMsgException(Throwable e) {
        super(e);
    }

    public PushStartMsgException(String message, Throwable e) {
        super(message, e);
    }
}
