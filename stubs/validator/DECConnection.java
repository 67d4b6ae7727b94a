// Stand-in for the server's connection pool: a named connection is opened from the JDBC URL that
// the Java system property of that name gives (-DconD085=jdbc:postgresql://...).
package validator;

import java.sql.Connection;
import java.sql.DriverManager;

public class DECConnection
{
  private static String _eroareConectare;

  public static Connection getConnection(String name)
  {
    try
    {
      Connection connection = DriverManager.getConnection(System.getProperty(name));
      connection.setAutoCommit(false);
      return connection;
    }
    catch (Exception ex)
    {
      _eroareConectare = name + ": " + ex;
      return null;
    }
  }

  public static String getEroareConectare()
  {
    return _eroareConectare;
  }
}
