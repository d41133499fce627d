/*
 * Implements a clipped container that scrolls vertically by moving an inner list group within its
 * own height. Position is handled as a "list Y": how far the list's top sits above the container's
 * top. List Y runs from 0, showing the top, up to the list height minus the container height.
 * While the user drags, Dragger sets list Y directly and records the recent steps. On release it
 * starts Animator with a fling speed built from those steps, and act advances the fling each
 * frame. A touch down pauses the fling, and the matching touch up lets it run again.
 */
package com.belvevik.road.racing.mission;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.SnapshotArray;

public class ScrollList extends Group {
	/**
	 * Holds every entry and is the container's only direct child. The overridden add and remove
	 * methods below forward to it.
	 */
	private final Group list = new Group();
	private final Rectangle cullingArea = new Rectangle();
	private boolean clip = true;

	private final Dragger dragger = new Dragger();
	private final Animator animator = new Animator();
	private Rectangle scissor;

	public ScrollList() {
		// The culling area is shared with the list and reset in each draw, so that children
		// outside the visible window can be skipped.
		this.list.setCullingArea(this.cullingArea);
		super.addActor(this.list);

		addListener(this.dragger);

	}

	public boolean isClip() {
		return this.clip;
	}

	public void setClip(boolean clip) {
		this.clip = clip;
	}

	public boolean isDragging() {
		return this.dragger.isDragging();
	}

	public void act(float delta) {
		super.act(delta);
		this.animator.update(delta);
	}

	/**
	 * Rejects points outside the container's own bounds, so entries scrolled out of view cannot be
	 * touched.
	 */
	public Actor hit(float x, float y, boolean touchable) {
		if ((x < 0.0F) || (x >= getWidth()) || (y < 0.0F) || (y >= getHeight())) {
			return null;
		}
		return super.hit(x, y, touchable);
	}

	private Rectangle calculateScissors(Matrix4 transform) {
		// Rectangle.tmp is a shared scratch rectangle. Its value only needs to last until the
		// scissor calculation below has used it.
		Rectangle area = Rectangle.tmp;
		area.set(0.0F, 0.0F, getWidth(), getHeight());

		if (this.scissor == null) {
			this.scissor = new Rectangle();
		}
		ScissorStack.calculateScissors(getStage().getCamera(), 0, 0, com.badlogic.gdx.Gdx.graphics.getWidth(),
				com.badlogic.gdx.Gdx.graphics.getHeight(), transform, area, this.scissor);

		return this.scissor;
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		applyTransform(batch, computeTransform());

		// The visible window in list coordinates. For example, a list at y = -200 shows list-space
		// y from 200 up to 200 plus the container height.
		this.cullingArea.set(0.0F, -this.list.getY(), getWidth(), getHeight());
		if (this.clip) {
			// If the push reports an empty clip area, nothing is drawn this frame.
			if (ScissorStack.pushScissors(calculateScissors(batch
					.getTransformMatrix()))) {
				setTransform(true);
				drawChildren(batch, parentAlpha);
				// The batch is flushed before the scissor is popped, so the sprites queued so far
				// are drawn while the clip is still active.
				batch.flush();
				ScissorStack.popScissors();
			}
		} else {
			setTransform(true);
			drawChildren(batch, parentAlpha);
		}
		resetTransform(batch);
	}

	public void setTapSquareSize(float halfTapSquareSize) {
		this.dragger.setTapSquareSize(halfTapSquareSize);
	}

	public float getTapSquareSize() {
		return this.dragger.getTapSquareSize();
	}

	/**
	 * Keeps list Y unchanged across the resize, so the same row stays at the top.
	 */
	public void setHeight(float height) {
		float listY = getListY();
		super.setHeight(height);
		setListY(listY);
	}

	public float getListHeight() {
		return this.list.getHeight();
	}

	public void setListHeight(float height) {
		float listY = getListY();
		this.list.setHeight(height);
		setListY(listY);
	}

	private float getListY() {
		// For example, with height 300 and list height 800: a list y of -500 gives 0, the top, and
		// a list y of 0 gives 500, the bottom end.
		return this.list.getY() + this.list.getHeight() - getHeight();
	}

	private void setListY(float y) {
		this.list.setY(getHeight() + y - this.list.getHeight());
	}

	private float getMaxListY() {
		// This is 0 when the list fits inside the container, which leaves no room to scroll.
		return Math.max(0.0F, getListHeight() - getHeight());
	}

	/**
	 * A percent of 0 shows the top and 1 shows the bottom end. Any running fling is cancelled.
	 */
	public void setProgress(float percent) {
		setListY(getMaxListY() * percent);
		this.animator.reset();
	}

	private float getLimitedListY(float y) {
		if (y < 0.0F) {
			return 0.0F;
		}
		float maxListY = getMaxListY();
		if (y > maxListY) {
			return maxListY;
		}
		return y;
	}

	public void addActor(Actor actor) {
		this.list.addActor(actor);
	}

	public void addActorAt(int index, Actor actor) {
		this.list.addActorAt(index, actor);
	}

	public void addActorBefore(Actor actorBefore, Actor actor) {
		this.list.addActorBefore(actorBefore, actor);
	}

	public void addActorAfter(Actor actorAfter, Actor actor) {
		this.list.addActorAfter(actorAfter, actor);
	}

	public boolean removeActor(Actor actor) {
		return this.list.removeActor(actor);
	}

	public void clear() {
		this.list.clear();
	}

	public Actor findActor(String name) {
		return this.list.findActor(name);
	}

	public boolean swapActor(int first, int second) {
		return this.list.swapActor(first, second);
	}

	public boolean swapActor(Actor first, Actor second) {
		return this.list.swapActor(first, second);
	}

	public SnapshotArray<Actor> getChildren() {
		return this.list.getChildren();
	}

	private class Animator {
		private static final float duration = 0.4F;
		private float start;
		private float distance;
		private float time;
		private boolean stopped;

		private Animator() {
		}

		public void begin(float velocity) {
			this.stopped = false;
			this.start = ScrollList.this.getListY();
			// For example, a velocity of 1000 px/s gives a fling of 200 px spread over 0.4 s.
			this.distance = (velocity / 5.0F);
			this.time = 0.0F;
		}

		public void update(float delta) {
			// A distance of 0 means no fling is running.
			if ((this.stopped) || (this.distance == 0.0F)) {
				return;
			}
			this.time += delta;
			float y;
			// Once the duration has passed, the list lands on the exact end point and the distance
			// is cleared, which ends the fling.
			if (this.time >= duration) {
				y = this.start + this.distance;
				y = ScrollList.this.getLimitedListY(y);
				ScrollList.this.setListY(y);
				this.distance = 0.0F;
			} else {
				// sineOut moves the list fast at first and slows it towards the end. Every step is
				// clamped to the scroll range.
				float percent = Interpolation.sineOut
						.apply(this.time / duration);
				y = this.start + this.distance * percent;
				y = ScrollList.this.getLimitedListY(y);
				ScrollList.this.setListY(y);
			}
		}

		public void stop() {
			this.stopped = true;
		}

		public void resume() {
			this.stopped = false;
		}

		public void reset() {
			this.distance = 0.0F;
		}
	}

	private class Dragger extends DragListener {
		/**
		 * Ring buffers holding the last 8 drag steps, used to estimate the fling speed.
		 */
		private final float[] deltaY = new float[8];
		private final long[] deltaTime = new long[8];
		private int index;
		private int pointer;
		private int button;
		private float startStageY;
		private float startListY;
		private float lastStageY;
		private long lastTime;

		private Dragger() {
		}

		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if (super.touchDown(event, x, y, pointer, button)) {
				ScrollList.this.animator.stop();
				this.pointer = pointer;
				this.button = button;
				return true;
			}
			return false;
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
			// Only the release of the pointer and button that started the touch lets the fling run
			// again.
			if ((this.pointer != pointer) || (this.button != button)) {
				return;
			}
			ScrollList.this.animator.resume();
			this.pointer = -1;
			this.button = -1;
		}

		public void dragStart(InputEvent event, float x, float y, int pointer) {
			this.startStageY = event.getStageY();
			this.startListY = ScrollList.this.getListY();
			for (int i = 0; i < this.deltaY.length; i++) {
				this.deltaY[i] = 0.0F;
				this.deltaTime[i] = 0L;
			}
			this.index = 0;
			this.lastStageY = event.getStageY();
			this.lastTime = System.currentTimeMillis();
		}

		public void drag(InputEvent event, float x, float y, int pointer) {
			float stageY = event.getStageY();
			// The list follows the finger. Moving up by 50 stage units raises list Y by 50, which
			// carries the content up.
			float listY = this.startListY + (stageY - this.startStageY);
			listY = ScrollList.this.getLimitedListY(listY);
			ScrollList.this.setListY(listY);

			this.deltaY[this.index] = (stageY - this.lastStageY);
			this.lastStageY = stageY;
			long now = System.currentTimeMillis();
			this.deltaTime[this.index] = (now - this.lastTime);
			this.lastTime = now;
			// Wraps after 8 steps, so the oldest entry is overwritten.
			this.index = ((this.index + 1) % this.deltaY.length);
		}

		public void dragStop(InputEvent event, float x, float y, int pointer) {
			float sumDeltaY = 0.0F;
			long sumDeltaTime = 0L;
			for (int i = 0; i < this.deltaY.length; i++) {
				sumDeltaY += this.deltaY[i];
				sumDeltaTime += this.deltaTime[i];
			}
			// Gives the speed in units per second. For example, 120 units over 60 ms gives 2000.
			// If no time has been recorded, the speed is 0 and no fling starts.
			float velocity = sumDeltaTime == 0L ? 0.0F : sumDeltaY
					/ (sumDeltaTime / 1000.0F);
			ScrollList.this.animator.begin(velocity);
		}
	}
}
