/*
 * Shows an upgrade screen where stored upgrade points raise three levels (growth, fire cooldown,
 * gold income), each capped at 10, and where a separate points balance held by Appwall can be
 * traded for more upgrade points. initialize builds the panel, buttons and labels and asks Appwall
 * for the balance. update re-enables buttons against the cap and polls the balance every few
 * frames. updatePointListener writes each reported balance into the point field that
 * buyUpdatePoint reads. Levels and upgrade points live in GameDB, and updateText refreshes every
 * label from it after each change. The back button and the back key both swap the previous screen
 * back in.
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
import com.selmetix.engine.component.IGameComponent;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.ad.Appwall;
import com.selmetix.farmDefense.ad.AppwallAdapter;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.farmDefense.helper.UIHelper;
import com.selmetix.helper.DialogHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.helper.TextHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventListener;

public class UpdateScreen extends GameScreen {
    private static final String SCREEN_NAME = "UpdateScreen";
    /**
     * The panel and the buttons get distinct draw orders. The title uses BUTTON_DRAW_ORDER + 1,
     * which is 6.
     */
    private static final int PANEL_DRAW_ORDER = 10;
    private static final int BUTTON_DRAW_ORDER = 5;
    
    /**
     * Screen that is re-added to the main screen when this one is left, by either the back button
     * or the back key.
     */
    private GameScreen backScreen = null;
    /**
     * When true, initialize shows a hint label that fades out and then removes itself.
     */
    private boolean gotUpdatePoint = false;
    
    private Paint backgroundPaint = null;
    private Button backButton = null;
    private Button fireCDButton = null;
    private Button growthButton = null;
    private Button goldButton = null;
    private Label growthLevelLabel;
    private Label growthRateLabel;
    private Label fireCDLevelLabel;
    private Label fireCDRateLabel;
    private Label goldLevelLabel;
    private Label goldRateLabel;
    private Label updatePointLabel;
    /**
     * Last Appwall balance reported to updatePointListener. It stays 0 until the first onSuccess
     * arrives, so a purchase tried before then takes the not-enough branch of buyUpdatePoint,
     * since every price is above 0.
     */
    private int point;
    
    /**
     * Shared by three callers: the query in initialize, the periodic poll in update, and the
     * successful spend in buyUpdatePoint. onError leaves point at its previous value.
     */
    private final AppwallAdapter updatePointListener = new AppwallAdapter() {

        public void onSuccess(int point) {
            UpdateScreen.this.point = point;
        }

        public void onError(String e) {
        }

    }; 

    /**
     * Only stores the arguments; the paint is built in loadResource and the components in
     * initialize.
     */
    public UpdateScreen(GameScreen backScreen, boolean gotUpdatePoint) {
        this.backScreen = backScreen;
        this.gotUpdatePoint = gotUpdatePoint;
    }
    
    @Override
    protected void loadResource() {
        super.loadResource();
        
        backgroundPaint = new Paint();
        // A vertical gradient from y 0 to the screen height, mirrored beyond that range. draw
        // fills the whole canvas with it before the children are drawn.
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, Engine.getScreenHeight(), ResourceHelper.loadColor(R.color.background_shader_start), 
                ResourceHelper.loadColor(R.color.background_shader_end), Shader.TileMode.MIRROR));
    }
    
    @Override
    public void initialize() {
        super.initialize();
        
        // Reports the screen view, then Appwall.getPoint requests the balance asynchronously
        // through updatePointListener.
        MobclickHelper.showScreen(SCREEN_NAME);
        
        // get current point
        Appwall.getPoint(updatePointListener);
        
        // add panel
        add(new Panel());
        
        // add button
        backButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 27, 17), R.drawable.button, 50, 30, true,
                ResourceHelper.loadString(R.string.plant_book_screen_back_button), ResourceHelper.loadColor(R.color.button_text), 14f);
        backButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 1, 1);
        backButton.setTextOffset(0, -1);
        backButton.setDrawOrder(BUTTON_DRAW_ORDER);
        // Back button handler adds backScreen and removes this screen; the same listener reference
        // is detached again in dispose.
        backButton.Click().add(backButtonClickListener);
        add(backButton);

        // add growth button
        growthButton = Button.createTextureOnly(new Point(Engine.getScreenWidth() / 2 - 130, 105),
                ResourceHelper.loadBitmap(R.drawable.update_screen_button_growth), true);
        // The three upgrade buttons sit at the screen centre offset by -130, 0 and +130 on the x
        // axis, all at y 105.
        growthButton.setDrawOrder(BUTTON_DRAW_ORDER);
        growthButton.Click().add(growthButtonClickListener);
        add(growthButton);
        
        // add fireCD button
        fireCDButton = Button.createTextureOnly(new Point(Engine.getScreenWidth() / 2, 105),
                ResourceHelper.loadBitmap(R.drawable.update_screen_button_firecd), true);
        fireCDButton.setDrawOrder(BUTTON_DRAW_ORDER);
        fireCDButton.Click().add(fireCDButtonClickListener);
        add(fireCDButton);
        
        // add gold button
        goldButton = Button.createTextureOnly(new Point(Engine.getScreenWidth() / 2 + 130, 105),
                ResourceHelper.loadBitmap(R.drawable.update_screen_button_gold), true);
        goldButton.setDrawOrder(BUTTON_DRAW_ORDER);
        goldButton.Click().add(goldButtonClickListener);
        add(goldButton);
        
        // add title
        add(UIHelper.createTitle(ResourceHelper.loadString(R.string.update_screen_title), BUTTON_DRAW_ORDER + 1));

        // add resource text
        // add title
        add(Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 - 180, 175), true,
                ResourceHelper.loadString(R.string.update_screen_growth_text), ResourceHelper.loadColor(R.color.update_text), 16f, Paint.Align.LEFT,
                ResourceHelper.loadColor(R.color.update_shadow), 1, 1));
        
        // add level text
        growthLevelLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 - 180, 195), true, "",
                ResourceHelper.loadColor(R.color.update_text), 14f, Paint.Align.LEFT, ResourceHelper.loadColor(R.color.update_shadow), 1, 1);
        // The label columns sit at centre x -180, -50 and +80, matching the buttons above. In each
        // column the title is at y 175, the level at 195 and the rate at 215. Level and rate
        // labels start empty and updateText fills them.
        add(growthLevelLabel);
        
        // add rate text
        growthRateLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 - 180, 215), true, "",
                ResourceHelper.loadColor(R.color.update_text), 14f, Paint.Align.LEFT, ResourceHelper.loadColor(R.color.update_shadow), 1, 1);
        add(growthRateLabel);
        
        // add title
        add(Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 - 50, 175), true,
                ResourceHelper.loadString(R.string.update_screen_firecd_text), ResourceHelper.loadColor(R.color.update_text), 16f, Paint.Align.LEFT,
                ResourceHelper.loadColor(R.color.update_shadow), 1, 1));
        
        // add level text
        fireCDLevelLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 - 50, 195), true, "",
                ResourceHelper.loadColor(R.color.update_text), 14f, Paint.Align.LEFT, ResourceHelper.loadColor(R.color.update_shadow), 1, 1);
        add(fireCDLevelLabel);
        
        // add rate text
        fireCDRateLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 - 50, 215), true, "",
                ResourceHelper.loadColor(R.color.update_text), 14f, Paint.Align.LEFT, ResourceHelper.loadColor(R.color.update_shadow), 1, 1);
        add(fireCDRateLabel);
        
        // add title
        add(Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 + 80, 175), true,
                ResourceHelper.loadString(R.string.update_screen_gold_text), ResourceHelper.loadColor(R.color.update_text), 16f, Paint.Align.LEFT,
                ResourceHelper.loadColor(R.color.update_shadow), 1, 1));
        
        // add level text
        goldLevelLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 + 80, 195), true, "",
                ResourceHelper.loadColor(R.color.update_text), 14f, Paint.Align.LEFT, ResourceHelper.loadColor(R.color.update_shadow), 1, 1);
        add(goldLevelLabel);
        
        // add rate text
        goldRateLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 + 80, 215), true, "",
                ResourceHelper.loadColor(R.color.update_text), 14f, Paint.Align.LEFT, ResourceHelper.loadColor(R.color.update_shadow), 1, 1);
        add(goldRateLabel);

        // add updatepoint
        updatePointLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 + 190, 295), true, "",
                ResourceHelper.loadColor(R.color.update_text), 20f, Paint.Align.RIGHT, ResourceHelper.loadColor(R.color.update_shadow), 1, 1);
        // Right-aligned at centre x +190, so the upgrade point text grows leftwards from that
        // edge.
        add(updatePointLabel);
        
        // The exchange offers exist only when the app wall is not disabled. Each button passes its
        // count and price to buyUpdatePoint: 1 for 60, 5 for 250, 10 for 400. Per point that works
        // out to 60, 50 and 40.
        if(!MobclickHelper.isAppwallDisable()){
            // add update point buy text
            final Label buyUpdatePointLabel = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2 - 190, 240), true,
                    "免费兑换升级点，换得多，优惠多！", Color.BLACK, 18f, Paint.Align.LEFT, Color.YELLOW, 1, 1);
            add(buyUpdatePointLabel);
            
            // add buy update point button
            final Button buyUpdatePointButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() / 2 - 117, 260), R.drawable.button,
                    150, 30, true, "60积分兑换1点", Color.YELLOW, 18f);
            buyUpdatePointButton.setTextShadow(Color.BLACK, 1, 1);
            buyUpdatePointButton.setTextOffset(0, -1);
            buyUpdatePointButton.setDrawOrder(BUTTON_DRAW_ORDER);
            buyUpdatePointButton.Click().add(new EventListener<Object>(){
                
                public void doEvent(Object sender, Object e) {
                    buyUpdatePoint(1, 60);
                }

            });
            add(buyUpdatePointButton);
            
            // add buy update point 5 button
            final Button buyUpdatePoint5Button = Button.createNinePatchText(new Point(Engine.getScreenWidth() / 2 - 117, 290), R.drawable.button,
                    150, 30, true, "250积分兑换5点", Color.YELLOW, 18f);
            buyUpdatePoint5Button.setTextShadow(Color.BLACK, 1, 1);
            buyUpdatePoint5Button.setTextOffset(0, -1);
            buyUpdatePoint5Button.setDrawOrder(BUTTON_DRAW_ORDER);
            buyUpdatePoint5Button.Click().add(new EventListener<Object>(){
                
                public void doEvent(Object sender, Object e) {
                    buyUpdatePoint(5, 250);
                }

            });
            add(buyUpdatePoint5Button);
            
            // add buy update point 10 button
            final Button buyUpdatePoint10Button = Button.createNinePatchText(new Point(Engine.getScreenWidth() / 2 + 38, 260), R.drawable.button,
                    150, 30, true, "400积分兑换10点", Color.YELLOW, 18f);
            buyUpdatePoint10Button.setTextShadow(Color.BLACK, 1, 1);
            buyUpdatePoint10Button.setTextOffset(0, -1);
            buyUpdatePoint10Button.setDrawOrder(BUTTON_DRAW_ORDER);
            buyUpdatePoint10Button.Click().add(new EventListener<Object>(){
                
                public void doEvent(Object sender, Object e) {
                    buyUpdatePoint(10, 400);
                }

            });
            add(buyUpdatePoint10Button);
        }
        
        // update text
        updateText();
        
        // show gotUpdatePoint hint
        if (gotUpdatePoint) {
            // Centred 15 pixels below the middle of the screen. When the fade finishes, the
            // handler removes the sender itself, so the label cleans itself up.
            final Label label = Label.createShadowLabel(new Point(Engine.getScreenWidth() / 2, Engine.getScreenHeight() / 2 + 15), true,
                    ResourceHelper.loadString(R.string.update_screen_gotupdatepoint_text), Color.YELLOW, 24f, Paint.Align.CENTER, Color.BLACK, 1, 1);
            label.FeadFinish().add(new EventListener<Object>() {

                public void doEvent(Object sender, Object e) {
                    UpdateScreen.this.remove((IGameComponent) sender);
                }
            });
            add(label);
            // Starts the fade toward 0 over 8000. Afterwards initialize registers keyDownListener
            // with the static KeyManager, which dispose must undo.
            label.fadeTo(0, 8000);
        }
        
        // add key listener
        KeyManager.KeyDown().add(keyDownListener);
    }
    
    @Override
    public void dispose() {
        // KeyManager holds its listeners statically, so without this removal the back-key handler
        // would outlive the screen.
        KeyManager.KeyDown().remove(keyDownListener);
        
        // The null checks let dispose run even if initialize never created the buttons.
        if (backButton != null) {
            backButton.Click().remove(backButtonClickListener);
        }
        if (growthButton != null) {
            growthButton.Click().remove(growthButtonClickListener);
        }
        if (fireCDButton != null) {
            fireCDButton.Click().remove(fireCDButtonClickListener);
        }
        if (goldButton != null) {
            goldButton.Click().remove(goldButtonClickListener);
        }
        
        super.dispose();
    }

    /**
     * Adds backScreen before removing this screen, so the main screen always holds one of the two.
     */
    private EventListener<Object> backButtonClickListener = new EventListener<Object>() {

        public void doEvent(Object sender, Object e) {
            Engine.getMainScreen().add(backScreen);
            Engine.getMainScreen().remove(UpdateScreen.this);
        }

    };

    /**
     * Acts only while the growth level is below 10. With no upgrade points, it opens the 1-for-60
     * offer, but only if the app wall is enabled. Otherwise it spends one point and raises the
     * level by one. For example, level 3 with 2 points becomes level 4 with 1 point, and the
     * labels are refreshed.
     */
    private EventListener<Object> growthButtonClickListener = new EventListener<Object>() {

        public void doEvent(Object sender, Object e) {
            if (GameDB.getGrowthUpdateLevel() < 10) {
                if (GameDB.getUpdatePoint() <= 0) {
                    if(!MobclickHelper.isAppwallDisable()){
                        buyUpdatePoint(1, 60);
                    }
                } else {
                    GameDB.setGrowthUpdateLevel(GameDB.getGrowthUpdateLevel() + 1);
                    GameDB.setUpdatePoint(GameDB.getUpdatePoint() - 1);
                    updateText();
                }
            }
        }

    };

    /**
     * Same rule as the growth handler, applied to the fire cooldown level.
     */
    private EventListener<Object> fireCDButtonClickListener = new EventListener<Object>() {

        public void doEvent(Object sender, Object e) {
            if (GameDB.getFireCDUpdateLevel() < 10) {
                if (GameDB.getUpdatePoint() <= 0) {
                    if(!MobclickHelper.isAppwallDisable()){
                        buyUpdatePoint(1, 60);
                    }
                } else {
                    GameDB.setFireCDUpdateLevel(GameDB.getFireCDUpdateLevel() + 1);
                    GameDB.setUpdatePoint(GameDB.getUpdatePoint() - 1);
                    updateText();
                }
            }
        }

    };

    /**
     * Same rule as the growth handler, applied to the gold income level.
     */
    private EventListener<Object> goldButtonClickListener = new EventListener<Object>() {

        public void doEvent(Object sender, Object e) {
            if (GameDB.getGoldIncomeUpdateLevel() < 10) {
                if (GameDB.getUpdatePoint() <= 0) {
                    if(!MobclickHelper.isAppwallDisable()){
                        buyUpdatePoint(1, 60);
                    }
                } else {
                    GameDB.setGoldIncomeUpdateLevel(GameDB.getGoldIncomeUpdateLevel() + 1);
                    GameDB.setUpdatePoint(GameDB.getUpdatePoint() - 1);
                    updateText();
                }
            }
        }

    };
    
    /**
     * Returns true only for the back key, which performs the same swap as the back button; every
     * other key returns false so it passes on.
     */
    private ActionListener<KeyEvent> keyDownListener = new ActionListener<KeyEvent>() {

        public boolean doAction(Object sender, KeyEvent e) {
            boolean handled = false;
            if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Engine.getMainScreen().add(backScreen);
                Engine.getMainScreen().remove(UpdateScreen.this);
                handled = true;
            }
            return handled;
        }

    };
    
    /**
     * Frame counter that throttles how often the Appwall balance is polled.
     */
    private int updateCount = 0;
    
    @Override
    public void update() {
        super.update();
        
        // Re-evaluated on every update, so a button greys out on the frame its level reaches 10.
        growthButton.setButtonEnabled(GameDB.getGrowthUpdateLevel() < 10);
        fireCDButton.setButtonEnabled(GameDB.getFireCDUpdateLevel() < 10);
        goldButton.setButtonEnabled(GameDB.getGoldIncomeUpdateLevel() < 10);
        
        // The post-increment compares the old value first. The test first succeeds when the old
        // value is 11, on the 12th call, and the counter then resets to 0. So the balance is
        // polled once every 12 update calls.
        if(updateCount++ > 10){
            updateCount = 0;
            Appwall.getPoint(updatePointListener);
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Fills the entire canvas with the gradient before super.draw draws the child components
        // on top.
        canvas.drawPaint(backgroundPaint);
        
        super.draw(canvas);
    }
    
    /**
     * Draws a nine-patch panel of 420 by 270, centred horizontally with its top at y 45. For an
     * 800-pixel-wide screen, the panel's left edge is at 400 - 210 = 190.
     */
    private class Panel extends DrawableGameComponent {
        private static final int PANEL_WIDTH = 420;
        private static final int PANEL_HEIGHT = 270;

        private Point position;
        private Bitmap texture;
        
        @Override
        protected void loadResource() {
            super.loadResource();
            
            // Position and bitmap are built in loadResource, which both run before draw uses them.
            position = new Point(Engine.getScreenWidth() / 2 - PANEL_WIDTH / 2 , 45);
            texture = ResourceHelper.ninePatchToBitmap(R.drawable.panel, PANEL_WIDTH, PANEL_HEIGHT);
        }
        
        @Override
        public void initialize() {
            super.initialize();

            // Gives the panel its own draw order, distinct from the buttons.
            setDrawOrder(PANEL_DRAW_ORDER);
        }

        @Override
        public void dispose() {
            super.dispose();
            
            // Drops the bitmap and the point. After dispose, draw would fail on the null
            // references.
            position = null;
            texture = null;
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);

            // A null Paint draws the bitmap with default settings.
            canvas.drawBitmap(texture, position.x, position.y, null);
        }

    }
    
    /**
     * Compares the cached point balance with price. If the balance is enough, a confirm dialog
     * offers the trade, and choosing index 0 asks Appwall.spend to deduct price. Upgrade points
     * are added in GameDB only inside spend's success callback; a failed spend shows the error
     * text instead. If the balance is short, a dialog offers to open the app wall, again on index
     * 0.
     */
    private void buyUpdatePoint(final int count, final int price) {
        if (point >= price) {
            DialogHelper.showAlertDialog("升级点不够用？赶快使用" + price + "积分兑换" + count + "个升级点吧^_^\n你还有" + point + "积分可用！", new String[] {
                    "兑换", "取消" }, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Appwall.spend(price, new AppwallAdapter(){

                            public void onSuccess(int point) {
                                // The parameter point shadows the field; forwarding it to
                                // updatePointListener stores the new balance in the field.
                                updatePointListener.onSuccess(point);
                                DialogHelper.showMessageBox("兑换" + count + "个升级点成功^_^\n赶快点击技能图标升级技能吧~");
                                // The event name gets the count as a suffix only when it is above
                                // 1, giving updatePoint, updatePoint5 or updatePoint10.
                                MobclickHelper.spendPoint("updatePoint" + ((count > 1) ? count : ""), price);
                                GameDB.setUpdatePoint(GameDB.getUpdatePoint() + count);
                                updateText();
                            }

                            public void onError(String e) {
                                DialogHelper.showMessageBox("兑换升级点失败*_*\n积分兑换需要连接到互联网，请检查网络连接是否正常。", e);
                            }
                            
                        });
                    }
                }

            });
        } else {
            DialogHelper.showAlertDialog("很抱歉，你的积分为" + point + "，不足" + price + "无法兑换" + count + "个升级点*_*\n立刻前往积分商城免费获取积分吧！", new String[] {
                    "免费领取积分", "取消" }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        MobclickHelper.showAppWall(SCREEN_NAME);
                        Appwall.show();
                    }
                }
            });
        }
        
        // Runs right away, before the user answers the dialog. The success callback refreshes the
        // labels again after the points are added.
        updateText();
    }
    
    /**
     * Reloads the three format strings on every call and fills each label with
     * TextHelper.format(value, template) from the current GameDB values. It relies on initialize
     * having already created every label.
     */
    private void updateText(){
        String levelText = ResourceHelper.loadString(R.string.update_screen_level_text);
        String rateText = ResourceHelper.loadString(R.string.update_screen_rate_text);
        String updatePointText = ResourceHelper.loadString(R.string.update_screen_updatepoint_text);
        
        growthLevelLabel.setText(TextHelper.format(GameDB.getGrowthUpdateLevel(), levelText));
        // Rate labels show the factor GameDB reports for each upgrade, not the level itself.
        growthRateLabel.setText(TextHelper.format(GameDB.getGrowthUpdateFactor(), rateText));
        fireCDLevelLabel.setText(TextHelper.format(GameDB.getFireCDUpdateLevel(), levelText));
        fireCDRateLabel.setText(TextHelper.format(GameDB.getFireCDUpdateFactor(), rateText));
        goldLevelLabel.setText(TextHelper.format(GameDB.getGoldIncomeUpdateLevel(), levelText));
        goldRateLabel.setText(TextHelper.format(GameDB.getGoldIncomeUpdateFactor(), rateText));
        updatePointLabel.setText(TextHelper.format(GameDB.getUpdatePoint(), updatePointText));
    }
}
