/*
 * Translates a Telugu query term into English ("en") or Hindi ("hi") candidates by trying sources
 * in a fixed order and stopping at the first that yields anything. The constructor takes the maps
 * from the three dictionary loaders and builds a segment-based transliterator from two
 * configuration paths. getTranslation then tries the multi-dictionary searcher, the bilingual
 * maps, the named-entity map and finally segment-based transliteration. For Hindi, transliteration
 * uses no model: transliteration2hin shifts Telugu code points into the Devanagari range. The
 * result is a Vector that can be empty when no stage finds anything.
 */
package org.apache.nutch.searcher.translation.tel;

import in.ac.iitb.cfilt.transliterator.SegmentBasedTransliteration;

import java.util.HashMap;
import java.util.Vector;

import net.iiit.siel.transliterate.TransliteratorMain;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.searcher.LoadTel2EngDic;
import org.apache.nutch.searcher.LoadTel2EngParDic;
import org.apache.nutch.searcher.LoadTel2HinDic;
import org.apache.nutch.searcher.multidict.MultiDictSearcher;
import org.apache.nutch.util.NutchConfiguration;

public class termTranslator {
    public MultiDictSearcher mdsearcher;
    public LoadTel2EngDic t2e;
    public LoadTel2HinDic t2h;
    public LoadTel2EngParDic t2e_NE;

    private SegmentBasedTransliteration segBasedTranslit;
    /**
     * Each map goes from a Telugu term to a comma-separated string of translations and is replaced
     * in the constructor by the loader's getMeaning() result.
     */
    HashMap tel2eng = new HashMap();
    HashMap tel2hin = new HashMap();
    HashMap tel2eng_NE = new HashMap();	

    public termTranslator(MultiDictSearcher mdsearcher, LoadTel2EngDic t2e, LoadTel2HinDic t2h, LoadTel2EngParDic t2e_NE)
    {
        this.t2e = t2e;
        this.t2h = t2h;
        this.t2e_NE = t2e_NE;
        this.mdsearcher = mdsearcher;
        this.tel2eng = t2e.getMeaning();
        this.tel2hin = t2h.getMeaning();		
        this.tel2eng_NE = t2e_NE.getMeaning();	
        // The keys Tel-Translit-Moses and Translit-Config override the default paths; if
        // construction throws, the stack trace is printed and segBasedTranslit stays null, so
        // English segment-based transliteration later ends in a caught exception and an empty
        // vector.
        try {
            Configuration conf = NutchConfiguration.create();
            String telTranslitMoses = conf.get("Tel-Translit-Moses", "./TranslitConfig/moses.ini");
            String telTranslitConf = conf.get("Translit-Config", "./TranslitConfig/translitConfig");
            this.segBasedTranslit =  new SegmentBasedTransliteration(telTranslitMoses, telTranslitConf, "moses-clia");
        }
        catch (Exception e){
            e.printStackTrace();     
        }	

    }

    public Vector<String> getTranslation(String queryterm,String TargetLang)
    {
        String[] translations = null;
        Vector<String> translationsVector = new Vector<String>();

        boolean TranslationFlag = false;

        // 1. Translation from multi-dictionary

        translations=getTranslationFromMultidict(queryterm,TargetLang);

        // A null or empty array from the searcher lets the next stage run.
        if (translations!=null && translations.length>0)	{
            int i=0;
            for (i=0; i<translations.length; i++) {
                translationsVector.add(translations[i]);
            }   

            TranslationFlag = true;				
        }

        // 2. Translation from bilingual dictionary
        if (!TranslationFlag) {
            System.out.println("Bi-Lingual Dict: ");
            // Each stage replaces the vector rather than adding to it, so the returned candidates
            // come from one source only.
            translationsVector= getTranslationFromBiLingualDict(queryterm,TargetLang);  
            if (translationsVector != null && translationsVector.size() > 0)
                TranslationFlag=true;
        }

        // 3. Translation from list transliteration
        if(!TranslationFlag){
            System.out.println("List Transliteration: ");
            translationsVector= getTranslitrationFromList(queryterm,TargetLang);
            if(translationsVector!=null && translationsVector.size()>0) 
                TranslationFlag=true;
        }	

        // 4. Segment based transliteration

        if (!TranslationFlag) {
            // Last resort; its result is returned even when it is empty.
            translationsVector= getSegmentBasedTransliteration(queryterm,TargetLang);

            if(translationsVector!=null && translationsVector.size()>0) 
                TranslationFlag=true;
            }
            return translationsVector;
        }

    /**
     * Gets multi-dictionary translations of a term into the target language.
     * @param queryterm the term to translate.
     * @return the translations found.
     */
    public String[] getTranslationFromMultidict(String queryterm, String TargetLang){

        // The source language is always passed as "te".
        return mdsearcher.IL2Engtranslation(queryterm,"te",TargetLang);
    }

    public Vector<String> getTranslationFromBiLingualDict(String queryTerm, String TargetLang) {

        String temp="";
        String[] tempArray;

        Vector<String> returnValue=new Vector<String> ();

        int i=0;
        // Only "en" and "hi" have maps; any other language code gets an empty vector.
        if (TargetLang.equals("en")) {
            if (tel2eng.containsKey(queryTerm)) {
                temp=(String)tel2eng.get(queryTerm);
                // The value is trimmed once and split on commas without trimming the parts, so
                // "home, house" yields "home" and " house".
                tempArray = temp.trim().split(",");
                if (tempArray!=null && tempArray.length>0) {
                    for(i=0;i<tempArray.length; i++)	{
                        returnValue.add(tempArray[i]);
                    }
                }
                return returnValue;
            }
            else {
                return returnValue;
            }
        }

        else if(TargetLang.equals("hi")) {
            if (tel2hin.containsKey(queryTerm)) {
                temp=(String)tel2hin.get(queryTerm);
                tempArray = temp.trim().split(",");
                if (tempArray!=null && tempArray.length>0) {
                    for(i=0;i<tempArray.length; i++)	{
                        returnValue.add(tempArray[i]);
                    }
                }
                return returnValue;
            }
            else {
                return returnValue;
            }
        }	
        else {

            return returnValue;
        }


    }

    private Vector<String> getTranslitrationFromList(String queryTerm, String TargetLang){

        String temp="";
        String[] tempArray;		
        Vector<String> returnValue = new  Vector<String> ();
        int i=0;

        // The named-entity list is used for English only; e.g. "hi" returns an empty vector.
        if (TargetLang.equals("en")){
            if (tel2eng_NE.containsKey(queryTerm)) {
                temp=(String)tel2eng_NE.get(queryTerm);
                tempArray = temp.trim().split(",");
                if (tempArray!=null && tempArray.length>0) {
                    for(i=0;i<tempArray.length; i++)	{
                        returnValue.add(tempArray[i]);
                    }
                }
                return returnValue;
            }
            else {
                return returnValue;
            }
            }
        else {

            return returnValue;
        }
        }


    /**
     * English asks the model for 5 best candidates; Hindi gets one candidate from the code-point
     * mapping; any other target gets an empty vector.
     */
    private Vector<String> getSegmentBasedTransliteration(String queryTerm, String targetLang) {
        Vector<String> translitVec = new Vector<String>();
        System.out.println("Seg Based Transliteration: " + queryTerm );

        if (targetLang.equals("en")) {
            try {
                translitVec = this.segBasedTranslit.nBestTransliterations(queryTerm,5);
                System.out.println("Seg Based Transliteration: " + translitVec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (targetLang.equals("hi")) {
            String temp_output = "";
            temp_output = transliteration2hin(queryTerm);
            if (temp_output != null) 
            {
                translitVec.add(temp_output);
            }
            System.out.println("IIIT-H Hin-Eng Translit Sys: " + translitVec);
        }
        return translitVec;           
    }

    /**
     * For English, TransliteratorMain runs with 5 as its second argument; if it returns an empty
     * string, the CRF-based TransliterationFilter is tried, and the output is split into
     * candidates.
     */
    private Vector<String> getTranslitrationFromEngine(String queryTerm, String TargetLang){

        Vector<String> returnValue;

        returnValue = new Vector<String> ();

        if (TargetLang.equals("en")) {
            try {

    
                String temp_output="";

                temp_output = new TransliteratorMain().process(queryTerm,5);	
                if (temp_output.equals("")) {
                    temp_output = new TransliterationFilter().transliteration(queryTerm);
                }

                int i=0;
                // Because split drops trailing empty strings, the trailing space left by
                // TransliterationFilter adds no empty candidate.
                String[] tempArray = temp_output.trim().split(" ");
                if (tempArray!=null && tempArray.length>0)	{
                    for(i=0;i<tempArray.length; i++)	{
                        System.out.println("Transliteration engine output" + tempArray[i]);
                        returnValue.add(tempArray[i]);
                    }
                }
            }
            catch (Exception e) {
                // A failure here keeps any candidates already added and returns them.
                System.out.println("exception in query transliteration"+ e);
            }

            return returnValue;
        }

        else if(TargetLang.equals("hi")) {
            String temp_output="";
            temp_output = transliteration2hin(queryTerm);


            if (temp_output!= null )
            {
                returnValue.add(temp_output);
            }
            return returnValue;	
        }
        else {
            return returnValue;
        }

        }  

    // Maps Telugu characters onto the Devanagari block
    public String transliteration2hin(String input) {

        String terms = input;
        int charval;
        String hinword = new String();
        // Every Telugu character is shifted by 768, e.g. 3093 becomes 2325. Characters outside the
        // block, such as a space, stay as they are.
        for (int j = 0; j < terms.length(); j++) {

            char ch = terms.charAt(j);
            charval = (int) ch;		
            // These three values are raised by one before the shift, so 3142 ends as 2375, while
            // only 3072 through 3199 are shifted at all.
            if (charval == 3142 || charval == 3086 || charval == 3090) {
                charval = charval + 1;
            }
            if (charval >= 3072 && charval <= 3199) {
                charval = charval - 768;
            }
            ch = (char) charval;
            String hinstr = Character.toString(ch);
            hinword = hinword + hinstr;

        }

        return hinword;

        }

}
