package skeleton;

import java.util.ArrayList;

import skeleton.objects.AnimationData;
import skeleton.objects.FrameData;
import skeleton.objects.MovementBoneData;
import skeleton.objects.MovementData;
import skeleton.objects.NodeData;

/**
 * Plays the movements of one armature. Time is counted in key frames: each update() moves the
 * playing movement on by the time scale and poses every bone between its two key frames.
 */
public class SkeletonAnimation
{
	private SkeletonArmature armature;
	private AnimationData animation_data;
	private MovementData movement;
	/**
	 * The movement data of each armature bone, in the armature's bone order; null leaves the bone
	 * at rest.
	 */
	private MovementBoneData[] bone_movements;
	/**
	 * The pose each bone had when the movement started, tweened into the first key frame over
	 * duration_to frames.
	 */
	private NodeData[] from_nodes;
	private float time_scale = 1.0f;
	private float current_frame;
	private float to_frame;
	private int duration;
	private int duration_to;
	private boolean loop;
	private int tween_easing;
	
	public SkeletonAnimation(SkeletonArmature armature, AnimationData animation_data)
	{
		this.armature = armature;
		this.animation_data = animation_data;
	}
	
	/**
	 * Key frames played per update(); 1 plays at the data's speed.
	 */
	public void setTimeScale(float time_scale)
	{
		this.time_scale = time_scale;
	}
	
	/**
	 * Starts the movement named. durationTo < 0 takes the movement's "to" (frames to tween from
	 * the current pose into the first key frame); durationTween < 0 takes its "drTW", and 0 its
	 * "dr" (frames for one pass); tweenEasing -2 takes the movement's easing, where -2 again leaves
	 * each key frame its own easing. loop plays it over and over, otherwise the last frame is held.
	 */
	public void gotoAndPlay(String name, int durationTo, int durationTween, boolean loop, int tweenEasing)
	{
		ArrayList<MovementData> movement_list = animation_data.movement_list;
		for (int i = 0; i < movement_list.size(); i++)
		{
			if (movement_list.get(i).name.equals(name))
			{
				movement = movement_list.get(i);
				break;
			}
		}
		// The name must be in movement_list, because the loop above leaves movement unchanged when
		// nothing matches.
		duration_to = durationTo < 0 ? movement.duration_to : durationTo;
		duration = durationTween < 0 ? movement.duration_tween : durationTween;
		// A 0 from either source falls back to "dr", one pass of the movement.
		if (duration == 0)
		{
			duration = movement.duration;
		}
		this.loop = loop;
		tween_easing = tweenEasing == -2 ? movement.tween_easing : tweenEasing;
		current_frame = 0;
		to_frame = 0;
		ArrayList<Bone> bones = armature.getBones();
		bone_movements = new MovementBoneData[bones.size()];
		from_nodes = new NodeData[bones.size()];
		for (int i = 0; i < bones.size(); i++)
		{
			Bone bone = bones.get(i);
			for (int j = 0; j < movement.movement_bone_list.size(); j++)
			{
				if (movement.movement_bone_list.get(j).name.equals(bone.name))
				{
					bone_movements[i] = movement.movement_bone_list.get(j);
					break;
				}
			}
			// Bones this movement does not move go back to rest and stay there.
			if (bone_movements[i] == null)
			{
				bone.resetPose();
			}
			from_nodes[i] = new NodeData();
			// Copied, so the tween-in starts from the pose the bone holds at this call.
			from_nodes[i].copy(bone.node);
		}
	}
	
	void update()
	{
		if (movement == null)
		{
			return;
		}
		ArrayList<Bone> bones = armature.getBones();
		// The tween-in runs first; with duration_to 0 it is skipped and play starts at once.
		if (to_frame < duration_to)
		{
			to_frame += time_scale;
			// For example, duration_to 6 at time scale 1 gives progress 0.5 after three updates
			// and 1 after six.
			float progress = Math.min(1.0f, to_frame / duration_to);
			for (int i = 0; i < bones.size(); i++)
			{
				if (bone_movements[i] != null)
				{
					FrameData first = bone_movements[i].getFrameDataList().get(0);
					tween(bones.get(i), from_nodes[i], first, progress, 0);
					// The first key frame's display and draw order apply from the very first
					// tween-in update.
					setFrame(bones.get(i), first);
				}
			}
			// current_frame does not move during the tween-in.
			return;
		}
		current_frame += time_scale;
		if (current_frame >= duration)
		{
			// For example, duration 20 and current_frame 20.5 give 0.5 when looping, otherwise 20,
			// which holds the last frame.
			current_frame = loop ? current_frame % duration : duration;
		}
		float progress = current_frame / duration;
		for (int i = 0; i < bones.size(); i++)
		{
			MovementBoneData bone_movement = bone_movements[i];
			if (bone_movement == null)
			{
				continue;
			}
			// delay lies in (-1, 0], so it moves this bone's phase ahead
			float phase = progress / bone_movement.scale - bone_movement.delay;
			// Looping wraps the phase into [0, 1); otherwise it stops at 1.
			phase = loop ? phase - (float)Math.floor(phase) : Math.min(phase, 1.0f);
			float time = phase * bone_movement.duration;
			ArrayList<FrameData> frames = bone_movement.getFrameDataList();
			int k = 0;
			float start = 0;
			// Finds the key frame that time falls in; for example, frame durations 4 and 6 with
			// time 5 give k 1 and start 4.
			while (k < frames.size() - 1 && time >= start + frames.get(k).duration)
			{
				start += frames.get(k).duration;
				k++;
			}
			FrameData frame = frames.get(k);
			FrameData next = frame;
			// The last frame tweens back to the first when looping; otherwise next is the frame
			// itself, so it holds.
			if (k + 1 < frames.size())
			{
				next = frames.get(k + 1);
			}
			else if (loop)
			{
				next = frames.get(0);
			}
			// A zero-length frame gives p 0 instead of dividing by zero.
			float p = frame.duration > 0 ? Math.min(1.0f, (time - start) / frame.duration) : 0;
			int easing = tween_easing == -2 ? frame.tween_easing : tween_easing;
			// Easing -2 at this point means no tween: p 0 keeps the frame's own values.
			tween(bones.get(i), frame, next, easing == -2 ? 0 : ease(p, easing), frame.tween_rotate);
			setFrame(bones.get(i), frame);
		}
	}
	
	private void setFrame(Bone bone, FrameData frame)
	{
		bone.display_index = frame.display_index;
		bone.node.z_order = frame.z_order;
	}
	
	/**
	 * Puts the bone between from and to at p (0..1). Skews take the short way round, plus
	 * turns full turns.
	 */
	private void tween(Bone bone, NodeData from, NodeData to, float p, int turns)
	{
		bone.node.x = from.x + (to.x - from.x) * p;
		bone.node.y = from.y + (to.y - from.y) * p;
		// wrap takes the short way round: from 3 to -3 radians the difference of -6 becomes about
		// 0.28, not -6.
		bone.node.skew_x = from.skew_x + (wrap(to.skew_x - from.skew_x) + turns * 2 * (float)Math.PI) * p;
		bone.node.skew_y = from.skew_y + (wrap(to.skew_y - from.skew_y) + turns * 2 * (float)Math.PI) * p;
		bone.node.scale_x = from.scale_x + (to.scale_x - from.scale_x) * p;
		bone.node.scale_y = from.scale_y + (to.scale_y - from.scale_y) * p;
	}
	
	/**
	 * The angle brought into (-PI, PI].
	 */
	private static float wrap(float angle)
	{
		// Java's % keeps the sign of the dividend, so the result lies in (-2PI, 2PI) before the
		// corrections below.
		angle %= 2 * (float)Math.PI;
		if (angle > Math.PI)
		{
			angle -= 2 * (float)Math.PI;
		}
		else if (angle <= -Math.PI)
		{
			angle += 2 * (float)Math.PI;
		}
		return angle;
	}
	
	/**
	 * Easing 0 is linear, 1 eases out, -1 eases in, 2 eases in and out.
	 */
	private static float ease(float p, int easing)
	{
		float eased = 0;
		if (easing > 1)
		{
			// Easing 2 uses half a cosine wave, and easing then drops to 1 so the curve is used as
			// it is; p 0.5 gives 0.5.
			eased = 0.5f * (1 - (float)Math.cos(p * Math.PI)) - p;
			easing -= 1;
		}
		else if (easing > 0)
		{
			// For example, p 0.5 gives about 0.71.
			eased = (float)Math.sin(p * Math.PI / 2) - p;
		}
		else if (easing < 0)
		{
			// For example, p 0.5 gives about 0.29.
			eased = 1 - (float)Math.cos(p * Math.PI / 2) - p;
			easing = -easing;
		}
		// Larger magnitudes scale the curve's offset from linear: easing 3 doubles the in-out
		// offset, and -3 triples the ease-in offset.
		return eased * easing + p;
	}
}
