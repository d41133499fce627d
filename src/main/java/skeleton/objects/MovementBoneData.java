/*
 * Holds one bone's frames for a movement, in order, with its duration, scale and delay.
 */
package skeleton.objects;

import java.util.ArrayList;

public class MovementBoneData
{
	ArrayList<FrameData> frame_list = new ArrayList<FrameData>();
	public String name;
	public int duration;
	public float scale = 1.0f;
	public float delay = 0.0f;
	
	/**
	 * Copies name, duration, scale and delay only; the frame list stays as it was.
	 */
	public void init(MovementBoneData movement_bone_data)
	{
		name = movement_bone_data.name;
		duration = movement_bone_data.duration;
		scale = movement_bone_data.scale;
		delay = movement_bone_data.delay;
	}
	
	public void setValues (float scale, float delay)
	{
		this.scale = scale;
		this.delay = delay;
	}
	
	public void addFrameData (FrameData frame_data)
	{
		frame_list.add(frame_data);
	}
	
	public ArrayList<FrameData> getFrameDataList()
	{
		return this.frame_list;
	}
	
}
