/*
 * Builds UTF-8 placeholder bytes for an attachment from its zero-based index.
 */
package org.nordadex.api;

import java.nio.charset.StandardCharsets;

public final class PlaceholderHelper {

	private PlaceholderHelper() {
	}

	public static byte[] getPlaceholderAsByteArray(Long ithAttachment) {
		// The index is shown one-based, so 0 gives "Placeholder for attachment 1". A null argument
		// fails when it is unboxed.
		return ("Placeholder for attachment " + (ithAttachment + 1)).getBytes(StandardCharsets.UTF_8);
	}
}
