// Stand-in of the hosting platform's role.
package de.braretix.onx.common.shared.model;

import com.google.common.base.Function;

public interface Role {

  Function<Role, String> TO_NAME = Role::name;

  String name();
}
