// Stand-in of the hosting platform's subscription types.
package de.braretix.onx.like.shared.model;

public enum SubscriptionType {
  FOLLOW,
  NOTIFY
}
