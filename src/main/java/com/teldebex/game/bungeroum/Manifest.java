/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.teldebex.game.bungeroum;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.teldebex.game.bungeroum.permission.C2D_MESSAGE";
	}
}
