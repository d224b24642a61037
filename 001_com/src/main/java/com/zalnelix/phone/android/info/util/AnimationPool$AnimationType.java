package com.zalnelix.phone.android.info.util;

/** The kinds of animation AnimationPool keeps. */
public enum AnimationPool$AnimationType {
	VIEW_IN_ANIMATION,
	VIEW_OUT_ANIMATION,
	SLIDE_IN_ANIMATION,
	SLIDE_OUT_ANIMATION,
	FADE_IN_ANIMATION,
	FADE_OUT_ANIMATION
}
