/*
 * A modal scene2d group that shows a countdown offer over the menu: a translucent gray backdrop
 * plus a sliding frame that holds back and buy buttons and a countdown display. show() fades the
 * backdrop in and slides the frame down into place, while dismiss() reverses both and detaches the
 * group when the slide ends; each of them also sets menu.isLimitOfferOn. Each act() recomputes the
 * time left from the static end time and writes it as hh:mm:ss. The buy button fills in and opens
 * the shared MyDialog, whose onClickOK callback marks the truck as bought, refreshes the car locks
 * and dismisses the offer.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.flurry.android.FlurryAgent;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.utils.NumberTexture;

public class LimitTimeOffer extends Group implements MyDialog.DialogCallBack {

    /**
     * Coin price, used both in the confirmation text and as the dialog's coin cost.
     */
    public static final int OFFER = 20000;
    public static boolean isInEvent = false;
    /**
     * Fetched during field initialization, so the menu atlas must already be loaded in the asset
     * manager when this group is built.
     */
    TextureAtlas atlas = HillClimbGame.getGame().getAssetManager()
            .get("pic/menu.atlas", TextureAtlas.class);
    Image grayBack;
    /**
     * Epoch milliseconds; static, so each new instance overwrites it from the stored start time.
     */
    static long event_end = 0;
    public MenuScreen menu;
    LimitFrame frame;
    MyDialog buyDialog;
    /**
     * Assigned by the LimitFrame constructor, so it is set before act() first reads it.
     */
    NumberTexture num;

    public LimitTimeOffer(MenuScreen menu) {

        this.menu = menu;

        TextureRegion regionTmp = HillClimbGame.getGame()
                .getAssetManager().get("pic/alpha.atlas", TextureAtlas.class)
                .findRegion("menu-lock");

        // Zero-width borders with an 800x480 middle stretch the lock region over the whole layout
        // as a dimming layer.
        NinePatch nine = new NinePatch(regionTmp, 0, 0, 0, 0);
        nine.setMiddleHeight(480);
        nine.setMiddleWidth(800);

        grayBack = new Image(new NinePatchDrawable(nine));

        frame = new LimitFrame(this, atlas);

        // This group is the dialog's callback, so confirming the purchase comes back through
        // onClickOK.
        buyDialog = new MyDialog(menu, this, "");
        loadImage();

        // offer lasts two days from its start
        event_end = PreferenceSettings.getLimitEventStart() + 172800000L;
    }

    public void loadImage() {
        // Clearing first means a repeated call does not add the backdrop and frame twice.
        clear();
        frame.setPosition(190, 60);
        grayBack.setPosition(0, 0);
        addActor(grayBack);
        addActor(frame);
    }

    public void show() {
        Gdx.app.log(getClass().getName(), "show");
        menu.isLimitOfferOn = true;
        // Clearing actions cancels any dismiss still running, including its pending remove step,
        // so a quick re-show is not detached.
        grayBack.clearActions();
        // The backdrop starts fully transparent and fades to 0.7 alpha over 0.7 seconds.
        grayBack.setColor(1, 1, 1, 0);
        grayBack.addAction(Actions.alpha(0.7f, 0.7f,
                Interpolation.pow2));
        frame.clearActions();
        // y=800 puts the frame above the 480-high view, so it slides down to its rest position at
        // y=60.
        frame.setPosition(190, 800);
        frame.addAction(Actions.sequence(Actions.moveTo(190, 60, 0.7f,
                Interpolation.pow4)));
    }

    public void dismiss() {
        Gdx.app.log(getClass().getName(), "dismiss");
        menu.isLimitOfferOn = false;
        grayBack.clearActions();
        grayBack.addAction(Actions.alpha(0, 0.7f, Interpolation.pow2));
        frame.clearActions();
        frame.addAction(Actions.sequence(Actions.moveTo(190,
                800, 0.7f, Interpolation.pow4), new Action() {

            @Override
            public boolean act(float delta) {
                LimitTimeOffer.this.remove();
                return true;
            }
        }));

    }

    /**
     * Pads to at least two digits: 7 gives "07", 12 gives "12", and 100 stays "100".
     */
    public static String getFormatString(long num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        long curr = System.currentTimeMillis();
        // Whole seconds left; once the end time has passed the value goes negative and is clamped
        // to zero below, showing 00:00:00.
        long elapse = (event_end - curr) / 1000;
        Gdx.app.log(getClass().getName(), "curr: " + curr + "  start: "
                + event_end + " " + elapse);
        if (elapse < 0) {
            elapse = 0;
        }

        // Hours are not capped at 24: 90061 seconds left gives hour 25, min (90061-90000)/60 = 1,
        // sec 1, so "25:01:01".
        String hour = getFormatString(elapse / 3600);
        String min = getFormatString((elapse - (elapse / 3600) * 3600) / 60 % 60);
        String sec = getFormatString(elapse % 60);

        num.setText("%" + hour + ":" + min + ":" + sec);
    }

    /**
     * Static nested class, so it reaches the offer only through the passed-in reference and writes
     * the countdown display into it.
     */
    public static class LimitFrame extends Group {

        public LimitFrame(final LimitTimeOffer offerDialog, TextureAtlas atlas) {

            Image frame = new Image(atlas.findRegion("limit_frame"));
            final Button back = new Button(new TextureRegionDrawable(
                    atlas.findRegion("limit_back")));
            back.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y,
                        int pointer, int button) {
                    // Press feedback grows the button 3 px on each side and 1 px top and bottom;
                    // touchUp undoes exactly this, so the two must stay paired.
                    back.setBounds(back.getX() - 3, back.getY() - 1,
                            back.getWidth() + 6, back.getHeight() + 2);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                        int pointer, int button) {
                    back.setBounds(back.getX() + 3, back.getY() + 1,
                            back.getWidth() - 6, back.getHeight() - 2);
                }

                @Override
                public void tap(InputEvent event, float x, float y, int count,
                        int button) {
                    AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                    offerDialog.dismiss();
                };
            });
            final Button buy = new Button(new TextureRegionDrawable(
                    atlas.findRegion("limit_coin")));
            buy.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y,
                        int pointer, int button) {
                    buy.setBounds(buy.getX() - 3, buy.getY() - 1,
                            buy.getWidth() + 6, buy.getHeight() + 2);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                        int pointer, int button) {
                    buy.setBounds(buy.getX() + 3, buy.getY() + 1,
                            buy.getWidth() - 6, buy.getHeight() - 2);
                }

                @Override
                public void tap(InputEvent event, float x, float y, int count,
                        int button) {

                    AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                    // The dialog is shared, so its text and cost are set again on every tap before
                    // it is shown.
                    offerDialog.buyDialog
                            .setText("WOULD YOU LIKE TO SPEND\n"
                                    + OFFER + " COINS TO UNLOCK\nTHIS CAR?");
                    offerDialog.buyDialog.setCoinCost(OFFER);

                    // Added to the menu stage root rather than to this group, so the dialog is
                    // drawn on top of the stage's existing actors.
                    offerDialog.menu.menuStage.getRoot().addActor(
                            offerDialog.buyDialog);
                };
            });

            frame.setPosition(0, 0);

            buy.setPosition(220, 25);
            back.setPosition(35, 25);
            
            // Coordinates are relative to the frame, which itself rests at (190, 60).
            offerDialog.num = new NumberTexture();
            offerDialog.num.setPosition(100, 155);

            addActor(frame);
            addActor(buy);
            addActor(back);
            addActor(offerDialog.num);
        }

    }

    @Override
    public void onClickOK() {
        Gdx.app.log(getClass().getName(), "LimitTimeOffer onClickOk");
        FlurryAgent.logEvent("pay_limit_offer");

        // Only the truck's index is recorded as bought; setupCarLocks then redraws the selection
        // locks from the stored state.
        PreferenceSettings.updateCarBought(Var.Cars.TRUCK
                .getIndexOfCar());
        menu.selectCar.setupCarLocks();

        dismiss();
    }

}
