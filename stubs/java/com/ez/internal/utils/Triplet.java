// Stand-in for the host workbench's triple of three values, compared by value.
package com.ez.internal.utils;

import java.util.Objects;

/**
 * Three values. Triplets with equal values are equal.
 */
public class Triplet<A, B, C> {

	private final A first;
	private final B second;
	private final C third;

	public Triplet(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Triplet)) {
			return false;
		}
		Triplet<?, ?, ?> other = (Triplet<?, ?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second)
				&& Objects.equals(third, other.third);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second, third);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
