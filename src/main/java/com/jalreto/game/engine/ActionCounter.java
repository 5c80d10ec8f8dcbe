/*
 * Counts calls per second. restart opens a one-second window, and each next call adds one. Once
 * the clock passes the window's end, that count becomes the value getFPS returns and a new window
 * starts.
 */
package com.jalreto.game.engine;

import android.os.SystemClock;

public class ActionCounter
{
    private static int counter = 0;
    private static int frame = 0;
    private static long nextTime;
    
    public static void restart()
    {
        nextTime = SystemClock.elapsedRealtime() + 1000;
        counter = 0;
        frame = 0;
    }

    public static void next()
    {
        counter++;
        long time = SystemClock.elapsedRealtime();
        // Example: 58 calls before the clock passes nextTime leave getFPS() at 58 until the next
        // window closes.
        if (time > nextTime)
        {
            nextTime = time + 1000;
            frame = counter;
            counter = 0;
        }
    }

    public static int getFPS()
    {
    	return frame;
    }
    
    public static int getCounter()
    {
    	return counter;
    }

    public static long getNextTime()
    {
    	return nextTime;
    }
}
