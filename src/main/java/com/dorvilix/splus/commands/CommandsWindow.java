/*
 * Console-style internal frame in which the user types commands after a prompt and sees the
 * output. The text area holds both output and input. m_iMinCaretPos marks where the editable input
 * begins, and the key listener keeps the caret and edits at or after that point. Enter takes the
 * text after the mark and passes it to parentFrame.evaluateCommand through processCommand, which
 * also records it in a history list that the Up and Down arrows step through. append adds output,
 * drops the oldest lines beyond maxTextRows, and moves the mark to the end. The frame can also
 * print its text through a cached TextPrinter and save it to a server file.
 */
package com.dorvilix.splus.commands;

import com.dorvilix.splus.SaveAsable;
import com.dorvilix.splus.SplusGui;
import com.dorvilix.splus.SplusPrintable;
import com.dorvilix.splus.SplusSystem;
import com.dorvilix.splus.TextPrinter;
import com.dorvilix.splus.util.FileUtilities;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class CommandsWindow extends JInternalFrame implements SplusPrintable, CaretListener, SaveAsable {
    private SplusGui parentFrame;
    JTextArea textArea;
    /**
     * Line limit kept by append. setMaxTextRows accepts values from 1 to 16384.
     */
    private int maxTextRows = 2048;
    private JScrollPane scrollPane;
    /**
     * Offset where the user's input starts. Text before it is output or prompt, and the key
     * handler moves the caret here before most keys are handled.
     */
    private int m_iMinCaretPos;
    int lastValidCaret = 0;
    /**
     * Set for 100 ms after an Enter press. Further Enter presses during that time are consumed.
     */
    private boolean keywait = false;
    /**
     * Set by keyPressed on Enter and cleared by keyTyped once it has run the command, so each
     * accepted press runs the command at most once.
     */
    private boolean return_waiting = false;
    /**
     * Cached printer built from a snapshot of the text. It is set to null on key events and in
     * processCommand, so the next print or page count rebuilds it from the current text.
     */
    private TextPrinter m_print;
    private String m_strCmd = "";
    Vector historyVector = new Vector(10,10);
    /**
     * Position in historyVector for Up/Down navigation. -1 means no command has been entered yet.
     * historyVector.size() means one past the last entry, which shows an empty input line.
     */
    int historyIndex = -1;
    public CommandsWindow(SplusGui parentFrame) {

        super("Commands Window", true, true, true, true);
        // The icon path is built from the splus.shome system property; without it the path becomes
        // "/java/res/comwin.gif".
        setFrameIcon(new ImageIcon(System.getProperty("splus.shome","")+
           "/java/res/comwin.gif"));

        textArea = new JTextArea();
        textArea.setFont(new Font("Monospaced", 0, 12));

        this.parentFrame = parentFrame;

        synchronized(this.parentFrame){
            // The text area is still empty here, so the input boundary starts at offset 0.
            m_iMinCaretPos = textArea.getText().length();
            textArea.setCaretPosition(m_iMinCaretPos);
        }

        textArea.addCaretListener(this);

        // Shows the copy-and-paste notice each time the parent frame is restored from its
        // iconified state.
        WindowListener windowListener = new WindowAdapter(){
                public void windowDeiconified(WindowEvent we){
                    JOptionPane.showMessageDialog(null,
                                      "Please enter the command manually.\n" +
                                      "Use the spacebar & the backspace key to correct\n" +
                                      "mistakes in command wrapping.",
                                        "Copy & Paste Disabled",
                                        JOptionPane.ERROR_MESSAGE);
                }
            };
        parentFrame.addWindowListener(windowListener);

        textArea.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
                synchronized(parentFrame) {
                    m_print = null;
                    if(((e.getKeyChar() == '\n') || (e.getKeyChar() == '\r'))
                            && (return_waiting)) {
                        handleCarriageReturn();
                        return_waiting = false;
                    }
                }
            }

            public void keyPressed(KeyEvent e) {
                // Swallow repeated Enter presses for a short time after the first one
                if(keywait) {
                    if(e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
                        e.consume();
                        return;
                    }
                } else {
                    if(e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
                        keywait = true;
                        // A separate thread clears keywait after 100 ms, which ends the window in
                        // which repeated Enter presses are swallowed.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.currentThread().sleep(100);
                                } catch(Exception e) {};
                                keywait = false;
                            }
                        }).start();
                        return_waiting = true;
                    }
                }
                synchronized(parentFrame)
                {
                    int TextLen = textArea.getText().length();
                    // Text shorter than the boundary means earlier content was removed, for
                    // example by clear(), so a "> " prompt is added back. Example: with text "ab"
                    // and a boundary of 5, "> " goes before the last character to give "a> b"; the
                    // boundary becomes 3 and the caret moves to 4. With empty text the result is
                    // "> ", with boundary and caret at 2.
                    if (TextLen < m_iMinCaretPos)
                    {
                        if (TextLen > 0 )
                        {

                          textArea.insert("> ", TextLen-1);

                          m_iMinCaretPos = textArea.getText().length()-1;
                          textArea.setCaretPosition(m_iMinCaretPos+1);
                        }
                        else
                        {
                          textArea.insert("> ", 0);
                          m_iMinCaretPos = textArea.getText().length();
                          textArea.setCaretPosition(m_iMinCaretPos);
                        }
                    }
                    // A key pressed while the caret is in the protected area moves the caret to
                    // the boundary first, so the typed text lands in the input. Paging, Home, End,
                    // Ctrl and Ctrl+C are left alone so the user can still scroll and copy. If the
                    // boundary is past the end of the text, the fallback puts the caret at the
                    // end.
                    if(textArea.getCaretPosition() < m_iMinCaretPos
                            && e.getKeyCode() != KeyEvent.VK_PAGE_DOWN
                            && e.getKeyCode() != KeyEvent.VK_PAGE_UP
                            && e.getKeyCode() != KeyEvent.VK_HOME
                            && e.getKeyCode() != KeyEvent.VK_END
                            && e.getKeyCode() != KeyEvent.VK_CONTROL
                            && !(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown())) {
                        try {
                            textArea.setCaretPosition(m_iMinCaretPos);
                        } catch(Exception e2) {
                            textArea.setCaretPosition(textArea.getText().length());
                        }
                    }
                    m_print = null;
                    // Enter always moves to the end of the text, so the line break is added after
                    // the whole input rather than inside it.
                    if(e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
                        textArea.setCaretPosition(textArea.getText().length());
                    }
                    if(e.getKeyCode() == KeyEvent.VK_KP_LEFT) {
                        e.setKeyCode(KeyEvent.VK_LEFT);
                    }
                    if(e.getKeyCode() == KeyEvent.VK_KP_RIGHT) {
                        e.setKeyCode(KeyEvent.VK_RIGHT);
                    }
                    switch(e.getKeyCode()) {
                        // This listener runs before the text area's own Backspace action. At the
                        // boundary it inserts a space, so the deletion that follows removes that
                        // space instead of a prompt character.
                        case KeyEvent.VK_BACK_SPACE:
                            if(textArea.getCaretPosition() <= m_iMinCaretPos) {
                                textArea.insert(" ", textArea.getCaretPosition());
                            }
                            break;

                        case KeyEvent.VK_ESCAPE:
                            handleEscape();
                            break;

                        // Plain Home jumps to the start of the input rather than the start of the
                        // line. The event is consumed so the default Home action does not move the
                        // caret any further.
                        case KeyEvent.VK_HOME:
                            if(textArea.getCaretPosition() > m_iMinCaretPos && !e.isControlDown()) {
                                textArea.setCaretPosition(m_iMinCaretPos);
                                e.consume();
                            }
                            break;

                        case KeyEvent.VK_LEFT:
                            if(textArea.getCaretPosition() == m_iMinCaretPos) {

                                e.consume();
                            }
                            break;

                        // Up and Down are consumed so they navigate the history instead of moving
                        // the caret between lines.
                        case KeyEvent.VK_UP:
                            handleArrowUp();
                            e.consume();
                            break;

                        case KeyEvent.VK_DOWN:
                            handleArrowDown();
                            e.consume();
                            break;

                        default:
                            break;
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }

        });

        scrollPane = new JScrollPane(textArea);

        getContentPane().add(scrollPane);
        setSize(700, 400);
    }

    /**
     * Takes all text after the boundary, trims it and adds a newline. Example: "  x <- 1  "
     * becomes "x <- 1\n". append("") moves the boundary to the end of the text, and processCommand
     * runs with false so the command is not echoed a second time. m_strCmd is cleared afterwards
     * so the next command starts empty.
     */
    private void handleCarriageReturn() {
        String cmdAux = textArea.getText().substring(m_iMinCaretPos).trim();
        cmdAux += "\n";
        m_strCmd += cmdAux;
        append("");
        processCommand(m_strCmd, false);
        m_strCmd = "";
    }

    private void handleEscape() {
        parentFrame.interruptSplus();
    }

    /**
     * Steps back one entry. Example with 3 entries: after a command the index is 3, so Up shows
     * entries 2, 1 and then 0, and stays at 0. Before any command the index is -1, and Up goes to
     * the last entry if there is one.
     */
    private void handleArrowUp() {
        switch(historyIndex) {
            case -1:
                if(historyVector.size() != 0) {
                    handleRollback(historyVector.size()-1);
                }
                break;
            case 0:
                break;
            default:
                handleRollback(historyIndex-1);
        }
    }

    /**
     * Steps forward until the index equals the history size. At that point handleRollback shows an
     * empty input line.
     */
    private void handleArrowDown() {
        switch(historyIndex) {
        case -1:
            break;
        default:
            if(historyIndex != historyVector.size()) {
                handleRollback(historyIndex+1);
            }
        }
    }

    /**
     * Replaces everything after the boundary with the chosen history entry, or with an empty
     * string when idx is past the end, and puts the caret at the end.
     */
    private void handleRollback(int idx) {
        historyIndex = idx;
        String toInsert = "";
        if(idx >= historyVector.size()) {
            toInsert = "";
        } else {
            toInsert = (String) historyVector.elementAt(idx);
        }
        textArea.replaceRange(toInsert,m_iMinCaretPos,textArea.getText().length());
        textArea.setCaretPosition(textArea.getText().length());
    }

    public synchronized void append(String s) {
        textArea.append(s);

        int diff = textArea.getLineCount() - maxTextRows - 1;

        if (diff > 0) {
            try {
                textArea.replaceRange(
                    "", 0, textArea.getLineEndOffset(diff)
                );
            }
            catch(Exception e) {
                System.out.println(e);
            }
        }

        // After any output the boundary moves to the end of the text, so everything appended
        // becomes read-only.
        m_iMinCaretPos = textArea.getText().length();
        textArea.setCaretPosition(m_iMinCaretPos);
    }

    /**
     * If b is true, the command is echoed after a new "> " prompt before it is evaluated. The
     * history entry drops the last character of s, which is the trailing newline that
     * handleCarriageReturn adds. The index then points one past the newest entry.
     */
    public void processCommand(String s, boolean b) {
        m_print = null;
        if (b)
          append("\n> " + s);

        parentFrame.evaluateCommand(s);
        historyVector.addElement(s.substring(0,s.length()-1));
        historyIndex = historyVector.size();
    }

    public int getNumberOfPages() {
        if (m_print == null)
            m_print = new TextPrinter(textArea.getText(), textArea.getFont());

        return m_print.getNumberOfPages();
    }

    public int print(Graphics g, PageFormat f, int page) {
        if (m_print == null)
            m_print = new TextPrinter(textArea.getText(), textArea.getFont());

        return m_print.print(g, f, page);
    }

    public void caretUpdate(CaretEvent e) {
        synchronized(SplusSystem.getDefaultFrame())
        {
          // Records the caret only when it is at or after the boundary.
          if (textArea.getCaretPosition() >= m_iMinCaretPos)
              lastValidCaret = textArea.getCaretPosition();
        }
    }

    /**
     * Shows a save chooser over the server's file system. After the user confirms, it writes the
     * whole text using the platform default charset, and shows any error as a warning. When the
     * chooser is approved, the returned folder is the chooser's last folder even if the save was
     * declined or failed. Otherwise currentDirectory is returned unchanged.
     */
    public File saveAs(Frame f, File currentDirectory) {
        JFileChooser chooser = new JFileChooser(
            currentDirectory,
            SplusSystem.getServerFileHandler().getServerFileSystemView()
        );
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        
        if(chooser.showSaveDialog(f) == JFileChooser.APPROVE_OPTION) {
        	String savefile = chooser.getSelectedFile().getAbsolutePath();
        	if (FileUtilities.confirmSaveAs(parentFrame, savefile)) {
        		try {
        			FileOutputStream out = SplusSystem.getServerFileHandler().getServerFileOutputStream(savefile);
        			out.write(textArea.getText().getBytes());
        			out.close();
        		} catch (Exception e) {
        			JOptionPane.showMessageDialog(parentFrame, 
        					"Problem saving file:\n" +
        					e.getMessage(), "File Save Error", 
        					JOptionPane.WARNING_MESSAGE);
        		}
        	}
        	return chooser.getCurrentDirectory();
        }
        
        return currentDirectory;
    }

    public void save() {
    }

    public int getMaxTextRows() {
        return maxTextRows;
    }

    /**
     * Values outside 1 to 16384 are ignored with a printed warning. A new limit does not trim
     * anything now; it takes effect on the next append.
     */
    public void setMaxTextRows(int maxTextRows) {
        if (maxTextRows > 0 && maxTextRows < 16385)
            this.maxTextRows = maxTextRows;
        else
            System.out.println(
                "Warning: Bad maxTextRow value (" + maxTextRows +
                ") ignored"
            );
    }

    /**
     * Any exception from super.setSelected is swallowed. When b is true, focus still goes to this
     * frame.
     */
    public void setSelected(boolean b) {
        try {
            super.setSelected(b);
        } catch (Exception e) {
            // ignored
        }

        if (b)
            requestFocus();
    }

    public void clear() {
        // Empties the text but leaves the boundary where it was. The next key press then finds the
        // text shorter than the boundary and puts a new prompt back.
        textArea.setText(null);
    }

    /**
     * Same write as saveAs but with no chooser or confirmation. Errors from opening or writing are
     * passed to the caller.
     */
    public void save(String s) throws FileNotFoundException, IOException  {
        FileOutputStream out = SplusSystem.getServerFileHandler().getServerFileOutputStream(s);
        out.write(textArea.getText().getBytes());
        out.close();
    }
};
