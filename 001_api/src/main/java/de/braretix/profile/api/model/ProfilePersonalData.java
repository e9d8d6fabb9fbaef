/*
 * Holds a profile's birthday, birthday visibility and time zone as a JSON-bound API object and
 * converts it to and from the business model ProfilePersonalData. Both static converters pass the
 * three values straight across, getter to constructor, so a new field must be added to both
 * lambdas in the same position.
 */
package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellebex.toro.account.shared.model.settings.BirthdayVisibility;

import de.braretix.onx.common.shared.model.TimeZone;
import de.braretix.onx.common.shared.util.Dates;
import de.braretix.onx.util.shared.NullPermeableFunction;

import java.util.Date;
import java.util.function.Function;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Api model object with the personal information of a profile.
 */
@ParametersAreNonnullByDefault
public class ProfilePersonalData {
    /**
     * Builds the API object from the business model's three getters, wrapped with
     * NullPermeableFunction.wrap like the package's other converters.
     */
    public static final Function<de.braretix.onx.profile.model.ProfilePersonalData, ProfilePersonalData> FROM_BUSINESS_MODEL = NullPermeableFunction.wrap(
        input -> new ProfilePersonalData(
            input.getBirthday(),
            input.getBirthdayVisibility(),
            input.getTimezone()
        )
    );

    /**
     * Argument order (birthday, visibility, time zone) must match the business model constructor.
     */
    public static final Function<ProfilePersonalData, de.braretix.onx.profile.model.ProfilePersonalData> TO_BUSINESS_MODEL = NullPermeableFunction.wrap(
        input -> new de.braretix.onx.profile.model.ProfilePersonalData(
            input.getBirthday(),
            input.getBirthdayVisibility(),
            input.getTimezone()
        )
    );

    private final Date _birthday;
    private final BirthdayVisibility _birthdayVisibility;
    private final TimeZone _timezone;

    /**
     * JSON constructor to create a new object instance.
     */
    @JsonCreator
    public ProfilePersonalData(
        final @JsonProperty ("birthday") @Nullable Date birthday,
        final @JsonProperty ("birthdayVisibility") @Nullable BirthdayVisibility birthdayVisibility,
        final @JsonProperty ("timezone") @Nullable TimeZone timezone
    ) {
        // The birthday goes through Dates.clone here and again in getBirthday, while visibility
        // and time zone are stored as given.
        _birthday = Dates.clone(birthday);
        _birthdayVisibility = birthdayVisibility;
        _timezone = timezone;
    }

    /**
     * Any getter may return null, since every JSON property is optional and a missing one arrives
     * as null.
     */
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
