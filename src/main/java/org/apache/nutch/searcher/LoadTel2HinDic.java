/*
 * Turns a tab-separated UTF-8 file into a map from the first column to the later columns joined by
 * spaces, closing the reader after the last line. getInstance is synchronized, so concurrent first
 * callers wait for and share the one instance it builds.
 */
package org.apache.nutch.searcher;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

public class LoadTel2HinDic {
    private  org.apache.hadoop.conf.Configuration conf;
    public String dictionary;
    public static LoadTel2HinDic ld=null;
    public void setConf(Configuration conf){
        this.conf=conf;
        // tel2hin.txt is the default when Tel2Hin_dictionary is unset.
        this.dictionary=conf.get("Tel2Hin_dictionary", "tel2hin.txt");
    }
    public Configuration getConf(){
        return this.conf;
    }
    HashMap hm=new HashMap();

    public  LoadTel2HinDic(){
        Configuration conf = NutchConfiguration.create();
        setConf(conf);
        try{

            BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(dictionary), "utf-8" ) );
            String line = in.readLine();
            while ( line != null ){
                String temp =new String();
                String[] words=line.split("\t");
                for(int i=1;i<words.length;i++){
                    // With columns "k", "a" and "b" the value becomes "a b", because spaces go
                    // only between columns.
                    if(i!=words.length-1)
                        temp=temp.concat(words[i]+" ");
                    else if(i==words.length-1)
                        temp=temp.concat(words[i]);
                }
                hm.put(words[0], temp);
                line = in.readLine();
            }
            in.close();

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The class lock makes the null check and the creation one step, so getInstance parses the
     * file once.
     */
    public static synchronized LoadTel2HinDic getInstance(){
       if(ld==null){
          ld=new LoadTel2HinDic();
       }
        return ld;
    }
    public HashMap getMeaning(){

        return hm;
    }
}
