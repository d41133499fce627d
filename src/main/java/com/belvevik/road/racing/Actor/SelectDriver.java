/*
 * Menu widget for choosing the man or woman driver and for unlocking the woman driver. Each choice
 * is a Button whose checked image is the "off" frame, so the selected driver is the unchecked one.
 * Each listener unchecks its own button, checks the other, and saves the choice in
 * PreferenceSettings. Until the woman driver is bought, a lock image covers her untouchable
 * button, and tapping it opens a MyDialog priced at 100000 coins. Its DialogCallBack, onClickOK,
 * records the purchase, removes the lock and selects the woman driver.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.flurry.android.FlurryAgent;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.screen.MenuScreen;
import com.belvevik.road.racing.utils.MyDrawable;

public class SelectDriver extends Group implements MyDialog.DialogCallBack {
    MenuScreen menu;
    TextureAtlas atlas;
    Button man;
    Button woman;
    Image lockwoman;
    MyDialog womanDialog;

    public SelectDriver(MenuScreen menu) {
        this.menu = menu;
        atlas = menu.getGame().getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
        man = initButton("framel_man_on", "framel_man_on", "framel_man_off");
        woman = initButton("framel_woman_on", "framel_woman_on", "framel_woman_off");
        lockwoman = new Image(atlas.findRegion("framel_woman_lock_off"));
        man.setPosition(0, 0);
        woman.setPosition(0, -80);
        lockwoman.setPosition(0, -80);
        addActor(man);
        addActor(woman);

        // moneyCost is set separately from the prompt text, so both must change together if the
        // price changes.
        womanDialog = new MyDialog(menu, this, "SPEND 100000 COINS TO\nUNLOCK WOMAN DRIVER?");
        womanDialog.moneyCost = 100000;

        // Without the purchase only the man can be chosen, and he is shown as selected. Once the
        // woman is bought, isLastDriverMan true leaves the man checked and therefore showing his
        // "off" frame.
        if (!PreferenceSettings.isWomanDriverBought()) {
            woman.setTouchable(Touchable.disabled);
            addActor(lockwoman);
            man.setChecked(false);
        } else {
            if (PreferenceSettings.isLastDriverMan()) {
                man.setChecked(false);
                woman.setChecked(true);
            } else {
                man.setChecked(true);
                woman.setChecked(false);
            }
        }

        // A click flips the man's checked state, and this listener forces it back to unchecked, so
        // repeated clicks keep him selected. The woman is shown deselected only once she has been
        // bought.
        man.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // MathUtils.random(1) returns 0 or 1, so this picks one of two neighbouring sound
                // ids.
                AudioController.getInstance().playSound(SoundConstants.HUMAN1 + MathUtils.random(1));
                // Both buttons are disabled while their checked states are set from code, then
                // enabled again.
                man.setDisabled(true);
                woman.setDisabled(true);
                man.setChecked(false);
                if (PreferenceSettings.isWomanDriverBought())
                    woman.setChecked(true);
                PreferenceSettings.updateLastDriverMan(true);
                man.setDisabled(false);
                woman.setDisabled(false);
            }
        });

        // Mirrors the man listener; it can only fire once the woman is bought, since her button
        // stays untouchable until then.
        woman.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioController.getInstance().playSound(SoundConstants.HUMAN3 + MathUtils.random(1));
                man.setDisabled(true);
                woman.setDisabled(true);
                woman.setChecked(false);
                man.setChecked(true);
                man.setDisabled(false);
                PreferenceSettings.updateLastDriverMan(false);
                woman.setDisabled(false);
            }
        });

        lockwoman.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                SelectDriver.this.menu.setDialogOn(true);
                getParent().addActor(womanDialog);
                womanDialog.setText(womanDialog.originText);
            }
        });

    }

    /**
     * Runs when the purchase is confirmed. The purchase is recorded before the lock is removed,
     * and the buttons end in the same state as after a click on the woman button.
     */
    @Override
    public void onClickOK() {
        PreferenceSettings.buyWomanDriver();
        PreferenceSettings.updateLastDriverMan(false);

        lockwoman.remove();
        woman.setTouchable(Touchable.enabled);
        AudioController.getInstance().playSound(SoundConstants.HUMAN3 + MathUtils.random(1));
        man.setDisabled(true);
        woman.setDisabled(false);
        woman.setChecked(false);
        man.setChecked(true);
        man.setDisabled(false);
        man.setDisabled(false);

        womanDialog.removeDialog();

        FlurryAgent.logEvent("unlock_woman");
    }

    /**
     * The down frame is the up frame enlarged by setBigger, and the button takes the size of the
     * up frame.
     */
    private Button initButton(String frameUp, String frameDown, String frameChecked) {
        TextureRegion frameUpRegion = atlas.findRegion(frameUp);
        TextureRegion frameDownRegion = atlas.findRegion(frameDown);
        TextureRegion frameCheckedRegion = atlas.findRegion(frameChecked);

        MyDrawable up = new MyDrawable(frameUpRegion);
        MyDrawable down = new MyDrawable(frameDownRegion);
        down.setBigger();
        MyDrawable checked = new MyDrawable(frameCheckedRegion);

        Button button = new Button(up, down, checked);
        button.setSize(up.getMaxWidth(), up.getMaxHeight());
        return button;
    }

    /**
     * Only detaches the dialog; unlike onClickOK it records nothing and leaves the menu's dialog
     * flag as it was.
     */
    public void removeDialog() {
        womanDialog.remove();
    }
}
