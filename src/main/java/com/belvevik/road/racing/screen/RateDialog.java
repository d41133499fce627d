/*
 * Rating prompt that drops in from above the 800x480 view, offers rate-now and rate-later buttons,
 * and slides back out when either is tapped. show() counts the showing and marks it on the game
 * UI, then fades in a translucent backdrop once the slide finishes. dismiss() clears that mark and
 * removes the group from its parent after sliding away. Rate-now records the choice in preferences
 * and opens the app's store listing through an Android intent.
 */
package com.belvevik.road.racing.screen;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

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
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;

public class RateDialog extends Group{
    GameScreen gameScreen;
	Image grayBack, dialogBack;
	TextureAtlas atlas;
	
	public RateDialog(GameScreen gameScreen) {
		super();
		// Fetched before loadImage, which reads the dialog regions from it.
		atlas = HillClimbGame.getGame().getAssetManager().get("pic/gameUI.atlas", TextureAtlas.class);
        this.gameScreen = gameScreen;
		loadImage();
	}
	
	public void show(){
		PreferenceSettings.addRateCount();
        gameScreen.getGameUI().isRateShowed = true;
        // Alpha starts at 0 so the later alpha action fades the backdrop in rather than popping it
        // in.
        grayBack.setColor(1,1,1,0);
		grayBack.setVisible(true);
		setPosition(0, 800);
        // Drops any running dismiss slide, whose closing action would otherwise remove the group
        // right after it reappears.
        clearActions();
		// The inline action returns true on its first act, so it runs once. It starts the backdrop
		// fade to 0.7 alpha only after the 0.7-second slide reaches y 0.
		addAction(Actions.sequence(Actions.moveTo(0, 0, 0.7f, Interpolation.pow4), new Action() {
            @Override
            public boolean act(float delta) {
                grayBack.addAction(Actions.alpha(0.7f, 0.5f, Interpolation.pow2));
                return true;
            }
        }));
	}
	
	public void dismiss(){
        gameScreen.getGameUI().isRateShowed = false;
		// Hidden at once so the backdrop does not slide out with the dialog.
		grayBack.setVisible(false);
        // Cancels a pending show sequence so its fade cannot start after dismissal.
        clearActions();
        addAction(Actions.sequence(Actions.moveTo(0, 800, 0.7f, Interpolation.pow4), new Action() {
            @Override
            public boolean act(float delta) {
                remove();
                return true;
            }
        }));
	}
	
	public void loadImage(){
		// Removes any previous children, so a second call rebuilds the actors instead of stacking
		// copies.
		clear();
		TextureRegion regionTmp;
		TextureAtlas alphaAtlas= HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class);
		regionTmp = alphaAtlas.findRegion("menu-lock-1");
		// With all borders zero, the whole region stretches to 800x480 as a full-screen backdrop.
		NinePatch nine = new NinePatch(regionTmp, 0, 0, 0, 0);
		nine.setMiddleHeight(480);
		nine.setMiddleWidth(800);
		grayBack = new Image(new NinePatchDrawable(nine));
    	dialogBack = new Image(atlas.findRegion("rate_back"));
		// Centres the panel on x 400, the middle of the 800-wide view.
		dialogBack.setPosition(400-dialogBack.getWidth()/2, 180);
		final Button rateNowBtn = new Button(new TextureRegionDrawable(atlas.findRegion("rate_now")));
		// The right edge of the rate-now button sits 5 pixels inside the panel's right edge;
		// rate-later mirrors this on the left.
		rateNowBtn.setPosition(dialogBack.getX()+dialogBack.getWidth() - rateNowBtn.getWidth() - 5, 120);
		rateNowBtn.addListener(new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Grows the button by 2 pixels on every side while pressed. touchUp shrinks it by
                // the same amount, so the pair must stay matched or the button's size drifts.
                rateNowBtn.setBounds(rateNowBtn.getX() - 2, rateNowBtn.getY() - 2, rateNowBtn.getWidth() + 4, rateNowBtn.getHeight() + 4);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rateNowBtn.setBounds(rateNowBtn.getX() + 2, rateNowBtn.getY() + 2, rateNowBtn.getWidth() - 4, rateNowBtn.getHeight() - 4);
            }

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // The rating choice is stored before the store opens.
                PreferenceSettings.setRateShow();
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                ((MainActivity)Gdx.app).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The intent and the Toast run on the Android UI thread via runOnUiThread,
                        // not on the render thread that delivers the tap. Gdx.app must be the
                        // MainActivity for these casts to work.
                        try
                        {
                        	String pkgName = ((MainActivity)Gdx.app).getPackageName();
                            Gdx.app.log(getClass().getName(), "pkgName: "+pkgName);
                            Uri uri = Uri.parse("market://details?id="+pkgName);
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            ((MainActivity)Gdx.app).startActivity(myAppLinkToMarket);
                        }
                        catch (Exception e)
                        {
                        	// If no activity handles the market URI, startActivity throws. The
                        	// error is printed and a Toast tells the user instead.
                        	e.printStackTrace();
                            Toast.makeText(((MainActivity)Gdx.app), "Google Play Store Not Works.", Toast.LENGTH_LONG ).show();
                        }
                    }
                });
				// Dismisses at once, without waiting for the posted runnable to run.
				dismiss();
            }
        });

		final Button rateLaterBtn = new Button(new TextureRegionDrawable(atlas.findRegion("rate_later")));
		rateLaterBtn.setPosition(dialogBack.getX() + 5, 120);
		rateLaterBtn.addListener(new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rateLaterBtn.setBounds(rateLaterBtn.getX() - 2, rateLaterBtn.getY() - 2, rateLaterBtn.getWidth() + 4, rateLaterBtn.getHeight() + 4);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rateLaterBtn.setBounds(rateLaterBtn.getX() + 2, rateLaterBtn.getY() + 2, rateLaterBtn.getWidth() - 4, rateLaterBtn.getHeight() - 4);
            }

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                // Later only closes the dialog; unlike rate-now, it stores nothing in preferences.
                dismiss();
            }
        });

		// The backdrop is added first so it draws behind the panel and buttons.
		addActor(grayBack);
		addActor(dialogBack);
		addActor(rateNowBtn);
		addActor(rateLaterBtn);
	}
}
