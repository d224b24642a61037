/*
 * Shows one health food's record in three tabs: nutrition facts with a picture, how to tell the
 * food apart, and what to watch when eating it. An action bar above the tabs holds favourite and
 * share buttons. onCreate takes the record map from the "data" extra and marks the favourite
 * button if that id is already a favourite. loadData then either adopts that map as foodData, when
 * "from" is "favor", or starts HealthDetailLoadTask. Tabs and listeners are built from onCreate
 * only if foodData is already set by then; each fill method reads string keys of foodData into
 * views, and updateShareState switches which action button looks selected.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.yaodian.util.AsyncImageLoader;
import com.zalnelix.phone.android.yaodian.util.ChannelSwitch;
import com.zalnelix.phone.android.yaodian.util.NetworkUtil2;
import com.zalnelix.phone.android.yaodian.views.TabContentAdapter;
import com.zalnelix.phone.android.yaodian.views.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthDetail extends BaseActivity implements ActivityCallback {
    public static final  String TAG = "HealthDetail";
	DataManager dataManager;
	
	/**
	 * The map from the "data" extra. The caller must supply it, since onCreate reads its "id"
	 * before anything checks it for null.
	 */
	HashMap intentData; //传递过来的数据
	/**
	 * The record the tabs are built from. loadData sets it to intentData for favourites entries,
	 * and onCreate skips building tabs and listeners while it is null.
	 */
	HashMap foodData;
	
	TabLayout tabLayout;
	LinearLayout actionBar;
	HealthFoodFavorites favorHelper;
	
	Animation fadeInAnim;
	Animation fadeOutAnim;
	Animation fadeInAnim2;
	Animation slideOutAnim;
	
    /**
     * Menu grid titles, in the same order as the three tabs added in initTabs.
     */
    private int[] menuTitleIds = { R.string.your_health_grid_title, R.string.distinguish_grid_title, R.string.attentions_grid_title }; // 标题
	
    private LinearLayout nutritionView;//营养成分页面
    private LinearLayout distinguishView;
    private LinearLayout attentionView;
	private LinearLayout shareLayout;
	private LinearLayout favorLayout;
	private TextView shareText;
	private TextView favorText;
	private ImageView shareIcon;
    private ImageView favorIcon;

	ImageView foodImage;

    private GridView menuGrid;
    private SimpleAdapter menuAdapter;
    private TabContentAdapter tabAdapter;
    ArrayList tabItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.food_detail );

        // 如果不是从收藏夹进去,判断有无网络连接
        String from = getIntent().getStringExtra("from");
        // Any non-null "from" skips this check. The toast only warns, and loading goes on either
        // way.
        if ( from == null && !NetworkUtil2.isConnected(this) ) {
            Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        }

        intentData = (HashMap) getIntent().getSerializableExtra("data");

        ActivityStack.getInstance().pushActivity( this );
        actionBar = (LinearLayout) findViewById( R.id.tip_deatil_title_actbar );

        favorHelper = new HealthFoodFavorites( this );

        favorIcon = (ImageView)findViewById(R.id.action_favor_icon);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
    	shareIcon = (ImageView) findViewById(R.id.action_share_icon);
    	favorLayout = (LinearLayout) findViewById(R.id.favor_layout);
    	favorText = (TextView) findViewById(R.id.action_favor_text);
    	shareText = (TextView) findViewById(R.id.action_share_text);

    	((LinearLayout)findViewById(R.id.llCallPlayout)).setVisibility(View.GONE); // 不显示拨打电话的行
        // showTitle writes into favorIcon and favorText, so this check has to come after those
        // views are found above.
        if ( favorHelper.isFavorite( (String)intentData.get("id") ) ) {
        	showTitle( getString(R.string.favor_unfavor) );
        }
        
        loadAnimations();
        loadData();
        
        // On the favourites path loadData has already set foodData here; tabs and listeners are
        // built only when it is non-null.
        if (foodData != null) {
	        initTabs();
	        bindListeners();
        }
    }
    
    private void loadData() {
    	dataManager = DataManager.getInstance(this);
        
		// A favourites entry already holds the full record, so no request is made and the action
		// bar is hidden.
		if ( getIntent().getStringExtra("from") != null &&
				getIntent().getStringExtra("from").toString().equals("favor") ) {
			foodData = intentData;
			actionBar.setVisibility(View.GONE);// 从收藏夹进来的,隐藏actionbar
		} else {
        	// Other entries fetch the record in the background; the task is given this activity.
        	new HealthDetailLoadTask(this).execute();
		}

    }
    
    private void loadAnimations() {
    	fadeInAnim2 = AnimationUtils.loadAnimation(this, R.anim.fadein2);
    	fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
    	fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
    	slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.lable_slide_out);
    }


    /**
     * Builds the menu grid first, then three content views into one TabContentAdapter, then three
     * TabLayout tabs that all share that adapter. Contents and tabs are added in the same order:
     * nutrition, distinguish, attention.
     */
    final  void initTabs() {
    	initMenuGrid();
    	
    	tabAdapter = new TabContentAdapter(this);
        tabLayout = (TabLayout) findViewById( R.id.food_detail_tabs );
        
        LayoutInflater inflater = getLayoutInflater();
        
        // 营养分析
        nutritionView = (LinearLayout)inflater.inflate(R.layout.food_nutrition, null);
        // fillNutritionView returns the layout it was given, so this reassignment keeps the same
        // view.
        nutritionView = fillNutritionView(nutritionView, foodData);
        
        tabAdapter.addTab( tabAdapter.newTab( getString(R.string.your_health_grid_title) ).setContent(nutritionView) );

        // 如何辨别
        distinguishView = (LinearLayout)inflater.inflate(R.layout.text_view, null); 
        // The distinguish and attention tabs each inflate their own copy of text_view, so their
        // fill methods can look up the same ids without clashing.
        distinguishView = fillDistinguish( distinguishView, foodData );
        
        tabAdapter.addTab( tabAdapter.newTab( getString(R.string.distinguish_grid_title) ).setContent(distinguishView) );

        // 食用注意
        attentionView = (LinearLayout)inflater.inflate(R.layout.text_view, null);  
        attentionView = fillAttention( attentionView, foodData );
        
        tabAdapter.addTab( tabAdapter.newTab( getString(R.string.attentions_grid_title) ).setContent(attentionView) );
        
        tabLayout.addTab( tabLayout.newTab( getString(R.string.your_health_grid_title) ).setAdapter(tabAdapter) );
        tabLayout.addTab( tabLayout.newTab( getString(R.string.distinguish_grid_title) ).setAdapter(tabAdapter) ); 
        tabLayout.addTab( tabLayout.newTab( getString(R.string.attentions_grid_title) ).setAdapter(tabAdapter) );
    }
    
    /*
     *  添加一行信息，值为空时不添加
     *  显示项目如 "名称： 鸡蛋 "
     */
    private void addInfoRow(HashMap foodData, LinearLayout nutritionContainer, 
    		String foodDataKey, String tipText) {
        // Skips the row when the value is missing or empty. For example, "name" mapped to "鸡蛋"
        // adds the row 食品名称： 鸡蛋, while an empty "heat" adds nothing.
        if (foodData.get( foodDataKey ) == null || 
        		((String)foodData.get( foodDataKey )).toString().equals("")) return;
    	
    	LinearLayout iv;
        
        // 读取detail tip布局文件
        iv = inflateTipLayout();
       
        // 设置显示项目
        TextView tip = (TextView) iv.findViewWithTag("tipTxt");
        // The detail_tip layout must contain views tagged "tipTxt" and "showTxt"; they are found
        // by tag, not by id.
        tip.setTextSize(30.0F);
        tip.setText( tipText );
        // 设置显示值
        TextView tv = (TextView) iv.findViewWithTag("showTxt");
        // fromHtml(...).toString() keeps only the text of the stored value and drops its markup.
        tv.setText( Html.fromHtml( (String)foodData.get(foodDataKey) ).toString() );
        tv.setTextSize(30.0F);
        
        nutritionContainer.addView(iv);
    }
    
    /*
     *添加一个营养分析的layout
     */
    private LinearLayout fillNutritionView(LinearLayout nutrition, HashMap foodData) {

        LinearLayout nutritionContainer = (LinearLayout) nutrition.findViewById( R.id.nutrition_container );
        
        // Rows appear in this fixed order, each one only if its key has a value.
        addInfoRow(foodData, nutritionContainer,"name", "食品名称：");
        addInfoRow(foodData, nutritionContainer,"type1", "分        类："); 
        addInfoRow(foodData, nutritionContainer,"property", "性        质："); 
        addInfoRow(foodData, nutritionContainer,"flavour", "五        位："); 
        addInfoRow(foodData, nutritionContainer,"heat", "热        量："); 
        addInfoRow(foodData, nutritionContainer,"efficacy", "功        效："); 
        addInfoRow(foodData, nutritionContainer,"iswhat", "简        述："); 
        addInfoRow(foodData, nutritionContainer,"worth", "食疗价值："); 
         
        // 营养成分     
        LinearLayout nutritionIv =  new LinearLayout(this);
        nutritionIv.setHorizontalGravity(Gravity.NO_GRAVITY);
        
        //"营养成分："
        TextView nutritionTip = new TextView(this);
        nutritionTip.setTextSize(30.0F);
        nutritionTip.setText("营养成分：");
        nutritionTip.setTextColor(getResources().getColor(R.color.gray1));
        // The "nutrition" value must be present. It holds names and amounts alternating, separated
        // by single spaces.
        String s = (String) ((String) foodData.get("nutrition")).toString();
        String contents[] = s.split(" "); 

        TableLayout tl = new TableLayout(this);
        nutritionIv.addView(nutritionTip);
        nutritionIv.addView(tl);
        // Stretching and shrinking all columns lets the two columns share the row width.
        tl.setStretchAllColumns(true);
        tl.setShrinkAllColumns(true);
 
        // 头部
        TableRow tr = new TableRow(this);
        TextView key = new TextView(this);
        key.setPadding(0, 2, 2, 2);
        key.setTextSize(30.0F);
        key.setTextColor(0xff555555); 
        key.setText("营养素");
        key.setVisibility(View.VISIBLE);
        TextView value = new TextView(this);
        value.setPadding(0, 2, 2, 2);
        value.setTextSize(30.0F);
        value.setTextColor(0xff555555);   
        value.setText("含量(每100g)");        
        value.setGravity(Gravity.RIGHT);
        value.setVisibility(View.VISIBLE);
        
        tr.addView(key,0);
        tr.addView(value,1);
        tl.addView(tr);
        
        // 每行
        for (int i = 0; i < contents.length; i ++ ) {
        	// Tokens are taken in pairs: "蛋白质 13.3 脂肪 8.8" gives the rows (蛋白质, 13.3) and (脂肪,
        	// 8.8). With an odd token count, the last token has no partner and is skipped.
        	if (i +1 < contents.length) {
        		TableRow tr1 = new TableRow(this);
                TextView key1 = new TextView(this);
                key1.setPadding(0, 2, 2, 2);
                key1.setTextSize(30.0F);
                key1.setTextColor(0xff555555); 
                key1.setText(contents[i]);
                key1.setVisibility(View.VISIBLE);

                TextView value1 = new TextView(this);
                value1.setPadding(0, 2, 2, 2);
                value1.setTextSize(30.0F);
                value1.setTextColor(0xff555555);
                value1.setGravity(Gravity.RIGHT);
                value1.setText(contents[i+1]);
                value1.setVisibility(View.VISIBLE);
                
                tr1.addView(key1,0);
                tr1.addView(value1,1);
                tl.addView(tr1);
                // Together with the loop's own increment, this moves i past the amount, so the
                // next pass starts on a name.
                i = i +1;
        	}
        }
        
        nutritionContainer.addView(nutritionIv);
        nutritionIv.setVisibility(View.VISIBLE);
        tl.setVisibility(View.VISIBLE);
        // The image container is found inside nutritionContainer, so it has to belong to the
        // food_nutrition layout.
        LinearLayout imageContainer = (LinearLayout) nutritionContainer.findViewById( R.id.food_image_container );
        foodImage = (ImageView) imageContainer.findViewById( R.id.food_image );
        String imgUrl = (String)foodData.get("imgurl");
        
        // A loading picture shows until AsyncImageLoader hands the image at "imgurl" to the
        // callback, together with its container.
        foodImage.setImageResource(R.drawable.bg_map_picture_loading);
        AsyncImageLoader loader = new AsyncImageLoader();
        loader.loadImage(imgUrl, new HealthDetailImageCallback(this, imageContainer) );
        
        return nutrition;

    }
    
    /*
     *填充如何辨别
     */
    private LinearLayout fillDistinguish( LinearLayout distinguish, HashMap tip ) {
        // Looks up views inside the text_view copy that initTabs inflated for this tab.
        LinearLayout distinguishLayout = (LinearLayout) distinguish.findViewById( R.id.distinguish_container );
        TextView distinguishInfoText = (TextView) distinguishLayout.findViewById( R.id.distinguish_info );
    	distinguishInfoText.setText( Html.fromHtml( (String)tip.get("distinguish") ).toString() );
    	distinguishInfoText.setTextSize(30.0F);
        return distinguish;
    }
    
    /*
     * 填充食用注意
     */
    private LinearLayout fillAttention( LinearLayout attention, HashMap tip ) {
        LinearLayout attentionLayout = (LinearLayout) attention.findViewById( R.id.distinguish_container );
        TextView attentionInfoText = (TextView) attentionLayout.findViewById( R.id.distinguish_info );
        // Uses the same layout ids as fillDistinguish; only the map key, "attention", differs.
        attentionInfoText.setText( Html.fromHtml( (String)tip.get("attention") ).toString() );
        attentionInfoText.setTextSize(30.0F);
        return attention;
    }
    
    private LinearLayout inflateTipLayout() {
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
    	// Inflated with no parent; addInfoRow adds it to the nutrition container.
    	return (LinearLayout)inflater.inflate(R.layout.detail_tip, null);
    }


    private void initMenuGrid() {
        // SimpleAdapter copies each map's "text" value into the R.id.text view of menu_item,
        // giving one grid cell per title.
        menuGrid = (GridView) findViewById(R.id.grid);
        
        // 每项
        String[] from = new String[] { "text" };
        int[] to = new int[] { R.id.text };

        // 数据
        List data = new ArrayList();
        int s = menuTitleIds.length;
        for (int i = 0; i < s; i++) {
            HashMap map = new HashMap();
            map.put("text", getString(menuTitleIds[i]));
            data.add(map);

        }

        menuAdapter = new HealthDetailMenuAdapter(this, this, data, R.layout.menu_item, from, to);
        menuGrid.setAdapter(menuAdapter);
        // A cache colour hint of 0 makes the grid's scroll cache transparent.
        menuGrid.setCacheColorHint(0);

        menuGrid.setOnItemClickListener(new HealthDetailMenuClickListener(this));
    }

    protected void highlightMenuItem(int index) {
        // getChildAt returns only views that are laid out at the moment, so null children are
        // skipped. The item at index gets the selected background, and every other laid-out item
        // gets a transparent one.
        int i = menuGrid.getCount();

        for (int j = 0; j < i; j++) {
            View view = menuGrid.getChildAt(j);
            if (view == null)
                continue;
            // 设置点击后的背景
            if (j == index)
                view.setBackgroundResource(R.drawable.home_btn_selected);
            else
            	view.setBackgroundResource(android.R.color.transparent); // 设置透明 

        }
    }
    
    /**
     * Sets the action bar title and background, then wires favourite and share handling to both
     * the icon and its surrounding layout.
     */
    final void bindListeners() {
    	  ((TextView)findViewById(R.id.searchBar_title_text)).setText("健康食品");
		  ((LinearLayout)findViewById(R.id.actionbar_container)).setBackgroundResource(ChannelSwitch.getTabBackground(2));
		  
          favorIcon.setOnClickListener(new HealthDetailFavorIconListener(this));
          favorLayout.setOnClickListener(new HealthDetailFavorLayoutListener(this));
          shareLayout.setOnClickListener(new HealthDetailShareLayoutListener(this));
          shareIcon.setOnClickListener(new HealthDetailShareIconListener(this));
          
        	// One listener instance serves all five platform icons.
        	HealthDetailShareListener shareListener = new HealthDetailShareListener(this) ;
        	((ImageView)findViewById(R.id.sina)).setOnClickListener(shareListener);
        	((ImageView)findViewById(R.id.tengxun)).setOnClickListener(shareListener);
        	((ImageView)findViewById(R.id.qqzone)).setOnClickListener(shareListener);
        	((ImageView)findViewById(R.id.weixin)).setOnClickListener(shareListener);
        	((ImageView)findViewById(R.id.wxtimeline)).setOnClickListener(shareListener);
          
    }
    
    final boolean checkFavorite() {
        // Returns whatever HealthFoodFavorites.addFavorite reports for the current foodData.
        return favorHelper.addFavorite( foodData );
    }

    private void showTitle(String msg) {
		// The icon is set from a fixed resource id. The message is kept both as the icon's tag and
		// as the button text.
		favorIcon.setImageResource(2130837508);
		favorIcon.setTag(msg);
		favorText.setText(msg);	
    }

	@Override
	public void updateShareState(String flowFav) {
		// "shoucang" highlights the favourite button and "fenxiang" highlights the share button;
		// any other value changes nothing.
		if ("shoucang".equals(flowFav)) {
			favorLayout.setBackgroundResource(R.drawable.shape_round_corners);
			shareLayout.setBackgroundResource(0);
			favorText.setTextColor(Color.WHITE);
			shareText.setTextColor(getResources().getColor(R.color.orange));
			favorIcon.setImageResource(R.drawable.ic_action_fav_y);
			shareIcon.setImageResource(R.drawable.shareicon2);
		}
		else if ("fenxiang".equals(flowFav)) {
			shareLayout.setBackgroundResource(R.drawable.shape_round_corners);
			favorLayout.setBackgroundResource(0);
			shareText.setTextColor(Color.WHITE);
			favorText.setTextColor(getResources().getColor(R.color.green));
			favorIcon.setImageResource(R.drawable.ic_action_fav_g);
			shareIcon.setImageResource(R.drawable.shareicon3);
		}
	}
}
