// Stand-in of the hosting platform's signed-in caller, with the permission rules of the stand-in.
package de.braretix.onx.authorization.business;

import com.ellebex.toro.common.shared.model.PermissionDeniedException;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.ProfileId;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface AuthorizationCheckContext {

  @Nonnull
  ProfileId getProfileId();

  @Nonnull
  ImmutableSet<PersonRole> getRoles();

  default boolean isAdmin() {
    return getRoles().contains(PersonRole.ADMIN);
  }

  /**
   * A caller may edit its own profile; an admin may edit every profile.
   */
  default boolean mayEdit(final ProfileId profileId) {
    return getProfileId().equals(profileId) || isAdmin();
  }

  /**
   * Visible for no groups means visible for everyone; else the caller needs one of the role names.
   */
  default boolean isInGroups(final Set<String> groups) {
    return groups.isEmpty() || getRoles().stream().anyMatch(role -> groups.contains(role.name()));
  }

  default void checkAdmin() {
    if (!isAdmin()) {
      throw new PermissionDeniedException(getProfileId() + " is no admin");
    }
  }

  default void checkMayEdit(final ProfileId profileId) {
    if (!mayEdit(profileId)) {
      throw new PermissionDeniedException(getProfileId() + " may not edit " + profileId);
    }
  }
}
