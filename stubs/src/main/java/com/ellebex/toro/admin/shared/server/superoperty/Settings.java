// Stand-in of the hosting platform's global settings, read from settings.* in application.properties.
package com.ellebex.toro.admin.shared.server.superoperty;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class Settings {

  private final ImmutableSet<String> _hiddenPersonFields;
  private final ImmutableSet<String> _modificationRestrictedPersonFields;
  private final boolean _profileImageLegalAgreementRequired;

  public Settings(
      @Value("${settings.hidden-person-fields:}") final String hiddenPersonFields,
      @Value("${settings.modification-restricted-person-fields:}") final String modificationRestrictedPersonFields,
      @Value("${settings.profile-image-legal-agreement-required:false}") final boolean profileImageLegalAgreementRequired) {
    _hiddenPersonFields = toSet(hiddenPersonFields);
    _modificationRestrictedPersonFields = toSet(modificationRestrictedPersonFields);
    _profileImageLegalAgreementRequired = profileImageLegalAgreementRequired;
  }

  @Nonnull
  private static ImmutableSet<String> toSet(final String commaSeparated) {
    return ImmutableSet.copyOf(Splitter.on(',').trimResults().omitEmptyStrings().split(commaSeparated));
  }

  @Nonnull
  public ImmutableSet<String> getHiddenPersonFields() {
    return _hiddenPersonFields;
  }

  @Nonnull
  public ImmutableSet<String> getModificationRestrictedPersonFields() {
    return _modificationRestrictedPersonFields;
  }

  public boolean isProfileImageLegalAgreementRequired() {
    return _profileImageLegalAgreementRequired;
  }
}
