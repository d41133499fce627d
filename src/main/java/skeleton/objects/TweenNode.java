package skeleton.objects;

/**
 * A key frame transform; tween_rotate is the number of extra full turns made while tweening from
 * this frame to the next.
 */
public class TweenNode extends NodeData
{
	/**
	 * Zero tweens with no extra turn.
	 */
	public int tween_rotate;
}
