/*
 * Sprite holding the localized pause image, placed at Game.mBufferCW and Game.mBufferCH. The
 * bitmap is chosen from StageGame.langString at construction and again on every reset.
 */
package com.jalreto.game.BubbleBlastEaster.engine.texts;

import com.jalreto.game.BubbleBlastEaster.stages.StageGame;
import com.jalreto.game.BubbleBlastEaster.utils.BitmapManager;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Sprite;

public class TextImgPaused extends Sprite {
	
	public TextImgPaused()
	{
		super();
		
		show();
		
		x = Game.mBufferCW;
		y = Game.mBufferCH;
		
		setBitmap(Game.getBitmap(BitmapManager.getGamePaused(StageGame.langString)));
		setAntiAlias(Game.getAliasing());
	}

	
	@Override
	public void onReset() {
			
		show();
		x = Game.mBufferCW;
		y = Game.mBufferCH;
		
		// Fetching the bitmap again here picks up any change to StageGame.langString, while the
		// anti-alias setting is applied only in the constructor.
		setBitmap(Game.getBitmap(BitmapManager.getGamePaused(StageGame.langString)));
		
	}
	
	
	@Override
	public void onAction(){
		
		if(!enabled)
			return;
		
		
	}

}
