/*
 * Shows a touchable game button whose image is built from a texture, optional centred text with an
 * optional shadow, and a gray or highlight filter for the disabled or pressed look. Factory
 * methods build it; initialize subscribes its two listeners to TouchManager, and dispose removes
 * them. A touch down inside the touch rectangle fires TouchDown handlers and marks the button
 * pressed. A touch up fires Click only if the press began on the button and ends inside it. Most
 * setters only set needBuildImage; draw then rebuilds the image lazily and draws it centred on
 * position, either straight onto the canvas or through the engine camera.
 */
package com.selmetix.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.selmetix.engine.Engine;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.helper.ColorFilterHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventHandler;

/**
 * 如果需要使没有背景时，按钮依然可以接受到点击事件，可以使用透明色填充（不是空）
 * 
 */
public class Button extends DrawableGameComponent {
    private boolean                        drawOnCanvas           = false;             // false to render using camera, true to draw on canvas

    private Point                          position               = null;	
    /**
     * Passed with position to the camera's render; the canvas path centres the image on position
     * itself.
     */
    private PointF                         uvCp                   = new PointF(0.5f, 0.5f);
    /**
     * Compared with screen coordinates when drawing on canvas, and with camera world coordinates
     * otherwise. It is recomputed from the image size on every rebuild.
     */
    private Rect                           touchRect              = new Rect();        // touch detect area

    /**
     * True from a touch down inside the button until the next touch up; a change marks the image
     * for rebuild.
     */
    private boolean                        isTouchDown            = false;
    private boolean                        buttonEnabled          = true;

    // texture & image
    private Bitmap                         texture                = null;
    private Paint                          texturePaint           = null;
    private Point                          textOffset             = new Point(0,0);
    private int 						   textShadowColor		  = Color.WHITE;        // Color.WHITE means no shadow
	private Point    					   textShadowOffset	      = new Point(1, 1);
    /**
     * Both filters are made on the first disabled or pressed build and reused after that.
     */
    private ColorMatrixColorFilter         garyColorFilter        = null;
    private ColorMatrixColorFilter         highLightColorFilter   = null;
    
    private Bitmap                         image                  = null;
    /**
     * Set by setters and cleared by buildImage; draw rebuilds when it is set.
     */
    private boolean                        needBuildImage         = false;

    // text
    private String                         text                   = "";
    private Paint                          textPaint              = null;

    private EventHandler<Object>           touchDownHandler       = new EventHandler<Object>();
    private EventHandler<Object>           clickHandler           = new EventHandler<Object>();

    /**
     * Reports handled only for an enabled button touched inside its touch rectangle. It fires
     * TouchDown handlers before the pressed image is shown.
     */
    private ActionListener<Point> touchDownListener      = new ActionListener<Point>() {
                                                               @Override
                                                               public boolean doAction(Object sender, Point screenTouchPos) {
                                                                   boolean handled = false;
                                                                   if (buttonEnabled && contains(screenTouchPos.x, screenTouchPos.y)) {
                                                                       touchDownHandler.invoke(Button.this);
                                                                       setIsTouchDown(true);
                                                                       handled = true;
                                                                   }
                                                                   return handled;
                                                               }
                                                           };

    /**
     * Click fires only when the press started on this button and ends inside it. A release outside
     * just clears the press, and without a prior down nothing happens.
     */
    private ActionListener<Point> touchUpListener        = new ActionListener<Point>() {
                                                               @Override
                                                               public boolean doAction(Object sender, Point screenTouchPos) {
                                                                   boolean handled = false;
                                                                   if (buttonEnabled && isTouchDown) {
                                                                       if (contains(screenTouchPos.x, screenTouchPos.y)) {
                                                                           clickHandler.invoke(Button.this);
                                                                           setIsTouchDown(false);
                                                                           handled = true;
                                                                       } else {
                                                                           setIsTouchDown(false);
                                                                       }
                                                                   }
                                                                   return handled;
                                                               }
                                                           };

    /**
     * texture and text must be non-null, since buildImage reads the texture's size and trims the
     * text. A null textPaint means no text is drawn.
     */
    private Button(Point position, Bitmap texture, boolean drawOnCanvas, String text, Paint textPaint) {
        super();
        this.position = position;
        this.texture = texture;
        this.drawOnCanvas = drawOnCanvas;
        this.text = text;
        this.textPaint = textPaint;
        this.texturePaint = new Paint();
    }

    /**
     * Touch Down handler
     */
    public EventHandler<Object> TouchDown() {
        return touchDownHandler;
    }

    /**
     * Click Handler
     */
    public EventHandler<Object> Click() {
        return clickHandler;
    }

    /**
     * Create button with only texture
     */
    public static Button createTextureOnly(Point position, Bitmap texture, boolean drawOnCanvas) {
        return new Button(position, texture, drawOnCanvas, "", null);
    }

    /**
     * Create button with texture and text
     */
    public static Button createTextureText(Point position, Bitmap texture, boolean drawOnCanvas, String text, Paint textPaint) {
        return new Button(position, texture, drawOnCanvas, text, textPaint);
    }

    /**
     * Create button with texture and text
     */
    public static Button createTextureText(Point position, Bitmap texture, boolean drawOnCanvas, String text, int textColor, float textSize) {
        Paint textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        return new Button(position, texture, drawOnCanvas, text, textPaint);
    }

    /**
     * Create button with NinePatch background
     */
    public static Button createNinePatchText(Point position, int ninePatchID, int width, int height, boolean drawOnCanvas, String text, int textColor, float textSize) {
        Paint textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // The nine-patch is rendered once to a width by height bitmap, which then serves as a
        // plain texture.
        Bitmap texture = ResourceHelper.ninePatchToBitmap(ninePatchID, width, height);

        return new Button(position, texture, drawOnCanvas, text, textPaint);
    }

    @Override
    protected void loadResource() {
        super.loadResource();
        // draw only rebuilds when needBuildImage is set, and it starts false. Without this call,
        // image would still be null at the first draw.
        buildImage(); // DO NOT use needBuildImage flag here.
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registered here and removed in dispose, so the button only reacts to touches between the
        // two calls.
        TouchManager.TouchDown().add(touchDownListener);
        TouchManager.TouchUp().add(touchUpListener);
    }

    @Override
    public void dispose() {
        super.dispose();
        TouchManager.TouchDown().remove(touchDownListener);
        TouchManager.TouchUp().remove(touchUpListener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.selmetix.engine.component.DrawableGameComponent#draw(android.graphics .Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Changes from setters are applied here, at most once per frame.
        if (needBuildImage) {
            buildImage();
        }

        if (drawOnCanvas) {
            // Centred on position: a 100 by 40 image at (200, 300) is drawn with its top-left at
            // (150, 280).
            canvas.drawBitmap(image, position.x - image.getWidth() / 2, position.y - image.getHeight() / 2, null);
        } else {
            Engine.getCamera().render(image, position, uvCp);
        }
    }

    private boolean contains(int screenPosX, int screenPosY) {
        // In camera mode the screen touch is turned into world coordinates, matching where the
        // camera drew the image.
        return drawOnCanvas ? touchRect.contains(screenPosX, screenPosY) : touchRect.contains(Engine.getCamera().toWorldPosX(screenPosX), Engine.getCamera().toWorldPosY(screenPosY));
    }

    private void buildImage() {
        // A new bitmap of the texture's size is painted on each rebuild, so the texture itself is
        // never changed.
        Bitmap tempImage = Bitmap.createBitmap(texture.getWidth(), texture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tempImage);
        c.drawBitmap(texture, 0f, 0f, null);
        // Text is drawn only when it isn't blank and a paint is set. The alignment is forced to
        // CENTER so that x is the middle of the text.
        if (!"".equals(text.trim()) && textPaint != null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            Rect bound = new Rect();
            // The baseline sits half the text height below the middle. A 120 by 48 texture with
            // 20-pixel-high text gets x 60 and baseline y 34 before offsets.
            textPaint.getTextBounds(text, 0, text.length(), bound);
			// The shadow is drawn first so the main text covers it. The paint's colour is put back
			// because getTextPaint returns this same Paint.
			if (textShadowColor != Color.WHITE) {
				int color = textPaint.getColor();
				textPaint.setColor(textShadowColor);
				c.drawText(text, texture.getWidth() / 2 + textOffset.x + textShadowOffset.x, texture.getHeight() / 2 + bound.height() / 2
						+ textOffset.y + textShadowOffset.y, textPaint);
				textPaint.setColor(color);
			}
            c.drawText(text, texture.getWidth() / 2 + textOffset.x, texture.getHeight() / 2 + bound.height() / 2 + textOffset.y, textPaint);
        }
        // Disabled wins over pressed, and setButtonEnabled clears the press anyway.
        if (!buttonEnabled) { // Button 无效
            if (garyColorFilter == null) {
                garyColorFilter = ColorFilterHelper.createGaryFilter();
            }
            Bitmap target = Bitmap.createBitmap(tempImage.getWidth(), tempImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            texturePaint.setColorFilter(garyColorFilter);
            canvas.drawBitmap(tempImage, 0f, 0f, texturePaint);
            tempImage = target;
        } else if (isTouchDown) { // Button 按下
            if (highLightColorFilter == null) {
                highLightColorFilter = ColorFilterHelper.createTranslateFilter(50.0f);
            }
            // The pressed image is 2 pixels wider and taller and drawn at (2, 2), so the content
            // looks pushed down and right. touchRect grows with it.
            Bitmap target = Bitmap.createBitmap(tempImage.getWidth() + 2, tempImage.getHeight() + 2, Bitmap.Config.ARGB_8888);
            texturePaint.setColorFilter(highLightColorFilter);
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(tempImage, 2f, 2f, texturePaint);
            tempImage = target;
        }
        image = tempImage;
        buildTouchRect();

        needBuildImage = false;
    }

    /**
     * detect area
     */
    private void buildTouchRect() {
        // Halves are integers: a 101-pixel-wide image at x 200 gives left 150 and right 250.
        // Before the first build image is null and the rectangle stays as it was.
        if (image != null) { // should always build touch rect
            touchRect = new Rect(position.x - image.getWidth() / 2, position.y - image.getHeight() / 2, position.x + image.getWidth() / 2, position.y + image.getHeight() / 2);
        }
    }

    // properties
    public boolean isDrawOnCanvas() {
        return drawOnCanvas;
    }

    public void setDrawOnCanvas(boolean drawOnCanvas) {
        if (drawOnCanvas != this.drawOnCanvas) {
            this.drawOnCanvas = drawOnCanvas;
            this.needBuildImage = true;
        }
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        // The existing Point is updated in place, so the object given to the factory sees the
        // change too. touchRect moves at once without a rebuild.
        if (position != null && !this.position.equals(position.x, position.y)) {
            this.position.x = position.x;
            this.position.y = position.y;
            buildTouchRect();
        }
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        if (this.buttonEnabled != buttonEnabled) {
            this.buttonEnabled = buttonEnabled;
            // A press under way when the button is disabled ends there.
            this.isTouchDown = false;
            this.needBuildImage = true;
        }
    }

    private void setIsTouchDown(boolean isTouchDown) {
        if (this.isTouchDown != isTouchDown) {
            this.isTouchDown = isTouchDown;
            this.needBuildImage = true;
        }
    }

    public Bitmap getTexture() {
        return texture;
    }

    public void setTexture(Bitmap texture) {
        // Null or zero-sized bitmaps are ignored, so buildImage can always create its bitmap.
        if (texture != null && texture.getWidth() > 0 && texture.getHeight() > 0) {
            this.texture = texture;
            this.needBuildImage = true;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null is ignored; use an empty or blank string to hide the text.
        if (text != null) {
            this.text = text;
            this.needBuildImage = true;
        }
    }

    /**
     * 设置文字偏移
     */
    public void setTextOffset(int x, int y) {
        // The offset is read at the next image rebuild.
        this.textOffset.set(x, y);
    }
    
    /**
     * Text Paint
     */
    public Paint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(Paint textPaint) {
        // A null paint is allowed and just hides the text.
        this.textPaint = textPaint;
        this.needBuildImage = true;
    }
    
	public void setTextShadowColor(int textShadowColor) {
        // Since Color.WHITE means no shadow, a white shadow can't be drawn.
        this.textShadowColor = textShadowColor;
        this.needBuildImage = true;
    }
	
	public void setTextShadowOffset(int x, int y) {
        this.textShadowOffset.set(x, y);
        this.needBuildImage = true;
    }
	
	public void setTextShadow(int color, int offsetX, int offsetY) {
	    // Both setters flag a rebuild, and one rebuild at the next draw applies both.
	    this.setTextShadowColor(color);
	    this.setTextShadowOffset(offsetX, offsetY);
	}

}
