/*
 * Builds and runs a five-day daily login bonus panel as a scene2d group that slides over the menu.
 * setLoginDays must be called first: it stores the day count and date and rebuilds every child
 * actor through loadImage, so show, which touches grayBack, would otherwise have nothing to work
 * on. show slides the panel down into view and then fades in the gray backdrop. Tapping today's
 * tile or the exit button calls dismiss, which pays today's coins, saves the login data, slides
 * the panel away and detaches it. The menu's isDailyBonusOn flag, set by show and cleared by
 * dismiss, limits each showing to one payout.
 */
package com.belvevik.road.racing.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;

public class DailyBonus extends Group {
    TextureAtlas atlas;

    Image dialogBack;

    Group[] dayGroups;
    ActorGestureListener[] dayListeners;
    Image[] coinArr;
    Image[] duihaoArr;
    /**
     * Coin amounts per day, indexed by day minus one, so day 3 pays bonus[2] = 1000; the order
     * matches the dailycoin title art in loadImage.
     */
    static final int[] bonus = new int[]{500, 750, 1000, 1500, 3000};

    MenuScreen menu;
    Image grayBack;
    public DailyBonus(final MenuScreen menu) {
        this.menu = menu;
        // The menu atlas must already be loaded in the asset manager when the panel is
        // constructed.
        atlas = HillClimbGame.getGame().getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
    }

    public void show(){
        menu.isDailyBonusOn = true;
        grayBack.setColor(1, 1, 1, 0);
        setPosition(0, 800);
        // Cancels any slide-out still running from dismiss, so its trailing remove() cannot detach
        // the panel right after it reappears.
        clearActions();
        addAction(sequence(moveTo(0, 0, 0.7f, Interpolation.pow4),
                new Action(){
                    @Override
                    public boolean act(float delta) {
                        grayBack.addAction(alpha(0.7f, 0.5f, Interpolation.pow2));
                        return true;
                    }
                }));
    }

    public void dismiss(){
        // Today's bonus is paid once: a tap while the panel slides away claims nothing.
        if (!menu.isDailyBonusOn) {
            return;
        }
        // loginDays is 1-based and must be 1 to 5 here: for example, day 3 gives index 2, which
        // pays 1000 coins and ticks the third tile.
        int index = loginDays-1;

        // Stops today's endless pulse, and the next line undoes the 1.1 press scale, before the
        // checkmark is added.
        dayGroups[index].clearActions();
        coinArr[index].setScale(1);
        PreferenceSettings.updateCoins(bonus[index], true);
        dayGroups[index].addActor(duihaoArr[index]);

        // Saving happens only here, so a panel hidden without dismiss records neither the bonus
        // nor the login date.
        PreferenceSettings.setLastLoginDate(lastLoginDate);
        PreferenceSettings.setLoginDays(loginDays);
        menu.common.updateScore();

        menu.isDailyBonusOn = false;
        // The backdrop is hidden at once rather than faded, while the panel itself takes 0.7
        // seconds to slide back up to y 800.
        grayBack.setVisible(false);
        clearActions();
        addAction(sequence(moveTo(0, 800, 0.7f, Interpolation.pow4),
                new Action(){
                    @Override
                    public boolean act(float delta) {
                        remove();
                        return true;
                    }
                }));
    }

    /**
     * Only passed on to the preferences in dismiss. loginDays picks today's tile, from 1 to 5.
     */
    private int lastLoginDate;
    private int loginDays;
    public void setLoginDays(int loginDays, int lastLoginDate){
        this.lastLoginDate = lastLoginDate;
        this.loginDays = loginDays;
        loadImage(loginDays);
    }
    private void loadImage(int loginDays){
        // Drops the children of any earlier build, so calling setLoginDays again does not stack a
        // second set of tiles.
        clear();

        TextureRegion regionTmp = HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas",
                TextureAtlas.class).findRegion("menu-lock");
        // With all split sizes at zero the whole region is the stretchable middle, which is then
        // sized to 800 by 480 to cover the area behind the dialog.
        NinePatch nine = new NinePatch(regionTmp, 0, 0, 0, 0);
        nine.setMiddleHeight(480);
        nine.setMiddleWidth(800);
        grayBack = new Image(new NinePatchDrawable(nine));

        dialogBack = new Image(atlas.findRegion("dailybonus"));
        dialogBack.setPosition(140, 65);

        final Button exitBtn = new Button(new TextureRegionDrawable(atlas.findRegion("daily_exit")));
        exitBtn.setPosition(635, 390);
        exitBtn.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Grows the button by one pixel on every side while pressed, and touchUp shrinks
                // it back by the same amount. A 100-wide button becomes 102 and returns to 100.
                exitBtn.setBounds(exitBtn.getX()-1, exitBtn.getY()-1, exitBtn.getWidth()+2, exitBtn.getHeight()+2);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                exitBtn.setBounds(exitBtn.getX()+1, exitBtn.getY()+1, exitBtn.getWidth()-2, exitBtn.getHeight()-2);
            }

            @Override
            public void tap(InputEvent event, float x, float y, int count,
                            int button) {

                dismiss();
            }
        });

        addActor(grayBack);
        addActor(dialogBack);
        addActor(exitBtn);


        String[] btnRegions = new String[]{"dailykuang1","dailykuang1","dailykuang1","dailykuang1","dailykuang2"};
        // The first three tiles form a top row at y 250 and the last two a lower row at y 100.
        int[] group_pos_x = new int[]{180,333,485,215,368};
        int[] group_pos_y = new int[]{250, 250, 250, 100, 100};
        String[] dayCoinTitle = new String[]{"dailycoin500", "dailycoin750", "dailycoin1000", "dailycoin1500", "dailycoin3000"};
        dayGroups = new Group[5];
        coinArr = new Image[5];
        duihaoArr = new Image[5];
        dayListeners = new ActorGestureListener[5];
        for(int i=0;i<5;i++){
            dayGroups[i] = new Group();
            final int index = i;
            // One listener per tile: pressing enlarges that day's coin, and releasing claims the
            // bonus through dismiss.
            dayListeners[index] = new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    coinArr[index].setScale(1.1f);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    dismiss();
                }
            };
            Button dayBtn = new Button(new TextureRegionDrawable(atlas.findRegion(btnRegions[i])));
            dayGroups[i].setTouchable(Touchable.enabled);
            dayGroups[i].setWidth(dayBtn.getWidth());
            dayGroups[i].setHeight(dayBtn.getHeight());
            dayGroups[i].setPosition(group_pos_x[i], group_pos_y[i]);
            // A centered origin makes the pulse below and any scaling grow around the tile's
            // middle instead of its lower-left corner.
            dayGroups[i].setOrigin(dayGroups[i].getWidth()/2,dayGroups[i].getHeight()/2);

            // reached days get the lit coin, later days the dimmed one
            if(loginDays>=i+1){
                coinArr[i] = new Image(atlas.findRegion("dailycoin"+(i+1)+"a"));
            }else{
                coinArr[i] = new Image(atlas.findRegion("dailycoin"+(i+1)+"b"));
            }
            // Only today's tile gets the listener, so earlier and later days ignore touches.
            if(loginDays == i+1){
                coinArr[i].addListener(dayListeners[i]);
            }
            coinArr[i].setOrigin(coinArr[i].getWidth()/2, coinArr[i].getHeight()/2);
            // Not touchable, so touches over the coin fall through to the button beneath it.
            coinArr[i].setTouchable(Touchable.disabled);
            // Centers the coin horizontally on the button. A 120-wide button and an 80-wide coin
            // give x = 20, and the coin sits 45 above the button's bottom.
            coinArr[i].setPosition(dayBtn.getX()+(dayBtn.getWidth()-coinArr[i].getWidth())/2, dayBtn.getY()+45);

            if(loginDays == i+1){
                dayBtn.addListener(dayListeners[i]);
            }

            Image day = new Image(atlas.findRegion("day"+(i+1)));
            day.setTouchable(Touchable.disabled);
            // Puts the day label in the button's top-right corner, sticking out 3 pixels past the
            // right edge.
            day.setPosition(dayBtn.getX()+dayBtn.getWidth()-day.getWidth()+3, dayBtn.getY()+dayBtn.getHeight()-day.getHeight());

            Image dayCoin = new Image(atlas.findRegion(dayCoinTitle[i]));
            dayCoin.setTouchable(Touchable.disabled);
            dayCoin.setPosition(dayBtn.getX()+(dayBtn.getWidth()-dayCoin.getWidth())/2, dayBtn.getY()+7);

            duihaoArr[i] = new Image(atlas.findRegion("dailyduihao"));
            duihaoArr[i].setTouchable(Touchable.disabled);
            duihaoArr[i].setPosition(dayBtn.getX()+(dayBtn.getWidth()-duihaoArr[i].getWidth())/2, dayBtn.getY()+35);

            dayGroups[i].addActor(dayBtn);
            dayGroups[i].addActor(coinArr[i]);
            dayGroups[i].addActor(day);
            dayGroups[i].addActor(dayCoin);
            // Days before today are shown as already claimed. Today's checkmark is added only when
            // dismiss pays out.
            if(loginDays>i+1){
                dayGroups[i].addActor(duihaoArr[i]);
            }
            addActor(dayGroups[i]);

            if(loginDays== i+1){
                dayGroups[i].clearActions();
                // Today's tile pulses to 1.05 and back, 0.7 seconds each way, until dismiss clears
                // it.
                dayGroups[i].addAction(forever(sequence(scaleTo(1.05f, 1.05f, 0.7f, Interpolation.sine), scaleTo(1, 1, 0.7f, Interpolation.sine))));
            }
        }

    }
}
