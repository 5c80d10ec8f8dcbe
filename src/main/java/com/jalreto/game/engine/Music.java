/*
 * Plays one entry of the packed asset file through a MediaPlayer, looped at a volume scaled from
 * the preferences. play always starts a fresh player, and stop releases it.
 */
package com.jalreto.game.engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.jalreto.game.BubbleBlastEaster.KHD;
import com.jalreto.game.BubbleBlastEaster.modCommon;
import com.jalreto.game.BubbleBlastEaster.modPreferences;

/**
 * A music of the packed resource file, played in a loop at the volume of the preferences
 */
public final class Music {

	private final int _res;
	private MediaPlayer _player;

	Music(int res) {
		_res = res;
	}

	public boolean isPlaying() {
		return _player != null && _player.isPlaying();
	}

	public void play() {
		stop();
		// Volume is the level divided by the default: 0 is silent and PREF_VOLUME_DEFAULT gives
		// full volume, 1.0.
		float volume = (float) modPreferences.prefVolumeLevel / modPreferences.PREF_VOLUME_DEFAULT;
		try {
			AssetFileDescriptor afd = Game.mContext.getAssets().openFd(Game.PACK);
			try {
				_player = new MediaPlayer();
				// The entry is read in place inside the asset file, starting at the file's own
				// start offset plus the entry's offset and running for the entry's size.
				_player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset() + KHD.OFFSETS[_res], KHD.SIZES[_res]);
			}
			finally {
				afd.close();
			}
			_player.setLooping(true);
			_player.setVolume(volume, volume);
			_player.prepare();
			_player.start();
		}
		catch (Exception e) {
			// Any failure is logged and the half-built player is released, which leaves isPlaying
			// false.
			modCommon.Log_w("Music " + _res + " not played : " + e.getMessage());
			stop();
		}
	}

	public void stop() {
		if (_player != null) {
			_player.release();
			_player = null;
		}
	}
}
