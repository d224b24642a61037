/*
 * Edits the user's family members and followed diseases and returns both to the caller. members is
 * the list shared with FamilyManager; onCreate also reads "caredis" and starts LoadFamilyTask,
 * which fetches user_family for the stored user id and hands the result to showMembers and
 * fillMembers to draw one row per member. New members come back from FamilyMemberDetail (request
 * 3) and are appended, and the diseases come back from UserCareDisActivity (request 13) and are
 * redrawn in onResume. Deleting a row sets its slot in members to null so the other rows' tags
 * keep pointing at the right index, and confirming drops the nulls and finishes with the result.
 */
package com.zalnelix.phone.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.user.data.FamilyManager;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.bean.FamilyMemberBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class FamilyEditActivity extends BaseActivity {

	LinearLayout familyContainer;
	private ImageView addButton;
	TextView confirmText;
	private Button confirmButton;
	YaodianManager helper;
	/**
	 * Maps with "name" and "birthday", or null for a row deleted here; the same list FamilyManager
	 * hands to FamilyMemberDetail.
	 */
	ArrayList members = null;
	/**
	 * The array last returned by the server, stored by showMembers so fillMembers can tell it from
	 * the placeholder.
	 */
	private FamilyMemberBean[] memberBeans = null;
	/**
	 * Next row tag. fillMembers resets it and rows added in onActivityResult continue it, so a tag
	 * equals the member's index as long as members only grows by appending.
	 */
	private int childCount = 0;
	private String tempName = null;
	/**
	 * Set by adding or deleting a member, cleared on confirm.
	 */
	boolean modified = false;
	private TextView diseaseText = null;
	/**
	 * Comma-separated disease names, passed in as "caredis" and replaced by request 13.
	 */
	String diseases = "";
	private LinearLayout diseaseLayout = null;
	boolean hasSelf = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_password);
		diseases = getIntent().getStringExtra("caredis");
		members = FamilyManager.getInstance().getMembers();
		hasSelf = FamilyManager.getInstance().hasSelf();
		helper = YaodianManager.getInstance(this);
		initViews();
		new LoadFamilyTask(this).execute(new String[] {});
	}

	/**
	 * Clears out null and "null" entries, copies in the server members only in the case the loop
	 * below allows, then redraws every row from members. The placeholder bean from showMembers
	 * only gets a call past the empty check at the top.
	 */
	private void fillMembers(FamilyMemberBean[] memberBeans) {
		if (memberBeans == null || memberBeans.length == 0)
			return;
		ArrayList http_members = new ArrayList();
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i) == null
					|| "null".equals(members.get(i))) {
				members.remove(i);
				// Stepping back rechecks the element that moved into slot i: [a, null, null, b]
				// becomes [a, b].
				i--;
			}
		}
		for (int i = 0; i < memberBeans.length; i++) {
			// No value here changes inside the loop, so either all beans are taken or none are.
			if (members.size() != 0 || hasSelf || memberBeans != this.memberBeans)
				continue;
			HashMap temp = new HashMap();
			temp.put("name",
					memberBeans[i].name);
			temp.put("birthday",
					memberBeans[i].birthday);
			http_members.add(temp);
		}

		// Rows are rebuilt from scratch, so tag numbering starts again at 0.
		familyContainer.removeAllViews();
		childCount = 0;
		if (http_members.size() != 0)
			members.addAll(http_members);

		if (members.size() == 0)
			return;

		for (int i = 0; i < members.size(); i++) {
			LinearLayout container = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.family_member, null);
			// Tags come from a counter shared with rows added in onActivityResult, so each tag is
			// the member's index.
			container.setTag(Integer.valueOf(childCount));
			childCount++;

			TextView childName = (TextView) container.findViewById(R.id.name);
			TextView childBirthday = (TextView) container
					.findViewById(R.id.birthday);

			childName.setText((CharSequence) ((HashMap) members
					.get(i)).get("name"));
			childBirthday.setText((CharSequence) ((HashMap) members
					.get(i)).get("birthday"));

			RelativeLayout deleteButton = (RelativeLayout) container
					.findViewById(R.id.delete);

			deleteButton.setOnClickListener(new MemberDeleteListener(this,container));
			familyContainer.addView(container);
		}

	}

	/**
	 * Keeps only the non-null members. With none left, "info" is "del"; otherwise it is a JSON
	 * array of the member maps, for example one member gives a one-element array of {"name",
	 * "birthday"} objects. "caredis" carries the diseases either way.
	 */
	public void initLogTag() {
		ArrayList temp = new ArrayList();
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i) == null)
				continue;
			temp.add(members.get(i));
		}
		modified = false;
		if (temp == null || temp.size() == 0) {
			Intent intent = new Intent();
			intent.putExtra("info", "del");
			intent.putExtra("caredis", diseases);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			String info = new JSONArray(temp).toString();
			Intent intent = new Intent();
			intent.putExtra("info", info);
			intent.putExtra("caredis", diseases);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void initViews() {
		initBackButton();
		familyContainer = (LinearLayout) findViewById(R.id.container);
		diseaseLayout = (LinearLayout) findViewById(R.id.diseases_container);
		addButton = (ImageView) findViewById(R.id.addnew);
		diseaseText = (TextView) findViewById(R.id.diseases);
		confirmText = (TextView) findViewById(R.id.confirm);
		// Both the confirm text and the bottom button lead to initLogTag, and both the disease
		// text and its row open the disease picker.
		addButton.setOnClickListener(new AddMemberListener(this));

		diseaseText.setOnClickListener(new DiseaseClickListener(this));

		confirmText.setOnClickListener(new ConfirmClickListener(this));
		setTitle2("家庭状况");
		initBackButton();
		setBottomButton("确定", new FamilyConfirmListener(this));

		((RelativeLayout) findViewById(R.id.diseases_layout))
				.setOnClickListener(new DiseaseLayoutClickListener(this));

	}

	/**
	 * Runs before onResume when the screen comes back, so a disease change from request 13 is
	 * drawn by refreshDiseases there.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3) {
			switch (resultCode) {
			case RESULT_OK:
				LogUtil.i("获取家庭成员");
				HashMap map = (HashMap) data
						.getSerializableExtra("map");

				LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.family_member, null);

				// A new row takes the next tag, which matches its index because the map is
				// appended to members just below.
				linearLayout.setTag(Integer.valueOf(childCount));
				childCount++;

				TextView name = (TextView) linearLayout
						.findViewById(R.id.name);
				TextView birth = (TextView) linearLayout
						.findViewById(R.id.birthday);
				name.setText((CharSequence) map.get("name"));
				birth.setText((CharSequence) map.get("birthday"));

				members.add(map);
				modified = true;
				RelativeLayout delete = (RelativeLayout) linearLayout
						.findViewById(R.id.delete);
				delete.setOnClickListener(new NewMemberDeleteListener(this, linearLayout));

				familyContainer.addView(linearLayout);
				break;
			}
		}
		if (requestCode == 13) {
			switch (resultCode) {
			case RESULT_OK:
				diseases = data.getStringExtra("disease");
				break;
			}
		}
	}

	protected void onResume() {
		super.onResume();
		refreshDiseases();

	}

	/**
	 * Hidden for null, empty or the text "null"; otherwise one TextView per comma-separated part,
	 * so "a,b" shows two.
	 */
	private void refreshDiseases() {
		if (diseases == null || "".equals(diseases)
				|| "null".equals(diseases)) {
			diseaseLayout.setVisibility(View.GONE);
		} else {
			diseaseLayout.setVisibility(View.VISIBLE);
			diseaseLayout.removeAllViews();
			String[] split = diseases.split(",");
			for (int i = 0; i < split.length; i++) {
				TextView diseaseTag = new TextView(this);
				diseaseTag.setText(split[i]);
				diseaseLayout.addView(diseaseTag);
			}
		}
	}


	/** The family the server keeps for the user (mod=user_family), shown unless one is being edited. */
	static class LoadFamilyTask extends android.os.AsyncTask<String, Void, FamilyMemberBean[]> {
		private final FamilyEditActivity activity;

		LoadFamilyTask(FamilyEditActivity activity) {
			this.activity = activity;
		}

		@Override
		protected FamilyMemberBean[] doInBackground(String... params) {
			// The user id comes from preferences and is empty when none is stored; a null list
			// becomes a null result.
			ArrayList list = activity.helper.getList("user_family", "uid",
					com.zalnelix.phone.android.pubblico.util.PrefUtils.getString(activity, "pref_user_login_userid", ""));
			if (list == null) {
				return null;
			}
			FamilyMemberBean[] beans = new FamilyMemberBean[list.size()];
			for (int i = 0; i < beans.length; i++) {
				HashMap member = (HashMap) list.get(i);
				beans[i] = new FamilyMemberBean();
				beans[i].name = (String) member.get("name");
				beans[i].birthday = (String) member.get("birthday");
			}
			return beans;
		}

		@Override
		protected void onPostExecute(FamilyMemberBean[] beans) {
			activity.showMembers(beans);
		}
	}

	void showMembers(FamilyMemberBean[] beans) {
		// Stored before the placeholder swap below, so fillMembers can tell real server data from
		// the placeholder.
		memberBeans = beans;
		if (beans == null || beans.length == 0) {
			// none kept on the server: the members being edited, if any
			if (members.isEmpty()) {
				return;
			}
			// A one-element placeholder only makes fillMembers redraw the rows from members.
			beans = new FamilyMemberBean[] { new FamilyMemberBean() };
		}
		fillMembers(beans);
	}

	/** A member's delete button drops it (its place in the list stays, empty). */
	static class MemberDeleteListener implements View.OnClickListener {
		private final FamilyEditActivity activity;
		private final LinearLayout row;

		MemberDeleteListener(FamilyEditActivity activity, LinearLayout row) {
			this.activity = activity;
			this.row = row;
		}

		@Override
		public void onClick(View v) {
			// The tag is the member's index; an index past the end skips the null-out but still
			// removes the row.
			int index = ((Integer) row.getTag()).intValue();
			if (index < activity.members.size()) {
				activity.members.set(index, null);
			}
			activity.familyContainer.removeView(row);
			activity.modified = true;
			// Also marks FamilyManager as modified, which other screens can read.
			FamilyManager.getInstance().setModified(true);
		}
	}

	static class NewMemberDeleteListener extends MemberDeleteListener {
		/**
		 * Same behaviour for rows added from onActivityResult.
		 */
		NewMemberDeleteListener(FamilyEditActivity activity, LinearLayout row) {
			super(activity, row);
		}
	}

	/** Adding a member opens its form (request 3). */
	static class AddMemberListener implements View.OnClickListener {
		private final FamilyEditActivity activity;

		AddMemberListener(FamilyEditActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivityForResult(new Intent(activity, FamilyMemberDetail.class), 3);
		}
	}

	/** The diseases followed are picked on their screen (request 13). */
	static class DiseaseClickListener implements View.OnClickListener {
		private final FamilyEditActivity activity;

		DiseaseClickListener(FamilyEditActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The current diseases go along as "disease" so the picker can start from them.
			activity.startActivityForResult(new Intent(activity, UserCareDisActivity.class).putExtra("disease", activity.diseases), 13);
		}
	}

	static class DiseaseLayoutClickListener extends DiseaseClickListener {
		DiseaseLayoutClickListener(FamilyEditActivity activity) {
			super(activity);
		}
	}

	/** Done: the members and diseases go back to the profile screen. */
	static class ConfirmClickListener implements View.OnClickListener {
		private final FamilyEditActivity activity;

		ConfirmClickListener(FamilyEditActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.initLogTag();
		}
	}

	static class FamilyConfirmListener extends ConfirmClickListener {
		FamilyConfirmListener(FamilyEditActivity activity) {
			super(activity);
		}
	}
}
