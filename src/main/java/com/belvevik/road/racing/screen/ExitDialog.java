/*
 * Shows a modal exit prompt over the menu in one of two layouts. Each layout dims the screen with
 * a stretched translucent patch and animates its picture and buttons into place over 0.7 s. show()
 * uses the framed layout, whose parts slide down from above the screen. showFeatureExit() uses the
 * titled layout, whose title drops slightly while its buttons rise from the bottom. Both set
 * menu.isExitDialogOn, and dismiss() clears it, sends message 16 through the platform handler and
 * detaches the dialog. ExitFrame builds every control from the menu atlas: Yes exits the app, No
 * calls dismiss(), and More sends message 2.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.gamecenter.Platform;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;

public class ExitDialog extends Group {
	/**
	 * Start and end y values used only by showFeatureExit: the title falls 50 units (450 to 400)
	 * while the button row rises 110 units (-80 to 30).
	 */
	static int title_init_y = 450;
	static int title_end_y = 400;
	static int btn_init_y = -80;
	static int btn_end_y = 30;
	/**
	 * Target alpha of the dimming layer; both show variants fade it from 0 up to this value.
	 */
	static float Alpha = 0.8f;
	TextureAtlas atlas;
	MenuScreen menu;
	ExitFrame frame;
	Image grayBack;

	public ExitDialog(MenuScreen menu) {
		// With transform on, any scale or rotation set on the dialog is applied to everything it
		// draws.
		setTransform(true);
		// AssetManager.get only returns assets that are already loaded, so menu.atlas and
		// alpha.atlas must be loaded before the dialog is built.
		atlas = HillClimbGame.getGame().getAssetManager()
				.get("pic/menu.atlas", TextureAtlas.class);
		this.menu = menu;
		TextureRegion regionTmp = HillClimbGame.getGame().getAssetManager()
				.get("pic/alpha.atlas", TextureAtlas.class)
				.findRegion("menu-lock-1");
		// With all four split sizes at 0, the whole region becomes the centre patch, so the middle
		// sizes set below are the full size: the Image takes the patch's total size and ends up
		// 800 by 480.
		NinePatch nine = new NinePatch(regionTmp, 0, 0, 0, 0);
		// stretch the dimming patch over the whole screen
		nine.setMiddleHeight(480.0f);
		nine.setMiddleWidth(800.0f);
		grayBack = new Image(new NinePatchDrawable(nine));
		// The dialog is passed in so that the No buttons can call dismiss() on it.
		frame = new ExitFrame(this, atlas);
		loadImage();
	}

	public void show() {
		Gdx.app.log(getClass().getName(), "show");
		// clear() drops whatever the previous variant added, so calling show and showFeatureExit
		// in turn never stacks both layouts; grayBack is added first so it draws beneath
		// everything else.
		clear();
		addActor(grayBack);
		addActor(frame);
		// The frame parts are added to the dialog itself, not to frame, so their coordinates are
		// in the dialog's space and the empty ExitFrame group only adds its own draw call.
		addActor(frame.background);
		addActor(frame.more1);
		addActor(frame.yes1);
		addActor(frame.no1);
		frame.background.setPosition(0, 60);
		frame.more1.setPosition(2, 0);
		frame.yes1.setPosition(45, 85);
		frame.no1.setPosition(180, 85);
		menu.isExitDialogOn = true;
		grayBack.clearActions();
		// Alpha is forced back to 0 each time so the fade always starts from fully clear.
		grayBack.setColor(1, 1, 1, 0);
		grayBack.addAction(Actions.alpha(Alpha, 0.7f, Interpolation.pow2));
		frame.background.clearActions();
		// Each part starts 635 units above its end point. The end points reproduce the relative
		// layout set just above, shifted by (240, 165): background (0,60) ends at (240,225), more1
		// (2,0) at (242,165), yes1 (45,85) at (285,250) and no1 (180,85) at (420,250).
		frame.background.setPosition(240, 860);
		frame.background.addAction(Actions.sequence(Actions.moveTo(240, 225,
				0.7f, Interpolation.pow4)));
		frame.more1.clearActions();
		frame.more1.setPosition(242, 800);
		frame.more1.addAction(Actions.sequence(Actions.moveTo(242, 165, 0.7f,
				Interpolation.pow4)));
		frame.yes1.clearActions();
		frame.yes1.setPosition(285, 885);
		frame.yes1.addAction(Actions.sequence(Actions.moveTo(285, 250, 0.7f,
				Interpolation.pow4)));
		frame.no1.clearActions();
		frame.no1.setPosition(420, 885);
		frame.no1.addAction(Actions.sequence(Actions.moveTo(420, 250, 0.7f,
				Interpolation.pow4)));
	}

	public void showFeatureExit() {
		Gdx.app.log(getClass().getName(), "showFeatureExit");
		clear();
		addActor(grayBack);
		addActor(frame);
		addActor(frame.title);
		addActor(frame.more);
		addActor(frame.yes);
		addActor(frame.no);
		frame.more.setPosition(2, 0);
		frame.yes.setPosition(45, 85);
		frame.no.setPosition(180, 85);
		// This flag is set by both show variants and cleared only by dismiss().
		menu.isExitDialogOn = true;
		grayBack.clearActions();
		grayBack.setColor(1, 1, 1, 0);
		grayBack.addAction(Actions.alpha(Alpha, 0.7f, Interpolation.pow2));
		frame.title.clearActions();
		// The title keeps x 300 and only moves vertically; the three buttons below share one row
		// at x 140, 270 and 540.
		frame.title.setPosition(300, title_init_y);
		frame.title.addAction(Actions.sequence(Actions.moveTo(300, title_end_y,
				0.7f, Interpolation.pow2)));
		frame.yes.clearActions();
		frame.yes.setPosition(140, btn_init_y);
		frame.yes.addAction(Actions.sequence(Actions.moveTo(140, btn_end_y,
				0.7f, Interpolation.pow2)));
		frame.more.clearActions();
		frame.more.setPosition(270, btn_init_y);
		frame.more.addAction(Actions.sequence(Actions.moveTo(270, btn_end_y,
				0.7f, Interpolation.pow2)));
		frame.no.clearActions();
		frame.no.setPosition(540, btn_init_y);
		frame.no.addAction(Actions.sequence(Actions.moveTo(540, btn_end_y,
				0.7f, Interpolation.pow2)));
	}

	public void dismiss() {
		Gdx.app.log(getClass().getName(), "dismiss");
		// The flag is cleared before the message is sent and the dialog is detached.
		menu.isExitDialogOn = false;
		grayBack.clearActions();
		grayBack.addAction(Actions.alpha(0, 0.7f, Interpolation.pow2));
		// The cast of Gdx.app to MainActivity is only reached when the platform reports an
		// activity.
		if (Platform.getActivity() != null)
			Platform.getHandler((MainActivity) Gdx.app).sendEmptyMessage(16);
		// remove() detaches the dialog from its parent; show() and showFeatureExit() do not re-add
		// it, so the caller must attach it again before showing it.
		remove();
	}

	/**
	 * Sets up the starting children, with grayBack at the origin under frame; each show variant
	 * rebuilds this list.
	 */
	private void loadImage() {
		clear();
		grayBack.setPosition(0, 0);
		addActor(grayBack);
		addActor(frame);
	}

	/**
	 * Holds two sets of the same controls: the unsuffixed images and buttons are used by
	 * showFeatureExit, and background with the "1" buttons by show.
	 */
	public static class ExitFrame extends Group {
		Image background, title;
		Button more, more1, yes, yes1, no, no1;

		public ExitFrame(final ExitDialog dialog, TextureAtlas atlas) {
			setTransform(true);
			background = new Image(atlas.findRegion("exit_frame"));
			title = new Image(atlas.findRegion("exit_title"));
			more = new Button(new TextureRegionDrawable(atlas
					.findRegion("exit_more")));
			more1 = new Button(new TextureRegionDrawable(atlas
					.findRegion("exit_more1")));
			// buttons grow slightly while pressed and shrink back on release
			more1.addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// A press grows the button by 6 by 2 and shifts it left 3 and down 1, so it
					// grows evenly around its centre; touchUp undoes exactly these amounts, so the
					// size returns to what it was.
					more1.setBounds(more1.getX() - 3, more1.getY() - 1,
							more1.getWidth() + 6, more1.getHeight() + 2);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					more1.setBounds(more1.getX() + 3, more1.getY() + 1,
							more1.getWidth() - 6, more1.getHeight() - 2);
				}

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					// The tap callback follows touchUp. It plays the click sound, then sends
					// message 2 only when the platform reports an activity; the More button's tap
					// does the same.
					AudioController.getInstance().playSound(SoundConstants.BUTTON1);
					if (Platform.getActivity() != null)
						Platform.getHandler((MainActivity) Gdx.app)
								.sendEmptyMessage(2);

				}
			});
			more.addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					more.setBounds(more.getX() - 3, more.getY() - 1,
							more.getWidth() + 6, more.getHeight() + 2);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					more.setBounds(more.getX() + 3, more.getY() + 1,
							more.getWidth() - 6, more.getHeight() - 2);
				}

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					AudioController.getInstance().playSound(SoundConstants.BUTTON1);
					if (Platform.getActivity() != null)
						Platform.getHandler((MainActivity) Gdx.app)
								.sendEmptyMessage(2);

				}
			});
			yes = new Button(new TextureRegionDrawable(atlas
					.findRegion("exit_yes")));
			yes1 = new Button(new TextureRegionDrawable(atlas
					.findRegion("exit_yes1")));
			yes.addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					yes.setBounds(yes.getX() - 3, yes.getY() - 1,
							yes.getWidth() + 6, yes.getHeight() + 2);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					yes.setBounds(yes.getX() + 3, yes.getY() + 1,
							yes.getWidth() - 6, yes.getHeight() - 2);
				}

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					AudioController.getInstance().playSound(SoundConstants.BUTTON1);
					// Exits the application right after the click sound is started; the tap of
					// yes1 below does the same.
					Gdx.app.exit();
				}
			});
			yes1.addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					yes1.setBounds(yes1.getX() - 3, yes1.getY() - 1,
							yes1.getWidth() + 6, yes1.getHeight() + 2);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					yes1.setBounds(yes1.getX() + 3, yes1.getY() + 1,
							yes1.getWidth() - 6, yes1.getHeight() - 2);
				}

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					AudioController.getInstance().playSound(SoundConstants.BUTTON1);
					Gdx.app.exit();
				}
			});
			no = new Button(new TextureRegionDrawable(atlas
					.findRegion("exit_no")));
			no1 = new Button(new TextureRegionDrawable(atlas
					.findRegion("exit_no1")));
			no.addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					no.setBounds(no.getX() - 3, no.getY() - 1,
							no.getWidth() + 6, no.getHeight() + 2);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					no.setBounds(no.getX() + 3, no.getY() + 1,
							no.getWidth() - 6, no.getHeight() - 2);
				}

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					AudioController.getInstance().playSound(SoundConstants.BUTTON1);
					// Both No buttons close the dialog the same way, through dismiss() on the
					// dialog passed to the constructor.
					dialog.dismiss();
				}
			});
			no1.addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					no1.setBounds(no1.getX() - 3, no1.getY() - 1,
							no1.getWidth() + 6, no1.getHeight() + 2);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					no1.setBounds(no1.getX() + 3, no1.getY() + 1,
							no1.getWidth() - 6, no1.getHeight() - 2);
				}

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					AudioController.getInstance().playSound(SoundConstants.BUTTON1);
					dialog.dismiss();
				}
			});
		}
	}
}
