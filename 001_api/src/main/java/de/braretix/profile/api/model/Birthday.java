/*
 * API view of a birthday whose day, month and year are each optional, so a partial date such as
 * day and month without a year can be represented. FROM_BUSINESS_MODEL copies the three parts from
 * the account settings Birthday. equals and hashCode compare all three parts with the null-aware
 * Objects helpers.
 */
package de.braretix.profile.api.model;

import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import de.braretix.onx.util.shared.NullPermeableFunction;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Birthday model
 */
@ParametersAreNonnullByDefault
public class Birthday
{
	/**
	 * Guava Function built from a lambda that copies day, month and year one to one.
	 */
	public static final Function<com.ellebex.toro.account.shared.model.settings.Birthday, Birthday> FROM_BUSINESS_MODEL = NullPermeableFunction.wrap(
		(com.ellebex.toro.account.shared.model.settings.Birthday b) -> new Birthday(b.getDay(), b.getMonth(), b.getYear()));
	
	private final Integer _day;
	private final Integer _month;
	private final Integer _year;
	
	public Birthday(@Nullable Integer day, @Nullable Integer month, @Nullable Integer year)
	{
		super();
		_day = day;
		_month = month;
		_year = year;
	}
	
	@CheckForNull
	public Integer getDay()
	{
		return _day;
	}
	
	@CheckForNull
	public Integer getMonth()
	{
		return _month;
	}
	
	@CheckForNull
	public Integer getYear()
	{
		return _year;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Type-checks the object and then delegates to the typed overload.
		return (this == obj) || ((obj instanceof Birthday) && equals((Birthday) obj));
	}
	
	/**
	 * Overload picked when the argument's static type is Birthday; it compares the three parts
	 * with Objects.equal, where two nulls count as equal.
	 */
	public boolean equals(Birthday obj)
	{
		return Objects.equal(_day, obj._day) && Objects.equal(_month, obj._month) && Objects.equal(_year, obj._year);
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hashCode(_day, _month, _year);
	}
	
	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(getClass()).add("day", _day).add("month", _month).add("year", _year).toString();
	}
}
