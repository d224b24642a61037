/*
 * Shows a store's photo album in a two-column grid, reloaded from the server each time the screen
 * resumes, and lets a managing user add photos or enter a selection mode for deleting them. The
 * stored user type and the "isNotFromDetail" extra decide the mode. User type "2" or a false extra
 * gives a view-only album whose taps open an image viewer. Picked photos are compressed and
 * uploaded with one request per file, and onUploadComplete runs once the collected URLs match the
 * batch size. In edit mode the adapter records checked positions as strings in selectedIds, which
 * the select-all controls and the delete button share, and back leaves edit mode before it
 * finishes the activity.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StorePicList;
import com.zalnelix.phone.android.yaodian.me.entity.StorePicListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.ActionMenu;
import com.zalnelix.phone.android.yaodian.store.entity.BusinessPic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyStorePhotoActivity extends BaseActivity {

	private LinearLayout bottomLayout;
	private GridView gridView;
	private Context context82;
	/**
	 * Index 0 is add and index 1 is delete, matching deleteMenuTitles and the positions that
	 * showMoreMenu handles.
	 */
	private int[] addDeleteIcons = {R.drawable.icon_nav_addphoto,R.drawable.icon_nav_deletephoto};	//加号+删除图标
	private String[] deleteMenuTitles = {"添加照片","删除照片"};

	/**
	 * One-item variant with only the add entry, used by showAddMenu.
	 */
	private int[] addIcons = {R.drawable.icon_nav_addphoto};
	private String[] addTitles = {"添加照片"};

	private ImageView moreImage;
	/**
	 * Built with this activity at field initialisation, and its results come back through
	 * onActivityResult.
	 */
	private PhotoPicker picker = new PhotoPicker(this);
	private StorePicListData storeData;
	/**
	 * Owned by the activity and handed to each adapter by reference, so clearing and refilling it
	 * in loadStorePics changes what the adapter shows.
	 */
	private List<StorePicList> storePics = new ArrayList<>();
	private MyStorePhotoActivity.StorePhotoAdapter adapter;
	/**
	 * Positions of checked pictures as decimal strings such as "3". This is the same list the
	 * adapter holds as selectedPaths, so changes made on either side are seen by both.
	 */
	private ArrayList<String> selectedIds = new ArrayList<>();
	/**
	 * Image URLs returned by the upload server for the current batch, cleared when each batch
	 * starts.
	 */
	private ArrayList<String> uploadedUrls = new ArrayList<>();
	private String storeId;
	private boolean[] picChecked;
	private ActionMenu popupMenu;
	/**
	 * Flipped by the check-all box and the right text button, and set by updateSelection when the
	 * checked count reaches its target.
	 */
	private boolean allSelected = false;
	/**
	 * While true, the adapter shows checkboxes and picture taps toggle them instead of opening a
	 * viewer.
	 */
	private boolean editMode = false;
	private Button deleteButton;
	private CheckBox checkAll;
	private String userType;
	/**
	 * Value of the "isNotFromDetail" extra, default true. Together with userType it picks the
	 * title, the more icon and what a picture tap does.
	 */
	private boolean fromDetail = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_store_photo);
		context82 = MyStorePhotoActivity.this;

		// Mirrors the back key in onKeyDown. In edit mode it restores the more icon, hides the
		// right text, the check-all box and the bottom bar, clears the selections and redraws the
		// grid; otherwise it finishes the activity.
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(editMode){
					editMode = false;
					moreImage.setVisibility(View.VISIBLE);
					TextView textView = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
					textView.setVisibility(View.GONE);
					checkAll.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					selectedIds.clear();
					adapter.notifyDataSetChanged();
				}else{
					finish();
				}
			}
		});
		storeId = getIntent().getStringExtra("store_id");
		userType = PrefsUtils.getString2("pref_usertype");
		fromDetail = getIntent().getBooleanExtra("isNotFromDetail",true);
		// Example: user type "2", or the extra passed as false, gives the view-only title.
		if("2".equals(userType)||!fromDetail){
			showTitle("商家相册");
		}else{
			showTitle("相册管理");
		}

		// Pictures are not fetched here, because onResume calls loadStorePics and that also covers
		// the first showing.
		initView();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete acts only when at least one position is selected.
				if(selectedIds != null && selectedIds.size() >0){
					deleteSelected();
				}
			}
		});

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

		gridView = (GridView) findViewById(R.id.grid1);

		checkAll = (CheckBox) findViewById(R.id.title_check);

		moreImage = (ImageView) findViewById(R.id.pubblico_layout_right_img_more);
		// The more icon is made visible only for a managing user.
		if(!"2".equals(userType)&&fromDetail){
			moreImage.setVisibility(View.VISIBLE);
		}
		moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// More than one picture gives the add-and-delete menu. A single picture gives add
				// only when it is the cover ("1"), because the cover cannot be checked in edit
				// mode. No pictures gives add only.
				if(storePics != null && storePics.size() > 1){
					showMoreMenu();
				}else if(storePics != null && storePics.size() == 1){
					if("1".equals(storePics.get(0).isCover)){
						showAddMenu();
					}else{
						showMoreMenu();
					}
				}else{
					showAddMenu();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns before the picker sees it.
		if (RESULT_OK != resultCode) return;
		picker.handleResult(requestCode, resultCode, data, new PhotoPicker.CropCallback() {
			@Override
			public void onResult(final ArrayList<String> paths) {
				ProgressDialogUtils.showLoading(activity, "上传中...", false);
				uploadedUrls.clear();
				for (int i = 0; i < paths.size(); i++) {
					LogUtils.e("haha==" + paths.get(i).replace("file://",""));
					File pic = ImageCompressor.compress(paths.get(i).replace("file://",""), StorageUtils.getTempCacheDir() + DateUtils2.nowFileStamp() + new Random().nextInt() + ".jpg", 1080);
					RequestParams params = new RequestParams();
					// Tells the upload endpoint which album directory the file belongs to.
					params.put("type",DownloadManager2.drugstoreAlbumsDir);
					HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), pic, params, new HttpCallback(){

						@Override
						public void onSuccess(String response) {
							LogUtils.e("=="+response);
							if (!JsonResponseParser.isOk(response)) {
								ProgressDialogUtils.dismissLoading();
								ToastUtils.show("上传失败，请检查网络重试");
								return;
							}
							//上传成功
							BusinessPic uploadImgInfo = JsonResponseParser.parse(response, BusinessPic.class);
							if (uploadImgInfo != null) {
								uploadedUrls.add(uploadImgInfo.imgUrl);
								// Completion runs only once the number of collected URLs equals
								// the size of this batch. A response that is not OK ends the
								// batch with a message.
								if(uploadedUrls.size() == paths.size()){
									onUploadComplete();
								}
							}
						}

						@Override
						public void onError(Exception e) {
							//上传失败
							ProgressDialogUtils.dismissLoading();
							ToastUtils.show("上传失败，请检查网络重试");
						}
					});
				}


			}

		});
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For a managing user the menu key acts like the more icon. It does
		// not return here, so the event also goes on to the back check and super.
		if (keyCode == KeyEvent.KEYCODE_MENU && !"2".equals(userType) && fromDetail) {
			moreImage.performClick();
		}
		// Back is consumed by returning true. It leaves edit mode in the same way as the title-bar
		// back, or finishes the activity otherwise.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(editMode){
				editMode = false;
				moreImage.setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.pubblico_layout_right_text_more);
				textView.setVisibility(View.GONE);
				checkAll.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				selectedIds.clear();
				adapter.notifyDataSetChanged();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes to the front, including the return from
		// PhotoBrowseActivity.
		loadStorePics();
		AnalyticsTracker.resumeTracking(this);
	}



	/**
	 * 获取相册数据
	 * */
	private void loadStorePics() {
		// The list URL is signed with this store's id.
		String url = ApiUrls.buildSignedUrl(ApiUrls.storePicListUrl, storeId);
		LogUtils.e("==="+url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				// The pictures of the last load go first. A non-empty list replaces storePics and
				// builds a new adapter over it and selectedIds; an empty list or a reply without
				// pictures shows the empty view.
				storePics.clear();
				if (JsonResponseParser.isOk(response)) {
					storeData = JsonResponseParser.parse(response, StorePicListData.class);
					if(storeData.storePicList != null && storeData.storePicList.size() > 0){
						storePics.addAll(storeData.storePicList);

						// One false entry per returned picture.
						picChecked = new boolean[storeData.storePicList.size()];
						for (int i = 0; i < storeData.storePicList.size(); i++) {
							picChecked[i] = false;
						}

						// A new adapter is built on each non-empty load over the same storePics
						// and selectedIds lists. selectedIds is not cleared here, so positions
						// chosen earlier carry over.
						adapter = new MyStorePhotoActivity.StorePhotoAdapter(storePics,selectedIds);
						gridView.setAdapter(adapter);
					}
				}
				if (storePics.isEmpty()) {
					// storePics was just cleared, so an existing adapter is notified to drop the
					// cells of the previous load.
					if (adapter != null) adapter.notifyDataSetChanged();
					showNoData();
				}

			}

			@Override
			public void onError(Exception e) {

				// The error view offers a retry that runs the whole load again.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						loadStorePics();
					}
				});
			}
		});
	}

	private void showMoreMenu() {
		popupMenu = new ActionMenu(context82, moreImage, addDeleteIcons, deleteMenuTitles);
		popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if(position == 0){
					popupMenu.dismiss();
					// Same pick request as the add-only menu; the picked paths arrive in
					// onActivityResult.
					picker.pickPhotos(5, null);
				}else if(position ==1){
					//删除照片
					popupMenu.dismiss();
					// Position 1 enters edit mode. The redraw makes the adapter show checkboxes,
					// the bottom bar with delete appears, the more icon hides, and the check-all
					// box shows the current allSelected.
					editMode = true;
					adapter.notifyDataSetChanged();
					bottomLayout.setVisibility(View.VISIBLE);
					moreImage.setVisibility(View.GONE);
					checkAll.setVisibility(View.VISIBLE);
					checkAll.setChecked(allSelected);
					// The check-all box and the right text button run the same toggle. Turning it
					// on selects every position whose isCover is "2" and enables delete; turning
					// it off clears all. Example: isCover values "1","2","2" give selectedIds
					// ["1","2"]. Both read storeData, the last parsed reply.
					checkAll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (!allSelected) {
								allSelected = true;
								checkAll.setChecked(allSelected);
								deleteButton.setClickable(true);
								selectedIds.clear();
								for(int j = 0;j<storeData.storePicList.size(); j++){
									if("2".equals(storeData.storePicList.get(j).isCover)){
										selectedIds.add(""+j);
									}
								}
								adapter.notifyDataSetChanged();
							} else {
								allSelected = false;
								checkAll.setChecked(allSelected);
								deleteButton.setClickable(false);
								selectedIds.clear();
								adapter.notifyDataSetChanged();
							}
						}
					});
					showRightTextButton("全选",new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (!allSelected) {
								allSelected = true;
								checkAll.setChecked(allSelected);
								deleteButton.setClickable(true);
								selectedIds.clear();
								for(int j = 0;j<storeData.storePicList.size(); j++){
									if("2".equals(storeData.storePicList.get(j).isCover)){
										selectedIds.add(""+j);
									}
								}
								adapter.notifyDataSetChanged();
							} else {
								allSelected = false;
								checkAll.setChecked(allSelected);
								deleteButton.setClickable(false);
								selectedIds.clear();
								adapter.notifyDataSetChanged();
							}
						}
					});
				}

			}
		});
		popupMenu.show();
	}

	/**
	 * 只有添加图标的下拉菜单
	 * */
	private void showAddMenu() {
		popupMenu = new ActionMenu(context82, moreImage, addIcons, addTitles);
		popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if(position == 0){
					popupMenu.dismiss();
					picker.pickPhotos(5, null);
				}
			}
		});
		popupMenu.show();
	}

	private void onUploadComplete(){

	}

	private void deleteSelected(){

	}


	/**
	 * 相册适配器
	 * */
	private class StorePhotoAdapter extends BaseAdapter {
		/**
		 * Width of a square cell. It is half the screen width after taking 15dp away. Example: on
		 * a 1080 px screen at density 3, 15dp is 45 px, so the width is (1080-45)/2 = 517 with
		 * integer division.
		 */
		private int itemSize;
		private List<StorePicList> picList;
		/**
		 * The activity's selectedIds list, not a copy, so checkbox changes update what delete and
		 * select-all read.
		 */
		private ArrayList<String> selectedPaths;

		public StorePhotoAdapter(List<StorePicList> picList, ArrayList<String> selectedPaths) {
			this.picList = picList;
			this.selectedPaths = selectedPaths;
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity)context82).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			itemSize = (metrics.widthPixels - DensityUtil.dpToPx(context82, 15.0F))/2;
		}

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public Object getItem(int position) {
			return picList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder{
			ImageView picView;
			CheckBox checkBox;
			ImageView coverView;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context82.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.gridview_storepic_item,null);
				holder.picView = (ImageView)convertView.findViewById(R.id.grid_pic);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.pic_check);
				holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
				// Attached only when a view is inflated, and recycled views keep it. It therefore
				// reads the position from the checkbox tag instead of capturing one.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						CheckBox cb = (CheckBox) buttonView;
						updateSelection(cb);
					}
				});
				// The picture view carries its checkbox, so an edit-mode tap can toggle it, which
				// in turn fires the checked listener.
				holder.picView.setTag(holder.checkBox);
				convertView.setTag(holder);

			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			if (picList != null && picList.size() > 0){
				ImageLoaderUtil.displayImageWithDrawables(context82, holder.picView, picList.get(position).smallUrl, ImageLoaderUtil.createLoadingDrawable(context82, 360, 360), ImageLoaderUtil.createFailedDrawable(context82, 360, 360));
			}
			if(editMode){
				holder.coverView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.picView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(((CheckBox)view.getTag()).isChecked()){
							((CheckBox)view.getTag()).setChecked(false);
						}else{
							((CheckBox)view.getTag()).setChecked(true);
						}
					}
				});
				// The tag is set before setChecked, because setChecked can fire the listener,
				// which reads the tag. Reversing the order would record the row's previous
				// position.
				holder.checkBox.setTag(position);
				if (selectedPaths.contains("" + position)){
					holder.checkBox.setChecked(true);
				}else{
					holder.checkBox.setChecked(false);
				}
				// The cover is made unclickable, loses its checkbox and shows the cover mark, so
				// it cannot be selected for deletion.
				if("1".equals(picList.get(position).isCover)){
					holder.picView.setClickable(false);
					holder.checkBox.setVisibility(View.GONE);
					holder.coverView.setVisibility(View.VISIBLE);
				}else{
					holder.coverView.setVisibility(View.GONE);
				}
			}else{
				holder.checkBox.setVisibility(View.GONE);
				holder.picView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// View-only users get the shared image viewer with every big URL, opened
						// at the tapped position. Managers get PhotoBrowseActivity with the parsed
						// reply, the position, the store id and the flag.
						if("2".equals(userType)||!fromDetail){
							ArrayList<String> picUrls = new ArrayList<>();
							for(StorePicList picList1 : picList){
								picUrls.add(picList1.bigUrl);
							}
							ActivityLauncher.showImages(context82, position, picUrls);
						}else{
							Intent browseIntent = new Intent();
							browseIntent.setClass(context82,PhotoBrowseActivity.class);
							browseIntent.putExtra("entity",storeData);
							browseIntent.putExtra("position",position);
							browseIntent.putExtra("store_id",storeId);
							browseIntent.putExtra("isNotFromDetail",fromDetail);
							startActivity(browseIntent);
						}

					}
				});
				if("1".equals(picList.get(position).isCover)){
					holder.coverView.setVisibility(View.VISIBLE);
				}else{
					holder.coverView.setVisibility(View.GONE);
				}
			}
			// Forces every cell to an itemSize square so the two columns stay even.
			ViewGroup.LayoutParams param = holder.picView.getLayoutParams();
			param.width = param.height = itemSize;
			holder.picView.setLayoutParams(param);
			return convertView;
		}

		/**
		 * 勾选图片的监听器
		 */
		private void updateSelection(CheckBox cb) {
			// Checking adds this row's position once. Select-all turns on when the count reaches
			// the number of pictures minus one if any cover exists, or all pictures otherwise.
			// Example: 4 pictures with one cover turn it on at 3 checked. Unchecking removes the
			// position and turns select-all off whenever the count differs from that target.
			// Delete is disabled only when nothing is left checked.
			int coverCount = 0;
			if (cb.isChecked()) {
				String path = cb.getTag().toString();
				if (!selectedPaths.contains(path)) {
					selectedPaths.add(path);
					LogUtils.e("===" + path);
				}
				for(int i = 0;i < picList.size(); i ++){
					if("1".equals(picList.get(i).isCover)){
						coverCount ++;
					}
				}
				if(coverCount > 0){
					if(selectedPaths.size() == picList.size() - 1){
						allSelected = true;
						checkAll.setChecked(allSelected);
					}
				}else{
					if(selectedPaths.size() == picList.size()){
						allSelected = true;
						checkAll.setChecked(allSelected);
					}
				}
				deleteButton.setClickable(true);
			} else {
				String path = cb.getTag().toString();
				selectedPaths.remove(path);
				for(int i = 0;i < picList.size(); i ++){
					if("1".equals(picList.get(i).isCover)){
						coverCount ++;
					}
				}
				if(coverCount > 0){
					if(selectedPaths.size() != picList.size() - 1){
						allSelected = false;
						checkAll.setChecked(allSelected);
					}
				}else{
					if(selectedPaths.size() != picList.size()){
						allSelected = false;
						checkAll.setChecked(allSelected);
					}
				}

				if(selectedPaths.size() == 0){
					deleteButton.setClickable(false);
				}


			}
		}

	}



}
