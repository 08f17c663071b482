/*
 * Reads and edits a Civilization II multiplayer diplomacy save in place through a read-write
 * RandomAccessFile, and uses the RULES.TXT in the same folder to name techs and tribes. The
 * constructor checks the header, opens RULES.TXT, records where the tech list and the leaders
 * section begin and counts the techs. Every later method seeks to a fixed byte offset built from a
 * civ index (0 to 6) and the record lengths before it reads or writes, so the two shared file
 * pointers carry nothing from one call to the next. Owned techs are one bit per tech, diplomacy
 * takes four bytes per ordered pair of civs, and gold and turn are two-byte values with the low
 * byte first. checkOffer validates an Offer against the current file, and setOffer applies it by
 * moving gold, granting techs and setting one diplomacy state for both civs.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * A saved Multiplayer Diplomacy Game of Civilization II
 * of Microprose/Activision.
 * <p>The main difference between a normal savegame and
 * a Civilization II Multiplayer Diplomacy Game is that
 * a Multiplayer file save has an extension .NET and
 * has a CIVILIZE string in first line of the file.
 * </p>
 * <p>The multiplayer savegames are used by using the mail,
 * ftp or your own server to connect every player to negocite
 * in a actual Civilization game. After that negociation
 * sessions the multiplayer is return to the game for use the rules
 * applyed.</p>
 * <p>This class introduce this kind of file in the java
 * programs for reading and writting data, allowing some
 * tests to verify negociations and an easy use of the data
 * in a more oriented-object way.</p>
 */
public class SavedGameFile
{
	/**
	 * The RandomAccessFile for acceding the RULES.TXT file
	 */
	private RandomAccessFile rules;

	/**
	 * The RandomAccessFile for accessing the .NET file
	 */
	private RandomAccessFile file;

	/**
	 * The position of file pointer to access technologies
	 * information in the RULES.TXT file
	 */
	private long techPosition;

	/**
	 * The position of file pointer to access the leaders
	 * information in the RULES.TXT file
	 */
	private long leadersPosition;

	/**
	 * The numbre of technologies of the RULES.TXT
	 */
	private int techCount;

	/**
	 * The tring identified field in first line
	 */
	private static final String STRING_CIVILIZE = "CIVILIZE";

		/**
		 * Civilization string in RULES.TXT to identify the civs section
		 */
		private static final String STRING_RULES_CIVILIZE = 
			"@CIVILIZE";

		/**
		 * Civilization group section in RULES.TXT
		 */
		private static final String STRING_RULES_LEADERS = 
			"@LEADERS";

			
	/**
	 * Parameter Error String
	 */
	private static final String STRING_PARAMETER = "Wrong Parameter!";

	/**
	 * The byte after the CIVILIZE string of the .NET file
	 */
	private static final byte FINAL = 0x0;
	
	/**
	 * The byte of the .NET file that identify
	 * all the compatible version with Multiplayer
	 * Gold Edition
	 */
	private static final byte VERSION_MGE = 0x2C;

	/**
	 * The min number representing civ
	 */
	public static final int MIN_CIV = 0;
	/**
	 * The max number representing civ
	 */
	public static final int MAX_CIV = 6;

	/**
	 * The max value of gold transaction
	 */
	public static final int MAX_GOLD = 32000;

	/**
	 * The min value of gold transaction
	 */
	public static final int MIN_GOLD = 0;

	/**
	 * the min value for every technology
	 */
	public static final int MIN_TECH = 1;

	/**
	 * The max value of all the technologies
	 */
	public static final int MAX_TECH = 104;

	/**
	 * The position of file to start reading tribes data
	 */
	private static final int POS_TRIBES = 584;

	/**
	 * The position of file to start reading techs data
	 */
	private static final int POS_TECHS = 3706;

	/**
	 * The position of file to start reading password data
	 */
	private static final int POS_CLAVES = 400;

	/**
	 * The position of file to start in map header data
	 */
	private static final int POS_MAP_HEADER = 13702;
	
	/**
	 * Position of turn number in file data
	 */
	private static final int POS_TURN = 28;

	/**
	 * Position of last moved civ data
	 */
	private static final int POS_LAST_CIV_MOVED = 41;

	/**
	 * The length of the MAP header
	 */
	private static final int LEN_MAP_HEADER = 14;

	/**
	 * The length of the signature of bytes in 
	 * the gamesave .NET file
	 */
	public static final int LEN_SIGNATURE = 14;

	/**
	 * The length of TRIBES data
	 */
	private static final int LEN_TRIBES = 242;

	/**
	 * The length of password block
	 */
	private static final int LEN_PASSWORD = 5;

	/**
	 * The length of the TRIBE name
	 */
	private static final int LEN_TRIBE_NAME = 13;

	/**
	 * The length of TECH for each Tribe
	 */
	private static final int LEN_TECHS = 1428;

	/**
	 * The length of TECHS for TECHNOLIGIES
	 */
	private static final int LEN_TECHS_TECS = 11;


	/**
	 * The binary length in one LEADER block of bytes
	 * representing the diplomacy state
	 */
	private static final int LEN_DIPLOMACY = 4;

	/**
	 * The offset of LEADER NAME in TRIBE. You must add to
	 * the starting position of TRIBE data
	 * @see #POS_TRIBES
	 */
	private static final int OFF_LEADER_NAME = 2;

	/**
	 * The offset of DIPLOMACY state in one leader TECH block. You must add
	 * to the starting position of one LEADER block.
	 * @see RandomAccessFile#seek(long)
	 */
	private static final int OFF_DIPLOMACY = 0x24;

	/**
	 * The offset of GOLD block in one leader TECH block. You must add
	 * to the starting position of one LEADER block.
	 * @see RandomAccessFile#seek(long)
	 */
	private static final int OFF_GOLD = 2;

	/**
	 * The offset of TECH block in one leader TECH block.
	 * @see #POS_TECHS
	 * @see #LEN_TECHS
	 */
	private static final int OFF_TECHS = 0x58;

	/**
	 * The offset of TRIBE NAME in one tribe block. You must add to
	 * the starting position LEADERS block.
	 * @see RandomAccessFile#seek(long)
	 * @see #POS_TRIBES
	 * @see #LEN_TRIBES
	 */
	private static final int OFF_TRIBE_NAME = 0x1A;

	/**
	 * The offset in one leader TECH block of the CIV number
	 * that selects the line of the leaders section in RULES.TXT
	 */
	private static final int OFF_CIV_NUMBER = 6;

	/**
	 * The number of bytes of the Leader Name in a
	 * Leader Block
	 */
	private static final int SUB_LEN_LEADER_NAME = 23;

	/**
	 * A byte for identify contact between two civs.
	 * In diplomacy code. Zero value is No Contact
	 */
	private static final int CONTACT = 1;

	/**
	 * A byte for identify cease fire between two civs.
	 * In diplomacy code.
	 */
	private static final int CEASE_FIRE = 2;

	/**
	 * A byte for identify peace between two civs.
	 * In diplomacy code.
	 */
	private static final int PEACE = 4;

	/**
	 * A byte for identify alliance between two civs.
	 * In diplomacy code. 
	 */
	private static final int ALLIANCE = 8;

	/**
	 * A byte for identy the vendetta state between two civs.
	 * In diplomacy code.
	 */
	private static final int VENDETTA = 16;

	/**
	 * A byte for identify the war state between two civs.
	 * In diplomacy code.
	 */
	private static final int WAR = 32;

	/**
	 * A byte for identify the EMBASSY state between two civs.
	 * In diplomacy code.
	 */
	private static final int EMBASSY = 128;

	/**
	 * The character to mark a line as a RULES.txt comentary
	 */
	private static final char RULES_COMENTARY = ';';

	/**
	 * The character to mark a line as a RULES.txt field
	 * like @SECTION_NAME
	 */
	private static final char RULES_FIELD = '@';

	/**
	 * The character to mark a line as a RULES.txt subfield
	 * like ,VALUE_NAME
	 */
	private static final char RULES_SUB_FIELD = ',';

	/**
	 * The number of the subfield holding the tribe name
	 * in a leaders line of the RULES.txt file
	 */
	private static final int RULES_SUB_FIELD_NAME = 6;


	
	/**
	 * Creates a new SavedGameFile object. A SavedGameFile
	 * needs the accessibility of RULES.TXT for work in 
	 * all the file. *\RULES.TXT must accompanies the *.NET
	 * file or you must modify the source of SavedGameFile.
	 * @param f The File to open in SavedGameFile
	 * @throws IOException If cannot open or write the file
	 * @throws FileNotFoundException If the .NET file cannot be opened
	 */
	public SavedGameFile(File f)
		throws IOException, FileNotFoundException, NotNetFormatException,
					NotRulesFileFoundException, NotRulesFormatException
	{
		//Open the NET file for internal use to next readings
		file=new RandomAccessFile(f,"rw");
		//Go to the start of the file
		file.seek(0);
		// Reads as many bytes as "CIVILIZE" has characters (8) and compares them as text, decoded
		// with the platform default charset.
		byte[] cadenaCIV = new byte[STRING_CIVILIZE.length()];
		for(int i=0; i<STRING_CIVILIZE.length(); i++)
		{
			cadenaCIV[i]=file.readByte();
		}
		// On any header mismatch the .NET file is closed before the exception, so a failed
		// constructor leaves no open handle.
		if(!STRING_CIVILIZE.equals(new String(cadenaCIV)))
		{
			file.close();
			throw new NotNetFormatException();
		}
		// After the eight letters the header must hold a zero byte at offset 8. The byte at offset
		// 9 is skipped, so the version check below reads offset 10.
		if(file.readByte()!=FINAL) { file.close(); throw new NotNetFormatException(); }
		//Ignore the byte between the zero byte and the version byte
		file.readByte();
		
		// Only files whose version byte equals VERSION_MGE are accepted.
		if(file.readByte()!=VERSION_MGE)
		{
			file.close();
			throw new NotNetFormatException();
		}
		//Open the RULES.TXT in the directory of NET file for
		//looking for TECHS data.
		String folderFile = f.getAbsolutePath();
		// Everything before the last separator is the folder of the .NET file. getAbsolutePath
		// always contains a separator, and RULES.TXT is looked for in that folder only.
		int tempIndex = folderFile.lastIndexOf(File.separatorChar);
    String folder=folderFile.substring(0,tempIndex);
    try
    {
      // RULES.TXT is opened read-only. If it is missing, the .NET file is closed as well and the
      // error becomes NotRulesFileFoundException.
      rules=new RandomAccessFile(new File(folder,File.separatorChar+
      	"RULES.TXT"),"r");
    }
    catch(FileNotFoundException e)
    {
    	file.close();
    	throw new NotRulesFileFoundException();
    }
    //Search the command '@CIVILIZE' which announce the
    //start for reading all technologies. Modifies the 
    //techPosition for apointing to the next line after
    //the @CIVILIZE command.
    String tempString;
    try
    {
    	// techPosition is updated after every line, so when the loop stops on an exact "@CIVILIZE"
    	// line it points at the line after it. If the marker is never found it ends at end of
    	// file, and the counting loop below then reads null and throws NotRulesFormatException. A
    	// marker with trailing spaces does not match.
    	do
    	{
	    	tempString=rules.readLine();
	    	techPosition=rules.getFilePointer();
	    }
	    while(tempString!=null && !tempString.equals(STRING_RULES_CIVILIZE));

	    //Search the command '@LEADERS' which announce the
		//start for reading all leaders name. This is used
		//for have the equivalence of TRIBES numbers
		//restart the pointer rules to 0
		rules.seek(0);
	    // This is the same scan from the start of the file, for "@LEADERS". leadersPosition ends
	    // at the line after the marker, or at end of file when the marker is absent. getTribeName
	    // reads from there.
	    do
	    {
	    	tempString=rules.readLine();
	    	leadersPosition=rules.getFilePointer();
	    }
	    while(tempString!=null && !tempString.equals(STRING_RULES_LEADERS));
		}
		catch(IOException e)
		{
			// An I/O error in either scan closes both files and becomes NotRulesFormatException.
			file.close();
			rules.close();
			throw new NotRulesFormatException();
		}
		//Count the technologies listed in the RULES.TXT file
		//until the first empty, commented or field line
		techCount=0;
    // Counts lines from techPosition up to and including the first empty line or the first line
    // starting with ';' or '@'. That closing line is counted too and is taken off at the end.
    rules.seek(techPosition);
    String temp;
    do
    {
      temp=rules.readLine();
      //No @CIVILIZE section, or no line ends the tech list
      if(temp==null)
      {
        // Reaching end of file before such a line, which includes a missing @CIVILIZE, is treated
        // as a malformed RULES.TXT.
        file.close();
        rules.close();
        throw new NotRulesFormatException();
      }
      techCount++;
    }
    while(temp.length()>0 && temp.charAt(0)!=RULES_COMENTARY &&
 					temp.charAt(0)!=RULES_FIELD);

 		// Example: the lines "Advanced Flight,...", "Alphabet,..." and then a blank line give 3 in
 		// the loop and 2 techs after this decrement.
 		techCount--;
	}

	/**
	 * Return the number of technoliges of the game. This is got
	 * from the RULES.TXT file. The Technology Group of RULES.TXT
	 * must be all the docummentation. All the not commented
	 * lines are considerated Technologies. There is no other
	 * way to know the Technologies of the game. The first
	 * commented or group field line indicate the end
	 */
	public int getTechCount()
		throws IOException
	{
		// The count is cached from the constructor and not re-read, so later edits to RULES.TXT
		// are not seen. Every tech range check in this class uses this bound rather than MAX_TECH.
		return techCount;
	}

	/**
	 * Returns the names of the technologies in an array.
	 * This names are taken of RULES.TXT file,
	 * if the RULES.TXT was altered new names and 
	 * number of techs can be got.
	 * @param i [] An array of technologies which assures
	 *           >= MIN_TECH and <= getTechCount()
	 * @see #MIN_TECH
	 */
	public String[] getTechName(int i[])
		throws IOException
	{
		// Each id is looked up separately, so RULES.TXT is re-read from the tech start once per
		// element. One out-of-range id throws AssertionError and no array is returned.
		String temp[]=new String[i.length];
		for(int j=0; j<i.length; j++)
		{
			temp[j]=getTechName(i[j]);
		}
		return temp;
	}


	/**
	 * Return the name of a tech number.
	 * The name is read from the rules.txt file
	 * every time, it is not cached.
	 * @param i a number which assures >= MIN_TECH && <= getTechCount()
	 * @see #MIN_TECH
	 */
	public String getTechName(int i)
		throws IOException
	{
		// Tech ids are 1-based: id 1 is the first line after @CIVILIZE.
		if(i<MIN_TECH || i>getTechCount())
		{
			throw new AssertionError();
		}
		//Ensure the file pointer is in the first technology
		//represented and is in the begining after CIVILIZE
		//field in RULES.TXT
		//While don't find the correct technology name don't
		//stop looking for in RULES.TXT
		rules.seek(techPosition);
		String temp="";
		// Reads i lines, so temp ends holding the i-th tech line; i=3 reads three lines and keeps
		// the third. The range check makes sure those lines were counted in the constructor.
		for(int j=0; j<i; j++) temp = rules.readLine();
		// The name is the text before the first comma, and the remaining subfields are dropped.
		int pos = temp.indexOf(RULES_SUB_FIELD);
		return temp.substring(0,pos);
	}

	/**
	 * Return if a civ is password protected.
	 * @param civ A civ which assures >= MIN_CIV && <= MAX_CIV
	 * @see #MIN_CIV MAX_CIV
	 */
	public boolean isPasswordProtected(int civ)
		throws IOException
	{
		if(civ>MAX_CIV || civ<MIN_CIV) 
			throw new AssertionError();
		// Each civ has a 5-byte password slot from POS_CLAVES: one flag byte followed by a 4-byte
		// int. Civ 3's slot starts at 400+3*5=415. Any nonzero flag counts as protected.
		file.seek(POS_CLAVES+civ*LEN_PASSWORD);
		byte temp = file.readByte();
		return temp!=0;
	}

	/**
	 * Return if the PasswordProtected Open is correct. 
	 * If there is no Password Protected for a civ, it
	 * throws an exception NotPasswordProtectedException.
	 * @param civ A civ which assures >= MIN_CIV && <= MAX_CIV
	 * @param texto the non null string password to confirm
	 * @see #MIN_CIV MAX_CIV
	 */
	public boolean equalPassword(int civ, String texto)
		throws IOException, NotPasswordProtectedException
	{
		if(civ>MAX_CIV || civ<MIN_CIV) 
			throw new AssertionError();
		// An unprotected civ throws rather than returning false, so callers check
		// isPasswordProtected first or handle NotPasswordProtectedException.
		if(!isPasswordProtected(civ)) 
		{
			throw new NotPasswordProtectedException();
		}
		// Skips the flag byte, reads the stored int with readInt, which is big-endian, and
		// compares it with String.hashCode of the candidate text.
		file.seek(POS_CLAVES+civ*LEN_PASSWORD);
		file.readByte();
		int hash = file.readInt();
		return (hash==texto.hashCode());
	}

	/**
	 * Sets the password value of a civilization in the saved game
	 * @param civ A civ which assures >= MIN_CIV && <= MAX_CIV
	 * @param text The password to set, stored as its hash code
	 */
	public void setPassword(int civ, String text)
		throws IOException
	{
		// Writes the flag byte and then the hash. The flag written is the value of LEN_PASSWORD
		// (5), which isPasswordProtected reads as nonzero. writeInt is big-endian, matching the
		// readInt in equalPassword.
		if(civ>MAX_CIV || civ<MIN_CIV) 
			throw new AssertionError();
		//Access the position for write the int with password
		file.seek(POS_CLAVES+civ*LEN_PASSWORD);
		//This value is the numbre that represent that the civ
		//is password protected
		file.writeByte(LEN_PASSWORD);
		//Write the int with password
		file.writeInt(text.hashCode());
	}

	/**
	 * Returns an array of the leaders names
	 * of the saved game. If the number of
	 * bytes to read is 0 then put an empty
	 * string in the array.
	 * @return the array of the leaders names
	 */
	public String[] getLeadersNames()
		throws IOException
	{
		// One entry per civ from 0 to MAX_CIV, so the seven slots match MAX_CIV+1.
		String[] names = new String[7];
		for(int i=0; i<=MAX_CIV; i++)
		{
			// The leader name starts 2 bytes into each 242-byte tribe record, so civ 1 reads from
			// 584+242+2=828.
			file.seek(POS_TRIBES+i*LEN_TRIBES+OFF_LEADER_NAME);
			byte temp[] = new byte[SUB_LEN_LEADER_NAME];
			int j=0;
			// Reads at most 23 bytes and stops just after the first zero byte, so j counts the
			// bytes read, zero included, and j-1 is the name length. For "Ana\0", 4 bytes are
			// read, j=4 and the name is the first 3.
			do temp[j]=file.readByte();
			while(++j<SUB_LEN_LEADER_NAME && temp[j-1]!=0);
			//The bytes after the '\0' character of the leader
			//name are not part of the name
			//If number of bytes to read is 0 then put an empty
			//string in the array
			if(temp[0]==0) names[i]="";
			else names[i]= new String(temp,0,j-1);
		}
		return names;
	}

	/**
	 * Returns the signature of the *.NET file multi-player
	 * game for an unique diplomacy managing
	 * @return The byte array of the signature
	 */
	public byte[] getSignature()
		throws IOException
	{
		// Fourteen bytes at POS_MAP_HEADER identify the game. checkOffer compares an offer's
		// signature with these so that an offer only applies to the game it came from.
		file.seek(POS_MAP_HEADER);
		byte temp[] = new byte[LEN_SIGNATURE];
		for(int i=0; i<LEN_SIGNATURE; i++)
		{
			temp[i]=file.readByte();
		}
		return temp;
	}

	/**
	 * Sets the diplomacy relations of Peace
	 * between two civilizations.
	 * @param civ1 The civilization which make the call
	 * @param civ2 the relation with civ1, is an affect indirect
	 */
	public void setPeace(int civ1, int civ2)
		throws IOException
	{
		// The range check comes before any byte is changed, although getDiplomacy checks again.
		if( civ1>MAX_CIV || civ2>MAX_CIV ||
				civ1<MIN_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		//Get civ1 relations with civ2
		//the data are in diplomacy + civ2*LEN_DIPLOMACY
		int[] diplomacy = getDiplomacy(civ1,civ2);
		// Byte 0 of a diplomacy entry holds the treaty flags and byte 1 holds WAR. Peace sets
		// PEACE, clears CEASE_FIRE and ALLIANCE so that only one treaty flag stays, and clears
		// WAR. CONTACT, VENDETTA and EMBASSY are kept as they were.
		diplomacy[0]|=PEACE;
		diplomacy[0]&=(~CEASE_FIRE);
		diplomacy[0]&=(~ALLIANCE);
		diplomacy[1]&=(~WAR);
		setDiplomacy(civ1,civ2,diplomacy);

		//get civ2 relations with civ1
		diplomacy = getDiplomacy(civ2,civ1);
		// Each civ stores its own entry about the other, so the same change is written to civ2's
		// entry about civ1. Without it the two entries would disagree.
		diplomacy[0]|=PEACE;
		diplomacy[0]&=(~CEASE_FIRE);
		diplomacy[0]&=(~ALLIANCE);
		diplomacy[1]&=(~WAR);
		setDiplomacy(civ2,civ1,diplomacy);
	}

	/**
	 * Sets the diplomacy relations of Cease-fire
	 * between two civilizations.
	 * @param civ1 The civ which direct call
	 * @param civ2 the civ which receive the call, is an affect of civ1 call
	 * @see #setPeace
	 */
	public void setCeaseFire(int civ1, int civ2)
		throws IOException
	{
		if( civ1>MAX_CIV || civ2>MAX_CIV ||
				civ1<MIN_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		//Get this leader relations with that leader
		//the data are in diplomacy + civ2*LEN_DIPLOMACY
		int[] diplomacy = getDiplomacy(civ1,civ2);
		// Same pattern as setPeace, but CEASE_FIRE is the only treaty flag left set; WAR in byte 1
		// is cleared.
		diplomacy[0]&=(~PEACE);
		diplomacy[0]|=CEASE_FIRE;
		diplomacy[0]&=(~ALLIANCE);
		diplomacy[1]&=(~WAR);
		setDiplomacy(civ1,civ2,diplomacy);

		// Mirror update in civ2's entry about civ1, so both sides agree.
		diplomacy = getDiplomacy(civ2,civ1);
		diplomacy[0]&=(~PEACE);
		diplomacy[0]|=CEASE_FIRE;
		diplomacy[0]&=(~ALLIANCE);
		diplomacy[1]&=(~WAR);
		setDiplomacy(civ2,civ1,diplomacy);
	}

	/**
	 * Extract the diplomacy informaton between two civs. The data
	 * of the DIPLOMACY condition between two civs is represented with
	 * a int array fidex LEN_DIPLOMACY.
	 * @param civ1 The offset of the leader which speak about condition
	 * @param civ2 The offset of the leader which condition is spoken
	 * @see #MIN_CIV MAX_CIV
	 */
	private int[] getDiplomacy(int civ1, int civ2)
		throws IOException
	{
		if( civ1>MAX_CIV || civ2>MAX_CIV ||
				civ1<MIN_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		// The entry for civ1's view of civ2 lies in civ1's 1428-byte tech block, at OFF_DIPLOMACY
		// plus 4 bytes per civ2. For civ1=2 and civ2=3 the offset is 3706+2856+36+12=6610.
		file.seek(POS_TECHS+
							civ1*LEN_TECHS+OFF_DIPLOMACY+LEN_DIPLOMACY*civ2);
		int[] diplomacy = new int[LEN_DIPLOMACY];
		for(int i=0; i<LEN_DIPLOMACY; i++)
		{
			// Bytes are read unsigned so that flags such as EMBASSY (128) come back as positive
			// ints and bit tests work.
			diplomacy[i]=file.readUnsignedByte();
		}
		return diplomacy;
	}

	/**
	 * Set the diplomacy information between two civs. The data
	 * of the DIPLOMACY condition between two civs is represented with
	 * a int array fidex LEN_DIPLOMACY.
	 * @param civ1 The offset of the civ which speak about condition
	 * @param civ2 The offset of the civ which condition is spoken
	 * @param diplomacy The int[] array of diplomacy data
	 * @see #MIN_CIV MAX_CIV
	 */
	private void setDiplomacy(int civ1, int civ2, int[] diplomacy)
		throws IOException
	{
		if(civ1>MAX_CIV || civ2>MAX_CIV ||
				civ1<MIN_CIV || civ2<MIN_CIV ||
					diplomacy.length!=LEN_DIPLOMACY)
			throw new AssertionError();
		// Uses the same offset formula as getDiplomacy, so a get followed by a set for the same
		// pair rewrites exactly the bytes that were read.
		file.seek(POS_TECHS+
								civ1*LEN_TECHS+OFF_DIPLOMACY+civ2*LEN_DIPLOMACY);
		for(int i=0; i<LEN_DIPLOMACY; i++)
		{
			// writeByte keeps only the low 8 bits of each int.
			file.writeByte(diplomacy[i]);
		}
	}

	/**
	 * Sets the diplomacy relations of Alliance
	 * between two civilizations.
	 * @param civ1 The civilian direct caller of alliance
	 * @param civ2 the civilian which receive the petition
	 */
	public void setAlliance(int civ1, int civ2)
		throws IOException
	{
		if( civ1>MAX_CIV || civ2>MAX_CIV ||
				civ1<MIN_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		//Get this leader relations with that leader
		//the data are in diplomacy + civ2*LEN_DIPLOMACY
		int[] diplomacy = getDiplomacy(civ1,civ2);
		// An alliance clears PEACE and CEASE_FIRE, sets ALLIANCE, and clears WAR in byte 1.
		diplomacy[0]&=(~PEACE);
		diplomacy[0]&=(~CEASE_FIRE);
		diplomacy[0]|=ALLIANCE;
		diplomacy[1]&=(~WAR);
		setDiplomacy(civ1,civ2,diplomacy);

		// Mirror update in civ2's entry about civ1.
		diplomacy = getDiplomacy(civ2,civ1);
		diplomacy[0]&=(~PEACE);
		diplomacy[0]&=(~CEASE_FIRE);
		diplomacy[0]|=ALLIANCE;
		diplomacy[1]&=(~WAR);
		setDiplomacy(civ2,civ1,diplomacy);
	}

	/**
	 * Get the money of a leader
	 * @param civ The civ to access to get the money
	 * which must assures >= MIN_CIV && <= MAX_CIV
	 * @see #MIN_CIV MAX_CIV
	 */
	public int getMoney(int civ)
		throws IOException
	{
		if(civ>MAX_CIV || civ<MIN_CIV)
			throw new AssertionError();
		//Do two readByte and combine them
		//into the correct value
			//Go to the techs block of the civ and then
			//to the gold
			file.seek(POS_TECHS+civ*LEN_TECHS+OFF_GOLD);
			//Read the two bytes to make an int with it
			int goldLow, goldHigh;
			// Gold is two bytes, low byte first, at OFF_GOLD in the civ's tech block. The bytes
			// 0x10 and then 0x27 give 0x2710 = 10000, and the result always lies between 0 and
			// 65535.
			goldLow = file.readUnsignedByte();
			goldHigh = file.readUnsignedByte();
			return ((goldHigh<<8) | goldLow);
	}

	/**
	 * Set the money of a leader
	 * @param civ The number of the civ to acces to
	 * get the money which assures >= MIN_CIV && <= MAX_CIV
	 * @param gold The int value of the money which assures >= MIN_GOLD and <= MAX_GOLD
	 * @see #MIN_CIV MAX_CIV MIN_GOLD MAX_GOLD
	 */
	public void setMoney(int civ, int gold)
		throws IOException
	{
		// The 0 to 32000 range is enforced before anything is written.
		if(civ>MAX_CIV || civ<MIN_CIV ||
				gold<MIN_GOLD || gold>MAX_GOLD)
					throw new AssertionError();
		// writeByte keeps only the low 8 bits, so goldLow needs no mask. 10000 is written as 0x10
		// and then 0x27, the order in which getMoney reads it.
		int goldLow=gold;
		int goldHigh=gold>>>8;
		file.seek(POS_TECHS+civ*LEN_TECHS+OFF_GOLD);
		file.writeByte(goldLow);
		file.writeByte(goldHigh);
	}

	/**
	 * Tests if a leader has embassy in other
	 * <p>The case that civ1==civ2 is the error
	 * when you ask for your own embassy</p>
	 * @param civ1 The civ which direct ask for an embassy
	 * @param civ2 The civ which receive the ask
	 * @return true if there a Embassy between the
	 * two civs
	 */
	public boolean hasEmbassy(int civ1, int civ2)
		throws IOException
	{
		// A civ's entry about itself is rejected, as are out-of-range civs.
		if(civ1>MAX_CIV || civ1<MIN_CIV ||
			civ2>MAX_CIV || civ2<MIN_CIV || civ1==civ2)
			throw new AssertionError();
		// EMBASSY is bit 128 of the first byte of civ1's entry about civ2. Only that direction is
		// read, so the answer for (1,2) can differ from (2,1).
		file.seek(POS_TECHS+civ1*LEN_TECHS+OFF_DIPLOMACY+civ2*LEN_DIPLOMACY);
		int temp = file.readUnsignedByte();
		return ((temp&EMBASSY)==EMBASSY);
	}

	/**
	 * Get the tech State from a civ between
	 * a list of type ids
	 * @param civ the civ to get the tech
	 * which must assures >= MIN_CIV && <= MAX_CIV
	 * @param i The array of int tech to ask for
	 * @return true if the civ has ALL THE TECHS between
	 * the array i[]
	 * @see #MIN_CIV MAX_CIV MIN_TECH MAX_TECH
	 */
	public boolean isAdvance(int civ, int[] i)
		throws IOException
	{
		//Stop at the first tech the civ does not have
		boolean result=true;
		// result is part of the loop condition, so the loop stops at the first tech the civ lacks.
		// An empty array returns true, and any invalid id throws AssertionError.
		for(int j=0; j<i.length && result; j++)
		{
			result = result && isAdvance(civ,i[j]);
		}
		return result;
	}

	/**
	 * Get the tech State from a civ
	 * @param civ the civ to get the tech
	 * which must assures >= MIN_CIV && <= MAX_CIV
	 * @param i The int tech to ask for
	 * @return true if the civ has tech int
	 * @see #MIN_CIV MAX_CIV MIN_TECH MAX_TECH
	 */
	public boolean isAdvance(int civ, int i)
		throws IOException
	{
		// The upper bound is getTechCount, so ids past the RULES.TXT list are rejected even when
		// they are below MAX_TECH.
		if(civ>MAX_CIV || civ<MIN_CIV ||
				i<MIN_TECH || i>getTechCount())
					throw new AssertionError();
		//Each byte of the tech block holds eight techs
		file.seek(POS_TECHS+civ*LEN_TECHS+((i-1)/8)+OFF_TECHS);
		// Tech i is bit (i-1)%8, counting from the least significant bit, of byte (i-1)/8 of the
		// bitfield at OFF_TECHS. Tech 1 is bit 0 of byte 0, and tech 10 is bit 1 of byte 1.
		int temp = file.readUnsignedByte();
		return (((temp>>>(i-1)%8)&0x1)==1);
	}

	/**
	 * Set the tech in a state ON or OFF. This makes
	 * a call to setAdvanceOn or setAdvanceOff methods
	 * @param civ the civ which is changed
	 * which must assures >= MIN_CIV && <= MAX_CIV
	 * @param i The int tech to change
	 * @param state The boolean state to set advance
	 * to true or not
	 * @see #setAdvanceOn setAdvanceOff MIN_CIV MAX_CIV MIN_TECH MAX_TECH
	 */
	public void setAdvance(int civ, int i, boolean state)
		throws IOException
	{
		// Only dispatches; both targets do their own range checks.
		if(state)
		{
			setAdvanceOn(civ,i);
		}
		else
		{
			setAdvanceOff(civ,i);
		}
	}

	/**
	 * Set the tech in a state ON. If the techno is already
	 * on the state of the file remains the same
	 * @param civ the civ which is changed
	 * which must assures >= MIN_CIV && <= MAX_CIV
	 * @param i The int tech to change
	 * @see #MIN_CIV MAX_CIV MIN_TECH MAX_TECH
	 */
	public void setAdvanceOn(int civ, int i)
		throws IOException
	{
		if(civ>MAX_CIV || civ<MIN_CIV ||
				i<MIN_TECH || i>getTechCount())
					throw new AssertionError();
		// Uses the same byte and bit addressing as isAdvance. The read-modify-write keeps the
		// other seven techs that share this byte.
		file.seek(POS_TECHS+civ*LEN_TECHS+((i-1)/8)+OFF_TECHS);
		int temp = file.readUnsignedByte();
		temp|=(1<<((i-1)%8));
		// Reading moved the pointer past the byte, so it steps back one to overwrite that same
		// byte.
		file.seek(file.getFilePointer()-1);
		file.writeByte(temp);
	}

	/**
	 * Set the tech in a state OFF. If the techno is already
	 * off the state of the file remains the same
	 * @param civ the civ which is changed
	 * which must assures >= MIN_CIV && <= MAX_CIV
	 * @param i The int tech to change
	 * @see #MIN_CIV MAX_CIV MIN_TECH MAX_TECH
	 */
	public void setAdvanceOff(int civ, int i)
		throws IOException
	{
		if(civ>MAX_CIV || civ<MIN_CIV ||
				i<MIN_TECH || i>getTechCount())
					throw new AssertionError();
		file.seek(POS_TECHS+civ*LEN_TECHS+((i-1)/8)+OFF_TECHS);
		int temp = file.readUnsignedByte();
		// Clears only bit (i-1)%8. For tech 10, a byte of 0x03 becomes 0x01.
		temp&=(~(1<<((i-1)%8)));
		file.seek(file.getFilePointer()-1);
		file.writeByte(temp);
	}

	/**
	 * Returns the turn number of the current day.
	 * @return The turn number of the current diplomacy
	 */
	public int getTurnNumber()
		throws IOException
	{
		// The turn is two bytes at POS_TURN, low byte first. The bytes 0x05 and then 0x01 give
		// 261.
		file.seek(POS_TURN);
		int turnLow = file.readUnsignedByte();
		int turnHigh = file.readUnsignedByte();
		return ((turnHigh<<8)+turnLow);
	}

	/**
	 * Tests if a offer has been created in the actual time
	 * @param o The offer to test
	 * @return true if this is the last Offer that a Demmander
	 * make to Tributer
	 */
	public boolean checkOfferObsolecence(Offer o)
		throws IOException
	{
		//special case for tributer zero: only the turn
		//number is checked
		boolean check;
	  // When the tributer is civ 0, only the offer's turn must equal the file's turn; the last civ
	  // moved is not checked.
	  if(o.getCivTributer() == 0)
  	{
			check= o.getTurnGame()==getTurnNumber();
  	}
  	//If civTributer can move his turn, neccessary
  	//turnGame+1 and civTributer!=last CivMoved for
  	//guaranting that he has 'not moved'
  	else if(o.getCivDemmander() > o.getCivTributer())
  	{
  		// When the demander's number is higher than the tributer's, the offer stays current one
  		// turn later as long as the tributer is not the last civ to have moved. Example: demander
  		// 4, tributer 2 and offer turn 7 match file turn 8.
  		check = o.getTurnGame()+1 == getTurnNumber() &&
  						o.getCivTributer() != getLastCivMoved();
  	}
  	//If civTributer can't move his turn, neccessary
  	//turnGame=turnNumber and civTributer!=last CivMoved for
  	//guaranting that he has 'not moved'
  	else
  	{
  		// Otherwise the offer turn must equal the file turn, with the same last-moved condition.
  		check = o.getTurnGame()==getTurnNumber() &&
  				o.getCivTributer() != getLastCivMoved();
  	}
  	//check the money is actual
  	check = check && o.getGoldDemmander()==getMoney(o.getCivDemmander());
  	check = check && o.getGoldTributer()==getMoney(o.getCivTributer());
  	return check;
	}

	/**
	 * Test if there isn't break offer rules
	 * @param o The offer to test
	 * @return true if there isn't break rules
	 *
	 */
	public boolean checkOffer(Offer o)
		throws IOException
	{
		//All the conditions must be set to true
		boolean check = true;
		// An out-of-range civ or tech id that reaches an accessor throws AssertionError, and the
		// catch below turns it into false. So checkOffer returns false rather than throwing for
		// bad ids, while an IOException still propagates.
		try
		{
			//Step 1: The signature of the game must match
			//for assuring multiplayer diplomacy game
			check = Arrays.equals(o.getSignature(),getSignature());
			//Step 2: The demmander and the tributer must
			//be correct and not the same
			check = check && o.getCivDemmander()<=MAX_CIV;
			// Both civ numbers must lie between MIN_CIV and MAX_CIV.
			check = check && o.getCivDemmander()>=MIN_CIV;
			check = check && o.getCivTributer()<=MAX_CIV;
			check = check && o.getCivTributer()>=MIN_CIV;
			// A civ cannot trade with itself.
			check = check && o.getCivDemmander()!=o.getCivTributer();
			//Step 3: The gold tributer to demmander in boths
			//direcctios must be less or equal to the money
			//the leader will be at the moment
			check = check && o.getGoldDemmanderTributer()<=o.getGoldDemmander();
			// Each transfer must be non-negative and no larger than the giver's recorded gold.
			// Because step 4 matches the recorded gold to the file, this limits transfers to real
			// gold.
			check = check && o.getGoldDemmanderTributer()>=0;
			check = check && o.getGoldTributerDemmander()<=o.getGoldTributer();
			check = check && o.getGoldTributerDemmander()>=0;
			//Step 4: The offer must be possible for two
			//tributers, correct turn number, etc.
			check = check && checkOfferObsolecence(o);
			//Step 5: The tech the Demmander will give to Tributer
			//must be onpossesion of the Demmander and that the
			//Tributer don't have them
			if(o.getTechDemmanderTributer()!=null && check)
			{
				// Each offered tech must be owned by the giver and not yet by the receiver. Once
				// check is false, && skips the remaining file reads.
				for(int i=0; i<o.getTechDemmanderTributer().length; i++)
				{
					check = check && isAdvance(o.getCivDemmander(),
					                o.getTechDemmanderTributer()[i]);
					check = check && !isAdvance(o.getCivTributer(),
					                o.getTechDemmanderTributer()[i]);
				}
			}
			//Step 6: ALl the previous option must be performed in
			//the other direction
			if(o.getTechTributerDemmander()!=null && check)
			{
				// The same rule in the other direction: the tributer owns the tech and the
				// demander does not.
				for(int i=0; i<o.getTechTributerDemmander().length; i++)
				{
					check = check && isAdvance(o.getCivTributer(),
					                o.getTechTributerDemmander()[i]);
					check = check && !isAdvance(o.getCivDemmander(),
					                o.getTechTributerDemmander()[i]);
				}
			}
		}
		catch(AssertionError e)
		{check = false;}
		return check;
	}

	/**
	 * Return the civ meet by a civ.
	 * @param civ1 The base civ for looking for civs meets.
	 * @return an int (>=MIN_CIV && <= MAX_CIV) later array of the civs that has 
	 * the civ that meet, null for none.
	 * @see #MIN_CIV MAX_CIV
	 */
	public int[] getCivsMeet(int civ1)
		throws IOException
	{
		if(civ1>MAX_CIV || civ1<MIN_CIV)
			throw new AssertionError();
		// A scratch array sized for every civ; matching civs are appended in ascending order.
		int[] contact = new int[MAX_CIV+1];
		int count=0;
		for(int i=0; i<=MAX_CIV; i++)
		{
			if(i==civ1) continue;
			// Reads the first two bytes of civ1's entry about civ i: the flag byte and the byte
			// holding WAR.
			file.seek(POS_TECHS+civ1*LEN_TECHS+OFF_DIPLOMACY+i*LEN_DIPLOMACY);
			int tempByte=file.readUnsignedByte();
			int tempByte2=file.readUnsignedByte();
			// Any of CONTACT, PEACE, CEASE_FIRE, ALLIANCE, VENDETTA or EMBASSY in byte 0, or WAR
			// in byte 1, counts as having met. An entry with all of these bits clear is skipped.
			if((tempByte&CONTACT)==CONTACT
						|| (tempByte&PEACE)==PEACE || (tempByte&CEASE_FIRE)==CEASE_FIRE
							|| (tempByte&ALLIANCE)==ALLIANCE || (tempByte&VENDETTA)==VENDETTA
								|| (tempByte&EMBASSY)==EMBASSY
									|| (tempByte2&WAR)==WAR)
			{
				contact[count++] = i;
			}
		}
		// Size all the array with the number of not-zeros
		int[] contact2=null;
		// Returns null rather than an empty array when no civ qualifies, and otherwise an
		// exact-size copy. Contact with civs 1 and 5 returns {1,5}.
		if(count>0)
		{
			contact2= new int[count];
			for(int i=0; i<count; i++)
			{
				contact2[i]=contact[i];
			}
		}
		return contact2;
	}

	/**
	 * Gets the last civ number that has moved
	 * in the current round
	 * @return the civ number which assures >=MIN_CIV && <=MAX_CIV
	 */
	public int getLastCivMoved()
		throws IOException
	{
		file.seek(POS_LAST_CIV_MOVED);
		// The stored byte is one more than the civ number: a stored 3 gives civ 2, and a stored 0
		// gives -1.
		return file.readUnsignedByte()-1;
	}

	/**
	 * Sets the offer to the Diplomacy Saved Game. After
	 * this, all elements set to Offer. This does not
	 * set Last Civ Turn.
	 * @param o The offer to save in the NET file
	 */
	public void setOffer(Offer o)
		throws NotOfferCheckedException, IOException
	{
		// Validation has to come before any write, because it compares the offer with the current
		// gold, techs and turn, and these change once writing starts.
		if(!checkOffer(o))
		{
			throw new NotOfferCheckedException();
		}
		//The movements of Money
		setMoney(o.getCivDemmander(),getMoney(o.getCivDemmander()) +
				   o.getGoldTributerDemmander()-o.getGoldDemmanderTributer());
		// Each civ gains what it receives and loses what it gives. A demander with 100 gold who
		// gives 30 and receives 50 ends at 120, and the tributer moves by the opposite amount.
		// Each getMoney reads a different civ, so the first write does not change the second read.
		setMoney(o.getCivTributer(),getMoney(o.getCivTributer()) +
				   o.getGoldDemmanderTributer()-o.getGoldTributerDemmander());
		//The change of Technology. The change can only be a gain of
		//techs.
		if (o.getTechDemmanderTributer()!=null)
		{
			for(int i=0; i<o.getTechDemmanderTributer().length; i++)
			{
			 // Granting only sets bits, so the giving civ keeps its own techs.
			 setAdvanceOn(o.getCivTributer(),o.getTechDemmanderTributer()[i]);
		 	}
		}
		if (o.getTechTributerDemmander()!=null)
		{
			for(int i=0; i<o.getTechTributerDemmander().length; i++)
			{
				// Techs flowing from the tributer are switched on for the demander.
				setAdvanceOn(o.getCivDemmander(),o.getTechTributerDemmander()[i]);
		 	}
		}
		//The change of State Diplomacy
		if(o.getPeace())
		{
			// At most one state is applied: peace takes precedence over cease-fire, and cease-fire
			// over alliance. With none of them set, diplomacy stays as it was, and the last civ
			// moved is never written.
			setPeace(o.getCivDemmander(), o.getCivTributer());
		}
		else if(o.getCeaseFire())
		{
			setCeaseFire(o.getCivDemmander(), o.getCivTributer());
		}
		else if(o.getAlliance())
		{
			setAlliance(o.getCivDemmander(), o.getCivTributer());
		}
	}

	/**
	 * Public program for test. The path of the .NET file
	 * is read from the standard input.
	 * @param args not used
	 */
	public static void main(String[] args)
	{
		System.out.println("Standard test for Civ2 PBEM Diplomacy-NET Files");
		System.out.println("Made by Jan Example - Sampletown 2002");
		System.out.println("Please enter the full path of the file to open:");
		// The path is a single line read from standard input.
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		try
		{
			String name = input.readLine();
			File file = new File(name);
			// The constructor checks the header and needs RULES.TXT beside the file.
			SavedGameFile saved = new SavedGameFile(file);
			//Testing leaders name get
			System.out.println("The leaders names:");
			String[] cadenas=saved.getLeadersNames();
			for(int i=0; i<cadenas.length; i++)
			{
				// Prints each civ index with its leader name; civs without a name show an empty
				// string.
				System.out.println(i+"."+cadenas[i]);
			}
		}
		catch(NullPointerException e)
		{
			// readLine returns null at end of input, and new File(null) throws
			// NullPointerException, which is reported here as a bad name.
			System.out.println("Incorrect FileName");
		}
		catch (IOException e)
		{
			// Any IOException, whether from reading the path or from reading the save, ends up
			// here.
			System.out.println("Error while reading file name");
		}
		catch (NotNetFormatException e)
		{
			System.out.println("Not a corret CIV2-MGE multiplayer savegame!");
		}
		catch (NotRulesFileFoundException e)
		{
			System.out.println("RULES.TXT must be in the same folder that .NET file");
		}
		catch (NotRulesFormatException e)
		{
			System.out.println("Not a correct RULES.TXT");
		}
	}

	/**
	 * Gets all the technologies that are commons between
	 * two civs. A resturned null means none
	 * 
	 * @param int civ1 the first civ to consider
	 * @param int civ2 the second civ to consider
	 * @return The int array of tech ids in common, null for none
	 */
	public int[] getTechCommon(int civ1, int civ2)
		throws IOException
	{
		if(civ1>MAX_CIV || civ1<MIN_CIV || civ2>MAX_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		// A scratch array of MAX_TECH slots; matching ids are appended in ascending order.
		int[] temp = new int[MAX_TECH];
		int count = 0;
		// The loop runs only up to getTechCount, so every id passed to isAdvance is in range.
		for(int i=1; i<=getTechCount(); i++)
		{
			if(isAdvance(civ1,i) && isAdvance(civ2,i))
			{
				temp[count++]=i;
			}
		}
		// Returns null when there is no common tech, and otherwise an exact-size copy.
		if (count==0) temp=null;
		else
		{
			int temp2[] = new int[count];
			for(int i=0; i<count; i++)
			{
				temp2[i]=temp[i];
			}
			temp=temp2;
		}
		return temp;
	}

	/**
	 * Gets all the technologies in the game.
	 * @return The array of the all technologies ids
	 */
	public int[] getTechAll()
		throws IOException
	{
		// Holds the ids 1 to techCount in order, with no file access. With techCount 3 the result
		// is {1,2,3}.
		int temp[] = new int[techCount];
		int count=0;
		for(int i=1; i<=techCount; i++)
		{
			temp[count++]=i;
		}
		return temp;
	}

	/**
	 * Gets all the technologies owned by a civ
	 * @param int civ1 the civ to get the techs
	 * @return The int array of tech ids of civ 1
	 * @see #MIN_CIV, #MAX_CIV
	 */
	public int[] getTechCiv(int civ1)
		throws IOException
	{
		// Unlike getTechCommon and getTechAdvantage, this returns an empty array rather than null
		// when the civ owns no tech. An out-of-range civ throws AssertionError from isAdvance.
		int[] temp = new int[techCount];
		int count = 0;
		for(int i=1; i<=techCount; i++)
		{
			if(isAdvance(civ1,i))
			{
				temp[count++] = i;
			}
		}
		int[] temp2 = new int[count];
		for(int i=0; i<count; i++)
		{
			temp2[i]=temp[i];
		}
		return temp2;
	}

	/**
	 * Gets all the technologies in tech2 that are not in the tech1
	 * array. A null means none
	 * @param int[] tech1 the techs to not search in tech2
	 * @param int[] tech2 the techs where to search
	 * @return int[] the array of techs in tech2 not in tech1
	 */
	public int[] getTechLess(int[] tech1, int[] tech2)
		throws IOException
	{
		//If there is no tech1 or tech2 nothing can be done
		if(tech1==null || tech2==null) return tech2;
		// A null tech1 means nothing is removed, so tech2 comes back as the same array, and a null
		// tech2 gives null. The result is collected in a scratch array of MAX_TECH slots.
		int[] tech4 = new int[MAX_TECH];
		int count = 0;
		for(int i=0; i<tech2.length; i++)
		{
			//Verify if there is a tech in tech1 and tech2
			boolean found=false;
			// A linear search of tech1 for each element of tech2. Duplicates in tech2 are kept as
			// often as they appear. Example: tech1={2,5} and tech2={1,2,3} give {1,3}.
			for(int j=0; j<tech1.length; j++)
			{
				if(tech1[j]==tech2[i]) {found=true; break;}
			}
			//Keep the tech only if not found in tech1
			if(!found)
			{
				tech4[count++]=tech2[i];
			}
		}
		//Returns tech3
		int[] tech3=new int[count];
		// An exact-size copy in tech2's order, which is empty (not null) when every element of
		// tech2 is in tech1.
		for(int i=0; i<tech3.length; i++)
		{
			tech3[i]=tech4[i];
		}
		return tech3;
	}

	/**
	 * Gets all the technologies that civ1 has
	 * and civ2 has not
	 * @param int civ1 the first civ to consider
	 * @param int civ2 the second civ to consider
	 * @return The int array of tech ids that has civ1 but
	 * not civ2. A null return value means none
	 * @see #MIN_CIV, #MAX_CIV
	 */
	public int[] getTechAdvantage(int civ1, int civ2)
		throws IOException
	{
		if(civ1>MAX_CIV || civ1<MIN_CIV || civ2>MAX_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		int[] temp = new int[MAX_TECH];
		int count = 0;
		// Keeps the techs civ1 owns that civ2 lacks, checked up to getTechCount.
		for(int i=1; i<=getTechCount(); i++)
		{
			if(isAdvance(civ1,i) && !isAdvance(civ2,i))
			{
				temp[count++]=i;
			}
		}
		// Returns null when there are none, and otherwise an exact-size copy in ascending order.
		if (count==0) temp=null;
		else
		{
			int temp2[] = new int[count];
			for(int i=0; i<count; i++)
			{
				temp2[i]=temp[i];
			}
			temp=temp2;
		}
		return temp;
	}
	/**
	 * Get the tribe name value
	 * @param civ A civ which assures >= MIN_CIV && <= MAX_CIV
	 * @see #MIN_CIV MAX_CIV
	 */
	public String getTribeName(int civ)
		throws IOException
	{
		if(civ>MAX_CIV || civ<MIN_CIV)
			throw new AssertionError();
		// The tribe name is 13 bytes at offset 0x1A in the civ's 242-byte record, so civ 0 reads
		// from 584+26=610.
		file.seek(POS_TRIBES+civ*LEN_TRIBES+OFF_TRIBE_NAME);
		byte[] tribe = new byte[LEN_TRIBE_NAME];
		file.readFully(tribe);
		String temp = new String(tribe);
		//If there is no more that zero character then read the
		//tribe name from RULES.TXT
		if(tribe[0]==0)
		{
			//Go to the start of the leaders section of RULES.TXT
			rules.seek(leadersPosition);
			//Read the number of civilization that this leader has
			file.seek(POS_TECHS+civ*LEN_TECHS+OFF_CIV_NUMBER);
			// A zero first byte means the save holds no name, so it comes from RULES.TXT. The civ
			// number byte in the civ's tech block selects a line after @LEADERS, counting from 0.
			int civNumber = file.readUnsignedByte();
			//Read the line where the leader name is located
			String temp2 = null;
			// Reads civNumber+1 lines so that temp2 holds line civNumber; civNumber 2 reads three
			// lines and keeps the third.
			for(int i=0; i<=civNumber; i++) temp2 = rules.readLine();
			int indexStart = 0;
			// After this loop indexStart is the position of the sixth comma. The name runs from
			// the next character to the seventh comma and is trimmed, so "a,b,c,d,e,f, Romans ,g"
			// gives "Romans".
			for(int i=1; i<=RULES_SUB_FIELD_NAME; i++)
			{
				indexStart=temp2.indexOf(RULES_SUB_FIELD,indexStart+1);
			}
			//The tribe name ends at the next comma
			int indexFinish=temp2.indexOf(RULES_SUB_FIELD,indexStart+1);
			temp = temp2.substring(indexStart+1,indexFinish).trim();
		}
		else
		{
			//Proccess the String for get the exact name
			//without NULLs
			int index = temp.indexOf(0);
			// Cuts at the first zero character. If no zero is found (index -1), all 13 bytes are
			// kept. index cannot be 0 here, because the first byte is nonzero.
			if(index<temp.length() && index>0)
			{
				temp = temp.substring(0,index);
			}
		}
		return temp;
	}

	/**
	 * Return if the diplomacy state between
	 * two civs is peace.
	 */
	public boolean isPeace(int civ1, int civ2)
		throws IOException
	{
		if(civ1>MAX_CIV || civ2>MAX_CIV ||
				civ1<MIN_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		// Reads only civ1's entry about civ2. The setters write both directions, so after them
		// either order gives the same answer.
		int[] diplomacy = getDiplomacy(civ1,civ2);
		return ((diplomacy[0]&PEACE)==PEACE);
	}


	/**
	 * Return if the diplomacy state between
	 * two civs is alliance.
	 */
	public boolean isAlliance(int civ1, int civ2)
		throws IOException
	{
		if(civ1>MAX_CIV || civ2>MAX_CIV ||
				civ1<MIN_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		// Tests ALLIANCE in the first byte of civ1's entry about civ2.
		int[] diplomacy = getDiplomacy(civ1,civ2);
		return ((diplomacy[0]&ALLIANCE)==ALLIANCE);
	}

	/**
	 * Return if the diplomacy state between
	 * two civs is ceasefire.
	 */
	public boolean isCeaseFire(int civ1, int civ2)
		throws IOException
	{
		if(civ1>MAX_CIV || civ2>MAX_CIV ||
				civ1<MIN_CIV || civ2<MIN_CIV)
			throw new AssertionError();
		// Tests CEASE_FIRE in the first byte of civ1's entry about civ2.
		int[] diplomacy = getDiplomacy(civ1,civ2);
		return ((diplomacy[0]&CEASE_FIRE)==CEASE_FIRE);
	}
}
