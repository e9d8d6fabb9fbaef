// Stand-in of the hosting platform's person service.
package de.braretix.onx.person.business;

import de.braretix.onx.authorization.business.AuthorizationCheckContext;
import de.braretix.onx.common.shared.model.PersonId;

import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.stereotype.Service;

@Service
@ParametersAreNonnullByDefault
public class PersonService {

  private final PersonStore _personStore;

  public PersonService(final PersonStore personStore) {
    _personStore = personStore;
  }

  /**
   * Admin only: marks the person deleted.
   */
  public void deleteOtherPerson(final PersonId personId, final AuthorizationCheckContext authContext) {
    authContext.checkAdmin();
    final Person person = _personStore.get(personId.getNumber());
    if (person != null) {
      person.setDeleted(true);
    }
  }
}
