/*
 * Dialog for copying one file between the server's file system and the client's local disk, in the
 * direction chosen by a pair of radio buttons. The constructor builds a direction group, then a
 * server group and a client group, each with a path field and a Browse button. A Browse button
 * fills its field from a lazily created file chooser. isComplete checks the entered paths and may
 * ask the user questions. sendCommand reads the same direction value, opens the source and target
 * streams for that direction, and copies all bytes across.
 */
package com.dorvilix.splus.client;

import com.dorvilix.controls.SplusButton;
import com.dorvilix.controls.SplusControlMetrics;
import com.dorvilix.controls.SplusDialog;
import com.dorvilix.controls.SplusGroupPanel;
import com.dorvilix.controls.SplusRadioButtonGroup;
import com.dorvilix.controls.SplusWideTextField;
import com.dorvilix.splus.SplusSystem;
import com.dorvilix.splus.util.FileUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TransferFileDialog extends SplusDialog
{
    SplusRadioButtonGroup directionButtons;

    SplusWideTextField serverFileName;
    SplusWideTextField clientFileName;

    SplusButton serverFileButton;
    SplusButton clientFileButton;

    JFileChooser serverFileChooser;
    JFileChooser clientFileChooser;
    /**
     * Starting folder for the client chooser, shared by every instance of the dialog. It starts at
     * the user's home directory and is updated after each approved client selection, so a later
     * dialog opens where the last one left off.
     */
    private static File clientFrameCwd = new File(System.getProperty("user.home"));

    private Cursor savedCursor;
    private static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

    public TransferFileDialog()
    {
        super("Transfer File");

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        
        // An empty title is passed here, so the direction buttons sit in an untitled group.
        SplusGroupPanel directionGroup = new SplusGroupPanel("");
        mainPanel.add(directionGroup);

        directionButtons = new SplusRadioButtonGroup("Direction", 'D',
            new String[] { "Server to Client", "Client to Server" });
        // Preselects the first option so the direction is set even if the user never touches it.
        directionButtons.setValue("Server to Client");
        directionGroup.add(directionButtons);

        SplusGroupPanel serverGroup = new SplusGroupPanel("Server");
        mainPanel.add(serverGroup);

        serverFileName = new SplusWideTextField("Server File Name", 'S');
        serverGroup.add(serverFileName);

        serverFileButton = new SplusButton("Browse", 'B');
        serverFileButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
                {
                    // The chooser is built on the first click and then reused, so it keeps its
                    // folder between clicks. It browses through the server's file system view
                    // rather than the local disk and starts at the shared working directory held
                    // by SplusSystem.
                    if (serverFileChooser == null)
                    {
                        serverFileChooser = new JFileChooser(SplusSystem.getCwd(), 
                            SplusSystem.getServerFileHandler().getServerFileSystemView());
                        serverFileChooser.setDialogTitle("Select Server File");
                        serverFileChooser.setFileFilter(serverFileChooser.getAcceptAllFileFilter());
                    }

                    if (serverFileChooser.showDialog(SplusSystem.getDefaultFrame(),
                                                     "OK") == JFileChooser.APPROVE_OPTION)
                    {
                        serverFileName.setValue(
                            serverFileChooser.getSelectedFile().getAbsolutePath());
                        // Stores the folder back in SplusSystem, so the next server chooser starts
                        // there.
                        SplusSystem.setCwd(serverFileChooser.getCurrentDirectory());
                    }
                }
        });

        Box serverFileButtonPanel = new Box(BoxLayout.X_AXIS);
        serverFileButtonPanel.add(Box.createHorizontalGlue());
        serverFileButtonPanel.add(serverFileButton);
        serverFileButtonPanel.add(Box.createHorizontalStrut(10));

        serverGroup.add(Box.createVerticalStrut(5));
        serverGroup.add(serverFileButtonPanel);
        serverGroup.add(Box.createVerticalStrut(5));

        // Adds blank space one full control high below the button row. The client group below uses
        // the same spacing, so the two groups match.
        serverGroup.add(Box.createVerticalStrut(
            (int) SplusControlMetrics.getFullDimension().getHeight()));

        SplusGroupPanel clientGroup = new SplusGroupPanel("Client");
        mainPanel.add(clientGroup);

        clientFileName = new SplusWideTextField("Client File Name", 'C');
        clientGroup.add(clientFileName);

        clientFileButton = new SplusButton("Browse", 'R');
        clientFileButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
                {
                    if (clientFileChooser == null)
                    {
                        // Unlike the server chooser, this one uses the default local file system
                        // view and starts at the static clientFrameCwd.
                        clientFileChooser = new JFileChooser(clientFrameCwd);
                        clientFileChooser.setDialogTitle("Select Client File");
                        clientFileChooser.setFileFilter(clientFileChooser.getAcceptAllFileFilter());
                    }

                    if (clientFileChooser.showDialog(SplusSystem.getDefaultFrame(),
                                                     "OK") == JFileChooser.APPROVE_OPTION)
                    {
                        clientFileName.setValue(
                            clientFileChooser.getSelectedFile().getAbsolutePath());
                        clientFrameCwd = clientFileChooser.getCurrentDirectory();
                    }
                }
        });

        Box clientFileButtonPanel = new Box(BoxLayout.X_AXIS);
        clientFileButtonPanel.add(Box.createHorizontalGlue());
        clientFileButtonPanel.add(clientFileButton);
        clientFileButtonPanel.add(Box.createHorizontalStrut(10));

        clientGroup.add(Box.createVerticalStrut(5));
        clientGroup.add(clientFileButtonPanel);
        clientGroup.add(Box.createVerticalStrut(5));

        clientGroup.add(Box.createVerticalStrut(
            (int) SplusControlMetrics.getFullDimension().getHeight()));

        Dimension labelDimension = SplusControlMetrics.getLabelDimension();
        // Fixes the dialog's width at four label widths plus 40 pixels. For example, a 100×20
        // label gives a 440×20 filler, and setting minimum, preferred and maximum to that size
        // holds the panel at that width.
        Dimension fillerDimension =
            new Dimension((int) (labelDimension.getWidth() * 4) + 40,
                          (int) labelDimension.getHeight());
        mainPanel.add(new Box.Filler(fillerDimension, fillerDimension, fillerDimension));

        setCenterPanel(mainPanel);
    }

    /**
     * Shows the wait cursor while it copies. For "Server to Client", the source is a server input
     * stream and the target a new local file. For the other direction, the source is a local file
     * and the target a server output stream. transferBytes copies all bytes, then both streams are
     * closed.
     */
    public void sendCommand()
    {
        savedCursor = getCursor();
        setCursor(waitCursor);

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try
        {
            String directionValue = directionButtons.getValue();

            if (directionValue.equals("Server to Client"))
            {
                String serverFileNameValue = serverFileName.getValue();
                String clientFileNameValue = clientFileName.getValue();

                // If opening the source fails, outputStream is still null, so the finally block
                // closes only what was actually opened.
                inputStream = 
                    SplusSystem.getServerFileHandler().getServerFileInputStream(serverFileNameValue);
                outputStream = new FileOutputStream(clientFileNameValue);
            }
            else
            {
                String clientFileNameValue = clientFileName.getValue();
                String serverFileNameValue = serverFileName.getValue();

                inputStream = new FileInputStream(clientFileNameValue);
                outputStream = 
                    SplusSystem.getServerFileHandler().getServerFileOutputStream(serverFileNameValue);
            }

            FileUtilities.transferBytes(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this,
                "Error transferring file:\n\n" +
                e.toString(),
                "File Transfer Error",
                JOptionPane.WARNING_MESSAGE);
        }
        finally
        {
            // Runs on both success and failure, so a stream left open by an exception part-way
            // through is still released.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        setCursor(savedCursor);
    }

    /**
     * Closes a stream if it is non-null and ignores any IOException from the close, so cleanup can
     * never replace the error that was already reported.
     */
    private static void closeQuietly(Closeable stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
            }
        }
    }
    
    /**
     * Returns true only if three checks all pass in order. First, all three inputs must pass
     * warnIfEmpty; the && chain stops at the first that returns false. Second, the source file
     * must exist. Third, the target is either absent, or writable and the user agrees to replace
     * it.
     */
    public boolean isComplete()
    {
        boolean ok = 
            warnIfEmpty(directionButtons) &&
            warnIfEmpty(serverFileName) &&
            warnIfEmpty(clientFileName);

        if (ok)
        {
            String directionValue = directionButtons.getValue();

            String fileName = "";
            int answer = 0;
            boolean fileExists = false;

            // Source check for the chosen direction. A server source must be readable; a local
            // source only has to exist.
            if (directionValue.equals("Server to Client"))
            {
                fileName = serverFileName.getValue();
                fileExists = FileUtilities.serverFileIsReadable(fileName);
            }
            else
            {
                fileName = clientFileName.getValue();
                fileExists = new File(fileName).exists();
            }

            // A missing source stops the checks here, because the second if block only runs while
            // ok is still true.
            if (!fileExists)
            {
                JOptionPane.showMessageDialog(this,
                    "File to transer does not exist or is not readable:\n" +
                    fileName +
                    "\n\n" +
                    "Make sure that the correct path and filename are given.",
                    "File Not Found",
                    JOptionPane.WARNING_MESSAGE);
                ok = false;
            }
        }

        if (ok)
        {
            String directionValue = directionButtons.getValue();

            String fileName = "";
            int answer = 0;

            boolean fileExists = false;
            boolean fileIsWritable = false;

            // The target is on the other side from the source: the local file for "Server to
            // Client", the server file otherwise.
            if (directionValue.equals("Server to Client"))
            {
                fileName = clientFileName.getValue();

                File targetFile = new File(fileName);

                fileExists = targetFile.exists();
                fileIsWritable = targetFile.canWrite();
            }
            else
            {
                fileName = serverFileName.getValue();
                
                fileExists = FileUtilities.serverFileExists(fileName);
                fileIsWritable = FileUtilities.serverFileIsWritable(fileName);
            }

            // A target that does not exist falls through both branches, so ok stays true and the
            // file will be created.
            if (fileExists && fileIsWritable)
            {
                Object[] options = new Object[] { "Yes", "No" };

                // showOptionDialog returns the index of the chosen option, so "Yes" gives 0, which
                // equals OK_OPTION. "No" gives 1, and closing the window gives CLOSED_OPTION, so
                // either of those cancels. The default button is "No".
                answer =
                    JOptionPane.showOptionDialog(
                        this,
                        "File already exists:\n" +
                        fileName +
                        "\n\n" +
                        "Replace existing file?",

                        "Replace File",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[1]);

                if (answer != JOptionPane.OK_OPTION)
                {
                    ok = false;
                }
            }
            else if (fileExists && !fileIsWritable)
            {
                JOptionPane.showMessageDialog(this,
                    "File is not writable:\n" +
                    fileName,
                    "File Not Writable",
                    JOptionPane.WARNING_MESSAGE);
                ok = false;
            }
        }

        return ok;
    }

    /**
     * Creates the dialog and shows it.
     */
    public static void main(String argv[])
    {
        new TransferFileDialog().show();
    }
}
