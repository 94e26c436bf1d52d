/*
 * Opens asset files through the context's AssetManager and either decodes them as bitmaps or reads
 * them whole as UTF-8 text. Each stream is closed by try-with-resources, and any IOException is
 * logged through Logger before the method returns null.
 */
package com.drariren.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures and texts from the assets; null when the file can't be read.
 */
public class AssetsManager {

	public static Bitmap loadImage(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			// BitmapFactory also returns null when the bytes open but can't be decoded, so callers
			// get null from either failure.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Logger.e(e);
			return null;
		}
	}

	public static Bitmap loadImage(Context context, String path, int width, int height) {
		// Scaling starts from the full-size decode, so a failed load short-circuits to null before
		// createScaledBitmap is reached; the last argument turns on filtering.
		Bitmap bitmap = loadImage(context, path);
		return (bitmap == null) ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static String loadText(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read reports -1. Decoding happens only once the
			// whole file is in memory, so a multibyte character split across two chunks still
			// decodes intact.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.e(e);
			return null;
		}
	}
}
