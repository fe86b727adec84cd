package com.jcraft.jsch;

class ChannelSession extends Channel {

  private static byte[] _session = "session".getBytes();

  ChannelSession() {
    super();
    type=_session;
    io=new IO();
  }

  public void run() {

    if(thread!=null) return;
    thread=Thread.currentThread();
    Buffer buf=new Buffer();
    Packet packet=new Packet(buf);
    int i=-1;
    try {
      while(isConnected() &&
            thread!=null &&
            io!=null &&
            io.in!=null){
        // Offset 14 holds the 5-byte packet header plus the 9 bytes written below. The last 52
        // bytes stay free for padding and the MAC.
        i=io.in.read(buf.buffer, 
                     14, 
                     buf.buffer.length-14
                     -32-20 // padding and mac
                     );
        // A zero-length read sends no packet.
        if(i==0)continue;
        if(i==-1){
          eof();
          break;
        }
        if(close)break;
        packet.reset();
        buf.putByte((byte)94); // SSH_MSG_CHANNEL_DATA
        buf.putInt(recipient);
        buf.putInt(i);
        buf.skip(i);
        getSession().write(packet, this, i);
      }
    } catch (Exception e) {
    }
    // Wakes any code waiting on this thread.
    if(thread!=null){
      synchronized(thread){ thread.notifyAll(); }
    }
    thread=null;
  }
}
