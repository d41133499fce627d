package com.dalralio.frame.flash;

/**
 * A loaded flash animation: the layers and timing a FlashPlayer plays.
 */
public class Fanimation
{
	public FlashElements flashElement;
	
	/**
	 * Stores the elements as given.
	 */
	public Fanimation(FlashElements flashElement)
	{
		this.flashElement = flashElement;
	}
}
