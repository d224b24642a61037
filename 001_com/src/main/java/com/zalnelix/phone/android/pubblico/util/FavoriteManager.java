/*
 * Reads and writes favourites through one LocalDataStore per category, made fresh for each call.
 * Beside them it keeps a separate preference file of the times records were kept, keyed
 * "category/code". getFavorites pages through a store and then tags each record with its category,
 * a position name key and a dateline; isCollected asks every category's store. getInstance returns
 * a new manager each time, so the log parameters and name set on one are seen only through that
 * same object.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The favourites kept on the phone, over all their categories (the stores of LocalDataStore: the
 * category names the older detail screens keep them under). The lists of one category are the
 * records as kept, newest first, each with its name also under "PREFIX_name" + its position (the
 * older lists' key, e.g. "yiyuan_name0") and "dateline", the time it was kept in milliseconds (a
 * record's own "dateline" or "time"; one kept without a time is dated when it is first listed).
 */
public class FavoriteManager {
	/**
	 * These values are the store names LocalDataStore is opened with, so changing one loses access
	 * to favourites already kept under it.
	 */
	public static final String HOSPITAL = "hospital";
	public static final String DOCTOR = "doctor";
	public static final String HEALTH = "favor";
	public static final String FOOD = "diet";
	public static final String ENCYCLOPEDIA = "physical";
	public static final String FIRST_AID = "first_aid";
	public static final String HERB = "crude_drugs";
	public static final String MEDICINE = "agentia";
	public static final String SYMPTOM = "drug_usage";
	public static final String DRUG = "drug";

	/** The categories with the prefixes of their name keys. */
	static final String[][] CATEGORIES = { { HOSPITAL, "yiyuan" }, { DOCTOR, "daifu" }, { HEALTH, "shipu" }, { FOOD, "shipin" },
			{ ENCYCLOPEDIA, "baike" }, { FIRST_AID, "jijiu" }, { HERB, "yaocai" }, { MEDICINE, "yaoji" }, { SYMPTOM, "zizhen" },
			{ DRUG, "yaopin" } };

	private final Context context;
	/**
	 * Maps "category/code" to the time in milliseconds a record was kept, for records that carry
	 * no time of their own.
	 */
	private final SharedPreferences times;
	private HashMap logParams = new HashMap();
	private String name;

	private FavoriteManager(Context context) {
		this.context = context.getApplicationContext();
		this.times = this.context.getSharedPreferences("favorite_times", Context.MODE_PRIVATE);
	}

	public static FavoriteManager getInstance(Context context) {
		return new FavoriteManager(context);
	}

	public ArrayList getHospitalFavorites() {
		return getFavorites(HOSPITAL);
	}

	public ArrayList getDoctorFavorites() {
		return getFavorites(DOCTOR);
	}

	public ArrayList getHealthFavorites() {
		return getFavorites(HEALTH);
	}

	public ArrayList getFoodFavorites() {
		return getFavorites(FOOD);
	}

	public ArrayList getEncyclopediaFavorites() {
		return getFavorites(ENCYCLOPEDIA);
	}

	public ArrayList getFirstAidFavorites() {
		return getFavorites(FIRST_AID);
	}

	public ArrayList getHerbFavorites() {
		return getFavorites(HERB);
	}

	public ArrayList getMedicineFavorites() {
		return getFavorites(MEDICINE);
	}

	public ArrayList getSymptomFavorites() {
		return getFavorites(SYMPTOM);
	}

	public ArrayList getDrugFavorites() {
		return getFavorites(DRUG);
	}

	/** All the favourites, category after category. */
	public ArrayList getFavorites() {
		ArrayList all = new ArrayList();
		for (String[] category : CATEGORIES) {
			all.addAll(getFavorites(category[0]));
		}
		return all;
	}

	/** One category's favourites, newest first. */
	public ArrayList getFavorites(String category) {
		// A category missing from CATEGORIES uses its own name as the prefix, so "other" gives the
		// keys "other_name0", "other_name1" and so on.
		String prefix = category;
		for (String[] c : CATEGORIES) {
			if (c[0].equals(category)) {
				prefix = c[1];
			}
		}
		LocalDataStore store = new LocalDataStore(context, category);
		ArrayList items = new ArrayList();
		// Reads page after page and stops at the first page shorter than PAGE_SIZE, so a last page
		// that is exactly full costs one more read.
		for (int page = 0;; page++) {
			ArrayList rows = store.getPage(page);
			items.addAll(rows);
			if (rows.size() < LocalDataStore.PAGE_SIZE) {
				break;
			}
		}
		for (int i = 0; i < items.size(); i++) {
			HashMap item = (HashMap) items.get(i);
			// The name comes from "name", else "title", else ""; the index i is the record's place
			// in the merged list, not its place within its page.
			String itemName = text(item.get("name")) != null ? text(item.get("name")) : text(item.get("title"));
			item.put(prefix + "_name" + i, itemName == null ? "" : itemName);
			item.put("category", category);
			item.put("dateline", dateline(category, item));
		}
		return items;
	}

	/** Whether a record (by its id, code or name) or a code or name is kept in any category. */
	public boolean isCollected(Object recordOrCode) {
		if (recordOrCode instanceof HashMap) {
			HashMap record = (HashMap) recordOrCode;
			// Each non-empty one of these values is checked as a code on its own, so a record
			// matches when any of them is kept in any category.
			for (String key : new String[] { "id", "code", "name", "title" }) {
				if (text(record.get(key)) != null && isCollected(text(record.get(key)))) {
					return true;
				}
			}
			return false;
		}
		if (text(recordOrCode) == null) {
			return false;
		}
		for (String[] category : CATEGORIES) {
			if (new LocalDataStore(context, category[0]).isFavorite(text(recordOrCode))) {
				return true;
			}
		}
		return false;
	}

	/** Keeps a record in a category, dated now. */
	public boolean add(String category, HashMap record) {
		// A record the store refuses gets no time kept, and false tells the caller nothing
		// changed.
		if (!new LocalDataStore(context, category).insert(record)) {
			return false;
		}
		// The time key uses "id" when present, else "code"; dateline builds the same key, so the
		// two must stay in step.
		String code = text(record.get("id")) != null ? text(record.get("id")) : text(record.get("code"));
		times.edit().putLong(category + "/" + code, System.currentTimeMillis()).apply();
		return true;
	}

	/** Forgets a favourite of a category by its code or name. */
	public void remove(String category, String codeOrName) {
		new LocalDataStore(context, category).delete(codeOrName);
		// The time is dropped only when codeOrName is the same id or code that add used for its
		// key.
		times.edit().remove(category + "/" + codeOrName).apply();
	}

	/** The parameters reported with the next favourite (its kind, id, ...). */
	public void setLogParams(HashMap params) {
		// A null argument resets this to an empty map, so getLogParams never returns null.
		logParams = params == null ? new HashMap() : params;
	}

	public HashMap getLogParams() {
		return logParams;
	}

	/** The name of the record shown, reported with the next favourite. */
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The store stays open for the other screens. */
	public void close() {
	}

	private String dateline(String category, HashMap item) {
		for (String key : new String[] { "dateline", "time" }) {
			String value = text(item.get(key));
			// Only an all-digit value counts. Up to 10 digits is read as seconds and turned into
			// milliseconds, so "86400" becomes "86400000"; a longer value is taken as milliseconds
			// already.
			if (value != null && value.matches("\\d+")) {
				return value.length() <= 10 ? value + "000" : value;
			}
		}
		String code = text(item.get("id")) != null ? text(item.get("id")) : text(item.get("code"));
		String key = category + "/" + code;
		long kept = times.getLong(key, 0);
		// With no time kept yet, the first listing dates the record now and keeps that time, so
		// later listings show the same value.
		if (kept == 0) {
			kept = System.currentTimeMillis();
			times.edit().putLong(key, kept).apply();
		}
		return String.valueOf(kept);
	}

	private static String text(Object value) {
		// Treats null and any value whose text is empty as missing, so callers can chain fallbacks
		// with a single null test.
		return value == null || String.valueOf(value).length() == 0 ? null : String.valueOf(value);
	}
}
