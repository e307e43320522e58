/*
 * Shows a points shop where the player spends Appwall points to unlock three skills or turn off
 * ads, persisting what was bought through GameDB. The cached point balance in point is refreshed
 * asynchronously by updatePointListener, which is called on initialize, on every updateText and
 * after each successful spend. initialize builds the panel, buttons and labels, and update keeps
 * the skill buttons enabled only for skills not yet owned while refreshing the text every twelfth
 * frame. Leaving by the back button or back key adds the screen given to the constructor and
 * removes this one; dispose must run to unregister the key listener added in initialize.
 */
package com.selmetix.farmDefense.screen;

import android.content.DialogInterface;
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
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.ad.Appwall;
import com.selmetix.farmDefense.ad.AppwallAdapter;
import com.selmetix.farmDefense.ad.GameActivityWithAD;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.farmDefense.helper.UIHelper;
import com.selmetix.helper.DialogHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventListener;

public class MarketScreen extends GameScreen {
	private static final String SCREEN_NAME = "MarketScreen";

	/**
	 * The panel and the buttons use two distinct draw-order values, so their layering comes from
	 * these numbers rather than from the order in which they are added.
	 */
	private static final int PANEL_DRAW_ORDER = 10;

	private static final int BUTTON_DRAW_ORDER = 5;

	/**
	 * Screen re-added to the main screen when leaving, by the back button or by the back key.
	 */
	private GameScreen backScreen = null;

	private Paint backgroundPaint = null;

	private Button backButton = null;

	private Button fireCDButton = null;

	private Button growthButton = null;

	private Button goldButton = null;

	private Label fireCDTitle;

	private Label growthTitle;

	private Label goldTitle;

	private Label appPointLabel;

	/**
	 * Last point balance reported by Appwall; it stays 0 until the first callback arrives, so
	 * until then every purchase takes the insufficient-points branch.
	 */
	private int point;

	public MarketScreen(GameScreen backScreen) {
		this.backScreen = backScreen;

	}

	/**
	 * Shared callback for every balance query and spend result; success just stores the balance,
	 * and an error leaves the previous value in place.
	 */
	private final AppwallAdapter updatePointListener = new AppwallAdapter() {
		@Override
		public void onSuccess(int point) {
			MarketScreen.this.point = point;
		}

		@Override
		public void onError(String message) {
		}
	};

	/**
	 * Background board behind the shop items, built from a nine-patch stretched to a fixed 420 by
	 * 270 size.
	 */
	private class Panel extends DrawableGameComponent {
		private static final int PANEL_WIDTH = 420;
		private static final int PANEL_HEIGHT = 270;

		private Point position;

		private Bitmap texture;

		@Override
		protected void loadResource() {
			super.loadResource();

			// Centres the panel horizontally: with a 800-wide screen, x = 400 - 210 = 190, and the
			// top edge is fixed at 45.
			position = new Point(Engine.getScreenWidth() / 2 - (PANEL_WIDTH >> 1), 45);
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

			canvas.drawBitmap(texture, position.x, position.y, null);
		}

	}

	@Override
	protected void loadResource() {
		super.loadResource();

		backgroundPaint = new Paint();
		// Vertical gradient from the top of the screen to its full height, mirrored if drawn
		// beyond that range.
		backgroundPaint.setShader(new LinearGradient(0, 0, 0, Engine.getScreenHeight(), ResourceHelper
				.loadColor(R.color.background_shader_start), ResourceHelper
				.loadColor(R.color.background_shader_end), Shader.TileMode.MIRROR));
	}

	@Override
	public void initialize() {
		super.initialize();
		// Hides ads when the persisted close-ad flag is set and shows them otherwise, so the
		// choice survives restarts.
		if (GameDB.isCloseAd())
			((GameActivityWithAD) Engine.getGameActivity()).closeAd();
		else
			((GameActivityWithAD) Engine.getGameActivity()).showAd();
		// Starts the balance request early so the label can show a real value once updateText runs
		// again.
		Appwall.getPoint(updatePointListener);

		MobclickHelper.showScreen(SCREEN_NAME);
		add(new Panel());

		// 添加返回按钮
		backButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 27, 17),
				R.drawable.button, 50, 30, true, ResourceHelper
						.loadString(R.string.plant_book_screen_back_button), ResourceHelper
						.loadColor(R.color.button_text), 14);
		backButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
		backButton.setTextOffset(0, -1);
		backButton.setDrawOrder(BUTTON_DRAW_ORDER);
		backButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				Engine.getMainScreen().add(backScreen);
				Engine.getMainScreen().remove(MarketScreen.this);
			}
		});
		add(backButton);
		// 去掉广告按钮
		final Button closeAdButton = Button.createNinePatchText(new Point(Engine.getScreenWidth()
				- 98, 17), R.drawable.button, 90, 30, true, GameDB.isCloseAd() ? "已去除广告"
				: "去除广告", 0xFFFFFF00, 16);
		closeAdButton.setTextShadow(0xFF000000, 1, 1);
		closeAdButton.setTextOffset(0, -1);
		closeAdButton.setButtonEnabled(!GameDB.isCloseAd());
		closeAdButton.setDrawOrder(BUTTON_DRAW_ORDER);
		closeAdButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				MobclickHelper.clickClosedAdButton(SCREEN_NAME);
				// 200 points is the fixed cost here; below it, the dialog offers to open the
				// Appwall instead of buying.
				if (point >= 200) {
					DialogHelper.showAlertDialog("使用200积分来禁用广告吧^_^（永久禁止哦！）\n你还有" + point
							+ "积分可用！", new String[] { "立即购买", "取消" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index into the button labels, so 0 is the first button,
							// the buy option.
							if (which == 0) {
								Appwall.spend(200, new AppwallAdapter() {
									@Override
									public void onSuccess(int point) {

										// Stores the balance returned by the spend before the flag
										// is saved, so the label shows the reduced total.
										updatePointListener.onSuccess(point);
										DialogHelper.showMessageBox("禁用广告成功^_^\n从此你拥有更加清爽的游戏体验啦！");
										GameDB.setCloseAdSign();
										MobclickHelper.spendPoint("closeAd", 200);
										// Changes the label and disables the button in place,
										// matching how initialize builds it when ads are already
										// closed.
										closeAdButton.setText("已去除广告");
										closeAdButton.setButtonEnabled(false);
									}

									@Override
									public void onError(String message) {
										DialogHelper
												.showMessageBox("禁用广告失败*_*\n积分兑换需要连接到互联网，请检查网络连接是否正常。",
														message);
									}

								});
							}
						}
					});
				} else {
					DialogHelper.showAlertDialog("使用200点积分来禁用广告吧！（永久禁止哦！）\n很抱歉，你的积分不足200无法禁用广告*_*\n立刻前往积分商城免费获取积分吧！",
							new String[] { "免费领取积分" , "取消"}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										MobclickHelper.showAppWall(SCREEN_NAME);
										Appwall.show();
									}
								}
							});
				}
			}
		});
		add(closeAdButton);
		// 添加超级化肥按钮
		growthButton = Button.createTextureOnly(new Point(Engine.getScreenWidth() / 2 - 130, 110),
				ResourceHelper.loadBitmap(R.drawable.market_screen_button_growth), true);
		growthButton.setDrawOrder(BUTTON_DRAW_ORDER);
		growthButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				buySkill("超级化肥");
			}
		});
		add(growthButton);

		// 添加超级润滑按钮
		fireCDButton = Button.createTextureOnly(new Point(Engine.getScreenWidth() / 2, 110),
				ResourceHelper.loadBitmap(R.drawable.market_screen_button_firecd), true);
		fireCDButton.setDrawOrder(BUTTON_DRAW_ORDER);
		fireCDButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				buySkill("超级润滑");
			}
		});
		add(fireCDButton);

		// 添加吸金石按钮
		goldButton = Button.createTextureOnly(new Point(Engine.getScreenWidth() / 2 + 130, 110),
				ResourceHelper.loadBitmap(R.drawable.market_screen_button_gold), true);
		goldButton.setDrawOrder(BUTTON_DRAW_ORDER);
		goldButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				buySkill("吸金石");
			}
		});
		add(goldButton);
		// 添加标题
		add(UIHelper.createTitle("积分商城", 6));
		// 添加文本
		int hw = Engine.getScreenWidth() / 2;
		add(growthTitle = createLabel("超级化肥", hw - 180, 180, 16));
		add(createLabel("增加生长速度", hw - 180, 210, 14));
		add(createLabel("效果：+15%", hw - 180, 230, 14));
		add(createLabel("价格：110", hw - 180, 250, 14));
		add(fireCDTitle = createLabel("超级润滑", hw - 50, 180, 16));
		add(createLabel("增加攻击速度", hw - 50, 210, 14));
		add(createLabel("效果：+15%", hw - 50, 230, 14));
		add(createLabel("价格：120", hw - 50, 250, 14));
		add(goldTitle = createLabel("吸金石", hw + 80, 180, 16));
		add(createLabel("增加获得的金钱", hw + 80, 210, 14));
		add(createLabel("效果：+15%", hw + 80, 230, 14));
		add(createLabel("价格：100", hw + 80, 250, 14));

		// Built with the current cached balance, normally 0 at this point; updateText rewrites it
		// later.
		appPointLabel = createLabel("当前积分：" + point, hw - 190, 295, 20);
		add(appPointLabel);
		Button showAppwallButton = Button.createNinePatchText(new Point(hw + 115, 280),
				R.drawable.button, 160, 40, true, "免费领取积分！", 0xFFFFFF00, 20);
		showAppwallButton.setTextShadow(0xFF000000, 1, 1);
		showAppwallButton.setTextOffset(0, -1);
		showAppwallButton.setDrawOrder(BUTTON_DRAW_ORDER);
		showAppwallButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				MobclickHelper.showAppWall(SCREEN_NAME);
				Appwall.show();
			}
		});
		add(showAppwallButton);
		// Runs once now so titles of already owned skills show their owned state from the first
		// frame.
		updateText();
		// 注册事件
		KeyManager.KeyDown().add(keyDownListener);
	}

	private Label createLabel(String text, int x, int y, float textSize) {
		return Label.createShadowLabel(new Point(x, y), true, text, ResourceHelper
				.loadColor(R.color.update_text), textSize, Paint.Align.LEFT, ResourceHelper
				.loadColor(R.color.update_shadow), 1, 1);
	}

	@Override
	public void dispose() {
		KeyManager.KeyDown().remove(keyDownListener);

		super.dispose();
	}

	/**
	 * Returns true only for the back key, marking that key handled; the previous screen is added
	 * before this one is removed.
	 */
	private ActionListener<KeyEvent> keyDownListener = new ActionListener<KeyEvent>() {
		@Override
		public boolean doAction(Object sender, KeyEvent keyCode) {
			boolean result = false;
			// 返回键回到上一屏幕
			if (keyCode.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Engine.getMainScreen().add(backScreen);
				Engine.getMainScreen().remove(MarketScreen.this);
				result = true;
			}
			return result;
		}
	};
	private int updateCount = 0;

	@Override
	public void update() {
		super.update();
		// Re-read every frame so a skill's button disables as soon as its GameDB flag is set by a
		// purchase.
		growthButton.setButtonEnabled(!GameDB.hasSkillGrowth());
		fireCDButton.setButtonEnabled(!GameDB.hasSkillFireCD());
		goldButton.setButtonEnabled(!GameDB.hasSkillGoldIncome());
		// Post-increment throttle: the counter runs 0 through 10 returning early, and on the
		// twelfth call 11 > 10 resets it, so updateText runs once every 12 updates.
		if (updateCount++ > 10)
			updateCount = 0;
		else
			return;
		updateText();
	}

	@Override
	public void draw(Canvas canvas) {
		// Fills the whole canvas with the gradient before the children draw over it.
		canvas.drawPaint(backgroundPaint);

		super.draw(canvas);
	}
	private void buySkill(final String skillName) {
		// Prices must match the price labels built in initialize; any other name gets 100000, so
		// it always lands in the insufficient-points branch.
		int price;
		if ("超级化肥".equals(skillName))
			price = 110;
		else if ("超级润滑".equals(skillName))
			price = 120;
		else if ("吸金石".equals(skillName))
			price = 100;
		else
			price = 100000;
		if(point>=price){
		// Final copy of price so the anonymous callbacks below can capture it.
		final int spendPrice = price;
			DialogHelper.showAlertDialog("使用" + price + "积分购买【" + skillName + "】^_^\n你还有" + point
					+ "积分可用！", new String[] { "立即购买", "取消" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Appwall.spend(spendPrice, new AppwallAdapter() {
							@Override
							public void onSuccess(int point) {

								updatePointListener.onSuccess(point);
								DialogHelper.showMessageBox("【" + skillName + "】购买成功^_^\n赶快进入游戏感受新的力量吧！");
								// Stays empty for a name matching none of the three skills, in
								// which case no GameDB flag is set.
								String spendName = "";
								if ("超级化肥".equals(skillName)) {
									spendName = "skillGrowth";
									GameDB.setSkillGrowth(true);
								} else if ("超级润滑".equals(skillName)) {
									spendName = "skillFireCD";
									GameDB.setSkillFireCD(true);
								} else if ("吸金石".equals(skillName)) {
									spendName = "skillGold";
									GameDB.setSkillGoldIncome(true);
								}
								MobclickHelper.spendPoint(spendName, spendPrice);
								updateText();
							}

							@Override
							public void onError(String message) {
								DialogHelper.showMessageBox("【" + skillName + "】购买失败*_*\n积分兑换需要连接到互联网，请检查网络连接是否正常。",
										message);
							}

						});
					}
				}
			});
		}
		else{
			DialogHelper.showAlertDialog("很抱歉，你的积分不足" + price + "无法购买【" + skillName + "】*_*\n立刻前往积分商城免费获取积分吧！",
					new String[] { "免费领取积分", "取消" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								MobclickHelper.showAppWall(SCREEN_NAME);
								Appwall.show();
							}
						}
					});
		}
		// Runs right after the dialog is shown, before any choice, so it only re-requests the
		// balance and redraws with the current value.
		updateText();

	}
	/**
	 * Requests a fresh balance, marks owned skills by a green title with a check suffix, and
	 * writes the cached balance to the label.
	 */
	private void updateText() {
		Appwall.getPoint(updatePointListener);
		// The text comparison keeps the title from being reset on each call once it already
		// carries the check suffix.
		if (GameDB.hasSkillGrowth()
				&& !growthTitle.getText().equals("超级化肥[√]")) {
			growthTitle.setText("超级化肥[√]");
			growthTitle.setTextColor(Color.GREEN);
			growthTitle.setShadowColor(Color.BLACK);
		}
		if (GameDB.hasSkillFireCD()
				&& !fireCDTitle.getText().equals(
						"超级化肥[√]")) {
			fireCDTitle.setText("超级润滑[√]");
			fireCDTitle.setTextColor(Color.GREEN);
			fireCDTitle.setShadowColor(Color.BLACK);
		}
		if (GameDB.hasSkillGoldIncome()
				&& !goldTitle.getText().equals("超级化肥[√]")) {
			goldTitle.setText("吸金石[√]");
			goldTitle.setTextColor(Color.GREEN);
			goldTitle.setShadowColor(Color.BLACK);
		}

		// Shows the value cached so far; the balance request above updates point only through its
		// callback.
		appPointLabel.setText("当前积分：" + point);
	}
}
