// Stand-in of the hosting platform's global id: the text <type>-<number>, e.g. profile-7.
package de.braretix.onx.container.shared.model;

import com.fasterxml.jackson.annotation.JsonValue;

import de.braretix.onx.common.shared.model.ProfileId;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class GlobalId {

  private final String _type;
  private final long _number;

  protected GlobalId(final String type, final long number) {
    _type = type;
    _number = number;
  }

  /**
   * A ProfileId for profile-, a TenantId for tenant-; any other text gives IllegalArgumentException.
   */
  @Nonnull
  public static GlobalId parse(final String text) {
    final int dash = text.lastIndexOf('-');
    final String type = dash < 0 ? "" : text.substring(0, dash);
    switch (type) {
      case ProfileId.TYPE:
        return new ProfileId(Long.parseLong(text.substring(dash + 1)));
      case TenantId.TYPE:
        return new TenantId(Long.parseLong(text.substring(dash + 1)));
      default:
        throw new IllegalArgumentException("Not a global id: " + text);
    }
  }

  @Nonnull
  protected static <T extends GlobalId> T parse(final String text, final Class<T> idType) {
    final GlobalId id = parse(text);
    if (!idType.isInstance(id)) {
      throw new IllegalArgumentException("Not a " + idType.getSimpleName() + ": " + text);
    }
    return idType.cast(id);
  }

  public long getNumber() {
    return _number;
  }

  @Override
  public boolean equals(final Object obj) {
    return obj != null && obj.getClass() == getClass() && ((GlobalId) obj)._number == _number;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(_number);
  }

  @JsonValue
  @Override
  public String toString() {
    return _type + "-" + _number;
  }
}
