/*
 * Immutable JSON model of one validation error: a code, a readable message and a map of extra
 * string details. Jackson builds it through the annotated constructor.
 */
package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.collect.ImmutableMap;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidationErrorMessage {
  private final String _code;
  private final String _message;
  private final ImmutableMap<String, String> _data;

  @JsonCreator
  public ValidationErrorMessage(final String code, final String message, final ImmutableMap<String, String> data) {
    _code = code;
    _message = message;
    _data = data;
  }

  @Nonnull
  public String getCode() {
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
