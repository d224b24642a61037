/*
 * Hands out the older screens' small view animations from one static pool keyed by kind, and
 * offers fades of any length. Each kind is built lazily and reused while it isn't running.
 * Everything is built from AnimationSets that share their interpolator and take the set's
 * duration. The pool is shared by every caller and guarded by the class lock.
 */
package com.zalnelix.phone.android.info.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.EnumMap;

/**
 * The older screens' small animations, built once per kind: a count that pops in (its view grows
 * and fades in), views that slide in or out, and fades of a given length.
 */
public class AnimationPool {
	/**
	 * Holds one cached animation per kind, and the EnumMap limits its keys to AnimationType.
	 */
	private static final EnumMap<AnimationType, Animation> pool = new EnumMap<>(AnimationType.class);
	private static Context context;

	public static synchronized void init(Context c) {
		// Falls back to the given context when it has no application context, so a non-null
		// argument never leaves the stored context null.
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	/** The animation of a kind (a new one each time it has run, since a running one can't start twice). */
	public static synchronized Animation getAnimation(AnimationType type) {
		Animation animation = pool.get(type);
		// A new animation is built when the kind was never asked for or its animation is mid-run,
		// because && binds tighter than ||. One that has ended or never started is reused.
		if (animation == null || animation.hasStarted() && !animation.hasEnded()) {
			animation = create(type);
			pool.put(type, animation);
		}
		// reset clears the previous run, so the returned animation starts from its first frame.
		animation.reset();
		return animation;
	}

	private static Animation create(AnimationType type) {
		switch (type) {
		case VIEW_IN_ANIMATION: {
			AnimationSet set = new AnimationSet(true);
			// Pops in: the view shrinks from 1.6 times its size to normal around its own centre
			// while fading from clear to opaque, over 400 ms.
			set.addAnimation(new ScaleAnimation(1.6f, 1f, 1.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			set.addAnimation(new AlphaAnimation(0f, 1f));
			set.setDuration(400);
			return set;
		}
		case VIEW_OUT_ANIMATION: {
			AnimationSet set = new AnimationSet(true);
			// Pops out: the view scales from full size down to 0.4 around its centre while fading
			// to clear, over 300 ms.
			set.addAnimation(new ScaleAnimation(1f, 0.4f, 1f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			set.addAnimation(new AlphaAnimation(1f, 0f));
			set.setDuration(300);
			return set;
		}
		case SLIDE_IN_ANIMATION:
			// Slides in from one parent width to the right, while the slide out below moves one
			// parent width to the left.
			return timed(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f), 300);
		case SLIDE_OUT_ANIMATION:
			return timed(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f,
					Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f), 300);
		case FADE_OUT_ANIMATION:
			return createOutAnimation(300);
		case FADE_IN_ANIMATION:
		// Any kind without its own case gets the 300 ms fade in.
		default:
			return createInAnimation(300);
		}
	}

	/** A fade in of the given length (ms). */
	public static AnimationSet createInAnimation(long duration) {
		return timed(new AlphaAnimation(0f, 1f), duration);
	}

	/** A fade out of the given length (ms); the view stays hidden after it. */
	public static AnimationSet createOutAnimation(long duration) {
		AnimationSet animation = timed(new AlphaAnimation(1f, 0f), duration);
		// Keeps the last, fully transparent frame applied after the fade, so the view stays
		// invisible although its visibility never changes.
		animation.setFillAfter(true);
		return animation;
	}

	private static AnimationSet timed(Animation animation, long duration) {
		// true makes the child use the set's interpolator, and the set's duration overrides the
		// child's.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(animation);
		set.setDuration(duration);
		return set;
	}

	/** The kinds of animation AnimationPool keeps. */
	public enum AnimationType {
		VIEW_IN_ANIMATION,
		VIEW_OUT_ANIMATION,
		SLIDE_IN_ANIMATION,
		SLIDE_OUT_ANIMATION,
		FADE_IN_ANIMATION,
		FADE_OUT_ANIMATION
	}
}
