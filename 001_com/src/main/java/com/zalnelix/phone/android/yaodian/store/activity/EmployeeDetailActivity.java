/*
 * Shows the detail page of one store employee. onCreate reads the employee id and an isFromStore
 * flag from the Intent, binds the views, then loadEmployee fetches the record over HTTP, and
 * showEmployee fills the header, counters, section labels, store row, star scores, tag grid, level
 * badge, inquiries and comments from it. The shared employee field stays null until that request
 * succeeds, and most of the code that reads it runs from showEmployee. The header offers follow
 * and unfollow through toggleFollow, a chat entry that saves the employee as a chat contact in
 * MessageDb, and a more menu with share and report. Results from the login, report and
 * phone-binding screens come back through onActivityResult, which repeats the matching action.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.activity.BindPhoneActivity;
import com.zalnelix.phone.android.yaodian.message.activity.InquiryListActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.InquiryAdapter;
import com.zalnelix.phone.android.yaodian.message.common.MyScrollView;
import com.zalnelix.phone.android.yaodian.message.entity.EmployeeTag;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.DetailCommentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ActionMenu;
import com.zalnelix.phone.android.yaodian.store.entity.EmployeeInfoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeDetailActivity extends BaseActivity
{
    private Context        context;
    /**
     * Mirrors whether the current user follows this employee. It is seeded from employee.isFav in
     * showEmployee and flipped only after a successful follow or unfollow response. toggleFollow
     * reads it to choose between the cancel URL and the follow URL.
     */
    private Boolean        isFav           = false;
    private ImageView      avatarImage;
    private ImageView      tagImage;
    private TextView       nameText;
    private ImageView      tagIcon;
    private TextView       fansTitleText;
    private View           blackAreaView;
    private View           favLayout;
    private ImageView      favIcon;
    private TextView       favText;
    private TextView       numText;
    private TextView       storeNameText;
    private TextView       skillText;
    private ImageView      arrowIcon;
    private Button         callButton;
    private View           storeLayout;
    private View           signLayout;
    private TextView       rankText;
    private ImageView      stateIcon;
    private ImageView      serviceNumIcon;
    private TextView       sectionOneText;
    private TextView       sectionTwoText;
    private TextView       sectionThreeText;
    private TextView       goodRankText;
    private TextView       serviceNumText;
    private TextView       fansNumText;
    private LinearLayout   licenseLayout;
    private TextView       licenseText;
    private MyScrollView   scrollView;
    private ImageView      backButton;
    private View           picLayout;
    private ImageView      picImage;
    /**
     * Id of the employee shown, taken from an intent extra in onCreate. It goes into every signed
     * request and is compared with userId to refuse following or reporting oneself, so the caller
     * must supply it.
     */
    private String         employeeId;
    /**
     * Set from the "isFromStore" extra. The value "1" makes showEmployee disable the store row and
     * hide its arrow, so the page cannot open the store detail again.
     */
    private String         fromStore;
    /**
     * Null until loadEmployee gets a successful response with a non-null employeeInfo. It is then
     * replaced wholesale, and the follow callbacks also write fansNum back into it.
     */
    private StoreEmployeeList        employee;
    /**
     * Built lazily by the first showMoreMenu call and reused afterwards.
     */
    private ActionMenu     moreMenu;
    private ImageView      moreButton;
    /**
     * Written only by loadEmployee's callbacks: 0 when a response arrives, 0xFF on each failure
     * path.
     */
    private int            loadState;
    /**
     * Reset to 4 whenever loadEmployee receives a response.
     */
    private int            loadCount;
    private ProgressBar    progressBar;
    private RatingBar      professionalStarBar, attitudeStarBar, speedStarBar;
    private TextView       professionalScoreText, attitudeScoreText, speedScoreText;
    /**
     * One icon and one name are passed to ActionMenu. Menu position 0 is handled as share.
     */
    private int[]          iconIds         = { R.drawable.icon_nav_share, };
    private String[]       iconNames       = { "" };
    /**
     * Replaced by employee.getTagList() in showEmployee. The tag adapter and the click handlers
     * read this field at call time, not a copy. It is cast to Serializable when passed to
     * AllCommentsActivity, so the list returned by getTagList must implement Serializable.
     */
    private List<EmployeeTag> tagList= new ArrayList<>();
    private EmployeeTagAdapter tagAdapter;
    private GridViewForScrollView tagGrid;
    private ScoreView commentScoreView;
    private View tagDivider;
    private ImageView levelIcon;
    private View levelLine;
    private TextView levelNameText;

    /**
     * Handles three request codes, each only with RESULT_OK. 1214 resumes a follow, 68 resumes a
     * report, and 69 comes back from BindPhoneActivity, started by the chat button, and saves the
     * employee as a chat contact. The checks are separate ifs, but the codes differ, so at most
     * one branch runs per result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1214 && resultCode == RESULT_OK)
        {
            // getUserId2() is called before userId is read. If the current user turns out to be
            // the employee, the follow area is hidden instead of sending a follow request.
            getUserId2();

            if (userId.equals(employeeId))
            {
                MessageToast.show("自己不能关注自己");
                favLayout.setVisibility(View.GONE);
            }
            else
            {
                toggleFollow();
            }
        }
        if (requestCode == 68 && resultCode == RESULT_OK)
        {
            getUserId2();
            if (userId.equals(employeeId))
            {
                MessageToast.show("自己不能举报自己");
                return;
            }
            else
            {
                // The five dialog items map to report types 0 to 4 by list position. Each choice
                // dismisses the dialog before reportEmployee sends the request.
                String[] items = { "", "", "", "", "" };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                        case 0:
                            dialog.dismiss();
                            reportEmployee(0);
                            break;
                        case 1:
                            dialog.dismiss();
                            reportEmployee(1);
                            break;
                        case 2:
                            dialog.dismiss();
                            reportEmployee(2);
                            break;
                        case 3:
                            dialog.dismiss();
                            reportEmployee(3);
                            break;
                        case 4:
                            dialog.dismiss();
                            reportEmployee(4);
                            break;

                        default:
                            break;
                        }
                    }
                });
                builder.create().show();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 69)
        {
            // Reads the user id from preferences and compares it with employee.uid, not
            // employeeId, to refuse chatting with oneself. The utype value is read but not used
            // below.
            String uid = PrefsUtils.getString2("pref_user_userid");
            String utype = PrefsUtils.getString2("pref_usertype");
            if (uid.equals(employee.uid))
            {
                MessageToast.show("自己不能和自己聊天");
                return;
            }
            else
            {
                // checkConsultEnabled gates the chat. When it returns false, no contact is saved.
                if (!ActivityStack.checkConsultEnabled(context))
                {
                    return;
                }

                // Builds the chat contact. cid is the employee's uid, uid is the current user,
                // lasttime is the current epoch milliseconds as a string, and the store id and
                // name travel with it. saveUser stores it through MessageDb.
                IUser user = new IUser();
                user.setAvatar(employee.avatar);
                user.setUsername(employee.userName);
                user.setPhone(employee.cellPhone);
                user.setCid(employee.uid);
                user.setUid(PrefsUtils.getString2("pref_user_userid"));
                user.setUsertype(employee.subscriberType);
                user.setFans(employee.fansNum);
                user.setRank(employee.userRank);
                user.setService(employee.serviceNum);
                user.setSignature(employee.signature);
                user.setIsweixin(0);
                user.setLasttime(String.valueOf(System.currentTimeMillis()));
                user.setLat(employee.lat);
                user.setLng(employee.lng);
                user.setStoreid(employee.storeId);// 门店id
                user.setStorename(employee.storeName);
                MessageDb.getInstance().saveUser(user);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_employeedetail);
        this.context = this;
        // fromStore is later matched against "1" only. employeeId comes from a separate string
        // extra, and the code needs it non-null because it calls equals on it.
        this.fromStore = getIntent().getStringExtra("isFromStore");
        String employee = getIntent().getStringExtra("");
        this.employeeId = employee;
        // 初始化控件
        bindViews();
        // 加载店员数据
        loadEmployee();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with resumeTracking in onResume, so the analytics session is paused and resumed
        // around each visibility change.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Sends a report of the given type (0 to 4, as a decimal string) with employeeId and userId in
     * a signed GET. The loading dialog is dismissed and a toast shown for response codes "6", "0"
     * and "1" and on a network error.
     */
    private void reportEmployee(int type)
    {
        LoadingDialog.showLoading(context, false);
        String typeStr = Integer.toString(type);
        String url = ApiUrls.buildSignedUrl(ApiUrls.reportEmployeeUrl, employeeId, userId, typeStr);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                LogUtils.e("=========" + JsonResponseParser.getCode(response));
                switch (JsonResponseParser.getCode(response))
                {
                case "6":
                    LoadingDialog.dismissLoading();
                    MessageToast.show("");
                    break;
                case "0":
                    LoadingDialog.dismissLoading();
                    MessageToast.show("");
                    break;
                case "1":
                    LoadingDialog.dismissLoading();
                    MessageToast.show("");
                    break;

                default:
                    break;
                }
            }

            @Override
            public void onError(Exception error)
            {
                LoadingDialog.dismissLoading();
                MessageToast.show("");
            }
        });
    }

    /**
     * Follows or unfollows depending on isFav. If no one is logged in, it starts login and
     * returns. On login success it runs the self-check, then calls itself again, and this time the
     * login check passes. Self-follow is refused both in that callback, which hides the follow
     * area, and before any request, which shows a toast.
     */
    private void toggleFollow()
    {
        if (!this.isLoggedIn())
        {
            LoginMgr.getInstance().initAuth(this.activity, new LoginMgr.LoginListener()
            {
                @Override
                public void onLoginSuccess()
                {
                    getUserId2();

                    if (userId.equals(employeeId))
                    {
                        MessageToast.show("自己不能关注自己");
                        favLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        toggleFollow();
                    }
                }

                @Override
                public void onLoginCancel()
                {
                }
            });
            return;
        }
        if (this.employeeId.equals(this.userId))
        {
            MessageToast.show("亲，不能关注自己哦~");
            return;
        }
        
        // One loading dialog covers whichever request is sent. Every callback path dismisses it
        // first.
        LoadingDialog.showLoading(this);
        if (isFav)
        {
            String url = ApiUrls.buildSignedUrl(ApiUrls.cancelFocusEmployeeUrl, employeeId, userId);
            HttpClient2.get2(url, new HttpCallback()
            {
                @Override
                public void onSuccess(String response)
                {
                    LoadingDialog.dismissLoading();
                    if (JsonResponseParser.isSuccess(response))
                    {
                        // Only a success response flips isFav, swaps the icon and adjusts the
                        // local fan count. A failure leaves the state and the views unchanged.
                        isFav = false;
                        favIcon.setImageResource(R.drawable.btn_notice);
                         favText.setText("");
                        // fansNum must hold a decimal integer for parseInt; for example "120"
                        // becomes "119". The label is refreshed only while the new count has fewer
                        // than six characters, the same limit showEmployee uses for printing
                        // counts in full. Longer counts keep the abbreviated text already on
                        // screen.
                        employee.fansNum = ((Integer.parseInt(employee.fansNum) - 1) + "");
                        AnalyticsTracker.onEventNoop(context, "", employee.storeId);
                        if (StringUtils.isNotEmpty(employee.fansNum) && employee.fansNum.length()<6)
                        {
                            fansNumText.setText(employee.fansNum);
                        }
                        MessageToast.show("");
                    }
                    else
                    {
                        MessageToast.show("");
                    }
                }

                @Override
                public void onError(Exception error)
                {
                    LoadingDialog.dismissLoading();
                    MessageToast.show("");
                }
            });
        }
        else
        {
            String url = ApiUrls.buildSignedUrl(ApiUrls.focusEmployeeUrl, employeeId, userId);
            LogUtils.w("" + url);
            HttpClient2.get2(url, new HttpCallback()
            {
                @Override
                public void onSuccess(String response)
                {
                    LoadingDialog.dismissLoading();
                    if (JsonResponseParser.isSuccess(response))
                    {
                        isFav = true;
                        favIcon.setImageResource(R.drawable.btn_noticed);
                        favText.setText("");
                        // Same update in the other direction: "99999" becomes "100000". That value
                        // has six characters, so the label is not refreshed and keeps its previous
                        // text.
                        employee.fansNum = ((Integer.parseInt(employee.fansNum) + 1) + "");

                        if (StringUtils.isNotEmpty(employee.fansNum) && employee.fansNum.length()<6)
                        {
                            fansNumText.setText(employee.fansNum);
                        }
                        MessageToast.show("");
                        AnalyticsTracker.onEventNoop(context, "", employee.storeId);
                    }
                    else
                    {
                        MessageToast.show("");
                    }
                }

                @Override
                public void onError(Exception error)
                {
                    LoadingDialog.dismissLoading();
                    MessageToast.show("");
                }
            });
        }
    }

    /**
     * Fills the page from the loaded employee. It is called only from loadEmployee's success path,
     * after employee was set to a non-null record. The first block is guarded by a null check. The
     * code after it reads employee, its star rank, its level object and its lists directly, so
     * these getters must return non-null objects.
     */
    private void showEmployee()
    {
        moreButton.setVisibility(View.VISIBLE);
        if (employee != null)
        {
            // With no license, the link text becomes INVISIBLE and keeps its space in the layout.
            // The whole license row is handled separately further down.
            if (StringUtils.isNotEmpty(employee.chemistLicense))
            {
                licenseText.setVisibility(View.VISIBLE);
            }
            else
            {
                licenseText.setVisibility(View.INVISIBLE);
            }
            // 头像后面的标签
            if ("2".equals(employee.userType))
            {
                tagIcon.setVisibility(View.GONE);
            }
            else if ("1".equals(employee.userType))
            {
                tagIcon.setVisibility(View.GONE);
            }
            else if ("0".equals(employee.userType))
            {
                tagIcon.setVisibility(View.GONE);
            }
            else
            {
                tagIcon.setVisibility(View.GONE);
            }
            nameText.setText(employee.userName);
            // The helper loads the avatar URL into the image view and falls back to a default
            // image.
            ImageLoaderUtil.displayImageWithFallback(context, avatarImage, employee.avatar);
            
            String source = employee.source;
            // Only source "3" shows the extra tag image. The null test comes first because source
            // may be absent.
            if (source != null && source.equals("3"))
            {
                tagImage.setVisibility(View.VISIBLE);
            }
            else
            {
                tagImage.setVisibility(View.GONE);
            }

            // Splits sectionsList and fills up to three section labels. The switch on the part
            // count has no breaks, so case 3 falls through to 2 and then 1: three parts set all
            // three labels, two parts set the second and first, one part sets only the first. More
            // than three parts reaches default and changes nothing.
            if (!StringUtils.isEmpty(employee.sectionsList))
            {
                String[] sectionList = employee.sectionsList.split("");
                LogUtils.e("sectionList.length===============" + sectionList.length);

                switch (sectionList.length)
                {
                case 3:
                    if (StringUtils.isEmpty(sectionList[2]))
                    {
                        sectionThreeText.setVisibility(View.GONE);
                    }
                    else
                    {
                        sectionThreeText.setVisibility(View.VISIBLE);
                        sectionThreeText.setText(sectionList[2]);
                    }
                case 2:
                    if ((sectionList.length < 1) && StringUtils.isEmpty(sectionList[1]))
                    {
                        sectionTwoText.setVisibility(View.GONE);
                    }
                    else
                    {
                        sectionTwoText.setVisibility(View.VISIBLE);
                        sectionTwoText.setText(sectionList[1]);
                    }
                case 1:
                    if (StringUtils.isEmpty(sectionList[0]))
                    {
                        sectionOneText.setVisibility(View.GONE);
                    }
                    else
                    {
                        sectionOneText.setVisibility(View.VISIBLE);
                        sectionOneText.setText(sectionList[0]);
                    }
                default:
                    break;
                }
            }

            // An empty goodRank is shown as "100%". Any other value is shown as received.
            if (StringUtils.isEmpty(employee.goodRank))
            {
                goodRankText.setText("100%");
            }
            else
            {
                goodRankText.setText(employee.goodRank);
            }

             // An empty count shows a dash placeholder, and a count under six characters is shown
             // verbatim. Otherwise the last four characters are dropped and the suffix is
             // appended: "123456" keeps "12", and "5678901" keeps "567".
             String serviceNum = employee.serviceNum;
             if (StringUtils.isEmpty(serviceNum))
             {
             serviceNumText.setText("——");
             }
             else if(serviceNum.length()<6)
             {
                 serviceNumText.setText(serviceNum);
             }
             else
             {
             serviceNumText.setText(serviceNum.substring(0, serviceNum.length()-4) + "");
             }
            // Fan count uses the same three cases as the service count: a dash placeholder, the
            // full value, or the value with its last four characters dropped.
            String fansNum = employee.fansNum;
             if (StringUtils.isEmpty(fansNum))
             {
                 fansNumText.setText("——");
             }
             else if(fansNum.length()<6)
             {
                 fansNumText.setText(fansNum);
             }
             else
             {
                 fansNumText.setText(fansNum.substring(0, fansNum.length()-4) + "");
             }
             
            // The store row appears only when a store name exists.
            if (TextUtils.isEmpty(employee.storeName))
            {
                storeLayout.setVisibility(View.GONE);
            }
            else
            {
                storeLayout.setVisibility(View.VISIBLE);
                storeNameText.setText(employee.storeName);
            }
            if (StringUtils.isEmpty(employee.skill))
            {
                signLayout.setVisibility(View.GONE);
            }
            else
            {
                signLayout.setVisibility(View.VISIBLE);
                skillText.setText(employee.skill);
            }
            if (StringUtils.isEmpty(employee.chemistLicense))
            {
                licenseLayout.setVisibility(View.GONE);
            }
            else
            {
                licenseLayout.setVisibility(View.VISIBLE);
            }
            // The separator area is hidden only when store name, skill and license are all empty,
            // because each of the three rows it separates would then be gone.
            if (TextUtils.isEmpty(employee.storeName) && StringUtils.isEmpty(employee.skill) && StringUtils.isEmpty(employee.chemistLicense))
            {
                blackAreaView.setVisibility(View.GONE);
            }
            else
            {
                blackAreaView.setVisibility(View.VISIBLE);
            }
            // The server flag "1" means the current user already follows this employee. This seeds
            // isFav, which toggleFollow relies on.
            if ("1".equals(employee.isFav))//关注按钮
            {
                isFav = true;
                favIcon.setImageResource(R.drawable.btn_noticed);
                favText.setText("");
            }
            else
            {
                isFav = false;
                favIcon.setImageResource(R.drawable.btn_notice);
                favText.setText("");
            }
            storeLayout.setOnClickListener(new OnClickListener()
            {
                // Opens the store detail with the employee's store id and name. The analytics
                // label joins them with "+".
                public void onClick(View v)
                {
                    AnalyticsTracker.onEventNoop(context, "", employee.storeId + "+" + employee.storeName);
                    // 启动门店详情页
                    ActivityLauncher.openStoreDetail(context, employee.storeId, employee.storeName);
                }
            });
            //从门店进入则隐藏详情跳转图标
            if ("1".equals(fromStore))
            {
                // setOnClickListener makes a view clickable on Android, so setClickable(false)
                // must come after it to keep the row inert when the page was opened from the
                // store.
                storeLayout.setClickable(false);
                arrowIcon.setVisibility(View.GONE);
            }
            else
            {
                storeLayout.setClickable(true);
                arrowIcon.setVisibility(View.VISIBLE);
            }

            // The chat button has three paths. With no stored user id, it starts login and
            // finishes the contact save in the login callback. A logged-in user whose
            // pref_user_isbd is "0" goes to BindPhoneActivity with request code 69, and
            // onActivityResult completes the save. Anyone else passes the self-check and the
            // blacklist check before the contact is saved.
            callButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid")))
                    {

                        LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener()
                        {
                            @Override
                            public void onLoginSuccess()
                            {
                                String uid = PrefsUtils.getString2("pref_user_userid");
                                String utype = PrefsUtils.getString2("pref_usertype");
                                // After login, the user id is read again from preferences, because
                                // it was empty when the click began.
                                if (uid.equals(employee.uid))
                                {
                                    MessageToast.show("自己不能和自己聊天");
                                    return;
                                }
                                else
                                {
                                    if (!ActivityStack.checkConsultEnabled(context))
                                    {
                                        return;
                                    }

                                    IUser user = new IUser();
                                    user.setAvatar(employee.avatar);
                                    user.setUsername(employee.userName);
                                    user.setPhone(employee.cellPhone);
                                    user.setCid(employee.uid);
                                    user.setUid(PrefsUtils.getString2("pref_user_userid"));
                                    user.setUsertype(employee.subscriberType);
                                    user.setFans(employee.fansNum);
                                    user.setRank(employee.userRank);
                                    user.setService(employee.serviceNum);
                                    user.setSignature(employee.signature);
                                    user.setIsweixin(0);
                                    user.setLasttime(String.valueOf(System.currentTimeMillis()));
                                    user.setLat(employee.lat);
                                    user.setLng(employee.lng);
                                    user.setStoreid(employee.storeId);// 门店id
                                    user.setStorename(employee.storeName);
                                    MessageDb.getInstance().saveUser(user);
                                }
                            }

                            @Override
                            public void onLoginCancel()
                            {
                            }
                        });
                        // The toast shows right after login is started, not after it completes.
                        // The return ends this click, and the login listener continues the flow.
                        MessageToast.show("使用消息功能，请先登录");
                        return;
                    }
                    else
                    {
                        String bphone = "";
                        // Binding is required only when the preference is non-empty and equals
                        // "0". An empty or any other value goes straight to the chat checks.
                        if ( !StringUtils.isEmpty(PrefsUtils.getString2("pref_user_isbd")))
                        {
                            bphone = PrefsUtils.getString2("pref_user_isbd");
                            if(bphone.equals("0"))
                            {
                                Intent intent = new Intent(activity, BindPhoneActivity.class);
                                intent.putExtra("type", "2");
                                intent.putExtra("tempUid", userId);
                                startActivityForResult(intent, 69);
                                return;
                            }
                        }
                        String uid = PrefsUtils.getString2("pref_user_userid");
                        String utype = PrefsUtils.getString2("pref_usertype");
                        if (uid.equals(employee.uid))
                        {
                            MessageToast.show("自己不能和自己聊天");
                            return;
                        }
                        else
                        {
                            // The return value of getUserId2() is passed as the current user's id.
                            // The contact is saved only from the checker's onSuccess callback.
                            BlacklistChecker.getInstance().checkBlacklist(context, employee.uid, getUserId2(), new BlacklistChecker.Callback()
                            {
                                @Override
                                public void onSuccess()
                                {
                                    IUser user = new IUser();
                                    user.setAvatar(employee.avatar);
                                    user.setUsername(employee.userName);
                                    user.setPhone(employee.cellPhone);
                                    user.setCid(employee.uid);
                                    // This path takes the current user's id from the userId field.
                                    // The other two save paths read it from preferences.
                                    user.setUid(userId);
                                    user.setUsertype(employee.subscriberType);
                                    user.setFans(employee.fansNum);
                                    user.setRank(employee.userRank);
                                    user.setService(employee.serviceNum);
                                    user.setSignature(employee.signature);
                                    user.setIsweixin(0);
                                    user.setLasttime(String.valueOf(System.currentTimeMillis()));
                                    user.setLat(employee.lat);
                                    user.setLng(employee.lng);
                                    user.setStoreid(employee.storeId);// 门店id
                                    user.setStorename(employee.storeName);

                                    MessageDb.getInstance().saveUser(user);
                                }
                            });
                        }
                    }
                }
            });
            // 关注与取消关注的点击事件
            favLayout.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    // Each tap calls toggleFollow, which picks follow or unfollow from the current
                    // isFav.
                    toggleFollow();
                }
            });
        } // 判断店员是否为空结束
        // From here on the code runs outside the null guard and reads employee directly.
        tagList = employee.getTagList();
        this.setupInquiries();
        setupComments();
        // Scores are on a ten-point scale and are halved for a five-star RatingBar: "8.6" gives
        // 4.3 stars, and an empty value gives 0. The value must parse as a float, or
        // Float.parseFloat throws NumberFormatException.
        professionalStarBar.setRating(Float.parseFloat(StringUtils.isNotEmpty(employee.getStarRank().getProfession_star()) ? employee.getStarRank().getProfession_star() : "0") / 2.0F);
        attitudeStarBar.setRating(Float.parseFloat(StringUtils.isNotEmpty(employee.getStarRank().getAttitude_star()) ? employee.getStarRank().getAttitude_star() : "0") / 2.0F);
        speedStarBar.setRating(Float.parseFloat(StringUtils.isNotEmpty(employee.getStarRank().getResponseSpeed_star()) ? employee.getStarRank().getResponseSpeed_star() : "0") / 2.0F);
        // Exactly "10.0" is printed as "10". Other values print as received, such as "9.5". An
        // empty value falls back to "0.0" for the first two scores.
        if ("10.0".equals(employee.getStarRank().getProfession_star())) {
            professionalScoreText.setText(("10"));
        } else {
            professionalScoreText.setText(StringUtils.isNotEmpty(employee.getStarRank().getProfession_star()) ? employee.getStarRank().getProfession_star() : "0.0");
        }
        if ("10.0".equals(employee.getStarRank().getAttitude_star())) {
            attitudeScoreText.setText(("10"));
        } else {
            attitudeScoreText.setText(StringUtils.isNotEmpty(employee.getStarRank().getAttitude_star()) ? employee.getStarRank().getAttitude_star() : "0.0");
        }
        if ("10.0".equals(employee.getStarRank().getResponseSpeed_star())) {
            speedScoreText.setText(("10"));
        } else {
            speedScoreText.setText(StringUtils.isNotEmpty(employee.getStarRank().getResponseSpeed_star()) ? employee.getStarRank().getResponseSpeed_star() : "");
        }
        // A new adapter is built on every call. It reads the current tagList field.
        tagAdapter = new EmployeeTagAdapter();
        tagGrid.setAdapter(tagAdapter);
        // An empty tag list hides the grid and its divider, and no item listener is set.
        // Otherwise, tapping a tag opens the full comments screen focused on that tag.
        if (tagList.size() < 1) {
            tagDivider.setVisibility(View.GONE);
            tagGrid.setVisibility(View.GONE);
        } else {
            tagDivider.setVisibility(View.VISIBLE);
            tagGrid.setVisibility(View.VISIBLE);
            // Copies employeeId into a final local so the listener can capture it.
            final String empId = employeeId;
            tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, AllCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("employeeId", empId);
                    // The tag position is sent 1-based as a string, so the first tag gives "1".
                    // The whole tag list is sent along with it.
                    bundle.putString("position", position + 1 + "");
                    bundle.putSerializable("tagList", (Serializable) tagList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        // level_type "1" to "5" selects a badge icon and shows the level line. Any other value
        // hides the line. A switch on a String throws NullPointerException for null, so
        // getLevel_type must return a value. The level name below is set in every case.
        switch (employee.getIsStarChemist().getLevel_type())
        {
            case "1":
                levelLine.setVisibility(View.VISIBLE);
                levelIcon.setImageResource(R.drawable.icon_chemister_new);
                break;
            case "2":
                levelLine.setVisibility(View.VISIBLE);
                levelIcon.setImageResource(R.drawable.icon_chemister_qianli);
                break;
            case "3":
                levelLine.setVisibility(View.VISIBLE);
                levelIcon.setImageResource(R.drawable.icon_chemister_active);
                break;
            case "4":
                levelLine.setVisibility(View.VISIBLE);
                levelIcon.setImageResource(R.drawable.icon_chemister_good);
                break;
            case "5":
                levelLine.setVisibility(View.VISIBLE);
                levelIcon.setImageResource(R.drawable.icon_chemister_star);
                break;
            default:
                levelLine.setVisibility(View.GONE);
                break;
        }
        levelNameText.setText(employee.getIsStarChemist().getLevel_name());
    }

    /**
     * Fetches the employee record with a signed GET carrying employeeId and userId. On success
     * with a non-null employeeInfo, the record is stored in employee and showEmployee runs. A
     * non-success code or a missing record hides the more button and shows the no-data state. A
     * network error hides the button too and shows a retry view whose click calls loadEmployee
     * again.
     */
    private void loadEmployee()
    {
        String url = ApiUrls.buildSignedUrl(ApiUrls.employeeInfoUrl, employeeId, userId);
        LogUtils.e("=========" + url);
        showLoading();

        // 加载店员详情
         HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // These markers are reset on every response, before the response is parsed.
                loadCount = 4;
                loadState = 0;
                hideLoading();
                if (JsonResponseParser.isSuccess(response)) {
                    EmployeeInfoData result = JsonResponseParser.parse(response, EmployeeInfoData.class);
                    StoreEmployeeList employeeInfo = result.employeeInfo;
                    if (employeeInfo != null) {
                        employee = employeeInfo;
                        showEmployee();
                    } else {
                        moreButton.setVisibility(View.GONE);
                        loadState = 0xFF;
                        showNoData();
                    }
                } else {
                    moreButton.setVisibility(View.GONE);
                    loadState = 0xFF;
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {
                moreButton.setVisibility(View.GONE);
                loadState = 0xFF;
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadEmployee();
                    }
                });
            }
        });
    }

    /**
     * Looks up every view once and wires the handlers that do not need loaded data. The more
     * button starts hidden; showEmployee makes it visible, so the menu opens only after a record
     * is shown.
     */
    private void bindViews()
    {
        this.moreButton = (ImageView) this.findViewById(R.id.pubblico_layout_right_img_more_detail);
        this.moreButton.setVisibility(View.GONE);
        this.moreButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                showMoreMenu();
            }
        });
        this.avatarImage = (ImageView) this.findViewById(R.id.img_icon);
        this.tagImage = (ImageView) this.findViewById(R.id.employee_detail_image_tag);
        this.nameText = (TextView) this.findViewById(R.id.tv_title);
        this.tagIcon = (ImageView) this.findViewById(R.id.img_tag);
        this.fansTitleText = (TextView) this.findViewById(R.id.tv_fans);
        this.blackAreaView = this.findViewById(R.id.v_blackarea);
        this.favLayout = this.findViewById(R.id.layout_fav);
        this.favIcon = (ImageView) this.findViewById(R.id.img_fav);
        this.favText = (TextView) this.findViewById(R.id.tv_fav);
        this.numText = (TextView) this.findViewById(R.id.tv_num);
        this.storeNameText = (TextView) this.findViewById(R.id.tv_storeName);
        this.skillText = (TextView) this.findViewById(R.id.tv_sign_content);
        this.arrowIcon = (ImageView) this.findViewById(R.id.img_arrow);
        this.callButton = (Button) this.findViewById(R.id.ll_call);
        this.storeLayout = this.findViewById(R.id.ll_store);
        this.signLayout = this.findViewById(R.id.ll_sign);
        this.rankText = (TextView) this.findViewById(R.id.tv_rank);
        this.stateIcon = (ImageView) this.findViewById(R.id.tv_state);
        this.commentScoreView = (ScoreView) findViewById(R.id.employee_detail_comment_star);
        this.serviceNumIcon = (ImageView) this.findViewById(R.id.img_serviceNum);
        this.sectionOneText = (TextView) this.findViewById(R.id.tv_section1);
        this.sectionTwoText = (TextView) this.findViewById(R.id.tv_section2);
        this.sectionThreeText = (TextView) this.findViewById(R.id.tv_section3);
        this.goodRankText = (TextView) this.findViewById(R.id.tv_pNum);
        this.serviceNumText = (TextView) this.findViewById(R.id.tv_sNum);
        this.fansNumText = (TextView) this.findViewById(R.id.tv_fNum);
        this.licenseLayout = (LinearLayout) this.findViewById(R.id.ll_license);
        this.scrollView = (MyScrollView) this.findViewById(R.id.employee_detaill_sv);
        this.backButton = (ImageView) this.findViewById(R.id.btn_back_employee_detail);
        this.picLayout = this.findViewById(R.id.view_pic_line);
        this.picImage = (ImageView) this.findViewById(R.id.view_pic_img);
        this.licenseText = (TextView) this.findViewById(R.id.tv_license);
        this.progressBar = (ProgressBar) this.findViewById(R.id.view_pic_loading);
        this.backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The back arrow closes the page.
                finish();
            }
        });
        licenseText.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // A tap with a license URL opens the picture overlay with a spinner in place of
                // the image. When the bitmap arrives, the spinner is swapped for it. This handler
                // reads employee, which is assigned by loadEmployee.
                if (StringUtils.isNotEmpty(employee.chemistLicense))
                {
                    picLayout.setVisibility(View.VISIBLE);
                    picImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImageWithCallback(context, picImage, employee.chemistLicense, new BitmapLoadCallBack() {
                        @Override
                        public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            progressBar.setVisibility(View.GONE);
                            picImage.setVisibility(View.VISIBLE);
                            picImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View view, String s, Drawable drawable) {
                        }
                    });
                }
            }
        });
        picLayout.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // A tap anywhere on the overlay closes it again.
                picLayout.setVisibility(View.GONE);
            }
        });
        // The rating bars and score labels are filled in showEmployee from the employee's star
        // rank.
        professionalStarBar = (RatingBar) findViewById(R.id.d_professional_skill_star);
        attitudeStarBar = (RatingBar) findViewById(R.id.d_service_attitude_star);
        speedStarBar = (RatingBar) findViewById(R.id.d_action_speed_star);
        professionalScoreText = (TextView) findViewById(R.id.professional_skill_score);
        attitudeScoreText = (TextView) findViewById(R.id.service_attitude_score);
        speedScoreText = (TextView) findViewById(R.id.action_speed_score);
        tagGrid = (GridViewForScrollView) findViewById(R.id.employee_detail_tag_grid);
        tagDivider = findViewById(R.id.employee_detail_tag_divider);
        levelIcon = (ImageView) findViewById(R.id.star_employee_icon);
        levelLine = findViewById(R.id.employee_type_line);
        levelNameText = (TextView) findViewById(R.id.employee_type_name);
        
        
    }

    // 用户评论模块
    private void setupComments()
    {
        // Builds the comments section. The title row always opens AllCommentsActivity with
        // employeeId and tagList. A commentNum of "0" hides the section, and any other non-empty
        // value shows goodRank, the formatted count and the comment list. An empty or null
        // commentNum leaves visibility as the layout defines it.
        final View commentsLayout = this.findViewById(R.id.pubblico_detail_comments_layout);
        // 评论部分的标题，点击事件：跳转至全部评论
        View commentTitle = this.findViewById(R.id.layout_title_comment);
        commentTitle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context, AllCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("employeeId", employeeId);
                bundle.putSerializable("tagList", (Serializable) tagList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        TextView commentCountTextView = (TextView) this.findViewById(R.id.tv_num_comment);
        TextView commentRankTextView = (TextView) this.findViewById(R.id.tv_rank_comment);
        ListView listView = (ListView) this.findViewById(R.id.list_comment);
        if (!TextUtils.isEmpty(employee.commentNum))
        {
            if (employee.commentNum.equals("0"))
            {
                commentsLayout.setVisibility(View.GONE);
            }
            else
            {
                commentsLayout.setVisibility(View.VISIBLE);
                commentRankTextView.setText(employee.goodRank);
                commentCountTextView.setText(FormatUtils.formatCount(employee.commentNum) + "");
                listView.setAdapter(new DetailCommentAdapter(this.context, employee.commentList, true));
                final String empId = employeeId;
                // Tapping any comment row opens the full comments screen with the same extras as
                // the title. Unlike a tag tap, no tag position is sent.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        Intent intent = new Intent(context, AllCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("employeeId", empId);
                        bundle.putSerializable("tagList", (Serializable) tagList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Shows at most two inquiries inline. With one or two entries the whole list is shown. With
     * more, only the first two are shown and the view-more link appears. With none, this method
     * leaves visibility unchanged. getInqueryList must return a non-null list.
     */
    private void setupInquiries()
    {
        final View inquiryListLayout = this.findViewById(R.id.pubblico_layout_inquiry_list_view);
        final View viewMore = this.findViewById(R.id.view_more_inquiry);
        this.findViewById(R.id.inquiry_title_layout);
        ListView inquiryListView = (ListView) this.findViewById(R.id.list_inquiry);
        if (employee.getInqueryList().size() > 0 && employee.getInqueryList().size() <= 2)
        {
            inquiryListView.setAdapter(new InquiryAdapter(this.context, employee.getInqueryList()));
            inquiryListLayout.setVisibility(View.VISIBLE);
        }
        else if (employee.getInqueryList().size() > 2)
        {
            // A new list holding only entries 0 and 1 is what caps the inline display at two.
            List list = new ArrayList<>();
            list.add(employee.getInqueryList().get(0));
            list.add(employee.getInqueryList().get(1));
            inquiryListView.setAdapter(new InquiryAdapter(this.context, list));
            inquiryListLayout.setVisibility(View.VISIBLE);
            viewMore.setVisibility(View.VISIBLE);
        }
        // 查看更多点击事件，跳转至问诊列表页
        viewMore.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The view-more link opens the full inquiry list for this employee under the key
                // employee_id.
                Intent intent = new Intent(context, InquiryListActivity.class);
                intent.putExtra("employee_id", employeeId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The first call builds the menu and attaches its item listener. Later calls reuse the same
     * instance and call show on it.
     */
    private void showMoreMenu()
    {
        if (moreMenu == null)
        {
            moreMenu = new ActionMenu(context, moreButton, iconIds, iconNames);
            moreMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    switch (position)
                    {
                    // Position 0 shares the employee. The description joins the formatted service
                    // count and the signature, the title is the name, the image is the avatar, and
                    // the link is the signed detail-page URL for employee.uid. The share runs only
                    // when employee is set.
                    case 0:
                        moreMenu.dismiss();
                        // 点击分享
                        if (employee != null)
                        {
                            AnalyticsTracker.onEventNoop(context, "", employee.uid + "+" + employee.storeName);
                            ShareManager shareManager = new ShareManager(context, activity);
                            shareManager.setShareDescription("" + FormatUtils.formatCount(employee.serviceNum) + "" + employee.signature);
                            shareManager.setShareTitle(employee.userName);
                            shareManager.setImageUrl(employee.avatar);
                            shareManager.setShareUrl(ApiUrls.buildSignedUrl(ApiUrls.chemistDetailPageUrl, employee.uid));
                            shareManager.showShareDialog(7);
                        }
                        break;
                    // Position 1 reports the employee. A logged-in user gets the report-type
                    // dialog at once. Otherwise login starts first, and after success the
                    // self-report check runs before the same dialog opens.
                    case 1:
                        moreMenu.dismiss();
                        // 点击举报
                        if (isLoggedIn())
                        {
                            String[] items = { "", "", "", "", "" };
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(items, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    switch (which)
                                    {
                                    case 0:
                                        dialog.dismiss();
                                        reportEmployee(0);
                                        break;
                                    case 1:
                                        dialog.dismiss();
                                        reportEmployee(1);
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        reportEmployee(2);
                                        break;
                                    case 3:
                                        dialog.dismiss();
                                        reportEmployee(3);
                                        break;
                                    case 4:
                                        dialog.dismiss();
                                        reportEmployee(4);
                                        break;

                                    default:
                                        break;
                                    }
                                }
                            });
                            builder.create().show();
                            return;
                        }
                        else
                        {
                            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener()
                            {
                                @Override
                                public void onLoginSuccess()
                                {
                                    getUserId2();
                                    if (userId.equals(employeeId))
                                    {
                                        MessageToast.show("自己不能举报自己");
                                        return;
                                    }
                                    else
                                    {
                                        String[] items = { "", "", "", "", "" };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setItems(items, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                switch (which)
                                                {
                                                case 0:
                                                    dialog.dismiss();
                                                    reportEmployee(0);
                                                    break;
                                                case 1:
                                                    dialog.dismiss();
                                                    reportEmployee(1);
                                                    break;
                                                case 2:
                                                    dialog.dismiss();
                                                    reportEmployee(2);
                                                    break;
                                                case 3:
                                                    dialog.dismiss();
                                                    reportEmployee(3);
                                                    break;
                                                case 4:
                                                    dialog.dismiss();
                                                    reportEmployee(4);
                                                    break;

                                                default:
                                                    break;
                                                }
                                            }
                                        });
                                        builder.create().show();
                                    }
                                }

                                @Override
                                public void onLoginCancel()
                                {
                                }
                            });
                            // The toast appears as soon as login is started. The listener above
                            // continues the report after a successful login.
                            MessageToast.show("使用举报功能，请先登录");
                        }
                        break;
                    }
                }
            });
        }
        else
        {
            moreMenu.show();
        }
    }

    /**
     * Grid adapter over the activity's tagList field. Every call reads the field, so it reflects
     * the list assigned in showEmployee. Item ids are simply positions.
     */
    public class EmployeeTagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tagList.size();
        }

        /**
         * 获取位于指定位置position的数据项 0-getCount()-1
         */
        @Override
        public Object getItem(int position) {
            return tagList.get(position);
        }

        /**
         * 获取指定位置position数据项id.
         */
        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * 获取显示的View.
         */
        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            TagViewHolder holder;
            // Inflates a tag cell only when none is recycled, and caches its label in a holder
            // stored as the view tag. A recycled view reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.employee_simple_tag_layout, null);
                holder = new TagViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.employee_list_tag);
                convertView.setTag(holder);
            } else {
                holder = (TagViewHolder) convertView.getTag();
            }
            // select_count must parse as a float. A count of 100 or more prints as "(99+)" and
            // smaller counts print as given: "150" gives "Name(99+)", and "42" gives "Name(42)".
            if (Float.parseFloat(tagList.get(pos).getSelect_count()) >= 100)
            {
                holder.label.setText(tagList.get(pos).getTagName()+"(99+)");
            }
            else
            {
                holder.label.setText(tagList.get(pos).getTagName()+"("+tagList.get(pos).getSelect_count()+")");
            }
            // Every label gets the same background and text color, whatever its count.
            holder.label.setBackgroundResource(R.drawable.employee_tag_back_select);
            holder.label.setTextColor(Color.parseColor(""));
            return convertView;
        }

        class TagViewHolder {
            TextView label;
        }
    }
}
