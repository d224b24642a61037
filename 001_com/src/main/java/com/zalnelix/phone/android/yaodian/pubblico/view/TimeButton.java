/*
 * Runs a 60-second CountDownTimer that disables the button and shows the remaining seconds on each
 * tick, then restores the default text and enables the button. While the timer runs, the bound
 * watcher is removed from the input, so typing cannot enable the button early. At the end the
 * watcher is added back and called once with the current text, so it sets the final state.
 * bindInput has to come before startCountdown for this hand-over to happen.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.zalnelix.phone.android.yaodian.R;

/**
 * The "get verification code" button: after a code is sent it counts down 60 seconds, disabled,
 * then offers to send again. The phone input's watcher decides when it is enabled; it is held off
 * during the countdown and asked again at its end.
 */
public class TimeButton extends Button {
    private static final long COUNTDOWN_MILLIS = 60 * 1000;
    private CountDownTimer timer;
    private EditText input;
    private TextWatcher inputWatcher;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Text set in XML is kept; only an empty button gets the default label.
        if (getText().length() == 0) {
            setText(R.string.time_button_get_code);
        }
    }

    public void bindInput(EditText input, TextWatcher inputWatcher) {
        this.input = input;
        this.inputWatcher = inputWatcher;
    }

    public void startCountdown() {
        // A running countdown is cancelled first, so two timers never update the text at once.
        if (timer != null) {
            timer.cancel();
        }
        if (input != null) {
            input.removeTextChangedListener(inputWatcher);
        }
        setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: 59400 ms left shows 59.
                setText(getContext().getString(R.string.time_button_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                setText(R.string.time_button_get_code);
                setEnabled(true);
                if (input != null) {
                    input.addTextChangedListener(inputWatcher);
                    // Running the watcher on the current text lets it decide the enabled state
                    // after the setEnabled(true) above.
                    inputWatcher.afterTextChanged(input.getText());
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops ticks from updating a button that has left the window.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
