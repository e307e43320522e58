/*
 * Plant-selection screen shown before a stage starts. It lays out a grid of twelve plant buttons,
 * a bottom row of six slots for the current picks, and an animated row of the stage's enemies,
 * then starts MainGameScreen with the chosen plant IDs. The selectedPlants list is the shared
 * state: the grid and slot listeners change it, updateButtons re-syncs every button from it, and
 * update() uses it to gate the start button. Leaving for the upgrade, market or book screens hands
 * over the same list so the picks survive the trip, while the back key goes to stage selection.
 */
package com.selmetix.farmDefense.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.view.KeyEvent;

import com.selmetix.component.Button;
import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.animation2D.Animation;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.engine.graphics.NumberImage;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.component.Stage;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.FDResourceHelper;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.farmDefense.helper.UIHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.helper.TextHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventListener;

import java.util.ArrayList;

public class SwitchPlantScreen extends GameScreen {
	private static final int BUTTON_DRAW_ORDER = 5;
	private static final int PANEL_DRAW_ORDER = 10;
	private static final String SCREEN_NAME="SwitchPlantScreen";
	
	private Bitmap seedFrameTexture = null;
	private Bitmap lockSeedTexture = null;
	private Button updateButton = null;
	private Button bookButton = null;
	private Button startButton = null;
	/**
	 * Stays true once start is tapped, so update() keeps the start button disabled on later frames
	 * even though plants are still selected.
	 */
	private boolean isClickStartButton = false;
	private ArrayList<Button> switchButtons = new ArrayList<Button>();
	private ArrayList<Button> selectedButtons = new ArrayList<Button>();
	/**
	 * Ordered plant IDs picked so far, never more than six and never duplicated. The order decides
	 * which bottom slot shows which plant and the order of IDs given to MainGameScreen.
	 */
	private ArrayList<Integer> selectedPlants = new ArrayList<Integer>();
	private int stageID = 0;
	private Paint backgroundPaint = null;

	public SwitchPlantScreen(int stageID) {
		this.stageID = stageID;
	}

	public SwitchPlantScreen(int stageID,ArrayList<Integer> selectedPlants) {
		this(stageID);
		// Plain assignment, so this screen and the caller share one list object; edits here are
		// seen by whoever passed it in.
		this.selectedPlants = selectedPlants;
	}

	private EventListener<Object> updateButtonClickListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object e) {
			// The return screen is a new instance built on the same stage and selection list,
			// since this instance is removed right after.
			GameScreen backScreen = new SwitchPlantScreen(stageID,selectedPlants);
			GameScreen gameScreen = new UpdateScreen(backScreen, false);

			Engine.getMainScreen().add(gameScreen);
			Engine.getMainScreen().remove(SwitchPlantScreen.this);
		}
	};

	private EventListener<Object> marketButtonClickListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object e) {
			GameScreen backScreen = new SwitchPlantScreen(stageID,selectedPlants);
			GameScreen gameScreen = new MarketScreen(backScreen);

			Engine.getMainScreen().add(gameScreen);
			Engine.getMainScreen().remove(SwitchPlantScreen.this);			
		}
	};

	private EventListener<Object> bookButtonClickListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object e) {
			// The book screen receives the stage and list itself rather than a prepared return
			// screen.
			GameScreen gameScreen = new PlantBookScreen(stageID,selectedPlants);

			Engine.getMainScreen().add(gameScreen);
			Engine.getMainScreen().remove(SwitchPlantScreen.this);			
		}
	};

	private EventListener<Object> startButtonClickListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object e) {
			// An empty selection makes the tap do nothing.
			if (selectedPlants.size() > 0) {
				isClickStartButton = true;
				startButton.setButtonEnabled(false);
				
				// Unboxes the list into an int array in pick order; picks [3, 1] become {3, 1}.
				int[] activtePlantIDs = new int[selectedPlants.size()];
				for(int i=0;i<activtePlantIDs.length;i++) {
					activtePlantIDs[i] = selectedPlants.get(i);
				}
				
				Engine.getMainScreen().add(new MainGameScreen(activtePlantIDs,stageID));
				Engine.getMainScreen().remove(SwitchPlantScreen.this);
			}
		}
	};

	private EventListener<Object> switchButtonClickListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object e) {
			// Grid buttons carry their plant ID as decimal text set in initialize, which is parsed
			// back here. Taps are ignored once six plants are chosen, and indexOf rejects a plant
			// already picked.
			if (selectedPlants.size() < 6 && sender instanceof Button) {
				Integer plantID = Integer.parseInt(((Button) sender).getText());
				if (selectedPlants.indexOf(plantID) < 0) {
					selectedPlants.add(plantID);
					updateButtons();
				}
			}
		}
	};

	private EventListener<Object> selectedButtonClickListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object e) {
			if (sender instanceof Button) {
				Integer plantID = Integer.parseInt(((Button) sender).getText());
				// plantID is an Integer, so remove(Object) runs and deletes by value. With [5, 2],
				// tapping the slot showing 2 leaves [5]; an int would call remove(index) and fail
				// on index 2.
				selectedPlants.remove(plantID);
				updateButtons();
			}
		}
	};

	private ActionListener<KeyEvent> keyDownListener = new ActionListener<KeyEvent>() {
		@Override
		public boolean doAction(Object sender, KeyEvent e) {
			boolean isHandled = false;

			// Only the back key is consumed; any other key returns false.
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				GameScreen gameScreen = new SwitchStageScreen();
				Engine.getMainScreen().add(gameScreen);
				Engine.getMainScreen().remove(SwitchPlantScreen.this);
				isHandled = true;
			}

			return isHandled;
		}
	};

	@Override
	protected void loadResource() {
		super.loadResource();
		seedFrameTexture = ResourceHelper.loadBitmap(R.drawable.plantscreen_seed_frame);
		lockSeedTexture = ResourceHelper.loadBitmap(R.drawable.plantscreen_look_seed);
		backgroundPaint = new Paint();
		// Vertical gradient from the top edge to the screen height; MIRROR reflects it past that
		// range.
		backgroundPaint.setShader(new LinearGradient(0, 0, 0, 
				Engine.getScreenHeight(),
				ResourceHelper.loadColor(R.color.background_shader_start), 
				ResourceHelper.loadColor(R.color.background_shader_end), Shader.TileMode.MIRROR));
	}

	@Override
	public void initialize() {
		super.initialize();
		
		MobclickHelper.showScreen(SCREEN_NAME);
		
		// Panels use PANEL_DRAW_ORDER while buttons and enemies use 5, so the engine's draw-order
		// sorting keeps panels and controls in separate layers.
		add(new Panel(new Point(5, 45), ResourceHelper.loadBitmap(R.drawable.plantscreen_switch_panel)));
		add(new Panel(new Point(5, Engine.getScreenHeight() - 85), ResourceHelper.loadBitmap(R.drawable.plantscreen_selected_panel)));
		add(new Panel(new Point(Engine.getScreenWidth() - 235, 45), ResourceHelper.loadBitmap(R.drawable.plantscreen_enemy_panel)));

		// StartButton
		startButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 60, Engine.getScreenHeight() - 45), R.drawable.button, 100, 50, true, ResourceHelper.loadString(R.string.switch_plant_screen_start_button), ResourceHelper.loadColor(R.color.button_text), 22);
		startButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 2, 2);
		startButton.setTextOffset(0, -2);
		startButton.setDrawOrder(BUTTON_DRAW_ORDER);
		startButton.Click().add(startButtonClickListener);
		add(startButton);

		// BookButton
		bookButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 27, 17), R.drawable.button, 50, 30, true, ResourceHelper.loadString(R.string.switch_plant_screen_book_button), ResourceHelper.loadColor(R.color.button_text), 14);
		bookButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		bookButton.setTextOffset(0, -1);
		bookButton.setDrawOrder(BUTTON_DRAW_ORDER);
		bookButton.Click().add(bookButtonClickListener);
		add(bookButton);

		// UpdateButton
		updateButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 77, 17), R.drawable.button, 50, 30, true, ResourceHelper.loadString(R.string.switch_plant_screen_update_button), ResourceHelper.loadColor(R.color.button_text), 14);
		updateButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		updateButton.setTextOffset(0, -1);
		updateButton.setDrawOrder(BUTTON_DRAW_ORDER);
		updateButton.Click().add(updateButtonClickListener);
		add(updateButton);
		
		// The market button is added only when MobclickHelper reports the app wall as enabled; it
		// is kept in a local variable, not a field.
		if(!MobclickHelper.isAppwallDisable()){
			// MarketButton
			Button marketButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 127, 17), R.drawable.button, 50, 30, true, "商城", Color.YELLOW, 16);
			marketButton.setTextShadow(Color.BLACK, 1, 1);
			marketButton.setTextOffset(0, -1);
			marketButton.setDrawOrder(BUTTON_DRAW_ORDER);
			marketButton.Click().add(marketButtonClickListener);
			add(marketButton);
		}
	

		// SwitchButtons
		Bitmap buttonTexture = null;
		// Index i maps to column i % 4 and row i / 4 on a 50-pixel pitch from (45, 90), and holds
		// plant ID i + 1. For i = 6 that is column 2, row 1, at (145, 140), for plant 7. Locked
		// plants start disabled.
		for (int i = 0; i < 12; i++) {
			int x, y;

			x = i % 4;
			y = i / 4;

			// After the loop this still holds plant 12's texture, which the hidden slots start
			// with until updateButtons gives them their own.
			buttonTexture = createPlantButtonTexture(i + 1);

			Button switchButton = Button.createTextureOnly(new Point(x * 50 + 45, y * 50 + 90), buttonTexture, true);
			switchButton.setDrawOrder(BUTTON_DRAW_ORDER);
			switchButton.setText(Integer.toString(i + 1));
			switchButton.setButtonEnabled(GameDB.isPlantUnlock(i + 1));
			switchButton.TouchDown().add(switchButtonClickListener);
			switchButtons.add(switchButton);
			add(switchButton);
		}

		// SelectedButtons
		for (int i = 0; i < 6; i++) {
			Button selectedButton = Button.createTextureOnly(new Point(i * 50 + 45, Engine.getScreenHeight() - 40), buttonTexture, true);
			selectedButton.setDrawOrder(BUTTON_DRAW_ORDER);
			selectedButton.setVisible(false);
			selectedButton.setButtonEnabled(false);
			selectedButton.TouchDown().add(selectedButtonClickListener);
			selectedButtons.add(selectedButton);
			add(selectedButton);
		}

		// EnemyAnimation
		Stage stage = FDResourceHelper.loadStage(stageID);
		int[] enemies = stage.getActiviteEnemies();
		// Places n enemies 40 pixels apart, centred on width - 120. With n = 3 and width 800,
		// firstPosX is 640, giving 640, 680 and 720, centred on 680.
		int firstPosX = Engine.getScreenWidth() - 120 - (enemies.length - 1) * 20;
		for (int i = 0; i < enemies.length; i++) {
			add(new EnemyAnimation(new Point(i * 40 + firstPosX, 180), enemies[i]));
		}

		KeyManager.KeyDown().add(keyDownListener);

		add(UIHelper.createTitle(TextHelper.format(stageID, ResourceHelper.loadString(R.string.switch_plant_screen_title)), 6));

		// Applies any selection passed in through the constructor, so returning from another
		// screen shows the earlier picks.
		updateButtons();
	}

	@Override
	public void dispose() {
		// Detaches the listeners attached in initialize; the key listener sits on the global
		// KeyManager and would otherwise keep firing for this screen.
		bookButton.Click().remove(bookButtonClickListener);
		updateButton.Click().remove(updateButtonClickListener);
		startButton.Click().remove(startButtonClickListener);

		for (int i = 0; i < switchButtons.size(); i++) {
			Button button = switchButtons.get(i);
			if (button != null) {
				button.TouchDown().remove(switchButtonClickListener);
			}
		}

		for (int i = 0; i < selectedButtons.size(); i++) {
			Button button = selectedButtons.get(i);
			if (button != null) {
				button.TouchDown().remove(selectedButtonClickListener);
			}
		}

		KeyManager.KeyDown().remove(keyDownListener);

		super.dispose();
	}

	@Override
	public void update() {
		super.update();
		// Recomputed every frame from the selection size and the start flag.
		startButton.setButtonEnabled(selectedPlants.size() > 0 && !isClickStartButton);
	}

	@Override
	public void draw(Canvas canvas) {
		// The gradient fills the whole canvas first, so all components draw over it.
		canvas.drawPaint(backgroundPaint);
		super.draw(canvas);
	}

	/**
	 * Grid buttons are enabled only when their plant is not already picked, is unlocked, and fewer
	 * than six are picked. Slot i then shows selectedPlants[i] with its texture and ID text, and
	 * slots beyond the list size are hidden and disabled.
	 */
	private void updateButtons() {
		for (int i = 0; i < switchButtons.size(); i++) {
			Button button = switchButtons.get(i);

			// Buttons with empty text have no ID to parse and are left as they are.
			if (!button.getText().equals("")) {
				Integer plantID = Integer.parseInt(button.getText());
				boolean isEnable = selectedPlants.indexOf(plantID) < 0 && GameDB.isPlantUnlock(plantID) && selectedPlants.size() < 6;

				button.setButtonEnabled(isEnable);
			}
		}

		for (int i = 0; i < selectedButtons.size(); i++) {
			Button button = selectedButtons.get(i);
			if (i >= selectedPlants.size()) {
				button.setButtonEnabled(false);
				button.setVisible(false);
			} else {
				int plantID = selectedPlants.get(i);
				// Builds a new bitmap on each refresh instead of reusing the grid button's
				// texture.
				button.setTexture(createPlantButtonTexture(plantID));
				button.setButtonEnabled(true);
				button.setVisible(true);
				button.setText(Integer.toString(plantID));
			}
		}
	}

	/**
	 * Draws a 40x40 ARGB tile. An unlocked plant gets the frame, its seed image centred
	 * horizontally at the top, and its price digits flush to the bottom-right corner (x = 40 -
	 * digit width). A locked plant gets only the lock image. It relies on loadResource having
	 * already set seedFrameTexture and lockSeedTexture.
	 */
	private Bitmap createPlantButtonTexture(int plantID) {
		Bitmap texture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(texture);
		Bitmap seedTexture;

		if (GameDB.isPlantUnlock(plantID)) {
			canvas.drawBitmap(seedFrameTexture, 0, 0, null);
			seedTexture = Engine.getMainScreen().getResourceBuffer().getBitmap(FDResourceHelper.createSeedName(plantID));
			canvas.drawBitmap(seedTexture, 20 - (float) seedTexture.getWidth() / 2, 0, null);

			NumberImage numberImage = new NumberImage(ResourceHelper.loadBitmap(R.drawable.number_image_gold_songti_12), 3);
			numberImage.setValue(GameDB.getPlantPrice(plantID));
			canvas.drawBitmap(numberImage.getImage(), 40 - numberImage.getImage().getWidth(), 40 - numberImage.getImage().getHeight(), null);

		} else {
			canvas.drawBitmap(lockSeedTexture, 0, 0, null);
		}

		return texture;
	}

	/**
	 * Draws one fixed bitmap at a fixed point; the screen uses three of these as background frames
	 * for the grid, the slots and the enemy list.
	 */
	private class Panel extends DrawableGameComponent {
		private Point position;
		private Bitmap texture;

		public Panel(Point position, Bitmap texture) {
			this.position = position;
			this.texture = texture;
		}

		@Override
		public void initialize() {
			super.initialize();
			setDrawOrder(PANEL_DRAW_ORDER);
		}

		@Override
		public void dispose() {
			super.dispose();
			// Clearing the references after super.dispose() means draw must not run on a disposed
			// panel.
			position = null;
			texture = null;
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			canvas.drawBitmap(texture, position.x, position.y, null);
		}
	}

	/**
	 * Shows one enemy of the stage looping its "move" animation, taken from the main screen's
	 * resource buffer and drawn through the camera at a fixed point.
	 */
	private class EnemyAnimation extends DrawableGameComponent {

		private int enemyID = 0;
		private Point position;
		private Animation animation;

		public EnemyAnimation(Point position, int enemyID) {
			this.position = position;
			this.enemyID = enemyID;
		}

		@Override
		public void initialize() {
			super.initialize();
			// Uses the same order as the buttons (BUTTON_DRAW_ORDER's value), which puts the
			// enemies in a separate layer from the panels.
			setDrawOrder(5);
		}

		@Override
		protected void loadResource() {
			super.loadResource();
			// The animation is looked up by a name built from enemyID and started here; update and
			// draw use it without a null check, so they depend on this step having run.
			animation = Engine.getMainScreen().getResourceBuffer().getAnimation(FDResourceHelper.createEnemyAnimationName(enemyID));
			animation.start("move");
		}

		@Override
		public void dispose() {
			super.dispose();
			position = null;
			animation = null;
		}

		@Override
		public void update() {
			super.update();
			// Advances by total game time, not the frame delta, so the keyframe depends on
			// absolute time.
			animation.update(GameTime.getTotalGameTime());
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			// Renders the current keyframe's texture with its UV data at the stored position.
			Engine.getCamera().render(animation.getCurrKeyframe().getTexture(), position, animation.getCurrKeyframe().getUvCp());
		}
	}
}
