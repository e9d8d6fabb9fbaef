// Stand-in of the hosting platform's profile modules.
package de.braretix.onx.profile.model;

public enum ProfileModuleType {
  ATTRIBUTES,
  ACTIVITY
}
