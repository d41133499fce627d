/*
 * Describes one movement as a list of per-bone tracks plus its duration values, loop flag and
 * easing.
 */
package skeleton.objects;

import java.util.ArrayList;

public class MovementData
{
	public ArrayList<MovementBoneData> movement_bone_list = new ArrayList<MovementBoneData>();
	public String name;
	public int duration = 1;
	public int duration_tween = 0;
	public int duration_to = 0;
	public boolean loop = false;
	public int tween_easing = 0;
	
	public void addMovementBone (MovementBoneData movement_bone_data)
	{
		movement_bone_list.add(movement_bone_data);
	}
}
