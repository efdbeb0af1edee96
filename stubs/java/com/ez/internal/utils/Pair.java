// Stand-in for the host workbench's pair of two values, compared by value.
package com.ez.internal.utils;

import java.util.Objects;

/**
 * Two values. Pairs with equal values are equal (usable as set members and map keys; do not
 * change a pair while it is a key).
 */
public class Pair<A, B> {

	private A first;
	private B second;

	/**
	 * An empty pair, filled with {@link #setFirst(Object)} and {@link #setSecond(Object)}.
	 */
	public Pair() {
	}

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public void setFirst(A first) {
		this.first = first;
	}

	public void setSecond(B second) {
		this.second = second;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
