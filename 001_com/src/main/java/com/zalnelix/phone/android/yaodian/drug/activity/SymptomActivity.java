/*
 * Shows one symptom's detail page. onCreate reads the symptom id from the launching intent and
 * binds the fixed views in initViews. loadSymptomDetail then fetches a single JSON payload and
 * appends each non-empty section list to the matching field. After that, showSymptomInfo renders
 * the header and every section in turn, and most sections are hidden when their list is empty. The
 * overflow ActionMenu (share, favorite, home) is built lazily from menuIcons and menuLabels; any
 * code that changes the favorite state sets moreMenu to null so the next open rebuilds it.
 * onActivityResult resumes a doctor service after login, or saves a tapped pharmacist as a chat
 * contact, using indexes into the lists loaded here.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.adapter.ArticleListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.DoctorAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugStoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.HospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.ListQuestionsAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.OwnEmployeeGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.QuestionTypeAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.RelatedSearchWordAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.Assay;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestion;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestionType;
import com.zalnelix.phone.android.yaodian.drug.entity.DiseaseOrSymptomData;
import com.zalnelix.phone.android.yaodian.drug.entity.Experience;
import com.zalnelix.phone.android.yaodian.drug.entity.GlobalSearchData;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.RecommendArticleList;
import com.zalnelix.phone.android.yaodian.drug.entity.RelatedSearchWord;
import com.zalnelix.phone.android.yaodian.drug.entity.RelationAdInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.VisitDoctor;
import com.zalnelix.phone.android.yaodian.drug.widget.MultipleTextViewGroup;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.FavoriteApi;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ActionMenu;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.drug.util.ListViewUtils;
import com.zalnelix.phone.android.yaodian.store.activity.StoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述 : 症状详情
 */
public class SymptomActivity extends BaseActivity {
  
  /**
   * Set to this activity in onCreate; anonymous listeners use it as the Context for intents,
   * adapters and launcher calls.
   */
  private Context context;
  private ScrollView scrollView;
  /**
   * Assigned only in showSymptomInfo from symptomInfo, so the intro and baike handlers installed
   * by initViews pass a null title if tapped before the detail loads.
   */
  private String symptomName;
  /**
   * Stays null until the first response passes isOk; onKeyDown checks it for that reason, and it
   * is the anchor view for the ActionMenu.
   */
  private ImageView moreButtonImage;
  private View zjtLayout,moreStoreView,nearbyStoreLayout;
  private View introLayout,hospitalLayout,recommendLayout,moreArticleView,relationAdLayout,moreHospitalView;
  private ArticleListAdapter articleAdapter;
  private DrugStoreListAdapter drugStoreAdapter;
  private HospitalAdapter hospitalAdapter;
  private TextView titleView,baikeView;
  private TextView introText;
  private ImageView relationAdImage;
  private ActionMenu moreMenu;
  private ListView recommendListView,nearbyStoreList,hospitalListView,hospitalDoctorList;
  private RadioButton hospitalRadio,doctorRadio;
  private RadioGroup hospitalDoctorGroup;
  private View moreHospitalDoctorView;
  private TextView nearbyStoreTitle,moreHospitalDoctorText;
  /**
   * Filled by showSelfCheck and read again in button2's handler right before they go into the
   * self-diagnosis result intent; genderText is also overwritten by every getGenderText call.
   */
  String userAge,userGender,genderText,selfName;
  /**
   * Must be a decimal number, because the intro and baike click handlers pass it through
   * Long.parseLong; it also keys the favorite requests and the more-articles screen.
   */
  private String symptomId;
  private SymptomInfo symptomInfo;
  private RelationAdInfo relationAd;
  /**
   * These lists start empty and only grow through loadSymptomDetail. showNearbyStores and the
   * article block in showSymptomInfo cut their lists down to the first two entries in place, so
   * after rendering those fields no longer hold the full response.
   */
  private List<RecommendArticleList> recommendArticles= new ArrayList<RecommendArticleList>();
  private List<Hospital> hospitals= new ArrayList<Hospital>();
  private List<Assay> assays= new ArrayList<Assay>();
  private List<RelatedSearchWord> relatedSearchWords= new ArrayList<RelatedSearchWord>();
  private List<VisitDoctor> visitDoctors= new ArrayList<VisitDoctor>();
  private List<CommonQuestionType> questionTypes= new ArrayList<CommonQuestionType>();
  private List<Experience> experiences = new ArrayList<Experience>();
  private List<NearStoreList> nearStores = new ArrayList<NearStoreList>();
  /**
   * menuIcons and menuLabels are parallel arrays: index 0 share, 1 favorite toggle, 2 home,
   * matching the switch in showMoreMenu. Both are replaced as a pair whenever the favorite state
   * changes.
   */
  private int [] menuIcons =  {R.drawable.icon_nav_share, R.drawable.icon_nav_collecte,R.drawable.icon_store_home};
  private String[] menuLabels = { "分享","收藏","首页" };
  /**
   * Chooses between the cancel and collect requests in toggleCollect; set from symptomInfo.IsFav
   * on load and flipped after each successful request.
   */
  private Boolean isFavorite = false;
  /**
   * Read by showEmployees and by the request-69 branch of onActivityResult, which indexes it with
   * the position returned in the result intent.
   */
  private List<StoreEmployeeList> storeEmployees= new ArrayList<StoreEmployeeList>();
  
  
  
    /**
     * Three request codes are handled. Each if tests its code on its own, so for code 1001 both of
     * the first two blocks run, in order: the user-id refresh comes before the booking page opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
      // Request code 1001 is the login for a doctor booking: the user id is refreshed before the
      // booking below opens. The favorite's login retries toggleCollect through its own listener.
      if(requestCode==1001 && resultCode==Activity.RESULT_OK){
        getUserId2();
      }
      // The index of the doctor tapped before login was stored as a string under
      // pref_data_position. It is parsed back and indexes visitDoctors, and the signed service URL
      // gets "2" with the title 预约. Integer.parseInt throws if the stored text is not a number.
      if ((resultCode == Activity.RESULT_OK) && (requestCode == 1001)) { 
        int position = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));
        String url = ApiUrls.buildSignedUrl(ApiUrls.doctorServicePageUrl, visitDoctors.get(position).id, "2");
        ActivityLauncher.openWebNoShare(activity, "预约",url);
      } 
      // Same flow as the 1001 booking, except the service URL gets "1" and the page title is 云诊.
      if ((resultCode == Activity.RESULT_OK) && (requestCode == 1002)) { 
        int position = Integer.parseInt(PrefsUtils.getString2("pref_data_position"));
        String url = ApiUrls.buildSignedUrl(ApiUrls.doctorServicePageUrl, visitDoctors.get(position).id, "1");
        ActivityLauncher.openWebNoShare(activity, "云诊",url);
      } 
      // The chosen pharmacist's index comes back in the "position" extra of the result intent and
      // indexes storeEmployees.
      if(requestCode == 69 && resultCode == RESULT_OK){
        int position = data.getIntExtra("position", -1);
        String user_id = PrefsUtils.getString2("pref_user_userid");
        String user_type = PrefsUtils.getString2("pref_usertype");
        // A pharmacist whose uid equals the logged-in user's id is refused with a toast. Otherwise
        // an IUser is built field by field from that employee and passed to MessageDb.saveUser.
        if(user_id.equals(storeEmployees.get(position).uid)){
          MessageToast.show("自己不能和自己聊天");
        }else{
          IUser user = new IUser();
          user.setAvatar(storeEmployees.get(position).avatar);
          user.setUsername(storeEmployees.get(position).userName);
          user.setPhone(storeEmployees.get(position).cellPhone);
          // cid takes the employee's uid, while uid takes the current user's own id from
          // preferences.
          user.setCid(storeEmployees.get(position).uid);
          user.setUid(PrefsUtils.getString2("pref_user_userid"));
          user.setUsertype(storeEmployees.get(position).subscriberType);
          user.setFans(storeEmployees.get(position).fansNum);
          user.setRank(storeEmployees.get(position).userRank);
          user.setService(storeEmployees.get(position).serviceNum);
          user.setSignature(storeEmployees.get(position).signature);
          // isweixin is fixed at 0, and lasttime is the current epoch time in milliseconds written
          // as a decimal string.
          user.setIsweixin(0);
          user.setLasttime(String.valueOf(System.currentTimeMillis()));
          user.setLat(storeEmployees.get(position).lat);
          user.setLng(storeEmployees.get(position).lng);
          user.setStoreid(storeEmployees.get(position).storeId);
          user.setStorename(storeEmployees.get(position).storeName);
          MessageDb.getInstance().saveUser(user);
        }
      }
    }
  
  
  /**
   * The order matters. setContentView must run before ViewUtils.inject and initViews, since both
   * look views up in this layout. symptomId must be read before loadSymptomDetail builds the
   * request URL from it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.drug_activity_symptom);
      context=this;
      ViewUtils.inject(this);
      showBackButton();
      symptomId = getIntent().getStringExtra("id");
      showTitle("症状详情");
      initViews();
      loadSymptomDetail();
      
  }
  
  /**
   * The hardware menu key opens the same overflow menu, but only once a good response has set
   * moreButtonImage. The event is still passed to super either way.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode==KeyEvent.KEYCODE_MENU && moreButtonImage != null){
      showMoreMenu();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    AnalyticsTracker.pauseTracking(this);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.resumeTracking(this);
  }
  
  /**
   * Description: 化验指标
   */
  private void showAssayIndex(){
    // Shows one tag per assay name. indexResult is built in the same order as assays, so the
    // clicked tag's position indexes assays directly.
    LinearLayout indexLayout =(LinearLayout)findViewById(R.id.layout_index);
    if(assays.size()>0){
      indexLayout.setVisibility(View.VISIBLE);
       TextView indexText = (TextView) this.findViewById(R.id.tv_index_title);
       // highlightText marks the symptom name inside the title. For a symptom named 头痛 the title
       // is 头痛相关化验指标, with 头痛 highlighted.
       indexText.setText(StringUtils.highlightText(symptomInfo.symptomName+"相关化验指标", symptomInfo.symptomName)); 
       MultipleTextViewGroup multipTextV =(MultipleTextViewGroup)findViewById(R.id.layout_index_parent);
       List<String> indexResult = new ArrayList<String>();
       for(Assay assay :assays){
         indexResult.add(assay.assayName);
       }
       multipTextV.setTextViews(indexResult);//设置textvew
       multipTextV.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.ItemClickListener() {
         @Override
         public void onItemClick(View v, int position) {
           Assay assay = assays.get(position);
           // Level "2" opens a shareable web page for that assay, and level "1" opens
           // TestIndicatorSecondActivity with its id and name. A tap on a tag with any other level
           // does nothing.
           if(assay.assayLevel.equals("2")){
             String indexUrl = ApiUrls.buildSignedUrl(ApiUrls.assayDetailPageUrl, assay.assayId);
             ActivityLauncher.openShareWeb(context,assay.assayName, indexUrl,"",assay.assayName);
           }else if(assay.assayLevel.equals("1")){
             Intent intent = new Intent(context,TestIndicatorSecondActivity.class);
             intent.putExtra("id", assay.assayId);
             intent.putExtra("name",assay.assayName);
             startActivity(intent);
           }
         }
       });   
    }else {
      indexLayout.setVisibility(View.GONE);
    }
  }
  
  private void loadSymptomDetail(){
    // The URL carries both symptomId and userId. Progress is shown here and hidden only in
    // onSuccess.
    String url = ApiUrls.buildSignedUrl(ApiUrls.findSymptomUrl, symptomId,userId);
    LogUtils.e("========="+url);
    showLoading();
    HttpClient2.get2(url, new HttpCallback() {
        @Override
        public void onSuccess(String json) {
          hideLoading();
          if (JsonResponseParser.isOk(json)) {
            //获得症状详情
            moreButtonImage=(ImageView) findViewById(R.id.pubblico_layout_right_img_more);  
            showRightMoreButton(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                  showMoreMenu();
                }
            });
            // Each part of the entry is taken only when present. Lists are appended only when
            // non-empty, and symptomInfo and relationAd keep their earlier value (null at first)
            // when the response lacks them.
            DiseaseOrSymptomData entry = JsonResponseParser.parse(json, DiseaseOrSymptomData.class);
            if (entry.symptomInfo !=null) { 
              symptomInfo = entry.symptomInfo;
            }
            if (entry.relationAdInfo !=null) { 
              relationAd = entry.relationAdInfo;
            }
            if(entry.recommendArticleList !=null &&entry.recommendArticleList.size()>0){
              recommendArticles.addAll(entry.recommendArticleList);
            }
            if(entry.storeEmployeeList !=null &&entry.storeEmployeeList.size()>0){
              storeEmployees.addAll(entry.storeEmployeeList);
            }
            // Both hospitals and visitDoctors live inside the nested hospitalDoctorList object, so
            // each block checks that object before reading its inner list.
            if (entry.hospitalDoctorList !=null ) { 
              if(entry.hospitalDoctorList.hospitalList !=null &&entry.hospitalDoctorList.hospitalList.size()>0){
                hospitals.addAll(entry.hospitalDoctorList.hospitalList);
              }
            }
            if(entry.assayList !=null &&entry.assayList.size()>0){
              assays.addAll(entry.assayList);
            }
            if(entry.searchWordList !=null &&entry.searchWordList.size()>0){
              relatedSearchWords.addAll(entry.searchWordList);
            }
            if (entry.hospitalDoctorList !=null ) {
              if(entry.hospitalDoctorList.visitDoctorList !=null &&entry.hospitalDoctorList.visitDoctorList.size()>0){
                visitDoctors.addAll(entry.hospitalDoctorList.visitDoctorList);
              }
            }
            if(entry.questionList!=null &&entry.questionList.size()>0){
              questionTypes.addAll(entry.questionList);
            }
            if(entry.experienceList !=null &&entry.experienceList.size()>0){
              experiences.addAll(entry.experienceList);
            }
            if(entry.drugStoreList!=null &&entry.drugStoreList.size()>0){
              nearStores.addAll(entry.drugStoreList);
            }
            // Runs for every ok response. Sections guarded only by their own list sizes still read
            // symptomInfo.symptomName, so they depend on the response carrying symptomInfo
            // whenever those lists are non-empty.
            showSymptomInfo();
          } else {
            // A response that fails isOk shows the empty-data view instead of any section.
            showNoData();
          }
        }

        @Override
        public void onError(Exception e) {
            // The retry listener issues the same request again; the lists are still empty then,
            // because nothing was appended on the failed attempt.
            showNetworkError(new OnClickListener() {
              @Override
              public void onClick(View v) {
                loadSymptomDetail();
              }
            });
        }
    });
  }

  /**
   * Binds the views that exist before any data arrives and attaches the first click handlers. The
   * intro and baike handlers set here build the page URL from symptomId; showSymptomInfo later
   * replaces both with handlers that use symptomInfo.url.
   */
  private void initViews() {
    scrollView = (ScrollView) findViewById(R.id.sv);
    introLayout = findViewById(R.id.layout_info_title);
    introLayout.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        ActivityLauncher.openWebWithDataId(activity, ApiUrls.buildSignedUrl(ApiUrls.newSymptomInfoPageUrl, symptomId),symptomName, Long.parseLong(symptomId));
      }
    });
    introText = (TextView) this.findViewById(R.id.tv_content1);
    titleView = (TextView) findViewById(R.id.tv_title);
    baikeView=(TextView) findViewById(R.id.tv_baike);
    baikeView.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        ActivityLauncher.openWebWithDataId(activity, ApiUrls.buildSignedUrl(ApiUrls.newSymptomInfoPageUrl, symptomId),symptomName, Long.parseLong(symptomId));
      }
    });
    recommendLayout = findViewById(R.id.layout_recommendArticle);
    moreArticleView = findViewById(R.id.more_recommendArticle);
    recommendListView = (ListView) findViewById(R.id.list_recommend);
    // The more-articles screen gets the symptom id with type "3", the same type value that the
    // more-questions link in showCommonQuestions passes.
    moreArticleView.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, MoreArticlListActivity.class);
        intent.putExtra("id", symptomId);
        intent.putExtra("type", "3");
        startActivity(intent);
      }
    });
    relationAdLayout = findViewById(R.id.layout_relationAd);
    relationAdImage = (ImageView) findViewById(R.id.img_relationAd);
    zjtLayout = findViewById(R.id.layout_zjt);
    nearbyStoreLayout = findViewById(R.id.layout_nearbyStoreParent);
    nearbyStoreTitle = (TextView)findViewById(R.id.nearbyStore_title);
    nearbyStoreList = (ListView) findViewById(R.id.list_nearbyStore);
    moreStoreView = findViewById(R.id.more_drugStore);
    // The store list opens with no extras, so nothing about this symptom is handed to
    // StoreActivity.
    moreStoreView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // 跳转至药店列表
        startActivity(new Intent(context, StoreActivity.class));
      }
    });
  }

  /**
   * Builds the ActionMenu at most once per favorite state and reuses it on later opens. For
   * example, after a successful collect moreMenu is null, so the next call builds it with
   * icon_collecte_active and 取消收藏 at index 1.
   */
  private void showMoreMenu() {
    if (moreMenu == null) {
      moreMenu = new ActionMenu(context, moreButtonImage,menuIcons, menuLabels);
      moreMenu.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
          switch (position) {
          case 0: {
            moreMenu.dismiss();
            ShareManager shareManager = new ShareManager(context,activity);
            // Sharing uses symptomInfo's name and intro, plus the signed alias page URL for its
            // id.
            shareManager.setShareTitle(symptomInfo.symptomName);
            shareManager.setShareDescription(symptomInfo.symptomIntro);
            shareManager.setShareUrl(ApiUrls.buildSignedUrl(ApiUrls.symptomInfoPageAliasUrl, symptomInfo.symptomId));
            shareManager.showShareDialog(3);
            break;
          }
          case 1: {
            moreMenu.dismiss();
            // Index 1 always calls toggleCollect, whatever the label says; toggleCollect itself
            // picks collect or cancel from isFavorite.
            toggleCollect();
            break;
          }
          case 2: {
            moreMenu.dismiss();
            startActivity(new Intent(context,MainActivity.class));
            break;
          }
          }
        }
      });
    }
    moreMenu.show();

  }
  /**
   * Maps "1" to 男, "0" to 女 and any other string to 男. The result is also stored in genderText
   * before it is returned.
   */
  private String getGenderText(String genderString) {
    switch (genderString) {
    case "1":
      genderText = "男";
      break;
    case "0":
      genderText = "女";
      break;
    default:
      genderText = "男";
      break;
    }
  return genderText;
  
}
  /**
   * When not logged in, it starts the login flow; on success it refreshes the user id and calls
   * itself again, so the favorite action resumes, while cancel does nothing. When logged in, it
   * shows a loading dialog and sends either the cancel or the collect request, depending on
   * isFavorite.
   */
  private void toggleCollect() {
    if (!isLoggedIn()) {
      LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
        @Override
        public void onLoginSuccess() {
          getUserId2();
          toggleCollect();
        }
        @Override
        public void onLoginCancel() {
        }
      });
    } else {
      LoadingDialog.showLoading(this);
      if (isFavorite) {
        FavoriteApi.cancelCollectNews(symptomId, "symptom", userId, new HttpCallback() {
          @Override
          public void onSuccess(String json) {
            // Each callback dismisses the dialog first. Only a successful response changes
            // isFavorite, swaps the menu arrays and drops moreMenu; failures and network errors
            // only show a toast and leave the state as it was.
            LoadingDialog.dismissLoading();
            if (JsonResponseParser.isSuccess(json)) {
              isFavorite = false;
              menuIcons = new int[] { R.drawable.icon_nav_share,
                  R.drawable.icon_nav_collecte,R.drawable.icon_store_home };
              menuLabels = new String[] { "分享", "收藏", "首页"};
              moreMenu = null;
              MessageToast.show("取消收藏成功");
            } else {
              MessageToast.show("取消收藏失败");
            }
          }

          @Override
          public void onError(Exception e) {
            LoadingDialog.dismissLoading();
            MessageToast.show("取消收藏失败");
          }
        });
      } else {
        FavoriteApi.collectNews(symptomId, "symptom", userId, new HttpCallback() {
          @Override
          public void onSuccess(String json) {
            LoadingDialog.dismissLoading();
            if (JsonResponseParser.isSuccess(json)) {
              isFavorite = true;
              menuIcons = new int[] { R.drawable.icon_nav_share,
                  R.drawable.icon_collecte_active,R.drawable.icon_store_home };
              menuLabels = new String[] { "分享", "取消收藏", "首页", };
              moreMenu = null;
              MessageToast.show("收藏成功");
              // The collect-count event is logged only for launches whose "from" extra equals
              // 病症百科.
              if(!StringUtils.isEmpty(getIntent().getStringExtra("from"))&&getIntent().getStringExtra("from").equals("病症百科")){
                AnalyticsTracker.onEventNoop(context, "病症百科-症状收藏数",symptomInfo.symptomName);
              }
            } else {
              MessageToast.show("收藏失败");
            }
          }

          @Override
          public void onError(Exception e) {
            LoadingDialog.dismissLoading();
            MessageToast.show("收藏失败");
          }
        });
      }
    }

  }
  
  /**
   * Description: 该症状常见的问题
   */
  private QuestionTypeAdapter questionTypeAdapter;
  /**
   * Maps each question-type index to whether it is selected, and is handed to QuestionTypeAdapter.
   * After setQuestion, exactly one entry is true.
   */
  private HashMap<Integer, Boolean> questionMap = new HashMap<Integer, Boolean>();
  /**
   * The list the question ListView shows. It is changed in place and then followed by
   * notifyDataSetChanged.
   */
  private List<CommonQuestion> displayQuestionList;
  private ListQuestionsAdapter questionAdapter;
  /**
   * Index of the selected question type, starting at 0; the grid handler ignores taps on the type
   * that is already selected.
   */
  private int questionType=0;
  /**
   * The title count and the first view both come from type 0. With 8 questions in type 0, the
   * title reads (共8个问题）, rows 0 to 4 are shown, and the more link is visible; with 5 or fewer,
   * every question is shown and the link is hidden.
   */
  private void showCommonQuestions() {
    if (questionTypes != null && questionTypes.size() > 0) {
      TextView questionTitleText = (TextView) this.findViewById(R.id.tv_question_title);
      questionTitleText.setText(StringUtils.highlightText(symptomInfo.symptomName+"的常见问题(共"+questionTypes.get(0).list.size()+"个问题）",symptomInfo.symptomName));
      // Every type index is first cleared to false, then questionType (0 on first render) is
      // marked true.
      resetQuestion(questionMap, questionTypes.size());
      setQuestion(questionMap, questionType, true);
      findViewById(R.id.layout_common_question).setVisibility(View.VISIBLE);
      GridView questions = (GridView) this.findViewById(R.id.grid_common_questions);
      ListView question_list = (ListView) this.findViewById(R.id.list_common_question);
           
      questionTypeAdapter = new QuestionTypeAdapter(context, questionTypes,questionMap);
      questions.setAdapter(questionTypeAdapter);
      displayQuestionList = new ArrayList<CommonQuestion>();
            
      // subList is only a view of the type-0 list. addAll copies its references into
      // displayQuestionList, so a later clear on displayQuestionList leaves questionTypes intact.
      List<CommonQuestion> tmp = (questionTypes.get(0).list.size()>5) ? questionTypes.get(0).list.subList(0, 5) : questionTypes.get(0).list;
            
      displayQuestionList.addAll(tmp);

      questionAdapter = new ListQuestionsAdapter(context, displayQuestionList);
      question_list.setAdapter(questionAdapter);
      question_list.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Each row opens its question's own URL after buildSignedUrl, titled with the question's
          // title.
          ActivityLauncher.openWebNoShare(activity, displayQuestionList.get(position).title
              ,ApiUrls.buildSignedUrl(displayQuestionList.get(position).url));
        }

      });
      questions.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Tapping a different type highlights it and replaces the shown rows with that type's
          // whole list, without the five-row limit used for type 0.
          if (questionType == position) {
            return;
          }
          questionType = position;
          setQuestion(questionMap, questionType, true);
          questionTypeAdapter.notifyDataSetChanged();
                    
          displayQuestionList.clear();
          displayQuestionList.addAll(questionTypes.get(position).list);
          questionAdapter.notifyDataSetChanged();
        }
      });
      View moreRecommendQuestionView = findViewById(R.id.layout_more_question);
      moreRecommendQuestionView.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {
          ActivityLauncher.openMoreListByType(context, symptomInfo.symptomName, symptomInfo.symptomId,"3","questionList");
        }
      });
      if(questionTypes.get(0).list.size() <= 5) {
        moreRecommendQuestionView.setVisibility(View.GONE);
      } else {
        moreRecommendQuestionView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * Description: 治疗症状的所有医生或医院
   */
  private void showHospitals() {
    hospitalLayout = findViewById(R.id.layout_hospital);
    moreHospitalView = findViewById(R.id.more_hospital);
    TextView hps_text = (TextView) this.findViewById(R.id.tv_hospital_title);
    hps_text.setText(StringUtils.highlightText("治疗"+ symptomInfo.symptomName+"的医生",("治疗"+ symptomInfo.symptomName)));
    hospitalListView = (ListView) this.findViewById(R.id.list_hospital);
    if(visitDoctors.size()==0){
      hospitalLayout.setVisibility(View.GONE);
    }else{
     TextView more_text = (TextView) this.findViewById(R.id.tv_more_hospital);
     more_text.setText("查看更多相关医生");
     hospitalLayout.setVisibility(View.VISIBLE);
     hospitalAdapter = new HospitalAdapter(context, hospitals,true);
     hospitalListView.setAdapter(new DoctorAdapter(context, visitDoctors));
     hospitalListView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
      }
    });
    moreHospitalView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityLauncher.openWebNoShare(context, symptomInfo.symptomName,ApiUrls.buildSignedUrl(symptomInfo.moreDoctorUrl));
      }
    });
   }
  }
  
  
  /**
   * Description: 治疗症状的所有医生和医院
   */
  private void showHospitalDoctorTabs(){
   if(visitDoctors.size()>0 && visitDoctors!= null){
     findViewById(R.id.layout_hospital_doctor).setVisibility(View.VISIBLE);
     TextView hps_doc_title = (TextView) this.findViewById(R.id.tv_doctor_title);
     hps_doc_title.setText(StringUtils.highlightText("治疗"+ symptomInfo.symptomName+"的医院和医生",("治疗"+ symptomInfo.symptomName)));
     hospitalDoctorGroup = (RadioGroup)findViewById(R.id.rg_h_and_d);
     hospitalRadio = ((RadioButton) findViewById(R.id.rb_hospital));
     doctorRadio = ((RadioButton) findViewById(R.id.rb_doctor));
     hospitalDoctorList = (ListView)findViewById(R.id.list_hospital_doctor);
     moreHospitalDoctorView = findViewById(R.id.more_hospital_doctor);
     moreHospitalDoctorText =(TextView)findViewById(R.id.tv_more_hospital_doctor);
     final HospitalAdapter hospitalTabAdapter = new HospitalAdapter(context, hospitals,false);
     final DoctorAdapter doctorAdapter = new DoctorAdapter(context, visitDoctors);
     
     // The checked-change listener fires only on a change, so the default hospital tab is set up
     // by hand here: #2cadf0 marks the selected tab and #333333 the other one.
     hospitalRadio.setTextColor(Color.parseColor("#2cadf0"));
     doctorRadio.setTextColor(Color.parseColor("#333333"));
     hospitalDoctorList.setAdapter(hospitalTabAdapter);
     hospitalDoctorList.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // Hospital rows open the detail screen for the hospitalId at the tapped position.
        ActivityLauncher.openHospitalDetail(context, hospitals.get(position).hospitalId);
      }
    });
     moreHospitalDoctorView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context,NearbyHospitalActivityNew.class);
        context.startActivity(intent);
      }
     });
     moreHospitalDoctorText.setText("查看更多相关医院");
     // rb_hospital restores the initial state. rb_doctor shows the doctors, moves the highlight
     // color and points the more link at symptomInfo.moreDoctorUrl.
     hospitalDoctorGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
    
       @Override
       public void onCheckedChanged(RadioGroup group, int checkedId) {
         switch (checkedId) {
         case R.id.rb_hospital:
           hospitalRadio.setTextColor(Color.parseColor("#2cadf0"));
           doctorRadio.setTextColor(Color.parseColor("#333333"));
           hospitalDoctorList.setAdapter(hospitalTabAdapter);
           hospitalDoctorList.setOnItemClickListener(new OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                 int position, long id) {
               ActivityLauncher.openHospitalDetail(context, hospitals.get(position).hospitalId);
             }
           });
           moreHospitalDoctorView.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
               Intent intent = new Intent(context,NearbyHospitalActivityNew.class);
               context.startActivity(intent);
             }
            });
           moreHospitalDoctorText.setText("查看更多相关医院");
           break;
         case R.id.rb_doctor:
           hospitalRadio.setTextColor(Color.parseColor("#333333"));
           doctorRadio.setTextColor(Color.parseColor("#2cadf0"));
           hospitalDoctorList.setAdapter(doctorAdapter);
           hospitalDoctorList.setOnItemClickListener(new OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                 int position, long id) {

             }

           });
           moreHospitalDoctorView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
              
              ActivityLauncher.openWebNoShare(context, symptomInfo.symptomName,ApiUrls.buildSignedUrl(symptomInfo.moreDoctorUrl));
            }
          });
           moreHospitalDoctorText.setText("查看更多相关医生");
           break;
         }
       }
     });
     }
   }

  /**
   * Description: 只有医院时显示医院列表
   */
  private void showHospitalOnly() {
    if (hospitals != null && hospitals.size() > 0) {
      hospitalLayout = findViewById(R.id.layout_hospital);
      moreHospitalView = findViewById(R.id.more_hospital);
      TextView hospitalTitle = (TextView) this.findViewById(R.id.tv_hospital_title);
      hospitalTitle.setText(StringUtils.highlightText("治疗"+ symptomInfo.symptomName+"的医院",("治疗"+ symptomInfo.symptomName)));
      hospitalListView = (ListView) this.findViewById(R.id.list_hospital);
      if (hospitals.size() == 0) {
        hospitalLayout.setVisibility(View.GONE);
      } else {
        hospitalLayout.setVisibility(View.VISIBLE);
        hospitalAdapter = new HospitalAdapter(context, hospitals, true);
        hospitalListView.setAdapter(hospitalAdapter);
        hospitalListView.setOnItemClickListener(new OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
            ActivityLauncher.openHospitalDetail(context, hospitals.get(position).hospitalId);
          }
        });
        moreHospitalView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(activity, NearbyHospitalActivityNew.class);
            intent.putExtra("level1", symptomInfo.level1);
            intent.putExtra("level2", symptomInfo.level2);
            startActivity(intent);
          }
        });
      }
    }
  }

  /**
   * Description: 按医生和医院的数据选择显示方式
   */
  private void showHospitalSection() {
    if (hospitals == null || hospitals.size() <= 0) {
      if (visitDoctors == null || visitDoctors.size() <= 0) {
        return;
      }
    }
    if (visitDoctors != null && visitDoctors.size() > 0) {
      if (hospitals != null && hospitals.size() > 0) {
        showHospitalDoctorTabs();
      } else {
        showHospitals();
      }
    } else {
      showHospitalOnly();
    }
  }

  /**
   * Description:名医推荐
   */
  private void showExperience() {
    // When experiences are present, each row opens a data page. articleType is parsed as an int
    // and dataId as a long, so both must be numeric strings.
    LinearLayout expLayout =(LinearLayout)findViewById(R.id.layout_experience);
    if(experiences!= null && experiences.size()>0){
      expLayout.setVisibility(View.VISIBLE);
      ListView exp_list = (ListView) this.findViewById(R.id.list_experience);
      ExperienceAdapter expAdapter = new ExperienceAdapter(experiences);
      exp_list.setAdapter(expAdapter);
     exp_list.setOnItemClickListener(new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
          ActivityLauncher.openDataWebPage(context, 
              experiences.get(position).dataName, Integer.parseInt(experiences.get(position).articleType), 
              Long.parseLong(experiences.get(position).dataId),experiences.get(position).dataPic,
              experiences.get(position).content);
          
        }
      });
    }else {
      expLayout.setVisibility(View.GONE);
    }  
  }
  
  /**
   * Standard holder-recycling adapter over the list it was given. A recycled row reuses the holder
   * stored in its tag, so only new rows are inflated and have longLine made visible.
   */
  private class ExperienceAdapter extends BaseAdapter{
    private List<Experience> experiences;

    public ExperienceAdapter( List<Experience> experiences) {
      this.experiences=experiences;
    }
    @Override
    public int getCount() {
        return experiences.size();
    }

    @Override
    public Object getItem(int position) {
        return experiences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_experience_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.longLine=convertView.findViewById(R.id.long_line);
            holder.longLine.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 显示内容
        holder.titleView.setText(StringUtils.highlightText(experiences.get(position).dataName,symptomInfo.symptomName));
        holder.contentView.setText(experiences.get(position).content);
      return convertView;
    }

    class ViewHolder {
      TextView titleView;
      TextView contentView;
      View longLine;
   }
  }

  /**
   * Description: 附近药店
   */
  private void showNearbyStores() {
   // With more than two stores, nearStores is cut to its first two in place and the more link is
   // shown. For example, 5 stores leave 2 in the field, so later taps can only index those two.
   if(nearStores.size()==0){
     nearbyStoreLayout.setVisibility(View.GONE);
   }else{
     nearbyStoreTitle.setText(StringUtils.highlightText(symptomInfo.symptomName+"-去附近药店看看",symptomInfo.symptomName));
     if (nearStores.size() <= 2) {
       nearbyStoreLayout.setVisibility(View.VISIBLE);
       moreStoreView.setVisibility(View.GONE);
     } else{ // more than 2
       nearbyStoreLayout.setVisibility(View.VISIBLE);
       moreStoreView.setVisibility(View.VISIBLE);
       List<NearStoreList> stores = new ArrayList<NearStoreList>();
       for (int i = 0; i < 2; i++) {
        stores.add(nearStores.get(i));
       }
       nearStores.clear();
       nearStores.addAll(stores);
      }
   
     drugStoreAdapter= new DrugStoreListAdapter(context,nearStores,false);
     nearbyStoreList.setAdapter(drugStoreAdapter);
     // Called after setAdapter, so the helper works with the new adapter's rows.
     ListViewUtils.setListViewHeight(nearbyStoreList);
     nearbyStoreList.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
        // A tapped row opens store detail with that entry's id and name.
        ActivityLauncher.openStoreDetail(context, nearStores.get(position).storeId, nearStores.get(position).storeName);
      }
     });
   }
  }
  
  private void showRelatedSearch() {
    LinearLayout searchLayout =(LinearLayout)findViewById(R.id.layout_related_search);
    // Each related word opens searchGlobal with its keyword, which resolves it to a detail page or
    // falls back to a search screen.
    if(relatedSearchWords!=null && relatedSearchWords.size()>0){
      searchLayout.setVisibility(View.VISIBLE);
      GridView search_related = (GridView)this.findViewById(R.id.grid_related_search);
      search_related.setAdapter(new RelatedSearchWordAdapter(activity,relatedSearchWords));
      search_related.setOnItemClickListener(new OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
          searchGlobal(relatedSearchWords.get(position).keyWord);
        }
      });
    }else {
      searchLayout.setVisibility(View.GONE);
    }
    
    
  }

  private void showSelfCheck() {
    View selfCheckLayout = findViewById(R.id.layout_selfcheck);
    // The section appears only when isAutognosis is exactly "1". A null symptomInfo or any other
    // value hides it.
    if(symptomInfo == null || StringUtils.isEmpty(symptomInfo.isAutognosis)||!symptomInfo.isAutognosis.equals("1")){
      selfCheckLayout.setVisibility(View.GONE);
    }else{
      TextView title = (TextView) findViewById(R.id.tv_selfcheck_title);
      selfCheckLayout.setVisibility(View.VISIBLE);
      title.setText(StringUtils.highlightText(symptomInfo.symptomName+"-可能疾病", symptomInfo.symptomName));
      final View infoLayout = findViewById(R.id.layout_selfcheck_info);
      final TextView infoText = (TextView) findViewById(R.id.tv_selfcheck_info);
      // Logged-in users see 自己 plus whatever profile parts are present. For example, gender "0"
      // with a birthday gives 自己，女，followed by the age; with neither, just 自己. Logged-out users
      // see the stored SelfDiagnosisUserInfo text, and the info row is hidden when that text is
      // empty.
      if(isLoggedIn()){
        infoLayout.setVisibility(View.VISIBLE);
        selfName="自己";
        userGender = PrefsUtils.getString2("pref_user_gender");
        // The age is computed even when the birthday is empty, but it is shown only in branches
        // where the birthday is present.
        userAge = FormatUtils.getTimeAgo(PrefsUtils.getString2("pref_user_birthday"));
        if(!StringUtils.isEmpty(userGender)||!StringUtils.isEmpty(PrefsUtils.getString2("pref_user_birthday"))){
          if(StringUtils.isEmpty(userGender)){
            infoText.setText(selfName+"，"+userAge);
          }else if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_birthday"))) {
            infoText.setText(selfName+"，"+getGenderText(userGender));
          }else {
            infoText.setText(selfName+"，"+getGenderText(userGender)+"，"+userAge);
          }
        }else {
          infoText.setText(selfName);
        }
      }else{
        if(StringUtils.isEmpty(PrefsUtils.getString2("SelfDiagnosisUserInfo"))){
          infoLayout.setVisibility(View.GONE);
        }else{
          infoLayout.setVisibility(View.VISIBLE);
          userGender = PrefsUtils.getString2("SelfDiagnosisUserInfoGender");
          userAge = FormatUtils.getTimeAgo(PrefsUtils.getString2("SelfDiagnosisUserInfoBirthday"));
          infoText.setText(PrefsUtils.getString2("SelfDiagnosisUserInfo"));
        }
      }
      // button1 always opens the disease step of self-diagnosis, passing fragmentId 1 and the
      // symptom and part from autognosisInfo.
      Button button1 = (Button) findViewById(R.id.button1);
      Button button2 = (Button) findViewById(R.id.button2);
      button1.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {
          
          Intent intent = new Intent(activity, SelfDiagnosisDiseaseActivity.class);
          intent.putExtra("fragmentId", 1);
          intent.putExtra("symptom", symptomInfo.autognosisInfo.symptom);
          intent.putExtra("part", symptomInfo.autognosisInfo.part);
          startActivity(intent);
        }
      });
      button2.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The disease step is opened instead of results when the profile is incomplete. That
          // means logged out with no stored info, or logged in with an empty gender or birthday.
          if((!isLoggedIn()&& StringUtils.isEmpty(PrefsUtils.getString2("SelfDiagnosisUserInfo"))
              )||(isLoggedIn()&&(StringUtils.isEmpty(userGender)||
                  StringUtils.isEmpty(PrefsUtils.getString2("pref_user_birthday"))))){
            Intent intent = new Intent(activity, SelfDiagnosisDiseaseActivity.class);
            intent.putExtra("fragmentId", 1);
            intent.putExtra("symptom", symptomInfo.autognosisInfo.symptom);
            intent.putExtra("part", symptomInfo.autognosisInfo.part);
            startActivity(intent);
          }else {
            // Gender and age are read again at tap time, so changes made since the section was
            // drawn reach the result screen along with the displayed info text.
            if(isLoggedIn()){
              userGender = PrefsUtils.getString2("pref_user_gender");
              userAge = FormatUtils.getTimeAgo(PrefsUtils.getString2("pref_user_birthday"));
            }else {
              userGender = PrefsUtils.getString2("SelfDiagnosisUserInfoGender");
              userAge = FormatUtils.getTimeAgo(PrefsUtils.getString2("SelfDiagnosisUserInfoBirthday"));
            }
            Intent intent = new Intent();
            intent.setClass(activity, SelfDiagnosisResultActivityNew.class);
            intent.putExtra("symptomId", symptomInfo.autognosisInfo.symptomId);
            intent.putExtra("userInfo", infoText.getText().toString());
            intent.putExtra("gender", userGender);
            intent.putExtra("age", userAge);
            startActivity(intent);
          }
          
        }
      });
    }
    
  }

  /**
   * An ok response with dataInfo opens that item by category. Code "7" and any network error both
   * open GlobalSearchActivity with the keyword. An ok response without dataInfo, or any other
   * code, does nothing.
   */
  public void searchGlobal(final String keyWord) {
    String url = ApiUrls.buildSignedUrl(ApiUrls.searchKeyWordUrl, keyWord);
    LogUtils.e("========="+url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
              if (JsonResponseParser.isOk(json)) {
              
                  GlobalSearchData entry = JsonResponseParser.parse(json, GlobalSearchData.class);
                  if (entry.dataInfo != null) {
                      ActivityLauncher.openByCategory(context, entry.dataInfo.dataName,
                      entry.dataInfo.dataId,entry.dataInfo.dataType, entry.dataInfo.synonymName,entry.dataInfo);
                                  }
                  } else if(JsonResponseParser.getCode(json).equals("7")){
                   Intent intent = new Intent();
                   intent.putExtra("search_keyword", keyWord);
                   intent.setClass(context, GlobalSearchActivity.class);
                   context.startActivity(intent);
                    }
              
            }
         
            @Override
            public void onError(Exception e) {
              Intent intent = new Intent();
              intent.putExtra("search_keyword", keyWord);
              intent.setClass(context, GlobalSearchActivity.class);
              context.startActivity(intent);
                
            }
        });
       
        
   }
  
  /**
   * Description: 显示症状详情
   */
  public void showSymptomInfo(){
    // When symptomInfo is null, the header and favorite state are skipped, but every section below
    // still runs.
    if(symptomInfo != null){
      baikeView.setVisibility(View.VISIBLE);
      titleView.setText(symptomInfo.symptomName);
      if (StringUtils.isEmpty(symptomInfo.symptomIntro)) {
        introLayout.setVisibility(View.GONE);
      }else{
        introLayout.setVisibility(View.VISIBLE);
        introText.setText(symptomInfo.symptomIntro);
      }
      // Replaces the handlers set in initViews, so taps now open symptomInfo.url instead of the
      // page built from symptomId.
      introLayout.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {
          ActivityLauncher.openWebWithDataId(activity, ApiUrls.buildSignedUrl(symptomInfo.url),symptomName, Long.parseLong(symptomId));
        }
      });
      baikeView.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {
          ActivityLauncher.openWebWithDataId(activity, ApiUrls.buildSignedUrl(symptomInfo.url),symptomName, Long.parseLong(symptomId));
          
        }
      });
      // From here on, symptomName holds the loaded name, which the click handlers and the article
      // analytics label read. The scroll listener gets a 125dp offset converted to pixels.
      symptomName=symptomInfo.symptomName;
      setScrollListener(scrollView, "症状详情",symptomName, DensityUtil.dpToPx(context, 125));
      //判断收藏
      String symptomName = symptomInfo.symptomName;
      // IsFav "1" selects the favorited menu arrays; anything else, including null, selects the
      // plain ones. moreMenu is dropped in both cases, so the next open rebuilds it.
      if (symptomInfo.IsFav !=null && symptomInfo.IsFav.equals("1")) {
        isFavorite=true;
        menuIcons = new int[] { R.drawable.icon_nav_share,
            R.drawable.icon_collecte_active,R.drawable.icon_store_home };
        menuLabels = new String[] { "分享", "取消收藏", "首页", };
        moreMenu = null;
      }else {
        isFavorite = false;
        menuIcons = new int[] { R.drawable.icon_nav_share,
            R.drawable.icon_nav_collecte,R.drawable.icon_store_home };
        menuLabels = new String[] { "分享", "收藏", "首页"};
        moreMenu = null;
      }
    }

    showCommonQuestions();
    showSelfCheck();
    showRelatedSearch();
    showHospitalSection();
    showAssayIndex();
    showExperience();
    
    showNearbyStores();

    if (recommendArticles.size() == 0) {
      recommendLayout.setVisibility(View.GONE);
    } else {
      TextView articleTitle = (TextView) this.findViewById(R.id.tv_article_title);
      // The title is built before the list is trimmed, so it reports the full count. With 7
      // articles it says 共7篇精品文章, while only the first two rows are kept and the more link is
      // shown.
      articleTitle.setText(StringUtils.highlightText(symptomInfo.symptomName+"（共"+recommendArticles.size()+"篇精品文章）",symptomInfo.symptomName));
      if (recommendArticles.size() <= 2) {
        recommendLayout.setVisibility(View.VISIBLE);
        moreArticleView.setVisibility(View.GONE);
      } else { // more than 2
        recommendLayout.setVisibility(View.VISIBLE);
        moreArticleView.setVisibility(View.VISIBLE);
        List<RecommendArticleList> articles = new ArrayList<RecommendArticleList>();
        for (int i = 0; i < 2; i++) {
          articles.add(recommendArticles.get(i));
        }
        recommendArticles.clear();
        recommendArticles.addAll(articles);
      }
      
      articleAdapter = new ArticleListAdapter(context, recommendArticles,false);
      recommendListView.setAdapter(articleAdapter);
      recommendListView.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The analytics label joins the symptom name and the article name with "+".
          AnalyticsTracker.onEventNoop(context, "推荐文章点击量",symptomName+"+"+recommendArticles.get(position).dataName);
          // dataType "1" opens the album view. Every other value opens a data web page, which
          // requires numeric articleType and dataId strings.
          if("1".equals(recommendArticles.get(position).dataType)){
            ActivityLauncher.openAlbum(context, 
              recommendArticles.get(position).dataId, recommendArticles.get(position).articleType);
          }else{
            ActivityLauncher.openDataWebPage(context, 
              recommendArticles.get(position).dataName, Integer.parseInt(recommendArticles.get(position).articleType), 
              Long.parseLong(recommendArticles.get(position).dataId),recommendArticles.get(position).dataPic,
              recommendArticles.get(position).content);
          }
        }
      });
    }
    showEmployees(storeEmployees);
    // The related ad appears only when relationAd exists and adPic is not an empty string;
    // otherwise its layout keeps its inflated visibility.
    if (relationAd !=null && !"".equals(relationAd.adPic)) {
      relationAdLayout.setVisibility(View.VISIBLE);
      ImageLoaderUtil.displayImageWithFallback(context, relationAdImage,
          relationAd.adPic);
      relationAdLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ActivityLauncher.openShareWebNoIcon(context, relationAd.adName,
              relationAd.adUrl);
        }
      });
    }
    
  }

  /**
   * Hidden when the list is empty. With more than four employees, the more marker is shown and the
   * title row opens the full list; with four or fewer, the title row's listener is removed. Each
   * tapped item opens employee detail with its uid and "0".
   */
  private void showEmployees(final List<StoreEmployeeList> employees) {
    View view_employee_parent = findViewById(R.id.view_employee_parent);
    HorizontalListView grid_own_employee =  (HorizontalListView) findViewById(R.id.grid_own_employee);
    View employee_title_layout = findViewById(R.id.employee_title_layout);
    View view_more_employee = findViewById(R.id.view_more_employee);
    if(employees.size() ==0){
      view_employee_parent.setVisibility(View.GONE);
    }else{
      view_employee_parent.setVisibility(View.VISIBLE);
      TextView tv_employee_title =(TextView)findViewById(R.id.tv_employee_title);
      tv_employee_title.setText(StringUtils.highlightText(symptomInfo.symptomName+"-向药师提问",symptomInfo.symptomName));
      if(employees.size()>4){
        view_more_employee.setVisibility(View.VISIBLE);
        employee_title_layout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            AnalyticsTracker.onEventNoop(context, "更多药师点击量","");
            ActivityLauncher.openEmployeeList(context,"","");
          }
        });
      }else{
        employee_title_layout.setOnClickListener(null);
        view_more_employee.setVisibility(View.GONE);
      }
    
      OwnEmployeeGridAdapter mEmployeeGridAdapter = new OwnEmployeeGridAdapter(context, employees);
      grid_own_employee.setAdapter(mEmployeeGridAdapter);
      grid_own_employee.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          ActivityLauncher.openEmployeeDetail(context, employees.get(position).uid,"0");
        }
      });
    }
  }
  
  /**
   * Description: 重置症状下的常见问题
   * @param map
   * @param count
   */
  private void resetQuestion(HashMap<Integer, Boolean> map, int count) {
    map.clear();
    for (int i = 0; i < count; i++) {
      map.put(i, false);
    }
  }
  /**
   * Description: 设置症状下面的常见问题
   * @param map
   * @param position
   * @param is_selected
   */
  private void setQuestion(HashMap<Integer, Boolean> map, int position, boolean is_selected) {
    map.put(position, is_selected);
    for (int i = 0; i < map.size(); i++) {
      if (i != position) {
        map.put(i, !is_selected);
      }
    }
  }
}
