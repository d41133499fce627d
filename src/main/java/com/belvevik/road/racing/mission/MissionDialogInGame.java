/*
 * Shows the current missions in a scrollable panel during a game. The constructor wraps a Table in
 * a ScrollPane and sizes both to the background region from the game UI atlas. show rebuilds the
 * table with one MyList row for each current mission id, up to three. Each row shows a star or an
 * unfinished star depending on whether its id is in the passed list, and counter missions have
 * their text rewritten to include the stored running total.
 */
package com.belvevik.road.racing.mission;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;
import com.belvevik.road.racing.utils.MyLabel;

import java.util.regex.Pattern;

public class MissionDialogInGame extends Group {
    Table table;
    GameScreen screen;
    ScrollPane pane;
    TextureAtlas atlas;
    MyList one, two, three;

    public MissionDialogInGame(GameScreen screen) {
        this.screen = screen;
        // AssetManager.get throws if the atlas has not finished loading, so this dialog must be
        // built only after loading completes.
        this.atlas = this.screen.getGame().getAssetManager().get("pic/gameUI.atlas");

        this.table = new Table();
        this.table.align(Align.left); // left
        this.table.setLayoutEnabled(true);

        TextureRegionDrawable back = new TextureRegionDrawable(atlas.findRegion("chengjiu"));
        // ScrollPane takes these heights as the background's padding, which keeps the rows 10
        // units from the top and bottom edges.
        back.setBottomHeight(10f);
        back.setTopHeight(10f);

        TextureRegionDrawable hScroll = new TextureRegionDrawable(atlas.findRegion("nothing"));
        TextureRegionDrawable hScrollNob = new TextureRegionDrawable(atlas.findRegion("nothing"));
        TextureRegionDrawable vScroll = new TextureRegionDrawable(atlas.findRegion("nothing"));
        TextureRegionDrawable vScrollNob = new TextureRegionDrawable(atlas.findRegion("nothing"));

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle(back, hScroll, hScrollNob, vScroll, vScrollNob);


        pane = new ScrollPane(this.table, style);
        // Scrolling is allowed on both axes, so content larger than the background can be dragged
        // in either direction.
        pane.setScrollingDisabled(false, false);

        pane.setWidth(back.getRegion().getRegionWidth());
        pane.setHeight(back.getRegion().getRegionHeight());
        pane.setPosition(0, 20);

        addActor(pane);

        // The group takes the background region's size so that setMiddle can center it; the pane's
        // 20-unit y offset is not part of that size.
        this.setSize(back.getRegion().getRegionWidth(), back.getRegion().getRegionHeight());
    }

    /**
     * Clears the old rows first, so repeated calls do not stack duplicates. Call it each time
     * before the dialog is displayed.
     */
    public void show() {
        this.table.clear();
        this.table.clearActions();

        addCurrentMission();
    }

    private void addCurrentMission() {
        int[] current = MissionData.getCurrentMissionInGame();
        int[] passIdArr = MissionData.getMissionPassed();

        this.table.padLeft(30f);
        this.table.padTop(10f);
        this.table.padBottom(10f);

        // The nested checks add rows in order and stop at the first missing slot, so a two-element
        // array yields only rows one and two.
        if (current.length >= 1) {
            MissionStruct mission = MissionData.getMissionByID(current[0]);
            boolean missionPassed = MissionData.checkMissionPassedById(passIdArr, mission.id);
            one = new MyList(mission.id, mission.getText(), missionPassed);
            this.table.row();
            this.table.add(one);

            if (current.length >= 2) {
                mission = MissionData.getMissionByID(current[1]);
                missionPassed = MissionData.checkMissionPassedById(passIdArr, mission.id);
                two = new MyList(mission.id, mission.getText(), missionPassed);
                this.table.row();
                this.table.add(two);

                if (current.length >= 3) {
                    mission = MissionData.getMissionByID(current[2]);
                    missionPassed = MissionData.checkMissionPassedById(passIdArr, mission.id);
                    three = new MyList(mission.id, mission.getText(), missionPassed);
                    this.table.row();
                    this.table.add(three);
                }
            }
        }
    }

    public void setMiddle() {
        // Centers the dialog on the 800 by 480 design screen; for example, a 400 by 200 dialog
        // lands at (200, 140).
        setPosition((Var.SCREEN_WIDTH - this.getWidth()) / 2f, (Var.SCREEN_HEIGHT - this.getHeight()) / 2f);
    }

    /**
     * One mission row, 350 wide: two icons placed at the same spot with only one visible, and the
     * mission text to their right.
     */
    class MyList extends Group {
        int id = 0;
        Image star;
        Image notFinishedYet;
        MyLabel text;
        StringBuilder buffer;
        boolean finished = false;

        public MyList(int id, String text, boolean finished) {
            buffer = new StringBuilder();
            this.id = id;
            notFinishedYet = new Image(atlas.findRegion("star2"));
            star = new Image(atlas.findRegion("star"));
            this.text = new MyLabel();
            this.text.setMaxWidth(260);
            this.text.setText(text);

            // Runs before the multi-line check, so the layout is chosen from the final text, which
            // may have grown by the inserted progress.
            setCurrentValue();

            if (this.text.isMultiLine()) {
                this.text.setPosition(60, 30);
                notFinishedYet.setPosition(10, 10);
                star.setPosition(10, 10);
            } else {
                this.text.setPosition(60, 5);
                notFinishedYet.setPosition(10, 0);
                star.setPosition(10, 0);
            }

            this.text.setStartPointZero();

            addActor(notFinishedYet);
            addActor(star);
            addActor(this.text);

            // Sets visibility after both icons are added, so exactly one of star and
            // notFinishedYet shows.
            this.setFinished(finished);

            if (this.text.isMultiLine()) {
                // A multi-line row gets 27 units above the star's height instead of 15.
                setSize(350, star.getHeight() + 27);
            } else {
                setSize(350, star.getHeight() + 15);
            }
        }

        public void setFinished(boolean fin) {
            this.finished = fin;
            if (fin) {
                notFinishedYet.setVisible(false);
                star.setVisible(true);
            } else {
                notFinishedYet.setVisible(true);
                star.setVisible(false);
            }
        }

        public void setCurrentValue() {
            // Single-run missions keep their text unchanged; only counter missions get the stored
            // total inserted.
            if (MissionData.getMissionByID(this.id).missionData[0] != MissionData.SingleRun) {
                int value = 0;
                // accumulated progress of the mission's counter
                switch (MissionData.getMissionByID(this.id).missionData[1]) {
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
                    default:
                        // An unknown counter type only prints a stack trace and leaves value at 0,
                        // so the text still gets '0/' inserted.
                        try {
                            throw new Exception("wrong");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }

                String original = this.text.getString();
                // Strips every non-digit to find the target number, then inserts the progress
                // where that number starts. With text 'Kill 50 zombies' and value 12, num is '50'
                // and index is 5, so the result is 'Kill 12/50 zombies'.
                String num = Pattern.compile("[^0-9]").matcher(original).replaceAll("").trim();
                original.indexOf(num);

                // insert "value/" in front of the target number
                int index = original.indexOf(num);
                // The buffer is reused across calls, so it is emptied before the new text is
                // built.
                buffer.setLength(0);
                buffer.append(original.subSequence(0, index));
                buffer.append(value + "/");
                buffer.append(original.subSequence(index, original.length()));

                Gdx.app.log(this.getClass().getName(), "bf str: " + value + "  " + buffer.toString());

                this.text.setText(buffer.toString());
            }
        }
    }
}
