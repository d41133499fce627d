/*
 * Schedules and drives the zombies along the road as the player advances. Spawn requests are
 * queued as ZombieNode entries by toAddZombie. act takes one of them per frame, allocates it from
 * ZombiePool and plays a cry at most every half second. During the tutorial, fixed small groups
 * are placed ahead of leftPosition; afterwards a wave is placed about every 1500 units, with coin
 * values that grow wave by wave. draw paints the live zombies and returns those in state 4 to the
 * pool, while clear returns all of them and resets the counters.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentelio.dragon.sound.AudioController;
import com.zentelio.dragon.sound.SoundConstants;
import com.belvevik.road.racing.Managers.RoadByPoints;
import com.belvevik.road.racing.mission.MissionData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import static com.belvevik.road.racing.assets.Var.*;

public class RoadZombies extends Actor {


    /**
     * Coins per wave, per little zombie and per tall zombie, indexed by currentStage's ordinal;
     * each table has seven entries, so the ordinal must be below 7.
     */
    static final int[] stageZombieCoins = {15, 15, 20, 15, 20, 22, 22};
    static final int[] littleZombieCoins = {3, 3, 4, 3, 4, 4, 4};
    static final int[] tallZombieCoins = {5, 5, 7, 5, 7, 7, 7};

    /**
     * Wave multiplier for the coin tables; it starts at 1 and rises after each wave that is not a
     * skill-show wave.
     */
    int NumOfZombie = 1;

    static class ZombieNode {
        ZombieType type;
        Vector2 position;
        int coin;

        ZombieNode(ZombieType z, Vector2 v, int c) {
            type = z;
            position = v;
            coin = c;
        }
    }

    /**
     * Spawn counter, stepped by 2 per tutorial group and by 1 per later wave check; clear resets
     * it to 1, not 0.
     */
    int index = 0;
    int teachingZombieCount = 0;
    LinkedList<ZombieNode> nodeList = new LinkedList<ZombieNode>();
    private Random rd = new Random();
    float soundCooldown = 0;

    /**
     * Returns every live zombie to the pool, drops pending spawns and resets the spawn counters to
     * their restart values.
     */
    public void clear() {
        Iterator<Zombie> it = zombies.iterator();
        while (it.hasNext()) {
            ZombiePool.releaseZombie(it.next());
        }
        zombies.clear();
        nodeList.clear();
        index = 1;
        NumOfZombie = 1;
        teachingZombieCount = 0;
    }

    LinkedList<Zombie> zombies = new LinkedList<Zombie>();

    public RoadZombies(RoadByPoints roadByPoints) {
        currRoadPoints = roadByPoints;
    }


    static final ZombieType[] teachZombieArr = {ZombieType.Boy, ZombieType.Girl};

    /**
     * Only queues the request; the zombie appears on a later act, at most one per frame.
     */
    public void toAddZombie(ZombieType type, Vector2 pos, int coin) {
        nodeList.addLast(new ZombieNode(type, pos, coin));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Taken from Gdx.graphics rather than from delta, so the cooldown follows real frame time.
        soundCooldown -= Gdx.graphics.getDeltaTime();
        // At most one queued zombie is allocated per frame, so a wave of five appears over five
        // frames.
        if (!nodeList.isEmpty()) {
            ZombieNode node = nodeList.removeFirst();
            zombies.add(ZombiePool.allocZombie(node.type, node.position, node.coin));
            if (soundCooldown <= 0) {
                if (node.type == ZombieType.Girl || node.type == ZombieType.OldWoman)
                    AudioController.getInstance().playSound(SoundConstants.ZOMBIE5);
                else
                    AudioController.getInstance().playSound(SoundConstants.ZOMBIE3);
                soundCooldown = 0.5f;
            }
        }

        if (!teachFinished) {
            // Example with index 0: the group starts at 2320 and is triggered once leftPosition
            // passes 1200.
            float zombiePos = 1200 + (index + 1.4f) * 800;
            // The post-increment lets this fire for the first two triggers only, the first with
            // num 2 and the second with num 3. Because of the &&, the count only advances once
            // leftPosition has passed the threshold.
            if (leftPosition > index * 800 + 1200 && teachingZombieCount++ < 2) {
                int num = 2;
                if (teachingZombieCount == 1)
                    num = 2;
                else if (teachingZombieCount == 2)
                    num = 3;
                for (int i = 0; i < num; i++) {
                    // Integer division spreads the group over 200 units; with num 3 the offsets
                    // are 0, 66 and 133. The types alternate between the two teaching types.
                    toAddZombie(teachZombieArr[i % 2], new Vector2(i * 200 / num + zombiePos, 5), 0);
                }
                // After the first group index is 2, so the second group fires past 2800 and starts
                // at 3920.
                index += 2;
            }
        } else {
            // A new random offset from 0 to 499 is drawn on every call, so the trigger point moves
            // from frame to frame until it fires.
            float zombiePos = index * 1500 + 2000 + rd.nextInt(500);
            if (leftPosition > zombiePos - 1600) {
                // When the spot lies on a bridge no zombies are placed, but index still advances,
                // so that wave is skipped.
                if (!currRoadPoints.checkInBridge(zombiePos, 600)) {
                    Gdx.app.log(this.getClass().getName(), "zombiePos: " + zombiePos);
                    // Skill-show mode places one stage zombie worth 15 coins and leaves
                    // NumOfZombie unchanged.
                    if (MissionData.isSkillShow())
                        toAddZombie(getCurrentStageZombie(), new Vector2(zombiePos, 5), 15);
                    else {
                        int target = stageZombieCoins[currentStage.ordinal()] * NumOfZombie;
                        int tallCoin = tallZombieCoins[currentStage.ordinal()] * NumOfZombie;
                        int littleCoin = littleZombieCoins[currentStage.ordinal()] * NumOfZombie;

                        // Spends the wave's coin budget. While at least one little zombie's worth
                        // remains, a little one is added; if the budget still covers a tall one,
                        // there is a 1 in 5 chance of a tall one instead. Example for ordinal 0 on
                        // the first wave: budget 15, little 3, tall 5. Five little ones bring it
                        // to 0, while tall, little, little, little leaves 1 and stops. Zombies are
                        // spaced about 116.7 units apart.
                        for (int i = 0; target >= littleCoin; i++) {
                            Gdx.app.log(this.getClass().getName(), "target: " + target + " " + littleCoin + " " + tallCoin);
                            int num = MathUtils.random(1, 5);
                            if (target >= tallCoin)
                                if (num <= 4) {
                                    toAddZombie(randomZombieType(), new Vector2(i * 350f / 3 + zombiePos, 5), littleCoin);
                                    target -= littleCoin;
                                } else {
                                    toAddZombie(getCurrentStageZombie(), new Vector2(i * 350f / 3 + zombiePos, 5), tallCoin);
                                    target -= tallCoin;
                                }
                            else {
                                toAddZombie(randomZombieType(), new Vector2(i * 350f / 3 + zombiePos, 5), littleCoin);
                                target -= littleCoin;
                            }
                        }
                        // The multiplier scales all three values linearly, so the second wave has
                        // budget 30, little 6 and tall 10.
                        NumOfZombie++;
                    }
                }
                index++;
            }
        }

        for (Zombie zombie : zombies) {
            zombie.act(delta);
        }

        // While the boom skill is active, pending spawns are discarded and every live zombie
        // switches to sprite drawing.
        if (Skills.isBoom()) {
            nodeList.clear();
            for (Zombie zombie : zombies) {
                zombie.useSpriteToDraw();
            }
        }
    }

    private ZombieType getZombieType(int i) {
        ZombieType type;
        switch (i) {
            case 1:
                type = ZombieType.Boy;
                break;
            case 2:
                type = ZombieType.Girl;
                break;
            case 3:
                type = ZombieType.OldMan1;
                break;
            case 4:
                type = ZombieType.OldMan2;
                break;
            case 5:
                type = ZombieType.OldWoman;
                break;
            default:
                type = ZombieType.Boy;
        }
        return type;
    }

    private ZombieType randomZombieType() {
        ZombieType type;
        int i = MathUtils.random(1, 5);
        switch (i) {
            case 1:
                type = ZombieType.Boy;
                break;
            case 2:
                type = ZombieType.Girl;
                break;
            case 3:
                type = ZombieType.OldMan1;
                break;
            case 4:
                type = ZombieType.OldMan2;
                break;
            case 5:
                type = ZombieType.OldWoman;
                break;
            default:
                type = ZombieType.Boy;
        }
        return type;
    }

    private RoadByPoints currRoadPoints;

    /**
     * Each stage maps to its own tall zombie type. ALIEN_PLANET picks one of five evenly, since
     * MathUtils.random(4) includes 4.
     */
    private ZombieType getCurrentStageZombie() {
        ZombieType type;
        switch (currentStage) {
            case TEACH:
                type = ZombieType.Indian;
                break;
            case FOREST:
                type = ZombieType.Indian;
                break;
            case GOBI:
                type = ZombieType.Gobi;
                break;
            case ARCTIC:
                type = ZombieType.SnowMan;
                break;
            case ROAD:
                type = ZombieType.Toller;
                break;
            case CAVE:
                type = ZombieType.Miner;
                break;
            case ALIEN_PLANET:
                int random = MathUtils.random(4);
                switch (random) {
                    case 0:
                        type = ZombieType.Indian;
                        break;
                    case 1:
                        type = ZombieType.Gobi;
                        break;
                    case 2:
                        type = ZombieType.SnowMan;
                        break;
                    case 3:
                        type = ZombieType.Toller;
                        break;
                    case 4:
                        type = ZombieType.Miner;
                        break;
                    default:
                        type = ZombieType.Indian;
                }
                break;
            default:
                type = ZombieType.Boy;
        }
        return type;
    }


    /**
     * Removal goes through the iterator so the list is not changed under the loop. A draw that
     * takes more than 2 ms is logged.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        long time1 = System.currentTimeMillis();
        Iterator<Zombie> it = zombies.iterator();
        Zombie z;
        while (it.hasNext()) {
            // finished zombies go back to the pool
            if ((z = it.next()).zombieState == 4) {
                ZombiePool.releaseZombie(z);
                it.remove();
            } else {
                z.draw(batch, parentAlpha);
            }
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 2)
            Gdx.app.log(getClass().getName(), "draw: " + (time2 - time1));
    }
}
