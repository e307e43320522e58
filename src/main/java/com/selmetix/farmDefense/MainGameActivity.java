/*
 * Starts the game and shows a loading screen. initialize sets up analytics, reports whether ads
 * are closed, turns push messages on or off, and prepares the white centred text paint. draw
 * writes "Loading...." for two frames. On the second frame it loads sprite sheets, enemy and
 * bullet animations into the main screen's resource buffer and then adds the main menu screen.
 * onResume and onPause forward each lifecycle change to the analytics agent.
 */
package com.selmetix.farmDefense;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.ralrorix.ad.RalrorixAdsManager;
import com.umeng.analytics.MobclickAgent;
import com.selmetix.component.UILocation;
import com.selmetix.engine.Engine;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.farmDefense.ad.GameActivityWithAD;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.FDResourceHelper;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.farmDefense.screen.MainMenuScreen;
import com.selmetix.helper.ResourceHelper;

public class MainGameActivity extends GameActivityWithAD
{
	public static final String AD_APP_ID = "YOUR_AD_APP_ID";
	public static final String AD_APP_PASSWORD = "YOUR_AD_APP_PASSWORD";
	/**
	 * Counts the loading frames: 0 and 1 draw the text, and reaching 2 triggers the single load.
	 */
	private int loadResourceState = 0;
	private Paint loadingPaint = null;

    @Override
	protected void initialize() {
    	super.initialize();
    	
    	MobclickAgent.onError(this);
    	MobclickAgent.updateOnlineConfig(this);
    	// The saved flag decides both whether the ad is closed and what startGame reports.
    	if (GameDB.isCloseAd()) {
    		System.out.println("close ad");
    		closeAd();
    		MobclickHelper.startGame(true);
    	} else {
    		MobclickHelper.startGame(false);
    	}
    	
    	// Push messages stay off if ads were closed or the app wall is disabled; otherwise they
    	// are requested.
    	if (GameDB.isCloseAd() || MobclickHelper.isAppwallDisable()) {
    		RalrorixAdsManager.getInstance().stopPushMessage(this);
    	} else {
    		RalrorixAdsManager.getInstance().receivePushMessage(this, true);
    	}
    	
    	backgroundColor = Color.BLACK;
    	loadingPaint = new Paint();
    	loadingPaint.setAntiAlias(true);
    	loadingPaint.setTextAlign(Align.CENTER);
    	loadingPaint.setTextSize(34);
    	loadingPaint.setColor(Color.WHITE);
	}
    
    @Override
    protected void onDestroy() {
    	// Applies the same push-message choice again before the activity is torn down.
    	if (GameDB.isCloseAd() || MobclickHelper.isAppwallDisable()) {
    		RalrorixAdsManager.getInstance().stopPushMessage(this);
    	} else {
    		RalrorixAdsManager.getInstance().receivePushMessage(this, true);
    	}
    	super.onDestroy();
    }
    
    @Override
    protected void draw(Canvas canvas) {
    	super.draw(canvas);
    	
    	// resources are loaded only after the loading text has been drawn
    	if (loadResourceState < 2) {
    		// Align.CENTER centres the text on x; y sits 20 pixels below the screen's middle.
    		canvas.drawText("Loading....", Engine.getScreenWidth() / 2, Engine.getScreenHeight() / 2 + 20, loadingPaint);
    		// Trace: the first frame moves 0 to 1; the second moves 1 to 2, so loading happens
    		// once, after the text was drawn that frame. It then stays at 2.
    		loadResourceState++;
    		
    		if (loadResourceState == 2) {
    			loadResource();
    		}
    	}
    }
    
    private void loadResource() {
    	// Runs on the drawing call and blocks it until every resource is in the buffer.
    	GameDB.initialize();
    	
    	// The sprite sheets go in first because the animation helpers below read from the same
    	// buffer.
    	Engine.getMainScreen().getResourceBuffer().put(ResourceHelper.loadSpriteSheet(R.string.sprites_seeds));
    	Engine.getMainScreen().getResourceBuffer().put(ResourceHelper.loadSpriteSheet(R.string.sprites_plants));
    	Engine.getMainScreen().getResourceBuffer().put(ResourceHelper.loadSpriteSheet(R.string.sprites_enemies));
    	
    	// Needs at least ten entries that parse as integers; entry i-1 gives enemy i's duration,
    	// and anything else throws here.
    	String[] durations = getResources().getStringArray(R.array.animation_duration);
    	for (int i = 1; i <= 10; i++) {
    		int duration = Integer.parseInt(durations[i - 1]);
    		Engine.getMainScreen().getResourceBuffer().put(
    				FDResourceHelper.createEnemyAnimationName(i),
    				FDResourceHelper.createEnemyAnimation(Engine.getMainScreen().getResourceBuffer(), i, 
    						10, duration));
    	}
    	
    	// Bullet animations 1 to 12, each stored under its generated name.
    	for (int i = 1; i <= 12; i++) {
    		Engine.getMainScreen().getResourceBuffer().put(
    				FDResourceHelper.createBulletAnimationName(i),
    				FDResourceHelper.createBulletAnimation(Engine.getMainScreen().getResourceBuffer(), i));
    	}
    	
    	// Added last, so the menu starts with every resource already loaded.
    	GameScreen gameScreen = new MainMenuScreen();
    	Engine.getMainScreen().add(gameScreen);
    }

	@Override
	protected UILocation getAdLocation() {
		return UILocation.TopLeft;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Keeps the analytics session in step with the activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
