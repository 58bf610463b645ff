/*
 * Produces Tamil-to-English or Tamil-to-Hindi candidates for one query term. It tries the
 * multi-dictionary, the bilingual maps, the named-entity maps and then transliteration, and
 * returns what the first non-empty source gave. The constructor copies four maps out of the
 * loaders and builds a segment transliterator from configuration, which serves English. Hindi
 * transliteration is local: transliteration2hin splits the term into characters, GetSubs gives
 * each character one or more replacement characters, and the candidates are every combination of
 * these. The combinations are built recursively, with GetCombinationBase handling the
 * two-character case.
 */
package org.apache.nutch.searcher.translation.ta;

import in.ac.iitb.cfilt.transliterator.SegmentBasedTransliteration;

import java.util.HashMap;
import java.util.Vector;

import net.iiit.siel.transliterate.TransliteratorMain;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.searcher.LoadTam2EngDic;
import org.apache.nutch.searcher.LoadTam2EngParDic;
import org.apache.nutch.searcher.LoadTam2HinDic;
import org.apache.nutch.searcher.LoadTam2HinParDic;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.apache.nutch.util.NutchConfiguration;

public class termTranslator {
	public MultiDictSearcher mdsearcher;
	public LoadTam2EngDic t2e;
	public LoadTam2HinDic t2h;
	public LoadTam2EngParDic t2e_NE;
	public LoadTam2HinParDic t2h_NE;
	/**
	 * Replaced in the constructor by the loaders' getMeaning maps; values are comma-separated
	 * candidate lists keyed by query term.
	 */
	HashMap tam2eng = new HashMap();
	HashMap tam2hin = new HashMap();
	HashMap tam2eng_NE = new HashMap();
	HashMap tam2hin_NE = new HashMap();
  private SegmentBasedTransliteration segBasedTranslit;
	
	public termTranslator(MultiDictSearcher mdsearcher, LoadTam2EngDic t2e,LoadTam2HinDic t2h,LoadTam2EngParDic t2e_NE,LoadTam2HinParDic t2h_NE)
	{
		// Every loader is dereferenced below, so none of them may be null.
		this.t2e = t2e;
		this.t2h = t2h;
		this.t2e_NE = t2e_NE; 
		this.t2h_NE = t2h_NE;
		this.mdsearcher = mdsearcher;
		tam2eng = t2e.getMeaning();
		tam2hin = t2h.getMeaning();
		tam2eng_NE = t2e_NE.getMeaning();
		tam2hin_NE = t2h_NE.getMeaning();
    // If construction fails, segBasedTranslit stays null. The English transliteration call then
    // throws, that exception is caught there, and English falls back to an empty vector.
    try {
      Configuration conf = NutchConfiguration.create();
      // Only the Moses file key is Tamil-specific; Translit-Config and both default paths are the
      // same ones the Marathi translator reads.
      String tamTranslitMoses = conf.get("Tam-Translit-Moses", "./TranslitConfig/moses.ini");
      String tamTranslitConf = conf.get("Translit-Config", "./TranslitConfig/translitConfig");
      segBasedTranslit = new SegmentBasedTransliteration(tamTranslitMoses, tamTranslitConf,  "moses-clia");
    } catch (Exception e) {
      e.printStackTrace();
    }
	}
	
	/**	This method takes a query term in Tamil and returns a set of its Translations.
	It searches in multidict, custom bilingual dictionary, custom transliteration list & segment based
	transliteration; once a source gives a result, the subsequent ones are not searched.
	**/
	public Vector<String> getTranslation(String queryterm, String TargetLang)
	{
    // The flag only gates the later steps. The vector from the last step tried is returned even
    // when it is empty, so a target other than "en" or "hi" ends with an empty vector unless the
    // multi-dictionary answered.
    boolean TranslationFlag=false;
    Vector<String> translationsVector=new Vector<String>(); 
		
		/**
		 * get translation From MultiDictionary
		 */
      String[] translations = getTranslationFromMultidict(queryterm, TargetLang);
      if(translations!=null && translations.length>0)
      {

          for(int i=0;i<translations.length;i++) {
              
              translationsVector.add(translations[i]);
          }
          TranslationFlag=true;
      }
      if(!TranslationFlag){
      // Each step replaces translationsVector rather than appending to it, so results from
      // different sources are never mixed.
      translationsVector=getTranslationFromBiLingualDict(queryterm,TargetLang);
      if(translationsVector!=null && translationsVector.size()>0)
          TranslationFlag = true;
      }
      if(!TranslationFlag){
      translationsVector=getTranslitrationFromList(queryterm,TargetLang);
      if(translationsVector!=null && translationsVector.size()>0)
          TranslationFlag = true;
      }
      if(!TranslationFlag){
      translationsVector=getSegmentBasedTransliteration(queryterm,TargetLang);
      if(translationsVector!=null && translationsVector.size()>0)
          TranslationFlag = true;
      }

      return translationsVector;
	}
	
	/**
	 * get translation From MultiDictionary
	 */
	public String[] getTranslationFromMultidict(String queryterm, String TargetLang)
	{
		// The source language is fixed to "ta"; TargetLang is passed through unchanged.
		return mdsearcher.IL2Engtranslation(queryterm, "ta", TargetLang);
	}
	/**
	 * get translation From BiLingualDictionary
	 */
	public Vector<String> getTranslationFromBiLingualDict(String queryTerm, String TargetLang) {		
      // Only "en" and "hi" are looked up, and anything else returns this empty vector. A value
      // that is empty after trimming splits into one empty string, which still counts as a result
      // in getTranslation.
      Vector<String> returnValue = new Vector<String>();
		if(TargetLang.equals("en"))
		{
          if(tam2eng.containsKey(queryTerm)) {
                      String temp = (String)tam2eng.get(queryTerm);
   		              // Only the whole value is trimmed, so " a, b " gives "a" and " b". A
   		              // trailing comma adds nothing, because String.split drops trailing empty
   		              // pieces.
   		              String[] tempArray = temp.trim().split(",");
                      if(tempArray != null && tempArray.length>0) {
                          for(int i = 0; i < tempArray.length ; i++){
                              returnValue.add(tempArray[i]);
                          }
                      }
                      return returnValue;					
					
				}
			else
			{
				return returnValue;
			}
		}
		else if(TargetLang.equals("hi"))
		{
          if(tam2hin.containsKey(queryTerm)) {
                      String temp = (String)tam2hin.get(queryTerm);
   		              String[] tempArray = temp.trim().split(",");
                      if(tempArray != null && tempArray.length>0) {
                          for(int i = 0; i < tempArray.length ; i++){
                              returnValue.add(tempArray[i]);
                          }
                      }
                      return returnValue;					
					
				}
			else
				return returnValue;
		}

		return returnValue;
	}
	
	/**
	 * get translation From Transliteration List 
	 */
	private Vector<String> getTranslitrationFromList(String queryTerm,
			String TargetLang) {
		 Vector<String> returnValue = new Vector<String>();
			// The language test and the key test are combined, so an "en" term missing from the
			// English map falls through to the "hi" test and then to the empty vector.
			if(TargetLang.equals("en") && tam2eng_NE.containsKey(queryTerm)) {
                  String temp = (String)tam2eng_NE.get(queryTerm);
   		           String[] tempArray = temp.trim().split(",");
                  if(tempArray != null && tempArray.length>0) {
                      for(int i = 0; i < tempArray.length ; i++){
                          returnValue.add(tempArray[i]);
                      }
                  }
                  return returnValue;					
                  }
			else if(TargetLang.equals("hi") && tam2hin_NE.containsKey(queryTerm)) {
                      String temp = (String)tam2hin_NE.get(queryTerm);
   		              String[] tempArray = temp.trim().split(",");
                      if(tempArray != null && tempArray.length>0) {
                          for(int i = 0; i < tempArray.length ; i++){
                              returnValue.add(tempArray[i]);
                          }
                      }
                      return returnValue;					
                      }
			
		return returnValue;	
	}
	
	private Vector<String> getSegmentBasedTransliteration(String queryTerm,
			String targetLang) {
		
		Vector<String> translitVec=new Vector<String>();
		System.out.println("Seg Based Transliteration: "+queryTerm);
		if(targetLang.equals("en"))
		{
      try{
        // Requests the 5 best candidates; an exception is printed, and translitVec stays empty.
        translitVec = segBasedTranslit.nBestTransliterations(queryTerm,5) ;
        System.out.println("Seg Based Transliteration: "+translitVec);
      }
      catch(Exception e){
        e.printStackTrace();
      }
    }
		
		// Hindi candidates come from the local character mapping, not from the segment
		// transliterator. Their count is the product of the per-character option counts:
		// characters with 4, 2 and 1 options give 8 candidates.
		if(targetLang.equals("hi"))
		{
			Vector temp_output=new Vector();
      temp_output = transliteration2hin(queryTerm);
      if(temp_output !=null )
			     translitVec.addAll(temp_output);
			System.out.println("IIIT-H Hin-Eng Translit Sys: "+ translitVec);
	     }
		
		return translitVec;
	}
	
	/**
	 * get transliteration from the transliteration engines, falling back to the CRF based filter
	 */
	private Vector<String> getTranslitrationFromEngine( String queryTerm,
			String TargetLang) {
		
		
		 Vector<String> returnValue = new Vector<String>();
			if(TargetLang.equals("en"))
			{
                  try {
                      String temp_output = "";
                      temp_output = new TransliteratorMain().process(queryTerm, 4);
                      if (temp_output.equals("")) {
                          System.out
				.println("first traliteriteration failed trying second one");
                          temp_output = new TransliterationFilter()
				.transliteration(queryTerm);
                          if (temp_output.equals("")) {
                              System.out
					.println("second traliteration engine failed");
                          }
                      }
                      String[] tempArray = temp_output.trim().split(" ");
                      if(tempArray != null && tempArray.length>0) {
                          for (int i = 0; i < tempArray.length; i++) {
                              System.out.println("Transliteration engine output" + tempArray[i]);
                              returnValue.add(tempArray[i]);
                          }
                      }
                      
				

			}catch (Exception e) {
					System.out
						.println("exception in query transliteration" + e);
			} 
			return returnValue;			
			}
            else if(TargetLang.equals("hi"))
            {   
                String temp_output = "";
                temp_output = trans2hin(queryTerm);
                if(temp_output != null )
                    returnValue.add(temp_output);
                
            }

			return returnValue;	
	}
	/**
	 * Options for the first character are prefixed to every candidate for the rest of the term,
	 * with the first character's options outermost. The term needs at least one character; one
	 * character returns GetSubs directly, and two go through GetCombinationBase. Options multiply,
	 * so three characters with 4 options each give 64 strings.
	 */
	public Vector transliteration2hin(String str)
	{
	
	  Vector ret = new Vector();
	  if(str.length()==1)
	    ret=GetSubs((int)str.charAt(0));
	  else if(str.length()==2)
	    ret=GetCombinationBase(str);
		  else
	    {
	      Vector subsFirst = GetSubs((int)str.charAt(0));
	      Vector subsRemain = transliteration2hin(str.substring(1));
	      for(int i=0;i<subsFirst.size();i++)
			  for(int j=0;j<subsRemain.size();j++)
			  {
			  	String dummy="";
			  	dummy=dummy.concat((String)subsFirst.elementAt(i));
			  	dummy=dummy.concat((String)subsRemain.elementAt(j));
			  	ret.addElement(dummy);
			  }
	  }
	  return ret;
	
	}
	// maps a Tamil code point to its possible Devanagari equivalents
	public Vector GetSubs(int val)
	{
		Vector str=new Vector();
		char dummy;
		String d;
		switch(val)
		{
			case 2958:dummy=(char)2319;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2962:dummy=(char)2323;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2965:dummy=(char)2325;d=Character.toString(dummy);	
				  str.addElement(d);
				  dummy=(char)2326;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2327;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2328;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2970:dummy=(char)2330;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2331;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2972:dummy=(char)2332;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2333;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2975:dummy=(char)2335;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2336;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2337;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2338;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2980:dummy=(char)2340;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2341;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2342;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2343;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2984:dummy=(char)2344;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2345;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2986:dummy=(char)2346;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2348;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2349;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 2992:dummy=(char)2352;d=Character.toString(dummy);
				  str.addElement(d);
				  dummy=(char)2353;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 3015:dummy=(char)2374;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			case 3018:dummy=(char)2379;d=Character.toString(dummy);
				  str.addElement(d);
				  break;
			
			// Any other code from 2944 to 3071 is shifted down by 640, so 2944 becomes 2304. Codes
			// outside that range are returned unchanged as the single element.
			default:if(val>=2944 && val<=3071) val-=640;dummy=(char)val;d=Character.toString(dummy);str.addElement(d);
				  
		}
		return str;	
	
	}
	/**
	 * Pairs every option of the first character with every option of the second, first-character
	 * options outermost, matching one recursion step of transliteration2hin. Any length other than
	 * 2 returns an empty vector.
	 */
	public Vector GetCombinationBase(String str)
	{
	
		Vector ret = new Vector();
		int len = str.length();
		if(len != 2)
			return ret;
		char dummy=str.charAt(0);
		int uni1 = dummy;
		dummy = str.charAt(1);
		int uni2 = dummy;
		Vector subs1 = GetSubs(uni1);
		Vector subs2 = GetSubs(uni2);
		for(int i=0;i<subs1.size();i++)
			for(int j=0;j<subs2.size();j++)
			{
			
				String dummy1="";
				dummy1=dummy1.concat((String)subs1.elementAt(i));
				dummy1=dummy1.concat((String)subs2.elementAt(j));
				ret.addElement(dummy1);
				
				}
		System.out.println("here  "+ret);
		
		
		return ret;
	}
	/**
	 * Joins all candidates into one string, each followed by one space, so candidates "a" and "b"
	 * give "a b " with a trailing space.
	 */
	public String trans2hin(String terms)
        {
        Vector v;
        String hword;
        String hinword= new String();
        v=transliteration2hin(terms);
            for(int i=0;i<v.size();i++)
            {
                hword=(String)v.get(i);
                hinword=hinword+hword+" ";
            }
  return hinword;
        }
}
