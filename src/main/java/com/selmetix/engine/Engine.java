package com.selmetix.engine;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selmetix.engine.component.GameScreen;
import com.selmetix.engine.component.IGameScreen;
import com.selmetix.engine.graphics.ScreenCamera;

/**
 * wind game engine , game main entry.
 */
public class Engine {

    // static fields.
    private static GameActivity gameActivity = null;
    private static GameScreen mainGameScreen = null;

    private static boolean isSetup = false;
    private static boolean isPause = false;

    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private static ScreenCamera camera = null;

    private static Resources customResources = null;

    // static methods.

    /**
     * initialize engine core data.
     */
    protected static void setup(GameActivity gameActivity) {
        // The null check runs before the isSetup guard, so a null activity throws even when the
        // engine is already set up.
        if (gameActivity == null) {
            throw new NullPointerException("game activity must not null!");
        }
        // Setup runs only once. Later calls are ignored, even with a different activity, until
        // shutdown clears isSetup.
        if (!isSetup) {
            Engine.gameActivity = gameActivity;
            // initialize game components.
            DisplayMetrics dm = new DisplayMetrics();
            // The initial size comes from the display metrics. surfaceChanged later replaces it
            // through updateScreenSize.
            gameActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            mainGameScreen = new GameScreen();
            mainGameScreen.initialize();

            camera = new ScreenCamera();

            // Until this runs, every GameTime value is -1.
            GameTime.initialize();
            isSetup = true;
        }
    }

    /**
     * update game screen size.
     * 
     * @param width
     * @param height
     */
    protected static void updateScreenSize(int width, int height) {
        Engine.screenWidth = width;
        Engine.screenHeight = height;
        Log.d("DebuggerState", "Update screen size : width=" + width + ", height=" + height);
    }

    /**
     * shutdown all game components. call this method will destroy the game.
     */
    public static void shutdown() {
        if (isSetup) {
            System.out.println("Engine.shutdown()");
            mainGameScreen.dispose();
            gameActivity.finish();
            // Clearing the flag lets setup run again and makes repeated shutdown calls do nothing.
            isSetup = false;
        }
    }

    /**
     * pause all game state and components.
     */
    protected static void pause() {
        // This dereferences mainGameScreen, so setup must have run first. The same holds for
        // resume, update and draw.
        isPause = true;
        GameTime.pause();
        mainGameScreen.pause();
    }

    /**
     * resume all game state and components.
     */
    protected static void resume() {
        isPause = false;
        GameTime.resume();
        mainGameScreen.resume();
    }

    /**
     * update all game state and components. must call in game loop.
     */
    protected static void update() {
        // While paused, GameTime.update is skipped. GameTime.resume moves its game clock forward
        // so the paused span is not counted as game time.
        if (!isPause) {
            GameTime.update();

            camera.update();

            // update screen
            mainGameScreen.update();
        }
    }

    /**
     * draw all game components. must call in game loop.
     */
    protected static void draw(Canvas canvas) {
        if (!isPause) {
            if (canvas != null) {
                // The camera receives the current frame's canvas before the screen draws into it.
                camera.setCanvas(canvas);
                mainGameScreen.draw(canvas);
            }
        }
    }

    /**
     * get game main screen.
     * 
     * @return - main game screen.
     */
    public static IGameScreen getMainScreen() {
        return mainGameScreen;
    }

    /**
     * get game resource.
     * 
     * @return - resource
     */
    public static Resources getResource() {
        // With no custom resources set, this needs setup to have stored the activity.
        return customResources != null ? customResources
                : gameActivity.getResources();
    }

    /**
     * set custom resource, if not null, then use it return resource
     * 
     * @param resources
     */
    @Deprecated
    public static void setCustomResource(Resources resources) {
        Engine.customResources = resources;
    }

    /**
     * @return screen width.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * @return screen height.
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * @return game activity.
     */
    public static GameActivity getGameActivity() {
        return gameActivity;
    }

    /**
     * get camera.
     * @return - camera
     */
    public static ScreenCamera getCamera() {
        return camera;
    }

    private Engine() {
        // not init this class.
    }

}
