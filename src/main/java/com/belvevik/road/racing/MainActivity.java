package com.belvevik.road.racing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.billing.Billing;

/**
 * The activity that runs the game. The game code reaches it as (MainActivity) Gdx.app.
 */
public class MainActivity extends AndroidApplication {

    /**
     * Coins of the six shop packs, index-aligned with Shop.dollarCost ($1.99 ... $99.99). Digits
     * only: MyLabel draws them, and billHandler credits them.
     */
    public static String[] coinText = new String[]{"25000", "70000", "150000", "350000", "1000000", "2500000"};

    HillClimbGame hillClimbGame;
    Billing billing = new Billing();

    /**
     * Message what = pack 0..5, sent by the shop. Only a purchase the billing answers as paid
     * credits the pack's coins; every pack but the first (the ones with the ADfree badge) also
     * turns the ads off.
     */
    public Handler billHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so purchases are handled on the UI thread whichever thread
        // sends the message.
        billHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Final so that the runnable below can read it.
                final int pack = msg.what;
                // When a purchase is not paid, nothing is credited and the ads stay on.
                if (!billing.buy(pack)) {
                    return;
                }
                // updateCoins plays a sound and the coin bar is redrawn, so both run on the GL
                // thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // For example, pack 2 credits 150000 coins and, being above 0, also turns
                        // the ads off.
                        PreferenceSettings.updateCoins(Integer.parseInt(coinText[pack]), true);
                        if (pack > 0) {
                            PreferenceSettings.setAdsFree();
                        }
                        hillClimbGame.getMenuScreen().getCommon().updateScore();
                    }
                });
            }
        };

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // The game draws its meshes without shaders, so it runs on GLES 1.x.
        cfg.useGL20 = false;
        // The die screen's snapshot is a texture of any size, which GLES 1.x would refuse.
        Texture.setEnforcePotImages(false);
        hillClimbGame = new HillClimbGame();
        initialize(hillClimbGame, cfg);
    }

    public HillClimbGame getHillClimbGame() {
        return hillClimbGame;
    }
}
