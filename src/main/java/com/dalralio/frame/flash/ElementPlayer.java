package com.dalralio.frame.flash;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class ElementPlayer
{
	private Element element;
	private TextureRegion textureRegion;
	
	/**
	 * The region is looked up once here rather than every frame, so textureName must exist in the
	 * atlas.
	 */
	public ElementPlayer(Element element, TextureAtlas atlas)//一个element引用一个textureRegion
	{
		this.element = element;
		this.textureRegion = new TextureRegion(atlas.findRegion(element.textureName));
	}
	
	public void drawElement(SpriteBatch batcher, Vector2 position)
	{
		if(textureRegion != null){
			// The position is added to all eight Vertex4 values before they are passed to the
			// batch.
			drawQuad(batcher, textureRegion, 
    				position.x + element.vertex4.x0, 
    				position.y + element.vertex4.y0,  
    				position.x + element.vertex4.x1, 
    				position.y + element.vertex4.y1,  
    				position.x + element.vertex4.x2, 
    				position.y + element.vertex4.y2,  
    				position.x + element.vertex4.x3, 
    				position.y + element.vertex4.y3);
		}else{
			new GdxRuntimeException("can't find texture");
		}
	}
	
	/**
	 * SpriteBatch draws no region by four corners: the quad goes in as one sprite's vertices (x, y,
	 * colour, u, v), corners bottom left, top left, top right, bottom right as in Vertex4.
	 */
	private void drawQuad(SpriteBatch batcher, TextureRegion region, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3)
	{
		float color = batcher.getColor().toFloatBits();
		batcher.draw(region.getTexture(), new float[] {x0, y0, color, region.getU(), region.getV2(), x1, y1, color, region.getU(), region.getV(),
				x2, y2, color, region.getU2(), region.getV(), x3, y3, color, region.getU2(), region.getV2()}, 0, 20);
	}
}
