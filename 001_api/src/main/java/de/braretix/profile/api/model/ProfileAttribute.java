/*
 * API form of a named, typed profile attribute that holds a list of string values. The two static
 * functions convert between this class and the business ProfileAttribute by passing name, type and
 * values straight across. Converting one way and back therefore yields an object with the same
 * three values.
 */
package de.braretix.profile.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;

import de.braretix.onx.profile.model.ProfileAttributeType;
import de.braretix.onx.util.shared.NullPermeableFunction;

import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A profile attribute that consists of one or more values (for multi-value attributes)
 */
@ParametersAreNonnullByDefault
public class ProfileAttribute
{
	
	/**
	 * Reads name, type and values from the business attribute and passes them on unchanged; the
	 * same list instance is stored in the new object.
	 */
	public static final Function<de.braretix.onx.profile.model.ProfileAttribute, ProfileAttribute> FROM_BUSINESS_MODEL = new NullPermeableFunction<de.braretix.onx.profile.model.ProfileAttribute, ProfileAttribute>() {
		
		@Override
		protected ProfileAttribute applySafe(de.braretix.onx.profile.model.ProfileAttribute input)
		{
			return new ProfileAttribute(input.getName(), input.getType(), input.getValues());
		}
	};
	
	/**
	 * Inverse of FROM_BUSINESS_MODEL, building a business attribute from this class's three
	 * getters.
	 */
	public static final Function<ProfileAttribute, de.braretix.onx.profile.model.ProfileAttribute> TO_BUSINESS_MODEL = new NullPermeableFunction<ProfileAttribute, de.braretix.onx.profile.model.ProfileAttribute>() {
		
		@Override
		protected de.braretix.onx.profile.model.ProfileAttribute applySafe(ProfileAttribute input)
		{
			return new de.braretix.onx.profile.model.ProfileAttribute(input.getName(), input.getType(), input.getValues());
		}
	};
	
	private final String _name;
	private final ProfileAttributeType _type;
	private final ImmutableList<String> _values;
	
	/**
	 * All three properties are marked required; a single-value attribute is a one-element values
	 * list.
	 */
	@JsonCreator
	public ProfileAttribute(@JsonProperty(value = "name", required = true) String name, @JsonProperty(value = "type", required = true) ProfileAttributeType type,
		@JsonProperty(value = "values", required = true) ImmutableList<String> values)
	{
		super();
		_name = name;
		_type = type;
		_values = values;
	}
	
	/**
	 * @return the name
	 */
	@Nonnull
	public String getName()
	{
		return _name;
	}
	
	/**
	 * @return the type
	 */
	@Nonnull
	public ProfileAttributeType getType()
	{
		return _type;
	}
	
	/**
	 * @return the values
	 */
	@Nonnull
	public ImmutableList<String> getValues()
	{
		return _values;
	}
}
