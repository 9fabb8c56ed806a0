/*
 * Unchecked exception type with a no-argument constructor and a message-only constructor.
 */
package app.error;

public final class AppRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 8517344746016032542L;

	public AppRuntimeException() {
        super();
    }

    public AppRuntimeException(String message) {
        super(message);
    }
}
