/*
 * Runs a Swing wizard over a saved game file for play-by-mail diplomacy. The user loads the save
 * and picks one of its leaders, then sets a password, composes a barter offer to a leader they
 * have met, or opens and accepts an offer file. The state field records the current step. The
 * button handlers work out the next step from the current one and the chosen action, then call
 * setState, which redraws the window for that step through hideAll. For the two offer steps,
 * setState runs the whole file exchange itself and then returns to the action menu. The radio
 * buttons are reused both for leaders and for actions, with matching mapping each visible button
 * to a civ index, and all text comes from four-entry arrays indexed by language.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * A single window holds both the widgets and the wizard state; main creates one instance, and it
 * lives until the window is closed.
 */
public class Launcher extends JFrame {

  /**
   * These are indexes into every STR_ array below, and each array lists its texts in this order,
   * so a new language needs one entry in every array plus a new constant.
   */
  public static final int ENGLISH=0;
  public static final int SPANISH=1;
  public static final int ITALIAN=2;
  public static final int GERMAN=3;

  /**
   * The platform line separator breaks the lines of the offer summary built for the accept dialog.
   */
  private final static String STR_NEW_LINE = System.getProperty("line.separator");

  /**
   * Shown on the first screen; setState replaces the label text set in initComponents with this as
   * soon as it runs.
   */
  private static final String[] STR_WELCOME={
    "First of all, we're going to load the .NET file",
    "Para empezar, cargemos el archivo .NET",
    "In primo luogo stiamo andando caricare il file del .NET",
    "Zuerst laden wir die .net Datei"
  };

  /**
   * The error texts from here on are shown as dialog messages, with STR_ERROR as the dialog title.
   */
  private static final String[] STR_FILE_NOT_FOUND_ERROR={
    "File not found error",
    "Error: El archivo no se encuentra",
    "Non trovato del file",
    "Datei nicht gefunden"
  };

  private static final String[] STR_ERROR={
    "Error",
    "Error",
    "Errore",
    "Fehler"
  };

  private static final String[] STR_IO_ERROR={
    "Input/Output file error",
    "Error leyendo/escribiendo archivo",
    "Errore del file dell'ingreso/uscita",
    "Datei Fehler"
  };

  private static final String[] STR_NO_NET_ERROR={
    "No a correct NET File",
    "No es un archivo NET con formato adecuado",
    "Non un file NET corretta",
    "Keine korrekte NET Datei"
  };

  /**
   * Shown when opening the save throws NotRulesFileFoundException.
   */
  private static final String[] STR_RULES_NOT_FOUND_ERROR={
    "Unable to find a correct RULES.TXT in the same folder!",
    "No se puede encontrar el archivo RULES.TXT en el mismo directorio",
    "Incapace trovare un RULES.TXT corretto nello stesso dispositivo di piegatura!",
    "Es wurde keine korrekte RULES.TXT Datei gefunden!"
  };

  private static final String[] STR_RULES_BAD_FORMAT_ERROR={
    "Bad RULES.TXT format",
    "Archivo RULES.TXT con formato incorrecto",
    "Disposizione difettosa di RULES.TXT",
    "Falsches RULES.TXT Format"
  };

  private static final String[] STR_SELECT_LEADER_NAME={
    "Please select your leader name",
    "Escoge a tu lider",
    "Per favore selezioni il nome del vostro re",
    "Bitte wählen Sie einen Namen"
  };

  /**
   * This prefix is joined with the chosen leader's name on the action menu.
   */
  private static final String[] STR_WELCOME_LEADER={
    "Welcome, great ",
    "Bienvenido, gran ",
    "Benvenuto, grande ", "Willkommen, großartiger "
  };

  private static final String[] STR_SET_PASSWORD={
    "Set/Change Password",
    "Establecer/Modificar Clave",
    "Fissare/cambiare il codice",
    "Setzen Sie/Ändern Sie das Paßwort"
  };

  private static final String[] STR_MAKE_BARTER={
    "Make barter",
    "Hacer oferta",
    "Faccia il baratto",
    "Schlagen Sie einen Handel vor"
  };

  private static final String[] STR_VIEW_BARTER={
    "View barter",
    "Ver oferta",
    "Guarda il baratto",
    "Handel ansehen"
  };

  /**
   * Shown when a barter action is chosen for a leader that has no password yet; the wizard then
   * goes back to leader choice.
   */
  private static final String[] STR_NO_DIP_WITHOUT_PASSWORD={
    "You can not make/view barter withouth setting a password!",
    "No se pueden realizar acciones diplomaticas sin clave",
    "Non potete di faccia/guarda il baratto senza regolare un codice!",
    "Sie können keinen Handel vorschlagen ohne ein Paßwort zu setzen!"
  };

  private static final String[] STR_PASSWORD={
    "Please enter your password for this file",
    "Por favor introduzca su clave para este archivo",
    "Prego digiti il vostro codice per queste file",
    "Bitte geben Sie Ihr Paßwort für diese Datei ein"
  };

  /**
   * Used both for the first password of an unprotected leader and for the new password after the
   * old one has been checked.
   */
  private static final String[] STR_FIRST_PASSWORD={
    "Please enter a NEW password for this file",
    "Por favor introduzca una NUEVA clave para este archivo",
    "Prego digiti un NUOVO codice per queste file",
    "Bitte setzen Sie ein NEUES Paßwort für diese Datei"
  };

  private static final String[] STR_PASSWORD_ERROR={
    "You're a pretender! The password you enter is not valid!",
    "¡Impostor! ¡La clave que has introducido no es la correcta!",
    "Siete un pretender! Il codice che digitate è non valide!",
    "Sie sind ein Usurpator! Paßwort nicht korrekt!"
  };

  private static final String[] STR_CONFIRM_PASSWORD={
    "Please confirm password:",
    "Por favor, confirma la contraseña",
    "Prego confermi il codice:", "Bitte bestätigen Sie das Paßwort:"
  };

  private static final String[] STR_NOT_MATCH_PASSWORD={
    "Passwords does not match!",
    "¡Las contraseñas introducidas no son iguales!",
    "Il codice non è valido!", "Nicht korrektes Paßwort!"
  };

  private static final String[] STR_DONE={
    "Done!",
    "¡Hecho!",
    "Fatto!",
    "Erledigt!"
  };

  private static final String[] STR_OPPOSITE_LEADER={
    "Please select the leader name to make offer to", "¿A que lider quieres realizar la oferta?",
    "Prego selezioni il nome del re per fare l'offerta a", "Bitte wählen Sie den Herrscher dem Sie einen Handel vorschlagen möchten"
  };

  /**
   * STR_FIRST_OFFER through STR_FOUR_OFFER are joined in order with names, gold and techs into the
   * summary that VIEW_OFFER shows.
   */
  private static final String[] STR_FIRST_OFFER={
    "The offer..."+STR_NEW_LINE,
    "La oferta..."+STR_NEW_LINE,
    "L'offerta..."+STR_NEW_LINE,
    "Das Angebot..."+STR_NEW_LINE
  };

  private static final String[] STR_SECOND_OFFER={
    " offers you:"+STR_NEW_LINE,
    " te ofrece:"+STR_NEW_LINE,
    " offerte voi:"+STR_NEW_LINE,
    " bietet Ihnen:"+STR_NEW_LINE
  };

  private static final String[] STR_DO_YOU_ACCEPT={
    " Do you accept the offer?", " ¿Aceptas la oferta?", " accettate l'offerta?", " Akzeptieren Sie das Angebot?"
  };


  private static final String[] STR_GOLD={
    " gold", " oro", " soldi", " Gold"
  };

  /**
   * At most one treaty line is shown: peace wins over alliance, and alliance wins over cease-fire.
   */
  private static final String[] STR_PEACE_TREATY={
    "A peace teatry",
    "Un tratado de paz",
    "Un trattato di pace",
    "Ein Friedensvertrag"
  };

  private static final String[] STR_ALLIANCE_TREATY={
    "An alliance",
    "Una alianza",
    "Un'alleanza",
    "Eine Allianz"
  };

  private static final String[] STR_CEASE_FIRE_TREATY={
    "A cease-fire",
    "Una tregua",
    "Un'armistizio",
    "Ein Waffenstillstand"
  };

  private static final String[] STR_SECRET_OF={
    "The secret of ",
    "El secreto de ",
    "Il segreto di",
    "Das Geheimnis "
  };

  private static final String[] STR_THIRD_OFFER={
    "And demmands from you ",
    "Y exige de ti ",
    "E richieste da voi", "Und verlangt von Ihnen "
  };

  private static final String[] STR_FOUR_OFFER={
    "Great Leader, ", "Gran lider, ", "Righello Grande, ", "Großer Herrscher, "
  };

  /**
   * Used both when checkOffer fails for a reason other than age and when NotOfferCheckedException
   * is thrown.
   */
  private static final String[] STR_NOT_GOOD_OFFER_ERROR={
    "Incorrect offer - The other leader ask you for something that you don't have ",
    "Oferta inválida: te demandan algo que no tienes, ",
    "Offerta errata - l'altra righello vi chiede qualcosa che non abbiate",
    "Inkorrektes Angebot: Der Herrscher verlangte etwas von Ihnen das sie nicht besitzen "
  };

  /**
   * Used when checkOffer fails and checkOfferObsolecence also returns false.
   */
  private static final String[] STR_NOT_NEW_OFFER_ERROR={
    "Obsolete offer", "Oferta anticuada", "Disusi l'offerta", "Veraltetes Angebot"
  };

  private static final String[] STR_SECURITY_ERROR={
    "Error security!", "¡Error de seguridad!", "Errore della sicurezza!", "Sicherheitsfehler!"
  };

    private static final String[] STR_INTERNAL_ERROR={
    "Internal errror", "Error Interno", "Errore interno", "Interner Fehler"
  };

  private static final String[] STR_BUTTON_NEXT={
    "Next>>", "Sig>>", "Dopo>>", "Weiter>>"
  };

  private static final String[] STR_BUTTON_PREV={
    "<<Prev", "<<Ant", "<<Precedente", "<<Vorherige"
  };

  /**
   * Language names are listed in the current language, so the combo box entries change wording
   * with each switch.
   */
  private static final String[] STR_LANGUAGE={
    "Language:", "Lengua:", "Lingua:", "Sprache:"
  };

  private static final String[] STR_ENGLISH={
    "English", "Inglés", "Inglese", "Englisch"
  };

  private static final String[] STR_SPANISH={
    "Spanish", "Español", "Spagnolo", "Spanisch"
  };


private static final String[] STR_NOT_FOR_YOU={
    "This offer is not for you!", "¡Esta oferta no es para usted!", "Questa offerta non è per voi!", "Dieses Angebot ist nicht für Sie!"
  };


  private static final String[] STR_ITALIAN={
    "Italian", "Italiano", "Italiano", "Italienisch"
  };

  private static final String[] STR_GERMAN={
    "German", "Aleman", "Tedesco", "Deustch"
  };

  /**
   * This credits line is shown only on the first screen.
   */
  private static final String[] STR_CREDITS={
		"by Alex Sample (aka Nomad), with translations of Robin Example (aka Wanderer)",
		"por Alex Sample (alias Nomad), con traducciones de Robin Example (alias Wanderer)",
		"da Alex Sample (aka Nomad), traduzioni da Robin Example (aka Wanderer)",
		"von Alex Sample (aka Nomad), Übersetzungen von Robin Example (aka Wanderer)"
  };

  /**
   * These are the wizard steps kept in state: buttonNextActionPerformed moves forward,
   * buttonPrevActionPerformed moves back, and setState draws each step. MAKE_OFFER and VIEW_OFFER
   * have no screen of their own, because setState handles them at once and falls back to
   * SELECTED_CIV.
   */
  private final static int INIT_STATE = 0;
  private final static int SELECTED_FILE = 1;
  private final static int SELECTED_CIV = 2;
  private final static int INTRO_PASSWORD = 3;
  private final static int RE_INTRO_PASSWORD = 4;
  private final static int MAKE_OFFER = 5;
  private final static int VIEW_OFFER = 6;
  private final static int SELECT_TRIBUTER_CIV =7;

  /**
   * This is what the user picked on the action menu. It is recorded only while state is
   * SELECTED_CIV and is not reset when going back, so it carries over until another action button
   * is clicked.
   */
  private final static int NO_ACTION=0;
  private final static int SET_PASSWORD_ACTION=1;
  private final static int MAKE_BARTER_ACTION=2;
  private final static int VIEW_BARTER_ACTION=3;

  private int action=NO_ACTION;

  /**
   * True when the leader has no password yet and a new one must be typed twice; false when an
   * existing password is checked first.
   */
  private boolean firstPassword=false;
  // true while hideAll refills the language box, whose events are then no choice of the user
  private boolean fillingLanguages=false;

  private int state=INIT_STATE;
  /**
   * The opened save; it stays null until the first file loads successfully and is replaced on each
   * new load.
   */
  private SavedGameFile file=null;
  // civ index shown by each visible radio button
  private int[] matching = new int[7];
  /**
   * Leader names from the save, indexed by civ; an empty name marks a civ that is never offered as
   * a choice. The array is filled on entering SELECTED_FILE and read by the later steps.
   */
  private String[] names=null;
  /**
   * Holds the first password entry until the confirmation step compares the second entry against
   * it.
   */
  private String tempPassword;
  /**
   * Holds the seven radio buttons in grid order so that loops can address them by index.
   */
  private JRadioButton[] jRadioButtonArray;
  private int language=ENGLISH;
  /**
   * The chosen leader's civ index, taken through matching rather than the button position.
   */
  private int civSelected;
  /**
   * The offer built for MAKE_OFFER: the demander is set when a leader is chosen and the tributer
   * when a target is chosen. The same object is reused for every offer made in one run.
   */
  private Offer offer=new Offer();

  /**
   * initComponents must run first so the button fields exist before they are copied into
   * jRadioButtonArray; the setState call at the end draws the first screen.
   */
  public Launcher() {
    initComponents();
    state=INIT_STATE;
    jRadioButtonArray=new JRadioButton[7];
    jRadioButtonArray[0]=jRadioButton1;
    jRadioButtonArray[1]=jRadioButton2;
    jRadioButtonArray[2]=jRadioButton3;
    jRadioButtonArray[3]=jRadioButton4;
    jRadioButtonArray[4]=jRadioButton5;
    jRadioButtonArray[5]=jRadioButton6;
    jRadioButtonArray[6]=jRadioButton7;
    // The box is filled in English here, and hideAll refills it in the current language on every
    // redraw.
    languageComboBox.setVisible(true);
    languageComboBox.removeAllItems();
    languageComboBox.addItem(STR_ENGLISH[language]);
    languageComboBox.addItem(STR_SPANISH[language]);
    languageComboBox.addItem(STR_ITALIAN[language]);
    languageComboBox.addItem(STR_GERMAN[language]);
    setState();
  }

  /**
   * Confirms a completed password change, offer write or acceptance with a modal information box.
   */
  private void showDone() {
    JOptionPane.showMessageDialog(null, STR_DONE[language],STR_DONE[language],JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Resets the window to a blank step before setState shows the parts it needs. It hides and
   * deselects every radio button, hides the label and the text field, and refreshes the button and
   * language texts in the current language.
   */
  private void hideAll() {
    for (int i=0;i<jRadioButtonArray.length;i++) {
      jRadioButtonArray[i].setVisible(false);
      jRadioButtonArray[i].setSelected(false);
    }
    label.setVisible(false);
    // Prev is off only on the first screen. On every other step Next starts disabled until a radio
    // button is clicked or text is typed, which keeps Next from acting without a choice.
    if(state!=INIT_STATE){
        buttonPrev.setEnabled(true);
        buttonNext.setEnabled(false);
        labelCredits.setVisible(false);
    }else {
        buttonPrev.setEnabled(false);
        buttonNext.setEnabled(true);
        // The credits appear only on the first screen, in the area the top row of radio buttons
        // uses on later steps.
        labelCredits.setText(STR_CREDITS[language]);
        labelCredits.setVisible(true);
    }
    buttonNext.setText(STR_BUTTON_NEXT[language]);
    buttonPrev.setText(STR_BUTTON_PREV[language]);
    labelLanguage.setText(STR_LANGUAGE[language]);
    labelLanguage.setVisible(true);
    languageComboBox.setVisible(true);
    // removeAllItems, addItem and setSelectedIndex fire action events. The flag makes the listener
    // ignore them; otherwise every refill would call setState again and recurse through hideAll.
    fillingLanguages=true;
    languageComboBox.removeAllItems();
    languageComboBox.addItem(STR_ENGLISH[language]);
    languageComboBox.addItem(STR_SPANISH[language]);
    languageComboBox.addItem(STR_ITALIAN[language]);
    languageComboBox.addItem(STR_GERMAN[language]);
    // Keeps the box showing the language in use after its entries are rebuilt.
    languageComboBox.setSelectedIndex(language);
    fillingLanguages=false;
    textField.setVisible(false);
  }

  /**
   * Builds the widgets at fixed positions in a null-layout panel and wires each listener to its
   * handler; it runs once, from the constructor.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    buttonGroup1 = new ButtonGroup();
    jPanel1 = new JPanel();
    labelTitle = new JLabel();
    jRadioButton1 = new JRadioButton();
    jRadioButton2 = new JRadioButton();
    jRadioButton3 = new JRadioButton();
    buttonNext = new JButton();
    buttonPrev = new JButton();
    label = new JLabel();
    jRadioButton4 = new JRadioButton();
    jRadioButton5 = new JRadioButton();
    jRadioButton6 = new JRadioButton();
    jRadioButton7 = new JRadioButton();
    textField = new JPasswordField();
    labelLanguage = new JLabel();
    languageComboBox = new JComboBox<>();
    labelCredits = new JLabel();
    setTitle("CIV2 PBEM DIPLOMACY");
    setResizable(false);
    // Closing the window ends the program through exitForm.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

    // With a null layout, each widget needs the setBounds call that follows it or it is not
    // placed.
    jPanel1.setLayout(null);

    jPanel1.setPreferredSize(new Dimension(600, 440));
    labelTitle.setFont(new Font("Dialog", Font.BOLD, 24));
    labelTitle.setText("CIV2 PBEM DIPLOMACY Utility");
    jPanel1.add(labelTitle);
    labelTitle.setBounds(100, 20, 370, 40);

    // Buttons 1 to 3 form the top row and serve both as the first three leader slots and as the
    // three action choices, so setState overwrites their texts.
    jRadioButton1.setText("Set Password");
    // All seven buttons share one group, so at most one is selected at a time, which the selection
    // loops in buttonNextActionPerformed rely on.
    buttonGroup1.add(jRadioButton1);
    jRadioButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jRadioButton1ActionPerformed(evt);
      }
    });

    jPanel1.add(jRadioButton1);
    jRadioButton1.setBounds(40, 90, 160, 24);

    jRadioButton2.setText("Make Barter");
    buttonGroup1.add(jRadioButton2);
    jRadioButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jRadioButton2ActionPerformed(evt);
      }
    });

    jPanel1.add(jRadioButton2);
    jRadioButton2.setBounds(230, 90, 180, 24);

    jRadioButton3.setText("Accept Barter");
    buttonGroup1.add(jRadioButton3);
    jRadioButton3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jRadioButton3ActionPerformed(evt);
      }
    });

    jPanel1.add(jRadioButton3);
    jRadioButton3.setBounds(420, 90, 160, 24);

    buttonNext.setText("Next>>");
    buttonNext.setAutoscrolls(true);
    // Next starts disabled, and hideAll enables it on the first screen.
    buttonNext.setEnabled(false);
    buttonNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonNextActionPerformed(evt);
      }
    });

    jPanel1.add(buttonNext);
    buttonNext.setBounds(510, 330, 74, 26);

    buttonPrev.setText("<<Prev");
    buttonPrev.setEnabled(false);
    buttonPrev.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonPrevActionPerformed(evt);
      }
    });

    jPanel1.add(buttonPrev);
    buttonPrev.setBounds(10, 330, 74, 26);
    label.setText("First of all, we're going to load the save file");
    jPanel1.add(label);
    label.setBounds(120, 246, 330, 20);

    // Buttons 4 to 7 are used only as further leader slots.
    jRadioButton4.setText("jRadioButton4");
    buttonGroup1.add(jRadioButton4);
    jRadioButton4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jRadioButton4ActionPerformed(evt);
      }
    });

    jPanel1.add(jRadioButton4);
    jRadioButton4.setBounds(40, 140, 170, 24);

    jRadioButton5.setText("jRadioButton5");
    buttonGroup1.add(jRadioButton5);
    jRadioButton5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jRadioButton5ActionPerformed(evt);
      }
    });

    jPanel1.add(jRadioButton5);
    jRadioButton5.setBounds(230, 140, 170, 24);

    jRadioButton6.setText("jRadioButton6");
    buttonGroup1.add(jRadioButton6);
    jRadioButton6.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jRadioButton6ActionPerformed(evt);
      }
    });

    jPanel1.add(jRadioButton6);
    jRadioButton6.setBounds(420, 140, 170, 24);

    jRadioButton7.setText("jRadioButton7");
    buttonGroup1.add(jRadioButton7);
    jRadioButton7.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jRadioButton7ActionPerformed(evt);
      }
    });

    jPanel1.add(jRadioButton7);
    jRadioButton7.setBounds(40, 190, 180, 24);

    // Every typed key rechecks whether the field holds text.
    textField.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent evt) {
        textFieldTextChange(evt);
      }
    });

    // JPasswordField masks the typed password; its text is read with getPassword.
    jPanel1.add(textField);
    textField.setBounds(10, 290, 570, 20);
    labelLanguage.setText("Language");
    jPanel1.add(labelLanguage);
    labelLanguage.setBounds(120, 330, 120, 16);

    languageComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        languageComboBoxActionPerformed(evt);
      }
    });

    jPanel1.add(languageComboBox);
    languageComboBox.setBounds(270, 330, 120, 25);

    labelCredits.setText("jLabel2");
    jPanel1.add(labelCredits);
    labelCredits.setBounds(40, 80, 550, 40);

    getContentPane().add(jPanel1, BorderLayout.CENTER);

    // pack runs first, then setSize fixes the frame at 600x390 and setLocation centres it; on a
    // 1920x1080 screen the corner lands at (660, 345).
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new Dimension(600,390));
    setLocation((screenSize.width - 600) / 2, (screenSize.height - 390) / 2);
  }//GEN-END:initComponents

  /**
   * Maps the chosen entry back to a language and redraws the current step in it. The comparison is
   * by reference, which matches because the entries were added from the same STR_ arrays at the
   * same language index used here.
   */
  private void languageComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_languageComboBoxActionPerformed
    if (fillingLanguages)
      return;
    if (languageComboBox.getSelectedItem()==STR_ENGLISH[language]) {
      language=ENGLISH;
      setState();
    } else if (languageComboBox.getSelectedItem()==STR_SPANISH[language]) {
      language=SPANISH;
      setState();
    } else if (languageComboBox.getSelectedItem()==STR_ITALIAN[language]) {
      language=ITALIAN;
      setState();
    } else if (languageComboBox.getSelectedItem()==STR_GERMAN[language]) {
      language=GERMAN;
      setState();
    }
  }//GEN-LAST:event_languageComboBoxActionPerformed

  /**
   * Next is allowed only while the password field is non-empty, so an empty entry cannot be
   * submitted.
   */
  final void textFieldTextChange(KeyEvent evt) {//GEN-FIRST:event_textFieldTextChange
    if (new String(textField.getPassword()).length()>0)
      buttonNext.setEnabled(true);
    else
      buttonNext.setEnabled(false);
  }//GEN-LAST:event_textFieldTextChange

  /**
   * Leader buttons 4 to 7 only unlock Next; the choice itself is read when Next is pressed.
   */
  private void jRadioButton7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton7ActionPerformed
    buttonNext.setEnabled(true);
  }//GEN-LAST:event_jRadioButton7ActionPerformed

  private void jRadioButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton6ActionPerformed
    buttonNext.setEnabled(true);
  }//GEN-LAST:event_jRadioButton6ActionPerformed

  private void jRadioButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton5ActionPerformed
    buttonNext.setEnabled(true);
  }//GEN-LAST:event_jRadioButton5ActionPerformed

  private void jRadioButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton4ActionPerformed
    buttonNext.setEnabled(true);
  }//GEN-LAST:event_jRadioButton4ActionPerformed

  /**
   * Steps back one screen: from leader choice to the file screen, from the action menu to leader
   * choice, and from any later step to the action menu. RE_INTRO_PASSWORD has no case, so Prev
   * does nothing there.
   */
  private void buttonPrevActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonPrevActionPerformed
    switch (state) {
      case SELECTED_FILE:
        state=INIT_STATE;
        setState();
        break;
      case SELECTED_CIV:
        state=SELECTED_FILE;
        setState();
        break;
      case INTRO_PASSWORD:
      case MAKE_OFFER:
      case VIEW_OFFER:
      case SELECT_TRIBUTER_CIV:
        state=SELECTED_CIV;
        setState();
        break;
    }
  }//GEN-LAST:event_buttonPrevActionPerformed

  /**
   * Advances the wizard from the current step. It reads what the user picked or typed, updates the
   * file, offer or password, sets the next state and calls setState to draw it.
   */
  private void buttonNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonNextActionPerformed
    JFileChooser chooser = new JFileChooser();
    switch (state) {
      case INIT_STATE:
        // If the chooser is cancelled, the state stays as it was and nothing is redrawn.
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          try {
            // Any failure while opening or parsing the save leaves the wizard on the first screen,
            // with a message in the current language.
            file=new SavedGameFile(chooser.getSelectedFile());
            state=SELECTED_FILE;
          } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(null, STR_FILE_NOT_FOUND_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            state=INIT_STATE;
          } catch (java.io.IOException e) {
            JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            state=INIT_STATE;
          } catch (NotNetFormatException e) {
            JOptionPane.showMessageDialog(null, STR_NO_NET_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            state=INIT_STATE;
          } catch (NotRulesFileFoundException e) {
            JOptionPane.showMessageDialog(null, STR_RULES_NOT_FOUND_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            state=INIT_STATE;
          } catch (NotRulesFormatException e) {
            JOptionPane.showMessageDialog(null, STR_RULES_BAD_FORMAT_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            state=INIT_STATE;
          }
          setState();
        }
        break;
      case SELECTED_FILE:
            // Records the selected leader, mapped through matching, both as the offer's demander
            // and as civSelected for the later steps.
            for (int i=0;i<7;i++) {
              if (jRadioButtonArray[i].isSelected()) {
                offer.setCivDemmander(matching[i]);
                civSelected=matching[i];
              }
            }
            state=SELECTED_CIV;
            setState();
            break;
      case SELECTED_CIV:
            try {
              // An unprotected leader may only set a first password, and choosing barter sends the
              // user back to leader choice. A protected leader must always enter its current
              // password first, whatever the action.
              if (!file.isPasswordProtected(civSelected)) {
                if (jRadioButton1.isSelected()) {
                  if (action==SET_PASSWORD_ACTION) {
                    firstPassword=true;
                    state=INTRO_PASSWORD;
                  }
                } else {
                  JOptionPane.showMessageDialog(null, STR_NO_DIP_WITHOUT_PASSWORD[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
                  state=SELECTED_FILE;
                }
              } else {
                firstPassword=false;
                state=INTRO_PASSWORD;
               }
            } catch (java.io.IOException e) {
              JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
              state=INIT_STATE;
            }
            setState();
            break;
      case INTRO_PASSWORD:
            // The entry is kept; for a new password it is compared only at the confirmation step.
            tempPassword=new String(textField.getPassword());
            if (action==SET_PASSWORD_ACTION && firstPassword) {
                state=RE_INTRO_PASSWORD;
            } else {
              try {
                // On a wrong password the step stays the same, and setState clears the field for
                // another try.
                if (!file.equalPassword(civSelected, tempPassword)) {
                  JOptionPane.showMessageDialog(null, STR_PASSWORD_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
                  state=INTRO_PASSWORD;
                } else {
                  switch (action) {
                    // With no action recorded, the password step is simply drawn again.
                    case NO_ACTION:
                      break;
                    case SET_PASSWORD_ACTION:
                      // For changing an existing password, firstPassword is false here, so the
                      // next step asks for the new password once and saves it without
                      // confirmation.
                      state=RE_INTRO_PASSWORD;
                      break;
                    case MAKE_BARTER_ACTION:
                      state=SELECT_TRIBUTER_CIV;
                      break;
                    case VIEW_BARTER_ACTION:
                      state=VIEW_OFFER;
                      break;
                  }
                }
              } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
                state=SELECTED_CIV;
              } catch (NotPasswordProtectedException e) {
                JOptionPane.showMessageDialog(null, STR_INTERNAL_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
                state=SELECTED_CIV;
              }
            }
            setState();
            break;
      case RE_INTRO_PASSWORD:
          String tempPassword2=new String(textField.getPassword());
          try {
            // A first password is saved only if both entries match: "abc" then "abc" saves, while
            // "abc" then "abd" shows the mismatch error. A changed password is saved at once, and
            // either way the wizard returns to the action menu.
            if (!firstPassword || tempPassword2.equals(tempPassword)) {
              file.setPassword(civSelected,tempPassword2);
              firstPassword=false;
              showDone();
            } else {
              JOptionPane.showMessageDialog(null, STR_NOT_MATCH_PASSWORD [language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            }
          } catch (java.io.IOException e) {
            JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            }
          state=SELECTED_CIV;
          setState();
          break;
      case SELECT_TRIBUTER_CIV:
          int i;
          // Finds the selected target; Next is enabled on this step only after a radio button is
          // clicked, so a selection exists here.
          for (i=0;i<7;i++) {
            if (jRadioButtonArray[i].isSelected()) {
                break;
            }
          }
          // matching maps the button back to the civ index that setState recorded for this step.
          offer.setCivTributer(matching[i]);
          // MAKE_OFFER has no screen of its own, because setState runs the offer dialog and the
          // save straight away.
          state=MAKE_OFFER;
          setState();
          break;
    }
  }//GEN-LAST:event_buttonNextActionPerformed

  /**
   * Buttons 1 to 3 are also leader slots on the leader screen, so the action is recorded only on
   * the action menu; on either screen they unlock Next.
   */
  private void jRadioButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton3ActionPerformed
    if (state==SELECTED_CIV)
      action=VIEW_BARTER_ACTION;
    buttonNext.setEnabled(true);
  }//GEN-LAST:event_jRadioButton3ActionPerformed

  private void jRadioButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton2ActionPerformed
    if (state==SELECTED_CIV)
      action=MAKE_BARTER_ACTION;
    buttonNext.setEnabled(true);
  }//GEN-LAST:event_jRadioButton2ActionPerformed

  private void jRadioButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton1ActionPerformed
    if (state==SELECTED_CIV)
      action=SET_PASSWORD_ACTION;
    buttonNext.setEnabled(true);
  }//GEN-LAST:event_jRadioButton1ActionPerformed

  /** Exit the Application */
  final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    // Terminates the JVM with status 0 when the window is closed.
    System.exit(0);
  }//GEN-LAST:event_exitForm

  /**
   * Draws the screen for state, with most cases starting from hideAll and showing only their own
   * widgets. MAKE_OFFER and VIEW_OFFER run their whole exchange through modal dialogs, then set
   * state back to SELECTED_CIV and call setState again, and a read failure on the leader screen
   * recurses the same way. The chooser and dialog created here are used only by the two offer
   * cases.
   */
  private void setState() {
    JFileChooser chooser = new JFileChooser();
    DiplomaticDialog dialog=new DiplomaticDialog(this, true);
    switch (state) {
      case INIT_STATE:
        hideAll();
        label.setVisible(true);
        label.setText(STR_WELCOME[language]);
        break;
      case SELECTED_FILE:
            hideAll();
            label.setVisible(true);
            label.setText(STR_SELECT_LEADER_NAME[language]);
            try {
              names=file.getLeadersNames();
              // j counts the visible buttons while i walks all civs, so civs with empty names
              // leave no gap in the grid.
              int j=0;
              for (int i=0;i<names.length;i++) {
                if (names[i].length()>0) {
                  // Each button shows the leader name followed by the tribe name in brackets.
                  jRadioButtonArray[j].setText(names[i]+" ("+file.getTribeName(i)+")");
                  jRadioButtonArray[j].setVisible(true);
                  jRadioButtonArray[j].setEnabled(true);
                  matching[j]=i;
                  j++;
                }
              }
            } catch (java.io.IOException e) {
              JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
              // A read failure restarts the wizard at the file screen through a recursive call.
              state=INIT_STATE;
              setState();
            }
            break;
      case SELECTED_CIV:
            hideAll();
            // names is indexed by civ, so civSelected, taken through matching, picks the right
            // name.
            label.setText(STR_WELCOME_LEADER[language]+names[civSelected]);
            label.setVisible(true);
            jRadioButton1.setVisible(true);
            jRadioButton2.setVisible(true);
            jRadioButton3.setVisible(true);
            // The first three radio buttons are relabelled as the actions, and the other four stay
            // hidden.
            jRadioButton1.setText(STR_SET_PASSWORD[language]);
            jRadioButton2.setText(STR_MAKE_BARTER[language]);
            jRadioButton3.setText(STR_VIEW_BARTER[language]);
            break;
      case INTRO_PASSWORD:
            hideAll();
            // The wording tells the user whether a first password or the existing one is expected.
            if (firstPassword)
              label.setText(STR_FIRST_PASSWORD[language]);
            else
              label.setText(STR_PASSWORD[language]);
            label.setVisible(true);
            textField.setVisible(true);
            textField.setEditable(true);
            // Clears the field so an earlier entry cannot be resubmitted; Next stays off until the
            // user types.
            textField.setText("");
            break;
      case RE_INTRO_PASSWORD:
            hideAll();
            // When firstPassword is true this step confirms the first entry; when it is false the
            // old password has been checked and the new one is asked for.
            if (firstPassword)
              label.setText(STR_CONFIRM_PASSWORD[language]);
            else
              label.setText(STR_FIRST_PASSWORD[language]);
            label.setVisible(true);
            textField.setVisible(true);
            textField.setEditable(true);
            textField.setText("");
            break;
      case SELECT_TRIBUTER_CIV:
           hideAll();
            label.setText(STR_OPPOSITE_LEADER[language]);
            label.setVisible(true);
            int j=0;
            try {
                // Lists only the civs that getCivsMeet returns for the chosen leader, skipping
                // those without a name. Buttons are filled from the first slot, and each civ is
                // recorded in matching.
                int[] temp=file.getCivsMeet(civSelected);
                for (int i=0;i<temp.length;i++) {
                    if (names[temp[i]].length()>0) {
                        matching[j]=temp[i];
                        jRadioButtonArray[j].setText(names[temp[i]]+" ("+file.getTribeName(temp[i])+")");
                        jRadioButtonArray[j].setVisible(true);
                        j++;
                    }
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            }
            break;
      case MAKE_OFFER:
            try {
                // The offer is written only if the dialog returns true and a destination is
                // approved; otherwise nothing is saved.
                if (dialog.show(offer, file, language) && chooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
                    FileOutputStream fileOutput=new FileOutputStream(chooser.getSelectedFile());
                    // Truncating drops any old content when an existing file is overwritten.
                    fileOutput.getChannel().truncate(0);
                    ObjectOutputStream objectOutput=new ObjectOutputStream(fileOutput);
                    // The turn number, signature and both leaders' current gold are taken from the
                    // open save and stored in the offer just before writeExternal.
                    offer.setTurnGame(file.getTurnNumber());
                    offer.setSignature(file.getSignature());
                    offer.setGoldDemmander(file.getMoney(offer.getCivDemmander()));
                    offer.setGoldTributer(file.getMoney(offer.getCivTributer()));
                    offer.writeExternal(objectOutput);
                    objectOutput.close();
                    showDone();
                }
            } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            } catch (SecurityException e) {
                JOptionPane.showMessageDialog(null, STR_SECURITY_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
            }
            // Whether the offer was written, cancelled or failed, the wizard returns to the action
            // menu.
            state = SELECTED_CIV;
            setState();
            break;
      case VIEW_OFFER:
          if (chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
              try (FileInputStream fileInput=new FileInputStream(chooser.getSelectedFile())) {
                  ObjectInputStream objectInput=new ObjectInputStream(fileInput);
                  // A fresh local Offer is read, so the offer field used for outgoing offers is
                  // left unchanged.
                  Offer offer=new Offer();
                  offer.readExternal(objectInput);
                  // The checks run in order: the addressee must be the chosen leader, and then
                  // checkOffer must pass. If checkOffer fails, checkOfferObsolecence decides
                  // between the obsolete message and the invalid message.
                  if (offer.getCivTributer()!=civSelected) {
                      JOptionPane.showMessageDialog(null, STR_NOT_FOR_YOU[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
                  } else if (!file.checkOffer(offer)) {
                      if (!file.checkOfferObsolecence(offer)) {
                          JOptionPane.showMessageDialog(null, STR_NOT_NEW_OFFER_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
                      } else {
                          JOptionPane.showMessageDialog(null, STR_NOT_GOOD_OFFER_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
                      }
                  } else {
                      // Builds the summary: the demander's name and what it gives (gold, at most
                      // one treaty, techs), then what it asks of the chosen leader (gold, techs).
                      // A null tech array adds no tech lines.
                      String text=STR_FIRST_OFFER[language];
                      text+=file.getLeadersNames()[offer.getCivDemmander()]+STR_SECOND_OFFER[language];
                      text+=offer.getGoldDemmanderTributer()+STR_GOLD[language]+STR_NEW_LINE;
                      if (offer.getPeace()) {
                        text+=STR_PEACE_TREATY[language]+STR_NEW_LINE;
                      } else if (offer.getAlliance()) {
                        text+=STR_ALLIANCE_TREATY[language]+STR_NEW_LINE;
                      } else if (offer.getCeaseFire()) {
                          text+=STR_CEASE_FIRE_TREATY[language]+STR_NEW_LINE;
                      }
                      int[] techDemmanderTributer=offer.getTechDemmanderTributer();
                      if (techDemmanderTributer!=null) {
                          for (int i=0;i<techDemmanderTributer.length;i++) {
                              text+=STR_SECRET_OF[language];
                              text+= file.getTechName(techDemmanderTributer[i]);
                              text+=STR_NEW_LINE;
                          }
                      }
                      text+=STR_THIRD_OFFER[language];
                      text+=STR_FOUR_OFFER[language]+file.getLeadersNames()[offer.getCivTributer()]+STR_NEW_LINE;
                      text+=offer.getGoldTributerDemmander()+STR_GOLD[language]+STR_NEW_LINE;
                      int[] techTributerDemmander=offer.getTechTributerDemmander();
                      if (techTributerDemmander!=null) {
                          for (int i=0;i<techTributerDemmander.length;i++) {
                              text+=STR_SECRET_OF[language]+file.getTechName(techTributerDemmander[i])+STR_NEW_LINE;
                          }
                      }
                      // Only a Yes applies the offer to the save through setOffer; No or closing
                      // the dialog leaves the save unchanged.
                      if (JOptionPane.showConfirmDialog(null, text, STR_DO_YOU_ACCEPT[language], JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
                          file.setOffer(offer);
                          showDone();
                      }
                  }
              } catch (java.io.IOException e) {
                  JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
              } catch (ClassNotFoundException e) {
                  JOptionPane.showMessageDialog(null, STR_IO_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
              } catch (SecurityException e) {
                  JOptionPane.showMessageDialog(null, STR_SECURITY_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
              } catch (NotOfferCheckedException e) {
                  JOptionPane.showMessageDialog(null, STR_NOT_GOOD_OFFER_ERROR[language], STR_ERROR[language], JOptionPane.ERROR_MESSAGE);
              }
          }
          // The action menu is redrawn whether the offer was accepted, refused or rejected.
          state = SELECTED_CIV;
          setState();
          break;
    }
  }

  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    // Uses the platform look and feel; any failure is ignored and Swing's default look remains.
    try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) { }
    // Creates and shows the window, after which its listeners drive everything.
    new Launcher().show();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private ButtonGroup buttonGroup1;
  private JPanel jPanel1;
  private JLabel labelTitle;
  private JRadioButton jRadioButton1;
  private JRadioButton jRadioButton2;
  private JRadioButton jRadioButton3;
  private JButton buttonNext;
  private JButton buttonPrev;
  private JLabel label;
  private JRadioButton jRadioButton4;
  private JRadioButton jRadioButton5;
  private JRadioButton jRadioButton6;
  private JRadioButton jRadioButton7;
  private JPasswordField textField;
  private JLabel labelLanguage;
  private JComboBox<String> languageComboBox;
  private JLabel labelCredits;
  // End of variables declaration//GEN-END:variables

}
