/*
 * Runs one search across every kind of content for a keyword from the Intent and shows the hits in
 * groups, one block per group. GlobalSearchTask fetches data.groups in the background and hands
 * the array text to showGroupResults. That method inflates a view for each group and calls
 * bindDocsToList, which turns the group's docs into HashMaps tagged with groupValue and sizes the
 * nested ListView to fit every row. The group name then decides which fields are shown, which
 * detail page a tap opens (openDetailPage), and which full search the "more" link opens
 * (openSearchPage). keyword is set before the task starts and is read again by the titles and by
 * openSearchPage.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.SimpleAdapter;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.AdapterView;
import java.util.List;
import java.util.Map;
import com.zalnelix.phone.android.yaodian.HospitalListResult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchActivity extends BaseActivity{
	
	String keyword; //查询关键字
	/**
	 * Loading view. onPostExecute hides it whether or not results came back.
	 */
	LinearLayout title; //加载条
	LinearLayout body; //布局
	/**
	 * Container that each group's view is appended to, in the order of the groups array.
	 */
	private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Only warns; the search task still runs.
        if (!NetworkUtils.isNetworkAvailable(GlobalSearchActivity.this)) {
            Toast.makeText(GlobalSearchActivity.this, R.string.CONNECT_FAILURE, Toast.LENGTH_SHORT).show();
        }
        initLogTag();

    }
    
    private void initLogTag(){
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");  //得到传递的查询关键字
    	title = (LinearLayout) findViewById(R.id.data_loading);
    	body = (LinearLayout) findViewById(R.id.data_list);
    	// The empty view starts hidden and is shown only when the task returns no groups.
    	View empty = findViewById(R.id.empty);    	
    	if(empty!=null)
    		empty.setVisibility(View.GONE);
    	ImageView tip = (ImageView) findViewById(R.id.tip);
    	if(tip!=null){
    		tip.setImageResource(R.id.tip);
    	}
    	layout = (LinearLayout) findViewById(R.id.contain);
    	
    	showMainLayout(); //把控制权交给主布局
    	setTitle2("搜索："+ keyword); //设置标题
    	initBackButton(); //初始化返回按钮
        // Started last because onPostExecute uses title and layout, which are found above.
        new GlobalSearchTask(this).execute();
    }
    /**
     *  显示各分组结果到布局
     * @param result 查询结果
     */
    private void showGroupResults(String result){
        JSONArray array = null;
        try {
            LogUtil.debug("result:" + result);
            array = new JSONArray(result);
        } catch (JSONException e) {
            LogUtil.error(e.toString());
        }
        if (array == null)
            return;
        
        int count  = array.length();
        HashMap map = new HashMap();
        JSONObject jsonObject = null;
        //建立搜索结果的页面架构
        for(int i = 0 ; i<count ; i++){
        	// A fresh group view for each element, inflated with no parent and attached to layout
        	// further down.
        	View view = LayoutInflater.from(this).inflate(R.layout.global_search_group_item, null);
        	TextView groupTitle = (TextView) view.findViewById(R.id.group_title); //标题
            LinearLayout groupMore= (LinearLayout) view.findViewById(R.id.group_more_link); //更多布局
        	TextView groupMoreLink = (TextView) view.findViewById(R.id.group_more_link_text); //更多文字
        	ImageView groupArrow = (ImageView) view.findViewById(R.id.group_more_link_arrow); //箭头

            ListView listView = (ListView) view.findViewById(R.id.group_docList);
            // The whole "more" area toggles the list, while its text view gets its own listener
            // below that opens the full search.
            groupMore.setOnClickListener(new GroupMoreClickListener(this, listView, groupArrow));
            listView.setOnItemClickListener(new GroupItemClickListener(this));

            //初始化数据
            try {
				jsonObject = array.getJSONObject(i);
			} catch (JSONException e) {
				LogUtil.error(e.toString());
				jsonObject = null;
			}
			//结果中的标题
			String groupValue = jsonObject.optString("groupValue","");
			// The "wiki" group is titled with the keyword plus "百科" and hides its link;
			// openSearchPage has no branch for it.
			if("wiki".equals(groupValue)){
				groupTitle.setText(keyword+"百科");
				groupMoreLink.setVisibility(View.GONE);
			}else groupTitle.setText(jsonObject.optString("groupValue",""));
			//药店和推荐药品分组不显示更多
			if("药店".equals(""+jsonObject.optString("groupValue","")) || "推荐药品".equals(""+jsonObject.optString("groupValue",""))){
				groupMoreLink.setVisibility(View.GONE);
			}
			map.put("groupValue",jsonObject.optString("groupValue",""));
			map.put("doclist",jsonObject.optString("doclist",""));
			//更新视图
			layout.addView(view);
			//绑定列表项
			this.bindDocsToList(jsonObject.optString("groupValue",""), jsonObject.optString("doclist",""),listView);
			//更多链接的点击事件
            String groupName = jsonObject.optString("groupValue","");
            // The group name is captured per group so each link opens the search of its own kind.
            groupMoreLink.setOnClickListener(new GroupLinkClickListener(this, groupName));
        }
    }
    /**
     * 关联List到数据源
     */
    private void bindDocsToList(String groupName,String docList,ListView listView){
        // docList is a JSON object whose "docs" field holds a JSON array of hits. An empty string
        // binds nothing and leaves the ListView without an adapter.
        if (!TextUtils.isEmpty(docList)) {
            JSONArray jsonArray = null;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(docList);
            } catch (JSONException e1) {
                LogUtil.error(e1.toString());
            }
            try {
                String docs = jsonObject.optString("docs");
                LogUtil.debug("result:" + docs);
                jsonArray = new JSONArray(docs);
            } catch (JSONException e) {
                LogUtil.error(e.toString());
            }
            if (jsonArray == null)
                return;
            int count = jsonArray.length();
            ArrayList docs = new ArrayList();
            JSONObject groupItem = null;
            // Set by whichever branch the last doc took. An unknown group name or an empty docs
            // array leaves it null, and then no adapter is set.
            String[] fromColumns = null;
            //搜索结果  添加项  然后申明字段列表  组装项
            for (int i = 0; i < count; i++) {
                try {
                    groupItem = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    LogUtil.error(e.toString());
                    groupItem = null;
                }
                HashMap _map = new HashMap();
                // Branches that copy the whole doc with putAll keep every field. The others copy
                // only the shown fields plus the ids that openDetailPage reads, and add a label
                // before the description, so m_usage_ik "止痛" shows as "功效：止痛".
                if (groupName.equals("疾病")) {
                    fromColumns = new String[]{"jb_name_ik", "jb_sublei_ik"};
                    _map.putAll(JsonUtil.toMap(groupItem));
                } else if (groupName.equals("中药药材")) {
                    fromColumns = new String[]{"zy_name_ik", "zy_efficacy_ik"};
                    _map.put("zy_efficacy_ik", "功效:" + groupItem.optString("zy_efficacy_ik", ""));
                    _map.put("zy_name_ik", groupItem.optString("zy_name_ik", ""));
                    _map.put("searchid_s", groupItem.optString("searchid_s", ""));
                } else if (groupName.equals("健康资讯")) {
                    _map.putAll(JsonUtil.toMap(groupItem));
                    fromColumns = new String[]{"jkzx_name_ik",};
                } else if (groupName.equals("药品")) {
                    fromColumns = new String[]{"m_name_ik", "m_usage_ik"};
                    _map.put("m_usage_ik", "功效：" + groupItem.optString("m_usage_ik", ""));
                    _map.put("searchid_s", groupItem.optString("searchid_s", ""));
                    _map.put("m_ypid_s", groupItem.optString("m_ypid_s", ""));
                    _map.put("m_name_ik", groupItem.optString("m_name_ik", ""));
                } else if (groupName.equals("中药方剂")) {
                    fromColumns = new String[]{"fj_name_ik", "fj_efficacy_ik"};
                    _map.put("fj_efficacy_ik", "功效:" + groupItem.optString("fj_efficacy_ik", ""));
                    _map.put("fj_name_ik", groupItem.optString("fj_name_ik", ""));
                    _map.put("searchid_s", groupItem.optString("searchid_s", ""));
                } else if (groupName.equals("大夫")) {
                    fromColumns = new String[]{"df_name_ik", "df_yyname_ik", "df_shanchang_ik"};
                    _map.put("df_shanchang_ik", "擅长：" + groupItem.optString("df_shanchang_ik", ""));
                    _map.put("df_name_ik", groupItem.optString("df_name_ik", ""));
                    _map.put("df_yyname_ik", "医院：" + groupItem.optString("df_yyname_ik", ""));
                    _map.put("searchid_s", groupItem.optString("searchid_s", ""));
                } else if (groupName.equals("急救")) {
                    fromColumns = new String[]{"jijiu_name_ik", "jijiu_type1_ik"};
                    _map.putAll(JsonUtil.toMap(groupItem));
                } else if (groupName.equals("病症")) {
                    fromColumns = new String[]{"zz_name_ik", "zz_ks_ikmult", "zz_jibing_ikmult"};
                    _map.put("searchid_s", groupItem.optString("searchid_s", ""));
                    _map.put("zz_name_ik", groupItem.optString("zz_name_ik", ""));
                    // Strips the JSON array text to a plain list: ["内科","外科"] loses [" to give
                    // 内科","外科"], then loses "] to give 内科","外科, then loses each quote to give
                    // 内科,外科, shown as "科室：内科,外科".
                    _map.put("zz_ks_ikmult", "科室：" + groupItem.optString("zz_ks_ikmult", "").replace("[\"", "").replace("\"]", "").replace("\"", ""));
                    _map.put("zz_jibing_ikmult", "相关疾病：" + groupItem.optString("zz_jibing_ikmult", "").replace("[\"", "").replace("\"]", "").replace("\"", ""));
                } else if (groupName.equals("养生食谱")) {
                    fromColumns = new String[]{"yssp_title_ik", "yssp_type1_ik"};
                    _map.putAll(JsonUtil.toMap(groupItem));
                } else if (groupName.equals("健康食谱")) {
                    fromColumns = new String[]{"jksp_name_ik", "jksp_efficacy_ik"};
                    _map.put("jksp_efficacy_ik", "功效:" + groupItem.optString("jksp_efficacy_ik", ""));
                    _map.put("jksp_name_ik", groupItem.optString("jksp_name_ik", ""));
                    _map.put("searchid_s", groupItem.optString("searchid_s", ""));
                } else if (groupName.equals("医院")) {
                    fromColumns = new String[]{"yy_name_ik", "yy_diqu_ik"};
                    _map.put("yy_name_ik", groupItem.optString("yy_name_ik", ""));
                    // Joins area and sub-area with a dash, so "朝阳" and "望京" show as "地址：朝阳-望京".
                    _map.put("yy_diqu_ik", "地址：" + groupItem.optString("yy_diqu_ik", "") + "-" + groupItem.optString("yy_fendiqu_ik", ""));
                    _map.put("searchid_s", groupItem.optString("searchid_s", ""));
                } else if (groupName.equals("wiki")) {
                    fromColumns = new String[]{"wiki_name_ik", "wiki_brief_ik"};
                    _map.putAll(JsonUtil.toMap(groupItem));
                } else if (groupName.equals("药店")) {
                    fromColumns = new String[]{"store_name_s", "store_city_s", "store_address_s"};
                    _map.putAll(JsonUtil.toMap(groupItem));
                    LogUtil.info("yaodian_------" + groupItem.toString() + _map.toString());
                } else if (groupName.equals("推荐药品")) {
                    fromColumns = new String[]{"store_name_s", "m_usagetype_1_s", "m_name_ik"};
                    _map.putAll(JsonUtil.toMap(groupItem));
                    LogUtil.info("yaodian_------" + groupItem.toString() + _map.toString());
                }

                if (_map != null) {
                    // Tagging each doc with its group lets openDetailPage choose the page from the
                    // doc alone.
                    _map.put("groupValue", groupName);
                    docs.add(_map);
                }

            }
            if (fromColumns != null) {
                // Three target views. SearchDocAdapter keeps only as many as there are columns, so
                // the one-column 健康资讯 group fills just the title.
                int[] toLayoutIDs = {R.id.group_item_title, R.id.group_item_desc1, R.id.group_item_desc2};
                SearchDocAdapter adapter = new SearchDocAdapter(this, this, docs, fromColumns, toLayoutIDs);
                listView.setAdapter(adapter);
                // 按列表项总高度设置ListView的高度
                ListAdapter mAdapter = listView.getAdapter();
                if (mAdapter != null) {
                    // Gives the ListView a fixed height that fits all rows, so it shows every row
                    // without scrolling itself. Each row is measured unconstrained and the
                    // dividers between rows are added: three 60px rows with a 1px divider give 180
                    // + 2 = 182.
                    int totalHeight = 0;
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        View mView = mAdapter.getView(i, null, listView);
                        mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        totalHeight += mView.getMeasuredHeight();
                        LogUtil.debug("" + totalHeight);
                    }
                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    int tempHeight = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
                    params.height = tempHeight;
                    LogUtil.debug(totalHeight + ":" + params.height);
                    listView.setLayoutParams(params);
                }

            }
        }
    }

    /**
     * 打开详细页面
     */
    private void openDetailPage(HashMap map){
    	// groupValue, set in bindDocsToList, picks the target page. The id normally comes from
    	// searchid_s and the display name from the group's own name field.
    	String groupName = (String) map.get("groupValue");
    	Intent i = null;
    	// Disease detail takes a HashMap extra "data" holding id and name, not separate string
    	// extras.
    	if(groupName.equals("疾病")){
    		HashMap data = new HashMap();
    		i = new Intent(this,DiseaseDetail.class);
    		data.put("id",map.get("searchid_s"));
    		data.put("name", map.get("jb_name_ik"));
    		i.putExtra("data",data);
    	}else if(groupName.equals("中药药材")){
    		i = new Intent(this,CrudeDrugsDetail.class);
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("name",(String) map.get("zy_name_ik"));
    		i.putExtra("from", "list");
    	}else if(groupName.equals("药品")){
    		i = new Intent(this,com.zalnelix.phone.android.yaodian.activity.MedicalDetail.class);
    		i.putExtra("aflag","1");
            i.putExtra("ypid",(String) map.get("m_ypid_s"));
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("from", "list");
    		i.putExtra("name",(String) map.get("m_name_ik"));
    	}else if(groupName.equals("中药方剂")){
    		i = new Intent(this,AgentiaDetail.class);
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("name",(String) map.get("fj_name_ik"));
    		i.putExtra("from", "list");
    	}else if(groupName.equals("大夫")){
    		i = new Intent(this,DaifuDetail.class);
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("from", "list");
    		i.putExtra("name",(String) map.get("df_name_ik"));
    	}else if(groupName.equals("急救")){
    		i = new Intent(this,FirstAidDetail.class);
    		i.putExtra("aflag","2");// 急救标志
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("from", "list");
    		i.putExtra("name",(String) map.get("jijiu_name_ik"));

    	}else if(groupName.equals("病症")){
    		i = new Intent(this,SymptomDetail.class);
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("from", "list");
    		i.putExtra("name",(String) map.get("zz_name_ik"));
    	}else if(groupName.equals("养生食谱")){
			i = new Intent(this, YangShengDetail.class);
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("from", "list");
    		i.putExtra("name",(String) map.get("yssp_title_ik"));
    	}else if(groupName.equals("健康食谱")){
    		i = new Intent(this,HealthDetail.class);
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("from", "list");
    		i.putExtra("name",(String) map.get("jksp_name_ik"));
    	}else if(groupName.equals("医院")){
            i = new Intent(this,HdfHospitalDetail.class);
            i.putExtra("from", "list");
    		i.putExtra("id",(String) map.get("searchid_s"));
    		i.putExtra("name",(String) map.get("yy_name_ik"));
    	}else if(groupName.equals("wiki")){
    		i = new Intent(this,WikiDetailActivity.class);
            i.putExtra("from", "list");
    		i.putExtra("id",(String) map.get("searchid_s"));
    	 }else if(groupName.equals("药店")) {
            // store_status_i picks the shop page: "1" opens DrugShop by class name with a
            // location, "0" opens ShopDrugShop with the doc wrapped in a list, "2" opens
            // PharmacyDetail with the whole map. Any other value builds no Intent.
            if("1".equals(map.get("store_status_i"))) {
                String coords = map.get("coords") == null ? "" : ((String)map.get("coords")).toString();
                // The limit -1 keeps empty trailing parts, so "39.9,116.4" gives lat 39.9 and lng
                // 116.4, "39.9," gives an empty lng, and an empty coords string gives an empty lat
                // and lng.
                String[] coord = coords.split(",", -1);
                HashMap location = new HashMap();
                location.put("lat", StringUtils.isBlank(coord[0]) ? "" : coord[0]);
                location.put("lng", coord.length < 2 || StringUtils.isBlank(coord[1]) ? "" : coord[1]);
                i = new Intent();
                i.setClassName(this, "com.zalnelix.phone.android.mall.activity.DrugShop");
                i.putExtra("id", ""+(String)map.get("store_id_i"));
                i.putExtra("location",location);
                i.putExtra("from","list");
            }else if("0".equals(map.get("store_status_i"))) {
              ArrayList tempdata = new ArrayList();
                tempdata.add(map);
                i = new Intent();
                i.setClassName(this, "com.zalnelix.phone.android.shop.activity.ShopDrugShop");
                i.putExtra("id", ""+(String)map.get("store_id_i"));
                i.putExtra("data",tempdata);
                i.putExtra("from","list");
                i.putExtra("currentAddress", LocationHelper.getOriginalCity());
                // The range is passed as the text "5.0".
                i.putExtra("range", "5.0");
            }else if("2".equals(map.get("store_status_i"))){
                i = new Intent(this, PharmacyDetail.class);
                i.putExtra("data", map);
                i.putExtra("name",(String) map.get("store_name_s"));
            }
				
        }else if(groupName.equals("推荐药品")) {
            if("1".equals(map.get("store_status_i"))) { 
                i = new Intent();
                i.setClassName(this, "com.zalnelix.phone.android.mall.activity.DrugShopDetail");
                i.putExtra("id", ""+(String)map.get("store_id_i"));
      		    i.putExtra("goods_id", ""+(String)map.get("searchid_s"));				
            }else if("0".equals(map.get("store_status_i"))){
                i = new Intent();
                i.setClassName(this, "com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
                i.putExtra("id", ""+(String)map.get("store_id_i"));
          		i.putExtra("goods_id", ""+(String)map.get("searchid_s"));
            }else{
                // Reads the keys id, m_ypid and m_name without the _s suffix. String.valueOf turns
                // a missing key into the text "null".
                i = new Intent(this,MedicalDetail.class);
    		    i.putExtra("id",String.valueOf(map.get("id")));
                i.putExtra("ypid", String.valueOf(map.get("m_ypid")));
    		    i.putExtra("from", "list");
    		    i.putExtra("name",String.valueOf(map.get("m_name")));
            }
        }
		// Stays null for a group with no branch, or for a store status that no branch matches;
		// nothing is opened then.
		if(i!=null)
    	startActivity(i);
    }
    
    /**
     * 跳转到分组的搜索结果页面
     * @param groupName
     */
    final void openSearchPage(String groupName){
    	// Some targets take the keyword as a direct extra; others take a HashMap "data" holding
    	// type "search" and the keyword as "name". Groups with no branch open nothing.
    	Intent i= null;
    	HashMap data = new HashMap();
    	if(groupName.equals("疾病")){
    		i = new Intent(this,JBListResult.class);
    		i.putExtra("keyword", keyword);
    	}else if(groupName.equals("中药药材")){
    		data.put("type","search");
    		data.put("name",keyword);
    		i = new Intent(this,CrudeDrugsSearchResult.class);
    		i.putExtra("data",data);
    	}else if(groupName.equals("药品")){
    		i = new Intent(this,MedicalList.class);
    		i.putExtra("keyword",keyword);
    		i.putExtra("type", "search");
    	}else if(groupName.equals("中药方剂")){
    		data.put("type","search");
    		data.put("name",keyword);
    		i = new Intent(this,AgentiaSearchResult.class);
    		i.putExtra("data",data);
    	}else if(groupName.equals("大夫")){
    		i = new Intent(this,SearchDoctorResultActivity.class);
    		i.putExtra("keyword",keyword);
    	}else if(groupName.equals("急救")){
    		// Opens FirstAidList with a keyword, so that list's title becomes "搜索：" plus the
    		// keyword.
    		i = new Intent(this,FirstAidList.class);
    		i.putExtra("keyword", keyword);
    		i.putExtra("type", "search");
    	}else if(groupName.equals("病症")){
    		data.put("type","search");
    		data.put("name",keyword);
    		data.put("title_type","搜索：");
    		i = new Intent(this,SymptomSearchResult.class);
    		i.putExtra("data",data);
    	}else if(groupName.equals("养生食谱")){
    		i = new Intent(this,YangShengSearchResult.class);
    		data.put("type","search");
    		data.put("type1","food");
    		data.put("name",keyword);
    		i.putExtra("data",data);
    	}else if(groupName.equals("健康食谱")){
    		data.put("type","search");
    		data.put("name",keyword);
    		data.put("title_type","搜索：");
    		i = new Intent(this,HealthSearchResult.class);
    		i.putExtra("data",data);
    	}else if(groupName.equals("医院")){
    		data.put("type","search");
    		data.put("name",keyword);
    		i = new Intent(this,HospitalListResult.class);
    		i.putExtra("data",data);
    	}
    	if(i !=null )
    	startActivity(i);
    }

    /**
     *
     * @param d 距离
     */
    final String formatDistance(String d){
        // A blank input gives "". Other text must parse as a float, or Float.valueOf throws
        // NumberFormatException.
        String str = "";
        if (StringUtils.isBlank(d)) {
            str = "";
        } else {
            float distance = Float.valueOf(d);
            // Rounds half-up to two decimals. A value under 1 is scaled by 1000 and labelled 米,
            // otherwise it keeps 公里: "0.456" becomes 0.46 and then 460.0米, and "2.5" gives
            // "2.5公里".
            float formats = new BigDecimal(distance).setScale(2,
                    BigDecimal.ROUND_HALF_UP).floatValue();
            if (formats < 1.0) {
                formats = formats * 1000;
                str = "" + formats + "米";
            } else {
                str = "" + formats + "公里";
            }
        }
        return str;
    }

    public String getStoreImageUrl(String store_image) {
        // Adds "/" and the file name to the fixed store upload base.
        StringBuilder sb = new StringBuilder();
        sb.append("http://shop.example/upload/store").append("/").append(store_image);
        return sb.toString();
    }

    private String getGoodsImageUrl(String goods_image, String store_id) {
        // Goods images sit one folder deeper, under the store id:
        // base/goods/<store_id>/<goods_image>.
        StringBuilder sbGoodsImage = new StringBuilder();
        sbGoodsImage.append("http://shop.example/upload/store/goods").append("/").append(store_id).append("/").append(goods_image);
        return sbGoodsImage.toString();
    }

	/** Searches everything for the keyword: the groups of hits, each with its documents. */
	static class GlobalSearchTask extends AsyncTask<Void, Void, String> {
		private final GlobalSearchActivity activity;

		GlobalSearchTask(GlobalSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread. A missing reply, "data" object or "groups" array at any
			// step makes the result null, which onPostExecute shows as the empty view.
			JSONObject reply = YaodianManager.getInstance(activity).request("global_search", "key", activity.keyword);
			JSONObject data = reply == null ? null : reply.optJSONObject("data");
			JSONArray groups = data == null ? null : data.optJSONArray("groups");
			return groups == null ? null : groups.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// The loading view is hidden before the null check, so it goes away in both cases.
			activity.title.setVisibility(View.GONE);
			if (result == null) {
				View empty = activity.findViewById(R.id.empty);
				if (empty != null) {
					empty.setVisibility(View.VISIBLE);
				}
				return;
			}
			activity.showGroupResults(result);
		}
	}

	/** A group's arrow shows or hides its documents. */
	static class GroupMoreClickListener implements View.OnClickListener {
		private final ListView list;
		private final ImageView arrow;

		GroupMoreClickListener(GlobalSearchActivity activity, ListView list, ImageView arrow) {
			this.list = list;
			this.arrow = arrow;
		}

		@Override
		public void onClick(View v) {
			// Toggles the group's list. The arrow turns 90 degrees while the list shows and
			// returns to 0 when it hides.
			boolean shown = list.getVisibility() == View.VISIBLE;
			list.setVisibility(shown ? View.GONE : View.VISIBLE);
			arrow.setRotation(shown ? 0 : 90);
		}
	}

	/** A document opens its detail page. */
	static class GroupItemClickListener implements AdapterView.OnItemClickListener {
		private final GlobalSearchActivity activity;

		GroupItemClickListener(GlobalSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is the HashMap built in bindDocsToList, so it already carries groupValue.
			HashMap doc = (HashMap) parent.getItemAtPosition(position);
			activity.openDetailPage(doc);
		}
	}

	/** A group's "more" opens the search of that kind. */
	static class GroupLinkClickListener implements View.OnClickListener {
		private final GlobalSearchActivity activity;
		private final String groupName;

		GroupLinkClickListener(GlobalSearchActivity activity, String groupName) {
			this.activity = activity;
			this.groupName = groupName;
		}

		@Override
		public void onClick(View v) {
			activity.openSearchPage(groupName);
		}
	}

	/** A group's documents: title and up to two more lines. */
	static class SearchDocAdapter extends SimpleAdapter {
		SearchDocAdapter(GlobalSearchActivity activity, Context context, List<? extends Map<String, ?>> docs, String[] from, int[] to) {
			// Arrays.copyOf trims the view ids to the column count, so two columns bind only the
			// title and the first description.
			super(context, docs, R.layout.global_search_doc_item, from, java.util.Arrays.copyOf(to, from.length));
		}
	}
}
