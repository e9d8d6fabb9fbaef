// Stand-in of the hosting platform's stored person, kept in memory by PersonStore.
package de.braretix.onx.person.business;

import com.ellebex.toro.account.shared.model.settings.BirthdayVisibility;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.PersonRole;
import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.common.shared.model.TimeZone;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.migration.business.model.PersonMembershipData;
import de.braretix.onx.migration.business.model.PersonSubscriptionData;
import de.braretix.onx.profile.model.ProfileAttributeBlock;
import de.braretix.onx.usergroup.model.UserGroupId;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class Person {

  private final ProfileId _id;
  private String _externalId;
  private String _email;
  private String _title;
  private String _firstName;
  private String _lastName;
  private String _additionalTitle;
  private TenantId _tenantId;
  private ImmutableSet<PersonRole> _roles = ImmutableSet.of();
  private boolean _active;
  private boolean _blocked;
  private boolean _deleted;
  private final boolean _visible = true;
  private boolean _termsAccepted;
  private String _image;
  private final boolean _acceptedProfileImageLegalTerms = false;
  private Date _birthday;
  private BirthdayVisibility _birthdayVisibility;
  private TimeZone _timezone;
  /**
   * Attribute blocks per section name, by order index.
   */
  private final Map<String, TreeMap<Integer, ProfileAttributeBlock>> _blocks = new HashMap<>();
  private List<PersonSubscriptionData> _subscriptions = new ArrayList<>();
  private List<PersonMembershipData> _memberships = new ArrayList<>();
  private final Set<UserGroupId> _userGroups = new LinkedHashSet<>();

  public Person(final ProfileId id) {
    _id = id;
  }

  @Nonnull
  public ProfileId getId() {
    return _id;
  }

  @CheckForNull
  public String getExternalId() {
    return _externalId;
  }

  public void setExternalId(final String externalId) {
    _externalId = externalId;
  }

  @CheckForNull
  public String getEmail() {
    return _email;
  }

  public void setEmail(@Nullable final String email) {
    _email = email;
  }

  @CheckForNull
  public String getTitle() {
    return _title;
  }

  public void setTitle(@Nullable final String title) {
    _title = title;
  }

  @CheckForNull
  public String getFirstName() {
    return _firstName;
  }

  public void setFirstName(@Nullable final String firstName) {
    _firstName = firstName;
  }

  @CheckForNull
  public String getLastName() {
    return _lastName;
  }

  public void setLastName(@Nullable final String lastName) {
    _lastName = lastName;
  }

  @CheckForNull
  public String getAdditionalTitle() {
    return _additionalTitle;
  }

  public void setAdditionalTitle(@Nullable final String additionalTitle) {
    _additionalTitle = additionalTitle;
  }

  public void setTenantId(@Nullable final TenantId tenantId) {
    _tenantId = tenantId;
  }

  @Nonnull
  public ImmutableSet<PersonRole> getRoles() {
    return _roles;
  }

  public void setRoles(final Set<PersonRole> roles) {
    _roles = ImmutableSet.copyOf(roles);
  }

  public boolean isActive() {
    return _active;
  }

  public void setActive(final boolean active) {
    _active = active;
  }

  public boolean isBlocked() {
    return _blocked;
  }

  public void setBlocked(final boolean blocked) {
    _blocked = blocked;
  }

  public boolean isDeleted() {
    return _deleted;
  }

  public void setDeleted(final boolean deleted) {
    _deleted = deleted;
  }

  public boolean isVisible() {
    return _visible;
  }

  public void setTermsAccepted(final boolean termsAccepted) {
    _termsAccepted = termsAccepted;
  }

  /**
   * The profile image as a data URL, or null when none is stored.
   */
  @CheckForNull
  public String getImage() {
    return _image;
  }

  public void setImage(@Nullable final String image) {
    _image = image;
  }

  public boolean isAcceptedProfileImageLegalTerms() {
    return _acceptedProfileImageLegalTerms;
  }

  @CheckForNull
  public Date getBirthday() {
    return _birthday;
  }

  public void setBirthday(@Nullable final Date birthday) {
    _birthday = birthday;
  }

  @CheckForNull
  public BirthdayVisibility getBirthdayVisibility() {
    return _birthdayVisibility;
  }

  public void setBirthdayVisibility(@Nullable final BirthdayVisibility birthdayVisibility) {
    _birthdayVisibility = birthdayVisibility;
  }

  @CheckForNull
  public TimeZone getTimezone() {
    return _timezone;
  }

  public void setTimezone(@Nullable final TimeZone timezone) {
    _timezone = timezone;
  }

  /**
   * The blocks of a section, by order index.
   */
  @Nonnull
  public ImmutableList<ProfileAttributeBlock> getBlocks(final String sectionName) {
    return ImmutableList.copyOf(_blocks.getOrDefault(sectionName, new TreeMap<>()).values());
  }

  @CheckForNull
  public ProfileAttributeBlock getBlock(final String sectionName, final int orderIndex) {
    return _blocks.getOrDefault(sectionName, new TreeMap<>()).get(orderIndex);
  }

  /**
   * The order index after the highest one in the section, 0 for the first block.
   */
  public int nextBlockIndex(final String sectionName) {
    final TreeMap<Integer, ProfileAttributeBlock> blocks = _blocks.get(sectionName);
    return blocks == null || blocks.isEmpty() ? 0 : blocks.lastKey() + 1;
  }

  /**
   * Stores the block under its order index, in place of the one there.
   */
  public void putBlock(final String sectionName, final ProfileAttributeBlock block) {
    _blocks.computeIfAbsent(sectionName, name -> new TreeMap<>()).put(block.getOrderIndex(), block);
  }

  public void removeBlock(final String sectionName, final int orderIndex) {
    _blocks.getOrDefault(sectionName, new TreeMap<>()).remove(orderIndex);
  }

  public void setSubscriptions(final List<PersonSubscriptionData> subscriptions) {
    _subscriptions = new ArrayList<>(subscriptions);
  }

  public void setMemberships(final List<PersonMembershipData> memberships) {
    _memberships = new ArrayList<>(memberships);
  }

  @Nonnull
  public Set<UserGroupId> getUserGroups() {
    return _userGroups;
  }
}
