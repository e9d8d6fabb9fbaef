// Stand-in of the hosting platform's validation error: a code, a message and data for the code.
package de.braretix.onx.profile.model;

import com.google.common.collect.ImmutableMap;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileValidationErrorMessage {

  private final ProfileValidationErrorCode _code;
  private final String _message;
  private final ImmutableMap<String, String> _data;

  public ProfileValidationErrorMessage(final ProfileValidationErrorCode code, final String message,
                                       final ImmutableMap<String, String> data) {
    _code = code;
    _message = message;
    _data = data;
  }

  @Nonnull
  public ProfileValidationErrorCode getCode() {
    return _code;
  }

  @Nonnull
  public String getMessage() {
    return _message;
  }

  @Nonnull
  public ImmutableMap<String, String> getData() {
    return _data;
  }
}
