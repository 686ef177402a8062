package com.elmeren.mc.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elmeren.mc.McConstants;

/**
 * Typed accessors for the default shared preferences; each save commits synchronously on the
 * calling thread.
 */
public class Prefs implements McConstants
{
	static final String TAG = "Prefs";

	/**
	 * Recupere la valeur des préférences de la langue utilisée.
	 * 
	 * @return une chaine de caractères représentant le préfixe de langue. "fr"
	 *         ou "en", etc.
	 */
	public static String returnSelectedLanguage(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns an empty string until a language has been saved.
		String langue = preference.getString("option_language", "");
		return langue;
	}

	/**
	 * Sauvegarde la valeur des préférences de la langue utilisée.
	 */
	public static void saveSelectedLanguage(Context context, String langue)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preference_editor = preference.edit();
		preference_editor.putString("option_language", langue);
		preference_editor.commit();

	}

	/**
	 * Recupere la valeur du dernier HiScore
	 * 
	 * @return le dernier HiScore
	 */
	public static int returnLastHiScore(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to 0 when no score has been saved.
		int score = preference.getInt("last_high_score", 0);
		return score;
	}

	/**
	 * Sauvegarde la valeur du HiScore
	 */
	public static void saveLastHiScore(Context context, int hiScore)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preference_editor = preference.edit();
		preference_editor.putInt("last_high_score", hiScore);
		preference_editor.commit();

	}

	/**
	 * Recupere la valeur indiquant le background à utiliser
	 * 
	 * @return l'indice du background
	 */
	public static int returnBackground(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The background is kept as a string, so a value that is not a number throws
		// NumberFormatException here; the default is "0".
		int b = Integer.parseInt(preference.getString("option_background", "0"));
		return b;
	}

	/**
	 * Recupere la valeur de la taille de la police de solutions
	 * 
	 * @return la taille de la police de solutions
	 */
	public static int returnSolutionFontSize(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Kept as a string and parsed; defaults to 6, and a non-numeric value throws
		// NumberFormatException.
		int s = Integer.parseInt(preference.getString("option_solution_size",
				"6"));
		return s;
	}

	/**
	 * Recupere la valeur indiquant le mode de jeu en cours
	 * 
	 * @return le mode de jeu en cours
	 */

	public static int returnGameMode(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The mode is stored as an int, unlike the grid sizes, and also names the cached canvas
		// file in Save.
		int b = preference.getInt("game_mode", 0);
		return b;
	}

	/**
	 * Sauvegarde le mode de jeu actuel
	 */
	public static void saveGameMode(Context context, int mode)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preference_editor = preference.edit();
		preference_editor.putInt("game_mode", mode);
		preference_editor.commit();

	}

	/**
	 * Recupere la valeur du nombre de cases pour un tournoi
	 * 
	 * @return le nombre de cases pour un tournoi
	 */

	public static int returnTournamentMode(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Grid sizes are saved as strings by saveTournamentMode but read back as int; the default
		// is 9 and a non-numeric string throws NumberFormatException.
		int b = Integer.parseInt(preference.getString(
				"option_tournament_grid_size", "9"));
		return b;
	}

	/**
	 * sauvegarde le nombre de cases pour un tournoi
	 */
	public static void saveTournamentMode(Context context, String mode)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preference_editor = preference.edit();
		preference_editor.putString("option_tournament_grid_size", mode);
		preference_editor.commit();

	}

	/**
	 * Recupere la valeur du nombre de cases pour un jeu classique
	 * 
	 * @return le nombre de cases pour un jeu classique
	 */

	public static int returnClassicNombreCases(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The same string value also tags each high score row in Database, so changing its format
		// splits old scores from new ones.
		int b = Integer.parseInt(preference.getString(
				"option_classic_nombre_cases_largeur", "9"));
		return b;
	}

	/**
	 * sauvegarde le nombre de cases pour un jeu classique
	 */
	public static void saveClassicNombreCases(Context context, String mode)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preference_editor = preference.edit();
		preference_editor.putString("option_classic_nombre_cases_largeur", mode);
		preference_editor.commit();

	}

	/**
	 * Recupere la valeur indiquant si le jeu classique est en cours
	 * 
	 * @return true si le jeu classique est en cours
	 */

	public static boolean returnIsClassicRunning(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// False until a classic game has marked itself as running.
		return preference.getBoolean("isClassicRunning", false);
	}

	/**
	 * sauvegarde une valeur pour indiquer si le jeu classique est en cours
	 */
	public static void saveIsClassicRunning(Context context, boolean IsRunning)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preference_editor = preference.edit();
		preference_editor.putBoolean("isClassicRunning", IsRunning);
		preference_editor.commit();

	}

	/**
	 * Recupere la valeur indiquant si le mode tournoi est en cours
	 * 
	 * @return true si le mode tournoi est en cours
	 */

	public static boolean returnIsTournoiRunning(Context context)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// False until a tournament has marked itself as running.
		return preference.getBoolean("isTournoiRunning", false);
	}

	/**
	 * sauvegarde une valeur pour indiquer si le tournoi est en cours
	 */
	public static void saveIsTournoiRunning(Context context, boolean IsRunning)
	{
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preference_editor = preference.edit();
		preference_editor.putBoolean("isTournoiRunning", IsRunning);
		preference_editor.commit();

	}

}
