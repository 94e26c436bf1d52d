package com.drariren.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from a URL (any "scheme://") or a file path off the UI thread and shows it in
 * the view on the UI thread.
 */
public class ImageLoader {
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		try (InputStream in = url.contains("://") ? new URL(url).openStream() : new FileInputStream(url)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Logger.e(e);
			return null;
		}
	}
}
