/* Stand-in for the multilingual dictionary's MultilingualDictException: a bad database or request. */
package in.ac.iitb.cfilt.common.exception;

public class MultilingualDictException extends Exception {

  public MultilingualDictException(String message) {
    super(message);
  }
}
