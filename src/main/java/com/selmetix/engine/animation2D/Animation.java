/*
 * Plays one named clip at a time from a map of clips, tracking a position within the clip and the
 * keyframe shown there. A caller picks a clip with start and then calls update with the game clock
 * each frame. update scales the elapsed time by the playback speed, wraps it around the clip
 * length, picks the latest keyframe at or before the new position and raises PlayFinish when a
 * pass completes.
 */
package com.selmetix.engine.animation2D;

import com.selmetix.util.EventHandler;

import java.util.HashMap;

public class Animation {
	private HashMap<String, AnimationClip> animationClips;
	private AnimationClip currAnimationClip;
	private AnimationKeyframe currKeyframe;
	/**
	 * Zero means no clock value has been seen yet, so the first update(long) only records the
	 * time.
	 */
	private long lastUpdateTime = 0;
	private boolean isPause = false;
	private float playbackSpeed = 1;
	private String currAnimationClipName = "";
	private long currTime = 0;
	
	private EventHandler<String> playFinisHandler = new EventHandler<String>();
	public EventHandler<String> PlayFinish()
	{
		return this.playFinisHandler;
	}
	
	public Animation(HashMap<String, AnimationClip> animationClips)
	{
		if (animationClips == null)
		{
			throw new NullPointerException();
		}
		
		this.animationClips = animationClips;
	}
	
	/**
	 * The clone shares the clip map but has its own playback state and no current clip until start
	 * is called.
	 */
	@Override
	public Animation clone()
	{
		return new Animation(this.animationClips);
	}
	
	public Animation start(String animationClip)
	{
		return start(animationClip, 0);
	}
	
	/**
	 * An unknown clip name leaves the animation unchanged. An offset outside zero to the clip
	 * duration restarts the clip from zero.
	 */
	public Animation start(String animationClip, long currTime)
	{
		AnimationClip clip = this.animationClips.get(animationClip);
		if (clip != null)
		{
			if (currTime >= 0 && currTime < clip.getDuration())
			{
				this.currTime = currTime;
			}
			else
			{
				this.currTime = 0;
			}
			
			this.currAnimationClip = clip;
			this.currAnimationClipName = animationClip;
			this.isPause = false;
			this.playbackSpeed = 1;
			// No keyframe of the previous clip stays current.
			this.currKeyframe = null;
			
			this.update(this.currTime, false);
		}
		
		return this;
	}
	
	public Animation pause()
	{
		this.isPause = true;
		return this;
	}
	
	public Animation resume()
	{
		this.isPause = false;
		return this;
	}
	
	public Animation stop()
	{
		this.currTime = 0;
		this.isPause = true;
		return this;
	}
	
	public Animation update(long gameTime)
	{
		// The clock is recorded below even while paused, so time spent paused is not played back
		// after resume.
		if (this.lastUpdateTime != 0)
		{
			this.update(gameTime - this.lastUpdateTime, true);
		}
		
		this.lastUpdateTime = gameTime;
		return this;
	}
	
	public Animation update(long time, boolean relativeToCurrentTime)
	{
		if (this.currAnimationClip == null)
		{
			throw new NullPointerException("curr animation clip is null, must to start animation first!");
		}
		
		if (this.isPause)
		{
			return this;
		}
		
		boolean isPlayFinish = false;
		if (relativeToCurrentTime)
		{
			// The scaled step is truncated, e.g. a 15 ms step at speed 0.5 advances 7 ms. With
			// duration 1000, currTime 900 and a step of 250 the sum is 1150, which the loop wraps
			// to 150 and marks as finished.
			time = (long)(time * this.playbackSpeed);
			time = time + this.currTime;
			
			// wrap around the clip duration; each wrap means the clip finished once
			while (time >= this.currAnimationClip.getDuration() && this.currAnimationClip.getDuration() > 0)
			{
				time = time - this.currAnimationClip.getDuration();
				isPlayFinish = true;
			}
		}
		
		// For a zero-length clip the loop above does not run, so any positive position is rejected
		// here. An absolute position equal to the duration is accepted.
		if (time < 0 || time > this.currAnimationClip.getDuration())
		{
			return this;
		}
		
		this.currTime = time;
		
		AnimationKeyframe keyframe;
		int length = this.currAnimationClip.getKeyframes().size();
		// Keyframes are expected in ascending time order. The last one not later than currTime
		// wins, and if none qualifies the previous currKeyframe stays.
		for (int i = 0; i < length; i++)
		{
			keyframe = this.currAnimationClip.getKeyframes().get(i);
			if (keyframe == null)
			{
				continue;
			}
			
			if (keyframe.getTime() > this.currTime)
			{
				break;
			}
			else
			{
				this.currKeyframe = keyframe;
			}
		}
		
		if (isPlayFinish)
		{
			// Fires once per update, however many passes were wrapped, after the new keyframe is
			// set.
			this.playFinisHandler.invoke(this, this.currAnimationClipName);	
		}
		
		return this;
	}

	public float getPlaybackSpeed()
	{
		return this.playbackSpeed;
	}

	public Animation setPlaybackSpeed(float playbackSpeed)
	{
		if (playbackSpeed > 0)
		{
			this.playbackSpeed = playbackSpeed;
		}
		
		return this;
	}
	
	public long getCurrTime() {
        return this.currTime;
    }
	
	public AnimationKeyframe getCurrKeyframe() {
        return this.currKeyframe;
    }
	
	public String getCurrClipName() {
        return this.currAnimationClipName;
    }
}
