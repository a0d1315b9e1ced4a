package com.teldebex.game.bungeroum.bungeroumparselib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * The MD5 digest of the file's bytes as 32 lower-case hex digits, or null when the file
	 * cannot be read.
	 */
	public static String calculateMD5(File file) {
		InputStream is = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			is = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int readNum;
			while ((readNum = is.read(buf)) != -1) {
				digest.update(buf, 0, readNum);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		} finally {
			if (is != null) {
				try { is.close(); } catch (IOException e) {}
			}
		}
	}
}
