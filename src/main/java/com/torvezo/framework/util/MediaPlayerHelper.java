/*
 * Plays short sound resources through one shared static MediaPlayer, only when Constants.isSound
 * is on and the ringer is in normal mode. playsound fetches the AudioManager into oAM, releases
 * any earlier player and starts a new non-looping one; stopSound releases it and clears mp.
 */
package com.torvezo.framework.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.torvezo.sacms.constant.Constants;

public class MediaPlayerHelper {

	public static MediaPlayer mp;
	private static AudioManager oAM=null;
	
	/**
	 * Needs oAM set by an earlier playsound call; before that oAM is null.
	 */
	public static boolean Check_SoundPlay(){
		
		return (oAM.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || oAM.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		
	}
	
	public static void playsound(Context cont,int soundid){
		if(Constants.isSound)
		{
			if(cont != null)
			{
				oAM = (AudioManager)cont.getSystemService(Context.AUDIO_SERVICE);
				
				if(!Check_SoundPlay()) {
				
					if(mp != null) {
						mp.release();
					}
				
					mp = MediaPlayer.create(cont, soundid);
							
					if(mp != null){
						mp.setLooping(false);
						mp.start();
						LogHelper.d("MediaPlayerHelper : Play");
					}
				}
			}
		}
	}
	
	public static boolean isPlaying() {
		return (mp!=null)? mp.isPlaying() : false;
	}

	public static void stopSound(){
		
		if(mp != null) {
			mp.release();
			mp = null;
			LogHelper.d("MediaPlayerHelper : Stop");
		}
	}
}
