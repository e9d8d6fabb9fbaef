package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.profile.model.ProfileModuleType;
import de.braretix.onx.util.shared.NullPermeableFunction;

import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model class for the attribute structure of a profile.
 * The structure is split in the <i>modules</i> property which gives a list of the enabled user profile modules
 * and in <i>sections</i> which gives the attribute structure split in sections.
 */
@ParametersAreNonnullByDefault
public class ProfileAttributes {

    /**
     * Static function method for transformation from {@link de.braretix.onx.profile.model.ProfileAttributes} business model class.
     */
    public static final Function<de.braretix.onx.profile.model.ProfileAttributes, ProfileAttributes> FROM_BUSINESS_MODEL = new NullPermeableFunction<de.braretix.onx.profile.model.ProfileAttributes, ProfileAttributes>() {

        /**
         * Transforms a business model {@link de.braretix.onx.profile.model.ProfileAttributes} object into an api model {@link ProfileAttributes} object.
         * This method is null-safe, if the input parameter is <i>null</i> the result is also <i>null</i>.
         *
         * @param input The business model {@link de.braretix.onx.profile.model.ProfileAttributes} object to be converted to an api model {@link ProfileAttributes} object.
         * @return The api model {@link ProfileAttributes} object created from the input {@link de.braretix.onx.profile.model.ProfileAttributes} parameter.
         */
        @Override
        protected ProfileAttributes applySafe(final @Nonnull de.braretix.onx.profile.model.ProfileAttributes input) {
            // The module set is reused as is, and only the sections are converted one by one,
            // keeping their order. A null section in the source list would make toImmutableList
            // throw.
            return new ProfileAttributes(
                input.getModules(),
                input.getSections().stream()
                    .map(ProfileSection.FROM_BUSINESS_MODEL)
                    .collect(ImmutableList.toImmutableList())
            );
        }
    };

    /**
     * This is a set, so duplicate modules in the JSON collapse into one, even though the comments
     * call it a list.
     */
    private final ImmutableSet<ProfileModuleType> _modules;
    /**
     * "sections" is required in JSON and keeps the order given.
     */
    private final ImmutableList<ProfileSection> _sections;

    /**
     * JSON constructor for a new object instance.
     *
     * @param modules    The list of the enabled user profile modules. Cannot be <i>null</i>.
     * @param sections   The user profile attribute structure split into sections. Cannot be <i>null</i>.
     */
    @JsonCreator
    public ProfileAttributes(
        final @JsonProperty (value = "modules", required = true) ImmutableSet<ProfileModuleType> modules,
        final @JsonProperty (value = "sections", required = true) ImmutableList<ProfileSection> sections
    ) {
        // Both values are stored as given, with no validation.
        _modules = modules;
        _sections = sections;
    }

    /**
     * Getter for the list of the enabled user profile modules.
     * The modules are given by the {@link ProfileModuleType} data type.
     *
     * @return   The list of the enabled user profile modules. Cannot be <i>null</i>.
     */
    @Nonnull
    public ImmutableSet<ProfileModuleType> getModules() {
        return _modules;
    }

    /**
     * Getter for the split user profile attribute structure.
     *
     * @return   The list of the datamodel container objects into which the user profile attributes are split up. Cannot be <i>null</i>.
     */
    @Nonnull
    public ImmutableList<ProfileSection> getSections() {
        return _sections;
    }
}
