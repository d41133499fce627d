/*
 * Plays a layered animation from FlashElements, holding one LayerPlayer per layer. Each draw call
 * first advances a single runTime, then visits the layers from last to first, updating and drawing
 * each, or drawing its end pose once a non-looping run has finished. play, pause, stop and rePlay
 * drive the state. A new player starts stopped, so runTime stays put until play or rePlay is
 * called. The two-argument drawFlash applies position, origin, scale and rotation through the
 * SpriteBatch transform and restores it afterwards.
 */
package com.dalralio.frame.flash;

import android.util.Log;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class FlashPlayer implements Flash, Cloneable
{
	private final FlashElements flashElement;
	private LayerPlayer[] layerPlayer;
	private int state;
	public static final int play = 0, pause = 1, stop = 2; //对应不同的动画播放状态
	
	private boolean isLooping;
	public Vector2 position;
	/**
	 * When false, a finished non-looping run also switches state to stop; when true, state stays
	 * play and only isEnd marks the finish.
	 */
	boolean inScreen = true;
	/**
	 * Set when a non-looping run passes an end; while set, every layer is drawn with drawLayerEnd
	 * and not updated. Only play and rePlay clear it.
	 */
	boolean isEnd = false;	
	
	float rotation = 0;
	
	public void setRotation(float angle){
		this.rotation = angle;
	}
	
	public float getRotation(){
		return this.rotation;
	}
	
	private float runTime = 0.0f;
	public Vector2 origin;
	public Vector2 scale;
	
	TextureAtlas atlas;
	
	/**
	 * Object.clone copies fields shallowly, so the copy shares layerPlayer, position, origin,
	 * scale and the matrices; setPosition on either moves both.
	 */
	@Override
	public FlashPlayer clone(){
		FlashPlayer f = null;
		try {
			f = (FlashPlayer)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return f;
	}
	
	public FlashPlayer(FlashElements flashElement, TextureAtlas atlas, Vector2 position){
		this(flashElement, atlas, position, false );
	}
	
	public FlashPlayer(FlashElements flashElement, TextureAtlas atlas, Vector2 position, boolean isLooping){
		this(flashElement, atlas, position, isLooping, false );
	}
		
	public FlashPlayer(FlashElements flashElement, TextureAtlas atlas, Vector2 position, boolean isLooping, boolean inScreen)
	{
		this.flashElement = flashElement;
		this.atlas=atlas;
		this.isLooping = isLooping;
		this.inScreen = inScreen;
		this.state = stop;
		initLayerPlayer(flashElement, atlas);
		// Copied, so later changes to the caller's vector do not move the player.
		this.position = new Vector2(position);
		this.origin = new Vector2(0, 0);
		this.scale = new Vector2(1.0f, 1.0f);
	}
	
	
	public FlashPlayer(Fanimation fanimation, TextureAtlas atlas, Vector2 position){
		this(fanimation, atlas, position, false );
	}
	
	public FlashPlayer(Fanimation fanimation, TextureAtlas atlas, Vector2 position, boolean isLooping){
		this(fanimation, atlas, position, isLooping, false );
	}
	
	public FlashPlayer(Fanimation fanimation, TextureAtlas atlas, Vector2 position, boolean isLooping, boolean inScreen){
		this(fanimation.flashElement, atlas, position, isLooping, inScreen);
	}
	
	public FlashPlayer(Fanimation fanimation, TextureAtlas atlas, Vector2 position, boolean isLooping, boolean inScreen, String userData){
		this(fanimation.flashElement, atlas, position, isLooping, inScreen);
		setUserData(userData);
	}
	
	/**
	 * Layer i plays flashElement.layers[i]; every entry up to layersNumber must already be filled.
	 */
	private void initLayerPlayer(FlashElements flashElement, TextureAtlas atlas)
	{
		layerPlayer = new LayerPlayer[flashElement.layersNumber];
		for (int i = 0; i < flashElement.layersNumber; i++)
		{
			layerPlayer[i] = new LayerPlayer(flashElement.layers[i], atlas);
		}
	}
	
	
	Matrix4 saved_matrix = new Matrix4();
	Matrix4 mutable_matrix = new Matrix4();
	public void drawFlash(SpriteBatch batch, float deltaTime){
		
		if(getUserData().equalsIgnoreCase("pig")){
			batch.setColor(new Color(1,1,1,1));
		}
		
		saved_matrix.set( batch.getTransformMatrix().val );// save old
		
		mutable_matrix.set(saved_matrix);
		
		// Translate, then scale, then rotate: scaling and rotation pivot about position plus
		// origin, with rotation in degrees as Matrix4.rotate takes it.
		mutable_matrix.translate( this.position.x + this.origin.x, this.position.y + this.origin.y, 0);
		mutable_matrix.scale( this.scale.x , this.scale.y , 1);
		mutable_matrix.rotate(new Vector3(0,0,1), this.rotation );
		
		
		batch.setTransformMatrix( mutable_matrix );
		
		updateRunTime(deltaTime);
		
		Vector2 layerPosition = new Vector2();
		// Layers are shifted, by -15 in x and by minus origin, only in play or pause; when stopped
		// they sit at the pivot. Example: position (100, 50), origin (20, 10), no scale or
		// rotation gives pivot (120, 60) and layerPosition (-35, -10), so a layer point at (0, 0)
		// lands at (85, 50).
		if(state == play || state == pause){
			layerPosition.set(-15 - this.origin.x,
						0 - this.origin.y);
		}
		
		// SpriteBatch draws in call order, so counting down puts layer 0 on top.
		for (int i = layerPlayer.length - 1; i >= 0; i--){
			if(isEnd){
				layerPlayer[i].drawLayerEnd(batch, layerPosition);
				continue;
			}
			layerPlayer[i].updateLayer(runTime, isLooping);
			
			layerPlayer[i].drawLayer(batch, layerPosition);
		}
		
		
		batch.setTransformMatrix(saved_matrix);
		Log.i("flashInfo", this.getUserData() + " : " + this.origin.toString());
	}
	
	/**
	 * timeScale multiplies elapsed time. For example, 0.5 plays at half speed.
	 */
	public void drawFlash(SpriteBatch batcher, float deltaTime, float timeScale){
		drawFlash(batcher, deltaTime * timeScale);
	}
	
	/**
	 * Draws straight at position without touching the batch transform, so origin, scale and
	 * rotation have no effect, and draws nothing while stopped. With isBack, time runs from
	 * endTime toward 0.
	 */
	public void drawFlash(SpriteBatch batcher, float deltaTime, boolean isBack ,float timeScale)
	{
		if(isBack){
			this.updateRunTimeBack(deltaTime * timeScale);
		}else{
			this.updateRunTime(deltaTime * timeScale);
		}
		if(state == play || state == pause)
		{
			for (int i = layerPlayer.length-1; i >=0 ; i--)
			{
				if(isEnd){
					layerPlayer[i].drawLayerEnd(batcher, position);
					continue;
				}
				if(isBack){
					layerPlayer[i].updateLayerBack(this.runTime, inScreen && !isLooping);
				}else{
					layerPlayer[i].updateLayer(this.runTime, inScreen && !isLooping);
				}
				
				layerPlayer[i].drawLayer(batcher, position);
			}
		}
	}
	
	/**
	 * Only play advances time. Passing endTime wraps runTime to 0; a looping player resets each
	 * layer, a non-looping one sets isEnd. Example: endTime 2, runTime 1.9, delta 0.2 gives 2.1,
	 * so runTime becomes 0; the test is strict, so a runTime of exactly 2 still plays.
	 */
	public void updateRunTime(float deltaTime){
		if(state == play){
			runTime += deltaTime;
			if (runTime > flashElement.endTime){
				runTime = 0f;
				if (!isLooping) {
					isEnd = true;
					if(!inScreen){
						state = stop;
					}
				} else
				{
					for (int i = layerPlayer.length - 1; i >= 0; i--)
					{
						layerPlayer[i].reset();
					}
				}
			}
		}
	}
	
	private void updateRunTimeBack(float deltaTime){
		if(state == play){
			runTime -= deltaTime;
			if (runTime < 0)
			{
				runTime = flashElement.endTime;
				if (!isLooping) {
					isEnd = true;
					if(!inScreen){
						state = stop;
					}
				}
			}
		}
	}
	
	@Override
	public void play()
	{
		state = play;
		isEnd = false;
	}
	
	public void rePlay()//播放增加从头开始
	{
		state = play;
		isEnd = false;
		runTime = 0f;
		for (int i = 0; i < flashElement.layersNumber; i++)
		{
			layerPlayer[i].reset();
		}
	}
	
	public void setInScreen(boolean inScreen)
	{
		this.inScreen = inScreen;
	}
	
	public boolean getInScreen(boolean inScreen)
	{
		return this.inScreen;
	}
	
	@Override
	public void setLooping(boolean isLooping)
	{
		this.isLooping = isLooping;
	}
	
	@Override
	public boolean isLooping()
	{
		return isLooping;
	}
	
	@Override
	public void pause()
	{
		if(state == play){
			state = pause;
		}
	}
	
	/**
	 * Leaves isEnd as it is, so a finished run keeps drawing its end pose in the two-argument
	 * drawFlash until play or rePlay.
	 */
	@Override
	public void stop()
	{
		state = stop;
		runTime = 0;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}
	
	public void setScale(float scale){
		this.scale.set(scale, scale);
	}
	
	public void setOrigin(float originX, float originY){
		this.origin.set( originX, originY);
	}
	public void setOrigin( Vector2 origin){
		this.origin.set( origin );
	}
	
	public void setPosition(float x, float y){
		this.setPosition(new Vector2(x, y));
	}

	@Override
	public void setPosition(Vector2 position) {
		this.position.set(position);
	}

	@Override
	public float getTimePosition() {
		return runTime;
	}

	@Override
	public Vector2 getPosition() {
		return position;
	}
	
	public float getState()
	{
		return state;
	}
	
	public boolean getIsEnd(){
		return isEnd;
	}
	
	public float getWidth(){
		return flashElement.width;
	}
	
	public float getHeight(){
		return flashElement.height;
	}
	
	/**
	 * drawFlash compares this tag with "pig", ignoring case, and logs it on every call.
	 */
	public String userData = null;
	public void setUserData( String userData){
		this.userData = userData;
	}
	
	public String getUserData(){
		return userData;
	}
}
