// Stand-in of the hosting platform's profile attribute types.
package de.braretix.onx.profile.model;

public enum ProfileAttributeType {
  TEXT,
  TEXTAREA,
  OPTIONS,
  LINK
}
