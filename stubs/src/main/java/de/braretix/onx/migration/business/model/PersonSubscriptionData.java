// Stand-in of the hosting platform's imported subscription of a person.
package de.braretix.onx.migration.business.model;

import de.braretix.onx.like.shared.model.SubscriptionType;

import java.util.List;

import javax.annotation.Nullable;

public class PersonSubscriptionData {

  private final SubscriptionType _subscriptionType;
  private final Boolean _exclusive;
  private final List<Long> _defaultEntityIds;
  private final List<String> _filterByEntityTypes;

  public PersonSubscriptionData(@Nullable final SubscriptionType subscriptionType, @Nullable final Boolean exclusive,
                                final List<Long> defaultEntityIds, final List<String> filterByEntityTypes) {
    _subscriptionType = subscriptionType;
    _exclusive = exclusive;
    _defaultEntityIds = defaultEntityIds;
    _filterByEntityTypes = filterByEntityTypes;
  }
}
