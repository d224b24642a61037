/*
 * Shows one children's first aid entry, whose id arrives as the "id" extra. onCreate stores the
 * id, and initLogTag builds the loading dialog and starts LoadDetailTask. That task shows the
 * dialog, queries by id and, on success, passes the record to showDetail. showDetail renders the
 * "st_detail" text, hands three text-size callbacks to DetailLoader and attaches the favourite
 * toggle to the icon.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.business.FirstAidBusiness;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.HashMap;

public class ChildFAidDetail extends BaseActivity {

	String drugId;
	YaodianManager dataStore;
	AlertDialog loadingDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(2130903361);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        Intent intent = getIntent();
        // A missing extra leaves drugId null, and the query then sends null as the id.
        drugId = intent.getStringExtra("id");
        
        initLogTag();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog != null && loadingDialog.isShowing()){
			// Setting the field to null is what tells a LoadDetailTask that is still running, in
			// loaded, that the activity is gone.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void initLogTag() {
		setTitle2("\u513F\u7AE5\u6025\u6551");
		initBackButton();
		this.onAttachContext(this);
        this.onStateChanged(false, false, true, true);
	    // Built before the task starts, because onPreExecute shows it. It is cancelable, so the
	    // user can close it while the load runs.
	    loadingDialog = new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("加载详细信息...")
			.setCancelable(true).create();
		dataStore = YaodianManager.getInstance(this);
        if (!NetworkUtils.isNetworkAvailable(this))
            Toast.makeText(ChildFAidDetail.this, 2131362131, Toast.LENGTH_SHORT).show();
		
		new LoadDetailTask(this).execute();
	}

    private void showDetail(HashMap data) {
        DetailHtmlRenderer.render(2131232568, 2131232569, 2131232567, "\u5185\u5BB9",
                (String) data.get("st_detail"), this);

        HashMap params = new HashMap();
        params.put("indexid", "jijiu");
        params.put("itemid", data.get("id"));
        params.put("data", "");
        params.putAll(buildUserParams());
        // Each of the three callbacks sets the TEXT_IDS views to a different size: 14, 17 or 20.
        new DetailLoader(this, null, data).load(new DetailSuccessCallback(this), new DetailErrorCallback(this), new DetailFailCallback(this));

        ImageView imageView = (ImageView) findViewById(2131232478);
        imageView.setOnClickListener(new DetailActionClickListener(this, data));
    }

	/** The entry's text, resized. */
	static final int[] TEXT_IDS = { 2131232569 };

	/** Loads the entry by id; without it, a note. */
	static class LoadDetailTask extends LoadTask.Record {
		private final ChildFAidDetail activity;

		LoadDetailTask(ChildFAidDetail activity) {
			super(activity, "child_first_aid_detail");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.loadingDialog.show();
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[] { "id", activity.drugId };
		}

		@Override
		protected void loaded(HashMap result) {
			// A null dialog means onDestroy has already run, so the result is dropped without
			// touching any views.
			if (activity.loadingDialog == null) {
				return;
			}
			activity.loadingDialog.dismiss();
			// A null record means a failed load: it shows the network error toast and leaves the
			// screen without content.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.showDetail(result);
		}
	}

	static class DetailSuccessCallback implements View.OnClickListener {
		private final ChildFAidDetail activity;

		DetailSuccessCallback(ChildFAidDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resize(activity, TEXT_IDS, 14);
		}
	}

	static class DetailErrorCallback implements View.OnClickListener {
		private final ChildFAidDetail activity;

		DetailErrorCallback(ChildFAidDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resize(activity, TEXT_IDS, 17);
		}
	}

	static class DetailFailCallback implements View.OnClickListener {
		private final ChildFAidDetail activity;

		DetailFailCallback(ChildFAidDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			DetailLoader.resize(activity, TEXT_IDS, 20);
		}
	}

	/** The favourite icon keeps the entry among the first aid favourites (or forgets it). */
	static class DetailActionClickListener implements View.OnClickListener {
		private final ChildFAidDetail activity;
		private final HashMap data;

		DetailActionClickListener(ChildFAidDetail activity, HashMap data) {
			this.activity = activity;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			FirstAidBusiness store = FirstAidBusiness.getInstance(activity);
			String id = (String) data.get("id");
			// The toggle's state lives in FirstAidBusiness, keyed by the entry's "id". A favourite
			// is deleted, and anything else is inserted as the whole record map, so two taps
			// return to the starting state.
			if (store.isFavorite(id)) {
				store.delete(id);
				Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else {
				store.insert(data);
				Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
