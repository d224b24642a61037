/*
 * Lets the user choose tags for the consultation named by the "cid" extra and posts the chosen
 * tags to the server. onCreate reads the extras and calls loadTags. loadTags sends the first
 * unuploaded message to submitInquiryUrl and gets back the suggested tags, then calls initView,
 * which seeds the selection map and attaches the grid adapter. The activity and TagGridAdapter
 * share the same tagList and selectStates objects, so a toggle in the grid is what hasSelectedTag
 * and uploadTags read. The trailing "add" cell opens SearchTagActivity, and onActivityResult
 * merges the tags it returns before the confirm button uploads them.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.message.entity.IMessage;
import com.zalnelix.phone.android.yaodian.message.entity.TagList;
import com.zalnelix.phone.android.yaodian.message.entity.TagListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTagActivity extends BaseActivity {

	private GridView tagGrid;
	/**
	 * Index i here is the same index as key i in selectStates, so items are only ever appended,
	 * never removed or reordered.
	 */
	private List<TagList> tagList = new ArrayList<TagList>();
	/**
	 * Maps each tagList position to its checked state. Every loop over it runs i from 0 to
	 * size()-1 and calls get(i), so its keys must stay exactly 0..n-1, in step with tagList.
	 */
	private Map<Integer, Boolean> selectStates = new HashMap<Integer, Boolean>();
	private Button confirmButton;

	private Context mContext;
	private String cid;
	private TagGridAdapter adapter;
	/**
	 * A value of "1" sends type "1" on upload and, on success, marks the conversation read and
	 * returns RESULT_OK; any other value, including null, sends "2".
	 */
	private String tagType;
	
	/**
	 * Runs after the tag request returns, so tagList already holds the server's tags when the map
	 * is seeded and the adapter is built.
	 */
	private void initView() {
		hideLoading();
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (hasSelectedTag()) {
					uploadTags();
				} else {
					ToastUtils.show("根据当前药师咨询计费规则，请您依据本次咨询内容，手动选择一个标签来关闭咨询");
				}
			}
		});

		// Tags with tagSource "1" start checked. For example, [A(source "1"), B(source "0")] gives
		// {0:true, 1:false} and enables the confirm button.
		for (int i = 0; i < tagList.size(); i++) {
			if ("1".equals(tagList.get(i).tagSource)) {
				confirmButton.setEnabled(true);
				selectStates.put(i, true);
			} else {
				selectStates.put(i, false);
			}
		}

		tagGrid = (GridView) findViewById(R.id.grid1);
		adapter = new TagGridAdapter(tagList, selectStates);
		tagGrid.setAdapter(adapter);
	}
	
	private void closeActivity() {
		finish();
	}
	
	/**
	 * Stops at the first checked index. An empty map (no tags) returns false, so confirm shows the
	 * prompt instead of uploading.
	 */
	private boolean hasSelectedTag() {
		boolean tagChoosed = false;
		for (int i = 0; i < selectStates.size(); i++) {
			if (selectStates.get(i)) {
				tagChoosed = true;
				break;
			}
		}
		return tagChoosed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tag);

		mContext = this;

		showTitle("打标签");
		setBackListener(new OnClickListener() {

			public void onClick(View v) {
				closeActivity();
			}
		});

		// cid is both the MessageDb lookup key and the value sent as "userId" in both requests.
		cid = getIntent().getStringExtra("cid");
		tagType = getIntent().getStringExtra("type");
		LogUtils.e("type===" + tagType);
		loadTags();
	}

	/**
	 * 获取问答集第一个消息
	 */
	private void loadTags() {
		showLoading();
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Looks up the first message of this consultation that has not been uploaded; when
				// there is none, "" is sent as firstContent.
				IMessage message = MessageDb.getInstance()
						.findUnuploadedMessage(userId, cid);
				LogUtils.e("问答集第一个===" + (message == null ? "空的" : message.getMessage()));

				RequestParams params = new RequestParams();
				params.put("uid", userId);
				params.put("userId", cid);
				params.put("firstContent", message == null ? "" : message.getMessage());
				params.put("content", "");
				HttpClient2.post2(ApiUrls.submitInquiryUrl, params, new HttpCallback() {

					@Override
					public void onSuccess(String t) {
						hideLoading();
						// An OK response replaces the list and code "7" clears it; any other code
						// keeps tagList as it is. initView still runs in every case, so an empty
						// list leaves the grid showing only the add cell.
						if (JsonResponseParser.isOk(t)) {

							TagListData response = JsonResponseParser.parse(t,
									TagListData.class);
							tagList.clear();
							tagList.addAll(response.tagList);
						} else if (JsonResponseParser.getCode(t).equals("7")) {
							LogUtils.e("无TAG");
							//无打标签
							tagList.clear();
						}
						initView();
					}

					@Override
					public void onError(Exception e) {
						hideLoading();
						e.printStackTrace();
						// The network-error view's retry click reruns the whole loadTags request.
						showNetworkError(new OnClickListener() {

							@Override
							public void onClick(View v) {
								loadTags();
							}
						});
					}
				});

			}
		});

		thread.run();
	}

	/**
	 * 上传标签
	 */
	private void uploadTags() {
		ProgressDialogUtils.showLoading(activity, false);

		String url = ApiUrls.buildSignedUrl(ApiUrls.setTagUrl);

		List<TagList> tags = new ArrayList<TagList>();
		// Collects the checked tags in index order, so the JSON and the analytics string follow
		// grid order.
		for (int i = 0; i < selectStates.size(); i++) {//遍历map取出选中项
			if (selectStates.get(i)) {
				tags.add(tagList.get(i));
			}
		}

		Gson gson = new Gson();
		String json = gson.toJson(tags);
		LogUtils.e("===" + json);

		// Joins tag names with "+" for the analytics event, e.g. tags A and B give "A+B".
		StringBuffer showTag = new StringBuffer();
		for (TagList tag : tags) {
			if (showTag.length() == 0) {
				showTag.append(tag.tagName);
			} else {
				showTag.append("+").append(tag.tagName);
			}
		}
		
		//统计打标签数
		AnalyticsTracker.onEventNoop(mContext, "打标签数", showTag.toString());

		RequestParams params = new RequestParams();
		params.put("uid", userId);
		params.put("userId", cid);
		params.put("tags", gson.toJson(tags));
		// The server only ever receives "1" or "2" as the type.
		params.put("type", "1".equals(tagType) ? "1" : "2");
		HttpClient2.post2(url, params, new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				LogUtils.e("=========" + t);
				LogUtils.e("=========" + JsonResponseParser.getCode(t));
				// Only code "0" counts as success and closes the screen. Every other code shows
				// the same failure toast and leaves the selection in place so the user can retry.
				switch (JsonResponseParser.getCode(t)) {
				case "0":
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("上传标签成功");
					if ("1".equals(tagType)) {
						MessageDb.getInstance().markRead(userId, cid);
						setResult(Activity.RESULT_OK);
					}
					finish();
					break;
				case "1":
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("上传失败，请检查网络重试");
					break;
				case "6":
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("上传失败，请检查网络重试");
					break;
				default:
					ProgressDialogUtils.dismissLoading();
					ToastUtils.show("上传失败，请检查网络重试");
					break;

				}

			}

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				LogUtils.e("===" + e);
				ToastUtils.show("上传失败，请检查网络重试");
			}
		});
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes the activity here, and super.onKeyDown also handles the key.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		closeActivity();
    	} 
        return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Holds references to the activity's list and map, not copies, so changes made by either side
	 * are seen by both.
	 */
	private class TagGridAdapter extends BaseAdapter {

		private List<TagList> tagList;
		private Map<Integer, Boolean> selectStates = new HashMap<Integer, Boolean>();

		class ViewHolder {
			TextView tagText;
			CheckBox checkBox;
			RelativeLayout contentLayout;
			FrameLayout tagItem;
			ImageView addImage;
			RelativeLayout background;
		}

		public TagGridAdapter(List<TagList> tagList, Map<Integer, Boolean> states) {
			this.tagList = tagList;
			this.selectStates = states;
		}

		@Override
		public int getCount() {
			// One extra cell follows the tags: with 3 tags, positions 0–2 are tags and position 3
			// is the add button.
			return tagList == null ? 0 : tagList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Only valid for positions below tagList.size(). The add-cell position has no backing
			// item.
			return tagList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.grid_addtag_item, null);
				holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.tag_check);
				holder.tagItem = (FrameLayout) convertView.findViewById(R.id.tag_item);

				holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
				holder.addImage = (ImageView) convertView.findViewById(R.id.img_add);
				holder.background = (RelativeLayout) convertView.findViewById(R.id.background);

				// Storing the checkbox as the item's tag lets the click listeners reach it through
				// v.getTag() without the holder.
				holder.tagItem.setTag(holder.checkBox);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == tagList.size()) {//最后一项为添加
				holder.background.setBackgroundResource(R.drawable.btn_green_selector);
				holder.addImage.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.tagItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ArrayList<TagList> tagList2 = new ArrayList<TagList>();
						int tagCount = 0;
						// Gathers the already-checked tags so the search screen knows them, and
						// counts them for the 14-tag limit.
						for (int i = 0; i < selectStates.size(); i++) {//遍历map取出选中项
							if (selectStates.get(i)) {
								tagList2.add(tagList.get(i));
								tagCount++;
							}
						}

						// With 14 tags checked, the search screen is not opened at all.
						if (tagCount >= 14) {//标签最多14个
							ToastUtils.show("标签最多勾选14个");
							return;
						}

						Intent intent = new Intent();
						intent.putExtra("choosedTag", tagList2);
						intent.setClass(activity, SearchTagActivity.class);
						// Request code 1024 is the one onActivityResult accepts.
						startActivityForResult(intent, 1024);
					}
				});
			} else {
				holder.addImage.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.VISIBLE);
				if (StringUtils.isValidString(tagList.get(position).tagName, true)) {
					holder.tagText.setText(tagList.get(position).tagName);
				}
				holder.background.setBackgroundResource(R.drawable.btn_white_stroke);
				if (selectStates != null) {
					// Recycled cells are reset from the map, because a convertView may still show
					// another position's check state.
					holder.checkBox.setChecked(selectStates.get(position));
				}

				holder.tagItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unchecking is always allowed. Checking is allowed only while fewer than
						// 14 tags are checked, so the 15th tap shows the toast and leaves the
						// state unchanged.
						int tagCount = 0;
						for (int i = 0; i < selectStates.size(); i++) {//统计选中项数
							if (selectStates.get(i)) {
								tagCount++;
							}
						}

						if (selectStates.get(position)) {
							selectStates.put(position, false);
							CheckBox box = (CheckBox) v.getTag();
							box.setChecked(false);
						} else {
							if (tagCount >= 14) {//标签最多14个
								ToastUtils.show("标签最多勾选14个");
							} else {
								selectStates.put(position, true);
								CheckBox box = (CheckBox) v.getTag();
								box.setChecked(true);
							}
						}
					}
				});

				holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						for (int i = 0; i < selectStates.size(); i++) {
							boolean check = selectStates.get(i);
						}
					}
				});
			}

			return convertView;
		}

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
	 * Merges the tags picked in the search screen. First, each checked existing tag takes its new
	 * state from oldSelectState by name. Next, existing tags whose names match a chosen tag are
	 * checked and removed from chooseList. Finally, the remaining chosen tags are appended at new
	 * indices, already checked. Example: [A,B] with A checked and chooseList [B,C] gives B
	 * checked, C appended at index 2 and checked, and A's state from oldSelectState["A"].
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1024) {
			List<TagList> chooseList = (List<TagList>) data.getSerializableExtra("choosedTag");
			Map<String, Boolean> oldSelectState = (Map<String, Boolean>) data.getSerializableExtra("oldSelectState");

			// Captured before anything is appended, so the new tags get keys starting right after
			// the existing ones, keeping keys contiguous.
			int oldItemCount = selectStates.size();

			for (int i = 0; i < oldItemCount; i++) {
				if (selectStates.get(i)) {
					selectStates.put(i, oldSelectState.get(tagList.get(i).tagName));
				}
			}

			List<TagList> removeItem = new ArrayList<TagList>();
			for (int i = 0; i < tagList.size(); i++) {
				for (int j = 0; j < chooseList.size(); j++) {
					if (tagList.get(i).tagName.equals(chooseList.get(j).tagName)) {
						selectStates.put(i, true);
						removeItem.add(chooseList.get(j));
					}
				}
			}

			// Leaves only the chosen tags whose names are not already in the grid, so no tag is
			// added twice.
			chooseList.removeAll(removeItem);
			for (int i = 0; i < chooseList.size(); i++) {
				selectStates.put(oldItemCount + i, true);
			}

			tagList.addAll(chooseList);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
