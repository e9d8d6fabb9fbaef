// Stand-in of the hosting platform's imported membership of a person.
package de.braretix.onx.migration.business.model;

import java.util.List;

public class PersonMembershipData {

  private final List<Long> _defaultEntityIds;
  private final List<String> _replaceMembershipsForEntityTypes;

  public PersonMembershipData(final List<Long> defaultEntityIds, final List<String> replaceMembershipsForEntityTypes) {
    _defaultEntityIds = defaultEntityIds;
    _replaceMembershipsForEntityTypes = replaceMembershipsForEntityTypes;
  }
}
