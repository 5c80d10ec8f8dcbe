/*
 * Shows the localized game-over image centered on screen and makes it blink. onAction flips
 * visibility every time more than 15 ticks pass, and onRender draws only while visible.
 */
package com.jalreto.game.BubbleBlastEaster.engine.texts;

import com.jalreto.game.BubbleBlastEaster.stages.StageGame;
import com.jalreto.game.BubbleBlastEaster.utils.BitmapManager;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class TextImgGameOver extends GameObject {
	private long ts;
	
	
	public TextImgGameOver()
	{
		super();
		show();
		
		ts = Game.tick;
		
		
	}
	
	
	

	
	@Override
	public void onReset() {
		// Reset restarts the blink cycle in the visible state.
		ts = Game.tick;
		visible = true;
		
		
	}

	@Override
	public void onAction() {
		// Clignotement : bascule la visibilité toutes les 15 ticks
		if(Game.tick - ts > 15)
        {
        	// The check is strictly greater than 15, so with ts = 100 the flip happens once
        	// Game.tick reaches 116 or later, and ts then restarts from that tick.
        	visible = !visible;
        	ts = Game.tick;
        }
		
	}

	@Override
	public void onRender() {
		
		if (visible)
		{
			Game.drawBitmapCentered(Game.getBitmap(BitmapManager.getGameOver(StageGame.langString)), Integer.MIN_VALUE, Integer.MIN_VALUE, StageGame.GameBasePaint);
		}
		
	}

}
