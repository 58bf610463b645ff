package org.apache.nutch.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ClassifyTourismHealthTest {

  @Before
  public void construct() {
    // sets the static configuration and the shipped model path the static methods read
    new Classify();
  }

  @Test
  public void tourismTextScoresAboveHealthText() {
    double tourism = Classify.NaiveBayesClassifier("Visit the fort and the lake by boat.");
    double health = Classify.NaiveBayesClassifier("The doctor gave medicine for fever.");
    assertTrue(tourism + " > " + health, tourism > health);
  }

  @Test
  public void textIsSplitOnPunctuationDedupedAndScoredCaseSensitively() throws Exception {
    // tiny model: tourism 0.6, health 0.4; counts 8 and 2; beach 0.5 and 0.1
    Classify.tourism_health = new File(getClass().getResource("/scoring/tiny_model").toURI()).getPath();
    // one distinct known word: the tourism label wins with 0.6 * 0.5
    assertEquals(Math.log(0.6 * 0.5), Classify.NaiveBayesClassifier("beach, beach!"), 1e-6);
    // "Beach" is not the model's word: unseen, 1/(count + 1 word) per label; health wins with 0.4/3
    assertEquals(Math.log(0.4 / 3), Classify.NaiveBayesClassifier("Beach"), 1e-6);
  }

  @Test
  public void scoreNeverFallsBelowTheFloor() {
    Map counts = new HashMap();
    double score = Classify.CalculateProb(new String[] {"fort"}, counts,
        new String[] {"tourism", "health"}, new String[] {"0", "0"}, new String[] {"8", "2"});
    assertEquals(-9999, score, 0);
  }

  @Test
  public void stopWordsOfTheListedLanguagesGoCaseSensitively() {
    String[] kept = Classify.RemoveStopWords(new String[] {"the", "The", "fort", "fort", "\u0914\u0930", "\u0c2e\u0c30\u0c3f\u0c2f\u0c41"});
    assertEquals(new HashSet(Arrays.asList(new String[] {"The", "fort"})), new HashSet(Arrays.asList(kept)));
  }
}
