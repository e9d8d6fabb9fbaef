// Stand-in of the hosting platform's authorization context: the signed-in caller and its roles.
package de.braretix.onx.authorization.business;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.ProfileId;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AuthorizationContext implements AuthorizationCheckContext {

  private final ProfileId _profileId;
  private final ImmutableSet<PersonRole> _roles;

  public AuthorizationContext(final ProfileId profileId, final ImmutableSet<PersonRole> roles) {
    _profileId = profileId;
    _roles = roles;
  }

  @Nonnull
  @Override
  public ProfileId getProfileId() {
    return _profileId;
  }

  @Nonnull
  @Override
  public ImmutableSet<PersonRole> getRoles() {
    return _roles;
  }
}
