/*
 * Two ways to cut a list into consecutive chunks of n elements, where the last chunk holds the
 * remainder.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
	/**
	 * Copies elements into new ArrayLists. For chunk i it scans from index 0 and keeps index j
	 * when ceil((j+1)/n) equals i+1. For example, 5 items with n=2 give [0,1], [2,3], [4]. An n of
	 * 0 throws ArithmeticException.
	 */
	public static <T> List<List<T>> splitList(List<T> source, int n) {
		int count = (source.size() + n - 1) / n; // 分组数（向上取整）
		List<List<T>> newList = new ArrayList<List<T>>();
		for (int i = 0; i < count; i++) {
			List<T> value = new ArrayList<T>();
			for (int j = 0; j < source.size(); j++) {
				if ((j + 1 + n - 1) / n == i + 1) {
					value.add(source.get(j));
				}
				// Stops scanning once chunk i is full, because later indexes belong to later
				// chunks.
				if ((j + 1) == (i + 1) * n) {
					break;
				}
			}
			newList.add(value);
		}
		return newList;
	}

	/**
	 * Returns subList views rather than copies, so a structural change to source invalidates them.
	 * For 5 items with n=2, size is 3 and the last view spans [4,5). An empty source gives an
	 * empty result.
	 */
	public static <T> List<List<T>> splitListNew(List<T> source, int n) {
		List<List<T>> result = new ArrayList<>();
		int remainder = source.size() % n;
		int size = (remainder > 0) ? ((source.size() / n) + 1) : (source.size() / n);
		for (int i = 0; i < size; i++) {
			List<T> value = null;
			if (i == size - 1)
				value = source.subList(i * n, source.size());
			else
				value = source.subList(i * n, (i + 1) * n);
			result.add(value);
		}
		return result;
	}
}
