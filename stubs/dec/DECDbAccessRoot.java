// Stand-in for the host that loads declaration validators: the base of a declaration's database
// access. It keeps the primary connection and turns each function's message and severity into
// the validator's errors.
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class DECDbAccessRoot
{
  protected Connection _connection;
  //validatorul caruia i se raporteaza erorile, pus de gazda
  DECValidatorRoot _validator;

  public String connectDB(Connection connection)
  {
    _connection = connection;
    return (connection == null) ? "no connection to the primary database" : null;
  }

  //OUT 1 este mesajul, OUT 2 severitatea
  protected String establishResults(CallableStatement statement, String type) throws SQLException
  {
    return establishResults(statement.getString(1), statement.getInt(2), type);
  }

  //severitate 0 ok, 1 avertisment, peste 1 eroare
  protected String establishResults(String message, int severity, String type)
  {
    if (severity > 1)
    {
      _validator.addError(1, type, "", message);
      return null;
    }
    return message;
  }
}
