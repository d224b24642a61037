/*
 * Runs the goods search screen. While the search box is empty it shows hot words and saved
 * history; while the user types it shows suggestions. searchGoods records the keyword, optionally
 * clears every filter, and calls loadGoods, which sends one signed request built from the keyword,
 * dispatch place, sort, the five filter summaries, price range, promotion ids and toggle filters,
 * 20 items per page. The response code and searchType decide between the result list, an
 * empty-result image, a fallback hot-sale list in rows of two, or a server message with the
 * service phone. Two nested drawers and a promotion popup edit the filter state; each keeps a JSON
 * snapshot so that closing it without confirming restores the earlier selection. keyword,
 * pageIndex and the filter fields are shared by all of these paths.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.FilterDetailAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.HotSaleGoodsInfoAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.PromotionTypeAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.SearchGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.drug.entity.FilterInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.HotSearchData;
import com.zalnelix.phone.android.yaodian.drug.entity.HotWord;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordListData;
import com.zalnelix.phone.android.yaodian.drug.entity.PromotionType;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.me.adapter.SearchHistoryAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.me.entity.SearchHistory;
import com.zalnelix.phone.android.yaodian.message.activity.ConversationEmployeeActivity;
import com.zalnelix.phone.android.yaodian.message.adapter.HistoryWordAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品
 */
public class SearchGoodsActivity extends BaseActivity implements SearchHistoryAdapter.HistoryDeleteListener,
		FilterDetailAdapter.OnFilterCheckListener, HotSaleGoodsInfoAdapter.OnGoodsClickListener {

	@BindView(R.id.et_search)
	EditText mSearchEt;
	@BindView(R.id.rb_distance)
	RadioButton mDistanceRb;
	@BindView(R.id.rb_price)
	RadioButton mPriceRb;
	@BindView(R.id.rb_service_charge)
	RadioButton mServiceChargeRb;
	@BindView(R.id.radioGroup)
	RadioGroup mRadioGroup;
	@BindView(R.id.rl_address)
	RelativeLayout mAddressRl;
	/**
	 * This DrawerLayout is itself the drawer content of mDrawerLayout (onAddressClick opens it
	 * there), and it holds mFilterDetailRl as its own drawer, the detail panel for one filter
	 * type.
	 */
	@BindView(R.id.rl_filter)
	DrawerLayout mFilterDetailDl;
	@BindView(R.id.rl_filter_detail)
	RelativeLayout mFilterDetailRl;
	@BindView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@BindView(R.id.ll_search_history)
	LinearLayout mSearchHistoryLl;
	@BindView(R.id.lv_search_history)
	ListViewForScrollView mSearchHistoryLv;
	@BindView(R.id.ll_guessing_word)
	LinearLayout mGuessingWordLl;
	@BindView(R.id.lv_guessing_word)
	ListView mGuessingWordLv;
	@BindView(R.id.ll_search_goods)
	LinearLayout mSearchGoodsLl;
	/**
	 * Search results list. Its click handler subtracts 2 from the clicked position, treating two
	 * rows ahead of the data as headers; one of them is headerView, added in initGoodsList.
	 */
	@BindView(R.id.lv_goods)
	PullToRefreshListView mGoodsLv;
	@BindView(R.id.tv_goods_name)
	TextView mGoodsNameTv;
	@BindView(R.id.tv_common_name)
	TextView mCommonNameTv;
	@BindView(R.id.tv_manufacturer)
	TextView mManufacturerTv;
	@BindView(R.id.tv_specification)
	TextView mSpecificationTv;
	@BindView(R.id.tv_dosage_form)
	TextView mDosageFormTv;
	@BindView(R.id.et_price_min)
	EditText mPriceMinEt;
	@BindView(R.id.et_price_max)
	EditText mPriceMaxEt;
	@BindView(R.id.tv_dispatch_place)
	TextView mDispatchPlaceTv;
	@BindView(R.id.lv_filter_info)
	ListView mFilterInfoLv;
	@BindView(R.id.tv_filter_detail_title)
	TextView mFilterDetailTitleTv;
	@BindView(R.id.sideBar)
	SideBar mSideBar;
	@BindView(R.id.tv_sidebar_dialog)
	TextView mSidebarDialogTv;
	@BindView(R.id.ll_bottom)
	LinearLayout mFilterDetailBottomLl;
	@BindView(R.id.flow_hot_search)
	FlowLayout mHotSearchFlow;
	@BindView(R.id.ll_hot_search)
	LinearLayout mHotSearchLl;
	@BindView(R.id.ll_hot_search_history)
	LinearLayout mHotSearchHistoryLl;
	@BindView(R.id.tv_address)
	TextView mAddressTv;
	/**
	 * Takes focus when the filter drawer opens, so the search box loses focus.
	 */
	@BindView(R.id.et_focus)
	EditText mFocusEt;
	@BindView(R.id.tv_search_right)
	TextView tvSearchRight;
	/**
	 * Shown in place of mGoodsLv only when a search returns code "7" with searchType "2"; it is
	 * then filled by loadHotSale.
	 */
	@BindView(R.id.lv_hot_sale)
	PullToRefreshListView lvHotSale;
	/**
	 * Created fresh by each showDispatchPicker call and kept so onBackPressed can dismiss it.
	 */
	private OptionsPickerView pickerView;
	/**
	 * Last picker selection, restored on the next open; clearFilterInputs and onEtSearchClick
	 * reset both indexes to 0, which is the empty "no place" entry.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	/**
	 * Keyword of the last search that ran; loadFilterInfo and onFilterConfirmClick reuse it rather
	 * than reading the search box.
	 */
	private String keyword;
	/**
	 * Index into filterInfos for the type shown in the detail panel; the detail reset and confirm
	 * handlers read it, so the type handlers set it before calling setupFilterDetail.
	 */
	private int filterType = 0; // 0-商品名称、1-通用名、2-生产企业、3-规格、4-剂型
	private ConfirmDialog serviceDialog;
	/**
	 * Dispatch place sent with each search; an empty string means no place is applied.
	 */
	private String province = "";
	private String city = "";
	private HotSearchData hotSearchData;
	private SearchHistory searchHistory;
	private PromotionType promotionType;
	private SearchHistoryAdapter searchHistoryAdapter;
	private HistoryWordAdapter guessingWordAdapter;
	private SearchGoodsAdapter goodsAdapter;
	private FilterDetailAdapter filterDetailAdapter;
	private HotSaleGoodsInfoAdapter hotSaleAdapter;
	/**
	 * Passed as the sort argument of the search request; every radio-button listener shown sets it
	 * to an empty string before searching again.
	 */
	private String sortOrder = "";
	private String patientName = "";
	private String patientAvatar = "";
	/**
	 * Page counter shared by loadGoods and loadHotSale; each request asks for offset pageIndex *
	 * 20, and a refresh resets it to 0.
	 */
	private int pageIndex;
	private View headerView;
	private LinearLayout goodsHeaderLl;
	private ArrayList<String> provinceNames = new ArrayList<>();
	private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
	private List<HotWord> hotWords = new ArrayList<>();
	private List<String> searchHistoryWords = new ArrayList<>();
	private List<LenovoWordList> lenovoWords = new ArrayList<>();
	private List<BigSearch.BigSearchInfo> bigSearchInfos = new ArrayList<>();
	/**
	 * Holds five slots, one per filter type 0 to 4. resetFilters fills them with nulls, and a null
	 * slot is loaded the first time setupFilterDetail touches it.
	 */
	private List<FilterInfo> filterInfos = new ArrayList<>(5);
	/**
	 * Working selection in the detail panel, held as searchName strings; onFilterDetailConfirm
	 * turns it into the checked flags and the summary text.
	 */
	private List<String> selectedFilters = new ArrayList<>();
	private List<PromotionType.PromotionInfo> promotionInfos = new ArrayList<>();
	/**
	 * Hot-sale goods grouped into rows of at most two, matching the column count given to
	 * HotSaleGoodsInfoAdapter.
	 */
	private List<List<StoreHomeDataNew.GoodsInfo>> goodsRows = new ArrayList<>();

	@BindView(R.id.tv_domestic)
	TextView tvDomestic;
	@BindView(R.id.tv_import)
	TextView tvImport;
	/**
	 * Comma-separated actIds of the confirmed promotions, sent with each search; empty means no
	 * promotion filter.
	 */
	private String promotionIds = "";
	private String importFilter = "";
	private String domesticFilter = "";
	@BindView(R.id.ll_gray)
	LinearLayout llGray;
	@BindView(R.id.rl_promotion)
	RelativeLayout rlPromotion;
	@BindView(R.id.tv_promotion)
	TextView tvPromotion;
	@BindView(R.id.iv_promotion)
	ImageView ivPromotion;
	@BindView(R.id.ll_filter_up)
	LinearLayout llFilterUp;
	@BindView(R.id.ll_filter)
	LinearLayout llFilter;
	@BindView(R.id.ll_filter_title)
	LinearLayout mFilterTitleLl;
	@BindView(R.id.tv_service_phone)
	TextView tvServicePhone;
	@BindView(R.id.rl_service_phone)
	RelativeLayout rlServicePhone;
	@BindView(R.id.tv_deliver)
	TextView tvDeliver;
	private String deliverFilter = "";
	@BindView(R.id.rl_filter_down)
	LinearLayout rlFilterDown;
	@BindView(R.id.tv_top_tip)
	TextView tvTopTip;
	@BindView(R.id.rl_top_tip)
	RelativeLayout rlTopTip;
	@BindView(R.id.rl_promotion_info)
	LinearLayout rlPromotionInfo;
	private PopupWindow promotionPopup;
	/**
	 * searchGoods sets this to false before it writes the keyword into the box, so the text
	 * watcher does not load suggestions for a search that already ran; tapping the box sets it
	 * back to true.
	 */
	private boolean guessingEnabled = true;
	/**
	 * True once the detail panel was confirmed or reset, or opened on an empty list; while false,
	 * closing the panel restores filterInfos from filterJson.
	 */
	private boolean filterChanged = false;
	/**
	 * Same role for the promotion popup: while false, dismissing it restores promotionInfos from
	 * promotionJson.
	 */
	private boolean promotionConfirmed = false;
	private String filterJson;
	private String promotionJson;

	/**
	 * Handles the header and chip clicks. The search-title click starts a fresh search that clears
	 * all filters. The promotion click fetches the promotion types only while none are held and
	 * shows the popup directly after that. Each toggle chip restyles itself and then searches
	 * again with isResetAll false, so the other filters are kept.
	 */
	@OnClick({R.id.tv_deliver, R.id.ll_back, R.id.ll_search_title, R.id.rl_promotion, R.id.rl_service_phone, R.id.tv_import, R.id.tv_domestic})
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_search_title:
				searchGoods(mSearchEt.getText().toString(), true);
				break;
			case R.id.rl_promotion:
				if (promotionInfos.size() > 0) {
					showPromotionPopup(rlFilterDown);
				} else {
					loadPromotionTypes();
				}
				break;
			case R.id.rl_service_phone:
				showServiceDialog();
				break;
			case R.id.tv_import:
				if ("0".equals(importFilter)) {
					importFilter = "";
					tvImport.setBackgroundResource(R.drawable.shape_circlecorner_green_white_radius15);
					tvImport.setTextColor(getResources().getColor(R.color.greenishTeal));
				} else {
					importFilter = "";
					tvImport.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
					tvImport.setTextColor(getResources().getColor(R.color.blackFive));
				}
				searchGoods(mSearchEt.getText().toString(), false);
				break;
			case R.id.tv_domestic:
				if ("0".equals(domesticFilter)) {
					domesticFilter = "";
					tvDomestic.setBackgroundResource(R.drawable.shape_circlecorner_green_white_radius15);
					tvDomestic.setTextColor(getResources().getColor(R.color.greenishTeal));
				} else {
					domesticFilter = "";
					tvDomestic.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
					tvDomestic.setTextColor(getResources().getColor(R.color.blackFive));
				}
				searchGoods(mSearchEt.getText().toString(), false);
				break;

			case R.id.tv_deliver:
				if ("0".equals(deliverFilter)) {
					deliverFilter = "";
					tvDeliver.setBackgroundResource(R.drawable.shape_circlecorner_green_white_radius15);
					tvDeliver.setTextColor(getResources().getColor(R.color.greenishTeal));
				} else {
					deliverFilter = "";
					tvDeliver.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
					tvDeliver.setTextColor(getResources().getColor(R.color.blackFive));
				}
				searchGoods(mSearchEt.getText().toString(), false);
				break;

			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before initView uses them, and initView must run before initData,
		// because a keyword passed in the intent searches at once and needs the adapters and
		// goodsHeaderLl that initGoodsList creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// A non-empty patientName changes what tapping a result does: it opens showRecommendDialog
		// instead of the drug detail screen.
		patientName = getIntent().getStringExtra("patientName");
		patientAvatar = getIntent().getStringExtra("patientAvatar");
		// The radio group gets weight 1. The address area gets weight 3 when the service-charge
		// button is shown (logged in and user type not "0"), otherwise 2, so the address area
		// takes three quarters or two thirds of the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams layoutParams1;
		if (isLoggedIn() && (!"0".equals(PrefsUtils.getString2("pref_usertype")))) {
			mServiceChargeRb.setVisibility(View.VISIBLE);
			layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3);
		} else {
			mServiceChargeRb.setVisibility(View.GONE);
			layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2);
		}
		mRadioGroup.setLayoutParams(layoutParams);
		mAddressRl.setLayoutParams(layoutParams1);
		initGoodsList();
		searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryWords);
		searchHistoryAdapter.setAction(this);
		mSearchHistoryLv.setAdapter(searchHistoryAdapter);
		mSearchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A history entry starts a full search that resets every filter.
				searchGoods(searchHistoryWords.get(position), true);
			}
		});
		guessingWordAdapter = new HistoryWordAdapter(this, lenovoWords);
		mGuessingWordLv.setAdapter(guessingWordAdapter);
		mGuessingWordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A suggestion searches with its assocWord, not its display text.
				searchGoods(lenovoWords.get(position).assocWord, true);
			}
		});
		// Distance is the default sort button; onEtSearchClick also checks it again.
		mRadioGroup.check(R.id.rb_distance);
		mPriceRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sortOrder = "";
				searchGoods(mSearchEt.getText().toString(), false);
			}
		});
		mDistanceRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sortOrder = "";
				searchGoods(mSearchEt.getText().toString(), false);
			}
		});
		mServiceChargeRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sortOrder = "";
				searchGoods(mSearchEt.getText().toString(), false);
			}
		});
		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a search; other actions return false
				// so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchGoods(mSearchEt.getText().toString(), true);
					return true;
				}
				return false;
			}
		});
		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text brings back the hot-word and history panel and reloads history from
				// preferences, so entries deleted elsewhere are not shown. Non-empty text shows
				// suggestions only while guessingEnabled is true.
				if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
					mSearchGoodsLl.setVisibility(View.GONE);
					mGuessingWordLl.setVisibility(View.GONE);
					mHotSearchHistoryLl.setVisibility(View.VISIBLE);
					tvSearchRight.setTextColor(getResources().getColor(R.color.warmGreyTwo));
					loadSearchHistory();
				} else {
					tvSearchRight.setTextColor(getResources().getColor(R.color.blackOne));
					if (guessingEnabled) {
						mGuessingWordLl.setVisibility(View.VISIBLE);
						loadGuessingWords(mSearchEt.getText().toString());
					}
				}
			}
		});
		// Locking both drawers closed stops swipe gestures; the code opens them itself with
		// openDrawer.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mFilterDetailDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				// Closing the outer drawer also closes the detail panel nested inside it.
				mFilterDetailDl.closeDrawer(mFilterDetailRl);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}
		});
		mFilterDetailDl.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				// 未确认时恢复打开前的筛选状态
				if (!filterChanged) {
					// Rebuilding the list from the snapshot replaces every FilterInfo object, so
					// the isChecked flags changed while the panel was open are discarded.
					JsonArray jsonArray = new JsonParser().parse(filterJson).getAsJsonArray();
					Gson gson = new Gson();
					filterInfos.clear();
					for (int i = 0; i < jsonArray.size(); i++) {
						FilterInfo filterInfo = gson.fromJson(jsonArray.get(i), FilterInfo.class);
						filterInfos.add(filterInfo);
					}
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}
		});
		initHotSaleList();

		tvTopTip.setText("实体药店发货，购药安全有保证！");

	}

	@Override
	public void onFilterCheck(String content, boolean isChecked) {
		if (!isChecked) {
			for (int i = 0; i < selectedFilters.size(); i++) {
				if (selectedFilters.get(i).equals(content)) {
					selectedFilters.remove(i);
					return;
				}
			}
		} else {
			selectedFilters.add(content);
		}
	}

	@OnClick(2131297686)
	public void onFilterDetailBackClick() {
		mFilterDetailDl.closeDrawer(mFilterDetailRl);
	}

	@Override
	public void deleteHistory(int position) {
		searchHistoryWords.remove(position);
		searchHistoryAdapter.notifyDataSetChanged();
		if (searchHistoryWords.size() > 0) {
			saveSearchHistory("");
		} else {
			mSearchHistoryLl.setVisibility(View.GONE);
			PrefsUtils.removeKey("pref_search_goods_history");
		}
	}

	@OnClick(2131299253)
	public void onAddressClick() {
		mDrawerLayout.openDrawer(mFilterDetailDl);
		mPriceMinEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 删除.后面超过2位后的数据
				if (s.toString().contains(".")) {
					// Digits after the dot are counted as length - 1 - indexOf("."). For "12.345"
					// that is 6 - 1 - 2 = 3, which is more than 2, so the text is cut to
					// indexOf(".") + 3 characters, giving "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						// setText here runs this watcher again on the shortened text; that text is
						// already valid, so the second pass changes nothing.
						mPriceMinEt.setText(s);
						mPriceMinEt.setSelection(s.length());
					}
				}
				// 如果.在起始位置，则起始位置自动补0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mPriceMinEt.setText(s);
					mPriceMinEt.setSelection(2);
				}
				// 如果起始位置0，且第二位不是.,则无法后序输入
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mPriceMinEt.setText(s.subSequence(0, 1));
						mPriceMinEt.setSelection(1);
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mPriceMaxEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 删除.后面超过2位后的数据
				if (s.toString().contains(".")) {
					// Same two-decimal cut as the minimum field: "8.999" becomes "8.99".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						mPriceMaxEt.setText(s);
						mPriceMaxEt.setSelection(s.length());
					}
				}
				// 如果.在起始位置，则起始位置自动补0
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mPriceMaxEt.setText(s);
					mPriceMaxEt.setSelection(2);
				}
				// 如果起始位置0，且第二位不是.,则无法后序输入
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mPriceMaxEt.setText(s.subSequence(0, 1));
						mPriceMaxEt.setSelection(1);
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mFocusEt.requestFocus();
	}

	@Override
	public void onBackPressed() {
		// Back closes the innermost open layer first: detail panel, then dispatch picker, then
		// outer drawer. Only when none is open does the activity finish.
		if (mFilterDetailDl.isDrawerOpen(Gravity.END)) {
			mFilterDetailDl.closeDrawer(mFilterDetailRl);
		} else if (pickerView != null && pickerView.isShowing()) {
			pickerView.dismiss();
		} else {
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(mFilterDetailDl);
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * 显示发货地选择器
	 */
	private void showDispatchPicker() {
		// Rebuilds the picker on each call so it always uses the current provinceNames and
		// cityNames, which must already be filled by loadCityList.
		if (pickerView != null) {
			pickerView.dismiss();
		}
		pickerView = new OptionsPickerView(activity);
		pickerView.setPicker(provinceNames, cityNames, true);
		pickerView.setTitle("");
		pickerView.setCyclic(true);
		pickerView.setCancelable(false);
		pickerView.setSelectOptions(provinceIndex, cityIndex);
		pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// Index 0 at both levels is the empty entry that loadCityList inserts. Choosing
				// province 0 clears the place. Choosing city 0 of a real province keeps only the
				// province name.
				province = provinceNames.get(options1);
				city = cityNames.get(options1).get(options2);
				mDispatchPlaceTv.setText(province + (city.equals("") ? "" : city));
				if (province.equals("")) {
					mDispatchPlaceTv.setText("");
					province = "";
					city = "";
				}
				// The indexes are kept even when the place is cleared, so the next open starts on
				// the same entry.
				provinceIndex = options1;
				cityIndex = options2;
			}
		});
		pickerView.show();
	}

	/**
	 * 重置筛选项
	 */
	@OnClick(2131296516)
	public void onFilterResetClick() {
		// Clears the text summaries and price fields, then unticks every option in all five slots.
		// It does not change selectedFilters or the promotion and toggle filters.
		clearFilterInputs();
		for (int i = 0; i < 5; i++) {
			try {
				// Slots that are not loaded yet are null. The NullPointerException is caught
				// inside the loop, so the remaining slots are still cleared.
				if (filterInfos.get(i).filterList.size() > 0) {
					for (int j = 0; j < filterInfos.get(i).filterList.size(); j++) {
						for (int k = 0; k < filterInfos.get(i).filterList.get(j).groupFilterList.size(); k++) {
							filterInfos.get(i).filterList.get(j).groupFilterList.get(k).isChecked = false;
						}
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清除筛选项输入
	 */
	private void clearFilterInputs() {
		mGoodsNameTv.setText("");
		mCommonNameTv.setText("");
		mManufacturerTv.setText("");
		mSpecificationTv.setText("");
		mDosageFormTv.setText("");
		mDispatchPlaceTv.setText("");
		mPriceMinEt.setText("");
		mPriceMaxEt.setText("");
		province = "";
		city = "";
		provinceIndex = 0;
		cityIndex = 0;
	}

	/**
	 * 重置促销活动筛选项
	 */
	private void resetPromotionFilters() {
		// Clears the promotion selection and the three toggle chips, then restores their gray
		// styling; searchGoods calls this when isResetAll is true.
		for (int i = 0; i < promotionInfos.size(); i++) {
			promotionInfos.get(i).isSelected = false;
		}
		promotionIds = "";
		promotionConfirmed = false;
		rlPromotionInfo.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
		tvPromotion.setTextColor(getResources().getColor(R.color.blackFive));
		ivPromotion.setImageResource(R.drawable.icon_down_triangle_gray);
		tvPromotion.setText("");

		importFilter = "";
		tvImport.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
		tvImport.setTextColor(getResources().getColor(R.color.blackFive));

		domesticFilter = "";
		tvDomestic.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
		tvDomestic.setTextColor(getResources().getColor(R.color.blackFive));

		deliverFilter = "";
		tvDeliver.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
		tvDeliver.setTextColor(getResources().getColor(R.color.blackFive));
	}

	/**
	 * 重置当前筛选项
	 */
	@OnClick(2131296515)
	public void onFilterDetailResetClick() {
		// Only the filter type shown in the panel is cleared, so the other types keep their ticks
		// and summaries.
		List<FilterInfo.Filter> filterList = filterInfos.get(filterType).filterList;
		for (int i = 0; i < filterList.size(); i++) {
			for (int j = 0; j < filterList.get(i).groupFilterList.size(); j++) {
				filterList.get(i).groupFilterList.get(j).isChecked = false;
			}
		}
		selectedFilters.clear();
		// filterChanged is set only when an adapter exists; after that, closing the panel keeps
		// the cleared state and the snapshot is not restored.
		if (filterDetailAdapter != null) {
			filterDetailAdapter.notifyDataSetChanged();
			ToastUtils.show("");
			filterChanged = true;
		}

		switch (filterType) {
			case 0:
				mGoodsNameTv.setText("");
				break;
			case 1:
				mCommonNameTv.setText("");
				break;
			case 2:
				mManufacturerTv.setText("");
				break;
			case 3:
				mSpecificationTv.setText("");
				break;
			case 4:
				mDosageFormTv.setText("");
				break;
		}
	}

	/**
	 * 确认当前筛选项
	 */
	@OnClick(2131296514)
	public void onFilterDetailConfirm() {
		// Walks every option of the current type, ticks those whose searchName is in
		// selectedFilters, and joins the ticked names with commas in list order. A selection added
		// as "B" then "A" on a list ordered A, B gives "A,B". Selected names that are not in the
		// list are dropped.
		List<FilterInfo.Filter> filterList = filterInfos.get(filterType).filterList;
		String selected = "";
		for (int i = 0; i < filterList.size(); i++) {
			for (int j = 0; j < filterList.get(i).groupFilterList.size(); j++) {
				boolean isSelected = false;
				for (int k = 0; k < selectedFilters.size(); k++) {
					if (selectedFilters.get(k).equals(filterList.get(i).groupFilterList.get(j).searchName)) {
						isSelected = true;
						break;
					}
				}
				if (isSelected) {
					filterList.get(i).groupFilterList.get(j).isChecked = true;
					if (selected.length() == 0) {
						selected = filterList.get(i).groupFilterList.get(j).searchName;
					} else {
						selected = selected + "," + filterList.get(i).groupFilterList.get(j).searchName;
					}
				} else {
					filterList.get(i).groupFilterList.get(j).isChecked = false;
				}
			}
		}
		// The summary text is what loadGoods sends to the server and what setupFilterDetail splits
		// to rebuild the selection the next time the panel opens.
		switch (filterType) {
			case 0:
				mGoodsNameTv.setText(selected);
				break;
			case 1:
				mCommonNameTv.setText(selected);
				break;
			case 2:
				mManufacturerTv.setText(selected);
				break;
			case 3:
				mSpecificationTv.setText(selected);
				break;
			case 4:
				mDosageFormTv.setText(selected);
				break;
		}
		// Marking the panel confirmed before closing it stops the close listener from restoring
		// the snapshot.
		filterChanged = true;
		mFilterDetailDl.closeDrawer(mFilterDetailRl);
	}

	/**
	 * 选择地区
	 */
	@OnClick(R.id.rl_dispatch_place)
	public void onDispatchPlaceClick() {
		// The city list is built once; later opens reuse it.
		if (cityNames.size() == 0) {
			loadCityList();
		}
		KeyboardUtils.hideKeyboard(activity);
		showDispatchPicker();
	}

	/**
	 * 点击搜索框
	 */
	@OnClick(2131297098)
	public void onEtSearchClick() {
		// Tapping the box returns to typing mode. With text present it hides the results, clears
		// old suggestions and loads new ones, and resets the sort and dispatch place. With no text
		// it reloads the history.
		guessingEnabled = true;
		mSearchEt.setCursorVisible(true);
		if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
			hideLoading();
			mSearchGoodsLl.setVisibility(View.GONE);
			lenovoWords.clear();
			guessingWordAdapter.notifyDataSetChanged();
			mGuessingWordLl.setVisibility(View.VISIBLE);
			loadGuessingWords(mSearchEt.getText().toString());
			mRadioGroup.check(R.id.rb_distance);
			sortOrder = "";
			mDispatchPlaceTv.setText("");
			province = "";
			city = "";
			provinceIndex = 0;
			cityIndex = 0;
		} else {
			loadSearchHistory();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(this, "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(this, "");
	}

	/**
	 * 删除关键词提示按钮
	 */
	@OnClick(2131298203)
	public void onDeleteTopTip() {
		rlTopTip.setVisibility(View.GONE);
	}

	/**
	 * 清除搜索历史
	 */
	@OnClick(2131299286)
	public void onClearHistoryClick() {
		// Clears the in-memory list, its view and the stored preference together.
		searchHistoryWords.clear();
		searchHistoryAdapter.notifyDataSetChanged();
		mSearchHistoryLl.setVisibility(View.GONE);
		PrefsUtils.removeKey("pref_search_goods_history");
	}

	/**
	 * 通用名
	 */
	@OnClick(R.id.rl_common_name)
	public void onCommonNameClick() {
		// Each type handler sets filterType before setupFilterDetail, because the detail reset and
		// confirm handlers read that field.
		filterType = 1;
		setupFilterDetail(filterType);
		mFilterDetailTitleTv.setText("");
	}

	/**
	 * 生产企业
	 */
	@OnClick(R.id.rl_manufacturer)
	public void onManufacturerClick() {
		filterType = 2;
		setupFilterDetail(filterType);
		mFilterDetailTitleTv.setText("");
	}

	/**
	 * 规格
	 */
	@OnClick(R.id.rl_specification)
	public void onSpecificationClick() {
		filterType = 3;
		setupFilterDetail(filterType);
		mFilterDetailTitleTv.setText("");
	}

	/**
	 * 剂型
	 */
	@OnClick(R.id.rl_dosage_form)
	public void onDosageFormClick() {
		filterType = 4;
		setupFilterDetail(filterType);
		mFilterDetailTitleTv.setText("");
	}

	/**
	 * 商品名称
	 */
	@OnClick(R.id.rl_goods_name)
	public void onGoodsNameClick() {
		filterType = 0;
		setupFilterDetail(filterType);
		mFilterDetailTitleTv.setText("");
	}

	/**
	 * 完成
	 */
	@OnClick(2131296513)
	public void onFilterConfirmClick() {
		// Runs the search again with the stored keyword and keeps the filters (isResetAll false).
		searchGoods(keyword, false);
		mDrawerLayout.closeDrawer(mFilterDetailDl);
	}

	/**
	 * 设置抽屉内容
	 *
	 * @param filterIndex 筛选项索引
	 */
	private void setupFilterDetail(int filterIndex) {
		// A null slot makes filterInfos.get(filterIndex).filterList throw a NullPointerException.
		// The catch then calls loadFilterInfo(filterIndex, false), which stores the slot and calls
		// this method again. Before any search the list has no slots, so get throws
		// IndexOutOfBoundsException, which the last catch swallows, and the panel stays closed.
		try {
			final List<FilterInfo.Filter> filterList = filterInfos.get(filterIndex).filterList;
			if (filterList.size() > 0) {
				filterDetailAdapter = new FilterDetailAdapter(context, filterList);
				filterDetailAdapter.setAction(this);
				mFilterInfoLv.setVisibility(View.VISIBLE);
				mFilterInfoLv.setAdapter(filterDetailAdapter);
				// One side-bar entry per group, taken from its groupName. The side bar is shown
				// only when the first group has a name.
				String[] letters = new String[filterList.size()];
				for (int i = 0; i < filterList.size(); i++) {
					letters[i] = filterList.get(i).groupName;
				}
				if (!StringUtils.isEmpty(letters[0])) {
					mSideBar.setVisibility(View.VISIBLE);
					mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
						@Override
						public void onTouchingLetterChanged(String s) {
							// The loop does not stop at the first match, so with repeated group
							// names the list jumps to the last matching group.
							for (int i = 0; i < filterList.size(); i++) {
								if (filterList.get(i).groupName.equals(s)) {
									mFilterInfoLv.setSelection(i);
								}
							}
						}
					});
					mSideBar.setTextView(mSidebarDialogTv);
					mSideBar.setB(letters);
					mSideBar.invalidate();
					mSideBar.requestLayout();
				} else {
					mSideBar.setVisibility(View.GONE);
				}
				// The snapshot is taken after the reset of filterChanged, so closing without
				// confirming restores exactly the state seen when the panel opened.
				filterChanged = false;
				filterJson = new Gson().toJson(filterInfos);
				String brands = "";
				switch (filterIndex) {
					case 0:
						brands = mGoodsNameTv.getText().toString();
						break;
					case 1:
						brands = mCommonNameTv.getText().toString();
						break;
					case 2:
						brands = mManufacturerTv.getText().toString();
						break;
					case 3:
						brands = mSpecificationTv.getText().toString();
						break;
					case 4:
						brands = mDosageFormTv.getText().toString();
						break;
				}
				// The selection is rebuilt from the confirmed summary text, split on commas, so
				// ticks made before a cancelled visit do not carry over.
				selectedFilters.clear();
				if (!TextUtils.isEmpty(brands)) {
					String[] brandArray = brands.split(",");
					for (int i = 0; i < brandArray.length; i++) {
						selectedFilters.add(brandArray[i]);
					}
				}
				mFilterDetailBottomLl.setVisibility(View.VISIBLE);
			} else {
				// An empty list has no snapshot to restore, so the panel counts as already
				// confirmed, and the list, side bar and bottom buttons are hidden.
				filterChanged = true;
				mFilterInfoLv.setVisibility(View.GONE);
				mSideBar.setVisibility(View.GONE);
				mFilterDetailBottomLl.setVisibility(View.GONE);
			}
			mFilterDetailDl.openDrawer(mFilterDetailRl);
		} catch (NullPointerException e) {
			loadFilterInfo(filterIndex, false);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载促销类型
	 */
	private void loadPromotionTypes() {
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.activityTagUrl), new HttpCallback() {
			@Override
			public void onSuccess(String responseBody) {
				// Only code "0" is handled. The types are appended to promotionInfos and the popup
				// opens at once.
				String code = JsonResponseParser.getCode(responseBody);
				if ("0".equals(code)) {
					promotionType = JsonResponseParser.parse(responseBody, PromotionType.class);
					promotionInfos.addAll(promotionType.activityList);
					showPromotionPopup(rlFilterDown);
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * 显示促销类型筛选窗口
	 */
	private void showPromotionPopup(View parent) {
		View startView = LayoutInflater.from(this).inflate(R.layout.layout_filter_promotion, null);
		// The PopupWindow is created on the first call only and then reused.
		if (promotionPopup == null) {
			promotionPopup = new PopupWindow(startView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			promotionPopup.setAnimationStyle(R.style.AnimationFade);
			promotionPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		TextView tvReset = startView.findViewById(R.id.tv_reset);
		TextView tvConfirm = startView.findViewById(R.id.tv_confirm);
		GridView grid = startView.findViewById(R.id.gv_promotion_type);
		final PromotionTypeAdapter adapter = new PromotionTypeAdapter(context, promotionInfos);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each grid tap toggles a single item's isSelected; nothing is saved until Confirm
				// or Reset.
				promotionInfos.get(position).isSelected = !promotionInfos.get(position).isSelected;
				adapter.notifyDataSetChanged();
			}
		});
		llGray.setVisibility(View.VISIBLE);
		rlPromotion.setBackgroundResource(R.drawable.shape_circlecorner_gray_up_radius15);
		promotionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				llGray.setVisibility(View.GONE);
				rlPromotion.setBackgroundColor(getResources().getColor(R.color.white));
				// 未确认时恢复打开前的选择状态
				if (!promotionConfirmed) {
					// Without a confirm, the list is rebuilt from the snapshot taken just before
					// the popup was shown, which drops the taps made while it was open.
					promotionInfos.clear();
					promotionInfos.addAll(JSON.parseArray(promotionJson, PromotionType.PromotionInfo.class));
				}
				// The chip is green while promotionIds holds a confirmed selection, and gray with
				// empty text otherwise.
				if (!TextUtils.isEmpty(promotionIds)) {
					rlPromotionInfo.setBackgroundResource(R.drawable.shape_circlecorner_green_white_radius15);
					tvPromotion.setTextColor(getResources().getColor(R.color.greenishTeal));
					ivPromotion.setImageResource(R.drawable.icon_down_check);
				} else {
					rlPromotionInfo.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
					tvPromotion.setTextColor(getResources().getColor(R.color.blackFive));
					ivPromotion.setImageResource(R.drawable.icon_down_triangle_gray);
					tvPromotion.setText("");
				}
			}
		});
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reset counts as a confirm, so the cleared selection survives the dismiss, and
				// then the search runs again.
				for (int i = 0; i < promotionInfos.size(); i++) {
					promotionInfos.get(i).isSelected = false;
				}
				promotionIds = "";
				promotionConfirmed = true;
				promotionPopup.dismiss();
				searchGoods(mSearchEt.getText().toString(), false);
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the display label as names joined by "/" and the id list as actIds joined
				// by ",", then strips the trailing separator from each. Names "Sale" and "Gift"
				// give "Sale/Gift", which is longer than 4 characters, so the label shows
				// "Sale...". Ids 3 and 7 give "3,".
				String selectPromotion = "";
				promotionIds = "";
				for (int i = 0; i < promotionInfos.size(); i++) {
					if (promotionInfos.get(i).isSelected) {
						selectPromotion += promotionInfos.get(i).name + "/";
						promotionIds += promotionInfos.get(i).actId + ",";
					}
				}
				if (!TextUtils.isEmpty(selectPromotion)) {
					selectPromotion = selectPromotion.substring(0, selectPromotion.length() - 1);
					if (selectPromotion.length() > 4) {
						selectPromotion = selectPromotion.substring(0, 4) + "...";
					}
					tvPromotion.setText(selectPromotion);
					promotionIds = promotionIds.substring(0, promotionIds.length() - 1);
				}
				promotionConfirmed = true;
				promotionPopup.dismiss();
				searchGoods(mSearchEt.getText().toString(), false);
			}
		});
		// Clearing the confirm flag and saving the snapshot before showing means that any plain
		// dismissal restores the earlier selection.
		promotionConfirmed = false;
		promotionJson = new Gson().toJson(promotionInfos);
		rlPromotionInfo.setBackgroundResource(R.drawable.shape_circlecorner_gray_radius15);
		tvPromotion.setTextColor(getResources().getColor(R.color.greenishTeal));
		ivPromotion.setImageResource(R.drawable.icon_up_check);
		promotionPopup.showAsDropDown(parent);
	}

	/**
	 * 加载筛选项
	 *
	 * @param filterType 筛选项类型，从零开始，0为商品名称，1为通用名，2为生产企业，3为规格，4为剂型。
	 * @param isInit     是否依次加载其后的筛选项
	 */
	private void loadFilterInfo(final int filterType, final boolean isInit) {
		// The server numbers the types from 1, so slot 0 is requested as type "1" and slot 4 as
		// type "5".
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.filterSearchUrl, keyword, filterType + 1 + ""), new HttpCallback() {
			@Override
			public void onSuccess(String responseBody) {
				if (JsonResponseParser.isSuccess(responseBody)) {
					FilterInfo filterInfo = JsonResponseParser.parse(responseBody, FilterInfo.class);
					// set needs all five slots to exist, which resetFilters ensures.
					filterInfos.set(filterType, filterInfo);
					// With isInit true, each success requests the next slot, forming a chain from
					// the given index up to slot 4. With isInit false, the panel is opened for the
					// slot just loaded.
					if (filterType < 4) {
						if (isInit) {
							loadFilterInfo(filterType + 1, true);
						}
					}
					if (!isInit) {
						setupFilterDetail(filterType);
					}
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * 加载城市列表
	 */
	private void loadCityList() {
		// Index 0 at both levels is an empty string meaning "no choice". Every province's city
		// list also starts with an empty entry, so city index 0 means the whole province.
		provinceNames.add("");
		ArrayList<String> aa = new ArrayList<>();
		aa.add("");
		cityNames.add(aa);
		// The city data comes from a bundled string resource, not from the network, so this runs
		// synchronously.
		String responseBody = getResources().getString(R.string.city_list);
		PrefsUtils.removeKey("city_list");
		if (JsonResponseParser.isSuccess(responseBody)) {
			BankAddressEntity bankAddressEntity = JsonResponseParser.parse(responseBody, BankAddressEntity.class);
			if (bankAddressEntity != null && bankAddressEntity.getProvinceList().size() > 0) {
				for (int i = 0; i < bankAddressEntity.getProvinceList().size(); i++) {
					provinceNames.add(bankAddressEntity.getProvinceList().get(i).getProvinceName());
					ArrayList<String> cities = new ArrayList<>();
					cities.add("");
					for (int j = 0; j < bankAddressEntity.getProvinceList().get(i).getCityList().size(); j++) {
						cities.add(bankAddressEntity.getProvinceList().get(i).getCityList().get(j).getCityName());
					}
					cityNames.add(cities);
				}
			}
		}
	}

	/**
	 * 加载药品列表（热销药品列表）
	 */
	private void loadHotSale(final boolean isRefresh) {
		// A refresh clears the rows and starts at page 0; otherwise the next page is requested at
		// offset pageIndex * 20.
		if (isRefresh) {
			pageIndex = 0;
			goodsRows.clear();
			hotSaleAdapter.notifyDataSetChanged();
			showLoading();
		} else {
			pageIndex++;
		}
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.recommendGoodsUrl, "0", pageIndex * 20 + "", 20 + "", 1 + "", userId),
				new HttpCallback() {
					@Override
					public void onSuccess(String responseBody) {
						hideLoading();
						String code = JsonResponseParser.getCode(responseBody);
						switch (code) {
							case "0":
								StoreHomeDataNew goodsList = JsonResponseParser.parse(responseBody, StoreHomeDataNew.class);
								// Items are packed two per row: count = size / 2, plus one if size
								// is odd. For 5 items count is 3, giving rows [0,1], [2,3] and
								// [4]. Each row takes the items at indexes 2i and 2i+1.
								int size = goodsList.recommendGoodsList.size();
								// 每行两个商品
								int count = size / 2;
								if ((size % 2) > 0) {
									count++;
								}
								for (int i = 0; i < count; i++) {
									List<StoreHomeDataNew.GoodsInfo> list = new ArrayList<>();
									for (int j = 0; j < size; j++) {
										if ((j >= i * 2) && (j < (i + 1) * 2)) {
											list.add(goodsList.recommendGoodsList.get(j));
										}
									}
									goodsRows.add(list);
								}
								hotSaleAdapter.notifyDataSetChanged();
								if (pageIndex == 0) {
									lvHotSale.getRefreshableView().setSelection(0);
								}
								// Loading more stays enabled while a page brings at least 10
								// items.
								if (goodsList.recommendGoodsList.size() >= 10) {
									lvHotSale.enablePullUpToLoadMore();
								} else {
									lvHotSale.disablePullUpToLoadMore();
								}
								break;
							// Code "7" means nothing came back. The list is hidden when it holds
							// nothing yet; otherwise only further paging stops.
							case "7":
								if (goodsRows.size() == 0) {
									lvHotSale.setVisibility(View.GONE);
								} else {
									lvHotSale.disablePullUpToLoadMore();
								}
								break;
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
						// When offline, a retry view is shown that reloads from page 0; other
						// failures just hide the loading view.
						if (!NetworkUtils.isNetworkAvailable(context)) {
							showNetworkError(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									loadHotSale(true);
								}
							});
						} else {
							hideLoading();
						}
					}
				});
	}

	/**
	 * 加载猜你想找词列表
	 */
	private void loadGuessingWords(String keyword) {
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.lenovoWord2Url, keyword), new HttpCallback() {
			@Override
			public void onSuccess(String responseBody) {
				String code = JsonResponseParser.getCode(responseBody);
				switch (code) {
					case "0":
						LenovoWordListData lenovoWordListData = JsonResponseParser.parse(responseBody, LenovoWordListData.class);
						if (lenovoWordListData != null) {
							// The current suggestions are replaced only by a non-empty result; a
							// successful but empty reply leaves them as they were. Any other code
							// clears them, and a failure hides the panel.
							if (lenovoWordListData.lenovoWordList != null && lenovoWordListData.lenovoWordList.size() > 0) {
								lenovoWords.clear();
								lenovoWords.addAll(lenovoWordListData.lenovoWordList);
								guessingWordAdapter.notifyDataSetChanged();
							}
						}
						break;
					default:
						lenovoWords.clear();
						guessingWordAdapter.notifyDataSetChanged();
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				mGuessingWordLl.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 加载搜索历史
	 */
	private void loadSearchHistory() {
		searchHistoryWords.clear();
		String json = PrefsUtils.getString2("pref_search_goods_history");
		// Gson returns null for a null string, so a missing preference hides the history panel
		// rather than throwing.
		searchHistory = new Gson().fromJson(json, SearchHistory.class);
		if (searchHistory != null && searchHistory.searchHistory.size() > 0) {
			mSearchHistoryLl.setVisibility(View.VISIBLE);
			searchHistoryWords.addAll(searchHistory.searchHistory);
			searchHistoryAdapter.notifyDataSetChanged();
		} else {
			mSearchHistoryLl.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载热搜索词列表
	 */
	private void loadHotWords() {
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.allSearchKeyWordListUrl),
				new HttpCallback() {
					@Override
					public void onSuccess(String responseBody) {
						String code = JsonResponseParser.getCode(responseBody);
						switch (code) {
							case "0":
								hotSearchData = JsonResponseParser.parse(responseBody, HotSearchData.class);
								if (hotSearchData != null) {
									renderHotWords();
								}
								break;
							default:
								mHotSearchLl.setVisibility(View.GONE);
								break;
						}
					}

					@Override
					public void onError(Exception e) {
						mHotSearchLl.setVisibility(View.GONE);
						e.printStackTrace();
					}
				});
	}

	/**
	 * 渲染热搜词
	 */
	private void renderHotWords() {
		hotWords.clear();
		// The whole tag list is rebuilt from drugWordList each time; the section is hidden when
		// that list is empty.
		hotWords.addAll(hotSearchData.drugWordList);
		if (hotWords.size() > 0) {
			mHotSearchLl.setVisibility(View.VISIBLE);
			mHotSearchFlow.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(activity);
			for (final HotWord hotWord : hotWords) {
				TextView tagLabel = (TextView) inflater.inflate(R.layout.tv_user_tag,
						mHotSearchFlow, false);
				int cloudLabelColor = getResources().getColor(R.color.warmGreyFive);
				// The cast requires the tv_user_tag layout to have a GradientDrawable background.
				// It gets a 1-pixel grey border and a white fill.
				GradientDrawable drawable = (GradientDrawable) tagLabel.getBackground();
				drawable.setStroke(1, cloudLabelColor);
				drawable.setColor(getResources().getColor(R.color.white));
				tagLabel.setTextColor(cloudLabelColor);
				tagLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tagLabel.setText(hotWord.keyword);
				tagLabel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A hot word starts a full search that resets every filter.
						searchGoods(hotWord.keyword, true);
					}
				});
				mHotSearchFlow.addView(tagLabel);
			}
		} else {
			mHotSearchLl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGoodsClick(int groupIndex, int index) {
		// groupIndex picks the row in goodsRows and index picks the item in it; a bad index is
		// caught and ignored.
		try {
			Intent intent = new Intent(context, DrugDetailActivity.class);
			intent.putExtra("", goodsRows.get(groupIndex).get(index).drugId);
			intent.putExtra("storeId", goodsRows.get(groupIndex).get(index).storeId);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示向患者推荐药品的对话框
	 */
	private void showRecommendDialog(final int position) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.layout.dialog_recommendations);
		TextView drugName = (TextView) confirmDialog.findViewById(R.id.tv_drug_name);
		TextView drugDescribe = (TextView) confirmDialog.findViewById(R.id.tv_drug_describe);
		TextView patientNameTv = (TextView) confirmDialog.findViewById(R.id.tv_patient_name);
		ImageView patientImageIv = (ImageView) confirmDialog.findViewById(R.id.iv_patient_avatar);
		ImageView drugImage = (ImageView) confirmDialog.findViewById(R.id.iv_drug_image);
		// The dialog shows name and form with no separator, while the forwarded DrugDetailInfo
		// joins them with a space.
		drugName.setText(bigSearchInfos.get(position).cnName + bigSearchInfos.get(position).form);
		drugDescribe.setText(bigSearchInfos.get(position).indication);
		patientNameTv.setText(patientName);
		ImageLoader2.loadWithPlaceholder(patientImageIv, patientAvatar,
				R.drawable.icon_userphoto_default_30);
		ImageLoader2.loadWithPlaceholderAndError(drugImage, bigSearchInfos.get(position).picPath,
				R.drawable.icon_default, R.drawable.icon_default);
		confirmDialog.setConfirmText("");
		confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The confirm button sends the selected search result into a conversation screen
				// as a DrugDetailInfo with showRetransmission set to "1".
				MobclickAgent.onEvent(context, "clickConsultsearchtransmit");
				DrugDetailInfo drugDetailInfo = new DrugDetailInfo();
				drugDetailInfo.drugId = bigSearchInfos.get(position).drugId;
				drugDetailInfo.drugName = bigSearchInfos.get(position).cnName + " " + bigSearchInfos.get(position).form;
				drugDetailInfo.drugImage = bigSearchInfos.get(position).picPath;
				drugDetailInfo.storeId = bigSearchInfos.get(position).storeId;
				drugDetailInfo.storeName = bigSearchInfos.get(position).storeName;
				drugDetailInfo.price = bigSearchInfos.get(position).goodsPrice;
				drugDetailInfo.manufacturer = bigSearchInfos.get(position).companyName;
				drugDetailInfo.showRetransmission = "1";
				Intent intent = new Intent(context, ConversationEmployeeActivity.class);
				intent.putExtra("DrugDetailInfo", drugDetailInfo);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	/**
	 * 服务电话Dialog
	 */
	private void showServiceDialog() {
		// Any earlier dialog is dismissed so only one is open at a time.
		if (serviceDialog != null) {
			serviceDialog.dismiss();
		}
		serviceDialog = new ConfirmDialog(context);
		serviceDialog.setMessage((CharSequence) getServicePhone2());
		serviceDialog.setTitle("");
		serviceDialog.setConfirmText("");
		serviceDialog.setConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityLauncher.dialPhone(activity, getServicePhone2());
				serviceDialog.dismiss();
			}
		});
		serviceDialog.show();
	}

	/**
	 * 初始化列表数据
	 */
	private void initGoodsList() {
		goodsAdapter = new SearchGoodsAdapter(this, bigSearchInfos);
		mGoodsLv.setAdapter(goodsAdapter);
		// Pull-to-refresh starts disabled; loadGoods turns pull-up loading on after a full page
		// arrives.
		mGoodsLv.setMode(PullToRefreshBase.Mode.DISABLED);
		mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				try {
					if (TextUtils.isEmpty(patientName)) {
						Intent intent = new Intent(context, DrugDetailActivity.class);
						intent.putExtra("", bigSearchInfos.get(position - 2).drugId);
						intent.putExtra("storeId", bigSearchInfos.get(position - 2).storeId);
						startActivity(intent);
					} else {
						showRecommendDialog(position - 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next page and pull-down reloads from page 0.
				loadGoods(false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadGoods(true);
			}
		});
		headerView = LayoutInflater.from(this).inflate(R.layout.header_drug_list, null);
		goodsHeaderLl = headerView.findViewById(R.id.ll_goods_header);
		mGoodsLv.getRefreshableView().addHeaderView(headerView);
	}

	/**
	 * 初始化热销药品列表数据
	 */
	private void initHotSaleList() {
		// The adapter is given goodsRows and a column count of 2, matching the two-per-row
		// grouping in loadHotSale.
		hotSaleAdapter = new HotSaleGoodsInfoAdapter(context, goodsRows, 2);
		hotSaleAdapter.setAction(this);
		lvHotSale.setMode(PullToRefreshBase.Mode.DISABLED);
		lvHotSale.setAdapter(hotSaleAdapter);
		View header = LayoutInflater.from(context).inflate(R.layout.header_drug_list, null);
		LinearLayout llMoreOperate = header.findViewById(R.id.ll_more_operate);
		TextView tvContent = header.findViewById(R.id.tv_content);
		TextView tvPhone = header.findViewById(R.id.tv_service_phone);
		TextView tvDrugRegistration = header.findViewById(R.id.tv_drug_registration);
		llMoreOperate.setVisibility(View.VISIBLE);
		tvContent.setText("");
		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showServiceDialog();
			}
		});

		tvDrugRegistration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "clickhomepagequeyao");//事件名称
				navigateTo(DrugRegistrationActivity.class);
			}
		});

		lvHotSale.getRefreshableView().addHeaderView(header);
		// 加载更多
		lvHotSale.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadHotSale(false);
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// A keyword in the intent searches immediately; otherwise the box gets focus and the
		// keyboard is shown. Hot words and history load in both cases.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
			searchGoods(getIntent().getStringExtra("keyword"), true);
		} else {
			mSearchEt.requestFocus();
			KeyboardUtils.showKeyboardDelayed(mSearchEt);
		}
		loadHotWords();
		loadSearchHistory();
	}

	/**
	 * 搜索商品
	 *
	 * @param keyword    搜索关键词
	 * @param isResetAll 是否重置所有筛选项
	 */
	private void searchGoods(String keyword, boolean isResetAll) {
		// An empty keyword does nothing, so the filter and toggle handlers that search with the
		// box text are ignored before the first search.
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		// The flag is cleared before setText so the text watcher does not open suggestions for the
		// keyword just searched.
		guessingEnabled = false;
		mHotSearchHistoryLl.setVisibility(View.GONE);
		mGuessingWordLl.setVisibility(View.GONE);
		mSearchEt.setText(keyword);
		mSearchEt.setCursorVisible(false);
		saveSearchHistory(keyword);
		KeyboardUtils.hideKeyboard(activity);
		this.keyword = keyword;
		// A reset clears the five filter slots and their inputs, and the promotion and toggle
		// filters, before the first page is requested.
		if (isResetAll) {
			resetFilters();
			resetPromotionFilters();
		}
		loadGoods(true);
	}

	/**
	 * 保存搜索历史，最多保留10条
	 */
	private void saveSearchHistory(String keyword) {
		// Removes copies of the keyword, puts it first, and keeps at most 10 entries. With a
		// stored list a to j and a search for "c", the saved list is c, a, b, d to j. An empty
		// keyword only rewrites the list as it is.
		for (int i = 0; i < searchHistoryWords.size(); i++) {
			if (searchHistoryWords.get(i).equals(keyword)) {
				searchHistoryWords.remove(i);
			}
		}
		List<String> newWords = new ArrayList<>();
		if (!TextUtils.isEmpty(keyword)) {
			newWords.add(keyword);
		}
		newWords.addAll(searchHistoryWords);
		List<String> saveWords = new ArrayList<>();
		for (int i = 0; i < newWords.size(); i++) {
			if (i < 10) {
				saveWords.add(newWords.get(i));
			}
		}
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.searchHistory = new ArrayList<>();
		searchHistory.searchHistory.addAll(saveWords);
		PrefsUtils.putString2("pref_search_goods_history", new Gson().toJson(searchHistory));
	}

	/**
	 * 重置筛选项
	 */
	private void resetFilters() {
		// Five null slots let loadFilterInfo use set(index), and they make setupFilterDetail load
		// each type on its first use.
		filterInfos.clear();
		for (int i = 0; i < 5; i++) {
			filterInfos.add(null);
		}
		clearFilterInputs();
		mFilterDetailDl.closeDrawer(mFilterDetailRl);
	}

	/**
	 * 加载药品列表
	 */
	private void loadGoods(final boolean isRefresh) {
		// Always switches to the result list and hides the hot-sale list, the service phone and
		// the goods header, which are shown again only for the matching responses.
		mSearchGoodsLl.setVisibility(View.VISIBLE);
		mGoodsLv.setVisibility(View.VISIBLE);
		lvHotSale.setVisibility(View.GONE);
		rlServicePhone.setVisibility(View.GONE);
		goodsHeaderLl.setVisibility(View.GONE);
		if (isRefresh) {
			pageIndex = 0;
			bigSearchInfos.clear();
			goodsAdapter.notifyDataSetChanged();
			mGoodsLv.disablePullUpToLoadMore();
			ProgressDialogUtils.showLoading(context);
		} else {
			pageIndex++;
		}
		String goodsName = mGoodsNameTv.getText().toString();
		String general = mCommonNameTv.getText().toString();
		String factory = mManufacturerTv.getText().toString();
		String specification = mSpecificationTv.getText().toString();
		String dosageForm = mDosageFormTv.getText().toString();
		String minPrice = mPriceMinEt.getText().toString();
		String maxPrice = mPriceMaxEt.getText().toString();
		// When both prices are filled and min is greater than max, they are swapped in the request
		// and in the fields. For example min "50" and max "10" are sent as 10 to 50.
		if (!StringUtils.isEmpty(minPrice) && !StringUtils.isEmpty(maxPrice)) {
			if (Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
				String temp = maxPrice;
				maxPrice = minPrice;
				minPrice = temp;
				mPriceMinEt.setText(minPrice);
				mPriceMaxEt.setText(maxPrice);
			}
		}
		// The request offset is pageIndex * 20 and the page size is 20.
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.bigSearchUrl, userId, keyword, province, city, sortOrder, pageIndex * 20 + "", 20 + "", goodsName, general, factory, specification, dosageForm, minPrice, maxPrice, promotionIds, importFilter, domesticFilter, deliverFilter),
				new HttpCallback() {
					@Override
					public void onSuccess(String responseBody) {
						mGoodsLv.onRefreshComplete();
						ProgressDialogUtils.dismissLoading();
						hideLoading();
						BigSearch bigSearch = JsonResponseParser.parse(responseBody, BigSearch.class);
						// searchType is "" when the body or its field is missing, which matches no
						// branch below.
						String searchType = bigSearch == null || bigSearch.searchType == null ? "" : bigSearch.searchType;
						String code = JsonResponseParser.getCode(responseBody);
						switch (code) {
							case "0":
								bigSearchInfos.addAll(bigSearch.bigSearchList);
								goodsAdapter.notifyDataSetChanged();
								llFilter.setVisibility(View.VISIBLE);
								// For searchType "1" the upper filter row is hidden and the goods
								// header is shown.
								if ("1".equals(searchType)) {
									llFilterUp.setVisibility(View.GONE);
									goodsHeaderLl.setVisibility(View.VISIBLE);
								} else {
									llFilterUp.setVisibility(View.VISIBLE);
								}
								if (pageIndex == 0) {
									mGoodsLv.getRefreshableView().setSelection(0);
								}
								// Loading more is enabled only after a full page of 20 items.
								if (bigSearch.bigSearchList.size() >= 20) {
									mGoodsLv.enablePullUpToLoadMore();
								} else {
									mGoodsLv.disablePullUpToLoadMore();
								}
								break;
							case "7":
								// For "7", searchType "0" or "1" shows the empty image only when
								// nothing is loaded yet; on later pages it just stops paging.
								// searchType "2" switches to the hot-sale list and loads it from
								// page 0.
								if ("0".equals(searchType)) {
									if (bigSearchInfos.size() == 0) {
										llFilter.setVisibility(View.VISIBLE);
										llFilterUp.setVisibility(View.VISIBLE);
										mGoodsLv.setVisibility(View.VISIBLE);
										lvHotSale.setVisibility(View.GONE);
										showErrorImage(R.drawable.icon_no_drug, "抱歉没有找到符合要求的药品！");
									} else {
										mGoodsLv.disablePullUpToLoadMore();
									}
								} else if ("1".equals(searchType)) {
									if (bigSearchInfos.size() == 0) {
										llFilter.setVisibility(View.VISIBLE);
										llFilterUp.setVisibility(View.GONE);
										mGoodsLv.setVisibility(View.VISIBLE);
										lvHotSale.setVisibility(View.GONE);
										showErrorImage(R.drawable.icon_no_drug, "抱歉没有找到符合要求的药品！");
									} else {
										mGoodsLv.disablePullUpToLoadMore();
									}
								} else if ("2".equals(searchType)) {
									llFilter.setVisibility(View.GONE);
									mGoodsLv.setVisibility(View.GONE);
									lvHotSale.setVisibility(View.VISIBLE);
									loadHotSale(true);
								}
								break;
							case "42":
								// Code "42" shows the server's message, the service phone row, and
								// hides the filters.
								showErrorImage(R.drawable.icon_no_drug, JsonResponseParser.getMsg(responseBody));
								rlServicePhone.setVisibility(View.VISIBLE);
								tvServicePhone.setText("" + getServicePhone2());
								llFilter.setVisibility(View.GONE);
								break;
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
						ProgressDialogUtils.dismissLoading();
						// When offline, the retry view runs the search again with the box text and
						// keeps the current filters.
						if (!NetworkUtils.isNetworkAvailable(context)) {
							showNetworkError(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									searchGoods(mSearchEt.getText().toString(), false);
								}
							});
						}
					}
				});
	}
}
