/*
 * Mutable pair holders (two strings; int code plus label) needing a RecordHolder instance.
 */
package app.model;

public class RecordHolder {

  public class StringPair {
    public String first;
    public String second;
  }

  public class IntStringPair {

    public int code;

    public String label;

  }

}
