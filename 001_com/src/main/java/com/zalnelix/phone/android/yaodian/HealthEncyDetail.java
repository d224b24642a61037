/*
 * Shows one encyclopedia article with favourite and share actions. If the intent's "from" is
 * "favor", the stored map from "data" is shown at once. Otherwise EncyDetailLoadTask fetches the
 * article by the "id" extra through fetchDetail, which formats a URL, performs a GET and maps the
 * JSON fields. detailData holds the current article: favouriting inserts it and sharing reads it.
 * updateShareState switches the highlight between the favourite and share buttons.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import android.os.AsyncTask;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.business.BackgroundUtil;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.business.DietDao;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthEncyDetail extends BaseActivity {
    LinearLayout detailLayout;
    TextView contentText;
    private ImageView shareIcon;
    private ImageView favorIcon;
	private LinearLayout favorLayout;
	private LinearLayout shareLayout;
	private TextView favorText;
	private TextView shareText;
    /**
     * Starts as an empty map and is replaced by the favourites map or by the fetched article.
     */
    HashMap detailData = new HashMap();

    DietDao favorHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(2130903112);

        // 如果不是从收藏夹进去,判断有无网络连接
        String from = getIntent().getStringExtra("from");
        if ( from == null && !NetworkUtils.isNetworkAvailable(this) ) { // 没有连接网络
            Toast.makeText(HealthEncyDetail.this, R.string.network_not_connected ,Toast.LENGTH_SHORT).show();
        }
        
        // favorHelper must exist before initViews checks the article id.
        favorHelper = DietDao.getInstance(this);     

        // loadDetail runs before initViews, so on the favourites path detailData is already set
        // when initViews checks its id. On the network path it is still the empty map at that
        // point, and the check is repeated after the load.
        loadDetail();

        initViews();

    }

    
    private void initViews() {
        
        favorIcon = (ImageView)findViewById(R.id.action_favor_icon);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
    	shareIcon = (ImageView) findViewById(R.id.action_share_icon);
    	favorLayout = (LinearLayout) findViewById(R.id.favor_layout);
    	favorText = (TextView) findViewById(R.id.action_favor_text);
    	shareText = (TextView) findViewById(R.id.action_share_text);

    	((LinearLayout)findViewById(R.id.llCallPlayout)).setVisibility(View.GONE); // 不显示拨打电话的行
        if ( favorHelper.isFavorite( (String)detailData.get("id") ) ) {
        	showTitle( getString(R.string.favor_unfavor) );
        }

        ((LinearLayout)findViewById(R.id.actionbar_container)).setBackgroundResource(BackgroundUtil.getTabBackground(2));

        // bind listeners
        favorIcon.setOnClickListener(new EncyDetailFavorIconListener(this));

        // The layout and the icon get the same behaviour, because the layout listeners subclass
        // the icon ones.
        favorLayout.setOnClickListener(new EncyDetailFavorLayoutListener(this));  
        shareLayout.setOnClickListener(new EncyDetailShareLayoutListener(this));

    	// One share listener serves all five platform icons. It shares the same article whichever
    	// icon is tapped and passes the tapped view along.
    	shareIcon.setOnClickListener(new EncyDetailShareIconListener(this));
    	
    	//分享
    	EncyDetailShareListener listener = new EncyDetailShareListener(this) ;
    	((ImageView)findViewById(R.id.sina)).setOnClickListener(listener);
    	((ImageView)findViewById(R.id.tengxun)).setOnClickListener(listener);
    	((ImageView)findViewById(R.id.qqzone)).setOnClickListener(listener);
    	((ImageView)findViewById(R.id.weixin)).setOnClickListener(listener);
    	((ImageView)findViewById(R.id.wxtimeline)).setOnClickListener(listener);
        
    }

    final boolean checkFavorite() {
        // Returns DietDao.insert's result; the favourite listener reacts only when it is true.
        return favorHelper.insert( detailData );
    }

    private void showTitle(String msg) {
		// The icon is set from a fixed resource id. The message is kept both as the icon's tag and
		// as the button text.
		favorIcon.setImageResource(2130837508);
		favorIcon.setTag(msg);
		favorText.setText(msg);	
    }

    private void loadDetail() {
        // The loading layout and the text view are found first, because both branches and the load
        // task use them.
        detailLayout = (LinearLayout) findViewById(2131230848);
        contentText = (TextView) findViewById(2131231119);
        ((TextView) findViewById(R.id.searchBar_title_text)).setText("详细信息");
        if ( getIntent().getStringExtra("from") != null &&
                getIntent().getStringExtra("from").equals("favor") ) {
            // 从收藏夹进来的,直接显示收藏的内容
            detailData = (HashMap) getIntent().getSerializableExtra("data");
            // The content is already in hand, so the loading view is hidden at once.
            detailLayout.setVisibility(View.GONE);
            // Html.fromHtml keeps the article's formatting as styled text.
            contentText.setText( Html.fromHtml( (String) detailData.get("content") ) );
        } else {
            // No parameters are passed; the task reads the "id" extra itself.
            new EncyDetailLoadTask(this).execute(new String[0]);
        }
    }


    /**
     * 某项健康百科项中的详细内容
     * @param detailId 健康百科id
     * @return 该项健康百科项中的详细内容
     */
    final HashMap fetchDetail(String detailId) {

        // Stays null for an empty or "noresult" reply, unparsable JSON, or an empty array.
        HashMap detail = null;

        String url = getString( R.string.local_url_health_encyclopedia_detail );
        try {
            // The URL pattern's {0} is replaced by the UTF-8 URL-encoded id, so "a b" becomes
            // "a+b". Java always supports UTF-8, so this catch does not run in practice.
            url = MessageFormat.format(url, URLEncoder.encode(detailId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.log(url);
        // A blank body or the literal "noresult" means there is no article.
        String jsonStr = GlobalUtil.getInstance().httpGet(url.toString());
        // 健康百科Json字符串判空
        if ( !StringUtils.valid(jsonStr, true) || jsonStr.trim().equals("noresult") ) {
            return detail;
        }
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = null;
        }
        if ( jsonArray == null ) return detail;

        int length = jsonArray.length();
        // A new map is built for each element, so with several elements the last one is returned.
        for (int k = 0; k < length; k++) {
            JSONObject tmp = null;
            try {
                tmp = jsonArray.getJSONObject(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            detail = new HashMap();
            // optString turns missing fields into "" rather than null.
            detail.put("id", tmp.optString("id", ""));
            detail.put("type1", tmp.optString("type1", ""));
            detail.put("type2", tmp.optString("type2", ""));
            detail.put("type3", tmp.optString("type3", ""));
            detail.put("title", tmp.optString("title", ""));
            detail.put("content", tmp.optString("content", ""));
            detail.put("mix", tmp.optString("mix", ""));
            detail.put("isNew", tmp.optString("isNew", ""));
        }

        return detail;
    }
    
    
	public void updateShareState(String flowFav) {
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

    /** The article (health_ency_detail) of the id given: its text shows. */
    static class EncyDetailLoadTask extends AsyncTask<String, Void, HashMap> {
        private final HealthEncyDetail activity;

        EncyDetailLoadTask(HealthEncyDetail activity) {
            this.activity = activity;
        }

        @Override
        protected HashMap doInBackground(String... params) {
            // Runs off the main thread, where fetchDetail performs the HTTP request.
            return activity.fetchDetail(activity.getIntent().getStringExtra("id"));
        }

        @Override
        protected void onPostExecute(HashMap detail) {
            // The loading view is hidden in both outcomes.
            activity.detailLayout.setVisibility(View.GONE);
            if (detail == null) {
                Toast.makeText(activity, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
                return;
            }
            // Replacing detailData lets favourite and share use the fetched article. The favourite
            // check below is redone now that the id is known.
            activity.detailData = detail;
            ((TextView) activity.findViewById(R.id.searchBar_title_text)).setText((String) detail.get("title"));
            activity.contentText.setText(Html.fromHtml((String) detail.get("content")));
            if (activity.favorHelper.isFavorite((String) detail.get("id"))) {
                activity.showTitle(activity.getString(R.string.favor_unfavor));
            }
        }
    }

    /** The article is kept among the favourites. */
    static class EncyDetailFavorIconListener implements View.OnClickListener {
        private final HealthEncyDetail activity;

        EncyDetailFavorIconListener(HealthEncyDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The highlight changes first; the title change and the toast happen only if the
            // insert returned true.
            activity.updateShareState("shoucang");
            if (activity.checkFavorite()) {
                activity.showTitle(activity.getString(R.string.favor_unfavor));
                Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class EncyDetailFavorLayoutListener extends EncyDetailFavorIconListener {
        EncyDetailFavorLayoutListener(HealthEncyDetail activity) {
            super(activity);
        }
    }

    /** The share platforms show. */
    static class EncyDetailShareLayoutListener implements View.OnClickListener {
        private final HealthEncyDetail activity;

        EncyDetailShareLayoutListener(HealthEncyDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.updateShareState("fenxiang");
            View platforms = activity.findViewById(R.id.share_platforms);
            // Toggles the platforms: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE.
            platforms.setVisibility(platforms.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    static class EncyDetailShareIconListener extends EncyDetailShareLayoutListener {
        EncyDetailShareIconListener(HealthEncyDetail activity) {
            super(activity);
        }
    }

    /** The article is shared (its title and the start of its text). */
    static class EncyDetailShareListener implements View.OnClickListener {
        private final HealthEncyDetail activity;

        EncyDetailShareListener(HealthEncyDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // String.valueOf turns a missing title into the text "null".
            String title = String.valueOf(activity.detailData.get("title"));
            // The content is stripped to plain text and cut to its first 100 characters. A
            // 250-character text keeps characters 0 to 99, and a shorter one is kept whole.
            String text = Html.fromHtml(String.valueOf(activity.detailData.get("content"))).toString();
            text = text.length() > 100 ? text.substring(0, 100) : text;
            // The title and excerpt are joined with a full-width colon for the text form, and
            // given separately for the image, card and music forms.
            ShareHelper.getInstance(activity).share(v, new ShareTextContent(title + "：" + text, "", "", ""),
                    new ShareImageContent(title, text, "", "", ""), new ShareCardMessage(title, text, "", "", ""), new ShareMusicContent(text, "", ""));
        }
    }
}
