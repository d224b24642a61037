/*
 * Hosts two tabbed fragments under a title radio group, the cheese list and a static second page,
 * and swaps them into id_content. The first tab's fragment is created and shown in onCreate. Later
 * tab changes replace the content, creating each fragment once and then reusing it.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppLog;

public class TestActivity extends BaseActivity {
    private ImageView backButton,moreButton;
    private RadioGroup titleRadioGroup;

    private CheeseListFragment firstFragment;
    private Fragment secondFragment;

    /**
     * 点击listener,与showFragment
     */
    private void bindTabListener() {
        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab change gets a fresh transaction; an unmatched checkedId commits it with
                // no change.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                switch (checkedId) {
                    case R.id.pubblico_group_title_radio1:
                        AppLog.logError("fragment1");
                        // Fragments are created on first use and kept in fields, so switching back
                        // reuses the same instance.
                        if (firstFragment == null) {
                            firstFragment = new CheeseListFragment();
                        }
                        transaction.replace(R.id.id_content,firstFragment);
                        break;
                    case R.id.pubblico_group_title_radio2:
                        AppLog.logError("fragment2");
                        if (secondFragment == null) {
                            secondFragment = new SecondFragment();
                        }
                        transaction.replace(R.id.id_content,secondFragment);
                        break;
                }
                transaction.commit();

            }
        });
    }

    /**
     * 显示第一个
     */
    private void showInitialFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Stored in firstFragment so that the radio listener later reuses this instance instead of
        // creating another.
        firstFragment = new CheeseListFragment();
        transaction.replace(R.id.id_content,firstFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleRadioGroup = (RadioGroup) findViewById(R.id.pubblico_group_title);

        moreButton = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
        showBackButton();
        // The first fragment is shown before the listener is bound, so the initial display does
        // not go through onCheckedChanged.
        showInitialFragment();
        bindTabListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test, menu);
        // Returning true makes the inflated menu_test items show.
        return true;
    }
}
