/*
 * Extends the game activity with a small overlay graph of timing statistics painted over each
 * frame. update and draw are timed around the parent's calls, and frame time is summed from
 * GameTime's elapsed game time. About every computerStatiInterval ms of game time, each of the
 * three averages becomes one new point in a rolling list. The lists become line segments, which
 * are rendered into a fresh bitmap. draw then paints that bitmap at a corner chosen once in
 * initialize.
 */
package com.selmetix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.selmetix.component.UILocation;

import java.util.ArrayList;

/**
 * Demo. Game Activity will show some debug info.
 */
public class GameActivityWithStati extends GameActivity {

    /**
     * Rolling histories of scaled values, at most getStatiCount entries each, for update time,
     * draw time and frames per second.
     */
    private ArrayList<Float> utValues = new ArrayList<Float>(30);
    private ArrayList<Float> dtValues = new ArrayList<Float>(30);
    private ArrayList<Float> ftValues = new ArrayList<Float>(30);

    /**
     * Sums and counts since the last rebuild; each is reset to zero when the graph is rebuilt.
     */
    private long updateTimeCount = 0;
    private long drawTimeCount = 0;
    private long framTimeCount = 0;

    private long updateCount = 0;
    private long drawCount = 0;
    private long framCount = 0;
    /**
     * Endpoint arrays for Canvas.drawLines; null before the first rebuild or when a count was
     * zero.
     */
    private float[] updatePts;
    private float[] drawPts;
    private float[] framPts;

    private float startX = 0;
    private float startY = 0;

    private Paint updatePaint;
    private Paint drawPaint;
    private Paint framPaint;
    private Paint rectPaint;

    private Bitmap imageBuffer = null;

    // update statistics interval.
    protected long computerStatiInterval = 500;
    /**
     * Countdown in game milliseconds to the next rebuild, starting from computerStatiInterval's
     * value at construction.
     */
    private long computerStatiTime = computerStatiInterval;

    @Override
    protected void initialize() {
        // When Engine is mandated, super.initialize runs Engine.setup, which fills in the screen
        // size used below. The position is fixed here and not recalculated when surfaceChanged
        // reports a new size. For example, TopRight on a 480 px wide screen with the default width
        // 100 gives startX 380.
        super.initialize();

        updatePaint = createStatiUpdatePaint();
        drawPaint = createStatiDrawPaint();
        framPaint = createStatiFramPaint();
        rectPaint = createStatiRectPaint();

        switch (getStatiLocation()) {
        case TopLeft:
            startX = 0;
            startY = 0;
            break;
        case TopRight:
            startX = Engine.getScreenWidth() - getStatiWidth();
            startY = 0;
            break;
        case BottomLeft:
            startX = 0;
            startY = Engine.getScreenHeight() - getStatiHeight();
            break;
        case BottomRight:
            startX = Engine.getScreenWidth() - getStatiWidth();
            startY = Engine.getScreenHeight() - getStatiHeight();
            break;
        default:
            break;
        }
    }

    @Override
    protected void update() {
        long startTime = System.currentTimeMillis();
        super.update();
        updateTimeCount += System.currentTimeMillis() - startTime;
        updateCount++;

        // Game elapsed time leaves out paused spans, since GameTime.resume moves its reference
        // point.
        framTimeCount += GameTime.getElapsedGameTime();
        framCount++;

        computerStatiTime -= GameTime.getElapsedGameTime();
        if (computerStatiTime < 0) {
            // Averages use integer division, so 7 ms over 2 updates averages to 3.
            updatePts = (updateCount != 0) ? addValueAndCreatePts(updateTimeCount / updateCount, utValues) : null;
            updateTimeCount = 0;
            updateCount = 0;

            drawPts = (drawCount != 0) ? addValueAndCreatePts(drawTimeCount / drawCount, dtValues) : null;
            drawTimeCount = 0;
            drawCount = 0;

            // Frames per second is 1000 divided by the average frame time, so 40 ms gives 25. An
            // average of 0 ms gives float infinity, which the cast turns into Long.MAX_VALUE and
            // changeValue then clamps to the top.
            framPts = (framCount != 0) ? addValueAndCreatePts((long) (1000.0F / (framTimeCount / framCount)),
                    ftValues) : null;
            framTimeCount = 0;
            framCount = 0;

            // Adding the interval instead of resetting keeps the overshoot: with the default 500,
            // a countdown at -12 becomes 488.
            computerStatiTime += computerStatiInterval;

            buildStatiImageBuffer();
        }
    }

    @Override
    protected void draw(Canvas canvas) {
        long startTime = System.currentTimeMillis();
        // Draw time covers the background fill and Engine.draw but not the overlay bitmap drawn
        // below.
        super.draw(canvas);
        drawTimeCount += System.currentTimeMillis() - startTime;
        drawCount++;

        if (imageBuffer != null) {
            canvas.drawBitmap(imageBuffer, startX, startY, null);
        }
    }

    private void buildStatiImageBuffer() {
        // A new bitmap is allocated on every rebuild; draw keeps showing the old one until this
        // field is replaced.
        imageBuffer = Bitmap.createBitmap((int) getStatiWidth(), (int) getStatiHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBuffer);

        // Filling with the translucent rect colour gives a see-through backdrop. The update lines
        // are drawn last, so they sit on top.
        canvas.drawColor(rectPaint.getColor());
        if (framPts != null) {
            canvas.drawLines(framPts, framPaint);
        }
        if (drawPts != null) {
            canvas.drawLines(drawPts, drawPaint);
        }
        if (updatePts != null) {
            canvas.drawLines(updatePts, updatePaint);
        }
    }

    private float[] addValueAndCreatePts(long value, ArrayList<Float> list) {
        float fValue = changeValue(value);
        list.add(fValue);
        // Drops the oldest value so the list holds at most getStatiCount entries.
        if (list.size() > getStatiCount()) {
            list.remove(0);
        }
        // With the defaults, points are 3 px apart ((100 - 10) / 30) inside a 5 px margin and a 40
        // px tall plot.
        return createPts(5, 5, (getStatiWidth() - 10) / getStatiCount(), getStatiHeight() - 10, list);
    }

    // create points array connecting consecutive values.
    private float[] createPts(float startX, float startY, float framWidth, float framHeight,
            ArrayList<Float> values) {
        float[] pts;
        if (values.size() == 0) {
            pts = null;
        } else {
            // n values give n - 1 segments of four floats each (x0, y0, x1, y1), the layout
            // Canvas.drawLines expects. A single value gives an empty array that draws nothing.
            pts = new float[(values.size() - 1) * 4];
            int ptsIndex = 0;
            for (int i = 1; i < values.size(); i++) {
                float value = values.get(i);
                float lastValue = values.get(i - 1);

                pts[ptsIndex] = (i - 1) * framWidth + startX;
                // y is flipped so larger values sit higher; with the defaults, 0 maps to y 45 and
                // 40 maps to y 5.
                pts[ptsIndex + 1] = startY + framHeight - lastValue;

                pts[ptsIndex + 2] = i * framWidth + startX;
                pts[ptsIndex + 3] = startY + framHeight - value;
                ptsIndex += 4;
            }
        }

        return pts;
    }

    private float changeValue(long time) {
        if (time > getStatiMaxValue()) {
            time = getStatiMaxValue();
        } else if (time < getStatiMinValue()) {
            time = getStatiMinValue();
        }
        // Scales into 0 to height minus 10. With the defaults, 1 ms becomes 1 px, so 20 ms plots
        // 20 px above the bottom; max and min must differ.
        return (float) (time - getStatiMinValue()) / (getStatiMaxValue() - getStatiMinValue()) * (getStatiHeight() - 10);
    }

    /**
     * update stati data paint.<br>
     * create<b>updatePaint</b> from this method.
     */
    protected Paint createStatiUpdatePaint() {
        Paint paint = new Paint();
        paint.setColor(Color.argb(0xff, 0xff, 0xcc, 0x66));
        return paint;
    }

    /**
     * draw stati data paint.<br>
     * create<b>drawPaint</b> from this method.
     */
    protected Paint createStatiDrawPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.argb(0xff, 0x66, 0xff, 0xff));
        return paint;
    }

    /**
     * frames per second stati data paint.<br>
     * create <b>framPaint</b> from this method.
     */
    protected Paint createStatiFramPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        return paint;
    }

    /**
     * create rect background paint.<br>
     * create <b>rectPaint</b> from this method.
     */
    protected Paint createStatiRectPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Alpha 100 of 255 makes the backdrop translucent.
        paint.setAlpha(100);
        return paint;
    }

    /**
     * set stati width.
     * 
     * @return - stati width
     */
    protected float getStatiWidth() {
        return 100;
    }

    /**
     * set stati height.
     * 
     * @return - stati height
     */
    protected float getStatiHeight() {
        return 50;
    }

    /**
     * get stati data count.
     * 
     * @return - stati data count
     */
    protected int getStatiCount() {
        // Also the divisor for point spacing in addValueAndCreatePts, so it must be positive.
        return 30;
    }

    /**
     * show stati data max value.
     * 
     * @return - stati data max value.
     */
    protected long getStatiMaxValue() {
        return 40;
    }

    /**
     * show stati data min value.
     * 
     * @return - stati data min value.
     */
    protected long getStatiMinValue() {
        return 0;
    }

    /**
     * set stati show location.
     * 
     * @return - stati location.
     */
    protected UILocation getStatiLocation() {
        return UILocation.TopLeft;
    }

}
