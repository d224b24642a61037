/*
 * Lets the user compose a post from text, one tag chosen in a grid, and images that are picked
 * through PhotoPicker and uploaded at once. Uploaded image URLs are collected in imagePaths, which
 * always keeps an empty placeholder as its last entry for the add-image cell. publish joins those
 * URLs with commas and sends them with the text and the chosen tag id. While the screen is resumed
 * it listens on EventBus for PostDeleteImage events that drop an image. After a successful post it
 * broadcasts PostListRefreshEvent and closes.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.message.adapter.PostImageGridAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityTag;
import com.zalnelix.phone.android.yaodian.message.entity.PostDeleteImage;
import com.zalnelix.phone.android.yaodian.message.entity.PostListRefreshEvent;
import com.zalnelix.phone.android.yaodian.message.entity.Tag;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WritePostActivity extends BaseActivity implements View.OnClickListener{
	
	private PostImageGridAdapter imageAdapter;
	
	private TagGridAdapter tagAdapter;
	
	private Context context;
	
	private EditText contentEdit;
	private GridViewForScrollView imageGrid;
	private GridViewForScrollView tagGrid;
	
	/**
	 * Tag data passed in through the intent extra "comTag"; tagList points at the list inside it.
	 */
	private CommunityTag communityTag;
	private List<Tag> tagList;
	/**
	 * Uploaded image URLs followed by one empty placeholder; new URLs are inserted just before it,
	 * so the placeholder stays last.
	 */
	private List<String> imagePaths;
	
	private TextView closeText, publishText;
	private ConfirmDialog dialog;
	
	private Timer timer = new Timer();
	
	/**
	 * Id of the image grid cell last clicked, recorded when the picker opens and passed on to
	 * uploadImage when the photo comes back.
	 */
	private long selectedItemId = 1;
	private PhotoPicker imagePicker = new PhotoPicker(this);
	/**
	 * Position in tagList of the chosen tag; -1 means none is chosen and blocks publishing.
	 */
	private int selectedTagIndex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_post);
		context = this;
		init();
	}

	public void initView() {
		showTitle("发新贴");
		closeText = (TextView)findViewById(R.id.tv_close);
		publishText = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
		contentEdit = (EditText) findViewById(R.id.write_post_content);
		tagGrid = (GridViewForScrollView) findViewById(R.id.write_post_tags_grid);
		imageGrid = (GridViewForScrollView) findViewById(R.id.write_post_image_grid);
		closeText.setVisibility(View.VISIBLE);
		publishText.setVisibility(View.VISIBLE);
		closeText.setText("取消");
		publishText.setText("发布");
		closeText.setOnClickListener(this);
		publishText.setOnClickListener(this);		
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker checks the request and result codes itself and calls back only with a picked
		// file, which is uploaded right away.
		imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
			@Override
			public void onPhotoPicked(File result) {
				uploadImage(result, selectedItemId);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_close:
			String inputContent = contentEdit.getText().toString();
			String imagePaths1 = "";
			for(String image : imagePaths) {
				imagePaths1 += image + ",";
			}
			// Each entry adds a trailing comma, so ["a", ""] gives "a,," and the else branch
			// strips two characters to "a"; the placeholder alone gives ",", from which one
			// character is stripped to "".
			if(imagePaths1.length() > 0 && imagePaths1.length() < 2){
				imagePaths1 = imagePaths1.substring(0, imagePaths1.length() - 1);
			} else {
				imagePaths1 = imagePaths1.substring(0, imagePaths1.length() - 2);
			}
			// With no text and no images the screen closes at once; otherwise the user must
			// confirm that the edit will be dropped.
			if(inputContent.equals("") && imagePaths1.equals(""))
				finish();
			else {
				dialog = new ConfirmDialog(activity);
				dialog.setContentText((CharSequence) "放弃本次编辑？");
				dialog.setConfirmListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				dialog.show();
			}
			break;
		case R.id.pubblico_layout_right_text_more:
			publish();
			break;
		}	
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog that is still showing from outliving its window when the
		// activity goes away.
		if(dialog != null)
			dialog.dismiss();
	}

	/**
	 * The event position indexes imagePaths directly; the grid adapter is rebuilt so that cell
	 * positions match the list again.
	 */
	public void onEvent(PostDeleteImage event) {
		int index = event.getPosition();
		imagePaths.remove(index);
		imageAdapter = new PostImageGridAdapter(context, imagePaths);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Registration is paired with onResume, so delete events are received only while this
		// screen is in the foreground.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void init() {
		initView();
		initData();
	}
	public void initData() {
		
		communityTag = (CommunityTag) getIntent().getSerializableExtra("comTag");
		// A leading tag with an empty id is removed from the passed list itself, so tagList and
		// the grid never offer it.
		Tag deleteTag = communityTag.getTagList().get(0);
		if("".equals(deleteTag.getTagId()))
			communityTag.getTagList().remove(0);
		tagList = communityTag.getTagList();
		tagAdapter = new TagGridAdapter();
		tagGrid.setAdapter(tagAdapter);
		tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the index is kept; the adapter highlights that cell on the next redraw.
				selectedTagIndex = position;
				tagAdapter.setSelection(position);
				tagAdapter.notifyDataSetChanged();		
			}
		});
		
		
		imagePaths = new ArrayList<String>();
		// The placeholder gives the grid a cell to tap for adding an image before anything has
		// been uploaded.
		imagePaths.add("");

		imageAdapter = new PostImageGridAdapter(context, imagePaths);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result comes back later through onActivityResult, which reads selectedItemId
				// only after it has been set here.
				imagePicker.pickPhoto();
				selectedItemId = id;
			}
		});
	}
	public void publish() {
		String inputContent = contentEdit.getText().toString();
		String imagePaths1 = "";
		String imgPathTemp;
		for(String image : imagePaths) {
			imagePaths1 += image + ",";
		}
		// Drop the trailing separators left by the empty placeholder entry
		if(imagePaths1.length() > 0 && imagePaths1.length() < 2){
			// Only the placeholder was present, so its single comma is dropped and the image
			// string ends up empty.
			imgPathTemp = imagePaths1.substring(0, imagePaths1.length() - 1);
		} else {
			imgPathTemp = imagePaths1.substring(0, imagePaths1.length() - 2);
		}
		// Publishing needs text or at least one image, and only then a selected tag; the tag check
		// comes second.
		if(inputContent.equals("") && imgPathTemp.equals("")) {
			ToastUtils.show("请输入文字或上传图片！");
		} else {
			if (selectedTagIndex == -1) {
				ToastUtils.show("请选择一个标签哦");
				return;
			}
			// The selected tag's id, not its display name, is what the request sends.
			String tagName = tagList.get(selectedTagIndex).getTagId();
			ProgressDialogUtils.showLoading(context, "发布中...");
			
	        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.sendFeedUrl, getUserId2(), inputContent, imgPathTemp, tagName), new HttpCallback() {

	            @Override
	            public void onSuccess(String result) {
					String code = JsonResponseParser.getCode(result);
					// Code "0" means success: the refresh event tells post lists to reload before
					// this screen closes. Codes "8", "9" and "19" each show their own message and
					// keep the draft open.
					if (code.equals("0")) {
            			ProgressDialogUtils.showLoading(context, "发布成功");
            			EventBus.getDefault().post(new PostListRefreshEvent(-1, ""));
            			ProgressDialogUtils.dismissLoading();
        				finish();
					} else if (code.equals("8")) {
						ToastUtils.show("你还未通过考试和审核，还不能发帖哦~");
						ProgressDialogUtils.dismissLoading();
					} else if (code.equals("9")) {
						ToastUtils.show("您的帖子含有敏感词，请修改后再发布哦");
						ProgressDialogUtils.dismissLoading();
					} else if (code.equals("19")) {
						ToastUtils.show("您处于禁言期间，该功能不能使用");
						ProgressDialogUtils.dismissLoading();
					} else {
						ToastUtils.show("暂无数据");
            			ProgressDialogUtils.dismissLoading();
            		}
	            }

				@Override
				public void onError(Exception e) {
	            	ToastUtils.show("网络错误");
            		ProgressDialogUtils.dismissLoading();
				}        	   
	       });	
		}
		
	}
	private void uploadImage(final File img, long idx) {
		// The loading dialog is dismissed on any answer or error; on success it is closed before
		// the answer code is checked.
		ProgressDialogUtils.showLoading(activity, "提交中...");
		RequestParams requestParams = new RequestParams();
		// The "type" field tells the upload endpoint which image directory to store the file in.
		requestParams.put("type", DownloadManager2.uploadImgDir);
		HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), img, requestParams, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissLoading();
				LogUtils.e("result: " + result);
				switch (JsonResponseParser.getCode(result)) {
					case "0":
						BusinessPic pic = JsonResponseParser.parse(result, BusinessPic.class);
						if(pic != null) {
							// Inserting at size() - 1 puts the new URL before the empty
							// placeholder, e.g. ["a", ""] becomes ["a", "b", ""].
							imagePaths.add(imagePaths.size() - 1, pic.imgUrl);
							// The grid adapter is rebuilt on the UI thread so it sees the updated
							// list.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									imageAdapter = new PostImageGridAdapter(context, imagePaths);
									imageGrid.setAdapter(imageAdapter);
								}
							});
						}
						break;
					case "1":
						ToastUtils.show("参数错误");
						break;
					case "6":
						ToastUtils.show("数据库操作失败");
						break;
				}
			}

			@Override
			public void onError(Exception error) {
				ToastUtils.show("网络错误");
				ProgressDialogUtils.dismissLoading();
			}
		});
	}

	/**
	 * Inner adapter that reads the activity's tagList and context directly; it highlights the cell
	 * at nowPosition in red and draws the others gray.
	 */
	public class TagGridAdapter extends BaseAdapter {
		/**
		 * Highlighted position; -1 leaves every tag drawn as unselected until one is clicked.
		 */
		private int nowPosition = -1;

		@Override
		public int getCount() {
			return tagList.size();
		}

		@Override
		public Object getItem(int position) {
			return tagList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TagViewHolder holder;
			// Recycled cells keep their holder in the view tag, so findViewById runs only when a
			// cell is first inflated.
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.write_post_simple_tag_layout, null);
				holder = new TagViewHolder();
				holder.label = convertView.findViewById(R.id.write_post_list_tag);
				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}
			holder.label.setText(tagList.get(position).getTagName());
			// The background is set on both branches, so a recycled cell never keeps the highlight
			// of the tag it showed before.
			if (position == nowPosition)
				holder.label.setBackgroundResource(R.drawable.bg_red_circle_angle_tag);
			else
				holder.label.setBackgroundResource(R.drawable.bg_gray__post_tag);
			return convertView;
		}

		class TagViewHolder {
			TextView label;
		}

		public void setSelection(int position) {
			this.nowPosition = position;
		}
	}
}
