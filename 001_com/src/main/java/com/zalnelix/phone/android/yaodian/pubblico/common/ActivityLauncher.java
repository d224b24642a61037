/*
 * Opens the app's screens and external handlers by turning each caller's arguments into an
 * explicit Intent whose string-keyed extras the target screen reads, then starting it from the
 * given Context. The class has no fields, so no state is kept between calls. Two dispatchers,
 * openMoreListByType and openByCategory, map a type string onto a target screen, and the second
 * partly delegates to the other helpers. Dialing runs from dialPhone through splitPhoneNumbers to
 * callNumber, either directly or through showPhoneChooser, and callNumber asks for the call
 * permission before dialing. Several methods cast the Context to Activity or FragmentActivity, so
 * they need an Activity caller.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import com.zalnelix.phone.android.yaodian.drug.activity.DiseaseClassifyByCrowdActivity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.AddDiagnosisUserActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DNASequencingDetaiActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DiagnosisSymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.GetDrugListByDrugCommonNameActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.GetMoreCommonNameActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.GetMoreDiseaseAndSymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.GetMoreDrugCommonNameActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.GetMoreNewsActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.HospitalDetailActivityNew;
import com.zalnelix.phone.android.yaodian.drug.activity.MultiSearchMoreResultActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.NearbyHospitalActivityNew;
import com.zalnelix.phone.android.yaodian.drug.activity.PocketExaminationActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SearchResultActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SearchResultMoreQuestionActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SymptomActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.SymptomOrDiseaseDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.DataInfo;
import com.zalnelix.phone.android.yaodian.info.activity.AlbumActivity;
import com.zalnelix.phone.android.yaodian.me.activity.CommentOrderActivity;
import com.zalnelix.phone.android.yaodian.me.activity.GMOrderListActivity;
import com.zalnelix.phone.android.yaodian.me.activity.UserInfoActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.DeleteImagePagerActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.pubblico.activity.ShowImagePagerActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.activity.CouponDetailActivity;
import com.zalnelix.phone.android.yaodian.store.activity.EmployeeDetailActivity;
import com.zalnelix.phone.android.yaodian.store.activity.MoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.store.activity.MoreStoreEmployeeListActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDrugClassifyActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDrugSearchActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreMapNavigation;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

/**
 * 用户界面跳转类
 */
public class ActivityLauncher {

    /**
     * Chooses the "more" list screen from type. The keyword, dataId and dataType extras are set
     * once, before the switch, and shared by most branches. A String switch throws
     * NullPointerException on a null type. Values that match no case, including "12", start
     * nothing.
     */
    public static void openMoreListByType(Context context, String keyWord, String dataId, String dataType, String type) {
        Intent intent = new Intent();
        intent.putExtra("keyword", keyWord);
        intent.putExtra("dataId", dataId);
        intent.putExtra("dataType", dataType);
        switch (type) {
            case "questionList":
                intent.setClass(context, SearchResultMoreQuestionActivity.class);
                context.startActivity(intent);
                break;
            case "commonNameList":
                intent.setClass(context, GetMoreCommonNameActivity.class);
                context.startActivity(intent);
                break;
            case "commonSymptomList":
                // The disease/symptom screen is shared: "commonSymptomList" sends type "2" and
                // "commonDeseaseList" sends type "1" to the same activity.
                intent.putExtra("type", "2");
                intent.setClass(context, GetMoreDiseaseAndSymptomActivity.class);
                context.startActivity(intent);
                break;
            case "commonDeseaseList":
                intent.putExtra("type", "1");
                intent.setClass(context, GetMoreDiseaseAndSymptomActivity.class);
                context.startActivity(intent);
                break;
            case "drugsCommonNameList":
                intent.setClass(context, GetMoreDrugCommonNameActivity.class);
                context.startActivity(intent);
                break;
            case "drugList":
                intent.setClass(context, GetDrugListByDrugCommonNameActivity.class);
                context.startActivity(intent);
                break;
            case "drugStoreList":
                // Uses a fresh Intent, so the keyword/dataId/dataType extras set above are not
                // passed to the store list. The hospital branch below does the same.
                Intent nearby_friend = new Intent(context, StoreActivity.class);
                context.startActivity(nearby_friend);
                break;
            case "hospitalList":
                Intent nearby = new Intent(context, NearbyHospitalActivityNew.class);
                context.startActivity(nearby);
                break;
            case "14":
                intent.setClass(context, PocketExaminationActivity.class); // 口袋检查
                context.startActivity(intent);
                break;
            case "recommendArticleList":
                intent.setClass(context, GetMoreNewsActivity.class); // 跟多文章
                context.startActivity(intent);
                break;
            case "12":
            default:
                break;
        }
    }

    /**
     * Opens the URI with whatever app handles ACTION_VIEW for it. Any exception is printed and
     * swallowed, for example when no app can handle it, so the caller gets no sign of failure.
     */
    public static void openUri(Context context, String uri){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same ACTION_VIEW launch and exception handling as openUri, but typed to take an Activity.
     */
    public static void openUriFromActivity(Activity context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Starts self-diagnosis only when the network is up and both age and gender are known.
     * Otherwise it sends the user to fill in their details first.
     */
    public static void openDiagnosis(Context context, String keyWord, String gender, String age, String title, boolean isNotify){
        if(!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        // Missing data is routed with startActivityForResult, so context must really be an
        // Activity or the cast throws ClassCastException. The caller's onActivityResult receives
        // 1103 when a user id is stored and 1101 when it is not.
        if(StringUtils.isEmpty(age) || StringUtils.isEmpty(gender)){
            ToastUtils.show("为更准确提供自诊结果，请完善相关信息");
            // A non-empty stored user id means an account exists, so its profile screen is opened.
            // Without one, a diagnosis user is created instead.
            if(!StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid"))){ // 有userId就跳转到用户信息页
                Intent toSettingUserData = new Intent();
                toSettingUserData.setClass(context, UserInfoActivity.class);
                ((Activity) context).startActivityForResult(toSettingUserData, 1103);
            }else{
                Intent toSettingUserData = new Intent();
                toSettingUserData.setClass(context, AddDiagnosisUserActivity.class);
                ((Activity) context).startActivityForResult(toSettingUserData, 1101);
            }
        }else{
            // The keyword travels as "part", the title as "userInfo" and isNotify as "isNew", so
            // the receiving screen must read those keys.
            Intent intent = new Intent(context, DiagnosisSymptomActivity.class);
            intent.putExtra("gender", gender);
            intent.putExtra("age", age);
            intent.putExtra("part", keyWord);
            intent.putExtra("userInfo", title);
            intent.putExtra("isNew", isNotify);
            context.startActivity(intent);
        }
    }

    /**
     * Dials a single number after checking it and asking for CALL_PHONE. Only the "tel:" prefix is
     * removed before dialing, so other non-digit characters stay in the dial string.
     */
    private static void callNumber(final Context context, final String tel) {
        if (!StringUtils.isValidString(tel, true)) {
            return;
        }

        // Keeps only the text before the first "转" and drops what follows. For example,
        // "010-1234转56" becomes "010-1234", and "转56" becomes "", which then fails the digit check
        // below.
        final String phoneNumber = tel.contains("转") ? tel.split("转")[0] : tel;
        // Removing every non-digit and finding nothing left rejects input with no digits at all,
        // such as "--", before any permission prompt appears.
        if (TextUtils.isEmpty(phoneNumber.replaceAll("[\\D]", ""))) {
            ToastUtils.show("电话错误,请确认后重试");
            return;
        }
        // RxPermissions needs a FragmentActivity, so a Context of another kind fails the cast. The
        // Consumer is called with true only when the permission is granted.
        new RxPermissions((FragmentActivity) context).request(new String[]{Manifest.permission.CALL_PHONE}).subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean granted) throws Throwable {
                if (granted) {
                    try {
                        // Intent.ACTION_CALL 直接拨打电话
                        Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.replace("tel:", "")));
                        context.startActivity(intent2);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show("请同意权限");
                }
            }
        });


    }

    // 显示选择列表
    private static void showPhoneChooser(final Context context, final String[] tel) {
        // Each list item is one entry of tel, and tapping item "which" dials tel[which] through
        // the same checks and permission request as a single number.
        AlertDialog dialog = new AlertDialog.Builder(context).setItems(tel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callNumber(context, tel[which]);
            }
        }).create();
        // Touching outside the dialog dismisses it without dialing.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 支持的分隔符是;/、,
    private static String[] splitPhoneNumbers(String phone) {

        if (!StringUtils.isValidString(phone, true)) {
            return null;
        }

        // Only one separator is used, picked in the order comma, "、", "/", with ';' as the
        // fallback. So "123/456" splits into ["123","456"], while "123,456/789" splits only on the
        // comma into ["123","456/789"].
        char sperator = ';';
        if (phone.contains(","))
            sperator = ',';
        else if (phone.contains("、"))
            sperator = '、';
        else if (phone.contains("/"))
            sperator = '/';
        // None of these separator characters is special in a regex, so String.split matches them
        // literally. Trailing empty pieces are dropped, so "123;" yields ["123"].
        String[] numberAry = phone.split(String.valueOf(sperator));

        if (numberAry == null) {
            return null;
        }
        return numberAry;
    }

    /**
     * Entry point for phone links: one number dials straight away, and several numbers first show
     * a chooser.
     */
    public static void dialPhone(final Context context, final String tel) {
        LogUtils.i("tel:" + tel);

        if (!StringUtils.isValidString(tel, true)) {
            return;
        }

        final String[] numberAry = splitPhoneNumbers(tel);
        if (numberAry == null) {
            return;
        }

        LogUtils.e("numberAry=" + numberAry[0]);
        // A single entry skips the dialog. For example, "123;" splits to one element and goes
        // straight to callNumber.
        if (numberAry.length == 1) {
            callNumber(context, numberAry[0]);
        } else {
            showPhoneChooser(context, numberAry);
        }
    }

    /**
     * Opens drug details with the title and the drug id under "id".
     */
    public static void openDrugDetail(Context context, String title, String drugId) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", drugId);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form but also passes an album id under "albumId".
     */
    public static void openDrugDetail(Context context, String title, String drugId, String albmuId) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", drugId);
        intent.putExtra("albumId", albmuId);
        context.startActivity(intent);
    }

    // 跳转地图
    public static void openMapNavigation(Context context, Double latitude, Double longitude) {
        // Latitude and longitude are boxed Double, so Java picks the putExtra(String,
        // Serializable) overload. A null coordinate is stored as a null extra rather than
        // throwing.
        Intent intent = new Intent(context, MapNavigation.class);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        context.startActivity(intent);
    }

    // 跳转到地图
    public static void openStorMapNavigation(Context context, Double latitude, Double longitude, String name) {
        // Like openMapNavigation but for the store map, which also receives the store name under
        // "storeName".
        Intent intent = new Intent(context, StoreMapNavigation.class);
        intent.putExtra("lat", latitude);
        intent.putExtra("storeName", name);
        intent.putExtra("lng", longitude);
        context.startActivity(intent);
    }

    /**
     * Sends only the title and the question id under "id"; the boolean argument is not put into
     * the Intent.
     */
    public static void openSymptom(Context context, String questionId, String title, boolean isDrugCommonName) {
        Intent intent = new Intent(context, SymptomActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", questionId);
        context.startActivity(intent);
    }

    public static void openSymptomOrDiseaseDetail(Context context, String questionId, String title, boolean isNotify) {

        Intent intent;
        // Both branches build the same Intent, so the flag does not change the target. "type" is
        // always "1".
        if (isNotify) {
            intent = new Intent(context, SymptomOrDiseaseDetailActivity.class);
        } else {
            intent = new Intent(context, SymptomOrDiseaseDetailActivity.class);
        }

        intent.putExtra("type", "1");
        intent.putExtra("title", title);
        intent.putExtra("id", questionId);
        context.startActivity(intent);
    }

    public static void openSymptomDetailWithSynonym(Context context, boolean isFromeArticle, String commonId, String questionTitle, String content) {
        Intent intent;
        // The flag does not change the target activity. This variant adds the synonym text under
        // "synonymName".
        if (isFromeArticle) {
            intent = new Intent(context, SymptomOrDiseaseDetailActivity.class);
        } else {
            intent = new Intent(context, SymptomOrDiseaseDetailActivity.class);
        }

        intent.putExtra("type", "1");
        intent.putExtra("title", questionTitle);
        intent.putExtra("id", commonId);
        intent.putExtra("synonymName", content);
        context.startActivity(intent);
    }

    // 带有相册的跳转
    public static void openSymptomDetailWithAlbum(Context context, String commonId, String questionTitle, String albumId, boolean type) {
        Intent intent;
        // Same target either way; this variant adds "albumId" to the usual type, title and id
        // extras.
        if (type) {
            intent = new Intent(context, SymptomOrDiseaseDetailActivity.class);
        } else {
            intent = new Intent(context, SymptomOrDiseaseDetailActivity.class);
        }
        intent.putExtra("type", "1");
        intent.putExtra("title", questionTitle);
        intent.putExtra("id", commonId);
        intent.putExtra("albumId", albumId);
        context.startActivity(intent);
    }

    // 跳转详情需要from参数
    public static void openSymptomDetailFrom(Context context, String commonId, String questionTitle, boolean type, String from, String seekingDoctor) {

        Intent intent;
        // Same target either way; this variant adds "from" and passes seekingDoctor under
        // "classId".
        if (type) {
            intent = new Intent(context, SymptomOrDiseaseDetailActivity.class);
        } else {
            intent = new Intent(context, SymptomOrDiseaseDetailActivity.class);
        }
        intent.putExtra("from", from);
        intent.putExtra("type", "1");
        intent.putExtra("title", questionTitle);
        intent.putExtra("id", commonId);
        intent.putExtra("classId", seekingDoctor);
        context.startActivity(intent);

    }

    // 相册跳转
    public static void openAlbum(Context context, String id, String topType) {
        // topType is sent under "type" and id under "id" to the album screen.
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("type", topType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    // 跳转帖子详情 ,通过H5
    public static void openPostDetail(Context context, String commentId, String friendId, String userUid, String itemId) {

        // Shows the post page in the shared web activity. The URL comes from
        // ApiUrls.buildSignedUrl with the stored user id, the comment id and "2". dataType is
        // "10".
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", "帖子详情");
        intent.putExtra("url", ApiUrls.buildSignedUrl(ApiUrls.quanziDetailPageUrl, PrefsUtils.getString2("pref_user_userid"), commentId,"2"));
        intent.putExtra("dataType", "10");
        intent.putExtra("feed_id", commentId);
        // The extra names differ from the parameter names: friendId goes under "username", userUid
        // under "feed_uid" and itemId under "feed_title".
        intent.putExtra("username", friendId);
        intent.putExtra("feed_uid", userUid);
        intent.putExtra("feed_title", itemId);
        context.startActivity(intent);
    }

    /**
     * isShare is the string "1", not a boolean, so the web screen must read it as a string. The
     * icon URL and description go under "iconUrl" and "text".
     */
    public static void openShareWeb(Context context, String title, String url, String iconUrl, String desc) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShare", "1");
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("text", desc);
        context.startActivity(intent);
    }

    // 带有渠道id的详情类
    public static void openChannelWeb(Context context, String channelId, String title, int type, long dataId, String icon, String desc) {
        // Matches openDataWebPage except that it also passes the channel id.
        Intent webIntent = new Intent(context, CommonWebActivity.class);
        webIntent.putExtra("title", title);
        webIntent.putExtra("channel", channelId);
        // The numeric type and dataId are turned into strings both for the signed URL and for the
        // extras. The last URL argument is an empty string.
        webIntent.putExtra("url", ApiUrls.buildSignedUrl(ApiUrls.newsDetailPageUrl, String.valueOf(dataId), String.valueOf(type), ""));
        webIntent.putExtra("type", String.valueOf(type));
        webIntent.putExtra("dataId", String.valueOf(dataId));
        webIntent.putExtra("dataType", "1");
        webIntent.putExtra("iconUrl", icon);
        webIntent.putExtra("text", desc);
        context.startActivity(webIntent);
    }

    /**
     * Starts the order list with no extras.
     */
    public static void openOrderList(Context context) {
        context.startActivity(new Intent(context, GMOrderListActivity.class));
    }

    public static void openDataWebPage(Context context, String title, int type, long dataId, String iconUrl, String desc) {
        // The article URL is built by ApiUrls.buildSignedUrl from dataId and type. dataType "1" is
        // sent next to the numeric values converted to strings.
        Intent webIntent = new Intent(context, CommonWebActivity.class);
        webIntent.putExtra("title", title);
        webIntent.putExtra("url", ApiUrls.buildSignedUrl(ApiUrls.newsDetailPageUrl, String.valueOf(dataId), String.valueOf(type), ""));
        webIntent.putExtra("type", String.valueOf(type));
        webIntent.putExtra("dataId", String.valueOf(dataId));
        webIntent.putExtra("dataType", "1");
        webIntent.putExtra("iconUrl", iconUrl);
        webIntent.putExtra("text", desc);
        context.startActivity(webIntent);
    }

    /**
     * Opens the image pager at index within imageUrls.
     */
    public static void showImages(Context context, int index, ArrayList<String> imageUrls) {
        Intent intent = new Intent(context, ShowImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, 0);
    }

    /**
     * Same as showImages plus an "image_from" extra naming where the images came from.
     */
    public static void showImagesFrom(Context context, int index, ArrayList<String> imageUrls, String type) {
        Intent intent = new Intent(context, ShowImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        intent.putExtra("image_from", type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, 0);
    }

    public static void showImage(Context context, int index, String imageUrl) {
        Intent intent = new Intent(context, ShowImagePagerActivity.class);
        // Wraps the single URL in a one-element list so the pager gets the same extras as
        // showImages. With one image, only index 0 points at an existing entry.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.zoom_in, 0);
    }

    // 图片浏览，附带删除功能
    public static void showDeletableImages(Activity context, int index, ArrayList<String> imageUrls, int imgEdit) {
        // Uses separate "_delete" extra keys and startActivityForResult, so the caller gets the
        // edited list back in onActivityResult under request code imgEdit.
        Intent intent = new Intent(context, DeleteImagePagerActivity.class);
        intent.putExtra("image_urls_delete", imageUrls);
        intent.putExtra("image_index_delete", index);
        context.startActivityForResult(intent, imgEdit);
        context.overridePendingTransition(R.anim.zoom_in, 0);
    }

    /**
     * Passes the coupon id and name to the coupon detail screen.
     */
    public static void openCouponDetail(Context context, String couponId, String couponName) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra("couponId", couponId);
        intent.putExtra("couponName", couponName);
        context.startActivity(intent);
    }

    /**
     * Passes the store id and name under "store_id" and "store_name".
     */
    public static void openStoreDetail(Context context, String storeId, String storeName) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("store_name", storeName);
        context.startActivity(intent);
    }

    public static void openEmployeeList(Context context, String storeName, String storeId) {
        // An empty or null storeId opens the general employee list, and any other value opens that
        // store's own list. storeId is still passed in both cases.
        if (TextUtils.isEmpty(storeId)) {
            Intent intent = new Intent(context, MoreEmployeeListActivity.class);
            intent.putExtra("title", storeName);
            intent.putExtra("storeId", storeId);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MoreStoreEmployeeListActivity.class);
            intent.putExtra("title", storeName);
            intent.putExtra("storeId", storeId);
            context.startActivity(intent);
        }
    }

    /**
     * isOfficial is sent under the key "isFromStore".
     */
    public static void openEmployeeDetail(Context context, String employeeId, String isOfficial) {
        Intent intent = new Intent(context, EmployeeDetailActivity.class);
        intent.putExtra("id", employeeId);
        intent.putExtra("isFromStore", isOfficial);
        context.startActivity(intent);
    }

    /**
     * Drug details opened with a gift value and the store id added to the title and id extras.
     */
    public static void openDrugDetailWithGift(Context context, String title, String drugId, String gift, String store) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", drugId);
        intent.putExtra("gift", gift);
        intent.putExtra("storeId", store);
        context.startActivity(intent);
    }

    /**
     * recommendChemist is put in as an object extra, so its type must fit one of Intent's putExtra
     * overloads to cross the Intent.
     */
    public static void openDrugDetailWithChemist(Context context, String title, String drugId, String storeId, DrugDetailData.RecommendChemist recommendChemist) {
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", drugId);
        intent.putExtra("storeId", storeId);
        intent.putExtra("recommendChemist", recommendChemist);
        context.startActivity(intent);
    }

    // 分类之后的跳转
    public static void openByCategory(Context context, String keyword, String itemTypeId, String dataType, String synonymName, DataInfo dataInfo) {
        // Chooses the screen from dataType. A null dataType throws NullPointerException in the
        // String switch, and any value without a case starts nothing.
        switch (dataType) {
            case "hospital":
                // 附近医院列表
                Intent nearby = new Intent(context, NearbyHospitalActivityNew.class);
                context.startActivity(nearby);
                break;
            case "5":
                // itemTypeId is used as the store id and keyword as the store name.
                ActivityLauncher.openStoreDetail(context, itemTypeId, keyword);
                break;
            case "7":
            case "8":
            case "9":
            case "10":
            case "11":
            case "12":
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "18":
            case "19":
            case "20":
                // Types "7" to "20" all go to the search results screen with the DataInfo object
                // and the keyword.
                Intent intent = new Intent();
                intent.setClass(context, SearchResultActivity.class);
                intent.putExtra("dataInfo", dataInfo);
                intent.putExtra("keyword", keyword);
                context.startActivity(intent);
                break;
            case "drugStore":
                // 药房列表
                Intent nearby_friend = new Intent(context, StoreActivity.class);
                context.startActivity(nearby_friend);
                break;
            case "1":
                // 药品
                ActivityLauncher.openDrugDetail(context, keyword, itemTypeId);
                break;
            case "21":
                // Employee hits always pass "0" as the isFromStore value.
                ActivityLauncher.openEmployeeDetail(context, itemTypeId, "0");
                break;
            case "2":
                // 词条类型症状疾病
                ActivityLauncher.openSymptomDetailWithSynonym(context, true, itemTypeId, keyword, synonymName);
                break;
            case "3":
                // 通用类型症状疾病
                ActivityLauncher.openSymptom(context, itemTypeId, keyword, false);
                break;
            case "6":
                // 医院
                ActivityLauncher.openHospitalDetail(context, itemTypeId);
                break;
        }

    }

    /** The diseases and drugs of one crowd (children, the pregnant, ...), by its class id. */
    public static void openClassDetail(Context context, String classId, String title) {
        // classId and title go under keys of the same names.
        Intent intent = new Intent(context, DiseaseClassifyByCrowdActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openHospitalDetail(Context context, String questionId) {
        // questionId is sent under "id" to the hospital detail screen.
        Intent hospitalIntent = new Intent(context, HospitalDetailActivityNew.class);
        hospitalIntent.putExtra("id", questionId);
        context.startActivity(hospitalIntent);
    }

    public static void openDnaSequencing(Context context, String goodsId) {
        // Opens the sequencing detail screen for the given goods id.
        Intent intent = new Intent(context, DNASequencingDetaiActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    public static void openWebWithDataId(Context context, String url, String title, long dataId) {
        // The URL is passed unchanged, with no buildSignedUrl step. dataId is turned into a string
        // and dataType is "2".
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("dataId", String.valueOf(dataId));
        intent.putExtra("dataType", "2");
        context.startActivity(intent);
    }
    // 只加载页面无特殊判断
    public static void openWebNoShare(Context context, String title, String url) {
        // isShare "0" tells the web screen not to offer sharing.
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShare", "0");
        context.startActivity(intent);
    }

    public static void openShareWebNoIcon(Context context, String title, String url) {
        // Shareable page without "iconUrl" or "text" extras, unlike openShareWeb.
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShare", "1");
        context.startActivity(intent);
    }

    public static void openEncodedWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        // Only the URL goes through the one-argument ApiUrls.buildSignedUrl before loading; no
        // share flag is set.
        intent.putExtra("url", ApiUrls.buildSignedUrl(url));
        context.startActivity(intent);
    }

    public static void openStoreDrugSearch(Context context, String storeId) {
        // Passes the store id to the in-store drug search screen.
        Intent intent = new Intent(context, StoreDrugSearchActivity.class);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    public static void openStoreDrugClassify(Context context, String storeId) {
        // Passes the store id to the store's drug category screen.
        Intent intent = new Intent(context, StoreDrugClassifyActivity.class);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    public static void openMultiSearchResult(Context context, String keyword, String type) {
        // Keyword and type are set before the target class, which Intent allows in either order.
        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", type);
        intent.setClass(context, MultiSearchMoreResultActivity.class);
        context.startActivity(intent);
    }

    public static void openCommentOrder(Context context, String orderId, String orderType) {
        // Passes the order id and type to the order comment screen.
        Intent intent = new Intent(context,CommentOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    /**
     * Has an empty body: calling it starts nothing and uses neither argument.
     */
    public static void noOp(Activity context, int requestCode) {}

}
