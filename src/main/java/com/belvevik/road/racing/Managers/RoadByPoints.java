/*
 * Builds and keeps up the Box2D ground for an endlessly repeating road: one static chain body per
 * road segment for layer 0, and for layer 1 when a second RoadData is given. Each frame, act
 * derives a window around Var.leftPosition. checkRoad moves segments that fall outside the window
 * by one map length so the road repeats, activateRoad enables only the segments overlapping the
 * window, and checkBridge spans a gap between two neighbouring active layer-0 segments with a
 * Bridge actor. The constructor sets the shared Var.MAP_LENGTH that all wrapping uses. restart
 * must run before act, since checkRoad reads the first and last list entries.
 */
package com.belvevik.road.racing.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.Actor.Bridge;
import com.belvevik.road.racing.assets.ObjectID;
import com.belvevik.road.racing.assets.Var;
import com.belvevik.road.racing.screen.GameScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class RoadByPoints extends Actor
{
// other var
	public static float[] FRICTION_VAR =
	{ 10.0f, 10.0f, 20.0f, 2.0f, 10.0f, 12.0f, 10.0f };
	/**
	 * The current bridge actor and the roadIndex of the segment on its left. A new Bridge is built
	 * only when the gap's left segment changes.
	 */
	Bridge bridge = null;
	private int bridgeIndex = -1;

	/**
	 * Reused for every rebuilt fixture in checkRoad; its shape, friction, restitution and filter
	 * are overwritten each time.
	 */
	private FixtureDef roadFixture = new FixtureDef();	// 道路夹具
	/**
	 * Copied in the constructor and added to every body position in init.
	 */
	Vector2 offSet;
	
// 0 var	
	MapLoader.RoadData data0;
	/**
	 * Layer-0 segments ordered left to right by x. checkRoad keeps this order by moving wrapped
	 * entries from one end of the list to the other.
	 */
	LinkedList<RoadPointData> roadPointList0;
	
	/**
	 * Bridge extents from layer 0 in Box2D units. findBridgeByPoints reorders and shifts them as
	 * the road wraps.
	 */
	private LinkedList<BridgePointData> bridgeDataList;
//  1 var
	MapLoader.RoadData data1;
	LinkedList<RoadPointData> roadPointList1;
	
	/**
	 * Keeps copies of only the first and last points of a bridge polyline, which give its x
	 * extent.
	 */
	static class BridgePointData
	{
		Vector2 leftPoint;
		Vector2 rightPoint;
		
		public float getLeftX()
		{
			return leftPoint.x;
		}
		
		public float getRightX()
		{
			return rightPoint.x;
		}
		
		
		public BridgePointData(Vector2[] points)
		{
			leftPoint = new Vector2(points[0]);
			rightPoint = new Vector2(points[points.length -1]);
		}
	}
	
	/**
	 * Owns copies of a segment's points, so offsetVertices can shift them in place without
	 * changing the loaded RoadData.
	 */
	static class RoadPointData
	{
		Vector2[] roadData;
		int roadIndex;
		Body roadBody;
		
		public float getLeftX()
		{
			return roadData[0].x;
		}
		
		public float getRightX()
		{
			return roadData[roadData.length -1].x;
		}
		
		
		public RoadPointData(Vector2[] points, int index, Body body)
		{
			roadData = new Vector2[points.length];
			for (int n = 0; n<points.length; ++n)
			{
				roadData[n] = new Vector2(points[n]);
			}
			roadIndex = index;
			roadBody = body;
		}
	}
	
	/**
	 * x is in scaled units: the bridge ends are multiplied by Var.SCALE and widened by padding on
	 * both sides. For example, if Var.SCALE is 32, a bridge from 10 to 12 matches x from 170 to
	 * 534 with padding 150.
	 */
	public boolean checkInBridge(float x, int padding)
	{
		boolean bInBridge = false;
		
		for (BridgePointData p : bridgeDataList)
		{
			if (x >= p.getLeftX()*Var.SCALE - padding && x <= p.getRightX()*Var.SCALE + padding)
			{
				bInBridge = true;
				break;
			}
		}
		
		return bInBridge;
	}
	
	public boolean checkInBridge(float x)
	{
		return checkInBridge(x, 150);
	}
	
	/**
	 * Rebuilds the list from data0's bridges whichever layer init is building, which drops any
	 * wrapping shifts applied earlier.
	 */
	private void fillBridgePointData()
	{
		bridgeDataList.clear();
		for (int i = 0; i<data0.getBridge().count; ++i)
		{
			bridgeDataList.add(new BridgePointData(data0.getBridge().getPoints(i)));
		}
	}
	
	public RoadByPoints(ArrayList<MapLoader.RoadData> datas, Vector2 offSet)
	{
		this.offSet = new Vector2(offSet);
		
		data0 = datas.get(0);
		roadPointList0 = new LinkedList<RoadByPoints.RoadPointData>();
		bridgeDataList = new LinkedList<RoadByPoints.BridgePointData>();
		
		// minLeftX ends as the smallest segment left x and maxRightX as the largest right x; the
		// difference is the road width.
		float minLeftX  = Var.MAX_FLOAT;
		float maxRightX = Var.MIN_FLOAT;
		
		for (int i = 0; i< data0.getRoad().getCount(); ++i)
		{
			minLeftX = Math.min(minLeftX, data0.getRoad().getLeftX(i));
			maxRightX = Math.max(maxRightX, data0.getRoad().getRightX(i));
		}
		
		Gdx.app.log(getClass().getName(), "road width: " + (maxRightX - minLeftX));
		// MAP_LENGTH is stored in scaled units; the wrapping code divides it by SCALE to get the
		// shift in Box2D units.
		Var.MAP_LENGTH =  (maxRightX - minLeftX)*Var.SCALE;
		
		
		// Layer 1 is optional. With a single RoadData, data1 and roadPointList1 stay null and
		// every layer-1 step is skipped.
		if (datas.size() > 1)
		{
			data1 = datas.get(1);
			roadPointList1 = new LinkedList<RoadByPoints.RoadPointData>();
		}
	}
	
	/**
	 * Shifts the points in place, so the segment's roadData, which later x checks use, moves
	 * together with the rebuilt shape.
	 */
	private void offsetVertices(Vector2[] chainShapes, float x)
	{
		for (Vector2 v : chainShapes)
		{
			v.add(x, 0);
		}
	}
	
	/**
	 * Walks neighbouring pairs and stops at the first pair of active segments whose facing ends
	 * are more than 1 unit apart in x, and treats that gap as a bridge. A Bridge is built only
	 * when none exists or the gap's left segment has changed, so the same gap keeps its Bridge
	 * across frames; the old Bridge is disposed first.
	 */
	private void checkBridge(LinkedList<RoadPointData> roadPointList)
	{
		RoadPointData lastData = null;
		Iterator<RoadPointData> iterator = roadPointList.iterator();
		while (iterator.hasNext())
		{
			RoadPointData rp = iterator.next();
			if (lastData != null
					&& lastData.roadBody.isActive()
					&& rp.roadBody.isActive())
			{
				if (Math.abs(lastData.roadData[lastData.roadData.length - 1].x - rp.roadData[0].x) > 1)	//桥一定是断开的
				{
					if (bridge == null
							|| bridgeIndex != lastData.roadIndex)
					{
						if (bridge != null)
						{
							bridge.dispose();
						}
						Vector2 left = new Vector2();
						Vector2 right = new Vector2();
						// Looks up the stored bridge extent covering the gap; left and right stay
						// at zero if none is found.
						findBridgeByPoints(lastData.roadData[lastData.roadData.length - 1].x, rp.roadData[0].x, left, right);
						bridge = new Bridge(lastData.roadBody ,rp.roadBody, left, right);
						bridgeIndex  = lastData.roadIndex;
					}
					return;
				}
			}
			
			lastData = rp;
		}
	}
	
	/**
	 * While the window's left edge lies left of the first segment, the last segment moves one map
	 * length left and goes to the front; the second loop does the mirror case. Example: with a map
	 * 100 units wide and segments covering 0 to 100, a leftX of -5 moves the last segment, say 80
	 * to 100, to -20 to 0. The fixture is replaced rather than edited: a new one is built from the
	 * shifted chain, copying friction, restitution, filter bits and user data from the old one.
	 */
	private void checkRoad(LinkedList<RoadPointData> roadPointList, float leftX, float rightX)
	{
		while (leftX < roadPointList.getFirst().roadData[0].x)
		{
			RoadPointData segment = roadPointList.removeLast();
			ChainShape chainShape = new ChainShape();
			Vector2[] vecs = segment.roadData;
			offsetVertices(vecs, -(Var.MAP_LENGTH/Var.SCALE));
			chainShape.createChain(vecs);
			
			roadFixture.shape = chainShape;
			Body body = segment.roadBody;
			// Only the first fixture is read and replaced, which matches the single fixture init
			// gives each body.
			Fixture f = body.getFixtureList().get(0);
			roadFixture.friction = f.getFriction();
			roadFixture.restitution = f.getRestitution();
			roadFixture.filter.categoryBits = f.getFilterData().categoryBits;
			roadFixture.filter.maskBits = f.getFilterData().maskBits;
			Object userData =  f.getUserData();
			body.destroyFixture(f);
			body.createFixture(roadFixture);
			body.getFixtureList().get(0).setUserData(userData);
			
			chainShape.dispose();
			
			roadPointList.addFirst(segment);
		}
		
		while (rightX > roadPointList.getLast().roadData[roadPointList.getLast().roadData.length - 1].x)
		{
			RoadPointData segment = roadPointList.removeFirst();
			ChainShape chainShape = new ChainShape();
			Vector2[] vecs = segment.roadData;
			offsetVertices(vecs, (Var.MAP_LENGTH/Var.SCALE));
			chainShape.createChain(vecs);
			
			roadFixture.shape = chainShape;
			Body body = segment.roadBody;
			Fixture f = body.getFixtureList().get(0);
			roadFixture.friction = f.getFriction();
			roadFixture.restitution = f.getRestitution();
			roadFixture.filter.categoryBits = f.getFilterData().categoryBits;
			roadFixture.filter.maskBits = f.getFilterData().maskBits;
			Object userData =  f.getUserData();
			body.destroyFixture(f);
			body.createFixture(roadFixture);
			body.getFixtureList().get(0).setUserData(userData);
			
			chainShape.dispose();
			
			roadPointList.addLast(segment);
		}
	}
	
	/**
	 * Narrows the gap by 0.1 on each side so that float error at the segment ends still lets an
	 * extent contain it. Extents are first tested where they are. Then they are wrapped one map
	 * length at a time: from the back to the front while the gap lies left of all of them, or from
	 * the front to the back while it lies right, and each moved extent is tested. If nothing
	 * matches, the gap and every extent are logged and left and right stay unchanged.
	 */
	private void findBridgeByPoints(float x1, float x2, Vector2 left, Vector2 right)
	{
		x1 += 0.1f;
		x2 -= 0.1f;
		
		for (int i = 0; i< bridgeDataList.size(); ++i)
		{
			if (bridgeDataList.get(i).getLeftX() <= x1 && bridgeDataList.get(i).getRightX() >= x2)
			{
				left.set(bridgeDataList.get(i).leftPoint);
				right.set(bridgeDataList.get(i).rightPoint);
				
				return;
			}
		}
		
		while (x2 < bridgeDataList.getFirst().getLeftX())
		{
			BridgePointData p = bridgeDataList.removeLast();
			p.leftPoint.x -= Var.MAP_LENGTH/Var.SCALE;
			p.rightPoint.x -= Var.MAP_LENGTH/Var.SCALE;
			bridgeDataList.addFirst(p);
			if (p.getLeftX() <= x1 && p.getRightX() >= x2)
			{
				left.set(p.leftPoint);
				right.set(p.rightPoint);
				return;
			}
		}
		
		while (x1 > bridgeDataList.getLast().getRightX())
		{
			BridgePointData p = bridgeDataList.removeFirst();
			p.leftPoint.x += Var.MAP_LENGTH/Var.SCALE;
			p.rightPoint.x += Var.MAP_LENGTH/Var.SCALE;
			bridgeDataList.addLast(p);
			if (p.getLeftX() <= x1 && p.getRightX() >= x2)
			{
				left.set(p.leftPoint);
				right.set(p.rightPoint);
				return;
			}
		}
		
		Gdx.app.log(getClass().getName(), "not found: " + x1 + " " + x2);
		for (int i = 0; i< bridgeDataList.size(); ++i)
		{
			Gdx.app.log(getClass().getName(), "bound: " + bridgeDataList.get(i).leftPoint + " " + bridgeDataList.get(i).rightPoint +" "
					+ i);
		}
	}
	
	/**
	 * Creates one sleeping static body per road segment. Only segment 0 starts active; activateRoad
	 * enables the others once they enter the window. Does nothing when data is null, as for a
	 * missing second layer.
	 */
	private void init(MapLoader.RoadData data, LinkedList<RoadPointData> roadPointList, int type_ground)
	{
		if (data != null)
		{
			fillBridgePointData();
			BodyDef bodyDef = new BodyDef();
			int size = data.getRoad().getCount();
			for (int i = 0; i< size; ++i)
			{
				
				bodyDef.type = BodyDef.BodyType.StaticBody;
				bodyDef.allowSleep = true;
				bodyDef.awake = false;
				// Every body gets the same position plus offSet; the segment's own points place it
				// along the road.
				bodyDef.position.set(-4 + offSet.x, -2.4f + offSet.y);
				Body body = GameScreen.world.createBody(bodyDef);
				body.setUserData(type_ground);

				Vector2[] points = data.getRoad().getPoints(i);
				
				ChainShape chainShape = new ChainShape();
				chainShape.createChain(points);
				
				// fixture
				FixtureDef fixtureDef = new FixtureDef();
				// Friction depends on the current stage; restitution is fixed for all segments.
				fixtureDef.friction = FRICTION_VAR[Var.currentStage.ordinal()];
				fixtureDef.restitution = 0.2f;
				fixtureDef.shape = chainShape;

				// Category 4 with a mask of -1, which has all bits set, so the road collides with
				// every category.
				fixtureDef.filter.categoryBits = 4;
				fixtureDef.filter.maskBits = -1;
				// The layer type goes on both the body and the fixture as user data; checkRoad
				// carries the fixture's value over when it rebuilds.
				body.createFixture(fixtureDef).setUserData(type_ground);
				
				// only the first segment starts active
				if (i == 0)
				{
					body.setActive(true);
				}
				else
				{
					body.setActive(false);
				}

				chainShape.dispose();
				
				// The points are fetched again and copied into the record, kept apart from the
				// array given to the chain.
				roadPointList.add(new RoadPointData(data.getRoad().getPoints(i), i, body));
			}
		}
	}
	
	/**
	 * Clears all bodies and the bridge first, so it also serves as the first build after
	 * construction. Layer 0 is typed ObjectID.TYPE_GROUND and layer 1 ObjectID.TYPE_GROUND_UP.
	 */
	public void restart()
	{
		dispose();
		init(data0, roadPointList0, ObjectID.TYPE_GROUND);
		init(data1, roadPointList1, ObjectID.TYPE_GROUND_UP);
	}
	
	/**
	 * A segment is active when its x extent overlaps [leftX, rightX] at all; setActive is called
	 * only when the state changes.
	 */
	private void activateRoad(LinkedList<RoadPointData> roadPointList, float leftX, float rightX)
	{
		Iterator<RoadPointData> iterator = roadPointList.iterator();
		while (iterator.hasNext())
		{
			RoadPointData p = iterator.next();
			Body body = p.roadBody;
			if (p.getLeftX() > rightX
					|| p.getRightX() < leftX)
			{
				if (body.isActive())
				{
					body.setActive(false);
				}
			}
			else
			{
				if (!body.isActive())
				{
					body.setActive(true);
				}
			}
		}
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		// While Var.teachFinished is false, the window shrinks to 240/800 of its size. For
		// example, it normally reaches 2400 scaled units behind Var.leftPosition and 3200 ahead;
		// in that case it reaches 720 and 960.
		float scale;
		if (!Var.teachFinished)
		{
			scale = 240.0f / 800.0f;
		}
		else
		{
			scale = 1.0f;
		}
		
		// Dividing by SCALE puts the bounds in Box2D units so they can be compared with segment
		// points.
		float leftX = (Var.leftPosition - 2400.0f * scale) / Var.SCALE;
		float rightX = (Var.leftPosition + 3200.0f * scale) / Var.SCALE;
		
		if (bridge != null)
		{
			bridge.act(delta);
		}
		// Wrapping runs before activation so moved segments are judged at their new positions, and
		// checkBridge then sees the updated active set.
		checkRoad(roadPointList0,leftX, rightX);
		if (roadPointList1 != null)
		{
			checkRoad(roadPointList1,leftX, rightX);
		}
		
		activateRoad(roadPointList0,leftX, rightX);
		if (roadPointList1 != null)
		{
			activateRoad(roadPointList1,leftX, rightX);
		}
		checkBridge(roadPointList0);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		if (bridge != null)
		{
			bridge.draw(batch, parentAlpha);
		}
	}
	
	/**
	 * Destroys every segment body in GameScreen.world and the bridge, then empties the lists. The
	 * constructor data stays, so restart can rebuild.
	 */
	public void dispose()
	{
		for (RoadPointData p : roadPointList0)
		{
			GameScreen.world.destroyBody(p.roadBody);
		}
		
		if (roadPointList1 != null)
		{
			for (RoadPointData p : roadPointList1)
			{
				GameScreen.world.destroyBody(p.roadBody);
			}
		}
		
		if (bridge != null)
		{
			bridge.dispose();
			bridge = null;
		}
		
		roadPointList0.clear();
		if (roadPointList1 != null)
		{
			roadPointList1.clear();
		}
		bridgeDataList.clear();
	}
	
	
}
