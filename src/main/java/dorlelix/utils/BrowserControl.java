package dorlelix.utils;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;

/**
 * Class for interfacing with the default browser
 * on several platforms.
 */
public class BrowserControl {

    private static final String  WIN_ID     = "Windows";
    private static final String  WIN_PATH   = "rundll32";
    private static final String  WIN_FLAG   = "url.dll,FileProtocolHandler";
    private static final String  UNIX_PATH  = "firefox";
    private static final String  UNIX_FLAG  = "-remote openURL";
    private static final String  MAC_ID     = "Mac";
    private static final String  MRJFILEUTILS_CLASS = "com.apple.mrj.MRJFileUtils";
    private static final String  OPENURL_METHOD     = "openURL";

    /**In case the default OperatingSystem browser should be used!
       Waits for the started browser process to exit.
       @return true if successful, false if unable to launch browser
    */
    public static boolean displayURLblocking(final String url) {

	System.out.println(url);
	boolean success = false;
	String cmd = null;
	// The desktop's browser first, where Java reaches it; otherwise the commands below.
	try {
	    if (java.awt.Desktop.isDesktopSupported()
		&& java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
		java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
		return true;
	    }
	} catch (Exception ex) {
	    System.out.println("no desktop browser: " + ex);
	}
	try {
	    if (isWindows()) {
		cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
		// The array form of exec passes the url as one argument without shell splitting. rundll32
		// with FileProtocolHandler opens it with the default handler.
		Process p = Runtime.getRuntime().exec(new String[] { WIN_PATH, WIN_FLAG, url });
		try {
		    // Blocks until the launcher exits, and only exit code 0 counts as success.
		    int exitCode = p.waitFor();
		    if(exitCode==0) success = true;
		} catch(final Exception ex) {
		    String errmsg = "Error starting Windows default browser";
		    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
		}
	    } else if (isMac()) {
		try {
		    // Reflection lets this class load on systems without MRJFileUtils. Any failure shows a
		    // dialog and leaves success false.
		    Class  mrjFileUtils = Class.forName(MRJFILEUTILS_CLASS);
		    Class[] paramTypes  = new Class[1];
		    paramTypes[0] = url.getClass();
		    Method openURL     = mrjFileUtils.getDeclaredMethod(OPENURL_METHOD, paramTypes);
		    Object[] params    = new Object[1];
		    params[0] = url;
		    openURL.invoke(null, params);
		    success = true;
		} catch(final Exception ex) {
		    String errmsg = "Error starting Mac default browser";
		    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
		}

	    } else {
		cmd = "xdg-open " + url;
		// The first attempt asks the desktop's opener. A non-zero exit starts firefox with the
		// url instead. cmd exists only for messages.
		Process p = Runtime.getRuntime().exec(new String[] { "xdg-open", url });
		try {
		    // if the remote call fails, start the browser directly with the url
		    int exitCode = p.waitFor();
		    if(exitCode==0) success = true;
		    else {
			cmd = UNIX_PATH + " " + url;
			p = Runtime.getRuntime().exec(new String[] { UNIX_PATH, url });
			try {
			    int exitCode1 = p.waitFor();
			    if(exitCode1==0) success = true;
			} catch(final Exception ex) {
			    String errmsg = "Error running browser, cmd='" + cmd + "'";
			    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
			}
		    }
		} catch(final InterruptedException ex) {
		    String errmsg = "Error bringing up browser, cmd='" + cmd + "'";
		    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, ex);
		}
	    }
	} catch(final IOException x) {
	    // Raised when the executable cannot be started, for example when it is not on the path.
	    String errmsg = "Could not invoke browser,<br> command='" + cmd + "'<br>caught: " + x;
	    JMessage.showMessageDialog(null, errmsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, x);
	}
	System.out.println("browser open cmd: '" + cmd + "'");
	return success;
    }

    public static void displayURL(final String url) {
	// Hands the url to a BrowserOpen thread and returns at once, without a result.
	BrowserOpen thread=new BrowserOpen();
	thread.url=url;
	thread.start();
    }

    public static boolean isWindows() {
	String os = System.getProperty("os.name");
	// os.name is matched by prefix, so any name starting with "Windows" qualifies.
	if (os != null && os.startsWith(WIN_ID))
	    return true;
	return false;
    }

    public static boolean isMac() {
	String os = System.getProperty("os.name");
	if (os != null && os.startsWith(MAC_ID))
	    return true;
	else
	    return false;
    }
}
