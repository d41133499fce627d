/*
 * Holds a named armature and its bones in insertion order, with a linear lookup of a bone by name.
 */
package skeleton.objects;

import java.util.ArrayList;

public class ArmatureData
{
	public String name;
	public ArrayList<BoneData> bone_data_list = new ArrayList <BoneData> ();
	
	public ArmatureData (String name)
	{
		this.name = name;
	}
	
	public void addBoneData (BoneData bone_data)
	{
		bone_data_list.add(bone_data);
	}
	
	/**
	 * Returns the first bone whose name equals the argument, or null when none does.
	 */
	public BoneData getBoneData (String name)
	{
		BoneData ret_data = null;
		
		for (int i = 0; i < bone_data_list.size(); ++i)
		{
			BoneData data = bone_data_list.get(i);
			
			if (data.name.equals(name))
			{
				ret_data = data;
				break;
			}
		}
		
		return ret_data;
	}
}
