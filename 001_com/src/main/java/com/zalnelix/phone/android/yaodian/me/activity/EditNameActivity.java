/*
 * Lets the user edit one text value and hands it back to the calling screen. onCreate inflates the
 * layout from getLayoutId, sets the title from the "type" extra, prefills the field and adds a
 * "完成" button. That button either shows a toast or returns the trimmed text and closes the screen.
 * Subclasses change only the layout.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

/**
 * Edits one line of text for the certification forms. The extra "type" names the field, "content"
 * prefills it; "完成" returns the text under "name" with RESULT_OK.
 */
public class EditNameActivity extends BaseActivity {

    /**
     * Protected so subclasses with another layout use the same field; it is assigned in onCreate
     * after setContentView.
     */
    protected EditText contentEdit;

    /**
     * A hook called from onCreate before findViewById, so any layout returned must hold an
     * EditText with id et_content.
     */
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    /**
     * An unknown or missing type, null included, falls through to the generic title "编辑", because
     * each comparison calls equals on the literal.
     */
    private static String titleOf(String type) {
        if ("name".equals(type)) return "真实姓名";
        if ("phoneNumber".equals(type)) return "手机号码";
        if ("idcard".equals(type)) return "身份证号";
        if ("reference".equals(type)) return "推荐人";
        if ("institution".equals(type)) return "所在机构";
        if ("experience".equals(type)) return "工作经历";
        if ("skill".equals(type)) return "擅长领域";
        return "编辑";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        String type = getIntent().getStringExtra("type");
        showBackButton();
        showTitle(titleOf(type));
        contentEdit = (EditText) findViewById(R.id.et_content);
        // Only "phoneNumber" switches to the phone keypad; every other type keeps the layout's
        // input type.
        if ("phoneNumber".equals(type)) {
            contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            contentEdit.setText(content);
            // Puts the cursor after the prefilled text, so typing appends to it.
            contentEdit.setSelection(content.length());
        }
        showRightTextButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so "  abc " comes back as "abc", and
                // input made only of spaces counts as empty.
                String text = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show("内容不能为空");
                    return;
                }
                Intent data = new Intent();
                // The result key is always "name", whatever the type, so callers read the value
                // under "name".
                data.putExtra("name", text);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
