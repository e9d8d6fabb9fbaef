// Stand-in of the hosting platform's checked validation failure.
package de.braretix.onx.common.shared.model;

public class ValidatableException extends Exception {

  private static final long serialVersionUID = 1L;

  public ValidatableException(final String message) {
    super(message);
  }
}
