/*
 * Holds badge counts loaded from the server in one shared instance: cart goods, per-store and
 * total store fans, store orders, employee fans and orders, and the employee's online flag.
 * fetchRedCircle issues a signed GET. On an OK response it parses the body into the entity, and
 * parseMarkInfo fills per-type versions, the per-store fan map and cached totals. Any other
 * outcome installs a default entity with online "1" and goods "0". Getters parse the entity's text
 * fields with 0 as fallback, and the clear and reset methods zero both text and cached ints.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.entity.MarkInfo;
import com.zalnelix.phone.android.yaodian.pubblico.entity.MarkList;
import com.zalnelix.phone.android.yaodian.pubblico.entity.RedCircleEntity;
import com.zalnelix.phone.android.yaodian.pubblico.entity.StoreFansList;
import com.zalnelix.phone.android.yaodian.pubblico.util.CartInsertHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

//红圈管理类
public class RedCircleManager {
	//各类型的版本号
	private Map<String, Integer> markVersions = new HashMap<String, Integer>();
	/**
	 * Maps a store id to its parsed fan count; ids come from the last successful load or from
	 * removeStoreFans.
	 */
	private Map<String, Integer> storeFansCounts = new HashMap<String, Integer>();
	private int storeFansTotal = 0; // 关注总数
	private static RedCircleManager instance;
	/**
	 * Created empty by getInstance and replaced on each fetch; its mark info may be null, so
	 * readers check for that or catch the failure.
	 */
	private RedCircleEntity redCircle;// 红圈类
	private int storeOrderCount = 0;// 店铺订单

	private RedCircleManager() {
	}
//单例
	public static RedCircleManager getInstance() {
		if (instance == null) {
			instance = new RedCircleManager();
			instance.redCircle = new RedCircleEntity();
		}
		return instance;
	}
//解析数据
	private void parseMarkInfo() {
		// 分门版本号
		ArrayList<MarkList> markLists = redCircle.getMarkList();
		for (int i = 0; i < markLists.size(); i++) {
			MarkList markList = markLists.get(i);
			int version = 0;
			try {
				// A version that is missing or not a number counts as 0.
				version = Integer.parseInt(markList.getVersion().trim());
			} catch (Exception e) {
			}
			markVersions.put(markList.getType(), version);
			// The preference is written only while it is still 0, so the first non-zero version
			// sticks. With 0 stored, server version 3 stores 3; a later 5 updates markVersions but
			// leaves the preference at 3.
			if (PrefsUtils.getInt2("mark_" + markList.getType()) == 0) {
				PrefsUtils.putInt2("mark_" + markList.getType(), version); //首次记录版本号
			}
		}
		// 店员和店长的关注
		ArrayList<StoreFansList> fansLists = redCircle.getMarkInfo()
				.getStoreFansList();
		for (int i = 0; i < fansLists.size(); i++) {
			StoreFansList storeFansList = fansLists.get(i);
			int count = 0;
			try {
				count = Integer.parseInt(storeFansList.getFansNum().trim());
			} catch (Exception e) {
			}
			storeFansCounts.put(storeFansList.getStoreId(), count);
		}
		// A sum that fails to parse keeps the previous total; storeOrderCount below behaves the
		// same way.
		try {
			storeFansTotal = Integer.parseInt(redCircle.getMarkInfo()
					.getStoreFansSum().trim());
		} catch (Exception e) {
		}

		try {
			int employeeFansCount = Integer.parseInt(redCircle.getMarkInfo()
					.getEmployeeFansNum().trim());
		} catch (Exception e) {
		}
		try {
			storeOrderCount = Integer.parseInt(redCircle.getMarkInfo()
					.getStoreOrderNum().trim());
		} catch (Exception e) {
		}

		try {
			int employeeOrderCount = Integer.parseInt(redCircle.getMarkInfo()
					.getEmployeeOrderNum().trim());
		} catch (Exception e) {
		}

	}

	private void onLoaded() {
	}
//设置storeOrderCount为0
	public void clearStoreOrders() {
		if (redCircle != null && redCircle.getMarkInfo() != null) {
			redCircle.getMarkInfo().setStoreOrderNum("0");
		}
		storeOrderCount = 0;
	}

	/**
	 * Per-store counts in storeFansCounts stay as they are; only the total and store orders are
	 * zeroed.
	 */
	public void resetStoreStats() {
		//店长的关注
		if (redCircle != null && redCircle.getMarkInfo() != null) {
			redCircle.getMarkInfo().setStoreFansSum("0");
		}
		storeFansTotal = 0;
		//店长的订单
		if (redCircle != null && redCircle.getMarkInfo() != null) {
			redCircle.getMarkInfo().setStoreOrderNum("0");
		}
		storeOrderCount = 0;

	}
//获取购物车的商品数目
	public String getGoodsNum2() {
		if (redCircle != null && redCircle.getMarkInfo() != null
				&& redCircle.getMarkInfo().getGoodsNum() != null) {
			return redCircle.getMarkInfo().getGoodsNum();
		} else {
			return "0";
		}
	}
//获取店员的关注数目
	public int getEmployeeFansNum2() {
		int employeeFansCount = 0;
		try {
			employeeFansCount = Integer.parseInt(redCircle.getMarkInfo()
					.getEmployeeFansNum().trim());
		} catch (Exception e) {
		}
		return employeeFansCount;
	}
//获取店长的订单数目
	public int getStoreOrderNum2() {

		try {
			storeOrderCount = Integer.parseInt(redCircle.getMarkInfo()
					.getStoreOrderNum().trim());
		} catch (Exception e) {
			storeOrderCount = 0;
		}
		return storeOrderCount;
	}
//判断是否在线
	public boolean isEmployeeOnline() {
		if (redCircle != null && redCircle.getMarkInfo() != null) {
			return "1".equals(redCircle.getMarkInfo().getEmployeeOnLine());
		} else {
			return true;
		}
	}
//从关注总数中减去该店铺的关注数并清零
	public void removeStoreFans(String storeId) {
		storeFansTotal -= storeFansCounts.get(storeId) == null ? 0 : storeFansCounts
				.get(storeId);
		storeFansCounts.put(storeId, 0);
	}
//根据id获取关注数目
	public int getStoreFans(String storeId) {
		return storeFansCounts.get(storeId) == null ? 0 : storeFansCounts.get(storeId);
	}
//初始化红圈
	public void fetchRedCircle(String shopId, String userId,
			final RedCircleCallback callback) {
		String url = ApiUrls.buildSignedUrl(ApiUrls.markRedUrl, shopId, userId);
		LogUtils.w("RedCircle==" + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isOk(result)) {
					redCircle = JsonResponseParser.parse(result,
							RedCircleEntity.class);
					onLoaded();
					parseMarkInfo();
					if (callback != null) {
						callback.onSuccess(result);
					}
				} else {
					redCircle = new RedCircleEntity();
					MarkInfo markInfo = new MarkInfo();
					markInfo.setEmployeeOnLine("1");
					markInfo.setGoodsNum("0");
					redCircle.setMarkInfo(markInfo);
					if (callback != null) {
						callback.onError(result);
					}
				}
			}

			@Override
			public void onError(Exception e) {
				redCircle = new RedCircleEntity();
				MarkInfo markInfo = new MarkInfo();
				markInfo.setEmployeeOnLine("1");
				markInfo.setGoodsNum("0");
				redCircle.setMarkInfo(markInfo);
				if (callback != null) {
					callback.onFailure();
				}
			}
		});
	}

	public void resetStoreFans() {
		// Putting values for keys already present leaves the key set unchanged, so writing while
		// iterating it raises no ConcurrentModificationException.
		Set<String> storeIds = storeFansCounts.keySet();
		for (String storeId : storeIds) {
			storeFansCounts.put(storeId, 0);
		}
		storeFansTotal = 0;
	}

	public void clearEmployeeFans() {
		if (redCircle != null && redCircle.getMarkInfo() != null) {
			redCircle.getMarkInfo().setEmployeeFansNum("0");
		}
	}

	/**
	 * Only the cached storeOrderCount is zeroed; getStoreOrderNum2 re-parses the entity's store
	 * order text, which this method leaves as is.
	 */
	public void clearEmployeeStats() {
		clearEmployeeFans();
		if (redCircle != null && redCircle.getMarkInfo() != null) {
			redCircle.getMarkInfo().setEmployeeOrderNum("0");
		}
		storeOrderCount = 0;
	}

	/**
	 * Adds a numeric count to the current goods text, so "3" plus "2" stores "5"; non-numeric text
	 * throws NumberFormatException. With no mark info it starts a new entity whose goods text is
	 * count as given.
	 */
	public void addGoods(String count) {
		if (redCircle != null && redCircle.getMarkInfo() != null) {
			int curCount = Integer.parseInt(getGoodsNum2());
			int toAdd = Integer.parseInt(count);
			int total = curCount + toAdd;
			redCircle.getMarkInfo().setGoodsNum(String.valueOf(total));
		} else {
			redCircle = new RedCircleEntity();
			MarkInfo markInfo = new MarkInfo();
			markInfo.setGoodsNum(count);
			redCircle.setMarkInfo(markInfo);
		}

	}
//显示红圈
	public void showBadge(TextView textView) {
		String goodsNum = RedCircleManager.getInstance().getGoodsNum2();
		if (goodsNum == null || "".equals(goodsNum) || "0".equals(goodsNum)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			try {
				int iGoodsNum = Integer.parseInt(goodsNum);
				if (iGoodsNum <= 0 || iGoodsNum >= 100) {
					textView.setText("•••");
				} else {
					textView.setBackgroundResource(R.drawable.bg_red_circle);
					textView.setText(goodsNum);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				textView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Follows the static CartInsertHelper.cartShown flag each time it is called.
	 */
	public void updateVisibility(View view) {
		if (CartInsertHelper.cartShown) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

	}

	public interface RedCircleCallback {
		void onFailure();

		void onSuccess(String response);

		void onError(String errMsg);
	}

}
