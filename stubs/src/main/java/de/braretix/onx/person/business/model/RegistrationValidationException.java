// Stand-in of the hosting platform's failed registration; the message names the problem.
package de.braretix.onx.person.business.model;

public class RegistrationValidationException extends Exception {

  private static final long serialVersionUID = 1L;

  public RegistrationValidationException(final String message) {
    super(message);
  }
}
