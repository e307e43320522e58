/*
 * Radial pop-up menu: a panel bitmap with buttons placed on a circle around a point, each button
 * carrying a value. show centres the panel, lays out the buttons, clears the previous selection
 * and subscribes three touch listeners. A touch-down on a button or outside the panel radius, or a
 * touch-up while a button is focused, calls close. close hides the panel, unsubscribes the
 * listeners, raises OnValueSelected only when a value was chosen, then raises OnClosed and clears
 * focus. selectValue is the state the listeners write and close reads.
 */
package com.selmetix.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.helper.AngleHelper;
import com.selmetix.helper.ColorFilterHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventHandler;

import java.util.ArrayList;
import java.util.List;

public class PopupSwitchPanel extends DrawableGameComponent {
	
	//region Variable Define
	
	private Paint paint;
	
	private Bitmap panelTexture;
	
	private ArrayList<PopupSwitchButton> buttons = new ArrayList<PopupSwitchButton>(6);
	private Point position;
	private float radius = 100.0f;
	
	/**
	 * Reset to null by show; a non-null value at close means a button was chosen.
	 */
	public Object selectValue = null;
	
	//endregion
	
	//region Events Delegate
	
	private EventHandler<Object> onValueSelectedEventHander = new EventHandler<Object>();
	public EventHandler<Object> OnValueSelected()
	{
		return this.onValueSelectedEventHander;
	}
	
	private EventHandler<Object> onClosedEventHandler = new EventHandler<Object>();
	public EventHandler<Object> OnClosed()
	{
		return this.onClosedEventHandler;
	}
	
	//endregion
	
	//region Events Listener
	
	private ActionListener<Point> touchDownListener = new ActionListener<Point>() {
		public boolean doAction(Object sender, Point location) {

			// Buttons are tested before the radius check. Buttons sit on the radius with a hit
			// circle 0.48 times its size, so with radius 100 a touch 130 from the centre still
			// selects a button instead of dismissing the panel.
			boolean active = false;

			for (int i = 0, l = buttons.size(); i < l; i++) {
				PopupSwitchButton button = buttons.get(i);
				if (button.intersect(location)) {
					active = true;
					
					selectValue = button.value;
					
					break;
				}
			}

			// A touch inside the radius but on no enabled button leaves the panel open for move
			// and up to resolve.
			if (active)
				close();
			else if (AngleHelper.getDistance(position, location) > radius) {
				close();
			}

			return true;
		};
	};
	
	private ActionListener<Point> touchMoveListener = new ActionListener<Point>() {
		public boolean doAction(Object sender, Point location) {

			for (int i = 0, l = buttons.size(); i < l; i++) {
				PopupSwitchButton button = buttons.get(i);
				// Each move recomputes focus for every button, so sliding off a button unfocuses
				// it.
				button.isFocus = button.intersect(location);
			}

			return true;
		};
	};
	
	private ActionListener<Point> touchUpListener = new ActionListener<Point>() {
		public boolean doAction(Object sender, Point location) {
			
			boolean active = false;
			
			for (int i = 0, l = buttons.size(); i < l; i++) {
				PopupSwitchButton button = buttons.get(i);
				// The first focused button in list order wins.
				if(button.isFocus)
				{
					active = true;
					
					selectValue = button.value;
					
					break;
				}
			}
			// Lifting the finger over no button keeps the panel open.
			if (active)
				close();
			
			return true;
		};
	};
	
	//endregion
	
	//region Constructors
	
	public PopupSwitchPanel(Bitmap panelTexture, ArrayList<Bitmap> buttonNormalTextures, ArrayList<Bitmap> buttonFocusTextures, ArrayList<Bitmap> buttonUnEnabledTextures, Object[] values, float radius)
	{
		// Rejects nulls and mismatched list sizes before building anything; values.length fixes
		// the number of buttons.
		if (panelTexture == null || buttonNormalTextures == null  || buttonFocusTextures == null || buttonUnEnabledTextures == null || values == null) 
			throw new NullPointerException("list and array must not null.");
        if (values.length < 0 || buttonNormalTextures.size() != values.length || buttonFocusTextures.size() != values.length || buttonUnEnabledTextures.size() != values.length) 
        	throw new ArrayIndexOutOfBoundsException("list size must equals value array.");
        
        this.radius = radius;
        this.paint = new Paint();
        
        for(int i = 0; i < values.length; i++)
        {
        	PopupSwitchButton button = new PopupSwitchButton();
        	// Each button takes its three textures by index and a hit radius derived from the
        	// panel radius.
        	button.initialize(buttonNormalTextures.get(i), buttonFocusTextures.get(i), buttonUnEnabledTextures.get(i), this.radius);
        	button.value = values[i];
			
			this.buttons.add(button);
        }

        // The panel stays hidden until show gives it a position; draw reads position, which is
        // null before then.
        this.setVisible(false); 
        
        this.panelTexture = panelTexture;
	}
	
	public PopupSwitchPanel(Bitmap panelTexture, List<Bitmap> buttonTextures, Object[] values, float radius)
	{
		if (panelTexture == null || buttonTextures == null || values == null) 
			throw new NullPointerException("list and array must not null.");
        if (values.length < 0 || buttonTextures.size() != values.length) 
        	throw new ArrayIndexOutOfBoundsException("list size must equals value array.");
        
        this.radius = radius;
        this.paint = new Paint();
        
        // This constructor derives the focus texture with a translate filter of 50 and the
        // disabled texture with a grey filter weighted 0.33/0.33/0.34, so one bitmap per button
        // suffices.
        ColorMatrixColorFilter unEnableColorFilter = ColorFilterHelper.createGaryFilter(0.33f, 0.33f, 0.34f);
        ColorMatrixColorFilter focusColorFilter = ColorFilterHelper.createTranslateFilter(50f);
        
        for(int i = 0; i < values.length; i++)
        {
        	PopupSwitchButton button = new PopupSwitchButton();
        	Bitmap textxure = buttonTextures.get(i);
        	button.initialize(textxure,
        			ColorFilterHelper.transformBitmap(textxure, focusColorFilter), 
        			ColorFilterHelper.transformBitmap(textxure, unEnableColorFilter), this.radius);
        	button.value = values[i];
			
			this.buttons.add(button);
        }

        this.setVisible(false); 
        
        this.panelTexture = panelTexture;
	}
	
	//endregion
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		this.panelTexture = null;
		
		// Removing the listeners here covers disposal while the panel is still open.
		TouchManager.TouchDown().remove(this.touchDownListener);
		TouchManager.TouchMove().remove(this.touchMoveListener);
		TouchManager.TouchUp().remove(this.touchUpListener);
		
		for(int i = 0, l = this.buttons.size(); i < l; i++)
		{
			this.buttons.get(i).dispose();
		}
		
		this.buttons.clear();
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		canvas.drawBitmap(this.panelTexture, this.position.x - this.panelTexture.getWidth() / 2, this.position.y - this.panelTexture.getHeight() / 2, this.paint);
		
		for (int i = 0, l = this.buttons.size(); i < l; i++)
        {
			this.buttons.get(i).draw(canvas);
        }
	}
	
	public void show(Point position)
	{	
		// Listeners are inserted at index 0 of each TouchManager list rather than appended.
		TouchManager.TouchDown().insert(this.touchDownListener, 0);
		TouchManager.TouchMove().insert(this.touchMoveListener, 0);
		TouchManager.TouchUp().insert(this.touchUpListener, 0);
		this.position = position;
		// Must come after the position assignment, because the layout offsets from the new centre.
		this.setButtonPosition();
        
		this.selectValue = null;
		
        this.setVisible(true);
	}

	public void close()
	{
		this.setVisible(false);
		
		TouchManager.TouchDown().remove(this.touchDownListener);
		TouchManager.TouchMove().remove(this.touchMoveListener);
		TouchManager.TouchUp().remove(this.touchUpListener);
		
		// close can run with no choice made, for example after a tap outside the radius; then only
		// OnClosed fires.
		if(this.selectValue != null)
		{
			this.onValueSelectedEventHander.invoke(this, this.selectValue);
		}
		
		this.onClosedEventHandler.invoke(this);
		
		// Focus is cleared last, so the next show starts with no highlighted button.
		for(int i = 0; i < this.buttons.size(); i++)
		{
			this.buttons.get(i).isFocus = false;
		}
		
	}
	
	private void setButtonPosition()
    {
        // Button i takes the i-th angle, so at most six buttons fit; a seventh would index past
        // this array.
        final float[] degreeses = { -30, -90, 30, -150, 90, 150 };

        for(int i = 0; i < this.buttons.size(); i++)
        {
        	PopupSwitchButton button = this.buttons.get(i);
        	float radio = (float)Math.toRadians(degreeses[i]);
            
        	PointF offset = AngleHelper.getVector(radio, this.radius);
        	// Copying the centre keeps offset from moving this.position itself.
        	Point buttonPosition = new Point(this.position);
        	// The int cast truncates offsets toward zero.
        	buttonPosition.offset((int) offset.x, (int) offset.y);
        	
            button.setPosition(buttonPosition);
        }
    }
	
	//region Properties
	
	public PopupSwitchPanel setPanelDrawOrder(int order)
	{
		this.setDrawOrder(order);
		
		return this;
	}
	
	public PopupSwitchPanel setEnableds(boolean[] enables)
	{
		// Arrays shorter than the button list are ignored entirely; extra entries go unused.
		if(enables.length >= this.buttons.size())
		{
			for(int i = 0; i < this.buttons.size(); i++)
			{
				this.buttons.get(i).isEnabled = enables[i];
			}
		}
		
		return this;
	}
	
	public PopupSwitchPanel setAlpha(int alpha) 
	{
		// Out-of-range alpha is ignored; a valid value is applied to the panel and to every button
		// alike.
		if(alpha >= 0 && alpha <= 255)
		{
			this.paint.setAlpha(alpha);
			
			for(int i = 0; i < this.buttons.size(); i++)
			{
				PopupSwitchButton button = buttons.get(i);
				button.setAlpha(alpha);
			}
		}
		
		return this;
	}
    
	@Override
	public boolean isVisible()
	{
		return super.isVisible();
	}

    //endregion

}
