/*
 * Reuses the whole flow of EditNameActivity and swaps only the layout, which must still contain
 * the et_content field that onCreate looks up.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.R;

/**
 * Edits a longer text (introduction, experience, skills) in a multi-line field; the extras and the
 * result are those of EditNameActivity.
 */
public class EditIntroActivity extends EditNameActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_intro;
    }
}
