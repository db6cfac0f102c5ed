package util.password.api;

import java.util.Observer;

/**
 * The password manager's login session; observers are told when it changes (e.g. on logout),
 * so they can drop keys derived from it.
 */
public interface AuthSession
{

  void addObserver(Observer observer);

  void deleteObserver(Observer observer);
}
