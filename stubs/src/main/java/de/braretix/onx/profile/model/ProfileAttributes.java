// Stand-in of the hosting platform's attributes of one profile: the modules and the sections.
package de.braretix.onx.profile.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileAttributes {

  private final ImmutableSet<ProfileModuleType> _modules;
  private final ImmutableList<ProfileSection> _sections;

  public ProfileAttributes(final ImmutableSet<ProfileModuleType> modules, final ImmutableList<ProfileSection> sections) {
    _modules = modules;
    _sections = sections;
  }

  @Nonnull
  public ImmutableSet<ProfileModuleType> getModules() {
    return _modules;
  }

  @Nonnull
  public ImmutableList<ProfileSection> getSections() {
    return _sections;
  }
}
