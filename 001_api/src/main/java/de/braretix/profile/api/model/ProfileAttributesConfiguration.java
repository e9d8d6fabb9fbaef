package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.profile.model.ProfileModuleType;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model class for the configuration of the {@link ProfileAttributes} profile attribute structure.
 */
@ParametersAreNonnullByDefault
public class ProfileAttributesConfiguration {

    /**
     * This class has no converter functions, so it is built only through the constructor or JSON.
     */
    private final ImmutableSet<ProfileModuleType> _modules;
    /**
     * This is null when "editableRoles" is absent, and then it is left out of the JSON. An empty
     * set is kept and written as [].
     */
    private final ImmutableSet<String> _editableRoles;
    private final ImmutableList<ProfileSectionConfiguration> _sections;
    /**
     * This is a set of plain field names, so a duplicate name collapses into one. A null value is
     * left out of the serialised JSON.
     */
    private final ImmutableSet<String> _hiddenPersonFields;
    private final ImmutableSet<String> _restrictedPersonFields;

    /**
     * JSON constructor for a new object instance.
     *
     * @param modules                 The list of the enabled user profile modules. Cannot be <i>null</i>.
     * @param editableRoles           The list of role names that can edit the profile. Can be empty or <i>null</i>.
     * @param sections                The list of profile attribute configurations split by their corresponding sections. Cannot be <i>null</i>.
     * @param hiddenPersonFields      The list of person fields that are hidden. Can be <i>null</i>.
     * @param restrictedPersonFields  The list of person fields that are restricted. Can be <i>null</i>.
     */
    @JsonCreator
    public ProfileAttributesConfiguration(
        final @JsonProperty (value = "modules", required = true) ImmutableSet<ProfileModuleType> modules,
        final @Nullable @JsonProperty (value = "editableRoles", required = false) ImmutableSet<String> editableRoles,
        final @JsonProperty (value = "sections", required = true) ImmutableList<ProfileSectionConfiguration> sections,
        final @Nullable @JsonProperty (value = "hiddenPersonFields", required = false) ImmutableSet<String> hiddenPersonFields,
        final @Nullable @JsonProperty (value = "restrictedPersonFields", required = false) ImmutableSet<String> restrictedPersonFields
        ) {
        // All values are stored as given. Null optional sets are not defaulted to empty sets, so
        // callers must check for null.
        _modules = modules;
        _editableRoles = editableRoles;
        _sections = sections;
        _hiddenPersonFields = hiddenPersonFields;
        _restrictedPersonFields = restrictedPersonFields;
    }

    /**
     * Getter for the user profile structure split into the sections.
     *
     * @return The list of the section configurations. Cannot be <i>null</i>.
     */
    @Nonnull
    public ImmutableList<ProfileSectionConfiguration> getSections() {
        return _sections;
    }

    /**
     * Getter for the list of role names for which the profile is editable.
     *
     * @return The role name list. Can be empty or <i>null</i>.
     */
    @JsonInclude (JsonInclude.Include.NON_NULL)
    @CheckForNull
    public ImmutableSet<String> getEditableRoles() {
        // Callers have to treat null and empty as two different states, because both can reach
        // this getter.
        return _editableRoles;
    }

    /**
     * Getter for the list of the enabled user profile modules.
     * The modules are given by the {@link ProfileModuleType} data type.
     *
     * @return The list of the enabled user profile modules. Cannot be <i>null</i>.
     */
    @Nonnull
    public ImmutableSet<ProfileModuleType> getModules() {
        return _modules;
    }

    /**
     * Getter for the list of the user's person fields that are hidden.
     * The member <i>hiddenPersonFields</i> is a set of field names only.
     *
     * @return The set of hidden person fields. Can be empty or <i>null</i>.
     */
    @JsonInclude (JsonInclude.Include.NON_NULL)
    @CheckForNull
    public ImmutableSet<String> getHiddenPersonFields() {
        return _hiddenPersonFields;
    }

    /**
     * Getter for the list of the user's person fields that are restricted.
     * The member <i>restrictedPersonFields</i> is a set of field names only.
     *
     * @return The set of restricted person fields. Can be empty or <i>null</i>.
     */
    @JsonInclude (JsonInclude.Include.NON_NULL)
    @CheckForNull
    public ImmutableSet<String> getRestrictedPersonFields() {
        return _restrictedPersonFields;
    }
}
