/*
 * Holds one profile section's settings as an immutable JSON model and converts it to and from the
 * business-model class of the same simple name. Each converter copies type and name, maps every
 * attribute through the matching ProfileAttributeConfiguration converter, and passes the two sets
 * through CollectionUtil.emptyToNull and the multiple flag through ObjectUtil.falseToNull.
 * Whatever those helpers turn into null is then dropped from the JSON output by the NON_NULL
 * getters.
 */
package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellebex.toro.common.shared.util.ObjectUtil;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.util.CollectionUtil;
import de.braretix.onx.profile.model.ProfileSectionType;
import de.braretix.onx.util.shared.NullPermeableFunction;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ProfileSectionConfiguration {
  /**
   * Builds the API model from a business section; FluentIterable.toList yields the ImmutableList
   * the constructor needs, in the same order as the source attributes.
   */
  public static final Function<de.braretix.onx.profile.model.ProfileSectionConfiguration, ProfileSectionConfiguration>
  FROM_BUSINESS_MODEL =
      new NullPermeableFunction<de.braretix.onx.profile.model.ProfileSectionConfiguration, ProfileSectionConfiguration>() {
        @Override
        protected ProfileSectionConfiguration applySafe(de.braretix.onx.profile.model.ProfileSectionConfiguration section) {
          // Only the attributes are converted element by element; type and name are copied as they
          // are.
          return new ProfileSectionConfiguration(
              section.getType(),
              section.getName(),
              FluentIterable.from(section.getAttributes())
                  .transform(ProfileAttributeConfiguration.FROM_BUSINESS_MODEL)
                  .toList(),
              CollectionUtil.emptyToNull(section.getVisibleFor()),
              CollectionUtil.emptyToNull(section.getAvailableFor()),
              ObjectUtil.falseToNull(section.isMultiple()));
        }
      };

  /**
   * Mirrors FROM_BUSINESS_MODEL, so the same emptyToNull and falseToNull handling is applied on
   * the way back.
   */
  public static final Function<ProfileSectionConfiguration, de.braretix.onx.profile.model.ProfileSectionConfiguration>
  TO_BUSINESS_MODEL =
      new NullPermeableFunction<ProfileSectionConfiguration, de.braretix.onx.profile.model.ProfileSectionConfiguration>() {
        @Override
        protected de.braretix.onx.profile.model.ProfileSectionConfiguration applySafe(ProfileSectionConfiguration section) {
          return new de.braretix.onx.profile.model.ProfileSectionConfiguration(
              section.getType(),
              section.getName(),
              FluentIterable.from(section.getAttributes())
                  .transform(ProfileAttributeConfiguration.TO_BUSINESS_MODEL)
                  .toList(),
              CollectionUtil.emptyToNull(section.getVisibleFor()),
              CollectionUtil.emptyToNull(section.getAvailableFor()),
              ObjectUtil.falseToNull(section.isMultiple()));
        }
      };

  private final ProfileSectionType _type;

  private final String _name;

  private final ImmutableList<ProfileAttributeConfiguration> _attributes;

  private final ImmutableSet<String> _visibleFor;

  private final ImmutableSet<String> _availableFor;

  private final Boolean _multiple;

  /**
   * Jackson rejects input that lacks type, name or attributes, while visibleFor, availableFor and
   * multiple may be absent and then arrive as null. The collections are stored as passed, with no
   * copy or null check.
   */
  @JsonCreator
  public ProfileSectionConfiguration(
      @JsonProperty(value="type", required=true) final ProfileSectionType type,
      @JsonProperty(value="name", required=true) final String name,
      @JsonProperty(value="attributes", required=true) final ImmutableList<ProfileAttributeConfiguration> attributes,
      @JsonProperty(value="visibleFor", required=false) @Nullable final ImmutableSet<String> visibleFor,
      @JsonProperty(value="availableFor", required=false) @Nullable final ImmutableSet<String> availableFor,
      @JsonProperty(value="multiple", required=false) @Nullable final Boolean multiple) {
    _type = type;
    _name = name;
    _attributes = attributes;
    _visibleFor = visibleFor;
    _availableFor = availableFor;
    _multiple = multiple;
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

  /**
   * Callers must handle null here, which is how an omitted field comes back after deserialization.
   */
  @CheckForNull
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public ImmutableSet<String> getVisibleFor() {
    return _visibleFor;
  }

  @CheckForNull
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public ImmutableSet<String> getAvailableFor() {
    return _availableFor;
  }

  /**
   * Returns the boxed Boolean, so a caller must check for null before unboxing it to a primitive.
   */
  @CheckForNull
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public Boolean isMultiple() {
    return _multiple;
  }
}
