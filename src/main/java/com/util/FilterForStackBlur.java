package com.util;

/** Blurs ARGB pixels in place with a box of blurValue pixels on each side, run across then down. */
public class FilterForStackBlur {
	public int blurValue;

	public void makeItBlur(int[] pixels, int width, int height) {
		int[] line = new int[Math.max(width, height)];
		for (int y = 0; y < height; y++) {
			blurLine(pixels, y * width, 1, width, line);
		}
		for (int x = 0; x < width; x++) {
			blurLine(pixels, x, width, height, line);
		}
	}

	/**
	 * Replaces each of the count pixels from start, step apart, with the mean of those within
	 * blurValue of it; pixels past either end count as the end pixel.
	 */
	private void blurLine(int[] pixels, int start, int step, int count, int[] line) {
		for (int i = 0; i < count; i++) {
			line[i] = pixels[start + i * step];
		}
		int size = 2 * blurValue + 1;
		int[] sum = new int[4];
		for (int k = -blurValue; k <= blurValue; k++) {
			add(sum, line[clamp(k, count)], 1);
		}
		for (int i = 0; i < count; i++) {
			pixels[start + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8
					| sum[3] / size;
			add(sum, line[clamp(i + blurValue + 1, count)], 1);
			add(sum, line[clamp(i - blurValue, count)], -1);
		}
	}

	private static int clamp(int i, int count) {
		return Math.max(0, Math.min(count - 1, i));
	}

	private static void add(int[] sum, int pixel, int sign) {
		sum[0] += sign * (pixel >>> 24);
		sum[1] += sign * (pixel >> 16 & 0xff);
		sum[2] += sign * (pixel >> 8 & 0xff);
		sum[3] += sign * (pixel & 0xff);
	}
}
