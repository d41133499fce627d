package com.belvevik.road.racing.utils;

import com.badlogic.gdx.Gdx;
import com.belvevik.road.racing.assets.Var;

/**
 * One-argument info log under a fixed tag, written only while Var.logOut is on.
 */
public class Log {
	static final String TAG = "HillClimb";

	public static void i(String msg) {
		// Checked on every call, so logging can be turned on or off while the game runs.
		if (Var.logOut)
			Gdx.app.log(TAG, msg);
	}
}
