/*
 * Turns layout resource ids and tag strings into binding objects for 54 layouts, and lists four
 * other mappers that cover layouts from other packages. getDataBinder first maps the resource id
 * to a small internal id through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag and
 * picks one of two switch methods by the block of 50 the id falls in. The chosen case builds the
 * binding only when the tag equals one exact string, and throws otherwise. getLayoutId goes the
 * other way, from tag string to resource id, and convertBrIdToString turns a small field id into
 * its name; the three lookup tables are static and are only read after their static initializers
 * fill them.
 */
package com.zalnelix.phone.android.yaodian;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.databinding.ActivityCancelAccountBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityChangeUserNameBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityCodeLoginBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityCommentDetailBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityCommentNewsSearchBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityCopyTextBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityDWebBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityMainBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityMessageCollectBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityNewsDetailBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityNewsMoreBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityPicRecognitionBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityPublishPostBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityScanBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivitySearchBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivitySearchDetailBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivitySettingBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivitySplashBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityUserCenterBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ActivityWebBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterAddImgBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterAssociationBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterCommentBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterCommentDetailBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterCommentImgBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterGoodsBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterHomeBannerBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterImgBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterLabelBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterNewsBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterPicRecognitionBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterRecommendedSearchBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterSearchHistoryBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterSearchHotBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterSortBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterTagBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.AdapterTagDetailBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.BaseAdapterBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.DialogImgRocFailBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.DialogProtocolBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.DialogShareToWxBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.DialogSievingBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.FragmentCommentAndNewsBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.FragmentCommentAndNewsSearchBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.FragmentCommentBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.FragmentHomeBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.FragmentMineBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.FragmentSearchAssociationBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.FragmentSearchDefaultBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.FragmentSearchListBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ItemCopyTextBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.ItemServerBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.PopScanCodeCenterBindingImpl;
import com.zalnelix.phone.android.yaodian.databinding.SearchEmptyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout shows up in four places that must agree: a LAYOUT_ constant, its pair in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case holding its tag string in one of the two switch methods, and
 * the same tag in InnerLayoutIdLookup. If the lookup pair is missing, getDataBinder returns null.
 * If the case is missing, getDataBinder also returns null. If the InnerLayoutIdLookup entry is
 * missing, getLayoutId returns 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 to 54 with no gaps, and 0 is left unused because SparseIntArray.get
   * returns 0 for a key it does not hold. getDataBinder reads any result of 0 or less as a layout
   * this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYCANCELACCOUNT = 1;

  private static final int LAYOUT_ACTIVITYCHANGEUSERNAME = 2;

  private static final int LAYOUT_ACTIVITYCODELOGIN = 3;

  private static final int LAYOUT_ACTIVITYCOMMENTDETAIL = 4;

  private static final int LAYOUT_ACTIVITYCOMMENTNEWSSEARCH = 5;

  private static final int LAYOUT_ACTIVITYCOPYTEXT = 6;

  private static final int LAYOUT_ACTIVITYDWEB = 7;

  private static final int LAYOUT_ACTIVITYMAIN = 8;

  private static final int LAYOUT_ACTIVITYMESSAGECOLLECT = 9;

  private static final int LAYOUT_ACTIVITYNEWSDETAIL = 10;

  private static final int LAYOUT_ACTIVITYNEWSMORE = 11;

  private static final int LAYOUT_ACTIVITYPICRECOGNITION = 12;

  private static final int LAYOUT_ACTIVITYPUBLISHPOST = 13;

  private static final int LAYOUT_ACTIVITYSCAN = 14;

  private static final int LAYOUT_ACTIVITYSEARCH = 15;

  private static final int LAYOUT_ACTIVITYSEARCHDETAIL = 16;

  private static final int LAYOUT_ACTIVITYSETTING = 17;

  private static final int LAYOUT_ACTIVITYSPLASH = 18;

  private static final int LAYOUT_ACTIVITYUSERCENTER = 19;

  private static final int LAYOUT_ACTIVITYWEB = 20;

  /**
   * Ids 21 to 37 cover the adapter_ layouts. The values only need to be unique and positive, but
   * where each one sits relative to 50 decides which switch method builds its binding.
   */
  private static final int LAYOUT_ADAPTERADDIMG = 21;

  private static final int LAYOUT_ADAPTERASSOCIATION = 22;

  private static final int LAYOUT_ADAPTERCOMMENT = 23;

  private static final int LAYOUT_ADAPTERCOMMENTDETAIL = 24;

  private static final int LAYOUT_ADAPTERCOMMENTIMG = 25;

  private static final int LAYOUT_ADAPTERGOODS = 26;

  private static final int LAYOUT_ADAPTERHOMEBANNER = 27;

  private static final int LAYOUT_ADAPTERIMG = 28;

  private static final int LAYOUT_ADAPTERLABEL = 29;

  private static final int LAYOUT_ADAPTERNEWS = 30;

  private static final int LAYOUT_ADAPTERPICRECOGNITION = 31;

  private static final int LAYOUT_ADAPTERRECOMMENDEDSEARCH = 32;

  private static final int LAYOUT_ADAPTERSEARCHHISTORY = 33;

  private static final int LAYOUT_ADAPTERSEARCHHOT = 34;

  private static final int LAYOUT_ADAPTERSORT = 35;

  private static final int LAYOUT_ADAPTERTAG = 36;

  private static final int LAYOUT_ADAPTERTAGDETAIL = 37;

  private static final int LAYOUT_BASEADAPTER = 38;

  private static final int LAYOUT_DIALOGIMGROCFAIL = 39;

  private static final int LAYOUT_DIALOGPROTOCOL = 40;

  private static final int LAYOUT_DIALOGSHARETOWX = 41;

  private static final int LAYOUT_DIALOGSIEVING = 42;

  /**
   * The order here (fragment_comment at 43, fragment_comment_and_news at 44) differs from the
   * import order. Only the value paired in the lookup table and the matching case label count.
   */
  private static final int LAYOUT_FRAGMENTCOMMENT = 43;

  private static final int LAYOUT_FRAGMENTCOMMENTANDNEWS = 44;

  private static final int LAYOUT_FRAGMENTCOMMENTANDNEWSSEARCH = 45;

  private static final int LAYOUT_FRAGMENTHOME = 46;

  private static final int LAYOUT_FRAGMENTMINE = 47;

  private static final int LAYOUT_FRAGMENTSEARCHASSOCIATION = 48;

  private static final int LAYOUT_FRAGMENTSEARCHDEFAULT = 49;

  /**
   * 50 is the last id sent to internalGetViewDataBinding0, since (50 - 1) / 50 = 0 in integer
   * division.
   */
  private static final int LAYOUT_FRAGMENTSEARCHLIST = 50;

  /**
   * 51 is the first id sent to internalGetViewDataBinding1, since (51 - 1) / 50 = 1. Any constant
   * from here up needs its case in that second method, not the first.
   */
  private static final int LAYOUT_ITEMCOPYTEXT = 51;

  private static final int LAYOUT_ITEMSERVER = 52;

  private static final int LAYOUT_POPSCANCODECENTER = 53;

  /**
   * 54 is the highest id and equals the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP and
   * InnerLayoutIdLookup.sKeys. A next layout would take 55, which (55 - 1) / 50 = 1 still routes
   * to the second method.
   */
  private static final int LAYOUT_SEARCHEMPTY = 54;

  /**
   * Keyed by R.layout resource id and valued by the internal ids above. A resource id never put
   * here reads back as 0 through get, and that 0 is how getDataBinder recognises a layout outside
   * this set.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(54);

  static {
    // The class initializer fills this table before any method of the class can run, so no lookup
    // ever sees a partly filled table. Each key must be a distinct resource id, or a later put
    // would replace an earlier pairing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_cancel_account, LAYOUT_ACTIVITYCANCELACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_change_user_name, LAYOUT_ACTIVITYCHANGEUSERNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_code_login, LAYOUT_ACTIVITYCODELOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_comment_detail, LAYOUT_ACTIVITYCOMMENTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_comment_news_search, LAYOUT_ACTIVITYCOMMENTNEWSSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_copy_text, LAYOUT_ACTIVITYCOPYTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_d_web, LAYOUT_ACTIVITYDWEB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_message_collect, LAYOUT_ACTIVITYMESSAGECOLLECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_news_detail, LAYOUT_ACTIVITYNEWSDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_news_more, LAYOUT_ACTIVITYNEWSMORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_pic_recognition, LAYOUT_ACTIVITYPICRECOGNITION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_publish_post, LAYOUT_ACTIVITYPUBLISHPOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_search_detail, LAYOUT_ACTIVITYSEARCHDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_user_center, LAYOUT_ACTIVITYUSERCENTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
        // Adapter layouts start here at 21. Each resource id is tied to its constant by the value
        // passed, not by its position in this block.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_add_img, LAYOUT_ADAPTERADDIMG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_association, LAYOUT_ADAPTERASSOCIATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_comment, LAYOUT_ADAPTERCOMMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_comment_detail, LAYOUT_ADAPTERCOMMENTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_comment_img, LAYOUT_ADAPTERCOMMENTIMG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_goods, LAYOUT_ADAPTERGOODS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_home_banner, LAYOUT_ADAPTERHOMEBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_img, LAYOUT_ADAPTERIMG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_label, LAYOUT_ADAPTERLABEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_news, LAYOUT_ADAPTERNEWS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_pic_recognition, LAYOUT_ADAPTERPICRECOGNITION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_recommended_search, LAYOUT_ADAPTERRECOMMENDEDSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_search_history, LAYOUT_ADAPTERSEARCHHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_search_hot, LAYOUT_ADAPTERSEARCHHOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_sort, LAYOUT_ADAPTERSORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_tag, LAYOUT_ADAPTERTAG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.adapter_tag_detail, LAYOUT_ADAPTERTAGDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.base_adapter, LAYOUT_BASEADAPTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.dialog_img_roc_fail, LAYOUT_DIALOGIMGROCFAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.dialog_protocol, LAYOUT_DIALOGPROTOCOL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.dialog_share_to_wx, LAYOUT_DIALOGSHARETOWX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.dialog_sieving, LAYOUT_DIALOGSIEVING);
        // Swapping the values 43 and 44 between these two lines would send each fragment's view to
        // the other's case, where its tag would fail the equals check and throw.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.fragment_comment, LAYOUT_FRAGMENTCOMMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.fragment_comment_and_news, LAYOUT_FRAGMENTCOMMENTANDNEWS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.fragment_comment_and_news_search, LAYOUT_FRAGMENTCOMMENTANDNEWSSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.fragment_search_association, LAYOUT_FRAGMENTSEARCHASSOCIATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.fragment_search_default, LAYOUT_FRAGMENTSEARCHDEFAULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.fragment_search_list, LAYOUT_FRAGMENTSEARCHLIST);
        // item_copy_text maps to 51, the first internal id served by internalGetViewDataBinding1.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.item_copy_text, LAYOUT_ITEMCOPYTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.item_server, LAYOUT_ITEMSERVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.pop_scan_code_center, LAYOUT_POPSCANCODECENTER);
        // search_empty is the last pair and maps to 54, so the table ends with 54 pairs, one per
        // LAYOUT_ constant.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalnelix.phone.android.yaodian.R.layout.search_empty, LAYOUT_SEARCHEMPTY);
  }

  /**
   * Builds bindings for internal ids 1 to 50, and getDataBinder calls it only after the id is
   * known to be positive and the tag non-null. For an id that has a case, each case either
   * constructs the matching BindingImpl from the given component and view or throws. It never
   * returns null for such an id.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Example: a view inflated from activity_cancel_account arrives as internal id 1 and must
      // carry the tag layout/activity_cancel_account_0. A tag from any other layout fails here.
      case  LAYOUT_ACTIVITYCANCELACCOUNT: {
        // The string literal is the receiver of equals, so a tag that is not a String simply
        // compares unequal instead of raising ClassCastException.
        if ("layout/activity_cancel_account_0".equals(tag)) {
          return new ActivityCancelAccountBindingImpl(component, view);
        }
        // Throwing here, instead of returning null, keeps a tag mismatch from looking like an
        // unknown layout. The message includes the tag actually received, which shows which layout
        // the view came from.
        throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEUSERNAME: {
        if ("layout/activity_change_user_name_0".equals(tag)) {
          return new ActivityChangeUserNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_user_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCODELOGIN: {
        if ("layout/activity_code_login_0".equals(tag)) {
          return new ActivityCodeLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_code_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMENTDETAIL: {
        if ("layout/activity_comment_detail_0".equals(tag)) {
          return new ActivityCommentDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comment_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMMENTNEWSSEARCH: {
        if ("layout/activity_comment_news_search_0".equals(tag)) {
          return new ActivityCommentNewsSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_comment_news_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOPYTEXT: {
        if ("layout/activity_copy_text_0".equals(tag)) {
          return new ActivityCopyTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_copy_text is invalid. Received: " + tag);
      }
      // activity_d_web and activity_web have separate ids (7 and 20) and separate tag strings. A
      // view from one of them can never be bound through the other's case.
      case  LAYOUT_ACTIVITYDWEB: {
        if ("layout/activity_d_web_0".equals(tag)) {
          return new ActivityDWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_d_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGECOLLECT: {
        if ("layout/activity_message_collect_0".equals(tag)) {
          return new ActivityMessageCollectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_collect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWSDETAIL: {
        if ("layout/activity_news_detail_0".equals(tag)) {
          return new ActivityNewsDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_news_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWSMORE: {
        if ("layout/activity_news_more_0".equals(tag)) {
          return new ActivityNewsMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_news_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPICRECOGNITION: {
        if ("layout/activity_pic_recognition_0".equals(tag)) {
          return new ActivityPicRecognitionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pic_recognition is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPUBLISHPOST: {
        if ("layout/activity_publish_post_0".equals(tag)) {
          return new ActivityPublishPostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_publish_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCAN: {
        if ("layout/activity_scan_0".equals(tag)) {
          return new ActivityScanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCH: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHDETAIL: {
        if ("layout/activity_search_detail_0".equals(tag)) {
          return new ActivitySearchDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERCENTER: {
        if ("layout/activity_user_center_0".equals(tag)) {
          return new ActivityUserCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEB: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      // From 21 on the cases handle adapter_ layouts under the same exact-match rule. For example,
      // a tag of layout/adapter_add_img without the trailing _0 fails and throws.
      case  LAYOUT_ADAPTERADDIMG: {
        if ("layout/adapter_add_img_0".equals(tag)) {
          return new AdapterAddImgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_add_img is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERASSOCIATION: {
        if ("layout/adapter_association_0".equals(tag)) {
          return new AdapterAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_association is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERCOMMENT: {
        if ("layout/adapter_comment_0".equals(tag)) {
          return new AdapterCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERCOMMENTDETAIL: {
        if ("layout/adapter_comment_detail_0".equals(tag)) {
          return new AdapterCommentDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_comment_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERCOMMENTIMG: {
        if ("layout/adapter_comment_img_0".equals(tag)) {
          return new AdapterCommentImgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_comment_img is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERGOODS: {
        if ("layout/adapter_goods_0".equals(tag)) {
          return new AdapterGoodsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERHOMEBANNER: {
        if ("layout/adapter_home_banner_0".equals(tag)) {
          return new AdapterHomeBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_home_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERIMG: {
        if ("layout/adapter_img_0".equals(tag)) {
          return new AdapterImgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_img is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERLABEL: {
        if ("layout/adapter_label_0".equals(tag)) {
          return new AdapterLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_label is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERNEWS: {
        if ("layout/adapter_news_0".equals(tag)) {
          return new AdapterNewsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_news is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERPICRECOGNITION: {
        if ("layout/adapter_pic_recognition_0".equals(tag)) {
          return new AdapterPicRecognitionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_pic_recognition is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERRECOMMENDEDSEARCH: {
        if ("layout/adapter_recommended_search_0".equals(tag)) {
          return new AdapterRecommendedSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_recommended_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSEARCHHISTORY: {
        if ("layout/adapter_search_history_0".equals(tag)) {
          return new AdapterSearchHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_search_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSEARCHHOT: {
        if ("layout/adapter_search_hot_0".equals(tag)) {
          return new AdapterSearchHotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_search_hot is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERSORT: {
        if ("layout/adapter_sort_0".equals(tag)) {
          return new AdapterSortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERTAG: {
        if ("layout/adapter_tag_0".equals(tag)) {
          return new AdapterTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_ADAPTERTAGDETAIL: {
        if ("layout/adapter_tag_detail_0".equals(tag)) {
          return new AdapterTagDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for adapter_tag_detail is invalid. Received: " + tag);
      }
      // The string layout/base_adapter_0 also appears as a key in InnerLayoutIdLookup. The two
      // copies must stay identical, or getLayoutId and getDataBinder would disagree about the same
      // view.
      case  LAYOUT_BASEADAPTER: {
        if ("layout/base_adapter_0".equals(tag)) {
          return new BaseAdapterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for base_adapter is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGIMGROCFAIL: {
        if ("layout/dialog_img_roc_fail_0".equals(tag)) {
          return new DialogImgRocFailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_img_roc_fail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPROTOCOL: {
        if ("layout/dialog_protocol_0".equals(tag)) {
          return new DialogProtocolBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_protocol is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARETOWX: {
        if ("layout/dialog_share_to_wx_0".equals(tag)) {
          return new DialogShareToWxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_to_wx is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSIEVING: {
        if ("layout/dialog_sieving_0".equals(tag)) {
          return new DialogSievingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sieving is invalid. Received: " + tag);
      }
      // The comparison is on the whole string, so the tag layout/fragment_comment_0 never matches
      // case 44, even though fragment_comment is a prefix of fragment_comment_and_news.
      case  LAYOUT_FRAGMENTCOMMENT: {
        if ("layout/fragment_comment_0".equals(tag)) {
          return new FragmentCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMENTANDNEWS: {
        if ("layout/fragment_comment_and_news_0".equals(tag)) {
          return new FragmentCommentAndNewsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_and_news is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMENTANDNEWSSEARCH: {
        if ("layout/fragment_comment_and_news_search_0".equals(tag)) {
          return new FragmentCommentAndNewsSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_and_news_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINE: {
        if ("layout/fragment_mine_0".equals(tag)) {
          return new FragmentMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHASSOCIATION: {
        if ("layout/fragment_search_association_0".equals(tag)) {
          return new FragmentSearchAssociationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_association is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHDEFAULT: {
        if ("layout/fragment_search_default_0".equals(tag)) {
          return new FragmentSearchDefaultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_default is invalid. Received: " + tag);
      }
      // fragment_search_list has internal id 50, the last case this method holds. Ids from 51 up
      // are handled by internalGetViewDataBinding1.
      case  LAYOUT_FRAGMENTSEARCHLIST: {
        if ("layout/fragment_search_list_0".equals(tag)) {
          return new FragmentSearchListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_list is invalid. Received: " + tag);
      }
    }
    // Reached only when the switch holds no case for internalId, and getDataBinder passes this
    // null on unchanged.
    return null;
  }

  /**
   * Handles the block of ids 51 to 100, of which 51 to 54 exist. It uses the same tag rule as
   * internalGetViewDataBinding0, and the (internalId - 1) / 50 routing in getDataBinder depends on
   * this split.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51 lives here because (51 - 1) / 50 = 1 routes it to this method and not the first one.
      case  LAYOUT_ITEMCOPYTEXT: {
        if ("layout/item_copy_text_0".equals(tag)) {
          return new ItemCopyTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_copy_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSERVER: {
        if ("layout/item_server_0".equals(tag)) {
          return new ItemServerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_server is invalid. Received: " + tag);
      }
      case  LAYOUT_POPSCANCODECENTER: {
        if ("layout/pop_scan_code_center_0".equals(tag)) {
          return new PopScanCodeCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_scan_code_center is invalid. Received: " + tag);
      }
      // Id 54 is the highest internal id. An item_copy_text, item_server, pop_scan_code_center or
      // search_empty view carrying any other tag throws in its own case.
      case  LAYOUT_SEARCHEMPTY: {
        if ("layout/search_empty_0".equals(tag)) {
          return new SearchEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_empty is invalid. Received: " + tag);
      }
    }
    // Reached only for an id in this block that has no case.
    return null;
  }

  /**
   * Returns the binding for a layout with a single root view. It returns null when layoutId is not
   * one of the 54 known here, and it throws when the root has no tag or the wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This variable first holds the resource id and is then overwritten with the internal id from
    // the table.
    int internalId = layoutId;
    // A zero or negative layoutId returns null before the table is consulted.
    if(internalId > 0) {
      // A missing key yields 0, which the next check turns into null.
      internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    } else {
      return null;
    }
    // Returning null here, rather than throwing, tells the caller that this mapper has no binding
    // for the layout.
    if(internalId <= 0) {
      return null;
    }
    // The tag is read only after the id checks pass. An unknown layout whose view has no tag
    // therefore returns null instead of throwing.
    Object tag = view.getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Picks the switch method by block of 50. Id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 = 0, id
    // 51 gives 50 / 50 = 1, and id 54 gives 53 / 50 = 1. Without the subtraction, 50 / 50 = 1
    // would send id 50 to the second method, which has no case for it.
    switch((internalId - 1) / 50) {
      case 0: {
        return internalGetViewDataBinding0(component, view, internalId, tag);
      }
      case 1: {
        return internalGetViewDataBinding1(component, view, internalId, tag);
      }
    }
    // Null for a block number that has no switch method, which would take an internal id of 101 or
    // more.
    return null;
  }

  /**
   * Serves layouts whose root is several views, running the same id and tag checks as the
   * single-view form. No path builds a binding, so each call ends in null or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, since that read would otherwise
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = layoutId;
    // Same id filtering as the single-view form: a layoutId that is not positive, or not in the
    // table, gives null.
    if(internalId > 0) {
      internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    } else {
      return null;
    }
    if(internalId <= 0) {
      return null;
    }
    // Only the first view's tag is examined; the remaining views are not read.
    Object tag = views[0].getTag();
    // A missing tag on that first view still throws, even though no binding would be returned
    // afterwards.
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * The reverse of the tag check: given layout/activity_main_0 it returns R.layout.activity_main.
   * It returns 0 for null or for any string not in InnerLayoutIdLookup, and 0 is never a valid
   * Android resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so that class's table is not
    // built for this call.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, which is why the miss is tested
    // before the value is returned.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a small field id into its name, for example 2 into data and 13 into vm. An id outside 0
   * to 13 gives null, which is returned as is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initialises InnerBrLookup and fills its table; later calls only read it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers for four other packages whose layouts this class does not list. Each call
   * builds a new list with four fresh mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four adds below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.app.base.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new com.vector.update_app.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the field names by id. As a nested class, its static table is built on first access to
   * sKeys, not when DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 14 matches the ids 0 to 13 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0 is _all, and the other names follow from 1 in order of character code. For example,
      // isLogin (4) sorts before isOnlyShowScan and isSelected, and islogin comes only at 7,
      // because uppercase letters have lower codes than lowercase ones.
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "data");
      sKeys.put(3, "haveComment");
      sKeys.put(4, "isLogin");
      sKeys.put(5, "isOnlyShowScan");
      sKeys.put(6, "isSelected");
      // islogin and isLogin are separate keys with separate ids, 7 and 4, because the strings
      // differ in case, and both convert back to their own names.
      sKeys.put(7, "islogin");
      sKeys.put(8, "model");
      sKeys.put(9, "show");
      sKeys.put(10, "showNews");
      sKeys.put(11, "url");
      sKeys.put(12, "user");
      sKeys.put(13, "vm");
    }
  }

  /**
   * Maps each tag string to its resource id for getLayoutId. Like InnerBrLookup, its table is
   * filled on the first use of sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 54 entries, one per LAYOUT_ constant. Each key must equal, character for character,
     * the string that the matching switch case compares the tag against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(54);

    static {
      // Example: this key and the tag test in the LAYOUT_ACTIVITYCANCELACCOUNT case are the same
      // string. A view whose tag getLayoutId resolves to activity_cancel_account therefore also
      // passes that case's check.
      sKeys.put("layout/activity_cancel_account_0", com.zalnelix.phone.android.yaodian.R.layout.activity_cancel_account);
      sKeys.put("layout/activity_change_user_name_0", com.zalnelix.phone.android.yaodian.R.layout.activity_change_user_name);
      sKeys.put("layout/activity_code_login_0", com.zalnelix.phone.android.yaodian.R.layout.activity_code_login);
      sKeys.put("layout/activity_comment_detail_0", com.zalnelix.phone.android.yaodian.R.layout.activity_comment_detail);
      sKeys.put("layout/activity_comment_news_search_0", com.zalnelix.phone.android.yaodian.R.layout.activity_comment_news_search);
      sKeys.put("layout/activity_copy_text_0", com.zalnelix.phone.android.yaodian.R.layout.activity_copy_text);
      sKeys.put("layout/activity_d_web_0", com.zalnelix.phone.android.yaodian.R.layout.activity_d_web);
      sKeys.put("layout/activity_main_0", com.zalnelix.phone.android.yaodian.R.layout.activity_main);
      sKeys.put("layout/activity_message_collect_0", com.zalnelix.phone.android.yaodian.R.layout.activity_message_collect);
      sKeys.put("layout/activity_news_detail_0", com.zalnelix.phone.android.yaodian.R.layout.activity_news_detail);
      sKeys.put("layout/activity_news_more_0", com.zalnelix.phone.android.yaodian.R.layout.activity_news_more);
      sKeys.put("layout/activity_pic_recognition_0", com.zalnelix.phone.android.yaodian.R.layout.activity_pic_recognition);
      sKeys.put("layout/activity_publish_post_0", com.zalnelix.phone.android.yaodian.R.layout.activity_publish_post);
      sKeys.put("layout/activity_scan_0", com.zalnelix.phone.android.yaodian.R.layout.activity_scan);
      sKeys.put("layout/activity_search_0", com.zalnelix.phone.android.yaodian.R.layout.activity_search);
      sKeys.put("layout/activity_search_detail_0", com.zalnelix.phone.android.yaodian.R.layout.activity_search_detail);
      sKeys.put("layout/activity_setting_0", com.zalnelix.phone.android.yaodian.R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", com.zalnelix.phone.android.yaodian.R.layout.activity_splash);
      sKeys.put("layout/activity_user_center_0", com.zalnelix.phone.android.yaodian.R.layout.activity_user_center);
      sKeys.put("layout/activity_web_0", com.zalnelix.phone.android.yaodian.R.layout.activity_web);
      sKeys.put("layout/adapter_add_img_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_add_img);
      sKeys.put("layout/adapter_association_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_association);
      sKeys.put("layout/adapter_comment_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_comment);
      sKeys.put("layout/adapter_comment_detail_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_comment_detail);
      sKeys.put("layout/adapter_comment_img_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_comment_img);
      sKeys.put("layout/adapter_goods_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_goods);
      sKeys.put("layout/adapter_home_banner_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_home_banner);
      sKeys.put("layout/adapter_img_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_img);
      sKeys.put("layout/adapter_label_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_label);
      sKeys.put("layout/adapter_news_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_news);
      sKeys.put("layout/adapter_pic_recognition_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_pic_recognition);
      sKeys.put("layout/adapter_recommended_search_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_recommended_search);
      sKeys.put("layout/adapter_search_history_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_search_history);
      sKeys.put("layout/adapter_search_hot_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_search_hot);
      sKeys.put("layout/adapter_sort_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_sort);
      sKeys.put("layout/adapter_tag_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_tag);
      sKeys.put("layout/adapter_tag_detail_0", com.zalnelix.phone.android.yaodian.R.layout.adapter_tag_detail);
      sKeys.put("layout/base_adapter_0", com.zalnelix.phone.android.yaodian.R.layout.base_adapter);
      sKeys.put("layout/dialog_img_roc_fail_0", com.zalnelix.phone.android.yaodian.R.layout.dialog_img_roc_fail);
      sKeys.put("layout/dialog_protocol_0", com.zalnelix.phone.android.yaodian.R.layout.dialog_protocol);
      sKeys.put("layout/dialog_share_to_wx_0", com.zalnelix.phone.android.yaodian.R.layout.dialog_share_to_wx);
      sKeys.put("layout/dialog_sieving_0", com.zalnelix.phone.android.yaodian.R.layout.dialog_sieving);
      sKeys.put("layout/fragment_comment_0", com.zalnelix.phone.android.yaodian.R.layout.fragment_comment);
      sKeys.put("layout/fragment_comment_and_news_0", com.zalnelix.phone.android.yaodian.R.layout.fragment_comment_and_news);
      sKeys.put("layout/fragment_comment_and_news_search_0", com.zalnelix.phone.android.yaodian.R.layout.fragment_comment_and_news_search);
      sKeys.put("layout/fragment_home_0", com.zalnelix.phone.android.yaodian.R.layout.fragment_home);
      sKeys.put("layout/fragment_mine_0", com.zalnelix.phone.android.yaodian.R.layout.fragment_mine);
      sKeys.put("layout/fragment_search_association_0", com.zalnelix.phone.android.yaodian.R.layout.fragment_search_association);
      sKeys.put("layout/fragment_search_default_0", com.zalnelix.phone.android.yaodian.R.layout.fragment_search_default);
      sKeys.put("layout/fragment_search_list_0", com.zalnelix.phone.android.yaodian.R.layout.fragment_search_list);
      sKeys.put("layout/item_copy_text_0", com.zalnelix.phone.android.yaodian.R.layout.item_copy_text);
      sKeys.put("layout/item_server_0", com.zalnelix.phone.android.yaodian.R.layout.item_server);
      sKeys.put("layout/pop_scan_code_center_0", com.zalnelix.phone.android.yaodian.R.layout.pop_scan_code_center);
      // Last of the 54 pairs. The keys are distinct, so none of the puts above overwrites another.
      sKeys.put("layout/search_empty_0", com.zalnelix.phone.android.yaodian.R.layout.search_empty);
    }
  }
}
