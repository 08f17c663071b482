import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the program on a copy of the stand-in save in stubs/save:
 * civ 1 (Ardan) and civ 2 (Belisa) have met and hold embassies, civ 1 and
 * civ 3 (Corvin) have met, turn 120, civ 0 moved last.
 */
public class SavedGameFileTest {
  private static final File STAND_IN = new File("stubs/save");

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File net;
  private SavedGameFile save;

  @Before
  public void copyStandIn() throws Exception {
    for (String name : new String[] {"STANDIN.NET", "RULES.TXT"}) {
      Files.copy(new File(STAND_IN, name).toPath(), new File(folder.getRoot(), name).toPath());
    }
    net = new File(folder.getRoot(), "STANDIN.NET");
    save = new SavedGameFile(net);
  }

  /** An offer from civ 1 to civ 2, filled as Launcher fills it. */
  private Offer offer(int[] techGiven, int[] techAsked) throws Exception {
    Offer o = new Offer();
    o.setCivDemmander(1);
    o.setCivTributer(2);
    o.setGoldDemmanderTributer(100);
    o.setGoldTributerDemmander(50);
    o.setTechDemmanderTributer(techGiven);
    o.setTechTributerDemmander(techAsked);
    o.setPeace();
    o.setTurnGame(save.getTurnNumber());
    o.setSignature(save.getSignature());
    o.setGoldDemmander(save.getMoney(o.getCivDemmander()));
    o.setGoldTributer(save.getMoney(o.getCivTributer()));
    return o;
  }

  private void poke(int position, int value) throws Exception {
    RandomAccessFile raw = new RandomAccessFile(net, "rw");
    raw.seek(position);
    raw.writeByte(value);
    raw.close();
  }

  @Test
  public void loadsLeadersAndTribesWithTheEmptyTribeFromRules() throws Exception {
    String[] names = save.getLeadersNames();
    assertArrayEquals(new String[] {"", "Ardan", "Belisa", "Corvin", "", "", ""}, names);
    assertEquals("Northmen", save.getTribeName(1));
    assertEquals("Rivermen", save.getTribeName(2));
    assertEquals("Hillfolk", save.getTribeName(3));
    assertEquals(10, save.getTechCount());
    assertEquals("Printing", save.getTechName(10));
  }

  @Test
  public void refusesAFileThatIsNoSaveAndASaveWithoutRules() throws Exception {
    try {
      new SavedGameFile(new File(folder.getRoot(), "RULES.TXT"));
      fail("RULES.TXT opened as a save");
    } catch (NotNetFormatException expected) {
    }
    File alone = folder.newFolder("alone");
    File copy = new File(alone, "STANDIN.NET");
    Files.copy(net.toPath(), copy.toPath());
    try {
      new SavedGameFile(copy);
      fail("save opened without RULES.TXT");
    } catch (NotRulesFileFoundException expected) {
    }
  }

  @Test
  public void setsAndChangesAPasswordThatStaysInTheSave() throws Exception {
    assertFalse(save.isPasswordProtected(1));
    save.setPassword(1, "first");
    save.setPassword(1, "second");
    SavedGameFile reopened = new SavedGameFile(net);
    assertTrue(reopened.equalPassword(1, "second"));
    assertFalse(reopened.equalPassword(1, "first"));
    assertFalse(reopened.isPasswordProtected(2));
    try {
      reopened.equalPassword(2, "second");
      fail("a leader without password matched one");
    } catch (NotPasswordProtectedException expected) {
    }
  }

  @Test
  public void makesABarterToAMetCivAndSavesItWhole() throws Exception {
    assertArrayEquals(new int[] {2, 3}, save.getCivsMeet(1));
    assertArrayEquals(new int[] {1}, save.getCivsMeet(2));
    Offer written = offer(new int[] {10}, new int[] {4});
    File offerFile = folder.newFile("offer.dip");
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(offerFile));
    written.writeExternal(out);
    out.close();

    Offer read = new Offer();
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(offerFile));
    read.readExternal(in);
    in.close();
    assertEquals(1, read.getCivDemmander());
    assertEquals(2, read.getCivTributer());
    assertEquals(120, read.getTurnGame());
    assertEquals(500, read.getGoldDemmander());
    assertEquals(300, read.getGoldTributer());
    assertEquals(100, read.getGoldDemmanderTributer());
    assertEquals(50, read.getGoldTributerDemmander());
    assertArrayEquals(new int[] {10}, read.getTechDemmanderTributer());
    assertArrayEquals(new int[] {4}, read.getTechTributerDemmander());
    assertTrue(read.getPeace());
    assertFalse(read.getAlliance() || read.getCeaseFire());
    assertArrayEquals(save.getSignature(), read.getSignature());
  }

  @Test
  public void acceptsAFreshBarterBothWays() throws Exception {
    Offer o = offer(new int[] {10}, new int[] {4});
    assertTrue(save.checkOffer(o));
    save.setOffer(o);
    SavedGameFile reopened = new SavedGameFile(net);
    assertEquals(450, reopened.getMoney(1));
    assertEquals(350, reopened.getMoney(2));
    assertTrue(reopened.isAdvance(2, 10));
    assertTrue(reopened.isAdvance(1, 4));
    assertTrue(reopened.isPeace(1, 2));
    assertTrue(reopened.isPeace(2, 1));
    // the gold has moved, so the same offer can't be taken twice
    assertFalse(reopened.checkOffer(o));
  }

  @Test
  public void refusesABarterOfATechTheGiverLacks() throws Exception {
    Offer o = offer(new int[] {4}, null);
    assertFalse(save.checkOffer(o));
    try {
      save.setOffer(o);
      fail("a broken offer was written");
    } catch (NotOfferCheckedException expected) {
    }
    assertEquals(500, save.getMoney(1));
    assertFalse(save.isPeace(1, 2));
    assertFalse(save.checkOffer(offer(null, new int[] {2})));
  }

  @Test
  public void refusesBartersOfOtherTurnsGoldOrGames() throws Exception {
    Offer o = offer(null, null);
    o.setTurnGame(119);
    assertFalse(save.checkOfferObsolecence(o));
    o = offer(null, null);
    o.setGoldDemmanderTributer(501);
    assertFalse(save.checkOffer(o));
    o = offer(null, null);
    o.setGoldDemmander(400);
    assertFalse(save.checkOfferObsolecence(o));
    o = offer(null, null);
    o.setSignature(new byte[SavedGameFile.LEN_SIGNATURE]);
    assertFalse(save.checkOffer(o));
    o = offer(null, null);
    o.setCivTributer(1);
    assertFalse(save.checkOffer(o));
  }

  @Test
  public void aBarterToAnEarlierCivWaitsForTheNextTurn() throws Exception {
    Offer o = offer(null, null);
    o.setCivDemmander(2);
    o.setCivTributer(1);
    o.setGoldDemmander(300);
    o.setGoldTributer(500);
    assertFalse(save.checkOfferObsolecence(o));
    o.setTurnGame(119);
    assertTrue(save.checkOfferObsolecence(o));
    // once the tributer has moved, the offer is gone
    poke(41, 1 + 1);
    assertFalse(save.checkOfferObsolecence(o));
  }

  @Test
  public void techAdvantageAndCommonTakeTheLastTech() throws Exception {
    int last = save.getTechCount();
    assertArrayEquals(new int[] {2, 3, last}, save.getTechAdvantage(1, 2));
    assertArrayEquals(new int[] {4, 5}, save.getTechAdvantage(2, 1));
    save.setAdvanceOn(2, last);
    assertArrayEquals(new int[] {1, last}, save.getTechCommon(1, 2));
  }
}
