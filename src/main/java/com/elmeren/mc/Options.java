/*
 * Builds a preference screen of five categories, each holding one list whose chosen value is
 * stored as a string under its key. onCreate creates an empty root screen, calls addList once per
 * option to append a category and its list in display order, and only then installs the root with
 * setPreferenceScreen. Nothing but the key strings written here links these lists to the code that
 * reads them.
 */
package com.elmeren.mc;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

/**
 * Preference screen opened from Home and from the game menu. Each list is saved as a string under
 * the key that Prefs reads, so the next game follows it.
 */
public class Options extends PreferenceActivity implements McConstants {
	static final String TAG = "Options";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen created by this activity's preference manager ties each preference added
		// beneath it to that manager's storage, so a pick is saved with no further code.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		addList(root, R.string.option_title_language, "option_language", R.string.option_language,
				R.string.option_language_sum, R.array.array_langue, R.array.array_langue_valeur);
		addList(root, R.string.option_title_background, "option_background", R.string.option_background,
				R.string.option_background_sum, R.array.array_background, R.array.array_background_valeur);
		addList(root, R.string.option_title_solution_size, "option_solution_size", R.string.option_solution_size,
				R.string.option_solution_size_sum, R.array.array_solution_size, R.array.array_solution_size_valeur);
		// The width list passes the same array as both labels and values, so the label shown is
		// the string stored; picking "12" saves "12".
		addList(root, R.string.option_title_classic, "option_classic_nombre_cases_largeur", R.string.option_classic_nombres_cases,
				R.string.option_classic_nombres_cases_sum, R.array.array_nombre_cases_largeur, R.array.array_nombre_cases_largeur);
		addList(root, R.string.option_title_tournament, "option_tournament_grid_size", R.string.option_tournament_grid_size,
				R.string.option_tournament_grid_size_sum, R.array.array_grid_size, R.array.array_grid_size_valeur);
		// Installed only after every category and list has been added.
		setPreferenceScreen(root);
	}

	/** Adds a category holding one list of choices saved under key. */
	void addList(PreferenceScreen root, int categoryTitle, String key, int title, int summary, int entries, int values) {
		PreferenceCategory category = new PreferenceCategory(this);
		category.setTitle(categoryTitle);
		// The category is attached to root before the list is added to it, so the category already
		// has the preference manager the list needs when it is attached.
		root.addPreference(category);
		ListPreference list = new ListPreference(this);
		list.setKey(key);
		list.setTitle(title);
		list.setSummary(summary);
		// Every list uses the same dialog title.
		list.setDialogTitle(R.string.option_your_choice);
		// Entries are the labels shown and values the strings saved, matched by position, so both
		// arrays need the same length, as OptionsTest checks for each list.
		list.setEntries(entries);
		list.setEntryValues(values);
		category.addPreference(list);
	}
}
