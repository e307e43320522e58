/*
 * Shows a paged help screen: a gradient background, a nine-patch panel, and one of five help
 * bitmaps chosen by a 1-based page index, with previous, next and back buttons and a page label.
 * The constructor stores the page count in a static field: 5 when the active stage ID exceeds 10,
 * otherwise 4. loadResource builds the paint and bitmaps, and initialize builds the components,
 * then calls setHelpIndexLabel to sync the label, button states and button positions. initialize
 * also registers key and touch listeners, which dispose removes. The back button, the back key,
 * and a panel tap on the last page each add the previous screen to the main screen and remove this
 * one.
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
import com.selmetix.component.Label;
import com.selmetix.engine.Engine;
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.engine.io.TouchManager;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.farmDefense.helper.UIHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventListener;

/**
 * 帮助画面
 * 
 */
public class HelpScreen extends GameScreen {

	/**
	 * 场景标识
	 */
	private static final String SCREEN_NAME = "HelpScreen";

	/**
	 * 面板绘制顺序
	 */
	private static final int PANEL_DRAW_ORDER = 10;

	/**
	 * 按钮绘制顺序
	 */
	private static final int BUTTON_DRAW_ORDER = 5;

	/**
	 * 面板类
	 */
	private class Panel extends DrawableGameComponent {

		/**
		 * 面板宽度
		 */
		private static final int PANEL_WIDTH = 470;

		/**
		 * 面板高度
		 */
		private static final int PANEL_HEIGHT = 235;

		/**
		 * 面板位置
		 */
		private Point position;

		/**
		 * 面板位图
		 */
		private Bitmap texture;

		@Override
		protected void loadResource() {
			super.loadResource();

			// Centers the panel horizontally with its top fixed at 45; for example, a screen 800
			// wide gives x = 400 - 235 = 165.
			position = new Point(Engine.getScreenWidth() / 2 - (PANEL_WIDTH / 2), 45);
			texture = ResourceHelper.ninePatchToBitmap(R.drawable.panel, PANEL_WIDTH, PANEL_HEIGHT);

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
			// Position and texture come from loadResource, so drawing relies on that having run
			// first.
			canvas.drawBitmap(texture, position.x, position.y, null);
		}

		/**
		 * 测试是否点击到面板
		 * 
		 * @param x x坐标
		 * @param y y坐标
		 * @return 是否点击到
		 */
		public boolean hit(int x, int y) {
			// Uses the bitmap's real size and strict comparisons, so edge pixels miss; with x at
			// 165 and width 470, only x from 166 to 634 counts.
			return x > position.x && x < position.x + texture.getWidth() && y > position.y && y < position.y + texture.getHeight();
		}

	}

	/**
	 * 渐变画笔
	 */
	private Paint backgroundPaint = null;

	/**
	 * 上一界面
	 */
	private GameScreen backScreen = null;

	/**
	 * 面板
	 */
	private Panel panel;

	/**
	 * 返回按钮
	 */
	private Button backButton = null;

	/**
	 * 上一页按钮
	 */
	private Button lastButton = null;

	/**
	 * 下一页按钮
	 */
	private Button nextButton = null;

	/**
	 * 帮助图片数组
	 */
	private Bitmap[] helpImages = null;

	/**
	 * 帮助索引
	 */
	private int helpIndex = 1;

	/**
	 * 帮助索引文本
	 */
	private Label helpIndexLabel = null;

	/**
	 * 最大帮助索引
	 */
	private static int MAX_HELP_INDEX;

	/**
	 * 构造方法
	 * 
	 * @param backScreen 返回界面
	 */
	public HelpScreen(GameScreen backScreen) {
		this(backScreen, 1);
	}

	/**
	 * 构造方法
	 * 
	 * @param backScreen 返回界面
	 * @param helpIndex 帮助页数
	 */
	public HelpScreen(GameScreen backScreen, int helpIndex) {
		this.backScreen = backScreen;
		// The page count is static, so it is shared by every instance and set by whichever was
		// constructed last.
		MAX_HELP_INDEX = GameDB.getActiviteStageID() > 10 ? 5 : 4;
		// The value is not clamped here; initialize applies it through setHelpIndexLabel.
		this.helpIndex = helpIndex;
	}

	@Override
	protected void loadResource() {
		super.loadResource();

		// 加载渐变画笔
		backgroundPaint = new Paint();
		// Builds a vertical gradient spanning the screen height, with mirrored tiling beyond it.
		backgroundPaint.setShader(new LinearGradient(0, 0, 0, Engine.getScreenHeight(), ResourceHelper.loadColor(R.color.background_shader_start), ResourceHelper.loadColor(R.color.background_shader_end), Shader.TileMode.MIRROR));

		// 加载图片
		helpImages = new Bitmap[5];
		// All five images are loaded whatever the page count; page n shows element n - 1.
		helpImages[0] = ResourceHelper.loadBitmap(R.drawable.help_screen_image_1);
		helpImages[1] = ResourceHelper.loadBitmap(R.drawable.help_screen_image_2);
		helpImages[2] = ResourceHelper.loadBitmap(R.drawable.help_screen_image_3);
		helpImages[3] = ResourceHelper.loadBitmap(R.drawable.help_screen_image_4);
		helpImages[4] = ResourceHelper.loadBitmap(R.drawable.help_screen_image_5);
	}

	@Override
	public void initialize() {
		super.initialize();
		
		MobclickHelper.showScreen(SCREEN_NAME);

		// 初始化面板
		add(panel = new Panel());

		// 初始化返回按钮
		backButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 27, 17), R.drawable.button, 60, 30, true, ResourceHelper.loadString(R.string.help_screen_back_button),
				Color.YELLOW, 14);
		backButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		backButton.setTextOffset(0, -1);
		backButton.setDrawOrder(BUTTON_DRAW_ORDER);
		backButton.Click().add(new EventListener<Object>() {

			@Override
			public void doEvent(Object sender, Object e) {
				// Adds the previous screen before removing this one, so the main screen swaps them
				// in one step.
				Engine.getMainScreen().add(backScreen);
				Engine.getMainScreen().remove(HelpScreen.this);
			}
		});
		add(backButton);

		// 初始化上一页按钮
		lastButton = Button.createNinePatchText(new Point(35, Engine.getScreenHeight() - 20), R.drawable.button, 60, 30, true, ResourceHelper.loadString(R.string.help_screen_last_button),
				ResourceHelper.loadColor(R.color.button_text), 14);
		lastButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		lastButton.setTextOffset(0, -1);
		lastButton.setDrawOrder(BUTTON_DRAW_ORDER);
		lastButton.Click().add(new EventListener<Object>() {

			@Override
			public void doEvent(Object sender, Object e) {
				// Steps back one page; setHelpIndexLabel refreshes the label, button enablement
				// and button positions.
				setHelpIndexLabel(helpIndex - 1);
			}
		});
		add(lastButton);

		// 初始化下一页按钮
		nextButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 35, Engine.getScreenHeight() - 20), R.drawable.button, 60, 30, true,
				ResourceHelper.loadString(R.string.help_screen_next_button), ResourceHelper.loadColor(R.color.button_text), 14);
		nextButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		nextButton.setTextOffset(0, -1);
		nextButton.setDrawOrder(BUTTON_DRAW_ORDER);
		nextButton.Click().add(new EventListener<Object>() {

			@Override
			public void doEvent(Object sender, Object e) {
				setHelpIndexLabel(helpIndex + 1);
			}
		});
		add(nextButton);

		// 初始化标题栏
		add(UIHelper.createTitle(ResourceHelper.loadString(R.string.help_screen_title), 6));

		// 初始化帮助索引文本
		helpIndexLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2, Engine.getScreenHeight() - 15), true, "1/4", Color.WHITE, 14, Paint.Align.CENTER, Color.BLACK, 1, 1);
		add(helpIndexLabel);
		// Must run after all three buttons and the label exist, because setHelpIndexLabel uses
		// each of them.
		setHelpIndexLabel(helpIndex);

		// 添加事件监听器
		KeyManager.KeyDown().add(keyDownListener);
		TouchManager.TouchDown().add(touchDownListener);
	}

	@Override
	public void dispose() {

		// 移除事件监听器
		KeyManager.KeyDown().remove(keyDownListener);
		TouchManager.TouchDown().remove(touchDownListener);

		super.dispose();
	}

	@Override
	public void draw(Canvas canvas) {

		// The background is filled first so that child components such as the panel and buttons
		// draw over it.
		canvas.drawPaint(backgroundPaint);

		super.draw(canvas);

		// 绘制帮助图片
		canvas.drawBitmap(helpImages[helpIndex - 1], (Engine.getScreenWidth() / 2) - 220, 60, null);
	}

	/**
	 * 设置帮助索引文本
	 */
	private void setHelpIndexLabel(int index) {
		// No clamping happens here; callers keep the index within 1 to MAX_HELP_INDEX.
		helpIndex = index;

		// 设置帮助索引
		helpIndexLabel.setText(helpIndex + "/" + MAX_HELP_INDEX);

		// 设置按钮状态
		lastButton.setButtonEnabled(helpIndex > 1);
		nextButton.setButtonEnabled(helpIndex < MAX_HELP_INDEX);

		// 设置退出按钮位置
		if (helpIndex >= MAX_HELP_INDEX) {
			nextButton.setPosition(new Point(Engine.getScreenWidth() + 100, 17));
			backButton.setPosition(new Point(Engine.getScreenWidth() - 35, Engine.getScreenHeight() - 20));
		} else {
			// The other pages restore both buttons to their initial positions from initialize.
			backButton.setPosition(new Point(Engine.getScreenWidth() - 27, 17));
			nextButton.setPosition(new Point(Engine.getScreenWidth() - 35, Engine.getScreenHeight() - 20));
		}

	}

	/**
	 * KeyDown事件监听器
	 */
	private ActionListener<KeyEvent> keyDownListener = new ActionListener<KeyEvent>() {

		@Override
		public boolean doAction(Object sender, KeyEvent e) {

			// 返回键，返回上一界面
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Engine.getMainScreen().add(backScreen);
				Engine.getMainScreen().remove(HelpScreen.this);
				return true;
			}

			return false;
		}
	};

	/**
	 * TouchDown事件监听器
	 */
	private ActionListener<Point> touchDownListener = new ActionListener<Point>() {

		@Override
		public boolean doAction(Object sender, Point screenTouchPos) {

			// 翻页
			if (panel.hit(screenTouchPos.x, screenTouchPos.y)) {

				if (helpIndex >= MAX_HELP_INDEX) {
					Engine.getMainScreen().add(backScreen);
					Engine.getMainScreen().remove(HelpScreen.this);
				} else {
					setHelpIndexLabel(helpIndex + 1);
				}

				return true;
			}

			return false;
		}
	};

}
