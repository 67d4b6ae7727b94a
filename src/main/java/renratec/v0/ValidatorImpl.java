package renratec.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;
import dec.Params;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Clasa realizeaza validarea declaratiilor, comunicarea cu baza de date si legatura cu aplicatia apelanta
 */
public class ValidatorImpl extends DECValidatorRoot
{
  //namespace pentru ramura corecta a validarii
  static final String DEC_NAMESPACE = "mfp:anaf:dgti:d085:declaratie:v1";
  static final int ID_D085 = 0;

  //tag-urile declaratiei
  private static DECTag[] _taguri = {
    new DECTag("d085", 0, 1, 1, false)
  };

  private static long[] _tabelPrecedenta = {
    DECValidatorRoot.start(ID_D085),
    DECValidatorRoot.endStart(ID_D085, 0)
  }; 
  
  //clasele obiect care contin datele specifice tagurilor
  D085 _d085;

  //obiectul de acces la baza de date
  private DbAccessImpl _dbObj;

  /**
   * Registers the tag table, precedence table and namespace with the base validator.
   */
  public ValidatorImpl()
  {
    _dbObj = null;
    _d085 = null;
    init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
  }

  //permite initializare obiectelor care trebuie initializate la fiecare declaratie
  public void initializareDocument()
  {
    // The D085 object is created once and reused; later documents only refresh its params.
    if (_d085 == null)
    {
      _d085 = new D085(this, null);
    }
    else
    {
      _d085.setParams();
    }
  }

  //incarca obiectul info cu datele specifice pentru salvare
  public void finalizareDocument(Info info)
  {
    //daca are access cu tabele in baza de date conectat atunci nu incarca datele informative 
    if (_dbObj != null)
    {
      return;
    }
    //tip perioada
    info._tipPerioada = "L";

    //an si luna
    info._an = adjustString(_d085._an);
    info._luna = adjustString(_d085._luna);
    //perioada este luna declaratiei
    info._perioada = adjustString(_d085._luna);

    //la extragerea valorilor se opreste dupa an si luna
    if (_extractValuesFlag != 0)
    {
      return;
    }
    
    //sumaControl, denumire, cif, adresa
    info._sumaControl = adjustString(_d085._totalPlata_A);
    info._denumire = adjustString(_d085._denP);
    info._cif = adjustString(_d085._cif);
    info._adresa = adjustString(_d085._adresa);
    info._telefon = adjustString(_d085._telefon);
    info._fax = adjustString(_d085._fax);
    info._mail = adjustString(_d085._email);
    info.setValue("denR", adjustString(_d085._denR));
    info.setValue("cifR", adjustString(_d085._cifR));
    info.setValue("actR", adjustString(_d085._actR));
    info.setValue("dataActR", adjustString(_d085._dataActR));
    info.setValue("bifaOpt", adjustString(_d085._bifaOpt));
    info.setValue("bifaIncOpt", adjustString(_d085._bifaIncOpt));
    info.setValue("dataIncOpt", adjustString(_d085._dataIncOpt));
    info.setValue("denD", adjustString(_d085._denD));
    info.setValue("fnctD", adjustString(_d085._fnctD));
  }

  //returneaza obiectul de acces la baza de date
  protected DECDbAccessRoot getDbAccess()
  {
    _dbObj = new DbAccessImpl();
    return _dbObj;
  }

  //validare la inceputul fiecarui tag din document
  public int  validareStartTag(int index)
  {
    switch (index)
    {
    //D085
    case ID_D085:
      // The secondary connection is set up before checkTag; _option non-zero first deletes prior
      // rows for this declaration id.
      if (_writeDB)
      {
        _dbObj.connectDB2(_info._decId, _option);
      }
      _d085.initialization();
      _d085.checkTag(ID_D085);
      // Marks that the extraction stop point has been reached.
      if (_extractValuesFlag == 1)
      {
        _extractValuesFlag = 2;
      }
      break;
    }
    return 0;
  }

  //validare la sfarsitul fiecarui tag din document
  public int validareEndTag(int index)
  {
    String fileNameOut = null;
    long id = 0;
    String pathSou = null;
    switch (index)
    {
    //D085
    case ID_D085:
      // Validation rules run before anything is written to either database.
      _d085.aggregation(ID_D085);
      if (_writeDB)
      {
        _dbObj.validariFinale();
      }
      if (_writeDB)
      {
        _dbObj.insertD085(_d085);
      }
      if (_writeDB)
      {
        _dbObj.insertD085Con2(_d085);
      }
      if (_writeDB)
      {
        // Only the return value of this second validariFinale call is used, as the output file
        // name; null skips all transfers.
        fileNameOut = _dbObj.validariFinale();
      }
      
      if (_writeDB && (fileNameOut != null))
      {
        id = _info._decId;
        String erori;
        // trimite fisierele
        pathSou = padPath(padPath(Params.getProperty("sursaZipPath")) + (id%100 < 10 ? "0" : "") + Long.toString(id%100)); 
        pathSou = Params.establishPath(pathSou, id, ".zip");  
        erori = null;
        String cale = Params.getPath("caleSshD085");
        if ((cale != null) && !(cale = cale.trim()).equals(""))
        {
          fileNameOut = padPath(cale) + fileNameOut;
          // The zip is sent only if it exists; the pdf is sent regardless.
          if (new File(pathSou).isFile())
          {
            try
            {
              Class sshCon = Class.forName("validator.TransferSSH");
              Method method = sshCon.getMethod("putGivenSSH", new Class[] {String.class, String.class, String.class});
              erori = (String)method.invoke(null, new Object[] {"sshConD085", pathSou, fileNameOut+".zip"});
            }
            catch (Throwable ex)
            {
              erori = "eroare apel metoda putGivenSSH: " + ex.toString();
            }
            if (erori != null)
            {
              addError(1, "RTransfer", "", erori, 3);
            }
          }
          // Transfer errors are recorded as errors with level 3 and do not stop the pdf transfer.
          pathSou = padPath(Params.getProperty("sursaaixPath"));
          pathSou = Params.establishPath(pathSou, id, ".pdf");  
          try
          {
            Class sshCon = Class.forName("validator.TransferSSH");
            Method method = sshCon.getMethod("putGivenSSH", new Class[] {String.class, String.class, String.class});
            erori = (String)method.invoke(null, new Object[] {"sshConC168", pathSou, fileNameOut+".pdf"});
          }
          catch (Throwable ex)
          {
            erori = "eroare apel metoda putGivenSSH: " + ex.toString();
          }
          if (erori != null)
          {
            addError(1, "RTransfer", "", erori, 3);
          }
        }
        else
        {
          addError(1, "RTransfer", "", "Eroare lipsa parametru caleSshD085 in fisierul de configurare", 3);
        }
      }
      break;
    }
    return 0;
  }

  /**
   * Appends a separator unless the path is null or already ends with / or \.
   */
  private static String padPath(String path)
  {
    return ((path == null) || path.endsWith("/") || path.endsWith("\\")) ? path : (path + File.separator);
  }
  
  //marcheaza rezultatul validarii
  protected void endDeclaratie(int err)
  {
    // Also commits or rolls back the secondary connection, as decided in
    // DbAccessImpl.endDeclaratie.
    _dbObj.endDeclaratie(err);
  }
}
