/*
 * Lets the user pick photos from the device's image albums or from a cache folder, and returns the
 * chosen paths to the caller. On each resume a background task queries MediaStore for thumbnails
 * and images and groups the images by bucket name into albums. An album of .jpg files from the
 * cache folder goes first when present, and the first album is then shown in the grid. The folder
 * button opens a popup listing the albums, and picking one swaps the grid's list. selectedPhotos
 * holds the selection: it arrives in the "selectedPhoto" extra, is shared with the grid adapter,
 * survives recreation through saved state and is returned as "selectedPhoto".
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.PhotoFolderAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.PhotoGridAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.DisplayInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.entity.AlbumInfo;
import com.zalnelix.phone.android.yaodian.pubblico.entity.PhotoInfo;
import com.zalnelix.phone.android.yaodian.pubblico.entity.ThumbnailsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicSelectActivity extends BaseActivity {

	/**
	 * Fields marked with ViewInject are filled by ViewUtils.inject in onCreate and are null before
	 * that call.
	 */
	@ViewInject(R.id.gridview)
	private GridView gridView;

	@ViewInject(R.id.pic_select_ok)
	private Button nextButton;
	@ViewInject(R.id.pic_select_folder)
	private Button folderButton;
	@ViewInject(R.id.pic_select_bottom_bar)
	private FrameLayout bottomBar;

	private View popupView;
	private ListView folderListView;
	private PopupWindow folderPopup;

	private PhotoGridAdapter gridAdapter;
	private ContentResolver contentResolver;
	/**
	 * Set by startCamera and kept in saved state, because the camera is asked to write to this
	 * location.
	 */
	public Uri imageUri;// Uri of the captured photo

	/**
	 * Request code that ties the capture result in onActivityResult back to startCamera.
	 */
	public int captureRequestCode = 101;

	/**
	 * Shared with the popup's adapter; onPostExecute refills this same list instead of replacing
	 * it, so the adapter sees the new albums.
	 */
	private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	/** 当前已选的图片 */
	private ArrayList<String> selectedPhotos = new ArrayList<String>();
	/**
	 * Limit handed to the grid adapter; it is 0 when the extra is missing.
	 */
	private int maxSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_select);
		LogUtils.e("你怎么又来了呢");
		showTitle("图片");
		showBackButton();
		// Injection must run before nextButton is used below.
		ViewUtils.inject(this);
		albums.clear();
		// Replaces the empty list from the field initialiser; the null check restores an empty
		// list when the extra is absent.
		selectedPhotos = getIntent().getStringArrayListExtra("selectedPhoto");
		maxSize = getIntent().getIntExtra("maxSize", 0);
		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<String>();
		}
		int size = selectedPhotos.size();
		// With three preselected photos the button reads "下一步(3)" and becomes clickable; with none
		// it is only made unclickable.
		if (size > 0) {
			nextButton.setText("下一步(" + size + ")");
			nextButton.setBackgroundResource(R.drawable.pic_select_ok_selector);
			nextButton.setClickable(true);
		} else {
			nextButton.setClickable(false);
		}
		// Kept for LoadAlbumsTask, which queries MediaStore off the main thread.
		contentResolver = getContentResolver();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the capture target, so a photo taken while the activity was recreated can still
		// be added.
		Uri tempUri = savedInstanceState.getParcelable("uri");
		if (tempUri != null) {
			imageUri = tempUri;
		}
		ArrayList<String> selectedPhotoarray = savedInstanceState.getStringArrayList("selected");
		if (selectedPhotoarray != null) {
			selectedPhotos = selectedPhotoarray;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Albums are rebuilt on every resume so that photos added while the activity was away
		// appear. The task's result replaces them on the main thread.
		new LoadAlbumsTask().execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (imageUri != null) {
			outState.putParcelable("uri", imageUri);
		}
		// Saved even when empty, so a restore finds a list under "selected".
		outState.putStringArrayList("selected", selectedPhotos);
		super.onSaveInstanceState(outState);
	}

	@OnClick({ R.id.pic_select_folder, R.id.pic_select_ok })
	public void onClick(View view) {
		LogUtils.e("onClicked");
		switch (view.getId()) {
		case R.id.pic_select_folder:
			showFolderPopup();
			break;
		case R.id.pic_select_ok:
			finishWithSelection();
			break;
		}
	}

	private void finishWithSelection() {
		Intent intent = new Intent();
		// The caller gets the whole list, including photos that were preselected on entry.
		intent.putStringArrayListExtra("selectedPhoto", selectedPhotos);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.e("去哪了啊=" + requestCode + " " + resultCode);
		// 拍照
		if (requestCode == captureRequestCode && resultCode == RESULT_OK) {
			LogUtils.d("拍照成功");
			// Only a capture with no returned data is handled. The camera wrote to imageUri, so
			// its URI string joins the selection and the screen finishes at once.
			if (data == null) {
				LogUtils.e("之后是不是空的=" + (imageUri == null ? "空的" : imageUri.getPath()));
				if (imageUri != null) {
					LogUtils.d("图片地址:" + imageUri.toString());
					selectedPhotos.add(imageUri.toString());
					finishWithSelection();
				}
			}
		}
		// Result 0 for request 102 carries an updated selection. The list is replaced and pushed
		// into the adapter, then the button's text, background, clickability and colour are reset
		// to match the new count.
		if (requestCode == 102 && resultCode == 0) {
			selectedPhotos = data.getStringArrayListExtra("selectedPhoto");
			gridAdapter.setSelectedPhoto(selectedPhotos);
			gridAdapter.notifyDataSetChanged();
			int size = selectedPhotos.size();
			if (size > 0) {
				nextButton.setText("下一步(" + size + ")");
				nextButton.setBackgroundResource(R.drawable.pic_select_ok_selector);
				nextButton.setClickable(true);
				nextButton.setTextColor(getResources().getColor(android.R.color.white));
			} else {
				nextButton.setText("下一步");
				nextButton.setBackgroundResource(R.drawable.pic_select_ok_dis);
				nextButton.setClickable(false);
				nextButton.setTextColor(getResources().getColor(android.R.color.black));
			}

		}
		// Result 1 for request 102 ends this screen as well, returning the paths as the array from
		// toArray under "photo" with result code 3 instead of RESULT_OK.
		if (requestCode == 102 && resultCode == 1) {
			Intent result = new Intent();
			result.putExtra("photo", data.getStringArrayListExtra("selectedPhoto").toArray());
			setResult(3, result);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 展示选择框。
	 */
	private void showFolderPopup() {
		// The popup is built once, so its height is fixed from the album count at the first
		// opening.
		if (folderPopup == null) {
			popupView = getLayoutInflater().inflate(R.layout.view_photofolder, null);
			folderListView = (ListView) popupView.findViewById(R.id.pic_folder_list);
			final PhotoFolderAdapter adapter = new PhotoFolderAdapter(this, albums);
			folderListView.setAdapter(adapter);
			folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					showAlbum(albums.get(position).getList(), albums.get(position).getName_album());
					folderPopup.dismiss();
				}
			});
			// The height shows at most five 86dp rows. For example, 3 albums give 3 × 86dp, and 7
			// albums are capped at 5 × 86dp.
			folderPopup = new PopupWindow(popupView, DisplayInfo.getInstance(this).getScreenWidth(),
					adapter.getCount() >= 5 ? DensityUtil.dpToPx(this, 86.0F) * 5 : adapter.getCount() * DensityUtil.dpToPx(this, 86.0F));
			folderPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
		}
		folderPopup.setFocusable(true);
		folderPopup.setOutsideTouchable(true);
		// Together with focusable and outside-touchable, a background drawable lets a touch
		// outside the popup dismiss it.
		folderPopup.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		gridView.getLocationOnScreen(location);
		// From the grid's lower edge, the popup is shifted up by its own height plus the bottom
		// bar's height.
		folderPopup.showAsDropDown(gridView, 0, -folderPopup.getHeight() - bottomBar.getHeight());
	}

	/**
	 * Runs the MediaStore queries off the main thread and builds an album list, which onPostExecute
	 * then copies into albums.
	 */
	private class LoadAlbumsTask extends AsyncTask<Void, Void, Object> {
		@Override
		protected Object doInBackground(Void... params) {
			// A local list, separate from the activity's field, so the list the UI uses is not
			// changed off the main thread.
			List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
			// 设置缩略图集合
			ThumbnailsUtil.clear();
			String[] projection_thumbnails = { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID,
					MediaStore.Images.Thumbnails.DATA };
			Cursor cursor_thumbnails = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection_thumbnails, null, null,
					null);
			// When moveToFirst returns false there are no thumbnails, so the loop is skipped and
			// only the close runs.
			if (cursor_thumbnails != null && cursor_thumbnails.moveToFirst()) {
				int thumbnails_imageID_Column = cursor_thumbnails.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				int thumbnails_data_Column = cursor_thumbnails.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
				int thumbnails_imageID;
				String thumbnails_data;
				do {
					thumbnails_imageID = cursor_thumbnails.getInt(thumbnails_imageID_Column);
					thumbnails_data = cursor_thumbnails.getString(thumbnails_data_Column);
					ThumbnailsUtil.put(thumbnails_imageID, "file://" + thumbnails_data);
				} while (cursor_thumbnails.moveToNext());
			}
			if (cursor_thumbnails != null) {
				cursor_thumbnails.close();
			}
			// 获取相册路径集合
			Cursor cursor_photo = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// mapAlbum finds an album by bucket name, while the albums list keeps first-seen
			// order. Images arrive newest first, so each album's cover is its newest image, and
			// albums are ordered by their newest image.
			HashMap<String, AlbumInfo> mapAlbum = new HashMap<String, AlbumInfo>();
			if (cursor_photo != null && cursor_photo.moveToFirst()) {
				int photoID_Column = cursor_photo.getColumnIndex(MediaStore.Images.Media._ID);
				int photoPath_Column = cursor_photo.getColumnIndex(MediaStore.Images.Media.DATA);
				int albumName_Column = cursor_photo.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				do {
					int photoID = cursor_photo.getInt(photoID_Column);
					String photoPath = cursor_photo.getString(photoPath_Column);
					String albumName = cursor_photo.getString(albumName_Column);
					ArrayList<PhotoInfo> albumList = new ArrayList<PhotoInfo>();
					PhotoInfo item_photo = new PhotoInfo();

					// 按相册名归类图片
					if (mapAlbum.containsKey(albumName)) {
						// The same AlbumInfo object is removed, appended to, set back at its own
						// index and put again, so the net effect is adding the photo to that
						// album.
						AlbumInfo albumInfo = mapAlbum.remove(albumName);
						int index = 0;
						if (albums.contains(albumInfo)) {
							index = albums.indexOf(albumInfo);
						}
						item_photo.setImage_id(photoID);
						item_photo.setPath_file("file://" + photoPath);
						item_photo.setPath_absolute(photoPath);
						albumInfo.getList().add(item_photo);
						albums.set(index, albumInfo);
						mapAlbum.put(albumName, albumInfo);
					} else {
						// A new bucket becomes an album whose cover fields copy its first photo,
						// which is also its newest.
						AlbumInfo albumInfo = new AlbumInfo();
						albumList.clear();
						item_photo.setImage_id(photoID);
						item_photo.setPath_file("file://" + photoPath);
						item_photo.setPath_absolute(photoPath);
						albumList.add(item_photo);
						albumInfo.setImage_id(photoID);
						albumInfo.setPath_file("file://" + photoPath);
						albumInfo.setPath_absolute(photoPath);
						albumInfo.setName_album(albumName);
						albumInfo.setList(albumList);
						albums.add(albumInfo);
						mapAlbum.put(albumName, albumInfo);
					}
				} while (cursor_photo.moveToNext());
			}
			if (cursor_photo != null) {
				cursor_photo.close();
			}
			// With an empty cache path the extra album is skipped and only the MediaStore albums
			// are returned.
			String filePath = StorageUtils.getVideoCacheDir();
			if (TextUtils.isEmpty(filePath)) {
				return albums;
			}
			AlbumInfo albumInfoLocal = null;
			File parentDir = new File(filePath);
			if (parentDir.isDirectory() && parentDir.listFiles().length > 0) {
				File[] files = parentDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					String path = files[i].getAbsolutePath();
					// Only paths ending in .jpg in any letter case are taken; other files are
					// skipped.
					if (!path.toLowerCase().endsWith(".jpg")) {
						continue;
					}
					// The cache album is created on the first .jpg, so a folder without one adds
					// nothing. Its name is the folder name, its cover is that first file, and its
					// photos carry no image id.
					if (albumInfoLocal == null) {
						albumInfoLocal = new AlbumInfo();
						albumInfoLocal.setName_album(parentDir.getName());
						albumInfoLocal.setPath_absolute(path);
						albumInfoLocal.setPath_file("file://" + path);
						albumInfoLocal.setList(new ArrayList<PhotoInfo>());
					}
					PhotoInfo photoInfo = new PhotoInfo();
					photoInfo.setPath_absolute(path);
					photoInfo.setPath_file("file://" + path);
					albumInfoLocal.getList().add(photoInfo);
				}
			}
			if (albumInfoLocal != null) {
				// Inserted at index 0, so the cache album is the one shown first.
				albums.add(0, albumInfoLocal);
			}
			return albums;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Clearing and refilling the same list keeps the popup adapter's reference valid
			// before it is notified.
			albums.clear();
			albums.addAll((List<AlbumInfo>) result);
			if (folderListView != null) {
				((PhotoFolderAdapter) folderListView.getAdapter()).notifyDataSetChanged();
			}
			for (int i = 0; i < albums.size(); i++) {
				LogUtils.e(albums.get(i).getPath_absolute());
			}
			// After every reload the grid resets to the first album, or to an empty list with a
			// null title when there are no albums.
			if (albums.size() > 0) {
				showAlbum(albums.get(0).getList(), albums.get(0).getName_album());
			} else {
				showAlbum(new ArrayList<PhotoInfo>(), null);
			}
		}
	}

	/**
	 * 打开拍照界面<br>
	 * <br>
	 * 
	 * @param file 拍照临时目录
	 */
	public void startCamera(File file) {
		// The photo is named by a timestamp plus .jpg inside the given directory.
		file = new File(file, DateUtils2.nowFileStamp() + ".jpg");
		LogUtils.i(file.getAbsolutePath());
		imageUri = Uri.fromFile(file);
		LogUtils.e("之前是不是空的=" + (imageUri == null ? "空的" : imageUri.getPath()));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera to write the full image to imageUri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, captureRequestCode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void showAlbum(ArrayList<PhotoInfo> albumList, String albumTitle) {
		// The adapter is created once, with the shared selection and maxSize; later calls only
		// swap the photo list and invalidate the grid.
		if (gridAdapter == null) {
			gridAdapter = new PhotoGridAdapter(this, albumList, nextButton, selectedPhotos, maxSize);
			gridView.setAdapter(gridAdapter);
		} else {
			gridAdapter.setList(albumList);
			gridAdapter.notifyDataSetInvalidated();
		}
		folderButton.setText(albumTitle);
	}
}
