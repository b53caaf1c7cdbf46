/*
 * Derives a single representative color from a bitmap in three ways, a hue-weighted dominant color
 * from a sampled grid, an average of pixels along the center row and column with outliers dropped,
 * and a color taken near the four corners when they agree, plus a bucketed hue number for one
 * color. The edge and corner methods share defaultColor as their fallback, while the
 * dominant-color method returns -1 for a null bitmap.
 */
package com.midelor.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  Extracts representative colors from bitmaps and colors.
 */
public class ColorExtractor {
	/**
	 * Gets the dominant color of a Bitmap.
	 */
	public static int getDominantColor(Bitmap bitmap) {
		return getDominantColorByCount(bitmap, 20);
	}

	public static int getDominantColorByCount(Bitmap bitmap, int colorCount) {
		if (bitmap == null)
			return -1;

		int width, height, pixel, blue, green, red, x, y;
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		// Sampling step between pixels.
		int count = ((height * width) / colorCount);
		// Lowest possible is 1
		count = (int) Math.sqrt(count) > 1 ? (int) Math.sqrt(count) : 1;

		// Here are the weights for each degree of hue.
		float[] bucket = new float[360];
		float maxBucket = -1;
		int maxBucketIndex = -1;

		// Each sample adds saturation * value to the bucket of its hue
		float[] hsvValue = new float[3];
		int[] pixels = new int[colorCount];
		int pixelCount = 0;
		// With colorCount 20 and a 100x100 bitmap, count is sqrt(10000 / 20) = sqrt(500),
		// truncated to 22, so rows and columns 0, 22, 44, 66, 88 give 25 samples.
		for (y = 0; y < height; y += count) {
			for (x = 0; x < width; x += count) {
				pixel = bitmap.getPixel(x, y);

				// Skip transparent pixels
				if ((pixel >> 24 & 0xff) < 128)
					continue;
				// Pixels with alpha of 128 or more are stored fully opaque, so the returned color
				// is always opaque.
				pixel |= 0xFF000000;

				Color.colorToHSV(pixel, hsvValue);

				int hue = (int) hsvValue[0];
				if (hue < 0 || hue >= 360)
					continue;

				// Only the first colorCount kept samples are stored for the second pass, while
				// every kept sample still adds weight to its hue bucket.
				if(pixelCount < colorCount){
					pixels[pixelCount] = pixel;
					pixelCount++;
				}

				// Weight is saturation times value, so grey, white and black samples add zero or
				// almost nothing to their hue.
				bucket[hue] += hsvValue[1] * hsvValue[2];
				if (bucket[hue] > maxBucket) {
					maxBucket = bucket[hue];
					maxBucketIndex = hue;
				}
			}
		}


		// Find the most frequent color with based on hue.
		SparseArray<Float> weight = new SparseArray<Float>();
		// Stays opaque black when no stored sample has the winning hue, for example when all such
		// samples came after the first colorCount.
		int dominantColor = 0xFF000000;
		maxBucket = -1;
		for(int i = 0; i < pixelCount; i++){
			pixel = pixels[i];
			Color.colorToHSV(pixel, hsvValue);

			int hue = (int) hsvValue[0];
			if (hue != maxBucketIndex) continue;

			// Samples of the winning hue are grouped by a key from saturation and value, e.g. s
			// 0.5 and v 0.8 give 50 + 8000 = 8050; the pixel that first lifts a group's summed
			// weight above the best so far is returned.
			int key = (int) (hsvValue[1] * 100);
			key += (int) (hsvValue[2] * 10000);
			float value = hsvValue[1] * hsvValue[2];
			Float curWeight = weight.get(key);
			if(curWeight != null){
				value += curWeight;
			}
			weight.put(key, value);
			if(value > maxBucket){
				maxBucket = value;
				dominantColor = pixel;
			}
		}

		return dominantColor;
	}

	/**
	 * Public and mutable, so changing it alters the fallback of every later edge or corner call.
	 */
	public static int defaultColor = 0xFF123456;

	/**
	 * 沿中线从四个方向采样非透明像素并求平均颜色，偏差过大的采样被剔除。
	 *
	 * @param bitmap Bitmap
	 * @return color.
	 */
	public static int getAverageEdgeColor(Bitmap bitmap) {
		if (bitmap == null) return defaultColor;
		int width, height, i, pixel;
		int requiredEdgeLen = 5; // 每个方向跳过的非透明像素数

		// 从左往右
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		List<Integer> colors = new ArrayList<>();
		int blankLen = requiredEdgeLen;
		// Only pixels equal to Color.TRANSPARENT are skipped; semi-transparent ones count as
		// content and can be skipped or sampled.
		for (i = 0; i < width; i ++) {
			pixel = bitmap.getPixel(i, height/2);
			if(pixel != Color.TRANSPARENT){
				if(blankLen > 0){
					blankLen -- ;
				} else{
					if(colors.size() >= requiredEdgeLen){
						break;
					}
					colors.add(pixel);
				}
			}
		}

		// 从上往下
		blankLen = requiredEdgeLen;
		for (i = 0; i < height; i ++) {
			pixel = bitmap.getPixel(width/2, i);
			if(pixel != Color.TRANSPARENT){
				if(blankLen > 0){
					blankLen -- ;
				} else{
					// The caps 5, 10, 15 and 20 are cumulative, so if the left pass finds only 3
					// colors the top pass may add up to 7.
					if(colors.size() >= requiredEdgeLen * 2){
						break;
					}
					colors.add(pixel);
				}
			}
		}

		// 从右往左
		blankLen = requiredEdgeLen;
		for (i = width - 1; i >= 0; i --) {
			pixel = bitmap.getPixel(i, height/2);
			if(pixel != Color.TRANSPARENT){
				if(blankLen > 0){
					blankLen -- ;
				} else{
					if(colors.size() >= requiredEdgeLen * 3){
						break;
					}
					colors.add(pixel);
				}
			}
		}

		// 从下往上
		blankLen = requiredEdgeLen;
		for (i = height - 1; i >= 0; i --) {
			pixel = bitmap.getPixel(width/2, i);
			if(pixel != Color.TRANSPARENT){
				if(blankLen > 0){
					blankLen -- ;
				} else{
					if(colors.size() >= requiredEdgeLen * 4){
						break;
					}
					colors.add(pixel);
				}
			}
		}

		// Empty when no direction had more than five non-transparent pixels.
		if (colors.isEmpty()) {
			return defaultColor;
		}

		// 求颜色分量之和
		int r = 0, g = 0, b = 0;
		// Sums stay small: at most 20 samples of 255 give 5100 per channel.
		for(i = 0; i < colors.size(); i++){
			pixel = colors.get(i);
			r += Color.red(pixel);
			g += Color.green(pixel);
			b += Color.blue(pixel);
		}

		// 去除掉差距太大的边缘色
		int failCount = 0;
		// Each sample is compared with the integer mean of the other samples still counted; a gap
		// over 10 in any channel removes it from the sums, and samples are visited in list order,
		// so each removal shifts the mean later samples meet.
		for(i = 0; i < colors.size(); i++){
			pixel = colors.get(i);
			int colorR = Color.red(pixel);
			int colorG = Color.green(pixel);
			int colorB = Color.blue(pixel);
			// Continuing only while failCount is at most size minus 2 keeps the divisor size - 1 -
			// failCount at 1 or more; a single sample breaks at once and is returned as is.
			if(failCount > colors.size() - 2) break;
			int avgBalanceR = (r-colorR)/(colors.size() -1 - failCount);
			int avgBalanceG = (g-colorG)/(colors.size() -1 - failCount);
			int avgBalanceB = (b-colorB)/(colors.size() -1 - failCount);
			if(Math.abs(colorR - avgBalanceR) > 10 || Math.abs(colorG - avgBalanceG) > 10
					|| Math.abs(colorB - avgBalanceB) > 10){
				r -= colorR;
				g -= colorG;
				b -= colorB;
				failCount++;
			}
		}

		// With five or more removals the result is defaultColor; otherwise the remaining sums are
		// averaged, e.g. 20 samples with 3 removed are divided by 17.
		if(failCount < 5){
			return Color.rgb(r/(colors.size() - failCount), g/(colors.size() - failCount), b/(colors.size() - failCount));
		}
		return defaultColor;
	}

	/**
	 * 沿左上角对角线找到第一个非透明像素，再比较向内偏移 4 像素的四个角的颜色，相近时返回该颜色
	 * @param bitmap Bitmap
	 * @return color.
	 */
	public static int getCornerColor(Bitmap bitmap){
		if(bitmap == null) return defaultColor;
		int width, height, startX;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		startX = 0;
		// Walks the top-left diagonal to the first pixel that is not fully transparent; that
		// inset, moved 4 pixels further in, sets the four samples.
		while (startX < width && startX < height){
			if(bitmap.getPixel(startX, startX) == Color.TRANSPARENT){
				startX++;
			} else{
				// For a 100x100 bitmap whose first opaque diagonal pixel is at 10, the samples are
				// at (14,14), (86,14), (14,86) and (86,86).
				int pixel1 = bitmap.getPixel(startX + 4, startX + 4);
				int pixel2 = bitmap.getPixel(width - startX - 4, startX + 4);
				int pixel3 = bitmap.getPixel(startX + 4, height - startX - 4);
				int pixel4 = bitmap.getPixel(width - startX - 4, height - startX - 4);
				int maxR = Math.max(Math.max(Color.red(pixel1), Color.red(pixel2)), Math.max(Color.red(pixel3), Color.red(pixel4)));
				int minR = Math.min(Math.min(Color.red(pixel1), Color.red(pixel2)), Math.min(Color.red(pixel3), Color.red(pixel4)));
				int maxB = Math.max(Math.max(Color.blue(pixel1), Color.blue(pixel2)), Math.max(Color.blue(pixel3), Color.blue(pixel4)));
				int minB = Math.min(Math.min(Color.blue(pixel1), Color.blue(pixel2)), Math.min(Color.blue(pixel3), Color.blue(pixel4)));
				int maxG = Math.max(Math.max(Color.green(pixel1), Color.green(pixel2)), Math.max(Color.green(pixel3), Color.green(pixel4)));
				int minG = Math.min(Math.min(Color.green(pixel1), Color.green(pixel2)), Math.min(Color.green(pixel3), Color.green(pixel4)));
				// Every channel must span at most 5 across the four samples; otherwise the loop
				// breaks after the first opaque diagonal pixel and defaultColor is returned, as it
				// is when the whole diagonal is transparent.
				if(Math.abs(maxR - minR) <= 5 && Math.abs(maxB - minB) <= 5 && Math.abs(maxG - minG) <= 5){
					return pixel1;
				}
				break;
			}
		}
		return defaultColor;
	}


	/**
	 * Maps a color to an integer hue value: very dark and very light colors return fixed codes
	 * 0x259 and 0x258 before any hue is computed, a narrow band of HSL hue above 55 up to 65
	 * returns 50, colors with two channels at most 20 snap to 210, 123 or 355, and the rest go
	 * through a hue formula built on the largest and smallest channels.
	 */
	public static int getColorHue(int color){
		int[] rgb = new int[3];
		int red = Color.red(color);
		rgb[0] = red;
		int green = Color.green(color);
		rgb[1] = green;
		int blue = Color.blue(color);
		rgb[2] = blue;
		float[] hsl = new float[3];
		Arrays.sort(rgb);
		int max = rgb[2];
		int min = rgb[0];
		ColorUtils.colorToHSL(color, hsl);
		// Dark means HSL lightness under 0.15, or under 0.2 with saturation under 0.5; light means
		// lightness of at least 0.7 with saturation of at most 0.2.
		if (hsl[2] < 0.15f || (hsl[2]<0.2f && hsl[1] < 0.5f)) {
			return (int) 0x259;
		}
		if (hsl[2] >= 0.7f && hsl[1] <= 0.2f) {
			return (int) 0x258;
		}
		if (red <= 20 && green <= 20 && blue <= 20){
			return (int) 0x259;
		}
		if (red >= 207 && green >= 207 && blue >= 207){
			return (int) 0x258;
		}
		if(hsl[0]>55 && hsl[0]<=65){
			return (int) 50;
		}
		if (red <= 20 && green <= 20) { // 显示蓝色
			return (int) 210;
		} else if (red <= 20 && blue <= 20) { // 显示绿色
			return (int) 123;
		} else if (green <= 20 && blue <= 20) { // 显示红色
			return (int) 355;
		}
		float h = -60;
		// Example: (255, 128, 0) has red as max with green at least blue, so h = -60 times -(128 -
		// 0) / 255, about 30.1, returned as 30.
		if (max == red && green >= blue) {
			h *= -(green - blue);
			h /= (max - min);
		} else if (max == red && green < blue) {
			h *= -(green - blue);
			h /= (max - min);
			h += 360;
		} else if (max == green) {
			h *= -(blue - red);
			h /= (max - min);
			h += 120;
		} else if (max == blue) {
			// When blue is max, red and green within 30 of each other use an offset of 480 instead
			// of 240, e.g. (50, 60, 200) gives -60 times 10 / 150 = -4, plus 480 = 476.
			if (green - red <= 30 && green - red >= -30){
				h *= -(red - green);
				h /= (max - min);
				h += (60 * 8);
			}
			else{
				h *= -(red - green);
				h /= (max - min);
				h += (60 * 4);
			}
		} else {
			h = 602;
		}
		// Values strictly between 300 and 360 are shifted down by 360, so 330 becomes -30.
		if (300 <h && h< 360){
			h -= 360;
		}
		return (int) h;
	}

}
