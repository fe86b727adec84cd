/*
 * Joins a CommandsWindow to the session from SplusUserApp, registers itself as SplusSystem's
 * default frame and engine query handler, and routes each File, Data and Statistics menu item to a
 * dialog or an action by the start of its label.
 */
package com.dorvilix.splus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.rmi.RemoteException;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.dorvilix.splus.client.TransferFileDialog;
import com.dorvilix.splus.commands.CommandsWindow;
import com.dorvilix.splus.dataview.ExportDataDialog;
import com.dorvilix.splus.dataview.ImportDataDialog;
import com.dorvilix.splus.statdlg.GeneralizedLinearModelDialog;

/**
 * STAND-IN for the main window of the S engine host, a commercial program that can't be had. It
 * does the host's part and no more: it holds the commands window on the session of SplusUserApp
 * (the R-backed stand-in), opens the dialogs from its menus and shows their calls and output in
 * the commands window.
 */
public class SplusGui extends JFrame implements SplusEngineQueryHandler {

    private SplusSession session;
    private CommandsWindow commands;

    public SplusGui() {
        super("S Engine");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        SplusSystem.setDefaultFrame(this);
        session = SplusUserApp.getSession();
        SplusSystem.setEngineQueryHandler(this);
        JDesktopPane desktop = new JDesktopPane();
        commands = new CommandsWindow(this);
        desktop.add(commands);
        commands.setVisible(true);
        setContentPane(desktop);
        JMenuBar bar = new JMenuBar();
        String[][] menus = { { "File", "Transfer File...", "Save As...", "Print...", "Exit" },
                             { "Data", "Import Data...", "Export Data..." },
                             { "Statistics", "Generalized Linear Models..." } };
        for (String[] items : menus) {
            JMenu menu = new JMenu(items[0]);
            for (int i = 1; i < items.length; i++) {
                JMenuItem item = new JMenuItem(items[i]);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        open(e.getActionCommand());
                    }
                });
                menu.add(item);
            }
            bar.add(menu);
        }
        setJMenuBar(bar);
        setSize(760, 480);
        try {
            session.startPollOutput(new SplusOutputHandler() {
                public void write(final String text, boolean isError) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            commands.append(text);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            commands.append(e.getMessage());
        }
    }

    private void open(String item) {
        JDialog dialog = null;
        if (item.startsWith("Transfer"))
            dialog = new TransferFileDialog();
        else if (item.startsWith("Import"))
            dialog = new ImportDataDialog();
        else if (item.startsWith("Export"))
            dialog = new ExportDataDialog();
        else if (item.startsWith("Generalized"))
            dialog = new GeneralizedLinearModelDialog();
        else if (item.startsWith("Save"))
            SplusSystem.setCwd(commands.saveAs(this, SplusSystem.getCwd()));
        else if (item.startsWith("Print")) {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintable(commands);
            try {
                if (job.printDialog())
                    job.print();
            } catch (Exception e) {
                commands.append(e.getMessage());
            }
        } else
            System.exit(0);
        if (dialog != null)
            dialog.setVisible(true);
    }

    /** Hands console input to the session; its output comes back through the output handler. */
    public void evaluateCommand(final String command) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    session.writeSplusIn(command);
                } catch (RemoteException e) {
                    commands.append(e.getMessage());
                }
            }
        }).start();
    }

    public void interruptSplus() {
        try {
            session.Interrupt();
        } catch (RemoteException e) {
            commands.append(e.getMessage());
        }
    }

    public SplusDataResult processDataQuery(String queryExpression) {
        return SplusUserApp.eval(queryExpression);
    }

    public SplusDataResult processDataQuery(String queryExpression, int length) {
        return SplusUserApp.eval(queryExpression);
    }

    /** A dialog's call runs in the commands window, as if typed there. */
    public void processDialogCommand(String command) {
        commands.processCommand(command + "\n", true);
    }

    public void writeEngineOutput(String text, boolean bError) {
        commands.append(text);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new SplusGui().setVisible(true);
            }
        });
    }
}
