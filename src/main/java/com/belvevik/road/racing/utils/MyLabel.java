/*
 * A scene2d Group that renders text as one pooled CharImage actor per character, with glyphs from
 * Chars, instead of a font. drawSequenceAt rebuilds everything: it returns the old glyphs to the
 * pool, lays the new ones left to right and wraps at MAXWIDTH, adding a hyphen when a word is
 * split. It also starts a new line on '\n' and sets the group's size and position. setText
 * triggers a rebuild when the text changes, and setPosition does so when the position moves by
 * more than 0.1. setStartPointZero adjusts Y after a rebuild.
 */
package com.belvevik.road.racing.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belvevik.road.racing.Actor.CharImage;

import java.util.Locale;

/**
 * 自己写的文本。其实标签是由一个个图片组成的
 */
public class MyLabel extends Group {
    //固定一个char的高，宽由各字符的纹理决定
    static final float FIX_HEIGHT = Chars.getChars().getTextureRegion('A').getRegion().getRegionHeight();
    /**
     * maxWidth and maxHeight hold the laid-out text size, which is passed to setSize.
     */
    float maxWidth = 0, maxHeight = 0;
    //总体的字符串
    String sequence = "";
    boolean lineBroken = false;
    private float textX, textY;
    //是否多行了
    boolean multiLine = false;
    //最大宽度
    float MAXWIDTH = Float.MAX_VALUE;

    public String getSequence() {

        return sequence;
    }

    public MyLabel() {

        // Children are drawn without the group's transform, so a scale or rotation set on this
        // group is not applied to the glyphs.
        this.setTransform(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }

    /**
     * The rebuild places the group itself, so the stored textX and textY are what later setText
     * calls reuse.
     */
    @Override
    public void setPosition(float x, float y) {
        //是否需要调整坐标
        if (Math.abs(x - textX) > 0.1f || Math.abs(y - textY) > 0.1f) {
            drawSequenceAt(this.sequence, x, y);
        }
        this.textX = x;
        this.textY = y;
    }

    /**
     * The stored text is upper-cased with Locale.US, so lower-case input is shown in capitals.
     */
    public void setText(String sequence) {
        if (!sequence.equals(this.sequence)) {
            //需要把里面的换成大写
            sequence = sequence.toUpperCase(Locale.US);
            drawSequenceAt(sequence, textX, textY);
        }
    }

    public String getString() {
        return this.sequence;
    }

    //是否是多行吗
    public boolean isMultiLine() {
        return multiLine;
    }

    //在某一处输出字符串
    private void drawSequenceAt(String s, float x, float y) {
        // Reset before layout, because only the loop below sets them again.
        multiLine = false;
        lineBroken = false;
        this.sequence = s;
        //每次都清空原来的值
        for (Actor c : this.getChildren()) {
            if (c instanceof CharImage) {
                //利用pool归还
                Chars.CharImagePool.free((CharImage) c);
            }
        }
        this.clear();
        maxWidth = -1;
        maxHeight = FIX_HEIGHT;
        float currentX = 0;
        // Lines grow downward in local coordinates, with the first line's bottom at -FIX_HEIGHT.
        float currentY = -FIX_HEIGHT;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != '\n') {
                //取出对应的图片纹理
                TextureRegionDrawable region = Chars.getChars().getTextureRegion(s.charAt(i));
                CharImage glyph = Chars.CharImagePool.obtain();
                //设置位置
                glyph.setPosition(currentX, currentY);
                glyph.setDrawable(region);
                glyph.setWidth(region.getMinWidth());
                glyph.setHeight(region.getMinHeight());
                //一行的开头就不用空格
                if (currentX == 0 && s.charAt(i) == ' ')  {
                    continue;
                }
                this.addActor(glyph);

                // Glyphs overlap by 1.4 px. Example: three 10 px glyphs advance currentX to 25.8.
                currentX+=glyph.getWidth()-1.4f;
                if (maxWidth < currentX) {
                    maxWidth = currentX;
                }
                // The glyph that crosses the limit stays on the current line, and wrapping happens
                // after it.
                if (maxWidth > MAXWIDTH) {
                    //最大宽度就是这个了，超过换行了
                    //换行的时候下一步要补充一个-，表示换行了
                    maxWidth = MAXWIDTH;
                    // A hyphen is added only when a word is split, that is, when both this
                    // character and the next are non-spaces.
                    if (i + 1 < s.length() && s.charAt(i) != ' ' && s.charAt(i + 1) != ' ') {
                        TextureRegionDrawable hyphenRegion = Chars.getChars().getTextureRegion('-');
                        CharImage hyphen = Chars.CharImagePool.obtain();
                        hyphen.setPosition(currentX, currentY);
                        hyphen.setDrawable(hyphenRegion);
                        hyphen.setWidth(hyphenRegion.getMinWidth());
                        hyphen.setHeight(hyphenRegion.getMinHeight());
                        this.addActor(hyphen);

                    }
                    currentX = 0;
                    // Each new line moves down by FIX_HEIGHT plus a 5 px gap, and the height grows
                    // by the same amount.
                    currentY -= (FIX_HEIGHT + 5);
                    maxHeight += FIX_HEIGHT + 5;
                    lineBroken = true;
                    multiLine = true;
                }
            } else {
                currentX = 0;
                currentY -= (FIX_HEIGHT + 5);
                maxHeight += FIX_HEIGHT + 5;
                lineBroken = true;
                multiLine = true;
            }


        }

        //设置文本宽高，告诉引擎
        //计算得到了这个文本的宽高
        this.setSize(maxWidth, maxHeight);
        this.setX(x);
        //y轴就不同了。
        if (!lineBroken) {
            // This places the bottom of the last line at y, or 5 px lower when the text wrapped.
            // Example: FIX_HEIGHT 20 with two lines gives maxHeight 45 and Y = y + 40, so the
            // lines sit at y + 20 and y - 5.
            this.setY(maxHeight + y);
        } else this.setY(maxHeight + y - 5);
        this.setOrigin(0, FIX_HEIGHT / 2);
    }

    /**
     * Takes effect at the next rebuild only; text already laid out is not re-wrapped.
     */
    public void setMaxWidth(float width) {
        MAXWIDTH = width;
    }

    /**
     * Moves the group down so that the first line, not the last, sits at the given y. Example:
     * with the numbers above, Y goes from y + 40 to y + 17. Every rebuild resets Y, so this call
     * must follow each setText or setPosition that rebuilds.
     */
    public void setStartPointZero() {
        //设置为0了
        float delta = 0;
        if (maxHeight != FIX_HEIGHT) {
            delta = 2;
        }
        //y减少这么多才是你我要的位置
        this.setY(this.getY() - (maxHeight - FIX_HEIGHT) + delta);

    }
}
