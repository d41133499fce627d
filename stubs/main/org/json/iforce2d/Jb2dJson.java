/*
 * Stand-in for outside code: the b2dJson (RUBE scene) loader, which no package registry serves.
 * Written from its one caller, CarFromJSON, with only the members it uses. It reads the body,
 * fixture (circle, polygon), joint (wheel, revolute, weld) and image keys of the b2dJson layout
 * into an existing World; each body's user data is the name of the image attached to it.
 */
package org.json.iforce2d;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.utils.Array;

public class Jb2dJson
{
	World world;
	ArrayList<Body> bodies = new ArrayList<Body>();
	ArrayList<String> bodyNames = new ArrayList<String>();
	ArrayList<Joint> joints = new ArrayList<Joint>();
	ArrayList<String> jointNames = new ArrayList<String>();
	ArrayList<Fixture> fixtures = new ArrayList<Fixture>();
	ArrayList<String> fixtureNames = new ArrayList<String>();

	/** Forgets every loaded item and name; the world keeps them. */
	public void clear()
	{
		bodies.clear();
		bodyNames.clear();
		joints.clear();
		jointNames.clear();
		fixtures.clear();
		fixtureNames.clear();
	}

	/** Builds the scene in json (the text, not a path) into world; world-level keys are not read. */
	public World readFromFileWithoutWorld(String json, StringBuilder errorMsg,
			World world) throws JSONException
	{
		this.world = world;
		try
		{
			JSONObject root = new JSONObject(json);
			JSONArray a = root.optJSONArray("body");
			for (int i = 0; a != null && i < a.length(); i++)
				readBody(a.getJSONObject(i));
			a = root.optJSONArray("joint");
			for (int i = 0; a != null && i < a.length(); i++)
				readJoint(a.getJSONObject(i));
			a = root.optJSONArray("image");
			for (int i = 0; a != null && i < a.length(); i++)
			{
				JSONObject o = a.getJSONObject(i);
				bodies.get(o.getInt("body")).setUserData(o.getString("name"));
			}
		}
		catch (JSONException e)
		{
			errorMsg.append(e.getMessage());
			throw e;
		}
		return world;
	}

	private void readBody(JSONObject o) throws JSONException
	{
		BodyDef def = new BodyDef();
		int type = o.optInt("type", 0);
		def.type = type == 2 ? BodyType.DynamicBody
				: type == 1 ? BodyType.KinematicBody : BodyType.StaticBody;
		vec(o, "position", def.position);
		def.angle = (float) o.optDouble("angle", 0);
		// Only type, position and angle of a body are read; the real loader also reads keys such
		// as linearVelocity, linearDamping, fixedRotation and bullet.
		Body body = world.createBody(def);
		bodies.add(body);
		bodyNames.add(o.optString("name", ""));

		JSONArray a = o.optJSONArray("fixture");
		for (int i = 0; a != null && i < a.length(); i++)
		{
			JSONObject f = a.getJSONObject(i);
			FixtureDef fd = new FixtureDef();
			fd.density = (float) f.optDouble("density", 0);
			fd.friction = (float) f.optDouble("friction", 0);
			fd.restitution = (float) f.optDouble("restitution", 0);
			fd.isSensor = f.optBoolean("sensor", false);
			fd.filter.categoryBits = (short) f.optInt("filter-categoryBits", 1);
			fd.filter.maskBits = (short) f.optInt("filter-maskBits", 65535);
			fd.filter.groupIndex = (short) f.optInt("filter-groupIndex", 0);
			Shape shape;
			if (f.has("circle"))
			{
				JSONObject c = f.getJSONObject("circle");
				CircleShape circle = new CircleShape();
				circle.setRadius((float) c.getDouble("radius"));
				circle.setPosition(vec(c, "center", new Vector2()));
				shape = circle;
			}
			else
			{
				// Any fixture without a circle is read as a polygon, so a chain or edge fixture
				// throws here; the real loader reads those shapes.
				JSONObject v = f.getJSONObject("polygon").getJSONObject("vertices");
				JSONArray x = v.getJSONArray("x"), y = v.getJSONArray("y");
				float[] points = new float[x.length() * 2];
				for (int k = 0; k < x.length(); k++)
				{
					points[2 * k] = (float) x.getDouble(k);
					points[2 * k + 1] = (float) y.getDouble(k);
				}
				PolygonShape polygon = new PolygonShape();
				polygon.set(points);
				shape = polygon;
			}
			fd.shape = shape;
			fixtures.add(body.createFixture(fd));
			fixtureNames.add(f.optString("name", ""));
			shape.dispose();
		}
	}

	private void readJoint(JSONObject o) throws JSONException
	{
		String type = o.getString("type");
		JointDef def;
		if (type.equals("wheel"))
		{
			WheelJointDef d = new WheelJointDef();
			vec(o, "anchorA", d.localAnchorA);
			vec(o, "anchorB", d.localAnchorB);
			if (o.has("localAxisA"))
				vec(o, "localAxisA", d.localAxisA).nor();
			d.enableMotor = o.optBoolean("enableMotor", false);
			d.motorSpeed = (float) o.optDouble("motorSpeed", 0);
			d.maxMotorTorque = (float) o.optDouble("maxMotorTorque", 0);
			d.frequencyHz = (float) o.optDouble("springFrequency", 0);
			d.dampingRatio = (float) o.optDouble("springDampingRatio", 0);
			def = d;
		}
		else if (type.equals("revolute"))
		{
			RevoluteJointDef d = new RevoluteJointDef();
			vec(o, "anchorA", d.localAnchorA);
			vec(o, "anchorB", d.localAnchorB);
			d.referenceAngle = (float) o.optDouble("refAngle", 0);
			d.enableLimit = o.optBoolean("enableLimit", false);
			d.lowerAngle = (float) o.optDouble("lowerLimit", 0);
			d.upperAngle = (float) o.optDouble("upperLimit", 0);
			d.enableMotor = o.optBoolean("enableMotor", false);
			d.motorSpeed = (float) o.optDouble("motorSpeed", 0);
			d.maxMotorTorque = (float) o.optDouble("maxMotorTorque", 0);
			def = d;
		}
		else if (type.equals("weld"))
		{
			WeldJointDef d = new WeldJointDef();
			vec(o, "anchorA", d.localAnchorA);
			vec(o, "anchorB", d.localAnchorB);
			d.referenceAngle = (float) o.optDouble("refAngle", 0);
			def = d;
		}
		else
		{
			// Other joint types, which the real loader builds, are skipped here with no joint or
			// name added.
			return;
		}
		def.bodyA = bodies.get(o.getInt("bodyA"));
		def.bodyB = bodies.get(o.getInt("bodyB"));
		def.collideConnected = o.optBoolean("collideConnected", false);
		joints.add(world.createJoint(def));
		jointNames.add(o.optString("name", ""));
	}

	/** Sets out to the vector under key: an {"x","y"} object, or 0 (also when missing). */
	private static Vector2 vec(JSONObject o, String key, Vector2 out)
	{
		JSONObject v = o.optJSONObject(key);
		if (v == null)
			return out.set(0, 0);
		return out.set((float) v.optDouble("x", 0), (float) v.optDouble("y", 0));
	}

	public int getBodyCount()
	{
		return bodies.size();
	}

	/** The bodies in the order of the file's body array; empty before a load. */
	public Body[] getAllBodies()
	{
		return bodies.toArray(new Body[bodies.size()]);
	}

	public Body getBodyByName(String name)
	{
		int i = bodyNames.indexOf(name);
		return i < 0 ? null : bodies.get(i);
	}

	public Joint getJointByName(String name)
	{
		int i = jointNames.indexOf(name);
		return i < 0 ? null : joints.get(i);
	}

	public Fixture getFixtureByName(String name)
	{
		int i = fixtureNames.indexOf(name);
		return i < 0 ? null : fixtures.get(i);
	}

	/**
	 * The joints whose name starts with name ("" gives all of them), leaving out those already
	 * destroyed in the world, so a caller can destroy the result without destroying one twice.
	 */
	public Joint[] getJointsByName(String name)
	{
		Array<Joint> live = new Array<Joint>();
		if (world != null)
			world.getJoints(live);
		ArrayList<Joint> result = new ArrayList<Joint>();
		for (int i = 0; i < joints.size(); i++)
		{
			if (jointNames.get(i).startsWith(name)
					&& live.contains(joints.get(i), true))
				result.add(joints.get(i));
		}
		return result.toArray(new Joint[result.size()]);
	}
}
