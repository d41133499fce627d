package com.belvevik.road.racing.mission;

/**
 * One mission as MissionData hands it out: its id, its row of MissionData.missions
 * ({SingleRun or Accumulate, type, target, unused}) and its text.
 */
public class MissionStruct {
	public int id;
	public int[] missionData;
	String text;

	public void setId(int id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Keeps the array itself, so changing this row also changes the row it came from.
	 */
	public void setMissionData(int[] missionData) {
		this.missionData = missionData;
	}
}
