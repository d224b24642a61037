/*
 * Keeps one loading dialog with an optional message. showLoading reuses the last instance for the
 * same Context and builds a new one for any other, and dismissLoading hides the current instance.
 * The dialog is shown while it is built, because its layout is set on the window after show. The
 * flag b decides how key presses act: finish the Activity on Back, or dismiss the dialog.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

/**
 * 显示进度条
 *
 */
public class ProgressDialogUtils {

    /**
     * The most recently created dialog, replaced whenever showLoading gets a different Context.
     */
    private static ProgressDialogUtils instance;

    private AlertDialog dialog;
    private Context context;
    
    private static String defaultMessage="处理中...";

    

    public ProgressDialogUtils(Context context, String message,
            boolean b) {
        this.context = context;
        createDialog(message,b);
    }
    
    public static void dismissLoading() {
		if (instance != null && instance.isShowing()) {
			instance.dismiss();
		}
	}
    public boolean isShowing() {
        return dialog.isShowing();
    }
    public void show(){
        try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
     }
    
    public static void showLoading(Context context,String message) {
		showLoading(context, message, true);
     }
    public static void showLoading(Context context) {
  		showLoading(context, defaultMessage, true);
       }
    public static void showLoading(Context context,boolean b) {
  		showLoading(context, defaultMessage, b);
       }

	public static void showLoading(Context context,String message,boolean b) {
		// Context is compared by identity, and the reused dialog is shown again with its text
		// updated.
		if (instance != null && instance.context == context) {
			// 如果上一次弹出的对话框依旧是当前Context的Context，则显示上一次弹出的对话框。
			instance.show();
			instance.setMessage(message);
		} else
			instance = new ProgressDialogUtils(context, message,b);
	}

    /**
     * 创建一个进度条
     */
    private void createDialog( String message,final boolean b) {
        dialog = new AlertDialog.Builder(context).create();
        // Touching outside or pressing Back does not cancel by default, so the key listener below
        // handles keys.
        dialog.setCancelable(false); // 点击外部不关闭对话框
        try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
        dialog.getWindow().setContentView(R.layout.item_loading);
        setMessage(message);
 
        
      //响应返回键监听事件    
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {                
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,                        KeyEvent event) {
				// When b is true, only Back acts, finishing the Context, which must then be an
				// Activity or the cast throws. When b is false, any key event dismisses the
				// dialog. Returning false leaves the event to default handling.
				if(b){
					 if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下回退键时执行的操作                                
						 ((Activity) context).finish();
		                 }	                                               
				}else{
					   dialog.dismiss(); 
				}
				return false;
		}                
	}); 
    }

    private void setMessage(String message) {
        // A null message hides the text view rather than showing empty text.
        if (message != null) {
            TextView txt = (TextView) dialog.getWindow()
                    .findViewById(R.id.loading_txt);
            txt.setText(message);
            txt.setVisibility(View.VISIBLE);
        } else {
            dialog.getWindow().findViewById(R.id.loading_txt)
                    .setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


}
