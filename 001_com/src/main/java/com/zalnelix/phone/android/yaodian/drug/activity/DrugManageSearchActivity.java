/*
 * Lets the user pick a drug by typing a name, then returns it to the calling screen as a result.
 * Each non-empty edit of the search box, and each Enter key press, sends a server search through
 * searchDrug. SearchResultCallback then writes the response into this activity's drug list,
 * adapter and result views. Tapping a listed drug returns its name and id with RESULT_OK. A row
 * past the list's end, the "add" text or the no-result view opens a dialog that returns a typed
 * name with an empty id.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class DrugManageSearchActivity extends BaseActivity {
    private EditText searchEdit;
    private View backView;
    private View titleLayout;
    ListView relateWordList;
    DrugAdapter drugAdapter;
    View noResultView;
    View relateLayout;
    private View bottomLayout;
    private TextView addText;
    View addLine;
    private Context context;

    /**
     * Shared with DrugAdapter and filled by SearchResultCallback, which is why the adapter and
     * view fields it touches are package-private rather than private.
     */
    List<DrugList> drugList = new ArrayList<DrugList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_manage_search);
        context = this;
        initView();

    }

    private void initView() {
        bottomLayout = findViewById(R.id.layout_bottom);
        addLine = findViewById(R.id.line_add);

        addText = (TextView) findViewById(R.id.tv_add);
        addText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both "add" links, this one and the one in the no-result view, open the same
                // free-text dialog.
                showAddDialog();
            }
        });

        // 搜索内容为空的的时候
        View noResultDetailView = LayoutInflater.from(context).inflate(R.layout.drug_search_noresult, null);

        TextView addNoDrugText = (TextView) noResultDetailView.findViewById(R.id.tv_add);

        addNoDrugText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

        // The inflated no-result content is placed inside this container, so hiding or showing
        // noResultView toggles it as a whole.
        noResultView = findViewById(R.id.layout_no_result);
        ((ViewGroup) noResultView).addView(noResultDetailView);

        // 标题部分
        backView = findViewById(R.id.layout_back);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout = findViewById(R.id.layout_title);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forces the soft keyboard open on tap and then moves focus to the field.
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
                searchEdit.requestFocus();
            }
        });

        searchEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    res = true;
                }
                // Searches only on the key-down half of an Enter press, so one press sends one
                // request. Returning false leaves the event to the EditText's own handling.
                res = res & KeyEvent.ACTION_DOWN == event.getAction();
                if (res) {
                    searchDrug(searchEdit.getText().toString().trim());
                }
                return false;
            }
        });
        searchEdit.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        // From here on every text change can start a request, before the list views below are
        // found.
        searchEdit.addTextChangedListener(searchWatcher);

        // 联想词
        relateLayout = findViewById(R.id.relate_layout_parent);
        relateWordList = (ListView) findViewById(R.id.list_relate_word);
        drugAdapter = new DrugAdapter(context, drugList);
        relateWordList.setAdapter(drugAdapter);
        relateWordList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position beyond the last drug, for example position 3 when drugList holds 3
                // items, is treated as "add a custom drug" rather than a pick.
                if (position > drugList.size() - 1) {
                    showAddDialog();
                } else {
                    Intent intent = new Intent();
                    // A picked drug is returned by name and server id, and this screen closes.
                    intent.putExtra("drugName", drugList.get(position).drugName);
                    intent.putExtra("drugId", drugList.get(position).drugId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void showAddDialog() {
        // The dialog starts with the current search text and the cursor at its end, so the user
        // can edit what they typed.
        final ConfirmDialog dialog = new ConfirmDialog(context,
                R.layout.setpeople_dialog_edit);

        final EditText text = (EditText) dialog.findViewById(R.id.txt_message);
        if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
            text.setText(searchEdit.getText().toString());
            text.setSelection(searchEdit.getText().toString().length());
        }
        dialog.show();
        dialog.setNegativeListener(new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                // An empty entry only shows a toast and leaves the dialog open.
                if (StringUtils.isEmpty(text.getText().toString())) {
                    ToastUtils.show("您还未填写药品");
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("drugName", text.getText().toString());
                    // A typed drug comes back with an empty drugId, unlike a list pick, which
                    // carries the drug's id.
                    intent.putExtra("drugId", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty: the list hides and the no-result view, with
            // its add link, shows instead, and no request is sent.
            if ("".equals(searchEdit.getText().toString().trim())) {
                LogUtils.e("afterTextChanged=====0");
                relateWordList.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
                addLine.setVisibility(View.GONE);
            } else {
                LogUtils.e("afterTextChanged=====>0");
                noResultView.setVisibility(View.GONE);
                // Every non-empty change starts a new request, so typing "abc" sends three
                // searches. Each response is applied by its own SearchResultCallback.
                searchDrug(searchEdit.getText().toString().trim());
                bottomLayout.setVisibility(View.VISIBLE);
                addLine.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Shows the loading state before the request, and the callback hides it. The keyword is kept
     * in the callback so a retry repeats the same search.
     */
    synchronized void searchDrug(final String keyword) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.medicationSearchUrl, keyword);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new SearchResultCallback(this, keyword));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

}
