/*
 * Stores a shopping cart of drugs per store as LocalDrug rows in an xUtils DbUtils database,
 * reached through a lazily built shared instance. addOrUpdateDrug reads price, stock and the first
 * promotion from a DrugInfo, works out the line total and saves one row per store and drug key.
 * The other methods look rows up, delete them, count or sum their quantities, and turn them into
 * JSON with Gson. Most methods catch failures, print the stack trace and return an empty list,
 * null, zero or nothing.
 */
package com.zalnelix.phone.android.yaodian.database2;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.store.entity.CartDrug;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugListYC;
import com.zalnelix.phone.android.yaodian.store.entity.LocalDrug;
import com.zalnelix.phone.android.yaodian.store.entity.ShoppingCart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartDb {

	private static ShoppingCartDb instance;
	private DbUtils dbUtils;
	/**
	 * Raising this number makes DbUtils run the upgrade listener below on an existing database.
	 */
	private static int DB_VERSION = 21;

	private ShoppingCartDb() {
		new DecimalFormat("#0.00");
	}

	public static ShoppingCartDb getInstance() {
		// A null dbUtils means an earlier create failed, so the whole instance is built again on
		// the next call.
		if (instance == null || instance.dbUtils == null) {
			instance = new ShoppingCartDb();
			DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(YDApplication.appContext);
			daoConfig.setDbVersion(DB_VERSION);
			String cacheDir = StorageUtils.getImageCacheDir();
			if (!TextUtils.isEmpty(cacheDir)) {
				daoConfig.setDbDir(cacheDir);
			}
			daoConfig.setDbName("shoppingCart.db");
			daoConfig.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {

				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
					try {
						// Rows are read out before the drop and saved back after the table is
						// recreated from the current LocalDrug class, so the schema follows the
						// entity while the cart contents survive.
						List<LocalDrug> localDrugs = db.findAll(LocalDrug.class);
						db.dropTable(LocalDrug.class);
						db.createTableIfNotExist(LocalDrug.class);
						db.saveAll(localDrugs);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			try {
				instance.dbUtils = DbUtils.create(daoConfig);
				instance.dbUtils.configAllowTransaction(true);
				instance.dbUtils.configDebug(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public void removeDrug(String storeId, String drugId) {
		try {
			dbUtils.delete(LocalDrug.class, WhereBuilder.b("storeId", "=", storeId).and("drugId", "=", drugId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<LocalDrug> getDrugsByStore(String storeId) {
		try {
			return dbUtils.findAll(Selector.from(LocalDrug.class).where("storeId", "=", storeId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new ArrayList<LocalDrug>();
	}

	/** The goods of a store in the cart at their final prices, as "0.00". */
	public String getTotalPrice(String storeId) {
		java.math.BigDecimal total = java.math.BigDecimal.ZERO;
		List<LocalDrug> drugs = getDrugsByStore(storeId);
		if (drugs != null) {
			for (LocalDrug drug : drugs) {
				// String.valueOf keeps the float's short decimal form, so 12.3f counts as 12.3
				// rather than 12.3000001907...; buyNum 2 at 12.3 plus buyNum 1 at 5 sums to
				// exactly 29.6.
				total = total.add(new java.math.BigDecimal(String.valueOf(drug.getGoodsFinalPrice())).multiply(java.math.BigDecimal.valueOf(drug.getBuyNum())));
			}
		}
		// HALF_UP to two places, so 0.125 becomes "0.13" and an empty cart gives "0.00".
		return total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/** 
	* @Title: getBuyNumByStore 
	* @Description: 根据商家获取购物车中商品总和
	* @return int   
	*/
	public int getBuyNumByStore(String storeId) {
		int totalNum = 0;
		Cursor cursor;
		try {
			// An error after some rows are read discards the partial sum and returns 0.
			cursor = dbUtils.execQuery(new SqlInfo("select * from localdrug where storeId = ? ", storeId));
			while (cursor.moveToNext()) {
				totalNum += cursor.getInt(cursor.getColumnIndex("buyNum"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return totalNum;
	}

	public int countDrugsInStore(String storeId) {
		Cursor cursor;
		try {
			// Counts rows, not quantities: two drugs with buyNum 3 and 1 give 2 here and 4 from
			// getBuyNumByStore.
			cursor = dbUtils.execQuery(new SqlInfo("select count(1) as count from localdrug where storeId = ? ", storeId));
			if (cursor.moveToFirst()) {
				int count = cursor.getInt(cursor.getColumnIndex("count"));
				cursor.close();
				return count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void clearStore(String storeId) {
		try {
			dbUtils.delete(LocalDrug.class, WhereBuilder.b("storeId", "=", storeId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<LocalDrug> getAllDrugs() {
		try {
			return dbUtils.findAll(Selector.from(LocalDrug.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike getDrugsByStore, a failure gives null, so callers check for both null and empty.
		return null;
	}

	public void clearAllStores() {
		List<LocalDrug> drugs = getAllDrugs();
		if (drugs == null || drugs.size() == 0) {
			return;
		}
		// Each row deletes its whole store, so later rows of a store already cleared match
		// nothing.
		for (LocalDrug drug : drugs) {
			clearStore(drug.getStoreId());
		}
	}

	public LocalDrug getDrug(String storeId, String drugId) {
		try {
			return dbUtils.findFirst(Selector.from(LocalDrug.class).where("storeId", "=", storeId).and("drugId", "=", drugId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getTotalBuyNum() {
		Cursor cursor;
		int num = 0;
		try {
			cursor = dbUtils.execQuery("select * from localdrug");
			while (cursor.moveToNext()) {
				num += cursor.getInt(cursor.getColumnIndex("buyNum"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return num;
	}

	public String buildCartJson() {
		List<LocalDrug> drugs = getAllDrugs();
		if (drugs == null || drugs.size() == 0) {
			// An empty or unreadable cart gives an empty string rather than "[]".
			return "";
		}
		List<CartDrug> cartDrugs = new ArrayList<CartDrug>();
		for (LocalDrug drug : drugs) {
			CartDrug cartDrug = new CartDrug();
			cartDrug.storeId = drug.getStoreId();
			cartDrug.drugId = drug.getDrugId();
			cartDrug.goodsNum = "" + drug.getBuyNum();
			// Missing chatUUID and activityType become "" and "0", so Gson, which skips null
			// fields, still writes every field.
			if (!TextUtils.isEmpty(drug.getChatUUID())) {
				cartDrug.chemistId = drug.getChatUUID();
			} else {
				cartDrug.chemistId = "";
			}
			cartDrug.activityType = "0";
			if (drug.getActivityType() != null) {
				cartDrug.activityType = drug.getActivityType();
			}

			cartDrugs.add(cartDrug);
		}
		return new Gson().toJson(cartDrugs);
	}

	/**
	 * 添加或更新购物车中的药品
	 * @return false 添加失败，原因可能为超出库存，true 添加成功
	 */
	public boolean addOrUpdateDrug(DrugInfo drugInfo, String storeId, int quantity, String chatUUID, String combinaId) {
		if (drugInfo == null) {
			return false;
		}
		float goodsPrice = 0, goodsFinalPrice, totalPrice;
		try {
			// goodsPrice is parsed first, so a bad goodsPrice leaves both prices 0, while a bad
			// final price keeps the parsed goodsPrice and sets only the final price to 0.
			goodsPrice = Float.parseFloat(drugInfo.goodsPrice);
			goodsFinalPrice = Float.parseFloat(drugInfo.goodsPriceFinal);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			goodsFinalPrice = 0;
		}
		//库存
		int stock;
		try {
			stock = Integer.parseInt(drugInfo.storage);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// With stock 0, every positive quantity fails the stock check below.
			stock = 0;
		}
		/** 限购数量 */
		int maxNum = 0;
		/** 促销库存 */
		int promotionStock = 0;
		/** 促销总库存 */
		int promotionTotalStock = 0;
		//优惠文字
		String upStr = "";
		String promotionType = "";
		String isTrue = "";
		List<DrugList.Promotions> activitIvos = drugInfo.promotions;

		if (activitIvos != null && activitIvos.size() > 0) {
			// Only the first promotion is read. A parse failure keeps the values set before it;
			// for example, a bad total stock leaves maxNum set but both promotion stocks at 0.
			promotionType = activitIvos.get(0).promotionType;
			isTrue = activitIvos.get(0).promotionEnabled;
			try {
				int count = Integer.parseInt(activitIvos.get(0).promotionLimitPerOrder);
				maxNum = count;
				//限购为0时按库存计
				if (count == 0) {
					maxNum = stock;
				}
				promotionTotalStock = Integer.parseInt(activitIvos.get(0).promotionTotalStock);
				promotionStock = Integer.parseInt(activitIvos.get(0).promotionStock);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Zero removes the row and succeeds before the stock check, so it works even when stock is
		// 0.
		if (quantity == 0) {
			removeDrug(storeId, drugInfo.drugId);
			return true;
		}
		if (quantity > stock) {
			LogUtils.w("=========超出库存");
			ToastUtils.show("超出库存");
			return false;
		}

		// First branch with maxNum 2, promotionStock 10, promotionTotalStock 100, final price 8,
		// price 10 and quantity 3 gives 2 × 8 + 1 × 10 = 26. The toast fires only at exactly
		// maxNum + 1, so raising the count one at a time shows it once.
		if ("1".equals(isTrue)) {
			//首先判断优惠总数是否超出
			if (promotionTotalStock > 0 && maxNum <= promotionStock) {//优惠总量大于0 并且 优惠总量大于单量
				if (quantity <= maxNum) {
					totalPrice = quantity * goodsFinalPrice;
				} else {
					if (quantity == maxNum + 1) {
						upStr = "每单仅享受" + maxNum + "份优惠，超出的部分将按原价计算";
						ToastUtils.show(upStr);
					}
					totalPrice = maxNum * goodsFinalPrice + ((quantity - maxNum) * goodsPrice);
				}
			} else if (promotionTotalStock > 0 && maxNum > promotionStock) {
				// Here the remaining promotion stock is below the per-order limit and caps the
				// discounted units: promotionStock 2 and quantity 4 give 2 × 8 + 2 × 10 = 36.
				if (quantity <= promotionStock) {//购买品数小于优惠库存
					totalPrice = quantity * goodsFinalPrice;
				} else {
					if (quantity == promotionTotalStock + 1) {
						upStr = "购买数量大于促销库存,超出的部分按原价计算";
						ToastUtils.show(upStr);
					}
					totalPrice = promotionStock * goodsFinalPrice + ((quantity - promotionStock) * goodsPrice);
				}
			} else if (promotionTotalStock > 0) {
				totalPrice = 0;
			} else {
				// With no positive total stock, the per-order limit alone splits the price; at
				// quantity equal to maxNum both formulas give maxNum × final price.
				if (quantity < maxNum) {
					totalPrice = quantity * goodsFinalPrice;
				} else {
					if (quantity == maxNum + 1) {
						upStr = "每单仅享受" + maxNum + "份优惠，超出的部分将按原价计算";
						ToastUtils.show(upStr);
					}
					totalPrice = maxNum * goodsFinalPrice + ((quantity - maxNum) * goodsPrice);
				}

			}
		} else {
			// With no promotions, isTrue stays empty and the final price applies; any value other
			// than "1", null included, charges the original price.
			if (!"".equals(isTrue)) {
				totalPrice = quantity * goodsPrice;
			} else {
				totalPrice = quantity * goodsFinalPrice;
			}
		}
		String activityType = "0";
		String drugId = drugInfo.drugId;
		// A combination purchase is keyed by combinaId with activityType "2", the same key
		// updateBuyNum looks up for such rows.
		if (!TextUtils.isEmpty(combinaId)) {
			drugId = combinaId;
			activityType = "2";
		}
		LocalDrug localDrug = getDrug(storeId, drugId);
		// An existing row keeps its activityType and, when chatUUID is empty, its stored chat id.
		if (localDrug != null) {
			localDrug.setPromotionType(promotionType);
			localDrug.setValid(true);
			localDrug.setBuyNum(quantity);
			localDrug.setGoodsFinalPrice(goodsFinalPrice);
			localDrug.setGoodsPrice(goodsPrice);
			localDrug.setTotalPrice(totalPrice);
			localDrug.setMaxNum(maxNum);
			localDrug.setStock(stock);
			localDrug.setPromotionStock(promotionStock);
			localDrug.setPromotionTotalStock(promotionTotalStock);
			localDrug.setPromotionEnabled(isTrue);
			if (!TextUtils.isEmpty(chatUUID)) {
				localDrug.setChatUUID(chatUUID);
			}
		} else {
			localDrug = new LocalDrug(quantity, drugId, goodsFinalPrice, goodsPrice, maxNum, stock, totalPrice, promotionType, true, storeId, promotionStock, promotionTotalStock, isTrue, chatUUID, activityType);
		}
		try {
			// A failed save is only printed; the method still returns true.
			dbUtils.saveOrUpdate(localDrug);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public int getBuyNum(String storeId, String drugId) {
		LocalDrug localDrug = getDrug(storeId, drugId);
		if (localDrug != null) {
			return localDrug.getBuyNum();
		}
		return 0;
	}

	public String buildYcJson(String storeId) {
		List<LocalDrug> drugs = getDrugsByStore(storeId);
		if (drugs == null || drugs.size() == 0) {
			return "";
		}
		List<DrugListYC> drugListYCs = new ArrayList<DrugListYC>();
		for (LocalDrug drug : drugs) {
			// Builds one DrugListYC per row of this store only, with buyNum as a string.
			DrugListYC drugListYC = new DrugListYC(drug.getDrugId(), drug.getPromotionType(), "" + drug.getBuyNum(), drug.getChatUUID());
			drugListYCs.add(drugListYC);
		}
		return new Gson().toJson(drugListYCs);
	}

	/** 
	* @Title: updateBuyNum 
	* @Description: 同步数据库中药品的购买数量
	* void   
	*/
	public void updateBuyNum(ShoppingCart.CartDrug cartDrug, String storeId) {
		String drugId = cartDrug.drugId;
		if ("2".equals(cartDrug.activityType)) {
			//组合打折用组合ID
			drugId = cartDrug.combinaId;
		} else {
			drugId = cartDrug.drugId;
		}

		LocalDrug localDrug = getDrug(storeId, drugId);
		// goodsNum must be an integer string; only buyNum changes, so the stored totalPrice is
		// left as it was.
		localDrug.setBuyNum(Integer.parseInt(cartDrug.goodsNum));
		try {
			dbUtils.saveOrUpdate(localDrug);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
