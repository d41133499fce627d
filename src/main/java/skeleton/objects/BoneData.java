/*
 * Describes one bone by name, parent bone name, inherited transform fields and a list of displays.
 */
package skeleton.objects;

import java.util.ArrayList;

public class BoneData extends NodeData
{
	public String name;
	public String parent;
	public ArrayList<DisplayData> display_list = new ArrayList<DisplayData>();
	
	/**
	 * Copies the base fields, then name and parent; the display list is left as it was.
	 */
	public void copy(BoneData b)
	{
		super.copy(b);
		name = b.name;
		parent = b.parent;
	}
	public void init(String name, String parent, float x, float y, float skew_x, float skew_y, float scale_x, float scale_y, int z_order)
    {
    	this.name =  name;
    	this.parent = parent;
    	this.x = x;
    	this.y = y;
    	this.skew_x = skew_x;
    	this.skew_y = skew_y;
    	this.scale_x = scale_x;
    	this.scale_y = scale_y;
    	this.z_order = z_order;
    }
}
