// Stand-in of the hosting platform's attribute block of a profile section.
package de.braretix.onx.profile.model;

import com.google.common.collect.ImmutableList;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileAttributeBlock {

  private final Integer _orderIndex;
  private final ImmutableList<ProfileAttribute> _attributes;

  public ProfileAttributeBlock(@Nullable final Integer orderIndex, final ImmutableList<ProfileAttribute> attributes) {
    _orderIndex = orderIndex;
    _attributes = attributes;
  }

  @CheckForNull
  public Integer getOrderIndex() {
    return _orderIndex;
  }

  @Nonnull
  public ImmutableList<ProfileAttribute> getAttributes() {
    return _attributes;
  }
}
