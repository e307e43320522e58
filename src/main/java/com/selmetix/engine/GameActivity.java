/*
 * Hosts the game on a full-screen SurfaceView and drives it from a private background loop thread.
 * onCreate runs initialize once per instance. That builds the view, registers this activity as the
 * surface callback and creates, but does not start, the loop thread. When the intent's mandate
 * extra allows it (true when absent), it also sets up Engine. onStart pauses the loop,
 * surfaceCreated resumes it and starts the thread, and surfaceDestroyed pauses it again. While
 * isRunning is set, each loop pass calls update then draw under a lock on the surface holder,
 * which the UI thread also takes when the surface goes away.
 */
package com.selmetix.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.selmetix.engine.io.KeyListener;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.engine.io.SoundManager;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.engine.io.VibratorManager;

/**
 * Game Activity main entry.
 */
public class GameActivity extends Activity implements SurfaceHolder.Callback {

    private static final int DEAFULT_BACKGROUND_COLOR = Color.DKGRAY;

    /**
     * Intent extra key read in initialize. When the extra is false, the loop runs without calling
     * into Engine; a missing extra counts as true.
     */
    public final static String IS_MANDATE_ENGINE_TAG = "com.selmetix.engine.GameActivity.isMandateEngine";
    private static final String TAG = "GameActivity";

    // whether is mandate game engine.
    private boolean isMandateEngine;

    // game view.
    protected SurfaceView gameView = null;

    /**
     * Also the lock object shared by the loop thread and surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder = null;

    /**
     * Written by the UI thread in pause and resume and read by the loop thread; volatile so the
     * loop sees the change on its next pass.
     */
    private volatile boolean isRunning = false;

    // set game loop interval,default is 40ms
    protected int gameInterval = 40;

    // whether is print debug.
    public boolean isPrintLog = true;

    /**
     * Guards initialize so it runs once per activity instance.
     */
    private boolean isInitialized = false;

    private GameThread gameThread = null;

    // background color, default is DKGRAY.
    protected int backgroundColor = DEAFULT_BACKGROUND_COLOR;

    // whether need fill background color, default is true.
    protected boolean isFillBackground = true;

    /**
     * Created while the activity is constructed, so it is bound to the looper of the thread that
     * constructed it.
     */
    private Handler handler = new Handler();

    public Handler getHandler() {
        return handler;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isPrintLog) {
            Log.d(TAG, "onCreate");
        }
        super.onCreate(savedInstanceState);

        if (!isInitialized) {
            initialize();
            isInitialized = true;
        }
    }

    @Override
    protected void onStart() {
        if (isPrintLog) {
            Log.d(TAG, "onStart");
        }
        super.onStart();

        // keep the game paused until the surface is created.
        KeyListener.reset();
        // pause also calls Engine.pause when mandated, which relies on Engine.setup having already
        // run in onCreate.
        pause();
    }

    @Override
    protected void onResume() {
        if (isPrintLog) {
            Log.d(TAG, "onResume");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (isPrintLog) {
            Log.d(TAG, "onPause");
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (isPrintLog) {
            Log.d(TAG, "onStop");
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        if (isPrintLog) {
            Log.d(TAG, "onRestart");
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (isPrintLog) {
            Log.d(TAG, "onDestroy");
        }
        super.onDestroy();
        // Only sets the stop flag; the loop exits after its current pass, not at once.
        gameThread.stopThread();
        if (isMandateEngine) {
            // Engine.shutdown disposes the main screen and calls finish on this activity; it does
            // nothing if Engine was never set up.
            Engine.shutdown();
        }
        VibratorManager.cancel();
        SoundManager.dispose();
        // Ending the process also ends the loop thread and clears all static engine state, so a
        // later launch starts fresh.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (isPrintLog) {
            Log.d(TAG, "onWindowFocusChanged : " + hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    protected void pause() {
        isRunning = false;
        // pause game.
        if (isMandateEngine) {
            Engine.pause();
        }
    }

    protected void resume() {
        isRunning = true;
        // resume game.
        if (isMandateEngine) {
            Engine.resume();
        }
        // The thread is started on the first surface creation; later resumes find it alive and
        // only set isRunning.
        if (!gameThread.isAlive()) {
            gameThread.start();
        }
    }

    /**
     * initialize some audios, contains musics,sounds,vibrators etc... It is
     * auto called when game initialize.
     */
    protected void initializeSounds() {

    }

    // ////////////////////// SurfaceView
    // //////////////////////////////////////////////////
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        if (isPrintLog) {
            Log.d(TAG, "surfaceChanged    format:" + format + ", width:" + width
                    + ", height" + height);
        }
        // Keeps Engine's size in step with the real surface size, which can differ from the
        // display metrics Engine.setup read.
        Engine.updateScreenSize(width, height);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (isPrintLog) {
            Log.d(TAG, "surfaceCreated");
        }
        resume();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (isPrintLog) {
            Log.d(TAG, "surfaceDestroyed");
        }
        // Waits for a frame under way, so no frame touches the surface once this returns.
        synchronized (surfaceHolder) {
            pause();
        }
    }

    protected void initialize() {
        if (isPrintLog) {
            Log.d(TAG, "initialize");
        }
        // Window features must be requested before any content is set, so this runs ahead of
        // initializeView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // read intent params.
        Intent intent = getIntent();
        // With no intent, isMandateEngine keeps its default of false.
        if (intent != null) {
            isMandateEngine = intent.getBooleanExtra(
                    GameActivity.IS_MANDATE_ENGINE_TAG, true);
        }

        initializeView();

        // A subclass override of initializeView that leaves gameView null gets a plain SurfaceView
        // here.
        if (gameView == null) {
            gameView = new SurfaceView(this);
            setContentView(gameView);
        }

        surfaceHolder = gameView.getHolder();
        surfaceHolder.addCallback(this);

        // Created here but started in resume, once the surface exists.
        gameThread = new GameThread();

        SoundManager.initialize(this);
        initializeSounds();

        // Runs last, after the view and sounds exist; Engine.setup reads the screen size from the
        // display metrics.
        if (isMandateEngine) {
            Engine.setup(this);
        }
    }

    /**
     * default initializeView. default create a normal view.
     */
    protected void initializeView() {
        gameView = new SurfaceView(this);
        setContentView(gameView);
    }

    protected void draw(Canvas canvas) {
        // Filling first overwrites the previous frame's pixels in the locked canvas.
        if (isFillBackground) {
            canvas.drawColor(backgroundColor);
        }

        if (isMandateEngine) {
            Engine.draw(canvas);
        }
    }

    protected void update() {
        // KeyManager is updated before Engine, and also when Engine is not mandated.
        KeyManager.update();
        if (isMandateEngine) {
            Engine.update();
        }
    }

    public SurfaceView getGameView() {
        return gameView;
    }

    // ////////////////////// key listener & touch listener
    // //////////////////////////////////////////////

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held key reaches KeyListener, because repeats are filtered
        // out. KeyManager still sees every event, repeats included.
        if (event.getRepeatCount() == 0) {
            KeyListener.onKeyDown(keyCode, event);
        }

        // When KeyManager does not consume the event, the default Activity handling runs, such as
        // the back key closing the activity.
        if (KeyManager.onKeyDown(event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getRepeatCount() == 0) {
            KeyListener.onKeyUp(keyCode, event);
        }

        if (KeyManager.onKeyUp(event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events not consumed by TouchManager fall through to the default Activity handling.
        if (TouchManager.onTouchEvent(event)) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private class GameThread extends Thread {
        /**
         * Set from the UI thread by stopThread and read by the loop; volatile makes the change
         * visible to the loop.
         */
        private volatile boolean canStop = false;

        public void stopThread() {
            this.canStop = true;
        }

        @Override
        public void run() {
            while (!canStop) {
                try {
                    long startTime = System.currentTimeMillis();

                    // surfaceDestroyed takes this same lock, so it cannot pause the game between
                    // update and draw of one pass.
                    synchronized (surfaceHolder) {
                        if (isRunning) {
                            doUpdate();
                            doDraw();
                        }
                    }
                    // sleep
                    long endTime = System.currentTimeMillis();
                    // Sleeps only the rest of the interval. With the default 40 ms, a 15 ms frame
                    // sleeps 25 ms and a 50 ms frame does not sleep, so the loop runs at most
                    // about 25 passes per second.
                    long timeSpan = gameInterval - (endTime - startTime);
                    if (timeSpan > 0) {
                        Thread.sleep(timeSpan);
                    }
                } catch (Exception e) {
                    // Any exception, an interrupted sleep included, is printed and the loop goes
                    // on to its next pass.
                    e.printStackTrace();
                }
            }
        }

        private void doUpdate() {
            update();
        }

        private void doDraw() {
            // Each frame locks its own canvas.
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface is not available, and the frame is then
                // skipped.
                canvas = surfaceHolder.lockCanvas(null);
                if (canvas != null) {
                    draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posting in finally releases the canvas even when draw throws; it runs only when
                // a canvas was locked.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
