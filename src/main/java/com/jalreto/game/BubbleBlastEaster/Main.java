/*
 * Hands the engine's SplashActivity base the game's MainActivity class, a PNG image name and two
 * long values.
 */
package com.jalreto.game.BubbleBlastEaster;

import com.jalreto.game.BubbleBlastEaster.activities.MainActivity;
import com.jalreto.game.engine.SplashActivity;

public class Main extends SplashActivity {

    public Main() {
        super(MainActivity.class, "magmamobilegames.png", 400L, 2000L);
    }
}
