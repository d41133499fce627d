/*
 * A Group that shows digits, ':' and '%' as images from the "pic/menu.atlas" atlas, placed left to
 * right by each region's pixel width. That atlas must already be loaded in the game's AssetManager
 * when the constructor runs. setText rebuilds its Image children only when the string changes.
 */
package com.belvevik.road.racing.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.HillClimbGame;

//代表数字的图片，可以是距离，可以是速度
public class NumberTexture extends Group {
    private String shownText = "";
    TextureRegion[] numRegion;

    public NumberTexture() {
        this.setScale(1f);
        this.setX(0);
        this.setY(0);
        // Regions are looked up under "x" plus a digit or a suffix; indexes 0 to 9 hold digits, 10
        // holds ':' and 11 holds '%'.
        TextureAtlas atlas = HillClimbGame.getGame().getAssetManager().get("pic/menu.atlas", TextureAtlas.class);
        //12个字符的对应图片
        numRegion = new TextureRegion[12];
        String prefix = "x";
        for (int i = 0; i < 10; i++) {
            //数字
            numRegion[i] = atlas.findRegion(prefix + i);
        }
        //  10是冒号
        numRegion[10] = atlas.findRegion(prefix + "maohao");
        // 11是百分号
        numRegion[11] = atlas.findRegion(prefix + "left");
        this.setOrigin(0, 0);

    }

    /**
     * Any character other than a digit, ':' or '%' keeps val 0 and draws the image for digit 0.
     */
    public void setText(String str) {
        if (!str.equals(shownText)) {
            shownText = str;
            this.clear();
            int offSet = 0;
            for (int i = 0; i < str.length(); i++) {
                //是数字
                char c = str.charAt(i);
                int val = 0;
                if (c >= '0' && c <= '9') {
                    val = str.charAt(i) - '0';
                } else if (c == ':') {
                    val = 10;
                } else if (c == '%') {
                    val = 11;
                }
                // New Image actors are created on every change and the old ones are dropped by
                // clear, with no pooling.
                Image image = new Image(numRegion[val]);
                image.setPosition(offSet, 0);
                this.addActor(image);
                offSet += numRegion[val].getRegionWidth();
                // Example: in "5%" the '%' starts right after the width of the 5 image, and 7 px
                // of extra space follow it, which shifts any later character.
                if (val == 11)
                    offSet += 7;
            }
        }
    }


}
