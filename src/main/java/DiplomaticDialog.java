/*
 * Shows a modal diplomacy form in which one civilization (the demmander) builds an offer to
 * another (the tributer) out of gold, technologies and a treaty, reading both sides' state from a
 * SavedGameFile. The constructor lays out fixed-position widgets once. show then stores the Offer,
 * file and language, fills the labels, combo boxes and treaty choices, and blocks while the dialog
 * is modal. Add and Remove buttons move tech names between each combo box and its list. Ok
 * validates the gold fields, writes gold, tech numbers and treaty into the Offer, and closes only
 * when no check failed, so show returns true.
 */
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.JOptionPane;

public class DiplomaticDialog extends javax.swing.JDialog {
    /**
     * Saved game queried for money, embassies, techs and treaties; show sets it before initialize
     * runs, and initialize depends on it.
     */
    private SavedGameFile file;
    /**
     * Offer being edited; its two civ numbers choose the sides, and Ok writes the user's choices
     * into it.
     */
    private Offer offer;
    /**
     * Becomes true only when Ok passes every check; show returns it once the dialog is hidden.
     */
    private boolean buttonOkPush=false;
    /**
     * Tech names added to the demmander side, in the order shown in techFieldDemmander, so a list
     * index is also an index here.
     */
    private ArrayList techArrayDemmander=new  ArrayList();
    /**
     * Same as techArrayDemmander, for the tributer side and techFieldTributer.
     */
    private ArrayList techArrayTributer=new  ArrayList();
    // combo box index -> tech number
    private int [] matchingDemmander=new int [SavedGameFile.MAX_TECH];
    /**
     * Tributer counterpart of matchingDemmander, filled in initialize in the same order as the
     * techComboBoxTributer items.
     */
    private int [] matchingTributer=new int [SavedGameFile.MAX_TECH];

    /**
     * Index into every STR_ array below; show sets it.
     */
    private int language=Launcher.ENGLISH;

    /**
     * Each array holds one text per language, in the order English, Spanish, Italian, German, and
     * is read with the language index.
     */
    private final static String STR_NONE[]={"NONE","NADA","NIENTE","KEINE"};
    /**
     * Treaty names go into treatyComboBox as these exact String objects, which lets
     * buttonOkActionPerformed compare them by reference.
     */
    private final static String STR_CEASE_FIRE[]={"CEASE FIRE","TREGUA","ARMISTIZIO","WAFFENSTILLSTAND"};
    private final static String STR_PEACE[]={"PEACE","PAZ","PACE","FRIEDEN"};
    private final static String STR_ALLIANCE[]={"ALLIANCE","ALIANZA","ALLEANZA","ALLIANZ"};

    private final static String STR_GOLD_OFFER[]={"Your gold offer:","Oro que ofreces","Vostro offerta moneta:","Ihr Angebot:"};
    private final static String STR_TECH_OFFER[]={"You offer:","Ofreces:","Vostro offerta:","Sie bieten an:"};
    private final static String STR_TECH_OFFERED[]={"You offer:","Tu ofreces","Vostro offerta:","Sie bieten an:"};
    private final static String STR_MAXIMUM[]={"Maximum ","M\u00e1ximo ","Massimo ","Maximum "};

    private final static String STR_MAKE[]={"Make ","Firmar ","Faccia ","Machen Sie "};

    private final static String STR_GOLD_DEMMAND[]={"Your demmand some gold:","Demandas oro:","La vostra richiesta un determinato importo:","Sie verlangen diesen Betrag:"};
    private final static String STR_TECH_DEMMAND[]={"You demmand:","Tu demandas","La vostra richiesta:","Sie verlangen:"};
    private final static String STR_TECH_DEMMANDED[]={"You demmand:","Tu demandas:","La vostra richiesta:","Sie verlangen:"};
    private final static String STR_UNKNOW[]={"unknow","desconocido","sconosciuto","Unbekannt"};

    private final static String STR_INCORRECT_GOLD_OFFER[]={"Incorrect amount of offered gold","Cantidad de oro ofrecida incorrecta","Quantità errata di offerto","Inkorrekter angebotener Betrag"};
    private final static String STR_INCORRECT_GOLD_DEMMAND[]={"Incorrect amount of demmanded gold","Cantidad de oro demandada incorrecta","Quantità errata di richiesta","Inkorrekter offerierter Betrag"};
    private final static String STR_UNKNOW_ERROR[]={"Unknow Error","Error desconocido","Errore Sconosciuto","Unbekannter Fehler"};
    private final static String STR_ERROR[]={"Error","Error","Errore","Fehler"};

    private final static String STR_BUTTON_OK[]={"Ok","Si","Ok","Ok"};
    private final static String STR_BUTTON_CANCEL[]={"Cancel","Cancelar","Annullamento","Abbrechen"};
    private final static String STR_BUTTON_ADD[]={"Add","Añadir","Aggiunga","Hinzufügen"};
    private final static String STR_BUTTON_REMOVE[]={"Remove","Quitar","Rimuovono","Entfernen"};

    private final static String STR_CURRENT_CEASE_FIRE[]={"Current:Cease Fire","Actual:Tregua","Corrente:Armistizio","Momentan:Waffenstillstand"};
    private final static String STR_CURRENT_PEACE[]={"Current:Peace","Actual:Paz","Corrente:Pace","Momentan:Keine"};
    private final static String STR_CURRENT_ALLIANCE[]={"Current:Alliance","Actual:Alianza","Corrente:Alleanza","Momentan:Allianz"};
    private final static String STR_CURRENT_NONE[]={"Current:None","Actual:Ninguno","Corrente:Niente","Momentan:Kein bestimmter Status"};
    /**
     * Creates new form DiplomaticDialog
     */
    public DiplomaticDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Builds and places all widgets with placeholder texts; the real texts and choices come
        // later from initialize, called inside show.
        initComponents();
    }

    public boolean show(Offer o,SavedGameFile saved) throws IOException{
         // Uses English texts.
         return show(o,saved,Launcher.ENGLISH);
     }


    /**
     * Offer, file and language are stored before initialize because initialize reads all three.
     */
    public boolean show(Offer o,SavedGameFile saved,int lang) throws IOException{
        offer=o;
        file=saved;
        language=lang;
        initialize();
        // On a modal dialog this blocks until Ok, Cancel or closing the window hides it, and only
        // then is buttonOkPush read.
        super.show();
        return buttonOkPush;
    }

    /**
     * Replaces the placeholder texts with ones in the chosen language and rebuilds the tech and
     * treaty choices from the file, so each show reflects the current saved game; IOException is
     * passed to the caller.
     */
    private void initialize() throws IOException{
        //We change the strings of the dialog
        //buttons
        buttonOk.setText(STR_BUTTON_OK[language]);
        buttonCancel.setText(STR_BUTTON_CANCEL[language]);
        buttonAddTributer.setText(STR_BUTTON_ADD[language]);
        buttonAddDemmander.setText(STR_BUTTON_ADD[language]);
        buttonRemoveTributer.setText(STR_BUTTON_REMOVE[language]);
        buttonRemoveDemmander.setText(STR_BUTTON_REMOVE[language]);

        //labels
        labelGoldOffer.setText(STR_GOLD_OFFER[language]);
        labelTechOffer.setText(STR_TECH_OFFER[language]);
        labelTechOffered.setText(STR_TECH_OFFERED[language]);
        // The demmander's own money is always shown as the upper bound for the gold it offers.
        labelGoldOfferMaximum.setText(STR_MAXIMUM[language] + file.getMoney(offer.getCivDemmander()));
        labelMake.setText(STR_MAKE[language]);
        labelGoldDemmand.setText(STR_GOLD_DEMMAND[language]);
        labelTechDemmand.setText(STR_TECH_DEMMAND[language]);
        labelTechDemmanded.setText(STR_TECH_DEMMANDED[language]);

        //we set the correct parameters of the demmander side
        goldFieldDemmander.setText("0");
        goldFieldTributer.setText("0");
        // Old items are removed so a repeated show does not append to earlier choices; the
        // matching arrays are overwritten from index 0 upward.
        techComboBoxDemmander.removeAllItems();
        techComboBoxTributer.removeAllItems();
        // The tributer's money is shown only when the demmander has an embassy with it; otherwise
        // the maximum reads unknown, and Ok then checks only for a negative amount.
        if (file.hasEmbassy(offer.getCivDemmander(),offer.getCivTributer())){
            labelGoldDemmandMaximum.setText(STR_MAXIMUM[language] + file.getMoney(offer.getCivTributer()));
        }else{
            labelGoldDemmandMaximum.setText(STR_MAXIMUM[language]+STR_UNKNOW[language]);
        }
        //we set the technology
        int count=0;
        // Without an embassy, every tech from 1 to getTechCount that the demmander has is listed;
        // with one, only the numbers getTechAdvantage returns for demmander against tributer, and
        // nothing when it returns null.
        if (!file.hasEmbassy(offer.getCivDemmander(),offer.getCivTributer())){
            for (int i=1; i<=file.getTechCount();i++){
                if (file.isAdvance(offer.getCivDemmander(),i)){
                    matchingDemmander[count++]=i;
                    techComboBoxDemmander.addItem(file.getTechName(i));
                }
            }
        }else{
            int [] temp=file.getTechAdvantage(offer.getCivDemmander(),offer.getCivTributer());
            if (temp != null){
                for (int i=0; i<temp.length;i++){
                    matchingDemmander[count++]=temp[i];
                    techComboBoxDemmander.addItem(file.getTechName(temp[i]));
                }
            }
        }
        //we set the correct parameters of the tributer side
         count=0;
        // Without an embassy, the tributer list comes from getTechLess over the demmander's techs
        // and all techs; with one, it comes from getTechAdvantage with the two civs swapped.
        if (!file.hasEmbassy(offer.getCivDemmander(),offer.getCivTributer())){
            int [] lessTech=file.getTechLess(file.getTechCiv(offer.getCivDemmander()),file.getTechAll());
            for (int i=0; i<lessTech.length;i++){
                matchingTributer[count++]=lessTech[i];
                techComboBoxTributer.addItem(file.getTechName(lessTech[i]));
            }
        }else{
            int [] temp=file.getTechAdvantage(offer.getCivTributer(),offer.getCivDemmander());
            if (temp != null){
                for (int i=0; i<temp.length;i++){
                    matchingTributer[count++]=temp[i];
                    techComboBoxTributer.addItem(file.getTechName(temp[i]));
                }
            }
        }

        //we set the correct parameters of diploma
        treatyComboBox.removeAllItems();
        treatyComboBox.addItem(STR_NONE[language]);
        labelCurrentTreaty.setText(STR_CURRENT_NONE[language]);

        // Choices depend on the current treaty. Under alliance only peace is offered, and under
        // peace only alliance. Otherwise peace and alliance are offered, plus cease fire unless
        // one is already in force. The inner test checks alliance first because either condition
        // can lead into this branch.
        if (file.isPeace(offer.getCivDemmander(),offer.getCivTributer()) || file.isAlliance(offer.getCivDemmander(),offer.getCivTributer())){
            if (file.isAlliance(offer.getCivDemmander(),offer.getCivTributer())){
                treatyComboBox.addItem(STR_PEACE[language]);
                labelCurrentTreaty.setText(STR_CURRENT_ALLIANCE[language]);
            }else{
                treatyComboBox.addItem(STR_ALLIANCE[language]);
                labelCurrentTreaty.setText(STR_CURRENT_PEACE[language]);
            }
        }else{
            treatyComboBox.addItem(STR_PEACE[language]);
            treatyComboBox.addItem(STR_ALLIANCE[language]);
            if (file.isCeaseFire(offer.getCivDemmander(),offer.getCivTributer())){
                labelCurrentTreaty.setText(STR_CURRENT_CEASE_FIRE[language]);
            }else{
                treatyComboBox.addItem(STR_CEASE_FIRE[language]);
            }
        }
        treatyComboBox.setSelectedIndex(0);
        treatyComboBox.setVisible(true);
    }



    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        labelGoldOffer = new javax.swing.JLabel();
        labelTechOffer = new javax.swing.JLabel();
        labelGoldOfferMaximum = new javax.swing.JLabel();
        goldFieldTributer = new javax.swing.JTextField();
        techComboBoxTributer = new javax.swing.JComboBox<String>();
        buttonAddTributer = new javax.swing.JButton();
        labelTechOffered = new javax.swing.JLabel();
        buttonCancel = new javax.swing.JButton();
        buttonOk = new javax.swing.JButton();
        scrollPaneDemmander = new javax.swing.JScrollPane();
        techFieldDemmander = new javax.swing.JList<String>();
        labelMake = new javax.swing.JLabel();
        treatyComboBox = new javax.swing.JComboBox<String>();
        labelGoldDemmand = new javax.swing.JLabel();
        goldFieldDemmander = new javax.swing.JTextField();
        labelGoldDemmandMaximum = new javax.swing.JLabel();
        labelTechDemmand = new javax.swing.JLabel();
        scrollPaneTributer = new javax.swing.JScrollPane();
        techFieldTributer = new javax.swing.JList<String>();
        labelTechDemmanded = new javax.swing.JLabel();
        buttonRemoveTributer = new javax.swing.JButton();
        buttonRemoveDemmander = new javax.swing.JButton();
        techComboBoxDemmander = new javax.swing.JComboBox<String>();
        buttonAddDemmander = new javax.swing.JButton();
        labelCurrentTreaty = new javax.swing.JLabel();

        // With no layout manager, each setBounds call below fixes a widget's position and size.
        getContentPane().setLayout(null);

        setTitle("Civ2 PBEM DIPLOMACY");
        setResizable(false);
        // Closing the window goes through closeDialog, which hides the dialog without touching
        // buttonOkPush.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        labelGoldOffer.setText("jLabel1");
        getContentPane().add(labelGoldOffer);
        labelGoldOffer.setBounds(50, 40, 160, 16);

        labelTechOffer.setText("jLabel2");
        getContentPane().add(labelTechOffer);
        labelTechOffer.setBounds(10, 150, 160, 16);

        labelGoldOfferMaximum.setText("jLabel3");
        getContentPane().add(labelGoldOfferMaximum);
        labelGoldOfferMaximum.setBounds(380, 40, 110, 16);

        getContentPane().add(goldFieldTributer);
        goldFieldTributer.setBounds(240, 90, 110, 20);

        getContentPane().add(techComboBoxTributer);
        techComboBoxTributer.setBounds(460, 150, 110, 25);

        buttonAddTributer.setText("Add");
        buttonAddTributer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAddTributerActionPerformed(evt);
            }
        });

        getContentPane().add(buttonAddTributer);
        buttonAddTributer.setBounds(580, 150, 56, 26);

        labelTechOffered.setText("jLabel4");
        getContentPane().add(labelTechOffered);
        labelTechOffered.setBounds(50, 200, 130, 16);

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        getContentPane().add(buttonCancel);
        buttonCancel.setBounds(10, 360, 73, 26);

        buttonOk.setText("Ok");
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOkActionPerformed(evt);
            }
        });

        getContentPane().add(buttonOk);
        buttonOk.setBounds(540, 360, 90, 26);

        // Each JList sits inside a scroll pane, so a long tech list scrolls within its
        // 100-pixel-high area.
        scrollPaneDemmander.setViewportView(techFieldDemmander);

        getContentPane().add(scrollPaneDemmander);
        scrollPaneDemmander.setBounds(100, 230, 190, 100);

        labelMake.setText("jLabel5");
        getContentPane().add(labelMake);
        labelMake.setBounds(100, 360, 90, 16);

        treatyComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                treatyComboBoxActionPerformed(evt);
            }
        });

        getContentPane().add(treatyComboBox);
        treatyComboBox.setBounds(190, 360, 140, 25);

        labelGoldDemmand.setText("jLabel6");
        getContentPane().add(labelGoldDemmand);
        labelGoldDemmand.setBounds(50, 90, 170, 20);

        goldFieldDemmander.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                goldFieldDemmanderActionPerformed(evt);
            }
        });

        getContentPane().add(goldFieldDemmander);
        goldFieldDemmander.setBounds(240, 40, 110, 20);

        labelGoldDemmandMaximum.setText("jLabel7");
        getContentPane().add(labelGoldDemmandMaximum);
        labelGoldDemmandMaximum.setBounds(380, 90, 140, 16);

        labelTechDemmand.setText("jLabel8");
        getContentPane().add(labelTechDemmand);
        labelTechDemmand.setBounds(320, 150, 140, 16);

        scrollPaneTributer.setViewportView(techFieldTributer);

        getContentPane().add(scrollPaneTributer);
        scrollPaneTributer.setBounds(330, 230, 180, 100);

        labelTechDemmanded.setText("jLabel9");
        getContentPane().add(labelTechDemmanded);
        labelTechDemmanded.setBounds(290, 200, 180, 16);

        buttonRemoveTributer.setText("Remove");
        buttonRemoveTributer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRemoveTributerActionPerformed(evt);
            }
        });

        getContentPane().add(buttonRemoveTributer);
        buttonRemoveTributer.setBounds(530, 250, 80, 26);

        buttonRemoveDemmander.setText("Remove");
        buttonRemoveDemmander.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRemoveDemmanderActionPerformed(evt);
            }
        });

        getContentPane().add(buttonRemoveDemmander);
        buttonRemoveDemmander.setBounds(10, 250, 80, 26);

        getContentPane().add(techComboBoxDemmander);
        techComboBoxDemmander.setBounds(120, 150, 110, 25);

        buttonAddDemmander.setText("Add");
        buttonAddDemmander.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAddDemmanderActionPerformed(evt);
            }
        });

        getContentPane().add(buttonAddDemmander);
        buttonAddDemmander.setBounds(240, 150, 56, 26);

        labelCurrentTreaty.setText("jLabel10");
        getContentPane().add(labelCurrentTreaty);
        labelCurrentTreaty.setBounds(360, 360, 160, 16);

        // pack is followed by a fixed 640 by 430 size, and the location centers that size on the
        // screen; a 1920 by 1080 screen gives (640, 325).
        pack();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new java.awt.Dimension(640, 430));
        setLocation((screenSize.width-640)/2,(screenSize.height-430)/2);
    }

    /**
     * Removes the selected entry from the backing list and refreshes the JList; the indices match
     * because the JList data is always set from techArrayTributer.toArray(). With no selection
     * getSelectedIndex returns -1, which the check skips.
     */
    private void buttonRemoveTributerActionPerformed(java.awt.event.ActionEvent evt) {
        int temp=techFieldTributer.getSelectedIndex();
        if (temp>-1 && temp < techArrayTributer.size()){
            techArrayTributer.remove(temp);
            techFieldTributer.setListData(techArrayTributer.toArray());
        }
    }

    /**
     * Demmander counterpart of buttonRemoveTributerActionPerformed.
     */
    private void buttonRemoveDemmanderActionPerformed(java.awt.event.ActionEvent evt) {
        int temp=techFieldDemmander.getSelectedIndex();
        if (temp>-1 && temp < techArrayDemmander.size()){
            techArrayDemmander.remove(temp);
            techFieldDemmander.setListData(techArrayDemmander.toArray());
        }
    }

    /**
     * Pressing Enter in the demmander gold field does nothing; the text is read only when Ok is
     * pressed.
     */
    private void goldFieldDemmanderActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Adds the selected combo name to the demmander list. getSelectedItem is null on an empty
     * combo box, and indexOf compares with equals, so a name already listed is not added twice.
     */
    private void buttonAddDemmanderActionPerformed(java.awt.event.ActionEvent evt) {
        String temp=(String) (techComboBoxDemmander.getSelectedItem());
        boolean isAlready=(techArrayDemmander.indexOf(temp)!=-1);
        if (temp!=null && !isAlready){
            techArrayDemmander.add(temp);
            techFieldDemmander.setListData(techArrayDemmander.toArray());
        }
    }

    /**
     * The selection is read only in buttonOkActionPerformed, so a change triggers nothing here.
     */
    private void treatyComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Tributer counterpart of buttonAddDemmanderActionPerformed.
     */
    private void buttonAddTributerActionPerformed(java.awt.event.ActionEvent evt) {
        String temp=(String) (techComboBoxTributer.getSelectedItem());
        boolean isAlready=(techArrayTributer.indexOf(temp)!=-1);
        if (temp!=null && !isAlready){
            techArrayTributer.add(temp);
            techFieldTributer.setListData(techArrayTributer.toArray());
        }
    }

    /**
     * Cancel leaves the offer unchanged and makes show return false.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        buttonOkPush=false;
        setVisible(false);
        dispose();
    }

    /**
     * Every check runs and shows its own message, and the gold, techs and treaty are written to
     * the offer even when a check fails. The dialog closes only when there is no error, so the
     * user can correct the entries and press Ok again.
     */
    private void buttonOkActionPerformed(java.awt.event.ActionEvent evt) {
        boolean error=false;
        try {
            // Text that is not an integer makes new Integer throw; the field is reset to 0 and an
            // error is shown. This field holds the user's own gold offer.
            offer.setGoldDemmanderTributer(new Integer(goldFieldDemmander.getText()));
        }catch (Exception e){
            goldFieldDemmander.setText("0");
            JOptionPane.showMessageDialog(null, STR_INCORRECT_GOLD_OFFER[language]
                                          ,STR_ERROR[language],JOptionPane.ERROR_MESSAGE);
            error=true;
        }

        try {
            offer.setGoldTributerDemmander(new Integer(goldFieldTributer.getText()));
        }catch (Exception e){
            goldFieldTributer.setText("0");
            JOptionPane.showMessageDialog(null, STR_INCORRECT_GOLD_DEMMAND[language]
                                          ,STR_ERROR[language],JOptionPane.ERROR_MESSAGE);
            error=true;
        }

        // Offered gold must lie between 0 and the demmander's money: with 100 gold, 150 or -5
        // fails and 100 passes. Any exception in these lookups shows the generic error instead.
        try {
            if (file.getMoney(offer.getCivDemmander()) < offer.getGoldDemmanderTributer() || offer.getGoldDemmanderTributer()<0){
                JOptionPane.showMessageDialog(null, STR_INCORRECT_GOLD_OFFER[language]
                                          ,STR_ERROR[language],JOptionPane.ERROR_MESSAGE);
                error=true;
            }
        }catch (Exception e){
            JOptionPane.showMessageDialog(null, STR_UNKNOW_ERROR[language]
                                          ,STR_ERROR[language],JOptionPane.ERROR_MESSAGE);
            error=true;
        }

        // The tributer's gold can be checked against its money only with an embassy, matching the
        // unknown maximum shown otherwise; without one, only a negative amount is refused.
        try {
            if (file.hasEmbassy(offer.getCivDemmander(),offer.getCivTributer())){
                if (file.getMoney(offer.getCivTributer()) < offer.getGoldTributerDemmander() || offer.getGoldTributerDemmander()<0){
                    JOptionPane.showMessageDialog(null, STR_INCORRECT_GOLD_DEMMAND[language]
                                          ,STR_ERROR[language],JOptionPane.ERROR_MESSAGE);
                    error=true;
                }
            } else {
                if (offer.getGoldTributerDemmander()<0) {
                    JOptionPane.showMessageDialog(null, STR_INCORRECT_GOLD_DEMMAND[language]
                                         ,STR_ERROR[language],JOptionPane.ERROR_MESSAGE);
                    error=true;
               }
            }
        }catch (Exception e){
            JOptionPane.showMessageDialog(null, STR_UNKNOW_ERROR[language]
                                          ,STR_ERROR[language],JOptionPane.ERROR_MESSAGE);
            error=true;
        }

        // Turns the listed names back into tech numbers. For each chosen name, the combo model
        // position holding that same String object gives the index into matchingDemmander, so a
        // name at model position 2 yields matchingDemmander[2]. An empty list sends null instead
        // of an empty array.
        if (techArrayDemmander.size()!=0){
            ComboBoxModel model=techComboBoxDemmander.getModel();
            int []temp=new int[techArrayDemmander.size()];
            for (int i=0;i<techArrayDemmander.size();i++){
                for(int j=0;j<model.getSize();j++){
                    if (model.getElementAt(j)==techArrayDemmander.get(i)){
                        temp[i]=matchingDemmander[j];
                    }
                }
            }
            offer.setTechDemmanderTributer(temp);
        }else{
            offer.setTechDemmanderTributer(null);
        }

        // Same name-to-tech-number mapping for the tributer side.
        if (techArrayTributer.size()!=0){
            ComboBoxModel model=techComboBoxTributer.getModel();
            int []temp=new int[techArrayTributer.size()];
            for (int i=0;i<techArrayTributer.size();i++){
                for(int j=0;j<model.getSize();j++){
                    if (model.getElementAt(j)==techArrayTributer.get(i)){
                        temp[i]=matchingTributer[j];
                    }
                }
            }
            offer.setTechTributerDemmander(temp);
        }else{
            offer.setTechTributerDemmander(null);
        }

        // Reference comparison works because the combo items are the STR_ array elements for the
        // current language, added in initialize; any other item, including none, ends in setNone.
        if (treatyComboBox.getSelectedItem()==STR_PEACE[language]){
            offer.setPeace();
        }else{
            if (treatyComboBox.getSelectedItem()==STR_CEASE_FIRE[language]){
                offer.setCeaseFire();
            }else{
                if (treatyComboBox.getSelectedItem()==STR_ALLIANCE[language]){
                    offer.setAlliance();
                }else{
                    offer.setNone();
                }
            }
        }

        // Only an error-free pass sets buttonOkPush, so show returns true.
        if (!error){
            buttonOkPush=true;
            setVisible(false);
            dispose();
        }
    }

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        // Hides and disposes the dialog without changing buttonOkPush.
        setVisible(false);
        dispose();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {

        }
    /**
     * Widgets created and placed by initComponents.
     */
    private javax.swing.JButton buttonAddDemmander;
    private javax.swing.JButton buttonAddTributer;
    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonOk;
    private javax.swing.JButton buttonRemoveDemmander;
    private javax.swing.JButton buttonRemoveTributer;
    private javax.swing.JTextField goldFieldDemmander;
    private javax.swing.JTextField goldFieldTributer;
    private javax.swing.JLabel labelGoldOffer;
    private javax.swing.JLabel labelCurrentTreaty;
    private javax.swing.JLabel labelTechOffer;
    private javax.swing.JLabel labelGoldOfferMaximum;
    private javax.swing.JLabel labelTechOffered;
    private javax.swing.JLabel labelMake;
    private javax.swing.JLabel labelGoldDemmand;
    private javax.swing.JLabel labelGoldDemmandMaximum;
    private javax.swing.JLabel labelTechDemmand;
    private javax.swing.JLabel labelTechDemmanded;
    private javax.swing.JScrollPane scrollPaneDemmander;
    private javax.swing.JScrollPane scrollPaneTributer;
    private javax.swing.JComboBox treatyComboBox;
    private javax.swing.JComboBox techComboBoxDemmander;
    private javax.swing.JComboBox techComboBoxTributer;
    private javax.swing.JList techFieldDemmander;
    private javax.swing.JList techFieldTributer;

}
