/*
 * Builds a stage-selection screen of four chapter panels, each one screen width apart, with five
 * numbered stage buttons per panel and a camera that slides between panels via the last/next
 * buttons. initialize creates every component and then jumps to the panel holding GameDB's active
 * stage; stage buttons are enabled only up to that stage ID. Each button's text is parsed back
 * into its stage ID, both when it is clicked and when lock state is refreshed after a reset. A
 * points balance is fetched at start and polled in update into the shared point field, which the
 * ad-removal button reads to choose its dialog, and dispose unhooks the listeners initialize
 * registered.
 */
package com.selmetix.farmDefense.screen;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.view.KeyEvent;

import com.selmetix.component.Button;
import com.selmetix.engine.Engine;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.engine.graphics.ScreenCamera;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.ad.Appwall;
import com.selmetix.farmDefense.ad.AppwallAdapter;
import com.selmetix.farmDefense.ad.GameActivityWithAD;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.farmDefense.helper.UIHelper;
import com.selmetix.helper.DialogHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.helper.TextHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventListener;

import java.util.ArrayList;

public class SwitchStageScreen extends GameScreen {

	/**
	 * Each panel copies the shared panel bitmap into its own ARGB_8888 bitmap and draws the
	 * chapter title onto that copy, so the one texture passed in stays unchanged and can be reused
	 * for all four panels.
	 */
	private class Panel extends DrawableGameComponent {
		private Point position;
		private Bitmap texture;
		/**
		 * Passed with position to the camera on every draw; position is the middle of the panel's
		 * screen-wide slot as computed in initialize.
		 */
		private PointF uvCp = new PointF(0.5f, 0.5f);

		public Panel(Point position, Bitmap texture, int panelIndex) {
			this.position = position;

			this.texture = Bitmap.createBitmap(texture.getWidth(),
					texture.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(this.texture);
			canvas.drawBitmap(texture, 0, 0, null);

			// panelIndex is zero-based, so the titles show 1 to 4; index 2 formats the number 3
			// into the loaded template.
			String title = TextHelper.format(panelIndex + 1, ResourceHelper
					.loadString(R.string.switch_stage_screen_stage_title));

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(30);
			paint.setTextAlign(Paint.Align.CENTER);

			// The black copy is drawn 2 px right and 2 px lower than the white one, which is
			// painted over it and gets a drop shadow.
			paint.setColor(Color.BLACK);
			canvas.drawText(title, texture.getWidth() / 2 + 2, 62, paint);

			paint.setColor(Color.WHITE);
			canvas.drawText(title, texture.getWidth() / 2, 60, paint);
		}

		@Override
		public void initialize() {
			super.initialize();
			setDrawOrder(PANEL_DRAW_ORDER);
		}

		@Override
		public void dispose() {
			super.dispose();
			position = null;
			texture = null;
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			Engine.getCamera().render(texture, position, uvCp);
		}

		public Point getPosiiton() {
			return position;
		}
	}

	private static final String SCREEN_NAME = "SwitchStageScreen";

	/**
	 * Stage, reset and ad buttons use order 5 and panels use 10; the engine's ordering decides
	 * which is painted over the other.
	 */
	private static final int BUTTON_DRAW_ORDER = 5;
	private static final int PANEL_DRAW_ORDER = 10;

	private ArrayList<Panel> panels = new ArrayList<Panel>();
	private ArrayList<Button> stageButtons = new ArrayList<Button>();

	private Button leftButton = null;
	private Button rightButton = null;

	/**
	 * Starting at 0 matters because setPanelIndex ignores an index equal to the current one: when
	 * the active stage is in chapter 1, the initial call does nothing, the left button stays
	 * disabled and the camera stays centred on panel 0.
	 */
	private int currPanelIndex = 0;

	private Paint backgroundPaint = null;

	@Override
	protected void loadResource() {
		super.loadResource();

		backgroundPaint = new Paint();
		// Vertical gradient over the screen height, painted over the whole canvas in draw before
		// any component.
		Shader shader = new LinearGradient(0, 0, 0, Engine.getScreenHeight(),
				ResourceHelper
						.loadColor(R.color.background_shader_start),
				ResourceHelper.loadColor(R.color.background_shader_end),
				Shader.TileMode.MIRROR);

		backgroundPaint.setShader(shader);
	}

	@Override
	public void initialize() {
		super.initialize();

		MobclickHelper.showScreen(SCREEN_NAME);

		// The game activity must be a GameActivityWithAD, or these casts fail.
		if (GameDB.isCloseAd()) {
			((GameActivityWithAD) Engine.getGameActivity()).closeAd();
		} else {
			((GameActivityWithAD) Engine.getGameActivity()).showAd();
		}
		
		// First points fetch; updatePointListener stores the result in point.
		Appwall.getPoint(updatePointListener);
		
		// Centres the camera at half the screen size, which is exactly panel 0's position.
		Engine.getCamera().setScale(1);
		Engine.getCamera().setCenterPosition(Engine.getScreenWidth() / 2,
				Engine.getScreenHeight() / 2);

		Bitmap panelTexture = ResourceHelper.ninePatchToBitmap(
				R.drawable.panel, 380, 200);
		Bitmap buttonTexture = ResourceHelper.ninePatchToBitmap(
				R.drawable.button, 50, 50);

		// Four chapters of five stages give 20 stage buttons, with IDs 1 to 20.
		for (int chapterIndex = 0; chapterIndex < 4; chapterIndex++) {
			Point position = new Point(
					Engine.getScreenWidth() * chapterIndex
							+ Engine.getScreenWidth() / 2, Engine
							.getScreenHeight() / 2);
			Panel panel = new Panel(position, panelTexture, chapterIndex);
			panels.add(panel);
			add(panel);

			for (int stageIndex = 0; stageIndex < 5; stageIndex++) {
				// 计算stageID
				int stageID = chapterIndex * 5 + stageIndex + 1;
				// 生成关卡按钮上显示的数字
				String stageButtonText = TextHelper.format(stageID, "00");

				// 生成关卡按钮的位置
				Point stageButtonPosition = new Point((stageIndex - 2) * 70
						+ position.x, position.y + 50);

				Button stageButton = Button.createTextureText(
						stageButtonPosition, buttonTexture, false,
						stageButtonText,
						ResourceHelper.loadColor(R.color.button_text), 24);
				stageButton.setTextShadowColor(ResourceHelper
						.loadColor(R.color.button_shadow));
				stageButton.setDrawOrder(BUTTON_DRAW_ORDER);

				stageButton.Click().add(stageButtonClickListener);

				// Stages beyond the active one start locked; updateButtonEnabled applies the same
				// rule later.
				if (stageID > GameDB.getActiviteStageID()) {
					stageButton.setButtonEnabled(false);
				}

				stageButtons.add(stageButton);
				add(stageButton);
			}
		}

		// The key listener is global, so dispose must remove it.
		KeyManager.KeyDown().add(keyDownListener);

		leftButton = Button.createNinePatchText(
				new Point(35, Engine.getScreenHeight() - 20), R.drawable.button,
				60, 30, true,
				ResourceHelper
						.loadString(R.string.switch_stage_screen_last_button),
				ResourceHelper.loadColor(R.color.button_text), 14);
		leftButton.setTextShadow(
				ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		leftButton.setTextOffset(0, -1);

		leftButton.TouchDown().add(leftButtonClickListener);
		// Only the left button starts disabled, matching the start on panel 0; setPanelIndex
		// updates both afterwards.
		leftButton.setButtonEnabled(false);
		add(leftButton);

		rightButton = Button
				.createNinePatchText(new Point(Engine.getScreenWidth() - 35,
						Engine.getScreenHeight() - 20), R.drawable.button, 60,
						30, true, ResourceHelper
								.loadString(R.string.switch_stage_screen_next_button),
						ResourceHelper.loadColor(R.color.button_text), 14);
		rightButton.setTextShadow(
				ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		rightButton.setTextOffset(0, -1);

		rightButton.TouchDown().add(rightButtonClickListener);
		add(rightButton);

		add(UIHelper
				.createTitle(ResourceHelper
						.loadString(R.string.switch_stage_screen_title), 6));

		Button resetGameButton = Button
				.createNinePatchText(
						new Point(Engine.getScreenWidth() - 38, 17),
						R.drawable.button,
						70,
						30,
						true,
						ResourceHelper
								.loadString(R.string.switch_stage_screen_reset_setting),
						ResourceHelper.loadColor(R.color.button_text), 14);
		resetGameButton.setTextShadow(
				ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		resetGameButton.setTextOffset(0, -1);
		resetGameButton.setDrawOrder(BUTTON_DRAW_ORDER);

		resetGameButton.Click().add(new EventListener<Object>() {

			@Override
			public void doEvent(Object sender, Object event) {
				DialogHelper
						.showAlertDialog(
								R.string.switch_stage_screen_reset_setting_dialog_title,
								R.array.switch_stage_screen_reset_setting,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Item 0 resets the saved setting and re-evaluates the
										// lock state of the existing buttons without moving the
										// camera; item 1 only dismisses.
										switch (which) {
										case 0:
											GameDB.resetSetting();
											updateButtonEnabled();
											break;
										case 1:
											break;
										}
									}
								});
			}
		});
		add(resetGameButton);

		// Label and enabled state come from GameDB.isCloseAd once, at creation; a later successful
		// purchase updates them directly.
		if (!MobclickHelper.isAppwallDisable()) {
			final Button closeAdButton = Button.createNinePatchText(
					new Point(Engine.getScreenWidth() - 118, 17),
					R.drawable.button, 90, 30, true, GameDB.isCloseAd() ? "已去除广告" : "去除广告",
					Color.YELLOW, 16);
			closeAdButton.setTextShadow(Color.BLACK, 1, 1);
			closeAdButton.setTextOffset(0, -1);
			closeAdButton.setButtonEnabled(!GameDB.isCloseAd());
			closeAdButton.setDrawOrder(BUTTON_DRAW_ORDER);

			closeAdButton.Click().add(new EventListener<Object>() {
	
				@Override
				public void doEvent(Object sender, Object event) {
					MobclickHelper.clickClosedAdButton(SCREEN_NAME);
	
					// Uses the cached balance, which may lag by up to one polling cycle;
					// Appwall.spend has the final say.
					if (point >= 200) {
						DialogHelper
						.showAlertDialog(
								"使用200积分来禁用广告吧^_^（永久禁止哦！）\n你还有"+ point +"积分可用！",
								new String[] { "立即购买", "取消" },
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == 0) {
											Appwall.spend(200, new AppwallAdapter() {
												// The new balance refreshes the cached point, then
												// the close-ad flag is saved and the button is
												// relabelled and disabled so it cannot be bought
												// twice.
												public void onSuccess(int point) {
													updatePointListener.onSuccess(point);
													DialogHelper.showMessageBox("禁用广告成功^_^\n从此你拥有更加清爽的游戏体验啦！");
													GameDB.setCloseAdSign();
													MobclickHelper.spendPoint("closeAd", 200);
													closeAdButton.setText("已去除广告");
													closeAdButton.setButtonEnabled(false);
												};
												
												// The error string is passed to the message box with
												// the network hint.
												public void onError(String e) {
													DialogHelper.showMessageBox("禁用广告失败*_*\n积分兑换需要连接到互联网，请检查网络连接是否正常。", e);
												};
											});
										}
									}
								});
					} else {
						DialogHelper
						.showAlertDialog(
								"使用200点积分来禁用广告吧！（永久禁止哦！）\n很抱歉，你的积分不足200无法禁用广告*_*\n立刻前往积分商城免费获取积分吧！",
								new String[] { "免费领取积分", "取消" },
								new DialogInterface.OnClickListener() {
	
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										switch (which) {
										// Item 0 logs the visit and opens the points wall; item 1
										// dismisses.
										case 0:
											MobclickHelper.showAppWall(SCREEN_NAME);
											Appwall.show();
											break;
										case 1:
											break;
										}
									}
								});
					}
				}
			});
			add(closeAdButton);
		}
		
		// Integer division maps stages to panels: stage 7 gives (7-1)/5 = 1, stage 20 gives 3, and
		// stage 21 gives 4, which setPanelIndex ignores as out of range.
		setPanelIndex((GameDB.getActiviteStageID() - 1) / 5);
	}

	@Override
	public void dispose() {
		// Unhooks only the shared stage listener; the reset and ad buttons' anonymous listeners
		// are left to super.dispose.
		for (int i = 0; i < stageButtons.size(); i++) {
			Button stageButton = stageButtons.get(i);
			if (stageButton != null) {
				stageButton.Click().remove(stageButtonClickListener);
			}
		}

		// These buttons are created in initialize, so dispose may only run after it.
		leftButton.TouchDown().remove(leftButtonClickListener);
		rightButton.TouchDown().remove(rightButtonClickListener);

		KeyManager.KeyDown().remove(keyDownListener);

		super.dispose();
	}

	private int updateCount = 0;
	private int point;

	public void update() {
		super.update();

		// The post-increment compares the old value, so polling happens when it reaches 11, once
		// every 12 updates, before resetting to 0.
		if (updateCount++ > 10) {
			updateCount = 0;

			Appwall.getPoint(updatePointListener);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The background goes first so components from super.draw land on top of it.
		canvas.drawPaint(backgroundPaint);
		super.draw(canvas);
	}

	private void setPanelIndex(int index) {
		// Out-of-range and unchanged indexes are ignored; otherwise the arrows are enabled by the
		// bounds and the camera animates to the panel.
		if (index >= 0 && index < panels.size() && currPanelIndex != index) {
			currPanelIndex = index;

			leftButton.setButtonEnabled(index > 0);
			rightButton.setButtonEnabled(index < panels.size() - 1);

			Engine.getCamera().moveTo(panels.get(index).getPosiiton(), ScreenCamera.NORMAL_ANIMATION);
		}
	}

	private void updateButtonEnabled() {
		for (int i = 0; i < stageButtons.size(); i++) {
			Button button = stageButtons.get(i);
			// The text must hold only the stage number's digits for parseInt to succeed.
			int stageID = Integer.parseInt(button.getText());
			button.setButtonEnabled(stageID <= GameDB.getActiviteStageID());
		}
	}

	/**
	 * onError keeps the last known balance; point starts at 0, so before the first success the ad
	 * button shows the insufficient-points dialog.
	 */
	private final AppwallAdapter updatePointListener = new AppwallAdapter() {
		public void onSuccess(int p) {
			point = p;
		};

		public void onError(String e) {
		};
	};

	private EventListener<Object> stageButtonClickListener = new EventListener<Object>() {

		@Override
		public void doEvent(Object sender, Object event) {
			// Stage 1 and stage 11 first show a HelpScreen (pages 1 and 5) that wraps the plant
			// screen; other stages go straight to it.
			if (sender instanceof Button) {
				String buttonText = ((Button) sender).getText();
				int stageID = Integer.parseInt(buttonText);

				GameScreen screen = new SwitchPlantScreen(stageID);
				if (stageID == 1) {
					Engine.getMainScreen().add(new HelpScreen(screen, 1));
				} else if (stageID == 11) {
					Engine.getMainScreen().add(new HelpScreen(screen, 5));
				} else {
					Engine.getMainScreen().add(screen);
				}
				// This screen is removed and the camera it moved is reset, so the next screen
				// starts from the camera's default view.
				Engine.getMainScreen().remove(SwitchStageScreen.this);

				Engine.getCamera().reset();
			}
		}
	};

	private EventListener<Object> leftButtonClickListener = new EventListener<Object>() {

		@Override
		public void doEvent(Object sender, Object event) {
			setPanelIndex(currPanelIndex - 1);
		}
	};

	private EventListener<Object> rightButtonClickListener = new EventListener<Object>() {

		@Override
		public void doEvent(Object sender, Object event) {
			setPanelIndex(currPanelIndex + 1);
		}
	};

	private ActionListener<KeyEvent> keyDownListener = new ActionListener<KeyEvent>() {

		
		@Override
		public boolean doAction(Object sender, KeyEvent event) {
			boolean result = false;

			// Back returns to the main menu and reports the key as handled; any other key returns
			// false.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				GameScreen screen = new MainMenuScreen();
				Engine.getMainScreen().add(screen);

				Engine.getMainScreen().remove(SwitchStageScreen.this);

				result = true;
			}

			return result;
		}
	};
}
