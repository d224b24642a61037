/*
 * Supplies the splash screen drawable and refreshes the downloaded splash images in the
 * background. getSplashScreenImageDrawable returns the image PullServerDb currently names, or the
 * fallback resource. When the network is up it also calls run(), which fetches a JSON list on a
 * worker thread and posts NEWIMAGE to the handler. The handler parses the list with Gson and
 * starts a download thread for each image the database lacks. downloadFile writes the file under
 * the storage directory, named by `img_id`, and posts FINISHDOWNLOAD; the handler then checks the
 * file's MD5 and records the image in the database.
 */
package com.zalnelix.phone.android.pull.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.pull.bean.SplashScreenImage;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pull.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pull.util.PullServerDb;
import com.zalnelix.phone.android.pull.util.QueryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class SplashScreenImageUtil {
	/**
	 * A single shared instance; the context and fallback resource id from the first getInstance
	 * call are kept, and later `resid` values are ignored.
	 */
	private static SplashScreenImageUtil instance = null;

	private Context mContext = null;
	private Context mApplicationContext = null;

	private int mResId;

	private static final String LOGTAG = LogUtil.makeLogTag(SplashScreenImageUtil.class);

	private QueryUtil queryutil = null;
	private GlobalUtil globalutils = null;
	private Message msg;
	private String path;
	private Handler mHandler;
	private final int NEWIMAGE = 0;
	private final int FINISHDOWNLOAD = 1;
	private PullServerDb db;
	private SplashScreenImage[] ssis;

	public static SplashScreenImageUtil getInstance(Context c, int resid) {
		if (instance == null) {
			instance = new SplashScreenImageUtil(c, resid);
		}
		return instance;
	}

	@Override
	public Object clone() {
		// Throwing here keeps the single instance from being duplicated through clone.
		throw new RuntimeException("SplashScreenImageUtil should not be cloned!");
	}

	private SplashScreenImageUtil(Context c, int resid) {
		mResId = resid;
		mContext = c;
		mApplicationContext = c.getApplicationContext();
		queryutil = QueryUtil.getInstance(mApplicationContext);
		globalutils = GlobalUtil.getInstance();
		// `path` ends with a separator, so `path + img_id` names an image file directly inside
		// this directory.
		path = Environment.getExternalStorageDirectory() + "/Zalnelix/SplashScreenImage/" + mApplicationContext.getPackageName() + "/";
		File file_path = new File(path);
		// The directory is created only when it is not already there as a directory.
		if (!file_path.exists() || file_path.isFile()) {
			file_path.mkdirs();
		}
		db = new PullServerDb(mApplicationContext);
		// A no-argument Handler binds to the constructing thread's Looper, so messages posted from
		// worker threads are handled on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case NEWIMAGE:
					String strResult = msg.getData().getString("strResult");
					Log.d(LOGTAG, "SplashScreenImageUtil.handleMessage()NEWIMAGE..." + strResult);
					try {
						Gson gson = new Gson();
						ssis = gson.fromJson(strResult, SplashScreenImage[].class);
						for (final SplashScreenImage ssi : ssis) {
							// Images already recorded in the database are not downloaded again;
							// each new one gets its own download thread.
							if (!db.existsSplashScreenImage(ssi.img_id)) {
								new Thread(new Runnable() {
									public void run() {
										try {
											downloadFile(ssi);
										} catch (Exception e) {
											Log.e(LOGTAG, e.getMessage());
										}
									}
								}).start();
							}
						}
					} catch (Exception e) {
						Log.e(LOGTAG, e.getMessage());
						// On a parse failure the singleton is dropped, so the next getInstance
						// call builds a fresh instance.
						instance = null;
					}
					break;
				case FINISHDOWNLOAD:
					SplashScreenImage ssi = (SplashScreenImage) msg.getData().getSerializable("SplashScreenImage");
					Log.d(LOGTAG, "SplashScreenImageUtil.handleMessage()FINISHDOWNLOAD..." + MD5.md5Sum(path + ssi.img_id));
					// the image id is the MD5 of the file; only keep complete downloads
					if (ssi.img_id.equalsIgnoreCase(MD5.md5Sum(path + ssi.img_id))) {
						db.addSplashScreenImage(ssi);
					}
					break;
				}
			}
		};
	}

	private void run() {
		Log.d(LOGTAG, "SplashScreenImageUtil.run()...");
		new Thread(new Runnable() {
			public void run() {
				String strResult = queryutil.getSplashScreenImageUrl();
				// `"-1"` and `"[]"` are treated as no new images, so no message is posted.
				if (strResult != null && !strResult.equals("-1") && !strResult.equals("[]")) {
					msg = mHandler.obtainMessage();
					msg.what = NEWIMAGE;
					Bundle data = new Bundle();
					data.putString("strResult", strResult);
					msg.setData(data);
					msg.sendToTarget();
				}
			}
		}).start();
	}

	public void downloadFile(SplashScreenImage ssi) throws Exception {
		Log.d(LOGTAG, "SplashScreenImageUtil.downloadFile()...");
		// The target file is resolved before connecting, so an invalid id fails before any network
		// traffic.
		File target = resolveImageFile(ssi.img_id);
		URL myURL = new URL(ssi.img_url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		// An unknown or zero content length aborts before the target file is created.
		if (conn.getContentLength() <= 0) {
			throw new Exception("无法获知文件大小");
		}
		if (is == null) {
			throw new Exception("stream is null");
		}
		FileOutputStream fos = new FileOutputStream(target);
		byte[] buf = new byte[1024];
		int numread;
		// Copies in 1024-byte chunks until read returns -1.
		while ((numread = is.read(buf)) != -1) {
			fos.write(buf, 0, numread);
		}
		is.close();
		fos.close();
		// Completion is reported to the handler thread, which verifies the checksum before writing
		// to the database.
		msg = mHandler.obtainMessage();
		msg.what = FINISHDOWNLOAD;
		Bundle data = new Bundle();
		data.putSerializable("SplashScreenImage", ssi);
		msg.setData(data);
		msg.sendToTarget();
	}

	/**
	 * Both paths are canonicalized and the file must lie strictly inside `base`, so an id such as
	 * `../other` or `.` is rejected.
	 */
	private File resolveImageFile(String img_id) throws IOException {
		File base = new File(path).getCanonicalFile();
		File file = new File(base, img_id).getCanonicalFile();
		if (!file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("invalid image id: " + img_id);
		}
		return file;
	}

	static class MD5 {
		private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		public static String toHexString(byte[] b) {
			StringBuilder sb = new StringBuilder(b.length * 2);
			for (int i = 0; i < b.length; i++) {
				// Each byte becomes two uppercase hex digits, high nibble first, so 0x3C gives
				// `3C`; masking before the shift avoids sign extension of negative bytes.
				sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[b[i] & 0x0f]);
			}
			return sb.toString();
		}

		public static String md5Sum(String filename) {
			MessageDigest md5;
			InputStream fis;
			byte[] buffer = new byte[1024];
			int numRead = 0;
			try {
				fis = new FileInputStream(filename);
				md5 = MessageDigest.getInstance("MD5");
				// Reading stops when read returns 0 or -1; any exception is logged and the method
				// returns an empty string.
				while ((numRead = fis.read(buffer)) > 0) {
					md5.update(buffer, 0, numRead);
				}
				fis.close();
				return toHexString(md5.digest());
			} catch (Exception e) {
				Log.e(LOGTAG, e.getMessage());
				return "";
			}
		}
	}

	private Bitmap getSplashScreenImageBitmap() {
		// Returns null when the database names no image; otherwise the named file is decoded.
		String img_id = db.getSplashScreenImage();
		if (img_id.equals("")) {
			return null;
		}
		return BitmapFactory.decodeFile(path + img_id);
	}

	/**
	 * The drawable is built from the current state before run() starts the refresh, so newly
	 * downloaded images appear only on a later call.
	 */
	public Drawable getSplashScreenImageDrawable() {
		Drawable drawable = null;
		String img_id = db.getSplashScreenImage();
		if (img_id.equals("")) {
			drawable = mApplicationContext.getResources().getDrawable(mResId);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(path + img_id);
			drawable = new BitmapDrawable(bitmap);
		}
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			run();
		}
		return drawable;
	}

}
