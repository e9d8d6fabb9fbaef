package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellebex.toro.common.shared.util.ObjectUtil;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.util.CollectionUtil;
import de.braretix.onx.profile.model.ProfileAttributeSearchType;
import de.braretix.onx.profile.model.ProfileAttributeType;
import de.braretix.onx.util.shared.NullPermeableFunction;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model class for the configuration of a profile attribute.
 */
@ParametersAreNonnullByDefault
public class ProfileAttributeConfiguration {

    /**
     * Static function for transformation from {@link de.braretix.onx.profile.model.ProfileAttributeConfiguration} business model class.
     */
    public static final Function<de.braretix.onx.profile.model.ProfileAttributeConfiguration, ProfileAttributeConfiguration> FROM_BUSINESS_MODEL = new NullPermeableFunction<de.braretix.onx.profile.model.ProfileAttributeConfiguration, ProfileAttributeConfiguration>() {

        /**
         * Transforms a business model {@link de.braretix.onx.profile.model.ProfileAttributeConfiguration} object into an api model {@link ProfileAttributeConfiguration} object.
         * This method is null-safe, if the input parameter is <i>null</i> the result is also <i>null</i>.
         * False flags, the OFF search type and empty collections are mapped to <i>null</i>.
         *
         * @param attribute The business model {@link de.braretix.onx.profile.model.ProfileAttributeConfiguration} object to be converted to an api model {@link ProfileAttributeConfiguration} object.
         * @return The api model {@link ProfileAttributeConfiguration} object created from the input {@link de.braretix.onx.profile.model.ProfileAttributeConfiguration} parameter.
         */
        @Override
        protected ProfileAttributeConfiguration applySafe(final @Nonnull de.braretix.onx.profile.model.ProfileAttributeConfiguration attribute) {
            // The flags are stored only when true. A false flag, the OFF search type and an empty
            // collection all become null, and the NON_NULL getters then leave them out of the
            // JSON. For example, readOnly=false and values=[] produce no "readOnly" or "values"
            // keys. maxLength is passed through unchanged.
            return new ProfileAttributeConfiguration(
                attribute.getType(),
                attribute.getName(),
                ObjectUtil.falseToNull(attribute.isReadOnly()),
                ObjectUtil.falseToNull(attribute.isRequired()),
                ObjectUtil.falseToNull(attribute.isVisibleOnBadge()),
                ProfileAttributeSearchType.offToNull(attribute.getSearchable()),
                ObjectUtil.falseToNull(attribute.isClickable()),
                ObjectUtil.falseToNull(attribute.isMultiple()),
                ObjectUtil.falseToNull(attribute.isPhoneNumber()),
                CollectionUtil.emptyToNull(attribute.getValues()),
                attribute.getMaxLength(),
                CollectionUtil.emptyToNull(attribute.getVisibleFor()),
                CollectionUtil.emptyToNull(attribute.getAvailableFor())
            );
        }
    };

    /**
     * Static function for transformation to {@link de.braretix.onx.profile.model.ProfileAttributeConfiguration} business model class.
     */
    public static final Function<ProfileAttributeConfiguration, de.braretix.onx.profile.model.ProfileAttributeConfiguration> TO_BUSINESS_MODEL = new NullPermeableFunction<ProfileAttributeConfiguration, de.braretix.onx.profile.model.ProfileAttributeConfiguration>() {

        /**
         * Transforms an api model {@link ProfileAttributeConfiguration} object into a business model {@link de.braretix.onx.profile.model.ProfileAttributeConfiguration} object.
         * This method is null-safe, if the input parameter is <i>null</i> the result is also <i>null</i>.
         * False flags, the OFF search type and empty collections are mapped to <i>null</i>.
         *
         * @param attribute The api model {@link ProfileAttributeConfiguration} object to be converted to a business model {@link de.braretix.onx.profile.model.ProfileAttributeConfiguration} object.
         * @return The business model {@link de.braretix.onx.profile.model.ProfileAttributeConfiguration} object created from the input {@link ProfileAttributeConfiguration} parameter.
         */
        @Override
        protected de.braretix.onx.profile.model.ProfileAttributeConfiguration applySafe(final @Nonnull ProfileAttributeConfiguration attribute) {
            // This applies the same normalisation as FROM_BUSINESS_MODEL, so the business model
            // never gets an explicit false, OFF or empty collection from this path. A client that
            // sends readOnly=false ends up with the same configuration as one that leaves it out.
            return new de.braretix.onx.profile.model.ProfileAttributeConfiguration(
                attribute.getType(),
                attribute.getName(),
                ObjectUtil.falseToNull(attribute.isReadOnly()),
                ObjectUtil.falseToNull(attribute.isRequired()),
                ObjectUtil.falseToNull(attribute.isVisibleOnBadge()),
                ProfileAttributeSearchType.offToNull(attribute.getSearchable()),
                ObjectUtil.falseToNull(attribute.isClickable()),
                ObjectUtil.falseToNull(attribute.isMultiple()),
                ObjectUtil.falseToNull(attribute.isPhoneNumber()),
                CollectionUtil.emptyToNull(attribute.getValues()),
                attribute.getMaxLength(),
                CollectionUtil.emptyToNull(attribute.getVisibleFor()),
                CollectionUtil.emptyToNull(attribute.getAvailableFor())
            );
        }
    };

    /**
     * Only the type and the name are required in JSON. Every other field may be null, and null
     * means not set or false/OFF/empty after conversion.
     */
    private final ProfileAttributeType _type;
    private final String _name;
    private final Boolean _readOnly;
    private final Boolean _required;
    private final Boolean _visibleOnBadge;
    /**
     * Null is written here in place of the OFF search type whenever the value came through a
     * converter.
     */
    private final ProfileAttributeSearchType _searchable;
    private final Boolean _clickable;
    private final Boolean _multiple;
    private final Boolean _phoneNumber;
    private final ImmutableList<String> _values;
    private final ImmutableSet<String> _visibleFor;
    private final ImmutableSet<String> _availableFor;
    /**
     * This is passed through without normalisation, so any value, including zero or a negative
     * number, reaches the other model unchanged.
     */
    private final Integer _maxLength;

    /**
     * JSON constructor for a new object instance.
     *
     * @param type The type of the profile attribute. Cannot be <i>null</i>.
     * @param name The name of the profile attribute. Cannot be <i>null</i>.
     * @param readOnly Optional information of the profile attribute is readOnly. Can be <i>null</i>.
     * @param required Optional information of the profile attribute is required. Can be <i>null</i>.
     * @param visibleOnBadge Optional information of the profile attribute is visible on the badge. Can be <i>null</i>.
     * @param searchable Optional information of the profile attribute is searchable. Can be <i>null</i>.
     * @param clickable Optional information of the profile attribute is clickable. Can be <i>null</i>.
     * @param multiple Optional information of the profile attribute is multiple selectable. Can be <i>null</i>.
     * @param phoneNumber Optional information of the profile attribute is a phone number or not. Can be <i>null</i>.
     * @param values Optional list with the profile attribute values. Can be <i>null</i>.
     * @param maxLength Optional information for the input length. Can be <i>null</i>.
     * @param visibleFor Optional information about the visibility of the profile attribute. Can be <i>null</i>.
     * @param availableFor Optional information about the modification availability of the profile attribute. Can be <i>null</i>.
     */
    @JsonCreator
    public ProfileAttributeConfiguration(
        final @JsonProperty (value = "type", required = true) ProfileAttributeType type,
        final @JsonProperty (value = "name", required = true) String name,
        final @JsonProperty (value = "readOnly", required = false) @Nullable Boolean readOnly,
        final @JsonProperty (value = "required", required = false) @Nullable Boolean required,
        final @JsonProperty (value = "visibleOnBadge", required = false) @Nullable Boolean visibleOnBadge,
        final @JsonProperty (value = "searchable", required = false) @Nullable ProfileAttributeSearchType searchable,
        final @JsonProperty (value = "clickable", required = false) @Nullable Boolean clickable,
        final @JsonProperty (value = "multiple", required = false) @Nullable Boolean multiple,
        final @JsonProperty (value = "phoneNumber", required = false) @Nullable Boolean phoneNumber,
        final @JsonProperty (value = "values", required = false) @Nullable ImmutableList<String> values,
        final @JsonProperty (value = "maxLength", required = false) @Nullable Integer maxLength,
        final @JsonProperty (value = "visibleFor", required = false) @Nullable ImmutableSet<String> visibleFor,
        final @JsonProperty (value = "availableFor", required = false) @Nullable ImmutableSet<String> availableFor
    ) {
        // The fields are assigned as given, with no defaulting. A null argument stays null, and
        // the serialiser then leaves that field out.
        _type = type;
        _name = name;
        _readOnly = readOnly;
        _required = required;
        _visibleOnBadge = visibleOnBadge;
        _searchable = searchable;
        _clickable = clickable;
        _multiple = multiple;
        _phoneNumber = phoneNumber;
        _values = values;
        _maxLength = maxLength;
        _visibleFor = visibleFor;
        _availableFor = availableFor;
    }

    /**
     * Getter for the type of the profile attribute.
     * Valid values inside the {@link ProfileAttributeType} enum data type.
     *
     * @return The profile attribute type.
     */
    @Nonnull
    public ProfileAttributeType getType() {
        return _type;
    }

    /**
     * Getter for the name of the profile attribute.
     *
     * @return The profile attribute name.
     */
    @Nonnull
    public String getName() {
        return _name;
    }

    /**
     * Getter for the optional information of the profile attribute indicating if the value is readOnly or not.
     *
     * @return The profile attribute readOnly information or <i>null</i> if not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public Boolean isReadOnly() {
        // NON_NULL means an unset flag is left out of the JSON and not written as false. The same
        // applies to every optional getter below.
        return _readOnly;
    }

    /**
     * Getter for the optional information about the profile attribute indicating if the property is required.
     *
     * @return <i>true</i> if the profile attribute is required, <i>false</i> if not or <i>null</i> if not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public Boolean isRequired() {
        return _required;
    }

    /**
     * Getter for the optional information if the profile attribute is visible on the badge.
     *
     * @return <i>true</i> if the profile attribute is visible on badge, <i>false</i> if not or <i>null</i> if not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public Boolean isVisibleOnBadge() {
        return _visibleOnBadge;
    }

    /**
     * Getter for the search type of the attribute if it is searchable.
     *
     * @return The profile attribute search type or <i>null</i> if not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public ProfileAttributeSearchType getSearchable() {
        return _searchable;
    }

    /**
     * Getter for the optional information about the profile attribute indicating if the property is clickable or not.
     *
     * @return <i>true</i> if the profile attribute is clickable, <i>false</i> if not or <i>null</i> if not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public Boolean isClickable() {
        return _clickable;
    }

    /**
     * Getter for the optional information if the profile attribute allows multiple values.
     *
     * @return <i>true</i> if multiple profile attribute selection is allowed, <i>false</i> if not or <i>null</i> if not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public Boolean isMultiple() {
        return _multiple;
    }

    /**
     * Getter for the optional information of the profile attribute representing a phone number.
     *
     * @return <i>true</i> if the profile attribute represents a phone number, <i>false</i> if not or <i>null</i> if not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public Boolean isPhoneNumber() {
        return _phoneNumber;
    }

    /**
     * Getter for the optional value list information inside the profile attribute configuration.
     *
     * @return  The profile attribute value list. Can be empty or <i>null</i> if empty list or not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public ImmutableList<String> getValues() {
        // After conversion this is never an empty list, because emptyToNull has turned that into
        // null. Only a direct constructor call can store an empty list.
        return _values;
    }

    /**
     * Getter for the optional information about the profile attribute visibility.
     * Means which groups of profiles can see this attribute.
     *
     * @return A unique set with the group identifiers for which this attribute is visible.
     *         Can be empty or <i>null</i> if empty set or not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public ImmutableSet<String> getVisibleFor() {
        return _visibleFor;
    }

    /**
     * Getter for the optional information of the profile attribute modification availability.
     * Means which groups of profiles can modify this attribute.
     *
     * @return A unique set with the group identifiers for which the profile attribute modification is possible.
     *         Can be empty or <i>null</i> if empty set or not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public ImmutableSet<String> getAvailableFor() {
        return _availableFor;
    }

    /**
     * Getter for the optional information which defines the maximal length of the profile attribute value.
     *
     * @return The maximal length of the profile attribute value or <i>null</i> if not set.
     */
    @CheckForNull
    @JsonInclude (JsonInclude.Include.NON_NULL)
    public Integer getMaxLength() {
        return _maxLength;
    }
}
