/*
 * A TextButton that carries an extra Image icon and keeps it in step with the button. Position and
 * size overrides copy each change onto the icon: 3 px right and 5 px up, one fifth of the width
 * and half of the height. The icon is never added as a child here, so draw paints it explicitly
 * after the button.
 */
package com.belvevik.road.racing.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

//一个按钮更加花哨
public class ComplexButton extends TextButton {
    Image icon;

    public ComplexButton(String name, Skin skin) {
        super(name, skin);
        icon = new Image();
    }

    //左边有个图片
    public ComplexButton(String name, Skin skin, Image image) {
        super(name, skin);
        this.icon = image;
    }

    /**
     * The icon follows at x + 3; the null check covers a null image passed to the second
     * constructor.
     */
    @Override
    public void setX(float x) {
        super.setX(x);
        if (icon != null)
            icon.setX(x + 3);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        if (icon != null)
            icon.setY(y + 5);
    }

    /**
     * Example: a 100 px wide button gets a 20 px wide icon.
     */
    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if (icon != null)
            icon.setWidth(width / 5);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        if (icon != null)
            icon.setHeight(height / 2);
    }

    /**
     * Routed through setX and setY so the icon moves too.
     */
    @Override
    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    /**
     * The icon is drawn after the button so it appears on top of the button's background and text.
     */
    @Override
    public void draw(SpriteBatch spriteBatch, float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);
        if (icon != null)
            icon.draw(spriteBatch, parentAlpha);
    }


}
