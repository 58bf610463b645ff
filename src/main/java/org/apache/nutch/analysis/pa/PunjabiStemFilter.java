package org.apache.nutch.analysis.pa;

import java.io.IOException;
import java.util.Set;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

public final class PunjabiStemFilter extends TokenFilter
{
	private Token token = null;
	private Set exclusionSet = null;
	public PunjabiStemmer pstem;
	
  /**
   * Returns a new filter over the given stream; the dictionary is loaded once and shared.
   *
   * @param in input tokenstream
   * @param dictPath path of the stemming dictionary
   */
  public static PunjabiStemFilter getFilterInstance(TokenStream in,String dictPath)
  {
	  return new PunjabiStemFilter(in,dictPath);
  }
  public PunjabiStemFilter( TokenStream in,String dictPath)
  {
    super(in);
	try
	{
		this.pstem=PunjabiStemmer.getInstance(dictPath);
	}
	catch(Exception e)
	{
		// Load failures are only printed, leaving pstem possibly null, so next() would then throw
		// on the first unexcluded token.
		e.printStackTrace();
	}
  }
  
  /**
   * Builds a PunjabiStemFilter that uses an exclusiontable.
   */
  public PunjabiStemFilter( TokenStream in, Set exclusionSet,String dictPath)
  {
    this(in, dictPath);
	this.exclusionSet=exclusionSet;
  }

  /**
   * @return  Returns the next token in the stream, or null at EOS
   */
  public final Token next() throws IOException 
  {
	if((token = input.next())==null){
		return null;
	}
	else if (exclusionSet != null && exclusionSet.contains( token.termText() ) )
		return token;
    else{
		String s = pstem.stem(token.termText());
		// A new token is built only when stemming changed the text; it keeps the original offsets
		// and type.
		if (!s.equals(token.termText())){
			return new Token(s,token.startOffset(),token.endOffset(), token.type());
		}
    	return token;
    }
  }
    
  /**
   * Sets the terms that are passed through without stemming.
   * 
   * @param exclusionSet  terms to leave unstemmed
   */
  
  public void setExclusionSet( Set exclusionSet )
  {
    this.exclusionSet = exclusionSet;
  }
}
