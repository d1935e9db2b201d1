package de.ixteza.MapEditor.util;

/**
 * Base64 for the tile and animation images kept as strings. The flags are taken for the callers'
 * sake; only 0, the standard alphabet with padding, is used.
 */
public class Base64 {
	
	/**
	 * Line breaks and other characters outside the alphabet are skipped.
	 */
	public static byte[] decode(String s, int flags) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
	
	public static String encodeToString(byte[] bytes, int flags) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
