// Stand-in of the hosting platform's configuration of one profile attribute. Null collections are
// stored empty and null flags as false.
package de.braretix.onx.profile.model;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileAttributeConfiguration {

  private final ProfileAttributeType _type;
  private final String _name;
  private final boolean _readOnly;
  private final boolean _required;
  private final boolean _visibleOnBadge;
  private final ProfileAttributeSearchType _searchable;
  private final boolean _clickable;
  private final boolean _multiple;
  private final boolean _phoneNumber;
  private final ImmutableList<String> _values;
  private final Integer _maxLength;
  private final ImmutableSet<String> _visibleFor;
  private final ImmutableSet<String> _availableFor;

  public ProfileAttributeConfiguration(final ProfileAttributeType type, final String name,
                                       @Nullable final Boolean readOnly, @Nullable final Boolean required,
                                       @Nullable final Boolean visibleOnBadge,
                                       @Nullable final ProfileAttributeSearchType searchable,
                                       @Nullable final Boolean clickable, @Nullable final Boolean multiple,
                                       @Nullable final Boolean phoneNumber, @Nullable final ImmutableList<String> values,
                                       @Nullable final Integer maxLength, @Nullable final ImmutableSet<String> visibleFor,
                                       @Nullable final ImmutableSet<String> availableFor) {
    _type = type;
    _name = name;
    _readOnly = Boolean.TRUE.equals(readOnly);
    _required = Boolean.TRUE.equals(required);
    _visibleOnBadge = Boolean.TRUE.equals(visibleOnBadge);
    _searchable = searchable;
    _clickable = Boolean.TRUE.equals(clickable);
    _multiple = Boolean.TRUE.equals(multiple);
    _phoneNumber = Boolean.TRUE.equals(phoneNumber);
    _values = MoreObjects.firstNonNull(values, ImmutableList.of());
    _maxLength = maxLength;
    _visibleFor = MoreObjects.firstNonNull(visibleFor, ImmutableSet.of());
    _availableFor = MoreObjects.firstNonNull(availableFor, ImmutableSet.of());
  }

  /**
   * The same configuration, read-only.
   */
  @Nonnull
  public ProfileAttributeConfiguration asReadOnly() {
    return new ProfileAttributeConfiguration(_type, _name, true, _required, _visibleOnBadge, _searchable, _clickable,
        _multiple, _phoneNumber, _values, _maxLength, _visibleFor, _availableFor);
  }

  @Nonnull
  public ProfileAttributeType getType() {
    return _type;
  }

  @Nonnull
  public String getName() {
    return _name;
  }

  public boolean isReadOnly() {
    return _readOnly;
  }

  public boolean isRequired() {
    return _required;
  }

  public boolean isVisibleOnBadge() {
    return _visibleOnBadge;
  }

  @CheckForNull
  public ProfileAttributeSearchType getSearchable() {
    return _searchable;
  }

  public boolean isClickable() {
    return _clickable;
  }

  public boolean isMultiple() {
    return _multiple;
  }

  public boolean isPhoneNumber() {
    return _phoneNumber;
  }

  @Nonnull
  public ImmutableList<String> getValues() {
    return _values;
  }

  @CheckForNull
  public Integer getMaxLength() {
    return _maxLength;
  }

  @Nonnull
  public ImmutableSet<String> getVisibleFor() {
    return _visibleFor;
  }

  @Nonnull
  public ImmutableSet<String> getAvailableFor() {
    return _availableFor;
  }
}
