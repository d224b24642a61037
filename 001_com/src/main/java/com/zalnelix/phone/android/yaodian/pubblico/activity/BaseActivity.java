/*
 * Base screen for the app, built around a shared title bar and a shared error/loading panel in
 * activity_base. onCreate stores the activity and context, prepares toasts, reads the user id,
 * locks portrait and reports the app start to PushAgent. onResume re-reads the user id and makes
 * this screen YDApplication.currentActivity. The panel helpers toggle the same view ids:
 * showLoading shows the panel with its progress part, the error variants show its error part with
 * an image and a tip, and hideLoading hides it all. Requests from sendRequest are kept so
 * onDestroy can cancel them, and setScrollListener hands title swapping to ScrollTouchListener and
 * ScrollHandler.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.umeng.message.PushAgent;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有 Activity 的基类 Activity
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Cached user id, overwritten by each getUserId2 call; onCreate and onResume both make one.
     */
    protected String userId;
    /**
     * Set to this in onCreate and null before it; showCloseButton starts MainActivity through it.
     */
    public Activity activity;
    /**
     * Each handler returned by sendRequest is added here, and onDestroy cancels the ones still
     * running.
     */
    protected List<HttpHandler> httpHandlers = new ArrayList<HttpHandler>();
    /**
     * Set to this in onCreate; navigateTo and navigateWithParams build their Intents from it.
     */
    public android.content.Context context;
    private List<Map<String, String>> areas = new ArrayList<Map<String, String>>();

    /**
     * Shows the error panel with the no-data image and the given message; a tap on the panel runs
     * the listener. The view lookups are null-checked, but the last line is not, so the layout
     * must contain pubblico_error_and_loading_layout.
     */
    protected void showErrorWithRetry(String requestErrorMessage,
                                      OnClickListener onClickListener) {
        View view_error_and_loading = findViewById(R.id.pubblico_error_and_loading_layout);
        View view_request_error = findViewById(R.id.pubblico_layout_request_error);
        ImageView img_network_error = (ImageView) findViewById(R.id.pubblico_img_network_error);
        TextView textErrorTip = (TextView) findViewById(R.id.pubblico_txt_tip);

        if (view_error_and_loading != null)
            view_error_and_loading.setVisibility(View.VISIBLE);
        if (view_request_error != null)
            view_request_error.setVisibility(View.VISIBLE);
        if (img_network_error != null) {
            img_network_error.setImageResource(R.drawable.ic_no_data);
            img_network_error.setVisibility(View.VISIBLE);
        }
        if (textErrorTip != null) {
            textErrorTip.setText(requestErrorMessage);
        }
        view_error_and_loading.setOnClickListener(onClickListener);
    }

    /**
     * Shows the back area; with a null listener a tap just finishes this screen.
     */
    protected void setBackListener(OnClickListener listener) {
        View layout = this.findViewById(R.id.layout_back);
        layout.setVisibility(View.VISIBLE);
        if (listener != null) {
            layout.setOnClickListener(listener);
        } else {
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Like showErrorWithRetry, but the tap handler is empty, so a tap on the panel is consumed and
     * does nothing.
     */
    protected void showErrorMessage(String errorMsg) {
        View view_error_and_loading = findViewById(R.id.pubblico_error_and_loading_layout);
        View view_request_error = findViewById(R.id.pubblico_layout_request_error);
        ImageView img_network_error = (ImageView) findViewById(R.id.pubblico_img_network_error);
        TextView textErrorTip = (TextView) findViewById(R.id.pubblico_txt_tip);

        if (view_error_and_loading != null)
            view_error_and_loading.setVisibility(View.VISIBLE);
        if (view_request_error != null)
            view_request_error.setVisibility(View.VISIBLE);
        if (img_network_error != null) {
            img_network_error.setImageResource(R.drawable.ic_no_data);
            img_network_error.setVisibility(View.VISIBLE);
        }
        if (textErrorTip != null) {
            textErrorTip.setText(errorMsg);
        }
        view_error_and_loading.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Bugtags sees each touch first, and then normal dispatch decides the result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }


    /**
     * Reads the id from preferences on each call rather than using the cached field, and stores
     * the result in userId.
     */
    public String getUserId2() {
        userId = PrefsUtils
                .getString2("pref_user_userid");
        return userId;
    }

    protected String getRealName() {
        return PrefsUtils
                .getString2("pref_user_real_name");
    }

    /**
     * Hides the whole panel, so its loading part and error part go with it.
     */
    public void hideLoading() {
        View view = findViewById(R.id.pubblico_error_and_loading_layout);
        if (view != null)
            view.setVisibility(View.GONE);
    }

    protected void showRightMoreIcon() {
        ImageView img_more = ((ImageView) findViewById(R.id.pubblico_layout_right_img_more));
        img_more.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike setBackListener, this always finishes the screen on tap.
     */
    protected void showBackButton() {
        View backView = findViewById(R.id.layout_back);


        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The close control jumps back to MainActivity. With CLEAR_TOP plus SINGLE_TOP, an existing
     * MainActivity in the task is kept, the activities above it are finished, and it gets the
     * Intent through onNewIntent instead of being recreated.
     */
    protected void showCloseButton() {
        View backView = findViewById(R.id.tv_close);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * True only when the stored type is exactly "1"; a null value or any other string gives false.
     */
    protected boolean isSpecialUser() {
        String type = PrefsUtils.getString2("pref_usertype");
        if ("1".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Goes through getUserId2, so the check re-reads preferences and also refreshes userId.
     */
    protected boolean isLoggedIn() {
        return !StringUtils.isEmpty(getUserId2());
    }

    /**
     * The error part is hidden first, so the panel shows only its progress part; any view missing
     * from the layout is skipped.
     */
    protected void showLoading() {
        View requestsView = this.findViewById(R.id.pubblico_layout_request_error);
        if (requestsView != null) {
            requestsView.setVisibility(View.GONE);
        }
        View errorView = this.findViewById(R.id.pubblico_error_and_loading_layout);
        View loadingView = this.findViewById(R.id.layout_loading);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);

        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixed no-data image and text; the empty tap handler makes the panel swallow taps without
     * action.
     */
    public void showNoData() {
        View view_error_and_loading = findViewById(R.id.pubblico_error_and_loading_layout);
        View view_request_error = findViewById(R.id.pubblico_layout_request_error);
        ImageView img_network_error = (ImageView) findViewById(R.id.pubblico_img_network_error);
        TextView textErrorTip = (TextView) findViewById(R.id.pubblico_txt_tip);

        if (view_error_and_loading != null)
            view_error_and_loading.setVisibility(View.VISIBLE);
        if (view_request_error != null)
            view_request_error.setVisibility(View.VISIBLE);
        if (img_network_error != null) {
            img_network_error.setImageResource(R.drawable.ic_no_data);
            img_network_error.setVisibility(View.VISIBLE);
        }
        if (textErrorTip != null) {
            textErrorTip.setText(R.string.pubblico_nodata_exception);
        }
        if (view_error_and_loading != null)
            view_error_and_loading.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
    }

    /**
     * Same as showNetworkError, but a tap on the panel does nothing.
     */
    protected void showNoNetwork() {
        View view_error_and_loading = findViewById(R.id.pubblico_error_and_loading_layout);
        View view_request_error = findViewById(R.id.pubblico_layout_request_error);
        ImageView img_network_error = (ImageView) findViewById(R.id.pubblico_img_network_error);
        TextView textErrorTip = (TextView) findViewById(R.id.pubblico_txt_tip);

        if (view_error_and_loading != null) {
            view_error_and_loading.setVisibility(View.VISIBLE);
            view_error_and_loading.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (view_request_error != null) {
            view_request_error.setVisibility(View.VISIBLE);

        }

        if (img_network_error != null) {
            img_network_error.setImageResource(R.drawable.ic_no_network);
            img_network_error.setVisibility(View.VISIBLE);
        }
        if (textErrorTip != null) {
            textErrorTip.setText(R.string.pubblico_network_exception);
        }


    }

    /**
     * The base layout is set here, so the title bar and panel ids used by the helpers come from
     * activity_base.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_base);
        // activity and context are assigned before ToastUtils.init and PushAgent use them.
        activity = this;
        context = this;
        ToastUtils.init(activity);
        getUserId2();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PushAgent.getInstance(context).onAppStart();
    }

    /** A GET request whose reply goes to the callback; it is cancelled when the screen closes. */
    protected HttpHandler<String> sendRequest(String url, RequestCallBack<String> callBack) {
        HttpHandler<String> handler = new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
        // Kept so onDestroy can cancel it; requests sent any other way are not tracked.
        httpHandlers.add(handler);
        return handler;
    }

    /**
     * Cancels before super.onDestroy, so callbacks of pending requests should not reach a
     * destroyed screen; handlers already cancelled or null are skipped.
     */
    @Override
    protected void onDestroy() {
        for (HttpHandler handler : httpHandlers) {
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    /**
     * Re-reading the user id here lets a login or logout done on another screen show up when the
     * user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        YDApplication.getInstance();
        YDApplication.currentActivity = this;
        getUserId2();
    }


    /**
     * Network-error image and text; a tap on the panel runs the listener, typically used to retry.
     */
    public void showNetworkError(OnClickListener onClickListener) {
        View view_error_and_loading = findViewById(R.id.pubblico_error_and_loading_layout);
        View view_request_error = findViewById(R.id.pubblico_layout_request_error);
        ImageView img_network_error = (ImageView) findViewById(R.id.pubblico_img_network_error);
        TextView textErrorTip = (TextView) findViewById(R.id.pubblico_txt_tip);

        if (view_error_and_loading != null)
            view_error_and_loading.setVisibility(View.VISIBLE);
        if (view_request_error != null)
            view_request_error.setVisibility(View.VISIBLE);
        if (img_network_error != null) {
            img_network_error.setImageResource(R.drawable.ic_no_network);
            img_network_error.setVisibility(View.VISIBLE);
        }
        if (textErrorTip != null) {
            textErrorTip.setText(R.string.pubblico_network_exception);
        }
        if (view_error_and_loading != null)
            view_error_and_loading.setOnClickListener(onClickListener);
    }

    /**
     * 显示页面顶部的 title (两个按钮切换显示的)
     *
     * @param title1 第一个 Title Text
     * @param title2 第二个 Title Text
     */
    protected void showTitleGroup(String title1, String title2) {
        TextView tv_title = (TextView) findViewById(R.id.pubblico_tv_title);
        RadioGroup group_title = (RadioGroup) findViewById(R.id.pubblico_group_title);
        RadioButton radio_title1;
        RadioButton radio_title2;
        tv_title.setVisibility(View.GONE);
        group_title.setVisibility(View.VISIBLE);
        // With either title null, the group is still shown but keeps its current button texts.
        if (title1 == null || title2 == null) {
            return;
        }
        radio_title1 = (RadioButton) findViewById(R.id.pubblico_group_title_radio1);
        radio_title2 = (RadioButton) findViewById(R.id.pubblico_group_title_radio2);
        radio_title1.setText(title1);
        radio_title2.setText(title2);
    }

    /**
     * 显示页面顶部的 title (一个按钮显示的)
     *
     * @param title 显示的 title Text
     */
    protected void showTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.pubblico_tv_title);
        RadioGroup group_title = (RadioGroup) findViewById(R.id.pubblico_group_title);

        tv_title.setVisibility(View.VISIBLE);
        group_title.setVisibility(View.GONE);
        // Only the empty string keeps the previous title; null goes on to setText.
        if ("".equals(title)) {
            return;
        }
        tv_title.setText(title);
    }

    /**
     * A null text keeps whatever the back label already shows.
     */
    protected void showBackText(String text) {
        TextView tv_back = (TextView) findViewById(R.id.text_back);
        tv_back.setVisibility(View.VISIBLE);
        if (text != null) {
            tv_back.setText(text);
        }
    }

    /**
     * Text that is null or empty also removes the click listener; an empty string is set first and
     * then the listener is cleared.
     */
    protected void showRightText(String text) {
        TextView tv_back = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
        tv_back.setVisibility(View.VISIBLE);
        if (text != null) {
            tv_back.setText(text);
        }
        if (TextUtils.isEmpty(text)) {
            tv_back.setOnClickListener(null);
        }
    }

    /**
     * Image loader for banner views that passes each path to Glide. Glide's load(Object) accepts
     * it, and the result goes into the given ImageView. As an inner class, each instance holds a
     * reference to its activity.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Like showNoData, but a tap runs the listener; the panel itself is not null-checked before
     * that.
     */
    public void showNoDataWithListener(OnClickListener onClickListener) {
        View view_error_and_loading = findViewById(R.id.pubblico_error_and_loading_layout);
        View view_request_error = findViewById(R.id.pubblico_layout_request_error);
        ImageView img_network_error = (ImageView) findViewById(R.id.pubblico_img_network_error);
        TextView textErrorTip = (TextView) findViewById(R.id.pubblico_txt_tip);

        if (view_error_and_loading != null)
            view_error_and_loading.setVisibility(View.VISIBLE);
        if (view_request_error != null)
            view_request_error.setVisibility(View.VISIBLE);
        if (img_network_error != null) {
            img_network_error.setImageResource(R.drawable.ic_no_data);
            img_network_error.setVisibility(View.VISIBLE);
        }
        if (textErrorTip != null) {
            textErrorTip.setText(R.string.pubblico_nodata_exception);
        }
        view_error_and_loading.setOnClickListener(onClickListener);
    }

    /**
     * The listener is set even when null, which removes any earlier click handler.
     */
    protected void showRightTextButton(String text, OnClickListener listener) {
        TextView tv_back = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
        tv_back.setVisibility(View.VISIBLE);
        if (text != null) {
            tv_back.setText(text);
        }
        tv_back.setOnClickListener(listener);
    }

    /**
     * 显示页面右方带有更多表标志的按钮
     *
     * @param listener 点击事件
     */
    protected void showRightMoreButton(OnClickListener listener) {
        ImageView img_more = ((ImageView) findViewById(R.id.pubblico_layout_right_img_more));
        img_more.setVisibility(View.VISIBLE);
        img_more.setOnClickListener(listener);
    }

    /**
     * Shows the search icon on the right; the listener handles its taps.
     */
    protected void showSearchButton(OnClickListener listener) {
        ImageView img_more = ((ImageView) findViewById(R.id.pubblico_layout_right_img_search));
        img_more.setVisibility(View.VISIBLE);
        img_more.setOnClickListener(listener);
    }

    /**
     * 显示页面右方带有更多表标志的按钮
     *
     * @param listener 点击事件
     */
    protected void showRightMoreImage(int res, OnClickListener listener) {
        ImageView img_more = ((ImageView) findViewById(R.id.pubblico_layout_right_img_more));
        img_more.setImageResource(res);
        img_more.setVisibility(View.VISIBLE);
        img_more.setOnClickListener(listener);
    }

    /**
     * 显示右方带有其它图标按钮
     *
     * @param res      图片
     * @param listener 点击事件
     */
    protected void showOtherImage(int res, OnClickListener listener) {
        ImageView img_other = ((ImageView) findViewById(R.id.pubblico_layout_right_img_other));
        img_other.setImageResource(res);
        img_other.setVisibility(View.VISIBLE);
        img_other.setOnClickListener(listener);
    }

    /**
     * Returns the stored service phone as PrefsUtils gives it, with no check or default.
     */
    protected String getServicePhone2() {
        String phone = PrefsUtils
                .getString2("pref_service_phone");
        return phone;
    }

    /**
     * True while the top title is shown; ScrollHandler flips it so each title swap happens only
     * once per threshold crossing.
     */
    boolean titleShown = true;

    /**
     * The title argument is shown now, as the top title, which matches titleShown starting true.
     * oldTitle is shown once the view rests scrolled past scrollHeight, for example past 300 px
     * when scrollHeight is 300.
     */
    protected void setScrollListener(View scrollView, final String title, final String oldTitle, final float scrollHeight) {
        this.showTitle(title);
        scrollView.setOnTouchListener(new ScrollTouchListener(this, scrollHeight, oldTitle, title));
    }

    /**
     * Shows the panel with a caller-chosen image and text, and hides progress. The image is set
     * only when the error part exists, and the final listener line expects the panel to be
     * present.
     */
    protected void showErrorImage(int id, String content) {
        View errorView = this.findViewById(R.id.pubblico_error_and_loading_layout);
        View requestsView = this.findViewById(R.id.pubblico_layout_request_error);
        View loadingView = this.findViewById(R.id.layout_loading);

        ImageView img = ((ImageView) this.findViewById(R.id.pubblico_img_network_error));
        TextView txt_tip = ((TextView) this.findViewById(R.id.pubblico_txt_tip));
        if (txt_tip != null)
            txt_tip.setText(content);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (requestsView != null) {
            requestsView.setVisibility(View.VISIBLE);
            img.setImageResource(id);
            img.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        errorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * 获取输入框以外区域坐标，如果坐标为非输入框区域，返回true 默认参数为输入框
     */
    public boolean isOutsideEditTouch(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    //activity跳转
    protected void navigateTo(Class<?> clz) {
        startActivity(new Intent(context, clz));
    }

    /**
     * Each entry becomes a String extra under its key; params must not be null.
     */
    protected void navigateWithParams(Class<?> clz, Map<String, String> params) {
        Intent intent = new Intent(context, clz);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(intent);
    }
}
