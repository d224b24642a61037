/*
 * Two SimpleAdapters over the same section maps. The outer one binds title and content into
 * guide_section_item rows; the nested Titles binds only the titles into a one-line platform row.
 * Because both use the same list, a title's position is its section's position, which jumpOnTitle
 * relies on.
 */
package com.zalnelix.phone.android.guide.adapter;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sections of an instruction of the drug guide (a disease's, a drug's, a symptom's): their titles and texts in
 * one list, their titles in the other, where a title brings its section to the top of the first list.
 */
public class InstructionSections extends SimpleAdapter {

	public InstructionSections(Context context, List sections) {
		super(context, sections, R.layout.guide_section_item, new String[] { "title", "content" },
				new int[] { R.id.guide_section_title, R.id.guide_section_text });
	}

	/** The titles of the sections. */
	public static class Titles extends SimpleAdapter {
		public Titles(Context context, List sections) {
			super(context, sections, android.R.layout.simple_list_item_1, new String[] { "title" }, new int[] { android.R.id.text1 });
		}
	}

	/** The record's sections (its "sections" list, the title and text of each). */
	public static ArrayList of(Map record) {
		Object sections = record == null ? null : record.get("sections");
		// A null record, a missing key or a value that is not an ArrayList gives a new empty list,
		// so the adapters never get null.
		return sections instanceof ArrayList ? (ArrayList) sections : new ArrayList();
	}

	/** A title of the second list shows its section at the top of the first, and then done runs (the list closes). */
	public static void jumpOnTitle(ListView titles, final ListView sections, final Runnable done) {
		titles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setSelection scrolls the sections list so the row at that position is at the
				// top.
				sections.setSelection(position);
				done.run();
			}
		});
	}
}
