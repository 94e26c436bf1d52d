/*
 * Acts as a Rules subclass whose content and title for a row come from numbered raw resources and
 * string names offset by eight from the row.
 */
package com.drariren.pdd.slides;

import android.os.Bundle;

import com.drariren.utils.Utils;

import java.io.InputStream;

public final class Markups extends Rules {
	private static final String FILE_FORMAT = "%s_src";

	protected String getContent(final Bundle extras, int row) {
		final String prefixFile = "m";
		// Row 9 yields "m1_src". A missing resource or a read error leaves the empty string, which
		// is what gets returned.
		final String source = String.format(FILE_FORMAT, prefixFile + (row - 8));
		String contentRaw = "";
		final int resId = Utils.getResId(getActivity(), source, "raw");
		try (final InputStream stream = getActivity().getResources().openRawResource(resId)) {
			final byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			contentRaw = new String(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentRaw.trim();
	}

	public String getTitle() {
		return Utils.getStringResourceByName("marker_section_" + (index - 8));
	}
}
