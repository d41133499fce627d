/*
 * Builds a Skeleton from a skeletal-animation XML resource: armatures (bones with display lists),
 * animations (movements holding per-bone keyframes) and a texture atlas of sub-textures.
 * createAnimationFromResource caches results by resource id. inflate walks the root's child tags
 * and hands each section to a parse method; each of these consumes pull events until the end tag
 * at its own depth, so the parser is left just past that section. Animations look up their
 * armature by name, so in the XML the armatures section must come before the animations section.
 * Two static scratch nodes are shared by the bone and keyframe conversions, so parsing runs must
 * not overlap across threads.
 */
package skeleton;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import skeleton.objects.AnimationData;
import skeleton.objects.ArmatureData;
import skeleton.objects.BoneData;
import skeleton.objects.DisplayData;
import skeleton.objects.FrameData;
import skeleton.objects.MovementBoneData;
import skeleton.objects.MovementData;
import skeleton.objects.NodeData;
import skeleton.objects.Skeleton;
import skeleton.objects.SubTextureData;
import skeleton.utils.TransformUtils;

/*
 * 从xml资源解析骨骼动画
 */
public class SkeletonFactory{
	private static final String TAG = "skeletonfactory";
	/**
	 * Cache keyed by resource id; entries stay until clear() and are returned as the same instance
	 * to every caller.
	 */
	private static HashMap<Integer, Skeleton> _skeleton_manager = new HashMap<Integer, Skeleton>();
	/**
	 * Scratch nodes for parent-relative transforms, overwritten on every use and carrying no state
	 * between calls.
	 */
	private static NodeData help_node1 = new NodeData();
	private static NodeData help_node2 = new NodeData();
	/*
	 * 通过xml文件创建骨骼动画
	 * 同一个骨骼动画，如果在多个场景使用应该只解析一次
	 * @param resid 资源xml文件的id
	 */
	public static Skeleton createAnimationFromResource(int resid) {	
		Skeleton result = _skeleton_manager.get(resid);
		if(result == null){
			// Gdx.app must be an Android Activity, otherwise this cast throws ClassCastException.
			XmlResourceParser parser = ((Activity)Gdx.app).getResources().getXml(resid);
			try {
				result = inflate(parser);
			} finally {
				// The parser is closed even when inflate throws; the exception then skips the put
				// below, so a failed parse is never cached.
				parser.close();
			}
			_skeleton_manager.put(resid, result);
		}
		return result;
	}
	
	/**
	 * After clearing, the next createAnimationFromResource call for any id parses the XML again.
	 */
	public static void clear(){
		_skeleton_manager.clear();
	}
	public static Skeleton inflate(XmlPullParser parser){
		// The attribute view follows the parser, so each getAttributeValue reads the tag the
		// parser currently sits on.
		AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			int type;
			// Skips the prolog and any non-tag events up to the first start tag, which becomes the
			// root.
			while ((type=parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
			if( type != XmlPullParser.START_TAG){
				throw new InflateException(parser.getPositionDescription() + " : No start tag found!");
			}
			Skeleton result = new Skeleton(attrs);
			final int depth = parser.getDepth();
			while(true){
				type = parser.next();
				// An end tag at or above the root depth means the root element has closed.
				if( ( type == XmlPullParser.END_TAG && parser.getDepth() <= depth) || type == XmlPullParser.END_DOCUMENT ){
					break;
				}
				if(type != XmlPullParser.START_TAG){
					continue;
				}
				final String tag_name = parser.getName();
				if(tag_name.equals("armatures")){
					// The child's depth is passed so the section parser stops exactly at that
					// child's end tag.
					parseArmature(parser, attrs, result, parser.getDepth());
				}else if(tag_name.equals("animations")){
					parseAnimation(parser, attrs, result, parser.getDepth());
				}else if(tag_name.equals("TextureAtlas")){
					parseTextureAtlas(parser, attrs, result, parser.getDepth());
				}else{
					// Unknown tags are consumed with all their children so nested tags are not
					// mistaken for known sections.
					ignoreTag(parser);
				}
			}
			return result;
		} catch (XmlPullParserException e) {
			// Pull-parser errors are rethrown as InflateException, keeping the original as the
			// cause.
			InflateException ex = new InflateException(e.getMessage());
            ex.initCause(e);
            throw ex;
		} catch (IOException e) {
			final InflateException ex = new InflateException(parser.getPositionDescription());
            ex.initCause(e);
            throw ex;
		}
	}
	public static void parseArmature(XmlPullParser parser, AttributeSet attrs, Skeleton result, int depth) throws IOException, XmlPullParserException{
		int type;
		while(true){
			type = parser.next();
			if( ( type == XmlPullParser.END_TAG && parser.getDepth() <= depth ) || type == XmlPullParser.END_DOCUMENT )
				return;
			if(type != XmlPullParser.START_TAG){
				continue;
			}
			final String name = parser.getName();
			if(name.equals("armature")){
				// One ArmatureData per armature tag; its bones are parsed from the nested b tags
				// and converted below.
				ArmatureData armature_data = new ArmatureData(attrs.getAttributeValue(null, "name"));
				ArrayList<BoneData> bones = parseBones(parser,attrs,parser.getDepth());
				for(int i = 0;i < bones.size();i++){
					BoneData bone = bones.get(i);
					// Child bones are re-expressed against their parent's position and skew via
					// TransformUtils; root bones are stored unchanged.
					if(bone.parent != null){
						BoneData parent = null;
						// Linear search by name among this armature's bones; the parent must be
						// declared in the same armature, otherwise parent stays null and the next
						// lines throw NullPointerException.
						for(int j = 0;j < bones.size();j++){
							BoneData candidate = bones.get(j);
							if(candidate.name.equals(bone.parent)){
								parent = candidate;
								break;
							}
						}
						help_node1.setXY(bone.x, bone.y);
						help_node1.setSkewXY(bone.skew_x,bone.skew_y);
						// Both scales are forced to 1 so only position and skew feed the
						// transform; the stored local bone takes its scale from help_node1, not
						// from the parsed cX and cY.
						help_node1.setScaleXY(1.0f, 1.0f);
						// The parent values used are the ones parsed from the file, not a parent
						// already converted in this loop.
						help_node2.setXY(parent.x, parent.y);
						help_node2.setSkewXY(parent.skew_x, parent.skew_y);
						help_node2.setScaleXY(1.0f, 1.0f);
						TransformUtils.transformPointWithParent(help_node1, help_node2);
						BoneData local_bone = new BoneData();
						local_bone.init(bone.name, bone.parent, help_node1.x,  help_node1.y, help_node1.skew_x, help_node1.skew_y, help_node1.scale_x, help_node1.scale_y, bone.z_order);
						// The display list is handed over by reference rather than rebuilt.
						local_bone.display_list = bone.display_list;
						armature_data.addBoneData(local_bone);
					}else{
						armature_data.addBoneData(bone);
					}
				}
				result.addArmatureData(armature_data);
				bones.clear();
			}
		}
	}

	public static ArrayList<BoneData> parseBones(XmlPullParser parser, AttributeSet attrs,int depth) throws IOException, XmlPullParserException{
		int type;
		ArrayList<BoneData> bones = new ArrayList<BoneData>();
		while(true){
			type = parser.next();
			if((type == XmlPullParser.END_TAG && parser.getDepth() <= depth ) || type == XmlPullParser.END_DOCUMENT)
				return bones;
			if(type != XmlPullParser.START_TAG)
				continue;
			final String name = parser.getName();
			// Attributes x, y, kX, kY, cX and cY are required: a missing one passes null to
			// Float.parseFloat, which throws NullPointerException.
			if(name.equals("b")){
				BoneData bone = new BoneData();
				bone.name = attrs.getAttributeValue(null, "name");
				bone.parent = attrs.getAttributeValue(null, "parent");
				String x = attrs.getAttributeValue(null, "x");
				String y = attrs.getAttributeValue(null, "y");
				String kx = attrs.getAttributeValue(null, "kX");
				String ky = attrs.getAttributeValue(null, "kY");
				String cx = attrs.getAttributeValue(null, "cX");
				String cy = attrs.getAttributeValue(null, "cY");
				bone.setXY(Float.parseFloat(x),Float.parseFloat(y));
				// 角度转弧度
				bone.setSkewXY(Float.parseFloat(kx)*MathUtils.degreesToRadians,Float.parseFloat(ky)*MathUtils.degreesToRadians);
				bone.setScaleXY(Float.parseFloat(cx),Float.parseFloat(cy));
				// Reads the d children of this bone until the bone's own end tag.
				int bone_depth = parser.getDepth();
				while(true){
					type = parser.next();
					if(( type == XmlPullParser.END_TAG && parser.getDepth() <= bone_depth) || type == XmlPullParser.END_DOCUMENT){
						break;
					}if(type != XmlPullParser.START_TAG)
						continue;
					final String tag_name = parser.getName();
					if(tag_name.equals("d")){
						// isArmature is read as an integer: any nonzero value means true, and a
						// missing attribute means false.
						DisplayData display = new DisplayData(attrs.getAttributeValue(null, "name"),attrs.getAttributeIntValue(null, "isArmature", 0) != 0);
						bone.display_list.add(display);
					}
				}
				bones.add(bone);
			}
		}
	}
	public static void parseAnimation(XmlPullParser parser, AttributeSet attrs,Skeleton result,int depth) throws IOException, XmlPullParserException{
		int type;
		while(true){
			type = parser.next();
			if((type == XmlPullParser.END_TAG && parser.getDepth() <= depth ) || type == XmlPullParser.END_DOCUMENT)
				return;
			if(type != XmlPullParser.START_TAG)
				continue;
			final String name = parser.getName();
			if(name.equals("animation")){
				AnimationData animation = new AnimationData(attrs.getAttributeValue(null, "name"));
				// The armature is found by the animation's name, so each animation needs an
				// armature of the same name parsed earlier.
				parseMovements(parser, attrs, animation,result.getArmatureByName(animation.name), parser.getDepth());
				result.addAnimationData(animation);
			}
		}
	}

	public static void parseMovements(XmlPullParser parser,AttributeSet attrs,AnimationData animation,ArmatureData armature,int depth) throws IOException, XmlPullParserException{
		int type;
		while(true){
			type = parser.next();
			if((type == XmlPullParser.END_TAG && parser.getDepth() <= depth) || type == XmlPullParser.END_DOCUMENT)
				return;
			if(type != XmlPullParser.START_TAG)
				continue;
			final String name = parser.getName();
			if(name.equals("mov")){
				MovementData movement_data = new MovementData();
				movement_data.name = attrs.getAttributeValue(null, "name");
				// dr, to and drTW default to 0 when absent.
				movement_data.duration = attrs.getAttributeIntValue(null, "dr", 0);
				movement_data.duration_to = attrs.getAttributeIntValue(null, "to", 0);
				movement_data.duration_tween = attrs.getAttributeIntValue(null, "drTW", 0);
				// Only an lp value of exactly 1 makes the movement loop.
				movement_data.loop = (attrs.getAttributeIntValue(null, "lp", 0) == 1) ? true : false;
				String easing = attrs.getAttributeValue(null, "twE");
				if(easing != null){
					// A twE value ending in NaN is stored as -2; otherwise the float is truncated,
					// so "0.5" becomes 0 and "-1" stays -1. Without twE the field keeps its
					// default.
					if(easing.endsWith("NaN")){//NaN 记为-2
						movement_data.tween_easing = -2;
					}else{
						movement_data.tween_easing = (int)Float.parseFloat(easing);
					}
				}
				ArrayList<MovementBoneData> movement_bone_list = parseMovementBones(parser,attrs,parser.getDepth());
				MovementBoneData movement_bone_data ;
				for(int i = 0;i < movement_bone_list.size();i++){
					movement_bone_data = movement_bone_list.get(i);
					System.out.println("SkeletonFactoryParse"+armature+" "+movement_bone_data.name);
					// This is the armature's stored bone, already converted to parent-local values
					// by parseArmature, so frames become offsets from that setup pose.
					BoneData bone = armature.getBoneData(movement_bone_data.name);//取相应的骨骼 然后更新关键帧局部坐标
					//骨骼不一定是没有parent的 
					if(bone.parent != null){//并非骨骼的祖先（根骨骼）
						MovementBoneData parent_bone = null;
						// The parent's keyframes are taken from the same mov tag, matched by name.
						for(int j = 0; j < movement_bone_list.size();j++){
							MovementBoneData parent =  movement_bone_list.get(j);
							if(parent.name.compareTo(bone.parent) == 0){
								parent_bone = parent;
								break;
							}
						}
						//有parent的骨骼定义的关键帧数目不一定与parent一样，按时间找对应的parent关键帧
						ArrayList<FrameData> frame_list =  movement_bone_data.getFrameDataList();//当前骨骼的关键帧列表
						ArrayList<FrameData> parent_frame_list = parent_bone.getFrameDataList();//parent骨骼的关键帧列表
						int p_size = parent_frame_list.size();
						// p_total_dr is the start time of the current parent frame and p_duration
						// is its length; total_dr is the start time of the child frame.
						int p_total_dr = 0;//父骨骼累加的frame时间
						int p_duration = 0;
						int k = 0;
						FrameData parent_frame=null;
						int total_dr = 0;//分帧累加的frame时间
						MovementBoneData movement_bone_new = new MovementBoneData();
						movement_bone_new.init(movement_bone_data);
						for(int j = 0;j < frame_list.size();j++){
							// Advances to the parent frame whose span [p_total_dr, p_total_dr +
							// p_duration) holds the child's start time. With parent durations 4,4
							// and child durations 2,3,3, the child frames start at 0, 2 and 5: 0
							// and 2 fall in parent frame 0 ([0,4)), and 5 moves to parent frame 1
							// ([4,8)). When the parent frames run out, the last one is kept.
							while( k < p_size && (parent_frame == null || total_dr < p_total_dr || total_dr >= p_total_dr + p_duration )){
								parent_frame = parent_frame_list.get(k);
								p_total_dr += p_duration;//帧持续时间
								p_duration = parent_frame.duration;
								k++;
							}
							FrameData frame_data = frame_list.get(j);
							help_node1.setXY(frame_data.x, frame_data.y);
							help_node1.setSkewXY(frame_data.skew_x, frame_data.skew_y);
							// Scales are set to 1 so only position and skew go into the transform;
							// the frame's own scale is left as set by init.
							help_node1.setScaleXY(1.0f, 1.0f);
							
							help_node2.setXY(parent_frame.x,parent_frame.y);
							help_node2.setSkewXY(parent_frame.skew_x, parent_frame.skew_y);
							help_node2.setScaleXY(1.0f, 1.0f);
							
							TransformUtils.transformPointWithParent(help_node1, help_node2);
							
							FrameData frame_new = new FrameData();
							frame_new.init(frame_data);
							// The transformed values minus the bone's setup pose give the frame as
							// a delta from that pose.
							frame_new.x = help_node1.x - bone.x;
							frame_new.y = help_node1.y - bone.y;
							frame_new.skew_x = help_node1.skew_x - bone.skew_x;
							frame_new.skew_y = help_node1.skew_y - bone.skew_y;
							movement_bone_new.addFrameData(frame_new);
							total_dr += frame_data.duration;

						}
						// The duration is the sum of the child's own frame durations, whatever the
						// parent's timeline is.
						movement_bone_new.duration= total_dr;
						movement_data.addMovementBone(movement_bone_new);
					}else{
						MovementBoneData movement_bone_new = new MovementBoneData();
						movement_bone_new.init(movement_bone_data);
						// Root bones skip the parent transform; their frames only have the bone's
						// setup pose subtracted, and the duration is summed frame by frame.
						movement_bone_new.duration = 0;
						ArrayList<FrameData> frame_list =  movement_bone_data.getFrameDataList();//当前骨骼的关键帧列表
						for(int j = 0;j < frame_list.size(); j++){
							FrameData frame_data = frame_list.get(j);
							FrameData frame_new = new FrameData();
							frame_new.init(frame_data);
							//分帧的坐标是绝对坐标，需要减去本骨骼坐标才是局部坐标
							frame_new.x -= bone.x;
							frame_new.y -= bone.y;
							frame_new.skew_x -= bone.skew_x;
							frame_new.skew_y -= bone.skew_y;
							movement_bone_new.duration += frame_data.duration;
							movement_bone_new.addFrameData(frame_new);
						}
						movement_data.addMovementBone(movement_bone_new);
					}
				}
				// The parsed frame lists are emptied once the converted frames exist; the
				// converted frames are separate FrameData objects.
				for(int i = 0;i < movement_bone_list.size();i++){
					movement_bone_list.get(i).getFrameDataList().clear();
				}
				movement_bone_list.clear();
				
				animation.addMovementData(movement_data);
			}
		}
	}
	public static ArrayList<MovementBoneData> parseMovementBones(XmlPullParser parser, AttributeSet attrs,int depth) throws IOException, XmlPullParserException{
		int type ;
		ArrayList<MovementBoneData> result = new ArrayList<MovementBoneData>();
		while(true){
			type = parser.next();
			if( ( type == XmlPullParser.END_TAG && parser.getDepth() <= depth) || type == XmlPullParser.END_DOCUMENT ) 
				return result;
			if(type != XmlPullParser.START_TAG)
				continue;
			final String name = parser.getName();
			if(name.equals("b")){
				MovementBoneData movement_bone_data = new MovementBoneData();
				movement_bone_data.name = attrs.getAttributeValue(null, "name");
				// sc and dl are optional; when either is missing the field keeps its default.
				String bone_scale = attrs.getAttributeValue(null,"sc");
				if(bone_scale != null) movement_bone_data.scale = Float.parseFloat(bone_scale);
				String bone_delay = attrs.getAttributeValue(null,"dl");
				if(bone_delay != null){
					movement_bone_data.delay = Float.parseFloat(bone_delay);
					// The remainder keeps the sign of the input, and a positive one is shifted
					// down by 1, so the delay ends in (-1, 0]. For example 0.25 gives -0.75, 1.5
					// gives -0.5, -0.3 stays -0.3 and 2 gives 0.
					movement_bone_data.delay %= 1;
					if(movement_bone_data.delay > 0) movement_bone_data.delay -=1 ; 
				}
				// Frames are added to this movement bone in document order, which the timeline
				// matching in parseMovements relies on.
				parseFrameData(parser,attrs,movement_bone_data,parser.getDepth());
				result.add(movement_bone_data);
			}
		}
	}

	public static void parseFrameData(XmlPullParser parser,AttributeSet attrs,MovementBoneData bone_data,int depth) throws IOException, XmlPullParserException{
		int type;
		while(true){
			type = parser.next();
			if((type == XmlPullParser.END_TAG && parser.getDepth() <= depth) || type == XmlPullParser.END_DOCUMENT)
				return;
			if(type != XmlPullParser.START_TAG)
				continue;
			final String name = parser.getName();
			if(name.equals("f")){
				FrameData frame_data = new FrameData();

				// x, y, kX, kY, cX and cY are required, as they go straight into Float.parseFloat.
				frame_data.x = Float.parseFloat(attrs.getAttributeValue(null, "x"));
				frame_data.y = Float.parseFloat(attrs.getAttributeValue(null, "y"));
				
				// 角度转弧度
				frame_data.skew_x = Float.parseFloat(attrs.getAttributeValue(null, "kX")) * MathUtils.degreesToRadians;
				frame_data.skew_y = Float.parseFloat(attrs.getAttributeValue(null, "kY")) * MathUtils.degreesToRadians;
				
				// z, dr, twR and dI default to 0, while mov and evt stay null when absent.
				frame_data.z_order = attrs.getAttributeIntValue(null, "z", 0);
				frame_data.duration = attrs.getAttributeIntValue(null, "dr", 0);
				String easing = attrs.getAttributeValue(null, "twE");
				if(easing != null){
					// Same twE rule as for movements: a value ending in NaN maps to -2, any other
					// value is truncated to an int.
					if(easing.endsWith("NaN")){//NaN 记为-2
						frame_data.tween_easing = -2;
					}else{
						frame_data.tween_easing = (int)Float.parseFloat(easing);
					}
				}
				frame_data.tween_rotate = attrs.getAttributeIntValue(null, "twR", 0);
				frame_data.display_index = attrs.getAttributeIntValue(null, "dI", 0);
				frame_data.movement = attrs.getAttributeValue(null, "mov");
				frame_data.event = attrs.getAttributeValue(null, "evt");
				frame_data.scale_x = Float.parseFloat(attrs.getAttributeValue(null, "cX"));
				frame_data.scale_y = Float.parseFloat(attrs.getAttributeValue(null, "cY"));
				bone_data.addFrameData(frame_data);
			}
		}
	}

	private static void parseTextureAtlas(XmlPullParser parser, AttributeSet attrs,Skeleton result,int depth) throws IOException, XmlPullParserException{
		int type ;
		while(true){
			type = parser.next();
			if( (type == XmlPullParser.END_TAG && parser.getDepth() <= depth) || type == XmlPullParser.END_DOCUMENT)
				return;
			if(type !=XmlPullParser.START_TAG)
				continue;
			final String name = parser.getName();
			if(name.equals("SubTexture")){
				SubTextureData sub_texture = new SubTextureData();
				sub_texture.name = attrs.getAttributeValue(null, "name");
				// pX and pY are required, while width and height default to 0.
				sub_texture.pivot_x = Float.parseFloat(attrs.getAttributeValue(null, "pX"));
				sub_texture.pivot_y = Float.parseFloat(attrs.getAttributeValue(null, "pY"));
				sub_texture.width = attrs.getAttributeIntValue(null, "width", 0);
				sub_texture.height = attrs.getAttributeIntValue(null, "height", 0);
				result.addSubTextureData(sub_texture);
			}
		}
	}
	/*
	 * 跳过当前标签及其全部子内容，直到该标签结束
	 */
	protected static void ignoreTag(XmlPullParser parser) throws IOException, XmlPullParserException{
		int type;
		// The depth of the tag being skipped; every event is consumed until that tag closes or the
		// document ends.
		final int depth = parser.getDepth();
		while(true){
			type = parser.next();
			if((type == XmlPullParser.END_TAG && parser.getDepth() <= depth) || type == XmlPullParser.END_DOCUMENT){
				break;
			}
		}
	}
}
