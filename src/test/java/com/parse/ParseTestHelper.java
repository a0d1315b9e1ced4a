package com.parse;

/** Resets the Parse SDK's static state, which outlives one Robolectric application. */
public final class ParseTestHelper {
	private ParseTestHelper() {
	}

	public static void reset() {
		Parse.destroy();
	}
}
