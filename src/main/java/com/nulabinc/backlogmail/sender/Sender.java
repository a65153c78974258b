/*
 * Contract for sending one notice of type T using a settable template path.
 */
package com.nulabinc.backlogmail.sender;

public interface Sender<T> {

  String getTemplatePath();

  void setTemplatePath(String templatePath);

  void send(T notice);
}
