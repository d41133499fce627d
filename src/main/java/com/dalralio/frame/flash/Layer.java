package com.dalralio.frame.flash;

/**
 * One layer of a flash animation: its key frames in time order. The frames array starts full of
 * nulls and must be filled before a FlashPlayer is built.
 */
public class Layer
{
	public Frame[] frames;
	
	public Layer(int framesNumber)
	{
		// All entries start null; LayerPlayer reads every one, so each must be set before it is
		// built.
		this.frames = new Frame[framesNumber];
	}
	
	/**
	 * The elements shown from startTime until endTime (seconds).
	 */
	public static class Frame
	{
		public float startTime;
		/**
		 * LayerPlayer expects startTime before endTime, with frames sorted by time.
		 */
		public float endTime;
		/**
		 * May be empty but not null, because LayerPlayer reads its length.
		 */
		public Element[] elements;
		
		public Frame(float startTime, float endTime, Element[] elements)
		{
			this.startTime = startTime;
			this.endTime = endTime;
			this.elements = elements;
		}
	}
}
