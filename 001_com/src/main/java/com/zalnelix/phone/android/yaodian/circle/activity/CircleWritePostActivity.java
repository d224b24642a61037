/*
 * Lets the user write a new circle post with a title, body text, a chosen group and up to ten
 * uploaded images, then sends it to the server. Photos picked through PhotoPicker come back in
 * onActivityResult and are uploaded one at a time. Each returned URL is inserted into imageUrls, a
 * list that CirclePostImageGridAdapter shares by reference, so a notifyDataSetChanged call is
 * enough to redraw the grid. The group is chosen in CircleSelectGroupActivity (request 1000), and
 * images are removed through a preview screen (request 888). A successful publish posts
 * CircleRefreshPostEvent on EventBus and closes the screen.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleRefreshPostEvent;
import com.zalnelix.phone.android.yaodian.circle.entity.DeleteImageEvent;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 发布帖子
 */
public class CircleWritePostActivity extends BaseActivity implements OnClickListener{

	private TextView publishButton;
	private EditText titleEdit;
	private EditText contentEdit;
	private GridViewForScrollView imageGrid;	
	private CirclePostImageGridAdapter imageAdapter;
	/**
	 * The picker is bound to this activity, so its results come back through onActivityResult and
	 * are handed to imagePicker.handleResult there.
	 */
	private PhotoPicker imagePicker = new PhotoPicker(this);
	private Context context4;
	/**
	 * Uploaded image URLs followed by an empty placeholder entry that the grid shows as the
	 * add-photo cell; initViews adds the placeholder and uploads insert in front of it, so it
	 * stays last.
	 */
	private List<String> imageUrls;
	private View selectGroupView;
	private TextView groupNameText;
	/**
	 * Stays empty until a group is returned from the selector; publishPost refuses to send while
	 * it is empty.
	 */
	private String groupId ="";
	private ConfirmDialog discardDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is offered to the picker first; when it yields a photo file, that file is
		// uploaded right away.
		imagePicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
			@Override
			public void onPhotoPicked(File photoFile) {
				uploadImage(photoFile);
			}
		});
		// 1000 is the request code used in onClick for the group selector, and 1001 is the result
		// code that carries the chosen group; a missing id falls back to "".
		if(requestCode == 1000 && resultCode == 1001){
			Bundle bundle = data.getExtras();
			groupId = bundle.getString("group_Id", "");
			groupNameText.setText(bundle.getString("group_name"));
		}
		// 888 is the request code passed to showDeletableImages; "position" indexes the preview
		// list, which leaves out the placeholder. Because the placeholder is last, that index also
		// points at the same URL in imageUrls.
		if(requestCode == 888){
			String position = data.getStringExtra("position");
			if(StringUtils.isNotEmpty(position)){
				imageUrls.remove(Integer.parseInt(position));
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						imageAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pubblico_layout_right_text_more:
			publishPost();
			break;
		case R.id.circle_select_group_view:
			Intent intent = new Intent(context4, CircleSelectGroupActivity.class);
			intent.putExtra("group_title", groupNameText.getText().toString());
			startActivityForResult(intent, 1000);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_write_post);
		initViews();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	
	public void onEvent(DeleteImageEvent deleteImageEvent){
		deleteImageEvent.getImagePosition();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs every time the screen returns to the front, so the isRegistered check
		// stops the same subscriber from being registered twice; onDestroy undoes it.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
	
	public void initViews() {
		context4 = this;
		// Back press: if title, content and images are all empty the screen closes at once;
		// otherwise a confirm dialog asks whether to discard the draft and closes only on confirm.
		setBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = titleEdit.getText().toString();
				String content = contentEdit.getText().toString();
				String imageUrlStr = "";
				// Joins every entry with a trailing comma, placeholder included: ["u1","u2",""]
				// gives "u1,u2,,".
				for(String str : imageUrls){
					imageUrlStr += (str + ",");
				}
				// Strips the trailing separators: "," (placeholder only) becomes "", and "u1,u2,,"
				// loses two characters and becomes "u1,u2".
				if (imageUrlStr.length() > 0 && imageUrlStr.length() < 2) {
					imageUrlStr = imageUrlStr.substring(0, imageUrlStr.length() - 1);
				} else {
					imageUrlStr = imageUrlStr.substring(0, imageUrlStr.length() - 2);
				}
				if(title.equals("") &&  content.equals("") && imageUrlStr.equals("")){
					finish();
				}else{
					discardDialog = new ConfirmDialog(activity);
					discardDialog.setMessage((CharSequence) "放弃本次编辑？");
					discardDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					discardDialog.show();
				}
			}
		});
		showTitle("发新帖");
		publishButton = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
		groupNameText = (TextView) findViewById(R.id.circle_select_group_txt);
		titleEdit = (EditText) findViewById(R.id.circle_write_post_title);
		contentEdit = (EditText) findViewById(R.id.circle_write_post_content);
		imageGrid = (GridViewForScrollView) findViewById(R.id.circle_write_post_image_grid);
		selectGroupView = findViewById(R.id.circle_select_group_view);
		publishButton.setText("发布");
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setOnClickListener(this);
		selectGroupView.setOnClickListener(this);
		imageUrls = new ArrayList<>();
		imageUrls.add("");
		// The adapter keeps this same list object, so later changes to imageUrls show up after
		// notifyDataSetChanged.
		imageAdapter = new CirclePostImageGridAdapter(context4, imageUrls);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.e("position===" + position + "==id==" + id);
				// A cell with a URL opens the deletable preview at that index; the empty
				// placeholder cell starts the photo picker instead.
				if (StringUtils.isNotEmpty(imageUrls.get(position))) {
					ArrayList<String> selectedImageUrls = new ArrayList<String>();
					selectedImageUrls.addAll(imageUrls);
					// Removes the placeholder so the preview receives only real image URLs.
					selectedImageUrls.remove("");
					ActivityLauncher.showDeletableImages(CircleWritePostActivity.this, position, selectedImageUrls, 888);
				} else {
					imagePicker.pickPhoto();
				}
			}
		});
		titleEdit.setFocusable(true);
		titleEdit.setFocusableInTouchMode(true);
		titleEdit.requestFocus();
	}

	/**
	 * Builds the comma-joined image list the same way as the back handler, then checks title,
	 * content and group in that order. It stops at the first empty one with a toast, so images are
	 * optional.
	 */
	public void publishPost() {
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		String imageUrlStr = "";
		for(String str : imageUrls){
			imageUrlStr += (str + ",");
		}
		if (imageUrlStr.length() > 0 && imageUrlStr.length() < 2) {
			imageUrlStr = imageUrlStr.substring(0, imageUrlStr.length() - 1);
		} else {
			imageUrlStr = imageUrlStr.substring(0, imageUrlStr.length() - 2);
		}
		if (!StringUtils.isNotEmpty(title)){
			ToastUtils.show("请添加标题");
			return;
		}
		if (!StringUtils.isNotEmpty(content)) {
			ToastUtils.show("请输入内容");
			return;
		}
		
		if (!StringUtils.isNotEmpty(groupId)) {
			ToastUtils.show("请选择要发布的圈子");
			return;
		}
		ProgressDialogUtils.showLoading(context4, "发布中...");
		// Sends a GET to the signed feed URL with userId, title, content, the joined images and
		// groupId, in that order.
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.groupSendFeedUrl,userId, title, content, imageUrlStr, groupId), new HttpCallback() {
			@Override
			public void onSuccess(String data) {
				ProgressDialogUtils.dismissLoading();
				String code = JsonResponseParser.getCode(data);
				// "0" means published; "4" and "10" get their own messages, and any other code is
				// shown as a generic failure.
				if (code.equals("0")) {
					ToastUtils.show("发布成功");
					// Tells subscribers to refresh their post lists before this screen closes.
					EventBus.getDefault().post(new CircleRefreshPostEvent(true));
					finish();
				} else if(code.equals("4")){
					ToastUtils.show("圈子已经被删除，发帖失败");
					ProgressDialogUtils.dismissLoading();
				}else if(code.equals("10")){
					ToastUtils.show("您已被限制发帖");
					ProgressDialogUtils.dismissLoading();
				}else{
					ToastUtils.show("发帖失败");
					ProgressDialogUtils.dismissLoading();
				}
			}

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("网络错误,发帖失败");
			}
		});
	}

	/**
	 * Uploads one picked file under the DownloadManager2.uploadImgDir type. On code "0" the parsed
	 * imgUrl is inserted before the placeholder; codes "1" and "6" show messages, and other codes
	 * show nothing.
	 */
	private void uploadImage(File file) {
		ProgressDialogUtils.showLoading(activity, "提交中...");
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", DownloadManager2.uploadImgDir);
		HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), file, requestParams, new HttpCallback() {
			@Override
			public void onSuccess(String data) {
				ProgressDialogUtils.dismissLoading();
				LogUtils.e("result: " + data);
				String code = JsonResponseParser.getCode(data);
				switch (code) {
				case "0":
					BusinessPic businessPic = JsonResponseParser.parse(data, BusinessPic.class);
					if (businessPic != null) {
						// Inserts at size-1 so the placeholder stays last: ["a",""] becomes
						// ["a","b",""].
						imageUrls.add(imageUrls.size() -1, businessPic.imgUrl);
						// runOnUiThread makes sure the adapter refresh runs on the main thread
						// whatever thread delivered the callback.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageAdapter.notifyDataSetChanged();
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
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.showRes(R.string.network_error);
			}
		});
	}

	/**
	 * Grid adapter that draws one cell per entry of the shared URL list, with the empty
	 * placeholder drawn like any other entry.
	 */
	public class CirclePostImageGridAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<String> urlList = new ArrayList<>();
		private Context context;
		
		public CirclePostImageGridAdapter(Context context, List<String> urlList){
			this.context = context;
			this.urlList = urlList;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Shows at most 10 cells. With 9 images plus the placeholder, all 10 show and one more
			// can be added; at 10 images the list holds 11 entries, so the placeholder falls
			// outside the count and no more picks are offered.
			if(urlList.size() >= 10){
				return 10;
			}else{
				return urlList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return urlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells reuse the ViewHolder stored in the view tag, so findViewById runs
			// only when a cell is first inflated.
			final ViewHolder holder;
			View view;
			if(convertView == null){
				holder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.circle_write_post_image_grid_layout, null);
				holder.container = view.findViewById(R.id.write_post_image_container);
				holder.image = (ImageView) view.findViewById(R.id.write_post_image);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			ImageLoaderUtil.displayImageWithFallback(context, holder.image, urlList.get(position));
			return view;
		}
		
		class ViewHolder{
			View container;
			ImageView image;
		}
		
		/**
		 * Replaces the contents of the list in place; since that list is the activity's imageUrls,
		 * this also rewrites the activity's data.
		 */
		public void setData(Collection<String> data) {
			urlList.clear();
			urlList.addAll(data);
			notifyDataSetChanged();
		}
	}

}
