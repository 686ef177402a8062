/*
 * Builds a word-search grid of single-letter strings and records where each hidden word lies. The
 * constructor fills every cell with "" and, if asked, loads a word list of the chosen language
 * from a gzip raw resource, places a first word at a random cell, then keeps drawing words and
 * crossing them with letters already on the grid. The placement methods pass their state through
 * fields (mot, dX/dY, positionDansLeMot, motPlace, premierTour), so they must run in the order
 * debut, testOrientationDuPremierMot, placeLePremierMot, suivant. It also sums the letters of the
 * solution, scores a game and accumulates the play time.
 */
package com.elmeren.mc;

import android.content.Context;
import android.util.Log;

import com.elmeren.mc.tools.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class Grid implements McConstants {

	static final String TAG = "Grid";
	public int nombreCasesLargeur, nombreCasesHauteur;
	/**
	 * dX and dY are the step per letter (-1, 0 or 1), x and y the moving cursor of the first word,
	 * and xA and yA the cell being tested in testAutourDeLaCase.
	 */
	private int dX, dY, x, y, xA, yA;
	private String mot = "";
	/**
	 * premierTour true means a neighbour must hold the adjacent letter of the word; false lets an
	 * empty neighbour do.
	 */
	public boolean premierTour = true;
	public boolean motPlace = false;
	/**
	 * nombreBoucle counts placement attempts in suivant; positionDansLeMot is the index in mot of
	 * the letter being matched.
	 */
	int nombreBoucle, positionDansLeMot;
	public int nombreVides;
	private String lettreAPlacer;
	int multiplicateurEssais = 5;

	/**
	 * Indexed [column][row], so grille.length is the width.
	 */
	public String[][] grille;
	public ArrayList<String> solution;
	/**
	 * Parallel to solution: start cell (xD, yD) and end cell (xF, yF) of each word at the same
	 * index.
	 */
	public ArrayList<Integer> xD, yD, xF, yF;
	public ArrayList<String> dico;

	Context mContext;

	public long startTime = 0;
	public long elapsedTime = 0;

	static final String SAVE_NAME = "save";

	public Grid(Context context, int largeur, int hauteur, boolean remplir) {

		Log.d(TAG, "+++++++++ init Grid ++++++++++++++");

		Log.d(TAG, "haut:" + hauteur + " larg:" + largeur);
		mContext = context;

		this.nombreCasesLargeur = largeur;
		this.nombreCasesHauteur = hauteur;
		if (hauteur != 0) {
			grille = null;
			grille = new String[largeur][hauteur];

			for (int i = 0; i < nombreCasesLargeur; i++) {
				for (int j = 0; j < nombreCasesHauteur; j++) {
					grille[i][j] = "";
				}
			}

			// Number of cells still ""; placing a letter on an empty cell lowers it and suivant
			// stops at zero.
			nombreVides = nombreCasesLargeur * nombreCasesHauteur;

			solution = new ArrayList<String>();
			xD = new ArrayList<Integer>();
			yD = new ArrayList<Integer>();
			xF = new ArrayList<Integer>();
			yF = new ArrayList<Integer>();

			if (remplir) {
				debut();
			}
		}
	}

	/**
	 * The lists are rebuilt empty but grille is left null, so it has to be reassigned before any
	 * placement method runs again.
	 */
	public void clearGrid() {
		try {
			grille = null;
			solution = null;
			xD = null;
			yD = null;
			xF = null;
			yF = null;

			solution = new ArrayList<String>();
			xD = new ArrayList<Integer>();
			yD = new ArrayList<Integer>();
			xF = new ArrayList<Integer>();
			yF = new ArrayList<Integer>();
		} catch (NullPointerException e) {

		}
	}

	/**
	 * Adds the span since startTime to the running total; startTime is not moved here, so calling
	 * twice without resetting it counts the same span twice.
	 */
	public void refreshElapsedTimeValue() {

		elapsedTime = ((System.currentTimeMillis() - startTime) + elapsedTime);

	}

	/**
	 * Reads the default Locale; the Context argument is not used.
	 */
	public String getLocale(Context ct) {
		String nomLangue = Locale.getDefault().getLanguage();
		return nomLangue.toLowerCase();
	}

	/**
	 * A language saved in Prefs wins over the device language; any code other than en, fr, de or
	 * es falls back to the English list.
	 */
	public void chargeDico() {

		int langue;
		String locale;

		if (!(Prefs.returnSelectedLanguage(mContext).equals(""))) {
			locale = Prefs.returnSelectedLanguage(mContext);
		} else {
			locale = getLocale(mContext);
		}

		// Par defaut anglais
		langue = R.raw.english;

		// Anglais
		if (locale.equals("en")) {
			langue = R.raw.english;
		}

		// Français
		if (locale.equals("fr")) {
			langue = R.raw.french;
		}

		// Allemand
		if (locale.equals("de")) {
			langue = R.raw.german;
		}

		// espagnol
		if (locale.equals("es")) {
			langue = R.raw.spanish;
		}

		readZipFile(langue);
	}

	/**
	 * Reads an uncompressed resource and keeps only lines no longer than the width; dico must
	 * already exist because it is cleared first, and the result is true even after an IOException.
	 */
	public boolean lectureDuDico(Context c, int langue) {

		dico.clear();

		String donneesInput;

		int nombreDeMots = 0;

		InputStream rawDico = c.getResources().openRawResource(langue);

		BufferedReader br = new BufferedReader(new InputStreamReader(rawDico),
				8192);

		try {
			while ((donneesInput = br.readLine()) != null) {
				if (donneesInput.length() <= nombreCasesLargeur) {
					nombreDeMots++;
					dico.add(donneesInput);
				}
			}
			rawDico.close();
			br.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return true;
	}

	/**
	 * The list is replaced rather than cleared, so words kept for an earlier width are dropped.
	 */
	public void readZipFile(int langue) {
		Log.e(TAG, "readZipFile");
		dico = null;
		dico = new ArrayList<String>();

		String donneesInput;

		InputStream is;
		GZIPInputStream gzipis;
		InputStreamReader reader;
		BufferedReader buff;

		try {
			is = mContext.getResources().openRawResource(langue);
			gzipis = new GZIPInputStream(is);
			reader = new InputStreamReader(gzipis);
			buff = new BufferedReader(reader, 8192);
			// ignore la premiere ligne
			buff.readLine();
			while ((donneesInput = buff.readLine()) != null) {
				// Only words that fit the width are kept, as getRandomWord asks; a word is then
				// placed only in a direction where it fits, so a grid of one or two rows still gets
				// words.
				if (donneesInput.length() <= nombreCasesLargeur) {
					dico.add(donneesInput);
				}
			}
			Log.e(TAG, "dico length:" + dico.size());
			is.close();
			gzipis.close();
			reader.close();
			buff.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	public int calculNombreCasesSolution(ArrayList<String> soluce) {
		int nombresCasesSoluce = 0;
		for (int e = 0; e < soluce.size(); e++) {
			nombresCasesSoluce = (nombresCasesSoluce + soluce.get(e).length());
		}
		return nombresCasesSoluce;
	}

	/**
	 * Faster games score more on top of 90 points a letter; for 20 letters and temps 60:
	 * 20*9000/60 = 3000, plus 1800, gives 4800.0. Multiplying and dividing by 100 leaves the
	 * integer value unchanged.
	 */
	public double calculerLeScore(int nombresCasesSoluce, float temps) {
		int resultat = (int) (((nombresCasesSoluce * 9000.0F) / temps) + (nombresCasesSoluce * 90.0F));
		resultat = resultat * 100;
		double rfinal = (double) (resultat) / 100;
		return rfinal;
	}

	public void displayResultInLog(ArrayList<String> soluce,
			ArrayList<Integer> xD, ArrayList<Integer> yD,
			ArrayList<Integer> xF, ArrayList<Integer> yF) {
		for (int e = 0; e < soluce.size(); e++) {
		}
	}

	/**
	 * The whole fill happens inside this loop, since placeLePremierMot calls suivant; the loop
	 * retries with a new word and cell only when no direction fits.
	 */
	void debut() {

		chargeDico();

		nombreBoucle = 0;
		multiplicateurEssais = 5;

		do {
			mot = getRandomWord();

			choisitX(mot);
			choisitY(mot);

		}

		while (!testOrientationDuPremierMot(mot));

	}

	/**
	 * Draws until a word is 3 to width letters long and not already in solution; a repeat is
	 * swapped for a long filler string that the length test rejects on any grid narrower than it.
	 * The word comes back in upper case, matching what solution stores.
	 */
	public String getRandomWord() {
		String mot;
		do {
			mot = dico.get((int) (Math.random() * dico.size()));
			for (int z = 0; z < solution.size(); z++) {
				if (mot.toUpperCase().equals(solution.get(z))) {
					mot = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
				}
			}
			// à tester.. Short words are refused for the first 100 loops, unless the grid is
			// too small for any longer one.
			if (nombreBoucle < 100 && mot.length() < 5 && nombreCasesLargeur >= 5 && nombreCasesHauteur >= 5) {
				mot = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
			}
		} while ((mot.length() > grille.length) || (mot.length() < 3));
		return mot.toUpperCase();
	}

	/**
	 * Stops after more than 500 attempts or once no cell is empty; a word that finds no crossing
	 * is simply dropped.
	 */
	void suivant() {

		do {
			motPlace = false;

			mot = getRandomWord();

			parcourtLeMot();

			nombreBoucle++;
		}

		while ((nombreBoucle <= 500 && nombreVides > 0));

	}

	/**
	 * Each letter of the word is tried in turn as the crossing point until motPlace turns true.
	 */
	void parcourtLeMot() {
		positionDansLeMot = 0;
		while (positionDansLeMot < mot.length()) {
			if (!motPlace) {
				lettreAPlacer = "" + mot.charAt(positionDansLeMot);

				premierTour = true;

				scanChaqueCaseDeLaGrille();
			}
			positionDansLeMot++;
		}
	}

	/**
	 * Setting i and j to their bounds together with the break ends both loops on the first
	 * success.
	 */
	void scanChaqueCaseDeLaGrille() {

		for (int i = 0; i < nombreCasesLargeur; i++) {

			for (int j = 0; j < nombreCasesHauteur; j++) {
				if (lettreAPlacer.equals(grille[i][j])) {
					if (testAutourDeLaCase(i, j)) {
						i = nombreCasesLargeur;
						j = nombreCasesHauteur;
						break;
					}

				}
			}

		}

		// A second pass runs once with premierTour false, so recherche stays "" and an empty
		// neighbour is accepted.
		if (!motPlace && premierTour) {
			premierTour = false;
			scanChaqueCaseDeLaGrille();
		}
	}

	boolean testAutourDeLaCase(int xAutour, int yAutour) {

		int haut, bas, gauche, droite;
		int tempH, tempB, tempD, tempG;
		boolean placementHaut, placementBas, placementGauche, placementDroite;
		String recherche = "";

		xA = xAutour;
		yA = yAutour;

		// Case de depart du mot pour chaque direction, et case de fin
		haut = yA + positionDansLeMot;
		tempH = haut - mot.length();
		placementHaut = (haut < nombreCasesHauteur) && (tempH >= 0);

		bas = yA - positionDansLeMot;
		tempB = bas + mot.length();
		placementBas = (bas < nombreCasesHauteur) && tempB < nombreCasesHauteur;

		gauche = xA + positionDansLeMot;
		tempG = gauche - mot.length();
		placementGauche = (gauche < nombreCasesLargeur) && (tempG >= 0);

		droite = xA - positionDansLeMot;
		tempD = droite + mot.length();
		placementDroite = (droite < nombreCasesLargeur) && tempD < nombreCasesLargeur;

		// On the first pass the neighbour must already hold the next letter, or the previous one
		// when the matched letter is the last.
		if (premierTour) {

			if (positionDansLeMot < mot.length() - 1) {
				recherche = "" + mot.charAt(positionDansLeMot + 1);

			} else {
				recherche = "" + mot.charAt(positionDansLeMot - 1);
			}
		}

		// Directions are tried in a fixed order: up-right, up, right, down-right, down, down-left,
		// left, up-left; the first that fits is used.
		if (placementHaut && placementDroite
				&& grille[xA + 1][yA - 1].equals(recherche)) {
			dX = 1;
			dY = -1;
			if (checkIfWeCanPlaceTheWord(droite, haut)) {
				placeLeMot(droite, haut);
				return true;
			}
		}

		if (placementHaut && grille[xA][yA - 1].equals(recherche)) {
			dX = 0;
			dY = -1;
			if (checkIfWeCanPlaceTheWord(xA, haut)) {

				placeLeMot(xA, haut);
				return true;
			}
		}

		if (placementDroite && (grille[xA + 1][yA].equals(recherche))) {
			dX = 1;
			dY = 0;
			if (checkIfWeCanPlaceTheWord(droite, yA)) {
				placeLeMot(droite, yA);
				return true;
			}
		}
		if (placementBas && placementDroite
				&& (grille[xA + 1][yA + 1].equals(recherche))) {

			dX = 1;
			dY = 1;
			if (checkIfWeCanPlaceTheWord(droite, bas)) {

				placeLeMot(droite, bas);
				return true;
			}
		}
		if (placementBas && (grille[xA][yA + 1].equals(recherche))) {
			dX = 0;
			dY = 1;
			if (checkIfWeCanPlaceTheWord(xA, bas)) {
				placeLeMot(xA, bas);
				return true;
			}
		}
		if (placementBas && placementGauche
				&& (grille[xA - 1][yA + 1].equals(recherche))) {
			dX = -1;
			dY = 1;
			if (checkIfWeCanPlaceTheWord(gauche, bas)) {
				placeLeMot(gauche, bas);
				return true;
			}
		}
		if (placementGauche && (grille[xA - 1][yA].equals(recherche))) {
			dX = -1;
			dY = 0;
			if (checkIfWeCanPlaceTheWord(gauche, yA)) {
				placeLeMot(gauche, yA);
				return true;
			}
		}
		if (placementGauche && placementHaut
				&& (grille[xA - 1][yA - 1].equals(recherche))) {
			dX = -1;
			dY = -1;
			if (checkIfWeCanPlaceTheWord(gauche, haut)) {
				placeLeMot(gauche, haut);
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks mot.length() cells from (xT, yT) by dX, dY; each must be inside the grid and be null,
	 * "" or already hold the same letter.
	 */
	boolean checkIfWeCanPlaceTheWord(int xT, int yT) {

		for (int t = 0; t < mot.length(); t++) {

			if ((xT < nombreCasesLargeur && xT >= 0)
					&& (yT < nombreCasesHauteur && yT >= 0)
					&& (grille[xT][yT] == null || grille[xT][yT].equals("") || grille[xT][yT]
							.equals(mot.charAt(t) + ""))) {
				xT = xT + dX;
				yT = yT + dY;
				if ((xT > nombreCasesLargeur) || (yT > nombreCasesHauteur)) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the word from (xP, yP) along dX, dY; nombreVides drops only for cells that were "",
	 * so shared letters are not counted twice.
	 */
	public void placeLeMot(int xP, int yP) {

		int xT = xP, yT = yP;
		motPlace = true;

		xD.add(xT);
		yD.add(yT);

		solution.add(mot);

		for (int t = 0; t < mot.length(); t++) {
			if (grille[xT][yT] == null || grille[xT][yT].equals("")
					|| grille[xT][yT].equals(mot.charAt(t) + "")) {

				if (grille[xT][yT].equals("")) {
					nombreVides--;
				}
				grille[xT][yT] = "" + mot.charAt(t);
				xT = xT + dX;
				yT = yT + dY;
			}
		}

		// The loop steps one cell past the last letter, so one step is taken back to record the
		// true end.
		xF.add(xT - dX);
		yF.add(yT - dY);

	}

	/**
	 * The direction argument is not read; dX and dY, set by the caller, decide the direction.
	 */
	public void placeLePremierMot(int direction) {

		xD.add(x);
		yD.add(y);

		solution.add(mot);
		for (int t = 0; t < mot.length(); t++) {

			if (grille[x][y].equals("")) {
				nombreVides--;
			}
			grille[x][y] = "" + mot.charAt(t);

			x += dX;
			y += dY;
		}
		xF.add(x - dX);
		yF.add(y - dY);
		suivant();
	}

	/**
	 * Each branch checks that the last letter stays inside the grid. For height 10, width 10, y 2,
	 * x 1 and 5 letters: 2-5+1 = -2 fails both upward tests, and 1+5-1 = 5 < 10 places the word to
	 * the right.
	 */
	boolean testOrientationDuPremierMot(String mot) {
		if (y - mot.length() + 1 >= 0) {
			dX = 0;
			dY = -1;
			placeLePremierMot(0);
		}

		else if ((y - mot.length() + 1) >= 0
				&& (x + mot.length() - 1) < nombreCasesLargeur) {
			dX = 1;
			dY = -1;
			placeLePremierMot(1);
		}

		else if ((x + mot.length() - 1) < nombreCasesLargeur) {
			dX = 1;
			dY = 0;
			placeLePremierMot(2);
		}

		else if ((y + mot.length() - 1) < (nombreCasesHauteur)
				&& (x + mot.length() - 1) < nombreCasesLargeur) {
			dX = 1;
			dY = 1;
			placeLePremierMot(3);
		}

		else if ((y + mot.length() - 1) < (nombreCasesHauteur)) {
			dX = 0;
			dY = 1;
			placeLePremierMot(4);
		}

		else if ((y + mot.length() - 1) < (nombreCasesHauteur)
				&& (x - mot.length() + 1) >= 0) {
			dX = -1;
			dY = 1;
			placeLePremierMot(5);
		}

		else if ((x - mot.length() + 1) >= 0) {
			dX = -1;
			dY = 0;
			placeLePremierMot(6);
		}

		else if ((y - mot.length() + 1) >= 0
				&& (x - mot.length() + 1) >= 0) {
			dX = -1;
			dY = -1;
			placeLePremierMot(7);
		}

		else {
			return false;
		}
		return true;
	}

	/**
	 * Picks a column from 0 to width-1; choisitY does the same for rows.
	 */
	public void choisitX(String mot) {

		x = (int) (Math.random() * nombreCasesLargeur);

	}

	public void choisitY(String mot) {

		y = (int) (Math.random() * nombreCasesHauteur);
	}

}
