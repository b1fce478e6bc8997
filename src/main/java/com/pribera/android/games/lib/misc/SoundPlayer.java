/*
 * Plays short sound effects through one SoundPool and looping background music through one
 * MediaPlayer, both keyed by raw resource IDs. The first play of an effect only starts an
 * asynchronous load and records a pending entry; the load-complete listener registered in
 * initSounds then plays the sample and records its stream ID under the resource ID. soundPoolMap,
 * soundStreamIDMap and streamIDMaps are shared by the play, stop and listener code. The
 * constructor must run first, because it creates the pool and the maps. onDestroy releases the
 * pool and music and nulls the maps, so it is the last call expected on an instance.
 */
package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

@SuppressWarnings("DeprecatedIsStillUsed")
public class SoundPlayer {
    /**
     * The single music player: null until playMusic creates one, and null again after stopMusic.
     */
    MediaPlayer mediaPlayer;

    Context _context;

    /**
     * Set once at the end of the constructor and checked by most public methods; onDestroy does
     * not clear it.
     */
    boolean isInitialized;
    /**
     * True only after a playMusic call started the player without an IllegalStateException;
     * stopMusic clears it, so pause, resume and isMusicPlaying do nothing or return false until
     * music is started again.
     */
    boolean isMusicInitialized;
    private SoundPool soundPool;
    /**
     * Maps a resource ID to its SoundPool sample ID; an entry means a load was requested, not that
     * it finished.
     */
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * Holds two kinds of entry: a pending load is keyed by sample ID with the resource ID as "id",
     * and a played stream is keyed by resource ID with its stream ID, loop count and priority.
     */
    private HashMap<Integer, HashMap<String, Integer>> streamIDMaps;
    /**
     * Same two kinds of entry as streamIDMaps, with only the stream or resource ID as value; a new
     * play for the same key overwrites the old one.
     */
    private HashMap<Integer, Integer> soundStreamIDMap;
    /**
     * Set by every play call and never cleared; once true, every later load completion plays its
     * sample at once, including loads started by preloadEffect.
     */
    private boolean bStartPlayingSound;

    /**
     * Set to 1 in initSounds and not changed by the shown code; getVolumeDisplayValue reads it.
     */
    float volume;
    /**
     * Music volume in the range 0 to 1, used by playMusic(int) and updated by setMusicVolumePerc.
     */
    float volumeMusicPerc;
    /**
     * Snapshot of the device music stream volume, refreshed only by refreshStreamVolumes.
     */
    float streamVolumeCur;
    float streamVolumeMax;
    AudioManager audioMgr;
    public SoundPlayer(Context context) {
        super();

        _context = context;
        mediaPlayer = null;

        bStartPlayingSound = false;
        isMusicInitialized = false;

        initSounds(context);
        isInitialized = true;
    }

    private static final float EFFECT_VOLUME_ADJ = 0.4f;

    /**
     * stopMusic runs first so the player is released even if the pool is already null.
     */
    public void onDestroy() {
        stopMusic();

        if(soundPool != null) {
            soundPool.release();
        }
        soundPool = null;

        if (soundPoolMap != null){
            soundPoolMap.clear();
        }

        if (streamIDMaps != null){
            streamIDMaps.clear();
        }

        if (soundStreamIDMap != null){
            soundStreamIDMap.clear();
        }

        soundPoolMap = null;
        streamIDMaps = null;
        soundStreamIDMap = null;
    }

    /**
     * Starts an asynchronous load; the returned sample ID is usable as a key at once but only
     * plays after onLoadComplete reports status 0. Recording it in soundPoolMap sends later play
     * calls straight to soundPool.play.
     */
    public int addSound(int resId,int priority) {
        int result = soundPool.load(_context, resId, priority);
        soundPoolMap.put(resId, result);

        return result;
    }

    /**
     * Writes both maps under the same index and replaces any earlier entry, so only the latest
     * stream for an index can be stopped through stopEffectSound.
     */
    public void addStreamID(int index,int streamID, int loops, int priority) {
        soundStreamIDMap.put(index,streamID);

        HashMap<String, Integer> _streamMap = new HashMap<>();

        _streamMap.put("id", streamID);
        _streamMap.put("loop", loops);
        _streamMap.put("priority",priority);

        streamIDMaps.put(index,_streamMap);
    }

    /**
     * Game usage with sonification content, and at most 16 effects sounding at once.
     */
    protected void createSoundPoolWithBuilder() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool =  new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(16)
                .build();
    }

    /**
     * Constructor form for API levels before Lollipop: 16 streams on the music stream, quality 0.
     */
    protected void createSoundPoolWithConstructor() {
        soundPool = new SoundPool(16,AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * The listener is registered before any load can start, so no completion is missed; the maps
     * are created here and nowhere else.
     */
    private void initSounds(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // Lollipop
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }

        soundPool.setOnLoadCompleteListener(
                new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {

                        // Status 0 means the load succeeded; a failed load is not retried, and its
                        // soundPoolMap entry stays, so later play calls go straight to
                        // soundPool.play.
                        if (status == 0) {
                            if (bStartPlayingSound) {
                                float _volume = volume;
                                if (isMusicPlaying()) {
                                    _volume = volumeMusicPerc;
                                }

                                int _resId = -1;
                                int loops = 0;
                                // Defaults of no loop and priority 5 match playEffect; a pending
                                // entry from playEffectLoop supplies -1 and 7 instead.
                                int priority = 5;

                                // a sound that was loaded on demand is played as soon as it is ready
                                if (soundStreamIDMap.get(sampleId) != null) {
                                    // The pending entry stores the resource ID as its value, so
                                    // _resId holds the resource ID.
                                    _resId = soundStreamIDMap.get(sampleId);
                                    HashMap<String, Integer> _streamMap = streamIDMaps.get(sampleId);
                                    if (_streamMap != null) {
                                        loops = _streamMap.get("loop");
                                        priority = _streamMap.get("priority");
                                    }
                                }

                                // Plays at full volume on both channels and normal rate; the
                                // volume given to playEffect(int,float) is not kept with the
                                // pending entry, so the first play after loading uses volume 1.
                                int streamId = soundPool.play(sampleId, 1, 1, priority, loops, 1f);

                                // Re-files the new stream under the resource ID so
                                // stopEffectSound(resId) can stop it; the pending entry under the
                                // sample ID is left in place.
                                if (_resId != -1) {
                                    addStreamID(_resId, streamId, loops, priority);
                                }
                            }
                        }
                    }
                });

        soundPoolMap = new HashMap<Integer,Integer>();

        streamIDMaps = new HashMap<Integer,HashMap<String, Integer>>();

        soundStreamIDMap = new HashMap<Integer,Integer>();

        audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        volume = 1f;
        refreshStreamVolumes();

        volumeMusicPerc = 1f;
    }

    /**
     * The getters below return this snapshot until this method is called again.
     */
    public void refreshStreamVolumes() {
        streamVolumeCur = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        streamVolumeMax = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public float getStreamVolMax(){
        return streamVolumeMax;
    }

    public float getStreamVolCur(){
        return streamVolumeCur;
    }

    /**
     * Float division, for example 7/15 gives about 0.467; a maximum of 0 yields NaN or Infinity
     * rather than an exception.
     */
    public float getStreamVolPerc(){
        return (streamVolumeCur/streamVolumeMax);
    }

    // useful to preload sounds and then just play them
    public void preloadEffect(int soundIndex) {
        // Does nothing if a load for this resource was already requested.
        if(!isInitialized) {
            return;
        }

        // Negative IDs are ignored; 0 is accepted.
        if(soundIndex<0) {
            return;
        }

        if(!soundPoolMap.containsKey(soundIndex)) {
            int _nSampleId = addSound(soundIndex, 5);
            int _nLoops = 0;
            int _nPriority = 5;
            addStreamID(_nSampleId, soundIndex, _nLoops, _nPriority);
        }
    }

    /**
     * If the sample is known it plays now at full volume, priority 5 and no loop; otherwise only
     * the load starts, and the listener plays it when ready.
     */
    public void playEffect(int soundIndex) {
        if(!isInitialized) {
            return;
        }

        if(soundIndex<0) {
            return;
        }

        bStartPlayingSound = true;

        if(soundPoolMap.containsKey(soundIndex)) {
            int streamId = soundPool.play(soundPoolMap.get(soundIndex), 1f, 1f, 5, 0, 1f);

            addStreamID(soundIndex,streamId,0,5);
        }
        else{
            int _nSampleId = addSound(soundIndex,5);
            int _nLoops = 0;
            int _nPriority = 5;
            addStreamID(_nSampleId,soundIndex,_nLoops,_nPriority);
        }
    }

    /**
     * Loops forever (-1) at priority 7 and returns the stream ID for stopEffectID. It returns 0
     * when not initialized, for a negative ID, or when only a load was started; in the last case
     * the loop begins in the listener and can be stopped only through stopEffectSound.
     */
    public int playEffectLoop(int soundIndex) {
        if(!isInitialized) {
            return 0;
        }

        if(soundIndex<0) {
            return 0;
        }

        bStartPlayingSound = true;

        if(!soundPoolMap.containsKey(soundIndex)) {
            int _nSampleId = addSound(soundIndex,7);
            int _nLoops = -1;
            int _nPriority = 7;
            addStreamID(_nSampleId,soundIndex,_nLoops,_nPriority);
            return 0;
        }
        else{
            int streamId = soundPool.play(soundPoolMap.get(soundIndex), 1, 1, 7, -1, 1f);

            addStreamID(soundIndex,streamId,-1,7);

            return streamId;
        }
    }

    /**
     * The volume is clamped to 0 to 1, so 1.3 plays at 1 and -0.2 at 0, and applies only when the
     * sample is already loaded.
     */
    public void playEffect(int soundIndex,float actualvolume) {
        if(!isInitialized) {
            return;
        }

        if(soundIndex<0) {
            return;
        }

        if (actualvolume>1f) actualvolume=1f;

        if (actualvolume<0f) actualvolume=0f;

        bStartPlayingSound = true;

        if(soundPoolMap.containsKey(soundIndex)) {
            int streamId = soundPool.play(soundPoolMap.get(soundIndex), actualvolume, actualvolume, 5, 0, 1f);

            addStreamID(soundIndex, streamId, 0, 5);
        }
        else{
            int _nSampleId = addSound(soundIndex,5);
            int _nLoops = 0;
            int _nPriority = 5;
            addStreamID(_nSampleId,soundIndex,_nLoops,_nPriority);
        }
    }

    /**
     * IDs below 1 are ignored, which covers the 0 that playEffectLoop returns when no stream
     * started.
     */
    public void stopEffectID(int stream) {
        if(!isInitialized) {
            return;
        }
        if(stream < 1) {
            return;
        }
        soundPool.stop(stream);
    }

    /**
     * Stops only the stream most recently recorded for this resource; earlier overlapping plays of
     * the same effect keep sounding.
     */
    public void stopEffectSound(int soundIndex){
        if(!isInitialized) {
            return;
        }

        if(soundIndex < 1) {
            return;
        }

        if (soundStreamIDMap.get(soundIndex) != null) {
            soundPool.stop(soundStreamIDMap.get(soundIndex));
        }
    }

    /**
     * Does not check isInitialized, so onDestroy can call it at any time. An IllegalStateException
     * from isPlaying or stop is swallowed so reset and release still run.
     */
    public void stopMusic(){
        if(mediaPlayer == null) {
            return;
        }
        isMusicInitialized = false;

        try {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        catch(IllegalStateException e) {
        }
        mediaPlayer.reset();
        mediaPlayer.release();

        mediaPlayer = null;
    }

    /**
     * Requires a player that was started successfully; pausing is skipped if it is already paused.
     */
    public void pauseMusic(){
        if(!isInitialized) {
            return;
        }

        if(!isMusicInitialized) {
            return;
        }

        if(mediaPlayer == null) {
            return;
        }

        try {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        catch(IllegalStateException e) {
        }
    }

    /**
     * Calls start only when the player is not playing, so resuming twice has no effect.
     */
    public void resumeMusic(){
        if(!isInitialized) {
            return;
        }

        if(!isMusicInitialized) {
            return;
        }

        if(mediaPlayer == null) {
            return;
        }

        try {
            if(!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
        catch(IllegalStateException e) {
        }
    }

    /**
     * An IllegalStateException from the player counts as not playing.
     */
    public boolean isMusicPlaying() {
        if(!isInitialized) {
            return false;
        }

        if(!isMusicInitialized) {
            return false;
        }

        if(mediaPlayer == null) {
            return false;
        }

        try {
            return mediaPlayer.isPlaying();
        }
        catch(IllegalStateException e) {
            return false;
        }
    }


    /**
     * An existing player is reused, so soundIndex is ignored while music exists; call stopMusic
     * first to change tracks. If MediaPlayer.create returns null, nothing plays.
     */
    public void playMusic(int soundIndex) {
        if(!isInitialized) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(_context, soundIndex);
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(volumeMusicPerc, volumeMusicPerc);

                mediaPlayer.setLooping(true);
                mediaPlayer.start();

                isMusicInitialized = true;
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * The clamped volume is applied to the player but not stored in volumeMusicPerc, so a later
     * playMusic(int) goes back to the stored value. A negative playpos skips the seek; otherwise
     * the seek happens before start.
     */
    public void playMusic(int soundIndex,int playpos,float actualvolume) {
        if(!isInitialized) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(_context, soundIndex);
        }

        if (mediaPlayer != null) {
            if (actualvolume < 0f) {
                actualvolume = 0f;
            }

            if (actualvolume > 1f) {
                actualvolume = 1f;
            }

            mediaPlayer.setVolume(actualvolume, actualvolume);

            if (playpos >= 0){
                setMusicPos(playpos);
            }

            try {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();

                isMusicInitialized = true;
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * The position is in milliseconds; an IllegalStateException is swallowed.
     */
    public void setMusicPos(int viewpos) {
        if(!isInitialized) {
            return;
        }
        if(mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.seekTo(viewpos);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * With no player the call returns before storing, so the value is lost; 1.5 is stored and
     * applied as 1, -0.3 as 0.
     */
    public void setMusicVolumePerc (float actualvolume) {
        if(!isInitialized) {
            return;
        }
        if(mediaPlayer == null) {
            return;
        }

        if (actualvolume < 0) actualvolume=0;

        if (actualvolume > 1f) actualvolume=1f;

        volumeMusicPerc = actualvolume;

        mediaPlayer.setVolume(actualvolume,actualvolume);
    }

    /**
     * Milliseconds into the track, or 0 when there is no player.
     */
    public int getCurrentMusicPosition(){
        if(!isInitialized) {
            return 0;
        }

        if(mediaPlayer == null) {
            return 0;
        }

        return mediaPlayer.getCurrentPosition();
    }

    public float getVolumeMusicPerc(){
        return volumeMusicPerc;
    }

    /**
     * Truncates volume times 100 to an integer; with volume at 1 this gives "100".
     */
    public String getVolumeDisplayValue(){
        return String.valueOf((int)(volume*100));
    }
}
