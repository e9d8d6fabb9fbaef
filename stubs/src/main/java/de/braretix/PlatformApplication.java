// Stand-in of the hosting platform's start: runs Spring with the API controllers, the Guava JSON
// module and the sign-in stand-in for @AuthorizedContext parameters.
package de.braretix;

import com.fasterxml.jackson.datatype.guava.GuavaModule;

import de.braretix.onx.authorization.common.AuthorizedContextArgumentResolver;

import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication(scanBasePackages = {"de.braretix", "com.ellebex.toro"})
public class PlatformApplication implements WebMvcConfigurer {

  private final AuthorizedContextArgumentResolver _authorizedContextArgumentResolver;

  public PlatformApplication(final AuthorizedContextArgumentResolver authorizedContextArgumentResolver) {
    _authorizedContextArgumentResolver = authorizedContextArgumentResolver;
  }

  public static void main(final String[] args) {
    SpringApplication.run(PlatformApplication.class, args);
  }

  @Bean
  public GuavaModule guavaModule() {
    return new GuavaModule();
  }

  @Override
  public void addArgumentResolvers(final List<HandlerMethodArgumentResolver> resolvers) {
    resolvers.add(_authorizedContextArgumentResolver);
  }
}
