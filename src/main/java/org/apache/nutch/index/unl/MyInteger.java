package org.apache.nutch.index.unl;

/**
 * An int that keys the concept index: two MyIntegers of the same value are equal.
 */
public class MyInteger {

	public int value;

	public MyInteger() {
	}

	public MyInteger(int value) {
		this.value = value;
	}

	public boolean equals(Object o) {
		return o instanceof MyInteger && ((MyInteger) o).value == value;
	}

	public int hashCode() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
