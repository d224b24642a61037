/*
 * Turns requests from web content into phone actions: dialing a number, viewing a download URL,
 * and jumping to an app page. A phone string goes from startTel to callTel, which splits it with
 * telStrToAry. A single number goes straight to callSingleTel. Several numbers open a full-screen
 * chooser whose rows dial through TelItemClickListener. Every intent is started from the activity
 * given to the constructor, and the chooser is anchored to that activity's window, so the activity
 * must still be alive when these methods run.
 */
package com.zalnelix.phone.android.pubblico.business;

import com.zalnelix.phone.android.pubblico.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.pubblico.business.PushStartMsgException;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

public class CommonWebInteract {

    /**
     * Starts every intent and hosts the chooser popup.
     */
    private Activity mActivity;
    public CommonWebInteract(Activity activity) {
        mActivity = activity;
    }
    
    /**
     * 拨打电话 
     */
    public void startTel(String tel) {
        // Strings that StringUtils.isNotEmpty rejects start nothing, here and again in callTel.
        if(StringUtils.isNotEmpty(tel, true)) {
            callTel(tel);
        }
    }
    
    /**
     * 下载Apk
     */
    public void startDownloadApk(String apkUrl) {
        if(StringUtils.isNotEmpty(apkUrl, true)) {
            // The URL is handed to ACTION_VIEW, so the app that handles it does the work; nothing
            // is fetched here.
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(apkUrl);
            intent.setData(content_url);
            mActivity.startActivity(intent);
        }
    }
    
    public void startApp(String strUrl) {
       if(StringUtils.isNotEmpty(strUrl, true)) {
           try {
                // A PushStartMsgException from the jump is only logged, so a bad URL fails without
                // any message to the user.
                PageJumpHelper.getInstance(mActivity).jump(strUrl); 
           } catch (PushStartMsgException e) {
               LogUtil.debug(e.getMessage());
           }
       }
    }

    /**
     * A string holding several numbers opens a picker; a single number opens the dialer at once.
     */
    private void callTel(String tel) {
        LogUtil.debug("tel:" + tel);
        if (StringUtils.isNotEmpty(tel, true)) {
            String[] telAry = telStrToAry(tel);
            if(telAry != null) {
                if(telAry.length == 1) {
                    callSingleTel(telAry[0]);
                }else {
                    // 显示选择电话的样式
                    showSelectTelDialog(telAry);
                }
            }
        }
    }
    
    private void showSelectTelDialog(final String[] telAry) {
        // The popup fills the screen, so a tap outside the number rows lands on contentView, whose
        // listener below closes it.
        View contentView = LayoutInflater.from(mActivity).inflate(2130903167, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAnimationStyle(2131427390);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        contentView.setOnClickListener(new PopupBackgroundClickListener(this, window));
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.popu_ll);
        
        // j walks the numbers while i walks the children, and only TextView children use up a
        // number. Example: numbers {"a","b"} and children TextView, divider, TextView, TextView
        // give "a" and "b" to the first two TextViews and make the divider visible. The loop stops
        // before the last TextView, which keeps its layout visibility.
        int j = 0;
        for(int i = 0;i< linearLayout.getChildCount();i++) {
            View childAt = linearLayout.getChildAt(i);
            childAt.setVisibility(View.VISIBLE);
            if(childAt instanceof TextView) {
                final String tel = telAry[j];
                childAt.setOnClickListener(new TelItemClickListener(this, window, tel));
                ((TextView)childAt).setText(tel);
                j++;
                // Stops once every number has a row; numbers beyond the count of TextView rows get
                // no row.
                if(j>=telAry.length) {
                    break;
                }
            }
        }
    }
    
    /**
     * Picks one separator by priority: a comma if present, else "、", else ";". Example:
     * "110,120;119" splits on the comma into "110" and "120;119". String.split drops trailing
     * empty pieces, so "110," yields one number and dials at once, while a leading separator
     * leaves an empty first entry.
     */
    private String[] telStrToAry(String peppleStr) {
        String[] peppleAry = null;
        if (StringUtils.isNotEmpty(peppleStr, true)) {
            String splitSymbol = ";";
            if(peppleStr.contains(",")) {
                splitSymbol = ",";
            }else if(peppleStr.contains("、")) {
                splitSymbol = "、";
            }
            peppleAry = peppleStr.split(splitSymbol);
            if(peppleAry == null) {
                peppleAry = null;
            }
        }
        return peppleAry;
    }
    
    /**
     * ACTION_DIAL opens the dialer screen with the number filled in; the user places the call,
     * so no call permission is needed.
     */
    final void callSingleTel(String tel) {
        if(StringUtils.isNotEmpty(tel, true)) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + tel));
            mActivity.startActivity(intent);
        }
    }
    

    /** A tap beside the numbers closes the chooser. */
    static class PopupBackgroundClickListener implements View.OnClickListener {
        private final PopupWindow window;

        /**
         * The owner argument is not kept; only the window is needed to close it.
         */
        PopupBackgroundClickListener(CommonWebInteract owner, PopupWindow window) {
            this.window = window;
        }

        @Override
        public void onClick(View v) {
            window.dismiss();
        }
    }

    /** A number of the chooser: closes it and dials that number. */
    static class TelItemClickListener implements View.OnClickListener {
        private final CommonWebInteract owner;
        private final PopupWindow window;
        private final String tel;

        TelItemClickListener(CommonWebInteract owner, PopupWindow window, String tel) {
            this.owner = owner;
            this.window = window;
            this.tel = tel;
        }

        @Override
        public void onClick(View v) {
            // Closes the chooser before the dialer opens.
            window.dismiss();
            owner.callSingleTel(tel);
        }
    }
}
