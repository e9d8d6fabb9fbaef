// Stand-in of the hosting platform's person data: one in-memory store, with the admin profile-1
// created at start from platform.admin.* in application.properties.
package de.braretix.onx.person.business;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.PersonRole;
import de.braretix.onx.common.shared.model.ProfileId;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@ParametersAreNonnullByDefault
public class PersonStore {

  private final Map<Long, Person> _persons = new LinkedHashMap<>();

  public PersonStore(@Value("${platform.admin.email}") final String adminEmail,
                     @Value("${platform.admin.first-name}") final String adminFirstName,
                     @Value("${platform.admin.last-name}") final String adminLastName) {
    final Person admin = create();
    admin.setEmail(adminEmail);
    admin.setFirstName(adminFirstName);
    admin.setLastName(adminLastName);
    admin.setRoles(ImmutableSet.of(PersonRole.USER, PersonRole.ADMIN));
    admin.setActive(true);
  }

  /**
   * A new person, numbered after the last one.
   */
  @Nonnull
  public synchronized Person create() {
    final Person person = new Person(new ProfileId(_persons.size() + 1));
    _persons.put(person.getId().getNumber(), person);
    return person;
  }

  /**
   * The person with that number, deleted or not.
   */
  @CheckForNull
  public synchronized Person get(final long number) {
    return _persons.get(number);
  }

  /**
   * The person of that profile, or null for no such or a deleted person.
   */
  @CheckForNull
  public synchronized Person find(final ProfileId profileId) {
    final Person person = _persons.get(profileId.getNumber());
    return person == null || person.isDeleted() ? null : person;
  }

  @CheckForNull
  public synchronized Person findByExternalId(final String externalId) {
    return _persons.values().stream().filter(person -> externalId.equals(person.getExternalId())).findFirst().orElse(null);
  }

  /**
   * Whether a person that is not deleted has that email.
   */
  public synchronized boolean isEmailUsed(final String email) {
    return _persons.values().stream().anyMatch(person -> !person.isDeleted() && email.equals(person.getEmail()));
  }
}
