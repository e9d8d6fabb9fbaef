// Stand-in of the hosting platform's birthday visibility.
package com.ellebex.toro.account.shared.model.settings;

public enum BirthdayVisibility {
  NOBODY,
  DAY_AND_MONTH,
  EVERYBODY
}
