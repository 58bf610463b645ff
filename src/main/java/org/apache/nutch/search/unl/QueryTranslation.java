/*
 * Turns an expanded query string into up to three UNL graphs held in the static array ll. Slot 0
 * comes from the enconverted query words and multiword parts, slot 1 from filtered expansions of
 * the single words, and slot 2 from instance-of lookups on the query's concepts. translateAll
 * drives the whole path: it parses the string's '#<', '<...>' and '[...]' sections, calls
 * Rules.enconvert and QueryExpansionUNL, and hands the results to the private graph builders.
 * Because ll, crc and c are static, each constructor call replaces them, and multilist_UNLQuery
 * returns whatever the latest translation built. Outputs, timings and counts go to DebugTool when
 * its flags are set.
 */
package org.apache.nutch.search.unl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.TreeSet;

import org.apache.nutch.enconversion.unl.ta.ConceptToNode;
import org.apache.nutch.enconversion.unl.ta.FinalLLImpl;
import org.apache.nutch.enconversion.unl.ta.Rules;
import org.apache.nutch.index.unl.CRC;
import org.apache.nutch.index.unl.InstanceOF;
import org.apache.nutch.index.unl.MyInteger;
import org.apache.nutch.index.unl.QueryExpansionUNL;

public class QueryTranslation {
    /**
     * Words from the '[...]' section whose lookup code was non-zero; it is never cleared, so it
     * grows across calls on one instance, and the graph builders tag concepts found here as QW.
     */
    public ArrayList<String> singleWordConcept;
    Rules qt;
    public QueryExpansionUNL expansion;
    /**
     * Shared by all instances: slot 0 is the query graph, slot 1 the expansion graph and slot 2
     * the instance-of graph.
     */
    public static FinalLLImpl ll[];
    public InstanceOF iof;
    public MyInteger myint;
    public FreqSort freqsrt;
    /**
     * Static and replaced by each constructor; CombinationIclIof also reassigns crc for every
     * record it builds.
     */
    public static CRC crc, c;
    public ArrayList arl_TempQW = new ArrayList();
    int QW_count;

    /**
     * Clears the per-call debug outputs, timings and counts; translateAll calls it only when
     * DebugTool.debugQueryTranslation is set, so otherwise earlier values stay.
     */
    public void initDebug() {
        QryTrans = "";
        QryExpansion = "";
        icliofCombination = "";
        QryTransTim = 0.0;
        QryExpansionTim = 0.0;
        icliofCombinationTim = 0.0;
        QryTransCnt = 0;
        QryExpansionCnt = 0;
        icliofCombinationCnt = 0;
    }

    /**
     * Creating an instance resets the static ll array and crc/c, so graphs from any earlier
     * QueryTranslation are dropped for all callers.
     */
    public QueryTranslation() {
        c = new CRC();
        crc = new CRC();
        qt = new Rules();
        myint = new MyInteger();
        freqsrt = new FreqSort();
        arl_TempQW = new ArrayList();
        ll = new FinalLLImpl[3];
        expansion = new QueryExpansionUNL();
        singleWordConcept = new ArrayList<String>();
        QW_count = 0;
    }

    /**
     * This method is used to convert Query Expanded Tamil Text To UNL Document
     */
    public void translateAll(String expquery) {
        if (DebugTool.debugQueryTranslation) {
            initDebug();
        }
        long stim = 0;
        long etim = 0;
        long totTim = 0;
        String trans_out = "";
        String transoutForIclIof = "";
        try {
            String actualQueryword;
            stim = System.currentTimeMillis();
            // The query words are everything before the first '#<'; if that marker is missing,
            // substring throws and the final catch skips every later step. For 'a b#<a b%c>[a,b]'
            // this gives 'a b'.
            actualQueryword = expquery.substring(0, expquery.indexOf("#<"));
            trans_out = qt.enconvert(actualQueryword);
            System.out.println("TransOut: " + trans_out);
            // Only outputs longer than 10 characters are searched; the text between '[w]#' and
            // '#[/w]#' (the +4 skips '[w]#') feeds the instance-of step, and shorter outputs leave
            // it empty.
            if (trans_out.length() > 10) {
                transoutForIclIof = trans_out.substring(trans_out.indexOf("[w]#") + 4, trans_out.indexOf("#[/w]#"));
            }
            // Text between the first '<' and '>' is split on '%' and then on spaces, and every
            // non-empty word is enconverted and appended after '&'; with 'a b%c' the graph builder
            // sees four segments: the query, 'a', 'b' and 'c'.
            if (expquery.length() > 2) {
                String getMultiword = expquery.substring(expquery.indexOf("<") + 1, expquery.indexOf(">"));
                String multiword[] = getMultiword.split("%");
                for (String getMWord : multiword) {
                    String getSingleCon[] = getMWord.split(" ");
                    for (String getSWord : getSingleCon) {
                        if (getSWord.length() > 0) {
                            trans_out = trans_out + "&" + qt.enconvert(getSWord);
                        }
                    }
                }
                constructActualQryGraph(trans_out);
            }
            etim = System.currentTimeMillis();

            if (DebugTool.qtrans_ActualQW) {
                QryTrans = trans_out;
                totTim = etim - stim;
                // Milliseconds become seconds, e.g. 1500 ms gives 1.5.
                QryTransTim = (totTim) / 1000.0;
            }
            /*
             * QUERY EXPANSION
             */
            stim = System.currentTimeMillis();
            // Single words sit between the first '[' and ']' and are comma separated; '[a,b]'
            // gives 'a' and 'b'.
            String singleWord = expquery.substring(expquery.indexOf("[") + 1, expquery.indexOf("]"));
            String singleWordArry[] = singleWord.split(",");
            ArrayList getExpansion;
            ArrayList getAllExpansion = new ArrayList();
            for (String getSWord : singleWordArry) {
                getExpansion = new ArrayList();
                int getHashcode = expansion.EnconvertUNL(getSWord);
                // A code of 0 means no lookup result, so that word adds no expansions and is not
                // recorded as a query concept.
                if (getHashcode != 0) {
                    getExpansion = expansion.processUNLMW(new MyInteger(getHashcode));
                    getAllExpansion.addAll(getExpansion);
                    singleWordConcept.add(getSWord);
                }
            }
            ArrayList getNounEntity = new ArrayList();
            for (Object o : getAllExpansion) {
                CRC c = (CRC) o;
                // A record is kept only when neither concept contains any listed marker; one match
                // on either side drops it.
                if (!c.c1.contains("icl>action")
                        && !c.c1.contains("agt>")
                        && !c.c1.contains("obj>")
                        && !c.c1.contains("mod>")
                        && !c.c1.contains("aoj>")
                        && !c.c1.contains("mod<")
                        && !c.c2.contains("icl>action")
                        && !c.c2.contains("agt>")
                        && !c.c2.contains("obj>")
                        && !c.c2.contains("mod>")
                        && !c.c2.contains("aoj>")
                        && !c.c2.contains("mod<")) {
                    getNounEntity.add(c);
                }
            }

            /*
             * SORTING EXPANDED CONCEPTS
             */
            ArrayList sortedArylis = freqsrt.getObjArray(getNounEntity);

            /**
             * *******************INITIALIZATION FOR LINKED LIST********************
             * ****************
             */
            constructExpansionGraph(sortedArylis, 1, singleWordConcept);

            // Timing for this stage covers the lookups, the filtering, the getObjArray pass and
            // building ll[1].
            etim = System.currentTimeMillis();
            if (DebugTool.qtrans_expansion) {
                totTim = etim - stim;
                String getExp = "";
                // The debug text has one line per record, written as c1-tam1-c2-tam2.
                for (Object Obj : sortedArylis) {
                    CRC c = (CRC) Obj;
                    String str = c.c1 + "-" + c.tam1 + "-" + c.c2 + "-" + c.tam2;
                    getExp += str + "\n";
                }
                QryExpansionTim = (totTim) / 1000.0;
                QryExpansion = getExp;
            }
            /*
             * QUERY COMBINATION FROM ICL_IOF
             */
            stim = System.currentTimeMillis();
            // Builds ll[2]; with an empty input the split yields one empty token with no 'icl>',
            // so the list and the graph are empty.
            ArrayList getIclIofExpansion = CombinationIclIof(transoutForIclIof);
            constructExpansionGraph(getIclIofExpansion, 2, singleWordConcept);

            etim = System.currentTimeMillis();
            if (DebugTool.qtrans_icliofCombination) {
                totTim = etim - stim;
                String getExp = "";
                for (Object Obj : getIclIofExpansion) {
                    CRC c = (CRC) Obj;
                    String str = c.c1 + "-" + c.tam1 + "-" + c.c2 + "-" + c.tam2;
                    getExp += str + "\n";
                }
                icliofCombinationTim = (totTim) / 1000.0;
                icliofCombination = getExp;
            }
            System.out.println(DebugTool.debugQueryTranslation + " " + DebugTool.qtrans_expansion + " " + DebugTool.qtrans_icliofCombination);

            // Results reach DebugTool's maps only when the master flag and the stage's own flag
            // are both set.
            if (DebugTool.debugQueryTranslation) {
                if (DebugTool.qtrans_ActualQW) {
                    System.out.println("TransTime:" + String.valueOf(QryTransTim));
                    DebugTool.innerOutput.put("TransOutput", QryTrans);
                    DebugTool.innerModuleTime.put("TransTime", QryTransTim);
                    DebugTool.innerModuleCnt.put("TransCnt", String.valueOf(QryTransCnt));
                }
                if (DebugTool.qtrans_expansion) {
                    System.out.println("expansionTime:" + String.valueOf(QryExpansionTim));
                    DebugTool.innerOutput.put("expansionOutput", QryExpansion);
                    DebugTool.innerModuleTime.put("expansionTime", QryExpansionTim);
                    DebugTool.innerModuleCnt.put("expansionCnt", String.valueOf(QryExpansionCnt));
                }
                if (DebugTool.qtrans_icliofCombination) {
                    System.out.println("icliofTime:" + String.valueOf(icliofCombinationTim));
                    DebugTool.innerOutput.put("icliofOutput", icliofCombination);
                    DebugTool.innerModuleTime.put("icliofTime", icliofCombinationTim);
                    DebugTool.innerModuleCnt.put("icliofCnt", String.valueOf(icliofCombinationCnt));
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole translation here, so later graph slots keep whatever
            // they held before.
            System.out.println("Exception in appln" + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns 'MW' when splitting on single spaces gives two or more parts, else ''. 'a b' gives
     * 'MW'; 'a' and 'a ' give '' because Java drops trailing empty parts, while a leading space
     * does count as a part.
     */
    private String chkMultiword(String g_word) {
        String MWtag_Qw = "";
        String QW_MWCheck[] = g_word.split(" ");
        int QW_MWCheckCnt = QW_MWCheck.length;
        if (QW_MWCheckCnt >= 2) {
            MWtag_Qw = "MW";
        } else {
            MWtag_Qw = "";
        }
        return MWtag_Qw;
    }

    /**
     * Per-call debug state: stage outputs, timings in seconds and call counts, filled by
     * translateAll and the graph builders.
     */
    String QryTrans;
    String QryExpansion;
    String icliofCombination;
    double QryTransTim, QryExpansionTim, icliofCombinationTim;
    int QryTransCnt, QryExpansionCnt, icliofCombinationCnt;

    /*
     * CONSTRUCTION OF INPUT QUERY GRAPH
     */
    private void constructActualQryGraph(String translatedOP) {
        int position;
        try {
            // Created once per call, so every '&' segment adds to the same graph; an exception
            // here is ignored.
            ll[0] = new FinalLLImpl();
        } catch (Exception e) {
        }
        String[] splitEncovOP;
        String[] splitTransOut;
        String relnGraph = "";
        ArrayList<String> getConcept;
        TreeSet<String> getReln;
        String getConInfo[];
        splitEncovOP = translatedOP.split("&");

        for (String transOut : splitEncovOP) {
            getConcept = new ArrayList<String>();
            // A TreeSet, so duplicate relation strings collapse and relations are added in sorted
            // string order.
            getReln = new TreeSet<String>();
            splitTransOut = transOut.split("#");
            // Token 0 is skipped. Tokens between '[w]' and '[/w]' become concepts, those between
            // '[r]' and '[/r]' become relations, and the inner loops move position past the
            // closing marker.
            for (position = 1; splitTransOut.length > position; position++) {
                if (splitTransOut[position].contains("[w]")) {
                    while (true) {
                        position++;
                        if (splitTransOut[position].contains("[/w]")) {
                            break;
                        }
                        getConcept.add(splitTransOut[position]);
                    }
                } else if (splitTransOut[position].contains("[r]")) {
                    while (true) {
                        position++;
                        if (splitTransOut[position].contains("[/r]")) {
                            break;
                        }
                        getReln.add(splitTransOut[position]);
                    }
                }
            }
            // When a segment contains '2#' and has no relations, its concepts are chained. The
            // concept at index j (id j+1) links to the one before it (id j), as 'mod' if it
            // contains 'mod<thing' and 'pos' otherwise. With three concepts this adds '2\tpos\t1#'
            // and '3\tpos\t2#'.
            if (transOut.contains("2#") && getReln.size() == 0) {
                for (int j = 1; j <= getConcept.size() - 1; j++) {
                    if (getConcept.get(j).contains("mod<thing")) {
                        relnGraph = (j + 1) + "\t" + "mod" + "\t" + j + "#";
                        getReln.add(relnGraph);
                    } else {
                        relnGraph = (j + 1) + "\t" + "pos" + "\t" + j + "#";
                        getReln.add(relnGraph);
                    }
                }
            }
            ArrayList tamilCon = new ArrayList();
            // Ids restart at 1 in each segment and count only words (field 0) not yet seen in it,
            // while all segments share ll[0].
            int sentenceId = 0;
            for (String conInfo : getConcept) {
                // Entries are ';'-separated: field 0 is the word, fields 1 and 2 are combined as
                // 'f1(f2)', and field 3 goes into the same slot that CombinationIclIof fills from
                // pos.
                getConInfo = conInfo.split(";");
                if (!tamilCon.contains(getConInfo[0])) {
                    ll[0].addConcept(getConInfo[0], getConInfo[1] + "(" + getConInfo[2] + ")", "" + ++sentenceId, "1", "1", getConInfo[3], "", "QW", chkMultiword(getConInfo[0]));
                    tamilCon.add(getConInfo[0]);
                }
            }

            if (getReln.size() > 0) {
                for (String relId : getReln) {
                    // Relation strings are 'from\trelation\tto' with a trailing '#'; the relation
                    // name is registered before its link between the two ids is added.
                    relId = relId.replaceAll("#", "");
                    String relnInfo[] = relId.split("\t");
                    ll[0].addRelation(relnInfo[1]);
                    ConceptToNode cn = ll[0].addCT_Concept(relnInfo[0], relnInfo[2], relnInfo[1], "1", "1");
                    ll[0].addCT_Relation(cn);
                }
            }
        }
        if (DebugTool.qtrans_ActualQW) {
            QryTransCnt++;
        }
    }

    /*
     * ENCONVERTION OF EXPANDED/COMBINATION OF QUERY GRAPH
     */
    private void constructExpansionGraph(ArrayList Expansion, int ls, ArrayList singleWordConcept) throws Exception {
        ArrayList getTamilCon = new ArrayList();
        String multiwordTag = "";
        int conceptcount = 0;
        ArrayList toconcept = new ArrayList();
        ArrayList conceptids = new ArrayList();
        String frmconceptid = "", toconceptid = "";
        int flag = 0;
        try {
            // Slot ls is replaced on each call. Any exception stops the loop without a message and
            // leaves a partly built graph.
            ll[ls] = new FinalLLImpl();
            for (Object getExpansionObj : Expansion) {
                CRC c = (CRC) getExpansionObj;
                getTamilCon.add(c.tam1);
                multiwordTag = chkMultiword(c.tam1);
                /*
                 * ADDING CONCEPT FROM CRC TO FINALIMPL
                 */
                conceptcount = conceptcount + 1;
                frmconceptid = String.valueOf(conceptcount);
                // The first word of each record always gets a new id, even when repeated; it is
                // tagged QW if it was a query single word and EQW otherwise.
                if (singleWordConcept.contains(c.tam1)) {
                    ll[ls].addConcept(c.tam1, c.c1, frmconceptid, "1", "1", c.pos1, "", "QW", multiwordTag);
                } else {
                    ll[ls].addConcept(c.tam1, c.c1, frmconceptid, "1", "1", c.pos1, "", "EQW", multiwordTag);
                }
                /*
                 * ADDING CONCEPT FROM CRC TO FINALIMPL
                 */
                multiwordTag = chkMultiword(c.tam2);
                // The second word is added only the first time it appears, tagged QW or CQW, and
                // its id is kept in conceptids at the same index as in toconcept.
                if (!toconcept.contains(c.tam2)) {
                    conceptcount = conceptcount + 1;
                    toconceptid = String.valueOf(conceptcount);
                    if (singleWordConcept.contains(c.tam2)) {
                        ll[ls].addConcept(c.tam2, c.c2, toconceptid, "1", "1", c.pos2, "", "QW", multiwordTag);
                    } else {
                        ll[ls].addConcept(c.tam2, c.c2, toconceptid, "1", "1", c.pos2, "", "CQW", multiwordTag);
                    }
                    toconcept.add(c.tam2);
                    conceptids.add(toconceptid);
                    flag = 1;
                }
                if (flag == 1) {

                    // The link target is the id stored when this second word first appeared, so
                    // records sharing it point to one node: records (x,y) then (z,y) give x=1,
                    // y=2, z=3 and links 1 to 2 and 3 to 2.
                    int ind = toconcept.indexOf(c.tam2);
                    String tocon = conceptids.get(ind).toString();
                    ConceptToNode cn = ll[ls].addCT_Concept(frmconceptid, tocon, c.rel, "1", "1");
                    ll[ls].addCT_Relation(cn);
                } else {
                    ConceptToNode cn = ll[ls].addCT_Concept(frmconceptid, toconceptid, c.rel, "1", "1");
                    ll[ls].addCT_Relation(cn);
                }
            }
        } catch (Exception e) {
        }
        // When its flag is on, each counter rises once per call, whichever slot was built.
        if (DebugTool.qtrans_icliofCombination) {
            icliofCombinationCnt++;
        }
        if (DebugTool.qtrans_expansion) {
            QryExpansionCnt++;
        }
    }

    /**
     * Where an entry containing 'iof>' is followed by one containing 'icl>', the follower's field
     * 1 is looked up as '(iof>field1)'; if that returns nothing, the text after the first '>' in
     * its field 2 is tried. Each result, split on ';', becomes the first side of a record whose
     * second side is the 'iof>' entry, with relation 'None'.
     */
    private ArrayList CombinationIclIof(String translatedOP) {
        String[] getTransCon = translatedOP.split("#");
        ArrayList<String> iofExpansion = new ArrayList<String>();
        ArrayList getIofExpansion = new ArrayList();
        for (int i = 0; i < getTransCon.length; i++) {
            // A fresh InstanceOF for each token; the single-entry branch below uses the one
            // created in the same pass.
            iof = new InstanceOF();
            if (i + 1 < getTransCon.length) {
                if (getTransCon[i].contains("iof>") && getTransCon[i + 1].contains("icl>")) {
                    String[] toConceptInfo = getTransCon[i + 1].split(";");
                    String getSuperClasConcept = toConceptInfo[1].trim();
                    String iofConstrain = "(iof>" + getSuperClasConcept + ")";
                    iofExpansion = iof.processSuper(iofConstrain.trim());
                    if (iofExpansion.size() <= 0) {
                        // Fallback lookup: a field 2 of 'icl>abc' gives '(iof>abc)'.
                        String getSuperClasConcept1 = toConceptInfo[2].substring(toConceptInfo[2].indexOf(">") + 1, toConceptInfo[2].length());
                        iofConstrain = "(iof>" + getSuperClasConcept1 + ")";
                        iofExpansion = iof.processSuper(iofConstrain.trim());
                    }
                    for (String frmconcept : iofExpansion) {
                        String[] conceptInfo = getTransCon[i].split(";");
                        String[] instanceInfo = frmconcept.split(";");
                        crc = new CRC();
                        crc.tam1 = instanceInfo[0];
                        crc.c1 = instanceInfo[1] + "(" + instanceInfo[2] + ")";
                        crc.pos1 = instanceInfo[3];
                        crc.rel = "None";
                        crc.tam2 = conceptInfo[0];
                        crc.c2 = conceptInfo[1] + "(" + conceptInfo[2] + ")";
                        crc.pos2 = conceptInfo[3];
                        getIofExpansion.add(crc);
                    }
                }
            } else if (getTransCon[i].contains("icl>") && getTransCon.length == 1) {
                String[] toConceptInfo = getTransCon[i].split(";");
                String getSuperClasConcept = toConceptInfo[1].trim();
                String iofConstrain = "(iof>" + getSuperClasConcept + ")";
                System.out.println("iofConstrain " + iofConstrain);
                iofExpansion = iof.processSuper(iofConstrain.trim());
                if (iofExpansion.size() <= 0) {
                    String getSuperClasConcept1 = toConceptInfo[2].substring(toConceptInfo[2].indexOf(">") + 1, toConceptInfo[2].length());
                    iofConstrain = "(iof>" + getSuperClasConcept1 + ")";
                    iofExpansion = iof.processSuper(iofConstrain.trim());
                }
                for (String frmconcept : iofExpansion) {
                    String[] conceptInfo = getTransCon[i].split(";");
                    String[] instanceInfo = frmconcept.split(";");
                    crc = new CRC();
                    crc.tam1 = instanceInfo[0];
                    crc.c1 = instanceInfo[1] + "(" + instanceInfo[2] + ")";
                    crc.pos1 = instanceInfo[3];
                    crc.rel = "None";
                    crc.tam2 = conceptInfo[0];
                    crc.c2 = conceptInfo[1] + "(" + conceptInfo[2] + ")";
                    crc.pos2 = conceptInfo[3];
                    getIofExpansion.add(crc);
                }
            }
        }
        return getIofExpansion;
    }

    /**
     * Returns the shared static array, so callers see the graphs of the latest translation on any
     * instance, or null slots if none ran since the last constructor.
     */
    public static FinalLLImpl[] multilist_UNLQuery() {
        return ll;
    }

    /**
     * Reads queries line by line from a fixed file and turns debug output on. For each line it
     * runs QueryExpansion.processAll and translates the result on a new instance, which resets the
     * static graphs.
     */
    public static void main(String args[]) {
        try {
            BufferedReader br = new BufferedReader(new FileReader("/root/query1.txt"));
            String getQry = "";
            DebugTool db = new DebugTool();
            db.finishedDebugTool();
            db.debugQueryTranslationOutput(true, true, true, true);
            while ((getQry = br.readLine()) != null) {
                System.out.println("Query" + getQry);
                QueryExpansion QE = new QueryExpansion();
                QueryTranslation QT = new QueryTranslation();
                String QueryExpan = QE.processAll(getQry);
                QT.translateAll(QueryExpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
