/*
 * Provides static helpers for the game screen: screen size, drawing the grid squares and their
 * letters onto a Canvas, picking a random letter, and scoring. drawGrille and drawLetters take the
 * same layout values, so squares and letters line up. Cells are offset by half the leftover width,
 * and vertically by the ad height plus half the leftover height. drawLetters changes the grid
 * passed to it by filling empty cells.
 */
package com.elmeren.mc.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elmeren.mc.McConstants;

import java.util.ArrayList;
import java.util.Locale;

public class Tool implements McConstants
{
	static final String TAG = "mc Tool";

	public static int getScreenHeight(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;

	}

	public static int getScreenWidth(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;

	}

	public static void drawGrille(Context context, Canvas mCanvas,
			Paint paintCanvas, int nombreCasesLargeur, int nombreCasesHauteur,
			int largeurRestant, int tailleCases, int hauteurPub,
			int hauteurRestant)
	{
		for (int i = 0; i < nombreCasesLargeur; i++)
		{
			for (int j = 0; j < nombreCasesHauteur; j++)
			{
				// Integer division halves the leftover space: with tailleCases 40 and
				// largeurRestant 20, column i=2 starts at 80+10=90.
				float gauche = (i * tailleCases) + (largeurRestant / 2);
				float haut = (j * tailleCases) + (hauteurPub)
						+ (hauteurRestant / 2);
				float droite = gauche + tailleCases;
				float bas = haut + tailleCases;
				mCanvas.drawRect(gauche, haut, droite, bas, paintCanvas);
			}
		}
	}

	public static void drawLetters(Context context, Canvas mCanvas,
			Paint paintText, String[][] grille, int nombreCasesLargeur,
			int nombreCasesHauteur, int largeurRestant, int tailleCases,
			int hauteurPub, int hauteurRestant)
	{
        	for (int i = 0; i < nombreCasesLargeur; i++)
		{
			for (int j = 0; j < nombreCasesHauteur; j++)
			{
				// Null cells are skipped. An empty string gets a random letter taken from the
				// grid, and that letter is written back into grille, so later draws show the same
				// letter.
				if (grille[i][j] != null)
				{
					// empty cells are filled with a random letter taken from the grid
					if (grille[i][j].equals(""))
					{
						
						grille[i][j] = lettreAuPif(grille, nombreCasesLargeur,
								nombreCasesHauteur).toUpperCase();
					}

					// x is the middle of the cell and y is three quarters down the cell, using the
					// same offsets as drawGrille.
					mCanvas.drawText(grille[i][j].toUpperCase(),
							(tailleCases * i) + (tailleCases / 2)
									+ (largeurRestant / 2), (j * tailleCases)
									+ (tailleCases * 3 / 4) + hauteurPub
									+ hauteurRestant / 2, paintText);
				}
			}
		}
	}

	/**
	 * Loops until it hits a non-empty cell, passing over null ones; a grid of only empty or null
	 * cells never returns.
	 */
	public static String lettreAuPif(String[][] grille,
			int nombreCasesLargeur, int nombreCasesHauteur)
	{
		String s = "";
		do
		{

			// Each pass picks a fresh random cell; the casts truncate, so indices range from 0 to
			// size minus 1.
			s = grille[(int) (Math.random() * nombreCasesLargeur)][(int) (Math
					.random() * nombreCasesHauteur)];

		} while (s == null || s.equals(""));
		return s;
	}
	

	public static String getLocale(Context context)
	{
		// Uses the device's default locale, not the language saved through Prefs; e.g. "fr".
		return Locale.getDefault().getLanguage().toLowerCase();
	}
	
	public static int calculNombreCasesSolution(ArrayList<String> soluce)
	{
		int nombresCasesSoluce = 0;
		for (int e = 0; e < soluce.size(); e++)
		{
			// Sums the word lengths: ["CHAT","DOG"] gives 4+3=7.
			nombresCasesSoluce += soluce.get(e).length();
		}

		return nombresCasesSoluce;

	}

	public static int calculScore(int nombresCasesSoluce, float temps)
	{
		// With 12 cells and temps 60: 12*1000/60 = 200, plus 12*9 = 108, giving 308. Less time
		// gives a higher score. A temps of 0 makes the division infinite, and the cast yields
		// Integer.MAX_VALUE.
		int score = (int) (nombresCasesSoluce * 1000.0F / temps + nombresCasesSoluce * 9.0F);
		return score;
	}

	public static void displayResultInLog(ArrayList<String> soluce,
			ArrayList<Integer> xD, ArrayList<Integer> yD,
			ArrayList<Integer> xF, ArrayList<Integer> yF)
	{
		for (int e = 0; e < soluce.size(); e++)
		{
		}

	}
}
