/*
 * Implemented by the host screen; FragmentFactory hands it to SearchByDiagramFragment.
 */
package com.zalnelix.phone.android.doctor.listener;

/** A paged screen that its pages can switch to another page. */
public interface PageSwitchListener {
	void setCurrentPage(int index);
}
