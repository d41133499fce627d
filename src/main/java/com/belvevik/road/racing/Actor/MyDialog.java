package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.screen.MenuScreen;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

/**
 * Coin-purchase confirmation over the whole 800x480 screen. OK spends moneyCost coins and then
 * calls back, or, with too few coins, says so and spends nothing; NO closes it. Callers set the
 * text and the cost before each open and add the dialog to a group themselves.
 */
public class MyDialog extends Group {
	public interface DialogCallBack {
		void onClickOK();
	}

	public String originText;
	public int moneyCost;
	public Button ok, no;
	MenuScreen menu;
	DialogCallBack callBack;
	Image grayBack, frame;
	MyLabel text;

	public MyDialog(MenuScreen menu, DialogCallBack callBack, String text) {
		this.menu = menu;
		this.callBack = callBack;
		this.originText = text;
		TextureAtlas atlas = HillClimbGame.getGame().getAssetManager()
				.get("pic/menu.atlas", TextureAtlas.class);
		// The dim layer stretches over the whole screen and takes the taps meant for what is
		// behind the dialog.
		NinePatch nine = new NinePatch(HillClimbGame.getGame().getAssetManager()
				.get("pic/alpha.atlas", TextureAtlas.class).findRegion("menu-lock-1"), 0, 0, 0, 0);
		// With zero borders only the middle is drawn, stretched to 800x480 so it covers the
		// screen.
		nine.setMiddleWidth(800);
		nine.setMiddleHeight(480);
		grayBack = new Image(new NinePatchDrawable(nine));
		grayBack.setColor(1, 1, 1, 0.7f);
		frame = new Image(atlas.findRegion("dialog_frame"));
		// Centred on the 800x480 screen: a frame 400 wide starts at x 200.
		frame.setPosition(400 - frame.getWidth() / 2, 240 - frame.getHeight() / 2);
		this.text = new MyLabel();
		// Taps on the text fall through to the frame behind it.
		this.text.setTouchable(Touchable.disabled);
		ok = initButton(atlas.findRegion("dialog_ok"));
		no = initButton(atlas.findRegion("dialog_no"));
		// OK ends 20 pixels left of the centre and NO starts 20 pixels right of it, a 40-pixel
		// gap; both sit 20 above the frame's bottom.
		ok.setPosition(400 - 20 - ok.getWidth(), frame.getY() + 20);
		no.setPosition(400 + 20, frame.getY() + 20);
		ok.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				clickOK();
			}
		});
		no.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				removeDialog();
			}
		});
		addActor(grayBack);
		addActor(frame);
		addActor(this.text);
		addActor(ok);
		addActor(no);
		// Comes last because setText places the text from the frame's and OK's positions.
		setText(text);
	}

	private Button initButton(TextureRegion region) {
		MyDrawable up = new MyDrawable(region);
		MyDrawable down = new MyDrawable(region);
		// The pressed state draws larger, but the button keeps the size of the up state.
		down.setBigger();
		Button button = new Button(up, down);
		button.setSize(up.getMaxWidth(), up.getMaxHeight());
		return button;
	}

	/**
	 * The callers' onClickOK only grant what was bought, so the coins are taken here first; the
	 * coin bar is refreshed after the callback.
	 */
	private void clickOK() {
		// With too few coins the dialog stays open showing the warning and no coins are taken; the
		// caller's text comes back only after a later setText.
		if (PreferenceSettings.getCoinsAll() < moneyCost) {
			setText("NOT ENOUGH COINS!");
			return;
		}
		PreferenceSettings.updateCoins(-moneyCost, true);
		callBack.onClickOK();
		menu.getCommon().updateScore();
		// Closed only after the callback and the coin bar refresh have run.
		removeDialog();
	}

	/** Centres the text between the buttons and the top of the frame. */
	public void setText(String s) {
		text.setText(s);
		float top = frame.getY() + frame.getHeight(), bottom = ok.getY() + ok.getHeight();
		// For example, top 380, bottom 140 and a text 20 high give y 250, so the text's middle
		// sits at 260, halfway between.
		text.setPosition(400 - text.getWidth() / 2, (top + bottom - text.getHeight()) / 2);
	}

	public void setCoinCost(int cost) {
		moneyCost = cost;
	}

	public void removeDialog() {
		// Only leaves its parent group, so the same dialog can be added again for the next
		// purchase.
		remove();
		menu.setDialogOn(false);
	}
}
