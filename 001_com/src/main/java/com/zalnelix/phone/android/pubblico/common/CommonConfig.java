package com.zalnelix.phone.android.pubblico.common;

/** Settings of the older screens. */
public class CommonConfig {
	/** The font size an article is read in until the user picks another (0 largest to 3 smallest). */
	public static final int DEFAULT_READ_FONT_SIZE = 2;
}
