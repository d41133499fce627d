package skeleton.utils;

import skeleton.objects.NodeData;

/**
 * Transform maths on NodeData. A node is the matrix a = scale_x*cos(skew_y), b = scale_x*sin(skew_y),
 * c = -scale_y*sin(skew_x), d = scale_y*cos(skew_x), tx = x, ty = y, mapping (px, py) to
 * (a*px + c*py + tx, b*px + d*py + ty).
 */
public class TransformUtils
{
	/**
	 * Turns child, given in the parent's space, into the parent's local space, in place:
	 * child = child * inverse(parent). With a parent that has no skew and scale 1 this is just the
	 * child minus the parent.
	 */
	public static void transformPointWithParent(NodeData child, NodeData parent)
	{
		float ca = child.scale_x * (float)Math.cos(child.skew_y);
		float cb = child.scale_x * (float)Math.sin(child.skew_y);
		float cc = -child.scale_y * (float)Math.sin(child.skew_x);
		float cd = child.scale_y * (float)Math.cos(child.skew_x);
		float pa = parent.scale_x * (float)Math.cos(parent.skew_y);
		float pb = parent.scale_x * (float)Math.sin(parent.skew_y);
		float pc = -parent.scale_y * (float)Math.sin(parent.skew_x);
		float pd = parent.scale_y * (float)Math.cos(parent.skew_x);
		// inverse of the parent matrix
		float det = pa * pd - pb * pc;
		float ia = pd / det;
		float ib = -pb / det;
		float ic = -pc / det;
		float id = pa / det;
		float itx = (pc * parent.y - pd * parent.x) / det;
		float ity = (pb * parent.x - pa * parent.y) / det;
		
		float a = ca * ia + cb * ic;
		float b = ca * ib + cb * id;
		float c = cc * ia + cd * ic;
		float d = cc * ib + cd * id;
		// With the parent at (10, 5), no skew and scale 1, a child at (12, 8) becomes (2, 3).
		float tx = child.x * ia + child.y * ic + itx;
		float ty = child.x * ib + child.y * id + ity;
		
		child.x = tx;
		child.y = ty;
		// c and d are -sy*sin(k) and sy*cos(k), whose angle is k + PI/2, so PI/2 is taken back
		// off.
		child.skew_x = (float)(Math.atan2(d, c) - Math.PI / 2);
		child.skew_y = (float)Math.atan2(b, a);
		// Scales come back positive: a negative scale returns as positive, with its skew turned by
		// PI.
		child.scale_x = (float)Math.sqrt(a * a + b * b);
		child.scale_y = (float)Math.sqrt(c * c + d * d);
	}
}
