/*
 * Keeps two app-private SQLite database files: one for high scores (table_hiscore_mode) and one
 * for a word list (table_fr). Each method opens its database, runs one statement or query, and
 * closes it again in a finally block, so no connection stays open between calls. createDB must run
 * before nouvelleLigne or readDatabase can use the score table. EffacerScores drops that table, so
 * createDB is needed again afterwards. Scores are grouped by a mode string, which is the classic
 * grid width read from Prefs.
 */
package com.elmeren.mc.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elmeren.mc.McConstants;

public class Database implements McConstants
{

	private static final String TAG = "Database";

	public static void nouvelleLigne(Context context, String nom, String score)
	{
		// The classic grid width turned into text, e.g. 9 becomes "9"; readDatabase compares the
		// mode column against a string like this.
		String mode = "" + Prefs.returnClassicNombreCases(context);
		SQLiteDatabase myDB = null;
		try
		{
			myDB = context
					.openOrCreateDatabase("base_crossibus", Context.MODE_PRIVATE, null);

			// All three columns are VARCHAR, so the score is stored as text; readDatabase casts it
			// back to a number for ordering.
			myDB.execSQL(
					"INSERT INTO table_hiscore_mode (nom, score,mode) VALUES (?,?,?)",
					new String[] { nom, score, mode });
		} finally
		{
			if (myDB != null)
			{
				myDB.close();
			}

		}

	}

	public static void createDB(Context context)
	{
		Cursor c = null;
		SQLiteDatabase myDB = null;

		try
		{
			myDB = context
					.openOrCreateDatabase("base_crossibus", Context.MODE_PRIVATE, null);

			// IF NOT EXISTS lets this run on every start without erasing scores that are already
			// saved.
			myDB.execSQL("CREATE TABLE IF NOT EXISTS table_hiscore_mode"
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "nom VARCHAR, score VARCHAR, mode VARCHAR" + ");");

		} finally
		{
			if (myDB != null)
			{
				if (c != null)
				{
					c.close();
				}
				myDB.close();
			}

		}

	}

	public static String[][] readDatabase(Context context, String mode)
	{
		String[][] result = null;
		SQLiteDatabase myDB = null;
		Cursor c = null;

		try
		{
			myDB = context
					.openOrCreateDatabase("base_crossibus", Context.MODE_PRIVATE, null);

			// The CAST makes the order numeric and ascending: as plain text "100" would sort
			// before "20", but here 20 comes first. Rows therefore arrive lowest score first.
			c = myDB
					.rawQuery(
							"SELECT * FROM table_hiscore_mode WHERE mode == ? ORDER BY CAST(score AS INTEGER)",
							new String[] { mode });

			// On an empty cursor there is no row 0, so the count check below keeps the do-while
			// from reading one.
			c.moveToPosition(0);

			// at most 5 scores are returned
			if (c.getCount() > 5)
			{
				// The array holds min(count, 5) rows: 8 matching rows give 5 by 3, 3 rows give 3
				// by 3, and no rows give an empty array.
				result = new String[5][3];

			} else
			{
				result = new String[c.getCount()][3];

			}
			int x = 0;
			if (c.getCount() > 0)
			{
				int colonneNom = c.getColumnIndex("nom");
				int colonneScore = c.getColumnIndex("score");
				int colonneMode = c.getColumnIndex("mode");

				do
				{
					// The loop still walks every row; this check keeps writes inside the array
					// once five rows are filled.
					if (x < 5)
					{
						result[x][0] = c.getString(colonneNom);
						result[x][1] = c.getString(colonneScore);
						result[x][2] = c.getString(colonneMode);

					}
					x++;
				} while (c.moveToNext());

			}

		} finally
		{
			if (myDB != null)
			{
				if (c != null)
				{
					c.close();
				}
				myDB.close();
			}

		}
		return result;
	}

	public static void EffacerScores(Context context)
	{

		SQLiteDatabase myDB = null;
		Cursor c = null;
		
		try
		{
			myDB = context
					.openOrCreateDatabase("base_crossibus", Context.MODE_PRIVATE, null);	
			
			 // Drops the table together with its rows. nouvelleLigne cannot insert again until
			 // createDB recreates the table.
			 myDB.execSQL("DROP TABLE IF EXISTS table_hiscore_mode");



		} finally
		{
			if (myDB != null)
			{
				if (c != null)
				{
					c.close();
				}
				myDB.close();
			}

		}
	}
	
	public static void createDBDico(Context context)
	{
		Cursor c = null;
		SQLiteDatabase myDB = null;

		try
		{
			myDB = context
					.openOrCreateDatabase("base_crossibus_dico", Context.MODE_PRIVATE, null);

			// Kept in its own database file, so dropping the score table leaves the word list
			// untouched.
			myDB.execSQL("CREATE TABLE IF NOT EXISTS table_fr"
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "mot VARCHAR" + ");");

		} finally
		{
			if (myDB != null)
			{
				if (c != null)
				{
					c.close();
				}
				myDB.close();
			}

		}

	}

	public static void nouvelleLigneDico(Context context,String mot)
	{
		String mode = "" + Prefs.returnClassicNombreCases(context);
		SQLiteDatabase myDB = null;
		try
		{
			myDB = context
					.openOrCreateDatabase("base_crossibus_dico", Context.MODE_PRIVATE, null);

			// table_fr must already exist, which createDBDico ensures.
			myDB.execSQL(
					"INSERT INTO table_fr (mot) VALUES (?)",
					new String[] { mot });
		} finally
		{
			if (myDB != null)
			{
				myDB.close();
			}

		}

	}
}
