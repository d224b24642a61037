package com.zalnelix.phone.android.user.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Favourite list for the user id stored under "pref_user_login_userid". Loading runs in
 * FavLoadTask.
 */
public class MyFavZixun extends BaseActivity
{
    BaseListAdapter2 adapter = null;
    FooterView footerView;
    ListView listView = null;
    ArrayList favList = new ArrayList();
    LinearLayout emptyLayout = null;
    boolean enabled = true;
    private YaodianManager yaodianManager = null;
    UpdateBar updateBar = null;
    String userId = null;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private HashMap cache;
    YaodianManager yaodianManager2;
    LinearLayout touchLayout;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(2130903329);
        // With no network only a toast is shown. Setup and loading still go ahead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, 2131362131, 0).show();
        }
        // Falls back to an empty string when no user id is stored.
        this.userId = PrefUtils.getString(this, "pref_user_login_userid", "");
        this.yaodianManager2 = YaodianManager.getInstance(this);
        getIntent();
        initViews();
        new FavLoadTask(this).execute(new Void[0]);
    }

    private void initViews()
    {
    	this.footerView = FooterView.getInstance();
        showMainLayout();
        this.updateBar = ((UpdateBar)findViewById(2131231478));
        this.listView = ((ListView)findViewById(2131232206));
        this.emptyLayout = ((LinearLayout)findViewById(2131230942));
        this.touchLayout =  ((LinearLayout)findViewById(2131231400));
        touchLayout.setOnTouchListener(new FavTouchListener(this));
        this.listView.setCacheColorHint(0);
        setTitle(getTitle());
        this.yaodianManager = YaodianManager.getInstance(this);
        onAttachContext(this);
        initBackButton();
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        this.listView.addFooterView(this.footerView.createView(this), null, true);
        this.listView.setOnItemClickListener(new FavItemClickListener(this));
        this.listView.setOnScrollListener(new FavScrollListener(this));
        this.listView.setOnTouchListener(new FavListTouchListener(this));
        this.adapter = new FavAdapter(this, this, this.favList);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each bitmap is recycled only if it is set and not already recycled, since recycle frees
        // its pixel memory.
        if ((this.bitmap1 != null) && (!this.bitmap1.isRecycled())) {
            this.bitmap1.recycle();
        }
        if ((this.bitmap2 != null) && (!this.bitmap2.isRecycled())) {
            this.bitmap2.recycle();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        // On the back path only, asks the VM to clear soft references and then run pending
        // finalizers synchronously.
        VMRuntime.getRuntime().gcSoftReferences();
        VMRuntime.getRuntime().runFinalizationSync();
    }
}
