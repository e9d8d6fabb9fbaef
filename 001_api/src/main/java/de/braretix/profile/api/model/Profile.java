/*
 * Immutable API representation of a profile; Jackson builds it through the annotated constructor
 * and the getters expose the values back. equals and hashCode both work on the same array of all
 * nineteen fields from hashObjects, so two profiles are equal only when every field matches. On
 * construction, a null allowedActions is replaced by an empty set, while the other optional values
 * stay null. getGMTTimezone derives its string from the stored timezone at the time of each call.
 */
package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellebex.toro.account.shared.model.settings.BirthdayVisibility;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.common.shared.model.TimeZone;

import java.util.Arrays;
import java.util.Date;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The profile bean for API profile responses
 */
@ParametersAreNonnullByDefault
public class Profile
{
	
	private final ProfileId _id;
	private final String _fullname;
	private final String _title;
	private final String _firstname;
	private final String _lastname;
	private final String _additionalTitle;
	private final String _publicImageUrl;
	private final ImmutableSet<String> _roles;
	/**
	 * The four status flags are independent primitives; nothing here ties, say, deleted to active.
	 */
	private final boolean _active;
	private final boolean _blocked;
	private final boolean _deleted;
	private final boolean _visible;
	/**
	 * Optional; stored as given and may be null, unlike allowedActions.
	 */
	private final ProfileAttributes _profileAttributes;
	private final ImmutableSet<String> _allowedActions;
	private final boolean _usesDefaultImage;
	/**
	 * Optional API Birthday, whose day, month and year may each be null as well.
	 */
	private final Birthday _birthday;
	private final BirthdayVisibility _birthdayVisibility;
	/**
	 * Source for getGMTTimezone; may be null when the JSON has no timezone.
	 */
	private final TimeZone _timezone;
	private final boolean _acceptedProfileImageLegalTerms;
	
	/**
	 * Properties marked required=false may be absent: an absent boolean arrives as false and an
	 * absent object as null. The constructor keeps every value as given except allowedActions.
	 */
	@JsonCreator
	public Profile(@JsonProperty(value = "id", required = true) ProfileId id, @JsonProperty(value = "fullname", required = true) String fullname, @Nullable @JsonProperty(value = "title", required = false) String title,
		@JsonProperty(value = "firstname", required = true) String firstname, @JsonProperty(value = "lastname", required = true) String lastname,
		@Nullable @JsonProperty(value = "additionalTitle", required = false) String additionalTitle, @Nullable @JsonProperty(value = "publicImageUrl", required = false) String publicImageUrl,
		@JsonProperty(value = "roles", required = true) ImmutableSet<String> roles, @JsonProperty(value = "active", required = false) boolean active,
		@JsonProperty(value = "blocked", required = false) boolean blocked, @JsonProperty(value = "deleted", required = false) boolean deleted, @JsonProperty(value = "visible", required = false) boolean visible,
		@Nullable @JsonProperty(value = "allowedActions", required = false) ImmutableSet<String> allowedActions,
		@Nullable @JsonProperty(value = "profileAttributes", required = false) ProfileAttributes profileAttributes, @JsonProperty(value = "usesDefaultImage", required = false) boolean usesDefaultImage,
		@Nullable @JsonProperty(value = "birthday", required = false) Birthday birthday, @Nullable @JsonProperty(value = "birthdayVisibility", required = false) BirthdayVisibility birthdayVisibility,
		@Nullable @JsonProperty(value = "timezone", required = false) TimeZone timezone, @JsonProperty(value = "acceptedProfileImageLegalTerms", required = false) boolean acceptedProfileImageLegalTerms)
	{
		super();
		_id = id;
		_fullname = fullname;
		_firstname = firstname;
		_lastname = lastname;
		_publicImageUrl = publicImageUrl;
		_roles = roles;
		_active = active;
		_blocked = blocked;
		_deleted = deleted;
		_profileAttributes = profileAttributes;
		_visible = visible;
		// Substitutes an empty set so that getAllowedActions stays non-null and callers can
		// iterate allowed actions without a null check.
		_allowedActions = allowedActions != null ? allowedActions : ImmutableSet.of();
		_usesDefaultImage = usesDefaultImage;
		_title = title;
		_additionalTitle = additionalTitle;
		_birthday = birthday;
		_birthdayVisibility = birthdayVisibility;
		_timezone = timezone;
		_acceptedProfileImageLegalTerms = acceptedProfileImageLegalTerms;
	}
	
	/**
	 * @return the id
	 */
	@Nonnull
	public ProfileId getId()
	{
		return _id;
	}
	
	/**
	 * @return the fullname
	 */
	@Nonnull
	public String getFullname()
	{
		return _fullname;
	}
	
	/**
	 * @return the firstname
	 */
	@Nonnull
	public String getFirstname()
	{
		return _firstname;
	}
	
	/**
	 * @return the lastname
	 */
	@Nonnull
	public String getLastname()
	{
		return _lastname;
	}
	
	/**
	 * @return the title
	 */
	@CheckForNull
	public String getTitle()
	{
		return _title;
	}
	
	/**
	 * @return the additional title
	 */
	@CheckForNull
	public String getAdditionalTitle()
	{
		return _additionalTitle;
	}
	
	/**
	 * @return the picture's url
	 */
	@CheckForNull
	public String getPublicImageUrl()
	{
		return _publicImageUrl;
	}
	
	/**
	 * @return the roles
	 */
	@Nonnull
	public ImmutableSet<String> getRoles()
	{
		return _roles;
	}
	
	@CheckForNull
	public ProfileAttributes getProfileAttributes()
	{
		return _profileAttributes;
	}
	
	/**
	 * @return the _active
	 */
	public boolean isActive()
	{
		return _active;
	}
	
	/**
	 * @return the _blocked
	 */
	public boolean isBlocked()
	{
		return _blocked;
	}
	
	/**
	 * @return the _deleted
	 */
	public boolean isDeleted()
	{
		return _deleted;
	}
	
	/**
	 * @return the visibility
	 */
	public boolean isVisible()
	{
		return _visible;
	}
	
	/**
	 * @return the allowedActions
	 */
	@Nonnull
	public ImmutableSet<String> getAllowedActions()
	{
		return _allowedActions;
	}
	
	/**
	 * @return the usesDefaultImage
	 */
	public boolean isUsesDefaultImage()
	{
		return _usesDefaultImage;
	}
	
	/**
	 * Primitive flag, so an absent acceptedProfileImageLegalTerms property reads as false.
	 */
	public boolean isAcceptedProfileImageLegalTerms()
	{
		return _acceptedProfileImageLegalTerms;
	}
	
	@CheckForNull
	public Birthday getBirthday()
	{
		return _birthday;
	}
	
	@CheckForNull
	public BirthdayVisibility getBirthdayVisibility()
	{
		return _birthdayVisibility;
	}
	
	@CheckForNull
	public TimeZone getTimezone()
	{
		return _timezone;
	}
	
	@CheckForNull
	public String getGMTTimezone()
	{
		// Returns null when there is no timezone. Otherwise it asks the TimeZone for its GMT
		// string at the current instant, so the result can change between calls if the zone's
		// offset depends on the date.
		return _timezone != null ? _timezone.getGMTString(new Date()) : null;
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same array that equals compares, which keeps equal profiles at equal hash
		// codes.
		return Arrays.hashCode(hashObjects());
	}
	
	@Nonnull
	private Object[] hashObjects()
	{
		return new Object[]{_id, _fullname, _title, _firstname, _lastname, _additionalTitle, _publicImageUrl, _roles, _active, _blocked, _deleted, _visible, _allowedActions, _profileAttributes, _usesDefaultImage,
			_timezone, _birthday, _birthdayVisibility, _acceptedProfileImageLegalTerms};
	}
	
	@Override
	public boolean equals(@Nullable Object obj)
	{
		// Element-wise Arrays.equals on both arrays: two profiles that differ only in, say,
		// birthdayVisibility are unequal.
		return (this == obj) || ((obj instanceof Profile) && Arrays.equals(hashObjects(), ((Profile)obj).hashObjects()));
	}
	
	@Override
	public String toString()
	{
		// Lists most fields but shows roles and allowedActions only as their sizes, e.g. roles=3,
		// and leaves out birthday, birthdayVisibility and timezone.
		return MoreObjects.toStringHelper(getClass()).add("id", _id).add("fullname", _fullname).add("title", _title).add("firstname", _firstname).add("lastname", _lastname).add("additionalTitle", _additionalTitle)
			.add("publicImageUrl", _publicImageUrl).add("roles", _roles.size()).add("active", _active).add("blocked", _blocked).add("deleted", _deleted).add("_visible", _visible)
			.add("allowedActions", _allowedActions.size()).add("profileAttributes", _profileAttributes).add("usesDefaultImage", _usesDefaultImage).add("acceptedProfileImageLegalTerms", _acceptedProfileImageLegalTerms)
			.toString();
	}
}
