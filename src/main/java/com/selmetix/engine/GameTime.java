/*
 * Keeps static millisecond clocks measured from initialize: a real clock and a game clock that
 * leaves out time spent paused. Engine calls initialize once, then update once per running frame.
 * Until the first update, the elapsed values stay -1.
 */
package com.selmetix.engine;

/**
 * Game Time,it will compute game logic time.
 */
public class GameTime {
    private static long lastUpdateGameTime = -1;
    private static long lastUpdateRealTime = -1;

    private static long startRealTime = -1;

    private static long totalGameTime = -1;
    private static long totalRealTime = -1;

    private static long elapsedGameTime = -1;
    private static long elapsedRealTime = -1;

    // no init.
    private GameTime() {

    }

    protected static void initialize() {
        startRealTime = System.currentTimeMillis();
        // last update times are relative to startRealTime.
        lastUpdateGameTime = 0;
        lastUpdateRealTime = 0;
        totalGameTime = 0;
        totalRealTime = 0;
    }

    protected static void update() {
        long currTime = System.currentTimeMillis();
        totalRealTime = currTime - startRealTime;

        elapsedRealTime = totalRealTime - lastUpdateRealTime;
        // Game time is measured from lastUpdateGameTime, which resume moves forward. Updates at
        // 1000, a resume at 5000 and an update at 5040 give an elapsed real time of 4040 and an
        // elapsed game time of 40.
        elapsedGameTime = totalRealTime - lastUpdateGameTime;

        totalGameTime += elapsedGameTime;

        lastUpdateRealTime = totalRealTime;
        lastUpdateGameTime = totalRealTime;
    }

    /**
     * The paused gap is dropped in resume, not here.
     */
    protected static void pause() {
        // do nothing.
    }

    protected static void resume() {
        lastUpdateGameTime = System.currentTimeMillis() - startRealTime;
    }

    public static long getTotalGameTime() {
        return totalGameTime;
    }

    public static long getTotalRealTime() {
        return totalRealTime;
    }

    public static long getElapsedGameTime() {
        return elapsedGameTime;
    }

    public static long getElapsedRealTime() {
        return elapsedRealTime;
    }

}
