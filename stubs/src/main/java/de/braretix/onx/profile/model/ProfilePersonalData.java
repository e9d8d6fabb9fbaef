// Stand-in of the hosting platform's personal data of a profile.
package de.braretix.onx.profile.model;

import com.ellebex.toro.account.shared.model.settings.BirthdayVisibility;

import de.braretix.onx.common.shared.model.TimeZone;
import de.braretix.onx.common.shared.util.Dates;

import java.util.Date;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class ProfilePersonalData {

  private final Date _birthday;
  private final BirthdayVisibility _birthdayVisibility;
  private final TimeZone _timezone;

  public ProfilePersonalData(@Nullable final Date birthday, @Nullable final BirthdayVisibility birthdayVisibility,
                             @Nullable final TimeZone timezone) {
    _birthday = Dates.clone(birthday);
    _birthdayVisibility = birthdayVisibility;
    _timezone = timezone;
  }

  @CheckForNull
  public Date getBirthday() {
    return Dates.clone(_birthday);
  }

  @CheckForNull
  public BirthdayVisibility getBirthdayVisibility() {
    return _birthdayVisibility;
  }

  @CheckForNull
  public TimeZone getTimezone() {
    return _timezone;
  }
}
