/* Stand-in for the multilingual dictionary's UTFConsole: the console as a UTF-8 stream. */
package in.ac.iitb.cfilt.common.io;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class UTFConsole {

  public static final PrintStream out = utf8();

  private static PrintStream utf8() {
    try {
      return new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return System.out;
    }
  }
}
