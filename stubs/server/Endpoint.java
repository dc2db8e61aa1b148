/*
 * Handlers get the query parameters and the server whose data they read.
 */
package server;

import java.util.Map;

/**
 * One GET endpoint of the server stand-in ({@link TzdpServer}). The answer is a Map/List tree written as JSON
 * (UTF-8, HTTP 200), or a byte[] written raw; {@link Refuse} gives another HTTP status.
 */
public interface Endpoint {

	Object answer(Map<String, String> params, TzdpServer server) throws Exception;

	/** Thrown by an endpoint to answer with the given HTTP status instead of 200. */
	class Refuse extends Exception {
		private static final long serialVersionUID = 1L;
		public final int httpStatus;

		public Refuse(int httpStatus) {
			super("HTTP " + httpStatus);
			this.httpStatus = httpStatus;
		}
	}
}
