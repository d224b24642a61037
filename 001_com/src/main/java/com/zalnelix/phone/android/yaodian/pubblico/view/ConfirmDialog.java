/*
 * Wraps a Dialog around an inflated layout whose views are looked up by id on each call, so every
 * setter does nothing for an id the layout lacks. Texts and colours may be set before or after
 * show; click listeners are bound in show, and onClick routes each button to the listener stored
 * for its side. The many setter names all end in a handful of private helpers, so they behave
 * alike. Text setters also make their view visible, and listener setters replace the single
 * listener stored for that side.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

/**
 * 确认对话框: a message (and an optional title) with a confirm and a cancel button, in the layout
 * pubblico_confirm_dialog or in one that the caller gives (its views keep the ids dialog_title,
 * txt_message, positiveButton, negativeButton, img_close; views a layout lacks are skipped). Each
 * button hands the click to its listener, which dismisses the dialog itself; a button without a
 * listener dismisses it. The setters are named in the several ways the screens call them.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Each stays until replaced; the last alias setter to run wins, and null brings back
     * dismiss-on-click.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public ConfirmDialog(Context context) {
        this(context, R.layout.pubblico_confirm_dialog);
    }

    /**
     * Any layout id works; it becomes the content before the window is sized.
     */
    public ConfirmDialog(Context context, int layoutId) {
        super(context, R.style.MyDialog);
        setContentView(layoutId);
        Window window = getWindow();
        // A transparent window background lets the layout's own background and corners show
        // instead of the theme's frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 80% of the screen width in pixels, 864 on a 1080 px screen, while the
        // height stays as the layout asks.
        lp.width = (int) (dm.widthPixels * 0.80);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The close image matches neither button, so a tap on it always falls through to dismiss,
        // even when listeners are set.
        DialogInterface.OnClickListener listener = null;
        if (v.getId() == R.id.positiveButton) {
            listener = positiveListener;
        } else if (v.getId() == R.id.negativeButton) {
            listener = negativeListener;
        }
        if (listener != null) {
            // The which value tells a listener shared by both sides which one was pressed, and the
            // dialog is passed so the listener can dismiss it.
            listener.onClick(this, v.getId() == R.id.positiveButton ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Bound here, so that a layout set after the constructor (setContentView) gets them too.
        int[] ids = {R.id.positiveButton, R.id.negativeButton, R.id.img_close};
        // Ids the layout lacks give null and are skipped; calling show again just binds the same
        // listener again.
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        super.show();
    }

    private void setViewText(int id, CharSequence text) {
        View view = findViewById(id);
        // Views with the id that aren't TextViews are left alone. Making the view visible undoes
        // an earlier hide or a layout default of gone.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void setViewColor(int id, int color) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A layout without a title view falls back to the window title. With one, the window title
        // stays unset and the text goes into the view.
        if (findViewById(R.id.dialog_title) == null) {
            super.setTitle(title);
        }
        setViewText(R.id.dialog_title, title);
    }

    public void setMessage(CharSequence message) {
        setViewText(R.id.txt_message, message);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence message, int gravity) {
        // The gravity goes on the same message view after the text, for example Gravity.LEFT for
        // long messages; it is skipped when that view is missing.
        setMessage(message);
        View view = findViewById(R.id.txt_message);
        if (view instanceof TextView) {
            ((TextView) view).setGravity(gravity);
        }
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    private View body;

    /** Puts a layout in the place of the message (under the title, above the buttons). */
    public void setContentLayout(int layoutId) {
        // Inflated with no parent, so the root's layout params from XML are dropped and the
        // parent's defaults apply.
        setBody(android.view.LayoutInflater.from(getContext()).inflate(layoutId, null));
    }

    /** Puts a view in the place of the message. */
    public void setBody(View view) {
        View message = findViewById(R.id.txt_message);
        // Without a message view inside a ViewGroup there is nowhere to put the body, so the call
        // does nothing.
        if (message == null || !(message.getParent() instanceof android.view.ViewGroup)) {
            return;
        }
        android.view.ViewGroup parent = (android.view.ViewGroup) message.getParent();
        // A second call swaps out the earlier body, so the dialog never holds more than one.
        if (body != null) {
            parent.removeView(body);
        }
        message.setVisibility(View.GONE);
        // The body is inserted right after the hidden message, taking its slot, while the message
        // view stays in the layout.
        parent.addView(view, parent.indexOfChild(message) + 1);
        body = view;
    }

    /** The layout put in the place of the message (setContentLayout). */
    public android.view.ViewGroup getContentView() {
        // Returns null when no body was set or when the body is a single view that isn't a group.
        return body instanceof android.view.ViewGroup ? (android.view.ViewGroup) body : null;
    }

    /** The message shown ("" when there is none). */
    public CharSequence getContentText() {
        View view = findViewById(R.id.txt_message);
        // Reads the message view even after setBody has hidden it.
        return view instanceof TextView ? ((TextView) view).getText() : "";
    }

    public void setText(CharSequence message) {
        setMessage(message);
    }

    public void setMessageColor(int color) {
        // Colours apply only when the view is a TextView, and visibility is left unchanged.
        setViewColor(R.id.txt_message, color);
    }

    public void setPositiveText(CharSequence text) {
        setViewText(R.id.positiveButton, text);
    }

    public void setConfirmText(CharSequence text) {
        setPositiveText(text);
    }

    public void setPositiveButtonText(CharSequence text) {
        setPositiveText(text);
    }

    public void setRightText(CharSequence text) {
        setPositiveText(text);
    }

    public void setButtonText(CharSequence text) {
        setPositiveText(text);
    }

    public void setButton(CharSequence text) {
        setPositiveText(text);
    }

    public void setPositiveColor(int color) {
        setViewColor(R.id.positiveButton, color);
    }

    public void setButtonColor(int color) {
        setPositiveColor(color);
    }

    public void setNegativeText(CharSequence text) {
        // Because the text helper also makes the view visible, this brings back a cancel button
        // that hideCancelButton removed.
        setViewText(R.id.negativeButton, text);
    }

    public void setCancelText(CharSequence text) {
        setNegativeText(text);
    }

    public void setNegativeButtonText(CharSequence text) {
        setNegativeText(text);
    }

    public void setLeftText(CharSequence text) {
        setNegativeText(text);
    }

    /** The first (confirming) button's listener, as the older screens name it. */
    public void setFirstButtonListener(DialogInterface.OnClickListener listener) {
        setPositiveListener(listener);
    }

    /** The second (cancelling) button's listener, as the older screens name it. */
    public void setSecondButtonListener(DialogInterface.OnClickListener listener) {
        setNegativeListener(listener);
    }

    public void setFirstButtonText(CharSequence text) {
        setPositiveText(text);
    }

    public void setSecondButtonText(CharSequence text) {
        setNegativeText(text);
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setRightListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setButtonListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setOnPositiveClick(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setLeftListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    /** One button only: the cancel button goes. */
    public void hideCancelButton() {
        // GONE takes the button out of the layout; setting its text again shows it.
        hideView(R.id.negativeButton);
    }

    public void hideNegativeButton() {
        hideCancelButton();
    }

    public void setCancelButtonHidden() {
        hideCancelButton();
    }

    public void setNoCancelButton() {
        hideCancelButton();
    }

    public void setSingleButton() {
        hideCancelButton();
    }

    public void setSingleButtonMode() {
        hideCancelButton();
    }

    /**
     * init and setup only call hideCancelButton, so either one leaves a dialog with one button.
     */
    public void init() {
        hideCancelButton();
    }

    public void setup() {
        hideCancelButton();
    }

    public void hideCloseButton() {
        // Only the image goes; the buttons, Back and cancelling still close the dialog as before.
        hideView(R.id.img_close);
    }

    public void setBackCancelable(boolean cancelable) {
        // false stops Back and outside touches from cancelling, which leaves the buttons as the
        // way out.
        setCancelable(cancelable);
    }
}
