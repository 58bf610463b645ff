package org.apache.nutch.analysis.ta;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.nutch.util.NutchConfiguration;
import org.w3c.tools.dbm.jdbm;

/**
 * A filter that replaces Tamil words by their roots, as found by the
 * {@link TamilMorphAnalyzer}.
 */

public final class TamilStemFilter extends TokenFilter {

    private Set exclusions = null;
    private Token[] stems = new Token[0];
    private int consumed = 0;

	private TamilMorphAnalyzer morphAnalyzer;
	private jdbm jd;
    /** tamil resource directory */
    private String  tamilResourceDir  = null;

    private Configuration conf;

    public void setConf(Configuration conf) {

		this.conf = conf;
		tamilResourceDir = conf.get("tamil_resource_dir", "./resource/ta/ta-files").replaceAll("/$", "");
    }


    public Configuration getConf() {

		return conf;
    }



    /**
     *@param in Token stream to be filtered.
     *@param exclusiontable Set of words that should not be stemmed, in the IITK form of the tokens.
     */
    public TamilStemFilter(TokenStream in, Set exclusiontable) {
	super(in);
	Configuration conf = NutchConfiguration.create();
	setConf(conf);
	exclusions = exclusiontable;
	Token t;
	ArrayList tokenArrayList = new ArrayList();
	int i = 0;
	try{
		// Uses the shared analyzer, so every filter talks to the same process.
		morphAnalyzer = TamilMorphAnalyzer.getInstance(conf);

		// All tokens are buffered before stemming, one root lookup per token not excluded.
		while((t=input.next())!=null){
		    	tokenArrayList.add(t);
		}
		int n = tokenArrayList.size();
		stems = new Token[n];

		for(i = 0; i < n; ++i){
			String word = ((Token)tokenArrayList.get(i)).termText();
		    String s = null;
		    
		    if(!exclusions.contains(word)){
			    s = morphAnalyzer.getRoot(word);
		    }
		    t = (Token)tokenArrayList.get(i);
		    // The token is replaced only when the root differs. The replacement keeps the original
		    // offsets and type.
		    if(s != null && !s.equals(t.termText())){
				stems[i] = new Token(s, t.startOffset(), t.endOffset(), t.type());
		    }
		    else{
				stems[i] = t;
		    }
		}
	}
	catch(Exception ex){
	    System.out.println("Exception caught at TamilStemFilter: " + ex);
	}
    }

    /** Returns the next token in the stream, or null at EOS.
     */
    public final Token next() throws IOException {
	// Replays stems in input order; each stem is returned once.
	if(consumed < stems.length){
		return stems[consumed++];
	}
	else{
	    	return null;
	}
    }

}
