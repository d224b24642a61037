/*
 * Shows a web page in a WebView, with the title chosen by the "from" extra: "income" shows the
 * income-rules title, "udb" the agreement title, and anything else a notice title. Every branch
 * loads the "url" extra, and the intent must carry "from" because it is dereferenced.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;

public class IncomeRulesActivity extends BaseActivity {

    /**显示网页内容的webview*/
    private WebView rulesWebView;
    private String from;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_rules);
        showBackButton();
        rulesWebView = (WebView) findViewById(R.id.calculation_income_rules);
        from = getIntent().getStringExtra("from");
        url = getIntent().getStringExtra("url");
        if (from.equals("income")) {
            showTitle("收入计算规则");
            rulesWebView.loadUrl(url);
        } else if (from.equals("udb")) {
            showTitle("合作协议");
            rulesWebView.loadUrl(url);
        } else{
            showTitle("通知");
            rulesWebView.loadUrl(url);
        }
    }
}
