/*
 * A single process-wide instance holds the two eye scores so the eyesight test's separate screens
 * can share them.
 */
package com.zalnelix.phone.android.plugin.eyesight;

/** What the eyesight test keeps between its screens: the points of each eye (0 left, 1 right). */
public class ApplicationContext {
	private static final ApplicationContext instance = new ApplicationContext();
	private final int[] scores = new int[2];

	public static ApplicationContext getInstance() {
		return instance;
	}

	/**
	 * Returns the live array rather than a copy, so test screens write points straight into it and
	 * ScoreActivity reads the same values.
	 */
	public int[] getScores() {
		return scores;
	}

	/** A new test starts from no points. */
	public void reset() {
		scores[0] = 0;
		scores[1] = 0;
	}
}
