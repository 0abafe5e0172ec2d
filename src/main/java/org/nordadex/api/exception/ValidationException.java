/*
 * Unchecked exception whose message is the given text with the cause's string form appended
 * directly after it.
 */
package org.nordadex.api.exception;

public class ValidationException extends RuntimeException {

	public ValidationException(String message, Throwable cause) {
		super(message + cause, cause);
	}
}
