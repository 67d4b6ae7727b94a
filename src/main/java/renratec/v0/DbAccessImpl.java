/*
 * Moves a validated d085 declaration into two databases through stored procedures of d085_loader.
 * connectDB prepares the primary statements, and connectDB2 obtains a secondary connection once,
 * by reflection, and prepares its own insert and delete statements on it. For each tag
 * ValidatorImpl calls validariFinale, insertD085, insertD085Con2 and then validariFinale again.
 * endDeclaratie closes the primary step and commits or rolls back the secondary transaction
 * depending on the outcome. Failures are not thrown; they become result strings, in most methods
 * through establishResults.
 */
package renratec.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;

public class DbAccessImpl extends DECDbAccessRoot
{
  //cursori de acces din baza de date
  private CallableStatement cstmtEndDeclaratie;
  /**
   * Primary insert, prepared in connectDB and reused by insertD085 for every document, which
   * registers its out parameters again on each call.
   */
  private CallableStatement cstmtD085;
  
  /**
   * Secondary connection, obtained by connectDB2 and kept for later documents; its transaction
   * ends only in endDeclaratie.
   */
  private Connection _connection2;
  /**
   * This statement and the delete statement below are prepared on the secondary connection in
   * connectDB2, so they stay null until that call succeeds.
   */
  private CallableStatement cstmtD085Con2;
  private CallableStatement cstmtDelCon2;
  /**
   * Prepared on the primary connection in connectDB, although it is declared next to the secondary
   * statements.
   */
  private CallableStatement cstmtValidariFinale;

  
  
   /**
   * conecteaza dbAccess, avand ca parametru obiectul de conexiune
   * @param connection Conexiunea realizata
   * @return indicativ nesejalare sau null
   */
  @Override
  public String connectDB(Connection connection)
  {
    // Holds the base class result; the statements are prepared even when that result reports a
    // problem, and an exception replaces it with the exception text.
    String ret = null;
    
    try
    {
      ret = super.connectDB(connection);

      // Each call string starts with a ? for the function result, so insert_d085 binds 23
      // positions, which matches the indexes used in insertD085.
      cstmtEndDeclaratie = _connection.prepareCall("{? = call d085_loader.end_declaratie(?, ?)"+ "}");
      cstmtD085 = _connection.prepareCall("{? = call d085_loader.insert_d085(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"+ "}");
      cstmtValidariFinale = _connection.prepareCall("{? = call d085_loader.validari_finale(?)"+ "}");
      return ret;
    }
    catch (Throwable ex)
    {
      return ex.toString();
    }
  }

  /**
   * When sterge is nonzero, the secondary rows for id are removed through delCon2, whether the
   * connection is new or reused.
   */
  public void connectDB2(long id, long sterge)
  {
    if (_connection2 != null)
    {
      //deja conectata
      if (sterge != 0)
      {
        delCon2(id);
      }
      return;
    }
    
    try
    {
      // The connection class is loaded by name at run time, and any reflection failure ends in the
      // catch below as a severity-4 result.
      Class connectionClass = Class.forName("validator.DECConnection");
      Method method = connectionClass.getMethod("getConnection", new Class[] {String.class});
      _connection2 = (Connection)method.invoke(null, new Object[] {"conD085"});
      if (_connection2 == null)
      { //nu s-a putut conecta
        String err;
        method = connectionClass.getMethod("getEroareConectare", new Class[] {});
        err = (String)method.invoke(null, new Object[] {});
        // The provider's error text is used only if it has more than one character after trimming;
        // otherwise a generic message is reported, with severity 4.
        establishResults((err != null) && (err.trim().length() > 1) ? err : "eroare conexiune secundara", 4, "conectare la BD secundara");
        return;
      }
      
      // Same procedure as the primary insert, but here positions 21 to 23 are inputs that carry
      // the primary record's id and registration data.
      cstmtD085Con2 = _connection2.prepareCall("{? = call d085_loader.insert_d085(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"+ "}");
      cstmtDelCon2 = _connection2.prepareCall("{? = call d085_loader.delete_all(?, ?)"+ "}");
      if (sterge != 0)
      {
        delCon2(id);
      }
    }
    catch (Throwable ex)
    {
      establishResults(ex.toString(), 4, "conectare la BD secundara");
    }
  }
  
  

  public String endDeclaratie(int err)
  {
    String str = null;
    int typeErr = 0;

    try
    {
      // Position 1 receives the returned message, position 2 an error type, and position 3 takes
      // the caller's err code.
      cstmtEndDeclaratie.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);

      cstmtEndDeclaratie.setInt(3, err);

      cstmtEndDeclaratie.execute();
      // Reading the results is guarded on its own so that a read failure is reported the same way
      // as an execute failure: err -3, type 4 and the exception text.
      try
      {
        str = cstmtEndDeclaratie.getString(1);
        typeErr = cstmtEndDeclaratie.getInt(2);
      }
      catch (Throwable ex)
      {
        err = -3;
        typeErr = 4;
        str = ex.toString();
      }
    }
    catch (Throwable ex)
    {
      err = -3;
      typeErr = 4;
      str = ex.toString();
    }
    //efectueaza in final tranzactia pe conexiunea secundara sau o anuleaza in functie de rezultate
    try
    {
      // Commits only when both the caller and the procedure report success: err 0 with type 1
      // commits, while err -3 or type 2 rolls back.
      if ((err >= 0) && (typeErr <= 1))
      {
        _connection2.commit();
      }
      else
      {
        _connection2.rollback();
      }
    }
    catch (Throwable ex)
    {
      // A failed commit or rollback overrides any earlier result, and its message is prefixed to
      // show that it came from the secondary connection.
      typeErr = 4;
      str = "connection2: " + ex.toString();
    }
    // Only types above 1 are logged; the message is returned in either case.
    if (typeErr > 1)
    {
      LogTrace.log("eroare endDeclaratie: " + str, 2);
    }
    return str;
  }
  
  public String insertD085(D085 obj)
  {
    String type = "d085";

    try
    {
      cstmtD085.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtD085.registerOutParameter(2, java.sql.Types.INTEGER);
      // Positions 21 to 23 are out parameters here and return the new id, registration date and
      // number, which are written into obj below.
      cstmtD085.registerOutParameter(21, java.sql.Types.BIGINT);
      cstmtD085.registerOutParameter(22, java.sql.Types.VARCHAR);
      cstmtD085.registerOutParameter(23, java.sql.Types.VARCHAR);

      // The raw attribute strings are sent, not the parsed _f values.
      cstmtD085.setString(3, obj._an);
      cstmtD085.setString(4, obj._luna);
      cstmtD085.setString(5, obj._totalPlata_A);
      cstmtD085.setString(6, obj._denP);
      cstmtD085.setString(7, obj._cif);
      cstmtD085.setString(8, obj._adresa);
      cstmtD085.setString(9, obj._telefon);
      cstmtD085.setString(10, obj._fax);
      cstmtD085.setString(11, obj._email);
      cstmtD085.setString(12, obj._denR);
      cstmtD085.setString(13, obj._cifR);
      cstmtD085.setString(14, obj._actR);
      cstmtD085.setString(15, obj._dataActR);
      cstmtD085.setString(16, obj._bifaOpt);
      cstmtD085.setString(17, obj._bifaIncOpt);
      cstmtD085.setString(18, obj._dataIncOpt);
      cstmtD085.setString(19, obj._denD);
      cstmtD085.setString(20, obj._fnctD);

      cstmtD085.execute();

      // insertD085Con2 sends these three fields on, so it has to run after this call.
      obj._id = cstmtD085.getLong(21);
      obj._dataInregistrare = cstmtD085.getString(22);
      obj._numarInregistrare = cstmtD085.getString(23);

      // The result string is built from the statement's out values by establishResults.
      return establishResults(cstmtD085, type);
    }
    catch (Throwable ex)
    {
      // Any exception becomes a severity-4 result tagged with the type, instead of propagating to
      // the caller.
      return establishResults(ex.toString(), 4, type);
    }
  }
  
  
  /**
   * Mirrors insertD085 on the secondary connection; this work is committed or rolled back later,
   * in endDeclaratie.
   */
  public String insertD085Con2(D085 obj)
  {
    String type = "d085 con2";

    try
    {
      cstmtD085Con2.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtD085Con2.registerOutParameter(2, java.sql.Types.INTEGER);

      cstmtD085Con2.setString(3, obj._an);
      cstmtD085Con2.setString(4, obj._luna);
      cstmtD085Con2.setString(5, obj._totalPlata_A);
      cstmtD085Con2.setString(6, obj._denP);
      cstmtD085Con2.setString(7, obj._cif);
      cstmtD085Con2.setString(8, obj._adresa);
      cstmtD085Con2.setString(9, obj._telefon);
      cstmtD085Con2.setString(10, obj._fax);
      cstmtD085Con2.setString(11, obj._email);
      cstmtD085Con2.setString(12, obj._denR);
      cstmtD085Con2.setString(13, obj._cifR);
      cstmtD085Con2.setString(14, obj._actR);
      cstmtD085Con2.setString(15, obj._dataActR);
      cstmtD085Con2.setString(16, obj._bifaOpt);
      cstmtD085Con2.setString(17, obj._bifaIncOpt);
      cstmtD085Con2.setString(18, obj._dataIncOpt);
      cstmtD085Con2.setString(19, obj._denD);
      cstmtD085Con2.setString(20, obj._fnctD);
      // The id and registration data come from the preceding primary insert.
      cstmtD085Con2.setLong(21, obj._id);
      cstmtD085Con2.setString(22, obj._dataInregistrare);
      cstmtD085Con2.setString(23, obj._numarInregistrare);

      cstmtD085Con2.execute();

      return establishResults(cstmtD085Con2, type);
    }
    catch (Throwable ex)
    {
      return establishResults(ex.toString(), 4, type);
    }
  }

  /**
   * Binds id and 0 to the delete procedure's arguments; errors come back as a result string.
   */
  public String delCon2(long id)
  {
    String type = "del_Con2";

    try
    {
      cstmtDelCon2.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtDelCon2.registerOutParameter(2, java.sql.Types.INTEGER);

      cstmtDelCon2.setLong(2, id);
      cstmtDelCon2.setLong(3, 0);
      
      cstmtDelCon2.execute();
      return establishResults(cstmtDelCon2, type);
    }
    catch (Throwable ex)
    {
      return establishResults(ex.toString(), 4, type);
    }
  }
  
  /**
   * Takes no inputs; ValidatorImpl uses the string from its second call as the base name for the
   * zip and pdf files it sends over SSH.
   */
  public String validariFinale()
  {
    String type = "validariFinale";

    try
    {
      cstmtValidariFinale.registerOutParameter(1, java.sql.Types.VARCHAR);
      cstmtValidariFinale.registerOutParameter(2, java.sql.Types.INTEGER);

      cstmtValidariFinale.execute();
      return establishResults(cstmtValidariFinale, type);
    }
    catch (Throwable ex)
    {
      return establishResults(ex.toString(), 4, type);
    }
  }
}
