/*
 * Holds one error message string, set once at construction and read back unchanged through its
 * getter.
 */
package de.braretix.profile.migration.api.model;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ErrorResponse {
  private final String _errorMessage;

  public ErrorResponse(final String errorMessage) {
    this._errorMessage = errorMessage;
  }

  @Nonnull
  public String getErrorMessage() {
    return _errorMessage;
  }
}
