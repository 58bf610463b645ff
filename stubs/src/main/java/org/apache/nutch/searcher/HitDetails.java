/* Stand-in for Nutch's HitDetails: the stored fields of a hit, by name. */
package org.apache.nutch.searcher;

public class HitDetails {

  private final String[] fields;
  private final String[] values;

  public HitDetails(String[] fields, String[] values) {
    this.fields = fields;
    this.values = values;
  }

  public int getLength() {
    return fields.length;
  }

  public String getField(int i) {
    return fields[i];
  }

  public String getValue(int i) {
    return values[i];
  }

  /** The first value of the field, or null. */
  public String getValue(String field) {
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].equals(field)) {
        return values[i];
      }
    }
    return null;
  }
}
