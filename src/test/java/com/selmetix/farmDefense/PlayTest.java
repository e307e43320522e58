/*
 * Plays stages through touches on the game screen and checks the game's state in Warehouse,
 * GameDB, the screen's enemies, bullets and towers, and its HUD. startStage taps through stage
 * selection, closes help with the back key when it appears, picks plants by grid position and
 * presses start. Most tests begin from the menu through startStageOne. Growth, combat and the
 * camera move on the game thread in real time, so the tests wait on them with waitFor. Private
 * fields are read through reflection. Stage 1 starts with 150 gold and 3 defence HP, and the
 * assertions rely on both.
 */
package com.selmetix.farmDefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.selmetix.component.PopupSwitchPanel;
import com.selmetix.engine.Engine;
import com.selmetix.engine.component.Children;
import com.selmetix.engine.component.IGameComponent;
import com.selmetix.engine.graphics.NumberImage;
import com.selmetix.farmDefense.component.Enemy;
import com.selmetix.farmDefense.component.Feld;
import com.selmetix.farmDefense.component.GameInfo;
import com.selmetix.farmDefense.component.Tower;
import com.selmetix.farmDefense.data.EnemyBuff;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.data.Warehouse;
import com.selmetix.farmDefense.effect.GoldEffect;
import com.selmetix.farmDefense.effect.ReceivePlantEffect;
import com.selmetix.farmDefense.screen.HelpScreen;
import com.selmetix.farmDefense.screen.MainGameScreen;
import com.selmetix.farmDefense.screen.MainMenuScreen;
import com.selmetix.farmDefense.screen.MarketScreen;
import com.selmetix.farmDefense.screen.PauseScreen;
import com.selmetix.farmDefense.screen.SwitchPlantScreen;
import com.selmetix.farmDefense.screen.SwitchStageScreen;
import com.selmetix.farmDefense.screen.UpdateScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Playing a stage: planting, harvest, towers, combat, winning, losing, pausing. */
public class PlayTest extends GameHost {
	/** The fields' centres, in the world and, before the camera moves, on the screen. */
	private static final int[][] FIELDS = { { 120, 133 }, { 120, 233 }, { 240, 133 }, { 240, 233 }, { 360, 133 }, { 360, 233 } };

	/** From stage selection on chapter 1, through the help when it comes, plant selection with the plants, to the game. */
	private MainGameScreen startStage(int stageX, int... plants) {
		// The caller must already have left the menu; this waits for stage selection before
		// tapping the stage at (stageX, 210).
		screen(SwitchStageScreen.class);
		play(300);
		tap(stageX, 210);
		play(300);
		// Help can open before plant selection; the back key closes it and goes on.
		if (showing(HelpScreen.class)) {
			pressBack();
		}
		screen(SwitchPlantScreen.class);
		for (int id : plants) {
			tap((id - 1) % 4 * 50 + 45, (id - 1) / 4 * 50 + 90);
		}
		// (420, 275) is plant selection's start button.
		tap(420, 275);
		MainGameScreen game = screen(MainGameScreen.class);
		play(300);
		return game;
	}

	private MainGameScreen startStageOne() {
		tap(240, 190);
		// Stage 1 sits at x 100 on chapter 1, played with plant 1 as the only seed.
		return startStage(100, 1);
	}

	private static <T> List<T> all(MainGameScreen game, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (IGameComponent component : Children.of(game)) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
		}
		return found;
	}

	private static Feld feld(MainGameScreen game, int[] centre) {
		for (Feld feld : all(game, Feld.class)) {
			if (feld.getPosition().equals(centre[0], centre[1])) {
				return feld;
			}
		}
		throw new AssertionError();
	}

	/** Taps the field, then the first seed of the panel that opens around it. */
	private void plant(int[] centre) {
		tap(centre[0], centre[1]);
		// The panel opens around the field with its first seed 52 right of the centre and 30 above
		// it. Field (120, 133) gives (172, 103).
		tap(centre[0] + 52, centre[1] - 30);
	}

	private static int number(Object owner, String name) throws Exception {
		return ((NumberImage) field(owner, name)).getValue();
	}

	@Test
	public void plantingWithGoldGrowsACropWhoseHarvestFillsTheStore() throws Exception {
		MainGameScreen game = startStageOne();
		assertEquals(150, Warehouse.getGold());
		assertEquals(3, Warehouse.getDefenseHP());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("StartStage stage1"));

		// Five seeds spend all 150 gold, which leaves the sixth field unaffordable.
		for (int i = 0; i < 5; i++) {
			plant(FIELDS[i]);
		}
		assertEquals(0, Warehouse.getGold());
		tap(FIELDS[5][0], FIELDS[5][1]); // no gold left: the seed is off
		PopupSwitchPanel panel = Children.find(game, PopupSwitchPanel.class);
		assertTrue(panel.isVisible());
		// Tapping the disabled seed plants nothing.
		tap(FIELDS[5][0] + 52, FIELDS[5][1] - 30);
		assertFalse(feld(game, FIELDS[5]).hasPlant());
		tap(20, 20); // outside the panel closes it
		assertFalse(panel.isVisible());

		Feld feld = feld(game, FIELDS[4]);
		// Step 0 is the fresh seed; growth raises it until the crop is ripe.
		assertEquals(0, feld.getPlant().getStep());
		waitFor("growth", () -> feld.getPlant().getStep() > 0);
		waitFor("ripe", feld::isPlantRipe);
		// A tap on the ripe field harvests it: the crop leaves the field and adds 10 to store 1.
		tap(FIELDS[4][0], FIELDS[4][1]);
		assertFalse(feld.hasPlant());
		assertEquals(10, Warehouse.getStore(1));
		assertFalse(all(game, ReceivePlantEffect.class).isEmpty());

		GameInfo hud = Children.find(game, GameInfo.class);
		// The HUD changes on the game thread, so its figures are waited for instead of read at
		// once.
		waitFor("the store label", () -> hud.getLabel(1).getValue() == 10);
		assertTrue((Float) field(field(hud, "progress"), "value") < 1);
		waitFor("the gold and HP figures", () -> {
			try {
				return number(hud, "goldNumberImage") == 0 && number(hud, "dhpNumberImage") == 3;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void towersFireTheHarvestAndDefendingStageOneWinsItsReward() throws Exception {
		MainGameScreen game = startStageOne();
		for (int i = 0; i < 5; i++) {
			plant(FIELDS[i]);
		}
		// Field 4 is planted last, so its crop is the last of the five to ripen.
		waitFor("ripe crops", () -> feld(game, FIELDS[4]).isPlantRipe());
		for (int i = 0; i < 5; i++) {
			tap(FIELDS[i][0], FIELDS[i][1]);
		}
		// Five harvests of 10 each.
		assertEquals(50, Warehouse.getStore(1));

		// a drag scrolls the camera towards the towers
		touch(MotionEvent.ACTION_DOWN, 400, 300);
		// Dragging 100 pixels left from x 400 scrolls the camera; the test waits until its centre
		// rests at world x 440.
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		touch(MotionEvent.ACTION_UP, 300, 300);
		waitFor("the camera", () -> Engine.getCamera().getCenterPosition().x == 440);

		waitFor("an enemy", () -> !game.enemies.isEmpty());
		waitFor("a tower shot", () -> !game.bullets.isEmpty());
		// Gold is 0 after the five seeds, so any rise marks a kill's reward. The towers' shots use
		// up the stored crops, so store 1 ends below 50.
		waitFor("a kill", () -> Warehouse.getGold() > 0);
		assertTrue(Warehouse.getStore(1) < 50);

		// Winning can take longer than the default 20 seconds, hence the 40000 ms wait.
		waitFor("the finish", 40000, () -> labels(game).contains("成功保卫家园！"));
		UpdateScreen upgrades = screen(UpdateScreen.class);
		waitFor("the stage gone", () -> !showing(MainGameScreen.class));
		assertTrue(labels(upgrades).contains("获得1个升级点！"));
		// The win reaches stage 2 and grants one upgrade point.
		assertEquals(2, GameDB.getActiviteStageID());
		assertEquals(1, GameDB.getUpdatePoint());
		// (453, 17) is the upgrade screen's back button, which leads to stage selection.
		tap(453, 17);
		SwitchStageScreen stages = screen(SwitchStageScreen.class);
		assertTrue(button(stages, "02").isButtonEnabled());
	}

	@Test
	public void enemiesReachingTheEndLoseTheStageAndReplayRestartsIt() {
		MainGameScreen game = startStageOne();
		// Nothing is planted, so the empty-store warning comes first. Then an enemy gets through
		// and costs a defence HP.
		waitFor("the empty-store warning", 35000, () -> labels(game).contains("种子不够了，快去种植吧！"));
		waitFor("an enemy through", 20000, () -> Warehouse.getDefenseHP() < 3);
		assertEquals(List.of("再玩一次", "商店", "回到标题"), items(dialog()));
		assertEquals("农场失守了", title(dialog()));
		assertTrue(game.isPause());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("GameOver stage1"));

		// Replay builds a new game screen, removes the old one and resets HP and gold to 3 and
		// 150.
		choose(0);
		MainGameScreen again = screen(MainGameScreen.class);
		assertNotSame(game, again);
		waitFor("the old stage gone", () -> Children.of(Engine.getMainScreen()).stream().filter(c -> c instanceof MainGameScreen).count() == 1);
		assertEquals(3, Warehouse.getDefenseHP());
		assertEquals(150, Warehouse.getGold());
	}

	@Test
	public void theGameOverDialogLeadsToTheShopTheTitleOrOnCancelTheMenu() {
		tap(240, 190);
		startStage(100, 1);
		// Zeroing the defence HP brings up the game-over dialog without waiting for enemies.
		Warehouse.setDefenseHP(0);
		choose(1);
		screen(MarketScreen.class);
		// The market's back button leads to stage selection, so the next startStage needs no menu
		// tap.
		tap(453, 17);

		startStage(100, 1);
		Warehouse.setDefenseHP(0);
		choose(2);
		// Item 2 leads to the title menu, so the next round taps start first.
		screen(MainMenuScreen.class);

		tap(240, 190);
		startStage(100, 1);
		Warehouse.setDefenseHP(0);
		// Cancelling the dialog also goes to the menu and removes the stage.
		dialog().cancel();
		idle();
		screen(MainMenuScreen.class);
		assertFalse(showing(MainGameScreen.class));
	}

	@Test
	public void theBackKeyPausesWithMenuExitAndContinue() {
		MainGameScreen game = startStageOne();
		// The back key pauses the game and shows a list dialog; the stage's time stands still
		// while it shows.
		pressBack();
		assertEquals(List.of("回到主菜单", "退出游戏", "继续游戏"), items(dialog()));
		assertTrue(game.isPause());
		long time = game.stage.getTime();
		play(500);
		assertEquals(time, game.stage.getTime());
		// Item 2 resumes the game, and the stage's time moves on again.
		choose(2);
		waitFor("play again", () -> game.stage.getTime() > time);

		pressBack();
		choose(0);
		screen(MainMenuScreen.class);
		assertFalse(showing(MainGameScreen.class));

		startStageOne();
		pressBack();
		// Item 1 finishes the activity.
		choose(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void losingFocusShowsThePauseOverlayWhichTakesTheNextTouch() {
		MainGameScreen game = startStageOne();
		// Losing window focus shows the pause overlay, and regaining focus leaves the game paused.
		controller.windowFocusChanged(false);
		PauseScreen overlay = screen(PauseScreen.class);
		assertTrue(overlay.isVisible());
		controller.windowFocusChanged(true);
		play(300);
		assertTrue(game.isPause());

		// the overlay sits over the field's listener: the touch resumes the game and opens no panel
		tap(FIELDS[0][0], FIELDS[0][1]);
		assertFalse(overlay.isVisible());
		assertFalse(game.isPause());
		assertFalse(Children.find(game, PopupSwitchPanel.class).isVisible());
	}

	@Test
	public void aTapOnATowersSeedSpotSwitchesTheSeedItFires() throws Exception {
		// With stage 11 reached, stage selection opens on chapter 3, whose camera centre settles
		// at x 1200.
		GameDB.setActiviteStageID(11);
		GameDB.unlockPlant(2);
		tap(240, 190);
		screen(SwitchStageScreen.class);
		waitFor("chapter 3", () -> Engine.getCamera().getCenterPosition().x == 1200);
		MainGameScreen game = startStage(100, 1, 2); // stage 11: twin towers
		Tower tower = game.towers.get(0);
		assertEquals(1, tower.getMainPlantID());

		touch(MotionEvent.ACTION_DOWN, 400, 300);
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		touch(MotionEvent.ACTION_UP, 300, 300);
		// With the camera centre at 440 on a 480-wide screen, the left edge is at world x 200, so
		// world x = screen x + 200.
		waitFor("the camera", () -> Engine.getCamera().getCenterPosition().x == 440);

		tap(355, 225); // the main seed spot of the lane-0 tower, at world (555, 225)
		tap(340, 161); // the second seed, above the spot
		assertEquals(2, tower.getMainPlantID());

		tap(305, 225); // the side spot, left of the tower
		// The side spot's panel offers the second seed at (312, 152).
		tap(312, 152);
		assertEquals(2, field(tower, "sidePlantID"));
	}

	@Test
	public void hitsTakeHpPushBackApplyTheBuffAndPayOnAKill() throws Exception {
		MainGameScreen game = startStageOne();
		pressBack(); // the stage stands still behind the dialog

		// Each enemy goes into game.enemies, which the kill checks read, and among the screen's
		// children.
		Enemy pushed = new Enemy(1, 0);
		game.enemies.add(pushed);
		game.add(pushed);
		pushed.hit(1); // 10 of 30 hp, pushed 5 back
		assertEquals(20f, (Float) field(pushed, "hp"), 0f);
		assertEquals(1055f, (Float) field(pushed, "fPosX"), 0f);

		Enemy slowed = new Enemy(1, 1);
		game.enemies.add(slowed);
		game.add(slowed);
		// A hit from plant 4 slows the enemy: its buff's speed factor becomes 0.5.
		slowed.hit(4);
		assertEquals(0.5f, ((EnemyBuff) field(slowed, "buff")).getSpeedFactor(), 0f);

		Enemy burnt = new Enemy(1, 2);
		game.enemies.add(burnt);
		game.add(burnt);
		burnt.hit(3);
		EnemyBuff burn = (EnemyBuff) field(burnt, "buff");
		assertTrue(burn.getMillisDamage() > 0);
		// two more chillies leave 6 of 30 hp: the burn ends them in the enemy's own update
		burnt.hit(3);
		burnt.hit(3);
		// Calling update on the test thread lets the burn tick until the enemy leaves game.enemies
		// or the burn runs out.
		while (game.enemies.contains(burnt) && burn.getMillisDamage() > 0) {
			burnt.update();
		}
		assertFalse(game.enemies.contains(burnt));

		// the tomato's vulnerability doubles its hits: 16 and 16 end 30 hp
		Enemy vulnerable = new Enemy(1, 3);
		game.enemies.add(vulnerable);
		game.add(vulnerable);
		int gold = Warehouse.getGold();
		vulnerable.hit(5);
		assertTrue(game.enemies.contains(vulnerable));
		vulnerable.hit(5);
		assertFalse(game.enemies.contains(vulnerable));
		// The kill pays 15 gold and adds a gold effect to the screen.
		assertEquals(gold + 15, Warehouse.getGold());
		assertNotNull(Children.find(game, GoldEffect.class));
	}

	/**
	 * Texts of a list dialog's items, in order.
	 */
	private static List<String> items(AlertDialog dialog) {
		List<String> items = new ArrayList<String>();
		for (CharSequence item : shadowOf(dialog).getItems()) {
			items.add(item.toString());
		}
		return items;
	}
}
