/*
 * Measures and clears files on disk. It can sum or delete every file under a path, or only files
 * last modified before a given millisecond time. Directory walks recurse through listFiles and
 * only ever delete files, so directories stay in place. Public entry points catch exceptions and
 * print them, so a failure gives a size of 0 or a partial delete.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

	/**
	 * size is in bytes. Zero gives "0.00M"; below 1024³ it is shown in MB, so 1,572,864 gives
	 * "1.50MB"; anything larger is shown in GB with two decimals.
	 */
	public static String formatSize(double size) {
		DecimalFormat df = null;
		df = new DecimalFormat("#0.00");
		if (size==0) {
			return "0.00M";
		}else if (size<1024*1024*1024){
			return df.format(size/(double)(1024 * 1024))+"MB";
		}else {
			return df.format(size/(double)(1024 * 1024*1024))+"GB";
		}
	}

	
	
	/**
	 * 取路径下修改时间早于nowTime的文件的总尺寸
	 */
	public static long pathSizeBefore(String path,long nowTime) {
		// The size is assigned only after the whole walk returns, so an exception anywhere in the
		// walk leaves the result at 0.
		long size = 0;
		File f = new File(path);
		try {
			if (f.isDirectory()) {
				// nowTime is in milliseconds, matching File.lastModified, so these logs use the
				// millisecond formatter.
				LogUtils.w("时间文件夹=====当前时间"+DateUtils2.formatRelativeTime(nowTime, true));
				LogUtils.w("时间文件夹=====修改时间"+DateUtils2.formatRelativeTime(f.lastModified(), true));
				LogUtils.w("时间文件夹=====减法"+(nowTime-f.lastModified()));
				size = dirSizeBefore(f,nowTime);
			} else {
				size = fileSizeBefore(f,nowTime);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return size;
	}

	private static long fileSize(File f) throws Exception {
		long size = 0;
		// A missing file counts as 0 bytes.
		if (f.exists()) {
			size = f.length();
		}
		return size;
	}

	private static long dirSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + dirSize(flist[i]);
			} else {
				size = size + fileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * Counts the file only when lastModified is strictly before nowTime; a file stamped exactly
	 * nowTime is left out.
	 */
	private static long fileSizeBefore(File f,long nowTime) throws Exception {
		long size = 0;
		if (f.exists()) {
			LogUtils.w("时间=====当前时间"+DateUtils2.formatRelativeTime(nowTime, true));
			LogUtils.w("时间=====修改时间"+DateUtils2.formatRelativeTime(f.lastModified(), true));
			LogUtils.w("时间=====3"+(nowTime-f.lastModified()));
			if (f.lastModified()<nowTime) {
				size = f.length();
			}
			
		}
		return size;
	}

	
	/**
	 * A directory has its files removed recursively while the directory tree itself is kept; a
	 * plain path is deleted if it exists.
	 */
	public static void deletePath(String path) throws Exception {
		File f = new File(path);
		try {
			if (f.isDirectory()) {
				deleteDirContents(f);
			} else {
				deleteFile(f);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private static long dirSizeBefore(File f,long nowTime) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				LogUtils.w("时间文件夹=====当前时间"+DateUtils2.formatRelativeTime(nowTime, true));
				LogUtils.w("时间文件夹=====修改时间"+DateUtils2.formatRelativeTime(flist[i].lastModified(), true));
				LogUtils.w("时间文件夹=====3"+(nowTime-flist[i].lastModified()));
				size = size + dirSizeBefore(flist[i],nowTime);
			} else {
				size = size + fileSizeBefore(flist[i],nowTime);
			}
		}
		return size;
	}
	
	private static void deleteFile(File f) {
		if (f.exists()) {
			f.delete();
		}
	}

	// 只删除文件，不删除目录本身
	private static void deleteDirContents(File f) {
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				deleteDirContents(flist[i]);
			} else {
				deleteFile(flist[i]);
			}
		}
	}
	
	public static long pathSize(String path) {
		long size = 0;
		File f = new File(path);
		try {
			if (f.isDirectory()) {
				size = dirSize(f);
			} else {
				size = fileSize(f);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return size;
	}
	
	/**
	 * Deletes only files whose lastModified is strictly before nowTime, recursing the same way and
	 * keeping every directory.
	 */
	public static void deletePathBefore(String path, long nowTime) throws Exception {
		File f = new File(path);
		try {
			if (f.isDirectory()) {
				deleteDirContentsBefore(f,nowTime);
			} else {
				deleteFileBefore(f,nowTime);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void deleteFileBefore(File f,long nowTime) {
		//修改时间小于当前时间
		if (f.exists()) {
			if (f.lastModified()<nowTime) {
				f.delete();
			}
			
		}
	}

	private static void deleteDirContentsBefore(File f, long nowTime) {
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				deleteDirContentsBefore(flist[i],nowTime);
			} else {
				deleteFileBefore(flist[i],nowTime);
			}
		}
	}
}
