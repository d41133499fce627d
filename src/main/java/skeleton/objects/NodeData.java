package skeleton.objects;

/**
 * One transform: position, skew (radians), scale and draw order. Scale starts at 1, the rest at 0.
 */
public class NodeData
{
	public float x;
	public float y;
	public float skew_x;
	public float skew_y;
	public float scale_x = 1.0f;
	public float scale_y = 1.0f;
	public int z_order;
	
	public void setXY(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setSkewXY(float skew_x, float skew_y)
	{
		this.skew_x = skew_x;
		this.skew_y = skew_y;
	}
	
	public void setScaleXY(float scale_x, float scale_y)
	{
		this.scale_x = scale_x;
		this.scale_y = scale_y;
	}
	
	/**
	 * Copies all seven fields, z_order too, so the copy also draws at the same depth.
	 */
	public void copy(NodeData node)
	{
		x = node.x;
		y = node.y;
		skew_x = node.skew_x;
		skew_y = node.skew_y;
		scale_x = node.scale_x;
		scale_y = node.scale_y;
		z_order = node.z_order;
	}
}
