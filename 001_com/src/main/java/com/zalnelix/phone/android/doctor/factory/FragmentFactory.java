/*
 * Builds a Fragment from a class name. The body-diagram page is built directly so it can be given
 * the host listener; every other name is built by reflection through its no-argument constructor.
 * Any failure there yields a NotFoundFragment instead of an exception.
 */
package com.zalnelix.phone.android.doctor.factory;

import android.support.v4.app.Fragment;

import com.zalnelix.phone.android.doctor.fragment.SearchByDiagramFragment;
import com.zalnelix.phone.android.doctor.listener.PageSwitchListener;
import com.zalnelix.phone.android.pubblico.fragment.NotFoundFragment;

/**
 * Makes the doctor home's pages by class name; the body diagram page gets the host, which it
 * switches to the body-part page.
 */
public class FragmentFactory {
	private static final FragmentFactory instance = new FragmentFactory();

	public static FragmentFactory getInstance() {
		return instance;
	}

	public Fragment createFragment(String className, PageSwitchListener host) {
		if (SearchByDiagramFragment.class.getName().equals(className)) {
			return new SearchByDiagramFragment(host);
		}
		try {
			// Throws for an unknown class, a class with no public no-argument constructor, or a
			// class that is not a Fragment (the cast is inside the try). All of these end in the
			// catch below.
			return (Fragment) Class.forName(className).newInstance();
		} catch (Exception e) {
			return new NotFoundFragment();
		}
	}
}
