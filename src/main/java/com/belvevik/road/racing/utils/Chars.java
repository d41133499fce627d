package com.belvevik.road.racing.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
import com.belvevik.road.racing.Actor.CharImage;
import com.belvevik.road.racing.HillClimbGame;

/**
 * 字符表：MyLabel 的每个字符图片都从这里取。
 * Glyph table built once from pic/font.atlas, which must be loaded first: one region per
 * character, named by the character's decimal code ("65" is 'A', "32" the space).
 */
public class Chars {
    private static Chars chars;
    //字符图片的对象池
    public static Pool<CharImage> CharImagePool = new Pool<CharImage>() {
        @Override
        protected CharImage newObject() {
            return new CharImage();
        }
    };
    IntMap<TextureRegionDrawable> glyphs = new IntMap<TextureRegionDrawable>();

    private Chars() {
        TextureAtlas atlas = HillClimbGame.getGame().getAssetManager().get("pic/font.atlas", TextureAtlas.class);
        for (AtlasRegion region : atlas.getRegions()) {
            // Every region name must be a decimal number, or this throws NumberFormatException.
            glyphs.put(Integer.parseInt(region.name), new TextureRegionDrawable(region));
        }
    }

    public static Chars getChars() {
        // Built on the first call and never rebuilt, so the glyphs keep the regions of the atlas
        // that was loaded then.
        if (chars == null)
            chars = new Chars();
        return chars;
    }

    public TextureRegionDrawable getTextureRegion(char c) {
        // The char's code is the key, and a character with no region gives null.
        return glyphs.get(c);
    }
}
