/*
 * Builds the stage-selection screen as a scene2d group: one card group per stage inside a wide
 * strip, a row of page dots, and back and shop buttons. The constructor creates the actors, places
 * them, sets each stage's locked or unlocked look from saved progress, then picks a mode. Until
 * the tutorial is finished only the pulsing tutorial card is shown, and tapping it leads to car
 * selection. Afterwards the stage cards form a swipeable carousel: currentSelect drives the card
 * slide and scale animations and the enlarged dot. Tapping the centred card either continues to
 * car selection or opens a coin purchase dialog, whose OK callback unlocks and records the stage.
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.flurry.android.FlurryAgent;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.utils.Log;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

public class Level extends Group implements MyDialog.DialogCallBack{
	/**
	 * Required best distance on a stage, indexed by that stage's ordinal, that unlocks the
	 * following stage; e.g. setStageState opens ARCTIC once the GOBI best reaches
	 * stageUnlockMeters[GOBI.ordinal()].
	 */
	public static int[] stageUnlockMeters = {0, 3000, 5000, 7000, 9000, 11000};
	MenuScreen menu;
	Var.Stages currentSelect = Var.Stages.TEACH;
	Group levelsGroup;//level selection layout
	final float span = 300;//every level's span
	/**
	 * Resting x of each card when the carousel offset is zero; setDest and the drag listener
	 * subtract span times the selected stage's index, so each selection step shifts every card
	 * left by 300.
	 */
	float levelInitGroupX[] = new float[]{256f, 256f, 556f, 856f, 1156f, 1456f, 1756f};

	TextureAtlas  atlas;	
	Button back, shop;
	
	private final String stageNames[] = new String[]{"forest", "forest", "gobi", "arctic", "highway", "mine", "space"};
	private final String unlockCoins[] = new String[]{"0", "0", "1000", "10000", "10000","100000","100000"};

	Image dot[], levels[], 
		frameBack[], frameBest[], playNow[],
		name[], playOn[], unlockLock[];
	Image unlockImage[];		//lock
	
	MyLabel[] bestRecord;
	MyLabel levelText[];
	
	MyLabel[] unlockText, 		//stage to reach
	 	unlockMetersText; 			//meters to reach
	
	Group levelGroup[];
    MyDialog dialog;
    
    /**
     * Purchase price per stage; the tap handler reads stageCost[currentSelect.getIndex()-2], so
     * the card at array slot j costs stageCost[j-1] (e.g. slot 3 costs 100000).
     */
    int[] stageCost = new int[]{
    		     0,
    		 40000,
    		100000,
    		250000,
    		500000,
    		800000};
	/**
	 * The order matters: loadImage creates the actors whose sizes setPosition reads, and the lock
	 * state is applied before the visible-or-tutorial mode is chosen.
	 */
	public Level(MenuScreen menu) {
		this.menu = menu;
		loadImage();
		setPosition();
		setUpListeners();
	    this.dialog = new MyDialog(menu, this, "");
	    setStageState();
	    if(!PreferenceSettings.isTeachFinished()) {
			setInvisibleStages();
		}else {
			setVisibleStages();
		}
	}
	
	public Var.Stages getSelectStage() {
		return currentSelect;
	}
	/**
	 * Tutorial mode: hides every card and dot except card 0, makes it pulse around its centre
	 * (grow by 0.1, shrink back, 0.5 s each, forever) and swaps the strip's listeners for a single
	 * tap handler that reacts only to the "teach" image.
	 */
	private void setInvisibleStages() {
		dot[0].setVisible(false);
		for (int i = 1; i < Var.STAGE_NUMBER; i++) {
			levelGroup[i].setVisible(false);
			dot[i].setVisible(false);
		}
		
		levelsGroup.getListeners().clear();
		levelGroup[0].addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.5f), Actions.scaleBy(-0.1f, -0.1f, 0.5f))));
		levelsGroup.addListener(new ActorGestureListener(){
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				String name = event.getTarget().getName();
				if (name !=null && name.equals("teach")) {
					AudioController.getInstance().playSound(SoundConstants.BUTTON3);
					menu.setLevel2SelectCar();
				}
			}
		});
	}
	
	/**
	 * Carousel mode: shows cards 1 onward, detaches the tutorial card, selects FOREST and snaps
	 * the cards and dots to it, then installs a tap listener per card and a swipe listener on the
	 * whole strip.
	 */
	private void setVisibleStages() {
		
		for (int i = 1; i < Var.STAGE_NUMBER; i++) {
			levelGroup[i].setVisible(true);
			dot[i].setVisible(true);
		}
		
		levelGroup[0].clearActions();
		levelGroup[0].remove();
		dot[0].setVisible(false);
		
		currentSelect = Var.Stages.FOREST;
		setDest();
		setAndShowSelectDot();
		
		for (int i = 1; i < Var.STAGE_NUMBER; i++) {
			final int j = i;
			levelGroup[i].addListener(new ActorGestureListener(){
				@Override
				public void tap(InputEvent event, float x, float y, int count, int button) {
					String name = event.getTarget().getName();
					// Taps on empty strip space arrive with the strip itself as target and are
					// ignored here.
					if (name !=null && name.equals("levelsGroup")) {
						return;
					}
					
					if (name !=null && name.equals("teach")) {
						menu.startTeach();
					}
					// Card j belongs to the stage whose getIndex() is j+1, so only a tap on the
					// centred card acts; tapping a side card does nothing.
					if (j == currentSelect.getIndex()-1) {
						AudioController.getInstance().playSound(SoundConstants.BUTTON3);
						Log.i("buyStage: " + Var.currentStage.toString() + PreferenceSettings.isStageBought(Var.currentStage));
						// A visible play button means setUnlockStage ran for this card, which
						// covers stages unlocked by distance as well as bought ones.
						if (PreferenceSettings.isStageBought(currentSelect) || playOn[j].isVisible()) {
							menu.setLevel2SelectCar();
						} else {
							dialog.setText("WOULD YOU LIKE TO SPEND\n" 
						    + stageCost[currentSelect.getIndex()-2] + " COINS TO BUY\n"
						    + "THIS STAGE?");
							dialog.setCoinCost(stageCost[currentSelect.getIndex()-2]);
						    menu.setDialogOn(true);
						    // The dialog reports back through onClickOK; closeDialog detaches it
						    // again.
						    addActor(dialog);
						}					
					}
				}
			});
		}
		
		// Swipe handling tracks pointer 0 only: touchDown records the start point and each card's
		// resting x, touchDragged drags the cards by the finger offset, and touchUp either snaps
		// back or moves the selection one stage.
		levelsGroup.addListener(new InputListener(){
			float tx, ty;
			float[] levelGroupXArr = new float[levelInitGroupX.length];
			static final float moveBackMaxSpanX = 150f;
			static final float moveBound = 200;
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer == 0) {
					tx = event.getStageX();
					ty = event.getStageY();
					for (int i = 0; i < levelGroupXArr.length; i++) {
						Gdx.app.log(getClass().getName(), "level x: " + levelGroup[i].getX());
						// Resting positions are recomputed from the current selection on every
						// press rather than read from the cards, so a press during an unfinished
						// slide animation still uses the target layout.
						levelGroupXArr[i] = levelInitGroupX[i] 
								- span * Var.Stages.getIndexByStage(currentSelect);
					}
					// Returning true is what makes scene2d deliver the later drag and up events of
					// this touch to this listener.
					return true;
				} else {
					return false;
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					float xOffSet = event.getStageX() - tx;
					float yOffSet = event.getStageY() - ty;
					//set back what they were
					if (Math.abs(xOffSet) <= moveBackMaxSpanX) {
						setBackWhatTheyWere();
					} else {
						switch (currentSelect) {
						case FOREST:
							// FOREST is the first carousel stage, so a rightward swipe has nothing
							// to move to.
							if (xOffSet > 0) {//set back what they were
								setBackWhatTheyWere();
							} else {
								currentSelect = Var.Stages.getStageByIndex(currentSelect.getIndex() + 1);
								setDest();
							}
							break;
						case GOBI:
						case ARCTIC:
						case ROAD:
						case CAVE:
							// A positive offset is a swipe to the right, which reveals the
							// previous stage; a negative one advances to the next.
							if (xOffSet > 0) {
								currentSelect = Var.Stages.getStageByIndex(currentSelect.getIndex() - 1);
							} else {
								currentSelect = Var.Stages.getStageByIndex(currentSelect.getIndex() + 1);
							}
							setDest();
							break;
						case ALIEN_PLANET:
							// ALIEN_PLANET is the last stage, so a leftward swipe snaps back.
							if (xOffSet < 0) {//set back what they were
								setBackWhatTheyWere();
							} else {
								currentSelect = Var.Stages.getStageByIndex(currentSelect.getIndex() - 1);
								setDest();
							}
							break;
						default:
							break;
						}
					}
					setAndShowSelectDot();
				}
			}

			// Animates every card back to its resting x over 0.3 s, with a scale found from the
			// distance between the card's centre and the screen centre x of 400.
			private void setBackWhatTheyWere() {
				for (int i = 0; i < Var.STAGE_NUMBER; i++) {
					float offSet = Math.abs(levelGroupXArr[i] + levelGroup[i].getWidth()/2 - 400);
					// Cards within one span of the centre scale linearly from 1.0 down to 0.8,
					// farther ones stay at 0.8; e.g. a centre 150 away gives 1 - 0.2*150/300 =
					// 0.9.
					float scale = offSet > span ? 0.8f : (1.0f - 0.2f*offSet/span); //[0.8~1]
					levelGroup[i].clearActions();
					levelGroup[i].addAction(Actions.parallel(Actions.moveTo(levelGroupXArr[i], levelGroup[i].getY(), 0.3f), Actions.scaleTo(scale, scale, 0.3f)));
				}
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (pointer == 0) {
					float xOffSet = event.getStageX() - tx;
					float yOffSet = event.getStageY() - ty;
					// At either end of the carousel the drag is clamped to 200 units, so the cards
					// stretch a little but cannot be pulled past the last card.
					if (currentSelect == Var.Stages.FOREST && xOffSet > moveBound) {
						xOffSet = moveBound;
					} else if (currentSelect == Var.Stages.ALIEN_PLANET &&  xOffSet < -moveBound) {
						xOffSet = -moveBound;
					}
					for (int i = 0; i < Var.STAGE_NUMBER; i++) {
						// Cards follow the finger directly, without actions, and the scale is
						// recomputed from the new x on every move so the card nearest the centre
						// grows while dragged.
						levelGroup[i].setPosition(levelGroupXArr[i] + xOffSet, levelGroup[i].getY());
						float offSet = Math.abs(levelGroup[i].getX() + levelGroup[i].getWidth()/2 - 400);
						float scale = offSet > span ? 0.8f : (1.0f - 0.2f*offSet/span); //[0.8~1]
						levelGroup[i].setScale(scale);
					}
				}
				
			}
		});
	}
	
	/**
	 * Slides every card to the layout for currentSelect over 0.3 s, centring the selected card;
	 * existing actions are cleared first so a pulse or earlier slide cannot fight the new move.
	 */
	private void setDest() {
		for (int i = 0; i < Var.STAGE_NUMBER; i++) {
			float dx = levelInitGroupX[i] - span * Var.Stages.getIndexByStage(currentSelect);
			float offSet = Math.abs(levelGroup[i].getWidth()/2 + dx - 400);
			float scale = offSet > span ? 0.8f : (1.0f - 0.2f*offSet/span); //[0.8~1]
			levelGroup[i].clearActions();
			levelGroup[i].addAction(Actions.parallel(Actions.moveTo(dx, levelGroup[i].getY(), 0.3f), Actions.scaleTo(scale, scale, 0.3f)));
		}
	}

	/**
	 * Marks the dot at currentSelect's ordinal by doubling its scale and resets all others to 1.
	 */
	private void setAndShowSelectDot() {
		int index = currentSelect.ordinal();
		for (int i = 0; i < dot.length; i++) {
			if (index == i) {
				dot[i].setScale(2.0f);
			} else {
				dot[i].setScale(1.0f);
			}
		}
	}
	
	/**
	 * Each stage is unlocked if it was bought or if the best distance on the stage before it meets
	 * that stage's threshold; otherwise it shows the locked look.
	 */
	public void setStageState() {
		if ( PreferenceSettings.isStageBought(Var.Stages.GOBI) 
				|| PreferenceSettings.getBestMeter(Var.Stages.FOREST) >= stageUnlockMeters[Var.Stages.FOREST.ordinal()]) {
			 setUnlockStage(Var.Stages.GOBI);
		} else {
			 setLockedStage(Var.Stages.GOBI);
		}
		
		if ( PreferenceSettings.isStageBought(Var.Stages.ARCTIC) 
				|| PreferenceSettings.getBestMeter(Var.Stages.GOBI) >= stageUnlockMeters[Var.Stages.GOBI.ordinal()]) { 
			setUnlockStage(Var.Stages.ARCTIC);
		} else {
			setLockedStage(Var.Stages.ARCTIC);
		}
		
		if ( PreferenceSettings.isStageBought(Var.Stages.ROAD) 
				|| PreferenceSettings.getBestMeter(Var.Stages.ARCTIC) >= stageUnlockMeters[Var.Stages.ARCTIC.ordinal()]) { 
			setUnlockStage(Var.Stages.ROAD);
		} else {
			setLockedStage(Var.Stages.ROAD);
		}
		if ( PreferenceSettings.isStageBought(Var.Stages.CAVE) 
				|| PreferenceSettings.getBestMeter(Var.Stages.ROAD) >= stageUnlockMeters[Var.Stages.ROAD.ordinal()]) { 
			setUnlockStage(Var.Stages.CAVE);
		} else {
			setLockedStage(Var.Stages.CAVE);
		}
		
		if ( PreferenceSettings.isStageBought(Var.Stages.ALIEN_PLANET) 
				|| PreferenceSettings.getBestMeter(Var.Stages.CAVE) >= stageUnlockMeters[Var.Stages.CAVE.ordinal()]) { 
			setUnlockStage(Var.Stages.ALIEN_PLANET);
		} else {
			setLockedStage(Var.Stages.ALIEN_PLANET);
		}
	}
	/**
	 * Locked look: the stage art is greyed to half brightness, the play controls and level text
	 * are hidden, and the lock icon plus the "reach N M" hint are shown; arrays are indexed by
	 * getIndex() - 1.
	 */
	public void setLockedStage(Var.Stages stage) {
		int i = stage.getIndex();
		i -= 1;
		playNow[i].setVisible(false);
		playOn[i].setVisible(false);
		levelText[i].setVisible(false);
		
		levels[i].setColor(0.5f, 0.5f, 0.5f, 1.0f);
		unlockText[i].setVisible(true);
		unlockMetersText[i].setVisible(true);
		unlockImage[i].setVisible(true);
		unlockLock[i].setVisible(true);
	}
	
	/**
	 * Reverses the locked look, makes the card touchable and starts an endless pulse on its play
	 * button; that pulse stops once the button is pressed, since its touchDown clears the actions.
	 */
	public void setUnlockStage(Var.Stages stage) {
		int i = stage.getIndex();
		i -= 1;
		playNow[i].setVisible(true);
		playOn[i].setVisible(true);
		levelText[i].setVisible(true);
		
		levels[i].setColor(1.0f, 1.0f, 1.0f, 1.0f);
		unlockText[i].setVisible(false);
		unlockMetersText[i].setVisible(false);
		unlockImage[i].setVisible(false);
		unlockLock[i].setVisible(false);
		levelGroup[i].setTouchable(Touchable.enabled);
		playOn[i].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.7f), Actions.scaleTo(1.0f, 1.0f, 0.7f))));
	}

	/**
	 * Creates all per-card actors; each card group stacks its children in add order, so later ones
	 * draw on top of earlier ones.
	 */
	private void loadImage() {
		Gdx.app.log(getClass().getName(), "loadImage");
		atlas = menu.game.getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
		back = initButton("key_3_off", "key_3_on", "back", "back");
		shop = initButton("key_3_off", "key_3_on", "shop", "shop");
		
		levelsGroup = new Group();
		levelsGroup.setName("levelsGroup");
		int length = Var.STAGE_NUMBER;
		dot = new Image[length];
		levels = new Image[length];
		frameBack = new Image[length];
		frameBest = new Image[length];
		bestRecord = new MyLabel[length];
		playNow = new Image[length];
		name = new Image[length];
		playOn = new Image[length];
		levelText = new MyLabel[length];
		unlockText = new MyLabel[length];
		unlockMetersText = new MyLabel[length];
		unlockImage = new Image[length];
		unlockLock = new Image[length];
		levelGroup = new Group[length];
		for (int i = 0; i < length; i++) {
			levelGroup[i] = new Group();
			dot[i] = new Image(atlas.findRegion("drop"));
			frameBack[i] = new Image(atlas.findRegion("frame2"));
			// Card 0 is the tutorial card: its image is named "teach" so tap handlers can
			// recognise it by getName(), and its frame, best-score label and play controls are
			// hidden.
			if (i == 0) {
				levels[i] = new Image(atlas.findRegion("teach"));
				levels[i].setName("teach");
				frameBack[i].setVisible(false);
				frameBest[i] = new Image();
				bestRecord[i] = new MyLabel();
				bestRecord[i].setVisible(false);
				levelGroup[i].setSize(levels[i].getWidth(), levels[i].getHeight());
			} else {
				// Stage cards take their size from the frame image, which the centring and scale
				// maths relies on.
				levelGroup[i].setSize(frameBack[i].getWidth(), frameBack[i].getHeight());
				levels[i] = new Image(HillClimbGame.getGame().getAssetManager().get("pic/alpha.atlas", TextureAtlas.class).findRegion("menu-level" + i));
				frameBest[i] = new Image(atlas.findRegion("framel_best" + i));
				bestRecord[i] = new MyLabel();
			}
			
			playNow[i] = new Image(atlas.findRegion("play now"));
			name[i] = new Image(atlas.findRegion(stageNames[i]));
			playOn[i] = new Image(atlas.findRegion("play2_off"));
			playOn[i].setOrigin(playOn[i].getWidth()/2, playOn[i].getHeight()/2);
			playOn[i].addListener(new ActorGestureListener(){
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Pressing the play button enlarges it and clears its actions, stopping any
					// running pulse so it cannot override the pressed scale.
					event.getTarget().setScale(1.15F);
					event.getTarget().clearActions();
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					event.getTarget().setScale(1.0F);
				}
			});
			if (i == 0) {
				playNow[i].setVisible(false);
				name[i].setVisible(false);
				playOn[i].setVisible(false);
			}
			levelText[i] = new MyLabel();
			
			unlockText[i] = new MyLabel();
			unlockMetersText[i] = new MyLabel();
			if (i == 0) {
				unlockText[i].setText("KENGDIE");
				unlockMetersText[i].setText("KENGDIE");
			} else {
				// The hint names the previous stage and its threshold; e.g. card 2 reads
				// stageNames[1] + " REACH" and stageUnlockMeters[1] + " M", which gives "forest
				// REACH" and "3000 M".
				unlockText[i].setText(stageNames[i-1] + " REACH");
				unlockMetersText[i].setText(stageUnlockMeters[i-1] + " M");
			}
			unlockText[i].setVisible(false);
			unlockMetersText[i].setVisible(false);
			unlockImage[i] = new Image(atlas.findRegion("unlock"));
			unlockImage[i].setVisible(false);
			unlockLock[i] = new Image(atlas.findRegion("lockstage"));
			unlockLock[i].setVisible(false);
			
			levelGroup[i].addActor(frameBack[i]);
			levelGroup[i].addActor(levels[i]);
			levelGroup[i].addActor(frameBest[i]);
			levelGroup[i].addActor(bestRecord[i]);
			levelGroup[i].addActor(playNow[i]);
			levelGroup[i].addActor(name[i]);
			levelGroup[i].addActor(playOn[i]);
			levelGroup[i].addActor(levelText[i]);
			levelGroup[i].addActor(unlockLock[i]);
			levelGroup[i].addActor(unlockText[i]);
			levelGroup[i].addActor(unlockMetersText[i]);
			levelGroup[i].addActor(unlockImage[i]);
			
			levelsGroup.addActor(levelGroup[i]);
			
			if (i != 0) {
				// Cards start at the minimum carousel scale of 0.8; the tutorial card keeps full
				// size.
				levelGroup[i].setScale(0.8f);
			}
			
			addActor(dot[i]);
		}
		
		addActor(levelsGroup);
		addActor(back);
		addActor(shop);
	}


	/**
	 * Lays out the 800x480 screen: buttons in the top corners, the dots centred near the bottom
	 * and each card span units right of the one before.
	 */
	private void setPosition() {
		Gdx.app.log(getClass().getName(), "setPosition");
		
		levelsGroup.setPosition(0, 0);
		// The 2400-wide strip gives it a hit area, so drags that start between cards still reach
		// the swipe listener.
		levelsGroup.setSize(2400, 480);
		back.setPosition(15, 480-back.getHeight() - 20);
		shop.setPosition(800-shop.getWidth() - 15, 480-shop.getHeight() - 20);
		
		int count = Var.STAGE_NUMBER;
		float dotSpan = 5;
		for (int i = 0; i < count; i++) {
			// Centres the row of dots with 5-unit gaps; e.g. if there were 7 dots 10 wide, the
			// first would sit at (800 - 70 - 30)/2 = 350 and each next one 15 further right.
			dot[i].setPosition(((800 - dot[i].getWidth()* count - dotSpan*(count-1))/2 + i * (dot[i].getWidth() + dotSpan)), 30);
			dot[i].setOrigin(dot[i].getWidth()/2, dot[i].getHeight()/2);
			if (i == 0) {
				dot[i].setScale(2.0f);
			}
			frameBack[i].setPosition(0, 0);
			frameBest[i].setPosition(10, 242);
			if (i == 0) {
				levels[i].setPosition(0, 0);
				// The tutorial card's origin is its centre so its pulse grows evenly, and the card
				// is centred on screen.
				levelGroup[i].setOrigin(levels[i].getWidth()/2, levels[i].getHeight()/2);
				levelGroup[i].setPosition((800-levelGroup[i].getWidth())/2, (480-levelGroup[i].getHeight())/2);
				
			} else {
				levels[i].setPosition(28, 20);
				// Stage cards scale about the frame centre, so carousel scaling does not shift
				// them sideways.
				levelGroup[i].setOrigin(frameBack[i].getWidth()/2, frameBack[i].getHeight()/2);

				levelGroup[i].setPosition(levelGroup[i-1].getX() + span, levelGroup[i-1].getY());
			}
			
			name[i].setPosition(((levelGroup[i].getWidth() - name[i].getWidth())/2), 215);
			playNow[i].setPosition((levelGroup[i].getWidth() - playNow[i].getWidth())/2, 180);
			playOn[i].setPosition((levelGroup[i].getWidth() - playOn[i].getWidth())/2, 80);
			unlockImage[i].setPosition((levelGroup[i].getWidth() - unlockImage[i].getWidth())/2, 180);
			unlockLock[i].setPosition((levelGroup[i].getWidth() - unlockLock[i].getWidth())/2, 95);
			unlockText[i].setPosition((levelGroup[i].getWidth() - unlockText[i].getWidth())/2, 55);
			unlockMetersText[i].setPosition((levelGroup[i].getWidth() - unlockMetersText[i].getWidth())/2, 25);
			
			unlockText[i].setScale(0.8f);
		}
	}

	private void setUpListeners() {
		back.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				menu.setLevel2Cover();
			}
		});
		
		shop.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
				menu.toShop();
			}
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	/**
	 * Builds a three-state button, with each state drawn as a frame with an icon centred over it;
	 * offsets use integer halving, so odd size differences round toward zero.
	 */
	private Button initButton(String frameUp, String frameDown, String on, String off) {
		TextureRegion frameUpRegion = atlas.findRegion(frameUp);
		TextureRegion frameDownRegion = atlas.findRegion(frameDown);
		TextureRegion onRegion = atlas.findRegion(on);
		TextureRegion offRegion = atlas.findRegion(off);
		// Shift that centres the pressed frame over the space of the normal frame when their sizes
		// differ.
		Vector2 offSet = new Vector2((frameUpRegion.getRegionWidth() - frameDownRegion.getRegionWidth())/2, 
				(frameUpRegion.getRegionHeight() - frameDownRegion.getRegionHeight())/2);
		MyDrawable up = new MyDrawable(frameUpRegion,onRegion);
		up.setOffSet(new Vector2(0,0), new Vector2((frameUpRegion.getRegionWidth() - onRegion.getRegionWidth())/2, 
				(frameUpRegion.getRegionHeight() - onRegion.getRegionHeight())/2));
		
		MyDrawable down = new MyDrawable(frameDownRegion,onRegion);
		down.setOffSet(offSet, new Vector2((frameDownRegion.getRegionWidth() - onRegion.getRegionWidth())/2, 
				(frameDownRegion.getRegionHeight() - onRegion.getRegionHeight())/2));
		down.setBigger();
		
		MyDrawable checked = new MyDrawable(frameUpRegion,offRegion);
		checked.setOffSet(new Vector2(0,0), new Vector2((frameUpRegion.getRegionWidth() - offRegion.getRegionWidth())/2, 
				(frameUpRegion.getRegionHeight() - offRegion.getRegionHeight())/2));
		
		Button button = new Button(up, down, checked);
		// Sizing from the up drawable makes the unpressed frame define the touch area.
		button.setSize(up.getMaxWidth(), up.getMaxHeight());
		return button;
	}

	/**
	 * Called once the tutorial is done: switches to carousel mode, makes FOREST the current stage
	 * and pulses card 1's play button.
	 */
	public void setTeachFinished() {
		Gdx.app.log(getClass().getName(), "setTeachFinished");
		setVisibleStages();
		
		Var.currentStage = Var.Stages.FOREST;
		
		playOn[1].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.7f), Actions.scaleTo(1.0f, 1.0f, 0.7f))));
	}
	
	/**
	 * Refreshes each stage card's best distance and next-mission text from saved data, then
	 * reapplies the lock state because a new best may unlock the following stage.
	 */
	public void updateBestScore() {
		for (int i = 1; i < Var.STAGE_NUMBER; i++) {
			// Card i shows the stage whose index is i+1, matching the getIndex() - 1 mapping used
			// elsewhere.
			int bestInt = PreferenceSettings.getBestMeter(Var.Stages.getStageByIndex(i+1));
			String str = (bestInt + "");
			// Shifts the label left as the number gains digits so it stays roughly centred; e.g.
			// 1234 has four digits and is drawn at x = 23.
			if (str.length() == 1) {
				bestRecord[i].setPosition(40, 250);
			} else if (str.length() == 2) {
				bestRecord[i].setPosition(35, 250);
			} else if (str.length() == 3) {
				bestRecord[i].setPosition(27, 250);
			} else if (str.length() == 4) {
				bestRecord[i].setPosition(23, 250);
			} else {
				bestRecord[i].setPosition(15, 250);
			}
			
			bestRecord[i].setText(str);
			
			int level = MissionData.getNextLevel(bestInt);
			int nextMeters = MissionData.getNextLevelMeters(bestInt);
			levelText[i].setText("Level " + level + ": " + nextMeters + " m");
			// Re-centred after setText because the label width depends on the new text.
			levelText[i].setPosition((levelGroup[i].getWidth() - levelText[i].getWidth())/2, 35);
		}
		setStageState();
	}

	@Override
	public void onClickOK() {
		FlurryAgent.logEvent("unlock_coins_" + currentSelect.name());
		setUnlockStage(currentSelect);
		PreferenceSettings.setStageBought(currentSelect);
		Var.currentStage = currentSelect;
	}
	
	public void closeDialog() {
		dialog.remove();
	}
}
