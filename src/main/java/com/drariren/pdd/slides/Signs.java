/*
 * Reuses Rules' line parsing and rendering but loads its text from the raw resource "s" plus index
 * plus "_src" and titles the slide with the string resource "sign_section_" plus index.
 */
package com.drariren.pdd.slides;

import android.os.Bundle;

import com.drariren.utils.Utils;

import java.io.InputStream;

public final class Signs extends Rules {

	@Override
	protected String getContent(Bundle content, int index) {
		// Unlike Rules, no bundle prefix or count is read and the index is not shifted, so index 2
		// loads "s2_src".
		String source = "s" + index + "_src";
		String contentText = "";

		int resId = Utils.getResId(getActivity(), source, "raw");
		try (InputStream stream = getActivity().getResources().openRawResource(resId)) {
			byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			contentText = new String(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentText.trim();
	}

	@Override
	public String getTitle() {
		return Utils.getStringResourceByName("sign_section_" + index);
	}
}
