/*
 * Shows one physical-check entry as a title plus three labelled sections, with labels that depend
 * on the type: food, hea or med. An entry opened with from set to favor comes complete in the data
 * extra. Otherwise PhysicalTestDetailLoadTask fetches it by id: the task shows loadingDialog
 * first, then stores the row in itemData and calls initLogTag. The favourite state from
 * HospitalBusiness only changes the header icon and its tag.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.business.HospitalBusiness;

import java.util.HashMap;

/**
 * 功能：体检内容详情界面
 *
 */

public class PhysicalTestDetail extends BaseActivity {
	
    private ImageView iconView;

    private HospitalBusiness favorites;// 收藏数据处理

    /**
     * 体检内容详情
     */
    HashMap itemData = new HashMap();

    YaodianManager dataManager;

    AlertDialog loadingDialog;

    /**
     * detailId is set only on the fetch path. type comes from the extra and selects the labels in
     * initLogTag.
     */
    String detailId, type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaodian_physical_detail);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_exception_message,
                    Toast.LENGTH_SHORT).show();
        }
        Intent intent = getIntent();
        // A type other than food, hea or med makes initLogTag fill nothing.
        type = intent.getStringExtra("type");
        favorites = HospitalBusiness.getInstance(this);
        iconView = (ImageView) findViewById(R.id.status_icon);
        onAttachContext(this);
        initBackButton();
        LinearLayout logContainer = (LinearLayout) this
                .findViewById(R.id.layout_menu_container);
        logContainer.setVisibility(View.GONE);
        // On the favourites path the entry is drawn straight from the extra, with no load and no
        // dialog.
        if (intent.getStringExtra("from").equals("favor")) {
            itemData = (HashMap) this.getIntent().getSerializableExtra("data");
            initLogTag();
            // A stored favourite switches the header icon and tags it with the remove label.
            if (favorites.isFavorite((String) itemData.get("id"))) {
                this.setStatusIcon(PhysicalTestDetail.this.getString(R.string.remove_favorites));
            }
        } else {
            detailId = intent.getStringExtra("id");
            // Created before the task starts, because the task's onPreExecute shows it right away.
            loadingDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("加载详细信息...")
                    .setCancelable(true).create();
            // On this path the favourite check uses the id from the extra, since the entry itself
            // is not loaded yet.
            if (favorites.isFavorite(detailId)) {
                this.setStatusIcon(PhysicalTestDetail.this.getString(R.string.remove_favorites));
            }
            dataManager = YaodianManager.getInstance(this);
            new PhysicalTestDetailLoadTask(this).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing if the activity is destroyed before the load
        // returns.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void setStatusIcon(String title) {
        // The tag carries the label; the shown callers always pass the remove-favourite text.
        iconView.setImageResource(R.drawable.header_right_status_btn_selector);
        iconView.setTag(title);
    }

    /**
     * Sets the title from itemData's title, falling back to a per-type default when the title is
     * missing or empty, then fills the name, title2 and content sections. The branches differ only
     * in the default title and the labels: title2 is labelled 注意 for food and 类别 otherwise, and
     * content is labelled 参考值 for med.
     */
    final void initLogTag() {
        if (type.equals("food")) {
            if (itemData.get("title") != null
                    && ((String) itemData.get("title")).length() > 0) {
                setTitle2((String) itemData.get("title"));
            } else {
                setTitle2("体检项目");
            }
            // Each call gets the panel, label and content view ids, then the label text and the
            // value from itemData.
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_name_panel, R.id.yaodian_physical_detail_name_title,
                    R.id.yaodian_physical_detail_name_content, "名称", (String) itemData.get("title"),
                    PhysicalTestDetail.this);
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_title2_panel,
                    R.id.yaodian_physical_detail_title2_title,
                    R.id.yaodian_physical_detail_title2_content, "注意", (String) itemData.get("title2"),
                    PhysicalTestDetail.this);
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_title1_panel,
                    R.id.yaodian_physical_detail_title1_title,
                    R.id.yaodian_physical_detail_title1_content, "内容",
                    (String) itemData.get("content"), PhysicalTestDetail.this);
        } else if (type.equals("hea")) {
            if (itemData.get("title") != null
                    && ((String) itemData.get("title")).length() > 0) {
                setTitle2((String) itemData.get("title"));
            } else {
                setTitle2("体检注意事项");
            }
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_name_panel, R.id.yaodian_physical_detail_name_title,
                    R.id.yaodian_physical_detail_name_content, "名称", (String) itemData.get("title"),
                    PhysicalTestDetail.this);
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_title2_panel,
                    R.id.yaodian_physical_detail_title2_title,
                    R.id.yaodian_physical_detail_title2_content, "类别", (String) itemData.get("title2"),
                    PhysicalTestDetail.this);
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_title1_panel,
                    R.id.yaodian_physical_detail_title1_title,
                    R.id.yaodian_physical_detail_title1_content, "内容",
                    (String) itemData.get("content"), PhysicalTestDetail.this);
        } else if (type.equals("med")) {
            if (itemData.get("title") != null
                    && ((String) itemData.get("title")).length() > 0) {
                setTitle2((String) itemData.get("title"));
            } else {
                setTitle2("体检参考值");
            }
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_name_panel, R.id.yaodian_physical_detail_name_title,
                    R.id.yaodian_physical_detail_name_content, "名称", (String) itemData.get("title"),
                    PhysicalTestDetail.this);
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_title2_panel,
                    R.id.yaodian_physical_detail_title2_title,
                    R.id.yaodian_physical_detail_title2_content, "类别", (String) itemData.get("title2"),
                    PhysicalTestDetail.this);
            DetailHtmlRenderer.showSection(R.id.yaodian_physical_detail_title1_panel,
                    R.id.yaodian_physical_detail_title1_title,
                    R.id.yaodian_physical_detail_title1_content, "参考值",
                    (String) itemData.get("content"), PhysicalTestDetail.this);

        }
    }

	/** Loads the entry (physical_item) by id and shows it. */
	static class PhysicalTestDetailLoadTask extends LoadTask.Record {
		private final PhysicalTestDetail activity;

		PhysicalTestDetailLoadTask(PhysicalTestDetail activity) {
			// Gives LoadTask.Record the physical_item name and this activity.
			super(activity, "physical_item");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Relies on loadingDialog, which onCreate creates before calling execute.
			activity.loadingDialog.show();
		}

		@Override
		protected Object[] query(Object[] args) {
			// Alternating key/value pairs for the lookup; here the only pair is "id" with
			// detailId.
			return new Object[] { "id", activity.detailId };
		}

		@Override
		protected void loaded(HashMap result) {
			// The check covers a dialog already dismissed or cleared by onDestroy.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			if (result == null) {
				Toast.makeText(activity, R.string.network_exception_message, Toast.LENGTH_SHORT).show();
				return;
			}
			// The fetched row replaces itemData before initLogTag reads it.
			activity.itemData = result;
			activity.initLogTag();
		}
	}
}
