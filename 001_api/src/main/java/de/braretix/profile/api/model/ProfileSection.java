package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

import de.braretix.onx.profile.model.ProfileSectionType;
import de.braretix.onx.util.shared.NullPermeableFunction;

import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model class for the declaration of the user profile page structure.
 */
@ParametersAreNonnullByDefault
public class ProfileSection {

    /**
     * Static function method for transformation from {@link de.braretix.onx.profile.model.ProfileSection} business model class.
     */
    public static final Function<de.braretix.onx.profile.model.ProfileSection, ProfileSection> FROM_BUSINESS_MODEL = new NullPermeableFunction<de.braretix.onx.profile.model.ProfileSection, ProfileSection>() {

        /**
         * Transforms a business model {@link de.braretix.onx.profile.model.ProfileSection} object into an api model {@link ProfileSection} object.
         * This method is null-safe, if the input parameter is <i>null</i> the result is also <i>null</i>.
         *
         * @param input The business model {@link de.braretix.onx.profile.model.ProfileSection} object to be converted to an api model {@link ProfileSection} object.
         * @return The api model {@link ProfileSection} object created from the input {@link de.braretix.onx.profile.model.ProfileSection} parameter.
         */
        @Override
        protected ProfileSection applySafe(final @Nonnull de.braretix.onx.profile.model.ProfileSection input) {
            // The name and type are copied, and each block is converted in order. A null block in
            // the source list would make toImmutableList throw.
            return new ProfileSection(
                input.getName(), input.getType(), input.getAttributeBlocks().stream()
                    .map(ProfileAttributeBlock.FROM_BUSINESS_MODEL)
                    .collect(ImmutableList.toImmutableList())
            );
        }
    };

    /**
     * All three fields are required in JSON.
     */
    private final String _name;
    private final ProfileSectionType _type;
    private final ImmutableList<ProfileAttributeBlock> _attributeBlocks;

    /**
     * JSON constructor for a new object instance.
     *
     * @param name                   The name of the section. Cannot be <i>null</i>.
     * @param type                   The type of the section. Cannot be <i>null</i>.
     * @param attributeBlocks        The list of the containing blocks. Cannot be <i>null</i>.
     */
    @JsonCreator
    public ProfileSection(
        final @JsonProperty (value = "name", required = true) String name,
        final @JsonProperty (value = "type", required = true) ProfileSectionType type,
        final @JsonProperty (value = "attributeBlocks", required = true) ImmutableList<ProfileAttributeBlock> attributeBlocks
    ) {
        // The values are stored as given, with no validation.
        _name = name;
        _type = type;
        _attributeBlocks = attributeBlocks;
    }

    /**
     * Getter for the section name.
     *
     * @return   The name of the section. Cannot be <i>null</i>.
     */
    @Nonnull
    public String getName() {
        return _name;
    }

    /**
     * Getter for the user profile page section type.
     *
     * @return   The type of this section. Cannot be <i>null</i>.
     */
    @Nonnull
    public ProfileSectionType getType() {
        return _type;
    }

    /**
     * Getter for the list of blocks contained inside this section.
     *
     * @return   The list of blocks. Cannot be <i>null</i>.
     */
    @Nonnull
    public ImmutableList<ProfileAttributeBlock> getAttributeBlocks() {
        return _attributeBlocks;
    }
}
