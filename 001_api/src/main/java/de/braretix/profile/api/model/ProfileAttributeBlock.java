package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

import de.braretix.onx.util.shared.NullPermeableFunction;

import java.util.function.Function;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model class for attribute blocks within a profile section.
 */
@ParametersAreNonnullByDefault
public class ProfileAttributeBlock {

    /**
     * Static function method for transformation from {@link de.braretix.onx.profile.model.ProfileAttributeBlock} business model class.
     */
    public static final Function<de.braretix.onx.profile.model.ProfileAttributeBlock, ProfileAttributeBlock> FROM_BUSINESS_MODEL = new NullPermeableFunction<de.braretix.onx.profile.model.ProfileAttributeBlock, ProfileAttributeBlock>() {

        /**
         * Transforms a business model {@link de.braretix.onx.profile.model.ProfileAttributeBlock} object into an api model {@link ProfileAttributeBlock} object.
         * This method is null-safe, if the input parameter is <i>null</i> the result is also <i>null</i>.
         *
         * @param input The business model {@link de.braretix.onx.profile.model.ProfileAttributeBlock} object to be converted to an api model {@link ProfileAttributeBlock} object.
         * @return The api model {@link ProfileAttributeBlock} object created from the input {@link de.braretix.onx.profile.model.ProfileAttributeBlock} parameter.
         */
        @Override
        protected ProfileAttributeBlock applySafe(final @Nonnull de.braretix.onx.profile.model.ProfileAttributeBlock input) {
            // Each attribute goes through ProfileAttribute.FROM_BUSINESS_MODEL in order, so the
            // API block keeps the business block's attribute order. A null entry in the source
            // list would map to null, and ImmutableList.toImmutableList rejects null elements with
            // a NullPointerException.
            return new ProfileAttributeBlock(
                input.getOrderIndex(), input.getAttributes().stream()
                    .map(ProfileAttribute.FROM_BUSINESS_MODEL)
                    .collect(ImmutableList.toImmutableList())
            );
        }
    };

    /**
     * Static function method for transformation to {@link de.braretix.onx.profile.model.ProfileAttributeBlock} business model class.
     */
    public static final Function<ProfileAttributeBlock, de.braretix.onx.profile.model.ProfileAttributeBlock> TO_BUSINESS_MODEL = new NullPermeableFunction<ProfileAttributeBlock, de.braretix.onx.profile.model.ProfileAttributeBlock>() {

        /**
         * Transforms an api model {@link ProfileAttributeBlock} object into an business model {@link de.braretix.onx.profile.model.ProfileAttributeBlock} object.
         * This method is null-safe, if the input parameter is <i>null</i> the result is also <i>null</i>.
         *
         * @param input The api model {@link ProfileAttributeBlock} object to be converted to an business model {@link de.braretix.onx.profile.model.ProfileAttributeBlock} object.
         * @return The business model {@link de.braretix.onx.profile.model.ProfileAttributeBlock} object created from the input {@link ProfileAttributeBlock} parameter.
         */
        @Override
        protected de.braretix.onx.profile.model.ProfileAttributeBlock applySafe(final @Nonnull ProfileAttributeBlock input) {
            // This mirrors FROM_BUSINESS_MODEL, so a round trip keeps both the order index and the
            // order of the attributes. A null attribute in the API list would map to null and make
            // toImmutableList throw.
            return new de.braretix.onx.profile.model.ProfileAttributeBlock(
                input.getOrderIndex(), input.getAttributes().stream()
                    .map(ProfileAttribute.TO_BUSINESS_MODEL)
                    .collect(ImmutableList.toImmutableList())
            );
        }
    };

    /**
     * This stays null when the JSON has no "orderIndex". Callers must not unbox it without
     * checking, or they get a NullPointerException.
     */
    private final Integer _orderIndex;
    /**
     * "attributes" is required in JSON, so Jackson rejects a request that leaves it out. An
     * explicit JSON null can still get through, even though the getter claims the list is not
     * null.
     */
    private final ImmutableList<ProfileAttribute> _attributes;

    /**
     * JSON constructor for a new object instance.
     *
     * @param orderIndex The order of this block in the section. Can be <i>null</i>.
     * @param attributes The list of the profile attributes. Cannot be <i>null</i>.
     */
    @JsonCreator
    public ProfileAttributeBlock(
        final @JsonProperty (value = "orderIndex", required = false) @Nullable Integer orderIndex,
        final @JsonProperty (value = "attributes", required = true) ImmutableList<ProfileAttribute> attributes
    ) {
        // Both values are stored as given, with no validation.
        _orderIndex = orderIndex;
        _attributes = attributes;
    }

    /**
     * Getter for the block order inside the corresponding profile section.
     *
     * @return The block order index or <i>null</i> if not set.
     */
    @CheckForNull
    public Integer getOrderIndex() {
        return _orderIndex;
    }

    /**
     * Getter for the list of profile attributes inside this block.
     *
     * @return The attribute list.
     */
    @Nonnull
    public ImmutableList<ProfileAttribute> getAttributes() {
        return _attributes;
    }
}
