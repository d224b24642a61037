package com.zalnelix.phone.android.yaodian.pubblico.util;

import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileCache {
	public void saveToCache(String cacheKey, String content) {
		// When no cache directory is available, nothing is written.
		String mCacheDir = StorageUtils.getDataCacheDir();
		if (mCacheDir != null) {
			// The file name is the hash of the key with lat, lng and uid removed, so keys that
			// differ only in those share one entry. An existing file is overwritten.
			File file = new File(mCacheDir, StringUtils.md5Hex(stripLocationParams(cacheKey)));
			BufferedWriter output = null;
			try {
				output = new BufferedWriter(new FileWriter(file, false));
				output.write(content);
				output.flush();
				LogUtils.i("写入成功====" + cacheKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 清除url中的lat、lng、uid参数
	 */
	public String stripLocationParams(String url) {
		return removeQueryParams(url, new String[] {"lat", "lng", "uid"});
	}
	public String readFromCache(String cacheKey) {
		// Uses the same naming as saveToCache. Lines are joined without separators. Returns null
		// if the file is missing, fails JsonResponseParser.isValid, or cannot be read.
		File file = new File(StorageUtils.getDataCacheDir(), StringUtils.md5Hex(stripLocationParams(cacheKey)));
		if(file.exists()){
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String str="";          
				StringBuffer buf=new StringBuffer();    
				while((str=reader.readLine())!=null){  
				buf.append(str);          
				}
				reader.close();
				LogUtils.i("读取成功====" + buf.toString());
				
				if (!JsonResponseParser.isValid(buf.toString())) {
					//数据不完整
					return null;
					
				}else {
					//可用数据
					LogUtils.w("数据基本完成====");
					return buf.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * The params list must be non-empty. Names only match right after '?' or '&', and each is
	 * treated as regex text. For example, "a?b=2&lat=1" becomes "a?b=2&", and then the trailing
	 * '&' is removed.
	 */
	public String removeQueryParams(String url, String[] params) {
		StringBuffer regex = new StringBuffer();
		regex.append("(");
		for (int i = 0; i < params.length; i++) {
			regex.append(params[i]);
			regex.append("|");
		}
		regex.deleteCharAt(regex.length() - 1);
		regex.append(")");
		// positive lookbehind to determine which query param is being removed
		// (beginning or middle of query string)
		regex = new StringBuffer("(?<=[\\?&])" + regex + "=[^&]*&?");
		// remove any trailing "&" or "?" characters that might be left over if
		// they are the last characters in the string (i.e. the only query param)
		return url.replaceAll(regex.toString(), "").replaceAll("(\\?|&+)$", "");
	}
}
