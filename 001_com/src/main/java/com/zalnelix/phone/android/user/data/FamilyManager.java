/*
 * The edit screens change the maps of getMembers in place and mark a change with setModified;
 * getFamilyMembers keeps what the server gave, for comparison. setFamilyMembers starts a new round
 * from the server's reply. The single instance lasts as long as the process, so both lists carry
 * across screens until they are replaced.
 */
package com.zalnelix.phone.android.user.data;

import com.zalnelix.phone.android.pubblico.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's family as the older profile screens edit it, kept for the process: the members being
 * edited (maps with "name" and "birthday"), the members the server last gave (to tell whether they
 * changed), whether the user's own entry is among them and whether they were changed.
 */
public class FamilyManager {
	private static FamilyManager instance;
	private final ArrayList members = new ArrayList();
	private final ArrayList familyMembers = new ArrayList();
	private boolean hasSelf;
	private boolean modified;

	public static synchronized FamilyManager getInstance() {
		if (instance == null) {
			instance = new FamilyManager();
		}
		return instance;
	}

	/** The members being edited. */
	public ArrayList getMembers() {
		// The live list, not a copy: adding or removing here changes what every screen sees.
		return members;
	}

	/** The same list as getMembers (the older user screens' name for it). */
	public ArrayList getList() {
		return members;
	}

	/** The members the server last gave. */
	public ArrayList getFamilyMembers() {
		// A new list holding the same maps: the list can be changed freely, but changes to a map
		// reach the kept one.
		return new ArrayList(familyMembers);
	}

	/** Takes the server's members (a JSON list of name and birthday) as both the given and the edited ones. */
	public void setFamilyMembers(String json) {
		familyMembers.clear();
		members.clear();
		// Text that does not start with "[" (null, an object, an error message) leaves both lists
		// empty.
		if (json != null && json.startsWith("[")) {
			for (Object o : JsonUtil.parseArray(json)) {
				HashMap member = (HashMap) o;
				familyMembers.add(member);
				// Each edited member is its own map, so editing a name or birthday leaves the
				// given member unchanged for the later comparison.
				members.add(new HashMap(member));
			}
		}
		// hasSelf is left as it was.
		modified = false;
	}

	public boolean hasSelf() {
		return hasSelf;
	}

	public void setHasSelf(boolean hasSelf) {
		this.hasSelf = hasSelf;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
