/*
 * Maps a user id to an Integer array of project ids.
 */
package com.nulabinc.backlogmail.arguments.servicewrapper;

public interface UserServiceWrapper {

    Integer[] getProjectIds(Integer userId);
}
