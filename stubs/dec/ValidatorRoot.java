// Stand-in for the host that loads declaration validators: the base of a declaration's
// Validator, which registers the declaration's date/version table, and the program's start,
// which plays the host's part on one file.
package dec;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

public abstract class ValidatorRoot
{
  String _name;
  //randuri: prima perioada, versiune, implementarea n, index pereche, data
  String[][] _table;
  //perioada citita la extragere, randul ales si erorile ultimei validari
  public String _period;
  public String _row;
  public List<String> _errors;

  protected void initialize(String name, String[] dateVersionTable)
  {
    _name = name;
    _table = new String[dateVersionTable.length][];
    for (int i = 0; i < dateVersionTable.length; i++)
    {
      _table[i] = dateVersionTable[i].trim().split("\\s+");
    }
  }

  //creeaza validatorul si parametrii implementarii din rand
  DECValidatorRoot create(String[] row, Info info, int extract) throws ReflectiveOperationException
  {
    String pack = getClass().getPackage().getName();
    DECValidatorRoot validator = (DECValidatorRoot)Class.forName(pack + ".v" + row[2] + ".ValidatorImpl").getConstructor().newInstance();
    validator._params = Class.forName(pack + ".parameters.Parameters_v" + row[2]).getConstructor().newInstance();
    info._indexOfPair = Integer.parseInt(row[3]);
    validator._info = info;
    validator._extractValuesFlag = extract;
    return validator;
  }

  //o trecere in modul de extragere cu clasele primului rand: an, luna si perioada
  public Info extract(String file) throws ReflectiveOperationException
  {
    Info info = new Info();
    DECValidatorRoot validator = create(_table[0], info, 1);
    validator.initializareDocument();
    validator.parse(file);
    validator.finalizareDocument(info);
    return info;
  }

  /**
   * Validates the file with the row of its period. With a primary database URL the declaration
   * decId is written there and in the secondary database, option non-zero first deleting its
   * earlier secondary rows.
   */
  public Info validate(String file, String dbUrl, long decId, long option) throws Exception
  {
    Info extracted = extract(file);
    _period = null;
    if ((extracted._an != null) && (extracted._luna != null))
    {
      _period = extracted._an + "-" + (extracted._luna.length() < 2 ? "0" : "") + extracted._luna;
    }
    String[] row = null;
    for (String[] candidate : _table)
    {
      if ((_period != null) && (candidate[0].compareTo(_period) <= 0) && ((row == null) || (candidate[0].compareTo(row[0]) > 0)))
      {
        row = candidate;
      }
    }
    row = (row == null) ? _table[0] : row;
    _row = String.join(" ", row);

    Info info = new Info();
    info._decId = decId;
    DECValidatorRoot validator = create(row, info, 0);
    _errors = validator._errors;
    Connection connection = null;
    if (dbUrl != null)
    {
      validator._writeDB = true;
      validator._option = option;
      try
      {
        connection = DriverManager.getConnection(dbUrl);
        connection.setAutoCommit(false);
      }
      catch (SQLException ex)
      {
        validator.addError(1, "Database", "", ex.getMessage());
        return info;
      }
      DECDbAccessRoot db = validator.getDbAccess();
      db._validator = validator;
      String err = db.connectDB(connection);
      if (err != null)
      {
        validator.addError(1, "Database", "", err);
        connection.close();
        return info;
      }
    }
    validator.initializareDocument();
    validator.parse(file);
    validator.finalizareDocument(info);
    if (connection != null)
    {
      validator.endDeclaratie(_errors.isEmpty() ? 0 : -1);
      connection.commit();
      connection.close();
    }
    return info;
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println("usage: dec.ValidatorRoot <validator class> <file.xml> [<declaration id> <option>]  (server mode with -DconDB=<primary JDBC URL>)");
      System.exit(2);
    }
    ValidatorRoot root = (ValidatorRoot)Class.forName(args[0]).getConstructor().newInstance();
    Info info = root.validate(args[1], Params.getProperty("conDB"), (args.length > 2) ? Long.parseLong(args[2]) : 0, (args.length > 3) ? Long.parseLong(args[3]) : 0);
    System.out.println("declaration: " + root._name);
    System.out.println("period: " + root._period);
    System.out.println("version: " + root._row);
    for (String error : root._errors)
    {
      System.out.println("error " + error);
    }
    System.out.print(info);
    System.out.println(root._errors.size() + " error(s)");
    System.exit(root._errors.isEmpty() ? 0 : 1);
  }
}
