// Stand-in of the hosting platform's validation error codes.
package de.braretix.onx.profile.model;

import javax.annotation.Nonnull;

public enum ProfileValidationErrorCode {
  REQUIRED("required"),
  MAX_LENGTH("maxLength");

  private final String _code;

  ProfileValidationErrorCode(final String code) {
    _code = code;
  }

  @Nonnull
  public String getCode() {
    return _code;
  }
}
