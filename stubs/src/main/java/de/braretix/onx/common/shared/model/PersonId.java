// Stand-in of the hosting platform's person id; a person has the number of its profile.
package de.braretix.onx.common.shared.model;

import de.braretix.onx.container.shared.model.GlobalId;

public final class PersonId extends GlobalId {

  public static final String TYPE = "person";

  public PersonId(final long number) {
    super(TYPE, number);
  }
}
