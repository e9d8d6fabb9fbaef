package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import de.braretix.onx.common.shared.model.ProfileId;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model class for user profile name object.
 */
@ParametersAreNonnullByDefault
public class ProfileName {
    /**
     * The id, firstname and lastname are required in JSON. The title and additionalTitle can be
     * null.
     */
    private final ProfileId _id;
    private final String _title;
    private final String _firstname;
    private final String _lastname;
    private final String _additionalTitle;

    /**
     * JSON constructor for a new object instance.
     *
     * @param id              The profile identifier. Cannot be <i>null</i>.
     * @param title           An optional profile title. Can be <i>null</i>.
     * @param firstname       The users firstname. Cannot be <i>null</i>.
     * @param lastname        The users lastname. Cannot be <i>null</i>.
     * @param additionalTitle An optional additional profile title. Can be <i>null</i>.
     */
    @JsonCreator
    public ProfileName(
        final @JsonProperty (value = "id", required = true) ProfileId id,
        final @Nullable @JsonProperty (value = "title", required = false) String title,
        final @JsonProperty (value = "firstname", required = true) String firstname,
        final @JsonProperty (value = "lastname", required = true) String lastname,
        final @Nullable @JsonProperty (value = "additionalTitle", required = false) String additionalTitle
    ) {
        // The values are stored as given, with no trimming or validation.
        _id = id;
        _title = title;
        _firstname = firstname;
        _lastname = lastname;
        _additionalTitle = additionalTitle;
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
     * Getter for optional title of the profile.
     *
     * @return The profile title or <i>null</i> if not set.
     */
    @CheckForNull
    public String getTitle() {
        return _title;
    }

    /**
     * Getter for firstname of the profile.
     *
     * @return The user firstname. Cannot be <i>null</i>.
     */
    @Nonnull
    public String getFirstname() {
        return _firstname;
    }

    /**
     * Getter for lastname of the profile.
     *
     * @return The user lastname. Cannot be <i>null</i>.
     */
    @Nonnull
    public String getLastname() {
        return _lastname;
    }

    /**
     * Getter for optional additional title of the profile.
     *
     * @return The additional profile title or <i>null</i> if not set.
     */
    @CheckForNull
    public String getAdditionalTitle() {
        return _additionalTitle;
    }

    /**
     * Null titles are printed as "null" by MoreObjects.
     */
    @Override
    public String toString() {
        // This prints all the name fields, including the personal names.
        return MoreObjects.toStringHelper(getClass())
            .add("id", _id)
            .add("title", _title)
            .add("firstname", _firstname)
            .add("lastname", _lastname)
            .add("additionalTitle", _additionalTitle)
            .toString();
    }
}
