/*
 * Holds one diplomatic offer between two civilizations: gold each side puts in or transfers, a
 * technology list in each direction, one treaty choice, the game turn and a signature byte block.
 * Setters reject negative gold and turn values and civ numbers outside the SavedGameFile range,
 * and the treaty setters keep at most one treaty flag true. writeExternal and readExternal share a
 * fixed, order-dependent stream of boxed values headed by an identifier string and a version
 * number. main reads one such stream from a file path typed on standard input and prints it.
 */
import java.io.BufferedReader;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;

/**
 *  Diplomacy Offer :
 *   This class store the data for one offer to Tributo Party.
 */
public class Offer implements Externalizable {
  /**
   * Written first and compared on read, so a stream holding some other data is rejected before any
   * field is changed.
   */
  private static final String IDENTIFIER_STRING = "CIV2-PBEM-DIPLOMACY";
  /**
   * readExternal accepts only this exact number; any other version fails with
   * InvalidObjectException.
   */
  private static final int VERSION = 1;
  /**
   * Stream codes for the treaty; writeExternal emits one of them and readExternal maps it back, so
   * these values must stay stable.
   */
  private static final int NONE = 0;
  private static final int PEACE = 1;
  private static final int CEASE_FIRE = 2;
  private static final int ALLIANCE = 3;

  private int goldDemmanderTributer = 0;
  private int goldDemmander = 0;
  private int goldTributerDemmander = 0;
  private int goldTributer = 0;
  private boolean peace = false;
  private boolean alliance = false;
  private boolean ceaseFire = false;
  private int turnGame;
  /**
   * Null means no technologies in this direction; an empty array is written as length 0 and comes
   * back from readExternal as null.
   */
  private int techDemmanderTributer [] = null;
  private int techTributerDemmander [] = null;
  private int civDemmander = 0;
  private int civTributer  = 0;
  /**
   * Sized from SavedGameFile.LEN_SIGNATURE; writeExternal writes exactly that many bytes from this
   * array, so any array passed to setSignature needs at least that length.
   */
  private byte signature [] = new byte[SavedGameFile.LEN_SIGNATURE];

  public int getCivDemmander() { return civDemmander; }
  public int getCivTributer() { return civTributer; }
  public int getGoldDemmanderTributer() { return goldDemmanderTributer; }
  public int getGoldTributerDemmander() { return goldTributerDemmander; }
  public int [] getTechDemmanderTributer() { return techDemmanderTributer; }
  public int [] getTechTributerDemmander() { return techTributerDemmander; }
  public int getTurnGame() { return turnGame; }
  public boolean getPeace() { return peace; }
  public boolean getAlliance() { return alliance; }
  public boolean getCeaseFire() { return ceaseFire; }
  public int getGoldDemmander() { return goldDemmander; }
  public int getGoldTributer() { return goldTributer; }
  public void setGoldDemmanderTributer(int gold) {
    // Throwing AssertionError explicitly makes the check run even when JVM assertions are
    // disabled.
    if (gold <0)
      throw new java.lang.AssertionError();
    goldDemmanderTributer = gold;
  }
  public void setGoldTributerDemmander(int gold)
  {
    if (gold <0)
      throw new java.lang.AssertionError();
    goldTributerDemmander = gold;
  }
  public void setGoldDemmander(int gold)
  {
    if (gold <0)
      throw new java.lang.AssertionError();
    goldDemmander = gold;
  }
  public void setGoldTributer(int gold)
  {
    if (gold <0)
      throw new java.lang.AssertionError();
    goldTributer = gold;
  }
  public void setTurnGame(int turn) {
    if (turn <0)
      throw new java.lang.AssertionError();
    turnGame = turn;
  }
  public void setTechDemmanderTributer(int tech[])
  {
    techDemmanderTributer = tech;
  }
  public void setTechTributerDemmander(int tech[])
  {
    techTributerDemmander = tech;
  }
  public void setCivDemmander (int civ)
  {
    // Accepts MIN_CIV through MAX_CIV inclusive; for example MAX_CIV passes and MAX_CIV+1 throws.
    if ((civ>SavedGameFile.MAX_CIV)||(civ<SavedGameFile.MIN_CIV))
      throw new java.lang.AssertionError();

    civDemmander = civ;
  }
  public void setCivTributer (int civ)
  {
    if ((civ>SavedGameFile.MAX_CIV)||(civ<SavedGameFile.MIN_CIV))
      throw new java.lang.AssertionError();

    civTributer = civ;
  }
  /**
   * Each treaty setter clears the other two flags, so at most one of peace, alliance and ceaseFire
   * is true; setNone clears all three.
   */
  public void setPeace() { peace=true; alliance=false; ceaseFire=false; }
  public void setAlliance() { alliance=true; peace=false; ceaseFire=false; }
  public void setCeaseFire() { ceaseFire=true; alliance=false; peace=false; }
  public void setNone() { ceaseFire=false; alliance=false; peace=false; }
  public void setSignature(byte sig[]) { signature = sig; }
  public byte[] getSignature() { return signature; }


  /**
   * Reads values in exactly the order writeExternal writes them, casting each to Integer or Byte,
   * so a value of another type fails with ClassCastException.
   */
  public void readExternal(ObjectInput in)  throws IOException, ClassNotFoundException {
    final String temp = (String)in.readObject();
    if (!IDENTIFIER_STRING.equals(temp))
      throw new java.io.InvalidObjectException("Not an offer");
    final int tempVersion = ((Integer)in.readObject()).intValue();
    if (tempVersion != VERSION)
      throw new java.io.InvalidObjectException("Offer version "+tempVersion);

    civDemmander = ((Integer)in.readObject()).intValue();
    civTributer = ((Integer)in.readObject()).intValue();
    turnGame = ((Integer)in.readObject()).intValue();
    goldDemmander = ((Integer)in.readObject()).intValue();
    goldTributer = ((Integer)in.readObject()).intValue();
    goldDemmanderTributer = ((Integer)in.readObject()).intValue();
    goldTributerDemmander = ((Integer)in.readObject()).intValue();
    final int tempTreaty = ((Integer)in.readObject()).intValue();
    // Flags are cleared before decoding so a reused instance drops its old treaty; a code matching
    // none of the three, such as NONE, leaves all of them false.
    peace = false;
    alliance = false;
    ceaseFire = false;

    if (tempTreaty == PEACE)
      peace = true;
    else if (tempTreaty == ALLIANCE)
      alliance=true;
    else if (tempTreaty == CEASE_FIRE)
      ceaseFire = true;

    // A length of zero or less gives a null array and reads no elements, matching the single 0
    // written for a null list.
    int tempLength = ((Integer)in.readObject()).intValue();
    if (tempLength>0) {
      techDemmanderTributer = new int [tempLength];
      for (int i=0;i<tempLength;i++)
        techDemmanderTributer[i] = ((Integer)in.readObject()).intValue();
    } else
      techDemmanderTributer = null;

    tempLength = ((Integer)in.readObject()).intValue();
    if (tempLength>0) {
      techTributerDemmander = new int [tempLength];

      for (int i=0;i<tempLength;i++)
        techTributerDemmander[i] = ((Integer)in.readObject()).intValue();
    } else
      techTributerDemmander = null;

    // A fresh array replaces whatever setSignature stored, and exactly LEN_SIGNATURE Byte objects
    // are consumed.
    signature= new byte[SavedGameFile.LEN_SIGNATURE];
    for (int i=0;i<SavedGameFile.LEN_SIGNATURE;i++)
      signature[i] = ((Byte)in.readObject()).byteValue();
  }

  /**
   * Every value is boxed and written as an object, so readExternal must read each one back with
   * readObject in the same sequence.
   */
  public void writeExternal(ObjectOutput out) throws IOException {

    out.writeObject(IDENTIFIER_STRING);
    out.writeObject(new Integer(VERSION) );

    out.writeObject(new Integer (civDemmander));
    out.writeObject(new Integer (civTributer));
    out.writeObject(new Integer (turnGame));
    out.writeObject(new Integer (goldDemmander));
    out.writeObject(new Integer (goldTributer));
    out.writeObject(new Integer (goldDemmanderTributer));
    out.writeObject(new Integer (goldTributerDemmander));

    // Checked in the order peace, alliance, cease fire; if several flags were true, only the first
    // in this order would be saved.
    if (peace)
      out.writeObject(new Integer(PEACE));
    else if (alliance)
      out.writeObject(new Integer(ALLIANCE));
    else if (ceaseFire)
      out.writeObject(new Integer(CEASE_FIRE));
    else
      out.writeObject(new Integer(NONE));

    // A list is written as its length followed by its elements, for example {4,7} as 2, 4, 7; a
    // null list is a single 0.
    if (techDemmanderTributer != null) {
      out.writeObject(new Integer (techDemmanderTributer.length));
      for (int i=0;i<techDemmanderTributer.length;i++)
        out.writeObject(new Integer(techDemmanderTributer[i]));
    } else
      out.writeObject(new Integer (0));

    if (techTributerDemmander != null) {
      out.writeObject(new Integer (techTributerDemmander.length));
      for (int i=0;i<techTributerDemmander.length;i++)
        out.writeObject(new Integer(techTributerDemmander[i]));
    } else
      out.writeObject(new Integer (0));

    for (int i=0;i<SavedGameFile.LEN_SIGNATURE;i++)
      out.writeObject(new Byte(signature[i]));


  }


  public static void main(String args[]) {
    System.out.println ("Standard test for Civ2 PBEM Diplomacy-Offer");
    System.out.println ("Made by Alex Sample - Sampleton 2002");
    File file;
    BufferedReader in;
    ObjectInputStream oin;
    System.out.println ("Please enter the full path of the file to open:");
    Offer  offer = new Offer();

    in = new BufferedReader ( new InputStreamReader (System.in));
    try {
      // readLine returns null at end of input, and new File(null) then throws the
      // NullPointerException caught below.
      String name=in.readLine();
      file = new File (name);
      oin = new ObjectInputStream (new FileInputStream(file));
      // readExternal is called directly rather than through readObject, so the file must hold the
      // raw values as written by calling writeExternal directly, after the ObjectOutputStream
      // header.
      offer.readExternal(oin);

      System.out.println("Civ Demmander "+offer.getCivDemmander());
      System.out.println("Civ Tributer "+offer.getCivTributer());
      System.out.println("Gold Civ Demmander "+offer.getGoldDemmander());
      System.out.println("Gold Civ Tributer "+offer.getGoldTributer());
      System.out.println("Gold Civ Demmander->Tributer "+offer.getGoldDemmanderTributer());
      System.out.println("Gold Civ Tributer->Demmander "+offer.getGoldTributerDemmander());

      // Each technology list prints one line per entry and is skipped when null.
      if (offer.getTechDemmanderTributer() != null )
        for (int i=0;i<offer.getTechDemmanderTributer().length;i++)
          System.out.println("Tech Demmander->Tributer "+offer.getTechDemmanderTributer()[i]);
      if (offer.getTechTributerDemmander() != null )
        for (int i=0;i<offer.getTechTributerDemmander().length;i++)
          System.out.println("Tech Tributer->Demmander "+offer.getTechTributerDemmander()[i]);

      // Only a chosen treaty is printed; with no treaty nothing is shown.
      if (offer.getPeace())
        System.out.println("Peace Offer ");
      else if (offer.getAlliance())
        System.out.println("Alliance Offer ");
      else if (offer.getCeaseFire())
        System.out.println("Cease Fire ");

    } catch  (NullPointerException ex1) {
      System.out.println ("Incorrect FileName");
    } catch  (ClassNotFoundException ex2){
      System.out.println ("Class Not Found Exception");
    } catch  (IOException ex3) {
      // Every I/O failure ends up here, including a missing file, a bad stream header and
      // InvalidObjectException from a wrong identifier or version.
      System.out.println ("Error while reading file name");
    }

  }


}
