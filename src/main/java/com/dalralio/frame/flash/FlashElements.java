/*
 * Holds an animation's layers, size and end time; the constructor only allocates the layer array,
 * leaving every slot null until filled.
 */
package com.dalralio.frame.flash;

public class FlashElements
{
	public Layer[] layers;
	public int layersNumber = 0;
	public float width = 0.0f;
	public float height = 0.0f;
	public float endTime = 0.0f;
	public int state;
	
	public FlashElements(int layersNumber, float width, float height, float endTime)
	{
		this.layersNumber = layersNumber;
		this.layers = new Layer[layersNumber];
		this.width = width;
		this.height = height;
		this.endTime = endTime;
	}
}
