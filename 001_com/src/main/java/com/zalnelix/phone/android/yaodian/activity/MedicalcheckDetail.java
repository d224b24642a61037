/*
 * Shows one medical check item as labelled text rows chosen by the item's type. Opened with "from"
 * equal to "favor", the item arrives whole as the serialized "data" extra and is shown at once;
 * otherwise its "id" and "type" extras drive DetailLoadTask2, which fetches the record and then
 * runs the same steps. Both paths fill detailData and then call showItemDetails followed by
 * initLogTag, and both of those read detailData.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.business.FavorManager;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.business.MedicalCheckService;

import java.util.HashMap;

public class MedicalcheckDetail extends BaseActivity {
    private String itemType = null;
    private MedicalCheckService itemBusiness;
    String itemId;
    /**
     * Holds the item as key to value strings; the "type" key picks the rows and the "id" key is
     * used by initLogTag.
     */
    HashMap detailData = new HashMap();
    AlertDialog loadingDialog;
    FavorManager favorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.medicalcheck_detail);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.alarm_net_useless, Toast.LENGTH_SHORT).show();
        }
        Intent pIntent = getIntent();
        itemBusiness = MedicalCheckService.getInstance(this);
        onAttachContext(this);
        this.initBackButton();
        this.onStateChanged(false, false, false, false);
        if (pIntent.getStringExtra("from").equals("favor")) {
            this.detailData = (HashMap) this.getIntent().getSerializableExtra("data");
            showItemDetails();
            initLogTag();
            if (itemBusiness.isFavorite((String) this.detailData.get("id"))) {
            }

        } else {
            itemId = pIntent.getStringExtra("id");
            // The dialog is built before the task runs because onPreExecute shows it; the
            // favourite path never creates it.
            loadingDialog = (new AlertDialog.Builder(this)).setTitle("提示").setMessage("加载详细信息...").setCancelable(true)
                    .create();
            if (itemBusiness.isFavorite(itemId)) {
            }
            favorManager = FavorManager.getInstance(this);
            // Runs only when opened without "from" equal to "favor"; the screen stays blank until
            // loaded receives a result.
            new DetailLoadTask2(MedicalcheckDetail.this).execute();

        }
    }

    final void initLogTag() {
        DetailLoader operator = new DetailLoader(this, itemBusiness, detailData);
        operator.init("", (String) detailData.get("id"));
    }

    final void showItemDetails() {
        itemType = (String) this.detailData.get("type");
        // Four types are handled: tj fills two rows, hy four, yy three and zc three; any other
        // type leaves every row empty and sets no title.
        if (itemType.equals("tj")) {
            this.setTitle2("体检项目");
            DetailHtmlRenderer.render(R.id.layout1, R.id.tv_trait, R.id.tv_content, "类别", (String) detailData.get("zz_pe_list_name"), this);
            DetailHtmlRenderer.render(R.id.layout2, R.id.tv_trait2, R.id.tv_content2, "详细", (String) detailData.get("zz_pe_list_details"),
                    this);
        } else if (itemType.equals("hy")) {
            this.setTitle2("化验项目");
            DetailHtmlRenderer.render(R.id.layout1, R.id.tv_trait, R.id.tv_content, "名称", (String) detailData.get("zz_pe_huayan_name"), this);
            DetailHtmlRenderer.render(R.id.layout2, R.id.tv_trait2, R.id.tv_content2, "标准", (String) detailData.get("zz_pe_huayan_cankao"),
                    this);
            DetailHtmlRenderer.render(R.id.layout3, R.id.tv_trait3, R.id.tv_content3, "相关疾病",
                    (String) detailData.get("zz_pe_huayan_abovepossible"), this);
            DetailHtmlRenderer.render(R.id.layout4, R.id.tv_trait4, R.id.tv_content4, "详细信息", (String) detailData.get("zz_pe_huayan_desc"),
                    this);
        } else if (itemType.equals("yy")) {
            this.setTitle2("体检意义");
            DetailHtmlRenderer.render(R.id.layout1, R.id.tv_trait, R.id.tv_content, "科室", (String) detailData.get("zz_pe_item_type"), this);
            DetailHtmlRenderer.render(R.id.layout2, R.id.tv_trait2, R.id.tv_content2, "部位", (String) detailData.get("zz_pe_item_name"), this);
            DetailHtmlRenderer.render(R.id.layout3, R.id.tv_trait3, R.id.tv_content3, "意义", (String) detailData.get("zz_pe_item_yiyi"), this);
        } else if (itemType.equals("zc")) {
            this.setTitle2("正常值对比");
            DetailHtmlRenderer.render(R.id.layout1, R.id.tv_trait, R.id.tv_content, "项目", (String) detailData.get("zz_pe_values_class"), this);
            DetailHtmlRenderer.render(R.id.layout2, R.id.tv_trait2, R.id.tv_content2, "类别", (String) detailData.get("zz_pe_values_agesex"), this);
            // The row shows the name and the value joined by one space, for example a name of 男
            // and a value of 3.5-5.5 give "男 3.5-5.5".
            DetailHtmlRenderer.render(R.id.layout3, R.id.tv_trait3, R.id.tv_content3, "正常值", (String) detailData.get("name") + " "
                    + (String) detailData.get("zz_pe_values_values"), this);
        }

    }

    /** Loads the item (medicalcheck_detail) by id and shows it with its bar. */
    static class DetailLoadTask2 extends LoadTask.Record {
        private final MedicalcheckDetail activity;

        DetailLoadTask2(MedicalcheckDetail activity) {
            super(activity, "medicalcheck_detail");
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            activity.loadingDialog.show();
        }

        @Override
        protected Object[] query(Object[] args) {
            // The request is built as key, value pairs: the id from the intent and the "type"
            // extra read fresh from the intent.
            return new Object[] { "id", activity.itemId, "type", activity.getIntent().getStringExtra("type") };
        }

        @Override
        protected void loaded(HashMap result) {
            // The dialog is cancelable, so the user may already have closed it; dismiss only when
            // it is still open.
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            // A null or empty result shows the network toast and leaves detailData and the screen
            // unchanged.
            if (result == null || result.isEmpty()) {
                Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.detailData = result;
            activity.showItemDetails();
            activity.initLogTag();
        }
    }
}
