// Stand-in of the hosting platform's user group id, a UUID.
package de.braretix.onx.usergroup.model;

import java.util.UUID;

import javax.annotation.Nonnull;

public final class UserGroupId {

  private final UUID _uuid;

  private UserGroupId(final UUID uuid) {
    _uuid = uuid;
  }

  /**
   * Text that is no UUID gives IllegalArgumentException.
   */
  @Nonnull
  public static UserGroupId fromString(final String uuid) {
    return new UserGroupId(UUID.fromString(uuid));
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof UserGroupId && ((UserGroupId) obj)._uuid.equals(_uuid);
  }

  @Override
  public int hashCode() {
    return _uuid.hashCode();
  }

  @Override
  public String toString() {
    return _uuid.toString();
  }
}
