/*
 * Shows the goods of one drug class, passed in by intent as classId, in a paged pull-to-refresh
 * list, and lets the user narrow that list through two nested right-hand drawers. The outer drawer
 * holds five text filters, a price range and a dispatch region. Tapping a text filter opens the
 * inner drawer with that category's grouped options; these are fetched lazily into a five-slot
 * list and ticked through the adapter callback. The text views also store the selection: the inner
 * drawer writes comma-joined names into them, and loadGoods sends them, together with sort type,
 * region and prices, in every request. Confirming the outer drawer restarts paging from the first
 * page.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.FilterDetailAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.SearchGoodsAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.drug.entity.FilterInfo;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.me.entity.BankAddressEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索分类
 */
public class SearchClassifyActivity extends BaseActivity implements FilterDetailAdapter.OnFilterCheckListener {

  /**
   * Filter fields in the outer drawer; each of the five text views holds the comma-joined option
   * names chosen for its category, and that text is sent unchanged in the goods request.
   */
  @BindView(R.id.lv_goods) PullToRefreshListView mGoodsLv;
  @BindView(R.id.tv_goods_name) TextView mGoodsNameTv;
  @BindView(R.id.tv_common_name) TextView mCommonNameTv;
  @BindView(R.id.tv_manufacturer) TextView mManufacturerTv;
  @BindView(R.id.tv_specification) TextView mSpecificationTv;
  @BindView(R.id.tv_dosage_form) TextView mDosageFormTv;
  @BindView(R.id.tv_dispatch_place) TextView mDispatchPlaceTv;
  @BindView(R.id.et_price_min) EditText mPriceMinEt;
  @BindView(R.id.et_price_max) EditText mPriceMaxEt;

  @BindView(R.id.radioGroup) RadioGroup mRadioGroup;
  @BindView(R.id.rl_address) RelativeLayout mAddressRl;
  @BindView(R.id.tv_address) TextView mAddressTv;
  @BindView(R.id.rb_price) RadioButton mPriceRb;
  @BindView(R.id.rb_distance) RadioButton mDistanceRb;
  @BindView(R.id.rb_service_charge) RadioButton mServiceChargeRb;


  /**
   * Outer drawer holding the filter form; its drawer content is itself a DrawerLayout
   * (mFilterDetailDl), whose right-hand panel mFilterDetailRl lists the options of one category.
   */
  @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
  @BindView(R.id.dl_filter) DrawerLayout mFilterDetailDl;
  @BindView(R.id.rl_filter_detail) RelativeLayout mFilterDetailRl;
  @BindView(R.id.tv_filter_detail_title) TextView mFilterDetailTitleTv;
  @BindView(R.id.ll_bottom) LinearLayout mFilterDetailBottomLl;
  @BindView(R.id.lv_filter_info) ListView mFilterInfoLv;
  @BindView(R.id.sideBar) SideBar mSideBar;
  @BindView(R.id.tv_sidebar_dialog) TextView mSidebarDialogTv;
  @BindView(R.id.et_focus) EditText mFocusEt;

  private FilterDetailAdapter filterAdapter;

  private OptionsPickerView cityPicker;
  private int provinceIndex = 0, cityIndex = 0;
  private String selectedProvince = "";
  private String selectedCity = "";


  /**
   * Category the inner drawer currently shows: 0 goods name, 1 common name, 2 manufacturer, 3
   * specification, 4 dosage form; it indexes filterInfos and picks which text view to update.
   */
  private int filterType=0;
  /**
   * Gson snapshot of filterInfos, taken when the inner drawer opens and used to undo option
   * toggles if the drawer closes without confirm or reset.
   */
  private String filterJson;
  /**
   * Set false when options are shown, and true by confirm, reset or an empty category; while
   * false, closing the inner drawer restores filterInfos from filterJson.
   */
  private boolean filterChanged = false;
  /**
   * Zero-based page number; each page holds 20 goods, so the request offset is pageIndex * 20,
   * e.g. page 2 starts at 40.
   */
  private int pageIndex;
  /**
   * Sort code sent to the server: "1" price, "3" distance (the default, matching the button
   * checked in initView), "2" service charge.
   */
  private String sortType = "3";
  private List<BigSearch.BigSearchInfo> goodsList = new ArrayList<>();
  private SearchGoodsAdapter goodsAdapter;
  /**
   * Parallel lists for the city picker: cityNames.get(i) holds the cities of provinceNames.get(i).
   */
  private ArrayList<String> provinceNames = new ArrayList<>();
  private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
  /**
   * One slot per filter category, filled with null by resetFilters and replaced by loadFilterInfo
   * as each category is fetched.
   */
  private List<FilterInfo> filterInfos=new ArrayList<>(5);
  /**
   * Option names currently ticked in the open category; seeded from the category's text view and
   * updated by onFilterCheck.
   */
  private List<String> checkedFilters = new ArrayList<>();
  private String classId;


  @SuppressWarnings("deprecation")
  private void initView() {

    boolean isLogin = isLoggedIn();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1);
    LinearLayout.LayoutParams psram_two;

    // The service-charge sort button is shown only to logged-in users whose stored user type is
    // not "0". In that case the address area gets weight 3 instead of 2, against the radio group's
    // weight 1.
    if (isLogin && !"0".equals(PrefsUtils.getString2("pref_usertype"))) {
      mServiceChargeRb.setVisibility(View.VISIBLE);
        psram_two = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,3);
    }else {
      mServiceChargeRb.setVisibility(View.GONE);
      psram_two = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,2);
    }

    //将属性设置给RadioGroup
    mRadioGroup.setLayoutParams(params);
    mAddressRl.setLayoutParams(psram_two);
    mRadioGroup.check(R.id.rb_distance);

    // Each sort button stores its code and reloads from the first page.
    mPriceRb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sortType = "1";
        loadGoods(true);
      }
    });

    mDistanceRb.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sortType = "3";
        loadGoods(true);
      }
    });

    mServiceChargeRb.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sortType = "2";
            loadGoods(true);
        }
    });

    goodsAdapter = new SearchGoodsAdapter(this, goodsList);
    mGoodsLv.setAdapter(goodsAdapter);
    // Pull gestures start disabled; loadGoods enables pull-up only after a full page arrives.
    mGoodsLv.setMode(PullToRefreshBase.Mode.DISABLED);

    mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

          // List positions are treated as one ahead of goodsList indexes, so position 1 opens
          // goodsList.get(0). Any exception, such as an out-of-range position, is printed and the
          // tap is ignored.
          try {
              Intent intent = new Intent(context, DrugDetailActivity.class);
              intent.putExtra("id", goodsList.get(position - 1).drugId);
              intent.putExtra("storeId", goodsList.get(position - 1).storeId);
              startActivity(intent);
          } catch (Exception e) {
              e.printStackTrace();
          }


      }
    });

    mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadGoods(true);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadGoods(false);
      }
    });

    // Both drawers are locked closed so they cannot be swiped open; they open only through
    // openDrawer calls.
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    mFilterDetailDl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {


      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {

      }

      @Override
      public void onDrawerOpened(View drawerView) {

      }

      @Override
      public void onDrawerClosed(View drawerView) {
        // Closing the outer drawer also closes the inner one, so reopening the form starts on the
        // form itself.
        mFilterDetailDl.closeDrawer(mFilterDetailRl);
      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });

    mFilterDetailDl.setDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {

      }

      @Override
      public void onDrawerOpened(View drawerView) {

      }

      @Override
      public void onDrawerClosed(View drawerView) {
        // Closing without confirm or reset rebuilds filterInfos from the snapshot taken in
        // showFilterDetail. This discards the isChecked flags the adapter changed, and each entry
        // returns to its index because the whole array is reparsed in order.
        if (!filterChanged) {
          JsonArray jsonArray = new JsonParser().parse(filterJson).getAsJsonArray();
          Gson gson = new Gson();
          filterInfos.clear();
          for (int i = 0; i < jsonArray.size(); i++) {
            FilterInfo bean = gson.fromJson(jsonArray.get(i), FilterInfo.class);
            filterInfos.add(bean);
          }
        }

      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });
  }


  /**
   * 加载全国数据
   */
  private void loadCityData() {
    // Index 0 of both lists is the nationwide entry, so province i from the bundled string
    // resource lands at index i + 1.
    provinceNames.add("全国");
    ArrayList<String> bnkgds_gj = new ArrayList<>();
    bnkgds_gj.add("全国");
    cityNames.add(bnkgds_gj);
    String resultstr = getResources().getString(R.string.city_list);
    LogUtils.e("city:" + resultstr);
    PrefsUtils.removeKey("city_list");
    if (JsonResponseParser.isSuccess(resultstr)) {
      BankAddressEntity entity_address = JsonResponseParser.parse(resultstr, BankAddressEntity.class);
      if (entity_address != null) {
        if (entity_address.getProvinceList().size() > 0) {
          for (int i = 0; i < entity_address.getProvinceList().size(); i++) {
            provinceNames.add(entity_address.getProvinceList().get(i).getProvinceName());
            ArrayList<String> bnkgds_qt = new ArrayList<>();
            // Each province's city list starts with the "all" entry, so city j of the data sits at
            // index j + 1.
            bnkgds_qt.add("全部");
            for (int j = 0; j < entity_address.getProvinceList().get(i).getCityList().size(); j++) {
              bnkgds_qt.add(entity_address.getProvinceList().get(i).getCityList().get(j).getCityName());
            }
            cityNames.add(bnkgds_qt);
          }
        }

      }

    }
  }

  /**
   * Fills all five category slots with null, so the first time a category is opened,
   * showFilterDetail's lookup throws NullPointerException and triggers a fetch. It also clears
   * every input and closes the inner drawer.
   */
  private void resetFilters() {
    filterInfos.clear();
    for (int i = 0; i < 5; i++) {
      filterInfos.add(null);
    }

    //重置
    clearSearchInputs();
    mFilterDetailDl.closeDrawer(mFilterDetailRl);
  }

  /**
   * Clears the text filters, prices and region, and moves the picker position back to index 0, the
   * nationwide entry once city data is loaded.
   */
  private void clearSearchInputs() {
    mGoodsNameTv.setText("");
    mCommonNameTv.setText("");
    mManufacturerTv.setText("");
    mSpecificationTv.setText("");
    mDosageFormTv.setText("");
    mDispatchPlaceTv.setText("");
    //重置
    mPriceMinEt.setText("");
    mPriceMaxEt.setText("");
    selectedProvince = "";
    selectedCity = "";
    provinceIndex=0;
    cityIndex=0;
  }

  /**
   * 城市选择
   */
  private void showCityPicker() {
    // Each call builds a fresh picker from the current lists, dismissing any earlier one, and
    // preselects the last chosen indexes.
    if (cityPicker != null) {
      cityPicker.dismiss();
    }

    cityPicker = new OptionsPickerView(activity);
    cityPicker.setPicker(provinceNames, cityNames, true);
    cityPicker.setTitle("地区选择");
    cityPicker.setCyclic(true);
    cityPicker.setCancelable(false);
    cityPicker.setSelectOptions(provinceIndex, cityIndex);
    cityPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3) {
        // Picking a province with the "all" city shows only the province name but keeps "全部" in
        // selectedCity for the request. Picking the nationwide entry shows "全国" and clears both
        // values, so no region is sent.
        selectedProvince = provinceNames.get(options1);
        selectedCity = cityNames.get(options1).get(option2);
        mDispatchPlaceTv.setText(selectedProvince + (!selectedCity.equals("全部") ? selectedCity : ""));
        if (selectedProvince.equals("全国")) {
          mDispatchPlaceTv.setText("全国");
          selectedProvince = "";
          selectedCity = "";
        }

        provinceIndex = options1;
        cityIndex = option2;
      }
    });

    cityPicker.show();
  }

  @OnClick(R.id.tv_address)
  public void onAddressClick() {

    // Opens the filter form, installs the price-field watchers below, and then moves focus to
    // mFocusEt.
    mDrawerLayout.openDrawer(mFilterDetailDl);

    mPriceMinEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Keeps at most two decimals: in "12.345" the point is at index 2 with three digits after
        // it, so the text is cut to subSequence(0, 5) = "12.34" and the cursor moves to the end.
        if (s.toString().contains(".")) {
          if (s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            mPriceMinEt.setText(s);
            mPriceMinEt.setSelection(s.length());
          }
        }

        // A lone "." becomes "0." with the cursor after the point.
        if (s.toString().trim().substring(0).equals(".")) {
          s = "0" + s;
          mPriceMinEt.setText(s);
          mPriceMinEt.setSelection(2);
        }

        // A leading zero may be followed only by a point: "05" is cut back to "0", while "0.5"
        // passes. Each setText re-enters this watcher with the new text.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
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

        // Same normalisation as the minimum field, applied to the maximum.
        if (s.toString().contains(".")) {
          if (s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            mPriceMaxEt.setText(s);
            mPriceMaxEt.setSelection(s.length());
          }
        }

        if (s.toString().trim().substring(0).equals(".")) {
          s = "0" + s;
          mPriceMaxEt.setText(s);
          mPriceMaxEt.setSelection(2);
        }

        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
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

    // Back closes the innermost open layer first: option drawer, then city picker, then filter
    // form. Only when none of these is open does the default back handling run.
    if (mFilterDetailDl.isDrawerOpen(Gravity.END)) {
      mFilterDetailDl.closeDrawer(mFilterDetailRl);
    } else if(cityPicker != null && cityPicker.isShowing()){
      cityPicker.dismiss();
    }
    else if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
      mDrawerLayout.closeDrawer(mFilterDetailDl);
    } else {
      super.onBackPressed();
    }
  }

  @OnClick(R.id.tv_common_name)
  public void onCommonNameClick() {
    // Each category tap records its type code, shows its options and sets the title. When the data
    // still has to be fetched, showFilterDetail returns without opening the drawer, and the fetch
    // reopens it later.
    filterType = 1;
    showFilterDetail(1);
    mFilterDetailTitleTv.setText("通用名");
  }


  @OnClick(R.id.tv_dosage_form)
  public void onDosageFormClick() {
    filterType = 4;
    showFilterDetail(4);
    mFilterDetailTitleTv.setText("剂型");
  }




  @OnClick(R.id.tv_dispatch_place)
  public void onDispatchPlaceClick() {
    // City data is parsed once, on the first tap; after that the lists are non-empty.
    if (cityNames.size() == 0) {
      loadCityData();
    }
    KeyboardUtils.hideKeyboard(activity);
    showCityPicker();
  }

  @OnClick(R.id.btn_filter_confirm)
  public void onFilterConfirmClick() {
    // Applies the whole form: reloads from page 0 with the current inputs and closes the outer
    // drawer.
    loadGoods(true);
    mDrawerLayout.closeDrawer(mFilterDetailDl);
  }

  @OnClick(R.id.ib_filter_detail_back)
  public void onFilterDetailBackClick() {
    mFilterDetailDl.closeDrawer(mFilterDetailRl);
  }


  @OnClick(R.id.btn_filter_detail_confirm)
  public void onFilterDetailConfirm(){
    // Writes the ticked set back to the category. Each option's isChecked becomes whether its
    // searchName is in checkedFilters, and ticked names are joined with commas in list order, e.g.
    // A and C ticked gives "A,C". The string goes to the category's text view, where loadGoods
    // sends it and showFilterDetail later splits it.
    String content = "";
      List<FilterInfo.Filter> filterList = filterInfos.get(filterType).filterList;
      for (int i = 0; i < filterList.size(); i++) {
          for (int j = 0; j < filterList.get(i).groupFilterList.size(); j++) {

              boolean isChecked = false;
              for (int k = 0; k < checkedFilters.size(); k++) {
                  if (checkedFilters.get(k).equals(filterList.get(i).groupFilterList.get(j).searchName)) {
                      isChecked = true;
                      break;
                  }
              }


              if (isChecked) {
                  filterList.get(i).groupFilterList.get(j).isChecked = true;
                  if (content.length() == 0) {
                      content = filterList.get(i).groupFilterList.get(j).searchName;
                  } else {
                      content += "," + filterList.get(i).groupFilterList.get(j).searchName;
                  }
              } else {
                  filterList.get(i).groupFilterList.get(j).isChecked = false;
              }
          }
      }
      switch (filterType) {
          case 0:
              mGoodsNameTv.setText(content);
              break;
          case 1:
              mCommonNameTv.setText(content);
              break;
          case 2:
              mManufacturerTv.setText(content);
              break;
          case 3:
              mSpecificationTv.setText(content);
              break;
          case 4:
              mDosageFormTv.setText(content);
              break;
      }
      // Marks the edit as kept, so closing the drawer does not restore the snapshot.
      filterChanged = true;
      mFilterDetailDl.closeDrawer(mFilterDetailRl);
  }

  @OnClick(R.id.btn_filter_detail_reset)
  public void onFilterDetailResetClick(){
    // Unticks every option of the current category and empties its text view. The toast and
    // filterChanged only happen once an adapter exists, that is, after some category has been
    // shown.
    List<FilterInfo.Filter> filterList = filterInfos.get(filterType).filterList;
      for (int i = 0; i < filterList.size(); i++) {
          for (int j = 0; j < filterList.get(i).groupFilterList.size(); j++) {
              filterList.get(i).groupFilterList.get(j).isChecked = false;
          }
      }
      checkedFilters.clear();
      if (filterAdapter != null) {
          filterAdapter.notifyDataSetChanged();
          MessageToast.show("重置成功！");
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

  @OnClick(R.id.btn_filter_reset)
  public void onFilterResetClick() {
    //重置
    clearSearchInputs();
      for (int i = 0; i < 5; i++) {
          try{
              if (filterInfos.get(i).filterList.size() > 0) {
                  for (int j = 0; j < filterInfos.get(i).filterList.size(); j++) {
                      for (int k = 0; k < filterInfos.get(i).filterList.get(j).groupFilterList.size(); k++){
                          filterInfos.get(i).filterList.get(j).groupFilterList.get(k).isChecked = false;
                      }
                  }
              }
          }catch(NullPointerException e){
              e.printStackTrace();
          }

      }
  }

  @OnClick(R.id.tv_goods_name)
  public void onGoodsNameClick() {
    filterType = 0;
    showFilterDetail(0);
    mFilterDetailTitleTv.setText("商品名称");
  }

  @OnClick(R.id.tv_manufacturer)
  public void onManufacturerClick() {
    filterType = 2;
    showFilterDetail(2);
    mFilterDetailTitleTv.setText("生产厂家");
  }

  @OnClick(R.id.tv_specification)
  public void onSpecificationClick() {
    filterType = 3;
    showFilterDetail(3);
    mFilterDetailTitleTv.setText("规格");
  }


  /**
   * Shows one category's options in the inner drawer; the parameter shadows the field of the same
   * name. Reading filterList from a slot that is still null throws NullPointerException, which
   * starts loadFilterInfo(filterType, false); its success calls back here with the slot filled.
   */
  private void showFilterDetail(int filterType) {

    try {
        final List<FilterInfo.Filter> filters = filterInfos.get(filterType).filterList;

        if (filters.size() > 0) {
            filterAdapter = new FilterDetailAdapter(context, filters);
            filterAdapter.setAction(this);
            mFilterInfoLv.setAdapter(filterAdapter);
            mFilterInfoLv.setVisibility(View.VISIBLE);

            // 获取索引数据
            String[] strings = new String[filters.size()];
            for (int i = 0; i < filters.size(); i++) {
                strings[i] = filters.get(i).groupName;
            }

            // The sidebar index shows only when the first group has a name. Touching a letter
            // scrolls to the group with that name; the loop does not stop early, so if several
            // match, the last one wins.
            if (!StringUtils.isEmpty(strings[0])) {
                mSideBar.setVisibility(View.VISIBLE);
                mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        for (int i = 0; i < filters.size(); i++) {
                            if (filters.get(i).groupName.equals(s)) {
                                mFilterInfoLv.setSelection(i);
                            }
                        }
                    }
                });
                mSideBar.setTextView(mSidebarDialogTv);
                mSideBar.setB(strings);
                mSideBar.invalidate();
                mSideBar.requestLayout();
            } else {
                mSideBar.setVisibility(View.GONE);
            }
            // The snapshot is taken before any toggling, so closing without confirm can restore
            // it.
            filterChanged = false;

            Gson gson = new Gson();
            filterJson = gson.toJson(filterInfos);

            String content = "";
            switch (filterType) {
                case 0:
                    content = mGoodsNameTv.getText().toString();
                    break;
                case 1:
                    content = mCommonNameTv.getText().toString();
                    break;
                case 2:
                    content = mManufacturerTv.getText().toString();
                    break;
                case 3:
                    content = mSpecificationTv.getText().toString();
                    break;
                case 4:
                    content = mDosageFormTv.getText().toString();
                    break;
            }
            //之前已选中的内容
            checkedFilters.clear();
            if (!TextUtils.isEmpty(content)) {
                String[] strings2 = content.split(",");
                for (int i = 0; i < strings2.length; i++) {
                    checkedFilters.add(strings2[i]);
                }
            }
            mFilterDetailBottomLl.setVisibility(View.VISIBLE);
        } else {
            // An empty category hides the list, index and buttons, and sets filterChanged so that
            // closing the drawer skips the restore.
            filterChanged = true;
            mFilterInfoLv.setVisibility(View.GONE);
            mSideBar.setVisibility(View.GONE);
            mFilterDetailBottomLl.setVisibility(View.GONE);
        }
        mFilterDetailDl.openDrawer(mFilterDetailRl);
    } catch (NullPointerException e) {
                // 没有加载相关的数据再次进行加载
        loadFilterInfo(filterType, false);
        e.printStackTrace();
    } catch (Exception e) {
        e.printStackTrace();
    }
  }


  private void loadGoods(final boolean isRefresh) {
    // A refresh resets to page 0, empties the list and shows a loading dialog; otherwise the next
    // page is appended. The request reads every filter value as displayed, so the text views and
    // price fields fully define the query.
    if (isRefresh) {
      pageIndex = 0;
      goodsList.clear();
      goodsAdapter.notifyDataSetChanged();
      mGoodsLv.disablePullUpToLoadMore();
      LoadingDialog.showLoading(context);
    } else {
      pageIndex++;
    }

    String goodsName = mGoodsNameTv.getText().toString();
    String commonName = mCommonNameTv.getText().toString();
    String manufacturer = mManufacturerTv.getText().toString();
    String specification = mSpecificationTv.getText().toString();
    String dosageForm = mDosageFormTv.getText().toString();
    String price_min = mPriceMinEt.getText().toString();
    String price_max = mPriceMaxEt.getText().toString();
    // When both prices are set and in reverse order, they are swapped in the fields and in the
    // request; e.g. min 50 and max 10 become min 10 and max 50.
    if (!StringUtils.isEmpty(price_min) && !StringUtils.isEmpty(price_max)) {
      if (Double.parseDouble(price_min) > Double.parseDouble(price_max)) {
        String temp = price_min;
        mPriceMinEt.setText(price_max);
        mPriceMaxEt.setText(temp);
        price_min = price_max;
        price_max = temp;
      }
    }

    // The page window is sent as offset pageIndex * 20 and limit 20.
    String url = ApiUrls.buildSignedUrl(ApiUrls.classGoodsUrl, userId, classId, selectedProvince, selectedCity, sortType, pageIndex * 20 + "", "20", goodsName,
        commonName, manufacturer, specification, dosageForm, price_min, price_max);
    LogUtils.e("url=" + url);
    HttpClient2.get2(url, new HttpCallback() {
      @Override
      public void onSuccess(String responseStr) {
          mGoodsLv.onRefreshComplete();
          LoadingDialog.dismissLoading();
          hideLoading();
          String resultCode = JsonResponseParser.getCode(responseStr);
          // "0" appends the page, and fewer than 20 items means the last page, so pull-up is
          // disabled. "7" shows the empty view when nothing has loaded yet, and otherwise just
          // stops paging. Other codes only end the loading state.
          switch (resultCode) {
              case "0":
                  BigSearch bigSearch = JsonResponseParser.parse(responseStr, BigSearch.class);
                  goodsList.addAll(bigSearch.bigSearchList);
                  LogUtils.e("size=" + bigSearch.bigSearchList.size());
                  goodsAdapter.notifyDataSetChanged();
                  // After a first page, the list scrolls back to the top so that a new sort or
                  // filter starts from the top.
                  if (pageIndex == 0) {
                      mGoodsLv.getRefreshableView().setSelection(0);
                  }
                  if (bigSearch.bigSearchList.size() < 20) {
                      mGoodsLv.disablePullUpToLoadMore();
                  } else {
                      mGoodsLv.enablePullUpToLoadMore();
                  }
                  break;
              case "7":
                  if (goodsList.size() == 0) {
                      showNoData();
                  } else {
                      mGoodsLv.disablePullUpToLoadMore();
                  }
                  break;
              default:
                  break;
          }
      }

      @Override
      public void onError(Exception e) {
          mGoodsLv.onRefreshComplete();
          LoadingDialog.dismissLoading();
          // The no-network view is shown only when the device is offline; other errors are just
          // printed.
          if (!NetworkUtils.isNetworkAvailable(context)) {
              showNoNetwork();
          }
          e.printStackTrace();
      }
    });

  }


  private void loadFilterInfo(final int index, final boolean loadAll) {
    // Fetches one category; the request numbers categories from 1, so slot i is requested as i +
    // 1. With loadAll true, each success chains to the next slot up to index 4; with false, it
    // reopens that category in the drawer. A failed response or error leaves the slot unchanged.
    String url = ApiUrls.buildSignedUrl(ApiUrls.classFilterUrl, classId, (index + 1) + "");
    LogUtils.e("url=" + url);
    HttpClient2.get2(url, new HttpCallback() {
      @Override
      public void onSuccess(String responseStr) {
        if (JsonResponseParser.isSuccess(responseStr)) {
          FilterInfo filterInfo = JsonResponseParser.parse(responseStr, FilterInfo.class);
          filterInfos.set(index, filterInfo);
          if (index < 4 && loadAll) {
            loadFilterInfo(index + 1, true);
          }

          if (!loadAll) {
            showFilterDetail(index);
          }
        }


      }

      @Override
      public void onError(Exception e) {
        e.printStackTrace();

      }
    });

  }

  @Override
  public void onFilterCheck(String filterKeyword, boolean isSelected) {
    // Adapter callback for a toggle: selecting appends the name, and deselecting removes the first
    // matching entry and returns.
    if (!isSelected) {
        for (int i = 0; i < checkedFilters.size(); i++) {
            if (checkedFilters.get(i).equals(filterKeyword)) {
                checkedFilters.remove(i);
                return;
            }
        }
    } else {
        checkedFilters.add(filterKeyword);
    }
  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView, and classId read before loadGoods because it goes
        // into the request URL. resetFilters runs after initView to fill the five slots before any
        // category can be opened.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_classify);
        ButterKnife.bind(this);
        showBackButton();
        showTitle(getIntent().getStringExtra("className"));

        classId = getIntent().getStringExtra("classId");
        initView();
        resetFilters();

        loadGoods(true);
    }
}
