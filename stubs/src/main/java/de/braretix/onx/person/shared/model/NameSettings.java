// Stand-in of the hosting platform's name settings of a person.
package de.braretix.onx.person.shared.model;

public interface NameSettings {

  String getTitle();

  String getFirstName();

  String getLastName();

  String getAdditionalTitle();
}
