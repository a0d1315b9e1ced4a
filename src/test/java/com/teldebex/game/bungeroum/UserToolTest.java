/*
 * One test of UserTool.getViewName: a user without an email shows as the anonymous tag, while one
 * whose email is set, even to an empty string, shows its username.
 */
package com.teldebex.game.bungeroum;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserToolTest {
	@Test
	public void onlyAUserWithEmailShowsUnderItsName() {
		ParseUser user = new ParseUser();
		user.setUsername("alice");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.anonymous_user_tag),
				UserTool.getViewName(RuntimeEnvironment.getApplication(), user));
		user.setEmail("");
		assertEquals("alice", UserTool.getViewName(RuntimeEnvironment.getApplication(), user));
	}
}
