/*
 * Registers the form name and its single date/version table entry with ValidatorRoot when the
 * object is constructed.
 */
package renratec;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot
{
  //constante pentru formulare si tagi
  public static final String DECLARATION_name = "d085";

  private static String[] _dateVersionTable = {
    "2019-12 J1.0.0 0 0 2019-08-05"
  };

  public Validator()
  {
    initialize(DECLARATION_name, _dateVersionTable);
  }
}
