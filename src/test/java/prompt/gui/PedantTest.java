/*
 * Integration tests of the PEDANT inputs against genome databases that are built before the class
 * from test FASTA and TSV files: JDBC inputs picked from the menu through the database and id
 * dialogs, a local SOAP service behind the web-service client and its subset wizard, the
 * command-line mains, and a symbolic funcat comparison. Dialogs are answered by daemon threads
 * started before the menu click. These threads wait for the window, set private Swing fields by
 * reflection on the event thread, and press its buttons. The tests share one static main window, a
 * service that is started lazily, and the endpoint property that the service sets. Extra databases
 * created inside a test are dropped at its end.
 */
package prompt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import org.apache.axis.transport.http.SimpleAxisServer;

import pedant3.Pedant3Server;
import pedantdb.PedantDbLoader;
import prompt.GuiHelper;
import prompt.engine.Counter;
import prompt.engine.IEngineResults;
import prompt.engine.genericxml.CmpSymb;
import prompt.input.IInput;
import prompt.input.classes.ExitHandlerPFilter;
import prompt.input.classes.Pedant;
import prompt.input.classes.PedantWithFilter;
import prompt.input.classes.pedant.PedantInputWizard;
import prompt.input.classes.pedant.Step2Panel;
import prompt.input.filter.IPedantFilter;
import prompt.input.wsclients.PedantClient;
import prompt.unittests.WsGetFuncats;
import prompt.unittests.WsGetPedantDatabases;
import prompt.ui.idDialog.IDDialog;
import dorlelix.dbDialog.DBDialog;
import dorlelix.utils.Db;
import dorlelix.utils.FindDatabases;

/**
 * PEDANT genome databases on the MariaDB server of the def.db* settings (bin/mariadb.sh), made by
 * the stand-in loader from small test genomes.
 */
public class PedantTest {

	/**
	 * Database names of the two test genomes, also searched for as "(name)" in dialog entries and
	 * printed output.
	 */
	static final String A = "Mycoplasma_genitalium_G37", B = "Mycoplasma_pneumoniae_M129";

	/**
	 * A single main window, shown once in open, serves every test of the class.
	 */
	static WindowMain wm;

	/**
	 * Creates database db from the schema, the given FASTA file and every .tsv file in the pedant
	 * data folder, so every genome gets the same annotation tables and differs only by its
	 * sequences.
	 */
	static void genome(String db, String fasta) throws Exception {
		File dir = new File(GuiHelper.data("pedant"));
		List<File> tables = new ArrayList<File>();
		for (File f : dir.listFiles())
			if (f.getName().endsWith(".tsv"))
				tables.add(f);
		PedantDbLoader.load(new File("stubs/pedant-db/schema.sql"), db, new File(dir, fasta), tables.toArray(new File[0]));
	}

	@BeforeClass
	public static void open() throws Exception {
		// Both genome databases exist before the window is built.
		genome(A, "genomeA.fasta");
		genome(B, "genomeB.fasta");
		new File(System.getProperty("user.home")).mkdirs();
		wm = new WindowMain();
		wm.createAndShowGUI();
	}

	/**
	 * Polls every 100 ms, up to 300 times (about 30 seconds), for a showing window of the type,
	 * and fails with an AssertionError naming the type.
	 */
	static <T extends Window> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * getDeclaredField searches only the runtime class itself, not its superclasses; access is
	 * opened so private dialog widgets can be read.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Runs the input of a menu item, answering its dialogs: the database dialog lists the
	 * databases of the server and takes the genome, the description stays, and with ids the id
	 * dialog gets them (inverse: all but these).
	 */
	static IInput fromMenu(String item, final String db, final String ids, final boolean inverse) throws Exception {
		// The answering thread starts before the click, so it is already waiting when the dialogs
		// open.
		answer(null, db, ids, inverse);
		return fromMenu(item);
	}

	/**
	 * Finds the item by its text anywhere in the menu bar, clicks it, waits for exactly one new
	 * input row, and returns the input whose name is in column 1 of that row.
	 */
	static IInput fromMenu(String item) throws Exception {
		final int rows = WindowMain.inputTableModel.getRowCount();
		java.util.Map<String, javax.swing.JMenuItem> items = new java.util.HashMap<String, javax.swing.JMenuItem>();
		WindowMainTest.items(wm.menuBar, items);
		items.get(item).doClick();
		GuiHelper.waitFor(() -> WindowMain.inputTableModel.getRowCount() == rows + 1);
		return (IInput) WindowMain.inputAdmin.getInputObject((String) WindowMain.inputTableModel.getValueAt(rows, 1));
	}

	/**
	 * With host null only the database is picked and a second OK answers the description dialog;
	 * with a host, the host field and the user from def.dbUser are typed first and that second OK
	 * is not sent.
	 */
	static void answer(final String host, final String db, final String ids, final boolean inverse) {
		final String user = System.getProperty("def.dbUser");
		Thread answers = new Thread(() -> {
			try {
				DBDialog dialog = window(DBDialog.class);
				if (host != null)
					SwingUtilities.invokeAndWait(() -> {
						try {
							((javax.swing.JTextField) field(dialog, "textHost")).setText(host);
							((javax.swing.JTextField) field(dialog, "textUsername")).setText(user);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					});
				// join makes sure the click has finished before the combo box is read.
				GuiHelper.click("Show Databases").join();
				JComboBox box = (JComboBox) field(dialog, "comboBoxDBs");
				// Selection waits until the combo box is enabled.
				GuiHelper.waitFor(() -> box.isEnabled());
				SwingUtilities.invokeAndWait(() -> box.setSelectedItem(db));
				GuiHelper.click("OK").join();
				// The description dialog keeps its default text.
				if (host == null)
					GuiHelper.click("OK").join();
				// Ids go in by hand, one per line; with inverse checked the filter keeps every
				// protein except those listed.
				if (ids != null) {
					IDDialog idDialog = window(IDDialog.class);
					SwingUtilities.invokeAndWait(() -> {
						try {
							((AbstractButton) field(idDialog, "jRadioButtonManuell")).doClick();
							((JTextArea) field(idDialog, "jTextArea")).setText(ids);
							((AbstractButton) field(idDialog, "jCheckBoxInverse")).setSelected(inverse);
							((AbstractButton) field(idDialog, "jButtonOk")).doClick();
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					});
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Daemon, so a thread still waiting for a window cannot keep the JVM alive.
		answers.setDaemon(true);
		answers.start();
	}

	/**
	 * Started at most once and shared by all the tests that need it.
	 */
	static SimpleAxisServer service;

	/**
	 * The PEDANT3 stand-in on a free port of this machine, serving the genome databases.
	 */
	static void service() throws Exception {
		if (service == null) {
			// Port 0 lets the system choose a free port; the actual port is read back from the
			// socket and written into the pedant3.endpoint property.
			service = Pedant3Server.start(0);
			System.setProperty("pedant3.endpoint", "http://127.0.0.1:" + service.getServerSocket().getLocalPort() + "/axis/services/Pedant3");
		}
	}

	/**
	 * Chooses the entry of the next combo box that holds it, then clicks OK.
	 */
	static Thread choose(final String entry) {
		// Scans the content panes of the showing windows until a combo box turns up, selects every
		// entry containing the text so that the last match wins, then clicks OK.
		Thread t = new Thread(() -> {
			try {
				JComboBox[] box = new JComboBox[1];
				GuiHelper.waitFor(() -> {
					for (Window w : Window.getWindows())
						if (w.isShowing())
							for (Component c : ((javax.swing.RootPaneContainer) w).getContentPane().getComponents())
								box[0] = box[0] != null ? box[0] : combo(c);
					return box[0] != null;
				});
				for (int i = 0; i < box[0].getItemCount(); i++)
					if (box[0].getItemAt(i).toString().contains(entry)) {
						final Object item = box[0].getItemAt(i);
						SwingUtilities.invokeAndWait(() -> box[0].setSelectedItem(item));
					}
				GuiHelper.click("OK").join();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Depth-first search through nested containers; it returns null when the tree holds no combo
	 * box.
	 */
	static JComboBox combo(Component c) {
		if (c instanceof JComboBox)
			return (JComboBox) c;
		if (c instanceof java.awt.Container)
			for (Component x : ((java.awt.Container) c).getComponents())
				if (combo(x) != null)
					return combo(x);
		return null;
	}

	@Test
	public void webServiceGenomeGivesTheSequencesOfTheJdbcInput() throws Exception {
		service();
		// the genome from the service's list, then the description
		Thread chooser = choose("(" + B + ")");
		// Waits for the chooser and then answers the description dialog; an interrupt ends it
		// without clicking.
		new Thread(() -> {
			try {
				chooser.join();
				GuiHelper.click("OK");
			} catch (InterruptedException e) {
				return;
			}
		}).start();
		PedantClient client = (PedantClient) fromMenu("PEDANT web service genome");
		assertEquals(B, client.getDatabaseName());
		// The client must give the same sequences as the direct JDBC input on the same database.
		assertEquals(new Pedant(B).getSequences(), client.getSequences());
		assertEquals(Arrays.asList("GI:2001", "GI:2002", "GI:2003"), client.getSequencesNames());
		// Index 1 is the second protein, GI:2002.
		assertEquals("GI:2002 transporter", client.getAnnotation().get(1));
		// the funcats of the service, with the threshold of the JDBC query
		assertEquals(new Pedant(B).getFuncatLevel1Ids("1e-4"), client.getFuncatLevel1Ids("1e-4"));
	}

	@Test
	public void subsetWizardTakesTheIdsFoundInTheChosenGenome() throws Exception {
		service();
		// Picks B in the wizard's list, enters the ids on the second page, waits for the third
		// page to be built, then finishes with Next and OK.
		Thread wizard = new Thread(() -> {
			try {
				PedantInputWizard w = window(PedantInputWizard.class);
				JList list = (JList) field(w, "dbList");
				for (int i = 0; i < list.getModel().getSize(); i++)
					if (list.getModel().getElementAt(i).toString().contains("(" + B + ")")) {
						final int k = i;
						SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(k));
					}
				GuiHelper.click("Next >").join();
				Step2Panel ids = (Step2Panel) field(w, "step2");
				// Worked case: "gi:2003" in lower case still matches, and the unknown GI:9999 is
				// dropped, so the subset holds GI:2001 and GI:2003 in genome order.
				SwingUtilities.invokeAndWait(() -> ids.enterIdTextArea.setText("gi:2003\nGI:2001\nGI:9999"));
				GuiHelper.click("Next >").join();
				// The step3 field is set only once that page exists.
				GuiHelper.waitFor(() -> field(w, "step3") != null);
				GuiHelper.click("Next >").join();
				GuiHelper.click("OK").join();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		wizard.setDaemon(true);
		wizard.start();
		PedantClient subset = (PedantClient) fromMenu("PEDANT web service genome, subset of ids");
		assertEquals(B, subset.getDatabaseName());
		assertEquals(Arrays.asList("GI:2001", "GI:2003"), subset.getSequencesNames());
		assertEquals(Arrays.asList("MKVLAAGIVG", "MKKRDE"), subset.getSequences());
	}

	@Test
	public void webServiceMainsPrintTheGenomesAndFuncats() throws Exception {
		service();
		// A database under this name, copied from genome A, exists only while the mains run and is
		// dropped in the finally block.
		genome("Escherichia_coli_K12_updated", "genomeA.fasta");
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// Each main opens a dialog, answered by an OK queued just before that main is called.
			GuiHelper.click("OK");
			WsGetPedantDatabases.main(new String[0]);
			GuiHelper.click("OK");
			WsGetFuncats.main(new String[0]);
		} finally {
			System.setOut(stdout);
			Db.connect().createStatement().executeUpdate("DROP DATABASE `Escherichia_coli_K12_updated`");
		}
		// The printed text is the assertion message, so a failure shows the whole output.
		assertTrue(printed.toString(), printed.toString().contains("Mycoplasma genitalium G37 (" + A + ")\n"));
		// the funcats of genome A below 1e-4
		assertTrue(printed.toString(), printed.toString().contains("GI:1001\t10.01.03\nGI:1002\t02.45\nGI:1004\t01.04\n"));
	}

	@Test
	public void genomeDatabaseChosenInTheDialogLoads() throws Exception {
		// A JDBC input on genome A with no id filter.
		Pedant a = (Pedant) fromMenu("PEDANT genome database", A, null, false);
		assertEquals(A, a.getDatabaseName());
		// The direct input names proteins by their numeric ids.
		assertEquals(Arrays.asList("1", "2", "3", "4"), a.getSequencesNames());
		assertEquals("MKVLAAGIVGLLLAQ", a.getSequences().get(0));
		assertTrue(a.getAnnotation().contains("GI:1003 hypothetical protein"));
	}

	@Test
	public void idFilterKeepsTheListedProteinsInAViewTable() throws Exception {
		PedantWithFilter b = (PedantWithFilter) fromMenu("PEDANT genome database, filtered by ids", B, "1\n3", false);
		assertEquals(Arrays.asList("1", "3"), b.getSequencesNames());
		assertEquals(Arrays.asList("MKVLAAGIVG", "MKKRDE"), b.getSequences());
		assertEquals(Arrays.asList("GI:2001 DNA polymerase", "GI:2003 protein kinase"), b.getAnnotation());
		// The connection uses the input's own database settings so its view table can be seen.
		Connection con = Db.connectDb(b.getDbProperties());
		// The backslash escapes the underscore, which LIKE would otherwise treat as a
		// one-character wildcard.
		String view = Db.selectString(con, "SHOW TABLES LIKE 'view\\_%'");
		assertEquals("1;3", String.join(";", Db.selectStringArray(con, "SELECT id FROM " + view + " ORDER BY id")));
		// at exit the view table is dropped
		ExitHandlerPFilter exit = new ExitHandlerPFilter();
		exit.filter = (IPedantFilter) b.getFilterId();
		exit.run();
		assertEquals(0, Db.selectStringArray(con, "SHOW TABLES LIKE 'view\\_%'").length);

		// Inverse with the same ids keeps only protein 2; its view table is deleted directly
		// afterwards.
		PedantWithFilter others = (PedantWithFilter) fromMenu("PEDANT genome database, filtered by ids", B, "1\n3", true);
		assertEquals(Arrays.asList("2"), others.getSequencesNames());
		((IPedantFilter) others.getFilterId()).delViewTable();
	}

	@Test
	public void symbolicComparisonOfTheFuncatsOfTwoGenomes() throws Exception {
		Pedant a = new Pedant(A), b = new Pedant(B);
		List<String> ids = new ArrayList<String>();
		for (prompt.input.IGenericProperty p : a.getProperties())
			ids.add(p.getId());
		assertTrue(ids.toString(), ids.containsAll(Arrays.asList("Blimps", "CathClass", "ScopFold", "EcLevel1",
				"FuncatLevel1", "Interpro", "Pfam", "Prosite", "SeqDescriptions", "mass")));
		// The same e-value threshold on both genomes, so their funcat sets are cut alike.
		a.setPropertyParam("FuncatLevel1", "eval", "1e-4");
		b.setPropertyParam("FuncatLevel1", "eval", "1e-4");
		CmpSymb engine = new CmpSymb();
		// Non-interactive, so no property dialog opens.
		engine.setInteractive(false);
		engine.setProperty1Id("FuncatLevel1");
		engine.setProperty2Id("FuncatLevel1");
		engine.init(a, b);
		engine.run();
		IEngineResults[] res = engine.getResultsAll();
		// The enrichment table is the last result.
		String enrichment = res[res.length - 1].getData();
		// A: 10, 02 and 01 (the 10 of GI:1004 is above the threshold); B: 10, 20 and 01
		assertTrue(enrichment, enrichment.contains("\n01\t0.0\t1.0\t0.3333333333333333\t1/3\t0.3333333333333333\t1/3\n"));
		// Funcats 01 and 10 each appear once among three funcats in both genomes, giving 1/3 =
		// 0.333... in both column pairs.
		assertTrue(enrichment, enrichment.contains("\n10\t0.0\t1.0\t0.3333333333333333\t1/3\t0.3333333333333333\t1/3\n"));
	}

	@Test
	public void mainsListAndCountTheDatabases() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// Prints one database name per line.
			FindDatabases.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains(A + "\n"));
		assertTrue(printed.toString().contains(B + "\n"));

		// DBDialogTest presets an example server; host and user are typed in the dialog
		String[] settings = { "def.dbUrl", "def.dbDriver", "def.dbUser", "def.dbPassword" };
		// The four def.db settings are saved and restored in the finally block because
		// DBDialogTest's main overwrites them with its example server.
		String[] values = new String[4];
		for (int i = 0; i < 4; i++)
			values[i] = System.getProperty(settings[i]);
		printed.reset();
		System.setOut(new PrintStream(printed));
		try {
			// Passing the host makes the answering thread type host and user into the dialog and
			// skip the description OK.
			answer(values[0], B, null, false);
			dorlelix.dbDialog.DBDialogTest.main(new String[0]);
		} finally {
			System.setOut(stdout);
			for (int i = 0; i < 4; i++)
				System.setProperty(settings[i], values[i]);
		}
		assertTrue(printed.toString(), printed.toString().contains("Database: " + B + "\n"));

		// Counter reads the scop folds of the genomes it names; the test genome A stands for the
		// others
		String[] others = { "Escherichia_coli_K12_updated", "Onion_yellows_phytoplasma", "Mesoplasma_florum",
				"Mycoplasma_mycoides", "Mycoplasma_synoviae_53", "Mycoplasma_mobile_163K", "Mycoplasma_hyopneumoniae_232",
				"Mycoplasma_hyopneumoniae_7448", "Mycoplasma_hyopneumoniae_J", "Mycoplasma_penetrans",
				"Ureaplasma_urealyticum_serovar3", "Mycoplasma_gallisepticum_R", "Mpulmonis", "Mycoplasma_capricolum" };
		// Each named database is a copy of genome A, so Counter finds all the genomes it reads.
		for (String db : others)
			genome(db, "genomeA.fasta");
		final List<String> counted = new ArrayList<String>();
		// The Counter logger is set to DEBUG and its messages are collected, because the counts
		// are read from the log lines.
		Logger log = Logger.getLogger(Counter.class);
		log.setLevel(Level.DEBUG);
		log.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				counted.add(event.getRenderedMessage());
			}
			public boolean requiresLayout() {
				return false;
			}
			public void close() {
			}
		});
		Counter.main(new String[0]);
		// fold c.1 in 1 of the 4 proteins with a fold of A, in none of B
		assertTrue(counted.toString(), counted.contains(A + "\t0.25\t1/4"));
		assertTrue(counted.toString(), counted.contains(B + "\tnull"));
		// The extra genome databases are dropped so later runs start from the two test genomes.
		for (String db : others)
			Db.connect().createStatement().executeUpdate("DROP DATABASE `" + db + "`");
	}
}
