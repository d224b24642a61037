/*
 * Holds a single string field named character.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class CharacterName {
	public String character;
}
