// Stand-in of the hosting platform's profile: a stored person as one caller sees it.
package de.braretix.onx.profile.model;

import com.ellebex.toro.account.shared.model.settings.Birthday;
import com.ellebex.toro.account.shared.model.settings.BirthdayVisibility;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.PersonRole;
import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.common.shared.model.TimeZone;
import de.braretix.onx.common.shared.model.action.Action;
import de.braretix.onx.person.business.Person;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class Profile {

  private final Person _person;
  private final String _fullName;
  private final ImmutableSet<Action> _allowedActions;
  private final boolean _editRolesAllowed;
  private final ProfileAttributes _profileAttributes;
  private final Birthday _birthday;

  public Profile(final Person person, final String fullName, final ImmutableSet<Action> allowedActions,
                 final boolean editRolesAllowed, final ProfileAttributes profileAttributes,
                 @Nullable final Birthday birthday) {
    _person = person;
    _fullName = fullName;
    _allowedActions = allowedActions;
    _editRolesAllowed = editRolesAllowed;
    _profileAttributes = profileAttributes;
    _birthday = birthday;
  }

  @Nonnull
  public ProfileId getId() {
    return _person.getId();
  }

  @Nonnull
  public String getFullName() {
    return _fullName;
  }

  @CheckForNull
  public String getTitle() {
    return _person.getTitle();
  }

  @CheckForNull
  public String getFirstName() {
    return _person.getFirstName();
  }

  @CheckForNull
  public String getLastName() {
    return _person.getLastName();
  }

  @CheckForNull
  public String getAdditionalTitle() {
    return _person.getAdditionalTitle();
  }

  @CheckForNull
  public String getImageUrl() {
    return _person.getImage();
  }

  @Nonnull
  public ImmutableSet<PersonRole> getRoles() {
    return _person.getRoles();
  }

  public boolean isActive() {
    return _person.isActive();
  }

  public boolean isBlocked() {
    return _person.isBlocked();
  }

  public boolean isDeleted() {
    return _person.isDeleted();
  }

  public boolean isVisible() {
    return _person.isVisible();
  }

  @Nonnull
  public ImmutableSet<Action> getAllowedActions() {
    return _allowedActions;
  }

  public boolean isEditRolesAllowed() {
    return _editRolesAllowed;
  }

  @Nonnull
  public ProfileAttributes getProfileAttributes() {
    return _profileAttributes;
  }

  public boolean isUsesDefaultImage() {
    return _person.getImage() == null;
  }

  @CheckForNull
  public Birthday getBirthday() {
    return _birthday;
  }

  @CheckForNull
  public BirthdayVisibility getBirthdayVisibility() {
    return _person.getBirthdayVisibility();
  }

  @CheckForNull
  public TimeZone getTimezone() {
    return _person.getTimezone();
  }

  public boolean isAcceptedProfileImageLegalTerms() {
    return _person.isAcceptedProfileImageLegalTerms();
  }
}
