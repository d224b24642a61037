package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.lidroid.xutils.http.HttpHandler;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.CommunityTagPagerAdapter;
import com.zalnelix.phone.android.yaodian.message.common.CommunityPopWindow;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityTag;
import com.zalnelix.phone.android.yaodian.message.entity.MyEvent;
import com.zalnelix.phone.android.yaodian.message.entity.PostListRefreshEvent;
import com.zalnelix.phone.android.yaodian.message.entity.PostRedCircleEntity;
import com.zalnelix.phone.android.yaodian.message.entity.Tag;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

public class MicroCommunityActivity extends BaseActivity implements OnClickListener {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager vwPager;
	private CommunityTagPagerAdapter adapter;
	private CommunityTag tagInfo;
	private Context context;
	private CommunityPopWindow postMenu;
	private DisplayMetrics dm;
	private ImageView rightImg;// 发布按钮
	private View centerLine;// 中间模糊点击
	private TextView tvTitle;//标题
	private TextView tvTitleLeft;//红点
	private ImageView statusImg;// 头标题，上下箭头
	private int currentNum = 0;
	private HttpHandler<String> requestHandler;
	private View labelView;
	private String redFeed = "";// 判断是否有动态
	private String redComment = "";// 判断是否有评论

	public void initView() {
		showTitle("");
		showBackButton();
		vwPager = (ViewPager) findViewById(R.id.community_pager_info);// 显示内容ViewPager

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.community_tabs);

		rightImg = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);// /发布，标签
		rightImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_drugstore_addimg_white_small));
		statusImg = (ImageView) findViewById(R.id.pubblico_img_title_status);// 头标题，上下箭头
		centerLine = findViewById(R.id.public_title_center_line);// 中间点击模糊线

		tvTitle = (TextView) findViewById(R.id.pubblico_tv_title);// 标题
		tvTitleLeft = (TextView) findViewById(R.id.pubblico_img_title_status_left);// 标题前小红点

		labelView = findViewById(R.id.view_micro_pop_reference);// 弹窗定位参照

		statusImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_tr_white));// 设置中心标题栏斜线
		statusImg.setVisibility(View.VISIBLE);
		rightImg.setOnClickListener(this);
		centerLine.setOnClickListener(this);
		tvTitle.setOnClickListener(this);

		tabStrip.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentNum = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pubblico_layout_right_img_more) {
			if (tagInfo != null) {
				Intent intent = new Intent(this, WritePostActivity.class);
				Bundle data = new Bundle();
				data.putSerializable("", tagInfo);
				intent.putExtras(data);
				startActivity(intent);
			} else {
				MessageToast.show("");
			}
		} else if (id == R.id.pubblico_tv_title || id == R.id.public_title_center_line) {
			showPostMenu();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_community);
		context = this;
		setupLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);// 解注册Eventbus
		}
		if (requestHandler != null) {
			requestHandler.cancel();
		}
	}

	/**
	 * 发布帖子EventBus监听
	 * */
	public void onEvent(MyEvent event){
		if(event instanceof PostListRefreshEvent){
			PostListRefreshEvent postEvent = (PostListRefreshEvent)event;
			if(postEvent.getPosition()==-1){
				setupPager(0);
			}else if(postEvent.getPosition()==-2){
				int position = 0;
				for(int i = 0; i < tagInfo.getTagList().size(); i++){
					if(tagInfo.getTagList().get(i).getTagId().equals(postEvent.getTagId())){
						position = i;
						break;
					}
				}
				
				if(currentNum != position){
					setupPager(position);
				}
			}else if(postEvent.getPosition()==-3){
				setupPager(currentNum);
			}else{
				setupPager(postEvent.getPosition());
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	

	@Override
	protected void onPause() {		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);// 注册Eventbus
		}

	}
	
	

	/**
	 * 微社区获取角标信息
	 * */
	public void getRedDot(){
		
		    String url = ApiUrls.buildSignedUrl(ApiUrls.weiboRedDotUrl,userId);
		    HttpClient2.get2(url, new HttpCallback() {

				@Override
				public void onSuccess(String t) {
					if(JsonResponseParser.isSuccess(t)){
						PostRedCircleEntity info = JsonResponseParser.parse(t, PostRedCircleEntity.class);
						redFeed = info.getRedDot().getRedFeed();//1：动态新消息数量    0：动态没新消息
						redComment = info.getRedDot().getRedComment();//1：评论新消息数量   0：评论没新消息
						if(redFeed.equals("1") || redComment.equals("1")){
							tvTitleLeft.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onError(Exception error) {
					error.printStackTrace();
				}
			});
		   
		
	}
	
	
	/**
	 * 初始化界面并加载数据
	 * */
	public void setupLayout() {
		initView();
		loadData();
	}

	public void loadData() {
		refreshTagInfo();
		getRedDot();
	}

	/**
	 * viewpager显示内容
	 * */
	private void setupPager(int flag) {
		dm = getResources().getDisplayMetrics();
		adapter = new CommunityTagPagerAdapter(getSupportFragmentManager(), tagInfo);
		vwPager.setAdapter(adapter);
		vwPager.setCurrentItem(flag);
		tabStrip.setViewPager(vwPager);
		setupTabStrip();
		tabStrip.setFadeEnabled(true);
	}

	/***
	 * 微社区标签
	 * */
	private void getTagInfo() {
		this.showLoading();
		String url = ApiUrls.buildSignedUrl(ApiUrls.weiboTagListUrl);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				hideLoading();
				boolean flag = JsonResponseParser.isSuccess(t);
				if (flag) {
					tagInfo = JsonResponseParser.parse(t, CommunityTag.class);
					Tag tag = new Tag();
					tag.setTagId("");
					tag.setTagName("");
					tagInfo.getTagList().add(0, tag);
					setupPager(0);
					rightImg.setVisibility(View.VISIBLE);
				} else {
					MessageToast.show("");
				}
			}

			@Override
			public void onError(Exception error) {
				MessageToast.show("");
			}
		});

	}

	/**
	 *  刷新标签
	 *  */
	private void refreshTagInfo() {
		getTagInfo();
	}

	/**
	 * ViewPager样式
	 * */
	private void setupTabStrip() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(0);
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, dm));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, dm));
		tabStrip.setIndicatorColorResource(R.color.pubblico_main_color);
		tabStrip.setSelectedTextColorResource(R.color.pubblico_main_color);
		tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
		tabStrip.setTabBackground(0);
		tabStrip.setTabPaddingLeftRight(16);
	}

	/***
	 * 发布，标签，Popwindow
	 * */
	private void showPostMenu() {
		if (postMenu == null) {
			postMenu = new CommunityPopWindow(context,labelView,redFeed,redComment);
			postMenu.setItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PostFilterActivity.class);
					intent.putExtra("urlflag","");
					startActivity(intent);
					postMenu.dismiss();
				}
			}, 1);
			postMenu.setItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PostFilterActivity.class);
					intent.putExtra("urlflag","");
					startActivity(intent);
					postMenu.dismiss();
				}
			}, 2);
			postMenu.setItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(redFeed.equals("1")){
						Intent intent = new Intent(context, WithCommentActivity.class);
						intent.putExtra("from", "post");
						startActivity(intent);
						redFeed = "";
						// 没有未读动态和评论时隐藏红点
						if(!redFeed.equals("1") && !redComment.equals("1")){
							tvTitleLeft.setVisibility(View.GONE);
						}
					}else{
						Intent intent = new Intent(context, PostFilterActivity.class);
						intent.putExtra("urlflag","");
						startActivity(intent);
					}
					
					postMenu.dismiss();
				}
			}, 3);
			postMenu.setItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(redComment.equals("1")){
						Intent intent = new Intent(context, WithCommentActivity.class);
						intent.putExtra("from", "comment");
						startActivity(intent);
						redComment = "";
						// 没有未读动态和评论时隐藏红点
						if(!redFeed.equals("1") && !redComment.equals("1")){
							tvTitleLeft.setVisibility(View.GONE);
						}
					}else{
						Intent intent = new Intent(context, PostFilterActivity.class);
						intent.putExtra("urlflag","");
						startActivity(intent);
					}
					
					postMenu.dismiss();
				}
			}, 4);
			postMenu.setItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PostFilterActivity.class);
					intent.putExtra("urlflag","");
					startActivity(intent);
					postMenu.dismiss();
				}
			}, 5);
			postMenu.setItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PostShieldActivity.class);
					startActivity(intent);
					postMenu.dismiss();
				}
			}, 6);;
			postMenu.setItemClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					postMenu.dismiss();
				}
			}, 7);
		} else {
			postMenu.setRedDotVisibility(redFeed,redComment);
			postMenu.showPopup();
		}

	}
}
