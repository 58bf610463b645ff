package org.apache.nutch.analysis.ta;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.apache.hadoop.conf.Configuration;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.nutch.util.NutchConfiguration;

/**
 * Runs the external Tamil named entity recognizer over all tokens of the
 * stream and emits its output lines as tokens.
 */

public final class TamilNerFilter extends TokenFilter {

    private ArrayList nerArrayList = new ArrayList();
    private int consumed = 0;

    private String tamilResourceDir = null;
    private Configuration conf;

    public void setConf(Configuration conf) {

	this.conf = conf;
	tamilResourceDir = conf.get("tamil_resource_dir", "./resource/ta/ta-files").replaceAll("/$", "");
    }


    public Configuration getConf() {

	return conf;
    }

   
    
    public TamilNerFilter(TokenStream in) {

        // The whole upstream stream is read here, so the input is consumed when this filter is
        // built.
        super(in);
	Configuration conf = NutchConfiguration.create();
	setConf(conf);
        Token t;
        ArrayList tokenArrayList = new ArrayList();
        try{
            while((t=input.next())!=null){
                tokenArrayList.add(t);
            }
            int n = tokenArrayList.size();
            // Tokens go to sh NER.sh, run in <dir>/NER, one per line; its errors go to this
            // process's stderr.
            String[] cmd = {"sh", "NER.sh"};
            Process p = new ProcessBuilder(cmd).directory(new File(tamilResourceDir + "/NER")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader stdOutput = new BufferedReader(new InputStreamReader(p.getInputStream()));
            BufferedWriter stdInput = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));
            // A thread writes the tokens, so the script's output is read while it is written.
            new Thread() {
                public void run() {
                    try{
                        for(int i = 0; i < n ; ++i){
                            stdInput.write(((Token)tokenArrayList.get(i)).termText()+System.getProperty("line.separator"));
                            stdInput.flush();
                        }
                        if(stdInput != null){
                            // Closing stdin signals end of input to the script.
                            stdInput.close();
                        }
                    }
                    catch(IOException ex){
                        System.out.println("Exception caught at TamilNerFilter: " + ex );
                    }
                }
            }.start();
            if(n > 0){
                t = (Token)tokenArrayList.get(n - 1);
            }
            
            String str = "";
            while((str = stdOutput.readLine()) != null){
                // Every output line becomes a token with offsets 0,0 and the type of the last
                // input token.
                nerArrayList.add(new Token(str, 0,0, t.type()));
            }
            if(stdOutput != null){
                stdOutput.close();
            }
        }
        catch(Exception ex){
            System.out.println("Exception caught at TamilNerFilter: " + ex );            
        }
    }
                
    /** Returns the next token in the stream, or null at EOS.
     */
    public final Token next() throws IOException {
	// Replays the lines buffered by the constructor, then returns null.
	if(consumed < nerArrayList.size()){
		return (Token)(nerArrayList.get(consumed++));
	}
	else{
	    	return null;
	}
    }

}
