// Stand-in of the hosting platform's sign-in: "Authorization: Bearer <profile id>" gives the caller.
package de.braretix.onx.authorization.common;

import com.ellebex.toro.common.shared.model.NotLoggedInException;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.shared.model.ProfileId;
import de.braretix.onx.person.business.Person;
import de.braretix.onx.person.business.PersonStore;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

@Component
public class AuthorizedContextArgumentResolver implements HandlerMethodArgumentResolver {

  private static final String BEARER = "Bearer ";

  private final PersonStore _personStore;

  public AuthorizedContextArgumentResolver(final PersonStore personStore) {
    _personStore = personStore;
  }

  @Override
  public boolean supportsParameter(final MethodParameter parameter) {
    return parameter.hasParameterAnnotation(AuthorizedContext.class);
  }

  @Override
  public AuthorizationContext resolveArgument(final MethodParameter parameter, final ModelAndViewContainer mavContainer,
                                              final NativeWebRequest webRequest, final WebDataBinderFactory binderFactory) {
    final String header = webRequest.getHeader(HttpHeaders.AUTHORIZATION);
    if (header == null || !header.startsWith(BEARER)) {
      throw new NotLoggedInException("No bearer token given");
    }
    final ProfileId profileId;
    try {
      profileId = ProfileId.fromString(header.substring(BEARER.length()).trim());
    } catch (final IllegalArgumentException e) {
      throw new NotLoggedInException("Not a profile id: " + header.substring(BEARER.length()));
    }
    final Person person = _personStore.find(profileId);
    if (person == null) {
      throw new NotLoggedInException("No such profile: " + profileId);
    }
    return new AuthorizationContext(profileId, ImmutableSet.copyOf(person.getRoles()));
  }
}
