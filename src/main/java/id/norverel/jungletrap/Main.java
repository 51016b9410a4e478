/*
 * Runs a libGDX game whose drawing and input use a fixed 800x480 virtual space. Each render frame
 * clamps the time step, maps the pointer into that space, and eases music volume toward the
 * target. It then advances the fade transition and updates and draws the current screen, then a
 * dialog or redirect layer. A screen change goes through chgScreen: the view fades to black, the
 * old screen is disposed and an interstitial is requested, then the new screen loads and the view
 * fades back in. The class also holds the shared services the screens use: preferences, sounds,
 * text drawing, reward-video flow and the rate-prompt timer.
 */
package id.norverel.jungletrap;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonRenderer;

import id.norverel.jungletrap.entities.Hero;
import id.norverel.jungletrap.interfaces.Communicator;
import id.norverel.jungletrap.redirects.RedirectManager;
import id.norverel.jungletrap.screens.Game;
import id.norverel.jungletrap.screens.Select;
import id.norverel.jungletrap.utils.Assets;
import id.norverel.jungletrap.utils.CamHandler;
import id.norverel.jungletrap.utils.Dialog;
import id.norverel.jungletrap.utils.Tweenable;
import id.norverel.jungletrap.utils.TweenableAccessor;
import id.norverel.jungletrap.values.Audio;

import java.util.Locale;
import java.util.Random;

public class Main extends ApplicationAdapter {

	/**
	 * One of the screen constants; LOADING until assets finish, then changed only by render and
	 * setNewScreen.
	 */
	private int screen;
	private int newScreen;
	private float transitionAlpha;
	/**
	 * Pointer position in the 800x480 space with y pointing up, refreshed every frame.
	 */
	public float x;
    public float y;
    public boolean isTouched;
    public boolean justTouched;
    public SpriteBatch spriteBatch;
    public Assets assets;
    public SkeletonRenderer renderer;
    private static final int LOADING = 0;
    public static final int MENU = 2;
    public static final int GAME = 3;
    /**
     * Transition target that returns to GAME without loading a level, only resetting the player's
     * size.
     */
    private static final int GAME_FROM_VICTORY = 4;
	/**
	 * Overlay alpha that transitions move toward: 1 fades to black, 0 fades back in.
	 */
	private float transitionTarAlpha;
	private boolean skipUpdate=false;
	public Hero player;
	/**
	 * Decreases every frame that the back key is not held; nothing here puts a floor under it.
	 */
	public float backDelay;
	public Select menu;
	public Game game;
	public float MUSIC_VOLUME=Audio.VOLUME_MEDIUM;
	private boolean gameLoaded=false;
	public CamHandler camHandler;
	public Preferences prefs;
	private float blackTimer;
	public Communicator communicator;
	private boolean transitioned;
	private RewardCallback rewardCall;
	public ShapeRenderer debug;
	public static final boolean TEST_LEVEL=false;
	public static final boolean DEBUG_LEVEL=false;
	public static final boolean REDIRECTS_ACTIVE=false;
	private static final int LEVEL_TO_TEST=26;
	/**
	 * Counts time since leaving the loading screen; the redirect popup may show once it passes 1.5
	 * seconds.
	 */
	private float redirectTimer;
	RedirectManager redirects;
	private Dialog dialog;
	private GlyphLayout glyphLayout;
	public Random gen;
	public TweenManager tweenManager;
	/**
	 * Advanced only while a dialog is open, while tweenManager advances only when none is, so each
	 * set pauses while the other runs.
	 */
	public TweenManager tweenDialog;
	/**
	 * Seconds until showRatePrompt may return true; it counts down only while the game is unrated.
	 */
	private float rateTimer;

	public Main(Communicator communicator) {
		this.communicator=communicator;
		gen=new Random();
		rateTimer=100;
	}

	@Override
	public void create () {

        renderer = new SkeletonRenderer();
        prefs = Gdx.app.getPreferences("luccasjungleworld");
        spriteBatch = new SpriteBatch();
		// Projection is fixed to 800x480 whatever the window size; render maps touch input to the
		// same space.
		spriteBatch.getProjectionMatrix().setToOrtho2D(0,0,800,480);
		assets = new Assets(spriteBatch);
		debug=new ShapeRenderer();
		redirects=new RedirectManager(this);
		Tween.registerAccessor(Tweenable.class, new TweenableAccessor());
		tweenManager = new TweenManager();
		tweenDialog = new TweenManager();

		OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        camHandler = new CamHandler(camera);
        camera.zoom=1;
	    game = new Game(this);
		menu= new Select(this);
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		dialog=new Dialog(this,spriteBatch);
		glyphLayout=new GlyphLayout();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void render()
	{
		// Caps the step so a stall cannot make a large jump; a 0.1 s frame is treated as 1/30 s.
		float dt= Math.min(1/30f,Gdx.graphics.getDeltaTime());
		// On a 1600x960 display, a touch at raw (400, 240) maps to x = 200 and y = (960 - 240) *
		// 0.5 = 360.
		x=Gdx.input.getX()*800f/Gdx.graphics.getWidth();
		y=(Gdx.graphics.getHeight()-Gdx.input.getY())*480f/Gdx.graphics.getHeight();
		justTouched=Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		if (!Gdx.input.isKeyPressed(Input.Keys.BACK)) backDelay-=dt;

		Gdx.gl.glClearColor(0f,0f,0f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (assets.activeMusic!=null)
		{
			// Index 0 gates music, index 1 gates sound effects and index 2 is returned by notifOn.
			boolean on=menu.settings[0];
			if (on)
			{
				if (assets.activeMusic.getVolume()<MUSIC_VOLUME)
				{
					// Volume moves toward MUSIC_VOLUME at 0.25 per second and is clamped so it
					// cannot overshoot.
					assets.activeMusic.setVolume(assets.activeMusic.getVolume()+dt/4f);
					if (assets.activeMusic.getVolume()>MUSIC_VOLUME)
						assets.activeMusic.setVolume(MUSIC_VOLUME);
				}else if (assets.activeMusic.getVolume()>MUSIC_VOLUME)
				{
					assets.activeMusic.setVolume(assets.activeMusic.getVolume()-dt/4f);
					if (assets.activeMusic.getVolume()<MUSIC_VOLUME)
						assets.activeMusic.setVolume(MUSIC_VOLUME);
				}
			}
			boolean playing=assets.activeMusic.isPlaying();
			if (on && !playing)
				assets.activeMusic.play();
			// Pausing rather than stopping lets the track continue from its position when music is
			// turned back on.
			if (!on && playing)
				assets.activeMusic.pause();
		}
		// skipUpdate freezes transitions and screen logic, but screens still draw.
		if (!skipUpdate)
			updateTransitions(dt);
		if (screen!=LOADING)
		{
			redirectTimer+=dt;
			if (redirectTimer>1.5f && redirects.isReady())
				redirects.show();
		}
		switch (screen)
		{
			case LOADING:

				assets.update(dt);
				// Loading ends without a fade out; postConstruct sets the overlay to full black so
				// the menu fades in.
				if (assets.done)
				{
					newScreen=MENU;
					screen=newScreen;
					postConstruct();
				}
				break;
			case MENU:
				if (!skipUpdate &&!dialog.hasDialog() && !redirects.active) menu.update(dt);
				menu.draw();
				break;
			case GAME:
				// The game updates only after postConstruct has run and while the player has a
				// bounding box.
				if (!skipUpdate &&!dialog.hasDialog() && !redirects.active && gameLoaded && player.boundingBox!=null) game.update(dt);
				game.draw();
				break;
		}
		// Drawn after the screen so the fade covers it.
		if (transitionAlpha>0) drawTransitionOverlay();

		// While a dialog is open, redirects and the main tween manager are paused.
		if (!dialog.hasDialog())
		{
			tweenManager.update(dt);
			redirects.update();
			redirects.draw();
		}else
		{
			tweenDialog.update(dt);
			dialog.update(dt);
			dialog.draw();
		}

		if (!game.ratedApp) rateTimer-=dt;
	}
	private void drawTransitionOverlay() {
		// Resets the projection because a screen's draw may have left a different one on the
		// shared batch.
		spriteBatch.getProjectionMatrix().setToOrtho2D(0,0,800,480);
		spriteBatch.begin();
		spriteBatch.setColor(1f,1f,1f,transitionAlpha);
		spriteBatch.draw(assets.blackR,0,0,800,480);
		spriteBatch.end();
	}
	/**
	 * Scales by powers of 1000: 1500 gives power 1 and "1.5K", 2500000 gives power 2 and "2.5M";
	 * the decimal separator follows the default locale.
	 */
	public String convertScore(long value){
	    long divisor = 1000;
	    if (value < 1000) return "" + value; //deal with easy case

	    int power = (int) (Math.log(value) / Math.log(divisor));
	    return String.format(Locale.getDefault(),"%.1f%c", value /Math.pow(divisor, power), "KMGTPE".charAt(power-1));
	}
	/**
	 * Changes nothing when the target equals the current screen.
	 */
	private void setNewScreen()
	{
		if (screen!=newScreen)
		{
			if (newScreen==GAME_FROM_VICTORY)
			{
				player.setSize(1f);
                screen=GAME;
				return;
			}
			screen=newScreen;
			switch (screen)
			{
				case GAME:
					// Loads the level the menu picked and clears the menu's loading flag.
					game.loadLevel(menu.levelToLoad);
					menu.loadingWorld=false;
					break;
				case MENU:
					menu.load();
					break;
			}
		}
	}
	/**
	 * Runs at full black, before screen changes, so the screen being left is the one disposed;
	 * only the menu releases anything.
	 */
	private void disposeLastScreen() {
		switch (screen){
			case MENU:
				menu.dispose();
				break;
			case GAME:
				break;
		}

	}
	private void updateTransitions(float dt) {
		if (transitionAlpha<transitionTarAlpha)
		{
			// Alpha moves at 2 per second, so a full fade takes 0.5 s.
			transitionAlpha+=dt*2f;
			if (transitionAlpha>=transitionTarAlpha)
			{
				transitionAlpha=transitionTarAlpha;
				disposeLastScreen();
			}
		} else if (transitionAlpha>transitionTarAlpha)
		{
			transitionAlpha-=dt*2f;
			if (transitionAlpha<=transitionTarAlpha)
			{
				transitionAlpha=transitionTarAlpha;
			}
		}

		// The exact comparison works because both branches above clamp alpha to the target.
		if (transitionAlpha==1)
		{
			blackTimer+=dt;
			// After 2 s of full black the new screen loads and the fade out begins; the alpha then
			// drops below 1, so this runs once.
			if (blackTimer>=2f)
			{
				setNewScreen();
				transitionTarAlpha=0;
			}
			// One interstitial request per transition, one second into the black; chgScreen resets
			// the flag.
			if (!transitioned && blackTimer>=1)
			{
				transitioned=true;
				showInterstitial(newScreen);
			}
		}
	}

	/**
	 * Starts a transition; the screen actually changes later, inside updateTransitions.
	 */
	public void chgScreen(int screen) {
		newScreen=screen;
		blackTimer=0;
		transitionTarAlpha=1;
		transitioned=false;
	}

	/**
	 * Reads the score and creates the player before the dialog, game and menu run their
	 * postConstruct. gameLoaded then enables game updates and the pause and resume work.
	 */
	private void postConstruct() {
		getScore();
		player=new Hero(this);
		dialog.postConstruct();
		game.postConstruct();
		menu.postConstruct();
		transitionAlpha=1;
		transitionTarAlpha=0;
		gameLoaded=true;
	}

	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		if (gameLoaded)
			redirects.downloader.onResume();
	}

	/**
	 * Does nothing before loading completes, because the menu and redirects are not set up until
	 * then.
	 */
	@Override public void pause() {
		if (gameLoaded)
		{
			redirects.downloader.onPause();
			saveScores();
			menu.saveData();
			prefs.flush();
		}
	}

	private void saveScores() {
		prefs.putInteger("score",game.score);
		prefs.flush();
	}
	private void getScore() {
		// A missing key reads as 0, so a first run starts with no score.
		game.score =prefs.getInteger("score");
		game.scoreString=convertScore(game.score);
	}

	/**
	 * rewardCall must already have been set by showRewardVideo.
	 */
	public void postReward(boolean success,boolean life)
	{
		if (!success)
		{
			rewardCall.onFailed();
			return;
		}
		rewardCall.onReward();
	}

    public void showRewardVideo(final boolean life,RewardCallback call) {

		this.rewardCall=call;
    	// A ready video shows at once; otherwise a waiting dialog asks the platform to show one
    	// when it loads.
    	if (communicator.hasReward())
			communicator.showRewardVideo(life);
        else
        {
			searchReward(life);
      	}
    }

    private void searchReward(final boolean life) {
		// Asks the platform to show the video as soon as it loads. Confirming the dialog cancels
		// that request and aborts the reward.
		communicator.showRewardVideoOnLoad(true,life);
        showDialog("Wait", "Searching for movie ...", new Dialog.DialogListener() {
            @Override
            public void confirm() {
				communicator.showRewardVideoOnLoad(false,life);
				rewardCall.onAbort();
            }
        }, 5);
    }

    /**
     * Only a failed search is handled here; a found video is reported later through postReward.
     */
    public void rewardFound(boolean found) {
    	if (!found)
    	{
			showDialog("Error", "Please check your network connection!", null, 4);
			rewardCall.onFailed();
		}
    }

	public void showInterstitial(int screen) {
		// A MENU target requests with true and LOADING with false; a GAME target makes no request.
		if (screen==LOADING || screen==1) communicator.showInterstitial(false);
		else if (screen==MENU) communicator.showInterstitial(true);
	}

    public interface RewardCallback {
        void onFailed();
	    void onReward();
        void onAbort();
    }

	public void addCoins(int coins) {
		game.score+=coins;
		game.scoreString=convertScore(game.score);
		playSound(assets.purchaseS,1);
	}

	public void playSound(Sound s,float volumeAdjust) {
		if (s==null) return;
		if (menu.settings[1])
			s.play(volumeAdjust);
	}
	/**
	 * With sound off, no loop starts; stop is called whatever the setting.
	 */
	public void loopSound(Sound s,float volumeAdjust,boolean play) {
		if (s==null) return;
		if (menu.settings[1] || !play)
			if (play)
				s.loop(volumeAdjust);
			else
				s.stop();
	}

	public boolean notifOn() {
    	return menu.settings[2];
	}

	/**
	 * Plays the confirmation sound whenever sound is on after the toggle, including toggles of
	 * other settings.
	 */
	public void toggleSetting(int btn) {
		menu.settings[btn]=!menu.settings[btn];
		if (menu.settings[1])
			playSound(assets.messageS,1);
	}

	public void updateMusic()
	{
		// Picks a random track index from 0 to the track count minus one.
		int i=gen.nextInt(assets.music.length);
		assets.loadMusic(i);
	}

	@Override
	public void dispose ()
	{
		if (assets!=null)
			assets.dispose();
		if (spriteBatch!=null)
			spriteBatch.dispose();
		if (debug!=null)
			debug.dispose();
	}

	public void skipUpdate(boolean b) {
		skipUpdate=b;
	}

	public void showDialog(String title, String message, Dialog.DialogListener dialogListener, int type) {
		dialog.showDialog(title,message,dialogListener,type);
	}

	public void privacyAgree(boolean agree) {
		prefs.putBoolean("agreement",agree);
		prefs.flush();
	}

	public void drawText(SpriteBatch batch,BitmapFont font,String text,float x,float y,float width,int align,boolean wrap,float padding,float maxScale)
	{
		glyphLayout.setText(font,text,Color.WHITE,width,align,wrap);
		// The scale is maxScale divided by 0.005 times the larger of (height - padding) and 250,
		// capped at maxScale. With maxScale 1.4 and a 100-high layout it is 1.4 / 1.25 = 1.12; a
		// 400-high layout gives 0.7. The scale stays set on the font afterward.
		float font_scale=1/Math.max(Math.max(glyphLayout.height-padding,250f)*.005f,0)*maxScale;
		font_scale=Math.min(font_scale,maxScale);
		font.getData().setScale(font_scale);
		// Raises the text by half its measured height to center it on y, then offsets by the scale
		// reduction.
		font.draw(batch,text,x,y+glyphLayout.height/2f-(maxScale-font_scale)*glyphLayout.height,width,align,wrap);
	}

	public void drawButton(Texture texture, Rectangle r, String word)
	{
		spriteBatch.draw(texture, r.x, r.y, r.width, r.height);
		// Centers the word in the button, both across and vertically, at no more than 1.4 scale.
		drawText(spriteBatch, assets.font, word, r.x, r.y + r.height / 2f, r.width, Align.center, false, 0, 1.4f);
	}

	public boolean showRatePrompt() {
    	if (rateTimer<0)
		{
			// After a prompt the next one waits a random 200 to 499 seconds of play.
			rateTimer=200+gen.nextInt(300);
			return true;
		}
    	return false;
	}

	public void log(String s) {
		Gdx.app.log("APP", "@@ " + s);
	}
}
