// Stand-in of the hosting platform's person roles.
package de.braretix.onx.authorization.business;

import de.braretix.onx.common.shared.model.Role;

public enum PersonRole implements Role {
  USER,
  ADMIN
}
