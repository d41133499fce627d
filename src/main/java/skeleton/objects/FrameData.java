/*
 * One keyframe: transform values plus duration, easing, display index and optional movement and
 * event names.
 */
package skeleton.objects;

public class FrameData extends TweenNode
{
	public int duration = 1; 
	public int tween_easing = 0;
	public int display_index; 
	public String movement; 
	public String event; 
	
	/**
	 * Copies all of this class's fields and the listed inherited ones from another frame into this
	 * one.
	 */
	public void init(FrameData data)
	{
		x = data.x;
		y = data.y;
		skew_x = data.skew_x;
		skew_y = data.skew_y;
		z_order = data.z_order;
		duration = data.duration;
		tween_easing = data.tween_easing;
		tween_rotate = data.tween_rotate; 
		display_index = data.display_index; 
		movement = data.movement;
		event = data.event;
		scale_x = data.scale_x;
		scale_y = data.scale_y;
	}
	
}
