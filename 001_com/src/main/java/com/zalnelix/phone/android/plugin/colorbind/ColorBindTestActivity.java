/*
 * Runs a color-blindness picture quiz. onCreate inflates the layout, binds the views, loads a list
 * of entries from DataSource and shows the first entry. The next button steps a shared index
 * through the list and wraps it back to the start. The result button reveals the answer table, and
 * each step hides it again. showResult copies one entry's text, image and page label into the
 * bound views.
 */
package com.zalnelix.phone.android.plugin.colorbind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

import java.util.ArrayList;

public class ColorBindTestActivity extends Activity implements View.OnClickListener {
	private ArrayList<ColorBindResultEntity> data;
	/**
	 * Position in data of the entry on screen; onClick keeps it between 0 and 10, so at least 11
	 * entries must be loaded for every step to succeed.
	 */
	private int index; // 展示第几个
	private ImageView colorbind_image;
	private TextView colorbind_detail;
	private Button btn_colorbind_result;
	private Button btn_colorbind_next;
	private TextView colorbind_normal_result;
	private TextView colorbind_problematic_result;
	private TextView colorbind_problem_type;
	private TableLayout result_layout;
	private TextView colorbind_page_now;
	private TextView title_txt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by type and name through JarUtil.getResid rather than
		// taken from generated constants.
		setContentView(JarUtil.getResid(getApplicationContext(), "layout",
				"activity_colorbind"));
		initComponent(); // 初始化页面UI组件

		DataSource dataSource = new DataSource(this);
		data = dataSource.resultSet();
		index = 0;
		// Needs a non-empty list, because data.get(0) on an empty ArrayList throws
		// IndexOutOfBoundsException.
		showResult(data.get(0)); // 默认展示第一张图片

	}

	private void initComponent() {

		ImageButton backButton = (ImageButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "main_reload"));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title_txt = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "title_txt"));
		title_txt.setText("色盲测试");

		colorbind_detail = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "colorbind_detail"));
		colorbind_image = (ImageView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "colorbind_image"));
		btn_colorbind_result = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "btn_colorbind_result"));
		btn_colorbind_next = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "btn_colorbind_next"));
		colorbind_normal_result = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "colorbind_normal_result"));
		colorbind_problematic_result = (TextView) findViewById(JarUtil
				.getResid(getApplicationContext(), "id",
						"colorbind_problematic_result"));
		colorbind_problem_type = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "colorbind_problem_type"));
		result_layout = (TableLayout) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "result_layout"));
		colorbind_page_now = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "colorbind_page_now"));

		btn_colorbind_result.setOnClickListener(this);
		btn_colorbind_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_colorbind_result) {
			result_layout.setVisibility(View.VISIBLE);
		} else if (v == btn_colorbind_next) {
			result_layout.setVisibility(View.GONE);
			// Wraps after the eleventh entry: from index 9 a click shows entry 10, and the next
			// click resets to 0 and relabels the button for a new round.
			if (index == 10) {
				btn_colorbind_next.setText("重新测试");
				index = 0;
				showResult(data.get(index));
			} else {
				// Any other step restores this label, so the restart text lasts only until the
				// following click.
				btn_colorbind_next.setText("下张图片");
				showResult(data.get(++index));
			}
		}
	}

	/**
	 * The parameter hides the field of the same name, so every getter here reads the single entry
	 * passed in.
	 */
	private void showResult(ColorBindResultEntity data) {
		colorbind_detail.setText(data.getDetail());
		colorbind_image.setImageDrawable(data.getImage());
		colorbind_normal_result.setText(data.getNormal());
		colorbind_problematic_result.setText(data.getProblematic());
		colorbind_problem_type.setText(data.getProblemType());
		// The total shown is fixed at 12, and the numerator comes from the entry itself, not from
		// index.
		colorbind_page_now.setText(data.getNum() + "/12");
	}

}
