package renratec.v0;

import renratec.Parameters;

public abstract class DataObjectRoot
{
  ValidatorImpl _validator;
  Parameters _params;
  DataObjectRoot _parent;
  Object[] _attribFullList;

  //pune obiectul validator in obiect curent
  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int nrTagi)
  {
    //validatorul efectiv
    _validator = validator;
    //parintele in structura arborescenta a declaratiei
    _parent = parent;
    //valorile parametrilor
    setParams();
    // At least one slot, so index 0 used by startValidation is always valid.
    if (nrTagi == 0)
    {
      nrTagi = 1;
    }
    //lista de atributi asociata fiecarui tag
    _attribFullList = new Object[nrTagi];
    for (int i = 0; i < nrTagi; i++)
    {
      _attribFullList[i] = null;
    }
  }

  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent)
  {
    this(validator, parent, 1);
  }

  protected void startValidation(int idTag)
  {
    //initializeaza lista de atributi pentru tag curent cu valorile existente la momentul startTag
    _validator.initializeAtribList(_attribFullList[idTag]);
  }

  /**
   * A null list leaves the slot unchanged, keeping the list from an earlier pass.
   */
  protected void endValidation(int idTag)
  {
    //preia lista de atribute efectiv aparute in declaratie si o asociaza cu acest tag
    Object fullList = _validator.finalizeAttribCheck();

    if (fullList != null)
    {
      _attribFullList[idTag] = fullList;
    }
  }

  public void setParent(DataObjectRoot parent)
  {
    _parent = parent;
  }

  //determina parametrii in forma lor specifica perioadei.
  public void setParams()
  {
    // Called again per document from ValidatorImpl.initializareDocument to pick up the
    // period-specific params.
    _params = (Parameters)_validator.getParams();
    _params._indexOfPair = _validator._info._indexOfPair;
  }

}
