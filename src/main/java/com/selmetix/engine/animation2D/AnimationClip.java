/*
 * Holds the ordered keyframes and total duration that Animation plays. Keyframe times are offsets
 * from the clip start, in the same units as the duration.
 */
package com.selmetix.engine.animation2D;

import java.util.ArrayList;

public class AnimationClip {
	private ArrayList<AnimationKeyframe> keyframes;
	private long duration;

    public AnimationClip(ArrayList<AnimationKeyframe> keyframes, long duration)
    {
    	if (keyframes == null)
    	{
    		throw new NullPointerException();
    	}
    	
    	this.keyframes = keyframes;
    	this.duration = duration;
    }
    
    @Override
    public AnimationClip clone()
    {
    	// A new list is built, so adding or removing keyframes in the copy leaves this clip's list
    	// unchanged.
    	ArrayList<AnimationKeyframe> keyframes = new ArrayList<AnimationKeyframe>();
    	
    	int length = this.keyframes.size();
    	for (int i = 0; i < length; i++)
    	{
    		keyframes.add(this.keyframes.get(i).clone());
    	}
    	
    	return new AnimationClip(keyframes, this.duration);
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Returns the live list that Animation scans on every update.
     */
    public ArrayList<AnimationKeyframe> getKeyframes() {
        return this.keyframes;
    }
}
