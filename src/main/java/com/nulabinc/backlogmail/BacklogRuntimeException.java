/*
 * Unchecked exception that carries a message key and an ordered list of arguments rather than
 * finished text, so a message can be built later from the key. Arguments come from the array
 * constructor, one per element in array order, or from addArg calls made afterwards.
 */
package com.nulabinc.backlogmail;

import java.util.ArrayList;
import java.util.List;

public class BacklogRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = -3367845311601531302L;
	
	private String messageKey;
	
	/**
	 * Package-private and mutable, so code in the same package can change it directly; it starts
	 * empty for every constructor.
	 */
	List<Object> args = new ArrayList<Object>();
	
	public BacklogRuntimeException(String messageKey) {
		this.messageKey = messageKey;
	}
	
	/**
	 * A null array throws NullPointerException at args.length; an empty array leaves the list
	 * empty.
	 */
	public BacklogRuntimeException(String messageKey, Object[] args) {
		this.messageKey = messageKey;
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			this.addArg(arg);
		}
	}
	
	public BacklogRuntimeException(String messageKey, Throwable cause) {
		super(cause);
		this.messageKey = messageKey;
		
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void addArg(Object arg) {
		this.args.add(arg);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Object> getArgs() {
		return args;
	}
}
