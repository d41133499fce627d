/*
 * Pairs an atlas texture name with the four corner offsets ElementPlayer draws.
 */
package com.dalralio.frame.flash;

public class Element
{
	public String textureName;
	public Vertex4 vertex4;

	public Element(String textureName, Vertex4 vertex4)
	{
		this.textureName = textureName;
		this.vertex4 = vertex4;
	}
}
