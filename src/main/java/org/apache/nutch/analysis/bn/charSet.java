/*
 * Named int code points for Bengali letters, vowel signs, other signs and digits. ItransUni uses
 * them to build text, and BengaliStemFilter uses them as range bounds. ItransUni relies on their
 * numeric order: the consonants from _k to _h form one range. It also relies on each aspirated
 * consonant or long vowel sitting one above its base.
 */
package org.apache.nutch.analysis.bn;

public class charSet 
{
	//Bengali Letters
	
	final public static int _chandbindu= 2433;  ///x0981
    /**
     * Values from 2432 to 2559 are code points in the Unicode Bengali block, U+0980 to U+09FF, and
     * ItransUni casts them straight to char.
     */
    final public static int _bindu= 2434; ///x0982
	final public static int _visarg= 2435;
	    
	/**
	 * Independent vowel letters, chosen when a vowel starts a word or follows another vowel.
	 */
	final public static int _fa= 2437;
	final public static int _fA= 2438;
	final public static int _fi= 2439;
	final public static int _fI= 2440;
	final public static int _fu= 2441;
	final public static int _fU= 2442;
	final public static int _fri= 2443;
	final public static int _ftildaE= 2444;
	final public static int _fe= 2447;
	final public static int _fE= 2448;
	final public static int _fchandE= 0;
	final public static int _ftildaO= 0;
	final public static int _fo= 2451;
	final public static int _fO= 2452;
	final public static int _fchandA= 178;
	
	final public static int _k= 2453;
	final public static int _kh= 2454;
	final public static int _g= 2455;
	final public static int _gh= 2456;
	final public static int _kn= 2457;
	
	final public static int _c= 2458;
	final public static int _ch= 2459;
	final public static int _j= 2460;
	final public static int _jh= 2461;
	final public static int _cn= 2462;
	
	final public static int _T= 2463;
	final public static int _TH= 2464;
	final public static int _D= 2465;
	final public static int _DH= 2466;
	final public static int _N= 2467;
	
	final public static int _t= 2468;
	final public static int _th= 2469;
	final public static int _d= 2470;
	final public static int _dh= 2471;
	final public static int _n= 2472;
	final public static int _nbindu= 0;
	
	final public static int _p= 2474;
	final public static int _ph= 2475;
	final public static int _b= 2476;
	final public static int _bh= 2477;
	final public static int _m= 2478;
	
	final public static int _y= 2479;
	final public static int _ybindu= 2527;
	final public static int _r= 2480;
	final public static int _rbindu= 0;
	final public static int _l= 2482;
	final public static int _linfinity= 210;
	final public static int _lbindu= 211;
	final public static int _v= 212;
	
	/**
	 * _sh is two below _s, which lets ItransUni turn "sh" into _sh.
	 */
	final public static int _sh= 2486;
	final public static int _S= 2487;
	final public static int _s= 2488;
	final public static int _h= 2489;
	/**
	 * _R and _Y lie above _h, so ItransUni's halant rule never treats them as consonants.
	 */
	final public static int _R= 2524;
	final public static int _Y= 2527;
	final public static int _INV= 217;
	
	//Bengali Vowel Signs

	final public static int _A= 2494;
	/**
	 * Dependent vowel signs, chosen when a vowel follows a consonant.
	 */
	final public static int _i= 2495;
	final public static int _I= 2496;
	final public static int _u= 2497;
	final public static int _U= 2498;
	final public static int _ri= 2499;
	final public static int _tildaE= 224;
	final public static int _e= 2503;
	final public static int _E= 2504;
	final public static int _chand= 227;
	final public static int _tildaO= 228;
	final public static int _o= 2507;
	final public static int _O= 2508;
	final public static int _chandA= 231;
	
	// Halanta signs 
	final public static int _halant= 2509; //we will use this as halant 
	final public static int _binduL= 2510;
	final public static int _viram= 2551;
	
	// Digit
	final public static int _0= 2534; 
	final public static int _1= 2535; 
	final public static int _2= 2536;
	final public static int _3= 2537;
	final public static int _4= 2538;
	final public static int _5= 2539;
	final public static int _6= 2540;
	final public static int _7= 2541;
	final public static int _8= 2542;
	/**
	 * _0 and _9 bound the Bengali digits; BengaliStemFilter does not stem a token that starts with
	 * one.
	 */
	final public static int _9= 2543;

	//Special characters to define rules
	
	final public static int _spc= 32;// Added space character for convenience
	/**
	 * Not a Bengali code point: a sentinel that ItransUni writes for an inherent vowel or an
	 * unknown character and skips when it builds the string.
	 */
	final public static int _a= 9999;
	/**
	 * Holds the same value as _bindu.
	 */
	final public static int _anusvar= 2434;
	
}
