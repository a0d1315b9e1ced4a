package com.teldebex.game.bungeroum.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.opengl.GLES10;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Static helpers of the framework: asset bitmaps, random numbers, the GL texture limit, text
 * wrapping, rank suffixes and point distance.
 */
public class ZFWFunc {
	/** Used when the query reports no texture limit (no EGL library, display or context). */
	public static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;

	private static final Random RANDOM = new Random();
	private static int sMaxTextureSize = 0;

	/**
	 * Decodes assets/name. A missing or unreadable asset gives null.
	 */
	public static Bitmap __LOAD_BITAMP_FROM_ASSET(Context context, String name) {
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		} finally {
			if (is != null) {
				try { is.close(); } catch (IOException e) {}
			}
		}
	}

	/**
	 * Both ends are included: (0, 2) gives 0, 1 or 2. An empty range (max below min, as (0, size-1)
	 * on an empty list) gives min.
	 */
	public static int MAKE_RANDOM_INT(int min, int max) {
		if (max <= min) return min;
		return min + RANDOM.nextInt(max - min + 1);
	}

	public static boolean MAKE_RANDOM_BOOLEAN() {
		return RANDOM.nextBoolean();
	}

	/**
	 * The largest texture side the device's GL accepts, asked once through a 1x1 pbuffer context.
	 * DEFAULT_MAX_TEXTURE_SIZE stands in when the query gives nothing.
	 */
	public static int getMaxTextureSize() {
		if (sMaxTextureSize == 0) {
			int size;
			try {
				size = queryMaxTextureSize();
			} catch (LinkageError e) {
				// No native EGL library in this process (a JVM host rather than a device).
				size = 0;
			}
			sMaxTextureSize = size > 0 ? size : DEFAULT_MAX_TEXTURE_SIZE;
		}
		return sMaxTextureSize;
	}

	public static int getMaxTextureSize70Percent() {
		return (int) (getMaxTextureSize() * 0.7f);
	}

	private static int queryMaxTextureSize() {
		int[] size = new int[1];
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (display == null || display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
			return 0;
		}
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		int[] configAttribs = { EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE };
		if (egl.eglChooseConfig(display, configAttribs, configs, 1, count) && count[0] > 0) {
			EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
			EGLSurface surface = egl.eglCreatePbufferSurface(display, configs[0],
					new int[] { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE });
			boolean hasContext = context != null && context != EGL10.EGL_NO_CONTEXT;
			boolean hasSurface = surface != null && surface != EGL10.EGL_NO_SURFACE;
			if (hasContext && hasSurface && egl.eglMakeCurrent(display, surface, surface, context)) {
				GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			}
			if (hasSurface) egl.eglDestroySurface(display, surface);
			if (hasContext) egl.eglDestroyContext(display, context);
		}
		egl.eglTerminate(display);
		return size[0];
	}

	public static String[] WRAPPING_STRING(String str, int maxWidth, Paint paint) {
		return new WrappingString(str, maxWidth, paint).mLines;
	}

	/**
	 * The text shown after the rank number. Korean and Japanese use their rank word; every other
	 * language gets the English ordinal suffix, where 11, 12 and 13 (also 111 etc.) take "th".
	 */
	public static String MAKE_RANK_TAIL(int rank, String lang) {
		if ("ko".equals(lang)) return "위";
		if ("ja".equals(lang)) return "位";

		if (rank % 100 >= 11 && rank % 100 <= 13) return "th";
		switch (rank % 10) {
		case 1: return "st";
		case 2: return "nd";
		case 3: return "rd";
		default: return "th";
		}
	}

	public static float GET_DISTANCE(float x1, float y1, float x2, float y2) {
		float x = x2 - x1;
		float y = y2 - y1;
		return (float) Math.sqrt(x * x + y * y);
	}
}
