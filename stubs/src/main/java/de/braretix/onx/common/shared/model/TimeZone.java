// Stand-in of the hosting platform's time zone; JSON is the zone id, e.g. "Europe/Berlin".
package de.braretix.onx.common.shared.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class TimeZone {

  private final ZoneId _zoneId;

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public TimeZone(final String zoneId) {
    _zoneId = ZoneId.of(zoneId);
  }

  @Nonnull
  @JsonValue
  public String getId() {
    return _zoneId.getId();
  }

  /**
   * The offset from GMT at that moment, e.g. "GMT+01:00".
   */
  @Nonnull
  public String getGMTString(final Date date) {
    final ZoneOffset offset = _zoneId.getRules().getOffset(date.toInstant());
    return "GMT" + (offset.getTotalSeconds() == 0 ? "+00:00" : offset.getId());
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof TimeZone && ((TimeZone) obj)._zoneId.equals(_zoneId);
  }

  @Override
  public int hashCode() {
    return _zoneId.hashCode();
  }
}
