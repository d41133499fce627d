package com.dalralio.frame.flash;

/**
 * The four corners of an element's quad relative to the player position (y-up):
 * 0 bottom left, 1 top left, 2 top right, 3 bottom right of the texture.
 */
public class Vertex4
{
	/**
	 * Public and mutable; corner k is (xk, yk), in the order given by the class comment.
	 */
	public float x0, y0, x1, y1, x2, y2, x3, y3;
	
	public Vertex4(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3)
	{
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
	}
}
