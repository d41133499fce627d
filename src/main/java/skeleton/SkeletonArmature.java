package skeleton;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import skeleton.objects.AnimationData;
import skeleton.objects.ArmatureData;
import skeleton.objects.BoneData;
import skeleton.objects.Skeleton;

/**
 * One drawable instance of an armature. The skeleton data is y-down with its origin at the
 * armature position, so a local point (x, y) is drawn at (getX() + scale*x, y - scale*y).
 */
public class SkeletonArmature
{
	public SkeletonAnimation animation;
	/**
	 * Parents come before their children, so world matrices can be updated in list order.
	 */
	private ArrayList<Bone> bones = new ArrayList<Bone>();
	/**
	 * Bones back to front. Equal z keeps the order of the bones in the data.
	 */
	private ArrayList<Bone> draw_list = new ArrayList<Bone>();
	private float x;
	private float y;
	private float scale = 1.0f;
	private float[] corners = new float[8];
	private float[] vertices = new float[20];
	private static final Comparator<Bone> z_comparator = new Comparator<Bone>() {
		@Override
		public int compare(Bone b1, Bone b2) {
			// Lower z_order draws first.
			return b1.node.z_order - b2.node.z_order;
		}
	};
	
	/**
	 * armature_data must not be null. Bones are made in data order, then moved into bones so that
	 * each parent comes before its children.
	 */
	public SkeletonArmature(ArmatureData armature_data, AnimationData animation_data, Skeleton skeleton)
	{
		ArrayList<BoneData> bone_data_list = armature_data.bone_data_list;
		for (int i = 0; i < bone_data_list.size(); i++)
		{
			draw_list.add(new Bone(bone_data_list.get(i), this, skeleton));
		}
		// Moves each bone over once its parent is already in the list.
		while (bones.size() < draw_list.size())
		{
			for (int i = 0; i < draw_list.size(); i++)
			{
				Bone bone = draw_list.get(i);
				if (bones.contains(bone))
				{
					continue;
				}
				if (bone.data.parent == null)
				{
					bones.add(bone);
				}
				else
				{
					// getBone searches only the bones already moved, so a child waits for a later
					// pass until its parent is in.
					bone.parent = getBone(bone.data.parent);
					if (bone.parent != null)
					{
						bones.add(bone);
					}
				}
			}
		}
		animation = new SkeletonAnimation(this, animation_data);
		// Posed once here, so world matrices and draw order are ready before the first update or
		// render.
		updateBones();
	}
	
	private Bone getBone(String name)
	{
		for (int i = 0; i < bones.size(); i++)
		{
			if (bones.get(i).name.equals(name))
			{
				return bones.get(i);
			}
		}
		return null;
	}
	
	public ArrayList<Bone> getBones()
	{
		// This is the live list, parents first. Changes to it change what gets posed.
		return bones;
	}
	
	public void setTextureAtlas(TextureAtlas atlas)
	{
		for (int i = 0; i < bones.size(); i++)
		{
			bones.get(i).setTextureAtlas(atlas);
		}
	}
	
	public void setScale(float scale)
	{
		this.scale = scale;
	}
	
	float getScale()
	{
		return scale;
	}
	
	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public float getX()
	{
		return x;
	}
	
	/**
	 * One tick: the animation moves on by its time scale in key frames, then the bones are posed
	 * and put back in z order.
	 */
	public void update()
	{
		animation.update();
		updateBones();
	}
	
	private void updateBones()
	{
		for (int i = 0; i < bones.size(); i++)
		{
			bones.get(i).updateWorld();
		}
		// Redone on every call, so z changes from the pose show in the next render.
		Collections.sort(draw_list, z_comparator);
	}
	
	/**
	 * Draws each shown bone's region stretched over its image quad, back to front, in the batch's
	 * colour. Must be called between batch.begin() and batch.end().
	 */
	public void render(SpriteBatch batch)
	{
		// Packed once, so every vertex of every bone gets the same colour.
		float color = batch.getColor().toFloatBits();
		for (int i = 0; i < draw_list.size(); i++)
		{
			Bone bone = draw_list.get(i);
			TextureRegion region = bone.getRegion();
			// A bone with no region is skipped but keeps its place in the z order.
			if (region == null)
			{
				continue;
			}
			// Corners come in the skeleton's y-down space as four (x, y) pairs.
			bone.getCorners(corners);
			for (int j = 0; j < 4; j++)
			{
				// Each vertex is five floats: x, y, packed colour, u, v. With scale 2 at (100,
				// 300), corner (10, 20) goes to (120, 260).
				vertices[j * 5] = x + scale * corners[j * 2];
				vertices[j * 5 + 1] = y - scale * corners[j * 2 + 1];
				vertices[j * 5 + 2] = color;
			}
			// Corner 0 gets (U, V), 1 gets (U2, V), 2 gets (U2, V2) and 3 gets (U, V2), so
			// getCorners must give the corners in that order.
			vertices[3] = region.getU();
			vertices[4] = region.getV();
			vertices[8] = region.getU2();
			vertices[9] = region.getV();
			vertices[13] = region.getU2();
			vertices[14] = region.getV2();
			vertices[18] = region.getU();
			vertices[19] = region.getV2();
			batch.draw(region.getTexture(), vertices, 0, 20);
		}
	}
}
