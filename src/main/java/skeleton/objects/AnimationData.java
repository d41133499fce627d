/*
 * Holds a named animation as an ordered list of movements, appended one at a time through
 * addMovementData.
 */
package skeleton.objects;

import java.util.ArrayList;

public class AnimationData
{
	public String name;
	public ArrayList<MovementData> movement_list = new ArrayList <MovementData>();
	
	public AnimationData (String name)
	{
		this.name = name;
	}
	
	public void addMovementData (MovementData movement)
	{
		movement_list.add(movement);
	}
}
