package org.apache.nutch.analysis.bn;

import java.io.Reader;

import org.apache.lucene.analysis.CharTokenizer;

/**
 * A token is a maximal run of characters that Character.isLetter accepts or that appear in
 * charset. Every other character splits tokens and is dropped.
 */
public class BengaliLetterTokenizer extends CharTokenizer {
    
    private char[] charset;
   
    /*
     * Construct a new BengaliLetterTokenizer.  */
    public BengaliLetterTokenizer(Reader in, char[] charset) {
	super(in);
	this.charset = charset;
    }
    
    /*
     * Filters Bengali Tokens separated by
     * Bengali punctuation  */
    protected boolean isTokenChar(char c) {
	
    	/*
    	 * Fix for Bengali. Java.lang.Chracter.LETTER sometimes does not  cover all bengali letters.*/
	if (Character.isLetter(c)) {
	    return true;
	}
	char[] punc = { 0x964,0x965,' ','\t','\n','.','*','?','(',')','[',']','{',
		        '}',',','&','%','^','=','!','-','+','@','#','$','~','>', '<',';','\'','|'};
	
	// Linear scan per character. Bengali digits 0x09E6 to 0x09EF are not letters to
	// Character.isLetter and reach tokens only through this lookup.
	for (int i = 0; i < charset.length; i++) {
	    
	    if (c == charset[i]) {
		if (new String(punc).indexOf(c) >= 0) {

		    return false;
		} else {
		    return true;
		}
	    }
	}
	return false;
    }
}
