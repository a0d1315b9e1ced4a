/*
 * Turns an SVG path-data string limited to move, line, cubic and close commands into an android
 * Path, and rescales a path to a target box. makePath splits the string into command letters and
 * coordinate runs; each command handler parses the run after its letter and appends segments to
 * the one shared Path.
 */
package com.teldebex.game.bungeroum.framework.libs;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.StringTokenizer;

/*
 * for optimize SVG file
 * not support svg cmd "Q"
 */
public class SVG2PathMaker {
	/**
	 * 
	 * @param width : wrap width 0 means don't care
	 * @param height : wrap height 0 means don't care
	 */
	public static RectF wrapPath(final Path path, float width, float height) {
		// Scaling is about the origin, so the bounds are measured again afterwards and need not
		// start at 0,0. Example: bounds 50x100 with width 0 and height 200 give sx = sy = 2.
		RectF rect = new RectF();
		path.computeBounds(rect, true);

		float sx, sy;

		if (width == 0) {
			sx = sy = height / rect.height();
		} else if (height == 0) {
			sx = sy = width / rect.width();
		} else {
			sx = width / rect.width();
			sy = height / rect.height();
		}

		Matrix m = new Matrix();
		m.postScale(sx, sy);
		path.transform(m);
		path.computeBounds(rect, true);
		return rect;
	}

	/**
	 * 
	 * @param svg : svg string
	 * @return Path
	 */
	public static Path makePath(final String svg) {
		Path path = new Path();
		String aCmd;

		// Every character of the delimiter string, brackets and bars included, splits tokens, and
		// returning delimiters makes each command letter its own token.
		StringTokenizer st = new StringTokenizer(svg, "[m|M|c|C|l|L|z|Z]", true);

		while (st.hasMoreTokens()) {
			aCmd = st.nextToken();

			// A command consumes the following token as its coordinates; any other token, such as
			// a space between z and M, matches no case and is skipped.
			switch (aCmd.charAt(0)) {
			case 'm':
				make_M(path, st.nextToken(), true);
				break;
			case 'M':
				make_M(path, st.nextToken(), false);
				break;
			case 'l':
				make_L(path, st.nextToken(), true);
				break;
			case 'L':
				make_L(path, st.nextToken(), false);
				break;
			case 'c':
				make_C(path, st.nextToken(), true);
				break;
			case 'C':
				make_C(path, st.nextToken(), false);
				break;
			case 'z':
			case 'Z':
				path.close();
				break;
			}
		}
		return path;
	}

	protected static float[] parsePoses(String poses) {
		// Numbers must be split by a single comma, space or bar: a doubled separator leaves an
		// empty piece that Float.parseFloat rejects with NumberFormatException.
		String[] spls = poses.trim().split("[,| ]");
		float[] ret = new float[spls.length];
		for (int i = 0; i < spls.length; ++i) {
			ret[i] = Float.parseFloat(spls[i]);
		}
		return ret;
	}

	protected static void make_M(final Path path, final String poses, boolean isRelative) {
		float[] pos = parsePoses(poses);
		for ( int i=0;i<pos.length; i+=2) {
			if (isRelative) {
				path.rMoveTo(pos[i], pos[i+1]);
			} else {
				path.moveTo(pos[i], pos[i+1]);
			}
		}
	}
	protected static void make_L(final Path path, final String poses, boolean isRelative) {
		float[] pos = parsePoses(poses);
		for ( int i=0;i<pos.length; i+=2) {
			if (isRelative) {
				path.rLineTo(pos[i], pos[i+1]);
			} else {
				path.lineTo(pos[i], pos[i+1]);
			}
		}
	}
	
	protected static void make_C(final Path path, final String poses, boolean isRelative) {
		float[] pos = parsePoses(poses);
		for ( int i=0;i<pos.length; i+=6) {
			if (isRelative) {
				path.rCubicTo(pos[i], pos[i+1]
							, pos[i+2], pos[i+3]
							, pos[i+4], pos[i+5]);
			} else {
				path.cubicTo(pos[i], pos[i+1]
							, pos[i+2], pos[i+3]
							, pos[i+4], pos[i+5]);
			}
		}
	}
}
