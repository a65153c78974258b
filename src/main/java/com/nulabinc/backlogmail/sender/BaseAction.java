/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.nulabinc.backlogmail.sender;

public class BaseAction {
}
