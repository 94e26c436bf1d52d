/*
 * Maps JSON key names to the kind of value Content stores for them; getType returns the first kind
 * that lists the key, compared without case, or null if none does.
 */
package com.drariren.platform.data;

public class ContentTypes {
	public enum Types {
		String(new String[] { "en", "ru", "file", "color" }),
		ContentArray(new String[] { "collections", "words" }),
		Integer(new String[] { "type" }),
		Boolean(new String[] { "subscribed" }),
		Uuid(new String[] { "id" });

		private String[] aliases = null;

		Types(String[] aliases) {
			this.aliases = aliases;
		}

		public boolean hasAlias(String alias) {
			boolean result = false;

			if (aliases != null) {
				for (String item : aliases) {
					// Null aliases are skipped, so a match needs a real alias equal to the key
					// apart from case.
					if (item != null && item.compareToIgnoreCase(alias) == 0) {
						return true;
					}
				}
			}

			return result;
		}
	}

	public static Types getType(String alias) {
		Types type = null;

		for (int i = 0; i < Types.values().length; i++) {
			if (Types.values()[i].hasAlias(alias)) {
				type = Types.values()[i];
				break;
			}
		}

		return type;
	}
}
