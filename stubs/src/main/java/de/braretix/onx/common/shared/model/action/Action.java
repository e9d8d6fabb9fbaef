// Stand-in of the hosting platform's actions a caller may take on a profile.
package de.braretix.onx.common.shared.model.action;

import com.google.common.base.Function;

public enum Action {
  PROFILE_EDIT,
  PROFILE_DELETE;

  public static final Function<Action, String> TO_NAME = Action::name;
}
