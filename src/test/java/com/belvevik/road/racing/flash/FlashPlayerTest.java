/*
 * Drives a FlashPlayer over two hand-built layers and records which elements each drawFlash call
 * draws. element gives each element its own atlas region and quad. The SpriteBatch subclass turns
 * each drawn vertex array back into an element name. shown clears that record before each call and
 * returns a copy, so each step can be compared with a list. The test steps forwards, then
 * backwards past the start without looping, then forwards past the end with looping.
 */
package com.belvevik.road.racing.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.belvevik.road.racing.GameOnPhone;
import com.dalralio.frame.flash.Element;
import com.dalralio.frame.flash.Fanimation;
import com.dalralio.frame.flash.FlashElements;
import com.dalralio.frame.flash.FlashPlayer;
import com.dalralio.frame.flash.Layer;
import com.dalralio.frame.flash.Vertex4;

/** A FlashPlayer over two layers steps through their frames forwards, back and round a loop. */
public class FlashPlayerTest extends GameOnPhone {

    private final TextureAtlas atlas = new TextureAtlas();
    private final List<Element> elements = new ArrayList<>();
    private final List<String> drawn = new ArrayList<>();
    private final Vector2 at = new Vector2(100, 50);
    private Texture texture;

    @Test
    public void stepsThroughItsFramesForwardsAndBack() {
        // Must exist before the first element call, which cuts regions from this 16 by 4 texture:
        // region i starts at x = 2i, so eight 2-pixel regions fit, and six are used.
        texture = new Texture(16, 4, Pixmap.Format.RGBA8888);
        Layer front = new Layer(3), back = new Layer(2);
        front.frames[0] = new Layer.Frame(0f, 0.3f, new Element[]{element("A")});
        front.frames[1] = new Layer.Frame(0.3f, 0.6f, new Element[]{element("B"), element("B2")});
        front.frames[2] = new Layer.Frame(0.6f, 1f, new Element[]{element("C")});
        back.frames[0] = new Layer.Frame(0f, 0.5f, new Element[]{element("D")});
        back.frames[1] = new Layer.Frame(0.5f, 1f, new Element[]{element("E")});
        FlashElements flash = new FlashElements(2, 64, 32, 1f);
        flash.layers[0] = front;
        flash.layers[1] = back;
        FlashPlayer player = new FlashPlayer(new Fanimation(flash), atlas, at, false, true);
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(Texture texture, float[] v, int offset, int count) {
                // Each vertex spans five floats, so indices 10 and 11 are the third corner. An
                // array matches an element when its first and third corners equal at plus the
                // quad's corners and its UVs match the region, with vertex 0 taking V2 and vertex
                // 2 taking V. Anything else is recorded as ?, which fails the list comparison.
                String name = "?"; // the element whose quad and region these vertices are
                for (Element e : elements) {
                    TextureRegion r = atlas.findRegion(e.textureName);
                    if (v[0] == at.x + e.vertex4.x0 && v[1] == at.y + e.vertex4.y0 && v[10] == at.x + e.vertex4.x2
                            && v[11] == at.y + e.vertex4.y2 && v[3] == r.getU() && v[4] == r.getV2()
                            && v[13] == r.getU2() && v[14] == r.getV()) {
                        name = e.textureName;
                    }
                }
                drawn.add(name);
            }
        };

        assertEquals(List.of(), shown(player, batch, 0.1f, false)); // stopped: nothing drawn
        player.play(); // the last layer is drawn first
        // Time adds up going forwards. At 0.1 the back layer's frame 0 to 0.5 and the front
        // layer's frame 0 to 0.3 apply, and 0.4 and 0.7 then pick the next frames. A frame's
        // elements are drawn in array order, so B comes before B2.
        assertEquals(List.of("D", "A"), shown(player, batch, 0.1f, false));
        assertEquals(List.of("D", "B", "B2"), shown(player, batch, 0.3f, false));
        assertEquals(List.of("E", "C"), shown(player, batch, 0.3f, false));
        assertEquals(0.7f, player.getTimePosition(), 1e-5f);
        // Going back subtracts delta: 0.7 becomes 0.4, then 0.1, which give the same frames as on
        // the way forwards.
        assertEquals(List.of("D", "B", "B2"), shown(player, batch, 0.3f, true));
        assertEquals(List.of("D", "A"), shown(player, batch, 0.3f, true));
        // back past the start, a player that does not loop ends and keeps its last frames
        assertEquals(List.of("E", "C"), shown(player, batch, 0.3f, true));
        assertTrue(player.getIsEnd());
        // a looping one starts its frames over past the end
        player.setLooping(true);
        player.rePlay();
        // After rePlay, a step of 0.7 gives the frames of 0.7. Adding 0.4 then passes the frames'
        // end at 1, and the expected frames are those of 0.1.
        assertEquals(List.of("E", "C"), shown(player, batch, 0.7f, false));
        assertEquals(List.of("D", "A"), shown(player, batch, 0.4f, false));
    }

    /** An element on its own region, its quad 10 px right of the one before. */
    private Element element(String region) {
        int i = elements.size();
        atlas.addRegion(region, texture, 2 * i, 0, 2, 4);
        elements.add(new Element(region, new Vertex4(10 * i, 0, 10 * i, 4, 10 * i + 8, 4, 10 * i + 8, 0)));
        return elements.get(i);
    }

    private List<String> shown(FlashPlayer player, SpriteBatch batch, float delta, boolean isBack) {
        drawn.clear();
        player.drawFlash(batch, delta, isBack, 1f);
        return new ArrayList<>(drawn);
    }
}
