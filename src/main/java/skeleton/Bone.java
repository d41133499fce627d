package skeleton;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import skeleton.objects.BoneData;
import skeleton.objects.NodeData;
import skeleton.objects.Skeleton;
import skeleton.objects.SubTextureData;

/**
 * One live bone of an armature. Its pose is the rest BoneData plus the animation's offsets in node,
 * turned into a world matrix in armature space (pixels, y-down, unscaled).
 */
public class Bone
{
	public String name;
	Bone parent;
	BoneData data;
	SkeletonArmature armature;
	/**
	 * x, y and skew are offsets from the rest pose; scale is absolute; z_order is the draw order.
	 */
	NodeData node = new NodeData();
	/**
	 * Index into the display list; below 0 hides the bone.
	 */
	int display_index = 0;
	SubTextureData[] textures;
	TextureRegion[] regions;
	float a, b, c, d, tx, ty;
	/**
	 * A scratch buffer shared by every get4Vector2 call.
	 */
	private float[] corners = new float[8];
	
	Bone(BoneData data, SkeletonArmature armature, Skeleton skeleton)
	{
		this.name = data.name;
		this.data = data;
		this.armature = armature;
		// The rest pose comes before any animation offsets are set.
		resetPose();
		int count = data.display_list.size();
		textures = new SubTextureData[count];
		regions = new TextureRegion[count];
		for (int i = 0; i < count; i++)
		{
			// One texture entry per display, at the same index as in regions.
			textures[i] = skeleton.getSubTextureData(data.display_list.get(i).name);
		}
	}
	
	void resetPose()
	{
		node.setXY(0, 0);
		node.setSkewXY(0, 0);
		node.setScaleXY(data.scale_x, data.scale_y);
		node.z_order = data.z_order;
	}
	
	void setTextureAtlas(TextureAtlas atlas)
	{
		for (int i = 0; i < regions.length; i++)
		{
			// findRegion returns null for a name not in the atlas, so getRegion can return null
			// for that display.
			regions[i] = atlas.findRegion(data.display_list.get(i).name);
		}
	}
	
	/**
	 * World matrix = local matrix applied first, then the parent's world matrix, so the parent
	 * must be updated before its children.
	 */
	void updateWorld()
	{
		float skew_x = data.skew_x + node.skew_x;
		float skew_y = data.skew_y + node.skew_y;
		// Local 2x2 matrix: the x axis is turned by skew_y and the y axis by skew_x. Equal skews
		// give a plain rotation; zero skews with scale 1 give the identity.
		float la = node.scale_x * (float)Math.cos(skew_y);
		float lb = node.scale_x * (float)Math.sin(skew_y);
		float lc = -node.scale_y * (float)Math.sin(skew_x);
		float ld = node.scale_y * (float)Math.cos(skew_x);
		float lx = data.x + node.x;
		float ly = data.y + node.y;
		if (parent == null)
		{
			// A root bone's world matrix is its local matrix.
			a = la; b = lb; c = lc; d = ld; tx = lx; ty = ly;
		}
		else
		{
			// The local axes are mapped through the parent's matrix.
			a = la * parent.a + lb * parent.c;
			b = la * parent.b + lb * parent.d;
			c = lc * parent.a + ld * parent.c;
			d = lc * parent.b + ld * parent.d;
			// For example, an unrotated, unscaled parent at (100, 50) moves a child at (10, 0) to
			// (110, 50).
			tx = lx * parent.a + ly * parent.c + parent.tx;
			ty = lx * parent.b + ly * parent.d + parent.ty;
		}
	}
	
	/**
	 * The region shown now, or null when the bone is hidden or its display is not in the atlas.
	 */
	TextureRegion getRegion()
	{
		if (display_index < 0 || display_index >= regions.length)
		{
			return null;
		}
		return regions[display_index];
	}
	
	/**
	 * Writes the four corners of the current image in armature space (unscaled, y-down) as
	 * x0,y0..x3,y3: (left,top), (right,top), (right,bottom), (left,bottom), the image placed with its
	 * pivot on the bone.
	 */
	void getCorners(float[] out)
	{
		// Assumes a shown display: a display_index below 0 or past the list throws here.
		SubTextureData texture = textures[display_index];
		float left = -texture.pivot_x;
		float top = -texture.pivot_y;
		float right = left + texture.width;
		float bottom = top + texture.height;
		corner(out, 0, left, top);
		corner(out, 2, right, top);
		corner(out, 4, right, bottom);
		corner(out, 6, left, bottom);
	}
	
	private void corner(float[] out, int i, float x, float y)
	{
		// Same mapping as in updateWorld: a, b is the x axis and c, d the y axis.
		out[i] = a * x + c * y + tx;
		out[i + 1] = b * x + d * y + ty;
	}
	
	/**
	 * The four corners of the current image, new objects on each call: armature-local pixels,
	 * y-down, times the armature scale, without the armature position.
	 */
	public Vector2[] get4Vector2()
	{
		getCorners(corners);
		float scale = armature.getScale();
		Vector2[] result = new Vector2[4];
		for (int i = 0; i < 4; i++)
		{
			// Only scaled here; the caller adds the armature position.
			result[i] = new Vector2(corners[i * 2] * scale, corners[i * 2 + 1] * scale);
		}
		return result;
	}
}
