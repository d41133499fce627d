/*
 * The phone stand-in (no device or emulator is used): boots MainActivity under Robolectric and
 * plays the GL thread's part with a no-op GL ES 1.1 context (NoGL) on an 800x480 surface, one
 * onDrawFrame per frame, each frame 1/60 s of game time. Taps, holds, swipes and the BACK key
 * reach the game's view as real MotionEvents and KeyEvents; Robolectric's MediaPlayer plays the
 * game's .ogg files. It reports what a player would see: the current screen, the visible actors of
 * the stage that has input, toasts, started activities, and the car while a level runs.
 * Runs inside a Robolectric test (PhoneSession, or a test of src/test/java).
 */
package com.belvevik.road.racing.phone;

import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.function.BooleanSupplier;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.mission.MissionData;
import com.belvevik.road.racing.screen.GameScreen;

public class Phone {

    public static final int WIDTH = 800, HEIGHT = 480, FPS = 60;
    private static final long FRAME_NANOS = 1000000000L / FPS;
    /**
     * Length Robolectric's MediaPlayer gives every sound file: an hour, so a looping track never
     * wraps in a run (at each wrap Robolectric's player doubles its pending playback events).
     */
    private static final int MEDIA_MILLIS = 3600000;

    private final MainActivity activity;
    private final GL10 gl = NoGL.create();
    private AndroidGraphics graphics;
    private Field lastFrameTime;
    private PrintStream out = new PrintStream(OutputStream.nullOutputStream());

    private long frame = 0, clockMillis = 0, downTime;
    private float touchX, touchY;
    private boolean touching;
    private String lastScreen = "";
    private int toastsSeen = 0;
    private boolean finishingSeen;
    private final List<String> toasts = new ArrayList<>();
    private final List<Intent> startedActivities = new ArrayList<>();
    private List<MediaPlayer> players;

    /**
     * Why the game cannot run here, or null: libGDX 0.9.9 ships natives for x86-64 Linux only
     * (a local build may set -Dphone.forceNatives=true with its own libgdx.so on
     * java.library.path).
     */
    public static String unsupportedReason() {
        if (Boolean.getBoolean("phone.forceNatives")) {
            return null;
        }
        String os = System.getProperty("os.name"), arch = System.getProperty("os.arch");
        if (os.startsWith("Linux") && (arch.equals("amd64") || arch.equals("x86_64"))) {
            return null;
        }
        return "libGDX 0.9.9 has no natives for " + os + " on " + arch
                + ": the game runs only on x86-64 Linux";
    }

    /**
     * Starts MainActivity, brings up the 800x480 GL surface (the game's create() and resize())
     * and draws the first frame.
     */
    public static Phone boot() {
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Phone phone = new Phone(Robolectric.buildActivity(MainActivity.class).setup().get());
        phone.players = players;
        phone.surface();
        phone.frame();
        return phone;
    }

    private Phone(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * What the GL thread does once it has a surface, past the EGL part Robolectric cannot run:
     * AndroidGraphics' own setupGL with the GL context, then onSurfaceChanged (create(), resize()).
     */
    private void surface() {
        graphics = (AndroidGraphics) Gdx.graphics;
        try {
            Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
            setupGL.setAccessible(true);
            setupGL.invoke(graphics, gl);
            lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Where the phone reports what happens (screen changes, toasts, started activities). */
    public Phone log(PrintStream out) {
        this.out = out;
        return this;
    }

    /** Sends the game's log (logcat) to this stream, or stops it with null. */
    public void logcat(PrintStream stream) {
        ShadowLog.stream = stream;
    }

    public MainActivity activity() {
        return activity;
    }

    public HillClimbGame game() {
        return activity.getHillClimbGame();
    }

    public Screen screen() {
        return game().getScreen();
    }

    public String screenName() {
        Screen screen = screen();
        return screen == null ? "none" : className(screen.getClass());
    }

    /** Game time since boot, in seconds. */
    public float seconds() {
        return frame / (float) FPS;
    }

    public List<String> toasts() {
        return toasts;
    }

    public List<Intent> startedActivities() {
        return startedActivities;
    }

    /** How many of the game's music tracks (MediaPlayers) are playing now. */
    public int musicPlaying() {
        int playing = 0;
        for (MediaPlayer player : players) {
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                playing++;
            }
        }
        return playing;
    }

    // ---------------------------------------------------------------- time

    /**
     * One frame: the GL thread's onDrawFrame 1/60 s after the last one. Frames run faster than
     * real time, so the asset loader's thread is first let finish the step it is on, as it would
     * within a frame on a phone.
     */
    public void frame() {
        settleLoading();
        try {
            // Sets the last frame 1/60 s back, so libGDX's delta time is always 1/60 s however
            // long the frame really took; on a device it is the wall time since the last frame.
            lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl);
        frame++;
        long millis = frame * 1000 / FPS;
        // Android's clock (the main looper) moves on by game time only: frames 1, 2 and 3 end at
        // 16, 33 and 50 ms, and 60 frames end at exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - clockMillis));
        clockMillis = millis;
        observe();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    public void waitSeconds(float seconds) {
        frames(Math.round(seconds * FPS));
    }

    /** Runs frames until the condition holds, at most maxSeconds of game time; says if it held. */
    public boolean waitFor(BooleanSupplier condition, float maxSeconds) {
        long last = frame + Math.round(maxSeconds * FPS);
        while (!condition.getAsBoolean()) {
            if (frame >= last) {
                return false;
            }
            frame();
        }
        return true;
    }

    /** Waits until the screen's class is this name or a visible actor of the input stage is. */
    public boolean waitFor(String name, float maxSeconds) {
        return waitFor(() -> screenName().equals(name) || find(name) != null, maxSeconds);
    }

    /** Waits (at most 10 s) for the AssetManager's background steps under way to be done. */
    private void settleLoading() {
        AssetManager assets = game() == null || game().getAssets() == null ? null
                : game().getAssetManager();
        if (assets == null) {
            return;
        }
        try {
            Field tasksField = AssetManager.class.getDeclaredField("tasks");
            tasksField.setAccessible(true);
            // One 10 s limit covers all tasks together; past it, frames go on with loading still
            // under way.
            long until = System.currentTimeMillis() + 10000;
            for (Object task : (Stack<?>) tasksField.get(assets)) {
                for (String name : new String[]{"depsFuture", "loadFuture"}) {
                    Field futureField = task.getClass().getDeclaredField(name);
                    futureField.setAccessible(true);
                    AsyncResult<?> future = (AsyncResult<?>) futureField.get(task);
                    while (future != null && !future.isDone() && System.currentTimeMillis() < until) {
                        Thread.sleep(1);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void observe() {
        String screen = screenName();
        if (!screen.equals(lastScreen)) {
            event("screen " + screen);
            lastScreen = screen;
        }
        while (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen++;
            String text = ShadowToast.getTextOfLatestToast();
            toasts.add(text);
            event("toast \"" + text + "\"");
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            startedActivities.add(started);
            event("activity started: " + started.getAction() + " " + started.getData());
        }
        if (activity.isFinishing() && !finishingSeen) {
            finishingSeen = true;
            event("the activity is finishing (the game closed)");
        }
    }

    private void event(String what) {
        out.printf(Locale.US, "[%.2fs] %s%n", seconds(), what);
    }

    // ---------------------------------------------------------------- input

    /** Puts a finger down at x, y (screen pixels, y from the top) and runs a frame. */
    public void press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
    }

    /** Moves the finger that is down to x, y and runs a frame. */
    public void move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
        frame();
    }

    /** Lifts the finger that is down and runs a frame. */
    public void release() {
        touch(MotionEvent.ACTION_UP, touchX, touchY);
        frame();
    }

    public void tap(float x, float y) {
        press(x, y);
        release();
    }

    /** Press, keep the finger there for the given frames, release. */
    public void hold(float x, float y, int frames) {
        press(x, y);
        frames(frames);
        release();
    }

    /** Press at the first point, move to the second over the given frames, release. */
    public void swipe(float x1, float y1, float x2, float y2, int frames) {
        press(x1, y1);
        for (int i = 1; i <= frames; i++) {
            move(x1 + (x2 - x1) * i / frames, y1 + (y2 - y1) * i / frames);
        }
        release();
    }

    /** Taps the centre of the topmost visible actor of the input stage called name. */
    public void tap(String name) {
        float[] box = find(name);
        if (box == null) {
            throw new CommandError("nothing called " + name + " is shown");
        }
        tap(box[0] + box[2] / 2, box[1] + box[3] / 2);
    }

    /** The BACK key, pressed and released. */
    public void back() {
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        frame();
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
            touching = true;
        } else if (!touching) {
            throw new CommandError("no finger is down");
        }
        if (action == MotionEvent.ACTION_UP) {
            touching = false;
        }
        touchX = x;
        touchY = y;
        // One pointer only, with no meta state, so a second finger cannot reach the game as it
        // could from a real touch screen.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        // Goes straight to the game's view, not through the activity's dispatchTouchEvent as it
        // would on a device.
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    private void key(int action, int code) {
        long now = SystemClock.uptimeMillis();
        // A BACK that the view does not consume goes no further; on a device it would reach the
        // activity's onKeyDown and onBackPressed.
        view().dispatchKeyEvent(new KeyEvent(now, now, action, code, 0));
    }

    private View view() {
        return graphics.getView();
    }

    // ---------------------------------------------------------------- what a player sees

    /** The stage that gets the input, if the input goes to a stage. */
    public Stage inputStage() {
        return stageOf(Gdx.input.getInputProcessor());
    }

    private static Stage stageOf(InputProcessor processor) {
        if (processor instanceof Stage) {
            return (Stage) processor;
        }
        if (processor instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
                if (p instanceof Stage) {
                    return (Stage) p;
                }
            }
        }
        return null;
    }

    /** The actors of the input stage a player sees, one line each, indented by depth. */
    public List<String> visibleActors() {
        List<Shown> shown = shown();
        List<String> lines = new ArrayList<>();
        for (Shown s : shown) {
            lines.add(s.line());
        }
        return lines;
    }

    /**
     * Box (left, top, width, height; y from the top, as taps give it) of the topmost visible
     * actor of the input stage whose text, region, name or class is name; null if none.
     */
    public float[] find(String name) {
        float[] found = null;
        for (Shown s : shown()) {
            if (s.onScreen && s.matches(name)) {
                found = s.box;
            }
        }
        return found;
    }

    /** The texts of the visible labels of the input stage, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Shown s : shown()) {
            if (s.text != null) {
                texts.add(s.text);
            }
        }
        return texts;
    }

    /** What a player would see now, as text. */
    public String describe() {
        StringBuilder b = new StringBuilder();
        b.append(String.format(Locale.US, "---- %.2fs (frame %d) screen %s%n", seconds(), frame,
                screenName()));
        InputProcessor input = Gdx.input.getInputProcessor();
        Stage stage = stageOf(input);
        if (input == null) {
            b.append("input: none (the screen is changing)\n");
        } else if (stage == null) {
            b.append("input: ").append(className(input.getClass())).append(" (no stage)\n");
        } else {
            b.append("input: stage ").append(className(stage.getClass())).append('\n');
            for (String line : visibleActors()) {
                b.append(line).append('\n');
            }
        }
        b.append(musicPlaying() > 0 ? "music: playing\n" : "music: none\n");
        String car = car();
        if (car != null) {
            b.append(car).append('\n');
        }
        return b.toString();
    }

    /** The car's position, distance, coins, kills and fuel while a level runs; else null. */
    public String car() {
        if (!(screen() instanceof GameScreen)) {
            return null;
        }
        GameScreen game = (GameScreen) screen();
        if (game.getMapManager() == null || game.getCar() == null) {
            return null;
        }
        Vector2 at = game.getCar().getCarPosition();
        return String.format(Locale.US,
                "car: x %.2f y %.2f, distance %d M, coins %d, zombies %d, fuel %d%%%s",
                at.x, at.y, MissionData.getRunSingleGame(), PreferenceSettings.getCoinsAll(),
                MissionData.getZombieSingleGame(),
                Math.round(game.getGameUI().getFuelBar().getOilProgress() * 100),
                GameScreen.paused ? ", paused" : "");
    }

    private List<Shown> shown() {
        List<Shown> shown = new ArrayList<>();
        Stage stage = inputStage();
        if (stage != null) {
            for (Actor actor : stage.getRoot().getChildren()) {
                walk(stage, actor, 0, 1, shown);
            }
        }
        return shown;
    }

    private void walk(Stage stage, Actor actor, int depth, float parentAlpha, List<Shown> shown) {
        float alpha = parentAlpha * actor.getColor().a;
        if (!actor.isVisible() || alpha < 0.01f) {
            return;
        }
        Shown s = new Shown(stage, actor, depth);
        int at = shown.size();
        if (s.text == null && actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                walk(stage, child, depth + 1, alpha, shown);
            }
        }
        if (s.onScreen || shown.size() > at) {
            shown.add(at, s);
        }
    }

    /** One visible actor as the player sees it. */
    private static class Shown {
        final Actor actor;
        final int depth;
        final String text, regions;
        final float[] box;
        final boolean onScreen;

        Shown(Stage stage, Actor actor, int depth) {
            this.actor = actor;
            this.depth = depth;
            text = textOf(actor);
            regions = regionsOf(actor);
            box = box(stage, actor);
            onScreen = box[2] > 0 && box[3] > 0 && box[0] < WIDTH && box[1] < HEIGHT
                    && box[0] + box[2] > 0 && box[1] + box[3] > 0;
        }

        boolean matches(String name) {
            return name.equals(text) || name.equals(actor.getName())
                    || name.equals(className(actor.getClass()))
                    || (regions != null && (name.equals(regions)
                    || ("+" + regions + "+").contains("+" + name + "+")));
        }

        String line() {
            StringBuilder b = new StringBuilder("  ");
            for (int i = 0; i < depth; i++) {
                b.append("  ");
            }
            b.append(className(actor.getClass()));
            if (actor.getName() != null) {
                b.append(" name=").append(actor.getName());
            }
            if (text != null) {
                b.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            if (regions != null) {
                b.append(" region=").append(regions);
            }
            if (actor instanceof Button) {
                Button button = (Button) actor;
                if (button.isChecked()) b.append(" checked");
                if (button.isDisabled()) b.append(" disabled");
            }
            if (onScreen) {
                b.append(String.format(Locale.US, " [%d,%d %dx%d]", Math.round(box[0]),
                        Math.round(box[1]), Math.round(box[2]), Math.round(box[3])));
            }
            return b.toString();
        }
    }

    /** Left, top, width, height of the actor on the screen, y from the top. */
    private static float[] box(Stage stage, Actor actor) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        float[][] corners = {{0, 0}, {actor.getWidth(), 0}, {0, actor.getHeight()},
                {actor.getWidth(), actor.getHeight()}};
        for (float[] corner : corners) {
            Vector2 p = stage.stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(corner[0], corner[1])));
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        return new float[]{minX, minY, maxX - minX, maxY - minY};
    }

    /** The text a label-like actor shows (getText or getSequence), else null. */
    private static String textOf(Actor actor) {
        for (String name : new String[]{"getText", "getSequence"}) {
            try {
                Method get = actor.getClass().getMethod(name);
                if (CharSequence.class.isAssignableFrom(get.getReturnType())) {
                    Object text = get.invoke(actor);
                    return text == null ? null : text.toString();
                }
            } catch (ReflectiveOperationException e) {
                // not a label
            }
        }
        return null;
    }

    /** Names of the atlas regions the actor shows, joined by "+", else null. */
    private static String regionsOf(Actor actor) {
        if (actor instanceof ImageButton) {
            ImageButton button = (ImageButton) actor;
            return join(drawableName(buttonDrawable(button)),
                    drawableName(button.getImage().getDrawable()));
        }
        if (actor instanceof Button) {
            return drawableName(buttonDrawable((Button) actor));
        }
        if (actor instanceof Image) {
            return drawableName(((Image) actor).getDrawable());
        }
        return fieldRegions(actor);
    }

    /** The drawable a button draws in its state, as Button.draw picks it. */
    private static Drawable buttonDrawable(Button button) {
        Button.ButtonStyle style = button.getStyle();
        if (button.isPressed() && style.down != null) return style.down;
        if (button.isChecked() && style.checked != null) return style.checked;
        if (button.isDisabled() && style.disabled != null) return style.disabled;
        return style.up;
    }

    private static String drawableName(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof TextureRegionDrawable) {
            return regionName(((TextureRegionDrawable) drawable).getRegion());
        }
        if (drawable instanceof SpriteDrawable) {
            return regionName(((SpriteDrawable) drawable).getSprite());
        }
        if (drawable instanceof NinePatchDrawable) {
            return "nine-patch";
        }
        return fieldRegions(drawable);
    }

    private static String regionName(TextureRegion region) {
        if (region instanceof AtlasRegion) return ((AtlasRegion) region).name;
        if (region instanceof AtlasSprite) return ((AtlasSprite) region).getAtlasRegion().name;
        return region == null ? null : "texture";
    }

    /**
     * The named atlas regions the game's own class keeps in its fields (regions, sprites,
     * drawables, or arrays of them), at most four.
     */
    private static String fieldRegions(Object object) {
        List<String> names = new ArrayList<>();
        for (Class<?> c = object.getClass(); c != null && !c.getName().startsWith("com.badlogic.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType().isArray() ? field.getType().getComponentType() : field.getType();
                if (Modifier.isStatic(field.getModifiers()) || (!TextureRegion.class.isAssignableFrom(type)
                        && !Drawable.class.isAssignableFrom(type))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    Object[] values = value instanceof Object[] ? (Object[]) value : new Object[]{value};
                    for (Object v : values) {
                        String name = v instanceof TextureRegion ? regionName((TextureRegion) v)
                                : v instanceof Drawable ? drawableName((Drawable) v) : null;
                        if (name != null && !name.equals("texture") && !names.contains(name)
                                && names.size() < 4) {
                            names.add(name);
                        }
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field it does not let us read
                }
            }
        }
        return names.isEmpty() ? null : String.join("+", names);
    }

    private static String join(String a, String b) {
        if (a == null) return b;
        if (b == null) return a;
        return a + "+" + b;
    }

    /** Simple class name; an anonymous class shows as Outer$1(Super). */
    static String className(Class<?> c) {
        if (!c.getSimpleName().isEmpty()) {
            return c.getSimpleName();
        }
        String name = c.getName();
        return name.substring(name.lastIndexOf('.') + 1) + "(" + c.getSuperclass().getSimpleName() + ")";
    }

    // ---------------------------------------------------------------- commands

    /**
     * Runs commands, one a line ('#' starts a comment), writing what happens to out:
     * tap X Y | tap NAME | hold X Y FRAMES | press X Y | move X Y | release |
     * swipe X1 Y1 X2 Y2 [FRAMES] | back | wait SECONDS | frames N | until NAME [SECONDS] | show |
     * logcat on|off. Coordinates are the 800x480 screen's pixels, y from the top.
     */
    public void run(List<String> commands, PrintStream out) {
        log(out);
        boolean shownLast = false;
        int number = 0;
        for (String raw : commands) {
            number++;
            String line = raw.replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            out.println("> " + line);
            String[] w = line.split("\\s+");
            shownLast = false;
            try {
                switch (w[0]) {
                    case "tap":
                        if (w.length == 3 && isNumber(w[1])) {
                            tap(f(w[1]), f(w[2]));
                        } else {
                            tap(String.join(" ", List.of(w).subList(1, w.length)));
                        }
                        break;
                    case "hold":
                        hold(f(w[1]), f(w[2]), (int) f(w[3]));
                        break;
                    case "press":
                        press(f(w[1]), f(w[2]));
                        break;
                    case "move":
                        move(f(w[1]), f(w[2]));
                        break;
                    case "release":
                        release();
                        break;
                    case "swipe":
                        swipe(f(w[1]), f(w[2]), f(w[3]), f(w[4]), w.length > 5 ? (int) f(w[5]) : 10);
                        break;
                    case "back":
                        back();
                        break;
                    case "wait":
                        waitSeconds(f(w[1]));
                        break;
                    case "frames":
                        frames((int) f(w[1]));
                        break;
                    case "until": {
                        boolean timed = w.length > 2 && isNumber(w[w.length - 1]);
                        float max = timed ? f(w[w.length - 1]) : 30;
                        String name = String.join(" ", List.of(w).subList(1, timed ? w.length - 1 : w.length));
                        out.println(waitFor(name, max) ? name + " is shown"
                                : "still no " + name + " after " + max + " s");
                        break;
                    }
                    case "show":
                        out.print(describe());
                        shownLast = true;
                        break;
                    case "logcat":
                        logcat(w.length > 1 && w[1].equals("off") ? null : out);
                        break;
                    default:
                        out.println("line " + number + ": unknown command " + w[0]);
                }
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                out.println("line " + number + ": missing or wrong numbers in: " + line);
            } catch (CommandError e) {
                out.println("line " + number + ": " + e.getMessage());
            }
            if (activity.isFinishing()) {
                out.println("the game has closed; the phone stops here");
                return;
            }
        }
        if (!shownLast) {
            out.print(describe());
        }
    }

    /** A command that cannot be carried out as given (not a fault of the game). */
    public static class CommandError extends RuntimeException {
        CommandError(String message) {
            super(message);
        }
    }

    private static boolean isNumber(String s) {
        return s.matches("-?[0-9]+(\\.[0-9]+)?");
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
