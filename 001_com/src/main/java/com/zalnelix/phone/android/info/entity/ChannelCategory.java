/*
 * Holds a category name and its channel list as given; the list is not copied, so changes made
 * through getChannels reach every holder of this object.
 */
package com.zalnelix.phone.android.info.entity;

import java.util.ArrayList;

/** A group of news channels offered to subscribe to (its name and its channels, as the server gives them). */
public class ChannelCategory {
	private final String name;
	private final ArrayList channels;

	public ChannelCategory(String name, ArrayList channels) {
		this.name = name;
		this.channels = channels;
	}

	public String getName() {
		return name;
	}

	public ArrayList getChannels() {
		return channels;
	}
}
