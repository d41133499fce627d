/*
 * Pairs a display name with a flag saying whether it is an armature.
 */
package skeleton.objects;

public class DisplayData
{
	public String name = null;
	public boolean is_armature = false;
	
	public DisplayData(String name, boolean is_armature)
	{
		this.is_armature = is_armature;
		this.name = name;
	}
}
