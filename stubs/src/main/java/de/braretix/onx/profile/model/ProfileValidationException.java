// Stand-in of the hosting platform's failed profile validation: errors by field key.
package de.braretix.onx.profile.model;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ListMultimap;

import de.braretix.onx.common.shared.model.ValidatableException;

import javax.annotation.Nonnull;

public class ProfileValidationException extends ValidatableException {

  private static final long serialVersionUID = 1L;

  private final ImmutableListMultimap<String, ProfileValidationErrorMessage> _validationErrors;

  public ProfileValidationException(final ListMultimap<String, ProfileValidationErrorMessage> validationErrors) {
    super("Invalid fields: " + validationErrors.keySet());
    _validationErrors = ImmutableListMultimap.copyOf(validationErrors);
  }

  @Nonnull
  public ListMultimap<String, ProfileValidationErrorMessage> getValidationErrors() {
    return _validationErrors;
  }
}
