/*
 * Builds a full-screen popup menu below an anchor view and shows it at once, with two red dots
 * driven by string flags. The constructor inflates the layout, caches the clickable views, applies
 * the flags and opens the window. Afterwards callers attach handlers with setItemClickListener,
 * refresh the dots with setRedDotVisibility, and reopen or close the window with showPopup and
 * dismiss. The key counter is shared between the key listener and the dismiss listener, and the
 * dismiss listener resets it each time the window closes.
 */
package com.zalnelix.phone.android.yaodian.message.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

public class CommunityPopWindow {
    private View anchorView;
    private PopupWindow popupWindow;
    private TextView activePostView;
    private TextView essencePostView;
    private View releasePostContainer;
    private TextView releasePostView;
    private View commentPostContainer;
    private TextView commentPostView;
    private TextView savePostView;
    private TextView shieldPostView;
    private View backgroundView;
    private int clickCount = 0;
    private TextView postRedCircle;
    private TextView commentRedCircle;

    public CommunityPopWindow(Context context, View anchorView, String postFlag, String commentFlag) {
        this.anchorView = anchorView;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View popupWindowView = layoutInflater.inflate(R.layout.micro_community_popwindow_layout, null);
        popupWindowView.setFocusable(true);
        popupWindowView.setFocusableInTouchMode(true);
        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key event counts, whatever its key or action. The window closes only when
                // the second event after opening is a menu-key event, as with the down and up
                // events of one menu press. Returning false leaves the event to other handlers.
                clickCount++;
                if (keyCode == KeyEvent.KEYCODE_MENU && clickCount == 2) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        activePostView = (TextView) popupWindowView.findViewById(R.id.micro_pop_active_post);
        essencePostView = (TextView) popupWindowView.findViewById(R.id.micro_pop_essence_post);
        releasePostView = (TextView) popupWindowView.findViewById(R.id.micro_pop_release_post);
        commentPostView = (TextView) popupWindowView.findViewById(R.id.micro_pop_comment_post);
        savePostView = (TextView) popupWindowView.findViewById(R.id.micro_pop_save_post);
        shieldPostView = (TextView) popupWindowView.findViewById(R.id.micro_pop_shield_post);

        postRedCircle = (TextView) popupWindowView.findViewById(R.id.post_red_circle);
        commentRedCircle = (TextView) popupWindowView.findViewById(R.id.comment_red_circle);

        releasePostContainer = popupWindowView.findViewById(R.id.micro_pop_release_post_view);
        commentPostContainer = popupWindowView.findViewById(R.id.micro_pop_comment_post_view);

        backgroundView = popupWindowView.findViewById(R.id.pop_background_view);

        // A flag equal to "1" shows its dot, and any other value hides it as INVISIBLE, which
        // keeps its layout space. A null flag throws on equals.
        if (postFlag.equals("1")) {
            postRedCircle.setVisibility(View.VISIBLE);
        } else {
            postRedCircle.setVisibility(View.INVISIBLE);
        }

        if (commentFlag.equals("1")) {
            commentRedCircle.setVisibility(View.VISIBLE);
        } else {
            commentRedCircle.setVisibility(View.INVISIBLE);
        }

        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Setting a background, together with the focusable and outside-touchable settings below,
        // lets an outside touch or the back key dismiss the window on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clickCount = 0;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this.anchorView, 0, 0);
    }

    public void showPopup(){
        // The constructor already shows the window, so this method is for reopening it after a
        // dismissal.
        popupWindow.showAsDropDown(this.anchorView, 0, 0);
    }

    public void dismiss(){
        if(null != popupWindow){
            popupWindow.dismiss();
        }
    }

    public void setRedDotVisibility(String postFlag, String commentFlag) {
        if (postFlag.equals("1")) {
            postRedCircle.setVisibility(View.VISIBLE);
        } else {
            postRedCircle.setVisibility(View.INVISIBLE);
        }
        if (commentFlag.equals("1")) {
            commentRedCircle.setVisibility(View.VISIBLE);
        } else {
            commentRedCircle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Routes a listener by code: 1 activePostView, 2 essencePostView, 3 releasePostContainer, 4
     * commentPostContainer, 5 savePostView, 6 shieldPostView, 7 backgroundView. Other codes are
     * ignored. Codes 3 and 4 target the containers rather than the text views, and a later call
     * with the same code replaces the earlier listener.
     */
    public void setItemClickListener(View.OnClickListener listener, int what) {
        switch (what) {
            case 1:
                activePostView.setOnClickListener(listener);
                break;
            case 2:
                essencePostView.setOnClickListener(listener);
                break;
            case 3:
                releasePostContainer.setOnClickListener(listener);
                break;
            case 4:
                commentPostContainer.setOnClickListener(listener);
                break;
            case 5:
                savePostView.setOnClickListener(listener);
                break;
            case 6:
                shieldPostView.setOnClickListener(listener);
                break;
            case 7:
                backgroundView.setOnClickListener(listener);
                break;
            default:
                break;
        }
    }
}
