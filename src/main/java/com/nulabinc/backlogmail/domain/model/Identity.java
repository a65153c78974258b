/*
 * Contract for types with a readable and writable Integer id.
 */
package com.nulabinc.backlogmail.domain.model;

public interface Identity {

	static final String id_ID = "identity";

	Integer getId();

	void setId(Integer id);
}
