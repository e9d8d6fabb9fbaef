package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.ProfileId;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model class for user profile roles object.
 */
@ParametersAreNonnullByDefault
public class ProfileRoles {

    /**
     * Both fields are required in JSON.
     */
    private final ProfileId _id;
    private final ImmutableSet<String> _roles;

    /**
     * JSON constructor for a new object instance.
     *
     * @param id        The user profile identifier. Cannot be <i>null</i>.
     * @param roles     The user roles. Can be empty. Cannot be <i>null</i>.
     */
    @JsonCreator
    public ProfileRoles(
        final @JsonProperty (value = "id", required = true) ProfileId id,
        final @JsonProperty (value = "roles", required = true) ImmutableSet<String> roles
    ) {
        // The roles are stored as given.
        _id = id;
        _roles = roles;
    }

    /**
     * Getter for profile identifier.
     *
     * @return The profile identifier. Cannot be <i>null</i>.
     */
    @Nonnull
    public ProfileId getId() {
        return _id;
    }

    /**
     * Getter for roles of the user.
     *
     * @return The user roles set. Can be empty. Cannot be <i>null</i>.
     */
    @Nonnull
    public ImmutableSet<String> getRoles() {
        return _roles;
    }

    /**
     * Only the number of roles is logged, not the role names. A null set counts as 0.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
            .add("id", _id)
            .add("roles", _roles == null ? 0 : _roles.size())
            .toString();
    }
}
