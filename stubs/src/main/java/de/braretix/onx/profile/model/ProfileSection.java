// Stand-in of the hosting platform's profile section with the blocks of one profile.
package de.braretix.onx.profile.model;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileSection {

  private final String _name;
  private final ProfileSectionType _type;
  private final ImmutableList<ProfileAttributeBlock> _attributeBlocks;

  public ProfileSection(final String name, final ProfileSectionType type,
                        final ImmutableList<ProfileAttributeBlock> attributeBlocks) {
    _name = name;
    _type = type;
    _attributeBlocks = attributeBlocks;
  }

  @Nonnull
  public String getName() {
    return _name;
  }

  @Nonnull
  public ProfileSectionType getType() {
    return _type;
  }

  @Nonnull
  public ImmutableList<ProfileAttributeBlock> getAttributeBlocks() {
    return _attributeBlocks;
  }
}
