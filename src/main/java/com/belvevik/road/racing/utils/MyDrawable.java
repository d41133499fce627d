/*
 * A Drawable that paints one or more texture regions stacked at the same spot, each shifted by its
 * own offset and drawn at its native pixel size. The width and height passed to draw are ignored.
 * setBigger switches every later draw to a 1.1x scale around each region's centre. All padding and
 * minimum sizes report 0, and their setters do nothing, so layouts give this drawable no size of
 * their own.
 */
package com.belvevik.road.racing.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

//利用textureRegion实现Drawable接口
public class MyDrawable implements Drawable {
    //对应的区域
    TextureRegion[] textureRegion;
    //偏移量
    Vector2[] offSet;
    /**
     * One-way switch: only setBigger changes it, and nothing sets it back.
     */
    boolean needBigger=false;

    /**
     * At least one region is expected, since getMaxWidth and getMaxHeight read index 0.
     */
    public MyDrawable(TextureRegion... regions) {

        textureRegion = new TextureRegion[regions.length];
        offSet = new Vector2[regions.length];
        for (int i = 0; i < regions.length; i++) {
            //对应纹理
            textureRegion[i] = regions[i];
            offSet[i] = new Vector2(0, 0);
        }
        // Replaces the offset array with a single zero vector, which gives the same result as the
        // loop above.
        if (regions.length == 1)
        {
            this.setOffSet(new Vector2(0, 0));
        }
    }

    /**
     * Replaces the whole offset array; draw indexes offSet[i] for each region, so at least as many
     * offsets as regions must be passed.
     */
    public void setOffSet(Vector2... offset) {
        offSet = new Vector2[offset.length];
        for (int i = 0; i < offset.length; i++) {
            this.offSet[i] = offset[i];
        }
    }

    @Override
    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
        //需要中心变化了
            //放大10%
       if (needBigger){
           // The origin is half the region size in integer division, so scaling is centred.
           // Example: a 100x40 region is drawn 110x44, overhanging 5 px left and right and 2 px
           // top and bottom.
           for (int i = 0; i < this.textureRegion.length; i++)
               batch.draw(this.textureRegion[i], x + offSet[i].x, y + offSet[i].y, this.textureRegion[i].getRegionWidth()/2, this.textureRegion[i].getRegionHeight()/2, this.textureRegion[i].getRegionWidth(), this.textureRegion[i].getRegionHeight(), 1.1f, 1.1f, 0);
       }else{
           // Unscaled path: each region is drawn at its own width and height from x and y plus its
           // offset.
           for (int i = 0; i < this.textureRegion.length; i++)
               batch.draw(this.textureRegion[i], x + offSet[i].x, y + offSet[i].y, this.textureRegion[i].getRegionWidth(), this.textureRegion[i].getRegionHeight());
       }

    }

    public void setBigger(){
        this.needBigger=true;
    }

    @Override
    public float getLeftWidth() {
        return 0;
    }

    @Override
    public void setLeftWidth(float leftWidth) {

    }

    @Override
    public float getRightWidth() {
        return 0;
    }

    @Override
    public void setRightWidth(float rightWidth) {

    }

    @Override
    public float getTopHeight() {
        return 0;
    }

    @Override
    public void setTopHeight(float topHeight) {

    }

    @Override
    public float getBottomHeight() {
        return 0;
    }

    @Override
    public void setBottomHeight(float bottomHeight) {

    }

    @Override
    public float getMinWidth() {
        return 0;
    }

    @Override
    public void setMinWidth(float minWidth) {

    }

    @Override
    public float getMinHeight() {
        return 0;
    }

    @Override
    public void setMinHeight(float minHeight) {

    }

    //需要知道最大的纹理的真实宽高
    public float getMaxWidth() {
        // Uses only the first region, so it is the largest one only if the caller passes the
        // largest region first.
        return this.textureRegion[0] == null ? 0 : this.textureRegion[0].getRegionWidth();
    }

    public float getMaxHeight() {
        return this.textureRegion[0] == null ? 0 : this.textureRegion[0].getRegionHeight();
    }

}
