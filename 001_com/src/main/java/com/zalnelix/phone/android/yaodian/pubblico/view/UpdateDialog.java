/*
 * A dialog over a fixed layout with a message, positive and negative buttons and a close image,
 * sized to 80 percent of the screen width and not dismissible by back press or outside touch. show
 * attaches this object as the click handler, and onClick sends each button to its listener or
 * dismisses on the close image.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public UpdateDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.pubblico_update_dialog);
        this.context = context;
        setupWindow();
    }

    private void setupWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setBackgroundResource(android.R.color.transparent);

        // Width follows the screen: for example, 1080 px wide gives 864 px, while the height wraps
        // the content.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (dm.widthPixels * 0.80);
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.Dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setMessage(CharSequence message) {
        // Null or empty input keeps the layout's own message text.
        if(message == null || "".equals(message)){
            return;
        }
        View view = findViewById(R.id.txt_message);
        if(view != null){
            ((TextView)view).setText(message);
        }
    }

    /**
     * Buttons do not dismiss the dialog, so listeners call dismiss themselves. They receive the
     * button's view id as the which argument, not DialogInterface.BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                this.dismiss();
                break;
            case R.id.positiveButton:
                if(positiveListener != null) positiveListener.onClick(this, R.id.positiveButton);
                break;
            case R.id.negativeButton:
                if(negativeListener != null) negativeListener.onClick(this, R.id.negativeButton);
                break;

        }
    }

    @Override
    public void show() {
        // Handlers are attached here on each show rather than in the constructor; views missing
        // from the layout are skipped.
        Button button = findViewById(R.id.positiveButton);
        if(button != null){
            button.setOnClickListener(this);
        }
        button = findViewById(R.id.negativeButton);
        if(button != null){
            button.setOnClickListener(this);
        }
        View view = findViewById(R.id.img_close);    //关闭
        if(view != null){
            view.setOnClickListener(this);
        }
        super.show();
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void hideCloseButton() {
        ImageView imgClose = findViewById(R.id.img_close);
        imgClose.setVisibility(View.GONE);
    }

    public void setNegativeText(CharSequence negalive_text) {
        Button btn = findViewById(R.id.negativeButton);
        btn.setText(negalive_text);
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
