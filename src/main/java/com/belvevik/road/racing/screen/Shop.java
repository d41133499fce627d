/*
 * Coin shop screen with six purchase packs in two columns of three, plus a back button that
 * returns to the menu. Each pack is a group of backdrop, coin icon, coin-amount label, buy button,
 * price label and ad-free badge. Pack index i selects its atlas icon, its coin text from
 * MainActivity and its price from dollarCost. Pressing a pack enlarges it slightly; releasing
 * restores it and posts the pack index as an empty message to the activity's billing handler.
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.utils.MyDrawable;
import com.belvevik.road.racing.utils.MyLabel;

public class Shop extends Group{
	TextureAtlas atlas;
	Button back;
	Image frame;
	/**
	 * These arrays are indexed by pack number 0 to 5 and sized 6, matching the loops below.
	 */
	Group[] group;
	Image[] adFree;
	Image[] buyBack;
	Image[] moneyImage;
	Button[] buyButton;
	MyLabel[] coin, moneyCost;
	/**
	 * Displayed price labels by pack index; the array must hold at least six entries for the
	 * loops.
	 */
	String[] dollarCost = new String[]{"$1.99", "$4.99", "$9.99", "$19.99", "$49.99","$99.99"};
	
	MenuScreen menu;
	
	public Shop(MenuScreen menu){
		this.menu = menu;
		loadImage();
		setPosition();
		setUpListeners();
	}
	
	private void loadImage(){
        // The atlas is loaded first because both initButton overloads read from it.
        atlas = menu.game.getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
        back = initButton("key_3_off", "key_3_on", "back", "back");
		frame = new Image(atlas.findRegion("framel6"));
        adFree = new Image[6];
		buyBack = new Image[6];
		moneyImage = new Image[6];
		coin = new MyLabel[6];
		buyButton = new Button[6];
		moneyCost = new MyLabel[6];
		addActor(back);
		addActor(frame);
		
		group = new Group[6];
		for(int i=0; i<6; i++){
			group[i] = new Group();
			buyBack[i] = new Image(atlas.findRegion("key_5_off"));
			// Pack icons are named shop1 to shop6, one per index.
			moneyImage[i] = new Image(atlas.findRegion("shop"+(i+1)));
			coin[i] = new MyLabel();
			// MainActivity.coinText must hold at least six entries.
			coin[i].setText(MainActivity.coinText[i]);
            buyButton[i] = initButton("key_6_off", "key_6_on");
			moneyCost[i] = new MyLabel();
			moneyCost[i].setText(dollarCost[i]);
			// Disabled so a touch on the price text reaches the buy button under it rather than
			// stopping at the label.
			moneyCost[i].setTouchable(Touchable.disabled);
            adFree[i] = new Image(atlas.findRegion("ADfree"));
			group[i].addActor(buyBack[i]);
			group[i].addActor(moneyImage[i]);
			group[i].addActor(coin[i]);
			group[i].addActor(buyButton[i]);
			group[i].addActor(moneyCost[i]);
            group[i].addActor(adFree[i]);
			// When User Pressing, bigger the pack, smaller the release.
			group[i].setSize(buyBack[i].getWidth(), buyBack[i].getHeight());
			// An origin at the centre makes the 1.06 press scale grow the pack evenly on all
			// sides.
			group[i].setOrigin(group[i].getWidth()/2, group[i].getHeight()/2);
			addActor(group[i]);
		}
	}
	
	private void setPosition(){
		back.setPosition(15, 480-back.getHeight()-20);
		frame.setPosition((800-frame.getWidth())/2, (480-frame.getHeight())/2-30);
        // The first pack shows no ad-free badge; the rest do.
        adFree[0].setVisible(false);
		// Set icon position
		for(int i=0; i<6; i++){
			buyBack[i].setPosition(0, 0);
			moneyImage[i].setPosition(10, 6);
			coin[i].setPosition(90, (buyBack[i].getHeight()-coin[i].getHeight())/2-2);
			buyButton[i].setPosition(190, (buyBack[i].getHeight()-buyButton[i].getHeight())/2);
			float x=0;
			// Small per-pack x nudges for the price label, added to its base x of 200.
			switch (i) {
			case 0:
				x=3;
				break;
			case 1:
				x=0;
				break;
			case 2:
				x=2;
				break;
			case 3:
				x=-3;
				break;
			case 4:
				x=-7;
				break;
			case 5:
				x=-6;
				break;
			default:
				break;
			}
			moneyCost[i].setPosition(200+x, (buyBack[i].getHeight()-moneyCost[i].getHeight())/2-2);
            adFree[i].setPosition(250, 14);
			// The column is i/3 and the row is i%3, spaced 322 pixels apart in x and 108 in y from
			// the top-left pack at (85, 270). Pack 4, for example, lands at (407, 162): second
			// column, middle row.
			group[i].setPosition(85+(i/3)*322, 270-(i%3)*108);
		}
		// Per-pack left shifts of the coin label, growing from 10 to 43 pixels for packs 1 to 5;
		// pack 0 keeps x 90.
		coin[1].setX(coin[1].getX()-10);
		coin[2].setX(coin[2].getX()-15);
		coin[3].setX(coin[3].getX()-30);
		coin[4].setX(coin[4].getX()-35);
		coin[5].setX(coin[5].getX()-43);
	}
	
	private void setUpListeners(){
		back.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {
				AudioController.getInstance().playSound(SoundConstants.BUTTON1);
            	menu.backFromShop();
            }
		});
		for(int i=0; i<6; i++){
			// A final copy of the loop index, so each listener refers to its own pack.
			final int j=i;
			group[i].addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                	AudioController.getInstance().playSound(SoundConstants.BUTTON5);
                	group[j].setScale(1.06f);
                    // ClickListener's touchDown accepts the press, which is what routes the
                    // matching touchUp to this listener.
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                	// Restores the scale, then sends pack index j as the what code of an empty
                	// Android Handler message.
                	group[j].setScale(1f);
                	((MainActivity) Gdx.app).billHandler.sendEmptyMessage(j);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
		}
	}

    /**
     * Plain two-state button. The pressed frame is offset by half its size difference from the up
     * frame so it stays centred: a 120-wide up frame and a 110-wide down frame give an x offset of
     * 5.
     */
    private Button initButton(String frameUp, String frameDown){
        TextureRegion frameUpRegion = atlas.findRegion(frameUp);
        TextureRegion frameDownRegion = atlas.findRegion(frameDown);
        Vector2 offSet = new Vector2(
                (frameUpRegion.getRegionWidth()-frameDownRegion.getRegionWidth())/2,
                (frameUpRegion.getRegionHeight()-frameDownRegion.getRegionHeight())/2
        );
        MyDrawable up = new MyDrawable(frameUpRegion);
        MyDrawable down = new MyDrawable(frameDownRegion);
        down.setOffSet(offSet);
        Button button = new Button(up, down);
        button.setSize(up.getMaxWidth(), up.getMaxHeight());
        return button;
    }

    /**
     * Icon button: the "on" icon is centred on the up and down frames and the "off" icon on the
     * checked state, each offset being half the size difference in integer pixels. The back button
     * passes the same name for both icons.
     */
    private Button initButton(String frameUp, String frameDown, String on, String off){
        TextureRegion frameUpRegion = atlas.findRegion(frameUp);
        TextureRegion frameDownRegion = atlas.findRegion(frameDown);
        TextureRegion onRegion = atlas.findRegion(on);
        TextureRegion offRegion = atlas.findRegion(off);
        Vector2 offSet = new Vector2(
                (frameUpRegion.getRegionWidth()-frameDownRegion.getRegionWidth())/2,
                (frameUpRegion.getRegionHeight()-frameDownRegion.getRegionHeight())/2
        );
        MyDrawable up = new MyDrawable(frameUpRegion, onRegion);
        up.setOffSet(new Vector2(0, 0),
                new Vector2((frameUpRegion.getRegionWidth()-onRegion.getRegionWidth())/2,
                        (frameUpRegion.getRegionHeight()-onRegion.getRegionHeight())/2));
        MyDrawable down = new MyDrawable(frameDownRegion, onRegion);
        down.setOffSet(offSet, new Vector2(
                (frameDownRegion.getRegionWidth()-onRegion.getRegionWidth())/2,
                (frameDownRegion.getRegionHeight()-onRegion.getRegionHeight())/2
        ));
        down.setBigger();
        MyDrawable checked = new MyDrawable(frameUpRegion, offRegion);
        checked.setOffSet(new Vector2(0, 0),
                new Vector2((frameUpRegion.getRegionWidth()-offRegion.getRegionWidth())/2,
                        (frameUpRegion.getRegionHeight()-offRegion.getRegionHeight())/2));
        Button button = new Button(up, down, checked);
        button.setSize(up.getMaxWidth(), up.getMaxHeight());
        return button;
    }
	
	@Override
	public void act(float delta) {
        super.act(delta);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
	}
}
