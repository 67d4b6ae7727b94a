/*
 * Holds one d085 declaration's attributes and checks them in three steps that ValidatorImpl
 * drives: initialization clears the fields, checkTag pulls each attribute from the validator in a
 * fixed order, and aggregation applies cross-field rules and reports breaches through addError.
 * Most attributes are kept as a raw string and an ok flag, and numeric or date attributes also
 * keep a parsed value. DbAccessImpl reads the raw strings to build its database calls and writes
 * back the record id and registration data.
 */
package renratec.v0;

import dec.DECConst;

import java.util.Date;

public class D085 extends DataObjectRoot
{
//cod tag pentru tagul d085
  public final static int TAG_COUNT = 1;
  /**
   * Index of this object's only slot in _attribFullList; TAG_COUNT of 1 sizes that array, so 0 is
   * the only valid index.
   */
  public final static int ID_INT_D085 = 0;

  /**
   * These three are not read from the document: insertD085 fills them from the procedure's out
   * parameters, and insertD085Con2 sends them on to the secondary database.
   */
  long _id;
  String _dataInregistrare;
  String _numarInregistrare;

  /**
   * The _f fields below receive the validator's parsed value and the _ok fields its acceptance
   * flag for the attribute of the same name.
   */
  String _an;
  long _an_f;
  boolean _an_ok;
  String _luna;
  long _luna_f;
  boolean _luna_ok;
  String _totalPlata_A;
  long _totalPlata_A_f;
  boolean _totalPlata_A_ok;
  String _denP;
  boolean _denP_ok;
  String _cif;
  long _cif_f;
  boolean _cif_ok;
  String _adresa;
  boolean _adresa_ok;
  String _telefon;
  long _telefon_f;
  boolean _telefon_ok;
  String _fax;
  long _fax_f;
  boolean _fax_ok;
  String _email;
  boolean _email_ok;
  String _denR;
  boolean _denR_ok;
  String _cifR;
  long _cifR_f;
  boolean _cifR_ok;
  String _actR;
  boolean _actR_ok;
  String _dataActR;
  Date _dataActR_f;
  boolean _dataActR_ok;
  String _bifaOpt;
  long _bifaOpt_f;
  boolean _bifaOpt_ok;
  String _bifaIncOpt;
  long _bifaIncOpt_f;
  boolean _bifaIncOpt_ok;
  String _dataIncOpt;
  Date _dataIncOpt_f;
  boolean _dataIncOpt_ok;
  String _denD;
  boolean _denD_ok;
  String _fnctD;
  boolean _fnctD_ok;
  

  /**
   * TAG_COUNT is passed so that DataObjectRoot allocates one attribute-list slot; ValidatorImpl
   * builds this object with a null parent.
   */
  public D085(ValidatorImpl validator, DataObjectRoot parent)
  {
    super(validator, parent, TAG_COUNT);
  }

  public void checkTag(int codTag)
  {
    // Restores the attribute list saved for this tag before reading, so endValidation can store
    // the updated list back into the same slot.
    startValidation(codTag);

    // The parsed value and ok flag are copied from the validator's shared fields right after each
    // read, before the next call can replace them; an is accepted in 2019..2100 and luna only as
    // 12.
    _an = _validator.nextAttributeInInterval(2019L, 2100L, "an", 0, 1, 1);
    _an_f = _validator._integerValue;
    _an_ok = _validator._attributeOK;
    _luna = _validator.nextAttributeInInterval(12L, 12L, "luna", 0, 1, 1);
    _luna_f = _validator._integerValue;
    _luna_ok = _validator._attributeOK;
    // In value-extraction mode only an and luna are needed, so the method returns before
    // endValidation; ValidatorImpl then moves the flag to 2.
    if (_validator._extractValuesFlag == 1)
    {
      return;
    }
    // Bounds come from DECConst constants; the later integer fields follow the same pattern with
    // their own bounds and trailing arguments.
    _totalPlata_A = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_15, "totalPlata_A", 0, 1, 1);
    _totalPlata_A_f = _validator._integerValue;
    _totalPlata_A_ok = _validator._attributeOK;
    // Text attributes are read with nextAttribute and a length cap such as 250, and they carry
    // only the ok flag, with no parsed value.
    _denP = _validator.nextAttribute("denP", 250, 4, 0);
    _denP_ok = _validator._attributeOK;
    _cif = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_10, "cif", 0, 1, 1);
    _cif_f = _validator._integerValue;
    _cif_ok = _validator._attributeOK;
    _adresa = _validator.nextAttribute("adresa", 650, 4, 0);
    _adresa_ok = _validator._attributeOK;
    _telefon = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_10, "telefon", 0, 1, 0);
    _telefon_f = _validator._integerValue;
    _telefon_ok = _validator._attributeOK;
    _fax = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_10, "fax", 0, 1, 0);
    _fax_f = _validator._integerValue;
    _fax_ok = _validator._attributeOK;
    _email = _validator.nextAttribute("email", 250, 4, 0);
    _email_ok = _validator._attributeOK;
    _denR = _validator.nextAttribute("denR", 250, 4, 0);
    _denR_ok = _validator._attributeOK;
    _cifR = _validator.nextAttributeInInterval(DECConst.LONG_0, DECConst.LONG_13, "cifR", 0, 1, 0);
    _cifR_f = _validator._integerValue;
    _cifR_ok = _validator._attributeOK;
    _actR = _validator.nextAttribute("actR", 20, 4, 0);
    _actR_ok = _validator._attributeOK;
    // Dates are read with the arguments 0 and 3, and their parsed value is taken from _dateValue
    // instead of _integerValue.
    _dataActR = _validator.nextAttribute("dataActR", 0, 3, 0);
    _dataActR_f = _validator._dateValue;
    _dataActR_ok = _validator._attributeOK;
    // Both checkboxes accept only 0 or 1; aggregation later requires exactly one of them to be
    // set.
    _bifaOpt = _validator.nextAttributeInInterval(0L, 1L, "bifaOpt", 0, 1, 1); 
    _bifaOpt_f = _validator._integerValue;
    _bifaOpt_ok = _validator._attributeOK;
    _bifaIncOpt = _validator.nextAttributeInInterval(0L, 1L, "bifaIncOpt", 0, 1, 1); 
    _bifaIncOpt_f = _validator._integerValue;
    _bifaIncOpt_ok = _validator._attributeOK;
    _dataIncOpt = _validator.nextAttribute("dataIncOpt", 0, 3, 0);
    _dataIncOpt_f = _validator._dateValue;
    _dataIncOpt_ok = _validator._attributeOK;
    _denD = _validator.nextAttribute("denD", 250, 4, 1);
    _denD_ok = _validator._attributeOK;
    _fnctD = _validator.nextAttribute("fnctD", 250, 4, 1);
    _fnctD_ok = _validator._attributeOK;
    // Stores the attribute list collected since startValidation in this tag's slot, unless the
    // validator returns null.
    endValidation(codTag);
  }

  /**
   * Runs after checkTag; each rule below only adds an error, so one document can collect several
   * rule errors.
   */
  public void aggregation(int codTag)
  {
    String digit = null;
    int sum = 0;
    // The digits of cif must add up to totalPlata_A: cif "1234" gives 1+2+3+4 = 10, so
    // totalPlata_A 10 passes and 9 raises R3 with 10 in the message.
    for (int i = 0;i < _cif.length(); i++)
    {
      digit = _cif.substring(i, i+1);
      sum += Integer.parseInt(digit);
    }
    if (_totalPlata_A_f != sum)
    {
      _validator.addError(1, "R3", "", _validator.fillParams("TotalPlataA incorect (@0@)", new Object[] {Integer.toString(sum)}));
    }
    
    // R10 to R13 make the four representative fields all-or-nothing: any one present without the
    // other three raises its own rule, so one partial entry can raise several rules.
    if ((_denR != null) && ((_cifR == null) || (_actR == null) || (_dataActR == null)))
    {
      _validator.addError(1, "R10", "", _validator.fillParams("Daca denR este completat atunci campurile cifR, actR si dataActR sunt obligatorii", new Object[] {}));
    }
    if ((_cifR != null) && ((_denR == null) || (_actR == null) || (_dataActR == null)))
    {
      _validator.addError(1, "R11", "", _validator.fillParams("Daca cifR este completat atunci campurile denR, actR si dataActR sunt obligatorii", new Object[] {}));
    }
    if ((_actR != null) && ((_denR == null) || (_cifR == null) || (_dataActR == null)))
    {
      _validator.addError(1, "R12", "", _validator.fillParams("Daca actR este completat atunci campurile denR, cifR si dataActR sunt obligatorii", new Object[] {}));
    }
    if ((_dataActR != null) && ((_denR == null) || (_cifR == null) || (_actR == null)))
    {
      _validator.addError(1, "R13", "", _validator.fillParams("Daca dataActR este completat atunci campurile denR, cifR si actR sunt obligatorii", new Object[] {}));
    }
    // The sum is 1 only when exactly one box is 1, so both 0+0 and 1+1 raise R14/15.
    if (_bifaIncOpt_f + _bifaOpt_f != 1)
    {
      _validator.addError(1, "R14/15", "", _validator.fillParams("Una dintre bifele bifaIncOpt sau bifaOpt este obligatorie", new Object[] {}));
    }
    // dataIncOpt may appear only when bifaIncOpt is 1; when bifaIncOpt is 0, any value raises R16.
    if ((_dataIncOpt != null) && (_bifaIncOpt_f != 1))
    {
      _validator.addError(1, "R16", "", _validator.fillParams("DataIncOpt este diferita de nul numai daca bifaIncopt este 1", new Object[] {}));
    }
  }
  
  /**
   * Called before each checkTag so that values from a previous document do not carry into the next
   * one.
   */
  public void initialization()
  {
    _an = null;
    _an_f = 0;
    _an_ok = false;
    _luna = null;
    _luna_f = 0;
    _luna_ok = false;
    _totalPlata_A = null;
    _totalPlata_A_f = 0;
    _totalPlata_A_ok = false;
    _denP = null;
    _denP_ok = false;
    _cif = null;
    _cif_f = 0;
    _cif_ok = false;
    _adresa = null;
    _adresa_ok = false;
    _telefon = null;
    _telefon_f = 0;
    _telefon_ok = false;
    _fax = null;
    _fax_f = 0;
    _fax_ok = false;
    _email = null;
    _email_ok = false;
    _denR = null;
    _denR_ok = false;
    _cifR = null;
    _cifR_f = 0;
    _cifR_ok = false;
    _actR = null;
    _actR_ok = false;
    _dataActR = null;
    _dataActR_f = null;
    _dataActR_ok = false;
    _bifaOpt = null;
    _bifaOpt_f = 0;
    _bifaOpt_ok = false;
    _bifaIncOpt = null;
    _bifaIncOpt_f = 0;
    _bifaIncOpt_ok = false;
    _dataIncOpt = null;
    _dataIncOpt_f = null;
    _dataIncOpt_ok = false;
    _denD = null;
    _denD_ok = false;
    _fnctD = null;
    _fnctD_ok = false;
  }
}
