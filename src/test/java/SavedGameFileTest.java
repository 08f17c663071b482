/*
 * Tests SavedGameFile and the Launcher window against a copy of the save and rules from STAND_IN,
 * which is made fresh in a temporary folder before each test. Direct tests build an Offer with the
 * offer helper, then check it, apply it, reopen the file and read the new state back. The window
 * tests drive the Launcher on the Swing event thread through later, click, choose and answer,
 * which wait for the modal dialogs each step opens. They finish by checking the save on disk and
 * that the offer file is no longer held open.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the program on a copy of the stand-in save in stubs/save:
 * civ 1 (Ardan) and civ 2 (Belisa) have met and hold embassies, civ 1 and
 * civ 3 (Corvin) have met, turn 120, civ 0 moved last. The tests that go
 * through the main window, Launcher, need a display and are skipped without one.
 */
public class SavedGameFileTest {
  private static final File STAND_IN = new File("stubs/save");

  /**
   * TemporaryFolder gives each test its own folder, so writes by setPassword or setOffer never
   * reach the files under STAND_IN.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File net;
  private SavedGameFile save;

  @Before
  public void copyStandIn() throws Exception {
    // RULES.TXT is copied beside the save because opening a save without it throws
    // NotRulesFileFoundException.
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

  /**
   * Changes a single byte in the file on disk and closes it, so later reads see the change.
   */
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

  /** Runs a step on the event thread and comes back once a modal dialog it opens is up, or it is over. */
  private static void later(Runnable step) throws Exception {
    // invokeAndWait with an empty step returns once the queued step has finished. If that step
    // blocks in a modal dialog, it returns once the dialog's own event loop runs the empty step,
    // so the test thread never hangs on the dialog.
    SwingUtilities.invokeLater(step);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** The visible component of type c with the given text (any text for null) below a container. */
  private static <T> T find(Container in, Class<T> c, String text) {
    for (Component child : in.getComponents()) {
      // The search is depth first and returns the first match. A non-null text casts the match to
      // AbstractButton, so text may be given only for button types.
      if (c.isInstance(child) && child.isVisible()
          && (text == null || text.equals(((AbstractButton) child).getText())))
        return c.cast(child);
      T found = child instanceof Container ? find((Container) child, c, text) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  /** The window of type c, or the component of type c in a window, that shows within ten seconds. */
  private static <T> T showing(Class<T> c) throws Exception {
    // The search polls 100 times, 100 ms apart, which makes the ten seconds. Windows that are not
    // showing are skipped.
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        T found = !w.isShowing() ? null : c.isInstance(w) ? c.cast(w) : find(w, c, null);
        if (found != null)
          return found;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no " + c.getSimpleName() + " is shown");
  }

  private static void click(Container in, String text) throws Exception {
    AbstractButton button = find(in, AbstractButton.class, text);
    // The button must exist and be enabled. The click goes through later so that a dialog it opens
    // does not block the test.
    assertTrue(text + " can't be clicked", button != null && button.isEnabled());
    later(button::doClick);
  }

  /** Picks a file in the file chooser that the last step opened. */
  private static void choose(File f) throws Exception {
    JFileChooser chooser = showing(JFileChooser.class);
    // approveSelection closes the chooser as if Open or Save had been pressed.
    later(() -> { chooser.setSelectedFile(f); chooser.approveSelection(); });
  }

  private static void answer(int option) throws Exception {
    JOptionPane pane = showing(JOptionPane.class);
    // Setting the pane's value closes its dialog with that option.
    later(() -> pane.setValue(option));
  }

  private static void typePassword(Launcher launcher, String password) throws Exception {
    JPasswordField field = find(launcher, JPasswordField.class, null);
    later(() -> {
      field.setText(password);
      // the field's key listener enables Next, as a keystroke does
      for (KeyListener l : field.getKeyListeners())
        l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
    });
    click(launcher, "Next>>");
  }

  /** Whether this process holds f open, read from /proc/self/fd. */
  private static boolean isOpen(File f) throws Exception {
    // Without a /proc filesystem, listFiles returns null and isOpen always returns false.
    File[] fds = new File("/proc/self/fd").listFiles();
    for (File fd : fds == null ? new File[0] : fds) {
      try {
        if (Files.isSameFile(fd.toPath(), f.toPath()))
          return true;
      } catch (java.io.IOException gone) {
      }
    }
    return false;
  }

  private static Launcher newLauncher() throws Exception {
    // Without a display, the assumption marks the test skipped, not failed.
    assumeFalse("no display", GraphicsEnvironment.isHeadless());
    Launcher[] launcher = new Launcher[1];
    // The window is built on the event thread. The array carries it out of the lambda.
    SwingUtilities.invokeAndWait(() -> launcher[0] = new Launcher());
    return launcher[0];
  }

  @Test
  public void theChosenLanguageStaysOnTheNextScreen() throws Exception {
    Launcher launcher = newLauncher();
    JComboBox<?> languages = find(launcher, JComboBox.class, null);
    later(() -> languages.setSelectedIndex(Launcher.SPANISH));
    assertEquals("Español", languages.getSelectedItem());
    // Once Spanish is chosen, the next button is labelled Sig>> instead of Next>>.
    click(launcher, "Sig>>");
    choose(net);
    // the leader screen, still in Spanish
    assertTrue(find(launcher, AbstractButton.class, "Ardan (Northmen)") != null);
    assertEquals("Español", languages.getSelectedItem());
    assertTrue(find(launcher, AbstractButton.class, "Sig>>") != null);
    SwingUtilities.invokeAndWait(launcher::dispose);
  }

  @Test
  public void makesAndAcceptsABarterInTheMainWindowAndLetsGoOfTheOfferFile() throws Exception {
    // Both leaders need passwords because the barter flow asks for a password after choosing Make
    // barter or View barter.
    save.setPassword(1, "north");
    save.setPassword(2, "river");
    Launcher launcher = newLauncher();
    File offerFile = new File(folder.getRoot(), "to-belisa.dip");
    click(launcher, "Next>>");
    choose(net);
    click(launcher, "Ardan (Northmen)");
    click(launcher, "Next>>");
    click(launcher, "Make barter");
    click(launcher, "Next>>");
    typePassword(launcher, "north");
    click(launcher, "Belisa (Rivermen)");
    click(launcher, "Next>>");
    // Only the offered gold field is filled, so Ardan gives 100 and asks nothing back.
    DiplomaticDialog dialog = showing(DiplomaticDialog.class);
    // the field of the gold offered, where the dialog lays it out
    JTextField offered = (JTextField) dialog.getContentPane().getComponentAt(250, 45);
    later(() -> offered.setText("100"));
    click(dialog, "Ok");
    choose(offerFile);
    // The option pane is answered after the offer file is saved, and the file must already be
    // closed at that point.
    answer(JOptionPane.OK_OPTION);
    assertFalse("the saved offer file is still open", isOpen(offerFile));

    click(launcher, "<<Prev");
    click(launcher, "Belisa (Rivermen)");
    click(launcher, "Next>>");
    click(launcher, "View barter");
    click(launcher, "Next>>");
    typePassword(launcher, "river");
    choose(offerFile);
    // YES accepts the barter that was read from the offer file. The OK that follows dismisses the
    // next message.
    answer(JOptionPane.YES_OPTION);
    answer(JOptionPane.OK_OPTION);
    assertFalse("the viewed offer file is still open", isOpen(offerFile));
    // Belisa has taken Ardan's 100 gold
    SavedGameFile reopened = new SavedGameFile(net);
    // The totals go from 500 and 300 to 500 - 100 = 400 and 300 + 100 = 400.
    assertEquals(400, reopened.getMoney(1));
    assertEquals(400, reopened.getMoney(2));
    SwingUtilities.invokeAndWait(launcher::dispose);
  }
}
