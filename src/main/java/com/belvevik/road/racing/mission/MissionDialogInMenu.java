/*
 * Builds the menu's mission dialog: a dimming backdrop stretched over the whole screen, a back
 * button in the top-left corner, and a centred scroll pane whose table lists missions. The
 * constructor builds only these fixed parts. The table stays empty until addMission fills it with
 * the current missions, then a separator, then the passed missions. Each entry is a MyList row
 * that shows an empty or a filled star. updateMission clears the table before refilling it, so use
 * it for every later refresh. Both the back button and a tap anywhere else play the button sound
 * and call menu.backFromDialog.
 */
package com.belvevik.road.racing.mission;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.MenuScreen;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

import java.util.regex.Pattern;

public class MissionDialogInMenu extends Group {
	ScrollPane scroll;
	MenuScreen menu;
	TextureAtlas atlas;
	Image grayBack;
	Button back;
	Image separator;
	Table table;
	ScrollPane pane;

	public MissionDialogInMenu(MenuScreen menu) {
		Gdx.app.log(getClass().getName(), "MissionDialogInMenu");
		this.menu = menu;
		// initButton and every MyList read their regions from this atlas, so it has to be assigned
		// before either of them runs.
		atlas = this.menu.getGame().getAssetManager().get("pic/menu.atlas",
				TextureAtlas.class);
		TextureAtlas alphaAtlas = HillClimbGame.getGame().getAssetManager()
				.get("pic/alpha.atlas", TextureAtlas.class);

		// All four borders are zero, so the whole region is the stretchable middle. Sizing the
		// middle to the screen makes the image cover the entire screen.
		NinePatch nine = new NinePatch(alphaAtlas.findRegion("menu-lock"), 0, 0, 0, 0);
		nine.setMiddleHeight(Var.SCREEN_HEIGHT);
		nine.setMiddleWidth(Var.SCREEN_WIDTH);

		Gdx.app.log(getClass().getName(), "MissionDialogInMenu1");
		grayBack = new Image(new NinePatchDrawable(nine));
		grayBack.setPosition(0, 0);
		addActor(grayBack);

		back = initButton("key_3_off", "key_3_on", "back", "back");
		addActor(back);
		// Places the button 15 px from the left edge and 20 px below the top edge.
		back.setPosition((15), Var.SCREEN_HEIGHT - back.getHeight() - 20);
		back.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				menu.backFromDialog();
			}
		});

		// A tap anywhere on the group closes the dialog, just as the back button does, so the
		// backdrop also works as a dismiss area. A tap on the back button is left to its own
		// listener.
		addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				if (event.getTarget().isDescendantOf(back)) {
					return;
				}
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				menu.backFromDialog();

			}
		});

		Gdx.app.log(getClass().getName(), "MissionDialogInMenu2");

		separator = new Image(atlas.findRegion("fenjie"));

		table = new Table();
		// 8 = left alignment
		table.align(Align.left);
		table.setLayoutEnabled(true);
		table.padTop(5).padBottom(5);

		// From here on, the local `back` is the panel background drawable and hides the button
		// field. The tap listener above still refers to the button.
		TextureRegionDrawable back = new TextureRegionDrawable(
				atlas.findRegion("chengjiu"));
		// These 30 px insets on every side are the padding that the scroll pane keeps between its
		// background and the table.
		back.setLeftWidth(30);
		back.setRightWidth(30);
		back.setBottomHeight(30);
		back.setTopHeight(30);

		Gdx.app.log(getClass().getName(), "MissionDialogInMenu3");

		// All four scroll bar parts use the same region.
		TextureRegionDrawable hScroll = new TextureRegionDrawable(
				atlas.findRegion("nothing"));
		TextureRegionDrawable hScrollNob = new TextureRegionDrawable(
				atlas.findRegion("nothing"));
		TextureRegionDrawable vScroll = new TextureRegionDrawable(
				atlas.findRegion("nothing"));
		TextureRegionDrawable vScrollNob = new TextureRegionDrawable(
				atlas.findRegion("nothing"));

		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle(back, hScroll, hScrollNob,
				vScroll, vScrollNob);
		pane = new ScrollPane(table, style);
		// Horizontal scrolling is off and vertical scrolling is on, so the list only moves up and
		// down.
		pane.setScrollingDisabled(true, false);
		pane.setWidth(back.getRegion().getRegionWidth());
		pane.setHeight(back.getRegion().getRegionHeight());
		// Centres the pane on the screen. For example, a screen 800 wide and a region 500 wide
		// give x = (800 - 500) / 2 = 150.
		pane.setPosition((Var.SCREEN_WIDTH - back.getRegion().getRegionWidth()) / 2,
				(Var.SCREEN_HEIGHT - back.getRegion().getRegionHeight()) / 2);

		addActor(pane);

		// The group takes the panel's size, even though the backdrop image added above covers the
		// full screen.
		this.setSize(back.getRegion().getRegionWidth(), back.getRegion()
				.getRegionHeight());

		Gdx.app.log(getClass().getName(), "MissionDialogInMenu4");
	}

	public void addMission() {

		// Runs before either list is read, so any state it updates is already in place when the
		// current and passed missions are fetched.
		MissionData.checkAllAccumulateMission();

		int i = 0;

		int[] current = MissionData.getCurrentMissionInMenu();
		for (i = 0; i < current.length; i++) {
			MissionStruct m = MissionData.getMissionByID(current[i]);
			// false marks the mission as unfinished, so its row shows the empty star.
			MyList list = new MyList(m.id, m.getText(), false);
			table.row();
			// 1 = center alignment
			table.add(list).align(Align.center);
		}
		table.row();
		// The origin sits at the middle of the left edge, so the 1.2 scale stretches the separator
		// to the right from its left end.
		separator.setOrigin(0, separator.getHeight() / 2);
		separator.setScaleX(1.2f);
		table.add(separator).padTop(10);

		int[] passed = MissionData.getMissionPassed();
		for (i = 0; i < passed.length; i++) {
			MissionStruct m = MissionData.getMissionByID(passed[i]);
			MyList list = new MyList(m.id, m.getText(), true);
			table.row();

			table.add(list);
		}

		// Lays the table out right away, so the row sizes are known before the next draw.
		table.layout();

	}

	public void updateMission() {
		// Removes every row, including the separator, so that addMission does not add a second
		// copy of each entry.
		table.clear();
		table.clearActions();
		addMission();

	}

	private Button initButton(String f_up, String f_down, String on, String off) {

		TextureRegion frameUp = atlas.findRegion(f_up);
		TextureRegion frameDown = atlas.findRegion(f_down);
		TextureRegion textON = atlas.findRegion(on);
		TextureRegion textOFF = atlas.findRegion(off);
		// Half the size difference between the up frame and the down frame, used to keep the
		// pressed frame centred. For example, an up frame of 100x60 and a down frame of 110x66
		// give (-5, -3).
		Vector2 offSet = new Vector2(
				(frameUp.getRegionWidth() - frameDown.getRegionWidth()) / 2,
				(frameUp.getRegionHeight() - frameDown.getRegionHeight()) / 2);

		MyDrawable up = new MyDrawable(frameUp, textON);
		// The second vector centres the text region inside the frame. For example, a frame 100
		// wide and text 40 wide give an x offset of (100 - 40) / 2 = 30.
		up.setOffSet(new Vector2(),
				new Vector2((frameUp.getRegionWidth() - textON
						.getRegionWidth()) / 2, (frameUp.getRegionHeight() - textON
						.getRegionHeight()) / 2));
		MyDrawable down = new MyDrawable(frameDown, textON);
		down.setOffSet(offSet, new Vector2(
				(frameDown.getRegionWidth() - textON.getRegionWidth()) / 2,
				(frameDown.getRegionHeight() - textON.getRegionHeight()) / 2));
		down.setBigger();
		// The checked state pairs the up frame with the `off` text. The back button passes the
		// same region for both `on` and `off`.
		MyDrawable checked = new MyDrawable(frameUp, textOFF);
		checked.setOffSet(new Vector2(),
				new Vector2((frameUp.getRegionWidth() - textOFF
						.getRegionWidth()) / 2, (frameUp.getRegionHeight() - textOFF
						.getRegionHeight()) / 2));

		Button button = new Button(up, down, checked);
		button.setSize(up.getMaxWidth(),
				up.getMaxHeight());
		return button;
	}

	/**
	 * One mission row: an empty-star image and a filled-star image at the same spot, only one of
	 * them visible, plus the mission label.
	 */
	class MyList extends Group {
		int id = 0;
		boolean finished = false;
		Image notFinishedYet;
		Image star;
		MyLabel text;

		public MyList(int id, String missionText, boolean finished) {
			this.id = id;

			notFinishedYet = new Image(atlas.findRegion("star2"));
			star = new Image(atlas.findRegion("star"));

			text = new MyLabel();
			text.setMaxWidth(260);
			text.setText(missionText);
			// This call has to come after setText, because it reads the label's text back and
			// rewrites it.
			setCurrentValue();


			// A multi-line label is raised to y = 30 and the stars to y = 10. This matches the
			// taller row set below: star height plus 27, against plus 15 for a single line.
			if (text.isMultiLine()) {
				text.setPosition(60, 30);
				notFinishedYet.setPosition(10, 10);
				star.setPosition(10, 10);
			} else {
				text.setPosition(60, 5);
				notFinishedYet.setPosition(10, 0);
				star.setPosition(10, 0);
			}
			text.setStartPointZero();

			addActor(notFinishedYet);
			addActor(star);
			addActor(text);

			// Only one of the two stars ends up visible, chosen by the flag passed to the
			// constructor.
			setFinished(finished);
			if (text.isMultiLine()) {
				setSize(350, star.getHeight()+27);
			} else {
				setSize(350, star.getHeight()+15);
			}
		}

		public void setFinished(boolean finished) {
			this.finished = finished;
			if (finished) {
				notFinishedYet.setVisible(false);
				star.setVisible(true);
			} else {
				notFinishedYet.setVisible(true);
				star.setVisible(false);
			}
		}

		/**
		 * For accumulated missions, inserts the current progress as
		 * "value/" in front of the target number in the text.
		 */
		public void setCurrentValue() {
			// A mission whose first data entry is not SingleRun is treated as accumulated. Its
			// second entry picks which stored counter supplies the progress value.
			if (MissionData.getMissionByID(id).missionData[0] != MissionData.SingleRun) {

				int value = 0;

				switch (MissionData.getMissionByID(id).missionData[1]) {
				case MissionData.TANKS:
					value = MissionDataToFile.getAccumuTanks();
					break;
				case MissionData.RUN:
					value = MissionDataToFile.getAccumuRun();

					break;
				case MissionData.ZOMBIE:
					value = MissionDataToFile.getAccumuKilledZombie();

					break;
				case MissionData.PERFECTLAND:

					value = MissionDataToFile.getAccumuPerfectLand();

					break;
				case MissionData.AIRTIME:
					value = MissionDataToFile.getAccumuAirTime();
					break;
				case MissionData.FRONTFLIP:
					value = MissionDataToFile.getAccumuFrontFlip();

					break;
				case MissionData.BACKFLIP:

					value = MissionDataToFile.getAccumuBackFlip();

					break;
				// An unrecognised type prints a stack trace and goes on with value 0, so the text
				// still gets "0/" inserted.
				default:
					try {
						throw new Exception("你妹啊，搞毛啊");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				String s = text.getString();
				// Removes every non-digit character. For example, with text "Run 500 m", num is
				// "500", index is 4, and a value of 120 turns the text into "Run 120/500 m".
				String num = Pattern.compile("[^0-9]").matcher(s).replaceAll("").trim();

				int index = s.indexOf(num);
				StringBuilder bf = new StringBuilder();
				bf.append(s.subSequence(0, index));

				bf.append(value + "/");

				bf.append(s.subSequence(index, s.length()));

				text.setText(bf.toString());
			}
		}

	}
}
