/*
 * Runs a word-search game on a single Android screen. A background thread sizes the grid from
 * preferences and loads a gzipped word list for the chosen language. It then seeds one word at a
 * random cell and grows the puzzle by crossing new words through letters already placed, recording
 * each word's start and end cell in lists parallel to the word list. A handler on the UI thread
 * builds the two-row bar of words to find, and the inner view draws the grid and turns drags
 * between cell centres into matches against those lists. Finding every word ends the round:
 * classic mode opens a hi-score screen and tournament mode offers score submission, while pausing
 * an unfinished round writes the grid, timer and remaining words to a per-mode cache file that the
 * next resume reads back.
 */
package com.elmeren.mc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeren.mc.Activity.HiScores;
import com.elmeren.mc.Activity.Home;
import com.elmeren.mc.tools.Prefs;
import com.elmeren.mc.tools.Save;
import com.elmeren.mc.tools.Tool;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.acra.ErrorReporter;

/**
 * All game state lives in fields shared by the loader thread, the UI-thread handler and the inner
 * touch view, with no locking; the draw and touch paths read the grid only while isLoaded is true,
 * and the handler sets it true only after the loader has finished.
 */
public class mc extends Activity implements McConstants, OnScoreSubmitObserver, OnClickListener,MobclixAdViewListener{
	private Paint paintTrait,paintText,paintCanvas,paintTraitOpaque,paintScore;
	/**
	 * Grid indexed [column][row]; every placed cell holds a one-letter string, and the loader
	 * clears fresh cells to the empty string, which the placement code treats as free.
	 */
	private String[][] grille;
	/**
	 * x and y are the first word's start cell, dX and dY the step of whichever placement is being
	 * tried, positionDansLeMot the letter index being matched, and xA, yA the cell that letter
	 * already occupies; nombreVides counts cells still empty.
	 */
	private int x,y,nombreVides,multiplicateurEssais=5,dX,dY,positionDansLeMot,xA,yA;
	private String lettreAPlacer;
	private boolean isPlaceTrouve;
	private int caseXFold,caseYFold;
	private static int CouleurDuFond = Color.WHITE;
	static final int NOMBRE_CASES_VIDES_MAX = 0;
	static final int TRANSPARENCE_TRAIT=100;
	/**
	 * Layout in pixels: tailleCases is the side of one square cell, largeurRestant and
	 * hauteurRestant are the pixels left over after whole cells, half of which is added on each
	 * side when mapping touches, and hauteurPub is the band kept above the grid.
	 */
	private int hauteurRestant,largeurRestant,tailleTrait,tailleCases,tailleTexte,nombreCasesHauteur,nombreCasesLargeur,largeurCanvas,hauteurCanvas,hauteurPub,nombreBoucle,nombreCasesSolution,StatusBarHeight;
	/**
	 * startTime marks when the current stretch of play began; elapsedTime accumulates milliseconds
	 * from earlier stretches, so pausing and resuming keeps the total.
	 */
	private long startTime=0,elapsedTime=0;
	//destiné a l'arraylist qui enregistrera la solution/XD/YD/XF/YF
	public ArrayList<Integer>xD,yD,xF,yF;
	/**
	 * mBitmap is the off-screen image holding the background and every struck line; mCanvas draws
	 * into it, and onDraw copies it to the screen.
	 */
	private Bitmap mBitmap = null,bgcolorScaled = null;
	private RelativeLayout layout;
	private View mView;
	private Canvas mCanvas;
	private boolean isGameOver=false,isLoaded=false,premierTour=true,doDraw=false,motPlace=false;
	private ProgressBar progress;
	private String mot="";
	private TextView tvScore,tvSubmit,tvNewGame;
	private LinearLayout layoutGris;
	private int hauteurLayoutGris;
	private HorizontalScrollView hv;
	
	/**
	 * solution holds the uppercase words still to find; dico holds the word list filtered to the
	 * grid size and is dropped once the handler has built the word bar.
	 */
	public ArrayList<String>solution,dico;
	/**
	 * Cap on the word attempts made by suivant; choisitUnMot also uses a fifth of it, 100, as the
	 * number of early attempts that refuse words shorter than five letters.
	 */
	static final int NOMBRE_BOUCLES_MAX = 500;
	
	static final String TAG = "mc";
	private int time;
	/**
	 * One TextView per placed word, in the order of solution when the bar was built; entries are
	 * hidden, never removed, as words are found.
	 */
	private List<TextView>allSoluceTv;
	public Thread threadReload;
	
	private static int CouleurDuTexte = Color.BLACK;
	private static int CouleurDeGrille = Color.BLACK;

	//Mobclix vars
	MobclixMMABannerXLAdView mobclixBanner;

	 /**
	  * Only calls the superclass: views are built by init, which newGame calls from onResume, so
	  * the whole screen is rebuilt every time the activity resumes.
	  */
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    }

	 /**
	  * Builds a fresh view tree each time it runs. The game view fills the screen, the ad banner
	  * sits on top, a grey bar at the bottom holds a horizontal scroller for the word list, a
	  * spinner sits in the centre, and three text overlays start hidden. onClick dispatches on ids
	  * BUTTON_SUBMIT_ID and BUTTON_NEW_GAME_ID, and startFadeOut places the new-game text below
	  * the submit text.
	  */
	 public void init(){
	        getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );   

		//init generale instanciations des cases necessaires
		layout = null;
		layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams main_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);		
		layout.setLayoutParams(main_params);		
		mView = null;
		mView = new MyView(this);
		mView.setId(12345);
		layout.addView(mView);
		mobclixBanner = null;
		mobclixBanner = new MobclixMMABannerXLAdView(this);
		mobclixBanner.addMobclixAdViewListener(this);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mobclixBanner.setLayoutParams(rl_params);
		layout.addView(mobclixBanner);	
		layoutGris = null;
		layoutGris = new LinearLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);		
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutGris.setLayoutParams(layoutParams);
		layoutGris.setBackgroundColor(Color.LTGRAY);
		layoutGris.setVisibility(View.INVISIBLE);
		layout.addView(layoutGris);		
		hv = null;
		hv = new HorizontalScrollView(this);
		RelativeLayout.LayoutParams hv_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		hv_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		hv.setScrollContainer(true);
		hv.setLayoutParams(hv_params);
		hv.setHorizontalScrollBarEnabled(false);
		layoutGris.addView(hv);
		
		progress = null;
		progress = new ProgressBar(this);
		RelativeLayout.LayoutParams pb_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pb_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pb_params.addRule(RelativeLayout.CENTER_VERTICAL);
		progress.setLayoutParams(pb_params);
		layout.addView(progress);
		
		tvScore = null;
		tvScore = new TextView(this);
		RelativeLayout.LayoutParams tvScore_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvScore_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvScore.setLayoutParams(tvScore_params);
		tvScore.setVisibility(View.VISIBLE);
		tvScore.setTextColor(Color.WHITE);
		tvScore.setTextSize(inDip(30));
		tvScore.setId(BUTTON_SCORE_ID);
		tvScore.setBackgroundColor(0x44000000);
		
		layout.addView(tvScore);

		tvSubmit = null;
		tvSubmit = new TextView(this);
		RelativeLayout.LayoutParams tvSubmit_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvSubmit_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvSubmit_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvSubmit.setLayoutParams(tvSubmit_params);
		tvSubmit.setVisibility(View.GONE);
		tvSubmit.setTextColor(Color.WHITE);
		tvSubmit.setTextSize(inDip(30));
		tvSubmit.setText(R.string.submit_score);
		tvSubmit.setId(BUTTON_SUBMIT_ID);
		tvSubmit.setBackgroundColor(0x40000000);
		tvSubmit.setOnClickListener(this);
		layout.addView(tvSubmit);
		tvNewGame = null;
		tvNewGame = new TextView(this);
		RelativeLayout.LayoutParams tvNewGame_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvNewGame_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvNewGame_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvNewGame.setLayoutParams(tvNewGame_params);
		tvNewGame.setVisibility(View.GONE);
		tvNewGame.setTextColor(Color.WHITE);
		tvNewGame.setTextSize(inDip(30));
		tvNewGame.setText(R.string.menu_new_game);
		tvNewGame.setId(BUTTON_NEW_GAME_ID);
		tvNewGame.setBackgroundColor(0x35000000);
		tvNewGame.setOnClickListener(this);
		layout.addView(tvNewGame);		
		
		setContentView(layout);
		
		// Paints must exist before newGame starts the loader thread, which sets the line width and
		// letter size on paintTrait and paintText.
		loadPaints();
			
		// Registers this activity so the score service calls onScoreSubmit once a submission
		// finishes.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		
		//calcul de la hauteur de la barre des tache
		Rect rectgle= new Rect();
		Window window= getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		// Status bar height is taken as a fixed 26 dp and subtracted from the grid's usable height
		// in reset.
		StatusBarHeight=inDip(26);
	}
	
    /**
     * Every resume starts newGame, which restores the saved round when this mode's running flag is
     * set and generates a new one otherwise; the extra values go to the crash reporter for later
     * reports.
     */
    @Override
	public void onResume() {
		super.onResume();
		newGame();
		ErrorReporter.getInstance().putCustomData("elapsed", ""+(System.currentTimeMillis()-startTime));
		ErrorReporter.getInstance().putCustomData("isLoaded", ""+isLoaded);
		ErrorReporter.getInstance().putCustomData("isGameOver", ""+isGameOver);
		ErrorReporter.getInstance().putCustomData("motPlace", ""+motPlace);

	}
     
    /**
     * If the loader is still working, it is interrupted and awaited and nothing is saved, because
     * no complete round exists yet. Otherwise the time of this stretch is added and an unfinished
     * round is written out. freeData runs in both cases, so the next onResume must rebuild
     * everything.
     */
    @Override
    public void onPause() {
            super.onPause();
			mobclixBanner.pause();
			isLoaded=false;
			if(threadReload.isAlive()){
				threadReload.interrupt();
				try {
					// Waits for the loader to stop at its next interrupt check before freeData
					// clears the fields it uses.
					threadReload.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				// Example: startTime 10 000, now 70 000 and 30 000 ms already stored gives 90 000
				// ms.
				elapsedTime=(System.currentTimeMillis()-startTime)+elapsedTime;
				//si la partie n'est pas finie on sauvegarde la progression
				if((isGameOver == false))saveState();
			}
			//libération des données
			freeData();
    }
    
    @Override
    public void onDestroy() {
            super.onDestroy();
            ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
    }
    
    /**
     * Restarts the screen from scratch: rebuilds the views, resets the word and coordinate lists
     * to empty and shows the spinner. It then either restores a saved round or leaves the grid
     * null for the loader to create.
     */
    public void newGame(){
    	
    		//réinitialisation complete
    		init();
			// The full screen size is used both for the background bitmap and for sizing the grid.
			largeurCanvas=Tool.getScreenWidth(this);
			hauteurCanvas=Tool.getScreenHeight(this);
			grille=null;
			solution=null;
			//destiné a l'arraylist qui enregistrera la solution/XD/YD/XF/YF
			xD=null;
			yD=null;
			xF=null;
			yF=null;
			solution = new ArrayList<String>();
			xD=new ArrayList<Integer>();
			yD=new ArrayList<Integer>();
			xF=new ArrayList<Integer>();
			yF=new ArrayList<Integer>();
			tvNewGame.setVisibility(View.GONE);
			tvSubmit.setVisibility(View.GONE);
			tvScore.setVisibility(View.GONE);		

			//animation
			Animation fadein=AnimationUtils.loadAnimation(this,R.anim.fadein);
			mView.setAnimation(fadein);
						
	    	//preparatifs
			progress.setVisibility(View.VISIBLE);
			layoutGris.setVisibility(View.INVISIBLE);
			isLoaded=false;
			mView.invalidate();
			//si un mode est en cours d'exec on restaure sa sauvegarde
			if(isThisModeRunning()==true)restoreState();
			// Must follow restoreState: with the running flag still set, reset's loader keeps the
			// restored grid, dimensions, timer and lists and skips word loading and placement.
			reset();

    }
    
    /**
     * Reloads a paused round: loads the saved bitmap (3 tries), wraps it in mCanvas, then parses
     * the one-line comma-separated cache file in exactly the order saveState wrote it. That order
     * is columns, rows, every cell column by column, elapsed milliseconds, word count n, then n
     * groups of word, start column, start row, end column and end row. Example: a 2×2 grid with
     * one word gives 2,2,A,B,C,D,5000,1,AB,0,0,0,1. A missing picture or an unreadable file clears
     * the running flag instead, so the loader makes a new round.
     */
    public void restoreState(){
		try {
			int essais=0;
			do{
    			mBitmap=Save.loadLastCanvas(this); 			
			}while(mBitmap==null&&++essais<3);
			if(mBitmap==null)throw new IOException("no saved picture");
			// With the running flag set, loadCanvas keeps this bitmap, so lines struck before the
			// pause stay visible, and only sets the letter colour.
			loadCanvas();
		    FileInputStream fis=new FileInputStream(getCacheDir()+getSaveName());//on récupere le fichier
		    BufferedReader br = new BufferedReader(new InputStreamReader(fis),8192);
		    String ligne="";
			String cache="";
			while((ligne=br.readLine())!=null){
				cache+=ligne;
			}
			// split keeps the empty tokens between adjacent commas, so empty cells come back as
			// empty strings at their positions.
			String[]tab=cache.split(",");
			int e=0;			
			nombreCasesLargeur=Integer.parseInt(tab[e]);
			e++;
			nombreCasesHauteur=Integer.parseInt(tab[e]);
			e++;
			grille=null;
			// Dimensions come from the file rather than preferences, so a round resumes at its
			// saved size even if the setting has changed since.
			grille=new String[nombreCasesLargeur][nombreCasesHauteur];
			for(int i=0;i<nombreCasesLargeur;i++){
				for(int j=0;j<nombreCasesHauteur;j++){
						grille[i][j]=tab[e];
						e++;
				}
			}
			// Restoring elapsedTime lets the timer continue; reset clears it only for a fresh
			// round.
			elapsedTime=Integer.parseInt(tab[e]);
			e++;
			int nombreSoluceSauvegarde=Integer.parseInt(tab[e]);
			e++;
			for(int s=0;s<nombreSoluceSauvegarde;s++){
				solution.add(tab[e]);
				e++;
				xD.add(Integer.parseInt(tab[e]));
				e++;
				yD.add(Integer.parseInt(tab[e]));
				e++;
				xF.add(Integer.parseInt(tab[e]));
				e++;
				yF.add(Integer.parseInt(tab[e]));
				e++;
			}
			tab=null;
			cache=null;
		    br.close();
		    fis.close();
		    
		} catch (IOException e) {
			e.printStackTrace();
			// The round can't be brought back, so reset's loader makes a new one.
			setThisModeRunning(false);
		}
    }
    
    /**
     * For a fresh round, allocates a screen-sized ARGB bitmap and paints the chosen background
     * into it, scaled to fit; for a resumed round it keeps the restored mBitmap. In both cases the
     * background preference 0 to 5 also picks the letter colour, and any other value leaves the
     * bitmap unpainted and paintText's colour as loadPaints set it.
     */
    public void loadCanvas(){  	
    	try { 
    		//on creer le canvas si besoin
            if(isThisModeRunning()==false){
    		mBitmap=null;
    		// Drops the old bitmap before allocating a new full-screen one.
    		System.gc();
    		mBitmap = Bitmap.createBitmap(largeurCanvas, hauteurCanvas, Bitmap.Config.ARGB_8888);
            mCanvas=null;
            }
            // The canvas draws straight into mBitmap, so lines drawn through mCanvas in the touch
            // handler persist across redraws.
            mCanvas= new Canvas(mBitmap);
            ErrorReporter.getInstance().putCustomData("mCanvas", ""+mCanvas);
            
            
    		bgcolorScaled=null;
    		switch (Prefs.returnBackground(this)) {
    		
			case BACKGROUND_A:
		        if(isThisModeRunning()==false){
	        		// The decoded resource is scaled to the exact canvas size and drawn at the
	        		// origin, covering the whole bitmap.
	        		bgcolorScaled=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fond_a),largeurCanvas,hauteurCanvas, true);
	        		mCanvas.drawBitmap(bgcolorScaled,0,0, new Paint());
	        		bgcolorScaled=null;
		        }
				paintText.setColor(Color.WHITE);
				break;	
				
			case BACKGROUND_B:
		        if(isThisModeRunning()==false){
	        		bgcolorScaled=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fond_b),largeurCanvas,hauteurCanvas, true);
	        		mCanvas.drawBitmap(bgcolorScaled,0,0, new Paint());
	        		bgcolorScaled=null;
		        }
				paintText.setColor(Color.RED);
				break;
				
			case BACKGROUND_C:
		        if(isThisModeRunning()==false){
	        		bgcolorScaled=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fond_c),largeurCanvas,hauteurCanvas, true);
	        		mCanvas.drawBitmap(bgcolorScaled,0,0, new Paint());
	        		bgcolorScaled=null;
		        }
				paintText.setColor(Color.MAGENTA);
				break;
				
			case BACKGROUND_D:
		        if(isThisModeRunning()==false){
	        		bgcolorScaled=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fond_d),largeurCanvas,hauteurCanvas, true);
	        		mCanvas.drawBitmap(bgcolorScaled,0,0, new Paint());
	        		bgcolorScaled=null;
		        }
				paintText.setColor(Color.GREEN);
				break;
				
			case BACKGROUND_E:
		        if(isThisModeRunning()==false){
	        		bgcolorScaled=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fond_e),largeurCanvas,hauteurCanvas, true);
	        		mCanvas.drawBitmap(bgcolorScaled,0,0, new Paint());
	        		bgcolorScaled=null;
		        }
				paintText.setColor(Color.BLACK);
				break;
				
			case BACKGROUND_F:
		        if(isThisModeRunning()==false){
	        		bgcolorScaled=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fond_f),largeurCanvas,hauteurCanvas, true);
	        		mCanvas.drawBitmap(bgcolorScaled,0,0, new Paint());
	        		bgcolorScaled=null;
		        }
				paintText.setColor(Color.WHITE);
				break;
			}
    	} catch (OutOfMemoryError oom) {
    		oom.printStackTrace();
    		Log.e("mc", "Outofmemory:"+oom);
    		threadReload.interrupt();
    		finish();
    		startActivity(new Intent(this,Home.class));
    	} 
     }
    
    /**
     * Creates the paints from scratch: paintTrait is the translucent, round-capped stroke for
     * found-word lines, whose width reset sets to two thirds of a cell. paintText draws centred
     * letters whose colour loadCanvas later overrides.
     */
    public void loadPaints(){
            paintTrait = null;
            paintTrait = new Paint();
            paintTrait.setAntiAlias(true);
            paintTrait.setColor(Color.BLUE);
            paintTrait.setStyle(Paint.Style.STROKE);
            paintTrait.setStrokeCap(Paint.Cap.ROUND);
            paintTrait.setAlpha(TRANSPARENCE_TRAIT);
            // Replaces the blue and alpha just set with a random colour at alpha
            // TRANSPARENCE_TRAIT.
            changeCouleurTrait();
            paintText = null;
            paintText = new Paint();
            paintText.setAntiAlias(true);
            paintText.setColor(CouleurDuTexte);
            paintText.setTextAlign(Paint.Align.CENTER);
            paintTraitOpaque = null;
            paintTraitOpaque = new Paint();
            paintTraitOpaque.setAntiAlias(true);
            paintTraitOpaque.setColor(Color.BLACK);
            paintTraitOpaque.setStyle(Paint.Style.STROKE);
            paintTraitOpaque.setStrokeCap(Paint.Cap.ROUND);
            paintTraitOpaque.setStrokeWidth(inDip(2));
            paintTraitOpaque.setAlpha(160);
            paintScore = null;
            paintScore = new Paint();
            paintScore.setAntiAlias(true);
            paintScore.setColor(Color.WHITE);
            paintScore.setTextAlign(Paint.Align.CENTER);
            paintScore.setTextSize(inDip(20));
            paintCanvas = null;
            paintCanvas = new Paint();
            paintCanvas.setStrokeWidth(1);
            paintCanvas.setStyle(Paint.Style.STROKE);
            paintCanvas.setColor(CouleurDeGrille);
    }
    
    /**
     * Prepares the handler, then starts the loader thread that signals it. Sizing, word loading,
     * the canvas, the blank grid and word placement all run off the UI thread; the handler then
     * builds the word bar, starts the timer and sets isLoaded.
     */
    public void reset(){
    	// Created on the UI thread that called reset, so handleMessage runs there and may touch
    	// views.
    	final Handler handler=new Handler(){
    		
			@Override
			public void handleMessage(Message msg) {
				// A pause after the loader ended has freed the round; the next resume loads it again.
				if(solution==null)return;
				hv.removeAllViews();
				LinearLayout layoutSoluceConteneur = new LinearLayout(mc.this);
				layoutSoluceConteneur.setOrientation(LinearLayout.VERTICAL);
				// The bar holds two rows, each half of hauteurLayoutGris, which the loader sets to
				// 40 dp before sending the message.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, hauteurLayoutGris);
				layoutSoluceConteneur.setLayoutParams(layoutParams);
				
				LinearLayout.LayoutParams layoutParams_layoutSoluceDesDeux = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, hauteurLayoutGris/2);
				layoutParams_layoutSoluceDesDeux.setMargins(0, 0, 0, 0);
				LinearLayout layoutSoluceHaut = new LinearLayout(mc.this);
				layoutSoluceHaut.setGravity(Gravity.CENTER_VERTICAL);
				layoutSoluceHaut.setPadding(0, 0, 0, 0);
				layoutSoluceHaut.setLayoutParams(layoutParams_layoutSoluceDesDeux);
				LinearLayout layoutSoluceBas = new LinearLayout(mc.this);
				layoutSoluceBas.setGravity(Gravity.CENTER_VERTICAL);
				layoutSoluceBas.setPadding(0, 0, 0, 0);
				layoutSoluceBas.setLayoutParams(layoutParams_layoutSoluceDesDeux);
				layoutSoluceConteneur.addView(layoutSoluceHaut);
				layoutSoluceConteneur.addView(layoutSoluceBas);
				
				hv.addView(layoutSoluceConteneur);
				
				//calcul de la taille texte pour la solution
				int hauteurText;
    				Typeface tf=Typeface.createFromAsset(getAssets(), "fonts/vera.ttf");
    				int marge=Prefs.returnSolutionFontSize(mc.this);
    				int tailleTextDepart=9;
    				TextView test_tv = new TextView(mc.this);
    				test_tv.setTypeface(tf);
    				Rect bounds = new Rect();
    				String ss="SOPT";
    				int hauteurMesure=0;
    				// Grows the text size from 10 until the sample's measured height reaches half
    				// the bar minus the margin preference in dp, then steps back one so the text
    				// fits. Example at density 1: a 40-pixel bar and margin 4 give a target of 16
    				// pixels; if size 15 is the first to reach it, 14 is used. A margin of half
    				// the bar or more ends after one pass at size 9.
    				do{
						tailleTextDepart++;
						hauteurText=tailleTextDepart;
						test_tv.setTextSize(hauteurText);
						test_tv.getPaint().getTextBounds(ss, 0, ss.length(),bounds);
						hauteurMesure=bounds.bottom-bounds.top;
    				}while(hauteurMesure<((hauteurLayoutGris/2)-inDip(marge)));
    				tailleTextDepart--;
					hauteurText=tailleTextDepart;
			
					allSoluceTv=null;
					allSoluceTv=new ArrayList<TextView>();								
					// Words alternate between the rows, top first, so word 0 goes up, word 1 down,
					// word 2 up, and so on.
					boolean first=true;
					for(int p=0;p<solution.size();p++){
						TextView soluce_tv = new TextView(mc.this);
						soluce_tv.setIncludeFontPadding(false);
						soluce_tv.setTypeface(tf);
						soluce_tv.setGravity(Gravity.CENTER_VERTICAL);
						allSoluceTv.add(soluce_tv);
						soluce_tv.setTextColor(CouleurDuTexte);
						soluce_tv.setTextSize(hauteurText);
						soluce_tv.setText(solution.get(p));
						soluce_tv.setId(p);
						soluce_tv.setPadding(inDip(10), 0, inDip(10), 0);
						if(first==true){
							layoutSoluceHaut.addView(soluce_tv);
							first=false;
						}else{
							layoutSoluceBas.addView(soluce_tv);
							first=true;
						}
					}
					ErrorReporter.getInstance().putCustomData("allSoluceTv size", ""+allSoluceTv.size());
					ErrorReporter.getInstance().putCustomData("solution size", ""+solution.size());
					progress.setVisibility(View.INVISIBLE);
					layoutGris.setVisibility(View.VISIBLE);
					mView.invalidate();
					// Counted by Tool from the full word list before any word is found; the
					// tournament score uses this value later.
					nombreCasesSolution=Tool.calculNombreCasesSolution(solution);
					dico=null;
					// The timer starts only once the grid is shown; for a restored round
					// elapsedTime already holds the earlier time.
					startTime=System.currentTimeMillis();
					isLoaded=true; 
					// Marking the mode as running makes onPause save the round and the next
					// newGame restore it.
					setThisModeRunning(true);
			}
    	};
    	//déclaration du runnable qui regénere l'arraylist et prévient quand c'est fini via le handler
    	threadReload = new Thread (new Runnable() {
			@Override
			public void run() {
				if(!threadReload.isInterrupted()){
					//Recalcul des dimensions
					hauteurLayoutGris = inDip(40);
					isLoaded=false;
					isGameOver=false;
					if(isThisModeRunning()==false)elapsedTime=0;
        			hauteurPub = inDip(50);
	               	// Usable grid height: screen height minus the ad band, status bar and word
	               	// bar.
	               	int hh=hauteurCanvas-hauteurPub-StatusBarHeight-hauteurLayoutGris;
					if(Prefs.returnGameMode(mc.this)==MODE_CLASSIC){
				           	//Gestion dimension des cases si classic
						if(isThisModeRunning()==false)nombreCasesLargeur=Prefs.returnClassicNombreCases(mc.this);
						// Classic mode fits the preferred column count across the width and as
						// many whole rows as fit below. Example: 480 pixels wide and 10 columns
						// give 48-pixel cells; hh of 700 gives 14 rows with 28 pixels left over.
						tailleCases=largeurCanvas/nombreCasesLargeur;
						nombreCasesHauteur=hh/tailleCases;
						hauteurRestant=hh-(nombreCasesHauteur*tailleCases);
			        }
					else if(Prefs.returnGameMode(mc.this)==MODE_TOURNAMENT){
				           	//Gestion dimension des cases si tournoi
						if(isThisModeRunning()==false){
							nombreCasesLargeur=Prefs.returnTournamentMode(mc.this);
							nombreCasesHauteur=Prefs.returnTournamentMode(mc.this);
						}
						// Tournament mode uses a square grid from preferences, with cells sized
						// from the width alone.
						tailleCases=largeurCanvas/nombreCasesLargeur;
						hauteurRestant=hh-(nombreCasesHauteur*tailleCases);
			        }
					// Line width and letter size are both two thirds of a cell, 32 pixels for a
					// 48-pixel cell.
					tailleTrait=tailleCases*2/3;
					largeurRestant=largeurCanvas-(nombreCasesLargeur*tailleCases);
	            	paintTrait.setStrokeWidth(tailleTrait);
	                tailleTexte=tailleCases*2/3;
					paintText.setTextSize(tailleTexte);
					nombreCasesSolution=0;
			        //creation d'une grille vierge
			        if(isThisModeRunning()==false){
			        	// Only a fresh round gets a new array; a resumed one keeps the grid
			        	// restoreState filled.
			        	grille = null;
			        	grille = new String[nombreCasesLargeur][nombreCasesHauteur];
			        }
	        		nombreVides = nombreCasesLargeur * nombreCasesHauteur;
	        		
				}
				//Chargement des MOTS les longueurs seront prises en compte :)
				if((!threadReload.isInterrupted())&&(isThisModeRunning()==false))	{
					chargeDico(); //on ne recharge pas si deja cree	
				}
				//chargement du canvas
				if(!threadReload.isInterrupted())loadCanvas();
				//creation d'une grille vierge
				if((!threadReload.isInterrupted()) && (isThisModeRunning()==false))	{
					// Cells of a new array start as null, and placeLePremierMot calls equals on
					// them, so every cell must be set to the empty string before placement begins.
					for (int i = 0; i < nombreCasesLargeur; i++) {
						for (int j = 0; j < nombreCasesHauteur; j++) {
							grille[i][j] = "";
						}
					}
				}
				if((!threadReload.isInterrupted())&&(isThisModeRunning()==false))
					//lancement des opérations
					debut();
				//envoie un message au handler pour lui dire que le runable est terminé
				if(!threadReload.isInterrupted())handler.sendEmptyMessage(0);
			}
			
		});
		threadReload.start();
    }
    
    /**
     * Builds the whole puzzle: draws a word and a random start cell until testOrientation finds a
     * direction that fits. That placement calls suivant, so all later words are placed inside this
     * loop before it returns.
     */
    void debut() {
        nombreBoucle = 0;
        if(Prefs.returnGameMode(mc.this)==MODE_CLASSIC){
        	multiplicateurEssais=Prefs.returnClassicNombreCases(this);
        }else{
        	multiplicateurEssais=Prefs.returnTournamentMode(this);
        }
        do {

        	mot = choisitUnMot();
            choisitX(mot);
            choisitY(mot);
        } while(!(threadReload.isInterrupted())&&(!testOrientation(mot)));
    }

    /**
     * Keeps drawing words and trying to cross each into the grid, with at most 501 attempts
     * because the counter starts at 0 and the test allows up to 500. It stops early when no empty
     * cell remains or the loader is interrupted; a word that fits nowhere is simply not added.
     */
    void suivant() {
        do {
        	motPlace = false;
            mot = choisitUnMot();

            parcourtMot();
    		nombreBoucle += 1;
        } while ((nombreBoucle <= NOMBRE_BOUCLES_MAX) && (!(threadReload.isInterrupted())) && (nombreVides > NOMBRE_CASES_VIDES_MAX));
    }

    /**
     * Tries each letter of the word in turn as the crossing point; once placeLeMot sets motPlace,
     * the remaining letters are skipped.
     */
    void parcourtMot() {
        positionDansLeMot = 0;
    	while (positionDansLeMot < mot.length()) {
    		if(motPlace==false){
    			lettreAPlacer = mot.charAt(positionDansLeMot) + "";
    			premierTour = true;
    			parcourtGrille(); 
    		}
    		positionDansLeMot += 1;
    	}
    }

    
    
    /**
     * Scans the grid column by column for cells already holding lettreAPlacer and asks autour to
     * place the word through each; on success i and j are pushed to their bounds to leave both
     * loops. The first pass also requires the word's neighbouring letter to line up; if it places
     * nothing, a second pass runs with premierTour false, where autour's search letter stays
     * empty.
     */
    void parcourtGrille() {
        isPlaceTrouve = false;
        for (int i = 0; i < nombreCasesLargeur; i++) {
            for (int j = 0; j < nombreCasesHauteur; j++) {
                	if (lettreAPlacer.equals(grille[i][j])) {
                		if (autour(i, j)) {
                			i = nombreCasesLargeur;
                			j = nombreCasesHauteur;
                		}
                	}
            }
        }
		// The recursion happens once at most, because the nested call runs with premierTour
		// already false.
		if ((motPlace==false) && (premierTour == true)) {
			premierTour = false;
			parcourtGrille();
		}
    }

    /**
     * Treats (xAutour, yAutour) as the cell holding letter positionDansLeMot and tries eight
     * directions in a fixed order: up-right, up, right, down-right, down, down-left, left,
     * up-left. For each it works back to the word's start, checks range limits and that the cell
     * one step along holds recherche, then places at the first direction testSiOnPeutPlacer
     * accepts. Example: CAT with A found at (4,6), position 1, direction up (0,−1) gives start
     * (4,7) and letters at (4,7), (4,6), (4,5).
     */
    boolean autour(int xAutour, int yAutour) {
        boolean temp;
        temp = false;
        xA = xAutour;
        yA = yAutour;
		String recherche="";
		// On the first pass the search letter is the word's next letter, or its previous one when
		// matching the last letter; on the second pass it stays empty, so an empty neighbour
		// qualifies.
		if(premierTour==true){
			if(positionDansLeMot<mot.length()-1){
				recherche=mot.charAt(positionDansLeMot + 1) + "";
			}
			else{				
				recherche=mot.charAt(positionDansLeMot -1) + "";
			}
		}
   		// The && chain stops at the first false test, so the neighbour cell is read only after the
   		// range tests before it pass.
   		if(
   				(((yA + positionDansLeMot) < nombreCasesHauteur)) 
				&& ((yA + positionDansLeMot) - (mot.length()) >= 0) 
				&& ((xA - positionDansLeMot) < nombreCasesLargeur) 
				&& (((xA - positionDansLeMot) + mot.length()) < nombreCasesLargeur)
				&& (grille[xA + 1][yA - 1].equals(recherche))
			) {
					dX = 1;
					dY = -1;
					if(testSiOnPeutPlacer(xA - positionDansLeMot, yA + positionDansLeMot)){ 
						placeLeMot(xA - positionDansLeMot, yA + positionDansLeMot);
						temp = true;
						return temp;
			   		}
			   	}
        if(
        		((yA + positionDansLeMot) < nombreCasesHauteur) 
        		&& ((yA + positionDansLeMot) - (mot.length()) >= 0) 
        		&& (grille[xA][yA - 1].equals(recherche))
        	)  {
				dX = 0;
				dY = -1;
				if(testSiOnPeutPlacer(xA, yA + positionDansLeMot)){ 
			        placeLeMot(xA, yA + positionDansLeMot);
					temp = true;
					return temp;
				}
        	}
        if(
        		((xA - positionDansLeMot) < nombreCasesLargeur) 
        		&& (((xA - positionDansLeMot) + mot.length()) < nombreCasesLargeur)
        		&& (grille[xA + 1][yA].equals(recherche))
        	) {
			    dX = 1;
			    dY = 0;
			    if(testSiOnPeutPlacer(xA - positionDansLeMot, yA)){ 
			    	placeLeMot(xA - positionDansLeMot, yA);
					temp = true;
					return temp;
			    }
			}
        if(
        		((yA - positionDansLeMot) < nombreCasesHauteur) 
        		&& (((yA - positionDansLeMot) + mot.length()) < nombreCasesHauteur)
        		&& ((xA - positionDansLeMot) < nombreCasesLargeur) 
        		&& (((xA - positionDansLeMot) + mot.length()) < nombreCasesLargeur)
        		&& (grille[xA + 1][yA + 1].equals(recherche))
        	) {
			    dX = 1;
			    dY = 1;
			    if(testSiOnPeutPlacer(xA - positionDansLeMot, yA - positionDansLeMot)){ 
			        placeLeMot(xA - positionDansLeMot, yA - positionDansLeMot);
					temp = true;
					return temp;
			    }
			}
        if(
				((yA - positionDansLeMot) < nombreCasesHauteur) 
				&& (((yA - positionDansLeMot) + mot.length()) < nombreCasesHauteur)
				&& (grille[xA][yA + 1].equals(recherche)) 
       		) {
			    dX = 0;
			    dY = 1;
			    if(testSiOnPeutPlacer(xA, yA - positionDansLeMot)){ 
					placeLeMot(xA, yA - positionDansLeMot);
					temp = true;
					return temp;
			    }
			}
        if(
        		((yA - positionDansLeMot) < nombreCasesHauteur) 
        		&& (((yA - positionDansLeMot) + mot.length()) < nombreCasesHauteur)
        		&& ((xA + positionDansLeMot) < nombreCasesLargeur) 
        		&& (((xA + positionDansLeMot) - mot.length()) >= 0)
        		&& (grille[xA - 1][yA + 1].equals(recherche)) 
        	) {
			    dX = -1;
			    dY = 1;
			    if(testSiOnPeutPlacer(xA + positionDansLeMot, yA - positionDansLeMot)){ 
					placeLeMot(xA + positionDansLeMot, yA - positionDansLeMot);
					temp = true;
					return temp;
			    }
			}
        if(
        		((xA + positionDansLeMot) < nombreCasesLargeur) 
        		&& (((xA + positionDansLeMot) - mot.length()) >= 0)
        		&& (grille[xA - 1][yA].equals(recherche)) 
          	) {
			    dX = -1;
			    dY = 0;
			    if(testSiOnPeutPlacer(xA + positionDansLeMot, yA)){ 
			        placeLeMot(xA + positionDansLeMot, yA);
					temp = true;
					return temp;
			    }
        	}
        if(
        		((yA + positionDansLeMot) < nombreCasesHauteur) 
        		&& (((yA + positionDansLeMot) - mot.length()) >= 0)
        		&& ((xA + positionDansLeMot) < nombreCasesLargeur) 
        		&& (((xA + positionDansLeMot) - mot.length()) >= 0)
        		&& (grille[xA - 1][yA - 1].equals(recherche)) 
        	) {
			    dX = -1;
			    dY = -1;
			    if(testSiOnPeutPlacer(xA + positionDansLeMot, yA + positionDansLeMot)){ 
			        placeLeMot(xA + positionDansLeMot, yA + positionDansLeMot);
			        temp = true;
			        return temp;
			    }
        	}
        return temp;
        }

    /**
     * Walks mot.length() cells from (xT, yT) in steps of (dX, dY). Each cell must lie inside the
     * grid and be null, empty or already hold that same letter, otherwise the result is false.
     * Example: CAT over cells holding empty, A, empty passes, while over empty, O, empty it fails
     * at the second cell.
     */
    boolean testSiOnPeutPlacer(int xT, int yT) {
        boolean temp = false;
        for (int t = 0; t < mot.length(); t += 1) {
     		if (xT >= nombreCasesLargeur || xT < 0) {
     			return temp;
     		}
     		if (yT >= nombreCasesHauteur || yT < 0) {
     			return temp;
     		}
     		
     		if ((grille[xT][yT] == null) || (grille[xT][yT].equals(""))
                   || (grille[xT][yT].equals(mot.charAt(t) + ""))) 
     			{
     			} else {
     			return temp;
     		}
     		xT += dX;
     		yT += dY;
     	if ((xT > nombreCasesLargeur) || yT > nombreCasesHauteur) {
     		return temp;
     	}
        }
     	temp = true;
     	return temp;
    }

    /**
     * Records the start and the word, then writes each letter along (dX, dY), lowering nombreVides
     * only for cells that were empty, so shared letters are not counted twice. The loop leaves xP,
     * yP one step past the last letter, hence the subtraction: start (4,7) going up with three
     * letters ends the loop at (4,4) and records (4,5).
     */
    public void placeLeMot(int xP, int yP) {
        motPlace = true;
		xD.add(xP);
		yD.add(yP);
		solution.add(mot);
        for (int t = 0; t < mot.length(); t += 1) {
            if ((grille[xP][yP] == null) || (grille[xP][yP].equals("")) 
                   || (grille[xP][yP].equals(mot.charAt(t) + ""))) {
                    if (grille[xP][yP].equals("")) {
                    	nombreVides -= 1;
                    }
                    grille[xP][yP] = mot.charAt(t) + "";
                    xP += dX;
                    yP += dY;
            }
        }
		xF.add((xP - dX));
		yF.add((yP - dY));
       }

    /**
     * Writes the first word from (x, y) with no compatibility check, since the grid is still
     * empty, and records its start and end the same way as placeLeMot. It then hands over to
     * suivant to place the rest; x and y end one step past the last letter.
     */
    public void placeLePremierMot(int direction) {
		xD.add(x);
		yD.add(y);
		solution.add(mot);
            for (int t = 0; t < mot.length(); t += 1) {
                if (grille[x][y].equals("")) {
                    nombreVides -= 1;
                }
                grille[x][y] = mot.charAt(t) + "";
                x += dX;
                y += dY;
            }
   			xF.add((x - dX));
   			yF.add((y - dY));
            suivant();
        }
    

    /**
     * Tries eight directions from (x, y) in a fixed order, starting with straight up, and places
     * the word in the first whose length fits the grid. It returns false only when none fits,
     * which makes debut draw a new word and cell. Example: a five-letter word at y = 2 cannot go
     * up (2 − 4 < 0), and at x = 1 with 10 columns it goes right (1 + 4 < 10).
     */
    boolean testOrientation(String mot) {
        boolean temp = true;
        if ((y - mot.length() + 1) >= 0) {
            dX = 0;
            dY = -1;
            placeLePremierMot(0);
        } else {
            if ((y - mot.length() + 1) >= 0
                    && ((x + mot.length() - 1) < nombreCasesLargeur)) {
                dX = 1;
                dY = -1;
                placeLePremierMot(1);
            } else {
                if (((x + mot.length() - 1) < nombreCasesLargeur)) {
                	dX = 1;
                    dY = 0;
                	placeLePremierMot(2);
                } else {
                    if (((y + mot.length() - 1) < nombreCasesHauteur)
                            && ((x + mot.length() - 1) < nombreCasesLargeur)) {
                        dX = 1;
                        dY = 1;
                        placeLePremierMot(3);
                    } else {
                        if (((y + mot.length() - 1) < nombreCasesHauteur)) {
                            dX = 0;
                            dY = 1;
                            placeLePremierMot(4);
                        } else  {
                        	if (((y + mot.length() - 1) < nombreCasesHauteur)
                            	&& ((x - mot.length() + 1) >= 0)) {
                        		dX = -1;
                        		dY = 1;
                        		placeLePremierMot(5);
                        	} else {
                        		if (((x - mot.length() + 1) >= 0)) {
                        			dX = -1;
                        			dY = 0;
                        			placeLePremierMot(6);
                        		} else {
                       			if (((y - mot.length() + 1) >= 0)
                                	&& ((x - mot.length() + 1) >= 0)) {
                       				dX = -1;
                       				dY = -1;
                       				placeLePremierMot(7);
                        			} else
                        		temp = false;
                            		}
                        	}   
                        }
                    }
                }
            }
        }
        return temp;
    }
    
    public void choisitX(String mot) {
        // Uniformly random column from 0 to nombreCasesLargeur − 1, stored in the field x.
        x = (int) (Math.random() * (nombreCasesLargeur));
    }
    

    public void choisitY(String mot) {
		// Uniformly random row from 0 to nombreCasesHauteur − 1, stored in the field y.
		y = (int) (Math.random() * (nombreCasesHauteur));
    }

     

    /**
     * Draws random words from dico until one is acceptable and returns it in uppercase. A word
     * already in solution, or during the first 100 attempts one shorter than five letters when
     * the grid is at least five cells each way, is overwritten with a long run of a's, which the
     * length test then rejects on any grid narrower than that run. Words shorter than three
     * letters or longer than the column count are also refused.
     */
    public String choisitUnMot() {
    		String mot;
		    do{
		        mot = dico.get((int) (Math.random() * dico.size()));
		        for(int z=0;z<solution.size();z++){
		        	if(mot.toUpperCase().equals(solution.get(z)))mot="aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
		        }
		        if((nombreBoucle<(NOMBRE_BOUCLES_MAX/5))&&(mot.length()<5)&&(nombreCasesLargeur>=5)&&(nombreCasesHauteur>=5))mot = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
			}while((mot.length()>grille.length)||(mot.length()<3));
			return mot.toUpperCase();
    }
    
    //supprime une solution qui a été trouvé et recalcul tout
    public void barreSolution(int pos){
    	// All five lists lose the same index; every word TextView whose text no longer matches a
    	// remaining word is then hidden and emptied, and testFini checks whether the round is
    	// over.
    	solution.remove(pos);
    	xD.remove(pos);
    	yD.remove(pos);
    	xF.remove(pos);
    	yF.remove(pos);
    	for(int a=0;a<allSoluceTv.size();a++){
    		boolean isFound=false;
    		for(int s=0;s<solution.size();s++){
    			if(allSoluceTv.get(a).getText().equals(solution.get(s))){
    				isFound=true;
    				s=solution.size();
    			}
    		}
    		if(!isFound){
    			allSoluceTv.get(a).setVisibility(View.GONE);
    			allSoluceTv.get(a).setText("");
    		}
    	}
    	testFini();
    }
        
    /**
     * Once the list is empty, the bar is hidden and the letters are drawn into the bitmap, because
     * onDraw stops drawing the grid after game over. The total time is then finalised in whole
     * seconds and the running flag cleared, so this round is neither saved nor restored. Example:
     * 95 400 ms gives time 95.
     */
    public void testFini(){
    	//on teste si toutes les solutions ont été trouvées
    	if((solution.size()==0)){
    		isGameOver=true;
    		layoutGris.setVisibility(View.INVISIBLE);
   	        Tool.drawLetters(this,mCanvas,paintText,grille,nombreCasesLargeur,nombreCasesHauteur,largeurRestant,tailleCases,hauteurPub,hauteurRestant);
    		elapsedTime=(System.currentTimeMillis()-startTime)+elapsedTime;
    		time=(int) (elapsedTime/1000);
    		setThisModeRunning(false);
    		startFadeOut();
       	}  
    }

  	
    
    /**
     * Gives the next found-word line a random colour, each channel 0 to 255, at alpha
     * TRANSPARENCE_TRAIT.
     */
    void changeCouleurTrait(){
   		paintTrait.setARGB(TRANSPARENCE_TRAIT, pifColor(),pifColor(), pifColor());
    }

    /**
     * Math.random() is below 1, so the product stays below 256 and the cast yields 0 to 255.
     */
    public int pifColor() {
        return (int) (Math.random() * (255 + 1));
    }
    
    /**
     * Converts dp to pixels with the display density and truncates: at density 1.5, 40 dp becomes
     * 60 pixels and 26 dp becomes 39.
     */
    public int inDip(int value){
    	int dip= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
	    		      value,
	    		      getResources().getDisplayMetrics()
	    		    );
    	return dip;
    }
    
    /**
     * Takes the language from the preference when it is set, otherwise from the device locale, and
     * maps en, fr, de and es to their word lists; any other code falls back to English.
     */
    public void chargeDico(){
    	String langue;	
		if(!Prefs.returnSelectedLanguage(this).equals("")){//on teste les préférences
			langue=Prefs.returnSelectedLanguage(this);
			}else{																	 //sinon on cherche la langue du tel
				langue=Tool.getLocale(this);
				} 
    		int res = R.raw.english;
    		if(langue.equals("en"))res=R.raw.english;
    		if(langue.equals("fr"))res=R.raw.french;
    		if(langue.equals("de"))res=R.raw.german;
    		if(langue.equals("es"))res=R.raw.spanish;
    		readZipFile(res);
        
    }

    /**
     * Fades the game view out and acts when the animation ends. Classic mode stores the elapsed
     * seconds as the last score and opens the hi-score screen. Tournament mode shows the score, a
     * submit button and, 20 dp below it, a new-game button over the faded view.
     */
    public void startFadeOut(){    
		Animation animation =AnimationUtils.loadAnimation(this, R.anim.fadeout);
        animation.setAnimationListener(new AnimationListener() {
			
			public void onAnimationStart(Animation arg0) {
			}
			
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			public void onAnimationEnd(Animation arg0) {
        		if(Prefs.returnGameMode(mc.this)==MODE_CLASSIC){
                	// Classic score is the time in whole seconds, for example 95 400 ms saves 95.
                	int scoreClassic=(int)(elapsedTime/1000);
        			Prefs.saveLastHiScore(mc.this, scoreClassic);
        			finish();
                    Intent i=new Intent(mc.this,HiScores.class);
                    startActivity(i);        			
        		}
        		
        		else if(Prefs.returnGameMode(mc.this)==MODE_TOURNAMENT){
        			// Tournament score comes from the counted word cells and the time in seconds,
        			// the same value onClick submits.
        			tvScore.setText((Tool.calculScore(nombreCasesSolution,time))+" "+getString(R.string.points));
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, hauteurCanvas/4, 0, 0);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tvScore.setLayoutParams(lp);
        			tvScore.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp1.setMargins(0, hauteurCanvas/2, 0, 0);
					lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tvSubmit.setLayoutParams(lp1);
        			tvSubmit.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// Placing the new-game text below the submit text's id puts it under that text.
					lp2.addRule(RelativeLayout.BELOW,BUTTON_SUBMIT_ID);
					lp2.topMargin=inDip(20);
					tvNewGame.setLayoutParams(lp2);
        			tvNewGame.setVisibility(View.VISIBLE);
        		}																								
			}
		});
		mView.startAnimation(animation);
    }
    
	/**
	 * Draws the screen and turns drags into word matches, reading the outer activity's grid, lists
	 * and layout fields directly.
	 */
	public class MyView extends View {
		
		/**
		 * x1, y1 are the pixel centre of the start cell and x2, y2 that of the current cell;
		 * caseXD, caseYD and caseXF, caseYF are the same two cells as grid indices.
		 */
		private float x1,x2,y1,y2;
		private int caseXD,caseYD,caseXF,caseYF;
		public MyView(Context c) {
            super(c);
    	}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
    }
    
	    /**
	     * While loaded, fills white, draws the bitmap with background and struck lines, then the
	     * letters while the round is running; while loading it fills plain gray. The live drag
	     * line goes on top.
	     */
	    @Override
	    protected void onDraw(Canvas canvas) {
	    	if(isLoaded){
		    	//dessin du fond
		    	canvas.drawColor(CouleurDuFond);
		        if (mBitmap != null) {
		        	//on dessine le bitmap généré
		            canvas.drawBitmap(mBitmap, 0, 0, paintCanvas);
		        } 
		        if(isGameOver==false){
		            //on dessine la grille
		    		Tool.drawLetters(mc.this,canvas,paintText,grille,nombreCasesLargeur,nombreCasesHauteur,largeurRestant,tailleCases,hauteurPub,hauteurRestant);
			    }
	    	}else{//isLoaded false
				canvas.drawColor(Color.GRAY);
	    	}
	        if((doDraw == true)&&(isGameOver==false)){
	        	//dessin du trait en cour
	        	canvas.drawLine(x1,y1,x2,y2,paintTrait);
	            }	        
	       				
	          }
	    
	
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	    	float x = event.getX();
	        float y = event.getY();
	    	switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	if(isLoaded){
	                doDraw = true;
	                // Maps the touch to a cell by removing half the leftover width and,
	                // vertically, the ad band plus half the leftover height, then dividing by the
	                // cell size; the line starts at that cell's centre. Example: no leftover
	                // width, band 75, leftover height 28, 48-pixel cells: a touch at (100, 200)
	                // gives cell (2, 2) and centre (120, 209).
	                caseXD= (int) (x-(largeurRestant/2))/tailleCases;
	                caseYD= (int) ((y-hauteurPub-(hauteurRestant/2))/tailleCases);                
	                x1 = (caseXD + 1) * tailleCases+(largeurRestant/2) - (tailleCases / 2);
	                y1 = ((caseYD + 1) * tailleCases) +hauteurPub+(hauteurRestant/2)- (tailleCases / 2);
	                caseXFold=caseXD;
	                caseYFold=caseYD;
	            	}
	                break;
	            case MotionEvent.ACTION_MOVE: 
	            	if(isLoaded){
	                caseXF = (int) (x-(largeurRestant/2))/tailleCases;
	                caseYF = (int) ((y-hauteurPub-(hauteurRestant/2))/tailleCases);
	                x2 = (caseXF + 1) * tailleCases+(largeurRestant/2)- (tailleCases / 2);
	                y2 = ((caseYF + 1) * tailleCases) +hauteurPub+(hauteurRestant/2)- (tailleCases / 2);
	                // Work is done only when the finger enters a new cell, and only horizontal,
	                // vertical or exact diagonal drags trigger a redraw, so a skewed drag keeps
	                // showing the last straight line.
	                if((caseXFold!=caseXF)||(caseYFold!=caseYF)){
		                if(!((Math.abs(caseXD-caseXF)!=Math.abs(caseYD-caseYF))&&(caseXD-caseXF!=0)&&(caseYD-caseYF!=0)))invalidate();
		                for(int e=0;e<solution.size();e++){
		                	// A word counts as found only when the drag runs from its recorded
		                	// start cell to its recorded end cell; dragging the other way does not
		                	// match.
		                	if((caseXD==xD.get(e))&&(caseYD==yD.get(e))&&(caseXF==xF.get(e))&&(caseYF==yF.get(e))){
								if(mCanvas==null)loadCanvas();
								if(paintTrait==null)loadPaints(); 
								// Drawn into the bitmap, so the line stays after the drag ends.
								mCanvas.drawLine(x1,y1,x2,y2,paintTrait);
		                		doDraw=false;
		                		invalidate();
			                	// A start cell of −1 keeps any other entry from matching during
			                	// the rest of this drag.
			                	caseXD=-1;
			                	caseYD=-1;
		                		changeCouleurTrait();
		                		barreSolution(e);
		                	}
		                }
	                }
	                caseXFold=caseXF;
	                caseYFold=caseYF;
	            	}
	                break;
	            case MotionEvent.ACTION_UP:
	            	if(isLoaded){
	                if (doDraw == true) {
	                	doDraw = false;
	                    invalidate();
	                    }
	            	}
	                break;
	    	}
	    	return true;
	    	}
	}
	
	/**
	 * Back finishes the game and opens the home screen; returning false for every key leaves it to
	 * the default handling as well.
	 */
	@Override
	   public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	//appui sur la touche retour android
	    		if(keyCode==KeyEvent.KEYCODE_BACK){
	    			finish();
	    			startActivity(new Intent(mc.this,Home.class));
	    		}
	    		return false;
	    	}
	
	/**
	 * Drops the large game objects after onPause, including the bitmap; newGame recreates all of
	 * them on the next resume, and its init call recreates mView.
	 */
	public void freeData(){
	        this.grille=null;
	        this.solution=null;
	        this.xD=null;
	        this.yD=null;
	        this.xF=null;
	        this.yF=null;
	        this.mView=null;
	        this.mCanvas=null;
	        this.mBitmap=null;
	        this.bgcolorScaled=null;
	}
    
	//affectation menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	
	//gestion des actions du menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.menu_new:
			// A new game is allowed only after loading finishes; clearing the running flag first
			// makes newGame generate a fresh round instead of restoring the save.
			if(isLoaded){
				setThisModeRunning(false);
				newGame();
			}else{
					Toast.makeText(this, R.string.toast_new_game_is_loading, Toast.LENGTH_LONG).show();
			}
			return true;
			
		case R.id.menu_option:
            Intent i=new Intent(mc.this,Options.class);
            startActivity(i);        			
			return true;
		}
		return true;
	}
	

	@Override
	public void onScoreSubmit(int status, Exception error) {
		Log.d(TAG, "onScoreSubmit status:" + status + " error:" + error);
		Intent intent = new Intent(
				this,
				LeaderboardsScreenActivity.class);
		intent.putExtra("mode", Prefs.returnTournamentMode(this));
		
		startActivity(intent);		
		finish();
	}

	@Override
	public void onClick(final View v) {
		Log.d(TAG,"onClick");
		switch (v.getId()) {
		// The submit text: the score is computed from the counted word cells and the time
		// and is sent only if the user accepts the terms; the result arrives in onScoreSubmit.
		case BUTTON_SUBMIT_ID:
			final int scoreTournament = Tool.calculScore(nombreCasesSolution,time);
			final Score myComplexScore = new Score(new Double(scoreTournament), null);
			myComplexScore.setMode(Prefs.returnTournamentMode(this));	
			ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this,
					new Continuation<Boolean>() {
						public void withValue(	Boolean			value,
												Exception	error)
					{
								if ((value == null) || !value) {// we don't submit the score if the user did not accept the terms
								} else {
									Log.d(TAG,"on va envoyer le score:"+scoreTournament);
									ScoreloopManagerSingleton.get().onGamePlayEnded(myComplexScore, false);
								}
					}
			});
			break;
		// The new-game text: clearing the running flag makes newGame build a fresh round.
		case BUTTON_NEW_GAME_ID:
			setThisModeRunning(false);
			newGame();
			break;
		}
	}
	
	/**
	 * Plain-text variant of readZipFile: empties dico, which must already exist, keeps lines that
	 * fit the width and drops the list if the loader is interrupted; it always returns true.
	 */
	public boolean readFile(Context context, int langue) {
		//on vide le dico
		dico.clear();
        InputStream is = context.getResources().openRawResource(langue);
        BufferedReader br = new BufferedReader(new InputStreamReader(is), 8192);
        String text;
        int i = 0;
    	try {
			while ((((text = br.readLine()) != null))&&(!(threadReload.isInterrupted()))) {
		            	if(text.length()<=nombreCasesLargeur){//on verifie que les mots ne sont pas trop grand par rapport aux cases
		            		dico.add(text);
		            		i += 1;
		            	}
	        }
			if(threadReload.isInterrupted())dico=null;
			is.close();
	        br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return true;
	}
	
	/**
	 * Loads the word list for the chosen language from a gzip-compressed raw resource into a new
	 * dico, keeping only words that fit the width, for example up to 8 letters on an 8 × 12 grid.
	 * An interrupt stops reading and leaves dico null.
	 */
	public void readZipFile(int langue){
		dico=null;
		dico=new ArrayList<String>();
	        try {
	            InputStream is = getResources().openRawResource(langue);
	            GZIPInputStream gzip = new GZIPInputStream(is);
	            InputStreamReader reader = new InputStreamReader(gzip);
	            BufferedReader br = new BufferedReader(reader, 8192);
	            String text;
	            // The first line of the resource is read and discarded before the words.
	            br.readLine();
	            while ((((text = br.readLine()) != null))&&(!(threadReload.isInterrupted()))) {
		            	if(text.length()<=nombreCasesLargeur){//on verifie que les mots ne sont pas trop grand par rapport aux cases
		            		dico.add(text);
		            	}
	            }
				if(threadReload.isInterrupted())dico=null;
				is.close();
		        gzip.close();
		        reader.close();
	            br.close();
	        } catch (IOException e) {
				e.printStackTrace();
	        }

	}

    /**
     * Saves the bitmap through Save, then writes the round as one comma-separated line in the
     * order restoreState reads it. Success marks the mode as running so the next resume restores
     * it; an I/O failure clears the flag so the next resume starts fresh.
     */
    public void saveState(){
    	Save.saveLastCanvas(this,mBitmap);
    	try {
				//Instanciation du fichier de sauvegarde pour le mode en cours
			    FileOutputStream fos=new FileOutputStream(getCacheDir()+getSaveName());
			    OutputStreamWriter osw=new OutputStreamWriter(fos);
				//enregistrement des dimensions de la grille
					osw.write(nombreCasesLargeur+",");
					osw.write(nombreCasesHauteur+",");
				//enregistrement de la grille
				for(int i=0;i<nombreCasesLargeur;i++){
					for(int j=0;j<nombreCasesHauteur;j++){
							// Empty cells write nothing before their comma, leaving adjacent
							// commas that restoreState turns back into empty strings.
							osw.write(grille[i][j]+",");
					}
				}
				// enregistrement du temps écoulé
				osw.write(elapsedTime+",");
					//enregistrement du nombre de solutions restantes
				osw.write(solution.size()+",");
					//enregistrement des solutions et de leurs positions
					for(int s=0;s<solution.size();s++){
								osw.write(solution.get(s)+",");
								osw.write(xD.get(s)+",");
								osw.write(yD.get(s)+",");
								osw.write(xF.get(s)+",");
								osw.write(yF.get(s)+"");
								osw.write(",");
					}
					osw.write("\n");
				osw.close();
			    fos.close();
			    setThisModeRunning(true);
		} catch (IOException e) {
			setThisModeRunning(false);
			e.printStackTrace();
		}
    		
    }
    
    /**
     * Stores the flag for the current mode only; modes other than 0 and 1 store nothing.
     */
    public void setThisModeRunning(boolean isRunning){
		if(Prefs.returnGameMode(this)==MODE_CLASSIC)Prefs.saveIsClassicRunning(this, isRunning);
		if(Prefs.returnGameMode(this)==MODE_TOURNAMENT)Prefs.saveIsTournoiRunning(this, isRunning);
    }
    
    /**
     * True only when the current mode's own flag is set, so classic and tournament rounds are
     * saved and resumed independently.
     */
    public boolean isThisModeRunning(){
		if ((Prefs.returnGameMode(this) == MODE_CLASSIC) && (Prefs.returnIsClassicRunning(this)==true)) {
			return true;
		}
		if ((Prefs.returnGameMode(this) == MODE_TOURNAMENT) && (Prefs.returnIsTournoiRunning(this)==true)) {
			return true;
		}
    	return false;
    }
    
    /**
     * File name per mode, appended to the cache directory path; modes other than 0 and 1 get null.
     */
    public String getSaveName(){
    	String saveName = null;
		if(Prefs.returnGameMode(this)==MODE_CLASSIC)saveName="ClassicSaveValues";
		if(Prefs.returnGameMode(this)==MODE_TOURNAMENT)saveName="TournoiSaveValues";
		return saveName;
    }

	@Override
	public void onSuccessfulLoad(MobclixAdView view) {
		// The banner is made visible once an ad loads.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailedLoad(MobclixAdView view, int errorCode) {
		// Requests another ad after a failed load.
		mobclixBanner.getAd();
	}

	@Override
	public void onAdClick(MobclixAdView adView) {
		// Requests a new ad after a click.
		mobclixBanner.getAd();
		
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String string) {
		
	}

	@Override
	public String keywords() {
		// Targeting keywords handed to the ad library.
		return "mobclix,game,news,android,music";
	}
	
	@Override
	public String query() {
		return "query";
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView,int openAllocationCode) {
		return false;
	}

	
}
