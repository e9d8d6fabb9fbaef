// Stand-in of the hosting platform's birthday: day, month and year of a person's birthday.
package com.ellebex.toro.account.shared.model.settings;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class Birthday {

  private final Integer _day;
  private final Integer _month;
  private final Integer _year;

  public Birthday(@Nullable final Integer day, @Nullable final Integer month, @Nullable final Integer year) {
    _day = day;
    _month = month;
    _year = year;
  }

  @CheckForNull
  public Integer getDay() {
    return _day;
  }

  @CheckForNull
  public Integer getMonth() {
    return _month;
  }

  @CheckForNull
  public Integer getYear() {
    return _year;
  }
}
