/*
 * Runs BrowserControl.displayURLblocking(url) on its own thread and keeps the boolean it returns
 * in ret.
 */
package dorlelix.utils;

class BrowserOpen extends Thread {
  public String url;
  public boolean ret;

  @Override 
  public void run(){
    super.run();
    ret = BrowserControl.displayURLblocking(url);
  }
}
