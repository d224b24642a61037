/*
 * Turns a resource type and name into an id by reading a field of the app's generated R class by
 * reflection, so callers can name resources as strings.
 */
package com.zalnelix.phone.android.plugin.evaluation.util;

import android.content.Context;

import java.lang.reflect.Field;

public class JarUtil {
	
	public static int getResid(Context mContext, String type, String name) {
        int resId = 0;
        try {
            Class<?> clazz = Class.forName(mContext.getPackageName() + ".R$" + type);
            Field field = clazz.getField(name);
            // The field is static, so the object passed to get is ignored; any lookup or parse
            // failure leaves resId at 0.
            resId = Integer.parseInt(field.get(field.getName()).toString());
        } catch (Exception e) {
        }
        return resId;
    }
}
