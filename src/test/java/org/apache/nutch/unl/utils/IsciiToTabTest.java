package org.apache.nutch.unl.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IsciiToTabTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** ISCII bytes as the chars IsciiToTab reads them as. */
  private static String iscii(int... bytes) {
    StringBuffer text = new StringBuffer();
    for (int b : bytes) {
      text.append((char) b);
    }
    return text.toString();
  }

  private static String tamil(int... bytes) {
    return TabConverter.revert(IsciiToTab.convert(iscii(bytes)));
  }

  @Test
  public void mainConvertsAFileNextToIt() throws Exception {
    File in = tmp.newFile("temple.txt");
    FileOutputStream out = new FileOutputStream(in);
    // "ab கோயில் cd" in ISCII: KA O-sign, YA I-sign, LA virama
    out.write(new byte[] {'a', 'b', ' ', (byte) 179, (byte) 229, (byte) 205, (byte) 219, (byte) 209,
        (byte) 232, ' ', 'c', 'd', '\n'});
    out.close();
    IsciiToTab.main(new String[] {in.getPath()});
    assertEquals("ab கோயில் cd\n",
        new String(Files.readAllBytes(new File(in.getPath() + "Tab.txt").toPath())));
  }

  @Test
  public void tamilForms() {
    assertEquals("அஔஃ", tamil(164, 177, 163));
    // inherent a, virama, vowel sign
    assertEquals("க", tamil(179));
    assertEquals("க்", tamil(179, 232));
    assertEquals("கா", tamil(179, 218));
    // the two-part vowels written kombu first
    assertEquals("கொ", tamil(224, 179, 218));
    assertEquals("கோ", tamil(225, 179, 218));
    assertEquals("ஙை", tamil(226, 183));
    assertEquals("ஜிஹ", tamil(186, 219, 216));
    // a 0 marks each change between ASCII and Tamil runs; Tamil first has none
    assertEquals("கx", tamil(179, 'x'));
    assertEquals("xக", tamil('x', 179));
  }
}
