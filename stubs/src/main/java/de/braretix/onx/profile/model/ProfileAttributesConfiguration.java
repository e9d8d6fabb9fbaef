// Stand-in of the hosting platform's profile attributes configuration: modules and sections.
package de.braretix.onx.profile.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileAttributesConfiguration {

  private final ImmutableSet<ProfileModuleType> _modules;
  private final ImmutableList<ProfileSectionConfiguration> _sections;

  public ProfileAttributesConfiguration(final ImmutableSet<ProfileModuleType> modules,
                                        final ImmutableList<ProfileSectionConfiguration> sections) {
    _modules = modules;
    _sections = sections;
  }

  @Nonnull
  public ImmutableSet<ProfileModuleType> getModules() {
    return _modules;
  }

  @Nonnull
  public ImmutableList<ProfileSectionConfiguration> getSections() {
    return _sections;
  }
}
