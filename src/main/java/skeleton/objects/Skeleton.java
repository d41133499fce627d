package skeleton.objects;

import android.util.AttributeSet;

import java.util.ArrayList;

import skeleton.SkeletonArmature;

/**
 * One parsed skeleton document: its armatures, their animations and the sub textures (size and
 * pivot of each display). The data is shared and only read once parsed; every buildArmature call
 * makes a new armature over it.
 */
public class Skeleton
{
	public String name;
	/**
	 * These lists are public and are shared by every armature built from this skeleton.
	 */
	public ArrayList<ArmatureData> armature_list = new ArrayList<ArmatureData>();
	public ArrayList<AnimationData> animation_list = new ArrayList<AnimationData>();
	public ArrayList<SubTextureData> sub_texture_list = new ArrayList<SubTextureData>();
	
	/**
	 * attrs is the parser standing on the root tag, so its values are read here and not kept.
	 */
	public Skeleton(AttributeSet attrs)
	{
		// The namespace is null, and a root tag without the attribute leaves name null.
		name = attrs.getAttributeValue(null, "name");
	}
	
	public void addArmatureData(ArmatureData armature_data)
	{
		armature_list.add(armature_data);
	}
	
	public void addAnimationData(AnimationData animation_data)
	{
		animation_list.add(animation_data);
	}
	
	public void addSubTextureData(SubTextureData sub_texture)
	{
		sub_texture_list.add(sub_texture);
	}
	
	/**
	 * First armature with that name, or null.
	 */
	public ArmatureData getArmatureByName(String name)
	{
		for (int i = 0; i < armature_list.size(); i++)
		{
			if (armature_list.get(i).name.equals(name))
			{
				return armature_list.get(i);
			}
		}
		return null;
	}
	
	/**
	 * First sub texture with that name, or null.
	 */
	public SubTextureData getSubTextureData(String name)
	{
		for (int i = 0; i < sub_texture_list.size(); i++)
		{
			if (sub_texture_list.get(i).name.equals(name))
			{
				return sub_texture_list.get(i);
			}
		}
		return null;
	}
	
	/**
	 * A new armature on each call, with the animation of the same name.
	 */
	public SkeletonArmature buildArmature(String name)
	{
		// An armature with no animation of its name gets null here.
		AnimationData animation_data = null;
		for (int i = 0; i < animation_list.size(); i++)
		{
			if (animation_list.get(i).name.equals(name))
			{
				animation_data = animation_list.get(i);
				break;
			}
		}
		// The name must match an armature, because SkeletonArmature reads that armature's bone
		// list at once.
		return new SkeletonArmature(getArmatureByName(name), animation_data, this);
	}
}
