/*
 * Tracks the current music resource id fetched through Game.getMusic; initialize sets it to -1,
 * which means none.
 */
package com.jalreto.game.engine;

public final class BackgroundMusic
{
    protected static int current;

    public static void initialize()
    {
        current = -1;
    }

    public static void play()
    {
        play(current);
    }

    public static void play(int res)
    {
        if (res != -1)
        {
            Music mu = Game.getMusic(res);
            if (mu != null)
            {
                // A playing track is left running on a repeated request; stop runs before current
                // changes, so the old track halts.
                if (current != res || !mu.isPlaying())
                {
                    stop();
                    current = res;
                    mu.play();
                }
            }
        }
    }

    public static void stop()
    {
        if (current != -1)
        {
            Game.getMusic(current).stop();
        }
    }
}
