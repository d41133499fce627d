/*
 * Holds a name, integer width and height, and a float pivot point.
 */
package skeleton.objects;

public class SubTextureData
{

	public int height;
	public String name;
	public float pivot_x;
	public float pivot_y;
    public int width;

}
