/*
 * Stores polylines parsed from text: a total count, plus a point count, points and closed flag for
 * each line, each passed in as a string. addPointNum must come before the matching addPoints,
 * since addPoints sizes its array from the last point count added.
 */
package com.belvevik.road.racing;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

class PolyLine {
	int count=0;
	ArrayList<Integer> pointNum = new ArrayList<Integer>();
	ArrayList<Vector2[]> points = new ArrayList<Vector2[]>();
	ArrayList<Boolean> closed = new ArrayList<Boolean>();
	@Override
	public String toString(){
		
		return "Count: "+count+"\nPointNum 0 :"+String.valueOf(pointNum.get(0))+"\n";
	}
	public PolyLine() {
		super();
	}
	public void addCount() {
		count++;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count =Integer.parseInt(count.trim());
	}
	
	public int getPointNum(int index) {
		return pointNum.get(index);
	}
	public void addPointNum(String pointNum) {
		this.pointNum.add(Integer.parseInt(pointNum.trim()));
	}
	public Vector2[] getPoints(int index) {
		return points.get(index);
	}
	public void addPoints(String pointsString) {
		
		Vector2[] linePoints = new Vector2[pointNum.get(pointNum.size()-1)];
		// Points are space-separated x y pairs: "1 2 3 4" with a count of 2 gives (1,2) and (3,4),
		// and any extra numbers are ignored.
		String[] pointSplit = pointsString.split(" ");
		for (int i = 0; i < linePoints.length; i++) {
			linePoints[i] = new Vector2(Float.parseFloat(pointSplit[i * 2].trim()),
					Float.parseFloat(pointSplit[i * 2 + 1].trim()));
		}
		points.add(linePoints);
	}
	public ArrayList<Boolean> getClosed() {
		return closed;
	}
	public void addClosed(String closed) {
		// Any trimmed value other than "0" marks the line as closed.
		this.closed.add(!closed.trim().equals("0"));
	}
	public float getLeftX(int index){
		return points.get(index)[0].x;
	}
	public float getRightX(int index){
		return points.get(index)[pointNum.get(index)-1].x;
	}
	
	
}
