/* Stand-in for the multilingual dictionary's Language: the languages its database links. */
package in.ac.iitb.cfilt.common.data;

public enum Language {
  BENGALI, HINDI, MARATHI, PUNJABI, TAMIL, TELUGU, ENGLISH
}
