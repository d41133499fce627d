/*
 * Builds the garage page of the menu: a horizontal carousel of seven cars, each with four upgrade
 * buttons, plus back, shop, achievement and driver controls. loadImage creates every actor and the
 * carGroup strip of 800-wide pages, setPosition lays them out, setUpListeners wires buttons,
 * arrows and swipes, and setupCarLocks unlocks purchased cars; the constructor must run them in
 * that order. Arrows and swipes change the shared Var.currentCar and animate carGroup to that
 * page, while act blocks all input until the move ends and then restores the menu stage and arrow
 * visibility.
 */
package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.flurry.android.FlurryAgent;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.Actor.SelectDriver;
import com.belvevik.road.racing.Actor.UpgradeButton;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionDialogInMenu;
import com.belvevik.road.racing.updateData.UpdateDataToFile;
import com.belvevik.road.racing.updateData.UpgradeData;
import com.belvevik.road.racing.utils.Log;
import com.belvevik.road.racing.utils.MyDrawable;

/**
 * Group holding the whole garage view; as a DialogCallBack it logs car unlocks, and as a TappedMan
 * it dismisses the help figure when tapped.
 */
public class SelectCar extends Group implements MyDialog.DialogCallBack, HelpMan.TappedMan {
    final static String Tag = "carTouch";
    MenuScreen menu;
    CarLock[] cars;
    /**
     * Index read by getSelectedCar; carousel navigation tracks the shown car through
     * Var.currentCar.
     */
    int showCarIndex = 0;
    Image leftArrow, rightArrow;
    TextureAtlas atlas;
    SelectDriver driver;
    /**
     * True while carGroup is animating and input is blocked; it starts true, and act clears it the
     * first time it sees no actions with the input processor already null, then restores the menu
     * stage.
     */
    boolean isInAction = true;
    MissionDialogInMenu missionDialog;
    /**
     * Strip holding all cars and their upgrade groups side by side, 800 units per car; moving its
     * x brings a different car into view.
     */
    Group carGroup;
    Group[] updateButtonGroup;
    Button shop, back;
    /**
     * Four upgrade labels per car in carousel order; in this class only its sizes are read, giving
     * 7 x 4 = 28 button slots and four buttons per page.
     */
    private static final String[][] updateNames = {{"engine", "damper", "wheels", "4wd"},
            {"engine", "damper", "wheels", "4wd"},
            {"engine", "damper", "wheels", "air control"},
            {"engine", "damper", "wheels", "downforce"},
            {"engine", "damper", "wheels", "air control"},
            {"engine", "damper", "wheels", "fuel"},
            {"engine", "damper", "wheels", "downforce"}};
    static int finishTmp = 7;
    Button achievementList;
    HelpMan helpMan;

    //车的缩放
    static final float[] scaleOfCar = {1.0f, 0.9f, 1.0f, 0.85f, 1.0f, 1.0f, 0.9f};

    /**
     * Purchase price per car index, handed to each CarLock with the matching scale; the first car
     * costs 0.
     */
    static final int[] carCost = {0, 40000, 100000, 200000, 500000, 3000000, 6000000};

    /**
     * Order matters: loadImage creates the actors that setPosition places and setUpListeners
     * wires, and setupCarLocks needs the filled cars array.
     */
    public SelectCar(MenuScreen menu) {
        this.menu = menu;
        loadImage();
        setPosition();
        setUpListeners();
        setupCarLocks();
    }


    /**
     * Calls unlockThisCar for each index whose purchase is recorded in preferences; cars not
     * bought are left as they are, so calling it again never relocks anything.
     */
    public void setupCarLocks() {
        for (int i = 0; i < cars.length; i++) {
            if (PreferenceSettings.isCarBought(i)) {
                cars[i].unlockThisCar();
            }
        }
    }

    private void loadImage() {
        Gdx.app.log(getClass().getName(), "loadImage");
        // The menu atlas must already be loaded in the asset manager; every region below is looked
        // up from it.
        atlas = menu.game.getAssetManager().get("pic/menu.atlas", TextureAtlas.class);

        // Back and shop use the four-region initButton, which adds a checked state; the
        // achievement button uses the two-region form.
        back = initButton("key_3_off", "key_3_on", "back", "back");
        driver = new SelectDriver(menu);
        Gdx.app.log(getClass().getName(), "loadImage1");
        shop = initButton("key_3_off", "key_3_on", "shop", "shop");
        achievementList = initButton("achievement_on", "achievement_off");
        leftArrow = new Image(atlas.findRegion("arrowhead"));
        // A separate copy is flipped so the atlas region, still used by leftArrow, keeps its
        // original orientation.
        TextureRegion tmp = new TextureRegion(atlas.findRegion("arrowhead"));
        tmp.flip(true, false);
        rightArrow = new Image(tmp);
        // The array must exist before initAllCarsUpdateButtons, which sizes its groups from
        // cars.length.
        cars = new CarLock[7];
        carGroup = new Group();
        carGroup.setName("carGroup");
        // Seven pages of 800 by 480, one per car.
        carGroup.setSize(5600, 480);
          Gdx.app.log(getClass().getName(), "loadImage2");
        missionDialog = new MissionDialogInMenu(menu);
        missionDialog.setPosition(0, 0);
          Gdx.app.log(getClass().getName(), "loadImage3");
        initAllCarsUpdateButtons();
        for (int i = 0; i < cars.length; i++) {
            // Car i and its upgrade group both sit at x = i * 800 inside carGroup, so they scroll
            // together; car 3, for example, starts at 2400.
            cars[i] = new CarLock(menu, i, atlas, carCost[i], scaleOfCar[i], updateButtonGroup[i]);
            carGroup.addActor(cars[i]);
            carGroup.addActor(updateButtonGroup[i]);
        }
        //添加教学
        helpMan = new HelpMan(atlas, this);

        // Children draw in add order, so the carousel sits beneath the arrows and buttons, and the
        // help figure, added last, covers them all.
        addActor(carGroup);
        addActor(leftArrow);
        addActor(rightArrow);
        addActor(driver);
        addActor(back);
        addActor(shop);
        addActor(achievementList);
        // The help figure is attached only while the tutorial is unfinished; onClickMan removes it
        // again.
        if(!PreferenceSettings.isTeachFinished()){
            addActor(helpMan);
            helpMan.setGrayStyle(HelpMan.HelpManGrayStyle.NoneButBlock);
            helpMan.setSpeakText("Here is your garage.\nearn cash to upgrade,\nunlock vehicles.");
            helpMan.speakText.setScale(0.9f);
            helpMan.speakText.setPosition(20,15);
            helpMan.manGroup.setPosition(360,30);
            helpMan.setHaveListener(true);
        }
    }

    /**
     * Creates 28 UpgradeButtons, four per car in carousel order, then places them in one Group per
     * car page. Each button overrides onClickOK to run the shared click handling first and then
     * the car-specific levelUp call with its slot's current value and an Order from First to
     * Fourth.
     */
    private void initAllCarsUpdateButtons() {
        updateButtonGroup = new Group[cars.length];
        // 7 rows times 4 labels gives 28 slots, filled in sequence by index++.
        UpgradeButton[] bt = new UpgradeButton[updateNames.length * updateNames[0].length];
        int indexGrpNum = 0;
        int index = 0;
//        jeep
        updateButtonGroup[indexGrpNum] = new Group(); //generate temp Group
        Log.i("getJeepData: 1" + UpdateDataToFile.getJeepData()[0]);
        // The value passed to levelUpJeep is read from UpdateDataToFile again at click time rather
        // than reusing the constructor argument, so it reflects upgrades made after the screen was
        // built.
        bt[index++] = new UpgradeButton(menu, UpgradeData.jeep.engine, "engine", (UpdateDataToFile.getJeepData()[0])) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                Gdx.app.log(this.getClass().getName(), "jeep engine: " + (UpdateDataToFile.getJeepData()[0]));
                levelUpJeep(UpdateDataToFile.getJeepData()[0], UpdateDataToFile.Order.First);
                Gdx.app.log(this.getClass().getName(), "jeep engine1: " + (UpdateDataToFile.getJeepData()[0]));
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.jeep.suspension, "damper", UpdateDataToFile.getJeepData()[1]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpJeep(UpdateDataToFile.getJeepData()[1], UpdateDataToFile.Order.Second);

            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.jeep.tires, "wheels", UpdateDataToFile.getJeepData()[2]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpJeep(UpdateDataToFile.getJeepData()[2], UpdateDataToFile.Order.Third);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.jeep.fourWD, "4wd", UpdateDataToFile.getJeepData()[3]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpJeep(UpdateDataToFile.getJeepData()[3], UpdateDataToFile.Order.Fourth);
            }
        };
//        truck
        bt[index++] = new UpgradeButton(menu, UpgradeData.truck.engine, "engine", UpdateDataToFile.getTruckData()[0]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpTruck(UpdateDataToFile.getTruckData()[0], UpdateDataToFile.Order.First);

            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.truck.suspension, "damper", UpdateDataToFile.getTruckData()[1]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpTruck(UpdateDataToFile.getTruckData()[1], UpdateDataToFile.Order.Second);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.truck.tires, "wheels", UpdateDataToFile.getTruckData()[2]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpTruck(UpdateDataToFile.getTruckData()[2], UpdateDataToFile.Order.Third);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.truck.fourWD, "4wd", UpdateDataToFile.getTruckData()[3]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpTruck(UpdateDataToFile.getTruckData()[3], UpdateDataToFile.Order.Fourth);
            }
        };
//    motor
        bt[index++] = new UpgradeButton(menu, UpgradeData.motor.engine, "engine", UpdateDataToFile.getMotorData()[0]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpMotor(UpdateDataToFile.getMotorData()[0], UpdateDataToFile.Order.First);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.motor.suspension, "damper", UpdateDataToFile.getMotorData()[1]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpMotor(UpdateDataToFile.getMotorData()[1], UpdateDataToFile.Order.Second);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.motor.tires, "wheels", UpdateDataToFile.getMotorData()[2]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpMotor(UpdateDataToFile.getMotorData()[2], UpdateDataToFile.Order.Third);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.motor.midAir, "air control", UpdateDataToFile.getMotorData()[3]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpMotor(UpdateDataToFile.getMotorData()[3], UpdateDataToFile.Order.Fourth);
            }
        };
//   	race
        bt[index++] = new UpgradeButton(menu, UpgradeData.raceCar.engine, "engine", UpdateDataToFile.getRacecarData()[0]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpRacecar(UpdateDataToFile.getRacecarData()[0], UpdateDataToFile.Order.First);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.raceCar.suspension, "damper", UpdateDataToFile.getRacecarData()[1]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpRacecar(UpdateDataToFile.getRacecarData()[1], UpdateDataToFile.Order.Second);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.raceCar.tires, "wheels", UpdateDataToFile.getRacecarData()[2]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpRacecar(UpdateDataToFile.getRacecarData()[2], UpdateDataToFile.Order.Third);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.raceCar.downforce, "downforce", UpdateDataToFile.getRacecarData()[3]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpRacecar(UpdateDataToFile.getRacecarData()[3], UpdateDataToFile.Order.Fourth);
            }
        };
//       halley
        bt[index++] = new UpgradeButton(menu, UpgradeData.halley.engine, "engine", UpdateDataToFile.getHalleyData()[0]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpHalley(UpdateDataToFile.getHalleyData()[0], UpdateDataToFile.Order.First);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.halley.suspension, "damper", UpdateDataToFile.getHalleyData()[1]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpHalley(UpdateDataToFile.getHalleyData()[1], UpdateDataToFile.Order.Second);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.halley.tires, "wheels", UpdateDataToFile.getHalleyData()[2]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpHalley(UpdateDataToFile.getHalleyData()[2], UpdateDataToFile.Order.Third);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.halley.midAir, "air control", UpdateDataToFile.getHalleyData()[3]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpHalley(UpdateDataToFile.getHalleyData()[3], UpdateDataToFile.Order.Fourth);
            }
        };
//      armoredCar
        bt[index++] = new UpgradeButton(menu, UpgradeData.armored.engine, "engine", UpdateDataToFile.getArmoredData()[0]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpArmored(UpdateDataToFile.getArmoredData()[0], UpdateDataToFile.Order.First);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.armored.suspension, "damper", UpdateDataToFile.getArmoredData()[1]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpArmored(UpdateDataToFile.getArmoredData()[1], UpdateDataToFile.Order.Second);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.armored.tires, "wheels", UpdateDataToFile.getArmoredData()[2]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpArmored(UpdateDataToFile.getArmoredData()[2], UpdateDataToFile.Order.Third);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.armored.fuel, "fuel", UpdateDataToFile.getArmoredData()[3]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpArmored(UpdateDataToFile.getArmoredData()[3], UpdateDataToFile.Order.Fourth);
            }
        };
//        moon
        bt[index++] = new UpgradeButton(menu, UpgradeData.moon.engine, "engine", UpdateDataToFile.getMoonData()[0]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpMoon(UpdateDataToFile.getMoonData()[0], UpdateDataToFile.Order.First);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.moon.suspension, "damper", UpdateDataToFile.getMoonData()[1]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpMoon(UpdateDataToFile.getMoonData()[1], UpdateDataToFile.Order.Second);

            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.moon.tires, "wheels", UpdateDataToFile.getMoonData()[2]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpMoon(UpdateDataToFile.getMoonData()[2], UpdateDataToFile.Order.Third);
            }
        };
        bt[index++] = new UpgradeButton(menu, UpgradeData.moon.downforce, "downforce", UpdateDataToFile.getMoonData()[3]) {
            @Override
            public void onClickOK() {
                super.onClickOK();
                levelUpMoon(UpdateDataToFile.getMoonData()[3], UpdateDataToFile.Order.Fourth);
            }
        };

        // Replaces the temporary group made above with a fresh group per car, offset by one page
        // width.
        for (int carIndex = 0; carIndex < cars.length; carIndex++) {
            updateButtonGroup[carIndex] = new Group();
            updateButtonGroup[carIndex].setPosition(carIndex * 800, 0);
            for (int i = 0; i < updateNames[0].length; i++) {
                // The slot lookup assumes Var.UPGRADE_NUMBER equals the four buttons made per car;
                // with 4, car 2 takes slots 8 to 11, placed at x = 15, 215, 415 and 615, y = 10
                // within its page.
                bt[carIndex * Var.UPGRADE_NUMBER + i].setPosition(15 + i * 200, 10);
                updateButtonGroup[carIndex].addActor(bt[carIndex * Var.UPGRADE_NUMBER + i]);
            }
        }

    }

    /**
     * Coordinates assume an 800 by 480 stage: back sits 15 from the left edge and shop 15 from the
     * right, both 20 below the top, with the driver selector and achievement list 80 below them.
     */
    private void setPosition() {
        back.setPosition(15, 480 - back.getHeight() - 20);
        shop.setPosition(800 - shop.getWidth() - 15, 480 - shop.getHeight() - 20);
        driver.setPosition(back.getX(), back.getY() - 80);
        // Right edge lines up with shop's right edge, pulled in by 5.
        achievementList.setPosition(shop.getX() + (shop.getWidth() - achievementList.getWidth()) - 5, shop.getY() - 80);
        leftArrow.setPosition(20, 80);
        rightArrow.setPosition(640, 80);
        // Starts with the first page in view.
        carGroup.setPosition(0, 0);
        for (int i = 0; i < cars.length; i++) {
            cars[i].setPosition(i * 800, 0);
        }
        //adjust the position of some car
        cars[3].setX(cars[3].getX() - 20);
        cars[6].setX(cars[6].getX() + 13);
    }

    /**
     * Wires all input: buttons switch menu pages or open the mission dialog, arrows step one car,
     * and two listeners on carGroup handle dragging and tapping.
     */
    private void setUpListeners() {
        back.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each button plays the click sound before acting.
                AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                menu.setSelectCar2Level();
            }
        });
        shop.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                menu.toShop();
            }
        });
        //按下向左箭头
        leftArrow.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                // Steps Var.currentCar one index down and animates the strip to -ordinal * 800
                // over 0.8 s, so ordinal 2 gives x = -1600; both arrows hide now and act shows the
                // right ones once the move ends.
                Var.currentCar = Var.Cars.getCarByIndex(Var.currentCar.getIndexOfCar() - 1);
                // Clearing first stops a still-running move from competing with the new one.
                carGroup.clearActions();
                carGroup.addAction(Actions.moveTo(-Var.currentCar.ordinal() * 800, carGroup.getY(), 0.8f));
                leftArrow.setVisible(false);
                rightArrow.setVisible(false);
            }
        });

        rightArrow.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                // Same as the left arrow, one index up.
                Var.currentCar = Var.Cars.getCarByIndex(Var.currentCar.getIndexOfCar() + 1);
                carGroup.clearActions();
                carGroup.addAction(Actions.moveTo(-Var.currentCar.ordinal() * 800, carGroup.getY(), 0.8f));
                leftArrow.setVisible(false);
                rightArrow.setVisible(false);
            }

        });

        achievementList.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON1);
                // The dialog becomes a child of this group, so it draws above everything added
                // earlier; closeAllDialog detaches it.
                addActor(missionDialog);
                missionDialog.updateMission();
                menu.isDialogOn = true;
            }
        });
        // Drag handler for the carousel: touchDown records the start point, touchDragged follows
        // the finger, and touchUp either snaps back or moves one page and updates Var.currentCar.
        carGroup.addListener(new InputListener() {
            // One page width; also used as a speed, so moves take distance / 800 seconds.
            final private float span = 800.0f;
            // Drags of 150 or less snap back instead of changing car.
            static final float moveBackMaxSpanX = 150.0f;
            // How far the first or last page can be pulled past its edge.
            static final float moveBound = 400.0f;
            float tx, ty, carGroupX, carGroupY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean bool = false;

                // Only the first pointer is handled; returning false for others means this
                // listener gets no drag or up events for them.
                if (pointer == 0) {
                    tx = event.getStageX();
                    ty = event.getStageY();
                    // Start position of the strip, used both as the drag origin and as the
                    // snap-back target.
                    carGroupX = carGroup.getX();
                    carGroupY = carGroup.getY();
                    leftArrow.setVisible(false);
                    rightArrow.setVisible(false);
                    bool = true;
                }
                return bool;
            }


            //[监听  Cars轮播图  的  拖动(touchDragged)]方法
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                if (pointer == 0) {
                    // The offset is measured in stage coordinates so the strip moving under the
                    // finger does not feed back into it.
                    float deltaX = event.getStageX() - tx;
                    float f = event.getStageY() - ty;

                    // At the first car a rightward pull is capped at 400 and at the last car a
                    // leftward pull at -400; dragging 550 right on JEEP moves the strip only 400.
                    if (Var.currentCar == Var.Cars.JEEP && deltaX > moveBound) deltaX = moveBound;
                    else if (Var.currentCar == Var.Cars.MOON && deltaX < -moveBound) deltaX = -moveBound;


                    carGroup.setX(carGroupX + deltaX);
                }

            }

            // Returns the strip to its touchDown position; the time is the drag distance over 800,
            // so a 100-unit drag takes 0.125 s.
            private void setBackWhereTheyWere(float curr_x) {
                float moveTime = Math.abs(tx - curr_x) / span;
                carGroup.clearActions();
                carGroup.addAction(Actions.moveTo(carGroupX, carGroupY, moveTime));
            }

            // Animates to dest at the same speed: a strip starting at -800 and dragged 200 left
            // sits at -1000, dest is -1600, so the move takes 600 / 800 = 0.75 s.
            private void setToDest(float dest) {
                float moveTime = Math.abs(dest - carGroup.getX()) / span;
                carGroup.clearActions();
                carGroup.addAction(Actions.moveTo(dest, carGroupY, moveTime));
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if (pointer == 0) {
                    float deltaX = event.getStageX() - tx;
                    // With 150 as the threshold, a 120-unit drag snaps back and a 151-unit drag
                    // changes page, apart from the end cases below.
                    if (Math.abs(deltaX) <= moveBackMaxSpanX) //too small, then set back where they were
                    {
                        setBackWhereTheyWere(event.getStageX());

                    } else {//great enough to switch to the neighbouring car
                        switch (Var.currentCar) {
                            // First car: only a leftward swipe advances, to TRUCK.
                            case JEEP:
                                if (deltaX > 0) {
                                    setBackWhereTheyWere(event.getStageX());
                                } else {
                                    setToDest(carGroupX - span);
                                    Var.currentCar = Var.Cars.TRUCK;
                                }
                                break;
                            // Middle cars move one index either way; the destination is one page
                            // from the touchDown position, not from where the finger was released.
                            case TRUCK:
                            case RACE_CAR:
                            case MOTOR:
                            case MOTOR2:
                            case ARMORED:

                                if (deltaX > 0) {
                                    setToDest(carGroupX + span);
                                    Var.currentCar = Var.Cars.getCarByIndex(Var.currentCar.getIndexOfCar() - 1);

                                } else {
                                    setToDest(carGroupX - span);
                                    Var.currentCar = Var.Cars.getCarByIndex(Var.currentCar.getIndexOfCar() + 1);
                                }
                                break;
                            // Last car: only a rightward swipe goes back, to ARMORED.
                            case MOON:
                                if (deltaX < 0) {
                                    setBackWhereTheyWere(event.getStageX());
                                } else {
                                    setToDest(carGroupX + span);
                                    Var.currentCar = Var.Cars.ARMORED;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

            }

        });
        //[监听 Cars轮播图  的  点击...(tap)]方法
        carGroup.addListener(new ActorGestureListener() {
            // Shows the arrows that fit the current car after a tap, since touchDown hid both.
            public void tap(InputEvent event, float x, float y, int count, int button) {
                AudioController.getInstance().playSound(SoundConstants.BUTTON3);
                String name = event.getTarget().getName();
                //考虑左右箭头的显示
                if (Var.currentCar == Var.Cars.JEEP) {
                    leftArrow.setVisible(false);
                    rightArrow.setVisible(true);
                } else if (Var.currentCar == Var.Cars.MOON) {
                    leftArrow.setVisible(true);
                    rightArrow.setVisible(false);
                } else {
                    leftArrow.setVisible(true);
                    rightArrow.setVisible(true);
                }
                if (name == null) return;
                else if (name.equals("carGroup")) {
                }
            }
        });

    }

    //carGroup 移动期间屏蔽输入
    public void act(float delta) {
        // Runs actions first, so a move that finishes this frame is already seen as finished
        // below.
        super.act(delta);
        //动作集合不为空
        if (carGroup.getActions().size != 0) {
            // With a null processor all input is dropped, arrows and dialogs included, until the
            // strip stops.
            Gdx.input.setInputProcessor(null);
            isInAction = true;//inAction  动作开始
        } else {//当 carGroup 动画结束时，恢复输入并更新箭头
            if ((Gdx.input.getInputProcessor() == null) && isInAction) {
                isInAction = false;
                // Hands input back to menu.menuStage, then hides the left arrow on the first car
                // and the right arrow on the last.
                Gdx.input.setInputProcessor(menu.menuStage);
                if (Var.currentCar == Var.Cars.JEEP) {
                    leftArrow.setVisible(false);
                    rightArrow.setVisible(true);
                } else if (Var.currentCar == Var.Cars.MOON) {
                    leftArrow.setVisible(true);
                    rightArrow.setVisible(false);
                } else {
                    leftArrow.setVisible(true);
                    rightArrow.setVisible(true);
                }
            }
        }
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Maps showCarIndex through getCarByIndex; the carousel itself updates Var.currentCar.
     */
    public Var.Cars getSelectedCar() {
        return Var.Cars.getCarByIndex(showCarIndex);
    }

    /**
     * Closes the dialogs of every upgrade button, every car lock and the driver selector, and
     * detaches the mission dialog; each upgrade group child is cast to UpgradeButton, so those
     * groups must hold nothing else.
     */
    public void closeAllDialog() {
        for (int i = 0; i < cars.length; i++) {
            for (Actor actor : updateButtonGroup[i].getChildren()) {
                ((UpgradeButton) actor).removeDialog();
            }
            cars[i].closeDialog();
        }
        driver.removeDialog();
        missionDialog.remove();
    }

    /**
     * Two-state button: the pressed image is centred on the normal one by half the size
     * difference, using integer division, so frames 101 and 90 wide give an offset of 5.
     */
    private Button initButton(String frameUp, String frameDown) {
        TextureRegion frameUpRegion = atlas.findRegion(frameUp);
        TextureRegion frameDownRegion = atlas.findRegion(frameDown);

        Vector2 offSet = new Vector2((frameUpRegion.getRegionWidth() - frameDownRegion.getRegionWidth()) / 2,
                (frameUpRegion.getRegionHeight() - frameDownRegion.getRegionHeight()) / 2);
        MyDrawable up = new MyDrawable(frameUpRegion);
        MyDrawable down = new MyDrawable(frameDownRegion);
        down.setOffSet(offSet);
        down.setBigger();
        Button button = new Button(up, down);
        button.setSize(up.getMaxWidth(), up.getMaxHeight());
        return button;
    }

    /**
     * Framed button with a label on top: the on region shows in the up and pressed states and the
     * off region in the checked state, each centred on its frame by half the size difference.
     */
    private Button initButton(String frameUp, String frameDown, String on, String off) {
        TextureRegion frameUpRegion = atlas.findRegion(frameUp);
        TextureRegion frameDownRegion = atlas.findRegion(frameDown);
        TextureRegion onRegion = atlas.findRegion(on);
        TextureRegion offRegion = atlas.findRegion(off);

        Vector2 offSet = new Vector2((frameUpRegion.getRegionWidth() - frameDownRegion.getRegionWidth()) / 2,
                (frameUpRegion.getRegionHeight() - frameDownRegion.getRegionHeight()) / 2);
        MyDrawable up = new MyDrawable(frameUpRegion, onRegion);
        up.setOffSet(new Vector2(0, 0), new Vector2((frameUpRegion.getRegionWidth() - onRegion.getRegionWidth()) / 2,
                (frameUpRegion.getRegionHeight() - onRegion.getRegionHeight()) / 2));

        MyDrawable down = new MyDrawable(frameDownRegion, onRegion);
        down.setOffSet(offSet, new Vector2((frameDownRegion.getRegionWidth() - onRegion.getRegionWidth()) / 2,
                (frameDownRegion.getRegionHeight() - onRegion.getRegionHeight()) / 2));
        down.setBigger();
        MyDrawable checked = new MyDrawable(frameUpRegion, offRegion);
        checked.setOffSet(new Vector2(0, 0), new Vector2((frameUpRegion.getRegionWidth() - offRegion.getRegionWidth()) / 2,
                (frameUpRegion.getRegionHeight() - offRegion.getRegionHeight()) / 2));
        Button button = new Button(up, down, checked);
        // Size follows the up drawable, so the pressed look does not change the layout.
        button.setSize(up.getMaxWidth(), up.getMaxHeight());
        return button;
    }

    /**
     * Dialog callback that records a Flurry event named after Var.currentCar, such as
     * unlock_car_TRUCK.
     */
    @Override
    public void onClickOK() {
        FlurryAgent.logEvent("unlock_car_" + Var.currentCar.name());
    }


    /**
     * Help figure tapped: stops its animations and detaches it from this group.
     */
    @Override
    public void onClickMan() {
        helpMan.manGroup.clearActions();
        helpMan.remove();

    }

    public void setTeachFinished() {
    }
}
