/*
 * Shows one pharmacy's detail page. It reads store_id and store_name from the launching intent,
 * sends one signed GET for the store detail, and on success fills the sections in a fixed order:
 * header actions, hot goods, store info, employees, coupons, comments and certificates. Later
 * steps read fields that earlier steps set, such as employeeCount and storeId, so the order
 * matters. Stores with a banner use the cooperative header panel and the others use the plain
 * panel. Both panels share isFollowing and reach the follow and unfollow requests. Results from
 * other screens come back through request codes in onActivityResult, which retry a follow, take a
 * coupon, open a chat or reload after a comment.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.CouponAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.OwnEmployeeGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.util.ListViewUtils;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityEmployee;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.DetailCommentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoginChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.pubblico.view.IconMenu;
import com.zalnelix.phone.android.yaodian.pubblico.view.IconMenu.IconMenuItem;
import com.zalnelix.phone.android.yaodian.pubblico.view.IconMenu.IconMenuListener;
import com.zalnelix.phone.android.yaodian.pubblico.activity.ImagePagerActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.store.entity.ContentResult;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDetailWrapper;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.adapter.CouponListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.HotSaleGridViewAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDetailInfo;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the views of both header panels and the values parsed from the last detail response; a
 * reload overwrites these fields in place.
 */
public class StoreDetailOld extends BaseActivity {

	/**
	 * Set to this activity in onCreate and used as the Context for every Intent, adapter and
	 * dialog below.
	 */
	Context context;
	
	/**
	 * Filled from the server response in bindStoreInfo, unlike storeIdExtra which comes from the
	 * launching intent; the certificate row, the menu and the comment flow send this one.
	 */
	String storeId;	//药店Id
	
	/**
	 * Replaced by each successful load; showCoupons may shorten this same list to two entries.
	 */
	List<CouponList> coupons;
	
	private View searchLayout;
	private View scrollView;
	
	private View tagsLayout;
	private GridView tagsGrid;				//标签网格
	private TagsAdapter tagsAdapter;

	private View cooperativeLayout;			//合作商家的包容布局
	private ImageView cooperativeBanner;	//合作商家的banner
	private TextView cooperativeTitle;			//合作商家的标题
	private ImageView cooperativeImg;			//合作商家的图片
	TextView cooperativeFunsAmount;	//合作商家的关注人数
	private ScoreView cooperativeStar;			//合作商家的星级评分
	private TextView cooperativeStarAmount;	//合作商家的评分人数
	private View cooperativeNoticeLayout;		//合作商家的关注按钮布局
	ImageView cooperativeNoticeImg;			//合作商家的关注按钮的图标
	TextView cooperativeNoticeText;			//合作商家的关注按钮的文字
	LinearLayout hotLayout;					//热销商品按钮的包容控件
	RelativeLayout noHotLayout;			//没有热销商品的显示内容 
	private RelativeLayout cutGoodLayout;		//活动商品控件
	private RelativeLayout hotGoodLayout;		//热销商品控件
	ImageView cutGoodLine;					//活动商品横线
	ImageView hotGoodLine;					//热销商品横线
	TextView cutGoodText;					//活动商品文字
	TextView hotGoodText;					//热销商品文字
	
	private View unauthLayout;				//非合作商家的包容布局
	private TextView unauthTitle;				//非合作商家的标题
	TextView unauthFunsAmount;				//非合作商家的关注人数
	private ScoreView unauthStar;				//非合作商家的星级评分
	private TextView unauthStarAmount;			//非合作商家的评分人数
	private View unauthNoticeLayout;			//非合作商家的关注按钮布局
	ImageView unauthNoticeImg;				//非合作商家的关注按钮的图标
	TextView unauthNoticeText;				//非合作商家的关注按钮的文字
	private TextView picNumText;
	
	private CouponListAdapter couponListAdapter;
	
	private HorizontalListView employeeListView;	//店员头像列表
	private View viewMoreEmployee;			//查看更多店员的子布局（点击事件并不是这里的）
	private View employeeParent;
	private TextView employeeTitle;
	private View employeeTitleLayout;
	private OwnEmployeeGridAdapter employeeAdapter;
	
	private View couponLayout;				//优惠劵包容布局
	private View moreCoupon;				//查看更多优惠劵
	private ListView couponListView;		//优惠劵列表
	private CouponAdapter couponAdapter;
	
	/* 数据网络请求的接口 */
	private String detailUrl;
	
	/* 数据网络请求的句柄 */
	private HttpHandler detailHandler;
	/**
	 * Each send replaces the stored handler, so onDestroy cancels only the most recent request of
	 * each kind.
	 */
	private HttpHandler followHandler;
	private HttpHandler unfollowHandler;
	
	/* 传递过来的数据 */
	String storeIdExtra = null;
	/**
	 * Used for the scrolling title, the in-store search key and the comment screen opened after
	 * login; it is null when the intent carries no store_name.
	 */
	String storeNameExtra = null;
	/* 是否提示错误信息 */
	boolean flagE = true;
	
	/* 用于判断店铺有没有被关注 */
	boolean isFollowing = false;
	private String hasKu;   //当前店家的堆货情况

	
	private String isCoupon; //当前商家是否可以领取优惠券

	private String couponNum;//当前的优惠券数量

	/* 店铺点评数 */
	private String commentNum;
	
	/* 店铺评分 */
	private String rank;		
	
	/* 关注数  */
	String favNum;
	
	/* 纬度,经度,地址,图片 */
	double latitude,longitude;
	String address,storePic;
	
	/* 店铺类型 */
	String storeType;
	
	/* 顶层弹出view */
	IconMenu iconMenu;
	/**
	 * Anchor view handed to IconMenu when the popup menu is first built.
	 */
	ImageView moreImg;
	
	/* 提供分享，点评，首页的操作，同时设置图标和文字 */
	private int[] barIcons = new int[] {R.drawable.icon_nav_share, R.drawable.icon_nav_comment, R.drawable.icon_store_home};
	/**
	 * Parallel to barIcons: index i pairs an icon with its label, three entries in all.
	 */
	private String[] barTexts = new String[] { "分享", "点评", "首页"};
	
	/* 提供分享，点评，认领店铺，首页的相关操作，同时设置图标和文字 */
	private int[] barIconsWithClaim = new int[] {R.drawable.icon_nav_share, R.drawable.icon_nav_comment, R.drawable.icon_nav_claim, R.drawable.icon_store_home};
	/**
	 * Four entries, with the claim item third; showIconMenu picks these arrays when storeType is
	 * "1", which makes menu id 3 mean claim instead of home.
	 */
	private String[] barTextsWithClaim = new String[] { "分享", "点评","认领店铺", "首页"};
	
	/** 创建HttpUtils */
	private HttpUtils httpUtils = DownloadManager2.getHttpUtils();
	
	/* 存储用户评论的集合 */
	List<YdComment> comments = new ArrayList<YdComment>();
		
	/* 标签相关的对象（包括集合） */
	private ArrayList<HashMap<String, Object>> tagItems = new ArrayList<HashMap<String, Object>>();
	private String[] tagTexts = {"送货上门", "00:00-24:00", "医保店", "坐堂医生", "中草药有售", "中药代煎"};
	private Integer[] tagImages = { R.drawable.tag_service_song, R.drawable.tag_service_ying, 
			R.drawable.tag_service_yi, R.drawable.tag_service_tang, R.drawable.tag_service_zhong, R.drawable.tag_service_ao };
	
	/* 店主相关的对象 */
	List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();
	/**
	 * Starts as "0" and is overwritten by bindStoreInfo, which loadDetail runs before
	 * showEmployees reads it for the title.
	 */
	private String employeeCount = "0";
	
	/* 存储商家详情数据实体的对象 */
	StoreDetailInfo storeDetail;
	
	/* 存储热销数据的集合 */
	List<DrugList> hotSaleDrugs = new ArrayList<DrugList>(),hotSaleDrugsAlt = new ArrayList<DrugList>();

	/**
	 * Views must be looked up before loadDetail, because its network callback writes straight into
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail);

		context = StoreDetailOld.this;

		// Also copies the intent extras into storeIdExtra and storeNameExtra, which loadDetail
		// needs to build its URL.
		initViews();

		loadDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pauseTracking in onPause so the tracker sees this screen's visible time.
		AnalyticsTracker.resumeTracking(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	/**
	 * Finds each view once. The hot and active goods tabs get listeners here because they do not
	 * depend on the server data.
	 */
	private void initViews() {
		searchLayout = findViewById(R.id.search_layout);
		moreImg = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
		showBackButton();
		
		Intent intent = getIntent();
		// getStringExtra returns null for a missing key, and that null then goes into the detail
		// URL.
		storeIdExtra = intent.getStringExtra("store_id");
		storeNameExtra = intent.getStringExtra("store_name");

		scrollView = findViewById(R.id.store_detail_scroll);

		/* tags相关的ui初始化 */
		tagsLayout = findViewById(R.id.store_detail_yaodian_tags_layout);
		tagsGrid = (GridView) findViewById(R.id.store_detail_yaodian_tags_grid);

		/* cooperative相关的ui初始化 */
		cooperativeLayout = findViewById(R.id.store_detail_yaodian_cooperative_layout);
		cooperativeBanner = (ImageView) findViewById(R.id.store_detail_yaodian_cooperative_banner);			// banner
		cooperativeTitle = (TextView) findViewById(R.id.store_detail_yaodian_cooperative_title);					// 标题
		cooperativeImg = (ImageView) findViewById(R.id.store_detail_yaodian_cooperative_img);					// 头像
		cooperativeFunsAmount = (TextView) findViewById(R.id.store_detail_yaodian_cooperative_funs_amount);		// 关注人数
		cooperativeStar = (ScoreView) findViewById(R.id.store_detail_yaodian_cooperative_star);					// 星级评分
		cooperativeStarAmount = (TextView) findViewById(R.id.store_detail_yaodian_cooperative_star_amount);		// 评分人数
		cooperativeNoticeLayout = findViewById(R.id.store_detail_yaodian_cooperative_notice_layout);			// 关注按钮
		cooperativeNoticeImg = (ImageView) findViewById(R.id.store_detail_yaodian_cooperative_notice_img);		// 关注按钮
		cooperativeNoticeText = (TextView) findViewById(R.id.store_detail_yaodian_cooperative_notice_tv);		// 关注按钮
		picNumText = (TextView) findViewById(R.id.picNum);

		/* unauthenticated相关的ui初始化 */
		unauthLayout = findViewById(R.id.store_detail_yaodian_unauthenticated_layout);
		unauthTitle = (TextView) findViewById(R.id.store_detail_yaodian_unauthenticated_title);					// 标题
		unauthFunsAmount = (TextView) findViewById(R.id.store_detail_yaodian_unauthenticated_funs_amount);		// 关注人数
		unauthStar = (ScoreView) findViewById(R.id.store_detail_yaodian_unauthenticated_star);					// 星级评分
		unauthStarAmount = (TextView) findViewById(R.id.store_detail_yaodian_unauthenticated_star_amount);		// 评分人数
		unauthNoticeLayout = findViewById(R.id.store_detail_yaodian_unauthenticated_notice_layout);				// 关注按钮
		unauthNoticeImg = (ImageView) findViewById(R.id.store_detail_yaodian_unauthenticated_notice_img);			// 关注按钮
		unauthNoticeText = (TextView) findViewById(R.id.store_detail_yaodian_unauthenticated_notice_tv);			// 关注按钮
		
		/* 店主（员工）列表相关 */
		employeeParent = findViewById(R.id.view_employee_parent);																// 父布局
		employeeTitle = (TextView) findViewById(R.id.tv_title_employee);														// 相关的标题文字
		employeeListView = (HorizontalListView) findViewById(R.id.list_employee);												// 员工的列表
		employeeTitleLayout = findViewById(R.id.employee_title_layout);															// 点击事件
		viewMoreEmployee = findViewById(R.id.view_more_employee);																// 查看更多员工的view
		
		/* 公有的相关控件 */
		hotLayout = (LinearLayout) findViewById(R.id.rl_hashot);
		noHotLayout = (RelativeLayout) findViewById(R.id.rl_hasnothot);
		cutGoodLayout = (RelativeLayout) findViewById(R.id.rl_cutgood);
		hotGoodLayout = (RelativeLayout) findViewById(R.id.rl_hotgood);
		cutGoodLine = (ImageView) findViewById(R.id.iv_linecutgood);
		hotGoodLine = (ImageView) findViewById(R.id.iv_linehotgood);
		cutGoodText = (TextView) findViewById(R.id.tv_cutgood);
		hotGoodText = (TextView) findViewById(R.id.tv_hotgood);
		
		/* 活动商品 */
		cutGoodLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/* 调整热销商品与活动商品的底部横线的状态 */
				cutGoodLine.setImageDrawable(new ColorDrawable(0x99ff5242));
				hotGoodLine.setImageDrawable(new ColorDrawable(0x00ffffff));
			}
		});
		
		/* 热销商品 */
		hotGoodLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)	{
				/* 调整热销商品与活动商品的底部横线的状态 */
				cutGoodLine.setImageDrawable(new ColorDrawable(0x00ffffff));
				hotGoodLine.setImageDrawable(new ColorDrawable(0x99ff5242));
			}
		});
	}

	/**
	 * 网络加载店铺的详细数据
	 */
	final void loadDetail() {
		
		/* 拼接url */
		detailUrl = ApiUrls.buildSignedUrl(ApiUrls.storeDetailUrl, storeIdExtra, userId);
		LogUtils.e("药店单页URL:" + detailUrl);
		
		/* 发送网络请求 */
		detailHandler = httpUtils.send(HttpRequest.HttpMethod.GET, detailUrl,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null response or an unparsable body leaves the page as it was, with no
				// message.
				if (responseInfo == null) {
					return;
				}
				LogUtils.e("获得的详细数据是:" + responseInfo.result);
				
				/* 解析数据 */
				ContentResult<StoreDetailWrapper> wrapper = JSON.parseObject(
						responseInfo.result,
						new TypeReference<ContentResult<StoreDetailWrapper>>() {});
				if (wrapper == null) {
					return;
				}
					
				/* 验证数据 */
				if (!getString(R.string.success).equals(wrapper.getMsg())) {
					if (flagE) {
						ToastUtils.show(wrapper.getMsg());
					}
					
					return;
				}
				
				/* 获得单页数据实体类 */
				storeDetail = wrapper.getContent().getShopDetail();
				
				/* 更新视图 */
				setupStoreHeader();

				// A null goods list leaves both hot sections as they were. An empty list shows the
				// no-goods layout, and the two show calls below then hide their own sections.
				if (wrapper.getContent().getGoodList() != null) {

					/* 热销数据 */
					List<DrugList> testDrugs = wrapper.getContent().getGoodList();

					hotSaleDrugs.clear();
					hotSaleDrugsAlt.clear();

					if(testDrugs.size() == 0){
						hotLayout.setVisibility(View.GONE);
						noHotLayout.setVisibility(View.VISIBLE);

					}else{
						hotLayout.setVisibility(View.VISIBLE);
						noHotLayout.setVisibility(View.GONE);

						for (DrugList drugList : testDrugs) {

							// Items flagged "1" go to the vertical list and all others to the
							// grid. Both lists are fields and are emptied before this loop.
							if ("1".equals(drugList.hotSaleFlag)) {
								hotSaleDrugs.add(drugList);

							} else {
								hotSaleDrugsAlt.add(drugList);
							}
						}
					}


					// Example: three goods flagged "1", "0" and null put one item in the vertical
					// list and two in the grid, and each list shows only when it is non-empty.
					showHotSaleList(hotSaleDrugs);

					showHotSaleGrid(hotSaleDrugsAlt);
				}
				
				/* 绑定数据 */
				bindStoreInfo();

				/* 获得店员列表数据并显示 */
				try {
					// The field is replaced even with null. showEmployees then throws on size(),
					// and the catch below prints the trace and leaves the employee section
					// unchanged.
					employees = wrapper.getContent().getClerkList();
					showEmployees();
				} catch (Exception e) {
					e.printStackTrace();
				}

				/* 优惠券数据 */
				coupons = wrapper.getContent().getCouponList();
				showCoupons();


				/* 专家点评数据 */
				try {
					// showComments reads this field rather than a parameter, so the assignment has
					// to come first.
					comments = wrapper.getContent().getComment();
					showComments();
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("专家点评为空");
				}

				/* 资质证书数据 */
				List<BusinessPic> businessPics;
				try {
					businessPics = wrapper.getContent().getBusinessPics();
					showQualifications(businessPics);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("资质证书为空");
				}
				

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure only toasts the message; the views keep whatever a previous
				// load put there.
				ToastUtils.show(msg);
			}
		});
	}

	/**
	 * Binds the goods not flagged "1". A tap opens that drug's detail for the intent's store id.
	 */
	private void showHotSaleGrid(final List<DrugList> list) {
		View hotSaleLayout = findViewById(R.id.layout_hotSale2);
		GridView hotSaleGrid = (GridView) findViewById(R.id.list_hotSale2);
		if (list != null && list.size() > 0) {
			hotSaleLayout.setVisibility(View.VISIBLE);
			hotSaleGrid.setAdapter(new HotSaleGridViewAdapter(context, list));
			hotSaleGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Intent intent = new Intent();
					// position indexes the same list the adapter was built from, because the list
					// is captured as final.
					String goodId = list.get(position).goodsId;
					intent.putExtra("goodId", goodId);
					intent.putExtra("storeId", storeIdExtra);
					intent.setClass(context, DrugDetailActivity.class);
					startActivity(intent);
				}
			});
		} else {
			hotSaleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the goods flagged "1" as a vertical list; taps behave the same as in the grid.
	 */
	private void showHotSaleList(final List<DrugList> list) {
		View hotSaleLayout = findViewById(R.id.layout_hotSale1);
		ListView hotSaleList = (ListView) findViewById(R.id.list_hotSale1);
		if (list != null && list.size() > 0) {
			hotSaleLayout.setVisibility(View.VISIBLE);
			hotSaleList.setAdapter(new DrugAdapter(context, list, false, false));
			hotSaleList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Intent intent = new Intent();
					String goodId = list.get(position).goodsId;
					intent.putExtra("goodId", goodId);
					intent.putExtra("storeId", storeIdExtra);
					intent.setClass(context, DrugDetailActivity.class);
					startActivity(intent);
				}
			});
		} else {
			hotSaleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 需要针对不同的ui均针对处理的顶层方法
	 * 下面方法都是必须调用方法
	 */
	final void setupStoreHeader() {
		
		/* 设置左上角按钮并处理点击事件 */
		setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// isClass "1" gives the drug-class icon plus the visible in-store search bar; this branch
		// sets no scrolling title.
		if ("1".equals(storeDetail.isClass)) {
			
			/* 显示药品柜台的按钮并处理事件 */
			setRightIcon(R.drawable.icon_drug_drugclass, new OnClickListener() {						
				@Override
				public void onClick(View arg0) {
					// An empty key asks the result screen for the whole store instead of a search
					// term.
					Intent intent = new Intent(context,SearchDrugResultListActivity.class);
					intent.putExtra("store_id", storeDetail.getStoreId());
					intent.putExtra("store_name", storeDetail.getStoreName());
					intent.putExtra("key", "");
					startActivity(intent);
				}
			});
			
			/* 显示搜索按钮并处理事件 */
			searchLayout.setVisibility(View.VISIBLE);
			searchLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					/* 传递三个值，跳转店内搜索界面 (String[]) stores, (int) position,　(String) key*/
					Intent intent = new Intent(context,SearchStoreDrugActivity.class);
					// A single entry of the form id/name, for example "12/Name"; position 0
					// selects it.
					String[] stores = new String[1];
					stores[0] = storeIdExtra + "/" + storeNameExtra;
					int position = 0;
					intent.putExtra("stores", stores);
					intent.putExtra("position", position);
					intent.putExtra("key", "");
					
					/* 跳转界面 */
					startActivity(intent);
				}
			});
		} else {
			
			/* 是否显示药品柜台 */
			if ("1".equals(storeDetail.getHasku())) {
				setRightIcon(R.drawable.icon_drug_drugclass, new OnClickListener() {
								
					@Override
					public void onClick(View arg0) {
						
						/* 五个参数：旧商家名字、新商家名字、商家id、地址、电话 */
						Intent intent = new Intent(context,AllGoodsActivity.class);
						// Five slots in a fixed order: the name twice (old and new), then id,
						// address and phone. The + "" turns a null name or id into the text
						// "null".
						String[] urls = new String[5];
						urls[0] = storeDetail.getStoreName() + "";
						urls[1] = storeDetail.getStoreName() + "";
						urls[2] = storeDetail.getStoreId() + "";
						urls[3] = storeDetail.getAddress();
						urls[4] = storeDetail.getStoreTel();
						int position = 0;

						intent.putExtra("stores", urls);
						intent.putExtra("position", position);
						intent.putExtra("key", "");
						startActivity(intent);
					}
				});
			}
			
			// The search bar is hidden for every store outside the isClass branch.
			searchLayout.setVisibility(View.GONE);
			
			/* 按照页面有无banner来设置顶部的字符宽度 */
			if (!TextUtils.isEmpty(storeDetail.getStoreBanner())) {
				if (!TextUtils.isEmpty(storeNameExtra)) {
					setScrollTitle(scrollView, "商家详情",	storeNameExtra, DensityUtil.dpToPx(context, 240.0F));
				}
			} else {
				if (!TextUtils.isEmpty(storeNameExtra)) {
					setScrollTitle(scrollView, "商家详情",storeNameExtra, DensityUtil.dpToPx(context, 100.0F));
				}
			}
		}
		
	}
	
	/**
	 * 显示优惠卷
	 */
	final void showCoupons() {
		// The views are looked up again and the "more" listener is set again on each load, which
		// is harmless on a reload.
		couponLayout = findViewById(R.id.layout_coupon);
		couponListView = (ListView) findViewById(R.id.list_coupon);
		moreCoupon = findViewById(R.id.more_coupon);
		
		moreCoupon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CouponListActivity.class);
				intent.putExtra("storeId", storeDetail.getStoreId());
				intent.putExtra("type", "3");
				intent.putExtra("store_value_name", storeDetail.getStoreName());
				startActivity(intent);
			}
		});
		
		// A null or empty coupons list hides the section. With more than two entries, the field is cut down in
		// place to the first two, and the "more" view opens the full list.
		if (coupons == null || coupons.size() == 0) {
			couponLayout.setVisibility(View.GONE);
		} else {
			if (coupons.size() <= 2) {
				couponLayout.setVisibility(View.VISIBLE);
				moreCoupon.setVisibility(View.GONE);
			} else {
				couponLayout.setVisibility(View.VISIBLE);
				moreCoupon.setVisibility(View.VISIBLE);
				List<CouponList> list = new ArrayList<CouponList>();
				for (int i = 0; i < 2; i++) {
					list.add(coupons.get(i));
				}
				// The two kept coupons are copied out first because they come from the same list
				// that clear() empties. For example, five coupons leave two, and "more" stays
				// visible.
				coupons.clear();
				coupons.addAll(list);
			}
			couponAdapter = new CouponAdapter(context, coupons);
			couponListView.setAdapter(couponAdapter);
			ListViewUtils.setListViewHeight(couponListView);
			// Every row opens the same full coupon list as "more", with type "3" and this store's
			// id and name.
			couponListView.setOnItemClickListener(new OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					Intent intent = new Intent(context,CouponListActivity.class);
					intent.putExtra("storeId", storeDetail.getStoreId());
					intent.putExtra("type", "3");
					intent.putExtra("store_value_name", storeDetail.getStoreName());
					startActivity(intent);
				}
			});
		}
		
	}

	/**
	 * 店主（员工）列表的显示
	 */
	final void showEmployees() {
		// Expects a non-null list; loadDetail's catch handles the exception a null list raises
		// here.
		if (employees.size() == 0) {
			employeeParent.setVisibility(View.GONE);
		} else {
			/* 设置店员列表是否显示 */
			employeeParent.setVisibility(View.VISIBLE);
			
			/* 设置标题 ( 有店员数据的时候才显示)*/			
			if(!TextUtils.isEmpty(employeeCount)) {
				employeeTitle.setText("店员服务" + "(" +  employeeCount + ")");
			}else {
				employeeTitle.setText("店员服务");
			}
			
			/* 设置点击及监听事件（多余4个店员给予提示）*/	
			if (employees.size() > 4) {
				
				/* 设置点击监听 && 显示viewmore */
				employeeTitleLayout.setVisibility(View.VISIBLE);
				viewMoreEmployee.setVisibility(View.VISIBLE);
				employeeTitleLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						/* 启动查看更多店员的intent, 将店员的数据集合存入intent */
						Intent intent = new Intent(context,MoreStoreEmployeeListActivity.class);
						// The cast makes the list travel as one Serializable extra; this holds
						// only if the runtime list class is Serializable.
						intent.putExtra("employees", (Serializable)employees);
						startActivity(intent);
					}
				});
			}else {
				/* 隐藏点击图标 && 空值点击事件 */
				employeeTitleLayout.setOnClickListener(null);
				viewMoreEmployee.setVisibility(View.GONE);
			}
			
			employeeAdapter = new OwnEmployeeGridAdapter(context,employees);
			// The true flag is passed to OwnEmployeeGridAdapter before the adapter is attached to
			// the list.
			employeeAdapter.setFlag(true);
			employeeListView.setAdapter(employeeAdapter);
			
			employeeListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					/* 启动员工单页intent */
					Intent intent = new Intent(context,EmployeeDetailActivity.class);
					
					/* 当前被选中的员工 */
					StoreEmployeeList storeEmployeeList = employees.get(position);
					
					// position is sent along with the profile fields; requestCode 69 in
					// onActivityResult later reads a position extra back to pick from employees.
					intent.putExtra("position", position);
					intent.putExtra("uid", storeEmployeeList.uid);
					intent.putExtra("cname", storeEmployeeList.userName);
					intent.putExtra("level", storeEmployeeList.userRank);
					intent.putExtra("yaodianid", storeEmployeeList.storeId);
					intent.putExtra("yaodianname", storeEmployeeList.storeName);

					intent.putExtra("avatar", storeEmployeeList.avatar);
					intent.putExtra("signature", storeEmployeeList.signature);
					intent.putExtra("cellphone", storeEmployeeList.cellPhone);
					intent.putExtra("lat", storeEmployeeList.lat);
					intent.putExtra("lng", storeEmployeeList.lng);
				
					// The work location and name extras are sent empty on this path.
					intent.putExtra("work_lat", "");
					intent.putExtra("work_lng", "");
					intent.putExtra("work_cname","");
					
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 绑定单页数据
	 */
	final void bindStoreInfo() {
		
		/* 加载图片的数量 */
		if (Integer.parseInt(storeDetail.picNum) > 1) {
			
			// Reached only when picNum parses above 1, for example "3". picNum must be a decimal
			// string, because Integer.parseInt throws before any other field is bound.
			cooperativeImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ImagePagerActivity.class);
					intent.putExtra("storeId", storeIdExtra);
					
					intent.putExtra("mallavatar", storePic);
					
					intent.putExtra("mallname", storeDetail.getStoreName());
					startActivity(intent);
				}
			});
			
			picNumText.setVisibility(View.VISIBLE);
			picNumText.setText(FormatUtils.formatCount(storeDetail.picNum));
			
		} else {
			// With one picture or none, the count is hidden and no new image-pager listener is
			// set.
			picNumText.setVisibility(View.GONE);
		}
		
		/* 店员个数 */
		employeeCount = storeDetail.employeeNum;
		
		/* 药店Id */
		storeId = storeDetail.getStoreId();
		
		/* 药店名字 */
		final String storeName = storeDetail.getStoreName();
		
		/* 药店图片（头像）  */
		storePic = storeDetail.getStorePic();
		
		/* 当前店铺的编码标签，按照1,2,3,4.,进行,如果为1的是需要显示*/
		String tag1 = storeDetail.getTag1();	//医保店
		// Each tag shows only when it equals "1". Calling .equals on them later requires all six
		// to be non-null.
		String tag2 = storeDetail.getTag2();	//坐堂医生
		String tag3 = storeDetail.getTag3();	//营业时间
		String tag4 = storeDetail.getTag4();	//送货上门
		String tag5 = storeDetail.getTag5();	//中药代煎
		String tag6 = storeDetail.getTag6();	//中草药售卖
		
		/* 店铺详细地址 */
		address = storeDetail.getAddress();
		
		/* 营业时间 */
		String openHours = storeDetail.getOpenHours();
		
		/* 经/纬度 */
		if (!TextUtils.isEmpty(storeDetail.getLat())) {
			// Coordinates are parsed only when present; otherwise the fields keep their earlier
			// values, 0.0 on the first load.
			latitude = Double.parseDouble(storeDetail.getLat());
		}
		
		if (!TextUtils.isEmpty(storeDetail.getLng())) {
			longitude = Double.parseDouble(storeDetail.getLng());
		}
		
		/* 当前店铺的类型 */
		storeType = storeDetail.getStoreType();
		
		/* 初始化商家的电话号 */
		final String storeTel = storeDetail.getStoreTel();
		
		/* 获取药店的banner */
		String storeBanner = storeDetail.getStoreBanner();
		
		/* 获取评论数目 */
		commentNum = storeDetail.getCommentNum();						

		/* 获取评分数 */
		rank = storeDetail.getRank();
		
		/* 获取当前堆货情况 */
		hasKu = storeDetail.getHasku();
		
		/* 获取当前的关注数目 */
		favNum = storeDetail.getFavNum();
		
		/* 当前商家的关注情况 */
		String isFav = storeDetail.getIsFav();
		
		/* 当前商家的可领取优惠券情况 */
		isCoupon = storeDetail.getIsCoupon();
		
		/* 当前商家优惠券的数量 */
		couponNum = storeDetail.getCouponNum();
		
		LogUtils.e("storePic : " + storePic);

		/* 有无banner图片，作为判定的标准，进行不同的设置 */
		if (!TextUtils.isEmpty(storeBanner)) {								//是合作商家
		
			// A non-empty banner is the only test for the cooperative panel, which alone gets the
			// banner, avatar, order-taking and chemist icons.
			unauthLayout.setVisibility(View.GONE);
			cooperativeLayout.setVisibility(View.VISIBLE);
			
			/* 加载banner图片 */
			if (!TextUtils.isEmpty(storeBanner)) {
				ImageLoaderUtil.displayImageNoScale(context, (View) cooperativeBanner, storeBanner);
			}
			
			/* 加载图像 */
			if (!TextUtils.isEmpty(storePic)) {
				ImageLoaderUtil.displayImageNoScale(context, (View) cooperativeImg, storePic);
			}

			/* 加载标题文字 */
			if (!TextUtils.isEmpty(storeName)) {
				cooperativeTitle.setText(storeName);
			}

			/* 粉丝数目显示 */
			if (!TextUtils.isEmpty(favNum)) {
				cooperativeFunsAmount.setVisibility(View.VISIBLE);
				cooperativeFunsAmount.setText("粉丝 " + FormatUtils.formatCount(favNum));
			} else {
				cooperativeFunsAmount.setVisibility(View.GONE);
			}

			/* 评分星级 */
			if (!TextUtils.isEmpty(rank)) {
				// rank must parse as a float; an empty rank leaves the stars as they were.
				cooperativeStar.setRank(Float.parseFloat(rank));
			}
			
			/* 点评数目 */
			if (!TextUtils.isEmpty(commentNum) && !commentNum.equals("0") ) {
				// A count of "0" hides the text just like a missing count, so "0评" never appears.
				cooperativeStarAmount.setVisibility(View.VISIBLE);
				cooperativeStarAmount.setText(FormatUtils.formatCount(commentNum) + "评");
			} else {
				cooperativeStarAmount.setVisibility(View.GONE);
			}
			
			// In the test below && binds tighter than ||, so the list shows when accepting is set
			// and not "2", or when a chemist is online and the store is not cut. Example:
			// accepting "1" shows it whatever isCut is, while accepting "2", chemistOnline "1" and
			// isCut "1" hide it.
			View chemistListLayout = findViewById(R.id.layout_chemistlist);
			
			/* 是否接单 */
			if (!TextUtils.isEmpty(storeDetail.accepting) && !"2".equals(storeDetail.accepting)
					|| !TextUtils.isEmpty(storeDetail.chemistOnline) && !"0".equals(storeDetail.chemistOnline)
					&& !"1".equals(storeDetail.isCut)) {
				chemistListLayout.setVisibility(View.VISIBLE);
			} else {
				chemistListLayout.setVisibility(View.GONE);
			}
			
			/* 如果是认领商家是否显示相关的图标 */
			ImageView handlingImg = (ImageView)findViewById(R.id.img_handling);
			ImageView stopHandleImg =(ImageView)findViewById(R.id.img_stophandle);
			ImageView chemistServiceImg = (ImageView)findViewById(R.id.img_chemistservice);
			ImageView storeCutImg = (ImageView)findViewById(
					R.id.img_storecut);
			// accepting "1" shows the handling icon and "0" the stopped icon; "2" and any other
			// value show neither.
			if ("1".equals(storeDetail.accepting)) {
				handlingImg.setVisibility(View.VISIBLE);
				stopHandleImg.setVisibility(View.GONE);
			} else if ("2".equals(storeDetail.accepting)) {
				handlingImg.setVisibility(View.GONE);
				stopHandleImg.setVisibility(View.GONE);
			} else if ("0".equals(storeDetail.accepting)) {
				handlingImg.setVisibility(View.GONE);
				stopHandleImg.setVisibility(View.VISIBLE);
			} else {
				handlingImg.setVisibility(View.GONE);
				stopHandleImg.setVisibility(View.GONE);
			}
			// The chemist-service icon needs chemistOnline to be exactly "1", stricter than the
			// not-"0" test above.
			if (!TextUtils.isEmpty(storeDetail.chemistOnline)
					&& storeDetail.chemistOnline.equals("1")) {
				chemistServiceImg.setVisibility(View.VISIBLE);
			} else {
				chemistServiceImg.setVisibility(View.GONE);
			}
			if ("1".equals(storeDetail.isCut)) {
				storeCutImg.setVisibility(View.VISIBLE);
			} else {
				storeCutImg.setVisibility(View.GONE);
			}
			
			/* 关注按钮事件 */
			if (!TextUtils.isEmpty(isFav)) {
				// Only "0" and "1" change isFollowing; any other value keeps the state from
				// before.
				if (isFav.equals("0")) {								//未关注
					cooperativeNoticeImg.setImageResource(R.drawable.btn_notice);
					cooperativeNoticeText.setText("加关注");
					isFollowing = false;
					
				} else if(isFav.equals("1")) {							//已经关注
					cooperativeNoticeImg.setImageResource(R.drawable.btn_noticed);
					cooperativeNoticeText.setText("取消关注");
					isFollowing = true;
				}
			}
			
			/* 加关注 */
			cooperativeNoticeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Returns at once when the login check fails, so no request is sent for a
					// logged-out user.
					if(!LoginChecker.checkLogin(context)){
						return;
					}
					
					// isFollowing flips only when the server confirms, so a quick second tap
					// before the reply sends the same request again.
					if (!isFollowing) {
						follow(storeIdExtra, "mall", userId,cooperativeNoticeImg,cooperativeNoticeText,cooperativeFunsAmount);
					
					} else if (isFollowing) {
						unfollow(storeIdExtra, "mall", userId,cooperativeNoticeImg,cooperativeNoticeText,cooperativeFunsAmount);
					}
				}
				
			});
			
		} else {															//非合作商家
			
			// The plain panel gets only the title, fans, stars, comment count and follow button;
			// no images or status icons are loaded.
			unauthLayout.setVisibility(View.VISIBLE);
			cooperativeLayout.setVisibility(View.GONE);
			
			/* 加载标题文字 */
			if (!TextUtils.isEmpty(storeName)) {
				unauthTitle.setText(storeName);
			}
			
			/* 粉丝显示 */
			if (!TextUtils.isEmpty(favNum)) {
				unauthFunsAmount.setVisibility(View.VISIBLE);
				unauthFunsAmount.setText("粉丝 " + FormatUtils.formatCount(favNum));
			} else {
				unauthFunsAmount.setVisibility(View.GONE);
			}

			/* 评分星级 */
			if (!TextUtils.isEmpty(rank)) {
				// Same parsing rule as the cooperative panel: rank must be a float string when not
				// empty.
				unauthStar.setRank(Float.parseFloat(rank));
			}

			/* 点评数目 */
			if (!TextUtils.isEmpty(commentNum) && !commentNum.equals("0")) {
				unauthStarAmount.setVisibility(View.VISIBLE);
				unauthStarAmount.setText(FormatUtils.formatCount(commentNum) + "评");
			} else {
				unauthStarAmount.setVisibility(View.GONE);
			}
			
			/* 关注按钮的显示 */
			if (!TextUtils.isEmpty(isFav)) {
				if (isFav.equals("0")) {								//未关注
					unauthNoticeImg.setImageResource(R.drawable.btn_notice);
					unauthNoticeText.setText("加关注");
					isFollowing = false;
					
				} else if(isFav.equals("1")) {							//已经关注
					unauthNoticeImg.setImageResource(R.drawable.btn_noticed);
					unauthNoticeText.setText("取消关注");
					isFollowing = true;
				}
			}
			
			/* 加关注 */
			unauthNoticeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!LoginChecker.checkLogin(context)){
						return;
					}
	
					if (!isFollowing) {
						follow(storeIdExtra, "mall", userId,unauthNoticeImg,unauthNoticeText,unauthFunsAmount);
					
					} else if (isFollowing) {
						unfollow(storeIdExtra, "mall", userId,unauthNoticeImg,unauthNoticeText,unauthFunsAmount);
					}
				}
				
			});
		}
		
		/* 标签相关 */
		tagItems.clear();
		// tagItems is cleared first so a reload does not add duplicates. The display order is
		// fixed: delivery, hours, insurance, doctor, herbs, decoction, which differs from the tag
		// numbering.
		int tagsNum = 0;
		
		/* 标签集合的设置 */
		if (tag4.equals("1")) {
			HashMap<String, Object> tagsItem;
			tagsItem = new HashMap<String, Object>();
			tagsItem.put("tagsItemImage", R.drawable.tag_service_song);
			tagsItem.put("tagsItemText", "送货上门");
			tagItems.add(tagsItem);
			tagsNum++;
		}
		
		// Both branches add the same hours entry. With tag3 "1" it is added even when openHours is
		// empty; otherwise only when openHours has text. For example, tag3 "0" with hours set
		// still shows the hours.
		if (tag3.equals("1")) {
			HashMap<String, Object> tagsItem;
			tagsItem = new HashMap<String, Object>();
			tagsItem.put("tagsItemImage", R.drawable.tag_service_ying);
			tagsItem.put("tagsItemText", openHours);
			tagItems.add(tagsItem);
			tagsNum++;
		} else {
			if (!TextUtils.isEmpty(openHours)) {
				HashMap<String, Object> tagsItem;
				tagsItem = new HashMap<String, Object>();
				tagsItem.put("tagsItemImage", R.drawable.tag_service_ying);
				tagsItem.put("tagsItemText", openHours);
				tagItems.add(tagsItem);
				tagsNum++;
			}
		}
		
		if (tag1.equals("1")) {
			HashMap<String, Object> tagsItem;
			tagsItem = new HashMap<String, Object>();
			tagsItem.put("tagsItemImage", R.drawable.tag_service_yi);
			tagsItem.put("tagsItemText", "医保店");
			tagItems.add(tagsItem);
			tagsNum++;
		}
		
		if (tag2.equals("1")) {
			HashMap<String, Object> tagsItem;
			tagsItem = new HashMap<String, Object>();
			tagsItem.put("tagsItemImage", R.drawable.tag_service_tang);
			tagsItem.put("tagsItemText", "坐堂医生");
			tagItems.add(tagsItem);
			tagsNum++;
		}
		
		if (tag6.equals("1")) {
			HashMap<String, Object> tagsItem;
			tagsItem = new HashMap<String, Object>();
			tagsItem.put("tagsItemImage", R.drawable.tag_service_zhong);
			tagsItem.put("tagsItemText", "中草药有售");
			tagItems.add(tagsItem);
			tagsNum++;
		}
		
		if (tag5.equals("1")) {
			HashMap<String, Object> tagsItem;
			tagsItem = new HashMap<String, Object>();
			tagsItem.put("tagsItemImage", R.drawable.tag_service_ao);
			tagsItem.put("tagsItemText", "中药代煎");
			tagItems.add(tagsItem);
			tagsNum++;
		}
		
		LogUtils.e("tagsNum : " + tagsNum);
		// No matching tags hide the whole tag block; otherwise a fresh adapter is built over
		// tagItems.
		if (tagsNum == 0) {
			tagsLayout.setVisibility(View.GONE);
		} else {
			tagsLayout.setVisibility(View.VISIBLE);
			setupTagsGrid();
		}
		
		/* 设置查看地图的事件 */
		findViewById(R.id.item_address_layout).setVisibility(View.VISIBLE);
		// The address row is always shown; its tap passes only a fixed title and the store name to
		// the map screen.
		View mAddressEnter = findViewById(R.id.address_rect);
		mAddressEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,StoreMapNavigation.class);
				intent.putExtra("title", "药店地址");
				intent.putExtra("storeName", storeName);
				startActivity(intent);
			}
		});
		TextView tv_address = (TextView) findViewById(R.id.tv_address);

		/* 设置地址和电话文本 */
		View phoneRect = findViewById(R.id.phone_rect);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
		// An empty address leaves whatever text the layout already has.
		if (!TextUtils.isEmpty(address)) {
			tv_address.setText(address);
		}

		// The phone row shows only when a number exists; a tap confirms in a dialog before
		// dialing.
		if (!TextUtils.isEmpty(storeTel)) {
			tv_phone.setText(storeTel);
			phoneRect.setVisibility(View.VISIBLE);
			
			phoneRect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// With an empty store name the tap does nothing and no dialog opens.
					if (!TextUtils.isEmpty(storeName)) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("拨打电话");
						builder.setMessage(storeName + "\n" + storeTel);
		
						builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
		
							public void onClick(DialogInterface dialog,	int which) {
								// ACTION_DIAL opens the dialer with the number filled in; the user
								// still places the call.
								startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeTel)));
								dialog.dismiss();
							}
						});
		
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		
							public void onClick(DialogInterface dialog,	int arg1) {
								dialog.dismiss();
							}
						});
		
						builder.create().show();
					}
				}
			});
		} else {
			phoneRect.setVisibility(View.GONE);
		}

		View drugNumsLayout = findViewById(R.id.view_drug_nums);
		TextView tv_drugNums = (TextView) findViewById(R.id.tv_drugNums);
		// A count of "0" hides the row like a missing count; for example "120" reads 120种商品在售.
		if (!TextUtils.isEmpty(storeDetail.goodsNum) && !"0".equals(storeDetail.goodsNum)) {
			drugNumsLayout.setVisibility(View.VISIBLE);
			tv_drugNums.setText(storeDetail.goodsNum + "种商品在售");
			drugNumsLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Class stores open the drug-class results. The others open in-store search
					// with the five-slot array, unlike the header icon, which sends that array to
					// the all-goods screen.
					if ("1".equals(storeDetail.isClass)) {

						intent.putExtra("store_id", storeDetail.getStoreId());
						intent.putExtra("store_name", storeDetail.getStoreName());
						intent.putExtra("key", "");
						intent.setClass(context, SearchDrugResultListActivity.class);
					} else {
						
						String[] stores = new String[5];
						stores[0] = storeDetail.getStoreName() + "";
						stores[1] = storeDetail.getStoreName() + "";
						stores[2] = storeDetail.getStoreId() + "";
						stores[3] = storeDetail.getAddress();
						stores[4] = storeDetail.getStoreTel();
						int position = 0;
						
						intent.setClass(context, SearchStoreDrugActivity.class);

						intent.putExtra("stores", stores);
						intent.putExtra("position", position);
						intent.putExtra("key", "");
					}
					startActivity(intent);
				}
			});
		} else {
			drugNumsLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 点评显示
	 */
	final void showComments() {
		// The title row opens the full comment list even when the section is hidden.
		View pubblicoDetailCommentsLayout = findViewById(R.id.pubblico_detail_comments_layout);
		View rl_title = findViewById(R.id.layout_title_comment);
		rl_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, StoreMoreComment.class);
				intent.putExtra("storeName", storeDetail.getStoreName());
				intent.putExtra("storeId", storeDetail.getStoreId());
				startActivity(intent);
			}
		});
		TextView tv_num = (TextView) findViewById(R.id.tv_num_comment);
		TextView tv_rank = (TextView) findViewById(R.id.tv_rank_comment);
		ListView listView = (ListView) findViewById(R.id.list_comment);
		// An empty comment count leaves the section's visibility unchanged; only "0" hides it.
		if (!TextUtils.isEmpty(storeDetail.getCommentNum())) {
			if (storeDetail.getCommentNum().equals("0")) {
				pubblicoDetailCommentsLayout.setVisibility(View.GONE);
			} else {
				pubblicoDetailCommentsLayout.setVisibility(View.VISIBLE);
				tv_rank.setText(storeDetail.goodRank);
				tv_num.setText(FormatUtils.formatCount(storeDetail.getCommentNum()) + "人点评");
				// comments is the field loadDetail assigned just before this call.
				listView.setAdapter(new DetailCommentAdapter(context, comments));
				
				// Row taps are caught but do nothing.
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) {
					}
				});
			}
		}
	}

	/**
	 * 设置标签栏的显示
	 */
	private void setupTagsGrid() {
		// A new adapter over the shared tagItems list is built on each load, and the transparent
		// selector removes the tap highlight from the grid.
		tagsAdapter = new TagsAdapter(context);
		tagsGrid.setAdapter(tagsAdapter);
		tagsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Shows each BusinessPic image through a recycled row holding one ImageView; it reads the list
	 * it was given, never a field.
	 */
	public class QualifyAdapter extends BaseAdapter {

		private Context context;
		private List<BusinessPic> data;

		public QualifyAdapter(Context context, List<BusinessPic> data) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public BusinessPic getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup pardent) {
			QualifyViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				holder = new QualifyViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.store_detail_qualify_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
				convertView.setTag(holder);
			} else {
				holder = (QualifyViewHolder) convertView.getTag();
			}

			ImageLoaderUtil.displayImageNoScale(context, (View) holder.imageView,data.get(position).imgUrl);

			return convertView;
		}

		class QualifyViewHolder {
			ImageView imageView;
		}
	}

	/**
	 * 展示获取的药店资质证书图片
	 */
	private void showQualifications(List<BusinessPic> list) {
		// Visibility and text come from certCount alone. A tap opens the certificate screen with
		// the server's storeId and the store name.
		View aptituderect = findViewById(R.id.aptitude_rect);
		aptituderect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DrugQualificationActivity.class);
				intent.putExtra("storeId", storeId);
				intent.putExtra("mallName", storeDetail.getStoreName());
				startActivity(intent);
			}
		});
		TextView tv_aptitude = (TextView) findViewById(R.id.tv_aptitude);
		// "0" hides the row like a missing count; certCount "4" gives the text with 4 inside the
		// brackets.
		if (!TextUtils.isEmpty(storeDetail.certCount) && !storeDetail.certCount.equals("0")) {
			aptituderect.setVisibility(View.VISIBLE);
			tv_aptitude.setText("药店资质证书（已拥有" + storeDetail.certCount + "项认证）");
		} else {
			aptituderect.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 门店标签的视图缓存
	 */
	static class TagViewHolder {
		/**
		 * Cached in each grid cell's tag so getView skips findViewById on recycled cells.
		 */
		public ImageView imageView;
		public TextView textView;
	}

	/**
	 * 设置门店标签
	 */
	class TagsAdapter extends BaseAdapter {

		/**
		 * Created once from the constructor's context and reused for every cell.
		 */
		private LayoutInflater inflater = null;
		Context context;

		public TagsAdapter(Context mContext) {
			context = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Reads the outer tagItems list live, so the count is whatever bindStoreInfo last
			// built.
			return tagItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the map; getView indexes tagItems itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parner) {

			TagViewHolder holder = null;
			if (convertView == null) {
				holder = new TagViewHolder();

				convertView = inflater.inflate(R.layout.store_detail_yaodian_tags_grid_item, null);

				holder.imageView = (ImageView) convertView.findViewById(R.id.store_detail_yaodian_tags_item_img);
				holder.textView = (TextView) convertView.findViewById(R.id.store_detail_yaodian_tags_item_tv);

				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}

			// The image entry is stored as an Integer resource id and the text as a string, which
			// these casts rely on.
			holder.imageView.setImageResource((Integer) tagItems.get(position).get("tagsItemImage"));
			holder.textView.setText((CharSequence) tagItems.get(position).get("tagsItemText"));
			LogUtils.e("tagsItemText : " + tagItems.get(position).get("tagsItemText"));

			return convertView;
		}

	}

	/**
	 * 关注
	 */
	final void follow(String id, String type, final String userId,final ImageView noticeImg,final TextView noticeText,final TextView funsAmount) {

		/* 拼接字符串 */
		String followUrl = ApiUrls.buildSignedUrl(ApiUrls.favorUrl, userId, id, type);
		LogUtils.e("关注" + followUrl);

		// Replaces followHandler, so only this latest request is cancelled in onDestroy.
		followHandler = httpUtils.send(HttpRequest.HttpMethod.GET, followUrl,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo == null)
					return;
				
				ContentResult<String> wrapper = JSON.parseObject(responseInfo.result,
								new TypeReference<ContentResult<String>>() {});
				if (wrapper == null)
					return;
				if (getString(R.string.success).equals(wrapper.getMsg())) {
					
					ToastUtils.show("关注成功");
					// isFollowing flips only on a confirmed success, which keeps it in step with
					// the button.
					isFollowing = true;
					
					/* 修改关注情况和关注数目 */
					noticeImg.setImageResource(R.drawable.btn_noticed);
					noticeText.setText("取消关注");
					String mNum = funsAmount.getText().toString();

					if (!TextUtils.isEmpty(mNum)) {
						// The fan text is 粉丝 plus a space, three characters, so substring(3)
						// leaves the number; for example "粉丝 12" becomes 13. The rest must parse
						// as an integer.
						int num = Integer.parseInt(mNum.substring(3));
						num++;
						// favNum is updated too, because unfollow checks it before decrementing.
						favNum = String.valueOf(num);
						funsAmount.setText("粉丝 " + FormatUtils.formatCount(String.valueOf(num)));
					} else {
						// An empty fan text is hidden instead of being set to a count.
						funsAmount.setVisibility(View.GONE);
					}
				} else {
					ToastUtils.show(wrapper.getMsg());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(msg);
			}
		});
	}

	/**
	 * 取消关注
	 */
	final void unfollow(String id, String type, final String userId,final ImageView noticeImg,final TextView noticeText,final TextView funsAmount) {

		/* 拼接字符串 */
		String unfollowUrl = ApiUrls.buildSignedUrl(ApiUrls.cancelFavorUrl, userId, id, type);
		// Built like the follow URL, with the cancel endpoint and the same argument order.
		LogUtils.e("取消关注：" + unfollowUrl);

		unfollowHandler = httpUtils.send(HttpRequest.HttpMethod.GET, unfollowUrl,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo == null)
					return;
				
				ContentResult<String> wrapper = JSON.parseObject(responseInfo.result,
								new TypeReference<ContentResult<String>>() {});
				if (wrapper == null)
					return;
				if (getString(R.string.success).equals(wrapper.getMsg())) {
					ToastUtils.show("取消关注");
					isFollowing = false;
					
					/* 更改关注状况以及关注数目 */
					noticeImg.setImageResource(R.drawable.btn_notice);
					noticeText.setText("加关注");
					String mNum = funsAmount.getText().toString();
					
					if (!TextUtils.isEmpty(mNum)) {
						
						int num = Integer.parseInt(mNum.substring(3));
						
						/* 判断并设置文本显示数目 */
						if(Integer.parseInt(favNum) >= 2){
							--num;
						}else {
							num = 0;
						}
						
						// The new count is kept in favNum so the next follow or unfollow starts
						// from it.
						favNum = String.valueOf(num);
						funsAmount.setText("粉丝 " + FormatUtils.formatCount(String.valueOf(num)));
						
					} else {
						funsAmount.setVisibility(View.GONE);
					}

				} else {
					ToastUtils.show(wrapper.getMsg());
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(msg);

			}
		});
	}
	
	
	/**
	 * 顶部弹出来的popupwindow的设置
	 */
	final void showIconMenu(){
		
		// The first call only builds the menu and sets its listener; show() runs on later calls,
		// once the menu exists.
		if (iconMenu == null) {
			
			// storeType is set in bindStoreInfo, so this needs a loaded detail. "1" picks the
			// four-entry arrays that include claim.
			if (storeType.equals("1")){
				iconMenu = new IconMenu(context,moreImg,barIconsWithClaim,barTextsWithClaim);
				
			}else {
				iconMenu = new IconMenu(context,moreImg, barIcons, barTexts);
			}

			iconMenu.setOnMenuItemClickListener(new IconMenuListener() {
				@Override
				public void onMenuItemClick(IconMenuItem menuItem) {
					// Ids 1 and 2 are share and comment in both layouts; 3 means claim or home
					// depending on storeType; 4 exists only in the claim layout.
					switch (menuItem.getId()) {
					case 1: // 分享
						String content;
						// Plain-text share, for example 推荐您去 followed by the name, 药店。 and the
						// address, sent through the system chooser.
						content = "推荐您去" + storeDetail.getStoreName() + "药店。" + address;
						startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content), storeDetail.getStoreName()));

						break;
					case 2: // 点评
						if(!LoginChecker.checkLogin(context)) return;
						Intent intent2 = new Intent();
						intent2.putExtra("store_name", storeDetail.getStoreName());
						intent2.putExtra("store_id", storeId);
						intent2.setClass(context, ReleaseComment.class);
						// Request 71 comes back to onActivityResult, which toasts and reloads the
						// detail.
						startActivityForResult(intent2, 71);
						break;
					case 3:
						
						if (storeType.equals("1")) { // 认领
							
							Intent intent = new Intent(context,ClaimYaodian.class);
							intent.putExtra("address", address);
							// The phone comes from stored preferences, and storeId is sent as both
							// store_id and shop_id.
							intent.putExtra("phone",PrefsUtils.getString2("pref_store_phone"));
							intent.putExtra("store_id", storeId);
							intent.putExtra("shop_id",storeId);
							startActivity(intent);
						} else { // 首页
							
							Intent intent = new Intent(context,StoreDetailActivity.class);
							intent.putExtra("store_id", storeId);
							startActivity(intent);
							
						}
						break;
					case 4: // 首页
						// Opens StoreDetailActivity with storeId, the same target case 3 uses when
						// there is no claim item.
						Intent homeIntent = new Intent(context,StoreDetailActivity.class);
						homeIntent.putExtra("store_id", storeId);
						startActivity(homeIntent);
						break;
					}
				}
			});
		} else {
			iconMenu.show();
		}
	}

	/**
	 * startActivityForResult all 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		
		// Only RESULT_OK is handled, and super.onActivityResult is also called only inside this
		// branch.
		if (RESULT_OK == resultCode) {
			// 65 retries the follow toggle on the cooperative panel and 66 on the plain panel;
			// getUserId2 runs first so the request is rebuilt with userId.
			if (requestCode == 65) {
				getUserId2();
				if (!isFollowing) {
					follow(storeIdExtra, "mall", userId,cooperativeNoticeImg,cooperativeNoticeText,cooperativeFunsAmount);
				} else if (isFollowing) {
					unfollow(storeIdExtra, "mall", userId,cooperativeNoticeImg,cooperativeNoticeText,cooperativeFunsAmount);
				}
			}
			if (requestCode == 66) {
				getUserId2();
				if (!isFollowing) {
					follow(storeIdExtra, "mall", userId,unauthNoticeImg,unauthNoticeText,unauthFunsAmount);
				} else if (isFollowing) {
					unfollow(storeIdExtra, "mall", userId,unauthNoticeImg,unauthNoticeText,unauthFunsAmount);
				}
			}
			// 67 resumes the coupon claim that couponListAdapter stored in couponIdStr, now with
			// userId.
			if (requestCode == 67) {
				getUserId2();
				LogUtils.e("登录成功啊啊啊啊啊啊：" + userId + "/" + couponListAdapter.couponIdStr);
				couponListAdapter.getCoupon(couponListAdapter.couponIdStr,userId);
			}
			if (requestCode == 69) {
				
				// The returned position picks the employee to chat with; the current user's id
				// comes from preferences.
				int position = intent.getIntExtra("position", -1);
				String varId = PrefsUtils.getString2("pref_user_userid");
				PrefsUtils.getString2("pref_usertype");

				// Chatting with your own account is refused with a toast before any login check.
				if (varId.equals(employees.get(position).uid)) {
					ToastUtils.show("自己不能和自己聊天");
				} else {
					if (!LoginChecker.checkLogin(context)) return;
					
					IUser users = new IUser();
					users.setAvatar(employees.get(position).avatar);
					users.setUsername(employees.get(position).userName);
					users.setPhone(employees.get(position).cellPhone);
					users.setCid(employees.get(position).uid);
					users.setUid(PrefsUtils.getString2("pref_user_userid"));
					users.setUsertype(employees.get(position).subscriberType);
					users.setFans(employees.get(position).fansNum);
					users.setRank(employees.get(position).userRank);
					users.setService(employees.get(position).serviceNum);
					users.setSignature(employees.get(position).signature);
					
					users.setIsweixin(0);
					// The last-contact time is the current epoch in milliseconds, stored as a
					// string.
					users.setLasttime(String.valueOf(System.currentTimeMillis()));
					users.setLat(employees.get(position).lat);
					users.setLng(employees.get(position).lng);
					users.setStoreid(employees.get(position).storeId);
					users.setStorename(employees.get(position).storeName);
					// The contact is saved through MessageDb before the chat screen opens with its
					// cid and name.
					MessageDb.getInstance().saveUser(users);
					startActivity(new Intent(context, ChatActivityEmployee.class).putExtra("cid", users.getCid()).putExtra("cName", users.getUsername()));
					
				}
			}
			
			// 70 opens the comment screen after login with request 71, the same as menu item 2.
			if (requestCode == 70) {
				getUserId2();
				
				Intent intent2 = new Intent();
				intent2.putExtra("store_name", storeNameExtra);
				intent2.putExtra("store_id", storeId);
				intent2.setClass(context, ReleaseComment.class);
				startActivityForResult(intent2, 71);
				
			}

			// 71 reloads the whole page so new counts appear, and passes RESULT_OK back to
			// whatever started this screen.
			if (requestCode == 71) {
				ToastUtils.show("点评成功");
				LogUtils.e("点评成功");
				loadDetail();
				setResult(RESULT_OK);
			}
			
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key is the only caller of showIconMenu in this class.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showIconMenu();
		}
		// The key is always passed on to the base handler, so back and other keys behave as usual.
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 销毁网络请求句柄
	 */
	@Override
	protected void onDestroy() {
		// Cancels the latest detail, follow and unfollow requests still held; an unset handle is
		// skipped.
		super.onDestroy();
		
		if (null != detailHandler) detailHandler.cancel();
		
		if (null != followHandler) followHandler.cancel();
		
		if (null != unfollowHandler) unfollowHandler.cancel();
		
	}

	/** The title's back button runs the listener. */
	private void setLeftClickListener(OnClickListener listener) {
		findViewById(R.id.layout_back).setOnClickListener(listener);
	}

	/** The title's right button with an icon. */
	private void setRightIcon(int icon, OnClickListener listener) {
		showRightMoreImage(icon, listener);
	}

	/** The title reads title until the page is scrolled past threshold, then scrolledTitle. */
	private void setScrollTitle(View scroll, final String title, final String scrolledTitle, final int threshold) {
		// The normal title shows at once; the listener then switches between the two titles on
		// every scroll.
		showTitle(title);
		scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Strictly greater: with a threshold of 600 px, scrollY 600 keeps the normal title
				// and 601 shows the scrolled one.
				showTitle(scrollY > threshold ? scrolledTitle : title);
			}
		});
	}
}
