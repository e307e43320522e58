/*
 * Runs one stage of the farm-defence game. It builds six fields, four towers, three plant pickers
 * and a stage that spawns enemies, then handles taps, the back key and the win or loss checks on
 * each update. The selected plant IDs are kept in the static Warehouse.activePlantIDS, which the
 * pickers, towers and seed buttons all read. initialize registers listeners on static touch and
 * key managers and on the stage, and dispose must unregister them. Leaving the screen always means
 * adding the next screen to Engine.getMainScreen() and then removing this one.
 */
package com.selmetix.farmDefense.screen;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.KeyEvent;

import com.selmetix.component.Label;
import com.selmetix.component.PopupSwitchPanel;
import com.selmetix.engine.Engine;
import com.selmetix.engine.GameTime;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.engine.component.IGameComponent;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.engine.io.VibratorManager;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.component.Background;
import com.selmetix.farmDefense.component.Bullet;
import com.selmetix.farmDefense.component.CameraControlManager;
import com.selmetix.farmDefense.component.Enemy;
import com.selmetix.farmDefense.component.Feld;
import com.selmetix.farmDefense.component.GameInfo;
import com.selmetix.farmDefense.component.Stage;
import com.selmetix.farmDefense.component.Tower;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.data.Warehouse;
import com.selmetix.farmDefense.effect.ReceivePlantEffect;
import com.selmetix.farmDefense.helper.FDResourceHelper;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.helper.AngleHelper;
import com.selmetix.helper.DialogHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainGameScreen extends GameScreen {

	/**
	 * Passed to each PopupSwitchPanel's setDrawOrder.
	 */
	private static final int UI_CONTROL_DRAW_ORDER = 10;

	private Random random = new Random();

	private GameInfo gameInfo;

	/**
	 * Picker for sowing an empty field. Its buttons are enabled only for plants the player can
	 * currently afford.
	 */
	private PopupSwitchPanel plantPsp = null;

	/**
	 * Pickers for a tower's main and side plant. All three pickers share one icon list and one
	 * array of plant IDs.
	 */
	private PopupSwitchPanel towerMainPsp = null;
	private PopupSwitchPanel towerSidePsp = null;

	private List<Feld> felds = new ArrayList<Feld>();
	/**
	 * The field or tower last tapped. The picker listeners act on it when a value is chosen.
	 */
	private Feld clickFeld = null;

	public List<Tower> towers = new ArrayList<Tower>();

	private Tower clickTower = null;

	public List<Bullet> bullets = new ArrayList<Bullet>();

	public List<Enemy> enemies = new ArrayList<Enemy>();

	private int stageID = 0;

	public Stage stage = null;

	private CameraControlManager cameraControlManager = null;

	/**
	 * The plant IDs are stored statically before initialize runs, because initialize reads them
	 * from Warehouse rather than from a field.
	 */
	public MainGameScreen(int[] activePlantIDS, int stageID) {
		Warehouse.activePlantIDS = activePlantIDS;
		this.stageID = stageID;
	}

	PauseScreen pauseScreen = null;

	@Override
	public void initialize() {
		super.initialize();

		MobclickHelper.startStage(stageID);

		pauseScreen = new PauseScreen();
		Engine.getMainScreen().add(pauseScreen);
		// The pause screen is added to the main screen, not to this one, so dispose removes it
		// from there.
		pauseScreen.setDrawOrder(getDrawOrder() - 1);
		// Clicking the pause screen resumes the game through onResume, because resume itself is
		// overridden to do nothing.
		pauseScreen.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				onResume();
			}
		});

		stage = FDResourceHelper.loadStage(stageID);
		add(stage);
		// Each enemy-refresh event from the stage creates one Enemy through onRefreshEnemy.
		stage.OnRefreshEnemy().add(onRefreshEnemy);

		gameInfo = new GameInfo();
		add(gameInfo);

		// 创建土地
		for (int I = 0; I < 3; I++) {
			Feld f;

			f = new Feld(new Point(I * 120 + 120, 133));
			felds.add(f);
			add(f);

			f = new Feld(new Point(I * 120 + 120, 233));
			felds.add(f);
			add(f);
		}

		// 创建Popup Switch Panel
		ArrayList<Bitmap> listBitmap = new ArrayList<Bitmap>();
		Bitmap bitmap = ResourceHelper.loadBitmap(R.drawable.tower_panel);
		// Each picker value is a boxed plant ID at the same index as its seed icon. The listeners
		// cast it back to Integer.
		Object[] values = new Object[Warehouse.activePlantIDS.length];
		for (int I = 0; I < Warehouse.activePlantIDS.length; I++) {
			values[I] = Warehouse.activePlantIDS[I];
			listBitmap.add(Engine
					.getMainScreen()
					.getResourceBuffer()
					.getBitmap(
							FDResourceHelper
									.createSeedName(Warehouse.activePlantIDS[I])));
		}
		plantPsp = new PopupSwitchPanel(bitmap, listBitmap, values, 60);
		plantPsp.setDrawOrder(UI_CONTROL_DRAW_ORDER);
		plantPsp.setEnableds(new boolean[] { false, false, false, false, false,
				false });
		add(plantPsp);
		plantPsp.OnValueSelected().add(plantPspSelectedValueChangedListener);
		plantPsp.OnClosed().add(plantPspClosedListener);

		bitmap = ResourceHelper.loadBitmap(R.drawable.tower_panel);
		towerMainPsp = new PopupSwitchPanel(bitmap, listBitmap, values, 60);
		towerMainPsp.setDrawOrder(UI_CONTROL_DRAW_ORDER);
		towerMainPsp.setEnableds(new boolean[] { true, true, true, true, true,
				true });
		add(towerMainPsp);
		towerMainPsp.OnValueSelected().add(
				towerMainPspSelectedValueChangedListener);
		towerMainPsp.OnClosed().add(towerPspClosedListener);

		towerSidePsp = new PopupSwitchPanel(bitmap, listBitmap, values, 60);
		towerSidePsp.setDrawOrder(UI_CONTROL_DRAW_ORDER);
		towerSidePsp.setEnableds(new boolean[] { true, true, true, true, true,
				true });
		add(towerSidePsp);
		towerSidePsp.OnValueSelected().add(
				towerSidePspSelectedValueChangedListener);
		towerSidePsp.OnClosed().add(towerPspClosedListener);

		// 创建塔
		for (int I = 0; I < 4; I++) {
			Tower tower = new Tower(stage.getTowerType(), I);
			towers.add(tower);
			add(tower);
			tower.setMainPlant(Warehouse.activePlantIDS[0]);
		}

		// 重置仓库
		Warehouse.reset();
		Warehouse.setGold(stage.getBeginGold());
		Warehouse.setDefenseHP(stage.getDefenseHP());

		// 加入用户控制
		TouchManager.TouchDown().add(touchDownListener);
		KeyManager.KeyDown().add(keyDownListener);

		// 加入背景
		add(new Background(stageID));

		cameraControlManager = new CameraControlManager();
		add(cameraControlManager);

		stage.startStage();

		Label label = Label.createShadowLabel(
				new Point(Engine.getScreenWidth() / 2,
						Engine.getScreenHeight() / 2 + 15), true,
				ResourceHelper.loadString(R.string.main_game_screen_gamestart_text),
				Color.RED, 24, Paint.Align.CENTER, Color.BLACK, 1, 1);
		// Once the start label has faded out over 8000, it removes itself.
		label.FeadFinish().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				remove((IGameComponent) sender);
			}
		});
		add(label);
		label.fadeTo(0, 8000);
	}

	@Override
	protected void loadResource() {
		super.loadResource();
	}

	@Override
	public void dispose() {
		// The touch and key managers are static, so unregistering keeps a removed screen from
		// still getting taps or back presses.
		TouchManager.TouchDown().remove(touchDownListener);
		KeyManager.KeyDown().remove(keyDownListener);

		if (stage != null) {
			stage.OnRefreshEnemy().remove(onRefreshEnemy);
			stage = null;
		}

		if (plantPsp != null) {
			plantPsp.OnValueSelected().remove(plantPspSelectedValueChangedListener);
			plantPsp.OnClosed().remove(plantPspClosedListener);
			plantPsp = null;
		}
		if (towerMainPsp != null) {
			towerMainPsp.OnValueSelected().remove(towerMainPspSelectedValueChangedListener);
			towerMainPsp.OnClosed().remove(towerPspClosedListener);
			towerMainPsp = null;
		}
		if (towerSidePsp != null) {
			towerSidePsp.OnValueSelected().remove(towerSidePspSelectedValueChangedListener);
			towerSidePsp.OnClosed().remove(towerPspClosedListener);
			towerSidePsp = null;
		}
		
		Engine.getMainScreen().remove(pauseScreen);

		super.dispose();
	}

	@Override
	public void update() {
		super.update();

		// 更新种子按钮状态
		if (plantPsp.isVisible()) {
			updatePlantPspButtonEnables();
		}

		// These checks run every update, so gameOver and gameFinish are called again on later
		// frames while their condition still holds.
		if (Warehouse.getDefenseHP() <= 0) {// 首席－守卫者也死了，看来是没指望了。
			gameOver();
		} else if (stage.getTime() > stage.getDuration()
				&& enemies.size() <= 0) {// 成功保卫家园！
			gameFinish();
		} else if (stage.getTime() - lastShowBETime > 30000) {
			int len = towers.size();
			for (int I = 0; I < len; I++) {
				Tower tower = towers.get(I);
				if (Warehouse.getStore(tower.getMainPlantID()) < 50) {
					boolean hasTowerPlant = false;
					for (int J = 0; J < felds.size(); J++) {
						Feld feld = felds.get(J);
						if (feld.hasPlant()
								&& feld.getPlantID() == tower.getMainPlantID()) {
							hasTowerPlant = true;
							break;
						}
					}
					if (!hasTowerPlant) {
						showBulletEmpty();
						break;
					}
				}
			}
		}
	}

	// Resuming is done only through onResume().
	@Override
	public void resume() {
	}

	private void onResume() {
		super.resume();
	}

	private void updatePlantPspButtonEnables() {
		// Enabled means the gold is at least the plant's price. For example, with 40 gold a plant
		// costing 50 is disabled and one costing 30 is enabled.
		boolean enables[] = new boolean[Warehouse.activePlantIDS.length];
		for (int I = 0; I < Warehouse.activePlantIDS.length; I++) {
			enables[I] = Warehouse.getGold() >= GameDB
					.getPlantPrice(Warehouse.activePlantIDS[I]);
		}

		plantPsp.setEnableds(enables);
	}

	/**
	 * Zero means the win has not been seen yet. Otherwise it holds the total game time of the
	 * first frame that detected the win.
	 */
	private long gameFinishTime = 0;

	private void gameFinish() {
		// Only the first call vibrates and shows the win label, because later frames find
		// gameFinishTime already set.
		if (gameFinishTime == 0) {
			VibratorManager.vibrator(1000);

			Label label = Label.createShadowLabel(
					new Point(Engine.getScreenWidth() / 2,
							Engine.getScreenHeight() / 2 + 18), true,
					ResourceHelper.loadString(R.string.main_game_screen_gamefinish_text),
					Color.YELLOW, 32, Paint.Align.CENTER, Color.BLACK, 2, 2);
			add(label);
			label.setAlpha(0).fadeTo(255, 3000);

			gameFinishTime = GameTime.getTotalGameTime();
		}
		// After more than 6000 of total game time past the win, the screen is switched.
		if (GameTime.getTotalGameTime() - gameFinishTime > 6000) {
			boolean haveReward = false;
			// A reward is given only when the cleared stage is the newest unlocked one. Clearing
			// stage 3 with active stage 3 sets the active stage to 4, unlocks the stage's plant
			// and adds one update point. Replaying stage 2 gives no reward and goes straight to
			// stage selection.
			if (stageID == GameDB.getActiviteStageID()) {
				// unlock next stage and the stage's plant.
				GameDB.setActiviteStageID(stageID + 1);
				GameDB.unlockPlant(stage.getUnlockPlantID());

				// add update point
				GameDB.setUpdatePoint(GameDB.getUpdatePoint() + 1);
				haveReward = true;
			}

			GameScreen screen = haveReward ? new UpdateScreen(
					new SwitchStageScreen(), haveReward)
					: new SwitchStageScreen();

			// Switch screen.
			Engine.getMainScreen().add(screen);
			Engine.getMainScreen().remove(MainGameScreen.this);
		}
	}

	private void gameOver() {
		MobclickHelper.gameOver(stageID);

		// Pauses the game before the dialog is shown, so no updates run while the player chooses.
		pause();

		VibratorManager.vibrator(500);

		DialogHelper.showAlertDialog(R.string.main_game_screen_gameover_title,
				R.array.main_game_screen_gameover,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Option 0 restarts the same stage with the same plant IDs. Option 1 opens
						// the market, or stage selection when MobclickHelper.isAppwallDisable() is
						// true. Option 2 goes to the main menu.
						switch (which) {
						case 0:
							// 重玩一次
							GameScreen gameScreen = new MainGameScreen(
									Warehouse.activePlantIDS, stageID);
							Engine.getMainScreen().add(gameScreen);
							Engine.getMainScreen().remove(MainGameScreen.this);
							break;
						case 1:
							// 商店
							if (MobclickHelper.isAppwallDisable()) {
								Engine.getMainScreen().add(
										new SwitchStageScreen());
								Engine.getMainScreen().remove(
										MainGameScreen.this);
							} else {
								gameScreen = new MarketScreen(
										new SwitchStageScreen());
								Engine.getMainScreen().add(gameScreen);
								Engine.getMainScreen().remove(
										MainGameScreen.this);
							}
							break;
						case 2:
							// 回到标题画面
							gameScreen = new MainMenuScreen();
							Engine.getMainScreen().add(gameScreen);
							Engine.getMainScreen().remove(MainGameScreen.this);
							break;
						}
					}
				}, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog leads to the main menu, the same as option 2.
						GameScreen gameScreen = new MainMenuScreen();
						Engine.getMainScreen().add(gameScreen);
						Engine.getMainScreen().remove(MainGameScreen.this);
					}
				});
	}

	private EventListener<Object> plantPspSelectedValueChangedListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object value) {
			// Sowing needs a tapped field, a valid plant ID and enough gold. Only then is the
			// plant's price deducted.
			if (clickFeld != null) {
				int plantID = (Integer) value;
				if (GameDB.checkPlantID(plantID)
						&& Warehouse.getGold() >= GameDB
								.getPlantPrice(plantID)) {
					clickFeld.setPlant(plantID);
					Warehouse.addGold(-GameDB.getPlantPrice(plantID));
				}
			}
		}
	};
	private EventListener<Object> plantPspClosedListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object e) {
			// The camera was paused when the field picker opened. Closing the picker resumes it.
			cameraControlManager.resume();
		}
	};

	private EventListener<Object> towerMainPspSelectedValueChangedListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object value) {
			// Tower plant changes are free. The only check is that the plant ID is valid.
			if (clickTower != null) {
				int plantID = (Integer) value;
				if (GameDB.checkPlantID(plantID)) {
					clickTower.setMainPlant(plantID);
				}
			}
		}
	};
	private EventListener<Object> towerSidePspSelectedValueChangedListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object value) {
			if (clickTower != null) {
				int plantID = (Integer) value;
				if (GameDB.checkPlantID(plantID)) {
					clickTower.setSidePlant(plantID);
				}
			}
		}
	};
	private EventListener<Object> towerPspClosedListener = new EventListener<Object>() {
		@Override
		public void doEvent(Object sender, Object e) {
			cameraControlManager.resume();
		}
	};

	private ActionListener<Point> touchDownListener = new ActionListener<Point>() {
		@Override
		public boolean doAction(Object sender, Point touchPoint) {
			boolean handle = false;
			Point touchWorldPos = Engine.getCamera().toWorldPos(touchPoint);
			// While the plant picker is open, taps are not matched against fields or towers and
			// the listener returns false.
			if (!plantPsp.isVisible()) {
				// check feld touch.
				for (int I = 0; I < felds.size(); I++) {
					Feld feld = felds.get(I);
					// Tapping an empty field opens the sowing picker at the field's screen
					// position. Tapping a ripe plant harvests it. A field with an unripe plant
					// does nothing and the search goes on.
					if (feld.contains(touchWorldPos)) {
						if (!feld.hasPlant()) {
							clickFeld = feld;
							cameraControlManager.pause();

							updatePlantPspButtonEnables();
							plantPsp.show(Engine.getCamera().toScreenPos(
									feld.getPosition()));
							return true;
						} else if (feld.isPlantRipe()) {
							int plantID = feld.getPlant().getPlantID();
							int turrout = GameDB.getPlantTurnout(feld.getPlant()
									.getPlantID());
							// The harvest adds the plant's turnout to the warehouse. The effect
							// then flies from the field to that plant's GameInfo label over 800.
							Warehouse.putPlant(plantID, turrout);
							feld.clearPlant();

							ReceivePlantEffect effect = new ReceivePlantEffect(
									plantID,
									Engine.getCamera().toScreenPos(
											feld.getPosition()),
									gameInfo.getLabel(plantID).getPosition(),
									800);
							add(effect);

							effect.setValue(turrout);

							return true;
						}
					}
				}

				// check tower touch.
				for (int I = 0; I < towers.size(); I++) {
					Tower tower = towers.get(I);
					if (tower.mainContains(touchWorldPos)) {
						clickTower = tower;

						towerMainPsp.show(Engine.getCamera().toScreenPos(
								AngleHelper.addPoint(
										tower.getPosition(),
										clickTower.MAIN_SEED_POSITION_OFFSET)));
						return true;
					}
					if (tower.sideContanins(touchWorldPos)) {
						clickTower = tower;

						towerSidePsp.show(Engine.getCamera().toScreenPos(
								AngleHelper.addPoint(
										tower.getPosition(),
										clickTower.SIDE_SEED_POSITION_OFFSET)));
						return true;
					}
				}
			}
			return handle;
		}
	};

	private ActionListener<KeyEvent> keyDownListener = new ActionListener<KeyEvent>() {
		@Override
		public boolean doAction(Object sender, KeyEvent e) {
			boolean handled = false;
			// Only the back key is consumed. It pauses play and offers three options: 0 returns to
			// the main menu, 1 shuts the engine down and 2 resumes.
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				handled = true;

				pause();

				DialogHelper.showAlertDialog(
						R.string.main_game_screen_back_title,
						R.array.main_game_screen_back,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									GameScreen gameScreen = new MainMenuScreen();
									Engine.getMainScreen().add(gameScreen);
									Engine.getMainScreen().remove(
											MainGameScreen.this);
									break;
								case 1:
									Engine.shutdown();
									break;
								case 2:
									onResume();
									break;
								}
							}
						});
			}
			return handled;
		}
	};

	private EventListener<Integer> onRefreshEnemy = new EventListener<Integer>() {
		// The last two ways used. Both start at 0, so before the first spawn only way 0 is
		// excluded.
		private int last1Way = 0;
		private int last2Way = 0;
		@Override
		public void doEvent(Object sender, Integer enemyID) {
			int way;
			// pick a way differing from the last two used
			do{
				// Picks a way from 0 to 3. The loop repeats until the way differs from the last
				// two, so it always ends. With last ways 1 and 3, only 0 or 2 can come out.
				way = (int) (random.nextFloat() * 4);
			}while(way == last1Way || way == last2Way);
			
			last2Way = last1Way; 
			last1Way = way;
			Enemy e = new Enemy(enemyID, way);
			enemies.add(e);
			add(e);
		}
	};

	/**
	 * Stage time of the last bullet-empty warning. Starting at 0 means the first warning can
	 * appear once stage time passes 30000.
	 */
	private long lastShowBETime = 0;

	private void showBulletEmpty() {
		lastShowBETime = stage.getTime();
		Label label = Label.createShadowLabel(
				new Point(Engine.getScreenWidth() / 2,
						Engine.getScreenHeight() / 2 + 18), true,
				ResourceHelper.loadString(R.string.main_game_screen_bullet_empty),
				Color.RED, 24, Paint.Align.CENTER, Color.BLACK, 1, 1);
		add(label);
		// The warning fades from full opacity to 0 over 10000 and then removes itself.
		label.setAlpha(255).fadeTo(0, 10000);
		label.FeadFinish().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				remove((Label) sender);
			}
		});
	}
}
