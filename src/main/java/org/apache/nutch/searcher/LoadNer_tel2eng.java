/*
 * Builds a lookup map from a UTF-8 file of lines holding a key and its fields, and serves it from
 * one static instance made on first request. The constructor loads everything, and getMeaning
 * returns that same map.
 */
package org.apache.nutch.searcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

public class LoadNer_tel2eng {
    private  org.apache.hadoop.conf.Configuration conf;
    public String dictionary;
    public static LoadNer_tel2eng ld=null;
    public void setConf(Configuration conf){
        this.conf=conf;
        // The Ner_tel2eng property picks the file; if it is unset, tel2eng.txt relative to the
        // working directory is read.
        this.dictionary=conf.get("Ner_tel2eng", "tel2eng.txt");
    }
    public Configuration getConf(){
        return this.conf;
    }
    HashMap hm=new HashMap();

    public  LoadNer_tel2eng(){
        Configuration conf = NutchConfiguration.create();
        setConf(conf);
        try{

            BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(dictionary), "utf-8" ) );
            String line = in.readLine();
            while ( line != null ){
                String temp =new String();
                String[] words=line.split("[\t\n\f\r,.;:*&%$#@()|!\"]");
                // Fields are separated by tabs or the listed punctuation and rejoined with single
                // spaces: "k(x)y" stores "x y" under "k".
                for(int i=1;i<words.length;i++){
                    if(i!=words.length-1)
                        temp=temp.concat(words[i]+" ");
                    else if(i==words.length-1)
                        temp=temp.concat(words[i]);
                }
                hm.put(words[0], temp);
                line = in.readLine();
            }

        }catch(Exception e){
            // If opening or reading fails, the trace is printed and the map keeps only the lines
            // parsed so far.
            e.printStackTrace();
        }
    }
    public static LoadNer_tel2eng getInstance(){
       if(ld==null){
          ld=new LoadNer_tel2eng();
       }
        return ld;
    }
    public HashMap getMeaning(){

        return hm;
    }
}
