/*
 * Presents an in-memory byte array as a read-only javax.activation DataSource with a fixed
 * octet-stream content type and the fixed name "data". Each getInputStream call starts a fresh
 * stream at the first byte, so the bytes can be read more than once.
 */
package org.nordadex.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

public class ByteArrayDataSource implements DataSource {

	private final byte[] data;

	public ByteArrayDataSource(byte[] data) {
		// The array is kept without copying, so later changes by the caller show in every stream
		// opened afterwards.
		this.data = data;
	}

	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		throw new IOException("read-only data source");
	}

	@Override
	public String getContentType() {
		return "application/octet-stream";
	}

	@Override
	public String getName() {
		return "data";
	}
}
