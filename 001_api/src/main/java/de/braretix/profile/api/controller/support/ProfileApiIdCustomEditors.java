/*
 * Lets controllers in the controller package bind request text, such as path variables or request
 * parameters, to GlobalId by parsing it with GlobalId.parse.
 */
package de.braretix.profile.api.controller.support;

import de.braretix.onx.container.shared.model.GlobalId;

import java.beans.PropertyEditorSupport;

import javax.annotation.Nonnull;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;

@ControllerAdvice(basePackages = "de.braretix.profile.api.controller")
public class ProfileApiIdCustomEditors
{
	
	@InitBinder
	public void initBinder(@Nonnull WebDataBinder dataBinder)
	{
		// A new editor is created for each binder because PropertyEditorSupport keeps the
		// converted value as instance state.
		dataBinder.registerCustomEditor(GlobalId.class, new PropertyEditorSupport() {
			
			@Override
			public void setAsText(String text) throws IllegalArgumentException
			{
				setValue(GlobalId.parse(text));
			}
			
		});
	}
}
