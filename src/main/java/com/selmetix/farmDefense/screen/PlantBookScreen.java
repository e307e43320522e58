/*
 * Shows a plant catalogue: a gradient background, two static panels, a four-by-three grid of plant
 * buttons and a detail component for the chosen plant. Touching a button parses its label as a
 * plant ID and hands it to PlantInfo, which rebuilds its icon, text and number images from GameDB.
 * The back button and the hardware back key both call back(), which swaps this screen for
 * SwitchPlantScreen and hands it the stage ID and plant list kept since construction. Button
 * textures read the bitmaps set in loadResource, so those must be loaded before initialize builds
 * the grid.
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
import com.selmetix.engine.component.DrawableGameComponent;
import com.selmetix.engine.component.GameScreen;
import com.selmetix.engine.graphics.NumberImage;
import com.selmetix.engine.io.KeyManager;
import com.selmetix.farmDefense.R;
import com.selmetix.farmDefense.data.GameDB;
import com.selmetix.farmDefense.helper.FDResourceHelper;
import com.selmetix.farmDefense.helper.MobclickHelper;
import com.selmetix.farmDefense.helper.UIHelper;
import com.selmetix.helper.ResourceHelper;
import com.selmetix.util.ActionListener;
import com.selmetix.util.EventListener;

import java.util.ArrayList;

public class PlantBookScreen extends GameScreen
{
    /**
     * Panels and the interactive parts (buttons and PlantInfo) use different draw orders so the
     * engine layers them apart.
     */
    private static final int PANEL_DRAW_ORDER = 10;
    private static final int BUTTON_DRAW_ORDER = 5;

    private static String SCREEN_NAME = "PlantBookScreen";

    private Bitmap seedFrameTexture = null;
    private Bitmap lockSeedTexture = null;
    /**
     * Neither stageID nor selectedPlants is used on this screen; both are held only so back() can
     * pass them to SwitchPlantScreen, and the list is passed on by reference.
     */
    private int stageID = 0;
    private ArrayList<Integer> selectedPlants = null;

    private Paint backgroundPaint = null;

    private ArrayList<Button> switchButtons = new ArrayList<Button>();

    private PlantInfo info = null;


    public PlantBookScreen(int stageID, ArrayList<Integer> selectedPlants)
    {
        this.stageID = stageID;
        this.selectedPlants = selectedPlants;
    }


    @Override
    protected void loadResource()
    {
        super.loadResource();

        seedFrameTexture = ResourceHelper.loadBitmap(R.drawable.plantscreen_seed_frame);
        lockSeedTexture = ResourceHelper.loadBitmap(R.drawable.plantscreen_look_seed);

        backgroundPaint = new Paint();
        // The gradient runs vertically over the full screen height, from the start colour at the
        // top to the end colour at the bottom.
        backgroundPaint.setShader(new LinearGradient(0, 0, 0, Engine.getScreenHeight(),
                                  ResourceHelper.loadColor(R.color.background_shader_start),
                                  ResourceHelper.loadColor(R.color.background_shader_end),
                                  Shader.TileMode.MIRROR));
    }


    @Override
    public void initialize()
    {
        super.initialize();

        MobclickHelper.showScreen(SCREEN_NAME);

        // 添加按钮栏和信息栏
        add(new Panel(new Point(5, 45), ResourceHelper.loadBitmap(R.drawable.bookscreen_switch_panel)));
        // The info panel's x of screen width minus 235 is the same base PlantInfo.draw adds its
        // offsets to, so moving one means moving the other.
        add(new Panel(new Point(Engine.getScreenWidth() - 235, 45), ResourceHelper.loadBitmap(R.drawable.bookscreen_info_panel)));

        // 添加返回按钮
        Button backButton = Button.createNinePatchText(new Point(Engine.getScreenWidth() - 60, Engine.getScreenHeight() - 45), R.drawable.button, 100, 50, true, ResourceHelper.loadString(R.string.plant_book_screen_back_button), ResourceHelper.loadColor(R.color.button_text), 22.0f);
        backButton.setTextShadow(ResourceHelper.loadColor(R.color.button_shadow), 2, 2);
        backButton.setTextOffset(0, -2);
        backButton.setDrawOrder(BUTTON_DRAW_ORDER);
        backButton.Click().add(new EventListener<Object>()
        {
            public void doEvent(Object sender, Object e)
            {
                back();
            }
        });
        add(backButton);

        // 添加Plant按钮
        for(int i=0; i<12; ++i)
        {
            // Column is i modulo 4 and row is i divided by 4; for example i = 5 gives column 1,
            // row 1, so the button is placed at (95, 140).
            int x = i % 4;
            int y = i / 4;

            Bitmap buttonTexture = createPlantButtonTexture(i + 1);
            Button switchButton = Button.createTextureOnly(new Point(x * 50 + 45, y * 50 + 90), buttonTexture, true);
            switchButton.setDrawOrder(BUTTON_DRAW_ORDER);
            // The label carries the one-based plant ID that switchButtonClickListener parses back,
            // so it must stay a plain integer.
            switchButton.setText(Integer.toString(i + 1));
            // Enabled state is taken from the unlock status once, when the grid is built.
            switchButton.setButtonEnabled(GameDB.isPlantUnlock(i + 1));
            switchButton.TouchDown().add(switchButtonClickListener);

            switchButtons.add(switchButton);
            add(switchButton);
        }

        // 添加Plant信息
        info = new PlantInfo();
        add(info);
        // plantID starts at 0, so setting 1 passes the change check and fills the panel on first
        // display.
        info.setPlantID(1);

        add(UIHelper.createTitle(ResourceHelper.loadString(R.string.plant_book_screen_title), 6));

        // 处理按键
        KeyManager.KeyDown().add(keyDownListener);
    }


    @Override
    public void dispose()
    {
        KeyManager.KeyDown().remove(keyDownListener);
        super.dispose();
    }


    @Override
    public void draw(Canvas canvas)
    {
        // drawPaint fills the whole canvas with the gradient before the components draw over it.
        canvas.drawPaint(backgroundPaint);

        super.draw(canvas);
    }


    private EventListener<Object> switchButtonClickListener = new EventListener<Object>()
    {
        public void doEvent(Object sender, Object e)
        {
            if((sender instanceof Button))
            {
                Button button = (Button)sender;
                // Turns the label back into the plant ID; this relies on the text set in
                // initialize.
                int plantID = Integer.parseInt(button.getText());
                info.setPlantID(plantID);
            }
        }
    };


    private ActionListener<KeyEvent> keyDownListener = new ActionListener<KeyEvent>()
    {
        public boolean doAction(Object sender, KeyEvent e)
        {
            boolean result = false;

            if(e.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                back();
                // Returning true reports the back key as handled.
                result = true;
            }

            return result;
        }
    };


    private void back()
    {
        // The replacement screen is added before this one is removed, so the main screen never
        // holds neither screen.
        GameScreen gameScreen = new SwitchPlantScreen(stageID, selectedPlants);

        Engine.getMainScreen().add(gameScreen);
        Engine.getMainScreen().remove(this);
    }


    private Bitmap createPlantButtonTexture(int plantID)
    {
        // Builds a 40 by 40 tile: the seed is centred horizontally, so a 30-pixel-wide seed starts
        // at x = 5, and the price image is pinned to the bottom-right corner by subtracting its
        // size from 40.
        Bitmap texture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(texture);

        if(GameDB.isPlantUnlock(plantID))
        {
            // 种子框
            canvas.drawBitmap(seedFrameTexture, 0, 0, null);

            // 种子
            Bitmap seedTexture = Engine.getMainScreen().getResourceBuffer().getBitmap(FDResourceHelper.createSeedName(plantID));
            canvas.drawBitmap(seedTexture, 20 - seedTexture.getWidth() / 2.0f, 0, null);

            // 数字
            NumberImage numberImage = new NumberImage(ResourceHelper.loadBitmap(R.drawable.number_image_gold_songti_12), 3);
            numberImage.setValue(GameDB.getPlantPrice(plantID));
            canvas.drawBitmap(numberImage.getImage(), 40 - numberImage.getImage().getWidth(), 40 - numberImage.getImage().getHeight(), null);
        }
        else
        {
            // Locked plants get only the lock image, without seed or price.
            canvas.drawBitmap(lockSeedTexture, 0, 0, null);
        }

        return texture;
    }


    /**
     * Draws one fixed bitmap at a fixed point; position and texture are set once in the
     * constructor.
     */
    private class Panel extends DrawableGameComponent
    {
        private Bitmap texture;
        private Point position;

        public Panel(Point position, Bitmap texture)
        {
            this.position = position;
            this.texture = texture;
        }

        @Override
        public void initialize()
        {
            super.initialize();

            setDrawOrder(PANEL_DRAW_ORDER);
        }

        @Override
        public void dispose()
        {
            super.dispose();

            position = null;
            texture = null;
        }

        @Override
        public void draw(Canvas canvas)
        {
            super.draw(canvas);

            canvas.drawBitmap(texture, position.x, position.y, null);
        }
    }


    /**
     * Shows the selected plant's icon, name, description and five stat numbers, all placed at
     * offsets from the info panel's left edge.
     */
    private class PlantInfo extends DrawableGameComponent
    {
        private Bitmap icon;
        private String name = "";
        private String desc = "";

        private Paint namePaint = null;
        private Paint descPaint = null;

        private NumberImage price;
        private NumberImage growthTime;
        private NumberImage turnout;

        private NumberImage speed;
        private NumberImage attack;

        private int plantID = 0;


        @Override
        protected void loadResource()
        {
            super.loadResource();

            namePaint = new Paint();
            namePaint.setAntiAlias(true);
            namePaint.setTextAlign(Paint.Align.LEFT);
            namePaint.setTextSize(30);

            descPaint = new Paint();
            descPaint.setAntiAlias(true);
            descPaint.setTextAlign(Paint.Align.LEFT);
            descPaint.setTextSize(13);

            // One green digit texture is shared by all five NumberImage instances.
            Bitmap nuymberTexture = ResourceHelper.loadBitmap(R.drawable.number_image_green_songti_12);
            price = new NumberImage(nuymberTexture, 3).setLength(3);
            growthTime = new NumberImage(nuymberTexture, 3).setLength(2);
            turnout = new NumberImage(nuymberTexture, 3).setLength(2);

            speed = new NumberImage(nuymberTexture, 3).setLength(2);
            attack = new NumberImage(nuymberTexture, 3).setLength(2);
        }

        @Override
        public void initialize()
        {
            super.initialize();

            setDrawOrder(BUTTON_DRAW_ORDER);
        }

        @Override
        public void dispose()
        {
            super.dispose();

            name = null;
            price = null;
            growthTime = null;
            turnout = null;

            speed = null;
            attack = null;
        }

        @Override
        public void draw(Canvas canvas)
        {
            super.draw(canvas);

            // Each text line is drawn twice: first in a dark shadow colour shifted by one or two
            // pixels, then in the light colour on top, so the order of the two calls matters.
            namePaint.setColor(Color.argb(255, 35, 67, 0));
            canvas.drawText(name, Engine.getScreenWidth() - 235 + 102, 100, namePaint);
            namePaint.setColor(Color.argb(255, 187, 242, 0));
            canvas.drawText(name, Engine.getScreenWidth() - 235 + 100, 98, namePaint);

            descPaint.setColor(Color.BLACK);
            canvas.drawText(desc, Engine.getScreenWidth() - 235 + 21, 128, descPaint);
            descPaint.setColor(Color.argb(255, 187, 242, 0));
            canvas.drawText(desc, Engine.getScreenWidth() - 235 + 20, 127, descPaint);

            canvas.drawBitmap(price.getImage(), Engine.getScreenWidth() - 235 + 75, 144, null);
            canvas.drawBitmap(growthTime.getImage(), Engine.getScreenWidth() - 235 + 180, 144, null);
            canvas.drawBitmap(turnout.getImage(), Engine.getScreenWidth() - 235 + 75, 169, null);

            canvas.drawBitmap(speed.getImage(), Engine.getScreenWidth() - 235 + 180, 169, null);
            canvas.drawBitmap(attack.getImage(), Engine.getScreenWidth() - 235 + 75, 194, null);

            // icon stays null until the first setPlantID with a changed ID, hence the check.
            if(icon != null)
            {
                canvas.drawBitmap(icon, Engine.getScreenWidth() - 235 + 20, 68, null);
            }
        }

        public void setPlantID(int plantID)
        {
            // Reselecting the current plant skips rebuilding the icon and stats; on a fresh
            // instance, an ID of 0 is also ignored.
            if(this.plantID != plantID)
            {
                this.plantID = plantID;

                // Reuses the button texture builder, so a locked plant shows the lock tile here
                // too.
                this.icon = createPlantButtonTexture(plantID);
                this.name = GameDB.getPlantName(plantID);
                this.desc = GameDB.getPlantDesc(plantID);

                price.setValue(GameDB.getPlantPrice(plantID));
                // GameDB gives growth time in milliseconds; dividing by 1000 truncates to whole
                // seconds, so 2500 shows as 2.
                growthTime.setValue((int)(GameDB.getPlantGrowthTime(plantID) / 1000L));
                turnout.setValue(GameDB.getPlantTurnout(plantID));

                // Shows 1000 divided by the fire cooldown, times ten, truncated to an int; a
                // cooldown of 800 gives 1.25 × 10 = 12.5, displayed as 12.
                speed.setValue((int)(1000.0f / GameDB.getTowerFireCD(plantID) * 10));
                attack.setValue(GameDB.getBulletDamage(plantID));
            }
        }
    }
}
