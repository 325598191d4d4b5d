package com.zenmevan.blockparty;

import java.util.Objects;

/**
 * Holds all of the state for a search parameter.
 */
public final class SearchParameter {
	
	/**
	 * Enumcast for comparison operators.
	 */
	public static enum Operator {
		EQUALS, CONTAINS
	}

	// Comparison operator (equals or contains)
	private Operator operator;
	
	// Holds the name of the tag value to compare in the metadata (i.e. Artist or Title)
	private String tag;
	
	// The text to compare. For equals type operations, the metadata must match this exact string.
	// For contains operations, the metadata must simply contain this exact string.
	private String value;
	
	/**
	 * Constructor.
	 * 
	 * @param tag The name of the tag value to compare in the metadata (i.e. Artist or Title)
	 * @param operator equals or contains
	 * @param value text to compare
	 */
	public SearchParameter(final String tag, final Operator operator, final String value) {
		this.tag = tag;
		this.operator = operator;
		this.value = value;
	}
	
	/**
	 * @return the operator
	 */
	public final Operator getOperator() {
		return operator;
	}
	
	/**
	 * @return the tag
	 */
	public final String getTag() {
		return tag;
	}
	
	/**
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}
	
	/**
	 * @param operator the operator to set
	 */
	public final void setOperator(final Operator operator) {
		this.operator = operator;
	}
	
	/**
	 * @param tag the tag to set
	 */
	public final void setTag(final String tag) {
		this.tag = tag;
	}
	
	/**
	 * @param value the value to set
	 */
	public final void setValue(final String value) {
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SearchParameter) {
			SearchParameter otherParm = (SearchParameter)obj;
			// tag and value must be non-null on this object. If the other object's values are
			// null, the result is false.
			return (this.operator == otherParm.operator &&
					this.tag.equals(otherParm.tag) &&
					this.value.equals(otherParm.value));
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Built from the same fields as equals.
		return Objects.hash(operator, tag, value);
	}
}
