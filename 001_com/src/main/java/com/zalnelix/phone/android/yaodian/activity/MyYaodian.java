/*
 * Shows one store's statistics screen. onCreate binds the views and requests the
 * drugstore_statistics data for the intent's store_id and the user id. StatisticsCallback keeps
 * the reply map in statistics and passes it to showStatistics. That method fills the store's name,
 * address, phone and picture, plus eight counts and four rates that compare the store's own
 * figures with the nearby ones divided by 19, colouring each rate by its sign. Any negative rate
 * clears performanceGood, which together with the user_info_completion preference picks the status
 * sentence.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

//我的药店
public class MyYaodian extends BaseActivity {
    LinearLayout          contentLayout;
    ViewGroup             headerView;

    private TextView      statusText;
    /**
     * Empty until StatisticsCallback replaces it with the reply map; HeaderClickListener reads
     * store_name from it.
     */
    HashMap               statistics   = new HashMap();
    /**
     * Starts true and is only ever cleared, by showStatistics when a rate starts with '-'.
     */
    private boolean       performanceGood =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_yaodian);
        initLayout();
    }

    private void initLayout() {
        bindViews();
        loadStatistics();// 加载药店状态
    }

    private void bindViews() {
        setTitle2("我的药店");
        initBackButton();
        contentLayout = (LinearLayout) this.findViewById(R.id.list_contain_LinearLayout);
        statusText = (TextView)this.findViewById(R.id.text_status);
        
        headerView = (ViewGroup) this.findViewById(R.id.store_info);
        headerView.setOnClickListener(new HeaderClickListener(this));
        ((Button) this.findViewById(R.id.btn_store_info)).setOnClickListener(new StatisticsButtonListener(this));
        ((Button) this.findViewById(R.id.btn_own_view)).setOnClickListener(new StatisticsButtonListener2(this));
        ((Button) this.findViewById(R.id.btn_own_call)).setOnClickListener(new StatisticsButtonListener3(this));
    }

    private void loadStatistics() {
        initLogTag();
    }

    // 获取提交地址url格式
    public void initLogTag() {
        // 构造请求参数
        String url = MessageFormat.format("http://phone.example/yaodian.php?mod=drugstore_statistics&sid={0}&uid={1}", this.getIntent().getStringExtra("store_id"), getUserId2());
        // MessageFormat put store_id at {0} and the user id at {1}; a missing store_id is written
        // as "null". sendRequest then hands the reply to StatisticsCallback, which calls
        // showStatistics only for a non-empty map.
        LogUtil.log("url:" + url);
        // 发送请求
        sendRequest(url, new StatisticsCallback(this));
    }

    /**
     * Fills every view from the reply map, reading all values as Strings. Own counts are shown as
     * they are, while nearby counts are divided by 19 in formatCount and formatRate.
     */
    void showStatistics(HashMap statistics) {
        
        ImageView imageView = (ImageView) findViewById(R.id.store_img);
        TextView storeName = (TextView) findViewById(R.id.store_name);
        TextView storeAddress = (TextView) findViewById(R.id.store_address);
        TextView storeTel = (TextView) findViewById(R.id.store_tel);

        storeName.setText((CharSequence) statistics.get("store_name"));
        storeAddress.setText((CharSequence) statistics.get("store_address"));
        storeTel.setText("电话 ："+(String) statistics.get("store_tel"));
        // 下载图片
        loadStoreImage(imageView, (String) statistics.get("store_pic"));

        TextView yesterdayOwnView = (TextView) findViewById(R.id.yesterday_own_view);
        TextView yesterdayOwnCall = (TextView) findViewById(R.id.yesterday_own_call);
        TextView yesterdayAroundView = (TextView) findViewById(R.id.yesterday_around_view);
        TextView yesterdayAroundCall = (TextView) findViewById(R.id.yesterday_around_call);
        TextView yesterdayViewRate = (TextView) findViewById(R.id.yesterday_view_rate);
        TextView yesterdayCallRate = (TextView) findViewById(R.id.yesterday_call_rate);

        TextView ownView = (TextView) findViewById(R.id.own_view);
        TextView ownCall = (TextView) findViewById(R.id.own_call);
        TextView aroundView = (TextView) findViewById(R.id.around_view);
        TextView aroundCall = (TextView) findViewById(R.id.around_call);
        TextView viewRate = (TextView) findViewById(R.id.view_rate);
        TextView callRate = (TextView) findViewById(R.id.call_rate);

        // false keeps the store's own figures undivided; the nearby ones below pass true.
        yesterdayOwnView.setText(formatCount((String) statistics.get("yesterday_own_view"), false));
        yesterdayOwnCall.setText(formatCount((String) statistics.get("yesterday_own_call"), false));
        yesterdayAroundView.setText(formatCount((String) statistics.get("yesterday_around_view"), true));
        yesterdayAroundCall.setText(formatCount((String) statistics.get("yesterday_around_call"), true));
        String yesterday_view_rate = formatRate((String) statistics.get("yesterday_own_view"), (String) statistics.get("yesterday_around_view"));
        yesterdayViewRate.setText(yesterday_view_rate);
        // formatRate never returns an empty string, so charAt(0) always has a character to read. A
        // leading '-' means the store is below the nearby figure and turns the text red; otherwise
        // it is green.
        if( '-' == (yesterday_view_rate.charAt(0))){
            performanceGood = false;
            yesterdayViewRate.setTextColor(Color.rgb(250, 7, 7));
        }else{
            yesterdayViewRate.setTextColor(Color.rgb(47,250,7));
        }
        String yesterday_call_rate = formatRate((String) statistics.get("yesterday_own_call"), (String) statistics.get("yesterday_around_call"));
        yesterdayCallRate.setText(yesterday_call_rate);
        if( '-' == (yesterday_call_rate.charAt(0))){
            performanceGood = false;
            yesterdayCallRate.setTextColor(Color.rgb(250, 7, 7));
        }else{
            yesterdayCallRate.setTextColor(Color.rgb(47,250,7));
        }
        ownView.setText(formatCount((String) statistics.get("own_view"), false));
        ownCall.setText(formatCount((String) statistics.get("own_call"), false));
        aroundView.setText(formatCount((String) statistics.get("around_view"), true));
        aroundCall.setText(formatCount((String) statistics.get("around_call"), true));
        String view_rate = formatRate((String) statistics.get("own_view"), (String) statistics.get("around_view"));
        viewRate.setText(view_rate);
        if( '-' == (view_rate.charAt(0))){
            performanceGood = false;
            viewRate.setTextColor(Color.rgb(250, 7, 7));
        }else{
            viewRate.setTextColor(Color.rgb(47,250,7));
        }
        String call_rate = formatRate((String) statistics.get("own_call"), (String) statistics.get("around_call"));
        callRate.setText(call_rate);
        if( '-' == (call_rate.charAt(0))){
            performanceGood = false;
            callRate.setTextColor(Color.rgb(250, 7, 7));
        }else{
            callRate.setTextColor(Color.rgb(47,250,7));
        }
        
        // Defaults to true when the preference was never stored.
        boolean  user_info_completion = PrefUtils.getBoolean(getApplicationContext(), "user_info_completion", true);
        String status = "您的运营状况非常良好 , 完全可以作为业界楷模啊!";
        // The four branches cover every combination of the two flags; the first gives the same
        // text as the initial value.
        if( user_info_completion && performanceGood){
            status = "您的运营状况非常良好 , 完全可以作为业界楷模啊!";
        }else if(!user_info_completion && performanceGood){
            status = "店铺最近状态还行 , 考虑补充下XXXX吸引更多的用户吧!";
        }else if( user_info_completion && !performanceGood){
            status = "您的店铺信息已经非常完善了 , 努力经营吧!";
        }else if(!user_info_completion && !performanceGood){
            status = "您的店铺资料未完善 , 导致运营状态不佳! 想要业绩有起色 , 快去完善资料吧!";
        }
        statusText.setText(status);
    }

    // 地址无效时显示默认图片
    private void loadStoreImage(View img, String url) {
        if (StringUtils.isNotEmpty(url, true)) {
        	bitmapLoader.configLoadingImage(R.drawable.loading_img);// 加载过渡图片
        	bitmapLoader.configLoadfailImage(R.drawable.loading_img);// 加载失败图片
            bitmapLoader.display(img, url);
        } else {
            if (img instanceof ImageView) ((ImageView) img).setImageResource(R.drawable.loading_img);
        }
    }

    /**
     * Turns a count string into display text. Unparsable or null input gives "0". Nearby figures
     * are divided by 19 with integer division, so "38000" becomes 2000. Up to 9999 the number is
     * shown as it is, negatives included, and exactly 10000 shows "1 万". Larger values are divided
     * by 10000 and rounded by DecimalFormat's default half-even mode, so 25000 gives "2万" and
     * 35000 gives "4万".
     */
    private String formatCount(String number, boolean isAround) {
        String str = "0";

        long n = 0;
        try {
            n = Long.parseLong(number);
        } catch (Exception e) {
            return str;
        }

        if (isAround) {
            n = n / 19;
        }

        if (n == 0) {
            str = "0";
        } else if (n < 10000) {
            str = "" + n;
        } else if (n == 10000) {
            str = "1 万";
        } else {
            str = new DecimalFormat("#0").format((double)n / 10000) + "万";
        }

         return str;
    }

    /**
     * Gives how far the store's own count is above or below the nearby one, in whole percent.
     * Unparsable input gives "0%". A nearby count of 0, or one below 19 that becomes 0 after
     * dividing, gives "100%". Own 30 against nearby 380: 380 / 19 = 20, and (30 - 20) / 20 = 0.50,
     * shown as "50%"; own 10 gives "-50%".
     */
    private String formatRate(String device, String around) {
        String str = "0%";
        long n1;
        long n2;
        try {
            n1 = Long.parseLong(device);
            n2 = Long.parseLong(around);
            if (n2 == 0) return "100%";
        } catch (Exception e) {
            return str;
        }

        n2 = n2 / 19;
        if (n2 == 0) return "100%";

        // Rounded to two decimals with US symbols, so the decimal separator is '.', which
        // Double.parseDouble needs whatever the device locale.
        double n3 = Double.parseDouble(new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format((double)(n1 - n2) / n2));// 转换类型防止丢失数据(注意除)
        // intValue drops the fraction, rounding toward zero.
        str = new Double(n3*100).intValue() + "%";
        return str;
    }

    /** The store's page opens from its header. */
    static class HeaderClickListener implements View.OnClickListener {
        private final MyYaodian activity;

        HeaderClickListener(MyYaodian activity) {
            this.activity = activity;
        }

        /**
         * PharmacyDetail gets a HashMap extra "data" with the store id and name, plus the name on
         * its own; before the statistics arrive, the name is null.
         */
        @Override
        public void onClick(View v) {
            HashMap store = new HashMap();
            store.put("id", activity.getIntent().getStringExtra("store_id"));
            store.put("name", activity.statistics.get("store_name"));
            Intent intent = new Intent(activity, PharmacyDetail.class);
            intent.putExtra("data", store);
            intent.putExtra("name", (String) activity.statistics.get("store_name"));
            activity.startActivity(intent);
        }
    }

    /** A figure's button says what the figure counts. */
    static class StatisticsNoteListener implements View.OnClickListener {
        private final MyYaodian activity;
        private final String note;

        /**
         * note is fixed by each subclass below; the dialog's single button only closes it.
         */
        StatisticsNoteListener(MyYaodian activity, String note) {
            this.activity = activity;
            this.note = note;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(activity).setTitle("说明").setMessage(note).setPositiveButton("确定", null).show();
        }
    }

    /**
     * Explains that a fuller store profile makes the store easier for users to find.
     */
    static class StatisticsButtonListener extends StatisticsNoteListener {
        StatisticsButtonListener(MyYaodian activity) {
            super(activity, "店铺信息越完整，用户越容易找到您的药店。");
        }
    }

    /**
     * Explains the view count and how it is compared with the nearby stores' average.
     */
    static class StatisticsButtonListener2 extends StatisticsNoteListener {
        StatisticsButtonListener2(MyYaodian activity) {
            super(activity, "浏览量：用户查看您的药店页面的次数，与周边药店的平均数相比。");
        }
    }

    /**
     * Explains the call count, meaning calls placed to the store through the app, against the
     * nearby average.
     */
    static class StatisticsButtonListener3 extends StatisticsNoteListener {
        StatisticsButtonListener3(MyYaodian activity) {
            super(activity, "来电量：用户从掌上药店拨打您的药店电话的次数，与周边药店的平均数相比。");
        }
    }

    /** The store's statistics (mod=drugstore_statistics). */
    static class StatisticsCallback extends AjaxCallBack<String> {
        private final MyYaodian activity;

        StatisticsCallback(MyYaodian activity) {
            this.activity = activity;
        }

        /**
         * An empty data map only shows a toast and leaves statistics and the views as they were;
         * otherwise the map is kept for HeaderClickListener before the views are filled.
         */
        @Override
        public void onSuccess(String reply) {
            HashMap data = JsonUtil.getDataMap(reply);
            if (data.isEmpty()) {
                Toast.makeText(activity, "暂无药店数据", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.statistics = data;
            activity.showStatistics(data);
        }

        /**
         * Any failure only shows a network toast; nothing is retried.
         */
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
