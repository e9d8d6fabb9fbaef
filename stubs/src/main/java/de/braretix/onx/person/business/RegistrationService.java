// Stand-in of the hosting platform's registration of new persons.
package de.braretix.onx.person.business;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.PersonRole;
import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.person.business.model.RegistrationModel;
import de.braretix.onx.person.business.model.RegistrationValidationException;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.stereotype.Service;

@Service
@ParametersAreNonnullByDefault
public class RegistrationService {

  private final PersonStore _personStore;

  public RegistrationService(final PersonStore personStore) {
    _personStore = personStore;
  }

  /**
   * Creates an active person with role USER. Email, first and last name are required, and the email
   * must not be used by a person that is not deleted.
   */
  @Nonnull
  public ProfileId createProfileWithoutAuthCheck(final RegistrationModel registration)
      throws RegistrationValidationException {
    requireText(registration.getEmail(), "email");
    requireText(registration.getFirstname(), "firstName");
    requireText(registration.getLastname(), "lastName");
    synchronized (_personStore) {
      if (_personStore.isEmailUsed(registration.getEmail())) {
        throw new RegistrationValidationException("email " + registration.getEmail() + " is already used");
      }
      final Person person = _personStore.create();
      person.setEmail(registration.getEmail());
      person.setFirstName(registration.getFirstname());
      person.setLastName(registration.getLastname());
      person.setTenantId(registration.getTenantId());
      person.setTermsAccepted(registration.isTermsAccepted());
      person.setRoles(ImmutableSet.of(PersonRole.USER));
      person.setActive(true);
      return person.getId();
    }
  }

  private static void requireText(final String value, final String field) throws RegistrationValidationException {
    if (Strings.nullToEmpty(value).isBlank()) {
      throw new RegistrationValidationException(field + " is required");
    }
  }
}
