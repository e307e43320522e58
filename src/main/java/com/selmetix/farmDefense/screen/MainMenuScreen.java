/*
 * Main menu with a centered background, a title, a version line, and buttons for play, help and
 * about. The background is loaded in loadResource and drawn before the child components in draw.
 * initialize builds the labels and buttons and, depending on GameDB.isCloseAd(), shows or closes
 * the ad through the activity. The start and help buttons switch screens by adding the new screen
 * and removing this one.
 */
package com.selmetix.farmDefense.screen;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.umeng.analytics.MobclickAgent;
import com.selmetix.component.Button;
import com.selmetix.component.Label;
import com.selmetix.engine.Engine;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.farmDefense.MainGameActivity;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.helper.DialogHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.util.EventListener;

public class MainMenuScreen extends GameScreen {

	private Bitmap backgroundBitmap;
	private Point backgroundPosition;
	private Button startButton;
	private Button helpButton;
	private Button aboutButton;
	private Button settingButton;

	@Override
	protected void loadResource() {
		super.loadResource();

		backgroundBitmap = ResourceHelper
				.loadBitmap(R.drawable.main_menu_screen_background);
		// Centers the background horizontally at the top. For example, a 600-wide image on an
		// 800-wide screen gets x = 100.
		backgroundPosition = new Point(Engine.getScreenWidth() / 2
				- backgroundBitmap.getWidth() / 2, 0);

	}

	@Override
	public void initialize() {
		super.initialize();

		MobclickAgent.updateOnlineConfig(Engine.getGameActivity());
		
		// The activity is cast to MainGameActivity, so the menu assumes the engine runs in that
		// activity.
		if(GameDB.isCloseAd())
		    ((MainGameActivity)Engine.getGameActivity()).closeAd();
		else
			((MainGameActivity)Engine.getGameActivity()).showAd();

		add(Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2, 105),
				true, ResourceHelper.loadString(R.string.app_name), Color.WHITE,
				48, Paint.Align.CENTER, Color.BLACK, 2, 2));

		String versionInfo = "未知版本";
		// Builds the version text from the version string resource plus the package's versionName.
		// If the lookup throws, the default text is kept.
		try {
			PackageManager packageManager = Engine.getGameActivity()
					.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(Engine
					.getGameActivity().getPackageName(), 0);
			versionInfo = ResourceHelper.loadString(R.string.version)
					+ packInfo.versionName;
		} catch (Exception ex) {
			// Keep the default version text.
		}

		// The version label is right-aligned 5 pixels in from the bottom-right corner.
		add(Label.createShadowLabel(new Point(Engine.getScreenWidth() - 5,
				Engine.getScreenHeight() - 5), true, versionInfo, Color.WHITE,
				14, Paint.Align.RIGHT, Color.BLACK, 1, 1));

		startButton = Button.createNinePatchText(new Point(
				Engine.getScreenWidth() / 2, 190), R.drawable.button, 150, 75,
				true, ResourceHelper.loadString(R.string.main_menu_screen_start_button),
				ResourceHelper.loadColor(R.color.button_text), 32);
		startButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow),
				2, 2);
		startButton.setTextOffset(0, -2);
		startButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				GameScreen gameScreen = new SwitchStageScreen();
				Engine.getMainScreen().add(gameScreen);
				Engine.getMainScreen().remove(MainMenuScreen.this);
			}
		});
		add(startButton);

		helpButton = Button.createTextureOnly(
				new Point(30, Engine.getScreenHeight() - 85),
				ResourceHelper.loadBitmap(R.drawable.main_menu_screen_help_button),
				true);
		helpButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				// The help screen gets a new menu screen as the screen to go back to, because this
				// one is removed.
				GameScreen backScreen = new MainMenuScreen();
				Engine.getMainScreen().add(new HelpScreen(backScreen));
				Engine.getMainScreen().remove(MainMenuScreen.this);
			}
		});
		add(helpButton);

		aboutButton = Button
				.createTextureOnly(
						new Point(30, Engine.getScreenHeight() - 30),
						ResourceHelper.loadBitmap(R.drawable.main_menu_screen_about_button),
						true);
		aboutButton.Click().add(new EventListener<Object>() {
			@Override
			public void doEvent(Object sender, Object e) {
				AlertDialog.Builder ad = new AlertDialog.Builder(Engine.getGameActivity());
				ad.setTitle("关于《农场保卫战》");
				ad.setMessage("如果喜欢本游戏，就向朋友们推荐吧！\n联系邮箱：support@mail.example");
				ad.setPositiveButton("关闭", null);
				// The about dialog only shows text and a close button, and the menu stays active
				// behind it.
				DialogHelper.showAlertDialog(ad);
			}
		});
		add(aboutButton);
	}

	@Override
	public void draw(Canvas canvas) {
		// The background is drawn first, so the labels and buttons drawn by super.draw appear on
		// top of it.
		canvas.drawBitmap(backgroundBitmap, backgroundPosition.x,
				backgroundPosition.y, null);
		super.draw(canvas);
	}
}
