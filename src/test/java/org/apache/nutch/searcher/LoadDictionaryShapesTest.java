/*
 * Each loader is a singleton reached through getInstance, whose getMeaning map takes a source word
 * to all its meanings as one string. The tests group the loaders by how their file columns end up
 * in that string: joined as written, joined with spaces, or split on punctuation and joined with
 * spaces.
 */
package org.apache.nutch.searcher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The dictionary loaders, one of each file shape, on the files the settings name. */
public class LoadDictionaryShapesTest {

  @Test
  public void tabSeparatedColumnsJoinedAsTheyAre() {
    assertEquals("kolkata", LoadBen2EngParDic.getInstance().getMeaning().get("কলকাতা"));
    // The comma between the two meanings is kept exactly as it stands in the file.
    assertEquals("bank,shore", LoadTel2EngDic.getInstance().getMeaning().get("ఒడ్డు"));
    assertEquals("book", LoadDictionary.getInstance().getMeaning().get("বই"));
  }

  @Test
  public void tabSeparatedColumnsJoinedWithSpaces() {
    assertEquals("river stream", LoadHin2EngDic.getInstance().getMeaning().get("नदी"));
    assertEquals("किताब, पुस्तक", LoadMar2HinDic.getInstance().getMeaning().get("पुस्तक"));
    assertEquals("किनारे, तट", LoadTel2HinDic.getInstance().getMeaning().get("ఒడ్డు"));
  }

  @Test
  public void punctuationSeparatedColumnsJoinedWithSpaces() {
    assertEquals("where place", LoadQry2EngDic.getInstance().getMeaning().get("ఎక్కడ"));
    assertEquals("sachin", LoadNer_tel2eng.getInstance().getMeaning().get("సచిన్"));
    assertEquals("river bank", LoadMwe_tel2eng.getInstance().getMeaning().get("నది ఒడ్డు"));
  }
}
