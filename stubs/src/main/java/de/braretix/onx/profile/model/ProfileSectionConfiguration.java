// Stand-in of the hosting platform's configuration of one profile section. Null sets are stored
// empty and a null flag as false.
package de.braretix.onx.profile.model;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileSectionConfiguration {

  private final ProfileSectionType _type;
  private final String _name;
  private final ImmutableList<ProfileAttributeConfiguration> _attributes;
  private final ImmutableSet<String> _visibleFor;
  private final ImmutableSet<String> _availableFor;
  private final boolean _multiple;

  public ProfileSectionConfiguration(final ProfileSectionType type, final String name,
                                     final ImmutableList<ProfileAttributeConfiguration> attributes,
                                     @Nullable final ImmutableSet<String> visibleFor,
                                     @Nullable final ImmutableSet<String> availableFor,
                                     @Nullable final Boolean multiple) {
    _type = type;
    _name = name;
    _attributes = attributes;
    _visibleFor = MoreObjects.firstNonNull(visibleFor, ImmutableSet.of());
    _availableFor = MoreObjects.firstNonNull(availableFor, ImmutableSet.of());
    _multiple = Boolean.TRUE.equals(multiple);
  }

  @Nonnull
  public ProfileSectionType getType() {
    return _type;
  }

  @Nonnull
  public String getName() {
    return _name;
  }

  @Nonnull
  public ImmutableList<ProfileAttributeConfiguration> getAttributes() {
    return _attributes;
  }

  @Nonnull
  public ImmutableSet<String> getVisibleFor() {
    return _visibleFor;
  }

  @Nonnull
  public ImmutableSet<String> getAvailableFor() {
    return _availableFor;
  }

  public boolean isMultiple() {
    return _multiple;
  }
}
