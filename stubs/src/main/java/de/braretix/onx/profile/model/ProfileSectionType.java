// Stand-in of the hosting platform's profile section types.
package de.braretix.onx.profile.model;

public enum ProfileSectionType {
  DEFAULT,
  CONTACT
}
