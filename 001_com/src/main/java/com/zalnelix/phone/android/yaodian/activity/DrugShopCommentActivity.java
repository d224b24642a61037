/*
 * Lets the user rate a store on three levels and write a comment, then submits both in the
 * background and closes on success. The rating buttons only store a value in the rating field,
 * which starts at 3. The submit button checks the text and starts CommentSubmitTask. At the time
 * it runs, the task's query reads rating, the comment field and the "data" extra from the
 * activity. Its loaded method either reports failure and leaves the screen open, or sets RESULT_OK
 * and finishes.
 */
package com.zalnelix.phone.android.yaodian.activity;

import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * DrugShopCommentActivity
 *
 * @category 商品点评
 */
public class DrugShopCommentActivity extends BaseActivity implements View.OnClickListener {
	
    /**
     * Rating sent with the comment: 3, 2 or 1 according to the last rating button clicked, and
     * still 3 if none is clicked.
     */
    int rating = 3;
    
    /** @category 编辑视图 */
	EditText commentText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.drug_shop_comment_layout);
        
        initLogTag();
    }
    
    /**
     * 配置页面用控件及相关的事件
     */
    private void initLogTag() {
    	Button drug_shop_commint_submit_button;
    	Button drug_shop_commint_cancel_button;
    	drug_shop_commint_submit_button = (Button) this.findViewById(R.id.ctv_commint_sub);
    	drug_shop_commint_cancel_button = (Button) this.findViewById(R.id.ctv_commint_cancel);
    	drug_shop_commint_submit_button.setOnClickListener(this);
    	drug_shop_commint_cancel_button.setOnClickListener(this);
    	
    	RadioButton drug_shop_rating_level3_rb = (RadioButton) this.findViewById(R.id.ctv_rating_level3_rb);
    	RadioButton drug_shop_rating_level2_rb = (RadioButton) this.findViewById(R.id.ctv_rating_level2_rb);
    	RadioButton drug_shop_rating_level1_rb = (RadioButton) this.findViewById(R.id.ctv_rating_level1_rb);
    	
    	// Kept as a field because CommentSubmitTask reads its text when it builds the request.
    	commentText = (EditText) this.findViewById(R.id.ctv_commentContent);
    	
    	drug_shop_rating_level3_rb.setOnClickListener(this);
    	drug_shop_rating_level2_rb.setOnClickListener(this);
    	drug_shop_rating_level1_rb.setOnClickListener(this);
    	
    	setTitle2("商品点评");
        initBackButton();
        onAttachContext((Context) this);  
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctv_commint_sub:
			// The emptiness check uses the untrimmed text; trimming happens only when query builds
			// the request.
			if (TextUtils.isEmpty(commentText.getText().toString())) {
				Toast.makeText(this, "评论的内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				CommentSubmitTask task = new CommentSubmitTask(this);
				task.execute();
			}
			Log.i("", "1");
			break;
		case R.id.ctv_commint_cancel:
			finish();
			Log.i("", "2");
			break;
		case R.id.ctv_rating_level3_rb:
			rating = 3;
			break;
		case R.id.ctv_rating_level2_rb:
			rating = 2;
			break;		
		case R.id.ctv_rating_level1_rb:
			Log.i("", "3");
			rating = 1;
			break;
		default:
			break;
		}
		
	}

	/**
     * <p>URL编码</p>
     *
     * 对URL地址传递的参数值进行URLEncoder编码后再格式化
     *
     * @param pattern 整个URL的格式字符串
     * @param input 待编码的参数
     * @return 传参编码后的URL
     */
    @SuppressWarnings("unused")
	private String formatWithEncodedArgs(String pattern, String... input) {
    	// 封装编码参数
        String[] args = new String[input.length];
        int i = 0;
        // Each argument is URL-encoded as UTF-8 into the same slot, so placeholder {n} in pattern
        // receives the n-th encoded input; e.g. pattern "a?q={0}" with input "x y" gives
        // "a?q=x+y". If encoding throws, that slot stays null.
        for (String arg : input) {
            try {
                args[i] = URLEncoder.encode(arg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            i++;
        }

        // 格式化返回URL
        return MessageFormat.format(pattern, (Object[]) args);
    }

	/** Sends the comment with its rating for the store of the "data" extra (id), then closes. */
	static class CommentSubmitTask extends LoadTask.Record {
		private final DrugShopCommentActivity activity;

		CommentSubmitTask(DrugShopCommentActivity activity) {
			super(activity, "store_comment_add");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Without the "data" extra the id is sent as an empty string; otherwise the map's "id"
			// value is sent as stored.
			HashMap data = (HashMap) activity.getIntent().getSerializableExtra("data");
			// Alternating name/value pairs: id, uid, the current rating and the trimmed comment
			// text.
			return new Object[] { "id", data == null ? "" : data.get("id"), "uid", activity.getUserId2(), "rating",
					activity.rating, "content", activity.commentText.getText().toString().trim() };
		}

		@Override
		protected void loaded(HashMap result) {
			// A null result counts as failure: the user is told to retry and the screen stays open
			// with the typed text intact.
			if (result == null) {
				Toast.makeText(activity, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(activity, "点评成功", Toast.LENGTH_SHORT).show();
			// RESULT_OK tells a caller that started this screen for a result that a comment was
			// added.
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
