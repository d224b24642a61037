/*
 * Edits a list of chosen drugs passed in by the caller, lets the user add more through a chooser
 * screen, and returns the edited list as the activity result. loadDrugList fills chosenDrugs from
 * the optional "drugList" extra and binds EditDrugListAdapter to that same list. The adapter's
 * edit callback recomputes the total shown in the footer. The right title button opens
 * ChooseDrugActivity with request 1443, and onActivityResult merges the returned drugs by drugId.
 * Confirm checks every price and returns copies under "choosedDrug" with RESULT_OK; onCreate must
 * run initView before loadDrugList, which uses listView.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.message.adapter.EditDrugListAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the employee's own drug list and lets drugs be added and priced.
 */
public class EmployeeSeeSelfDrugListActivity extends BaseActivity {
    private Context context;
    private ListView listView;
    private EditDrugListAdapter adapter;
    /**
     * The adapter holds this same list, so row edits and drugs merged by addDrugs both land here;
     * the add button refuses to open the chooser once it holds 10 items.
     */
    private List<DrugList> chosenDrugs = new ArrayList<DrugList>();
    private View footView;
    private TextView totalPriceView;
    private View bottomBar;
    private Button confirmButton;
    /**
     * Always two decimals; with HALF_UP set in onCreate, 3.5 shows as "3.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");
    /**
     * Any quantity or price edit recomputes the total over the whole list; the position and new
     * value are not used.
     */
    private EditDrugListAdapter.EditCallback adapterCallback = new EditDrugListAdapter.EditCallback() {
        @Override
        public void onNumChanged(int position, String num) {
            refreshTotalPrice();
        }
        @Override
        public void onPriceChanged(int position, String price) {
            refreshTotalPrice();
        }
    };
    private void initView() {
        showBackButton();
        showTitle("");
        listView = (ListView) findViewById(R.id.list);
        bottomBar = findViewById(R.id.rl_bottom);
        bottomBar.setVisibility(View.VISIBLE);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setText("");
        showRightTextButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosenDrugs.size() >= 10) {
                    ToastUtils.show("用药单最多只能添加10件商品");
                    return;
                }
                Intent intent = new Intent(context, ChooseDrugActivity.class);
                // The current count goes to the chooser under "size".
                intent.putExtra("size",chosenDrugs.size());
                startActivityForResult(intent, 1443);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDrugs();
            }
        });
    }
    
    private void submitDrugs() {
    	if (chosenDrugs.size() == 0) {
    		ToastUtils.show("您还没有选择药品");
    		return;
    	}
		for (DrugList dl:chosenDrugs) {
			// A price counts as missing when null, empty, "0" or "0.00"; other zero spellings such
			// as "0.0" pass this check.
			if (dl.drugPrice == null || dl.drugPrice.equals("") || dl.drugPrice.equals("0.00") || dl.drugPrice.equals("0")) {
				ToastUtils.show("请填写正确的价格");
				return;
			}
		}
		// Each drug is copied field by field, so the returned objects are separate from the ones
		// the adapter holds.
		List<DrugList> response = new ArrayList<DrugList>();
		for(DrugList dl:chosenDrugs) {
			DrugList c = new DrugList();
			c.setDrugId(dl.getDrugId());
			c.setDrugNum(dl.getDrugNum());
			c.setPack(dl.getPack());
			c.setOTC(dl.getOTC());
			c.setXiyao(dl.getXiyao());
			c.setYibao(dl.getYibao());
			c.setNumberType(dl.getNumberType());
			c.setDrugPrice(dl.getDrugPrice());
			c.setDrugPic(dl.getDrugPic());
			c.setDrugId(dl.getDrugId());
			c.setDrugName(dl.getDrugName());
			response.add(c);
		}
		if (response.size() == 0) {
			return;
		}
		Intent intent = new Intent();
		// The cast picks the Serializable overload of putExtra; ArrayList implements Serializable.
		intent.putExtra("choosedDrug", (Serializable)response);
		setResult(Activity.RESULT_OK, intent);
		finish();
    }
    
    private void hideFootView() {
        footView.setVisibility(View.GONE);
        // Besides GONE, the top padding is set to the footer's current height.
        footView.setPadding(0, footView.getHeight(), 0, 0);
    }
    @SuppressWarnings("unchecked")
	private void loadDrugList() {
    	// Without the extra the list starts empty.
    	if (getIntent().getSerializableExtra("drugList") != null) {
        	List<DrugList> dls = (List<DrugList>)getIntent().getSerializableExtra("drugList");
        	chosenDrugs.addAll(dls);
    	}
        footView = LayoutInflater.from(this).inflate(R.layout.common_durglist_footview, null);
        totalPriceView = (TextView) footView.findViewById(R.id.tv_price);
        // The footer is attached even for an empty list and then hidden, so addDrugs can reveal it
        // later with showFootView; it is added before setAdapter, which older Android versions
        // require for footers.
        refreshTotalPrice();
        listView.addFooterView(footView);
        if (chosenDrugs.size() == 0) {
            hideFootView();
        }
        adapter = new EditDrugListAdapter(context,chosenDrugs);
        adapter.setCallback(adapterCallback);
        listView.setAdapter(adapter);
    }

    private void refreshTotalPrice() {
        // Sums price times quantity: "12.50" x "2" plus "3.00" x "1" gives 28.00. A price that
        // fails to parse counts as 0, while drugNum goes through Integer.parseInt and throws
        // NumberFormatException if not an integer.
        float total = 0;
        for (DrugList dl : chosenDrugs) {
            total += parsePrice(dl) * Integer.parseInt(dl.drugNum);
            totalPriceView.setText("" + priceFormat.format(total));
        }
    }
    private void showFootView() {
        footView.setVisibility(View.VISIBLE);
        footView.setPadding(0, 0, 0, 0);
    }
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the 1443 chooser request is merged; a cancelled pick leaves the
        // list unchanged.
        if (requestCode == 1443 && resultCode == Activity.RESULT_OK) {
        	List<DrugList> chooseDL = (List<DrugList>)data.getSerializableExtra("choosedDrug");
            addDrugs(chooseDL);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_see_self_druglist);
        context = this;
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        initView();
        loadDrugList();
    }
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
    /**
     * Returns 0 for a null drug, a null price or unparsable text, so such rows add nothing to the
     * total.
     */
    private float parsePrice(DrugList dl) {
        if (dl != null && dl.getDrugPrice() != null) {
            try {
                return Float.parseFloat(dl.getDrugPrice());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }
    private void addDrugs(List<DrugList> drugs) {
        // Only drugs not yet in the list are added
        for (DrugList dl : drugs) {
        	if (!containsDrug(dl)) {
        		chosenDrugs.add(dl);
        	}
        }
        // The footer and total are updated only when the list is non-empty, but the adapter is
        // told to redraw in every case.
        if (chosenDrugs.size() > 0) {
            showFootView();
            refreshTotalPrice();
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Linear scan matching on drugId with equals, so every drug already in the list needs a
     * non-null drugId.
     */
    private boolean containsDrug(DrugList dl) {
    	boolean ret = false;
    	for (DrugList dlDrugList:chosenDrugs) {
    		if (dlDrugList.drugId.equals(dl.drugId)) {
    			ret = true;
    			break;
    		}
    	}
    	return ret;
    }
    
}
