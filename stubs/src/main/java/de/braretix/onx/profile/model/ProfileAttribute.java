// Stand-in of the hosting platform's profile attribute: a name, its type and its values.
package de.braretix.onx.profile.model;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileAttribute {

  private final String _name;
  private final ProfileAttributeType _type;
  private final ImmutableList<String> _values;

  public ProfileAttribute(final String name, final ProfileAttributeType type, final ImmutableList<String> values) {
    _name = name;
    _type = type;
    _values = values;
  }

  @Nonnull
  public String getName() {
    return _name;
  }

  @Nonnull
  public ProfileAttributeType getType() {
    return _type;
  }

  @Nonnull
  public ImmutableList<String> getValues() {
    return _values;
  }
}
