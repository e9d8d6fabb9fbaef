/*
 * Error response that carries validation errors grouped by a string key, with the kind fixed to
 * VALIDATION.
 */
package de.braretix.profile.api.model;

import com.google.common.collect.ImmutableListMultimap;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ValidationErrorResponse extends ErrorResponse {
  /**
   * One key can hold several messages, and ImmutableListMultimap keeps them in insertion order.
   */
  private final ImmutableListMultimap<String, ValidationErrorMessage> _validationErrors;

  public ValidationErrorResponse(final ImmutableListMultimap<String, ValidationErrorMessage> validationErrors) {
    // Every instance uses the same kind and summary text; the details are only in the multimap.
    super(ErrorResponseType.VALIDATION, "There were validation errors");
    _validationErrors = validationErrors;
  }

  @Nonnull
  public ImmutableListMultimap<String, ValidationErrorMessage> getValidationErrors() {
    return _validationErrors;
  }
}
