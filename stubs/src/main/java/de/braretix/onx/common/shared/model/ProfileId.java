// Stand-in of the hosting platform's profile id (text profile-<number>).
package de.braretix.onx.common.shared.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import de.braretix.onx.container.shared.model.GlobalId;

import javax.annotation.Nonnull;

public final class ProfileId extends GlobalId {

  public static final String TYPE = "profile";

  public ProfileId(final long number) {
    super(TYPE, number);
  }

  @Nonnull
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public static ProfileId fromString(final String text) {
    return parse(text, ProfileId.class);
  }

  /**
   * The person behind a profile has the same number.
   */
  @Nonnull
  public PersonId asPersonId() {
    return new PersonId(getNumber());
  }
}
