/*
 * Unchecked exception the import controller throws for missing or malformed request content; it
 * only forwards a message or cause.
 */
package de.braretix.profile.migration.api.exception;

public class IllegalArgumentApiException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public IllegalArgumentApiException() {
    super();
  }

  public IllegalArgumentApiException(String message) {
    super(message);
  }

  public IllegalArgumentApiException(Throwable cause) {
    super(cause);
  }

}
