/*
 * Shows a word-search letter grid in an Android view and turns finger drags into highlighted
 * words. The view size and the game-mode preferences set the cell size, the row and column counts
 * and the leftover margins. A bitmap of the same size holds the permanent highlight lines, and the
 * letters are drawn on top of it each frame. A drag is tracked from its start cell to the cell
 * under the finger. When that pair of cells matches an entry in the grid's parallel solution
 * lists, the line is painted into the bitmap, the entry is removed from every list and
 * GameActivity is told to refresh its solution bar.
 */
package com.elmeren.mc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elmeren.mc.Activity.GameActivity;
import com.elmeren.mc.tools.Prefs;

public class GameView extends View implements McConstants {

	Context mContext;

	public boolean isGameOver = false;

	static final String TAG = "GameView";

	public Bitmap mBitmap;
	public Canvas mCanvas;

	public Paint paintCanvas, paintText, paintTrait, paintTraitOpaque, paintLigneFine, paintScore;

	int hauteurCanvas, largeurCanvas, largeurRestant, hauteurRestant;

	public int nombreCasesSolution;

	/**
	 * Start cell of the drag (D), cell under the finger (F) and the previous F cell, which is used
	 * to act only when the finger enters a new cell.
	 */
	private int	caseXD,caseYD, caseXF,caseYF, caseXFold,caseYFold;

	/**
	 * Pixel centres of the start and current cells, the ends of the temporary line.
	 */
	private float x1, y1, x2, y2;

	public boolean isLoaded = false;

	/**
	 * True while a temporary line should be drawn; set on ACTION_DOWN and cleared on a match or on
	 * ACTION_UP.
	 */
	boolean doDraw = false;


	private int tailleTrait, tailleTexte; 


	private Bitmap bgcolorScaled = null;
	

	public GameView(Context context) {
		super(context);
		Log.d(TAG, "+++++++++ init GameView 1 ++++++++++++++");
		mContext = context;
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "+++++++++ init GameView 2 ++++++++++++++");
		mContext = context;
	}

	/**
	 * Stays 0 until the first sizing; newGame does nothing while it is 0.
	 */
	int  tailleCases = 0;

	public int nombreCasesLargeur = 1;
	public int nombreCasesHauteur = 1;

	public Grid myGrid;



	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
        Log.d(TAG, "+ onSizeChanged +");
		
		adjustGridSizeToView(xNew, yNew);
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "+ onWindowFocusChanged +");
		
		
	}

	
	public void newGame(){
		
		Log.d(TAG, "+ newGame +");
        
       

        DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm =
			(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
		// La taille des cases n'est connue qu'une fois la vue dimensionnée
		if(tailleCases != 0){
			
			if(Prefs.returnGameMode(mContext) == MODE_CLASSIC){
				// When a game of this mode is marked running, the current counts are kept so the
				// grid is rebuilt with the same shape.
				if(!isThisModeRunning()){
				nombreCasesLargeur  = Prefs.returnClassicNombreCases(mContext);
				nombreCasesHauteur = (hauteurCanvas / tailleCases);
				}
				
			}else if(Prefs.returnGameMode(mContext) == MODE_TOURNAMENT){
				if(!isThisModeRunning()){
				nombreCasesLargeur = Prefs.returnTournamentMode(mContext);
				nombreCasesHauteur = Prefs.returnTournamentMode(mContext);
				}
			}
			
			
			myGrid = null;
			myGrid = new Grid(mContext,nombreCasesLargeur, nombreCasesHauteur,true);
			
		
			isLoaded = false;
			isGameOver = false;
			
			myGrid.elapsedTime = 0;
			
			nombreCasesSolution = myGrid.calculNombreCasesSolution(myGrid.solution);
		}

	}



	/**
	 * Called from onSizeChanged. It computes the layout, then asks GameActivity to reset, which
	 * runs after paints and bitmap exist for the new size.
	 */
	public void adjustGridSizeToView(int largeur, int hauteur){
		
		largeurCanvas = largeur;
		hauteurCanvas = hauteur;
		calculTailleCases(false);
		
		if(mContext instanceof GameActivity){
			GameActivity ga = (GameActivity)mContext;
			ga.reset();
		}
	}

	public void calculTailleCases(boolean restorecasesolution){

		// Keeps the current column and row counts and recomputes only the cell size from the
		// width.
		if(restorecasesolution){
			tailleCases = (largeurCanvas / nombreCasesLargeur);
		}else{

			if(Prefs.returnGameMode(mContext) == MODE_CLASSIC){

				nombreCasesLargeur  = Prefs.returnClassicNombreCases(mContext);
				// Example: width 720, height 1100, 10 columns gives tailleCases 72 and 1100/72 =
				// 15 rows, leaving margins of 0 and 20 pixels.
				tailleCases = (largeurCanvas / nombreCasesLargeur);
				nombreCasesHauteur = (hauteurCanvas / tailleCases);

			} else if(Prefs.returnGameMode(mContext) == MODE_TOURNAMENT){

				nombreCasesLargeur = Prefs.returnTournamentMode(mContext);		
				nombreCasesHauteur = Prefs.returnTournamentMode(mContext);
			}

			// In tournament mode the cell size comes from the width alone. A square grid taller
			// than the view then gives a negative hauteurRestant.
			tailleCases = largeurCanvas / nombreCasesLargeur;
		}

		Log.d(TAG,"view h:" + hauteurCanvas);
		Log.d(TAG,"view w:" + largeurCanvas);

		// The leftover space is split in half on each side to centre the grid; drawing and touch
		// mapping both add half of it.
		largeurRestant = largeurCanvas - (nombreCasesLargeur * tailleCases);
		hauteurRestant = hauteurCanvas - (nombreCasesHauteur * tailleCases);

		Log.d(TAG,"largeurRestant:" + largeurRestant + " haueur restant:" + hauteurRestant);

		// Line width and text size are two thirds of a cell, e.g. 48 for 72-pixel cells.
		tailleTrait = tailleCases * 2 / 3;
		tailleTexte = tailleCases * 2 / 3;

		loadPaints();
		// The size is set after loadPaints, because loadPaints replaces paintText with a fresh
		// Paint.
		paintText.setTextSize(tailleTexte);

		loadCanvas();

	}
	
	
	
	
	

	public void loadPaints(){

		paintTrait =null;
		paintTrait = new Paint();
		paintTrait.setAntiAlias(true);
		paintTrait.setColor(Color.BLUE);
		paintTrait.setStyle(Style.STROKE);
		paintTrait.setStrokeCap(Paint.Cap.ROUND);
		paintTrait.setAlpha(100);
		paintTrait.setStrokeWidth(tailleTrait);
		// Overrides the colour and the alpha just set with a random RGB at alpha 100, so each
		// found word gets its own colour.
		changeCouleurTrait();

		paintText = null;
		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setColor(Color.BLACK);
		paintText.setTextAlign(Align.CENTER);

		paintTraitOpaque = null;
		paintTraitOpaque = new Paint();
		paintTraitOpaque.setAntiAlias(true);
		paintTraitOpaque.setColor(Color.BLACK);
		paintTraitOpaque.setStyle(Style.STROKE);
		paintTraitOpaque.setStrokeCap(Paint.Cap.ROUND);
		paintTraitOpaque.setAlpha(160);
		
		paintCanvas = null;
		paintCanvas = new Paint();
		
		
		paintCanvas.setStrokeWidth(1);
	    paintCanvas.setStyle(Paint.Style.STROKE);
	    paintCanvas.setColor(Color.BLACK);
		
		
		paintLigneFine = null;
		paintLigneFine = new Paint();
		
		
		paintCanvas.setStrokeWidth(1);
	    paintCanvas.setStyle(Paint.Style.STROKE);
	    paintCanvas.setColor(Color.BLACK);


	}

	void changeCouleurTrait(){
		paintTrait.setARGB(100, couleurAuHasard(), couleurAuHasard(), couleurAuHasard());
	}

	public int couleurAuHasard(){
		// Math.random() is below 1, so the result lies in 0..255.
		return (int) (Math.random() * 256);
	}

	

	




	/**
	 * Must run after loadPaints, since it sets the colour on the paintText created there.
	 */
	public void loadCanvas(){
		Log.i(TAG,"+ loadCanvas l:" + largeurCanvas + " h:" + hauteurCanvas + " +");
		
		try {
			
			mBitmap = null;
			mCanvas = null;
			
			System.gc();
			
			
			// The bitmap keeps every confirmed word line drawn through mCanvas; a new one is made
			// on each resize, so earlier lines are not kept.
			mBitmap = Bitmap.createBitmap(largeurCanvas,hauteurCanvas, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			
		
			// The text colour is chosen to contrast with BACKGROUND_B, the board. Other values leave
			// the colour set in loadPaints.
			switch(Prefs.returnBackground(mContext)){
		
			case BACKGROUND_A:
				
				paintText.setColor(Color.BLACK);
				
				break;
			case BACKGROUND_B:
				
				paintText.setColor(Color.WHITE);
				
				break;
			case BACKGROUND_C:
				paintText.setColor(Color.BLACK);
				
				break;
			}		
			
			
			
			
			
		} catch(OutOfMemoryError oom){
			
			oom.printStackTrace();
			Log.e(TAG,"Outofmemory:" + oom);
			
		}


	}



	@Override
	protected void onDraw(Canvas canvas) {


		// Order matters: first the saved lines, then the letters over them, then the live drag
		// line on top.
		if(isLoaded){

			if(mBitmap != null) {

				canvas.drawBitmap(mBitmap,0 , 0,paintCanvas);
				
			}
			
			drawLetters(canvas,paintText,myGrid.grille,myGrid.nombreCasesLargeur,myGrid.nombreCasesHauteur);
			
		}



		// Dessin potentiel d'une ligne temporaire
		if(doDraw && !isGameOver){
			Log.d(TAG,"draw temp line x:" + x1 + " y1:" + y1 + " x2:" + x2 + " y2:" + y2);
			canvas.drawLine(x1, y1, x2, y2,paintTrait);
		}


	}

	
	public void drawGrid(Context context, Canvas mCanvas){
		
		for(int i=0; i<nombreCasesLargeur; i++){
			for(int j=0; j<nombreCasesHauteur; j++){
				
				// Cells are offset by half the leftover width and height so the grid sits centred
				// in the view.
				float left 	= i*tailleCases+largeurRestant/2;
				float top 	= j*tailleCases+hauteurRestant/2;
				float right = left + tailleCases;
				float bottom = top + tailleCases;
				
				mCanvas.drawRect(left, top, right, bottom,paintCanvas);
			
				
			}
		}
	
	}
	

	public void drawLetters(Canvas mCanvas,Paint paintText, String[][] grille, int nombreCasesLargeur, int nombreCasesHauteur){

		for(int i=0; i<nombreCasesLargeur; i++){
			for(int j=0; j<nombreCasesHauteur; j++){
				if(grille[i][j] != null ){

					if(grille[i][j].equals("")){
						// An empty cell gets a letter copied from a random filled cell. It is
						// written back into grille, so the letter stays the same in later frames.
						grille[i][j] = lettreAuPif(grille,nombreCasesLargeur, nombreCasesHauteur).toUpperCase();
					}




					// With centred alignment, x is the cell's middle and the baseline sits three
					// quarters down the cell. For example, column 2 with 72-pixel cells and no
					// margin gives x = 180.
					mCanvas.drawText(grille[i][j].toUpperCase(), i*(tailleCases)+ (tailleCases)/2  + largeurRestant / 2, j*(tailleCases)+(tailleCases)*3/4 + hauteurRestant / 2, paintText);

				}
			}
		}

	}

	public String lettreAuPif(String[][] grille, int nombreCasesLargeur, int nombreCasesHauteur){
		String lettre = "";
		// The loop keeps picking until it finds a non-empty cell, passing over null ones. If every
		// cell is empty or null it never ends.
		do{

			lettre = grille[(int) (Math.random()*nombreCasesLargeur)][(int) (Math.random()*nombreCasesHauteur)];

		}
		while(lettre == null || lettre.equals(""));

		return lettre;
	}






	@Override
	public boolean onTouchEvent(MotionEvent event) {



		// On récupère la position de notre doigt sur l'ecran
		float x = event.getX();
		float y = event.getY();


		switch (event.getAction()) {

		// On appuie dans l'ecran
		case MotionEvent.ACTION_DOWN:
			
			
			Log.d(TAG,"ACTION_DOWN x:" + x +  " y:" + y +" largeurRestant:" + largeurRestant + " h restant:" + hauteurRestant + " tailleCases:" + tailleCases);
			if(isLoaded){
				doDraw = true;
				
				// Pixel to cell index after removing the margin, e.g. x = 100, margin 0,
				// tailleCases 72 gives column 1.
				caseXD = ((int) (x-(largeurRestant)/2)/ tailleCases);
				caseYD = (int) ((y-(hauteurRestant)/2)/ tailleCases);
				
				// Snaps the line start to the cell centre: (1+1)*72 + 0 - 36 = 108.
				x1 = (((caseXD+1) * tailleCases) + largeurRestant / 2) - tailleCases / 2;
				y1 = (((caseYD+1) * tailleCases) + hauteurRestant / 2) - tailleCases / 2;
		
				caseXFold = caseXD;
				caseYFold = caseYD;

			}
			break;

			// Nous sommes en train de bouger notre doigt sur l'ecran

		case MotionEvent.ACTION_MOVE:
			if(isLoaded){
		
				
				caseXF = ((int) (x-(largeurRestant)/2)/ tailleCases );
				caseYF = (int) ((y-(hauteurRestant)/2)/ tailleCases);
				
				x2 = (((caseXF+1) * tailleCases) + largeurRestant / 2) - tailleCases / 2;
				y2 = (((caseYF+1) * tailleCases) + hauteurRestant / 2) - tailleCases / 2;

				// Work is done only when the finger enters a different cell, not on every move
				// inside one.
				if( (caseXFold != caseXF) || (caseYFold != caseYF) ){
					
					// Redraws the temporary line only for straight drags: horizontal, vertical, or
					// diagonal with equal row and column steps.
					if( (Math.abs(caseXD - caseXF) == Math.abs(caseYD - caseYF)) || (caseXD -caseXF )== 0 || ( caseYD - caseYF) == 0) {
					
						
							invalidate();
						
						
					} 
					

					
					
					for(int e=0; e<myGrid.solution.size();e++){

						// Start and end must match exactly, so a word counts only when dragged
						// from its stored start cell toward its stored end cell.
						if(caseXD == myGrid.xD.get(e) && caseYD == myGrid.yD.get(e) && caseXF == myGrid.xF.get(e) && caseYF == myGrid.yF.get(e)){
							Log.d(TAG,"on surligne un mot:" +myGrid.solution.get(e));
							Log.d(TAG,"draw final line x:" + x1 + " y1:" + y1 + " x2:" + x2 + " y2:" + y2);
							// Drawn into the bitmap, so the line stays after the temporary line is
							// cleared.
							mCanvas.drawLine(x1,y1,x2,y2,paintTrait);
				
							doDraw = false;
							invalidate();
				
							// Moves the start off the grid, so further moves in this drag cannot
							// match another entry.
							caseXD = -1;
							caseYD = -1;
				
					
							changeCouleurTrait();
				
				
							// The five lists are parallel and indexed alike, so an entry must be
							// removed from all of them together.
							myGrid.solution.remove(e);
							myGrid.xD.remove(e);
							myGrid.yD.remove(e);
							myGrid.xF.remove(e);
							myGrid.yF.remove(e);
				
							if(mContext instanceof GameActivity){
								GameActivity ga = (GameActivity)mContext;
								ga.refreshSolutionBar(false);
							}		
							
						}
						
					}
				}
				caseXFold = caseXF;
				caseYFold = caseYF;

			}
			break;

			// On retire le doigt de l'ecran
		case MotionEvent.ACTION_UP:
			if(isLoaded && doDraw){
				doDraw = false;
				invalidate();
			}
			break;
		}
		// Returning true keeps ACTION_MOVE and ACTION_UP arriving after ACTION_DOWN.
		return true;
	}

	
	public boolean isThisModeRunning(){
		
		// True only when the saved running flag is set for the mode currently chosen in
		// preferences.
		if(( Prefs.returnGameMode(mContext) == MODE_CLASSIC && Prefs.returnIsClassicRunning(mContext)) || ( Prefs.returnGameMode(mContext) == MODE_TOURNAMENT && Prefs.returnIsTournoiRunning(mContext))){
		
			return true;
		}else {
			return false;
		}
	
	}
	
	


}
