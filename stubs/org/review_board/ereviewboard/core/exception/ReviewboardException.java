// Stand-in for the ereviewboard connector's exception.
package org.review_board.ereviewboard.core.exception;

public class ReviewboardException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReviewboardException(String message) {
		super(message);
	}
}
