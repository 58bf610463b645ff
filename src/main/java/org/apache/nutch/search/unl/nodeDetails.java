/*
 * Holds one node's concept, relation, word text, document and sentence ids, weight and frequency,
 * set together by construtObject.
 */
package org.apache.nutch.search.unl;

class nodeDetails {

    /*
     * GLOBAL DECLARATION OF VARIABLES
     */
    public String con = null, rel = null, ind_tamil = null;
    public int docid = 0;
    public String senid = null;
    public int weight = 0;
    public double frequency = 0.0, ranktag;

    public nodeDetails() {
    }

    /*
     * CONSTRUCTION OF NODE DETAILS OBJECT
     */
    public void construtObject(int wight, int freq, int dociD, String relation, String concpt, String sentid, String in_tamil) {
        this.con = concpt;
        this.rel = relation;
        this.ind_tamil = in_tamil;
        this.docid = dociD;
        this.senid = sentid;

        this.weight = wight;
        // freq is an int widened into the double frequency; ranktag is not set here and keeps its
        // default 0.0.
        this.frequency = freq;
    }
}
